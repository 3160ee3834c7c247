package app.meta;

import function.CallableBase;

/**
 * Combines descriptive metadata with the callable contract; all flags are abstract.
 */
public interface CallableInfo<R> extends Describable<R>, CallableBase<R> {
    abstract boolean isExternal();

    abstract boolean isInfix();

    abstract boolean isInline();

    abstract boolean isOperator();

    @Override
    abstract boolean isSuspend();
}
