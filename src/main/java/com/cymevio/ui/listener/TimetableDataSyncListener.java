/*
 * Callback pair telling a caller whether a timetable sync finished or failed, with a message.
 */
package com.cymevio.ui.listener;

public interface TimetableDataSyncListener {
	
	public void onSyncComplete();
	
	public void onSyncFailed(String errorMessage);

}
