/*
 * A RelativeLayout compound view that shows a transport-mode icon and label with selected and
 * unselected looks. Each constructor calls setup, which parses the XML attributes, inflates one of
 * two layouts based on the parsed type, and then looks up the child views. setState applies the
 * alpha values, colors, typeface and triangle visibility for the given state, while setStyle only
 * stores values that take effect on the next setState. setupListener attaches a spring touch
 * listener and applies an initial state.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.ui.listener.SpringAnimationOnTouchListener;

/**
 * Mode icon with selected and unselected looks. The "type" attribute chooses the layout: "result",
 * or else "search". This must be read before inflation.
 */
public class SelectableModeIconView extends RelativeLayout {

    /**
     * In the result layout this view is given a fixed square size in setup.
     */
    protected ImageView imageView;
    protected ImageView selectedImageView;
    /**
     * Only looked up for the search layout and null otherwise, which is why setState checks it
     * before use.
     */
    protected ImageView triangleView;
    protected TextView modeNameView;
    /**
     * Holds a drawable resource id. setup applies it only when it is greater than 0.
     */
    protected int imageSrc;
    protected int textSelectColor;
    protected int textUnSelectColor;
    protected int textColor;
    /**
     * A value of 0 means "not set": setState skips any select or unselect color equal to 0, so
     * fully transparent black cannot be configured.
     */
    protected int iconSelectColor;
    protected int iconUnSelectColor;
    protected float modeIconSize;
    protected float selectAlpha = 1f;
    protected float unSelectAlpha = 0.7f;

    /**
     * Integer pixel size taken from modeIconSize. It stays 0 when the attribute is absent, and
     * setup uses it as both the width and the height of the result-layout icon.
     */
    private int modeSize;
    private String modeName;
    /**
     * Null when the attribute is absent. Null selects the search layout, because
     * "result".equalsIgnoreCase(null) is false.
     */
    private String type;
    private String textStyle;
    private boolean state = false;

    public SelectableModeIconView(Context context) {
        super(context);
        setup(context, null);
    }

    public SelectableModeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public SelectableModeIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectableModeIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context, attrs);
    }

    /**
     * getIndex returns a position within R.styleable.SelectableModeIconView, so the numbered cases
     * must follow the order of the styleable's entries.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableModeIconView, 0, 0);

        int indexCount = a.getIndexCount();
        // The loop visits only attributes that are present, so unset attributes keep their field
        // defaults, such as an unSelectAlpha of 0.7f.
        for (int i = 0; i < indexCount; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    // The defaults passed to these getters apply only when a present value cannot
                    // be read as that type.
                    imageSrc = a.getResourceId(attr, -1);
                    break;
                case 1:
                    modeName = a.getString(attr);
                    break;
                case 2:
                    type = a.getString(attr);
                    break;
                case 3:
                    textColor = a.getInt(attr, 20);
                    // attributes are parsed before the layout is inflated
                    if (modeNameView != null) {
                        modeNameView.setTextColor(textColor);
                    }
                    break;
                case 4:
                    // getDimension converts units to pixels, and the cast truncates; for example,
                    // 40.5 px becomes 40.
                    modeIconSize = a.getDimension(attr, 20);
                    modeSize = (int) modeIconSize;
                    break;
                case 5:
                    iconSelectColor = a.getInt(attr, getResources().getColor(R.color.dark_gray_secondary));
                    break;
                case 6:
                    iconUnSelectColor = a.getInt(attr, getResources().getColor(R.color.dark_gray_secondary));
                    break;
                case 7:
                    textSelectColor = a.getInt(attr, getResources().getColor(R.color.dark_gray_secondary));
                    break;
                case 8:
                    textUnSelectColor = a.getInt(attr, getResources().getColor(R.color.dark_gray_secondary));
                    break;
                case 9:
                    selectAlpha = a.getFloat(attr, 1);
                    break;
                case 10:
                    unSelectAlpha = a.getFloat(attr, 0.7f);
                    break;
                case 11:
                    textStyle = a.getString(attr);
                    break;
                default:
                    break;
            }
        }
        // The TypedArray goes back to the shared pool here and must not be used afterwards.
        a.recycle();

    }

    /**
     * Swaps the icon and label at run time and tints the icon with modes_color. The state flag is
     * untouched, and the tint lasts until setState applies its own color filter.
     */
    public void setModeState(String modeName, int imageSrc) {
        imageView.setImageResource(imageSrc);
        imageView.setColorFilter(getResources().getColor(R.color.modes_color));
        modeNameView.setText(modeName);
        this.imageSrc = imageSrc;
    }

    /**
     * Attributes must be parsed before inflating, because type decides which layout is inflated
     * and modeSize sizes the result icon.
     */
    private void setup(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (attrs != null) {
            parseAttributes(context, attrs);
        }
        // Any type other than "result" in any letter case, including null, gets the search layout,
        // the only layout whose triangle is looked up.
        if (!"result".equalsIgnoreCase(type)) {
            inflater.inflate(R.layout.view_selectable_search_mode_icon, this);
            triangleView = (ImageView) findViewById(R.id.triangle);
        } else if ("result".equalsIgnoreCase(type)) {
            inflater.inflate(R.layout.view_selectable_result_mode_icon, this);
            imageView = (ImageView) findViewById(R.id.icon_mode_button);
            // The pixel size from modeSize replaces the icon's XML layout params and keeps the
            // icon horizontally centered.
            LayoutParams parms = new LayoutParams(modeSize, modeSize);
            parms.addRule(CENTER_HORIZONTAL);
            imageView.setLayoutParams(parms);
        }
        // Both layouts must define these three ids, or the calls below throw a
        // NullPointerException.
        imageView = (ImageView) findViewById(R.id.icon_mode_button);
        selectedImageView = (ImageView) findViewById(R.id.icon_mode_selected);
        modeNameView = (TextView) findViewById(R.id.mode_name);

        // An imageSrc of 0 or -1 leaves whatever drawable the layout declares.
        if (imageSrc > 0) {
            imageView.setImageResource(imageSrc);
        }
        modeNameView.setText(modeName);
        // The view starts out gray until setState runs.
        modeNameView.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
        imageView.setColorFilter(getResources().getColor(R.color.dark_gray_secondary));
    }

    /**
     * Calling setState here means the view shows the correct look as soon as the listener is
     * attached.
     */
    public void setupListener(View.OnClickListener l, boolean state) {
        setOnTouchListener(new SpringAnimationOnTouchListener(l));
        setState(state);
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
        // The typeface is reapplied on every call, so textStyle affects both states alike.
        if (textStyle != null && textStyle.equalsIgnoreCase("bold")) {
            modeNameView.setTypeface(null, Typeface.BOLD);
        } else {
            modeNameView.setTypeface(null, Typeface.NORMAL);
        }

        if (state) {
            ViewCompat.setAlpha(imageView, selectAlpha);
            ViewCompat.setAlpha(modeNameView, selectAlpha);
            // Configured colors are applied first. For the search type, the branch below then
            // replaces them with primary, so configured select colors only show for "result".
            if (iconSelectColor != 0) {
                imageView.setColorFilter(iconSelectColor);
            }
            if (textSelectColor != 0) {
                modeNameView.setTextColor(textSelectColor);
            }
            if (triangleView != null) {
                triangleView.setVisibility(VISIBLE);
            }
            if (!"result".equalsIgnoreCase(type)) {
                imageView.setColorFilter(getResources().getColor(R.color.primary));
                modeNameView.setTextColor(getResources().getColor(R.color.primary));
            }
        } else {
            ViewCompat.setAlpha(imageView, unSelectAlpha);
            ViewCompat.setAlpha(modeNameView, unSelectAlpha);
            if (iconUnSelectColor != 0) {
                imageView.setColorFilter(iconUnSelectColor);
            }
            if (textUnSelectColor != 0) {
                modeNameView.setTextColor(textUnSelectColor);
            }
            if (triangleView != null) {
                triangleView.setVisibility(GONE);
            }
            // For the search type, the unselected look is always dark gray, regardless of the
            // configured unselect colors.
            if (!"result".equalsIgnoreCase(type)) {
                imageView.setColorFilter(getResources().getColor(R.color.dark_gray_secondary));
                modeNameView.setTextColor(getResources().getColor(R.color.dark_gray_secondary));
            }
        }
    }

    /**
     * Only stores the values; call setState afterwards to see them. The parameters take the text
     * colors first and then the icon colors.
     */
    public void setStyle(int textSelectColor, int textUnSelectColor, int iconSelectColor, int iconUnSelectColor, float selectAlpha, float unSelectAlpha) {
        this.iconSelectColor = iconSelectColor;
        this.iconUnSelectColor = iconUnSelectColor;
        this.textSelectColor = textSelectColor;
        this.textUnSelectColor = textUnSelectColor;
        this.selectAlpha = selectAlpha;
        this.unSelectAlpha = unSelectAlpha;
    }

}
