package coroutines;

import lambdas.Function2;

public interface ContextNode {

    /**
     * Threads the initial value through operation, once per element.
     */
    Object fold(Object initial, Function2 operation);

    ContextElement get(ElementKey key);

}
