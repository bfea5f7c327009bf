package com.cymevio.service.impl;

import retrofit2.Retrofit;

/**
 * Service wrapper for the Ola API. Nothing in the app calls Ola yet, so it holds only the
 * Retrofit instance built for the Ola base URL.
 */
public class OlaService {

    private Retrofit retrofit;

    public OlaService(Retrofit retrofit) {
        this.retrofit = retrofit;
    }
}
