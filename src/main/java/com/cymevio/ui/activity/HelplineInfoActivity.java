/*
 * Shows a loading bar, asks TimetableDB to load the city info off the calling thread, then builds
 * the list by hand in helplineContainer when the callback arrives. Each agency type gets a header
 * with its name and icon, followed by one item per helpline with a tappable row for each contact.
 * A tap logs a tracker hit and starts the row's intent; if no app handles it, a toast appears
 * instead. onCreate must set the inflater, container, progress bar and error view before starting
 * the load, because onCityInfoLoaded uses all of them.
 */
package com.cymevio.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevio.R;
import com.cymevio.database.TimetableDB;
import com.cymevio.pojo.local.HelplineInfo;
import com.cymevio.pojo.local.Region;
import com.cymevio.ui.framework.CymevioActivityBase;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.ImageUtils;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * City info: the helplines of the current city from the city_info table of its database. Entries
 * are grouped under their agency type, the groups ordered by the priority of their first entry.
 * Phone numbers open the dialer, e-mail addresses a mail app and the website a browser.
 */
public class HelplineInfoActivity extends CymevioActivityBase implements TimetableDB.OnCityInfoLoaded {

    public static final String SCREEN_NAME = "City Info";

    /**
     * Not assigned in this class; the inject call in onCreate comes before getCityInfoAsync, which
     * reads this field.
     */
    protected TimetableDB timetableDB;

    private ViewGroup helplineContainer;
    private ProgressBar progressBar;
    private TextView error;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpline_info);
        Injector.getComponent().inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(SCREEN_NAME);
            getSupportActionBar().setSubtitle(Region.getCurrRegion().name);
        }

        inflater = getLayoutInflater();
        helplineContainer = (ViewGroup) findViewById(R.id.helpline_container);
        progressBar = (ProgressBar) findViewById(R.id.loadingBar);
        error = (TextView) findViewById(R.id.error);

        // The bar is shown and the error hidden until the callback, which hides the bar whatever
        // the result.
        progressBar.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        timetableDB.getCityInfoAsync(this);

        UIUtils.setStatusBarColor(this);
        tracker.logScreenName(SCREEN_NAME);
    }

    @Override
    public void onCityInfoLoaded(Map<Integer, List<HelplineInfo>> cityInfoList) {
        progressBar.setVisibility(View.GONE);
        // Clearing first means a repeated callback replaces the list instead of appending a second
        // copy.
        helplineContainer.removeAllViews();
        // A null or empty map shows only the error text naming the current city, with no headers.
        if (cityInfoList == null || cityInfoList.isEmpty()) {
            error.setText("No helpline information is available for " + Region.getCurrRegion().name + ".");
            error.setVisibility(View.VISIBLE);
            return;
        }

        // The map is ordered by priority; each agency type keeps the place of its first entry.
        Map<String, List<HelplineInfo>> helplinesByType = new LinkedHashMap<>();
        // Example: if the values come as [Police A] then [Fire B, Police C], the groups are Police
        // [A, C] and Fire [B], with the Police header first.
        for (List<HelplineInfo> helplines : cityInfoList.values()) {
            for (HelplineInfo helpline : helplines) {
                List<HelplineInfo> sameType = helplinesByType.get(helpline.agencyType);
                if (sameType == null) {
                    sameType = new ArrayList<>();
                    helplinesByType.put(helpline.agencyType, sameType);
                }
                sameType.add(helpline);
            }
        }

        for (Map.Entry<String, List<HelplineInfo>> entry : helplinesByType.entrySet()) {
            View header = inflater.inflate(R.layout.view_helpline_type_header, helplineContainer, false);
            ((TextView) header.findViewById(R.id.agency_type)).setText(entry.getKey());
            // The header icon comes from the group's first entry; the icon URLs of later entries
            // of the same type are not used.
            loadIcon((ImageView) header.findViewById(R.id.agency_type_icon), entry.getValue().get(0).agencyTypeIconUrl);
            helplineContainer.addView(header);

            for (HelplineInfo helpline : entry.getValue()) {
                helplineContainer.addView(createHelplineView(helpline));
            }
        }
    }

    /**
     * Builds one helpline item: the agency name and icon, then contact rows in a fixed order of
     * phone numbers, e-mail addresses and finally the website.
     */
    private View createHelplineView(final HelplineInfo helpline) {
        View item = inflater.inflate(R.layout.view_helpline_item, helplineContainer, false);
        ((TextView) item.findViewById(R.id.agency_name)).setText(helpline.agency);
        loadIcon((ImageView) item.findViewById(R.id.agency_icon), helpline.agencyIconUrl);

        ViewGroup contacts = (ViewGroup) item.findViewById(R.id.helpline_contacts);
        if (helpline.phoneNumbers != null) {
            for (String phoneNumber : helpline.phoneNumbers) {
                // Each value is trimmed, and blank entries such as " " produce no row; the trimmed
                // number goes into the tel: URI unchanged.
                final String number = phoneNumber.trim();
                if (!number.isEmpty()) {
                    addContact(contacts, "Call " + number, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)),
                            "Call", helpline.agency);
                }
            }
        }
        if (helpline.email != null) {
            for (String emailAddress : helpline.email) {
                final String address = emailAddress.trim();
                // The mailto: URI with ACTION_SENDTO limits the choice to apps that handle e-mail.
                if (!address.isEmpty()) {
                    addContact(contacts, "Mail " + address, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)),
                            "Email", helpline.agency);
                }
            }
        }
        // At most one website row per helpline; a null or blank value adds nothing.
        if (helpline.website != null && !helpline.website.trim().isEmpty()) {
            String website = helpline.website.trim();
            // A browser needs a scheme; the table may hold bare host names.
            String url = website.startsWith("http://") || website.startsWith("https://") ? website : "http://" + website;
            addContact(contacts, "Visit " + website, new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    "Website", helpline.agency);
        }
        return item;
    }

    /**
     * The action and agency are final so the click listener can capture them; they become the
     * tracker action and label for each tap.
     */
    private void addContact(ViewGroup contacts, String text, final Intent intent, final String action, final String agency) {
        TextView contact = (TextView) inflater.inflate(R.layout.view_helpline_contact, contacts, false);
        contact.setText(text);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.logHit(SCREEN_NAME, "Helpline", action, agency);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app on this device can do that", Toast.LENGTH_SHORT).show();
                }
            }
        });
        contacts.addView(contact);
    }

    private void loadIcon(ImageView icon, String url) {
        // A null or blank URL hides the icon with GONE, so the layout keeps no empty space for it.
        if (url != null && !url.trim().isEmpty()) {
            icon.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, icon, url);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up closes this screen directly instead of going through back handling.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
