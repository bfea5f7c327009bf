/*
 * Click handler for a single-mode selector: it flips the tapped icon's state, then hands that icon
 * to the selector, which can reconcile the other icons against it.
 */
package com.cymevio.ui.listener;

import android.view.View;

import com.cymevio.ui.view.SelectableModeIconView;
import com.cymevio.ui.view.SingleModeSelectorView;

public class SingleModeClickListener implements View.OnClickListener {
    private final SingleModeSelectorView selector;

    public SingleModeClickListener(SingleModeSelectorView selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof SelectableModeIconView) {
            SelectableModeIconView iconView = (SelectableModeIconView) v;
            iconView.setState(!iconView.getState());
            // The selector receives the icon after its toggle, so it knows both which icon was
            // tapped and its new state.
            selector.updateStates(iconView);
        }
    }
}
