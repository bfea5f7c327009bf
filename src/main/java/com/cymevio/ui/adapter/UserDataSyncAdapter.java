/*
 * Pushes locally stored user data to the server as an Android sync adapter. onPerformSync records
 * the start time and asks UserDataDB, asynchronously, for the records since the time saved under
 * user_data_sync_time. onUserDataLoaded sends any records to UserDataService. Its success or
 * failure callback then stores the next sync time, notifies observers of SyncUtils.CONTENT_URI and
 * cancels the sync. syncStartTime and userDataDB are shared between these calls, so each step
 * depends on the one before it having run.
 */
package com.cymevio.ui.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.service.impl.UserDataService;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.SyncUtils;
import com.cymevio.util.CymeVioTracker;

import java.util.List;

import javax.inject.Inject;

public class UserDataSyncAdapter extends AbstractThreadedSyncAdapter implements UserDataDB.OnUserDataLoaded, UserDataService.UserDataPutCallback {

    @Inject
    protected UserDataService userDataService;
    @Inject
    protected CymeVioTracker tracker;

    private ContentResolver mContentResolver;
    private Context context;
    private UserDataDB userDataDB;
    private long syncStartTime;

    public UserDataSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);

        // The two @Inject fields are filled here, before any sync runs, because both callbacks use
        // them.
        Injector.getComponent().inject(this);

        mContentResolver = context.getContentResolver();
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

        syncStartTime = System.currentTimeMillis();
        userDataDB = new UserDataDB(context);
        userDataDB.getUserDataSinceLastSyncAsync(LocalConfig.getLongValue(context, "user_data_sync_time"), this);

    }

    @Override
    public void onUserDataLoaded(List<UserData> userDataList) {
        // With a null or empty list no request is made, so neither success nor failure runs and
        // the saved sync time stays as it was.
        if (userDataList != null && userDataList.size() > 0) {
            userDataService.putUserData(userDataList, this);
        }

        userDataDB.close();
    }

    @Override
    public void success(List<UserData> userDataPutResponse) {
        tracker.logHit("UserDataServerSync", "Sync", "Success", "");

        // The next sync counts from the moment this sync started its local query.
        LocalConfig.putLongValue(context, "user_data_sync_time", syncStartTime);
        mContentResolver.notifyChange(SyncUtils.CONTENT_URI, null, false);
        mContentResolver.cancelSync(SyncUtils.CONTENT_URI);
    }

    @Override
    public void failure(Throwable t) {
        tracker.logHit("UserDataServerSync", "Sync", "Failure", t.getMessage());

        // A failure stores -1 in place of syncStartTime, replacing the time saved by the previous
        // success.
        LocalConfig.putLongValue(context, "user_data_sync_time", -1L);
        mContentResolver.notifyChange(SyncUtils.CONTENT_URI, null, false);
        mContentResolver.cancelSync(SyncUtils.CONTENT_URI);
    }

}
