package com.drabevo.vsuite.flow.model.flow;

/**
 * Describes the output properties/fields to populate values into.
 */
public class Binding {
	/**
	 * Some bindings may be configured to use a template to translate the output into the intended property type depending on its configuration.
	 */
	private String displayTemplate;
	private String path;
	private Object value;

	/**
	 * A nested binding whose resolved value a view model property setter writes to the path; a
	 * Binding held in value takes precedence over it.
	 */
	private Binding valueBinding;

	public Binding() {
	}

	public Binding(String path) {
		this.path = path;
	}

	/**
	 * Pairs an output path with a fixed value, as the success bindings elsewhere use a path with
	 * an expected value.
	 */
	public Binding(String path, Object value) {
		this.path = path;
		this.value = value;
	}

	public String getDisplayTemplate() {
		return this.displayTemplate;
	}

	public void setDisplayTemplate(String displayTemplate) {
		this.displayTemplate = displayTemplate;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Binding getValueBinding() {
		return this.valueBinding;
	}

	public void setValueBinding(Binding valueBinding) {
		this.valueBinding = valueBinding;
	}
}
