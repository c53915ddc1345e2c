package com.drabevo.vsuite.flow.util;

/**
 * Base class for all Builders.
 *
 * @param <T> The type of the result object
 */
public abstract class Builder<T> {

    /**
     * The result object.
     */
    protected T result;

    ///////////////////////Construction///////////////////////

    /**
     * Returns the result object. This should be called as the last step in the fluent method chaining.
     *
     * @return The result object created from this builder.
     */
    public T create() {
        // Returns the same instance each time, so changes made after create() are visible to
        // earlier callers.
        return result;
    }

    /**
     * Returns the result object as built so far, the same instance that create() returns.
     *
     * @return The result object of this builder.
     */
    public T getResult() {
        return result;
    }

}
