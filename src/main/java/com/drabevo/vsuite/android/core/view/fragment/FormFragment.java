/*
 * Renders the current FORM step of a FlowViewModel as an Android form and writes what the user
 * enters back into the view model by binding path. On each resume, bindForm rebuilds the titles,
 * the progress bar, the result image, one view per active field and the buttons. bindField picks
 * each field's view by the field's type, and edit listeners store values through
 * ReflectionUtil.setFieldValue as they change. Photo, signature and crop capture start other
 * activities, record a Document for the output URI, and finish in a handler assigned to
 * onActivityResultHandler. Next buttons call validateFields, which finds each field view by its
 * "field_" index tag and applies its FieldValidations through validateField before the flow moves
 * on.
 */
package com.drabevo.vsuite.android.core.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.torvotia.currencyedittext.CurrencyEditText;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.model.dao.ApplicationSettingDao;
import com.drabevo.vsuite.android.core.model.dao.DocumentDao;
import com.drabevo.vsuite.android.core.model.entity.ApplicationSetting;
import com.drabevo.vsuite.android.core.model.entity.Document;
import com.drabevo.vsuite.android.core.util.BitmapUtil;
import com.drabevo.vsuite.android.core.util.CameraUtil;
import com.drabevo.vsuite.android.core.util.DateUtil;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.MsisdnUtil;
import com.drabevo.vsuite.android.core.util.ReflectionUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;
import com.drabevo.vsuite.android.core.util.StringUtil;
import com.drabevo.vsuite.android.core.view.activity.SignatureActivity;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DateDialogBuilder;
import com.drabevo.vsuite.android.core.viewmodel.flow.FlowViewModel;
import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.Binding;
import com.drabevo.vsuite.flow.model.flow.Button;
import com.drabevo.vsuite.flow.model.flow.Field;
import com.drabevo.vsuite.flow.model.flow.FieldValidation;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.flow.Form;
import com.drabevo.vsuite.flow.model.flow.Option;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.model.validator.FieldValidator;
import com.drabevo.vsuite.flow.model.validator.IsEmptyValidator;
import com.drabevo.vsuite.flow.model.validator.RegexValidator;
import com.drabevo.vsuite.flow.util.Util;
import com.google.common.base.Predicate;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FormFragment extends CoreFragment {
    private static final String TAG = "FormFragment";
    /**
     * The tag on each bound field view is this prefix plus the field's index in the list
     * bindFields walks, e.g. "field_3". validateFields finds the views again by building the same
     * string.
     */
    private static final String VIEWTAG_PREFIX = "field_";
    /**
     * Both DAOs are resolved once, when the fragment object is created. This one supplies the
     * MERCHANT_PAYEE option for one select list.
     */
    private ApplicationSettingDao applicationSettingDao = IocUtil.inject(ApplicationSettingDao.class);
    /**
     * Keeps a Document record per capture output URI, keyed by the URI string, so cancelled or
     * replaced captures can be removed by that key.
     */
    private DocumentDao documentDao = IocUtil.inject(DocumentDao.class);
    /**
     * Request codes passed to startActivityForResult and matched again in the result handlers.
     * Crop results arrive under CropImage's own request code instead.
     */
    private static final int CAPTURE_IMAGE_CODE = 1;
    private static final int CAPTURE_SIGNATURE_CODE = 2;
    /**
     * Intent extra key under which the field prompt travels to SignatureActivity as its header.
     */
    public static final String HEADER_TITLE = "HEADER_TITLE";

    /**
     * Digits typed on the PIN pad so far, shared by every PIN field on the form. bindPinField
     * resets it to empty, or to the bound value when that is exactly four characters long.
     */
    private String pinText = "";
    /**
     * Built lazily by bindPhotoField for the first photo that has a value, reused for every later
     * photo on this screen, and shut down in onDestroy.
     */
    private Picasso photoLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fix for capturing touch outside EditText View this will loose focus of
     * current EditText View and if we want we are able to fire validation
     **/
    @Override
    public void onDispatchTouchEvent(MotionEvent ev) {
        FragmentActivity activity = getActivity();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                Rect outRect = new Rect();
                currentFocus.getGlobalVisibleRect(outRect);
                // Only a press outside the focused view's visible rectangle counts. Clearing focus
                // there fires the focus-change listeners of text and date fields, which run their
                // validation and, for dates, store the entered value.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    currentFocus.clearFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
        // The base class receives every event, whether or not focus was cleared here.
        super.onDispatchTouchEvent(ev);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return createFormView(inflater, container);
    }

    private boolean checkCameraPermissions() {
        return checkPermission(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Picks the root layout. RESULT forms get the success or the fail layout according to
     * viewModel.isResponseSuccessful(), and every other form gets the plain form layout. getForm
     * throws UnsupportedOperationException when the current step has no form, so the fragment may
     * only be shown while a FORM step is current.
     */
    private View createFormView(LayoutInflater inflater, ViewGroup container) {
        Form form = getForm();
        FlowViewModel viewModel = getViewModel();
        if (form.is("RESULT")) {
            if (viewModel.isResponseSuccessful()) {
                return inflater.inflate(R.layout.fragment_form_success, container, false);
            } else {
                return inflater.inflate(R.layout.fragment_form_fail, container, false);
            }
        } else {
            return inflater.inflate(R.layout.fragment_form, container, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding runs on every resume rather than once in onCreateView. Returning from the
        // camera, signature or crop activity therefore redraws the fields with the values those
        // result handlers stored.
        bindForm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // photoLoader stays null when no photo with a value was ever bound.
        if (photoLoader != null) {
            photoLoader.shutdown();
        }
    }

    private void bindFields(final Form form, final FlowViewModel viewModel) {
        LinearLayout fieldContainer = getView().findViewById(R.id.field_container);
        // Clearing first lets bindFields run on every resume without stacking duplicate field
        // views.
        fieldContainer.removeAllViews();
        List<Field> fields = form.getFields();

        if (form.is("CONFIRM")) {
            fields.addAll(getConfirmFields(form, viewModel));
        }
        if (form.is("RESULT")) {
            // added to a copy, so the form's own list does not grow on each resume
            fields = new ArrayList<>(fields);
            fields.addAll(getErrorFields());
        }
        // The list can change size inside this loop: inflateFieldChildrenAt replaces the field at
        // i with its children. The loop then re-reads fields.get(i), and each inserted child is
        // reached by a later iteration with its iterate flag already false.
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (field.isActive()) {
                if (field.isIterateBindingChildren()) {
                    inflateFieldChildrenAt(i, fields);
                    // If the parent was removed and nothing was inserted, the element now at i is
                    // the following field, and it is bound here without its own active or iterate
                    // checks. If the parent was the last element, the loop ends.
                    if (i < fields.size()) {
                        field = fields.get(i);
                    } else {
                        break;
                    }
                }
                View fieldView = bindField(form, field, viewModel);
                if (fieldView != null) {
                    // The index is the position in this working list, which includes appended
                    // confirm or error fields and expanded children.
                    fieldView.setTag(VIEWTAG_PREFIX + i);
                    fieldContainer.addView(fieldView);
                }
            }
        }

        // The legend goes after all fields, and only on ENTRY forms.
        if (form.is("ENTRY")) {
            fieldContainer.addView(getLayoutInflater().inflate(R.layout.form_legend, null));
        }
    }

    /**
     * Returns quietly when the current step is not a FORM or has no form, whereas getForm throws
     * in the same two cases.
     */
    private void bindForm() {
        FlowViewModel viewModel = getViewModel();

        if (!viewModel.getCurrentStep().is("FORM")) {
            return;
        }

        Form form = viewModel.getCurrentStep().getForm();
        if (form == null) {
            return;
        }
        setFlowTitle(viewModel);
        bindFormTitle(form, viewModel);
        bindFormProgressBar(form, viewModel);

        if (form.is("RESULT")) {
            setResultImage(form, viewModel);
        }

        bindFields(form, viewModel);
        bindButtons(form, viewModel);
    }

    /**
     * Counts the active FORM steps other than RESULT forms, and how many of them come before the
     * current form in step order. It then sizes a complete bar and an in-progress bar as fractions
     * of the container width.
     */
    private void bindFormProgressBar(final Form form, final FlowViewModel viewModel) {
        int numberFormsCompleted = 0;
        int numberForms = 0;
        boolean progressBarCompleted = true;
        for (Step step : viewModel.getSteps()) {
            // step NOT active so skip
            if (!step.isActive()) {
                continue;
            }
            // only provide progress for forms (ignoring other step types)
            if (!step.is("FORM")) {
                continue;
            }
            // final form is not included in progress
            if (step.getForm().is("RESULT")) {
                continue;
            }

            numberForms++;

            // Identity comparison: the step holding this very Form object ends the completed
            // count, so the current form and every later one add only to numberForms.
            if (step.getForm() == form) {
                progressBarCompleted = false;
            }

            if (progressBarCompleted) {
                numberFormsCompleted++;
            }
        }

        final View progressBarContainerView = getView().findViewById(R.id.layout_form_progress_bar_container);
        final View progressBarCompleteView = getView().findViewById(R.id.layout_form_progress_bar_complete);
        final View progressBarInProgressView = getView().findViewById(R.id.layout_form_progress_bar_in_progress);

        // One countable form, or none, hides the bar entirely.
        if (numberForms <= 1 && progressBarContainerView != null) {
            progressBarContainerView.setVisibility(View.GONE);
        } else {
            progressBarContainerView.setVisibility(View.VISIBLE);
        }

        final int finalNumberFormsCompleted = numberFormsCompleted;
        final int finalNumberForms = numberForms;

        // we need to do this with a posted runnable as the sizing of the view has not been completed when we've
        // started the activity.
        getView().post(new Runnable() {
            @Override
            public void run() {

                if (progressBarContainerView == null || progressBarCompleteView == null || progressBarInProgressView == null) {
                    return;
                }

                int containerWidth = progressBarContainerView.getWidth();
                // Multiplying before dividing keeps integer precision. With forms A, B and C
                // before the RESULT form and B current, completed is 1 and the total is 3. A
                // 900-pixel container then gives 1*900/3 = 300 pixels complete and 900/3 = 300 in
                // progress, one form's share. Computing 1/3 first would give 0.
                int completeProgressWidth = finalNumberFormsCompleted * containerWidth / finalNumberForms;
                int inProgressWidth = containerWidth / finalNumberForms;

                setWidth(progressBarContainerView, containerWidth);
                setWidth(progressBarCompleteView, completeProgressWidth);
                setWidth(progressBarInProgressView, inProgressWidth);
            }
        });
    }

    private void bindFormTitle(final Form form, final FlowViewModel viewModel) {
        // A form without a literal title takes it from its title binding, cast to String and saved
        // back with form.setTitle, so later binds find it already set.
        if (TextUtils.isEmpty(form.getTitle()) && (form.getTitleBinding() != null)) {
            form.setTitle((String) viewModel.getBindingValue(form.getTitleBinding()));
        }
        final TextView prompt = getView().findViewById(R.id.textview_form_title);
        if (!TextUtils.isEmpty(form.getTitle()) && prompt != null) {
            prompt.setText(form.getTitle());
        }

        final View layoutFormTitle = getView().findViewById(R.id.layout_form_title);
        if (layoutFormTitle != null) {
            // Visibility follows the text the TextView actually holds, which is left untouched
            // when the form's title is empty.
            if (TextUtils.isEmpty(prompt.getText().toString())) {
                layoutFormTitle.setVisibility(View.GONE);
            } else {
                layoutFormTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setFlowTitle(final FlowViewModel viewModel) {
        final TextView prompt = getView().findViewById(R.id.textview_flow_title);
        // The flow title is only written when non-empty; otherwise the TextView keeps its current
        // text.
        if (!TextUtils.isEmpty(viewModel.getFlow().getTitle()) && prompt != null) {
            prompt.setText(viewModel.getFlow().getTitle());
        }

        ImageView flowIconView = getView().findViewById(R.id.imageview_flow_icon);
        if (flowIconView != null) {
            // Icon choice, in order: a drawable resource name, tinted with the theme colour; then
            // a remote icon URL loaded through the app's Util.loadImage; otherwise the view is
            // hidden. An empty URL leaves the view visible with whatever image it already has.
            if (viewModel.getFlow().getIcon() != null) {
                flowIconView.setColorFilter(ContextCompat.getColor(getContext(), R.color.theme_icon_tint_primary));
                flowIconView.setImageResource(ResourceUtil.getDrawableId(viewModel.getFlow().getIcon()));
            } else if (viewModel.getFlow().getIconUrl() != null) {
                if (!TextUtils.isEmpty(viewModel.getFlow().getIconUrl())) {
                    com.drabevo.vsuite.android.core.util.Util.loadImage(getContext(), viewModel.getFlow().getIconUrl(), flowIconView);
                }
            } else {
                flowIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the form's success or fail icon resource according to the response outcome. The image
     * view is hidden when the matching icon is null.
     */
    private void setResultImage(final Form form, final FlowViewModel viewModel) {
        ImageView resultImageView = getView().findViewById(R.id.imageview_form_result);
        if (resultImageView != null) {
            if (viewModel.isResponseSuccessful()) {
                if (form.getSuccessIcon() != null) {
                    resultImageView.setVisibility(View.VISIBLE);
                    resultImageView.setImageResource(form.getSuccessIcon());
                } else {
                    resultImageView.setVisibility(View.GONE);
                }
            } else {
                if (form.getFailIcon() != null) {
                    resultImageView.setVisibility(View.VISIBLE);
                    resultImageView.setImageResource(form.getFailIcon());
                } else {
                    resultImageView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * setWidth and setHeight each change one dimension of the view's existing layout params and
     * reapply them, which makes the parent lay the view out again.
     */
    private void setWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    private void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Gathers, in step order, fields from earlier active ENTRY forms whose values should be shown
     * again on this confirm form. The walk stops at the step holding the current form, so later
     * steps are never read. PIN forms, fields already bound on the current form, inactive fields
     * and fields without requiresConfirm are left out.
     */
    private List<Field> getConfirmFields(final Form form, final FlowViewModel viewModel) {
        List<Field> confirmFields = new LinkedList<>();

        for (Step step : viewModel.getSteps()) {

            // ignore step NOT active
            if (!step.isActive()) {
                continue;
            }

            //ignore step NOT a form
            if (!step.is("FORM")) {
                continue;
            }

            // ignore NULL forms
            if (step.getForm() == null) {
                continue;
            }

            // the current form is where we stop looking at confirm fields
            if (step.getForm() == form) {
                break;
            }

            // pin fields not considered
            if (step.getForm().is("PIN")) {
                continue;
            }

            // if this form is not an entry form it can be ignored
            if (!step.getForm().is("ENTRY")) {
                continue;
            }

            if (step.getForm().is("CONFIRM")) {
                // we are only looking for confirmation fields added after last confirm we found
                confirmFields.clear();
                continue;
            }

            for (Field field : step.getForm().getFields()) {
                // if the field is already bound on the current form lets ignore it
                if (com.drabevo.vsuite.android.core.util.Util.bindingExists(field, form.getFields())) {
                    continue;
                }

                // if this field is not active ignore it
                if (!field.isActive()) {
                    continue;
                }

                // if the field doesn't require confirm then ignore it
                if (!field.isRequiresConfirm()) {
                    continue;
                }

                // only show non-mandatory fields that have a value
                if (!field.isRequired()) {
                    // only show fields with values
                    Object value = ReflectionUtil.getFieldValue(viewModel, field.getBinding().getPath());
                    if (value == null) {
                        continue;
                    }
                }
                confirmFields.add(field);
            }
        }
        return confirmFields;
    }

    /**
     * The one extra field a RESULT form shows, bound to the response's displayMessage. It is built
     * fresh on every call and only ever added to bindFields' copy of the list.
     */
    private List<Field> getErrorFields() {
        List<Field> errorFields = new LinkedList<>();
        errorFields.add(FlowBuilder.field("Error Message").binding(FlowBuilder.responseBinding("displayMessage")).create());
        return errorFields;
    }

    /**
     * Expands, in place at fieldIndexOf, a field whose bound value is a Map into one field per
     * entry. A field without a binding is left where it is. Otherwise the field is removed first,
     * so a null, non-Map or empty value leaves the list one element shorter with nothing in its
     * place.
     */
    private void inflateFieldChildrenAt(int fieldIndexOf, List<Field> fields) {
        Field field = fields.get(fieldIndexOf);

        Binding binding = field.getBinding();
        if (binding == null) {
            return;
        }

        fields.remove(fieldIndexOf);
        FlowViewModel viewModel = getViewModel(FlowViewModel.class);
        Object value = viewModel.getBindingValue(binding);
        if (value == null || !(value instanceof Map<?, ?>)) {
            return;
        }

        Map<?, ?> map = (Map<?, ?>) value;
        if (map.size() == 0) {
            return;
        }

        // Example: a field with prompt "Customer", bound to "request.customer", whose value has
        // keys "name" and "phone". Two JSON clones are inserted at the original index and the one
        // after it, with bindings "request.customer.name" and "request.customer.phone". Their
        // prompts are "Customer > " followed by the key converted by
        // StringUtil.convertLowerCamelToTitle. The order follows the map's iteration order.
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Field item = JsonUtil.clone(field, Field.class);
            item.setPrompt(String.format("%s > %s", field.getPrompt(),
                    StringUtil.convertLowerCamelToTitle((String) entry.getKey())));
            item.setBinding(FlowBuilder.binding(String.format("%s.%s", field.getBinding().getPath(), entry.getKey())).create());
            // Clearing the flag on the copies stops bindFields from trying to expand them again.
            item.setIterateBindingChildren(false);
            // The post-increment keeps the children in map order, each one after the last.
            fields.add(fieldIndexOf++, item);
        }
    }

    /**
     * Inflates without a parent, so the layout root's layout attributes only take effect once the
     * view joins the container. The unchecked cast lets callers assign the result to any View
     * subtype; a mismatch fails with ClassCastException at the assignment.
     */
    private <T extends View> T inflate(int resourceId) {
        return (T) getLayoutInflater().inflate(resourceId, null);
    }

    private Form getForm() {
        FlowViewModel viewModel = getViewModel(FlowViewModel.class);

        if (!viewModel.getCurrentStep().is("FORM")) {
            throw new UnsupportedOperationException("Attempting to display a form when no form is present in view model.");
        }

        Form form = viewModel.getCurrentStep().getForm();

        if (form == null) {
            throw new UnsupportedOperationException("Attempting to display a form when no form is present in view model.");
        }

        return form;
    }

    protected FlowViewModel getViewModel() {
        return getViewModel(FlowViewModel.class);
    }

    /**
     * Amounts are held in the view model as decimal units, and CurrencyEditText shows them as a
     * long count of hundredths. On CONFIRM and RESULT forms the field is shown disabled.
     */
    private View bindAmountField(final Form form, final Field field, final FlowViewModel viewModel) {
        View view = getLayoutInflater().inflate(R.layout.formfield_editamount, null);
        bindFieldPrompt(form, field, view);

        final CurrencyEditText editText = view.findViewById(R.id.editText_formField);

        final Binding binding = field.getBinding();

        // The currency formatting locale comes from the language and country string resources, not
        // from the device locale.
        editText.setLocale(new Locale(
                getString(R.string.locale_language_code),
                getString(R.string.locale_country_code)));

        if (form.is("CONFIRM") || form.is("RESULT")) {
            editText.setEnabled(false);
        }

        if (binding != null) {
            Object objectValue = viewModel.getBindingValue(binding);
            if (objectValue != null) {
                // A String amount such as "12.34" becomes BigDecimal 12.34 and is shown as 1234
                // hundredths. longValue drops any digits beyond the second decimal place, so
                // 12.345 becomes 1234.5 and is shown as 1234.
                if (objectValue instanceof String) {
                    objectValue = new BigDecimal(objectValue.toString());
                }
                if (objectValue instanceof Number) {
                    // Any Number, including a BigDecimal just built from a String, is rebuilt from
                    // its decimal text before scaling.
                    objectValue = new BigDecimal(objectValue.toString());
                }

                try {
                    editText.setValue(((BigDecimal) objectValue).multiply(BigDecimal.valueOf(100)).longValue());
                } catch (ClassCastException ex) {
                    Log.e("UnknownAmountClass", ex.getMessage());
                    throw new RuntimeException("Invalid Amount");
                }
            } else if (form.is("RESULT")) {
                return null;
            }

            // The watcher is attached only after setValue, so showing the bound value does not
            // write it straight back to the view model.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (binding != null) {
                        // This is the reverse scaling: a raw value of 1234 is stored as 12.34.
                        // Dividing by 100 always terminates, so no rounding mode is needed.
                        BigDecimal rawValue = BigDecimal.valueOf(editText.getRawValue()).divide(BigDecimal.valueOf(100));
                        ReflectionUtil.setFieldValue(viewModel, binding.getPath(), rawValue);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }

        return view;
    }

    /**
     * Builds a single-line date text field with a calendar icon. The bound value is parsed with
     * the field's bindingDateFormat, or with DateUtil's default when that is empty. It is shown in
     * the field's display dateFormat, so the stored format and the displayed format can differ.
     */
    private View bindDateField(final Form form, final Field field, final FlowViewModel viewModel) {
        View view = getLayoutInflater().inflate(R.layout.formfield_edittext_date, null);
        bindFieldPrompt(form, field, view);

        final EditText editTextView = view.findViewById(R.id.editText_formField);
        final ImageView dateIconImageView = view.findViewById(R.id.imageview_formfield_date);

        // A layout without the text or the icon is returned with only its prompt bound.
        if (editTextView == null || dateIconImageView == null) {
            return view;
        }

        editTextView.setMaxLines(1);
        editTextView.setLines(1);
        editTextView.setSingleLine(true);
        editTextView.setFocusable(true);

        if (form.is("CONFIRM") || form.is("RESULT") || field.isReadOnly()) {
            editTextView.setEnabled(false);
        }

        final Binding binding = field.getBinding();
        if (binding != null) {
            Object objectValue = viewModel.getBindingValue(binding);
            if (objectValue != null) {
                if (TextUtils.isEmpty(field.getBindingDateFormat())) {
                    setDateEditView(field, editTextView, DateUtil.parse(objectValue));
                } else {
                    setDateEditView(field, editTextView, DateUtil.parse(objectValue, field.getBindingDateFormat()));
                }
            }

            // The icon opens the picker only while the text is editable, that is on non-confirm,
            // non-result forms for fields that are not read-only.
            if (editTextView.isEnabled()) {
                dateIconImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDateFieldClick(viewModel, binding, field, editTextView);
                    }
                });
            }

            // Validate date string following regex
            // Validate date value base on format
            editTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // checkLogin runs on every focus change, whether focus is gained or lost.
                    getCoreActivity().checkLogin();
                    boolean isValid = true;
                    if (!hasFocus) {
                        IsEmptyValidator isEmptyValidator = new IsEmptyValidator(FlowBuilder.isNotEmpty().create());
                        if (StringUtils.isEmpty(editTextView.getText().toString())) {
                            if (field.isRequired()) {
                                editTextView.setError(isEmptyValidator.getValidatorErrorText());
                            }
                        } else {
                            if (field.getValidations() != null) {
                                for (FieldValidation validation : field.getValidations()) {
                                    // Validations are skipped for an optional field whose Binding
                                    // object holds no value. This tests
                                    // field.getBinding().getValue(), not the text in the box.
                                    if (!field.isRequired() && (field.getBinding().getValue() == null || field.getBinding().getValue().toString().isEmpty())) {
                                        continue;
                                    }
                                    // validateField is evaluated before the &&, so every
                                    // validation sets or clears its own error even after an
                                    // earlier one has failed.
                                    isValid = validateField(field, v, viewModel, validation) && isValid;
                                }
                            }
                        }
                    }

                    // Once the text is non-empty and no validation failed, the value is stored.
                    // The text is parsed with the display format and re-formatted in the binding
                    // format, or in DateUtil's default.
                    if (isValid && StringUtils.isNotEmpty(editTextView.getText().toString())) {
                        Date enteredDate = DateUtil.parse(editTextView.getText().toString(), field.getDateFormat());
                        if (!TextUtils.isEmpty(field.getBindingDateFormat())) {
                            ReflectionUtil.setFieldValue(viewModel, binding.getPath(), DateUtil.format(enteredDate, field.getBindingDateFormat()));
                        } else {
                            ReflectionUtil.setFieldValue(viewModel, binding.getPath(), DateUtil.format(enteredDate));
                        }
                    }
                }
            });
        }
        return view;
    }

    private void onDateFieldClick(final FlowViewModel viewModel, final Binding binding, final Field field, final EditText editText) {
        Date currentValue;
        Object dateBindingValue = viewModel.getBindingValue(binding);
        if (dateBindingValue != null) {
            // The dialog opens at the bound date, parsed as for display, or at the current time
            // when nothing is bound yet.
            currentValue = TextUtils.isEmpty(field.getBindingDateFormat()) ? DateUtil.parse(dateBindingValue) : DateUtil.parse(dateBindingValue, field.getBindingDateFormat());
        } else {
            currentValue = DateUtil.now();
        }

        DateDialogBuilder dialogBuilder = new DateDialogBuilder(getFragmentManager());
        dialogBuilder.date(currentValue);

        dialogBuilder.onDateSetListener(new DatePickerDialog.OnDateSetListener() {
            // DatePicker months run from 0, hence monthOfYear + 1: March arrives as 2 and is
            // stored as month 3.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!TextUtils.isEmpty(field.getBindingDateFormat())) {
                    ReflectionUtil.setFieldValue(viewModel, binding.getPath(), DateUtil.stringFrom(year, monthOfYear + 1, dayOfMonth, field.getBindingDateFormat()));
                } else {
                    ReflectionUtil.setFieldValue(viewModel, binding.getPath(), DateUtil.stringFrom(year, monthOfYear + 1, dayOfMonth));
                }

                // The picker path stores the value and fills the text itself, so it does not
                // depend on the focus listener.
                setDateEditView(field, editText, DateUtil.dateFrom(year, monthOfYear + 1, dayOfMonth));
            }
        }).show();
    }

    private void setDateEditView(Field field, EditText editText, Date date) {
        SimpleDateFormat dateFormat;
        if (TextUtils.isEmpty(field.getDateFormat())) {
            // Without a display format, DateUtil.DATE_FORMAT is used. A null date leaves the
            // current text untouched.
            dateFormat = DateUtil.DATE_FORMAT;
        } else {
            dateFormat = new SimpleDateFormat(field.getDateFormat());
        }
        if (date != null) {
            editText.setText(dateFormat.format(date));
        }
    }

    /**
     * Shows a captured signature image or, when nothing is bound, the instruction label. Only
     * ENTRY forms make the image tappable to start capture. With captureOnLoad and no image yet,
     * capture starts by itself from a posted runnable, after the current bind has finished.
     */
    private View bindSignatureField(final Form form, final Field field, final FlowViewModel viewModel) {
        final Binding binding = field.getBinding();

        View view = inflate(R.layout.formfield_imageview_signature);
        ImageView imageView = view.findViewById(R.id.imageView_formField_signature);

        bindFieldPrompt(form, field, view);

        if (imageView != null) {
            // The bound value must be a Uri or null; any other type fails this cast.
            final Uri imageUri = (Uri) viewModel.getBindingValue(binding);

            View label = view.findViewById(R.id.label_formField_signature_instructions);
            if (imageUri != null) {
                Picasso.get().load(imageUri).fit().centerInside().into(imageView);
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
            }

            if (form.is("ENTRY")) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCoreActivity().checkLogin();
                        startCaptureSignature(viewModel, binding, field);
                    }
                });

                if (imageUri == null && field.isCaptureOnLoad()) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            startCaptureSignature(viewModel, binding, field);
                        }
                    });
                }
            }
        }

        // size the signature to the screen's aspect ratio
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The listener removes itself on the first call, so the height is set
                        // once, after the first layout has given the image a width.
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
                        // The box takes the screen's proportions turned on their side. On a 1080
                        // by 1920 screen the ratio is about 1.78, so a 900-pixel-wide image gets a
                        // height of 506.
                        float ratio = ((float) displayMetrics.heightPixels / (float) displayMetrics.widthPixels);

                        setHeight(imageView, (int) (imageView.getWidth() / ratio));
                    }
                });

        getCoreActivity().hideWaitDialog();

        return view;
    }

    /**
     * The bound value's text is parsed with Boolean.valueOf, so only "true", in any letter case,
     * checks the box; null and any other text leave it unchecked. Without a binding, the field's
     * static value is shown and changes are not stored anywhere.
     */
    private View bindBooleanField(Form form, final Field field, final FlowViewModel viewModel) {
        View view = getLayoutInflater().inflate(R.layout.formfield_checkbox, null);
        final CheckBox checkBox = view.findViewById(R.id.checkBox_formField);
        if (checkBox != null) {
            checkBox.setText(field.getPrompt());
        }

        final Binding binding = field.getBinding();

        if (binding != null) {
            Object objectValue = viewModel.getBindingValue(binding);

            Boolean value = objectValue != null ? Boolean.valueOf(objectValue.toString()) : false;
            checkBox.setChecked(value);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Each toggle stores a Boolean, not text, at the binding path.
                    ReflectionUtil.setFieldValue(viewModel, binding.getPath(), isChecked);
                }
            });
        } else {
            if (field.getValue() == null) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(Boolean.valueOf(field.getValue().toString()));
            }
        }

        return view;
    }

    /**
     * Applies one FieldValidation to one field. It reads the value from the field's view according
     * to the field's type, then sets or clears the error on that view. It returns true when
     * FieldValidator.of gives no validator, when the expected child view is missing, and for types
     * it does not handle, such as QR_CODE.
     */
    private boolean validateField(final Field field, View fieldView, FlowViewModel viewModel, FieldValidation fieldValidation) {
        final Binding binding = field.getBinding();
        FieldValidator fieldValidator = FieldValidator.of(fieldValidation);
        if (fieldValidator == null) {
            return true;
        }

        Object valueToValidate;
        switch (field.getType()) {
            case "TEXT":
            case "DATE":
            case "AMOUNT":
                EditText editText = fieldView.findViewById(R.id.editText_formField);
                if (editText != null) {
                    valueToValidate = editText.getText();

                    if (valueToValidate != null) {
                        // Amount text is validated as the decimal value the view model stores: a
                        // raw value of 1234 becomes 12.34.
                        if (editText instanceof CurrencyEditText) {
                            valueToValidate = BigDecimal.valueOf(((CurrencyEditText) editText).getRawValue()).divide(BigDecimal.valueOf(100));
                        } else if (field.getType().equals("DATE")) {
                            try {
                                // A regex sees the text as typed. Any other validator gets the
                                // Date parsed with the display format, and a parse failure puts
                                // the exception's message on the field as its error.
                                if (fieldValidator instanceof RegexValidator) {
                                    valueToValidate =  editText.getText().toString();
                                } else {
                                    valueToValidate =  DateUtil.parse( editText.getText().toString(), field.getDateFormat());
                                }
                                if (fieldValidator.validate(valueToValidate)) {
                                    editText.setError(null);
                                    return true;
                                } else {
                                    editText.setError(fieldValidator.getErrorText());
                                    return false;
                                }
                            } catch (Exception ex) {
                                editText.setError(ex.getMessage());
                                return false;
                            }
                        } else {
                            valueToValidate =  editText.getText().toString();
                        }
                    } else {
                        valueToValidate = null;
                    }

                    if (fieldValidator.validate(valueToValidate)) {
                        editText.setError(null);
                        return true;
                    } else {
                        editText.setError(fieldValidator.getErrorText());
                        return false;
                    }
                }
                break;

            case "PIN":
                EditText pinEditText = fieldView.findViewById(R.id.editTextPinField);
                if (pinEditText != null) {
                    // PIN validation reads the view with id editTextPinField and validates its
                    // text, or null.
                    if (fieldValidator.validate(pinEditText.getText() == null ? null : pinEditText.getText().toString())) {
                        pinEditText.setError(null);
                        return true;
                    } else {
                        pinEditText.setError(fieldValidator.getErrorText());
                        return false;
                    }
                }
                break;

            case "SIGNATURE":
            case "PHOTO":
                // Signatures and photos have no text of their own. The bound URI's string, or
                // null, is validated, and the error is shown on the layout's validation proxy
                // EditText when one exists.
                EditText editTextSignature = fieldView.findViewById(R.id.editText_validation_proxy);
                if (binding != null) {
                    Uri signature = (Uri) viewModel.getBindingValue(field.getBinding());
                    if (signature != null) {
                        valueToValidate = signature.toString();
                    } else {
                        valueToValidate = null;
                    }

                    boolean signatureValid = fieldValidator.validate(valueToValidate);
                    if (editTextSignature != null) {
                        if (signatureValid) {
                            editTextSignature.setError(null);
                        } else {
                            editTextSignature.setError(fieldValidator.getErrorText());
                        }
                    }
                    return signatureValid;
                }
                break;

            case "BOOLEAN":
                CheckBox checkBox = fieldView.findViewById(R.id.checkBox_formField);
                // TODO: what about other checkbox validations? add method for validating whether checkbox "is" something rather than value?
                if ("IS_EMPTY".equals(fieldValidation.getType())) {
                    boolean checked = checkBox.isChecked();
                    if (!checked) {
                        checkBox.setError(fieldValidator.getErrorText());
                    } else {
                        checkBox.setError(null);
                    }
                    return checked;
                }

                break;

            case "SELECT_LIST":
                Spinner spinner = fieldView.findViewById(R.id.spinner_formField);

                if (spinner != null) {
                    // The selected prompt text is validated, not the option value that
                    // onItemSelected stores in the view model.
                    if (spinner.getSelectedItem() != null) {
                        valueToValidate = spinner.getSelectedItem().toString();
                    } else {
                        valueToValidate = null;
                    }
                    boolean isValid = fieldValidator.validate(valueToValidate);

                    if (spinner.getSelectedView() != null && spinner.getSelectedView() instanceof TextView) {
                        if (!isValid) {
                            ((TextView) spinner.getSelectedView()).setError(fieldValidator.getErrorText());
                        } else {
                            ((TextView) spinner.getSelectedView()).setError(null);
                        }
                    }
                    return isValid;
                }
                break;
        }

        return true;
    }

    private View bindField(final Form form, final Field field, final FlowViewModel viewModel) {
        View fieldView;

        // TEXT and any type not listed here get a plain text field.
        switch (field.getType()) {
            case "DATE":
                fieldView = bindDateField(form, field, viewModel);
                break;
            case "SIGNATURE":
                fieldView = bindSignatureField(form, field, viewModel);
                break;
            case "PHOTO":
                fieldView = bindPhotoField(form, field, viewModel);
                break;
            case "QR_CODE":
                fieldView = bindQrField(form, field, viewModel);
                break;
            case "PIN":
                fieldView = bindPinField(form, field, viewModel);
                break;
            case "BOOLEAN":
                fieldView = bindBooleanField(form, field, viewModel);
                break;
            case "SELECT_LIST":
                fieldView = bindSpinnerField(form, field, viewModel);
                break;
            case "AMOUNT":
                fieldView = bindAmountField(form, field, viewModel);
                break;
            case "TEXT":
            default:
                fieldView = bindTextField(form, field, viewModel);
        }

        // Binders return null to leave a field out, e.g. an unbound text, amount or PIN field on a
        // RESULT form.
        if (fieldView == null) {
            return null;
        }

        final ImageView confirmImageView = fieldView.findViewById(R.id.imageView_formField_confirmIcon);
        Binding binding = field.getBinding();
        Object boundValue = viewModel.getBindingValue(binding);
        // hideIfEmpty only hides bound fields whose value is null. The view still joins the
        // container and keeps its index tag.
        if (field.getHideIfEmpty() && binding != null && boundValue == null) {
            fieldView.setVisibility(View.GONE);
        }
        // The confirm icon shows only on CONFIRM forms, and there only for unbound fields or for
        // bound fields that have a value.
        if (confirmImageView != null) {
            if (!form.is("CONFIRM")) {
                // hide during entry/capture
                confirmImageView.setVisibility(View.GONE);
            } else if (binding != null && boundValue == null) {
                // hide if value does not exist (on a confirm form)
                confirmImageView.setVisibility(View.GONE);
            } else {
                confirmImageView.setVisibility(View.VISIBLE);
            }
        }
        // PIN fields stay in the view tree on confirm forms but are never shown there.
        if (form.is("CONFIRM") && field.getType().equals("PIN")) {
            fieldView.setVisibility(View.GONE);
        }

        return fieldView;
    }

    /**
     * Builds a twelve-key number pad. Each press edits pinText and redraws one marker view per
     * digit; Enter submits the PIN.
     */
    private View bindPinField(Form form, final Field field, final FlowViewModel viewModel) {
        View view;
        view = getLayoutInflater().inflate(R.layout.formfiled_edittext_pin, null);
        final LinearLayout pinDisplay = view.findViewById(R.id.enteredPin);
        final Binding binding = field.getBinding();
        final Object[] objectValue = new Object[]{null};
        pinText = "";
        if (binding != null) {
            objectValue[0] = ReflectionUtil.getFieldValue(viewModel, binding.getPath());
            if (objectValue[0] != null) {
                // A stored value is preloaded only when it is exactly four characters long;
                // otherwise entry starts from empty.
                if (objectValue[0].toString().length() == 4) {
                    pinText= objectValue[0].toString();
                }
            } else if (form.is("RESULT")) {
                return null;
            }

            final View[] numberPadKeys = new View[]{
                    view.findViewById(R.id.numpad0),
                    view.findViewById(R.id.numpad1),
                    view.findViewById(R.id.numpad2),
                    view.findViewById(R.id.numpad3),
                    view.findViewById(R.id.numpad4),
                    view.findViewById(R.id.numpad5),
                    view.findViewById(R.id.numpad6),
                    view.findViewById(R.id.numpad7),
                    view.findViewById(R.id.numpad8),
                    view.findViewById(R.id.numpad9),
                    view.findViewById(R.id.numpadEnter),
                    view.findViewById(R.id.numpadDel)
            };
            // Twelve is the length of numberPadKeys: ten digits, Enter and Delete.
            for (int i = 0; i < 12; i++) {
                numberPadKeys[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.numpad0) {
                            pinText= pinText+ 0;
                        } else if (v.getId() == R.id.numpad1) {
                            pinText= pinText+ 1;
                        } else if (v.getId() == R.id.numpad2) {
                            pinText= pinText+ 2;
                        } else if (v.getId() == R.id.numpad3) {
                            pinText= pinText+ 3;
                        } else if (v.getId() == R.id.numpad4) {
                            pinText= pinText+ 4;
                        } else if (v.getId() == R.id.numpad5) {
                            pinText= pinText+ 5;
                        } else if (v.getId() == R.id.numpad6) {
                            pinText= pinText+ 6;
                        } else if (v.getId() == R.id.numpad7) {
                            pinText= pinText+ 7;
                        } else if (v.getId() == R.id.numpad8) {
                            pinText= pinText+ 8;
                        } else if (v.getId() == R.id.numpad9) {
                            pinText= pinText+ 9;
                        } else if (v.getId() == R.id.numpadEnter) {
                            // Enter rejects fewer than four digits with a toast. Otherwise the PIN
                            // goes to bindEncryptedPinData at the binding path and the flow
                            // advances without a validateFields pass. The marker redraw below
                            // still runs afterwards.
                            if (pinText.length() < 4) {
                                Toast.makeText(getActivity(), "Invalid PIN number", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            viewModel.bindEncryptedPinData(pinText, binding.getPath());
                            viewModel.goToNextStep();
                        } else if (v.getId() == R.id.numpadDel) {
                            if (pinText.length() > 0) {
                                pinText= pinText.substring(0, pinText.length() - 1);
                            }
                        }
                        // Markers are rebuilt from scratch on every press, so their count always
                        // equals pinText's length.
                        pinDisplay.removeAllViews();
                        for (int i = 0; i < pinText.length(); i++) {
                            View additionalPin = getLayoutInflater().inflate(R.layout.layout_view_pin_full, null);
                            pinDisplay.addView(additionalPin);
                        }
                        // Once more than four digits have been entered, the digit keys are
                        // disabled. Delete and Enter stay enabled. Fewer digits enable them again.
                        if (pinText.length() > 4) {
                            // Example: after typing 1, 2, 3, 4, 5 the length is 5 and the digits
                            // lock; one Delete brings the length back to 4 and unlocks them.
                            disableDigitKeys(numberPadKeys);
                        } else {
                            for (View key : numberPadKeys) {
                                key.setEnabled(true);
                            }
                        }
                    }
                });
            }
        }
        return view;
    }

    private void disableDigitKeys(View[] keys) {
        for (View key : keys) {
            // Keys are told apart by resource id, so Delete and Enter stay usable whatever their
            // position in the array.
            if (key.getId() != R.id.numpadDel && key.getId() != R.id.numpadEnter) {
                key.setEnabled(false);
            }
        }
    }

    private void bindFieldPrompt(Form form, Field field, View fieldView) {
        // Layouts without this label, such as the checkbox, are skipped; the checkbox shows the
        // prompt as its own text.
        TextView labelTextView = fieldView.findViewById(R.id.label_form_field);
        if (labelTextView == null) {
            return;
        }

        // mark required fields on entry forms
        if (field.isRequired() && form.is("ENTRY")) {
            // Required fields on ENTRY forms get " *" after the prompt, e.g. "Name *". On other
            // form types the prompt is shown plain.
            labelTextView.setText(String.format("%s *", field.getPrompt()));
        } else {
            labelTextView.setText(field.getPrompt());
        }
    }

    /**
     * Draws the bound value as a QR bitmap, square at the image view's laid-out width. The work
     * waits for the first global layout, when that width is known, and the listener removes itself
     * so the code is drawn once per bind.
     */
    private View bindQrField(final Form form, final Field field, final FlowViewModel viewModel) {
        View fieldView = getLayoutInflater().inflate(R.layout.formfield_imageview_qr, null);

        bindFieldPrompt(form, field, fieldView);

        final ImageView imageView = fieldView.findViewById(R.id.imageview_formfield_qrcode);
        if (imageView == null) {
            return fieldView;
        }

        final Binding binding = field.getBinding();

        // onto square width
        fieldView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        fieldView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        Object bindingValue = viewModel.getBindingValue(binding);

                        imageView.setImageBitmap(BitmapUtil.generateQr(bindingValue, imageView.getWidth(), imageView.getWidth()));
                    }
                });

        return fieldView;
    }

    /**
     * Shows the bound photo, or an instruction label when there is none, and sets up capture and
     * crop. Capture is offered by tapping the image on any form that is neither CONFIRM nor
     * RESULT, and by a separate button only on ENTRY forms. Crop works on the currently bound
     * image.
     */
    private View bindPhotoField(final Form form, final Field field, final FlowViewModel viewModel) {
        final View fieldView = inflate(R.layout.formfield_imageview_photo);

        final Binding binding = field.getBinding();

        // As with signatures, the bound value must be a Uri or null.
        final Uri fieldValue = (Uri) viewModel.getBindingValue(binding);

        final ImageView displayImageView = fieldView.findViewById(R.id.imageView_formField_photo);
        android.widget.Button cropBtn = fieldView.findViewById(R.id.button_formfield_photo_crop);
        if (cropBtn != null) {
            // hide crop action if no image
            // only show crop button during ENTRY
            if (fieldValue != null && form.is("ENTRY")) {
                cropBtn.setVisibility(View.VISIBLE);
            } else {
                cropBtn.setVisibility(View.GONE);
            }
            final ImageView confirmImageView = fieldView.findViewById(R.id.imageView_formField_confirmIcon);
            if (form.is("ENTRY")) {
                confirmImageView.setVisibility(View.GONE);
            }
            cropBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    getCoreActivity().checkLogin();

                    if (fieldValue == null) {
                        // do nothing no value loaded
                        return;
                    }

                    // Cropping starts from the URI bound when this view was built, which the
                    // resume after any capture refreshes.
                    startCropPhoto(viewModel, binding, field, fieldValue);
                }
            });
        }
        // the height of the photo has to relate to a square
        // this will make the image square (based on screen pixels)
        // has to be done after the elements of the ui have been bound in the view
        if (displayImageView != null) {

            // if has a value then hide non-existent photo text
            final View labelView = fieldView.findViewById(R.id.label_formField_photo_instructions);

            if (fieldValue != null) {
                labelView.setVisibility(View.GONE);

                // one loader for the screen, built at the first photo and shut down at destroy
                if (photoLoader == null) {
                    Picasso.Builder builder = new Picasso.Builder(getActivity());
                    builder.listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    });
                    photoLoader = builder.build();
                }

                // fit() waits for the view's measured size, and centerCrop fills that square
                // without distortion.
                photoLoader.load(fieldValue).fit().centerCrop().into(displayImageView);

            } else {
                labelView.setVisibility(View.VISIBLE);
            }

            // onto square width
            fieldView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {


                            fieldView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            // Height is set equal to the laid-out width, making the photo area
                            // square once, after the first layout.
                            setHeight(displayImageView, displayImageView.getWidth());
                        }
                    });

            // if during entry then show capture option
            if (!form.is("CONFIRM") && !form.is("RESULT")) {
                displayImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCapturePhoto(viewModel, binding, field, fieldView);
                    }
                });

                if (fieldValue == null && field.isCaptureOnLoad()) {
                    // Posting defers the capture until after the current bind has returned.
                    fieldView.post(new Runnable() {
                        @Override
                        public void run() {
                            startCapturePhoto(viewModel, binding, field, fieldView);
                        }
                    });
                }
            }
        }


        // The prompt is bound after the image setup; bindFieldPrompt only needs the label view.
        bindFieldPrompt(form, field, fieldView);


        // capture photo button
        android.widget.Button button = fieldView.findViewById(R.id.button_formfield_photo_display);
        if (button != null) {
            // Only ENTRY forms show the capture button.
            if (form.is("ENTRY")) {
                button.setVisibility(View.VISIBLE);

                // only allow capture during ENTRY
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCoreActivity().checkLogin();
                        startCapturePhoto(viewModel, binding, field, fieldView);
                    }
                });
            } else {
                // else hide the ability to capture
                button.setVisibility(View.GONE);
            }
        }

        // The wait dialog is hidden once the photo view is built, as it is for signatures.
        getCoreActivity().hideWaitDialog();

        return fieldView;
    }

    /**
     * Tries up to three ways to remove a capture file. A file that does not exist counts as
     * deleted. Callers use the result to decide whether to drop the matching Document record.
     */
    private boolean deleteFile(Uri fileUri) {
        try {
            File file = new File(fileUri.getPath());
            if (!file.exists()) {
                // nothing to delete
                return true;
            }
            file.delete();
            if (file.exists()) {
                file.getCanonicalFile().delete();
                if (file.exists()) {
                    // Context.deleteFile removes a file with this name from the app's private
                    // files directory. It is tried only when both direct deletes left the file in
                    // place.
                    getContext().deleteFile(file.getName());
                }
            }
            // Also true when the file survives all three attempts; false only when
            // getCanonicalFile throws IOException.
            return true;
        } catch (IOException ex) {
            Log.e(TAG, "Exception deleting file", ex);
            return false;
        }
    }

    /**
     * Launches SignatureActivity with an output URI and the field prompt as header, and installs
     * the handler that finishes the capture. Nothing happens once the fragment is detached from
     * its activity.
     */
    private void startCaptureSignature(final FlowViewModel flowViewModel, final Binding binding, final Field field) {
        if (getActivity() == null) {
            return;
        }

        Runnable retry = new Runnable() {
            @Override
            public void run() {
                startCaptureSignature(flowViewModel, binding, field);
            }
        };
        Runnable handleFailed = new Runnable() {
            @Override
            public void run() {
                showWarnDialog("Permissions Denied", "We are unable to proceed, permissions denied!");
            }
        };
        // While the storage permission is missing, the request stops here. The retry runnable
        // given to checkPermission re-enters this method, and handleFailed shows a warning dialog.
        if (!checkPermission(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, retry, handleFailed)) {
            return;
        }

        Intent signatureIntent = new Intent(getActivity(), SignatureActivity.class);

        // When no output URI can be created, nothing is launched, no Document is stored and no
        // handler is set.
        final Uri uri = CameraUtil.getOutputMediaFileUri(CameraUtil.MEDIA_TYPE_IMAGE);
        if (field != null) {
            signatureIntent.putExtra(HEADER_TITLE, field.getPrompt());
        }

        if (uri != null) {
            // The Document is recorded as INVALID before launch, keyed by the URI string, so a
            // cancelled capture can remove it by the same key.
            storeDocument(field, uri);

            signatureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            startActivityForResult(signatureIntent, CAPTURE_SIGNATURE_CODE);

            // The handler is assigned after launch and replaces any earlier one. It reacts only to
            // CAPTURE_SIGNATURE_CODE, after checking the login and hiding the wait dialog.
            onActivityResultHandler = new ActivityResultHandler() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    getCoreActivity().checkLogin();
                    getCoreActivity().hideWaitDialog();

                    switch (requestCode) {
                        case CAPTURE_SIGNATURE_CODE:
                            endCaptureSignature(resultCode, flowViewModel, binding, uri);
                            break;
                    }
                }
            };
        }
    }

    /**
     * On RESULT_OK the output URI becomes the bound value. Otherwise the output file is deleted,
     * and the Document record is removed only when deleteFile reports success.
     */
    private void endCaptureSignature(int resultCode, FlowViewModel viewModel, Binding binding, Uri imageUri) {
        // image has been captured
        if (resultCode == Activity.RESULT_OK) {
            ReflectionUtil.setFieldValue(viewModel, binding.getPath(), imageUri);
        } else {
            // user cancelled or error capturing signature
            // remove empty file created for image capture
            if (deleteFile(imageUri)) {
                // remove document from vsuite
                documentDao.delete(imageUri.toString());
            }
        }
    }

    /**
     * Same pattern as signature capture, using the system camera intent and needing both camera
     * and storage permissions. The field view is passed on so that endCapturePhoto can update its
     * label and image.
     */
    private void startCapturePhoto(final FlowViewModel viewModel, final Binding binding, final Field field, View fieldView) {
        Runnable retry = new Runnable() {
            @Override
            public void run() {
                startCapturePhoto(viewModel, binding, field, fieldView);
            }
        };
        Runnable handleFailed = new Runnable() {
            @Override
            public void run() {
                showWarnDialog("Permissions Denied", "We are unable to proceed, permissions denied!");
            }
        };
        if (!checkPermission(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, retry, handleFailed)) {
            return;
        }

        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        final Uri uri = CameraUtil.getOutputMediaFileUri(CameraUtil.MEDIA_TYPE_IMAGE);  // create a file to save the image
        if (uri != null) {
            storeDocument(field, uri);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            startActivityForResult(cameraIntent, CAPTURE_IMAGE_CODE);
            // Assigned after launch and replacing any earlier handler; only CAPTURE_IMAGE_CODE
            // results are handled.
            onActivityResultHandler = new ActivityResultHandler() {
                @Override
                public void onActivityResult(int requestCode, int responseCode, Intent data) {
                    switch (requestCode) {
                        case CAPTURE_IMAGE_CODE:
                            getCoreActivity().checkLogin();
                            endCapturePhoto(responseCode, viewModel, binding, uri, fieldView);
                            break;
                    }
                }

            };
        }
    }

    /**
     * Opens the cropper on the current image and installs a handler for its result. Without a
     * context nothing starts and the handler is left unchanged.
     */
    private void startCropPhoto(final FlowViewModel viewModel, final Binding binding, final Field field, final Uri imageUri) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // setRequestedSize asks the cropper for a 400 by 360 pixel output.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setActivityTitle("Crop Captured Image")
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setCropMenuCropButtonTitle("Crop")
                .setRequestedSize(400, 360)
                .setCropMenuCropButtonIcon(R.drawable.ic_crop_black)
                .start(context, this);


        onActivityResultHandler = new ActivityResultHandler() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                switch (requestCode) {
                    case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);
                        // A result that CropImage cannot extract is ignored, leaving the original
                        // image bound.
                        if (result != null) {
                            Uri resultUri = result.getUri();
                            endCropPhoto(resultCode, viewModel, field, binding, resultUri, imageUri);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Records a capture output as an INVALID Document whose id is the URI string, named after the
     * field prompt and typed from the field's documentType. replace overwrites any record already
     * stored under the same id.
     */
    private void storeDocument(Field field, Uri imageUri) {
        Document document = new Document();
        document.setId(imageUri.toString());
        // TODO: reclaim mimetype from uri
        // TODO: reclaim size after save
        // TODO: reclaim createdAt
        document.setDisplayName(field.getPrompt());
        document.setType(field.getDocumentType());
        document.setStatus("INVALID");
        documentDao.replace(document);
    }

    /**
     * On RESULT_OK the cropped file gets its own Document and takes over the binding, and the
     * original's record and file are removed. On any other result only the crop output is deleted,
     * so the original image stays bound.
     */
    private void endCropPhoto(int resultCode, FlowViewModel viewModel, Field field, Binding binding, Uri resultUri, Uri originalImage) {
        // image has been cropped
        if (resultCode == Activity.RESULT_OK) {
            storeDocument(field, resultUri);
            ReflectionUtil.setFieldValue(viewModel, binding.getPath(), resultUri);
            // the original image is no longer needed
            documentDao.delete(originalImage.toString());
            deleteFile(originalImage);
        } else {
            // user cancelled
            // remove empty file created for image capture
            deleteFile(resultUri);
        }
    }

    /**
     * On RESULT_OK the URI is bound and the photo label switches to a loading message. The
     * FileObserver's onEvent then, once the file exists, hides the label, loads the image and
     * stops watching. On any other result the output file is deleted, along with its Document when
     * that succeeds.
     */
    private void endCapturePhoto(int resultCode, FlowViewModel viewModel, Binding binding, final Uri imageUri, final View fieldView) {
        // image has been captured
        if (resultCode == Activity.RESULT_OK) {
            ReflectionUtil.setFieldValue(viewModel, binding.getPath(), imageUri);

            final TextView labelTextView = fieldView.findViewById(R.id.label_formField_photo_instructions);
            labelTextView.setText(R.string.bind_photo_loading_image);

            // and then view has been modified
            // following captureImage hence why we need the file observer
            final String uriPath = imageUri.getPath();
            if (uriPath == null) {
                return;
            }
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            new FileObserver(uriPath) {
                @Override
                public void onEvent(int event, String file) {

                    // Events that arrive before the file exists are ignored, so the load waits for
                    // the file to appear.
                    if (!new File(uriPath).exists()) {
                        // doesn't exist yet escape
                        return;
                    }

                    final ImageView imageView = fieldView.findViewById(R.id.imageView_formField_photo);

                    labelTextView.setVisibility(View.GONE);

                    // A separate Picasso instance is built here instead of reusing photoLoader;
                    // load failures are reported to Crashlytics.
                    Picasso.Builder builder = new Picasso.Builder(activity);
                    builder.listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    });

                    builder.build().load(imageUri).fit().centerCrop().into(imageView);

                    // stop watching for file changes.
                    // only intended to do this once as after that the crop function is responsible
                    // for any changes
                    stopWatching();
                }
            };
        } else {
            // user cancelled
            // remove empty file created for image capture
            if (deleteFile(imageUri)) {
                // remove document from vsuite
                documentDao.delete(imageUri.toString());
            }
        }
    }

    /**
     * ENTRY forms get a spinner; other forms get a disabled single-line text that shows the prompt
     * of the option matching the bound value.
     */
    private View bindSpinnerField(final Form form, final Field field, final FlowViewModel viewModel) {
        View view;
        if (form.is("ENTRY")) {
            view = inflate(R.layout.formfield_spinner);
        } else {
            view = inflate(R.layout.formfield_edittext_singleline);
        }

        List<Option> options;
        // For the merchant name binding, a stored MERCHANT_PAYEE setting replaces all options with
        // a single Option parsed from its JSON value.
        if (field.getBinding().getPath().equals("request.additionalData.merchantName") && applicationSettingDao.get("MERCHANT_PAYEE") != null) {
            ApplicationSetting merchantName = applicationSettingDao.get("MERCHANT_PAYEE");
            options = new ArrayList<>();
            options.add(JsonUtil.fromJson(merchantName.getValue(), Option.class));
        } else if (field.getOptionsBinding() != null) {
            // A null result from the options binding falls back to the field's static options.
            options = viewModel.getOptionsBindingValue(field.getOptionsBinding());
            if (options == null) {
                options = field.getOptions();
            }
        } else {
            options = field.getOptions();
        }

        final Binding binding = field.getBinding();
        // got the binding
        final Object bindingValue = binding != null ? viewModel.getBindingValue(binding) : null;

        bindFieldPrompt(form, field, view);

        Spinner spinner = view.findViewById(R.id.spinner_formField);

        if (spinner != null) {

            /// populate spinner
            List<String> stringList = new ArrayList<>();
            int index = 0;
            int selectedIndex = 0;
            // When several options share the bound value, the last one wins. With no match,
            // selectedIndex stays 0.
            for (Option option : options) {
                stringList.add(option.getPrompt());
                if (bindingValue != null && bindingValue.equals(option.getValue())) {
                    selectedIndex = index;
                }
                index++;
            }

            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.formfield_spinner_item_selected, stringList);
            stringArrayAdapter.setDropDownViewResource(R.layout.formfield_spinner_item_dropdown);

            spinner.setAdapter(stringArrayAdapter);

            // Index 0 is the spinner's default selection, so only later positions need an explicit
            // setSelection.
            if (selectedIndex > 0) {
                spinner.setSelection(selectedIndex);
            }

            final List<Option> finalOptions = options;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    getCoreActivity().checkLogin();
                    // get option with value selected
                    Option option = finalOptions.get(position);
                    // The option's value, not its displayed prompt, is stored at the binding path.
                    ReflectionUtil.setFieldValue(viewModel, binding.getPath(), option.getValue());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    getCoreActivity().checkLogin();
                    // Losing the selection clears the bound value to null.
                    ReflectionUtil.setFieldValue(viewModel, binding.getPath(), null);
                }
            });

        }

        EditText editTextView = view.findViewById(R.id.editText_formField);
        if (editTextView != null) {
            if (bindingValue != null) {
                for (Option option : options) {
                    // As with the spinner, the last option matching the bound value decides the
                    // text shown.
                    if (bindingValue.equals(option.getValue())) {
                        editTextView.setText(option.getPrompt());
                    }
                }
            }
            if (!form.is("ENTRY")) {
                editTextView.setEnabled(false);
            } else {
                editTextView.setEnabled(true);
            }

        }
        return view;
    }

    /**
     * Builds a single-line or multi-line text field depending on whether lines or maxLines are
     * set. It shows the bound value and stores every edit back to the binding path. Phone fields
     * are shown and stored in MsisdnUtil's normalized form.
     */
    private View bindTextField(final Form form, final Field field, final FlowViewModel viewModel) {
        View view;

        if (field.getLines() == null && field.getMaxLines() == null) {
            view = getLayoutInflater().inflate(R.layout.formfield_edittext_singleline, null);
        } else {
            view = getLayoutInflater().inflate(R.layout.formfield_edittext_multiline, null);
        }

        bindFieldPrompt(form, field, view);

        final EditText editText = view.findViewById(R.id.editText_formField);
        final Binding binding = field.getBinding();

        // A fixed line count wins over maxLines. With neither set, RESULT forms allow up to five
        // lines, e.g. for the error message field, and other forms use one line.
        if (field.getLines() != null) {
            editText.setEms(field.getLines());
            editText.setLines(field.getLines());
        } else if (field.getMaxLines() != null) {
            editText.setMaxLines(field.getMaxLines());
        } else {
            if (form.is("RESULT")) {
                editText.setMaxLines(5);
            } else {
                editText.setMaxLines(1);
                editText.setLines(1);
                editText.setSingleLine(true);
            }
        }

        if (!TextUtils.isEmpty(field.getPlaceHolder())) {
            editText.setHint(field.getPlaceHolder());
        }

        if (form.is("CONFIRM") || form.is("RESULT") || field.isReadOnly()) {
            editText.setEnabled(false);
        }

        if (field.getAndroidInputType() != null) {
            editText.setInputType(field.getAndroidInputType());
        }

        if (binding != null) {
            Object objectValue = viewModel.getBindingValue(binding);
            if (objectValue != null) {
                editText.setText(objectValue.toString());

                // For phone input the raw text set just above is replaced at once by its
                // normalized form.
                if (field.getAndroidInputType() != null && field.getAndroidInputType().equals(AndroidInputType.TYPE_CLASS_PHONE)) {
                    editText.setText(MsisdnUtil.normalizeMsisdn(objectValue.toString()));
                }
            } else if (form.is("RESULT")) {
                // On a RESULT form an unbound text field yields null, and bindFields adds no view
                // for it.
                return null;
            }

            // The listener receives the EditText itself as v. View.findViewById also matches the
            // view's own id, so validateField finds editText_formField here.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    getCoreActivity().checkLogin();
                    if (!hasFocus) {
                        IsEmptyValidator isEmptyValidator = new IsEmptyValidator(FlowBuilder.isNotEmpty().create());
                        if (Util.isEmpty(editText.getText().toString())) {
                            if (field.isRequired()) {
                                editText.setError(isEmptyValidator.getValidatorErrorText());
                            }
                        } else {
                            if (field.getValidations() != null) {
                                boolean isValid = true;
                                for (FieldValidation validation : field.getValidations()) {
                                    // As in the date field, optional fields are skipped while
                                    // their Binding object holds no value, whatever the text
                                    // shows.
                                    if (!field.isRequired() && (field.getBinding().getValue() == null || field.getBinding().getValue().toString().isEmpty())) {
                                        continue;
                                    }
                                    isValid = validateField(field, v, viewModel, validation) && isValid;
                                }
                            }
                        }
                    }
                }

            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (binding != null) {
                        if (field.getAndroidInputType() != null && field.getAndroidInputType().equals(AndroidInputType.TYPE_CLASS_PHONE)) {
                            // Phone text is stored only once it reaches the msisdn_min_length
                            // resource. Shorter text leaves the previously stored value in place.
                            if (editText.getText().toString().length() >= ResourceUtil.getInteger(R.integer.msisdn_min_length)) {
                                ReflectionUtil.setFieldValue(viewModel, binding.getPath(), MsisdnUtil.normalizeMsisdn(editText.getText().toString()));
                            }
                        } else {
                            // Every other edit stores the raw text, including an empty string when
                            // the box is cleared.
                            ReflectionUtil.setFieldValue(viewModel, binding.getPath(), editText.getText().toString());
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }
        return view;
    }

    /**
     * Base buttons come first. RESULT forms then add their success or their fail buttons,
     * according to the response outcome.
     */
    private void bindButtons(final Form form, final FlowViewModel viewModel) {
        LinearLayout buttonContainerView = getView().findViewById(R.id.button_container);
        buttonContainerView.removeAllViews();
        for (final Button button : form.getButtons()) {
            View buttonView = getButtonViewForButton(form, viewModel, button);
            buttonContainerView.addView(buttonView);
        }
        if (form.is("RESULT") && viewModel.isResponseSuccessful()) {
            for (final Button button : form.getSuccessButtons()) {
                View buttonView = getButtonViewForButton(form, viewModel, button);
                buttonContainerView.addView(buttonView);
            }
        }

        if (form.is("RESULT") && !viewModel.isResponseSuccessful()) {
            for (final Button button : form.getFailButtons()) {
                View buttonView = getButtonViewForButton(form, viewModel, button);
                buttonContainerView.addView(buttonView);
            }
        }
    }

    private View getButtonViewForButton(final Form form, final FlowViewModel viewModel, final Button button) {
        View view = inflate(R.layout.formfield_button);
        // A button without an id takes its prompt converted by StringUtil.convertToUnderscore. The
        // id is stored on the Button model and used as the view tag.
        if (TextUtils.isEmpty(button.getId())) {
            button.setId(StringUtil.convertToUnderscore(button.getPrompt()));
        }
        android.widget.Button buttonView = view.findViewById(R.id.button_formfield);
        buttonView.setTag(button.getId());
        buttonView.setText(button.getPrompt());
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches are tried in order and the first that applies acts. Because of the
                // &&, validateFields runs only for next buttons.
                if (button.isNext() && validateFields(form)) {
                    viewModel.goToNextStep();
                } else if (button.isBack()) {
                    viewModel.goToPreviousStep();
                } else if (button.isExit()) {
                    viewModel.endFlow();
                } else if (button.isAndroidBack()) {
                    getActivity().onBackPressed();
                } else if (!button.getClickSteps().isEmpty()) {
                    // Buttons with click steps branch the flow into those steps through the view
                    // model.
                    getViewModel().branchNewSteps(button.getClickSteps());
                }
            }
        });
        return view;
    }

    /**
     * Validates every active field of an ENTRY or PIN form and returns false if any validation
     * fails, having run all of them so that each failing view shows its error. Steps of type
     * CAPTURE_EXTERNAL are checked by the view model instead, and other form types always pass.
     */
    private boolean validateFields(Form form) {
        boolean allValid = true;

        FlowViewModel viewModel = getViewModel();


        // special case for validating capture from an external device
        if (viewModel.getCurrentStep().is("CAPTURE_EXTERNAL")) {
            boolean validated = getViewModel().validateCaptureExternal();
            if (!validated) {
                Toast.makeText(getActivity(), "Please capture from external device", Toast.LENGTH_LONG).show();
            }
            return validated;
        }

        if (!form.is("ENTRY") && !form.is("PIN")) {
            // only validate on entry/pin forms
            return true;
        }

        List<Field> fieldList = form.getFields();

        // Indexes here are positions in form.getFields(). They match the tags bindFields set as
        // long as no earlier field was expanded into children or skipped there.
        for (int i = 0; i < fieldList.size(); i++) {
            Field field = fieldList.get(i);

            // ignore not active fields
            if (!field.isActive()) {
                continue;
            }

            // figure out when to validate
            View fieldView = getView().findViewWithTag(VIEWTAG_PREFIX + i);

            List<FieldValidation> validations = field.getValidations();

            if (field.isRequired()) {
                // add IS_EMPTY validator if not already done
                if (validations == null) {
                    validations = new LinkedList<>();
                }
                if (!com.drabevo.vsuite.android.core.util.Util.contains(validations, new Predicate<FieldValidation>() {
                    @Override
                    public boolean apply(FieldValidation fieldValidation) {
                        return "IS_EMPTY".equals(fieldValidation.getType());
                    }
                })) {
                    // Required fields get an IS_EMPTY check with parameter "false" placed first in
                    // their validation list when none is present. A field with no list gets a new
                    // one for this pass only.
                    validations.add(0, new FieldValidation() {
                        {
                            setType("IS_EMPTY");
                            setParams(Arrays.asList(String.valueOf(false)));
                        }
                    });
                }
            } else {
                // if not mandatory field then only validate if there is a value bound
                if (field.getBinding().getValue() == null || StringUtils.isEmpty(field.getBinding().getValue().toString())) {
                    continue;
                }
            }
            if (validations == null) {
                continue;
            }
            for (FieldValidation fieldValidation : validations) {
                boolean valid = validateField(field, fieldView, viewModel, fieldValidation);
                // valid is computed before the &&, so every remaining validation still runs and
                // sets its error after an earlier failure.
                allValid = allValid && valid;
            }
        }
        return allValid;
    }

}
