/*
 * Runs a welcome pager that moves only through its Next button, with special steps on pages 1 and
 * 3. On page 1 the button either stores a default region or, after a storage permission check,
 * starts a timetable sync and advances. On page 3 it either opens the main activity for the
 * default region or watches sync status until that region's database file exists. Sync, language
 * sync, permission and bus callbacks share the region, startTime, dialog and observer handle
 * fields. Bus download progress fills the round bar, and a failed download brings up a restart
 * dialog.
 */
package com.cymevio.ui.fragment;

import android.Manifest;
import android.accounts.Account;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.squareup.otto.Subscribe;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.service.impl.GenericSyncAccountService;
import com.cymevio.ui.activity.MainActivity;
import com.cymevio.ui.adapter.TimetableAsyncAdapter;
import com.cymevio.ui.adapter.WelcomeScreenHolderAdapter;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.ui.listener.LanguageDataSyncListener;
import com.cymevio.ui.listener.TimetableDataSyncListener;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.PermissionUtils;
import com.cymevio.util.SyncUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.Locale;

public class WelcomeScreenHolderFragment extends CymevioFragmentBase implements ViewPager.OnPageChangeListener,
		View.OnClickListener, LanguageDataSyncListener, TimetableDataSyncListener,
		PermissionUtils.OnPermissionAvailable {
	/**
	 * These four views are filled by ButterKnife in onCreateView and are only usable after it.
	 */
	@BindView(R.id.view_pager)
	protected ViewPager pager;
	@BindView(R.id.guide_pager_indicator)
	protected CirclePageIndicator indicator;
	@BindView(R.id.next)
	protected TextView next;
	@BindView(R.id.round_progress_bar)
	protected RoundCornerProgressBar roundProgressBar;
	protected ViewGroup container;
	/**
	 * Bundle key under which the current page survives recreation.
	 */
	private static final String STATE_PAGE_NUMBER = "page_number";
	protected LayoutInflater inflater;
	/**
	 * Last region id read from the "selected_region" setting; it names the <region>.db file
	 * checked after a sync.
	 */
	private String region;
	private AlertDialog dialog;
	/**
	 * Wall-clock time of the last triggered sync, used to time a failed download.
	 */
	private long startTime;

	public static WelcomeScreenHolderFragment newInstance() {
		final WelcomeScreenHolderFragment fragment = new WelcomeScreenHolderFragment();
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
			savedInstanceState) {
		final View fragmentView = inflater.inflate(R.layout.fragment_welcome_screen_holder, container, false);
		ButterKnife.bind(this, fragmentView);

		this.inflater = inflater;
		this.container = container;
		pager.setAdapter(new WelcomeScreenHolderAdapter(getChildFragmentManager()));
		// Returning true consumes every touch, so pages cannot be swiped and only the Next button
		// moves the pager.
		pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		indicator.setViewPager(pager);
		indicator.setOnClickListener(this);
		indicator.setOnPageChangeListener(this);
		next.setOnClickListener(this);
		// The bar counts in percent, matching the value computed in downloadProgress.
		roundProgressBar.setMax(100);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int position = 0;
		// Restores the saved page, or starts at page 0 on a fresh start.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt(STATE_PAGE_NUMBER, 0);
		}
		pager.setCurrentItem(position);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null && pager != null) {
			outState.putInt(STATE_PAGE_NUMBER, pager.getCurrentItem());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops the sync status listener registered from the page 3 click, so no status callbacks
		// arrive while paused.
		if (mSyncObserverHandle != null) {
			ContentResolver.removeStatusChangeListener(mSyncObserverHandle);
			mSyncObserverHandle = null;
		}
	}

	@Override
	public void onClick(final View v) {
		if (v != null) {
			switch (v.getId()) {
				case R.id.next:
					int currentPage = pager.getCurrentItem();
					roundProgressBar.setVisibility(View.GONE);

					// With no stored region the default region id is saved, made current and the
					// pager advances with no download. Otherwise the storage permission is
					// requested with code 1, and onPermissionAvailable continues into
					// getTimetableAsync.
					if (currentPage == 1) {
						region = LocalConfig.getStringValue(context, "selected_region");
						if (region == null || region.isEmpty()) {
							LocalConfig.putStringValue(context, "selected_region", Region.REGION_INDIA.id);
							pager.setCurrentItem(currentPage + 1);
							Region.setCurrRegion(LocalConfig.getStringValue(context, "selected_region"));
						} else {
							PermissionUtils.checkPermission(this, getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
						}
					} else if (currentPage == 3) {
						// The default region goes straight to the main activity; any other region
						// waits for its sync to finish.
						if (LocalConfig.getStringValue(context, "selected_region").equalsIgnoreCase(Region
								.REGION_INDIA.id)) {
							startMainActivity();
						} else {
							roundProgressBar.setVisibility(View.VISIBLE);
							next.setText("Please wait...");
							// Called once directly so the current sync state is checked before any
							// status change arrives.
							mSyncStatusObserver.onStatusChanged(0);
							mSyncObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver
									.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE,
									mSyncStatusObserver);
						}
					} else {
						// Pages other than 1 and 3 simply advance one step.
						pager.setCurrentItem(currentPage + 1);
					}
					break;
			}
		}
	}

	@Override
	public void onPageScrolled(final int i, final float v, final int i2) {

	}

	@Override
	public void onPageSelected(int position) {
		next.setVisibility(View.VISIBLE);

		// Label per page: get started on page 3, skip on page 1 and next elsewhere.
		if (position == 3) {
			next.setText(getResources().getString(R.string.get_started));
		} else if (position == 1) {
			next.setText(getResources().getString(R.string.skip));
		} else {
			next.setText(getResources().getString(R.string.next));
		}
	}

	@Override
	public void onPageScrollStateChanged(final int i) {

	}

	/**
	 * Handle from addStatusChangeListener; it is non-null only while the listener is registered.
	 */
	private Object mSyncObserverHandle;

	private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {

		/** Callback invoked when the sync adapter status changes. */
		@Override
		public void onStatusChanged(final int which) {

			// The work is posted to the UI thread because it changes views and may start an
			// activity.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Query the system for the current sync status of the app's sync account.
						final Account account = GenericSyncAccountService.getAccount();
						// Sync counts as ongoing while it is active or pending for the sync
						// account on this authority.
						final boolean syncActive = ContentResolver.isSyncActive(account,
								"com.cymevio.service.impl.provider");
						final boolean syncPending = ContentResolver.isSyncPending(account,
								"com.cymevio.service.impl.provider");
						setProgressBarVisibility(syncActive || syncPending);

					}
				});
			}
		}
	};

	/**
	 * While a sync runs this only shows the bar. Once it stops, the file
	 * <dataDir>/databases/<region>.db decides the outcome. If it exists, the region becomes
	 * current, the selection is logged, any restart dialog is closed and the main activity opens.
	 * If it is missing, the condition is logged and the screen stays.
	 */
	private void setProgressBarVisibility(boolean refreshing) {

		if (getActivity() != null) {
			region = LocalConfig.getStringValue(context, "selected_region");
			final File appDatabaseDirectory = new File(context.getApplicationInfo().dataDir + "/databases/");
			final File file = new File(appDatabaseDirectory, region + ".db");

			if (refreshing) {
				roundProgressBar.setVisibility(View.VISIBLE);
			} else {
				if (file.exists()) {
					Region.setCurrRegion(region);
					if (Region.getCurrRegion() != null) {
						tracker.logHit("Select City", "Region",
								"First Selection", Region.getCurrRegion().name);
					}
					if (dialog != null) {
						dialog.cancel();
					}
					startMainActivity();
				} else {
					tracker.logHit("Select City", "Region",
							"Unknown Condition", "File does not exist");
				}
			}
		}
	}

	/**
	 * Positive sizes give a percentage; for example 512 of 2048 bytes shows 25. Both sizes at -1
	 * while the database file is missing mark a failed download.
	 */
	@Subscribe
	public void downloadProgress(SelectCityFragment.SetDownloadProgressEvent event) {
		File appDatabaseDirectory = new File(context.getApplicationInfo().dataDir + "/databases/");
		File file = new File(appDatabaseDirectory, region + ".db");
		if (event.sizeDownloaded > 0 && event.totalSize > 0) {
			roundProgressBar.setProgress(((float) event.sizeDownloaded / (float) event.totalSize) * 100);
		} else if ((!file.exists()) && (event.sizeDownloaded == -1 && event.totalSize == -1)) {
			// The 2000 ms delay runs before the failure is logged and the dialog shown;
			// getActivity is checked again because the fragment may be detached by then.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						long endTime = System.currentTimeMillis();

						if (tracker != null) {
							tracker.logTimingRegion("DataSync",
									NetworkUtils.getNetworkType(context), "Failure",
									endTime - startTime, "Manual", region);
						}
						if (!getActivity().isFinishing()) {

							dialog = new AlertDialog.Builder(getActivity())
									.setTitle(getResources().getString(R.string.database_error))
									.setMessage(getResources().getString(R.string.please_connect))
									.setPositiveButton(getResources().getString(R.string.restart),
											new DialogInterface.OnClickListener() {
												// A restart resets startTime, triggers the sync
												// again and posts a fresh stats event, so timing
												// restarts from this press.
												public void onClick(DialogInterface dialog, int which) {
													startTime = System.currentTimeMillis();
													SyncUtils.triggerRefresh(context,
															WelcomeScreenHolderFragment.this);
													bus.post(new TimetableAsyncAdapter
															.DataSyncStats("Manual",
															startTime));
													dialog.cancel();
												}
											})
									.setIcon(R.drawable.icon_app_dialog)
									.setCancelable(false)
									.show();
						}
					}
				}
			}, 2000);
		}
	}

	private void startMainActivity() {
		final Intent intent = new Intent(context, MainActivity.class);
		// The new task clears the activities above it, and finishing the host keeps the welcome
		// screen off the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	/**
	 * Mirrors the finished-sync path of setProgressBarVisibility, adding a language data sync when
	 * the stored language is not English.
	 */
	@Override
	public void onSyncComplete() {
		if (getActivity() != null) {
			region = LocalConfig.getStringValue(context, "selected_region");
			final File appDatabaseDirectory = new File(context.getApplicationInfo().dataDir + "/databases/");
			final File file = new File(appDatabaseDirectory, region + ".db");

			if (file.exists()) {
				Region.setCurrRegion(region);
				String language = LanguageUtils.getLanguage(context);

				// The comparison with "en" ignores case.
				if (!"en".equalsIgnoreCase(language)) {
					SyncUtils.languageSyncRefresh(context, this);
				}
				if (Region.getCurrRegion() != null) {
					tracker.logHit("Select City", "Region",
							"First Selection", Region.getCurrRegion().name);
				}
				if (dialog != null) {
					dialog.cancel();
				}
				startMainActivity();
			} else {
				tracker.logHit("Select City", "Region",
						"Unknown Condition", "File does not exist");
			}
		}
	}

	@Override
	public void onSyncFailed(String errorMsg) {
		// Only the exact "Network error" message retries, straight away; any other message is
		// ignored.
		if (errorMsg.equals("Network error")) {
			SyncUtils.triggerRefresh(context, this);
		}
	}

	/**
	 * Without a network connection it shows a toast and stays on the page. With one it records
	 * startTime, triggers the sync, posts the stats event and advances one page.
	 */
	public void getTimetableAsync() {
		int currentPage = pager.getCurrentItem();

		if (NetworkUtils.isNetworkConnected(context)) {
			startTime = System.currentTimeMillis();
			SyncUtils.triggerRefresh(context, this);
			bus.post(new TimetableAsyncAdapter.DataSyncStats("Manual", startTime));
			pager.setCurrentItem(currentPage + 1);
		} else {
			Toast toast = Toast.makeText(context, "Please connect to internet", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public void onPermissionAvailable(boolean isPermissionAvailable, int requestCode) {
		// Code 1 matches the request made in onClick; a denied permission leaves the pager where
		// it is.
		if (requestCode == 1 && isPermissionAvailable) {
			getTimetableAsync();
		}
	}

	@Override
	public void onLanguageDataSyncComplete() {
		// After language data syncs, the device's current language code is stored through
		// LanguageUtils.
		LanguageUtils.putLanguage(context, Locale.getDefault().getLanguage());
	}

	@Override
	public void onLanguageDataSyncFailed(String errorMsg) {
		if (errorMsg.equals("Network error")) {
			SyncUtils.languageSyncRefresh(context, this);
		}
	}

	/**
	 * Once a city is chosen the label switches to next, replacing skip on page 1.
	 */
	@Subscribe
	public void onCitySelect(SelectCityFragment.OnCitySelect event) {
		next.setText(getResources().getString(R.string.next));
	}
}
