/*
 * Base text view that, while it is being constructed, loads a typeface from an asset path supplied
 * by a subclass and applies it. Each constructor stores the context first and then runs init.
 */
package com.drabevo.vsuite.android.core.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public abstract class CustomFontTextView extends AppCompatTextView {

    private Context mContext;

    public CustomFontTextView(Context context) {
        super(context);
        // The context must be stored before init, because init reads the assets through it.
        mContext = context;
        init(null);
    }

    public CustomFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    /**
     * This is called from the constructor, before any subclass fields are initialized, so
     * implementations should return a value that does not depend on them.
     */
    protected abstract String getFontAssetPath();

    private void init(@Nullable AttributeSet attrs) {
        // Load the subclass-provided font from assets and apply it
        String fontAssetPath = getFontAssetPath();
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), fontAssetPath);
        if (typeface != null) {
            // If setTypeface throws, the stack trace is printed and the view keeps its default
            // typeface.
            try {
                setTypeface(typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
