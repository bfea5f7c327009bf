package com.cymevio.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.cymevio.service.impl.GenericSyncAccountService;
import com.cymevio.ui.adapter.LanguageDataAsyncAdapter;
import com.cymevio.ui.adapter.TimetableAsyncAdapter;
import com.cymevio.ui.listener.LanguageDataSyncListener;
import com.cymevio.ui.listener.TimetableDataSyncListener;

public class SyncUtils {

    /**
     * The Authority of the sync content provider.
     */
    public static final String CONTENT_AUTHORITY = "com.cymevio.service.impl.provider";

    /**
     * Account type string.
     */
    public static final String ACCOUNT_TYPE = "com.cymevio";

    /**
     * Account name
     */
    public static final String ACCOUNT = "cymevio";

    /**
     * Base URI. (content://com.cymevio.service.impl.provider)
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Path component for "entry"-type resources..
     */
    private static final String PATH_ENTRIES = "entries";

    /**
     * Content URI for all "entry" resources.
     */
    public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
            .appendPath(PATH_ENTRIES).build();
    
    /**
     * Sync interval
     */
    
    private static final long SYNC_FREQUENCY = 24*60*60;    // 1 day (in seconds)

    public static void triggerRefresh(Context context, TimetableDataSyncListener timetableSyncDataListener) {
    	TimetableAsyncAdapter timetableAsyncAdapter = new TimetableAsyncAdapter(context, timetableSyncDataListener);
        timetableAsyncAdapter.execute();
    }

    public static void languageSyncRefresh(Context context, LanguageDataSyncListener languageDataSyncListener) {
        LanguageDataAsyncAdapter languageDataAsyncAdapter = new LanguageDataAsyncAdapter(context, languageDataSyncListener);
        languageDataAsyncAdapter.execute();
    }

    /**
     * Create a new dummy account for the sync adapter
     *
     * @param context The application context
     */
    public static void createSyncAccount(Context context) {
        // Create account, if it's missing.
        Account account = new Account(
                ACCOUNT, ACCOUNT_TYPE);
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        // Sync settings are applied only when the account was newly added; if it already exists,
        // addAccountExplicitly returns false and the settings are left as they are.
        if (accountManager.addAccountExplicitly(account, null, null)) {
            ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1);
            ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);
            ContentResolver.addPeriodicSync(account, CONTENT_AUTHORITY, new Bundle(), SYNC_FREQUENCY);
        }
    }
    
    public static void userDataServerSync(Context context) {
    	// A local flag skips account creation after the first run, unless the system account
    	// is missing, for example after the account has been removed.
    	if(!LocalConfig.getBooleanValue(context, "is_sync_account_created", false)
    			|| AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length == 0) {
    		createSyncAccount(context);
    		LocalConfig.putBooleanValue(context, "is_sync_account_created", true);
    	}
    	// A pending or running sync is cancelled first, so the expedited manual request below
    	// replaces it instead of queueing behind it.
    	if(ContentResolver.isSyncPending(GenericSyncAccountService.getAccount(), CONTENT_AUTHORITY) ||
    			ContentResolver.isSyncActive(GenericSyncAccountService.getAccount(), CONTENT_AUTHORITY)) {
    		Log.i("ContentResolver", "SyncPending, canceling");
       	 	ContentResolver.cancelSync(GenericSyncAccountService.getAccount(), CONTENT_AUTHORITY);
    	}
    	Bundle extras = new Bundle();
        // MANUAL ignores the user's auto-sync settings, and EXPEDITED asks for the sync to run
        // ahead of others.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(GenericSyncAccountService.getAccount(),
                SyncUtils.CONTENT_AUTHORITY, extras);
    }
}
