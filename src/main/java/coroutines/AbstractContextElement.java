package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class AbstractContextElement implements CoroutineContext.Element {

    public final CoroutineContext.Key key;

    public AbstractContextElement(CoroutineContext.Key key) {
        this.key = key;
    }

    /**
     * Fixed at construction. get matches only against this key.
     */
    public final CoroutineContext.Key getKey() {
        return key;
    }

    /**
     * Возвращает этот элемент, если ключ совпадает с его собственным, иначе null.
     */
    @Override
    public CoroutineContext.Element get(CoroutineContext.Key otherKey) {
        return kotlin.jvm.internal.Intrinsics.areEqual(this.getKey(), otherKey) ? this : null;
    }

    /**
     * Применяем операцию к начальному значению, так как считаем,
     * что текущий объект — это сам контекст-элемент
     */
    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

}
