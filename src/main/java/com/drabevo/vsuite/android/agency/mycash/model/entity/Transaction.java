package com.drabevo.vsuite.android.agency.mycash.model.entity;

import com.drabevo.vsuite.android.core.model.entity.ModelBase;

/**
 * A cached transaction of the log; data is the TransactionDto JSON.
 */
public class Transaction extends ModelBase {

    /**
     * Kept as JSON text; this class neither parses nor checks it.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
