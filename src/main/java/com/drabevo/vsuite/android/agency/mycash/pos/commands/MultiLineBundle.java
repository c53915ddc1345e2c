/*
 * Groups the text bundles for one printed line, either left and right or left, center and right,
 * with size recording which constructor was used (2 or 3).
 */
package com.drabevo.vsuite.android.agency.mycash.pos.commands;

import android.os.Bundle;

public class MultiLineBundle {
    final private int size;
    Bundle left, center, right;

    MultiLineBundle(Bundle left, Bundle right) {
        this.left = left;
        this.right = right;
        size = 2;
    }

    MultiLineBundle(Bundle left, Bundle center, Bundle right) {
        this.left = left;
        this.center = center;
        this.right = right;
        size = 3;
    }

}
