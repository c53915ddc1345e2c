/*
 * Assembles a Flow model through chained builder calls. Static factories return small builders for
 * steps, forms, fields, grids, options, buttons, bindings and validations; each one sets values on
 * the model object it holds in the inherited result field and returns itself. Child builders are
 * turned into model objects with create() as they are passed to a parent, so a parent's lists fill
 * in call order. FlowBuilder keeps the Flow and appends top-level steps. findForm, findField and
 * findOption return builders over model objects already in place rather than new ones, and the
 * path helpers put fixed prefixes such as request. or documentUris. in front of binding keys.
 */
package com.drabevo.vsuite.flow.model.flow;

import com.drabevo.vsuite.flow.repo.forms.ConfirmForm;
import com.drabevo.vsuite.flow.repo.forms.ResultForm;
import com.drabevo.vsuite.flow.repo.forms.SignatureForm;
import com.drabevo.vsuite.flow.util.Builder;
import com.drabevo.vsuite.flow.util.FlowUtil;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the Flow under construction from the constructor on; the instance methods below append to
 * or modify that single Flow.
 */
public class FlowBuilder extends Builder<Flow> {

    /**
     * A null parameter is stored as the text "null".
     */
    public static ValidationBuilder beanShellEval(String params) {
        return new ValidationBuilder()
                .type("BEAN_SHELL_EVAL")
                .params(String.valueOf(params));
    }

    /**
     * Sets a literal value for the path. The overload below takes a nested binding instead, and
     * the one-argument form leaves the value unset.
     */
    public static BindingBuilder binding(String path, Object value) {
        return new BindingBuilder().path(path).value(value);
    }

    /**
     * Stores the nested builder's created Binding as the value binding, not as a literal value.
     */
    public static BindingBuilder binding(String path, BindingBuilder valueBinding) {
        return new BindingBuilder().path(path).valueBinding(valueBinding);
    }

    public static BindingBuilder binding(String path) {
        return new BindingBuilder().path(path);
    }

    /**
     * Each builder is created once, in argument order; no arguments give an empty array.
     */
    public static Binding[] bindings(BindingBuilder... bindings) {
        return createAll(Binding.class, bindings);
    }

    public static ButtonBuilder button(String prompt) {
        return new ButtonBuilder().prompt(prompt);
    }

    public static CaptureExternalBuilder captureExternal() {
        return new CaptureExternalBuilder();
    }

    public static CaptureExternalBuilder captureExternal(String device) {
        return new CaptureExternalBuilder().device(device);
    }

    protected static FormBuilder confirmForm() {
        return new ConfirmForm();
    }

    /**
     * A generic array cannot be made with new T[], so the element class is passed in and
     * Array.newInstance makes an array of that exact runtime type. Three builders give a
     * length-three array filled by index; the unchecked cast matches the class used to create it.
     */
    public static <T> T[] createAll(Class<T> klass, Builder<T>... builders) {
        T[] result = (T[]) Array.newInstance(klass, builders.length);
        for (int i = 0; i < builders.length; i++) {
            result[i] = builders[i].create();
        }
        return result;
    }

    /**
     * Steps come back in the same order as the builders.
     */
    public static Step[] createAll(StepBuilder... stepBuilders) {
        // Collects into a list and converts with toArray, so the result is a plain Step[]
        // whichever StepBuilder subclasses were passed.
        List<Step> steps = new LinkedList<Step>();
        for (StepBuilder stepBuilder : stepBuilders) {
            steps.add(stepBuilder.create());
        }
        return steps.toArray(new Step[0]);
    }

    /**
     * Prefixes the key with documentUris., so the key photo becomes the path documentUris.photo; a
     * null key becomes documentUris.null through string concatenation.
     */
    public static BindingBuilder documentBinding(String uriKey, Object value) {
        return binding("documentUris." + uriKey, value);
    }

    public static BindingBuilder documentBinding(String uriKey) {
        return binding("documentUris." + uriKey);
    }

    /**
     * Same as exitButton(String) with the fixed prompt Main Menu.
     */
    public static ButtonBuilder exitButton() {
        return new ButtonBuilder()
                .prompt("Main Menu")
                .exit(true);
    }

    public static ButtonBuilder exitButton(String prompt) {
        return new ButtonBuilder()
                .prompt(prompt)
                .exit(true);
    }

    public static FieldBuilder field(String prompt) {
        return new FieldBuilder().prompt(prompt);
    }

    /**
     * Same as bindings(...) for fields: one Field per builder, in argument order.
     */
    public static Field[] fields(FieldBuilder... fields) {
        return createAll(Field.class, fields);
    }

    public static FormBuilder form() {
        return new FormBuilder();
    }

    public static FormBuilder form(String title) {
        return form().title(title);
    }

    /**
     * Forms are steps, so each form builder is created through the StepBuilder overload of
     * createAll.
     */
    public static Step[] forms(FormBuilder... forms) {
        return createAll(forms);
    }

    /**
     * Gives a GRID field that already has its GridConfig attached, then sets the field name.
     */
    public static GridBuilder grid(String name) {
        return new GridBuilder().name(name);
    }

    /**
     * A field typed GROUP with nothing else set; the overload below adds a prompt and replaces its
     * sub-fields with the given builders.
     */
    public static FieldBuilder group() {
        return new FieldBuilder().type("GROUP");
    }

    public static FieldBuilder group(String prompt, FieldBuilder... fields) {
        return group().prompt(prompt).fields(fields);
    }

    /**
     * The number is stored as text through BigDecimal.toString, so new BigDecimal("10.50") gives
     * "10.50". A value with a negative scale such as 1E+3 keeps that scientific form, and null
     * gives "null".
     */
    public static ValidationBuilder isAtLeast(BigDecimal num) {
        return new ValidationBuilder()
                .type("IS_AT_LEAST")
                .params(String.valueOf(num));
    }

    /**
     * Expressed as an IS_EMPTY validation with the single parameter "false", not as a type of its
     * own.
     */
    public static ValidationBuilder isNotEmpty() {
        return new ValidationBuilder()
                .type("IS_EMPTY")
                .params(String.valueOf(false));
    }

    /**
     * The pattern is passed through unchanged as the one parameter; null becomes "null".
     */
    public static ValidationBuilder matchesRegex(String regex) {
        return new ValidationBuilder()
                .type("REGEX")
                .params(String.valueOf(regex));
    }

    /**
     * Same as nextButton(String) with the fixed prompt Next.
     */
    public static ButtonBuilder nextButton() {
        return new ButtonBuilder()
                .prompt("Next")
                .next(true);
    }

    public static ButtonBuilder nextButton(String prompt) {
        return new ButtonBuilder()
                .prompt(prompt)
                .next(true);
    }

    public static OptionBuilder option(String prompt, Object value) {
        return new OptionBuilder().prompt(prompt).value(value);
    }

    /**
     * Uses the prompt as the stored value too, so option("Yes") shows Yes and stores Yes.
     */
    public static OptionBuilder option(String prompt) {
        return new OptionBuilder().prompt(prompt).value(prompt);
    }

    public static PrintReceiptBuilder printReceipt(String template) {
        return new PrintReceiptBuilder().templateName(template);
    }

    /**
     * Adds template data alongside the template name; the one-argument form sets only the name.
     */
    public static PrintReceiptBuilder printReceipt(String template, String templateData) {
        return new PrintReceiptBuilder().templateName(template, templateData);
    }

    public static DownloadReceiptBuilder downloadReceipt(String template) {
        return new DownloadReceiptBuilder().templateName(template);
    }

    public static DownloadReceiptBuilder downloadReceipt(String template, String templateData) {
        return new DownloadReceiptBuilder().templateName(template, templateData);
    }

    /**
     * Paths start with request.additionalData., so the key ref becomes request.additionalData.ref.
     * The three overloads mirror binding(...): a literal value, a nested value binding, or no
     * value.
     */
    public static BindingBuilder requestAddDataBinding(String uriKey, Object value) {
        return binding("request.additionalData." + uriKey, value);
    }

    public static BindingBuilder requestAddDataBinding(String uriKey, BindingBuilder valueBinding) {
        return binding("request.additionalData." + uriKey, valueBinding);
    }

    public static BindingBuilder requestAddDataBinding(String uriKey) {
        return binding("request.additionalData." + uriKey );
    }

    /**
     * Same three shapes as the additional-data helpers, but directly under request.; for example
     * amount becomes request.amount.
     */
    public static BindingBuilder requestBinding(String uriKey, Object value) {
        return binding("request." + uriKey, value);
    }

    public static BindingBuilder requestBinding(String uriKey, BindingBuilder valueBinding) {
        return binding("request." + uriKey, valueBinding);
    }

    public static BindingBuilder requestBinding(String uriKey) {
        return binding("request." + uriKey );
    }

    /**
     * Response counterparts of the request helpers: under response.additionalData. here and under
     * response. further down.
     */
    public static BindingBuilder responseAddDataBinding(String uriKey, Object value) {
        return binding("response.additionalData." + uriKey, value);
    }

    public static BindingBuilder responseAddDataBinding(String uriKey, BindingBuilder valueBinding) {
        return binding("response.additionalData." + uriKey, valueBinding);
    }

    public static BindingBuilder responseAddDataBinding(String uriKey) {
        return binding("response.additionalData." + uriKey );
    }

    public static BindingBuilder responseBinding(String uriKey, Object value) {
        return binding("response." + uriKey, value);
    }

    public static BindingBuilder responseBinding(String uriKey, BindingBuilder valueBinding) {
        return binding("response." + uriKey, valueBinding);
    }

    public static BindingBuilder responseBinding(String uriKey) {
        return binding("response." + uriKey );
    }

    public static SendRequestBuilder sendRequest() {
        return new SendRequestBuilder();
    }

    public static DocumentPropertySetterBuilder setDocumentProperties() {
        return new DocumentPropertySetterBuilder();
    }

    /**
     * Passes the key to the builder constructor, which records it on the setter; the no-argument
     * form leaves it unset.
     */
    public static DocumentPropertySetterBuilder setDocumentProperties(String documentKey) {
        return new DocumentPropertySetterBuilder(documentKey);
    }

    public static ViewModelPropertySetterBuilder setViewModelProperties() {
        return new ViewModelPropertySetterBuilder();
    }

    /**
     * The bindings are added in order to the new setter step's list.
     */
    public static ViewModelPropertySetterBuilder setViewModelProperties(BindingBuilder... bindings) {
        return new ViewModelPropertySetterBuilder().bindings(bindings);
    }

    /**
     * Makes two edits on the flow built so far. First it appends a setter step, binding the
     * template name into request.additionalData.RECEIPT_TEMPLATE_NAME, to the first top-level
     * step's on-enter steps. Then it appends three receipt buttons to the form named RESULT. It
     * needs at least one step already added and a RESULT form that findForm can reach: with no
     * steps get(0) throws, and with no such form findForm returns null and the buttons call fails.
     */
    public void addPrintReceiptButtons(String templateName) {
        result.getSteps().get(0).getOnEnterSteps().add(
                setViewModelProperties(requestAddDataBinding("RECEIPT_TEMPLATE_NAME", templateName)).create());
        // findForm wraps the Form object found in the flow rather than a new one, so these buttons
        // are added to that form's list.
        findForm("RESULT").buttons(
                        FormBuilder.printReceiptForCustomerButton(templateName),
                        FormBuilder.downloadReceiptForCustomerButton(templateName),
                        FormBuilder.printReceiptForAgentButton(templateName));
    }

    /**
     * Same as the one-argument version, but it passes the template data on and adds only the
     * customer print and agent print buttons, with no download button.
     */
    public void addPrintReceiptButtons(String templateName, String templateData) {
        result.getSteps().get(0).getOnEnterSteps().add(
                setViewModelProperties(requestAddDataBinding("RECEIPT_TEMPLATE_NAME", templateName)).create());
        findForm("RESULT").buttons(
                FormBuilder.printReceiptForCustomerButton(templateName, templateData),
                FormBuilder.printReceiptForAgentButton(templateName, templateData));
    }

    /**
     * Returns null for a null name or when there is no flow; otherwise it searches the top-level
     * steps.
     */
    public FormBuilder findForm(String name) {
        if (name == null || result == null) return null;
        return findFormInSteps(name, result.getSteps());
    }

    /**
     * Depth-first search in list order. A FORM step matches when FlowUtil.name of its form equals
     * the name, and a SEND_REQUEST step is searched into, success steps before fail steps. The
     * first match wins, so a name used twice resolves to the earliest one found this way. Other
     * nested lists, such as on-enter, receipt or button click steps, are not searched.
     */
    private FormBuilder findFormInSteps(String name, List<Step> steps) {
        if (name == null || steps == null) return null;
        for (Step step : steps) {
            if (step.is("FORM")) {
                Form form = step.getForm();
                if (name.equals(FlowUtil.name(form))) return new FormBuilder(form);
            }
            if (step.is("SEND_REQUEST")) {
                SendRequest sendRequest = step.getSendRequest();
                FormBuilder builderInSuccess = findFormInSteps(name, sendRequest.getSuccessSteps());
                if (builderInSuccess != null) return builderInSuccess;
                FormBuilder builderInFail = findFormInSteps(name, sendRequest.getFailSteps());
                if (builderInFail != null) return builderInFail;
            }
        }
        return null;
    }

    /**
     * The Flow exists from construction on, so icon, title and steps can be called in any order.
     */
    public FlowBuilder() {
        result = new Flow();
    }

    public FlowBuilder icon(String icon) {
        result.setIcon(icon);
        return this;
    }

    public FlowBuilder iconUrl(String iconUrl) {
        result.setIconUrl(iconUrl);
        return this;
    }

    protected FormBuilder resultForm() {
        return new ResultForm();
    }

    protected FormBuilder signatureForm() {
        return new SignatureForm();
    }

    /**
     * Each builder is created and appended after any steps already present. The Step overload
     * below appends ready-made steps the same way.
     */
    public FlowBuilder steps(StepBuilder... steps) {
        for (StepBuilder step : steps) {
            result.getSteps().add(step.create());
        }
        return this;
    }

    public FlowBuilder steps(Step... steps) {
        for (Step step : steps) {
            result.getSteps().add(step);
        }
        return this;
    }

    public FlowBuilder title(String title) {
        result.setTitle(title);
        return this;
    }

    // Syntactic sugar
    public static Binding[] bindings(Binding... bindings) { return bindings; }
    /**
     * Returns the varargs array itself, so fields(a, b) can be written where a Field[] is
     * expected.
     */
    public static Field[] fields(Field... fields) { return fields; }

    /**
     * Step builder whose step holds a ViewModelPropertySetter. Bindings added through either
     * overload accumulate on that setter in call order.
     */
    public static class ViewModelPropertySetterBuilder extends StepBuilder {

        public ViewModelPropertySetterBuilder() {
            result.setViewModelPropertySetter(new ViewModelPropertySetter());
        }

        /**
         * Narrows the return type so a chain keeps this subclass's methods; the cast holds because
         * the base method returns this.
         */
        @Override
        public ViewModelPropertySetterBuilder active(boolean active) {
            return (ViewModelPropertySetterBuilder) super.active(active);
        }

        public ViewModelPropertySetterBuilder bindings(Binding... bindings) {
            for (Binding binding : bindings) result.getViewModelPropertySetter().getBindings().add(binding);
            return this;
        }

        public ViewModelPropertySetterBuilder bindings(BindingBuilder... bindings) {
            for (BindingBuilder binding : bindings) result.getViewModelPropertySetter().getBindings().add(binding.create());
            return this;
        }

        /**
         * Appends the created steps to the step's on-enter list, the same work as the base method,
         * but returns this subclass type.
         */
        @Override
        public ViewModelPropertySetterBuilder onEnterSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getOnEnterSteps().add(step.create());
            return this;
        }

        @Override
        public ViewModelPropertySetterBuilder onReturnSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getOnReturnSteps().add(step.create());
            return this;
        }
    }

    /**
     * Builds one FieldValidation: a type name, a list of text parameters and optional custom error
     * text.
     */
    public static class ValidationBuilder extends Builder<FieldValidation> {

        public ValidationBuilder() {
            result = new FieldValidation();
        }

        public ValidationBuilder errorText(String errorText) {
            result.setCustomErrorText(errorText);
            return this;
        }

        /**
         * Replaces the parameter list on every call rather than adding to it, so params("a") then
         * params("b") leaves only b; no arguments leave an empty list.
         */
        public ValidationBuilder params(String... params) {
            result.setParams(new LinkedList<String>());
            for (String param : params) result.getParams().add(param);
            return this;
        }

        public ValidationBuilder type(String type) {
            result.setType(type);
            return this;
        }
    }

    /**
     * Base for every step builder. Its constructor creates the Step, and each subclass constructor
     * then attaches the one payload that gives the step its kind. The shared setters return
     * StepBuilder, which is why subclasses override them with casts to keep their own type in a
     * chain.
     */
    public static abstract class StepBuilder extends Builder<Step> {

        public StepBuilder() {
            result = new Step();
        }

        public StepBuilder active(boolean active) {
            result.setActive(active);
            return this;
        }

        /**
         * Appends rather than replaces, so repeated calls accumulate in argument order;
         * onReturnSteps below works the same on its own list.
         */
        public StepBuilder onEnterSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getOnEnterSteps().add(step.create());
            return this;
        }

        public StepBuilder onReturnSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getOnReturnSteps().add(step.create());
            return this;
        }

        public StepBuilder simulateOnly(boolean simulateOnly) {
            result.setSimulateOnly(simulateOnly);
            return this;
        }

        /**
         * Shorthand for simulateOnly(true).
         */
        public StepBuilder simulateOnly() {
            result.setSimulateOnly(true);
            return this;
        }

        public StepBuilder skipOnReturn(boolean skipOnReturn) {
            result.setSkipOnReturn(skipOnReturn);
            return this;
        }

        // Syntactic sugar
        public static StepBuilder[] steps(StepBuilder... steps) { return steps; }
    }

    /**
     * Step builder carrying a SendRequest: the resource to call, progress texts, a success
     * binding, simulated response bindings and the success and fail branches. findForm also
     * searches those branch lists.
     */
    public static class SendRequestBuilder extends StepBuilder {

        public SendRequestBuilder() {
            result.setSendRequest(new SendRequest());
        }

        @Override
        public SendRequestBuilder active(boolean active) {
            return (SendRequestBuilder) super.active(active);
        }

        /**
         * The Step overloads add the given steps as they are and the StepBuilder overloads create
         * them first; both append in argument order.
         */
        public SendRequestBuilder failSteps(Step... steps) {
            for (Step step : steps) result.getSendRequest().getFailSteps().add(step);
            return this;
        }

        public SendRequestBuilder failSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getSendRequest().getFailSteps().add(step.create());
            return this;
        }

        @Override
        public SendRequestBuilder onEnterSteps(StepBuilder... steps) {
            return (SendRequestBuilder) super.onEnterSteps(steps);
        }

        @Override
        public SendRequestBuilder onReturnSteps(StepBuilder... steps) {
            return (SendRequestBuilder) super.onReturnSteps(steps);
        }

        public SendRequestBuilder progressMessage(String progressMessage) {
            result.getSendRequest().setProgressMessage(progressMessage);
            return this;
        }

        public SendRequestBuilder progressTitle(String progressTitle) {
            result.getSendRequest().setProgressTitle(progressTitle);
            return this;
        }

        public SendRequestBuilder resource(String resource) {
            result.getSendRequest().setResource(resource);
            return this;
        }

        /**
         * Simulated response bindings accumulate across calls, while the success binding below is
         * a single value that each call replaces.
         */
        public SendRequestBuilder simulateResponseBindings(Binding... bindings) {
            for (Binding binding : bindings) result.getSendRequest().getSimulateResponseBindings().add(binding);
            return this;
        }

        public SendRequestBuilder simulateResponseBindings(BindingBuilder... bindings) {
            for (BindingBuilder binding : bindings) result.getSendRequest().getSimulateResponseBindings().add(binding.create());
            return this;
        }

        public SendRequestBuilder successBinding(Binding successBinding) {
            result.getSendRequest().setSuccessBinding(successBinding);
            return this;
        }

        public SendRequestBuilder successBinding(BindingBuilder successBinding) {
            result.getSendRequest().setSuccessBinding(successBinding.create());
            return this;
        }

        public SendRequestBuilder successSteps(Step... steps) {
            for (Step step : steps) result.getSendRequest().getSuccessSteps().add(step);
            return this;
        }

        public SendRequestBuilder successSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getSendRequest().getSuccessSteps().add(step.create());
            return this;
        }
    }

    /**
     * Step builder for a receipt download. Its setters chain with the subclass type and append
     * success and fail steps in argument order.
     */
    public static class DownloadReceiptBuilder extends StepBuilder {

        public DownloadReceiptBuilder() {
            result.setDownloadReceipt(new Receipt());
        }

        @Override
        public DownloadReceiptBuilder active(boolean active) {
            return (DownloadReceiptBuilder) super.active(active);
        }

        public DownloadReceiptBuilder failSteps(Step... steps) {
            for (Step step : steps) result.getReceipt().getFailSteps().add(step);
            return this;
        }

        public DownloadReceiptBuilder failSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getReceipt().getFailSteps().add(step.create());
            return this;
        }

        @Override
        public DownloadReceiptBuilder onEnterSteps(StepBuilder... steps) {
            return (DownloadReceiptBuilder) super.onEnterSteps(steps);
        }

        @Override
        public DownloadReceiptBuilder onReturnSteps(StepBuilder... steps) {
            return (DownloadReceiptBuilder) super.onReturnSteps(steps);
        }

        public DownloadReceiptBuilder successSteps(Step... steps) {
            for (Step step : steps) result.getReceipt().getSuccessSteps().add(step);
            return this;
        }

        public DownloadReceiptBuilder successSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getReceipt().getSuccessSteps().add(step.create());
            return this;
        }

        public DownloadReceiptBuilder templateName(String templateName) {
            result.getReceipt().setTemplateName(templateName);
            return this;
        }

        /**
         * Sets name and data together; the one-argument form leaves any data set earlier as it
         * was.
         */
        public DownloadReceiptBuilder templateName(String templateName, String templateData) {
            result.getReceipt().setTemplateName(templateName);
            result.getReceipt().setTemplateData(templateData);
            return this;
        }
    }

    /**
     * Step builder whose step carries a Receipt: a template name, optional template data, and
     * success and fail step lists that grow with each call.
     */
    public static class PrintReceiptBuilder extends StepBuilder {

        public PrintReceiptBuilder() {
            result.setReceipt(new Receipt());
        }

        @Override
        public PrintReceiptBuilder active(boolean active) {
            return (PrintReceiptBuilder) super.active(active);
        }

        public PrintReceiptBuilder failSteps(Step... steps) {
            for (Step step : steps) result.getReceipt().getFailSteps().add(step);
            return this;
        }

        public PrintReceiptBuilder failSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getReceipt().getFailSteps().add(step.create());
            return this;
        }

        @Override
        public PrintReceiptBuilder onEnterSteps(StepBuilder... steps) {
            return (PrintReceiptBuilder) super.onEnterSteps(steps);
        }

        @Override
        public PrintReceiptBuilder onReturnSteps(StepBuilder... steps) {
            return (PrintReceiptBuilder) super.onReturnSteps(steps);
        }

        public PrintReceiptBuilder successSteps(Step... steps) {
            for (Step step : steps) result.getReceipt().getSuccessSteps().add(step);
            return this;
        }

        public PrintReceiptBuilder successSteps(StepBuilder... steps) {
            for (StepBuilder step : steps) result.getReceipt().getSuccessSteps().add(step.create());
            return this;
        }

        public PrintReceiptBuilder templateName(String templateName) {
            result.getReceipt().setTemplateName(templateName);
            return this;
        }

        public PrintReceiptBuilder templateName(String templateName, String templateData) {
            result.getReceipt().setTemplateName(templateName);
            result.getReceipt().setTemplateData(templateData);
            return this;
        }
    }

    /**
     * Builds an Option or edits one. The second constructor wraps an existing Option, which is how
     * findOption hands one out.
     */
    public static class OptionBuilder extends Builder<Option> {

        public OptionBuilder() {
            result = new Option();
        }

        public OptionBuilder(Option result) {
            this.result = result;
        }

        public OptionBuilder name(String name) {
            result.setName(name);
            return this;
        }

        public OptionBuilder prompt(String prompt) {
            result.setPrompt(prompt);
            return this;
        }

        public OptionBuilder value(Object value) {
            result.setValue(value);
            return this;
        }
    }

    /**
     * A field builder preset for grids: the field is typed GRID and given a GridConfig, and the
     * grid-only setters below write into that config.
     */
    public static class GridBuilder extends FieldBuilder {

        /**
         * The superclass constructor has already made a plain Field. It is replaced here with one
         * built by a separate FieldBuilder, so the type and the GridConfig are both in place
         * before any setter runs.
         */
        public GridBuilder() {
            Field field = new FieldBuilder().type("GRID").create();
            field.setGridConfig(new GridConfig());
            this.result = field;
        }

        @Override
        public GridBuilder active(boolean active) {
            return (GridBuilder) super.active(active);
        }

        public GridBuilder context(String context) {
            result.getGridConfig().setContext(context);
            return this;
        }

        /**
         * Sets the grid config's create value and returns this. It only shares the name create;
         * the build method is still the one with no arguments.
         */
        public GridBuilder create(String create) {
            result.getGridConfig().setCreate(create);
            return this;
        }

        public GridBuilder delete(String delete) {
            result.getGridConfig().setDelete(delete);
            return this;
        }

        public GridBuilder edit(String edit) {
            result.getGridConfig().setEdit(edit);
            return this;
        }

        /**
         * The button list is created on first use and then appended to, so two calls with one
         * button each leave two buttons; headerButtons below works the same way.
         */
        public GridBuilder fieldButtons(ButtonBuilder... buttons) {
            if (result.getGridConfig().getFieldButtons() == null)
                 result.getGridConfig().setFieldButtons(new LinkedList<Button>());
            for (ButtonBuilder button : buttons) result.getGridConfig().getFieldButtons().add(button.create());
            return this;
        }

        /**
         * Narrows the inherited sub-field setter; like FieldBuilder.fields, it replaces any
         * previous sub-fields.
         */
        @Override
        public GridBuilder fields(FieldBuilder... fields) {
            return (GridBuilder) super.fields(fields);
        }

        public GridBuilder headerButtons(ButtonBuilder... buttons) {
            if (result.getGridConfig().getHeaderButtons() == null)
                result.getGridConfig().setHeaderButtons(new LinkedList<Button>());
            for (ButtonBuilder button : buttons) result.getGridConfig().getHeaderButtons().add(button.create());
            return this;
        }

        @Override
        public GridBuilder name(String name){
            return (GridBuilder) super.name(name);
        }

        public GridBuilder noRecordsText(String noRecordsText) {
            result.getGridConfig().setNoRecordsText(noRecordsText);
            return this;
        }

        public GridBuilder searchable(boolean searchable) {
            result.getGridConfig().setSearchable(searchable);
            return this;
        }

        /**
         * Shorthand for searchable(true).
         */
        public GridBuilder searchable() {
            return searchable(true);
        }

        /**
         * Sets the grid config's title, not the field's prompt.
         */
        public GridBuilder title(String title) {
            result.getGridConfig().setTitle(title);
            return this;
        }
    }

    /**
     * Builds a FORM step. The second constructor wraps an existing Form, which is how findForm
     * returns a builder for a form already placed in a flow. Field lookups below match by
     * FlowUtil.name on each field, in list order.
     */
    public static class FormBuilder extends StepBuilder {

        public FormBuilder() {
            result.setForm(new Form());
        }

        public FormBuilder(Form form) {
            result.setForm(form);
        }

        public static ButtonBuilder backButton() {
            return new ButtonBuilder()
                    .prompt("Back")
                    .back(true);
        }

        /**
         * Adds two click steps in this order: a view-model setter that writes SHOP into
         * additionalData.RECEIPT_OWNER, then a print step for the template. The customer and
         * download variants below differ only in the prompt, the owner value CUSTOMER and the
         * final step.
         */
        public static ButtonBuilder printReceiptForAgentButton(String templateName) {
            return button("Print Agent Receipt")
                    .clickSteps(
                            setViewModelProperties(binding("additionalData.RECEIPT_OWNER", "SHOP")),
                            printReceipt(templateName)
                    );
        }

        public static ButtonBuilder printReceiptForAgentButton(String templateName, String templateData) {
            return button("Print Agent Receipt")
                    .clickSteps(
                            setViewModelProperties(binding("additionalData.RECEIPT_OWNER", "SHOP")),
                            printReceipt(templateName, templateData)
                    );
        }

        public static ButtonBuilder printReceiptForCustomerButton(String templateName) {
            return button("Print Customer Receipt")
                    .clickSteps(
                            setViewModelProperties(binding("additionalData.RECEIPT_OWNER", "CUSTOMER")),
                            printReceipt(templateName)
                    );
        }

        public static ButtonBuilder printReceiptForCustomerButton(String templateName, String templateData) {
            return button("Print Customer Receipt")
                    .clickSteps(
                            setViewModelProperties(binding("additionalData.RECEIPT_OWNER", "CUSTOMER")),
                            printReceipt(templateName, templateData)
                    );
        }

        public static ButtonBuilder downloadReceiptForCustomerButton(String templateName) {
            return button("Download Customer Receipt")
                    .clickSteps(
                            setViewModelProperties(binding("additionalData.RECEIPT_OWNER", "CUSTOMER")),
                            downloadReceipt(templateName)
                    );
        }

        public static ButtonBuilder downloadReceiptForCustomerButton(String templateName, String templateData) {
            return button("Download Customer Receipt")
                    .clickSteps(
                            setViewModelProperties(binding("additionalData.RECEIPT_OWNER", "CUSTOMER")),
                            downloadReceipt(templateName, templateData)
                    );
        }

        @Override
        public FormBuilder active(boolean active) {
            return (FormBuilder) super.active(active);
        }

        /**
         * Appends to the form's button list, so repeated calls accumulate; addPrintReceiptButtons
         * uses this to add to a form's existing buttons.
         */
        public FormBuilder buttons(Button... buttons) {
            for (Button button : buttons) result.getForm().getButtons().add(button);
            return this;
        }

        public FormBuilder buttons(ButtonBuilder... buttons) {
            for (ButtonBuilder button : buttons) result.getForm().getButtons().add(button.create());
            return this;
        }

        public FormBuilder context(String context) {
            result.getForm().setContext(context);
            return this;
        }

        /**
         * Returns the held Step object itself rather than a new one, so setters called afterwards
         * still act on it.
         */
        @Override
        public Step create() {
            return result;
        }

        public FormBuilder exitOnBackPressed() {
            result.getForm().setExitOnBackPressed(true);
            return this;
        }

        /**
         * Fail buttons accumulate the same way as buttons above, in a separate list.
         */
        public FormBuilder failButtons(ButtonBuilder... buttons) {
            for (ButtonBuilder button : buttons) result.getForm().getFailButtons().add(button.create());
            return this;
        }

        public FormBuilder failIcon(Integer failIcon) {
            result.getForm().setFailIcon(failIcon);
            return this;
        }

        /**
         * Both fields overloads start a fresh list and drop any fields set earlier; fieldsAfter
         * and fieldsAt add to the existing list instead.
         */
        public FormBuilder fields(Field... fields) {
            result.getForm().setFields(new LinkedList<>());
            for (Field field : fields) result.getForm().getFields().add(field);
            return this;
        }

        public FormBuilder fields(FieldBuilder... fields) {
            result.getForm().setFields(new LinkedList<>());
            return fieldsAfter(fields);
        }

        // Convenience
        public FormBuilder fieldsAfter(FieldBuilder... fields) {
            // Appends at the end, keeping argument order.
            for (FieldBuilder field : fields) result.getForm().getFields().add(field.create());
            return this;
        }

        /**
         * Inserts just after the first field with that name. If none matches, including a null
         * name, the fields go at the end. With fields [a, b, c], fieldsAfter("a", x) gives [a, x,
         * b, c].
         */
        public FormBuilder fieldsAfter(String fieldName, FieldBuilder... fields) {
            int index = getFieldIndex(fieldName);
            if (index < 0) return fieldsAfter(fields);
            index++;
            return fieldsAt(index, fields);
        }

        /**
         * Inserts the fields one after another from index, moving the index forward so their order
         * is kept: with [a, b, c], fieldsAt(1, x, y) gives [a, x, y, b, c]. An index equal to the
         * size appends. An index past the size appends instead of throwing, and a negative index
         * makes List.add throw IndexOutOfBoundsException.
         */
        public FormBuilder fieldsAt(int index, FieldBuilder... fieldBuilders) {
            for (FieldBuilder field : fieldBuilders) {
                // The index is not advanced here, but after each append it is still beyond the new
                // end, so later fields append too, in order. Example on three fields: fieldsAt(9,
                // x, y) appends x because 9 > 3, then y because 9 > 4.
                if (index > result.getForm().getFields().size()) result.getForm().getFields().add(field.create());
                else {
                    result.getForm().getFields().add(index, field.create());
                    index++;
                }
            }
            return this;
        }

        // Convenience
        public FormBuilder fieldsBefore(FieldBuilder... fields) {
            // Inserts at position 0, putting the new fields in argument order ahead of the
            // existing ones.
            return fieldsAt(0, fields);
        }

        /**
         * Inserts just before the named field. If none matches, the fields go at the very start,
         * not the end. With [a, b, c], fieldsBefore("b", x) gives [a, x, b, c].
         */
        public FormBuilder fieldsBefore(String fieldName, FieldBuilder... fields) {
            int index = getFieldIndex(fieldName);
            if (index < 0) return fieldsBefore(fields);
            return fieldsAt(index, fields);
        }

        /**
         * Null when no field matches. Otherwise the builder wraps the Field object taken from the
         * form's list, not a new one.
         */
        public FieldBuilder findField(String fieldName) {
            int index = getFieldIndex(fieldName);
            if (index < 0) return null;
            return new FieldBuilder(result.getForm().getFields().get(index));
        }

        /**
         * Linear scan that returns the first match, or -1 for a null name or no match. Every
         * name-based lookup, insert and removal on fields goes through it.
         */
        private int getFieldIndex(String fieldName) {
            if (fieldName == null) return -1;
            for (int i = 0; i < result.getForm().getFields().size(); i++) {
                if (fieldName.equals(FlowUtil.name(result.getForm().getFields().get(i)))) return i;
            }
            return -1;
        }

        /**
         * Does nothing, without error, if the modifier is null or no field has the name; otherwise
         * it passes the wrapping field builder to the modifier.
         */
        public FormBuilder modifyField(String fieldName, FieldBuilder.FieldModifier modifier) {
            if (modifier == null) return this;
            FieldBuilder field = findField(fieldName);
            if (field == null) return this;
            modifier.modify(field);
            return this;
        }

        public FormBuilder name(String name) {
            result.getForm().setName(name);
            return this;
        }

        @Override
        public FormBuilder onEnterSteps(StepBuilder... steps) {
            return (FormBuilder) super.onEnterSteps(steps);
        }

        @Override
        public FormBuilder onReturnSteps(StepBuilder... steps) {
            return (FormBuilder) super.onReturnSteps(steps);
        }

        /**
         * Removes only the first field with that name; a missing name leaves the form unchanged.
         */
        public FormBuilder removeField(String fieldName) {
            int index = getFieldIndex(fieldName);
            if (index >= 0) {
                result.getForm().getFields().remove(index);
            }
            return this;
        }

        public FormBuilder successIcon(Integer successIcon) {
            result.getForm().setSuccessIcon(successIcon);
            return this;
        }

        /**
         * There are three title setters. The two binding forms set the form's title binding, while
         * the string form sets the plain title, a separate value; setting one does not clear the
         * other.
         */
        public FormBuilder title(Binding titleBinding) {
            result.getForm().setTitleBinding(titleBinding);
            return this;
        }

        public FormBuilder title(BindingBuilder titleBinding) {
            result.getForm().setTitleBinding(titleBinding.create());
            return this;
        }

        public FormBuilder title(String title) {
            result.getForm().setTitle(title);
            return this;
        }

        public FormBuilder type(String type) {
            result.getForm().setType(type);
            return this;
        }
    }

    /**
     * Builds a Field or, through the second constructor, wraps an existing Field object directly;
     * findField and GridBuilder both use that second path.
     */
    public static class FieldBuilder extends Builder<Field> {

        public FieldBuilder() {
            result = new Field();
        }

        public FieldBuilder(Field field) {
            result = field;
        }

        public FieldBuilder active(boolean active) {
            result.setActive(active);
            return this;
        }

        public FieldBuilder androidInputType(Integer androidInputType) {
            result.setAndroidInputType(androidInputType);
            return this;
        }

        public FieldBuilder binding(BindingBuilder binding) {
            result.setBinding(binding.create());
            return this;
        }

        public FieldBuilder binding(Binding binding) {
            result.setBinding(binding);
            return this;
        }

        /**
         * Shorthand for a binding with only a path: binding("amount") gives a Binding whose path
         * is amount and whose value is unset.
         */
        public FieldBuilder binding(String propertyName) {
            result.setBinding(new BindingBuilder().path(propertyName).create());
            return this;
        }

        public FieldBuilder bindingDateFormat(String bindingDateFormat) {
            result.setBindingDateFormat(bindingDateFormat);
            return this;
        }

        public FieldBuilder captureOnLoad(boolean captureOnLoad) {
            result.setCaptureOnLoad(captureOnLoad);
            return this;
        }

        public FieldBuilder dateFormat(String dateFormat) {
            result.setDateFormat(dateFormat);
            return this;
        }

        public FieldBuilder documentType(String documentType) {
            result.setDocumentType(documentType);
            return this;
        }

        /**
         * Replaces any earlier sub-fields with the given ones, created in order; group(...) and
         * GridBuilder.fields both rely on this.
         */
        public FieldBuilder fields(FieldBuilder... fields) {
            result.setFields(new LinkedList<Field>());
            for (FieldBuilder field : fields) result.getFields().add(field.create());
            return this;
        }

        /**
         * Null if no option matches; otherwise the builder wraps the Option object taken from the
         * list.
         */
        public OptionBuilder findOption(String optionName) {
            int index = getOptionIndex(optionName);
            if (index < 0) return null;
            return new OptionBuilder(result.getOptions().get(index));
        }

        /**
         * The same first-match linear scan as the form's field lookup, over this field's options,
         * comparing FlowUtil.name of each option.
         */
        private int getOptionIndex(String optionName) {
            if (optionName == null) return -1;
            for (int i = 0; i < result.getOptions().size(); i++) {
                if (optionName.equals(FlowUtil.name(result.getOptions().get(i)))) return i;
            }
            return -1;
        }

        /**
         * Turning hiding on also clears required, while turning it off leaves required as it was.
         * A later required(true) sets it again, so call order decides the final state.
         */
        public FieldBuilder hideIfEmpty(boolean hideIfEmpty) {
            result.setHideIfEmpty(hideIfEmpty);
            if (hideIfEmpty) result.setRequired(false);
            return this;
        }

        public FieldBuilder hideIfEmpty() {
            return hideIfEmpty(true);
        }

        public FieldBuilder id(String id) {
            result.setId(id);
            return this;
        }

        public FieldBuilder iterateBindingChildren(boolean iterateBindingChildren) {
            result.setIterateBindingChildren(iterateBindingChildren);
            return this;
        }

        public FieldBuilder lines(Integer lines) {
            result.setLines(lines);
            return this;
        }

        public FieldBuilder maxLines(Integer maxLines) {
            result.setMaxLines(maxLines);
            return this;
        }

        public FieldBuilder name(String name) {
            result.setName(name);
            return this;
        }

        /**
         * Forces the type to SELECT_LIST, overriding any type set earlier, and starts a fresh
         * options list before appending the given ones.
         */
        public FieldBuilder options(OptionBuilder... options) {
            result.setType("SELECT_LIST");
            result.setOptions(new LinkedList<Option>());
            return optionsAfter(options);
        }

        /**
         * Also forces SELECT_LIST, but only sets the options binding; any options list already
         * present is kept.
         */
        public FieldBuilder options(BindingBuilder optionsBinding) {
            result.setType("SELECT_LIST");
            result.setOptionsBinding(optionsBinding.create());
            return this;
        }

        /**
         * Appends to the current options list, which a new field starts with empty, also when the
         * options came only from a binding.
         */
        public FieldBuilder optionsAfter(OptionBuilder... options) {
            for (OptionBuilder option : options) result.getOptions().add(option.create());
            return this;
        }

        /**
         * Inserts right after the first option with that name, or at the end if none matches: with
         * options [a, b], optionsAfter("a", x) gives [a, x, b].
         */
        public FieldBuilder optionsAfter(String optionName, OptionBuilder... options) {
            int index = getOptionIndex(optionName);
            if (index < 0) return optionsAfter(options);
            index++;
            return optionsAt(index, options);
        }

        /**
         * Same insertion rule as FormBuilder.fieldsAt. Options go in one after another from index
         * and append once index is past the end, and a negative index makes List.add throw
         * IndexOutOfBoundsException.
         */
        public FieldBuilder optionsAt(int index, OptionBuilder... optionBuilders) {
            for (OptionBuilder option : optionBuilders) {
                if (index > result.getOptions().size()) result.getOptions().add(option.create());
                else {
                    result.getOptions().add(index, option.create());
                    index++;
                }
            }
            return this;
        }

        public FieldBuilder optionsBefore(OptionBuilder... options) {
            return optionsAt(0, options);
        }

        /**
         * Inserts before the named option; with no match the options go to the front.
         */
        public FieldBuilder optionsBefore(String optionName, OptionBuilder... options) {
            int index = getOptionIndex(optionName);
            if (index < 0) return optionsBefore(options);
            return optionsAt(index, options);
        }

        public FieldBuilder placeHolder(String placeHolder) {
            result.setPlaceHolder(placeHolder);
            return this;
        }

        public FieldBuilder prompt(String prompt) {
            result.setPrompt(prompt);
            return this;
        }

        public FieldBuilder readOnly(boolean readOnly) {
            result.setReadOnly(readOnly);
            return this;
        }

        public FieldBuilder readOnly() {
            return readOnly(true);
        }

        public FieldBuilder required(boolean required) {
            result.setRequired(required);
            return this;
        }

        public FieldBuilder requiresConfirm(boolean requiresConfirm) {
            result.setRequiresConfirm(requiresConfirm);
            return this;
        }

        public FieldBuilder type(String type) {
            result.setType(type);
            return this;
        }

        /**
         * Appends to the existing validation list, while the builder overload below replaces the
         * list first. Calling that overload afterwards drops the validations added here.
         */
        public FieldBuilder validations(FieldValidation... validations) {
            for (FieldValidation validation : validations) result.getValidations().add(validation);
            return this;
        }

        public FieldBuilder validations(ValidationBuilder... validations) {
            result.setValidations(new LinkedList<FieldValidation>());
            for (ValidationBuilder validation : validations) result.getValidations().add(validation.create());
            return this;
        }

        public FieldBuilder value(Object value) {
            result.setValue(value);
            return this;
        }

        // Convenience
        public interface FieldModifier {
            /**
             * Called by modifyField with a builder that wraps the field found in the form, so
             * changes go through its setters and no create() call is needed.
             */
            void modify(FieldBuilder field);
        }
    }

    /**
     * Step builder for a DocumentPropertySetter. The key constructor runs the no-argument one
     * first, so the setter exists before the key is stored on it.
     */
    public static class DocumentPropertySetterBuilder extends StepBuilder {

        public DocumentPropertySetterBuilder() {
            result.setDocumentPropertySetter(new DocumentPropertySetter());
        }

        public DocumentPropertySetterBuilder(String documentKey) {
            this();
            result.getDocumentPropertySetter().setDocumentKey(documentKey);
        }

        @Override
        public DocumentPropertySetterBuilder active(boolean active) {
            return (DocumentPropertySetterBuilder) super.active(active);
        }

        @Override
        public DocumentPropertySetterBuilder onEnterSteps(StepBuilder... steps) {
            return (DocumentPropertySetterBuilder) super.onEnterSteps(steps);
        }

        @Override
        public DocumentPropertySetterBuilder onReturnSteps(StepBuilder... steps) {
            return (DocumentPropertySetterBuilder) super.onReturnSteps(steps);
        }

        public DocumentPropertySetterBuilder ownerId(BindingBuilder ownerId) {
            result.getDocumentPropertySetter().setOwnerId(ownerId.create());
            return this;
        }

        /**
         * The String overloads wrap the text as the value of a new Binding with no path, while the
         * BindingBuilder overloads use the supplied binding whole. ownerName and status follow the
         * same pattern.
         */
        public DocumentPropertySetterBuilder ownerId(String ownerId) {
            Binding ownerIdBinding = new Binding();
            ownerIdBinding.setValue(ownerId);
            result.getDocumentPropertySetter().setOwnerId(ownerIdBinding);
            return this;
        }

        public DocumentPropertySetterBuilder ownerName(String ownerName) {
            Binding ownerNameBinding = new Binding();
            ownerNameBinding.setValue(ownerName);
            result.getDocumentPropertySetter().setOwnerName(ownerNameBinding);
            return this;
        }

        public DocumentPropertySetterBuilder ownerName(BindingBuilder ownerName) {
            result.getDocumentPropertySetter().setOwnerName(ownerName.create());
            return this;
        }

        public DocumentPropertySetterBuilder status(String status) {
            Binding statusBinding = new Binding();
            statusBinding.setValue(status);
            result.getDocumentPropertySetter().setStatus(statusBinding);
            return this;
        }

        public DocumentPropertySetterBuilder status(BindingBuilder status) {
            result.getDocumentPropertySetter().setStatus(status.create());
            return this;
        }
    }

    /**
     * Step builder for a CaptureExternal: an optional device name plus bindings that accumulate in
     * order across calls.
     */
    public static class CaptureExternalBuilder extends StepBuilder {

        public CaptureExternalBuilder() {
            result.setCaptureExternal(new CaptureExternal());
        }

        public CaptureExternalBuilder bindings(Binding... bindings) {
            for (Binding binding : bindings) result.getCaptureExternal().getBindings().add(binding);
            return this;
        }

        public CaptureExternalBuilder bindings(BindingBuilder... bindings) {
            for (BindingBuilder binding : bindings) result.getCaptureExternal().getBindings().add(binding.create());
            return this;
        }

        public CaptureExternalBuilder device(String device) {
            result.getCaptureExternal().setDevice(device);
            return this;
        }
    }

    /**
     * Builds a Button. The flags back, next, exit and androidBack are separate booleans, each set
     * only by its own method.
     */
    public static class ButtonBuilder extends Builder<Button> {

        public ButtonBuilder() {
            result = new Button();
        }

        public ButtonBuilder active(boolean active) {
            result.setActive(active);
            return this;
        }

        public ButtonBuilder activeIf(BindingBuilder binding) {
            result.setActiveIf(binding.create());
            return this;
        }

        public ButtonBuilder androidBack(boolean androidBack) {
            result.setAndroidBack(androidBack);
            return this;
        }

        public ButtonBuilder back(boolean back) {
            result.setBack(back);
            return this;
        }

        /**
         * Shorthand that appends one send-request click step for the resource. It adds to the
         * existing click steps rather than replacing them.
         */
        public ButtonBuilder click(String resource) {
            return clickSteps(FlowBuilder.sendRequest().resource(resource));
        }

        /**
         * The click-step list is created on first use, so clickSteps(a) then clickSteps(b) leaves
         * [a, b].
         */
        public ButtonBuilder clickSteps(StepBuilder... steps) {
            if (result.getClickSteps() == null) result.setClickSteps(new LinkedList<Step>());
            for (StepBuilder step : steps) result.getClickSteps().add(step.create());
            return this;
        }

        public ButtonBuilder exit(boolean exit) {
            result.setExit(exit);
            return this;
        }

        public ButtonBuilder icon(String icon) {
            result.setIcon(icon);
            return this;
        }

        public ButtonBuilder id(String id) {
            result.setId(id);
            return this;
        }

        public ButtonBuilder name(String name) {
            result.setName(name);
            return this;
        }

        public ButtonBuilder next(boolean next) {
            result.setNext(next);
            return this;
        }

        public ButtonBuilder prompt(String prompt) {
            result.setPrompt(prompt);
            return this;
        }
    }

    /**
     * Builds a Binding: a path, a literal value or a nested value binding, and an optional display
     * template.
     */
    public static class BindingBuilder extends Builder<Binding> {

        public BindingBuilder() {
            result = new Binding();
        }

        public BindingBuilder displayTemplate(String displayTemplate) {
            result.setDisplayTemplate(displayTemplate);
            return this;
        }

        /**
         * Joins several values into one text value wrapped in parentheses: in("A", "B", "C")
         * becomes "(A,B,C)". A single value is stored as is through is(...), so in("A") gives "A"
         * with no parentheses, and no values leave the binding unchanged. A null element appears
         * as null through string concatenation.
         */
        public BindingBuilder in(String... values) {
            if (values.length == 0) return this;
            if (values.length == 1) return is(values[0]);
            String inValue = "(";
            for (String value : values) inValue += value + ",";
            // Drops the trailing comma left by the loop: "(A,B," becomes "(A,B" before the closing
            // parenthesis is added.
            inValue = inValue.substring(0, inValue.length() - 1);
            inValue += ")";
            result.setValue(inValue);
            return this;
        }

        /**
         * Stores the text in the same value that value(Object) sets, so whichever is called last
         * wins.
         */
        public BindingBuilder is(String value) {
            result.setValue(value);
            return this;
        }

        public BindingBuilder path(String path) {
            result.setPath(path);
            return this;
        }

        public BindingBuilder value(Object value) {
            result.setValue(value);
            return this;
        }

        /**
         * Creates the nested binding at once and stores it as this binding's value binding,
         * separate from the literal value.
         */
        public BindingBuilder valueBinding(BindingBuilder valueBinding) {
            result.setValueBinding(valueBinding.create());
            return this;
        }
    }
}
