/*
 * Implements the Velocity line directive #row, which prints one line of text columns. The first
 * argument is a column spec string, and every later argument is a value placed in the column at
 * the same index. Each value is padded or trimmed to its column width according to its alignment,
 * and a newline ends the line. render reads at most 20 values and stops at the first missing one.
 */
package com.drabevo.vsuite.flow.printing.directives.row;

import com.drabevo.vsuite.flow.printing.directives.AbstractDirective;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.node.Node;

public class RowDirective extends AbstractDirective {
  private static final String DIRECTIVE_NAME = "row";
  private static final int MAX_COLUMNS = 20;

  /**
   * The value at index i is fitted to ColumnSpec i, so a row needs a spec for every value it
   * passes.
   */
  private String formatColumn(String value, ColumnSpecs columnSpecs, int i) {
    ColumnSpec colSpec = columnSpecs.get(i);
    int columnWidth;

    if (colSpec.getWidth() == -1) {
      // Wildcards share the width the fixed columns leave: "*,10r,6l" at width 48 gives (48-16)/1
      // = 32; integer division drops any remainder.
      int wildColumnCount = columnSpecs.size() - columnSpecs.getCountFixedWidth();
      int totalFixedWidth = columnSpecs.getSumFixedWidth();
      int totalWidth = columnSpecs.getTotalWidth();
      columnWidth = (totalWidth - totalFixedWidth) / wildColumnCount;
    } else {
      columnWidth = colSpec.getWidth();
    }

    if (value.length() > columnWidth) {
      return truncateColumn(value, colSpec.getAlign(), columnWidth);
    }

    switch (colSpec.getAlign()) {
      case ColumnSpec.ALIGN_LEFT:
        return StringUtils.rightPad(value, columnWidth);
      case ColumnSpec.ALIGN_RIGHT:
        return StringUtils.leftPad(value, columnWidth);
      case ColumnSpec.ALIGN_CENTER:
      default:
        int diff = (columnWidth - value.length());

        // An odd difference puts the extra space on the left: "ab" in width 7 gives diff 5, so 3
        // spaces left and 2 right.
        if (diff % 2 > 0) {
          return String.format("%s%s%s", StringUtils.repeat(' ', diff / 2 + 1), value, StringUtils.repeat(' ', diff / 2));
        } else {
          return String.format("%s%s%s", StringUtils.repeat(' ', diff / 2), value, StringUtils.repeat(' ', diff / 2));
        }
    }
  }

  @Override
  public boolean render(InternalContextAdapter context, Writer writer, Node node) throws IOException {
    String columnSpecsStr = parseParameter(context, node, 0, null,
        "Must specify columns, e.g. \"*,*r\"");

    ColumnSpecs columnSpecs = ColumnSpecs.from(columnSpecsStr, context);

    // Argument 0 holds the spec string, so value i is read from argument i+1.
    for (int i = 0; i < MAX_COLUMNS; i++) {
      String value = parseParameter(context, node, i + 1, null, null);

      if (value == null) {
        break;
      }

      writer.write(formatColumn(value, columnSpecs, i));
    }

    writer.write("\n");
    return true;
  }

  private String truncateColumn(String value, String align, int columnWidth) {
    // diff is positive here, because truncation is only called when the value is longer than the
    // column.
    int diff = (value.length() - columnWidth);

    switch (align) {
      case ColumnSpec.ALIGN_LEFT:
        return value.substring(0, columnWidth);
      case ColumnSpec.ALIGN_RIGHT:
        // RIGHT keeps the last columnWidth characters, dropping the start of the value.
        return value.substring(diff);
      case ColumnSpec.ALIGN_CENTER:
      default:
        // An odd excess trims one more character from the right: length 9 in width 6 gives diff 3,
        // and substring(1,7) drops 1 left and 2 right.
        if (diff % 2 > 0) {
          return value.substring(diff / 2, value.length() - (diff / 2) - 1);
        } else {
          return value.substring(diff / 2, value.length() - (diff / 2));
        }
    }
  }

  @Override
  public String getName() {
    return DIRECTIVE_NAME;
  }

  @Override
  public int getType() {
    // LINE means the directive takes no body and no #end.
    return Directive.LINE;
  }
}
