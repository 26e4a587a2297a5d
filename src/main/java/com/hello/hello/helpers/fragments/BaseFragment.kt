package com.hello.hello.helpers.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.IntentMode
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.service.UserData

abstract class BaseFragment : Fragment() {

    /**
     * a scope to attach [Promise]s to.
     *
     * The scope is paused while this [BaseFragment] is paused, resumed in [onResume]
     * and forgotten when this [BaseFragment]'s view is destroyed.
     */
    val promises = Promise.PromiseScope()

    /**
     * Zero means no colour is saved. applyStatusBarColor fills it and restoreStatusBarColor writes
     * it back to the window, then resets it to 0.
     */
    private var statusBarColor = 0
    /**
     * Null while detached or when hosted by another activity type. Every host call below then does
     * nothing.
     */
    private val baseActivity: BaseActivity?
        get() = if (activity is BaseActivity) activity as BaseActivity? else null

    val actionBarCompat: ActionBar?
        get() {
            return baseActivity?.supportActionBar
        }

    protected fun restoreStatusBarColor() {
        // Window.statusBarColor exists only from API 21. With nothing saved since the last
        // restore, the window is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && statusBarColor != 0) {
            activity?.window?.statusBarColor = statusBarColor
            statusBarColor = 0
        }
    }

    protected fun applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the first apply after a restore records the colour to go back to, so repeated
            // applies keep that first value.
            if (statusBarColor == 0) statusBarColor = ColorRole.BACKGROUND.getColor(context)
            activity?.window?.statusBarColor = ColorRole.ACCENT.getColor(context)
        }
    }

    override fun startActivity(intent: Intent) {
        // Launched through the host's animated path. If the host is not a BaseActivity, the intent
        // is dropped and nothing starts.
        launchActivity(intent, -1, IntentMode.INTENT)
    }

    private fun launchActivity(intent: Intent, requestCode: Int, mode: IntentMode) {
        val host = baseActivity
        host?.startActivityWithAnimation(intent, requestCode, mode)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        launchActivity(intent, requestCode, IntentMode.INTENT_REQUEST)
    }

    /**
     *
     * [Fragment.startActivityForResult] shortcut to bypass [startActivityForResult] animation code
     *
     * @param intent
     * @param requestCode
     */
    protected fun startActivityForResultSuper(intent: Intent, requestCode: Int) {
        // Uses Fragment's own launch, so there is no animation and no need for a BaseActivity
        // host.
        super.startActivityForResult(intent, requestCode)
    }

    protected val stateSaved: Boolean
        /**
         * helper function that determines if the fragment is in a committed state
         *
         * @return true if the state is saved and it is not appropriate to commit a fragment transaction
         */
        get() = _stateSaved

    /**
     *
     * shortcut for accessing
     * [BaseActivity.hideKeyboard] from a [BaseFragment]
     *
     */
    fun hideKeyboard(): Unit? {
        val host = baseActivity
        // Returns null instead of Unit when there is no BaseActivity host.
        return host?.hideKeyboard()
    }

    /**
     *
     * shortcut for accessing
     * [BaseActivity.showKeyboard] from a [BaseFragment]
     *
     */
    fun showKeyboard(): Unit? {
        val host = baseActivity
        return host?.showKeyboard()
    }

    /**
     *
     * should override this method to check to see if Fragment can be popped,
     * handle any popping action within the method, and pass the result along to super.
     *
     * @param count The number of fragments that we want to pop
     * @return true if the fragment can pop [count], false if fragment cannot pop count
     */
    open fun popFragment(count: Int): Boolean {
        // A count of 0 or less returns false without touching the back stack. Any positive count
        // pops only the top entry.
        val popped = count > 0
        if (popped) {
            val manager = fragmentManager
            manager?.popBackStack()
        }
        return popped
    }

    val contextTools: ContextTools
        get() = ContextTools.with(activity)

    open fun onSetup() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        Log.w("FRAGMENT", "created " + javaClass.simpleName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw its own bar background, and must not use a translucent status
            // bar, for applyStatusBarColor to show.
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items added by the activity or an earlier fragment, so each fragment starts from
        // an empty menu.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        // Forgotten before super, so no promise callback reaches a fragment whose view is gone.
        promises.forget()
        Log.w("FRAGMENT", "destroying view " + javaClass.simpleName)
        super.onDestroyView()
    }

    override fun onPause() {
        // Restored before super.onPause, so the next screen starts with the saved colour. Removing
        // the listener means onSetup only runs while this fragment is resumed.
        restoreStatusBarColor()
        promises.pause()
        UserData.getInstance().removeListener(resumeCallback)
        Log.w("FRAGMENT", "pausing " + javaClass.simpleName)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Log.w("FRAGMENT", "resumed " + javaClass.simpleName)
        // Resumed after super.onResume, so pending callbacks run on a resumed fragment.
        promises.resume()
        UserData.getInstance().addListener(resumeCallback)
    }

    /**
     * True between [onSaveInstanceState] and the next [onStart].
     */
    private var _stateSaved = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // From here until onStart, committing a fragment transaction throws IllegalStateException.
        _stateSaved = true
    }

    override fun onStart() {
        super.onStart()
        Log.w("FRAGMENT", "started " + javaClass.simpleName)
        _stateSaved = false
    }

    // Registered with UserData while the fragment is resumed. One listener object, held here, since
    // UserData holds its listeners weakly and removes them by identity.
    private val resumeCallback = FragmentDataListener(FragmentRefreshAction(this))
}
