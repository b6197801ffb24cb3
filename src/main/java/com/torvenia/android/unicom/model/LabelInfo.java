package com.torvenia.android.unicom.model;

/**
 * The three-argument constructor fills detail, note and subtitle. title and summary stay null.
 */
public final class LabelInfo {

	private String title;
	private String subtitle;
	private String summary;
	private String detail;
	private String note;

	public LabelInfo(){
	}

	/**
	 * The argument order is detail, note, subtitle, which differs from the field order. Swapping
	 * strings at the call site compiles silently.
	 */
	public LabelInfo(String detail, String note, String subtitle) {
		this.detail = detail;
		this.note = note;
		this.subtitle = subtitle;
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
	 * @return the subtitle
	 */
	public final String getSubtitle() {
		return subtitle;
	}

	/**
	 * @param subtitle the subtitle to set
	 */
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @return the summary
	 */
	public final String getSummary() {
		return summary;
	}

	/**
	 * @param summary the summary to set
	 */
	public final void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * @return the detail
	 */
	public final String getDetail() {
		return detail;
	}

	/**
	 * @param detail the detail to set
	 */
	public final void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * @return the note
	 */
	public final String getNote() {
		return note;
	}

	/**
	 * @param note the note to set
	 */
	public final void setNote(String note) {
		this.note = note;
	}
}
