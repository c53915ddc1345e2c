/*
 * Reports whether a list is null or has no elements.
 */
package com.drabevo.vsuite.android.core.util;

import java.util.List;

public class ListUtil {
    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
