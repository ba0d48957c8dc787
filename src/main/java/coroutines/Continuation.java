/*
 * Receiver of a result through resumeWith that also exposes its context node.
 */
package coroutines;

public interface Continuation<T> {

    ContextNode getContext();

    void resumeWith(Object result);

}
