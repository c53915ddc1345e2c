/*
 * Fluent builder for this package's DialogFragment. Text options and flags go into the fragment's
 * arguments Bundle, which the fragment reads when it builds its dialog, while handlers and the
 * validator are written straight to its fields. show adds the fragment under a tag and then
 * applies the touch-outside setting, which needs the created Dialog.
 */
package com.drabevo.vsuite.android.core.view.fragment.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.drabevo.vsuite.android.core.util.ValidationUtil;

@SuppressWarnings({"unused"})
public class DialogBuilder {
    private FragmentManager fragmentManager;
    private DialogFragment dialogFragment;
    // Held here rather than in the Bundle because it applies to the Dialog object, which exists
    // only after show; defaults to false.
    private boolean cancelledOnTouchOutside;

    public DialogBuilder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        dialogFragment = new DialogFragment();
        dialogFragment.setArguments(new Bundle());
    }

    public DialogBuilder cancelText(String cancelText) {
        dialogFragment.getArguments().putString(DialogFragment.CANCEL_TEXT, cancelText);
        return this;
    }

    public DialogBuilder confirmText(String confirmText) {
        dialogFragment.getArguments().putString(DialogFragment.CONFIRM_TEXT, confirmText);
        return this;
    }

    // Enabling text entry also makes the dialog show both buttons and check the minimum length on
    // confirm.
    public DialogBuilder hasTextEntry(boolean hasTextEntry) {
        dialogFragment.getArguments().putBoolean(DialogFragment.HAS_TEXT_ENTRY, hasTextEntry);
        return this;
    }

    // Enabling the progress bar hides both buttons, overriding text entry and confirm text.
    public DialogBuilder hasProgressBar(boolean hasProgressBar) {
        dialogFragment.getArguments().putBoolean(DialogFragment.HAS_PROGRESS_BAR, hasProgressBar);
        return this;
    }

    // Takes android.text.InputType flags; without it the dialog uses a numeric password input.
    public DialogBuilder inputType(int inputType) {
        dialogFragment.getArguments().putInt(DialogFragment.INPUT_TYPE, inputType);
        return this;
    }

    public DialogBuilder message(String message) {
        dialogFragment.getArguments().putString(DialogFragment.MESSAGE, message);
        return this;
    }

    // Checked only when text entry is on; defaults to 1 when unset.
    public DialogBuilder minInputLength(int minInputLength) {
        dialogFragment.getArguments().putInt(DialogFragment.MIN_INPUT_LENGTH, minInputLength);
        return this;
    }

    public DialogBuilder onConfirm(DialogFragment.OnConfirmHandler onConfirmHandler) {
        dialogFragment.onConfirmHandler = onConfirmHandler;
        return this;
    }

    // Runs only when the cancel button is pressed, before the dialog is dismissed.
    public DialogBuilder onDismiss(Runnable onDismissHandler) {
        dialogFragment.onDismissHandler = onDismissHandler;
        return this;
    }

    // Runs on confirm after the length check; returning false keeps the dialog open.
    public DialogBuilder customValidator(ValidationUtil.TextViewValidator customValidator) {
        dialogFragment.customValidator = customValidator;
        return this;
    }

    public DialogBuilder isCancelable(boolean cancelable) {
        dialogFragment.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder isCancelledOnTouchOutside(boolean cancelledOnTouchOutside) {
        this.cancelledOnTouchOutside = cancelledOnTouchOutside;
        return this;
    }

    public void show(String dialogTag) {
        dialogFragment.show(fragmentManager, dialogTag);
        // Running the pending transaction now makes the fragment create its Dialog synchronously,
        // so getDialog below can return it.
        fragmentManager.executePendingTransactions();
        if (dialogFragment.getDialog() != null) {
            dialogFragment.getDialog().setCanceledOnTouchOutside(cancelledOnTouchOutside);
        }
    }

    public DialogBuilder title(String title) {
        dialogFragment.getArguments().putString(DialogFragment.TITLE, title);
        return this;
    }
}
