package com.drabevo.vsuite.android.core.model.dao;

/**
 * Loads data by a path string rather than by entity type.
 */
public interface GenericDao {

    /**
     * Gets a record from the underlying data repository using the given path.
     *
     * @param path The path to fetch data for.
     * @return The data entity for the path.
     */
    Object getFromPath(String path);

}
