/*
 * Shows the splash layout for about one second, then opens the main screen if a region has been
 * saved in local config, or the guide screen otherwise. In both cases the splash screen then
 * closes itself.
 */
package com.cymevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cymevio.R;
import com.cymevio.util.LocalConfig;

public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        startSplashScreen();
    }

    private void startSplashScreen(){

        // The one-second wait runs on its own thread so onCreate returns at once and the layout
        // can be shown.
        Thread splash = new Thread() {
            public void run() {
                try {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Navigation sits in finally, so it still happens if the sleep is interrupted;
                    // only a null value counts as no saved region.
                    if(LocalConfig.getStringValue(getApplicationContext(),
                            "selected_region") != null) {
                        Intent mainActivity = new Intent(getBaseContext(),
                                MainActivity.class);
                        startActivity(mainActivity);
                        finish();
                    } else {
                        Intent guideActivity = new Intent(getBaseContext(),
                                GuideActivity.class);
                        startActivity(guideActivity);
                        finish();
                    }
                }
            }
        };

        // This value is written on every launch, before the thread starts and before either next
        // screen opens.
        LocalConfig.putStringValue(getApplicationContext(), "device_id",
                "UNKNOWN");
        splash.start();
    }
}
