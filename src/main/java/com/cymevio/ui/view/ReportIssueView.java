/*
 * Shows a dialog where the user picks an issue category from a grid, types a message, and posts it
 * on an event bus with a JSON copy of the journey request the dialog was opened with. A
 * ViewFlipper holds two pages: the category grid is child 0 and the message form is the next
 * child. Tapping a grid cell fills in the form and flips forward. The back button and the back key
 * both hide the keyboard and flip back, or close the dialog when the grid is already showing. Each
 * of the three factories stores one request in the arguments, onCreate reads all three keys back,
 * and submit serializes the first one that is non-null with the injected ObjectMapper.
 */
package com.cymevio.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;
import com.cymevio.R;
import com.cymevio.service.request.AtoBRequest;
import com.cymevio.service.request.NationalTrainAtoBRequest;
import com.cymevio.service.request.TimetableRequest;
import com.cymevio.ui.adapter.ReportIssueAdapter;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.UIUtils;

import javax.inject.Inject;

public class ReportIssueView extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Inject
    protected Bus bus;

    @Inject
    protected Context context;

    @Inject
    protected ObjectMapper objectMapper;

    private ViewFlipper flipper;
    private TextView reportIssueHeader;
    private TextView issueQuestion;
    private ImageView iconIssue;
    private EditText reportIssueMessage;

    /**
     * Holds the localized title of the chosen category, copied in animateFlipper, and stays null
     * until a grid cell has been tapped.
     */
    private String reportType;

    /**
     * This is a color resource id, not a color value, because every use passes it through
     * getResources().getColor.
     */
    private int color;

    /**
     * Each factory sets only one of these three requests, and the keys it did not write read back
     * as null in onCreate.
     */
    private AtoBRequest atoBRequest;
    private TimetableRequest timetableRequest;
    private NationalTrainAtoBRequest nationalTrainAtoBRequest;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     * Injection runs here and again in onCreate.
     */
    public ReportIssueView() {
        Injector.getComponent().inject(this);
    }

    /**
     * The arguments Bundle survives the fragment being recreated. onCreate reads the request back
     * under this same "atoBRequest" key.
     */
    public static ReportIssueView newInstance(int color, AtoBRequest atoBRequest) {
        ReportIssueView reportIssueView = new ReportIssueView();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putParcelable("atoBRequest", atoBRequest);
        reportIssueView.setArguments(args);
        return reportIssueView;
    }

    public static ReportIssueView newInstance(int color, TimetableRequest timetableRequest) {
        ReportIssueView reportIssueView = new ReportIssueView();
        Bundle args = new Bundle();
        args.putInt("color", color);
        args.putParcelable("timetableRequest", timetableRequest);
        reportIssueView.setArguments(args);
        return reportIssueView;
    }

    public static ReportIssueView newInstance(int color, NationalTrainAtoBRequest nationalTrainAtoBRequest) {
        ReportIssueView reportIssueView = new ReportIssueView();
        Bundle args = new Bundle();
        args.putInt("color", color);
        // The key "nationalRequest" does not match the class name, so onCreate must use exactly
        // this string.
        args.putParcelable("nationalRequest", nationalTrainAtoBRequest);
        reportIssueView.setArguments(args);
        return reportIssueView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog and its window exist by this point, so the enter and exit animation style is
        // set on the window attributes here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause limits bus delivery to while the
        // fragment is resumed. The two calls must stay paired.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getComponent().inject(this);
        // This relies on the fragment having been built by a newInstance factory, because without
        // arguments getArguments() returns null.
        color = getArguments().getInt("color");
        atoBRequest = getArguments().getParcelable("atoBRequest");
        timetableRequest = getArguments().getParcelable("timetableRequest");
        nationalTrainAtoBRequest = getArguments().getParcelable("nationalRequest");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A Dialog subclass intercepts the back key so it steps back through the flipper instead
        // of always closing.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                int visibleFlipperView = flipper.getDisplayedChild();
                if (visibleFlipperView == 0) {
                    // getDialog() resolves to the enclosing fragment's method, which returns this
                    // same dialog.
                    getDialog().dismiss();
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first, and the flip is delayed 200 ms so the keyboard
                    // can close before the slide animation starts.
                    imm.hideSoftInputFromWindow(reportIssueMessage.getWindowToken(), 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateToPreviousView();
                        }
                    }, 200);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment puts the returned view into the dialog
        // itself.
        View view = inflater.inflate(R.layout.view_report_issue_layout, container, false);
        flipper = (ViewFlipper) view.findViewById(R.id.flipper);
        ImageView closeDialog = (ImageView) view.findViewById(R.id.icon_close);
        ImageView cancel = (ImageView) view.findViewById(R.id.icon_cancel);
        iconIssue = (ImageView) view.findViewById(R.id.icon_issue);
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        submit.setTextColor(getResources().getColor(color));
        flipper = (ViewFlipper) view.findViewById(R.id.flipper);
        closeDialog.setColorFilter(getResources().getColor(R.color.light_gray_secondary));
        closeDialog.setOnClickListener(this);
        cancel.setColorFilter(getResources().getColor(R.color.light_gray_secondary));
        cancel.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        reportIssueHeader = (TextView) view.findViewById(R.id.report_issue_header);
        issueQuestion = (TextView) view.findViewById(R.id.issue_question);
        reportIssueMessage = (EditText) view.findViewById(R.id.report_editText);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        // onItemClick maps positions 0 to 5 to categories, so the item order in this adapter
        // decides which category each cell opens.
        gridView.setAdapter(new ReportIssueAdapter(context, inflater, color));
        // requestFeature must come before the dialog's content is set, and DialogFragment sets
        // that content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The minimum width is 90% of the host window's visible frame; for example, a 1080 px wide
        // frame gives 972 px.
        view.setMinimumWidth((int) (displayRectangle.width() * 0.9f));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.icon_close:
                    dismiss();
                    break;
                case R.id.icon_cancel:
                    dismiss();
                    break;
                case R.id.back:
                    // The back button goes through the dialog's onBackPressed so it takes the same
                    // keyboard-hide and delayed-flip path as the back key.
                    getDialog().onBackPressed();
                    break;
                case R.id.submit:
                    String reportMessage = reportIssueMessage.getText().toString().trim();
                    // Because the text is trimmed first, a message made only of whitespace is
                    // treated as empty and gets the bounce animation instead.
                    if (reportMessage.length() > 0 && !reportMessage.isEmpty()) {
                        // This stays an empty string when no request was supplied or when
                        // serialization throws, and the event is still posted with it.
                        String request = "";
                        // The requests are tried in this order and the first non-null one is
                        // serialized.
                        if (atoBRequest != null) {
                            try {
                                request = objectMapper.writeValueAsString(atoBRequest);
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                        } else if (timetableRequest != null) {
                            try {
                                request = objectMapper.writeValueAsString(timetableRequest);
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                        } else if (nationalTrainAtoBRequest != null) {
                            try {
                                request = objectMapper.writeValueAsString(nationalTrainAtoBRequest);
                            } catch (JsonProcessingException e) {
                                e.printStackTrace();
                            }
                        }
                        // The message is read and trimmed again here, which yields the same value
                        // as reportMessage.
                        bus.post(new OnReportIssueSubmitEvent(reportType, reportIssueMessage.getText().toString().trim(), request));
                        Toast.makeText(context, getResources().getString(R.string.feekback_sent_message), Toast.LENGTH_LONG).show();
                        // Dismissing the dialog leads to onPause, which unregisters the fragment
                        // from the bus.
                        dismiss();
                    } else {
                        // When the message is empty, the text field bounces for 1.5 s and the
                        // dialog stays open on the form.
                        YoYo.with(Techniques.Bounce).duration(1500).playOn(reportIssueMessage);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions outside 0 to 5 match no case, so the grid stays on screen.
        switch (position) {
            case 0:
                animateFlipper(view, R.string.timing, R.drawable.icon_timing_issue, R.string.timing_question, R.string.timing_hint);
                break;
            case 1:
                animateFlipper(view, R.string.stop_missing, R.drawable.icon_bus_filled, R.string.bus_question, R.string.bus_hint);
                break;
            case 2:
                animateFlipper(view, R.string.result, R.drawable.icon_result, R.string.result_question, R.string.result_hint);
                break;
            case 3:
                animateFlipper(view, R.string.delay, R.drawable.icon_delay_accident, R.string.accident_question, R.string.accident_hint);
                break;
            case 4:
                animateFlipper(view, R.string.bug, R.drawable.icon_bug, R.string.bug_question, R.string.bug_hint);
                break;
            case 5:
                animateFlipper(view, R.string.suggestion, R.drawable.icon_suggestion, R.string.suggestion_question, R.string.suggestion_hint);
                break;
        }
    }

    /**
     * Sets slide-in-from-right animations before showNext so the form enters from the right. It
     * then fills in the header, icon, question and hint for the chosen category.
     */
    private void animateFlipper(View view, int titleText, int image, int question, int hint) {
        flipper.setInAnimation(UIUtils.inFromRightAnimation());
        flipper.setOutAnimation(UIUtils.outToLeftAnimation());
        flipper.showNext();
        reportIssueHeader.setText(view.getResources().getString(titleText));
        reportIssueHeader.setTextColor(view.getResources().getColor(color));
        // reportType holds the localized title, so the value sent in the event depends on the
        // device language.
        reportType = view.getResources().getString(titleText);
        iconIssue.setImageResource(image);
        iconIssue.setColorFilter(view.getResources().getColor(color));
        issueQuestion.setText(getResources().getString(question));
        // The message field is cleared so text typed for another category is not carried over.
        reportIssueMessage.setText("");
        reportIssueMessage.setHint(getResources().getString(hint));
    }

    /**
     * Uses the mirror-image animations so going back slides the other way. The form fields are
     * left as they are and are reset on the next forward flip.
     */
    private void animateToPreviousView() {
        flipper.setInAnimation(UIUtils.inFromLeftAnimation());
        flipper.setOutAnimation(UIUtils.outToRightAnimation());
        flipper.showPrevious();
    }

    /**
     * Payload posted on submit: comment is the trimmed message, and request is the JSON of the
     * request or an empty string.
     */
    public static class OnReportIssueSubmitEvent {

        public String reportType;
        public String comment;
        public String request;

        public OnReportIssueSubmitEvent(String reportType, String comment, String request) {
            this.reportType = reportType;
            this.comment = comment;
            this.request = request;
        }

    }

}
