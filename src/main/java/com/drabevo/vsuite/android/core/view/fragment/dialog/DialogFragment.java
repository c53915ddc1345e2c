/*
 * General-purpose dialog whose title, message, button texts, optional text entry and optional
 * progress bar come from its arguments Bundle. onCreateDialog inflates a data-bound layout,
 * parseArguments copies the arguments into a DialogViewModel scoped to this fragment, and
 * createListeners wires the layout's own cancel and confirm buttons. Confirm validates the entered
 * text, passes the view model's value to the confirm handler and dismisses; cancel runs the
 * dismiss handler and dismisses. The static hide removes a dialog by tag.
 */
package com.drabevo.vsuite.android.core.view.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.databinding.FragmentDialogBinding;
import com.drabevo.vsuite.android.core.util.ValidationUtil;
import com.drabevo.vsuite.android.core.viewmodel.dialog.DialogViewModel;

public class DialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Argument keys written by DialogBuilder and read back in parseArguments.
     */
    protected static final String HAS_TEXT_ENTRY = "HAS_TEXT_ENTRY";
    protected static final String HAS_PROGRESS_BAR = "HAS_PROGRESS_BAR";
    protected static final String CANCEL_TEXT = "CANCEL_TEXT";
    protected static final String CONFIRM_TEXT = "CONFIRM_TEXT";
    protected static final String TITLE = "TITLE";
    protected static final String MESSAGE = "MESSAGE";
    protected static final String INPUT_TYPE = "INPUT_TYPE";
    protected static final String MIN_INPUT_LENGTH = "MIN_INPUT_LENGTH";

    /**
     * Set by DialogBuilder or the setters below; each may be null and is then skipped.
     */
    protected OnConfirmHandler onConfirmHandler;
    protected Runnable onDismissHandler;
    protected ValidationUtil.TextViewValidator customValidator;

    /**
     * Does nothing for a null manager or when no fragment has the tag; a fragment of another class
     * under the tag makes the cast throw.
     */
    public static void hide(FragmentManager fragmentManager, String dialogTag) {
        if (fragmentManager == null)
            return;

        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(dialogTag);
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
            // Dismissal and removal allow state loss so hiding works even after the activity has
            // saved its state.
            fragmentManager.beginTransaction().remove(dialogFragment).commitAllowingStateLoss();
        }
    }

    private void createListeners(final View dialogView) {
        Button cancelButton = dialogView.findViewById(R.id.dialog_cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss handler runs only on this cancel path, not after confirm.
                if (onDismissHandler != null) {
                    onDismissHandler.run();
                }
                dismiss();
            }
        });

        Button confirmButton = dialogView.findViewById(R.id.dialog_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = dialogView.findViewById(R.id.dialog_edit_text);
                // Length is checked only for text-entry dialogs, and a failed check returns early
                // and leaves the dialog open; with the default minimum of 1, an empty field blocks
                // confirm.
                if (getViewModel().isTextEntry.get() && !ValidationUtil.minLength(editText, getViewModel().minInputLength.get())) {
                    return;
                }
                // The custom validator applies to every dialog type, including those without text
                // entry.
                if (customValidator != null && !customValidator.validate(editText)) {
                    return;
                }

                if (onConfirmHandler != null) {
                    // The confirmed text is taken from the view model's value field.
                    onConfirmHandler.OnConfirm(getViewModel().value.get());
                }
                dismiss();
            }
        });
    }

    public DialogViewModel getViewModel() {
        // The provider is scoped to this fragment, so every call returns the same instance and all
        // reads and writes here share state.
        return new ViewModelProvider(this).get(DialogViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_dialog, null, false);
        // Arguments are copied into the view model before binding so the layout starts with the
        // configured texts and visibility.
        parseArguments();
        binding.setViewModel(getViewModel());
        final View view = binding.getRoot();

        EditText valueEditText = view.findViewById(R.id.dialog_edit_text);
        valueEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the soft keyboard visible once the entry field gains focus.
                if (hasFocus) {
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        // Applied by hand from the view model, which parseArguments filled above.
        valueEditText.setInputType(getViewModel().inputType.get());
        createListeners(view);
        ((ProgressBar) view.findViewById(R.id.progress_bar)).getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.theme_text_color_primary), PorterDuff.Mode.MULTIPLY);
        // The AlertDialog only hosts the inflated view; its buttons are the layout's own, not
        // AlertDialog buttons.
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    /**
     * Order matters: the progress-bar block runs after the text-entry and confirm-text blocks, so
     * it hides both buttons even when they were asked for. For example, HAS_TEXT_ENTRY and
     * HAS_PROGRESS_BAR both true leave isTextEntry true but no button visible.
     */
    private void parseArguments() {
        if (getArguments().containsKey(TITLE)) {
            getViewModel().title.set(getArguments().get(TITLE).toString());
        } else {
            getViewModel().title.set(getString(R.string.dialog_default_title));
        }

        if (getArguments().containsKey(MESSAGE)) {
            getViewModel().message.set(getArguments().get(MESSAGE).toString());
        }

        // The confirm button is switched on only by confirm text or text entry; otherwise its
        // visibility keeps the view model's starting value, and the default text is set anyway.
        if (getArguments().containsKey(CONFIRM_TEXT)) {
            getViewModel().showConfirmButton.set(true);
            getViewModel().confirmText.set(getArguments().get(CONFIRM_TEXT).toString());
        } else {
            getViewModel().confirmText.set(getString(R.string.dialog_default_confirm_text));
        }

        if (getArguments().containsKey(CANCEL_TEXT)) {
            getViewModel().cancelText.set(getArguments().get(CANCEL_TEXT).toString());
        } else {
            getViewModel().cancelText.set(getString(R.string.dialog_default_cancel_text));
        }


        if (getArguments().containsKey(HAS_TEXT_ENTRY) && getArguments().getBoolean(HAS_TEXT_ENTRY)) {
            getViewModel().showConfirmButton.set(true);
            getViewModel().showCancelButton.set(true);
            getViewModel().isTextEntry.set(true);
        } else {
            getViewModel().isTextEntry.set(false);
        }

        if (getArguments().containsKey(HAS_PROGRESS_BAR) && getArguments().getBoolean(HAS_PROGRESS_BAR)) {
            getViewModel().showConfirmButton.set(false);
            getViewModel().showCancelButton.set(false);
            getViewModel().isProgressBar.set(true);
        } else {
            getViewModel().isProgressBar.set(false);
            getViewModel().showCancelButton.set(true);
        }

        if (getArguments().containsKey(INPUT_TYPE)) {
            getViewModel().inputType.set(getArguments().getInt(INPUT_TYPE));
        } else {
            // Default input is a numeric password field.
            getViewModel().inputType.set(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }

        if (getArguments().containsKey(MIN_INPUT_LENGTH)) {
            getViewModel().minInputLength.set(getArguments().getInt(MIN_INPUT_LENGTH));
        } else {
            // A default minimum of one character means an empty entry cannot be confirmed.
            getViewModel().minInputLength.set(1);
        }
    }

    public void setOnConfirmHandler(OnConfirmHandler onConfirmHandler) {
        this.onConfirmHandler = onConfirmHandler;
    }

    public void setOnDismissHandler(Runnable onDismissHandler) {
        this.onDismissHandler = onDismissHandler;
    }

    /**
     * Receives the confirmed value; called only after validation passes.
     */
    public interface OnConfirmHandler {
        void OnConfirm(String value);
    }
}
