/*
 * Builds a row of selectable transit mode icons with an optional 'All' icon, keeps their selection
 * states consistent, and reports the selected modes on an Otto event bus. multiModeSetup must run
 * first: it injects and registers the bus and creates the icons, and every other method reads them
 * through null-checked fields. updateStates normalises the selection and posts a
 * MultiModeChangedEvent built from getModes. An empty mode list stands for all modes: updateStates
 * produces it when everything or nothing is selected, and setModes maps it back to a selected
 * 'All' icon.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Bus;
import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.ui.event.MultiModeChangedEvent;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.listener.MultiModeClickListener;

import java.util.ArrayList;

public class MultiModeSelectorView extends LinearLayout {

    /**
     * Set by injection at the start of multiModeSetup. updateStates posts on it, so it needs setup
     * to have run first.
     */
    protected Bus bus;

    /**
     * Each icon stays null unless its mode was in the list given to multiModeSetup. The null
     * checks in the other methods rely on this to skip absent modes.
     */
    private SelectableModeIconView modeAll;
    private SelectableModeIconView modeTrain;
    private SelectableModeIconView modeBus;
    private SelectableModeIconView modeMetro;
    private SelectableModeIconView modeFerry;

    /**
     * Shared output buffer that getModes and setModes clear and refill, so a list returned earlier
     * changes on the next call.
     */
    private ArrayList<String> modes = new ArrayList<>(5);
    /**
     * One event object is reused for every post, with its modes replaced each time.
     */
    private MultiModeChangedEvent multiModeChangedEvent = new MultiModeChangedEvent();

    public MultiModeSelectorView(Context context) {
        super(context);
    }

    public MultiModeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public MultiModeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates view_mode_selector into this layout and fills its inner LinearLayout with one icon
     * per known mode, in the order given. page picks the icon layout ("search" or "result", in any
     * case), and style applies accent and gray colors to each icon.
     */
    public void multiModeSetup(LayoutInflater inflater, ArrayList<String> modes, String page, boolean style) {
        Injector.getComponent().inject(this);
        bus.register(this);
        boolean clickListenerSet = false;

        // With attachToRoot true, the inflated layout is added to this view and the call returns
        // this view, so findViewById searches its subtree.
        View view = inflater.inflate(R.layout.view_mode_selector, this, true);

        LinearLayout selectorLinearLayout = (LinearLayout)view.findViewById(R.id.mode_selector_linear_layout);
        // Width 0 with weight 1 splits the row equally: 'All' plus three modes gives each icon a
        // quarter. The same params object is shared by all the icons.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        int viewResource = 0;

        if("search".equalsIgnoreCase(page)) {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            viewResource = R.layout.view_selectable_mode_icon_search_layout;
        } else if("result".equalsIgnoreCase(page)) {
            viewResource =  R.layout.view_selectable_mode_icon_result_layout;
        }

        // Removes the icons left from an earlier call. The cached icon fields are reused and added
        // again below, and a view that still had a parent could not be added.
        selectorLinearLayout.removeAllViews();

        MultiModeClickListener multiModeClickListener = new MultiModeClickListener(this, false);
        //If only one mode present, no need to add 'All' option
        if(modes.size() != 1) {
            // An empty list also gets the 'All' icon, because only a size of 1 skips it.
            modeAll = (SelectableModeIconView) inflater.inflate(viewResource, null, true);
            modeAll.setModeState(getResources().getString(R.string.mode_all), R.drawable.icon_all);
            MultiModeClickListener modeAllClickListener = new MultiModeClickListener(this, true);
            modeAll.setupListener(modeAllClickListener, true);
            selectorLinearLayout.addView(modeAll);
            modeAll.setLayoutParams(params);
            clickListenerSet = true;

            if(style) {
                modeAll.setStyle(getResources().getColor(R.color.accent),
                        getResources().getColor(R.color.dark_gray_secondary),
                        getResources().getColor(R.color.accent),
                        getResources().getColor(R.color.dark_gray_secondary),
                        1f, 1f);
            }
        }

        // Keys are matched case-sensitively here, unlike in setModes. Any other string, such as
        // "WALK", adds no icon.
        for(String mode:modes) {
            if ("TRAM".equals(mode)) {
                // Each icon is created once per view instance, so a later setup with a different
                // page keeps the layout inflated the first time.
                if (modeTrain == null) {
                    modeTrain = (SelectableModeIconView) inflater.inflate(viewResource, null, true);
                    modeTrain.setModeState(getResources().getString(R.string.mode_train),
                            R.drawable.icon_train);
                    // Once 'All' is wired, each mode icon gets false as setupListener's second
                    // argument. Without 'All', only the first mode icon gets true.
                    if(clickListenerSet) {
                        modeTrain.setupListener(multiModeClickListener, false);
                    } else {
                        modeTrain.setupListener(multiModeClickListener, true);
                        clickListenerSet = true;
                    }
                }

                if(style) {
                    modeTrain.setStyle(getResources().getColor(R.color.accent),
                            getResources().getColor(R.color.dark_gray_secondary),
                            getResources().getColor(R.color.accent),
                            getResources().getColor(R.color.dark_gray_secondary),
                            1f, 1f);
                }
                selectorLinearLayout.addView(modeTrain);
                modeTrain.setLayoutParams(params);
            } else if ("BUS".equals(mode)) {
                if (modeBus == null) {
                    modeBus = (SelectableModeIconView) inflater.inflate(viewResource, null, true);
                    modeBus.setModeState(getResources().getString(R.string.mode_bus),
                            R.drawable.icon_bus);
                    if(clickListenerSet) {
                        modeBus.setupListener(multiModeClickListener, false);
                    } else {
                        modeBus.setupListener(multiModeClickListener, true);
                        clickListenerSet = true;
                    }
                }

                if(style) {
                    modeBus.setStyle(getResources().getColor(R.color.accent),
                            getResources().getColor(R.color.dark_gray_secondary),
                            getResources().getColor(R.color.accent),
                            getResources().getColor(R.color.dark_gray_secondary),
                            1f, 1f);
                }
                selectorLinearLayout.addView(modeBus);
                modeBus.setLayoutParams(params);
            } else if ("SUBWAY".equals(mode)) {
                if (modeMetro == null) {
                    modeMetro = (SelectableModeIconView) inflater.inflate(viewResource, null, true);
                    // Only a region whose id is "mumbai", in any case, uses the localized
                    // mode_metro string. Other regions get the literal label "Metro".
                    if(Region.getCurrRegion().id.equalsIgnoreCase("mumbai")) {
                        modeMetro.setModeState(getResources().getString(R.string.mode_metro),
                                R.drawable.icon_metro);
                    } else {
                        modeMetro.setModeState("Metro", R.drawable.icon_metro);
                    }

                    if(clickListenerSet) {
                        modeMetro.setupListener(multiModeClickListener, false);
                    } else {
                        modeMetro.setupListener(multiModeClickListener, true);
                        clickListenerSet = true;
                    }
                }

                if(style) {
                    modeMetro.setStyle(getResources().getColor(R.color.accent),
                            getResources().getColor(R.color.dark_gray_secondary),
                            getResources().getColor(R.color.accent),
                            getResources().getColor(R.color.dark_gray_secondary),
                            1f, 1f);
                }
                selectorLinearLayout.addView(modeMetro);
                modeMetro.setLayoutParams(params);
            } else if ("FERRY".equals(mode)) {
                if (modeFerry == null) {
                    modeFerry = (SelectableModeIconView) inflater.inflate(viewResource, null, true);
                    modeFerry.setModeState(getResources().getString(R.string.mode_ferry),
                            R.drawable.icon_ferry);

                    if(clickListenerSet) {
                        modeFerry.setupListener(multiModeClickListener, false);
                    } else {
                        modeFerry.setupListener(multiModeClickListener, true);
                        clickListenerSet = true;
                    }
                }

                if(style) {
                    modeFerry.setStyle(getResources().getColor(R.color.accent),
                            getResources().getColor(R.color.dark_gray_secondary),
                            getResources().getColor(R.color.accent),
                            getResources().getColor(R.color.dark_gray_secondary),
                            1f, 1f);
                }

                selectorLinearLayout.addView(modeFerry);
                modeFerry.setLayoutParams(params);
            }
        }
    }

    /**
     * Clears every mode icon and selects 'All' when 'All' was clicked or when the present icons
     * are all unselected or all selected, so getModes then returns an empty list. For example,
     * with train and bus shown and both selected, both are cleared and the event carries [].
     * Otherwise 'All' is cleared and the mixed selection is posted, for example [BUS].
     */
    public void updateStates(boolean isAllClicked) {
        if(isAllClicked || checkStates(false) || checkStates(true)) {
            resetStates();
            if(modeAll != null) {
                modeAll.setState(true);
            }
        } else {
            if(modeAll != null) {
                modeAll.setState(false);
            }
        }

        multiModeChangedEvent.setModes(this.getModes());
        bus.post(multiModeChangedEvent);
    }

    /**
     * With check true, returns whether every present icon is selected; with false, whether every
     * present icon is unselected. Absent icons count as matching, so with no icons both calls
     * return true.
     */
    private boolean checkStates(boolean check) {
        boolean isTrain = true, isBus = true, isMetro = true, isFerry = true;

        if(modeTrain != null) {
            if(check) {
                isTrain = modeTrain.getState();
            } else {
                isTrain = !modeTrain.getState();
            }
        }

        if(modeBus != null) {
            if(check) {
                isBus = modeBus.getState();
            } else {
                isBus = !modeBus.getState();
            }
        }

        if(modeMetro != null) {
            if(check) {
                isMetro = modeMetro.getState();
            } else {
                isMetro = !modeMetro.getState();
            }
        }

        if(modeFerry != null) {
            if(check) {
                isFerry = modeFerry.getState();
            } else {
                isFerry = !modeFerry.getState();
            }
        }

        return isTrain && isBus && isMetro && isFerry;
    }

    /**
     * Clears every mode icon but leaves 'All' as it is, so callers set 'All' themselves.
     */
    private void resetStates() {
        if(modeTrain != null) {
            modeTrain.setState(false);
        }
        if(modeBus != null) {
            modeBus.setState(false);
        }
        if(modeMetro != null) {
            modeMetro.setState(false);
        }
        if(modeFerry != null) {
            modeFerry.setState(false);
        }
    }

    /**
     * Rebuilds the shared list from the icon states in the fixed order TRAM, BUS, SUBWAY, FERRY,
     * whatever the setup order was. 'All' adds nothing, so when only 'All' is selected the list is
     * empty.
     */
    public ArrayList<String> getModes() {
        modes.clear();

        if(modeTrain != null && modeTrain.getState()) {
            modes.add("TRAM");
        }
        if(modeBus != null && modeBus.getState()) {
            modes.add("BUS");
        }
        if(modeMetro != null && modeMetro.getState()) {
            modes.add("SUBWAY");
        }
        if(modeFerry != null && modeFerry.getState()) {
            modes.add("FERRY");
        }

        return modes;
    }

    /**
     * Restores a selection without posting an event. A null list clears all mode icons and leaves
     * 'All' unchanged. An empty list selects 'All'. Otherwise 'All' is cleared and each recognised
     * mode, in any case, is selected; unknown strings and modes without an icon are ignored.
     */
    public void setModes(ArrayList<String> selectedModes) {
        modes.clear();
        resetStates();

        if(selectedModes != null) {
            modes.addAll(selectedModes);
            if(selectedModes.isEmpty()) {
                //Indicates that all modes are present.
                if(modes.size() != 1) {
                    if (modeAll != null) {
                        modeAll.setState(true);
                    }
                }
            } else {
                if (modeAll != null) {
                    modeAll.setState(false);
                }

                for(String mode:selectedModes) {
                    if("TRAM".equalsIgnoreCase(mode)) {
                        if(modeTrain != null) {
                            modeTrain.setState(true);
                        }
                    } else if("BUS".equalsIgnoreCase(mode)) {
                        if(modeBus != null) {
                            modeBus.setState(true);
                        }
                    } else if("SUBWAY".equalsIgnoreCase(mode)) {
                        if(modeMetro != null) {
                            modeMetro.setState(true);
                        }
                    } else if("FERRY".equalsIgnoreCase(mode)) {
                        if(modeFerry != null) {
                            modeFerry.setState(true);
                        }
                    }
                }
            }
        }
    }

}
