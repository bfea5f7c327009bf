/*
 * Downloads a gzip-compressed language text file for the saved region and the default locale's
 * language on a background thread, and passes it to the timetable database for storage.
 * doInBackground returns null on success and an error message on failure. onPostExecute turns that
 * result into a complete or failed callback on the listener, and drops it if the listener is null.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;

import com.cymevio.database.TimetableDB;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.listener.LanguageDataSyncListener;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.CymeVioTracker;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Async task to download the language pack for the selected region and store it in the timetable database.
 */
public class LanguageDataAsyncAdapter extends AsyncTask<String, String, String> {

    private LanguageDataSyncListener listener;
    private Context context;

    protected CymeVioTracker tracker;

    public LanguageDataAsyncAdapter(Context context, LanguageDataSyncListener listener) {
        // Field injection runs first, so the tracker is set before the task is used.
        Injector.getComponent().inject(this);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {

        try {
            // With no saved region the task returns null, which onPostExecute reports as a
            // completed sync.
            String region = LocalConfig.getStringValue(context, "selected_region");
            if (region == null || region.isEmpty())
                return null;
            // The language code picks the file and the key: with region north and language en, the
            // file name ends in north.en.gz and the stored key is north_en.
            String langCode = Locale.getDefault().getLanguage();

            // A system property can override the base location; region and language are appended
            // directly to it, so the base must end with a slash.
            URL url = new URL(System.getProperty("cymevio.langpack.url", "https://cdn.langpacks.example/data/lang/") + region + "." + langCode + ".gz");

            URLConnection c = url.openConnection();
            c.connect();

            Ln.d("Downloading language pack from: " + url.toString());

            BufferedInputStream bis = new BufferedInputStream(c.getInputStream(), 8192);
            InputStream is = null;
            try {
                is = new GZIPInputStream(bis);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is), 4096);

                TimetableDB timetableDB = new TimetableDB(context);
                timetableDB.languageTextFileToDb(region + "_" + langCode, langCode, reader);
            } finally {
                // Closing the gzip stream also closes the buffered stream under it. If the gzip
                // header cannot be read, is stays null, so the buffered stream is closed directly.
                if (is != null) {
                    is.close();
                } else {
                    bis.close();
                }
            }

        } catch (MalformedURLException e) {
            Ln.e("Failed to download language pack. Feed URL is malformed" + e.toString());
            // The listener hears of the failure in onPostExecute with the returned message.
            return "Malformed URL " + e.toString();
        } catch (IOException e) {
            Ln.e("Failed to download language pack. Error reading from network: " + e.toString());
            return "Network error " + e.toString();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A non-null result is an error message; null means success, and that includes the case
        // with no region.
        if (s != null) {
            if (this.listener != null) {
                this.listener.onLanguageDataSyncFailed(s);
            }
        } else {
            if (this.listener != null) {
                this.listener.onLanguageDataSyncComplete();
            }
        }
    }
}
