package com.drabevo.vsuite.flow.model.flow;

import java.util.LinkedList;
import java.util.List;

/**
 * A form button. A click moves to the next step (next), back a step (back), ends the flow (exit),
 * or otherwise runs its click steps.
 */
public class Button {
	/**
	 * Buttons start enabled.
	 */
	private boolean active = true;
	private Binding activeIf;
	private boolean androidBack;
	private boolean back;
	/**
	 * Starts empty, never null: a click on a button with no other action checks this list.
	 */
	private List<Step> clickSteps = new LinkedList<>();
	private boolean exit;
	private String icon;
	private String id;
	private String name;
	private boolean next;
	private String prompt;

	public Button() {
	}

	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Binding getActiveIf() {
		return this.activeIf;
	}

	public void setActiveIf(Binding activeIf) {
		this.activeIf = activeIf;
	}

	public boolean isAndroidBack() {
		return this.androidBack;
	}

	public void setAndroidBack(boolean androidBack) {
		this.androidBack = androidBack;
	}

	public boolean isBack() {
		return this.back;
	}

	public void setBack(boolean back) {
		this.back = back;
	}

	public List<Step> getClickSteps() {
		return this.clickSteps;
	}

	/**
	 * Stored as given, not copied. A null passed here replaces the empty list.
	 */
	public void setClickSteps(List<Step> clickSteps) {
		this.clickSteps = clickSteps;
	}

	public boolean isExit() {
		return this.exit;
	}

	public void setExit(boolean exit) {
		this.exit = exit;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNext() {
		return this.next;
	}

	public void setNext(boolean next) {
		this.next = next;
	}

	public String getPrompt() {
		return this.prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
}
