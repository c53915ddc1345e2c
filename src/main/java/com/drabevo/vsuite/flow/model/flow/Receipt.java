/*
 * Configuration shared by PRINT_RECEIPT and DOWNLOAD_RECEIPT steps, which Step.setReceipt and
 * Step.setDownloadReceipt store. It holds the steps for success and failure, simulated response
 * bindings, a template name and data, and the binding that decides success.
 */
package com.drabevo.vsuite.flow.model.flow;

import java.util.LinkedList;
import java.util.List;

public class Receipt {
	/**
	 * Empty LinkedLists by default, so callers can iterate without a null check unless a setter
	 * stores null.
	 */
	private List<Step> failSteps = new LinkedList<>();
    private List<Binding> simulateResponseBindings = new LinkedList<>();
    private List<Step> successSteps = new LinkedList<>();
    /**
     * Response path and expected value that mark a successful result; defaults to a response code of "000".
     */
    private Binding successBinding;
    private String templateName;
    private String templateData;

    /**
     * Builds a fresh default success binding per instance, with path "response.responseCode" and
     * value "000", so changing one receipt's binding never alters another's.
     */
    public Receipt() {
    	successBinding = new Binding();
		successBinding.setPath("response.responseCode");
		successBinding.setValue("000");
    }

	public List<Step> getFailSteps() {
		return this.failSteps;
	}

	public void setFailSteps(List<Step> failSteps) {
		this.failSteps = failSteps;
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

	/**
	 * Passing null drops the default, and nothing here restores it.
	 */
	public void setSuccessBinding(Binding successBinding) {
		this.successBinding = successBinding;
	}

	public List<Step> getSuccessSteps() {
		return this.successSteps;
	}

	public void setSuccessSteps(List<Step> successSteps) {
		this.successSteps = successSteps;
	}

	public String getTemplateName() {
		return this.templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateData() {
		return this.templateData;
	}

	public void setTemplateData(String templateData) {
		this.templateData = templateData;
	}
}
