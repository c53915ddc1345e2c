package com.drabevo.vsuite.android.core.model.entity;

/**
 * The stored main menu: data is the MenuItem JSON, gzip compressed and Base64 encoded.
 */
public class ApplicationMenu extends ModelBase {

    /**
     * To read it, decode the Base64, then gunzip, then parse the MenuItem JSON; to store it, do
     * the same steps in reverse.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
