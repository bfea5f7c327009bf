/*
 * Downloads the timetable database for the region stored under "selected_region", decrypts it,
 * unpacks the gzip data and writes the result to the app's databases directory as <region>.db.
 * doInBackground streams the download into a cache file and posts kilobyte progress on the Otto
 * bus. copyDatabaseToAppStorage then runs decrypt and the gunzip copy and deletes both temporary
 * files. The task's result string carries the outcome: null means success and any other value is
 * an error message. onPostExecute logs the elapsed time through the tracker and calls the
 * listener's onSyncComplete or onSyncFailed.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.otto.Bus;
import com.cymevio.ui.fragment.SelectCityFragment;
import com.cymevio.ui.framework.Injector;
import com.cymevio.ui.listener.TimetableDataSyncListener;
import com.cymevio.util.Ln;
import com.cymevio.util.LocalConfig;
import com.cymevio.util.NetworkUtils;
import com.cymevio.util.CymeVioTracker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/*
* Common wrapper to initialise async adapter for timetable data sync
* */
public class TimetableAsyncAdapter extends AsyncTask<String, String, String> {

    protected CymeVioTracker tracker;
    protected Bus bus;

    private Context context;
    /**
     * These streams are fields so the finally block in doInBackground can close whatever was
     * opened before an exception.
     */
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private String appDatabaseDirectoryStr;
    private String triggerSource;
    private String region;
    private long startTime;

    private TimetableDataSyncListener listener;

    public TimetableAsyncAdapter(Context context, TimetableDataSyncListener listener) {
        // Injection must come first, because it sets bus and tracker and the next line uses bus.
        Injector.getComponent().inject(this);
        bus.register(this);
        this.context = context;
        this.listener = listener;
        this.appDatabaseDirectoryStr = context.getApplicationInfo().dataDir + "/databases/";
    }

    /**
     * Pairs a trigger source with a start time in milliseconds.
     */
    public static class DataSyncStats {
        public String source;
        public long startTime;

        public DataSyncStats(String source, long startTime) {
            this.source = source;
            this.startTime = startTime;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /*
    * Downloads the encrypted, compressed database of the selected region and installs it into app storage
    * */
    @Override
    protected String doInBackground(String... urls) {
        try {
            region = LocalConfig.getStringValue(context, "selected_region");
            // When no region is selected this returns null, and onPostExecute reports null as a
            // success.
            if (region == null || region.isEmpty()) return null;

            // Keeps a start time and trigger source that are already set. Otherwise timing starts
            // now and the run is labelled "Manual".
            if (startTime == 0) startTime = System.currentTimeMillis();
            if (triggerSource == null) triggerSource = "Manual";

            // The cymevio.timetable.url system property can replace the base address. The region
            // name plus ".db.gz" is appended to it.
            URL url = new URL(System.getProperty("cymevio.timetable.url", "https://cdn.timetable-data.example/data/") + region + ".db.gz");
            URLConnection connection = url.openConnection();
            connection.connect();
            // This is -1 when the server sends no length, and integer division then makes the
            // posted total 0 kilobytes.
            final int lengthOfFile = connection.getContentLength();

            inputStream = new BufferedInputStream(url.openStream(), 8192);

            File file = new File(context.getCacheDir(), "cymevio");
            if (!file.exists()) {
                // A failed mkdirs is only logged. If the directory still does not exist, the
                // FileOutputStream below throws and the run ends with a "Network error" result.
                if (!file.mkdirs()) {
                    tracker.logHit("DataSync", "TempDirectory", "FailedCreate", "");
                }
            }
            File compressedFile = new File(file, region + ".db");
            outputStream = new FileOutputStream(compressedFile);

            byte data[] = new byte[16384];
            long total = 0;
            int count;
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                // Progress is reported in whole kilobytes. For example, once the reads total 49152
                // bytes, 48 is posted.
                bus.post(new SelectCityFragment.SetDownloadProgressEvent(total / 1024, lengthOfFile / 1024L));
                outputStream.write(data, 0, count);
            }
            bus.unregister(this);

            // Any IOException from here on, including the missing decrypted file left by a failed
            // decrypt, is reported as "Network error".
            copyDatabaseToAppStorage(compressedFile);

            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (MalformedURLException e) {
            Ln.e("Feed URL is malformed" + e.toString());
            return "Malformed URL " + e.toString();
        } catch (IOException e) {
            Ln.e("Error reading from network: " + e.toString());
            return "Network error " + e.toString();
        } finally {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        long currentTime = System.currentTimeMillis();

        if (result != null) {
            tracker.logTimingRegion("DataSync", NetworkUtils.getNetworkType(context), "Failure - " + result,
                    (currentTime - startTime), triggerSource, region);
            // Posting progress of -1 of -1 tells bus subscribers that the download failed.
            bus.post(new SelectCityFragment.SetDownloadProgressEvent(-1, -1));

            if (listener != null) listener.onSyncFailed(result);
        } else {
            tracker.logTimingRegion("DataSync", NetworkUtils.getNetworkType(context), "Success",
                    (currentTime - startTime), triggerSource, region);

            if (listener != null) listener.onSyncComplete();
        }
    }

    private void copyDatabaseToAppStorage(final File file) throws IOException {
        File decryptedFile = new File(file.getPath() + ".decrypted");

        decrypt(file, decryptedFile);

        InputStream decryptedFileStream = new FileInputStream(decryptedFile);
        // Starts as the raw file stream so the finally block still closes it if GZIPInputStream's
        // constructor throws on a bad header.
        InputStream inputStream = decryptedFileStream;
        OutputStream appDDIOutputStream = null;
        try {
            InputStream gzipStream = new GZIPInputStream(decryptedFileStream);
            inputStream = new BufferedInputStream(gzipStream);
            byte[] buffer = new byte[16 * 1024]; //16KB buffer size
            int length;

            String appDDIPath = appDatabaseDirectoryStr + region + ".db";
            File appDDIDirectory = new File(appDatabaseDirectoryStr);

            if (!appDDIDirectory.exists()) {
                appDDIDirectory.mkdir();
            }

            // Overwrites any existing database for the region.
            appDDIOutputStream = new FileOutputStream(appDDIPath);

            while ((length = inputStream.read(buffer)) > 0) {
                appDDIOutputStream.write(buffer, 0, length);
            }

            appDDIOutputStream.flush();
        } finally {
            // The nested finally closes the input even when closing the output throws.
            try {
                if (appDDIOutputStream != null) appDDIOutputStream.close();
            } finally {
                inputStream.close();
            }
        }

        try {
            // delete signals failure by returning false, so a failed delete passes silently. The
            // catch only covers runtime exceptions such as SecurityException.
            file.delete();
            decryptedFile.delete();
        } catch (final RuntimeException ignored) {

        }
    }

    /**
     * Reads the whole file into memory, decrypts it in one doFinal call with AES under the
     * provider's default mode and padding, and writes the plaintext to newFile. Errors are logged
     * and newFile is deleted instead of throwing, so the caller sees a failure only as a missing
     * output file.
     */
    public static void decrypt(File originalFile, File newFile) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The key is the bytes of a fixed string. AES accepts only 16, 24 or 32 bytes, and any
            // other length fails in init and is caught below.
            byte[] keyBytes = "YOUR_16_BYTE_KEY".getBytes();
            SecretKey key = new SecretKeySpec(keyBytes, "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, key);

            inputStream = new FileInputStream(originalFile);
            byte[] input = new byte[(int) originalFile.length()];
            // Reads the file in one call into an array sized from the file length, so that length
            // must fit in an int.
            inputStream.read(input);
            byte[] output = c.doFinal(input);

            outputStream = new FileOutputStream(newFile);
            outputStream.write(output);

        } catch (Exception e) {
            Ln.e("Error decrypting database: " + e.toString());
            newFile.delete();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (Exception exception) {

            }
        }
    }

}
