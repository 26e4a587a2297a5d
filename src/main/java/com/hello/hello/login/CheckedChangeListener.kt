/*
 * Passes each checked-state change of a compound button to the fragment's
 * applyPasswordTransformation.
 */
package com.hello.hello.login

import android.widget.CompoundButton

class CheckedChangeListener(private val fragment: PhoneLoginFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.applyPasswordTransformation(isChecked)
    }
}
