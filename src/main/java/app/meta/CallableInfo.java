/*
 * Extends Kotlin's reflective KCallable and Function types with boolean queries for a callable's
 * modifier flags.
 */
package app.meta;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface CallableInfo<R> extends KCallable<R>, Function<R> {
    abstract boolean isExternal();

    abstract boolean isInfix();

    abstract boolean isInline();

    abstract boolean isOperator();

    @Override
    abstract boolean isSuspend();
}
