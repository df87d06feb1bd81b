/*
 * Boots a Spring application that scans the travels, app and handlers packages. The REST resource,
 * the process registry and the work item handlers in those packages become beans, and one
 * correlation service is added alongside them.
 */
package org.acme.travels;

import org.kie.kogito.correlation.CorrelationService;
import org.kie.kogito.event.correlation.DefaultCorrelationService;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication(scanBasePackages = { "org.acme.travels", "org.kie.kogito.app", "org.kie.kogito.handlers" })
public class AsyncApplication {

    public static void main(String[] args) {
        SpringApplication.run(AsyncApplication.class, args);
    }

    // Supplies the default implementation to any component that asks for a CorrelationService.
    @Bean
    public CorrelationService correlationService() {
        return new DefaultCorrelationService();
    }
}
