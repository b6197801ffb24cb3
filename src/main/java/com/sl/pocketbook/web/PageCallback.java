/*
 * Receives load-finished and title notifications, which BrowserChromeClient sends.
 */
package com.sl.pocketbook.web;

public interface PageCallback {
	
    public void onLoadFinished();

	public void onTitleReceived(String title);

}
