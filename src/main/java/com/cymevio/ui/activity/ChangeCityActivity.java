/*
 * Shows a priority-sorted list of regions and switches the app's current region when one is
 * picked. Tapping a different region stores its id under "selected_region", copies it into the
 * region field and asks for external-storage write permission with request code 1. Once permission
 * is available, changeCity either switches at once or starts a sync through downloadCityDb. While
 * a sync runs, a SyncStatusObserver registered with ContentResolver calls
 * setProgressBarVisibilityChangeCity, which switches and returns to MainActivity once syncing
 * stops and the region's .db file exists; onSyncComplete does the same. Every callback relies on
 * onItemClick having set region first.
 */
package com.cymevio.ui.activity;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.GenericSyncAccountService;
import com.cymevio.ui.adapter.SelectCityAdapter;
import com.cymevio.ui.adapter.TimetableAsyncAdapter;
import com.cymevio.ui.fragment.SelectCityFragment;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.listener.LanguageDataSyncListener;
import com.cymevio.ui.listener.TimetableDataSyncListener;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.PermissionUtils;
import com.cymevio.util.SyncUtils;
import com.cymevio.util.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ChangeCityActivity extends CymevioActivityBase implements
        AdapterView.OnItemClickListener, LanguageDataSyncListener,
        TimetableDataSyncListener, PermissionUtils.OnPermissionAvailable {


    /**
     * Used as the logged screen name, the toolbar title and the tracker hit category.
     */
    public static final String SCREEN_NAME = "Change City";
    private ListView listView;
    private SelectCityAdapter adapter;
    /**
     * Handle returned by ContentResolver.addStatusChangeListener; it is non-null only from
     * downloadCityDb until onPause removes it.
     */
    private Object mSyncObserverHandle;
    /**
     * Region id read back from LocalConfig in onItemClick. Every file check builds
     * dataDir/databases/<region>.db from it, so it must be set before changeCity or any sync
     * callback runs.
     */
    private String region;
    /**
     * Start time of the current manual sync; elapsed failure timing is measured from it.
     */
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city);

        Injector.getComponent().inject(this);
        ButterKnife.bind(this);
        listView = (ListView) findViewById(R.id.select_city_list);
        listView.setOnItemClickListener(this);
        tracker.logScreenName(SCREEN_NAME);

        // Copies the map's values into a list because a values() view cannot be sorted in place.
        List<Region> regions = new ArrayList<>(Region.REGIONS_BY_ID.values());
        Collections.sort(regions, new SelectCityFragment.ComparatorRegionPriority());

        adapter = new SelectCityAdapter(context, regions, R.layout.view_city_list_item_with_icon);
        listView.setAdapter(adapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(SCREEN_NAME);
        }
        UIUtils.setStatusBarColor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }


    /**
     * Registered only by downloadCityDb; the which argument is ignored, and every call rechecks
     * the sync state.
     */
    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
        /** Callback invoked when the sync status changes. */
        @Override
        public void onStatusChanged(int which) {
            ChangeCityActivity.this.runOnUiThread(new Runnable() {
                /**
                 * Status callbacks may arrive off the UI thread, so the sync state is checked
                 * on the UI thread.
                 */
                @Override
                public void run() {
                    Account account = GenericSyncAccountService.getAccount();
                    boolean syncActive = ContentResolver.isSyncActive(
                            account, "com.cymevio.service.impl.provider");
                    boolean syncPending = ContentResolver.isSyncPending(
                            account, "com.cymevio.service.impl.provider");
                    // Passes true while the sync is active or pending, so the region is switched
                    // only after both have cleared.
                    setProgressBarVisibilityChangeCity(syncActive || syncPending);
                }
            });
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        // Unregisters so that no status callbacks arrive while the activity is paused; resetting
        // to null stops a second pause from removing the same handle again.
        if (mSyncObserverHandle != null) {
            ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
            mSyncObserverHandle = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Region selected = (Region) listView.getItemAtPosition(position);
        Region currRegion = Region.getCurrRegion();
        // Shows the spinner in the tapped row before branching, so it appears whether or not the
        // region changes.
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loadingBar);
        progressBar.setVisibility(View.VISIBLE);
        // Tapping the region already in use skips permission and sync and goes straight back to
        // MainActivity.
        if (!currRegion.id.equals(selected.id)) {
            LocalConfig.putStringValue(context, "selected_region", ((Region) listView.getItemAtPosition(position)).id);
            // Reads the id back from LocalConfig, so region holds the stored value rather than the
            // list item.
            region = LocalConfig.getStringValue(context, "selected_region");
            // Request code 1 is what onPermissionAvailable and onRequestPermissionsResult match.
            // changeCity is reached only through those two callbacks.
            PermissionUtils.checkPermission(ChangeCityActivity.this, ChangeCityActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
        } else {
            intentMainActivity();
        }
        tracker.logHit(ChangeCityActivity.SCREEN_NAME, "Region",
                "Update", Region.getCurrRegion().name);
    }

    /**
     * change city
     */
    private void changeCity() {
        // The region database is expected at dataDir/databases/<region>.db; the same path is
        // rebuilt in every callback.
        final File appDatabaseDirectory = new File(getApplicationInfo().dataDir + "/databases/");
        File file = new File(appDatabaseDirectory, region + ".db");
        // With no local database file, the region is never switched here. It is switched later, by
        // a sync callback, once the file exists.
        if (!file.exists()) {
            downloadCityDb();
        } else {
            // After an update, each region is fetched again once, and "regions_updated" records
            // which ones are done. For example, with the set {A}, choosing B starts a download and
            // stores {A, B}; choosing B again switches directly.
            if (LocalConfig.getBooleanValue(context, "is_app_updated", false)) {
                Set<String> regions = LocalConfig.getStringSetValue(context, "regions_updated");
                // If the stored set is null, neither branch runs, and the activity stays open with
                // no switch.
                if (regions != null) {
                    if (!regions.contains(region)) {
                        downloadCityDb();
                        // B is recorded as soon as its download is triggered, not when the
                        // download finishes.
                        regions.add(region);
                        LocalConfig.putStringSetValue(context, "regions_updated", regions);
                    } else {
                        // Saves the outgoing region id before setCurrRegion overwrites it.
                        LocalConfig.putStringValue(context, "previous_selected_city", Region.getCurrRegion().id);
                        Region.setCurrRegion(region);
                        intentMainActivity();
                    }
                }
            } else {
                LocalConfig.putStringValue(context, "previous_selected_city", Region.getCurrRegion().id);
                Region.setCurrRegion(region);
                intentMainActivity();
            }
        }
    }

    private void downloadCityDb() {
        if (NetworkUtils.isNetworkConnected(context)) {
            // Passes this activity, which implements TimetableDataSyncListener, as the second
            // argument of the refresh.
            SyncUtils.triggerRefresh(context, this);
            startTime = System.currentTimeMillis();
            // Posts a "Manual" sync stats event on the bus, stamped with the same start time.
            bus.post(new TimetableAsyncAdapter.DataSyncStats("Manual", startTime));
            // Runs the observer once straight away, so a sync that is already idle is caught
            // before any status change arrives.
            mSyncStatusObserver.onStatusChanged(0);
            // Listens for both pending and active changes, matching the two checks in the
            // observer.
            if (mSyncObserverHandle != null) {
                ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
            }
            mSyncObserverHandle = ContentResolver.addStatusChangeListener(
                    ContentResolver.SYNC_OBSERVER_TYPE_PENDING |
                            ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE,
                    mSyncStatusObserver);
            adapter.notifyDataSetChanged();
        } else {
            Toast toast = Toast.makeText(context, "Please connect to internet",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Once syncing has stopped and the region database exists, switches to the new region.
     */
    public void setProgressBarVisibilityChangeCity(boolean refreshing) {
        // Called only from the status observer. For example, with a pending sync, refreshing is
        // true and nothing happens; with the sync finished but no file, nothing happens either.
        final File appDatabaseDirectory = new File(getApplicationInfo().dataDir + "/databases/");
        File file = new File(appDatabaseDirectory, region + ".db");
        if (!refreshing && file.exists()) {
            // Records the outgoing region id before the switch, as every other switching path
            // does.
            LocalConfig.putStringValue(context, "previous_selected_city", Region.getCurrRegion().id);
            Region.setCurrRegion(region);
            intentMainActivity();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                intentMainActivity();
                break;
        }
        // Home has already finished this activity through intentMainActivity; the item is still
        // passed to super.
        return super.onOptionsItemSelected(item);
    }

    private void intentMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity, and finish() drops this
        // screen so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Otto subscriber for SelectCityFragment.SetDownloadProgressEvent; it checks the same
     * <region>.db path as the other callbacks.
     */
    @Subscribe
    public void downloadProgress(SelectCityFragment.SetDownloadProgressEvent event) {

        final File appDatabaseDirectory = new File(context.getApplicationInfo().dataDir + "/databases/");
        File file = new File(appDatabaseDirectory, region + ".db");
        if ((event.sizeDownloaded <= 0 || event.totalSize <= 0) && !file.exists()) {
            if (event.sizeDownloaded == -1 && event.totalSize == -1) {


                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            new AlertDialog.Builder(ChangeCityActivity.this)
                                    .setTitle(getResources().getString(R.string.database_error))
                                    .setMessage(getResources().getString(R.string.please_connect))
                                    .setPositiveButton(getResources().getString(R.string.restart), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            startTime = System.currentTimeMillis();
                                            SyncUtils.triggerRefresh(context, ChangeCityActivity.this);
                                            bus.post(new TimetableAsyncAdapter.DataSyncStats("Manual", System.currentTimeMillis()));
                                            dialog.cancel();

                                        }
                                    })
                                    .setIcon(R.drawable.icon_app_dialog)
                                    .setCancelable(false)
                                    .show();

                            tracker.logHit("ChangeCity", "DataSync", "Failure", "");
                            long endTime = System.currentTimeMillis();
                            if (tracker != null) {
                                tracker.logTiming("DataSync", NetworkUtils.getNetworkType(context), "Failure", (endTime - startTime), "Manual");
                            }
                        }
                    }
                };

                handler.postDelayed(r, 2000);

            }
        }
    }

    /**
     * Sync listener callback. It switches only if the region file now exists; otherwise the
     * activity stays open.
     */
    @Override
    public void onSyncComplete() {

        final File appDatabaseDirectory = new File(getApplicationInfo().dataDir + "/databases/");
        File file = new File(appDatabaseDirectory, region + ".db");
        if (file.exists()) {
            LocalConfig.putStringValue(context, "previous_selected_city", Region.getCurrRegion().id);
            Region.setCurrRegion(region);
            // For any default language other than English, a language sync is also started, with
            // this activity as its listener, before leaving.
            if (!Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
                SyncUtils.languageSyncRefresh(context, this);
            }
            intentMainActivity();
        }
    }

    @Override
    public void onSyncFailed(String errorMsg) {
        // Only the exact message "Network error" triggers another refresh; any other message is
        // ignored, and each matching failure retries again.
        if (errorMsg.equals("Network error")) {
            SyncUtils.triggerRefresh(context, this);
        }
    }

    @Override
    public void onPermissionAvailable(boolean isPermissionAvailable, int requestCode) {
        // Runs changeCity only when PermissionUtils reports the permission as available; a denial
        // produces no action in this method.
        if (requestCode == 1) {
            if (isPermissionAvailable) {
                changeCity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Counts as granted only when exactly one result comes back and it is
            // PERMISSION_GRANTED.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                changeCity();
            } else {
                // Skips the dialog while the activity is finishing, since a dialog cannot be shown
                // on a closing window.
                if (!isFinishing()) {
                    final Activity activity = ChangeCityActivity.this;
                    AlertDialog alertDialog = new AlertDialog.Builder(ChangeCityActivity.this)
                            .setMessage(getResources().getString(R.string.message_external_storage) + " " + getResources().getString(R.string.retry))
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    if (dialog != null && activity != null && !activity.isFinishing()) {
                                        dialog.cancel();
                                        // OK asks for the permission again with code 1, so the
                                        // answer comes back into this method.
                                        PermissionUtils.requestPermissionDirectly(ChangeCityActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                                    }
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    if (dialog != null && activity != null && !activity.isFinishing()) {
                                        dialog.cancel();
                                    }
                                }
                            }).create();
                    alertDialog.show();
                }
            }
        } else {
            // Other request codes go to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLanguageDataSyncComplete() {
        // Stores the current default language through LanguageUtils once the language data has
        // synced.
        LanguageUtils.putLanguage(context, Locale.getDefault().getLanguage());
    }

    @Override
    public void onLanguageDataSyncFailed(String errorMsg) {
        // Uses the same rule as onSyncFailed: only "Network error" retries the language sync.
        if (errorMsg.equals("Network error")) {
            SyncUtils.languageSyncRefresh(context, this);
        }
    }
}
