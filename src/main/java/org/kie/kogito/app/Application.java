/*
 * Registers the Kogito application as a Spring component. It is built from the injected process
 * registry and a static config made of Addons.EMTPY and a new StaticProcessConfig.
 */
package org.kie.kogito.app;

import org.kie.kogito.Addons;
import org.kie.kogito.StaticApplication;
import org.kie.kogito.StaticConfig;
import org.kie.kogito.process.Processes;
import org.kie.kogito.process.impl.StaticProcessConfig;
import org.springframework.stereotype.Component;

@Component
public class Application extends StaticApplication {

    public Application(Processes processes) {
        super(new StaticConfig(Addons.EMTPY, new StaticProcessConfig()), processes);
    }
}
