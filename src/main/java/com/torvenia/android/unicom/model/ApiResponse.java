package com.torvenia.android.unicom.model;

/**
 * success defaults to false until setSuccess is called. errors and items are null until assigned.
 */
public final class ApiResponse {

	private boolean success;

	private String code;

	private String message;

	public LabelInfo[] errors;

	public SearchResult[] items;

	public SearchResult[] results;

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param success the success to set
	 */
	public final void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * @param code the code to set
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the success
	 */
	public final boolean isSuccess() {
		return success;
	}

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

}
