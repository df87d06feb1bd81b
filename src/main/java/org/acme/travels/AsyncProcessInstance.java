/*
 * Ties an AsyncModel to a process instance. The constructors pass the process, model and runtime,
 * plus an optional business key, correlation or existing workflow instance, straight to the base
 * class. The bind and unbind methods translate the model into the runtime's variable map and back
 * again.
 */
package org.acme.travels;

import java.util.Map;

import org.kie.api.runtime.process.ProcessRuntime;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.correlation.CompositeCorrelation;
import org.kie.kogito.process.impl.AbstractProcessInstance;

public class AsyncProcessInstance extends AbstractProcessInstance<AsyncModel> {

    public AsyncProcessInstance(AsyncProcess process, AsyncModel value, ProcessRuntime processRuntime) {
        super(process, value, processRuntime);
    }

    public AsyncProcessInstance(AsyncProcess process, AsyncModel value, String businessKey, ProcessRuntime processRuntime) {
        super(process, value, businessKey, processRuntime);
    }

    public AsyncProcessInstance(AsyncProcess process, AsyncModel value, String businessKey, ProcessRuntime processRuntime, CompositeCorrelation correlation) {
        super(process, value, businessKey, processRuntime, correlation);
    }

    public AsyncProcessInstance(AsyncProcess process, AsyncModel value, ProcessRuntime processRuntime, WorkflowProcessInstance wpi) {
        super(process, value, processRuntime, wpi);
    }

    public AsyncProcessInstance(AsyncProcess process, AsyncModel value, WorkflowProcessInstance wpi) {
        super(process, value, wpi);
    }

    /**
     * Produces the variables handed to the runtime. The id is not part of this map.
     */
    @Override
    protected Map<String, Object> bind(AsyncModel variables) {
        return variables.toMap();
    }

    /**
     * Refreshes the model from the runtime's variables, then stamps the instance id on it. This
     * step is needed because fromMap never restores the id; without it, the model would keep
     * whatever id it held before.
     */
    @Override
    protected void unbind(AsyncModel variables, Map<String, Object> vmap) {
        variables.fromMap(vmap);
        variables.setId(id());
    }
}
