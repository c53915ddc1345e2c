/*
 * A step in a transaction flow: a stepType string paired with a config object, plus nested onEnter
 * and onReturn step lists and active, simulateOnly and skipOnReturn flags. Each typed setter
 * stores its config and sets the matching type, and the capture-external, send-request and both
 * receipt setters also set skipOnReturn. Each typed getter goes through getConfig, which returns
 * the config as the requested type, converting a plain map left by deserialization on first use.
 * The typed getters are @JsonIgnore, so Jackson writes the config only through stepConfig.
 */
package com.drabevo.vsuite.flow.model.flow;

import com.drabevo.vsuite.flow.util.Util;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Encapsulates a step within the flow of the transaction, with a step type and a step-specific configuration object.
 */
public class Step {
	private String name;
	/**
	 * If true, only goes through this step if the simulation property in the configuration is specified.
	 */
	private boolean simulateOnly;
	private List<Step> onEnterSteps = new LinkedList<>();
	private List<Step> onReturnSteps = new LinkedList<>();
	private Object stepConfig;
	private boolean active = true;
	private String stepType;
	private boolean skipOnReturn;

	@JsonIgnore
	public CaptureExternal getCaptureExternal() {
		return getConfig(CaptureExternal.class);
	}

	public void setCaptureExternal(CaptureExternal stepConfig) {
		this.skipOnReturn = true;
		this.stepType = "CAPTURE_EXTERNAL";
		this.stepConfig = stepConfig;
	}

	@SuppressWarnings("unchecked")
	public <T> T getConfig(Class<T> configClass) {
		if (this.stepConfig == null) {
			return null;
		}

		if (configClass.isAssignableFrom(this.stepConfig.getClass())) {
			return (T) this.stepConfig;
		}

		// A config deserialized as a plain map is converted to the requested type and kept
		if (this.stepConfig instanceof LinkedHashMap) {
			this.stepConfig = Util.fromMap((LinkedHashMap<?, ?>) this.stepConfig, configClass);
			return (T) this.stepConfig;
		}

		return null;
	}

	@JsonIgnore
	public DocumentPropertySetter getDocumentPropertySetter() {
		return getConfig(DocumentPropertySetter.class);
	}

	public void setDocumentPropertySetter(DocumentPropertySetter stepConfig) {
		// Unlike the request, receipt and capture setters, this one leaves skipOnReturn as it was.
		this.stepType = "DOCUMENT_PROPERTY_SETTER";
		this.stepConfig = stepConfig;
	}

	@JsonIgnore
	public Form getForm() {
		return getConfig(Form.class);
	}

	public void setForm(Form stepConfig) {
		this.stepType = "FORM";
		this.stepConfig = stepConfig;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Step> getOnEnterSteps() {
		return this.onEnterSteps;
	}

	public void setOnEnterSteps(List<Step> onEnterSteps) {
		this.onEnterSteps = onEnterSteps;
	}

	public List<Step> getOnReturnSteps() {
		return this.onReturnSteps;
	}

	public void setOnReturnSteps(List<Step> onReturnSteps) {
		this.onReturnSteps = onReturnSteps;
	}

	@JsonIgnore
	public SendRequest getSendRequest() {
		return getConfig(SendRequest.class);
	}

	@JsonIgnore
	public Receipt getReceipt() {
		return getConfig(Receipt.class);
	}

	public void setSendRequest(SendRequest stepConfig) {
		this.skipOnReturn = true;
		this.stepType = "SEND_REQUEST";
		this.stepConfig = stepConfig;
	}

	public void setReceipt(Receipt stepConfig) {
		this.skipOnReturn = true;
		this.stepType = "PRINT_RECEIPT";
		this.stepConfig = stepConfig;
	}

	/**
	 * Shares Receipt with setReceipt and differs only in the type, and getReceipt returns the
	 * config for either.
	 */
	public void setDownloadReceipt(Receipt stepConfig) {
		this.skipOnReturn = true;
		this.stepType = "DOWNLOAD_RECEIPT";
		this.stepConfig = stepConfig;
	}

	public Object getStepConfig() {
		return this.stepConfig;
	}

	public void setStepConfig(Object stepConfig) {
		// Replaces the config without touching stepType or skipOnReturn.
		this.stepConfig = stepConfig;
	}

	public String getStepType() {
		return this.stepType;
	}

	@JsonIgnore
	public ViewModelPropertySetter getViewModelPropertySetter() {
		return getConfig(ViewModelPropertySetter.class);
	}

	public void setViewModelPropertySetter(ViewModelPropertySetter stepConfig) {
		this.stepType = "VIEWMODEL_PROPERTY_SETTER";
		this.stepConfig = stepConfig;
	}

	public boolean is(String stepType) {
		// A null argument throws NullPointerException, and a step with no type yet gives false.
		return stepType.equals(getStepType());
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isSimulateOnly() {
		return this.simulateOnly;
	}

	public void setSimulateOnly(boolean simulateOnly) {
		this.simulateOnly = simulateOnly;
	}

	public boolean isSkipOnReturn() {
		return this.skipOnReturn;
	}

	public void setSkipOnReturn(boolean skipOnReturn) {
		this.skipOnReturn = skipOnReturn;
	}
}
