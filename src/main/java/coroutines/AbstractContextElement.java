package coroutines;

import lambdas.Function2;

public abstract class AbstractContextElement implements ContextElement {

    public final ElementKey key;

    public AbstractContextElement(ElementKey key) {
        this.key = key;
    }

    /**
     * Fixed at construction. get matches only against this key.
     */
    public final ElementKey getKey() {
        return key;
    }

    /**
     * Возвращает этот элемент, если ключ совпадает с его собственным, иначе null.
     */
    @Override
    public ContextElement get(ElementKey otherKey) {
        return intrinsics.Intrinsics.areEqual(this.getKey(), otherKey) ? this : null;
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
