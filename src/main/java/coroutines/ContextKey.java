package coroutines;

public final class ContextKey implements ElementKey {

    /**
     * Stateless key; the class adds no members of its own.
     */
    public static final ContextKey INSTANCE = new ContextKey();

}
