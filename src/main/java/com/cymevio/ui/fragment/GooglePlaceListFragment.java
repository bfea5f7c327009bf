/*
 * Typing drives the screen: onTextChanged sends a request to the injected places service for each
 * non-blank query, and the service answers through success or failure, which fill or empty the
 * adapter behind the list. onCreateView wires the field, the clear button, the no-results label
 * and the list, and injects the service before the text listener is attached. A tapped row or the
 * back button ends in close. The clear button only empties the field, and that change runs
 * onTextChanged again.
 */
package com.cymevio.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cymevio.R;
import com.cymevio.pojo.GooglePlaceAutoComplete;
import com.cymevio.service.impl.GooglePlacesService;
import com.cymevio.service.request.GooglePlaceAutoCompleteRequest;
import com.cymevio.service.response.GooglePlaceAutoCompleteWrapper;
import com.cymevio.ui.adapter.GooglePlaceAutocompleteAdapter;
import com.cymevio.ui.event.GooglePlaceSelectedEvent;
import com.cymevio.ui.framework.CymevioFragmentBase;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.Ln;
import com.cymevio.util.UIUtils;

import java.util.ArrayList;

/**
 * Place search laid over the screen that opened it (AddMyPlacesFragment). Each change of the query
 * asks Google Places autocomplete for suggestions; a pick posts GooglePlaceSelectedEvent and
 * closes the search by popping the back stack.
 */
public class GooglePlaceListFragment extends CymevioFragmentBase implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, GooglePlacesService.GooglePlacesCallback {

    public static final String SCREEN_NAME = "Google Place List";

    /**
     * Set by the injector in onCreateView, so it stays null until the view exists; only
     * onTextChanged uses it.
     */
    protected GooglePlacesService placesService;

    private EditText query;
    private ImageButton clearButton;
    private TextView noPlaces;
    private GooglePlaceAutocompleteAdapter adapter;
    /**
     * Stays null when the fragment has no arguments, and setHint then leaves the field without a
     * hint.
     */
    private String title;

    /**
     * The title is shown as the hint of the search field.
     */
    public static GooglePlaceListFragment newInstance(String title) {
        GooglePlaceListFragment fragment = new GooglePlaceListFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_place_list, container, false);
        Injector.getComponent().inject(this);

        query = (EditText) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.stop_auto_complete_clear);
        noPlaces = (TextView) view.findViewById(R.id.no_places_found);
        ListView placeList = (ListView) view.findViewById(R.id.search_list);

        // The list starts empty and gets rows only through setPlaces from the callbacks below.
        adapter = new GooglePlaceAutocompleteAdapter(context, new ArrayList<GooglePlaceAutoComplete>());
        placeList.setAdapter(adapter);
        placeList.setOnItemClickListener(this);

        query.setHint(title);
        query.addTextChangedListener(this);
        query.requestFocus();
        // The button starts hidden; only onTextChanged shows it again.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        noPlaces.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtils.showKeyboard(true, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtils.showKeyboard(false, getActivity());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The label is hidden on every change and only success shows it again, so an old "no
        // places" does not stay up while a new answer is pending.
        noPlaces.setVisibility(View.GONE);
        // A blank query is never sent. For "  ", trim gives length 0, so the list is emptied, but
        // the raw length is 2 and the clear button stays visible so the spaces can be cleared.
        if (charSequence.toString().trim().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            GooglePlaceAutoCompleteRequest request = new GooglePlaceAutoCompleteRequest();
            // The untrimmed text is sent; the trim above only decides whether a request goes out.
            request.query = charSequence.toString();
            // One request goes out for every change, and success checks only that the field is not
            // blank when an answer arrives.
            placesService.getAutocompletePlaces(request, this);
        } else {
            clearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            adapter.setPlaces(null);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void success(GooglePlaceAutoCompleteWrapper placeWrapper) {
        // An answer that comes back after the view is gone or the query was cleared is dropped.
        if (!isAdded() || query == null || query.getText().toString().trim().isEmpty()) {
            return;
        }
        adapter.setPlaces(placeWrapper.predictions);
        // Null predictions count as empty, and the tracker then logs a count of 0.
        boolean isEmpty = placeWrapper.predictions == null || placeWrapper.predictions.isEmpty();
        noPlaces.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Search List Count",
                String.valueOf(isEmpty ? 0 : placeWrapper.predictions.size()));
    }

    @Override
    public void failure(Throwable error) {
        Ln.d("*** " + error.fillInStackTrace());
        // The answer can come after the fragment has left its activity, and the adapter is then
        // not touched.
        if (isAdded()) {
            // A failure empties the list but leaves the no-results label hidden.
            adapter.setPlaces(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast holds as long as the adapter's items are GooglePlaceAutoComplete.
        GooglePlaceAutoComplete place = (GooglePlaceAutoComplete) adapterView.getItemAtPosition(position);
        tracker.logHit(SCREEN_NAME, SCREEN_NAME, "Place", "Selected");
        // The picked place reaches the opener only through this bus event.
        bus.post(new GooglePlaceSelectedEvent(place));
        close();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.back:
                    close();
                    break;
                case R.id.stop_auto_complete_clear:
                    // Setting "" runs onTextChanged, which hides the button and empties the list.
                    query.setText("");
                    break;
            }
        }
    }

    /**
     * The keyboard is hidden in onPause, which the pop brings about.
     */
    private void close() {
        // Pops whatever entry is on top of the back stack, so it closes this search only when the
        // search was the last entry added.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
