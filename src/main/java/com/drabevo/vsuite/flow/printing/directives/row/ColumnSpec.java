/*
 * Parses one column token such as "12r", "*c" or "*" into a width and an alignment. An optional
 * trailing c, r or l sets the alignment, and centre is used when none is given. The rest of the
 * token is the width, and "*" gives -1.
 */
package com.drabevo.vsuite.flow.printing.directives.row;

import com.drabevo.vsuite.flow.util.Util;

class ColumnSpec {

    public static final String ALIGN_CENTER = "CENTER";
    public static final String ALIGN_LEFT = "LEFT";
    public static final String ALIGN_RIGHT = "RIGHT";

    private int width;
    private String align = ALIGN_CENTER;

    public static ColumnSpec parse(String str) {
        if (str == null) {
            // The substituted text ends in "l", so a null token is read as left-aligned.
            str = "null";
        }

        ColumnSpec colSpec = new ColumnSpec();

        if (str.endsWith("c")) {
            colSpec.align = ALIGN_CENTER;
            str = str.substring(0, str.length() - 1);
        } else if (str.endsWith("r")) {
            colSpec.align = ALIGN_RIGHT;
            str = str.substring(0, str.length() - 1);
        } else if (str.endsWith("l")) {
            colSpec.align = ALIGN_LEFT;
            str = str.substring(0, str.length() - 1);
        }

        if ("*".equals(str)) {
            // -1 marks a wildcard column whose width RowDirective derives from the space the fixed
            // columns leave; "*r" gives width -1, RIGHT.
            colSpec.width = -1;
        } else {
            colSpec.width = Util.tryParseInteger(str, -1);
        }

        return colSpec;
    }

    public String getAlign() {
        return align;
    }

    public int getWidth() {
        return width;
    }
}
