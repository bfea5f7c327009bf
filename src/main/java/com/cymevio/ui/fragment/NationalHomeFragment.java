/*
 * onCreateView binds four tappable areas to onClick. For each tap, onClick logs a hit to the
 * tracker and starts the matching activity. Only the PNR check reads input: it checks the trimmed
 * field text and, if that passes, hands it to PNRStatusActivity.
 */
package com.cymevio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.cymevio.R;
import com.cymevio.ui.activity.NationalTrainAtoBActvitiy;
import com.cymevio.ui.activity.NationalTrainStatusActivity;
import com.cymevio.ui.activity.PNRStatusActivity;
import com.cymevio.ui.activity.PnrListActivity;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.util.UIUtils;

/**
 * The "National" page of MainActivity: the way into the national train screens. Trains between
 * two stations, the running status of a train, a PNR lookup and the list of recent PNRs.
 */
public class NationalHomeFragment extends CymevioFragmentBase implements View.OnClickListener {

    public static final String SCREEN_NAME = "National Home";

    /**
     * Indian Railways PNR numbers have ten digits.
     */
    private static final int PNR_LENGTH = 10;

    /**
     * Read only when the PNR check is tapped.
     */
    private EditText pnrNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_national_home, container, false);

        pnrNumber = (EditText) view.findViewById(R.id.pnr_number);
        view.findViewById(R.id.train_atob_layout).setOnClickListener(this);
        view.findViewById(R.id.train_status_layout).setOnClickListener(this);
        view.findViewById(R.id.check_pnr).setOnClickListener(this);
        view.findViewById(R.id.pnr_list).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // A view with any other id does nothing.
            switch (v.getId()) {
                case R.id.train_atob_layout:
                    tracker.logHit(SCREEN_NAME, "National", "Trains Between Stations", "");
                    startActivity(new Intent(context, NationalTrainAtoBActvitiy.class));
                    break;

                case R.id.train_status_layout:
                    tracker.logHit(SCREEN_NAME, "National", "Running Status", "");
                    startActivity(new Intent(context, NationalTrainStatusActivity.class));
                    break;

                case R.id.check_pnr:
                    // The text is trimmed before the check, so " 1234567890 " counts as ten
                    // characters, and the trimmed value is the one sent.
                    String pnrNo = pnrNumber.getText().toString().trim();
                    // A number of any other length cannot be a PNR, so nothing is looked up.
                    if (pnrNo.length() != PNR_LENGTH) {
                        // A 1.5-second shake of the field is the only feedback, and the typed text
                        // is left in place to be corrected.
                        YoYo.with(Techniques.Shake).duration(1500).playOn(pnrNumber);
                    } else {
                        // The keyboard opened by the field is hidden before the next activity
                        // starts.
                        UIUtils.showKeyboard(false, getActivity());
                        tracker.logHit(SCREEN_NAME, "National", "PNR Status", "");
                        Intent pnrIntent = new Intent(context, PNRStatusActivity.class);
                        // This extra is the only data any of the four taps passes on; the other
                        // three screens start with none.
                        pnrIntent.putExtra("PnrNo", pnrNo);
                        startActivity(pnrIntent);
                    }
                    break;

                case R.id.pnr_list:
                    tracker.logHit(SCREEN_NAME, "National", "PNR List", "");
                    startActivity(new Intent(context, PnrListActivity.class));
                    break;
            }
        }
    }
}
