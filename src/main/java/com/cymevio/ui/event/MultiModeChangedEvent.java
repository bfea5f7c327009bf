package com.cymevio.ui.event;

import java.util.ArrayList;

/**
 * Event: Published when the selection of a multi mode selector changes. An empty list means
 * 'All' modes.
 */
public class MultiModeChangedEvent {

    private ArrayList<String> modes;

    public ArrayList<String> getModes() {
        return modes;
    }

    public void setModes(ArrayList<String> modes) {
        this.modes = modes;
    }
}
