package com.drabevo.vsuite.flow.model.flow;

/**
 * One choice of a SELECT_LIST field: the prompt shown and the value bound when it is picked.
 */
public class Option {
	/**
	 * Optional: when this is empty, FlowUtil.name(option) derives a name from the prompt in lower
	 * camel case.
	 */
	private String name;
	private String prompt;
	private Object value;

	public Option() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrompt() {
		return this.prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public Object getValue() {
		return this.value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
