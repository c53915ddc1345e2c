/*
 * Stores documents encrypted and lists those waiting to upload, oldest first.
 */
package com.drabevo.vsuite.android.core.model.dao;

import com.drabevo.vsuite.android.core.model.entity.Document;
import com.drabevo.vsuite.android.core.model.entity.ModelBase;

import java.util.Collections;
import java.util.List;

public class DocumentDaoImpl extends DaoImpl<Document> implements DocumentDao {

    public DocumentDaoImpl() {
        super(Document.class, true);
    }

    @Override
    public List<Document> getPending() {
        List<Document> documents = get();

        for (int i = 0; i < documents.size(); i++) {
            Document doc = documents.get(i);
            // The comparison ignores case, so "pending_upload" also counts, and a null status is
            // dropped. The i-- re-checks the same index after a removal, because the list shifts
            // left.
            if (!"PENDING_UPLOAD".equalsIgnoreCase(doc.getStatus())) {
                documents.remove(i--);
            }
        }

        Collections.sort(documents, ModelBase.COMPARATOR_CREATED_ASC);

        return documents;
    }
}
