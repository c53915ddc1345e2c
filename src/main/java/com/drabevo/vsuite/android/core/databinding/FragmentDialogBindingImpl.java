/*
 * Keeps the fragment_dialog views in step with a DialogViewModel through one word of dirty bits.
 * Each of the view model's nine observable fields has a local field id 0 to 8 and a bit from 0x1
 * to 0x100; 0x200 marks a new view model and 0x400 a full refresh. Change callbacks and
 * setViewModel only set bits and request a rebind; executeBindings later takes and clears the
 * bits, re-reads just the fields whose masks match, re-registers listeners on them and writes the
 * matching views. Text typed into the edit field flows back into viewModel.value through an
 * inverse listener.
 */
package com.drabevo.vsuite.android.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.drabevo.vsuite.android.core.BR;
import com.drabevo.vsuite.android.core.viewmodel.dialog.DialogViewModel;

public class FragmentDialogBindingImpl extends FragmentDialogBinding  {

    /**
     * Both lookup tables are null: there are no included layouts, and no view is located by id, so
     * mapBindings finds every view through the binding tags in the layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener dialogEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change in the edit field once executeBindings has installed it as the
        // text watcher. It copies the current text into viewModel.value, reading mViewModel into a
        // local once; with no view model, or a null value field, the typed text is simply not
        // stored.
        @Override
        public void onChange() {
            // Inverse of viewModel.value.get()
            //         is viewModel.value.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(dialogEditText);
            // localize variables for thread safety
            // viewModel
            DialogViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.value
            ObservableField<String> viewModelValue = null;
            // viewModel.value != null
            boolean viewModelValueJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelValue = viewModel.value;

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {




                    // Setting value fires its change callback, so bit 0x2 is set and a later pass
                    // writes the same text back into the edit field.
                    viewModelValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x400,
     * which every update mask contains, so the first pass writes all views.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills an array of 7 views by binding index: 0 is the root LinearLayout and, per
     * the casts below, 1 to 6 are the title, message, edit field, progress bar, cancel and confirm
     * buttons.
     */
    public FragmentDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The 9 given to the superclass is how many observables can be registered, matching local
     * field ids 0 to 8 in onFieldChange and updateRegistration.
     */
    private FragmentDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            );
        // The binding tags are cleared once the views are mapped, since they only served to find
        // them.
        this.dialogCancelButton.setTag(null);
        this.dialogConfirmButton.setTag(null);
        this.dialogEditText.setTag(null);
        this.dialogMessageText.setTag(null);
        this.dialogTitleText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        // setRootTag links the root view back to this binding; invalidateAll then schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces, not ORs, the pending bits with 0x400; that single bit matches every mask in
     * executeBindings and is the only one that installs the text watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // requestRebind schedules executeBindings rather than running it, so several invalidations
        // before the next frame collapse into one pass.
        requestRebind();
    }

    /**
     * True while any bit from invalidateAll, setViewModel or a field change has not yet been
     * consumed by executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel; any other id returns false and changes nothing. A non-null
     * variable of another type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.drabevo.vsuite.android.core.viewmodel.dialog.DialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x200 is in every update mask, so the next pass re-reads all nine fields of the new view
     * model and moves the listener registrations onto them. Passing null leaves all texts empty
     * and hides the edit field, progress bar and both buttons.
     */
    public void setViewModel(@Nullable com.drabevo.vsuite.android.core.viewmodel.dialog.DialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of the binding itself that its viewModel property changed; the views are
        // updated by the rebind that follows.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when a registered observable changes; localFieldId is the id it was given in
     * updateRegistration. Returning true makes the library schedule a rebind; an unknown id
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Ids follow the order of updateRegistration calls in executeBindings, from 0 for
            // isTextEntry to 8 for showCancelButton.
            case 0 :
                return onChangeViewModelIsTextEntry((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsProgressBar((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelCancelText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelConfirmText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelShowConfirmButton((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeViewModelShowCancelButton((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * This and the eight handlers below set their field's bit only when the whole observable
     * changed (BR._all), which is what ObservableField and ObservableBoolean report on set; any
     * other fieldId is ignored.
     */
    private boolean onChangeViewModelIsTextEntry(androidx.databinding.ObservableBoolean ViewModelIsTextEntry, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValue(androidx.databinding.ObservableField<java.lang.String> ViewModelValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsProgressBar(androidx.databinding.ObservableBoolean ViewModelIsProgressBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCancelText(androidx.databinding.ObservableField<java.lang.String> ViewModelCancelText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmText(androidx.databinding.ObservableField<java.lang.String> ViewModelConfirmText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowConfirmButton(androidx.databinding.ObservableBoolean ViewModelShowConfirmButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowCancelButton(androidx.databinding.ObservableBoolean ViewModelShowCancelButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Worked case: viewModel.title is set, so onFieldChange(2) ORs in 0x4. Then 0x4 & 0x604 is
     * non-zero, so title is re-read, re-registered under id 2 and written to dialogTitleText,
     * while masks such as 0x602 miss and the edit field is left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock means a change arriving during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelIsTextEntry = null;
        int viewModelIsTextEntryViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelValue = null;
        int viewModelIsProgressBarViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelCancelText = null;
        java.lang.String viewModelMessageGet = null;
        int viewModelShowConfirmButtonViewVISIBLEViewGONE = 0;
        java.lang.String viewModelValueGet = null;
        int viewModelShowCancelButtonViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean viewModelIsProgressBar = null;
        androidx.databinding.ObservableBoolean viewModelShowConfirmButton = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMessage = null;
        boolean viewModelIsProgressBarGet = false;
        java.lang.String viewModelTitleGet = null;
        boolean viewModelIsTextEntryGet = false;
        java.lang.String viewModelConfirmText = null;
        androidx.databinding.ObservableBoolean viewModelShowCancelButton = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelConfirmText1 = null;
        // mViewModel is read once so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        com.drabevo.vsuite.android.core.viewmodel.dialog.DialogViewModel viewModel = mViewModel;
        java.lang.String viewModelCancelTextGet = null;
        boolean viewModelShowConfirmButtonGet = false;
        boolean viewModelShowCancelButtonGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;

        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each mask is a field's own bit plus 0x200 and 0x400, here 0x601 = 0x400 | 0x200 |
            // 0x1, so the field is re-read when it changed, when the view model was replaced, or
            // on a full refresh.
            if ((dirtyFlags & 0x601L) != 0) {
                // read viewModel.isTextEntry
                viewModelIsTextEntry = viewModel != null ? viewModel.isTextEntry : null;
                // updateRegistration moves the listener for id 0 from the previously watched
                // observable to this one; with no view model it is given null and the old listener
                // is simply dropped.
                updateRegistration(0, viewModelIsTextEntry);

                if (viewModelIsTextEntry != null) {
                    // read viewModel.isTextEntry.get()
                    viewModelIsTextEntryGet = viewModelIsTextEntry.get();
                }
                if((dirtyFlags & 0x601L) != 0) {
                    if(viewModelIsTextEntryGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // read viewModel.isTextEntry.get() ? View.VISIBLE : View.GONE
                viewModelIsTextEntryViewVISIBLEViewGONE = ((viewModelIsTextEntryGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x602L) != 0) {


                // read viewModel.value
                viewModelValue = viewModel != null ? viewModel.value : null;
                updateRegistration(1, viewModelValue);

                if (viewModelValue != null) {
                    // read viewModel.value.get()
                    viewModelValueGet = viewModelValue.get();
                }
            }

            if ((dirtyFlags & 0x604L) != 0) {


                // read viewModel.title
                viewModelTitle = viewModel != null ? viewModel.title : null;
                updateRegistration(2, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }

            if ((dirtyFlags & 0x608L) != 0) {


                // read viewModel.isProgressBar
                viewModelIsProgressBar = viewModel != null ? viewModel.isProgressBar : null;
                updateRegistration(3, viewModelIsProgressBar);

                if (viewModelIsProgressBar != null) {
                    // read viewModel.isProgressBar.get()
                    viewModelIsProgressBarGet = viewModelIsProgressBar.get();
                }
                if((dirtyFlags & 0x608L) != 0) {
                    if(viewModelIsProgressBarGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // read viewModel.isProgressBar.get() ? View.VISIBLE : View.GONE
                viewModelIsProgressBarViewVISIBLEViewGONE = ((viewModelIsProgressBarGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x610L) != 0) {


                // read viewModel.cancelText
                viewModelCancelText = viewModel != null ? viewModel.cancelText : null;
                updateRegistration(4, viewModelCancelText);

                if (viewModelCancelText != null) {
                    // read viewModel.cancelText.get()
                    viewModelCancelTextGet = viewModelCancelText.get();
                }
            }

            if ((dirtyFlags & 0x620L) != 0) {


                // read viewModel.confirmText
                viewModelConfirmText1 = viewModel != null ? viewModel.confirmText : null;
                updateRegistration(5, viewModelConfirmText1);

                if (viewModelConfirmText1 != null) {
                    // read viewModel.confirmText.get()
                    viewModelConfirmText = viewModelConfirmText1.get();
                }
            }

            if ((dirtyFlags & 0x640L) != 0) {


                // read viewModel.message
                viewModelMessage = viewModel != null ? viewModel.message : null;
                updateRegistration(6, viewModelMessage);

                if (viewModelMessage != null) {
                    // read viewModel.message.get()
                    viewModelMessageGet = viewModelMessage.get();
                }
            }

            if ((dirtyFlags & 0x680L) != 0) {


                // read viewModel.showConfirmButton
                viewModelShowConfirmButton = viewModel != null ? viewModel.showConfirmButton : null;
                updateRegistration(7, viewModelShowConfirmButton);

                if (viewModelShowConfirmButton != null) {
                    // read viewModel.showConfirmButton.get()
                    viewModelShowConfirmButtonGet = viewModelShowConfirmButton.get();
                }
                if((dirtyFlags & 0x680L) != 0) {
                    if(viewModelShowConfirmButtonGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // read viewModel.showConfirmButton.get() ? View.VISIBLE : View.GONE
                viewModelShowConfirmButtonViewVISIBLEViewGONE = ((viewModelShowConfirmButtonGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            if ((dirtyFlags & 0x700L) != 0) {


                // read viewModel.showCancelButton
                viewModelShowCancelButton = viewModel != null ? viewModel.showCancelButton : null;
                updateRegistration(8, viewModelShowCancelButton);

                if (viewModelShowCancelButton != null) {
                    // read viewModel.showCancelButton.get()
                    viewModelShowCancelButtonGet = viewModelShowCancelButton.get();
                }
                if((dirtyFlags & 0x700L) != 0) {
                    if(viewModelShowCancelButtonGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                // read viewModel.showCancelButton.get() ? View.VISIBLE : View.GONE
                viewModelShowCancelButtonViewVISIBLEViewGONE = ((viewModelShowCancelButtonGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Each view is written only when its own mask matched, using the values read above; a null
        // string leaves the view empty.
        if ((dirtyFlags & 0x610L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dialogCancelButton, viewModelCancelTextGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            this.dialogCancelButton.setVisibility(viewModelShowCancelButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dialogConfirmButton, viewModelConfirmText);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            this.dialogConfirmButton.setVisibility(viewModelShowConfirmButtonViewVISIBLEViewGONE);
        }
        // After typing, this write-back gets the text just typed; the adapter's setText skips text
        // equal to what is shown, so the cursor and selection are kept.
        if ((dirtyFlags & 0x602L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dialogEditText, viewModelValueGet);
        }
        // The edit field, progress bar and both buttons are VISIBLE only when their boolean is
        // true; false or a missing view model gives GONE, which also frees their space.
        if ((dirtyFlags & 0x601L) != 0) {
            this.dialogEditText.setVisibility(viewModelIsTextEntryViewVISIBLEViewGONE);
        }
        // The watcher carrying the inverse listener is installed only on a full refresh (0x400);
        // replacing the view model doesn't need a new one, since the listener reads mViewModel on
        // every call.
        if ((dirtyFlags & 0x400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dialogEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, dialogEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dialogMessageText, viewModelMessageGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dialogTitleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            this.progressBar.setVisibility(viewModelIsProgressBarViewVISIBLEViewGONE);
        }
    }
}
