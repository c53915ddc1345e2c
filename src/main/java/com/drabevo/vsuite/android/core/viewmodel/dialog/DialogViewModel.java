package com.drabevo.vsuite.android.core.viewmodel.dialog;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.drabevo.vsuite.android.core.viewmodel.CoreViewModel;

/**
 * Holds the state a dialog binds to; every field starts at its default until a caller sets it.
 */
public class DialogViewModel extends CoreViewModel {

    /**
     * A String text which will be shown on the cancel button
     */
    @NonNull
    public ObservableField<String> cancelText = new ObservableField<>();

    /**
     * A String text which will be shown on the confirm button
     */
    @NonNull
    public ObservableField<String> confirmText = new ObservableField<>();

    /**
     * A type of input
     */
    @NonNull
    public ObservableInt inputType = new ObservableInt();

    /**
     * Indicate the dialog has a text field or not
     */
    @NonNull
    public ObservableBoolean isTextEntry = new ObservableBoolean();

    /**
     * Indicate the dialog has a progress bar or not
     */
    @NonNull
    public ObservableBoolean isProgressBar = new ObservableBoolean();

    /**
     * A String message which will be shown on dialog body
     */
    @NonNull
    public ObservableField<String> message = new ObservableField<>();

    /**
     * A min length of input
     */
    @NonNull
    public ObservableInt minInputLength = new ObservableInt();

    /**
     * Indicate the confirm button will be visible or not
     */
    @NonNull
    public ObservableBoolean showConfirmButton = new ObservableBoolean();

    /**
     * Indicate the cancel button will be visible or not
     */
    @NonNull
    public ObservableBoolean showCancelButton = new ObservableBoolean();

    /**
     * A String title which will be shown on the dialog top
     */
    @NonNull
    public ObservableField<String> title = new ObservableField<>();

    /**
     * A String value which will be shown on the dialog input
     */
    @NonNull
    public ObservableField<String> value = new ObservableField<>();
}
