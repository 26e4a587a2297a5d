/*
 * Lets the user choose a location by typing or by using the device's current position, and saves
 * it to RegistrationData on Continue. Typing goes through LocationFilterWatcher and
 * LocationSearchRunnable to an autocomplete request, whose result fills locations and locationKeys
 * for LocationAdapter. The current-position button asks for permission, reverse geocodes the last
 * known network location and hands the result to LocationSuccessCallback. Both paths end in
 * selectLocation with saving off; ContinueClickListener then calls it with saving on. The helper
 * classes work directly on this fragment's package fields.
 */
package com.hello.hello.registration.onboarding;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.listeners.SimpleTextWatcher;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.helpers.themed.ClipDrawableProgressBar;
import com.hello.hello.helpers.themed.HButton;
import com.hello.hello.helpers.themed.HEditText;
import com.hello.hello.helpers.themed.TintedProgressBar;
import com.hello.hello.models.LocationAutocompletionInfo;
import com.hello.hello.registration.RegistrationFragment;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;
import com.hello.hello.service.sync.LocationSync;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class LocationFragment extends RegistrationFragment {

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    private ClipDrawableProgressBar clipProgressBar;
    HEditText filterText;
    View locationListLayout;
    RecyclerView locationList;
    HButton continueButton;
    TintedProgressBar loadingSpinner;
    TintedProgressBar formProgressBar;

    /**
     * Current results, mapping id to display name; locationsLoaded replaces the whole map.
     */
    HashMap<String, String> locations = new HashMap<>();
    /**
     * Keys of locations in list order, so a row position indexes this array. It is rebuilt
     * together with locations.
     */
    String[] locationKeys = new String[]{};
    /**
     * The pending choice shown in the field. An empty or null id keeps Continue disabled. It
     * reaches RegistrationData only through selectLocation with saveLocation true.
     */
    String selectedId;
    String selectedName;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Start time in milliseconds of the latest search, compared against LocationFilterWatcher's
     * 2000 ms window.
     */
    long lastSearchTime = 0;
    /**
     * True while a request is in flight, and LocationSearchRunnable does nothing while it is set.
     * locationsLoaded, searchFailed and LocationSuccessCallback each clear it.
     */
    boolean searching = false;

    private RecyclerView.Adapter adapter = new LocationAdapter(this);

    Runnable searchRunnable = new LocationSearchRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.registration_location_fragment, container, false);
        setupToolbar(rootView, R.string.registration_location_title, backClick);

        clipProgressBar = (ClipDrawableProgressBar) rootView.findViewById(R.id.clip_drawable_progress_bar);
        filterText = (HEditText) rootView.findViewById(R.id.registration_location_filter_text);
        locationListLayout = rootView.findViewById(R.id.registration_location_location_list_layout);
        locationList = (RecyclerView) rootView.findViewById(R.id.registration_location_location_list);
        final View currentLocationButton = rootView.findViewById(R.id.registration_location_current_location_button);
        continueButton = (HButton) rootView.findViewById(R.id.registration_location_continue_button);
        loadingSpinner = (TintedProgressBar) rootView.findViewById(R.id.loading_spinner);
        loadingSpinner.setTintColor(ColorRole.SECONDARY.getColor(getContext()));
        formProgressBar = (TintedProgressBar) rootView.findViewById(R.id.form_progress_bar);
        formProgressBar.setTintColor(ColorRole.SECONDARY.getColor(getContext()));

        clipProgressBar.setValueListener(RegistrationData.getInstance());
        SingleClickKt.setOnSingleClickListener(currentLocationButton, currentLocationClick);
        SingleClickKt.setOnSingleClickListener(continueButton, continueClick);
        locationList.setAdapter(adapter);

        locationListLayout.setVisibility(View.GONE);
        // Fills the field from stored data before the watcher is attached on the next line, so the
        // prefill neither clears the selection nor starts a search.
        onUserLoaded(RegistrationData.getInstance());
        filterText.addTextChangedListener(filterWatcher);
        filterText.requestFocus();
        showKeyboard();

        return rootView;
    }

    @Override
    public void onPause() {
        if (handler != null && searchRunnable != null) {
            // Removes a pending delayed search so it cannot run after the fragment is paused.
            handler.removeCallbacks(searchRunnable);
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsEvents.registrationEvents.logRegistrationVerifyLocation();
    }

    public void onUserLoaded(RegistrationData data) {
        selectedId = data.getLocationId();
        selectedName  = data.getLocationString();
        filterText.setText(selectedName);
        updateContinueButton();
    }

    final void updateContinueButton() {
        clipProgressBar.update();
        continueButton.setEnabled(!TextUtils.isEmpty(selectedId));
    }

    /**
     * Makes a location the current choice. With saveLocation true, it also logs the location and
     * stores its id and name in RegistrationData. List taps and the current-position result pass
     * false; Continue passes true.
     */
    void selectLocation(String selectedId, String selectedName, boolean saveLocation) {
        this.selectedId = selectedId;
        this.selectedName = selectedName;
        if (saveLocation) {
            AnalyticsEvents.registrationEvents.logRegistrationLocationSet(selectedId);
            final RegistrationData data = RegistrationData.getInstance();
            data.setLocationId(selectedId);
            data.setLocationString(selectedName);
        }
        // The watcher is detached while the text is replaced, so this change made in code neither
        // clears selectedId nor triggers a search.
        filterText.removeTextChangedListener(filterWatcher);
        filterText.setText("");
        filterText.appendText(selectedName);
        filterText.addTextChangedListener(filterWatcher);
        CommonUtils.setSoftKeyboardVisible(false, filterText);
        locationListLayout.setVisibility(View.GONE);
        updateContinueButton();
    }

    private final SimpleTextWatcher filterWatcher = new LocationFilterWatcher(this);

    private final View.OnClickListener currentLocationClick = view -> {
        // bindTo ties the permission request to this fragment's promise collection. A denial shows
        // the unavailable toast, and a grant moves on to requestCurrentLocation.
        Promise promise = PermissionUtils.requestLocationPermission(getActivity()).bindTo(getPromises());
        promise.addFaultCallback(fault -> {
            CommonUtils.showToastResource(getContext(), R.string.common_location_unavailable, Toast.LENGTH_LONG);
        });
        promise.addSuccessCallback((Void) -> {
                requestCurrentLocation();
        });
    };

    private void requestCurrentLocation() {
        loadingSpinner.setVisibility(View.VISIBLE);
        // Checks for a live activity and coarse location permission again before using
        // LocationManager, and hides the spinner again on the way out.
        if (getActivity() == null || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CommonUtils.showToastResource(getContext(), R.string.common_location_unavailable, Toast.LENGTH_LONG);
            loadingSpinner.setVisibility(View.GONE);
            return;
        }
        LocationManager locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Takes the fix the network provider last cached instead of requesting a new one, so null
        // is possible and ends in the same toast.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null) {
            CommonUtils.showToastResource(getContext(), R.string.common_location_unavailable, Toast.LENGTH_LONG);
            loadingSpinner.setVisibility(View.GONE);
            return;
        }
        // Coordinates are sent as integer microdegrees. A latitude of 12.5 becomes 12500000, and
        // -0.0000015 becomes -1 because the cast truncates toward zero.
        LocationSync.reverseGeocodeLocation(null, "+15556456432", (int) (location.getLongitude() * 1E6), (int) (location.getLatitude() * 1E6))
                .bindTo(getPromises())
                .addCallbacks(saveLocationSuccess, searchFailed);

    }

    private final View.OnClickListener continueClick = new ContinueClickListener(this);
    private final View.OnClickListener backClick = v -> LocationFragment.this.getActivity().onBackPressed();

    /**
     * Applies autocomplete results. It clears searching, hides the form spinner, shows the list,
     * and rebuilds locationKeys in the map's key order, which a LinkedHashMap keeps as inserted,
     * before notifying the adapter.
     */
    Promise.SuccessCallback<LinkedHashMap<String, String>> locationsLoaded = result -> {
        searching = false;
        formProgressBar.setVisibility(View.GONE);
        if (locationList != null) {
            locationListLayout.setVisibility(View.VISIBLE);
        }
        locations = result;
        locationKeys = locations.keySet().toArray(new String[locations.size()]);
        adapter.notifyDataSetChanged();
    };

    /**
     * Shared failure path for autocomplete and reverse geocoding. It resets searching, hides both
     * spinners and the list, and shows a toast ending in the fault's message.
     */
    Promise.FaultCallback searchFailed = fault -> {
        searching = false;
        formProgressBar.setVisibility(View.GONE);
        loadingSpinner.setVisibility(View.GONE);
        locationListLayout.setVisibility(View.GONE);
        CommonUtils.showToast(getContext(), getResources().getString(R.string.toast_attempt_action_error) + ": " + fault.getMessage(), Toast.LENGTH_SHORT);
    };

    private final Promise.SuccessCallback<LocationAutocompletionInfo> saveLocationSuccess = new LocationSuccessCallback(this);

}
