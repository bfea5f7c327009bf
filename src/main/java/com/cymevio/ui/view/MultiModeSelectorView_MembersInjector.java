/*
 * Sets the protected bus field of a MultiModeSelectorView from a Provider, following Dagger's
 * MembersInjector contract.
 */
package com.cymevio.ui.view;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiModeSelectorView_MembersInjector
        implements MembersInjector<MultiModeSelectorView> {
    private final Provider<Bus> busProvider;

    public MultiModeSelectorView_MembersInjector(Provider<Bus> busProvider) {
        // The assert runs only when JVM assertions are enabled. Otherwise a null provider passes
        // here and fails later at get().
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public static MembersInjector<MultiModeSelectorView> create(Provider<Bus> busProvider) {
        return new MultiModeSelectorView_MembersInjector(busProvider);
    }

    @Override
    public void injectMembers(MultiModeSelectorView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.bus = busProvider.get();
    }

    /**
     * Does the same assignment as injectMembers but without the null-instance check, calling
     * Provider.get() afresh on each call.
     */
    public static void injectBus(MultiModeSelectorView instance, Provider<Bus> busProvider) {
        instance.bus = busProvider.get();
    }
}
