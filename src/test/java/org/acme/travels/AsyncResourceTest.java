/*
 * Drives the async REST API end to end on a random port. Results may appear after an HTTP call
 * returns, so checks poll GET until a condition holds or five seconds pass, then assert on the
 * last model seen. The tests cover starting, the bye signal, the complete signal and unknown ids.
 */
package org.acme.travels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.function.Predicate;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AsyncResourceTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Posts a model carrying only a name, then waits until hello is filled. Callers therefore
     * begin from an instance whose hello step has already run.
     */
    private AsyncModel start(String name) throws InterruptedException {
        AsyncModel model = new AsyncModel();
        model.setName(name);
        AsyncModel started = rest.postForObject("/async", model, AsyncModel.class);
        return await(started.getId(), m -> m.getHello() != null);
    }

    private AsyncModel signal(String id, String signal) {
        return rest.postForObject("/async/" + id + "/" + signal, null, AsyncModel.class);
    }

    /**
     * Fetches once before looping, so a condition that is already true costs no sleep. After the
     * deadline it returns the last model anyway and lets the assertion report the failure. For
     * example, if hello first appears on the third fetch, the method returns after two 50 ms
     * sleeps.
     */
    private AsyncModel await(String id, Predicate<AsyncModel> done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        AsyncModel model = rest.getForObject("/async/" + id, AsyncModel.class);
        while (!done.test(model) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            model = rest.getForObject("/async/" + id, AsyncModel.class);
        }
        return model;
    }

    @Test
    void startRunsHello() throws InterruptedException {
        AsyncModel model = start("Ann");
        assertEquals("Hello Ann", model.getHello());
        assertNull(model.getBye());
    }

    @Test
    void byeSignalRunsBye() throws InterruptedException {
        String id = start("Bob").getId();
        signal(id, "bye");
        assertEquals("Bye Bob", await(id, m -> m.getBye() != null).getBye());
    }

    @Test
    void completeSignalEndsInstance() throws InterruptedException {
        String id = start("Cid").getId();
        signal(id, "bye");
        await(id, m -> m.getBye() != null);
        signal(id, "complete");
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/async/" + id, AsyncModel.class).getStatusCode());
    }

    @Test
    void unknownIdIsNotFound() {
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/async/unknown", AsyncModel.class).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, rest.postForEntity("/async/unknown/bye", null, AsyncModel.class).getStatusCode());
    }
}
