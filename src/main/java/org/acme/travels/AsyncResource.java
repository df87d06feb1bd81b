/*
 * Exposes the process over HTTP under /async. POST starts a new instance from the posted model,
 * GET returns an instance's current variables, and POST to /{id}/bye or /{id}/complete sends that
 * signal. Each request looks the instance up by id, and an id that is not found yields 404.
 */
package org.acme.travels;

import org.kie.kogito.process.ProcessInstance;
import org.kie.kogito.process.impl.Sig;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/async")
public class AsyncResource {

    private final AsyncProcess process;

    public AsyncResource(AsyncProcess process) {
        this.process = process;
    }

    @PostMapping
    @ResponseStatus(HttpStatus.CREATED)
    public AsyncModel start(@RequestBody AsyncModel model) {
        ProcessInstance<AsyncModel> instance = process.createInstance(model);
        instance.start();
        return instance.variables();
    }

    @GetMapping("/{id}")
    public ResponseEntity<AsyncModel> get(@PathVariable String id) {
        return ResponseEntity.of(process.instances().findById(id).map(ProcessInstance::variables));
    }

    /**
     * The path pattern admits only bye and complete, so any other signal name never reaches this
     * method. The signal carries no payload, and ResponseEntity.of turns an empty lookup into 404.
     */
    @PostMapping("/{id}/{signal:bye|complete}")
    public ResponseEntity<AsyncModel> signal(@PathVariable String id, @PathVariable String signal) {
        return ResponseEntity.of(process.instances().findById(id).map(instance -> {
            instance.send(Sig.of(signal, null));
            return instance.variables();
        }));
    }
}
