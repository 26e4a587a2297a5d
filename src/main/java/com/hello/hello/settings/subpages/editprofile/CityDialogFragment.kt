package com.hello.hello.settings.subpages.editprofile

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.hello.hello.R
import com.hello.hello.builders.DialogFactory
import com.hello.hello.enums.InputValidation
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ui.LifecycleDialogFragment
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.LocationSync
import com.hello.hello.service.sync.UserSync
import androidx.core.content.ContextCompat
import android.location.LocationManager

/**
 * A dialog fragment that allows the user to select a city that they live in.
 */
class CityDialogFragment : LifecycleDialogFragment() {

    /**
     * The views are assigned in onCreateDialog. refreshUi, the watcher and selectLocation must not
     * run before that.
     */
    internal lateinit var queryEditText: HEditText
    private lateinit var locationRecyclerView: HeaderRecyclerView
    private lateinit var progressBar: View
    private lateinit var useLocationButton: View
    private lateinit var googlePowered: View

    /**
     * Milliseconds since the epoch, set when a search starts. The start value 0 makes the first
     * query run at once, because the gap is always over 2000.
     */
    internal var lastQueryTime: Long = 0
    /**
     * Set while a search request is outstanding. CityLoadRunnable skips new searches while it is
     * true.
     */
    internal var loading: Boolean = false
    /**
     * CityQueryWatcher sets this to an empty string, not null, on every edit.
     */
    internal var selectedId: String? = null
    internal var selectedName: String? = null
    /**
     * The values are the names that refreshUi compares with the query. applyLocations replaces the
     * whole map, and keySet mirrors its key order.
     */
    internal var locations = HashMap<String, String>()
    /**
     * Only assigned in applyLocations, so reading it before the first result throws.
     */
    internal lateinit var keySet: Array<String>

    // Allow the watcher to wait a little before trying to load if the user keeps inputting text.
    internal val handler = Handler(Looper.getMainLooper())
    internal val searchRunnable = CityLoadRunnable(this)
    private val textWatcher = CityQueryWatcher(this)
    private val adapter = LocationAdapter(this)

    /**
     * Gives the helper classes of this dialog access to the view lifecycle binding.
     */
    internal fun viewLifecycleBinding() = lifecycleHandler

    /**
     * Uses the device's location to try and provide suggestions. Only works if the user has granted
     * permission to use location services.
     */
    internal fun fetchDeviceLocation() {
        // When the fragment is detached, or coarse location is not granted, nothing happens.
        activity?.let { activity ->
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // With no last network fix, return quietly without starting a lookup.
                val location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) ?: return

                // Load the details using the user's coordinates.
                LocationSync.reverseGeocodeLocation((location.longitude * 1000000.0).toInt(), (location.latitude * 1000000.0).toInt())
                        .bindTo(lifecycleHandler)
                        .also { it.addSuccessCallback(CitySuccessCallback(this)) }
                        .also { it.addFaultCallback(CityErrorCallback(this)) }
            }
        }
    }

    /**
     * Shows or hides the search views accordingly.
     */
    internal fun refreshUi() {
        val query = queryEditText.textTrimmed
        val valid = InputValidation.TEXT_TINY_NONEMPTY.isValid(query)
        // The list needs at least 3 characters, and the text must not exactly match a loaded name.
        // So after a pick, the list hides.
        val showLocations = valid && query.length > 2 && !locations.values.contains(query)
        // The progress bar should be visible when loading, but not when it's likely the
        // server has some data.
        if (loading && showLocations) {
            progressBar.visibility = View.VISIBLE
            locationRecyclerView.setBackgroundResource(R.color.hMediumBlackWash)
        } else {
            progressBar.visibility = View.GONE
            locationRecyclerView.background = null
        }
        if (showLocations) {
            useLocationButton.visibility = View.GONE
            locationRecyclerView.visibility = View.VISIBLE
            googlePowered.visibility = View.VISIBLE
        } else {
            useLocationButton.visibility = View.VISIBLE
            locationRecyclerView.visibility = View.GONE
            googlePowered.visibility = View.GONE
        }
        // The adapter is refreshed even when the list is hidden.
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the selected location in the text box and stores it in the user's profile.
     */
    internal fun restoreSelection() {
        // Copied into locals so the null checks hold for the mutable properties.
        val id = selectedId
        val name = selectedName
        if (!id.isNullOrEmpty() && name != null) {
            selectLocation(id, name)
            // selectLocation detaches the watcher while setting the text, so selectedId still
            // holds the chosen id here.
            UserSync.setLocation(selectedId).bindTo(lifecycleHandler).apply {
                addSuccessCallback(SelectedLocationSuccessCallback(this@CityDialogFragment))
                addFaultCallback(UpdateViewsFaultCallback(this@CityDialogFragment))
            }
        }
    }

    /**
     * Shows the user's current city in the text box.
     */
    private fun showUserLocation() {
        val realm = RealmQueries.forDefaultRealm()
        val user = realm.currentUser
        val locationName = RUser.createLocationString(user)
        queryEditText.setText(locationName)
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.edit_profile_city_dialog_fragment, null)
        val titleView = inflater.inflate(R.layout.hello_dialog_fragment_title, null)

        val titleTextView = titleView.findViewById<TextView>(com.hello.hello.R.id.titleTextView)
        titleTextView.setText(R.string.edit_profile_dialog_title_city)

        // Locate the views.
        locationRecyclerView = rootView.findViewById(R.id.locationRecyclerView)
        progressBar = rootView.findViewById(com.hello.hello.R.id.progressBar)
        useLocationButton = rootView.findViewById(R.id.useCurrentLocationTextView)
        googlePowered = rootView.findViewById(R.id.powered_by_google)
        queryEditText = rootView.findViewById(R.id.edit_profile_city_dialog_filter_id)

        // This runs before onStart attaches the watcher, so the prefilled text starts no search.
        showUserLocation()
        val dialogBuilder = DialogFactory.newInstance(activity)
        dialogBuilder.setView(rootView)
        dialogBuilder.setCustomTitle(titleView)
        dialogBuilder.setNegativeButton(R.string.common_cancel, null)
        dialogBuilder.setPositiveButton(R.string.common_save, LoadSelectedLocationListener(this))
        return dialogBuilder.create()
    }

    override fun onPause() {
        super.onPause()
        CommonUtils.setSoftKeyboardVisible(true, activity)
        CommonUtils.setSoftKeyboardVisible(false, activity)
    }

    override fun onResume() {
        super.onResume()
        CommonUtils.setSoftKeyboardVisible(true, activity)
    }

    override fun onStart() {
        super.onStart()

        // Add a listener to the name input filter text box. We use this to start querying the
        // API on certain locations.
        queryEditText.removeTextChangedListener(textWatcher)
        queryEditText.addTextChangedListener(textWatcher)

        // Recycler view set-up
        locationRecyclerView.layoutManager = LinearLayoutManager(context)
        locationRecyclerView.adapter = adapter
        locationRecyclerView.setOnItemClickListener(LocationItemClickListener(this))
        useLocationButton.setOnSingleClickListener(UseLocationClickHandler(this))
    }

    /**
     * Handle the case where the locations have loaded successfully from db-side.
     */
    internal fun applyLocations(result: LinkedHashMap<String, String>) {
        // loading is cleared and the UI refreshed before the map is swapped. The second refreshUi
        // then shows the new results.
        loading = false
        refreshUi()
        locations = result
        // The map is a LinkedHashMap, so keySet keeps the order of the result.
        keySet = locations.keys.toTypedArray()
        refreshUi()
    }

    /**
     * Marks the given location id and name as "selected" in the interface.
     */
    internal fun selectLocation(selectedId: String, selectedName: String) {
        this.selectedId = selectedId
        this.selectedName = selectedName
        // The watcher is detached so that this programmatic edit neither clears the selection nor
        // starts a search.
        queryEditText.removeTextChangedListener(textWatcher)
        queryEditText.setText("")
        queryEditText.appendText(selectedName)
        queryEditText.addTextChangedListener(textWatcher)
        // Hides the keyboard once a location has been chosen.
        CommonUtils.setSoftKeyboardVisible(false, queryEditText)
        refreshUi()
    }

    companion object {

        /**
         * A factory method to begin the process of making a new location selection dialog.
         *
         * @return The built and ready dialog fragment.
         */
        @JvmStatic
        fun newInstance(): CityDialogFragment {
            return CityDialogFragment()
        }

    }
}
