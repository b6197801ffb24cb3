package com.torvenia.android.unicom.model;

import java.util.Hashtable;

/**
 * Holds parallel arrays of names, codes and ids that are null until assigned. Nothing here keeps
 * their lengths equal.
 */
public final class SearchResult {

	private String title = "";
	private String description = "";

	public String[] names;
	public String[] codes;
	public String[] ids;
	private String category = "";

	/**
	 * These are raw Hashtables, so neither keys nor values may be null, and the element types are
	 * unchecked.
	 */
	public Hashtable fieldIndex = new Hashtable();
	public Hashtable valueIndex = new Hashtable();

	/**
	 * @return the category
	 */
	public final String getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public final void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

}
