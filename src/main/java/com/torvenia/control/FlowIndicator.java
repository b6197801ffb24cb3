package com.torvenia.control;

/**
 * Indicator of a ViewFlow: told which flow it follows and how far the flow has scrolled.
 */
public interface FlowIndicator {

	/** The flow this indicator follows. */
	void setViewFlow(ViewFlow view);

	/** h is the flow's horizontal offset over all of its items, in pixels. */
	void onScrolled(int h);
}
