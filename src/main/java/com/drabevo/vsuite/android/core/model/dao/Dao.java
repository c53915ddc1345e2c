package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.ModelBase;

import java.util.List;

/**
 * Interface for the data access layer to perform CRUD type operations.
 */
public interface Dao<T extends ModelBase> {

    /**
     * Clears the entity from shared preferences.
     */
    void clear();

    /**
     * Get the number of available entities of this type.
     *
     * @return The number of available entities of this type.
     */
    long count();

    /**
     * Deletes the entity with the given ID.
     *
     * @param id The ID of the entity.
     */
    void delete(String id);

    /**
     * Checks whether an entity with the given ID is stored.
     *
     * @param id The ID of the entity.
     * @return {@code true} if the entity exists.
     */
    boolean exists(String id);

    /**
     * Gets the entity with the given ID.
     *
     * @param id The ID of the entity.
     * @return The entity, or {@code null} if none is stored.
     */
    T get(String id);

    /**
     * Gets all stored entities of this type.
     *
     * @return The stored entities.
     */
    List<T> get();

    /**
     * Gets the single stored instance of the entity type.
     *
     * @return The instance that is saved, or {@code null} if none is saved.
     * @throws RuntimeException In case more than one instance is found for the given entity type.
     */
    T getSingle();

    /**
     * Saves every item in one editor commit and returns the same list with ids and timestamps
     * filled in.
     */
    List<T> replace(List<T> data);

    /**
     * Same as the list form, for an array or varargs.
     */
    T[] replace(T... data);

    /**
     * Upserts one entity, assigning an id and timestamps when they are missing.
     */
    T replace(T data);

}
