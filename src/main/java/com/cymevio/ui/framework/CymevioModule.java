/*
 * Builds the app's shared services, all @Singleton within the component. A single
 * Retrofit.Builder, carrying a Jackson converter and an OkHttp client, is passed to every network
 * provider. Each of these providers sets its base URL on that builder and calls build() right
 * away. Base URLs come from system properties, with a built-in default when a property is unset.
 * The remaining providers return new instances of local helpers such as the Bus, TimetableDB,
 * LocationUtils and two broadcast receivers.
 */
package com.cymevio.ui.framework;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.otto.Bus;
import com.cymevio.core.PostFromAnyThreadBus;
import com.cymevio.database.TimetableDB;
import com.cymevio.receiver.GpsConnectivityReceiver;
import com.cymevio.receiver.InternetConnectivityReceiver;
import com.cymevio.service.impl.GooglePlacesService;
import com.cymevio.service.impl.LocationChangeAlarmService;
import com.cymevio.service.impl.OlaService;
import com.cymevio.service.impl.RegistrationService;
import com.cymevio.service.impl.CymevioService;
import com.cymevio.service.impl.UberService;
import com.cymevio.service.impl.UserDataService;
import com.cymevio.util.JSONUtils;
import com.cymevio.util.LocationUtils;
import com.cymevio.util.CymeVioTracker;

import java.io.IOException;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

@Module
public class CymevioModule {

    /**
     * Stored but not read by any provider here; the Context comes from AndroidModule instead.
     */
    private CymevioApplication app;

    public CymevioModule(CymevioApplication application) {
        this.app = application;
    }

    @Provides
    @Singleton
    Bus provideOttoBus() {
        // One bus is shared by all injected classes, so posts and subscriptions registered in one
        // place reach the others.
        return new PostFromAnyThreadBus();
    }

    private Retrofit provideCymevioRetrofit(Retrofit.Builder builder) {
        return builder
                .baseUrl(System.getProperty("cymevio.api.url", "https://api.busroutes.example:8080/ost-1.0/"))
                .build();
    }

    @Provides
    @Singleton
    UserDataService provideUserDataService(Retrofit.Builder builder) {

        // The builder is the shared singleton, so setting the base URL here changes it for any
        // later provider too. build() takes a snapshot of the builder at that moment, so each
        // Retrofit keeps its own URL.
        return new UserDataService(provideCymevioRetrofit(builder));
    }

    @Provides
    @Singleton
    CymevioService provideCymevioService(Retrofit.Builder builder) {
        return new CymevioService(provideCymevioRetrofit(builder));
    }

    @Provides
    @Singleton
    GooglePlacesService provideGooglePlacesService(Retrofit.Builder builder) {
        // baseUrl returns the same builder, so the reassignment keeps the shared object. The call
        // must come before build(), or the URL last set by another provider would be used.
        builder = builder.baseUrl(System.getProperty("cymevio.places.url", "https://maps.googleapis.com/maps/api/"));
        return new GooglePlacesService(builder.build());
    }

    @Provides
    @Singleton
    UberService provideUberService(Retrofit.Builder builder) {
        // Same pattern: the property overrides the default, and the URL is set immediately before
        // build() on the shared builder.
        builder = builder.baseUrl(System.getProperty("cymevio.uber.url", "https://api.uber.com/v1/"));
        return new UberService(builder.build());
    }

    @Provides
    @Singleton
    OlaService provideOlaService(Retrofit.Builder builder){
        builder = builder.baseUrl(System.getProperty("cymevio.ola.url", "https://devapi.olacabs.com/v1/"));
        return new OlaService(builder.build());
    }

    @Provides
    @Singleton
    CymeVioTracker getCymeVioTracker() {
        return CymeVioTracker.getInstance();
    }

    @Provides
    @Singleton
    ObjectMapper provideObjectMapper() {
        return JSONUtils.getObjectMapper();
    }

    @Provides
    @Singleton
    Retrofit.Builder provideRetrofitBuilder(ObjectMapper objectMapper) {
        
        // The interceptor passes each request through chain.proceed and returns the response
        // unchanged.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        long t1 = System.currentTimeMillis();
                        okhttp3.Response response = chain.proceed(request);
                        long t2 = System.currentTimeMillis();
                        return response;
                    } }).build();

        // Left unbuilt so that each service provider can add its own base URL. Every Retrofit made
        // from it parses JSON with the injected ObjectMapper.
        return new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .client(okHttpClient);
    }

    @Provides
    @Singleton
    TimetableDB getLocalDb(Context context) {
        // Receives the application Context from AndroidModule, so the database is not tied to any
        // activity's lifetime.
        return new TimetableDB(context);
    }

    @Provides
    @Singleton
    LocationUtils getLocationUtils(Context context) {
            return new LocationUtils(context);
    }

    @Provides
    @Singleton
    InternetConnectivityReceiver getNetworkConnectivityReceiver() {
        // One shared receiver object; whoever registers it must also unregister the same instance.
        return new InternetConnectivityReceiver();
    }

    @Provides
    @Singleton
    GpsConnectivityReceiver getGpsNetworkConnectivityReceiver() {
        return new GpsConnectivityReceiver();
    }

    @Provides
    @Singleton
    RegistrationService getInstallation() {
        // Built with a plain constructor, so its @Inject fields are filled only through
        // ApplicationComponent.inject(RegistrationService).
        return new RegistrationService();
    }

    @Provides
    @Singleton
    LocationChangeAlarmService provideAlarmService() {
        return new LocationChangeAlarmService();
    }

}
