/*
 * When run, attaches a click handler to the header's triple-dot image that forwards taps to the
 * header's current listener.
 */
package com.hello.hello.registration.a_guest_mode

import com.hello.hello.R
import com.hello.hello.helpers.themed.HImageView

internal class TripleDotPostRunnable(val owner: PersonasSelectionHeader) : Runnable{
    override fun run() {
        owner.findViewById<HImageView>(R.id.triple_dot).setOnClickListener(TripleDotClickHandler(this))
    }
}
