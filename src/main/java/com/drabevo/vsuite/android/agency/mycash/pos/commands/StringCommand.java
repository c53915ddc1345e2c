/*
 * Prints one line of receipt text, or a run of blank lines, from a directive and its data. The
 * constructor builds the lookup tables and, for hyphenated directives, takes a one-digit size
 * prefix off the data into scale. flush then either feeds lines or builds text Bundles with
 * alignMode and optional ascScale and ascSize keys, and sends them together through
 * addMixStyleText. Multi-text directives split the data into two or three columns aligned left,
 * center and right.
 */
package com.drabevo.vsuite.android.agency.mycash.pos.commands;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Pair;

import com.drabevo.vsuite.android.agency.mycash.pos.parser.commands.AbstractCommand;
import com.usdk.apiservice.aidl.printer.UPrinter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringCommand implements AbstractCommand {
    private final String data;
    private final Map<String, Integer> alignmentTable;
    private final Map<Integer, Pair<Integer, Integer>> scaleMappings;
    private final String directive;
    private final UPrinter printer;
    /**
     * Stays 0, meaning no size keys, unless a size digit was parsed; parsed digits above 3 have no
     * mapping.
     */
    private int scale;
    public static final String SIZE_COMMAND = "\\d";

    public StringCommand(String data, String directive, UPrinter printer) {
        this.printer = printer;
        this.directive = directive;
        List<String> commands = constructCommands();
        alignmentTable = constructAlignmentTable();
        scaleMappings = constructScaleMappings();
        // Only #LT-, #CT-, #RT- and #MT- carry a size prefix; any other directive, including #NL-,
        // keeps its data whole with scale 0.
        if (commands.contains(directive)) {
            this.data = parseSizeCommand(data);
        } else {
            this.data = data;
            scale = 0;
        }
    }

    /**
     * Reads scale from a leading digit and always drops the first two characters, so "2 Total"
     * gives scale 2 and text "Total". Data that starts with a non-digit still loses two
     * characters, and data shorter than two characters throws StringIndexOutOfBoundsException.
     */
    private String parseSizeCommand(String data) {
        if (String.valueOf(data.charAt(0)).matches(SIZE_COMMAND)) {
            scale = Integer.parseInt(String.valueOf(data.charAt(0)));
        }
        return data.substring(2);
    }


    @Override
    public void flush() throws IOException {
        try {
            if (directive.equals(PosCommandTypes.NEW_LINE)) {
                // Data "3" feeds three lines; a non-digit first character throws
                // NumberFormatException.
                printer.feedLine(countLineFeed(data));
            } else {
                List<Bundle> newText = new ArrayList<>();
                Bundle[] processedText;
                if (directive.equals(PosCommandTypes.MULTI_TEXT) || directive.equals(PosCommandTypes.MULTI_TEXT_EXTRA)) {
                    processedText = processText(data, true);
                    newText.addAll(Arrays.asList(processedText));
                } else {
                    processedText = processText(data, false);
                    newText.addAll(Arrays.asList(processedText));
                }
                printer.addMixStyleText(newText);
            }
        } catch (RemoteException e) {
            throw new IOException(e);
        }
    }

    private int countLineFeed(String data) {
        return Integer.parseInt(String.valueOf(data.charAt(0)));
    }

    /**
     * A directive missing from alignmentTable gives a null alignment, which throws
     * NullPointerException when unboxed for putInt.
     */
    private Bundle constructText(String text, Integer alignment) {
        Bundle newText = new Bundle();
        newText.putString("text", text);
        if (scale > 0) {
            processScale(newText);
        }
        newText.putInt("alignMode", alignment);
        return newText;
    }

    private Bundle[] processText(String data, Boolean shouldSplit) throws IOException {
        if(!(shouldSplit)){
            return new Bundle[]{constructText(data, alignmentTable.get(directive))};
        }else {
            // String.split drops trailing empty parts, so "Item|Qty|" gives two columns, not
            // three.
            List<String> split = Arrays.asList(data.split("\\|"));
            if(split.size() == 3){
                // Three parts are laid out left, center and right; two parts go to the left and
                // right edges with nothing centered.
                return new Bundle[] {constructLeftText(split.get(0)), constructCenterText(split.get(1)), constructRightText(split.get(2))};
            }else if(split.size() == 2){
                return new Bundle[] {constructLeftText(split.get(0)), constructRightText(split.get(1))};
            }else{
                throw new IOException("Got a split larger or smaller than supported. exiting");
            }
        }
    }

    private Bundle constructRightText(String data) {
        Bundle newText = new Bundle();
        newText.putString("text", data);
        if (scale > 0) {
            processScale(newText);
        }
        // 2 is the same value the alignment table gives #RT directives; the center and left
        // builders use 1 and 0.
        newText.putInt("alignMode", 2);
        return newText;
    }

    private Bundle constructCenterText(String data) {
        Bundle newText = new Bundle();
        newText.putString("text", data);
        if (scale > 0) {
            processScale(newText);
        }
        newText.putInt("alignMode", 1);
        return newText;
    }

    private Bundle constructLeftText(String data) {
        Bundle newText = new Bundle();
        newText.putString("text", data);
        if (scale > 0) {
            processScale(newText);
        }
        newText.putInt("alignMode", 0);
        return newText;
    }


    private void processScale(Bundle newText) {
        // Scale 2, for example, sets ascScale 10 and ascSize 3; a scale with no entry, such as 5,
        // leaves scaleMapping null and throws NullPointerException.
        Pair<Integer, Integer> scaleMapping = scaleMappings.get(scale);
        newText.putInt("ascScale", scaleMapping.first);
        newText.putInt("ascSize", scaleMapping.second);
    }

    private Map<Integer, Pair<Integer, Integer>> constructScaleMappings() {
        Map<Integer, Pair<Integer, Integer>> scaleMappings = new HashMap<>();
        scaleMappings.put(0, Pair.create(1, 4));
        scaleMappings.put(1, Pair.create(5, 3));
        scaleMappings.put(2, Pair.create(10, 3));
        scaleMappings.put(3, Pair.create(10, 4));
        return scaleMappings;
    }

    /**
     * Lists the directives whose data starts with a size digit and separator; "#MT " with a space
     * is not among them.
     */
    private List<String> constructCommands() {
        ArrayList<String> commands = new ArrayList<>();
        commands.add("#LT-");
        commands.add("#CT-");
        commands.add("#RT-");
        commands.add("#MT-");
        return commands;
    }

    private Map<String, Integer> constructAlignmentTable() {
        Map<String, Integer> alignmentTable = new HashMap<>();
        // PT, unlike every other key, has no leading # and no trailing character.
        alignmentTable.put("PT", 0);
        alignmentTable.put("#MT ", 0);
        alignmentTable.put("#MT-", 0);
        alignmentTable.put("#LT ", 0);
        alignmentTable.put("#CT ", 1);
        alignmentTable.put("#RT ", 2);
        alignmentTable.put("#LT-", 0);
        alignmentTable.put("#CT-", 1);
        alignmentTable.put("#RT-", 2);
        return alignmentTable;
    }
}
