/*
 * Wraps a function as View.OnClickListener, handing it each clicked view.
 */
package com.hello.hello.profile.headers.cover

import android.view.View

internal class ViewClickListener(private val function: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        function(v)
    }
}
