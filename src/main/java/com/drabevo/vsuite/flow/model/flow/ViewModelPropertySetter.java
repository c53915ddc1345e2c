package com.drabevo.vsuite.flow.model.flow;

import java.util.LinkedList;
import java.util.List;

/**
 * Step configuration whose bindings are written into the view model when the step runs.
 */
public class ViewModelPropertySetter {
	/**
	 * Starts as an empty list, so bindings can be added straight after construction. setBindings
	 * replaces the list object itself.
	 */
	private List<Binding> bindings = new LinkedList<>();

	public ViewModelPropertySetter() {
	}

	public List<Binding> getBindings() {
		return this.bindings;
	}

	public void setBindings(List<Binding> bindings) {
		this.bindings = bindings;
	}
}
