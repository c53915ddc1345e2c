/*
 * Configuration of a FORM step, stored by Step.setForm and read back by Step.getForm. It holds the
 * fields to render, three button lists (general, success and fail), optional success and fail
 * icons, a literal title or a title binding, a type defaulting to "ENTRY", and whether a back
 * press exits. The list fields start as empty LinkedLists, but setters may replace them with null.
 * equals and hashCode work over the same ten values, so equal forms always hash alike and can
 * serve as map keys or set members.
 */
package com.drabevo.vsuite.flow.model.flow;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class Form {
	private List<Button> buttons = new LinkedList<>();
	private String context;
	private List<Button> failButtons = new LinkedList<>();
	/**
	 * Null when no fail icon is set; equals treats two nulls as a match.
	 */
	private Integer failIcon;
	/**
	 * Fields controls that are to be rendered.
	 */
	private List<Field> fields = new LinkedList<>();
	private String name;
	private List<Button> successButtons = new LinkedList<>();
	private Integer successIcon;
	private String title;
	private Binding titleBinding;
	/**
	 * Default type, so is("ENTRY") is true for a new form until setType changes it.
	 */
	private String type = "ENTRY";
	private boolean exitOnBackPressed;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		Form other = (Form) obj;
		// Name and context are not compared, so forms differing only in those are equal; hashCode
		// leaves them out as well.
		boolean match = this.exitOnBackPressed == other.exitOnBackPressed;

		if (match)
			match = this.buttons == null ? other.buttons == null : this.buttons.equals(other.buttons);

		if (match)
			match = this.failButtons == null ? other.failButtons == null : this.failButtons.equals(other.failButtons);

		if (match)
			match = this.failIcon == null ? other.failIcon == null : this.failIcon.equals(other.failIcon);

		if (match)
			match = this.fields == null ? other.fields == null : this.fields.equals(other.fields);

		if (match)
			match = this.successButtons == null ? other.successButtons == null : this.successButtons.equals(other.successButtons);

		if (match)
			match = this.successIcon == null ? other.successIcon == null : this.successIcon.equals(other.successIcon);

		if (match)
			match = this.title == null ? other.title == null : this.title.equals(other.title);

		if (match)
			match = this.titleBinding == null ? other.titleBinding == null : this.titleBinding.equals(other.titleBinding);

		if (match)
			match = this.type == null ? other.type == null : this.type.equals(other.type);

		return match;
	}

	@Override
	public int hashCode() {
		return Objects.hash(exitOnBackPressed, buttons, failButtons, failIcon, fields, successButtons, successIcon, title, titleBinding, type);
	}

	public List<Button> getButtons() {
		return this.buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	public String getContext() {
		return this.context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public List<Button> getFailButtons() {
		return this.failButtons;
	}

	public void setFailButtons(List<Button> failButtons) {
		this.failButtons = failButtons;
	}

	public Integer getFailIcon() {
		return this.failIcon;
	}

	public void setFailIcon(Integer failIcon) {
		this.failIcon = failIcon;
	}

	public List<Field> getFields() {
		return this.fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Button> getSuccessButtons() {
		return this.successButtons;
	}

	public void setSuccessButtons(List<Button> successButtons) {
		this.successButtons = successButtons;
	}

	public Integer getSuccessIcon() {
		return this.successIcon;
	}

	public void setSuccessIcon(Integer successIcon) {
		this.successIcon = successIcon;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Binding getTitleBinding() {
		return this.titleBinding;
	}

	public void setTitleBinding(Binding titleBinding) {
		this.titleBinding = titleBinding;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Compares the argument against the stored type, so a null stored type gives false while a
	 * null argument throws NullPointerException.
	 */
	public boolean is(String type) {
		return type.equals(getType());
	}

	public boolean isExitOnBackPressed() {
		return this.exitOnBackPressed;
	}

	public void setExitOnBackPressed(boolean exitOnBackPressed) {
		this.exitOnBackPressed = exitOnBackPressed;
	}
}
