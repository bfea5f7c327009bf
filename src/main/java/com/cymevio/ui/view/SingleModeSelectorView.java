/*
 * Builds a horizontal row of equally weighted mode icons from a list of mode codes and keeps
 * exactly one of them highlighted. singleModeSetup creates each icon at most once and caches it in
 * a field. On every call it clears the row and re-adds the listed icons in list order.
 * updateStates moves the highlight to a tapped icon and reports the new mode code to the
 * registered OnModeSelected. getSelectedMode maps the highlighted icon back to its code.
 * singleModeSetup must run with at least one recognised code before updateStates, which
 * dereferences selectedMode.
 */
package com.cymevio.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cymevio.R;
import com.cymevio.pojo.local.Region;
import com.cymevio.ui.listener.SingleModeClickListener;

import java.util.ArrayList;

/**
 * Row of transport mode icons of which exactly one is selected.
 */
public class SingleModeSelectorView extends LinearLayout {
  /**
   * The icon currently highlighted. It is null until singleModeSetup adds its first recognised
   * mode, and it is kept across later setup calls.
   */
  private SelectableModeIconView selectedMode;
  private SelectableModeIconView modeMetro, modeFerry, modeBus, modeTrain;
  private OnModeSelected listener;
  /**
   * Last code computed by getSelectedMode. It is returned again when no icon is highlighted, and
   * it is null before any match.
   */
  private String modeName;

  /**
   * Receives the code from getSelectedMode each time updateStates changes the selection.
   */
  public interface OnModeSelected {
    void onModeSelected(String mode);
  }

  public SingleModeSelectorView(Context context) {
    super(context);
  }

  public SingleModeSelectorView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(11)
  public SingleModeSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void singleModeSetup(OnModeSelected modeListener, LayoutInflater inflater,
                              ArrayList<String> yourModes) {
    listener = modeListener;
    // Inflating with attachToRoot true returns this view too, so both branches yield this. The
    // check stops a second call from inflating the layout again.
    View view = findViewById(R.id.mode_selector_linear_layout) != null
        ? this : inflater.inflate(R.layout.view_mode_selector, this, true);
    final LinearLayout selectModeLayout =
        (LinearLayout) view.findViewById(R.id.mode_selector_linear_layout);
    // Zero width with weight 1 splits the row evenly, so with three modes each icon gets a third.
    // This one params object is shared by every icon added in this call.
    final LayoutParams layoutParams =
        new LayoutParams(0, LayoutParams.MATCH_PARENT);
    layoutParams.weight = 1f;
    // Clearing first lets the cached icons be added again, since addView rejects a child that
    // already has a parent.
    selectModeLayout.removeAllViews();

    // views only gets inflated once
    SingleModeClickListener clickListener = new SingleModeClickListener(this);
    // Codes other than TRAM, BUS, SUBWAY and FERRY are skipped. FERRY is matched ignoring case and
    // the others exactly. On a first call with [BUS, SUBWAY], the bus icon ends up highlighted
    // because it is added first.
    for (String mode : yourModes) {
      if ("TRAM".equals(mode)) {
        if (modeTrain == null) {
          modeTrain = (SelectableModeIconView) inflater.inflate(R.layout.view_selectable_mode_icon_search_layout, null, false);
          modeTrain.setModeState(getResources().getString(R.string.mode_train), R.drawable.icon_train);
          modeTrain.setupListener(clickListener, false);
        }
        modeTrain.setLayoutParams(layoutParams);
        selectModeLayout.addView(modeTrain);
        if (selectedMode == null) {
          selectedMode = modeTrain;
          modeTrain.setState(true);
        }
      } else if ("BUS".equals(mode)) {
        if (modeBus == null) {
          modeBus = (SelectableModeIconView) inflater.inflate(R.layout.view_selectable_mode_icon_search_layout, null, false);
          modeBus.setModeState(getResources().getString(R.string.mode_bus), R.drawable.icon_bus);
          modeBus.setupListener(clickListener, false);
        }
        modeBus.setLayoutParams(layoutParams);
        selectModeLayout.addView(modeBus);
        if (selectedMode == null) {
          selectedMode = modeBus;
          modeBus.setState(true);
        }
      } else if ("SUBWAY".equals(mode)) {
        if (modeMetro == null) {
          modeMetro = (SelectableModeIconView) inflater.inflate(R.layout.view_selectable_mode_icon_search_layout, null, false);

          // The label comes from a string resource only when the current region id equals mumbai,
          // ignoring case. Other regions get the fixed text Metro.
          if(Region.getCurrRegion().id.equalsIgnoreCase("mumbai"))
            modeMetro.setModeState(getResources().getString(R.string.mode_metro), R.drawable.icon_metro);
          else modeMetro.setModeState("Metro", R.drawable.icon_metro);
          modeMetro.setupListener(clickListener, false);
        }
        selectModeLayout.addView(modeMetro);
        modeMetro.setLayoutParams(layoutParams);
        if (selectedMode == null) {
          selectedMode = modeMetro;
          modeMetro.setState(true);
        }
      } else if ("FERRY".equalsIgnoreCase(mode)) {
        if (modeFerry == null) {
          modeFerry = (SelectableModeIconView) inflater.inflate(R.layout.view_selectable_mode_icon_search_layout, null, false);
          modeFerry.setModeState(getResources().getString(R.string.mode_ferry), R.drawable.icon_ferry);
          modeFerry.setupListener(clickListener, false);
        }

        selectModeLayout.addView(modeFerry);
        modeFerry.setLayoutParams(layoutParams);
        if (selectedMode == null) {
          selectedMode = modeFerry;
          modeFerry.setState(true);
        }
      }
    }
  }

  /**
   * Clears the old highlight before setting the new one, so a single icon stays highlighted. The
   * listener then gets the code derived from the new icon states rather than from the argument.
   */
  public void updateStates(SelectableModeIconView modeIconView) {
    selectedMode.setState(false);
    selectedMode = modeIconView;
    selectedMode.setState(true);
    if (listener != null) {
      listener.onModeSelected(getSelectedMode());
    }
  }

  /**
   * Checks the cached icons in the fixed order TRAM, BUS, SUBWAY, FERRY and returns the code of
   * the first highlighted one. If none is highlighted, the previous result is returned unchanged.
   */
  public String getSelectedMode() {
    if (modeTrain != null && modeTrain.getState()) {
      modeName = "TRAM";
    } else if (modeBus != null && modeBus.getState()) {
      modeName = "BUS";
    } else if (modeMetro != null && modeMetro.getState()) {
      modeName = "SUBWAY";
    } else if (modeFerry != null && modeFerry.getState()) {
      modeName = "FERRY";
    }
    return modeName;
  }
}
