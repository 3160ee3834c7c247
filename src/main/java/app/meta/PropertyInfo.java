/*
 * Describes a property of T holding V that can itself be called as a function from T to V.
 */
package app.meta;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface PropertyInfo<T, V> extends KProperty<V>, Function1<T, V> {
    interface Accessor<T, V> extends CallableInfo<V>, Function1<T, V> {
    }

    abstract Accessor<T, V> getAccessor();
}
