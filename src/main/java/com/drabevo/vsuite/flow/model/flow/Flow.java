package com.drabevo.vsuite.flow.model.flow;

import java.util.LinkedList;
import java.util.List;

/**
 * A transaction flow: a title and icon for display and the steps that run in order. Flows travel
 * as JSON, so the no-argument constructor and the get/set pairs are needed.
 */
public class Flow {
	private String icon;
	private String iconUrl;
	/**
	 * Starts empty, never null, so builders can append steps straight away.
	 */
	private List<Step> steps = new LinkedList<>();
	private String title;

	public Flow() {
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public List<Step> getSteps() {
		return this.steps;
	}

	/**
	 * Stored as given. A JSON "steps": null sets null here, while an absent key keeps the empty
	 * list.
	 */
	public void setSteps(List<Step> steps) {
		this.steps = steps;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
