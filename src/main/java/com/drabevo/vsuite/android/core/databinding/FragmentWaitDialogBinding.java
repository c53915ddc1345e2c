/*
 * Abstract binding for the fragment_wait_dialog layout: it exposes the cancel button, message and
 * title texts, progress bar and top bar as final fields and holds the bindable DialogViewModel,
 * while its subclass supplies setViewModel and the updates. Every inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_wait_dialog;
 * overloads without a component pass DataBindingUtil's default one.
 */
package com.drabevo.vsuite.android.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.viewmodel.dialog.DialogViewModel;

/**
 * Binding for the fragment_wait_dialog layout.
 */
public abstract class FragmentWaitDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button dialogCancelButton;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout topBar;

  @Bindable
  protected DialogViewModel mViewModel;

  /**
   * Takes views the subclass has already located; _localFieldCount is how many observables the
   * binding can watch.
   */
  protected FragmentWaitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button dialogCancelButton, TextView dialogMessage, TextView dialogTitle,
      ProgressBar progressBar, RelativeLayout topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogCancelButton = dialogCancelButton;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.progressBar = progressBar;
    this.topBar = topBar;
  }

  public abstract void setViewModel(@Nullable DialogViewModel viewModel);

  @Nullable
  public DialogViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it.
   */
  @NonNull
  public static FragmentWaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWaitDialogBinding>inflateInternal(inflater, R.layout.fragment_wait_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout parameters are applied.
   */
  @NonNull
  public static FragmentWaitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWaitDialogBinding>inflateInternal(inflater, R.layout.fragment_wait_dialog, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_wait_dialog, for callers that inflate it
   * themselves.
   */
  public static FragmentWaitDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaitDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWaitDialogBinding)bind(component, view, R.layout.fragment_wait_dialog);
  }
}
