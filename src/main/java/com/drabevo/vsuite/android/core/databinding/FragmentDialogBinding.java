/*
 * Abstract binding for the fragment_dialog layout: it keeps the six views a dialog needs as final
 * fields and holds the bindable DialogViewModel, leaving setViewModel and the update logic to its
 * subclass. All inflate and bind overloads end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_dialog; the ones without a component argument pass
 * DataBindingUtil's default component.
 */
package com.drabevo.vsuite.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.viewmodel.dialog.DialogViewModel;

/**
 * Binding for the fragment_dialog layout.
 */
public abstract class FragmentDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button dialogCancelButton;

  @NonNull
  public final Button dialogConfirmButton;

  @NonNull
  public final EditText dialogEditText;

  @NonNull
  public final TextView dialogMessageText;

  @NonNull
  public final TextView dialogTitleText;

  @NonNull
  public final ProgressBar progressBar;

  @Bindable
  protected DialogViewModel mViewModel;

  /**
   * Receives the views already located by the subclass; _localFieldCount is how many observables
   * the binding may watch at once.
   */
  protected FragmentDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button dialogCancelButton, Button dialogConfirmButton, EditText dialogEditText,
      TextView dialogMessageText, TextView dialogTitleText, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogCancelButton = dialogCancelButton;
    this.dialogConfirmButton = dialogConfirmButton;
    this.dialogEditText = dialogEditText;
    this.dialogMessageText = dialogMessageText;
    this.dialogTitleText = dialogTitleText;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable DialogViewModel viewModel);

  @Nullable
  public DialogViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned binding's root
   * is not yet added to it.
   */
  @NonNull
  public static FragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogBinding>inflateInternal(inflater, R.layout.fragment_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no parent layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogBinding>inflateInternal(inflater, R.layout.fragment_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_dialog, for callers that inflate the layout
   * themselves.
   */
  public static FragmentDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDialogBinding)bind(component, view, R.layout.fragment_dialog);
  }
}
