/*
 * Configuration of a SEND_REQUEST step, stored by Step.setSendRequest. It holds the API resource
 * to call (defaulting to "transaction"), a progress title and message, simulated response
 * bindings, steps to run on success or failure, and the binding that decides success. Field
 * initializers run for both constructors, so every instance starts with its own default success
 * binding and empty step lists.
 */
package com.drabevo.vsuite.flow.model.flow;

import java.util.LinkedList;
import java.util.List;

/**
 * Encapsulates the configuration for sending a request to a web API resource.
 */
public class SendRequest {
    private List<Step> failSteps = new LinkedList<>();
	private String progressMessage;
	private String progressTitle;
	private String resource = "transaction";
    private List<Binding> simulateResponseBindings = new LinkedList<>();
    private List<Step> successSteps = new LinkedList<>();
    /**
     * Response path and expected value that mark a successful result; defaults to a response code of "000".
     */
    private Binding successBinding = new Binding() {{
        setPath("response.responseCode");
        setValue("000");
    }};

    public SendRequest() {
    }

	public SendRequest(String resource) {
		// Field initializers have already run by this point, so only resource changes from its
		// default; a null argument leaves resource null.
		super();
		this.resource = resource;
	}

	public List<Step> getFailSteps() {
		return this.failSteps;
	}

	public void setFailSteps(List<Step> failSteps) {
		this.failSteps = failSteps;
	}

	public String getProgressMessage() {
		return this.progressMessage;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

	public String getProgressTitle() {
		return this.progressTitle;
	}

	public void setProgressTitle(String progressTitle) {
		this.progressTitle = progressTitle;
	}

	public String getResource() {
		return this.resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public List<Binding> getSimulateResponseBindings() {
		return this.simulateResponseBindings;
	}

	public void setSimulateResponseBindings(List<Binding> simulateResponseBindings) {
		this.simulateResponseBindings = simulateResponseBindings;
	}

	public Binding getSuccessBinding() {
		return this.successBinding;
	}

	public void setSuccessBinding(Binding successBinding) {
		this.successBinding = successBinding;
	}

	public List<Step> getSuccessSteps() {
		return this.successSteps;
	}

	public void setSuccessSteps(List<Step> successSteps) {
		this.successSteps = successSteps;
	}
}
