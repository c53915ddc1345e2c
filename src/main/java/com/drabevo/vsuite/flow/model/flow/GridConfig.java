package com.drabevo.vsuite.flow.model.flow;

import java.util.List;

/**
 * Settings of a GRID field. The button lists stay null until GridBuilder first adds to them.
 */
public class GridConfig {
	private String context;
	private String create;
	private String delete;
	private String edit;
	private List<Button> fieldButtons;
	private List<Button> headerButtons;
	private String noRecordsText;
	/**
	 * Grids are not searchable unless a flow turns this on.
	 */
	private boolean searchable;
	private String title;

	public GridConfig() {
	}

	public String getContext() {
		return this.context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getCreate() {
		return this.create;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public String getDelete() {
		return this.delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String getEdit() {
		return this.edit;
	}

	public void setEdit(String edit) {
		this.edit = edit;
	}

	/**
	 * Null until the first button is added, so readers check for null before iterating.
	 */
	public List<Button> getFieldButtons() {
		return this.fieldButtons;
	}

	/**
	 * Stored as given, so buttons the builder adds to that list later show here.
	 */
	public void setFieldButtons(List<Button> fieldButtons) {
		this.fieldButtons = fieldButtons;
	}

	public List<Button> getHeaderButtons() {
		return this.headerButtons;
	}

	public void setHeaderButtons(List<Button> headerButtons) {
		this.headerButtons = headerButtons;
	}

	public String getNoRecordsText() {
		return this.noRecordsText;
	}

	public void setNoRecordsText(String noRecordsText) {
		this.noRecordsText = noRecordsText;
	}

	public boolean isSearchable() {
		return this.searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
