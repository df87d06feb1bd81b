/*
 * Runs the bye service task. The work item's name parameter goes to HelloService.bye, and the
 * result completes the same work item under the key response. The handler holds its own
 * HelloService and reports a fixed qualified name.
 */
package org.kie.kogito.handlers;

import java.util.Collections;

import org.kie.kogito.HelloService;
import org.kie.kogito.internal.process.runtime.KogitoWorkItem;
import org.kie.kogito.internal.process.runtime.KogitoWorkItemHandler;
import org.kie.kogito.internal.process.runtime.KogitoWorkItemManager;
import org.springframework.stereotype.Component;

@Component
public class HelloService_bye_8_Handler implements KogitoWorkItemHandler {

    private final HelloService service = new HelloService();

    @Override
    public String getName() {
        return "org.kie.kogito.HelloService_bye_8_Handler";
    }

    @Override
    public void executeWorkItem(KogitoWorkItem workItem, KogitoWorkItemManager manager) {
        String response = service.bye((String) workItem.getParameter("name"));
        manager.completeWorkItem(workItem.getStringId(), Collections.singletonMap("response", response));
    }

    @Override
    public void abortWorkItem(KogitoWorkItem workItem, KogitoWorkItemManager manager) {
        // nothing to undo: the service call has no side effects
    }
}
