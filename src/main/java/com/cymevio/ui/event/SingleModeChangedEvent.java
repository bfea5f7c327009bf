/*
 * Carries a mode string and the object that sent the change.
 */
package com.cymevio.ui.event;

public class SingleModeChangedEvent {

    public String mode;
    public Object caller;
}
