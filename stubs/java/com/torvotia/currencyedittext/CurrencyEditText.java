// Stand-in for com.torvotia.currencyedittext.CurrencyEditText (the library is not served by any
// registry). Its styleable attributes come from the checked-in com/torvotia/currencyedittext/R.java.
package com.torvotia.currencyedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * An amount field. It keeps the amount as a whole number of minor units and shows it formatted
 * for its locale with decimal_digits decimals (2 unless set): typing 1, 2, 3, 4 shows 12.34 and
 * gives a raw value of 1234. A minus sign is kept only when allow_negative_values is set.
 */
public class CurrencyEditText extends AppCompatEditText {
    // more digits than this would not fit in a long
    private static final int MAX_DIGITS = 15;

    private Locale locale = Locale.getDefault();
    private boolean allowNegativeValues;
    private int decimalDigits = 2;
    private long rawValue;
    private boolean formatting;

    public CurrencyEditText(Context context) {
        this(context, null);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CurrencyEditText);
            allowNegativeValues = array.getBoolean(R.styleable.CurrencyEditText_allow_negative_values, false);
            decimalDigits = array.getInt(R.styleable.CurrencyEditText_decimal_digits, 2);
            array.recycle();
        }
        // Added here, before any caller's watcher, so the raw value is current when theirs run.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!formatting) {
                    reformat(editable);
                }
            }
        });
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        if (getText() != null && getText().length() > 0) {
            setValue(rawValue);
        }
    }

    /**
     * Sets the amount in minor units: 1234 shows 12.34.
     */
    public void setValue(long value) {
        rawValue = value;
        show(format(value));
    }

    /**
     * The amount in minor units.
     */
    public long getRawValue() {
        return rawValue;
    }

    private void reformat(Editable editable) {
        String text = editable.toString();
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() > MAX_DIGITS) {
            digits = digits.substring(digits.length() - MAX_DIGITS);
        }
        boolean negative = allowNegativeValues && text.contains("-");
        rawValue = digits.isEmpty() ? 0 : Long.parseLong(digits);
        if (negative) {
            rawValue = -rawValue;
        }
        String formatted = digits.isEmpty() ? (negative ? "-" : "") : format(rawValue);
        if (!formatted.equals(text)) {
            show(formatted);
        }
    }

    private void show(String formatted) {
        formatting = true;
        try {
            setText(formatted);
            setSelection(formatted.length());
        } finally {
            formatting = false;
        }
    }

    private String format(long value) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(decimalDigits);
        format.setMaximumFractionDigits(decimalDigits);
        return format.format(BigDecimal.valueOf(value, decimalDigits));
    }
}
