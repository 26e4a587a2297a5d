/*
 * User-data listener that runs the supplied callback on each onUserDataChanged notification.
 */
package com.hello.hello.helpers.fragments

import com.hello.hello.service.UserData

internal class FragmentDataListener(private val callback: () -> Unit) : UserData.UserDataListener {

    override fun onUserDataChanged() = callback()
}
