/*
 * Responds to a broadcast by reading the default locale's language. For English it stores "en" at
 * once; for any other language it starts a language data sync and stores the language only when
 * the sync reports completion. A failure whose message equals "Network error" starts the sync
 * again, and each such failure triggers one more attempt.
 */
package com.cymevio.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.cymevio.ui.listener.LanguageDataSyncListener;
import com.cymevio.util.LanguageUtils;
import com.cymevio.util.SyncUtils;

import java.util.Locale;

public class LanguageChangeReceiver extends WakefulBroadcastReceiver implements LanguageDataSyncListener {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String lang = Locale.getDefault().getLanguage();
        if(!lang.equalsIgnoreCase("en")) {
            SyncUtils.languageSyncRefresh(context, this);
        }else {
            LanguageUtils.putLanguage(context, "en");
        }
    }

    @Override
    public void onLanguageDataSyncComplete() {
        // Reads the locale again here instead of keeping the one seen in onReceive.
        String lang = Locale.getDefault().getLanguage();
        LanguageUtils.putLanguage(context, lang);
    }

    @Override
    public void onLanguageDataSyncFailed(String msg) {
        if(msg.equals("Network error")) {
            SyncUtils.languageSyncRefresh(context, this);
        }
    }
}
