/*
 * Holds two integer identifiers: zero for _all and one for viewModel.
 */
package com.drabevo.vsuite.android.mpos;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
