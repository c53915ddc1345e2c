/*
 * Text view that takes its font from the asset path returned to the base class, with all three
 * standard view constructors passed straight through.
 */
package com.drabevo.vsuite.android.agency.mycash.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabevo.vsuite.android.core.view.widget.CustomFontTextView;

public class MyCashFontTextView extends CustomFontTextView {
    public MyCashFontTextView(Context context) {
        super(context);
    }

    public MyCashFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCashFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFontAssetPath() {
        return "CachetStd-Medium.otf";
    }
}
