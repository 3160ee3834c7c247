package app.meta;

import action.OneArgAction;

public interface PropertyInfo<T, V> extends ValueType<V>, OneArgAction<T, V> {
    /**
     * An accessor is both callable metadata and a one-argument action over the owner.
     */
    interface Accessor<T, V> extends CallableInfo, OneArgAction<T, V> {
    }

    abstract Accessor<T, V> getAccessor();
}
