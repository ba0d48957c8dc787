/*
 * Stateless coroutine context key exposed through a shared INSTANCE singleton.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

public final class ContextKey implements CoroutineContext.Key {

    public static final ContextKey INSTANCE = new ContextKey();

}
