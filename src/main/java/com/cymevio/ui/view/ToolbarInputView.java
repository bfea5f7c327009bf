/*
 * A toolbar field that inflates a two-line layout, shows a primary line and a secondary line of
 * text, and tracks which Stop is currently selected. Construction inflates the layout, attaches a
 * text watcher to the primary view, then applies any XML attributes, so attribute values override
 * the layout's own. setSelected fills both lines from a Stop, or clears them when given null, and
 * the watcher can later drop that selection from inside text-change callbacks. primaryHint is kept
 * so that clearing the selection can restore the hint that a selection had blanked.
 */
package com.cymevio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.pojo.Stop;

public class ToolbarInputView extends RelativeLayout {

    public TextView primaryView;
    public TextView secondaryView;

    /**
     * Remembered hint, restored by setSelected(null) after a selection replaced the visible hint
     * with an empty one.
     */
    public String primaryHint;
    private String secondaryHint;

    /**
     * Name of the selected stop, set only by setSelected; the text watcher compares against this
     * field rather than against the live text.
     */
    private String primaryText;
    private String secondaryText;

    private int primaryTextColor;
    private int secondaryTextColor;

    private float primaryTextSize;
    private float secondaryTextSize;

    /**
     * Current selection; null means nothing is chosen.
     */
    private Stop selected;

    public ToolbarInputView(Context context) {
        super(context);
        init(context, null);
    }

    public ToolbarInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ToolbarInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Order matters: the views must be found before the watcher is attached and before
     * parseAttributes writes hints, colors and sizes into them.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_toolbar_input, this);
        primaryView = (TextView) findViewById(R.id.primary_text_view);
        secondaryView = (TextView) findViewById(R.id.secondary_text_view);

        // Attaches the text watcher that can drop the current selection.
        showHideClearButton();

        if (attrs != null)
            parseAttributes(context, attrs);
    }

    private void showHideClearButton() {
        primaryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drop the selection once the text no longer matches the selected stop
                if (selected != null && !selected.stopName.equals(primaryText)) {
                    selected = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // Attributes resolve against the dropDownListViewStyle theme attribute as the default
        // style; getIndex returns only attributes that were actually set, so unset ones keep the
        // layout's values.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ToolbarInputView, R.attr.dropDownListViewStyle, 0);
        int indexCount = arr.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int attr = arr.getIndex(i);
            // Switches on raw styleable indices; index 1 has no case, so it is read but ignored.
            switch (attr) {
                case 0:
                    primaryHint = arr.getString(attr);
                    primaryView.setHint(primaryHint);
                    break;

                case 2:
                    // 0x14 is the fallback used when the attribute cannot be read as an int.
                    primaryTextColor = arr.getInt(attr, 0x14);
                    primaryView.setTextColor(primaryTextColor);
                    break;

                case 3:
                    primaryTextColor = arr.getInt(attr, 0x14);
                    secondaryView.setTextColor(primaryTextColor);
                    break;

                case 4:
                    // getDimension returns pixels already scaled for density, hence
                    // COMPLEX_UNIT_PX, so setTextSize does not scale the value again.
                    primaryTextSize = arr.getDimension(attr, 0x14);
                    primaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, primaryTextSize);
                    break;

                case 5:
                    secondaryTextSize = arr.getDimension(attr, 0x14);
                    secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTextSize);
                    break;
            }
        }
        // TypedArray instances are pooled, so this one must be recycled once read and not used
        // afterwards.
        arr.recycle();
    }

    public Stop getSelected() {
        return selected;
    }

    /**
     * Example: a Stop whose desc is " " shows its name without a comma and leaves the secondary
     * line empty; a Stop with a non-blank desc gets a trailing comma on its name and shows the
     * desc below.
     */
    public void setSelected(Stop selected) {
        this.selected = selected;

        // Null clears both lines and brings back the saved hint.
        if (selected == null) {
            primaryView.setHint(primaryHint);
            primaryView.setText("");
            secondaryView.setText("");
        } else {
            primaryView.setHint("");
            primaryText = selected.stopName;

            if (selected.desc != null && !selected.desc.trim().isEmpty())
                primaryView.setText(selected.stopName + ",");
            else
                primaryView.setText(selected.stopName);

            // Cleared first so an earlier stop's detail never lingers when this stop has none.
            secondaryView.setText("");

            // The current-location entry always shows its desc, even a blank or null one, skipping
            // the emptiness check of the other branch.
            if (selected.stopName.equalsIgnoreCase(getResources().getString(R.string.my_current_location))) {
                secondaryView.setVisibility(VISIBLE);
                secondaryView.setText(selected.desc);
            } else if (selected.desc != null) {
                String desc = selected.desc.trim();

                if (!desc.isEmpty()) {
                    secondaryView.setVisibility(VISIBLE);
                    secondaryView.setText(selected.desc);
                }
            }
        }
    }

    /**
     * Reads from the view, so while a stop is selected it returns the empty hint rather than the
     * saved primaryHint.
     */
    public String getPrimaryHint() {
        return primaryView.getHint().toString();
    }

    public void setPrimaryHint(String hint) {
        primaryHint = hint;
        primaryView.setHint(hint);
    }

    public String getSecondaryHint() {
        return secondaryView.getHint().toString();
    }

    /**
     * Not stored in secondaryHint, so setSelected never restores it.
     */
    public void setSecondaryHint(String detailHint) {
        secondaryView.setHint(detailHint);
    }
}
