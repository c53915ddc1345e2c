package com.drabevo.vsuite.flow.model.flow;

import java.util.List;

/**
 * A validation rule on a field. The type is REGEX, IS_AT_LEAST, IS_EMPTY or BEAN_SHELL_EVAL, and
 * FieldValidator picks the validator that reads the params.
 */
public class FieldValidation {
	/**
	 * Shown instead of the validator's own error text when set.
	 */
	private String customErrorText;
	/**
	 * Each validator reads these by position. Null until set, unlike Field's lists.
	 */
	private List<String> params;
	/**
	 * Null until set. FieldValidator matches it against the four type names.
	 */
	private String type;

	public FieldValidation() {
	}

	public String getCustomErrorText() {
		return this.customErrorText;
	}

	public void setCustomErrorText(String customErrorText) {
		this.customErrorText = customErrorText;
	}

	public List<String> getParams() {
		return this.params;
	}

	public void setParams(List<String> params) {
		this.params = params;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
