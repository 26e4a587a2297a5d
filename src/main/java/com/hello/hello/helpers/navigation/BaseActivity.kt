package com.hello.hello.helpers.navigation

/**
 * The shared base of the app's screens, under the name the navigation code uses.
 */
typealias BaseActivity = com.hello.hello.helpers.fragments.BaseActivity
