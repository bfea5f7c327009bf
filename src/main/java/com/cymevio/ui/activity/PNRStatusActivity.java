/*
 * Shows the status of one passenger name record fetched from a remote service. onCreate binds the
 * views, injects the service and, when the intent carries a "PnrNo" extra, starts the request with
 * this activity as the callback. success either fills the header fields, passenger list and chart
 * status, or shows the error view; failure shows the error view. A found record is also saved as a
 * recent entry in the local user data database under the India region.
 */
package com.cymevio.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cymevio.R;
import com.cymevio.database.UserDataDB;
import com.cymevio.pojo.UserData;
import com.cymevio.pojo.local.Region;
import com.cymevio.pojo.national.NationalTrainPnr;
import com.cymevio.pojo.national.PnrUserData;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.request.PnrRequest;
import com.cymevio.ui.adapter.PnrStatusPassengerAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class PNRStatusActivity extends CymevioActivityBase implements
		CymevioService.PnrStatusCallback {

	public static final String SCREEN_NAME = "PNR Status";

	@BindView(R.id.toolbar)
	protected Toolbar toolbar;
	@BindView(R.id.error)
	protected TextView error;
	@BindView(R.id.pnr_layout)
	protected LinearLayout pnrLayout;
	@BindView(R.id.start_date)
	protected TextView startDate;
	@BindView(R.id.end_date)
	protected TextView endDate;
	@BindView(R.id.train_no)
	protected TextView trainNo;
	@BindView(R.id.train_name)
	protected TextView trainName;
	@BindView(R.id.source_stop)
	protected TextView from;
	@BindView(R.id.dest_stop_id)
	protected TextView toStopCode;
	@BindView(R.id.start_stop_id)
	protected TextView fromStopCode;
	@BindView(R.id.dest_stop)
	protected TextView to;
	@BindView(R.id.boarding_at)
	protected TextView boardingAt;
	@BindView(R.id.resevation_upto)
	protected TextView resevationUpto;
	@BindView(R.id.class_type)
	protected TextView classType;
	@BindView(R.id.chart_status)
	protected TextView chartStatus;
	@BindView(R.id.quota)
	protected TextView quota;
	@BindView(R.id.pnr_status_view)
	protected ScrollView pnrStatusLayout;
	@BindView(R.id.passenger_list)
	protected ListView passengerListview;
	@BindView(R.id.loadingBar)
	protected ProgressBar progressBar;
	@BindView(R.id.icon_train)
	protected ImageView iconTrain;

	@Inject
	protected CymevioService pnrService;

	private PnrStatusPassengerAdapter pnrStatusPassengerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pnr_status);

		// Views are bound and the service injected before the request below, because getPnrStatus
		// needs pnrService and the callbacks touch the bound views.
		ButterKnife.bind(this);
		Injector.getComponent().inject(this);

		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Without the extra no request is made and the title stays unchanged.
		String pnrNo = getIntent().getStringExtra("PnrNo");
		if (pnrNo != null) {
			progressBar.setVisibility(View.VISIBLE);
			PnrRequest request = new PnrRequest();
			request.pnr = pnrNo;
			pnrService.getPnrStatus(request, this);
			// For example, the extra 1234567890 gives the title "PNR: 1234567890".
			getSupportActionBar().setTitle("PNR: " + pnrNo);
		}



		// The adapter starts with an empty list; success replaces it with the record's passengers.
		pnrStatusPassengerAdapter = new PnrStatusPassengerAdapter(context, new ArrayList<>());

		passengerListview.setAdapter(pnrStatusPassengerAdapter);

		iconTrain.setColorFilter(getResources().getColor(R.color.dark_gray_secondary));
		tracker.logScreenName(SCREEN_NAME);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The toolbar's up arrow closes this screen.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Copies one record into the header views; any null part leaves its view's text as laid out.
	 * startTime and endTime must be strings Long.parseLong accepts, or a NumberFormatException is
	 * thrown.
	 */
	private void setPnrStatus(NationalTrainPnr pnrStatus) {

		startDate.setText(DateTimeUtils.formatDateTime(Long
				.parseLong(pnrStatus.startTime)));
		endDate.setText(DateTimeUtils.formatDateTime(Long
				.parseLong(pnrStatus.endTime)));

		if (pnrStatus.train != null) {
			if (pnrStatus.train.no != null) {
				trainNo.setText(String.format("Train # %s", pnrStatus.train.no));
			}
			if (pnrStatus.train.name != null) {
				trainName.setText(pnrStatus.train.name);
			}
		}

		if (pnrStatus.sourceStop != null) {
			if (pnrStatus.sourceStop.stopName != null) {
				from.setText(pnrStatus.sourceStop.stopName);
			}
		}

		if (pnrStatus.destStop != null) {
			if (pnrStatus.destStop.stopName != null) {
				to.setText(pnrStatus.destStop.stopName);
			}
		}

		// The two code views take ids from the alighting and boarding stops, while the from and to
		// name views above take the source and destination stops.
		if (pnrStatus.alightStop != null) {
			if (pnrStatus.alightStop.stopId != null) {
				toStopCode.setText(pnrStatus.alightStop.stopId);
			}
		}

		if (pnrStatus.boardingStop != null) {
			if (pnrStatus.boardingStop.stopId != null) {
				fromStopCode.setText(pnrStatus.boardingStop.stopId);
			}
		}

		if (pnrStatus.boardingStop != null) {
			if (pnrStatus.boardingStop.stopName != null) {
				boardingAt.setText(pnrStatus.boardingStop.stopName);
			}
		}

		if (pnrStatus.alightStop != null) {
			if (pnrStatus.alightStop.stopName != null) {
				resevationUpto.setText(pnrStatus.alightStop.stopName);
			}
		}

		if (pnrStatus.reservationClass != null) {
			// For example, reservationClass "SL" shows as "Class # SL".
			classType.setText(String.format("Class # %s",
					pnrStatus.reservationClass));
		}
		if (pnrStatus.quota != null) {
			quota.setText(pnrStatus.quota);
		}

		// The chart label is always set, to one of two string resources depending on the flag.
		if (pnrStatus.chartPrepared) {
			chartStatus.setText(getResources().getString(R.string.chart_prepare));
		}
		else {
			chartStatus.setText(getResources().getString(R.string.chart_not_prepare));
		}
	}

	@Override
	public void success(NationalTrainPnr pnrStatus) {
		// A record counts as found only when it and its pnrNo are non-null; anything else,
		// including a null response, takes the error branch.
		if (pnrStatus != null && pnrStatus.pnrNo !=null) {
			progressBar.setVisibility(View.GONE);
			pnrLayout.setVisibility(View.VISIBLE);
			error.setVisibility(View.GONE);
			pnrStatusLayout.setVisibility(View.VISIBLE);
			PnrUserData data = new PnrUserData();
			if(pnrStatus.train !=null)
				data.trainNo = pnrStatus.train.no;
			// startTime is parsed here as the journey date of the recent entry, before
			// setPnrStatus parses it again.
			data.doj = Long.parseLong(pnrStatus.startTime);
			if (pnrStatus.passengers != null) {

				pnrStatusPassengerAdapter
						.setPassengerList(pnrStatus.passengers);

			}
			if(pnrStatus.pnrNo !=null) {
				// The stored number is trimmed, so " 1234567890 " is saved as "1234567890".
				data.pnr = pnrStatus.pnrNo.trim();
				addRecent(data);
			}
			// Runs after setPassengerList, so the height is computed from the new rows.
			UIUtils.setListViewHeightBasedOnChildren(passengerListview);
			setPnrStatus(pnrStatus);

		} else{
			pnrLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			pnrStatusLayout.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
		}
		// Logged after either branch, so a response with no record is logged the same way as a
		// found one.
		tracker.logScreenName("PNR STATUS RESULT");
	}

	@Override
	public void failure(Throwable e) {
		// fillInStackTrace only resets the throwable's trace; nothing is logged or shown from it.
		e.fillInStackTrace();
		// Only the spinner and error view change; the content layouts keep their current
		// visibility.
		progressBar.setVisibility(View.GONE);
		error.setVisibility(View.VISIBLE);
		tracker.logScreenName("PNR STATUS RESULT FAIL");
	}

	/**
	 * Wraps the entry as a UserData of type "local_recent" and subtype "nationalTrainPnr", tagged
	 * with the device id, writes it under the India region id, then closes the database helper
	 * opened for this one write.
	 */
	private void addRecent(PnrUserData new_data){


		String userId = LocalConfig.getDeviceId(context);
		UserData data;
		UserDataDB updatab = new UserDataDB(context);
		data = new UserData();
		data.type = "local_recent";
		data.subType = "nationalTrainPnr";
		data.deviceID = userId;
		data.data = new_data;
		data.setModes(null);
		updatab.putUserData(data, Region.REGION_INDIA.id);
		updatab.close();


	}

}
