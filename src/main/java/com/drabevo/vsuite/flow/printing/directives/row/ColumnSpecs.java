/*
 * Builds the column list for one row from a comma-separated spec string. It also records the line
 * width from the template context's WIDTH entry, or 48 when that entry is absent. It then totals
 * the fixed-width columns so that wildcard columns can share the remaining width.
 */
package com.drabevo.vsuite.flow.printing.directives.row;

import com.drabevo.vsuite.flow.printing.tools.MiscTool;

import java.util.LinkedList;

import org.apache.velocity.context.InternalContextAdapter;

class ColumnSpecs extends LinkedList<ColumnSpec> {
    private int totalWidth;
    private int countFixedWidth;
    private int sumFixedWidth;

    public static ColumnSpecs from(String str, InternalContextAdapter context) {
        ColumnSpecs result = new ColumnSpecs();
        // split drops trailing empty pieces, so "*,10r," yields two specs, not three.
        String[] parts = str.split(",");

        for (String part : parts) {
            result.add(ColumnSpec.parse(part));
        }

        if (context.containsKey(MiscTool.KEY_WIDTH)) {
            // The cast requires the WIDTH entry to hold an Integer; any other type throws
            // ClassCastException.
            result.totalWidth = (Integer) context.get(MiscTool.KEY_WIDTH);
        } else {
            result.totalWidth = MiscTool.DEFAULT_WIDTH;
        }

        for (ColumnSpec colSpec : result) {
            // Only positive widths count as fixed, so wildcard -1 and zero are excluded;
            // "*,10r,6l" gives count 2 and sum 16.
            if (colSpec.getWidth() > 0) {
                result.countFixedWidth++;
                result.sumFixedWidth += colSpec.getWidth();
            }
        }

        return result;
    }

    public int getCountFixedWidth() {
        return countFixedWidth;
    }

    public int getSumFixedWidth() {
        return sumFixedWidth;
    }

    public int getTotalWidth() {
        return totalWidth;
    }
}
