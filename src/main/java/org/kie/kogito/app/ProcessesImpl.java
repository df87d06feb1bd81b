/*
 * Acts as the registry of process definitions, backed by the Process beans Spring injects. Both
 * lookup and listing walk the list in order.
 */
package org.kie.kogito.app;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.kie.kogito.Model;
import org.kie.kogito.process.Process;
import org.kie.kogito.process.Processes;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ProcessesImpl implements Processes {

    private final List<Process<? extends Model>> processes;

    /**
     * Because the list is lazy, the Process beans are resolved on first use rather than when this
     * registry is constructed.
     */
    public ProcessesImpl(@Lazy List<Process<? extends Model>> processes) {
        this.processes = processes;
    }

    @Override
    public Process<? extends Model> processById(String processId) {
        // Returns the first process whose id matches, or null when none does. If several share an
        // id, only the first is ever returned.
        return processes.stream().filter(p -> p.id().equals(processId)).findFirst().orElse(null);
    }

    @Override
    public Collection<String> processIds() {
        return processes.stream().map(Process::id).collect(Collectors.toList());
    }
}
