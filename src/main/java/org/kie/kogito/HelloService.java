/*
 * Builds greeting strings by prefixing the name. A null name yields "Hello null" or "Bye null".
 */
package org.kie.kogito;

public class HelloService {

    public String hello(String name) {
        return "Hello " + name;
    }

    public String bye(String name) {
        return "Bye " + name;
    }
}
