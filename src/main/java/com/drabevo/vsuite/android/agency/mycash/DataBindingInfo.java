/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.drabevo.vsuite.android.agency.mycash;

public class DataBindingInfo {
}
