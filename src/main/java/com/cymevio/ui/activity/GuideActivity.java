package com.cymevio.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cymevio.R;
import com.cymevio.ui.fragment.WelcomeScreenHolderFragment;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.util.UIUtils;

/**
 * First-run screen, opened by SplashScreen while no region is stored. It hosts the onboarding
 * pager of WelcomeScreenHolderFragment. The fragment asks for permissions through PermissionUtils
 * with this activity, so the answer arrives here and is handed on to the fragment.
 */
public class GuideActivity extends CymevioActivityBase {

    public static final String SCREEN_NAME = "Guide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // After a recreation the fragment manager brings the pager fragment back by itself, so it
        // is added only on the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.guide_container, WelcomeScreenHolderFragment.newInstance())
                    .commit();
        }
        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.guide_container);
        if (fragment instanceof WelcomeScreenHolderFragment) {
            // Granted only when exactly one result comes back and it is PERMISSION_GRANTED, as in
            // ChangeCityActivity.
            boolean isPermissionAvailable = grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            ((WelcomeScreenHolderFragment) fragment).onPermissionAvailable(isPermissionAvailable, requestCode);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
