/*
 * Reads the bodies of inbox SMS messages that match a selection inside a SafeAsyncTask and hands
 * the list to a callback.
 */
package com.cymevio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import java.util.ArrayList;
import java.util.List;

public class SMSUtils {
    
    public static void getSmsByFilterAsync(final Context context, final String filter, final OnSmsLoaded onSmsLoaded) {
        new SafeAsyncTask<List<String>>() {
            public List<String> call() throws Exception {
                // A null filter skips the query, so the callback receives null rather than an
                // empty list.
                return filter != null ? getSmsByFilter(context, filter) : null;
            }

            @Override
        	protected void onSuccess(List<String> pnrList) {
        		// A null callback simply drops the result.
        		if(onSmsLoaded != null) {
        			onSmsLoaded.onSmsLoaded(pnrList);
        		}
        	}

        }.execute();
    }
    
    @SuppressLint("InlinedApi") 
    private static List<String> getSmsByFilter(Context context, String filter) {
    	List<String> sms = new ArrayList<String>();
    	Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    	// filter is used as the raw SQL selection with no arguments, and all columns are fetched.
    	Cursor cur = context.getContentResolver().query(SMS_INBOX, null, filter, null, null);
    	if (cur != null) {
    	   // A null cursor and an empty result both give an empty list.
    	   if (cur.getCount() > 0 && cur.moveToFirst()) {
    	       String body;
    	       do {
    	           body = cur.getString(cur.getColumnIndex(Telephony.TextBasedSmsColumns.BODY));
    	           sms.add(body);
    	       } while (cur.moveToNext());
    	       
    	   }
    	   cur.close();
    	}
    	return sms;
    }
    
    /**
     * Receives the message bodies in cursor order; the list may be null when no filter was given.
     */
    public static interface OnSmsLoaded {
    	public void onSmsLoaded(List<String> smsList);
    }
}
