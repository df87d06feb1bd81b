/*
 * Holds the variables of one process instance and converts them to and from the name-keyed map the
 * process runtime uses. The id lives only on the object. Neither toMap nor fromMap touches it, so
 * it has to be set separately after a map is read back.
 */
package org.acme.travels;

import java.util.HashMap;
import java.util.Map;

import org.kie.kogito.MapInput;
import org.kie.kogito.Model;

public class AsyncModel implements Model {

    private String id;
    private String name;
    private String hello;
    private String bye;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHello() {
        return hello;
    }

    public void setHello(String hello) {
        this.hello = hello;
    }

    public String getBye() {
        return bye;
    }

    public void setBye(String bye) {
        this.bye = bye;
    }

    /**
     * Keys must match the variable names used by the process. A null field is still put, so the
     * map always has all three keys.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("hello", hello);
        params.put("bye", bye);
        return params;
    }

    /**
     * A missing key leaves its field null, and a value of another type fails with
     * ClassCastException. Returns this same object.
     */
    @Override
    public MapInput fromMap(Map<String, Object> params) {
        name = (String) params.get("name");
        hello = (String) params.get("hello");
        bye = (String) params.get("bye");
        return this;
    }
}
