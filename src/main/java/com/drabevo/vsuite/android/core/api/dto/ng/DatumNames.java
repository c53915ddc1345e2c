/*
 * Five shared string keys, each constant's value spelled exactly like its own name, so callers
 * compare against one definition.
 */
package com.drabevo.vsuite.android.core.api.dto.ng;

public class DatumNames {

    public final static String MAIN_MENU_FLOW = "MAIN_MENU_FLOW";
    public final static String APP_SETTINGS = "APP_SETTINGS";
    public final static String USER_PROFILE = "USER_PROFILE";
    public final static String USER_ACCOUNTS = "USER_ACCOUNTS";
    public final static String USER_CARDS = "USER_CARDS";
}
