package com.drabevo.vsuite.flow.enums;

/**
 * Input types for Field.androidInputType, with the values of android.text.InputType so that they
 * can be passed to EditText.setInputType and compared with the Integer a field holds. The flow
 * library does not depend on Android, so the values are repeated here.
 */
public class AndroidInputType {
    /**
     * Each value must match the android.text.InputType constant of the same name.
     */
    public static final int TYPE_CLASS_NUMBER = 0x00000002;
    public static final int TYPE_CLASS_PHONE = 0x00000003;
    /**
     * This is a variation, meant to be OR-ed with a class such as TYPE_CLASS_TEXT (1).
     */
    public static final int TYPE_TEXT_VARIATION_EMAIL_ADDRESS = 0x00000020;
}
