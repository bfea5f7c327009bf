/*
 * Callback pair telling a caller whether a language data sync finished or failed, with a message.
 */
package com.cymevio.ui.listener;

public interface LanguageDataSyncListener {
	
	public void onLanguageDataSyncComplete();
	
	public void onLanguageDataSyncFailed(String errorMessage);

}
