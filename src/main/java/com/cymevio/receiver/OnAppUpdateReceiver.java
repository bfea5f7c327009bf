/*
 * On a broadcast whose data URI names this app's own package, starts a timetable sync for the
 * selected region unless that region is already in the stored regions_updated set. The sync needs
 * write-external-storage permission and a network connection. On completion the region is added to
 * the set and saved; on failure one further sync is tried.
 */
package com.cymevio.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cymevio.ui.listener.TimetableDataSyncListener;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.PermissionUtils;
import com.cymevio.util.SyncUtils;

import java.util.HashSet;
import java.util.Set;

public class OnAppUpdateReceiver extends BroadcastReceiver implements TimetableDataSyncListener{

    private Context context;
    private Set<String> regions;
    private String region;
    private boolean retried;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Set before the URI check, so any broadcast marks the app as updated.
        LocalConfig.putBooleanValue(context, "is_app_updated", true);
        region = LocalConfig.getStringValue(context,"selected_region");
        regions = LocalConfig.getStringSetValue(context, "regions_updated");
        Uri uri = intent.getData();
        if(uri != null && uri.toString().equals("package:" + context.getPackageName())) {
            // A null set means no region has synced yet, so the sync starts without the contains
            // check.
            if(regions != null) {
                if(!regions.contains(region) &&  PermissionUtils.checkPermissionOnly(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startSync();
                }
            } else if(regions == null &&  PermissionUtils.checkPermissionOnly(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSync();
            }
        }
    }

    @Override
    public void onSyncComplete() {
         // The set is null when nothing was stored, so a new one is made before adding.
         if(regions == null) {
             regions = new HashSet<>();
         }
         regions.add(region);
         LocalConfig.putStringSetValue(context,"regions_updated",regions);
    }

    @Override
    public void onSyncFailed(String msg) {
        // Retries once on any failure, and not while offline.
        if (!retried) {
            retried = true;
            startSync();
        }
    }

    private void startSync() {
        if(NetworkUtils.isNetworkConnected(context)) {
            SyncUtils.triggerRefresh(context, this);
        }
    }
}
