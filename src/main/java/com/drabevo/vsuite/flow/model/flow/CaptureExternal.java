package com.drabevo.vsuite.flow.model.flow;

import java.util.LinkedList;
import java.util.List;

/**
 * Step configuration for capturing data from an external device such as "qPos"; the bindings say
 * where the captured values go.
 */
public class CaptureExternal {
	/**
	 * Starts empty and never null until replaced through the setter.
	 */
	private List<Binding> bindings = new LinkedList<>();
	private String device;

	public CaptureExternal() {
	}

	public List<Binding> getBindings() {
		return this.bindings;
	}

	public void setBindings(List<Binding> bindings) {
		// Stored as given, so later changes by the caller show here.
		this.bindings = bindings;
	}

	public String getDevice() {
		return this.device;
	}

	public void setDevice(String device) {
		this.device = device;
	}
}
