package com.cymevio.service.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cymevio.ui.adapter.UserDataSyncAdapter;

/**
 * Bound service through which Android runs the user-data sync adapter.
 */
public class UserDataSyncService extends Service {

    /**
     * One adapter for the process, however many times the service is created.
     */
    private static final Object syncAdapterLock = new Object();
    private static UserDataSyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new UserDataSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
