/*
 * Shows the theme picker and runs a shuffle preview alongside it. A single Runnable on the
 * main-thread handler calls onShuffleTick, which passes currentIndex to the adapter and reposts
 * itself every 500 ms. onGlobalLayout starts it after the first layout, onPause removes it and
 * onResume posts it again. A tap reaches onSelected through the adapter's listener, and applyTheme
 * stores the choice in UserData, resets the theme colors, recreates the activity and syncs
 * preferences.
 */
package com.hello.hello.settings.subpages

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.hello.hello.R
import com.hello.hello.enums.ColorTheme
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.ThemeColors
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.main.HelloApplication
import com.hello.hello.service.AnalyticsEvents
import com.hello.hello.service.UserData
import com.hello.hello.service.sync.UserSync

class ColorThemeSelectionFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener, ColorThemeSelectionAdapter.OnThemeSelectedListener {
    private var currentIndex = 0

    private var adapter: ColorThemeSelectionAdapter? = null

    private val tag = ColorThemeSelectionFragment::class.java.simpleName
    private val handler = Handler(Looper.getMainLooper())
    /**
     * There is one shared instance, so removeCallbacks in onPause clears every pending post of it.
     */
    private var shuffleTask: Runnable = ThemeShuffleRunnable(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.title_list_layout, container, false)
    }

    override fun onGlobalLayout() {
        val recyclerView: HeaderRecyclerView = requireView().findViewById(R.id.recyclerView)
        // It is removed on the first call, so later layouts do not post the task again and start a
        // second loop.
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        handler.post(shuffleTask)
    }

    /**
     * This stops the shuffle loop. onResume restarts it once the list has been laid out;
     * before that, onGlobalLayout starts it.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(shuffleTask)
    }

    override fun onResume() {
        super.onResume()
        if (view?.isLaidOut == true) {
            handler.post(shuffleTask)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ColorThemeSelectionAdapter()
        adapter?.listener = this
        requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<HeaderRecyclerView>(R.id.recyclerView).viewTreeObserver
            .addOnGlobalLayoutListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The int is an adapter position used as an enum ordinal, so it is compared with
     * SHUFFLE.ordinal directly.
     */
    private fun applyTheme(appThemeSelection: Int) {
        val previousSelection = UserData.getInstance().userThemeSelection
        UserData.getInstance().userThemeSelection = appThemeSelection
        if (appThemeSelection == ColorTheme.SHUFFLE.ordinal) {
            // Calls setRandomTheme(true) until UserData reports a selection other than the one
            // held before this call. If the value already differs after the assignment above, the
            // body never runs.
            while (previousSelection == UserData.getInstance().userThemeSelection) {
                UserData.getInstance().setRandomTheme(true)
            }
            CommonUtils.pickRandomTheme()
        } else {
            UserData.getInstance().setRandomTheme(false)
        }

        val selectedTheme: ColorTheme = ThemeColors.resetTheme()
        HelloApplication.getInstance().isInForeground = true
        AnalyticsEvents.SettingsEvents
            .logThemeSelection(AnalyticsEvents.SettingsEvents.ThemeType.Set, "AppTheme", resources.getString(selectedTheme.stringRes))
        // This will recreate any Theme-related UI element after app "restart"
        activity?.recreate()

        // recreate() only requests the restart and does not end this method, so the prefs sync and
        // the adapter refresh still run.
        UserSync.updateClientPrefs()
        adapter?.notifyDataSetChanged()
    }

    override fun onSelected(position: Int) {
        applyTheme(position)
        adapter?.notifyDataSetChanged()
    }

    private class ThemeShuffleRunnable(private val fragment: ColorThemeSelectionFragment) : Runnable {
        override fun run() {
            fragment.onShuffleTick()
        }
    }

    private fun onShuffleTick() {
        (adapter as ColorThemeSelectionAdapter).setSelectedPosition(currentIndex)
        // For example, take five themes where indexes 2 and 4 are random, with currentIndex at 3.
        // The loop moves to 4 (random, so it continues), then to 5 (past the end, so it stops),
        // and the modulo turns 5 into 0.
        do {
            currentIndex++
        } while (currentIndex < ColorTheme.values().size &&
            ColorTheme.values()[currentIndex].isRandom)
        currentIndex %= ColorTheme.values().size

        // Reposting keeps the loop alive until onPause removes it.
        handler.postDelayed(shuffleTask, 500)
    }

    companion object {

        @JvmStatic
        fun newInstance(): ColorThemeSelectionFragment {
            return ColorThemeSelectionFragment()
        }
    }
}
