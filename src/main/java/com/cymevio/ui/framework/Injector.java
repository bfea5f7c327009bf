/*
 * Holds the app-wide ApplicationComponent and builds it lazily from both modules, using the
 * CymevioApplication instance.
 */
package com.cymevio.ui.framework;

public final class Injector {

    public static volatile ApplicationComponent component;

    public static ApplicationComponent getComponent() {
        // Creates the component only on the first call while the field is still null. Later calls,
        // or a component assigned to the public field beforehand, are returned as they are.
        // CymevioApplication.getInstance() must already be set here, or the modules receive null.
        if (component == null) {
            component = DaggerApplicationComponent.builder()
                    .androidModule(new AndroidModule(CymevioApplication.getInstance()))
                    .cymevioModule(new CymevioModule(CymevioApplication.getInstance()))
                    .build();
        }
        return component;
    }
}
