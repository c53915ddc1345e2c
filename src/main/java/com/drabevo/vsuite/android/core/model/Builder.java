package com.drabevo.vsuite.android.core.model;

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

}
