package com.drabevo.vsuite.flow.model.menu;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A menu entry: either a sub-menu (items) or an activity to open, with the flow or other extra it
 * is opened with. Menus are stored as JSON.
 */
public class MenuItem {
	/**
	 * The extra the activity is started with; a Flow for "FlowActivity", or a map once read back
	 * from JSON.
	 */
	private Object activityExtra;
	private String activityName;
	/**
	 * A drawable name.
	 */
	private String icon;
	private String iconUrl;
	private String id;
	/**
	 * Starts empty, never null, so sub-items can be appended without a check.
	 */
	private List<MenuItem> items = new LinkedList<>();
	private MenuItem parent;
	/**
	 * No default, so this stays null unless it is set or read from JSON.
	 */
	private Map<String, String> receiptTemplates;
	private String shortTitle;
	private String title;
	private String vvendorParentCategoryName;

	public MenuItem() {
	}

	public Object getActivityExtra() {
		return this.activityExtra;
	}

	public void setActivityExtra(Object activityExtra) {
		this.activityExtra = activityExtra;
	}

	public String getActivityName() {
		return this.activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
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

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<MenuItem> getItems() {
		return this.items;
	}

	/**
	 * Replaces the list object itself, so the never-null rule on items holds only while callers
	 * pass a list.
	 */
	public void setItems(List<MenuItem> items) {
		this.items = items;
	}

	/**
	 * The parent points back up the tree, so it is kept out of the JSON; a menu read back from
	 * JSON has no parents until they are set again.
	 */
	@JsonIgnore
	public MenuItem getParent() {
		return this.parent;
	}

	/**
	 * setItems never sets this, so children added through either path need their parent set
	 * separately. A menu read from JSON also needs its parents set again.
	 */
	public void setParent(MenuItem parent) {
		this.parent = parent;
	}

	public Map<String, String> getReceiptTemplates() {
		return this.receiptTemplates;
	}

	public void setReceiptTemplates(Map<String, String> receiptTemplates) {
		this.receiptTemplates = receiptTemplates;
	}

	public String getShortTitle() {
		return this.shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVvendorParentCategoryName() {
		return this.vvendorParentCategoryName;
	}

	public void setVvendorParentCategoryName(String vvendorParentCategoryName) {
		this.vvendorParentCategoryName = vvendorParentCategoryName;
	}
}
