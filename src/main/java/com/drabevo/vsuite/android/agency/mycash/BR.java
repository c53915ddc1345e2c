/*
 * Integer ids for data-binding variables; viewModel is bound as id 1.
 */
package com.drabevo.vsuite.android.agency.mycash;

public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
