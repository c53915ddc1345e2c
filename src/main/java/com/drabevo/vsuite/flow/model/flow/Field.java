package com.drabevo.vsuite.flow.model.flow;

import java.util.LinkedList;
import java.util.List;

/**
 * A single input or display control on a form. The type decides how it is rendered: TEXT, AMOUNT,
 * DATE, PIN, PHOTO, SIGNATURE, BOOLEAN, SELECT_LIST, QR_CODE, GROUP or GRID.
 */
public class Field {
	/**
	 * Fields are shown unless turned off.
	 */
	private boolean active = true;
	/**
	 * An android.text.InputType value; see AndroidInputType.
	 */
	private Integer androidInputType;
	/**
	 * Where the value is read from and written to. A value on the binding is not a default value;
	 * it only decides whether an optional field is validated.
	 */
	private Binding binding;
	/**
	 * The format of the date string written to the binding, e.g. "yyyy-MM-dd".
	 */
	private String bindingDateFormat;
	/**
	 * Fields are not captured on load unless a flow turns this on.
	 */
	private boolean captureOnLoad;
	/**
	 * The format of the date shown to the user, e.g. "dd/MM/yyyy".
	 */
	private String dateFormat;
	private String documentType;
	/**
	 * Child fields of a GROUP or GRID field.
	 */
	private List<Field> fields;
	private GridConfig gridConfig;
	private boolean hideIfEmpty;
	private String id;
	private boolean iterateBindingChildren;
	private Integer lines;
	private Integer maxLines;
	private String name;
	/**
	 * Starts empty, never null, so options can be appended without a check.
	 */
	private List<Option> options = new LinkedList<>();
	private Binding optionsBinding;
	private String placeHolder;
	private String prompt;
	private boolean readOnly;
	/**
	 * Fields are mandatory unless a flow marks them optional.
	 */
	private boolean required = true;
	/**
	 * Entry fields are shown again on a later confirm form unless turned off.
	 */
	private boolean requiresConfirm = true;
	/**
	 * A field with no type renders as TEXT.
	 */
	private String type = "TEXT";
	/**
	 * Starts empty, never null, so validations can be added without a check.
	 */
	private List<FieldValidation> validations = new LinkedList<>();
	/**
	 * Jackson reads an untyped value as a String, Number, Boolean, List or Map.
	 */
	private Object value;

	public Field() {
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Integer getAndroidInputType() {
		return this.androidInputType;
	}

	/**
	 * An Integer, so null means no input type is set. AndroidInputType's int constants box into
	 * it.
	 */
	public void setAndroidInputType(Integer androidInputType) {
		this.androidInputType = androidInputType;
	}

	public Binding getBinding() {
		return this.binding;
	}

	public void setBinding(Binding binding) {
		this.binding = binding;
	}

	public String getBindingDateFormat() {
		return this.bindingDateFormat;
	}

	public void setBindingDateFormat(String bindingDateFormat) {
		this.bindingDateFormat = bindingDateFormat;
	}

	public boolean isCaptureOnLoad() {
		return this.captureOnLoad;
	}

	public void setCaptureOnLoad(boolean captureOnLoad) {
		this.captureOnLoad = captureOnLoad;
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDocumentType() {
		return this.documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	/**
	 * Null unless set, unlike options and validations, so check for null before iterating.
	 */
	public List<Field> getFields() {
		return this.fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public GridConfig getGridConfig() {
		return this.gridConfig;
	}

	public void setGridConfig(GridConfig gridConfig) {
		this.gridConfig = gridConfig;
	}

	/**
	 * Jackson maps both getX and isX to the property "hideIfEmpty", so the JSON name does not
	 * depend on the prefix.
	 */
	public boolean getHideIfEmpty() {
		return this.hideIfEmpty;
	}

	public void setHideIfEmpty(boolean hideIfEmpty) {
		this.hideIfEmpty = hideIfEmpty;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isIterateBindingChildren() {
		return this.iterateBindingChildren;
	}

	public void setIterateBindingChildren(boolean iterateBindingChildren) {
		this.iterateBindingChildren = iterateBindingChildren;
	}

	public Integer getLines() {
		return this.lines;
	}

	public void setLines(Integer lines) {
		this.lines = lines;
	}

	public Integer getMaxLines() {
		return this.maxLines;
	}

	public void setMaxLines(Integer maxLines) {
		this.maxLines = maxLines;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Option> getOptions() {
		return this.options;
	}

	/**
	 * Stored as given, not copied. A JSON "options": null sets null here, while an absent key
	 * keeps the empty list.
	 */
	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public Binding getOptionsBinding() {
		return this.optionsBinding;
	}

	public void setOptionsBinding(Binding optionsBinding) {
		this.optionsBinding = optionsBinding;
	}

	public String getPlaceHolder() {
		return this.placeHolder;
	}

	public void setPlaceHolder(String placeHolder) {
		this.placeHolder = placeHolder;
	}

	public String getPrompt() {
		return this.prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isRequired() {
		return this.required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isRequiresConfirm() {
		return this.requiresConfirm;
	}

	public void setRequiresConfirm(boolean requiresConfirm) {
		this.requiresConfirm = requiresConfirm;
	}

	public String getType() {
		return this.type;
	}

	/**
	 * Stored as plain text with no check against the known types.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public List<FieldValidation> getValidations() {
		return this.validations;
	}

	/**
	 * Stored as given. A JSON null replaces the empty list with null.
	 */
	public void setValidations(List<FieldValidation> validations) {
		this.validations = validations;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
