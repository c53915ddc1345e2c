/*
 * Runs a configurable, step-by-step flow and holds the data its steps read and write. A
 * StepPointer tracks the position in the current list of steps. A stack of saved pointers lets the
 * flow branch into enter, return, success or fail sub-lists and resume the outer list when a
 * branch runs out. setFlow must be called before startFlow; after that, goToNextStep,
 * goToPreviousStep and onSendRequestComplete move the pointer and call runCurrentStep, which skips
 * or executes non-visual steps and hands the rest to the step-changed handler. Steps bind to this
 * object's fields by dotted paths resolved through reflection, so request, response and
 * externalResults act as the shared store for bindings, BeanShell templates and network calls.
 */
package com.drabevo.vsuite.android.core.viewmodel.flow;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableField;

import bsh.EvalError;
import bsh.Interpreter;

import com.drabevo.vsuite.android.core.CoreApplication;
import com.drabevo.vsuite.android.core.R;
import com.drabevo.vsuite.android.core.api.GenericApiImpl;
import com.drabevo.vsuite.android.core.exception.ApiException;
import com.drabevo.vsuite.android.core.model.dao.ApplicationMenuDao;
import com.drabevo.vsuite.android.core.model.dao.DeviceDao;
import com.drabevo.vsuite.android.core.model.dao.DocumentDao;
import com.drabevo.vsuite.android.core.model.dao.FutureKeyDao;
import com.drabevo.vsuite.android.core.model.dao.GenericDao;
import com.drabevo.vsuite.android.core.model.dao.UserDao;
import com.drabevo.vsuite.android.core.model.entity.ApplicationMenu;
import com.drabevo.vsuite.android.core.model.entity.Document;
import com.drabevo.vsuite.android.core.model.entity.FutureKey;
import com.drabevo.vsuite.android.core.util.CryptoUtil;
import com.drabevo.vsuite.android.core.util.GzipUtil;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.ListUtil;
import com.drabevo.vsuite.android.core.util.LogUtil;
import com.drabevo.vsuite.android.core.util.ReflectionUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;
import com.drabevo.vsuite.android.core.util.Util;
import com.drabevo.vsuite.android.core.viewmodel.CoreViewModel;
import com.drabevo.vsuite.flow.model.flow.Binding;
import com.drabevo.vsuite.flow.model.flow.DocumentPropertySetter;
import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.model.flow.Option;
import com.drabevo.vsuite.flow.model.flow.SendRequest;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.model.menu.MenuItem;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FlowViewModel extends CoreViewModel {

	/**
	 * Observable phone number for data binding; the constructor seeds it from the stored user, and
	 * getEncryptedPin uses it to build the PIN block.
	 */
	public final ObservableField<String> msisdn = new ObservableField<>();
	/**
	 * When false, runCurrentStep skips any step whose form type is "PIN", in both directions.
	 */
	public boolean includeCapturePin = true;

	private Runnable onStepChangedHandler;
	private Runnable onEndFlowHandler;

	/**
	 * Set by setFlow only while it is still null, so later flows are ignored.
	 */
	private Flow flow;
	private DocumentDao documentDao = IocUtil.inject(DocumentDao.class);
	/**
	 * Replaced with an empty map by clearViewModel; setDocumentProperties uses each URI's string
	 * form as a document id.
	 */
	private Map<String, Uri> documentUris = new LinkedHashMap<>(); //Map<User selected option value, Saved Document Uri>

	/**
	 * Filled with masked card data by captureFromExternalDevice or captureExternal;
	 * validateCaptureExternal checks its "panMask" entry.
	 */
	private LinkedHashMap externalResults = new LinkedHashMap<String, String>();
	/**
	 * Outgoing payload for sendRequest, filled through path bindings such as "request.card.pan".
	 */
	private LinkedHashMap<String, Object> request = new LinkedHashMap<>();
	/**
	 * Replaced on every sendRequest, and also reset by goToPreviousStep when backing out of an
	 * unsuccessful RESULT form.
	 */
	private LinkedHashMap<String, Object> response = new LinkedHashMap<>();
	private boolean responseSuccessful;
	/**
	 * Set by decStepPointer when a return-steps branch ends, so runCurrentStep shows the owning
	 * step instead of entering its return steps again; runCurrentStep clears it.
	 */
	private boolean leavingReturnSteps;
	/**
	 * Set by incStepPointer when an enter-steps branch ends, so the owning step runs its own body
	 * instead of branching again; runCurrentStep clears it.
	 */
	private boolean leavingEnterSteps;

	private StepPointer stepPointer; // points to the current step being executed
	/**
	 * Used as a stack whose top is the last element; every branch start pushes here and every
	 * branch end pops.
	 */
	private List<StepPointer> stepPointerStack = new LinkedList<>(); //holds the step pointers to return to when a branch of steps (enter, return, success or fail steps) is done
	private DeviceDao deviceDao = IocUtil.inject(DeviceDao.class);
	private FutureKeyDao futureKeyDao = IocUtil.inject(FutureKeyDao.class);
	private UserDao userDao = IocUtil.inject(UserDao.class);
	private GenericDao genericDao = IocUtil.inject(GenericDao.class);
	@JsonIgnore
	private ApplicationMenuDao applicationMenuDao = IocUtil.inject(ApplicationMenuDao.class);
	private LinkedHashMap user;
	String msisdnString;

	/**
	 * Position within one list of steps. The enterSteps and returnSteps flags mark branches, and
	 * they change how incStepPointer and decStepPointer resume the parent pointer when the branch
	 * runs out.
	 */
	private static class StepPointer {

		private List<Step> steps;
		private int pointer;
		private boolean enterSteps;
		private boolean returnSteps;

		public StepPointer(List<Step> steps) {
			super();
			this.steps = steps;
		}

		/**
		 * Throws if the pointer is outside the list, including when the list is empty.
		 */
		public Step getCurrentStep() {
			return getSteps().get(getPointer());
		}

		public int getPointer() {
			return pointer;
		}

		public void setPointer(int pointer) {
			this.pointer = pointer;
		}

		public List<Step> getSteps() {
			return steps;
		}

		public void setSteps(List<Step> steps) {
			this.steps = steps;
		}

		public boolean isEnterSteps() {
			return enterSteps;
		}

		public void setEnterSteps(boolean enterSteps) {
			this.enterSteps = enterSteps;
		}

		public boolean isReturnSteps() {
			return returnSteps;
		}

		public void setReturnSteps(boolean returnSteps) {
			this.returnSteps = returnSteps;
		}
	}

	/**
	 * Reads the single stored user when the view model is built; a null or empty msisdn leaves the
	 * observable field unset.
	 */
	public FlowViewModel() {
		String msisdnString = userDao.getSingle().getMsisdn();
		if (!TextUtils.isEmpty(msisdnString)) {
			msisdn.set(msisdnString);
		}
	}

	/**
	 * Replaces every character at an index from start to end inclusive with "X" and keeps the
	 * rest. For a 16-character number with start 6 and end 11, the first six and last four
	 * characters stay visible. Null or empty input is returned unchanged.
	 */
	private static String maskCardNumber(String cardNumber, int start, int end) {
		if (TextUtils.isEmpty(cardNumber))
			return cardNumber;
		StringBuilder maskedNumber = new StringBuilder();
		for (int i = 0; i < cardNumber.length(); i++) {
			char c = cardNumber.charAt(i);
			if (i >= start && i <= end) {
				maskedNumber.append("X");
			} else {
				maskedNumber.append(c);
			}
		}
		return maskedNumber.toString();
	}

	/**
	 * Exposes every field of object as a script variable, so a display template can refer to the
	 * element's fields by name.
	 */
	@SuppressWarnings("unchecked")
	private <T> T beanShellResultWithFields(String script, Object object) {
		return beanShellResultWithParams(script, ReflectionUtil.getAllFieldValues(object));
	}

	@SuppressWarnings("unchecked")
	private <T> T beanShellResultWithSingleParam(String script, Object value) {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("value", value);
		return beanShellResultWithParams(script, params);

	}

	/**
	 * Creates a fresh interpreter on each call, so no variables carry over between scripts.
	 * Returns null if setting a variable or evaluating the script fails. The cast to T is
	 * unchecked, so a result of the wrong type only fails at the caller.
	 */
	@SuppressWarnings("unchecked")
	private <T> T beanShellResultWithParams(String script, Map<String, Object> params) {
		Interpreter interpreter = new Interpreter();
		if (params != null) {
			try {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					interpreter.set(entry.getKey(), entry.getValue());
				}
			} catch (EvalError e) {
				Log.e("FlowViewModel", "Error setting parameter on bsh script", e);
				return null;
			}
		}
		try {
			return (T) interpreter.eval(script);
		} catch (EvalError e) {
			Log.e("FlowViewModel", "Error evaluating bean shell script");
			return null;
		}
	}

	/**
	 * Pushes the current pointer and starts steps as an enter branch. When that branch runs out,
	 * incStepPointer resumes at the saved step itself rather than the one after it.
	 */
	public void branchNewSteps(List<Step> steps) {
		stepPointerStack.add(stepPointer);
		stepPointer = new StepPointer(steps);
		stepPointer.setEnterSteps(true);
		runCurrentStep(FlowDirection.NEXT);
	}

	/**
	 * Turns a bound value into selectable options. A LinkedHashMap gives one option per key, with
	 * the key text as prompt and the mapped value as value. A List gives one option per non-null
	 * element, prompted by the display template evaluated against the element's fields, or else by
	 * toString. Null or any other type returns null.
	 */
	public List<Option> getOptionsBindingValue(Binding binding) {
		Object bindingValue = getBindingValue(binding);
		if (bindingValue == null) {
			return null;
		}
		List<Option> options = new LinkedList<>();
		if (bindingValue instanceof LinkedHashMap) {
			LinkedHashMap map = (LinkedHashMap) bindingValue;
			for (Object value : map.keySet()) {
				Option option = new Option();
				option.setPrompt(value.toString());
				option.setValue(map.get(value));
				options.add(option);
			}
		} else if (bindingValue instanceof List) {
			for (Object value : (List) bindingValue) {
				if (value == null) {
					continue;
				}
				Option option = new Option();
				option.setValue(value);
				if (binding.getDisplayTemplate() != null) {
					option.setPrompt(beanShellResultWithFields(binding.getDisplayTemplate(), value));
				} else {
					option.setPrompt(value.toString());
				}
				options.add(option);
			}
		} else {
			return null;
		}

		return options;
	}

	/**
	 * Paths starting with "db." are resolved by the generic DAO and skip the display template.
	 * Other paths are read from this object by reflection. With a display template, the script
	 * sees the bound value as "value" plus every field of this view model by name.
	 */
	public Object getBindingValue(Binding binding) {
		if (binding == null) {
			return null;
		}
		if (binding.getPath() == null) {
			return null;
		}
		if (binding.getPath().startsWith("db.")) {
			return genericDao.getFromPath(binding.getPath());
		}
		Object value = ReflectionUtil.getFieldValue(this, binding.getPath());
		if (binding.getDisplayTemplate() != null) {
			Map<String, Object> values = new LinkedHashMap<>();
			values.put("value", value);
			Map<String, Object> viewModelValues = ReflectionUtil.getAllFieldValues(this);
			if (viewModelValues != null) {
				values.putAll(viewModelValues);
			}
			return beanShellResultWithParams(binding.getDisplayTemplate(), values);
		}
		return value;
	}

	/**
	 * Replaces the API call in simulation mode. It resets response to a fixed "000" success code
	 * and description, then writes each simulated binding's value to its path, which may itself
	 * point into response.
	 */
	private LinkedHashMap bindSimulatedData(SendRequest sendRequest) {
		response = new LinkedHashMap<>();
		response.put("responseCode", "000");
		response.put("responseDescription", "Transaction successful");

		if (sendRequest.getSimulateResponseBindings().size() > 0) {
			for (Binding binding : sendRequest.getSimulateResponseBindings()) {
				ReflectionUtil.setFieldValue(this, binding.getPath(), binding.getValue());
			}
		}
		return response;
	}

	/**
	 * If the app is to simulate capture external card data without a device, then this simulation is handled here
	 */
	public void captureExternal() {
		// Stores a fixed masked value only when simulation of external capture is enabled;
		// otherwise nothing changes.
		if (Util.simulateCaptureExternal()) {
			Util.sleep(100);
			externalResults.put("panMask", "412315XXXXXX0043");
		}
	}


	/**
	 * Accepts the masked PAN under either "panMask" or "maskedPAN"; if both keys are present, the
	 * one the hashtable iterates last wins. Returns without changes when no value is found or it
	 * is empty.
	 */
	public void captureFromExternalDevice(Hashtable<String, String> externalDeviceResponse) {

		String maskedPAN = "";

		for (String key : externalDeviceResponse.keySet()) {
			if (TextUtils.equals(key, "panMask") || TextUtils.equals(key, "maskedPAN")) {
				maskedPAN = externalDeviceResponse.get(key);
			}
		}
		if (TextUtils.isEmpty(maskedPAN)) {
			return;
		}

		// Masks from index 6 up to length minus 5 inclusive; for a 16-character input that is
		// indexes 6 to 11. The masked form is stored under two keys, and the unmasked input goes
		// under "plainMask" and into request.card.pan.
		String panMask = maskCardNumber(maskedPAN, 6, maskedPAN.length() - 5);
		externalResults.put("panMask", panMask);
		externalResults.put("PAN_MASK", panMask);
		externalResults.put("plainMask", maskedPAN);

		ReflectionUtil.setFieldValue(this, "request.card.pan", maskedPAN);
	}

	/**
	 * Resets per-transaction data only; the flow position and externalResults are left untouched.
	 */
	private void clearViewModel() {
		documentUris = new LinkedHashMap<>();
		request = new LinkedHashMap<>();
		response = new LinkedHashMap<>();
		responseSuccessful = false;
	}

	/**
	 * Moves one step back. At index 0 of a branch it pops the parent pointer. If the branch was
	 * return steps, the parent stays on the owning step and leavingReturnSteps is set; otherwise
	 * it recurses to step back from the parent, which may pop further levels. Returns false only
	 * at index 0 of the outermost list.
	 */
	public boolean decStepPointer() {
		if (stepPointer.getPointer() > 0) {
			stepPointer.setPointer(stepPointer.getPointer() - 1);
		} else {
			if (!ListUtil.isEmpty(stepPointerStack)) {
				boolean returnSteps = stepPointer.isReturnSteps();
				stepPointer = stepPointerStack.get(stepPointerStack.size() - 1);
				stepPointerStack.remove(stepPointerStack.size() - 1);
				if (returnSteps) {
					leavingReturnSteps = true;
				} else {
					return decStepPointer();
				}
			} else {
				return false;
			}
		}
		return true;
	}

	public void endFlow() {
		if (onEndFlowHandler != null)
			onEndFlowHandler.run();
	}

	public Step getCurrentStep() {
		return stepPointer == null ? null : stepPointer.getCurrentStep();
	}

	public Map<String, Uri> getDocumentUris() {
		return documentUris;
	}

	public Flow getFlow() {
		return flow;
	}

	/**
	 * Only the first flow is accepted. It clears the stack and positions the pointer at index 0 of
	 * the flow's top-level steps.
	 */
	public void setFlow(Flow flow) {
		if (this.flow == null) {
			this.flow = flow;
			stepPointerStack.clear();
			stepPointer = new StepPointer(flow.getSteps());
		}
	}


	public LinkedHashMap getRequest() {
		return request;
	}

	public LinkedHashMap getResponse() {
		return response;
	}

	public List<Step> getSteps() {
		return stepPointer == null ? null : stepPointer.getSteps();
	}

	/**
	 * Called after a SEND_REQUEST step's request finishes. A successful response with success
	 * steps, or a failed one with fail steps, pushes the current pointer and runs that list. These
	 * branches carry no enter flag, so when they end incStepPointer moves past the SEND_REQUEST
	 * step. In every other case it simply advances.
	 */
	public boolean onSendRequestComplete() {
		if (getCurrentStep().is("SEND_REQUEST")) {
			SendRequest sendRequest = getCurrentStep().getSendRequest();
			if (isResponseSuccessful() && !ListUtil.isEmpty(sendRequest.getSuccessSteps())) {
				//start list of success steps
				stepPointerStack.add(stepPointer);
				stepPointer = new StepPointer(sendRequest.getSuccessSteps());
				runCurrentStep(FlowDirection.NEXT);

				return true;
			} else if (!isResponseSuccessful() && !ListUtil.isEmpty(sendRequest.getFailSteps())) {
				//start list of fail steps
				stepPointerStack.add(stepPointer);
				stepPointer = new StepPointer(sendRequest.getFailSteps());
				runCurrentStep(FlowDirection.NEXT);
				return true;
			}
		}
		return goToNextStep();
	}

	public boolean goToNextStep() {
		if (!incStepPointer()) {
			return false;
		}
		runCurrentStep(FlowDirection.NEXT);
		return true;
	}

	/**
	 * On a RESULT form, a successful response blocks going back, while an unsuccessful one is
	 * cleared first. A form marked exitOnBackPressed fires the end-flow handler, and the pointer
	 * still moves back afterwards.
	 */
	public boolean goToPreviousStep() {
		if (getCurrentStep().is("FORM")) {
			if (getCurrentStep().getForm().is("RESULT")) {
				if (isResponseSuccessful()) {
					return false;
				}
				response = new LinkedHashMap<>();
			}
			if (getCurrentStep().getForm().isExitOnBackPressed()) {
				endFlow();
			}
		}

		if (!decStepPointer()) {
			return false;
		}
		runCurrentStep(FlowDirection.PREVIOUS);
		return true;
	}

	/**
	 * Stores a technical message and a user-facing one in response; exceptions other than
	 * ApiException get a generic localized display text.
	 */
	public void handleRequestException(Exception ex) {
		if (ex instanceof ApiException) {
			response.put("errorMessage", ((ApiException) ex).getDescription());
			response.put("displayMessage", ((ApiException) ex).getErrorDisplay());
		} else {
			response.put("errorMessage", ex.getMessage());
			response.put("displayMessage", ResourceUtil.getString(R.string.user_unhandled_exception));
		}
	}

	/**
	 * Moves one step forward. Past the end of a branch it pops the parent pointer. After enter
	 * steps, the parent keeps pointing at the owning step and leavingEnterSteps is set so that
	 * step now runs; after any other branch, the parent advances by one. Returns false only when
	 * the outermost list is exhausted.
	 */
	public boolean incStepPointer() {
		if (stepPointer.pointer + 1 < stepPointer.getSteps().size()) {
			stepPointer.setPointer(stepPointer.getPointer() + 1);
		} else {
			if (!ListUtil.isEmpty(stepPointerStack)) {
				boolean enterSteps = stepPointer.isEnterSteps();
				stepPointer = stepPointerStack.get(stepPointerStack.size() - 1);
				stepPointerStack.remove(stepPointerStack.size() - 1);
				if (enterSteps) {
					leavingEnterSteps = true;
				} else {
					stepPointer.setPointer(stepPointer.getPointer() + 1);
				}
			} else {
				return false;
			}
		}
		return true;
	}

	public boolean isResponseSuccessful() {
		return responseSuccessful;
	}

	/**
	 * Creates a new timestamp and random reference on every call, overwriting earlier ones, and
	 * copies the reference into participantReference. msisdn, participantId, application name and
	 * currency are filled only when absent.
	 */
	public void populateDefaultTransactionFields() {
		request.put("created", new Date());
		request.put("reference", UUID.randomUUID().toString());
		request.put("participantReference", request.get("reference"));
		if (!request.containsKey("msisdn")) {
			request.put("msisdn", JsonUtil.getJwt().getSub());
		}
		if (!request.containsKey("participantId")) {
			request.put("participantId", JsonUtil.getJwt().getUser().getParticipantId());
		}
		if (!request.containsKey("originatingApplicationName")) {
			request.put("originatingApplicationName", "vmobile-android-agency");
		}
		if (!request.containsKey("currencyCode")) {
			request.put("currencyCode", ResourceUtil.getString(R.string.default_currency_code));
		}
	}

	/**
	 * Inactive steps, simulate-only steps outside simulation, and PIN forms excluded by
	 * includeCapturePin are skipped by moving again in the same direction. This recursion
	 * continues until a runnable step is reached or the pointer cannot move.
	 */
	private void runCurrentStep(String direction) {
		if (!getCurrentStep().isActive() || (getCurrentStep().isSimulateOnly() && !Util.simulate())) {
			if (FlowDirection.NEXT.equals(direction)) {
				goToNextStep();
			}
			if (FlowDirection.PREVIOUS.equals(direction)) {
				goToPreviousStep();
			}
			return;
		}

		if (!includeCapturePin(getCurrentStep())) {
			if (FlowDirection.NEXT.equals(direction)) {
				goToNextStep();
			}
			if (FlowDirection.PREVIOUS.equals(direction)) {
				goToPreviousStep();
			}
			return;
		}

		// Going forward into a step with enter steps runs those first. A step inside an enter
		// branch does not expand its own enter steps, since the branch pointer is already flagged.
		if (FlowDirection.NEXT.equals(direction) && !ListUtil.isEmpty(getCurrentStep().getOnEnterSteps())) {
			if (!stepPointer.isEnterSteps() && !leavingEnterSteps) {
				stepPointerStack.add(stepPointer);
				stepPointer = new StepPointer(getCurrentStep().getOnEnterSteps());
				stepPointer.setEnterSteps(true);
				runCurrentStep(FlowDirection.NEXT);
				return;
			} else {
				leavingEnterSteps = false;
			}
		}
		// Going backward into a step with return steps runs those first; leavingReturnSteps breaks
		// the loop once the branch has unwound.
		if (FlowDirection.PREVIOUS.equals(direction) && !ListUtil.isEmpty(getCurrentStep().getOnReturnSteps())) {
			if (!stepPointer.isReturnSteps() && !leavingReturnSteps) {
				stepPointerStack.add(stepPointer);
				stepPointer = new StepPointer(getCurrentStep().getOnReturnSteps());
				stepPointer.setReturnSteps(true);
				runCurrentStep(FlowDirection.PREVIOUS);
				return;
			} else {
				leavingReturnSteps = false;
			}
		}
		// skipOnReturn applies only when moving backward, and only after any return steps have
		// run.
		if (FlowDirection.PREVIOUS.equals(direction) && getCurrentStep().isSkipOnReturn()) {
			goToPreviousStep();
			return;
		}
		// Property-setter steps apply their bindings and continue in the same direction without
		// reaching the UI.
		if (getCurrentStep().is("VIEWMODEL_PROPERTY_SETTER")) {
			setViewModelProperties();
			if (FlowDirection.NEXT.equals(direction)) {
				goToNextStep();
			}
			if (FlowDirection.PREVIOUS.equals(direction)) {
				goToPreviousStep();
			}
			return;
		}
		if (getCurrentStep().is("DOCUMENT_PROPERTY_SETTER")) {
			setDocumentProperties();
			if (FlowDirection.NEXT.equals(direction)) {
				goToNextStep();
			}
			if (FlowDirection.PREVIOUS.equals(direction)) {
				goToPreviousStep();
			}
			return;
		}
		// Any other step type goes to the registered handler, which can read it through
		// getCurrentStep.
		if (onStepChangedHandler != null) {
			onStepChangedHandler.run();
		}

	}

	/**
	 * Returns false only when the flag is off and the step has a form of type "PIN".
	 */
	private boolean includeCapturePin(Step step) {
		if (includeCapturePin) {
			return true;
		}
		//If include capture pin is false, and the current step is capture pin. skip this step
		if ((step != null) && (step.getForm() != null)) {
			return !TextUtils.equals(step.getForm().getType(), "PIN");
		}
		return includeCapturePin;
	}

	/**
	 * Throws unless the current step is SEND_REQUEST with a request configured. response and the
	 * success flag are cleared before the call, so if the API throws, handleRequestException fills
	 * an empty response. Success means the value at the success binding's path equals its expected
	 * value; without a success binding the result always counts as failed.
	 */
	@SuppressWarnings("unchecked")
	public LinkedHashMap sendRequest() {
		if (!getCurrentStep().is("SEND_REQUEST") || getCurrentStep().getSendRequest() == null) {
			throw new RuntimeException("Send request not enabled for this step! Please configure with .sendRequest()");
		}

		SendRequest sendRequest = getCurrentStep().getSendRequest();

		response = new LinkedHashMap(); //This clears any other data stored in response
		responseSuccessful = false;

		if ("transaction".equals(sendRequest.getResource())) {
			populateDefaultTransactionFields();
		}
		if (Util.simulate()) {
			Util.sleep(100);
			response = bindSimulatedData(sendRequest);
		} else {
			response = new GenericApiImpl().sendRequest(request, sendRequest.getResource());
		}
		if (sendRequest.getSuccessBinding() != null) {
			responseSuccessful = ReflectionUtil.equals(ReflectionUtil.getFieldValue(this, sendRequest.getSuccessBinding().getPath()), sendRequest.getSuccessBinding().getValue());
		} else {
			responseSuccessful = false;
		}
		return response;
	}

	/**
	 * For each saved URI, loads the document, updates owner id, owner name and status, and saves
	 * it back. Within each property a literal value, when present, overrides the value read from
	 * its path because it is applied second. Returns as soon as a document is not found, leaving
	 * any later ones unchanged.
	 */
	private void setDocumentProperties() {
		if ((getCurrentStep() == null) || (getCurrentStep().getDocumentPropertySetter() == null)) {
			return;
		}
		if (documentUris == null) {
			return;
		}

		DocumentPropertySetter documentPropertySetter = getCurrentStep().getDocumentPropertySetter();

		for (Map.Entry<String, Uri> entry : documentUris.entrySet()) {
			Document document = documentDao.get(entry.getValue().toString());
			if (document == null) {
				LogUtil.w("Could not find document in local storage with id " + entry.getValue().toString());
				return;
			}
			if (documentPropertySetter.getOwnerId() != null) {
				if (!TextUtils.isEmpty(documentPropertySetter.getOwnerId().getPath())) {
					document.setOwnerId(String.valueOf(ReflectionUtil.getFieldValue(this, documentPropertySetter.getOwnerId().getPath())));
				}
				if (documentPropertySetter.getOwnerId().getValue() != null) {
					document.setOwnerId(String.valueOf(documentPropertySetter.getOwnerId().getValue()));
				}
			}
			if (documentPropertySetter.getOwnerName() != null) {
				if (!TextUtils.isEmpty(documentPropertySetter.getOwnerName().getPath())) {
					document.setOwnerName(String.valueOf(ReflectionUtil.getFieldValue(this, documentPropertySetter.getOwnerName().getPath())));
				}
				if (documentPropertySetter.getOwnerName().getValue() != null) {
					document.setOwnerName(String.valueOf(documentPropertySetter.getOwnerName().getValue()));
				}
			}
			if (documentPropertySetter.getStatus() != null) {
				if (!TextUtils.isEmpty(documentPropertySetter.getStatus().getPath())) {
					document.setStatus(String.valueOf(ReflectionUtil.getFieldValue(this, documentPropertySetter.getStatus().getPath())));
				}
				if (documentPropertySetter.getStatus().getValue() != null) {
					document.setStatus(String.valueOf(documentPropertySetter.getStatus().getValue()));
				}
			}
			documentDao.replace(document);
		}
	}

	public void setOnEndFlowHandler(Runnable onEndFlowHandler) {
		this.onEndFlowHandler = onEndFlowHandler;
	}

	public void setOnStepChangedHandler(Runnable onStepChangedHandler) {
		this.onStepChangedHandler = onStepChangedHandler;
	}

	/**
	 * A binding whose value is itself a Binding, or which carries a valueBinding, is resolved
	 * through getBindingValue before writing; the nested Binding case is checked first. Otherwise
	 * the literal value is written to the path.
	 */
	private void setViewModelProperties() {
		if ((getCurrentStep() == null) || (getCurrentStep().getViewModelPropertySetter() == null)) {
			return;
		}
		if (getCurrentStep().getViewModelPropertySetter().getBindings() == null) {
			return;
		}
		for (Binding binding : getCurrentStep().getViewModelPropertySetter().getBindings()) {
			if (binding.getValue() instanceof Binding) {
				Object value = getBindingValue((Binding) binding.getValue());
				ReflectionUtil.setFieldValue(this, binding.getPath(), value);
			} else if (binding.getValueBinding() != null) {
				Object value = getBindingValue(binding.getValueBinding());
				ReflectionUtil.setFieldValue(this, binding.getPath(), value);
			} else {
				ReflectionUtil.setFieldValue(this, binding.getPath(), binding.getValue());
			}
		}
	}

	/**
	 * Requires setFlow first; runs index 0, which may cascade forward through skipped or setter
	 * steps.
	 */
	public void startFlow() {
		runCurrentStep(FlowDirection.NEXT);
	}

	/**
	 * Writes the encrypted PIN block to whatever field path the caller names.
	 */
	public void bindEncryptedPinData(String pin, String fieldName) {
		ReflectionUtil.setFieldValue(this, fieldName, getEncryptedPin(pin));
	}

	/**
	 * Stores the current KSN in request.additionalData.ksn before encrypting. The key is the
	 * future key at the device's current key index. The PIN block is built from the msisdn field
	 * and the PIN, then 3DES-encrypted and returned as hex.
	 */
	protected String getEncryptedPin(String pin) {
		ReflectionUtil.setFieldValue(this, "request.additionalData.ksn", CryptoUtil.getKsn());
		FutureKey futureKey = futureKeyDao.getByIndex(deviceDao.getSingle().getCurrentKeyIndex());
		String pinBlock = CryptoUtil.constructPinBlock(msisdn.get(), pin);
		return CryptoUtil.encrypt3DesHex(futureKey.getKey(), pinBlock);
	}

	/**
	 * True only when a non-null "panMask" entry exists.
	 */
	public boolean validateCaptureExternal() {
		return externalResults.containsKey("panMask") && (externalResults.get("panMask") != null);
	}

	/**
	 * Prefers the stored menu, kept as a base64 gzip-compressed JSON string, and falls back to the
	 * application's main menu when none is stored.
	 */
	protected MenuItem getRootMenuItem() {
		ApplicationMenu applicationMenu = applicationMenuDao.getSingle();
		if (applicationMenu == null) {
			return CoreApplication.getInstance().getMainMenu();
		}
		return JsonUtil.fromJson(GzipUtil.decompressFromBase64(applicationMenu.getData()), MenuItem.class);
	}

	/**
	 * Round-trips this view model through JSON to produce a plain map of its serialized fields.
	 */
	public Map<String, Object> getViewModelMap() {
		return JsonUtil.toMap(JsonUtil.toJson(this));
	}

	/**
	 * Returns null in this class; subclasses can override it.
	 */
	public Object printReceipt() throws IOException {
		return null;
	}

	/**
	 * Direction strings passed to runCurrentStep, which compares them with equals.
	 */
	protected static class FlowDirection {

		protected static final String NEXT = "NEXT";
		protected static final String PREVIOUS = "PREVIOUS";

	}

}
