/*
 * Two-tab toggle that inflates a layout with a fastest-route label and a minimum-transfer label.
 * It can take both labels' text from layout attributes. setSelectedState highlights one label with
 * a filled left or right background and resets the other to transparent with the mode color.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.R;

/**
 * Creates and displays the DurationSortTabButton
 * 
 */
public class DurationSortTabButtonView extends RelativeLayout {
    
    /**
     * Left tab; highlighting it uses the left-filled background.
     */
    private TextView fastestRoute;
    /**
     * Right tab; highlighting it uses the right-filled background.
     */
    private TextView minimumTransfer;

    public DurationSortTabButtonView(Context context) {
        super(context);
        setup(context, null);
    }

    public DurationSortTabButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public DurationSortTabButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DurationSortTabButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleres) {
        super(context, attrs, defStyleAttr, defStyleres);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        // inflate the layout
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view, so both labels become children and can be found
        // by id just below.
        inflater.inflate(R.layout.view_duration_sort_tab_button, this);
        
        fastestRoute = (TextView) findViewById(R.id.fastest_route);
        minimumTransfer = (TextView) findViewById(R.id.minimum_transfer);

        // attrs is null only in the code-only constructor, where the labels keep the text from the
        // layout.
        if (attrs != null) {
            parseAttributes(context, attrs);
        }
    }

    /**
     * Parse the attributes from the tag in the layout file
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DurationSortTabButtonView);
        int numAttrs = typedArray.getIndexCount();
        
        for (int attrIndex = 0; attrIndex < numAttrs; attrIndex++) {
            // getIndex returns the position of a set attribute within the styleable array, so only
            // attributes actually given in the tag are visited.
            int attr = typedArray.getIndex(attrIndex);
            switch (attr) {
            	
            // Position 0 of the styleable array sets the fastest-route label's text.
            case 0:
        		String fastestText = typedArray.getString(attr);
                fastestRoute.setText(fastestText);
                break;
            // Position 1 of the styleable array sets the minimum-transfer label's text.
            case 1:
        		String leastTransfersText = typedArray.getString(attr);
        		minimumTransfer.setText(leastTransfersText);
                break;

            default:
                break;
            }
        }
        
        // The typed array is handed back for reuse and must not be read after this.
        typedArray.recycle();
    }
    
    public void setSelectedState(TextView view) {
    	// Both tabs are first reset to transparent with the mode text color, so at most one stays
    	// highlighted.
    	fastestRoute.setBackgroundColor(Color.TRANSPARENT);
    	minimumTransfer.setBackgroundColor(Color.TRANSPARENT);
    	fastestRoute.setTextColor(getResources().getColor(R.color.modes_color));
    	minimumTransfer.setTextColor(getResources().getColor(R.color.modes_color));
    	
    	// Matching is done by view id. A view that is neither label leaves both tabs
    	// unhighlighted.
    	if (view.getId() == R.id.fastest_route) {
    		fastestRoute.setTextColor(getResources().getColor(R.color.white));
    		fastestRoute.setBackgroundResource(R.drawable.button_left_filled);
    	} else if (view.getId() == R.id.minimum_transfer) {
    		minimumTransfer.setTextColor(getResources().getColor(R.color.white));
    		minimumTransfer.setBackgroundResource(R.drawable.button_right_filled);
    	}
    }
}
