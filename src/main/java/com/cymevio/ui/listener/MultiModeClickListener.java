/*
 * Click handler for the icons of a multi-mode selector: it flips the tapped icon's own state, then
 * asks the selector to reconcile all icons, passing a flag fixed at construction.
 */
package com.cymevio.ui.listener;

import android.view.View;

import com.cymevio.ui.view.MultiModeSelectorView;
import com.cymevio.ui.view.SelectableModeIconView;

public class MultiModeClickListener
		implements View.OnClickListener
{
	private final boolean isAllClicked;
	private final MultiModeSelectorView selector;

	public MultiModeClickListener(MultiModeSelectorView selector, boolean isAllClicked)
	{
		this.selector = selector;
		this.isAllClicked = isAllClicked;
	}

	@Override
	public void onClick(View v)
	{
		if(v instanceof SelectableModeIconView)
		{
			// Clicks from any other view type are ignored, so no state changes and the selector is
			// not told.
			SelectableModeIconView iconView = (SelectableModeIconView) v;
			iconView.setState(!iconView.getState());
			// The icon's state is already flipped here, so the selector sees the new value when it
			// reconciles.
			selector.updateStates(isAllClicked);
		}
	}
}
