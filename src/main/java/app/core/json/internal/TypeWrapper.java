package app.core.json.internal;

/** A checked cast to a class, for values read back from JSON. */
public final class TypeWrapper<T> {

    public final Class<T> type;

    private TypeWrapper(Class<T> type) {
        this.type = type;
    }

    public static <T> TypeWrapper<T> wrap(Class<T> type) {
        return new TypeWrapper<>(type);
    }

    /** The value as T; null stays null, a value of another class throws ClassCastException. */
    public T cast(Object value) {
        return type.cast(value);
    }
}
