package com.hello.hello.chat

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.hello.hello.R
import com.hello.hello.helpers.fragments.BaseFragment
import com.hello.hello.helpers.listeners.SimpleTextWatcher
import com.hello.hello.helpers.themed.HEditText
import com.hello.hello.helpers.themed.HRoundedFrameLayout

/**
 * A base Fragment for an input bar that has a left and a right toolbar and provides some space
 * for a popup.
 *
 */
abstract class BaseInputBarFragment : BaseFragment() {

    /**
     * Unlike the other views this one is nullable, so it can be read before onCreateView without
     * throwing.
     */
    var inputContainer: HRoundedFrameLayout? = null
    private lateinit var popupLayout: RelativeLayout
    private lateinit var leftToolbar: RelativeLayout

    private lateinit var rightToolbar: RelativeLayout

    /**
     * Reading this before onCreateView throws, because it is only assigned there.
     */
    lateinit var inputEditText: HEditText

    private var popupLayoutParams: RelativeLayout.LayoutParams? = null
    private var rightToolbarParams: RelativeLayout.LayoutParams? = null

    //region Lifecycle Methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.base_input_bar_fragment, container, false).apply {
                // Pre-create layout params to be used later when adding views.
                popupLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                // These params are reused on every add. Each setter removes the old children
                // first.
                rightToolbarParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT)

                popupLayout = findViewById(R.id.base_input_bar_popup_layout_id)
                leftToolbar = findViewById(R.id.base_input_bar_left_toolbar_id)
                rightToolbar = findViewById(R.id.base_input_bar_right_toolbar_id)
                inputEditText = findViewById(R.id.base_input_bar_input_id)
                inputContainer = findViewById(R.id.base_input_bar_input_container)

                // textWatcher is declared further down but is a property initializer, so it is
                // already built when the view is created.
                inputEditText.addTextChangedListener(textWatcher)
            }
    //endregion


    //region Public Methods
    fun setLeftToolbarView(view: View?, barLayoutParams: ViewGroup.LayoutParams) {
        leftToolbar.removeAllViews()
        leftToolbar.addView(view, barLayoutParams)
    }

    fun setPopupView(view: View?) {
        popupLayout.removeAllViews()
        if(view != null) {
            // A null view leaves the popup area empty, clearing whatever was there.
            popupLayout.addView(view, popupLayoutParams)
        }
    }

    fun setRightToolbarView(view: View?) {
        rightToolbar.removeAllViews()
        if (view != null) {
            rightToolbar.addView(view, rightToolbarParams)
        }
    }

    fun showPopupFragment(fragment: Fragment) {
        // Without a fragment manager, as when not attached, the popup fragment is silently not
        // shown.
        val transaction = fragmentManager?.beginTransaction()
        transaction?.replace(R.id.base_input_bar_popup_layout_id, fragment)
        transaction?.commit()
    }
    //endregion


    //region Internal Tools
    // Forwards every text change of the input to onInputTextChanged.
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // This also fires for text set in code, including clearInputText, which reports "".
            onInputTextChanged(s.toString())
        }
    }

    protected open fun onInputTextChanged(text: String) {}

    protected open fun clearInputText() {
        inputEditText.setText("")
    }

    protected fun setInputHint(string: String) {
        inputEditText.hint = string
    }

    protected fun setInputHintResource(resId: Int) {
        inputEditText.setHint(resId)
    }

    fun setPopupVisibility(visibility: Int) {
        popupLayout.visibility = visibility
    }

    fun setLeftToolbarVisibility(visibility: Int) {
        leftToolbar.visibility = visibility
    }

    /**
     * Sets the provided listener to be the click listener for the input and makes sure that the
     * input cannot be changed.
     *
     * @param listener the listener to use when clicking on the view.
     */
     fun setInputClickListener(listener: View.OnClickListener) {
        // This replaces every earlier filter, such as a length limit, with only the blocking
        // filter. The shown code never restores them.
        inputEditText.filters = arrayOf<InputFilter>(BlockInputFilter)
        // TYPE_NULL keeps the view from being edited by keyboard input, so taps only reach the
        // click listener.
        inputEditText.inputType = InputType.TYPE_NULL
        inputEditText.setOnClickListener(listener)
    }
    //endregion
}
