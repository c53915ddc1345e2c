/*
 * A stored key record under ModelBase's id. index is a primitive int, so an unset record reads
 * index 0.
 */
package com.drabevo.vsuite.android.core.model.entity;

/**
 * A PIN encryption key stored at its index.
 */
public class FutureKey extends ModelBase {

    private int index;
    private String key;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
