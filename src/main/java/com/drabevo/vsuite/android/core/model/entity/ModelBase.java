package com.drabevo.vsuite.android.core.model.entity;

import java.util.Comparator;
import java.util.Date;

/**
 * Base of every stored entity: the id it is stored under and when it was created and updated.
 */
public class ModelBase {

    /**
     * Oldest created first.
     */
    public static final Comparator<ModelBase> COMPARATOR_CREATED_ASC = new Comparator<ModelBase>() {
        @Override
        public int compare(ModelBase o1, ModelBase o2) {
            // Throws NullPointerException when either created date is null, so set created before
            // sorting.
            return o1.getCreated().compareTo(o2.getCreated());
        }
    };

    /**
     * The storage key; subclasses reuse it, for example as a setting key or a file URI.
     */
    private String id;
    private Date created;
    private Date updated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
