/*
 * Mutable holder for one push message's text, which stays null until setText is called.
 */
package com.torvenia.push;

public final class PushMessage {
	private String text = null;

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}
	
}
