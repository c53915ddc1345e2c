/*
 * Single-method callback interface taking no arguments and returning nothing.
 */
package com.drabevo.vsuite.android.core.util;

public interface UpdateListener {
    void onUpdate();
}
