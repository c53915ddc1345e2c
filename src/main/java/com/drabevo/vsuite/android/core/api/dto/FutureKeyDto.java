package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A PIN encryption key and the index it is used at: {index, key}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FutureKeyDto {

    /**
     * Primitive int: an absent index reads as 0, the same as an explicit index 0.
     */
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
