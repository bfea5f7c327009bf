/*
 * Message panel with a failure text and an optional underlined report-issue link. It can take the
 * message text size from layout attributes. setFailureMessage sets the text, and shows the link or
 * hides it depending on whether link text is given. A tap on the link is forwarded to the report
 * listener, if one is registered.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.R;

/**
 * Displays the failure message on failure
 * 
 */
public class MessageView extends RelativeLayout implements View.OnClickListener {

    private TextView failureMessage;

    private TextView reportIssueMessage;
    
    /**
     * Optional; clicks on the link are dropped while it is null.
     */
    private OnReportIssueClick onReportIssueClickedListener;

    public MessageView(Context context) {
        super(context);
        init(context, null);
    }
    
    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public MessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    	init(context, attrs);
    }

    @TargetApi(21)
    public MessageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    	init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        // inflate the layout
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_message_display, this);

        failureMessage = (TextView) view.findViewById(R.id.failure_message);
        reportIssueMessage = (TextView) view.findViewById(R.id.report_issue_link);
        // Only the link registers this view as click listener, so onClick sees only link taps.
        reportIssueMessage.setOnClickListener(this);
        
        // attrs is null only for the code-only constructor, where the layout's default text size
        // stays.
        if (attrs != null) {
            parseAttributes(context, attrs);
        }
    }
    
    /**
     * Parse the attributes from the tag in the layout file
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MessageView);
        int numAttrs = typedArray.getIndexCount();

        for (int attrIndex = 0; attrIndex < numAttrs; attrIndex++) {
            // getIndex visits only attributes actually given in the tag, by their position in the
            // styleable array.
            int attr = typedArray.getIndex(attrIndex);
            switch (attr) {
            case 0:
                // Position 0 of the styleable array is read as an int with a fallback of 14.
                // setTextSize(float) treats the number as scaled pixels, so 14 means 14sp.
                int textSize = typedArray.getInt(attr, 14);
                
                failureMessage.setTextSize(textSize);
                break;

            default:
                break;
            }
        }

        typedArray.recycle();
    }
    
    public void setFailureMessage(String message, String reportIssue) {
    	failureMessage.setText(message);
    	// A null or empty link text hides the link and leaves no space for it; otherwise the link
    	// is shown.
    	if (reportIssue != null && !reportIssue.isEmpty()) {
    		reportIssueMessage.setVisibility(View.VISIBLE);
    		SpannableString s = new SpannableString(reportIssue);
    		// The underline spans the whole string, from index 0 to its length.
    		s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
    		reportIssueMessage.setText(s);
    	} else {
    		reportIssueMessage.setVisibility(View.GONE);
    	}
    }

	@Override
	public void onClick(View v) {
		// Only the link's id is handled here; other views fall through with no effect.
		if (v != null) {
			switch (v.getId()) {
			case R.id.report_issue_link:
				if (onReportIssueClickedListener != null) {
					onReportIssueClickedListener.onReportIssue();
				}
				break;
			}
		}
	}
	
	/**
	 * Passing null removes the listener, after which link taps do nothing.
	 */
	public void onReportIssueClickedListener(OnReportIssueClick onReportIssueClick){
		this.onReportIssueClickedListener = onReportIssueClick;
	}
	
	public interface OnReportIssueClick {
		public void onReportIssue();
	}
}
