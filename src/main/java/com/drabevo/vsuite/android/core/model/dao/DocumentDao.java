package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.Document;

import java.util.List;

/**
 * DAO for Document records.
 */
public interface DocumentDao extends Dao<Document> {

    /**
     * Gets a list of all the pending documents.
     *
     * @return The documents pending upload, oldest first.
     */
    List<Document> getPending();

}
