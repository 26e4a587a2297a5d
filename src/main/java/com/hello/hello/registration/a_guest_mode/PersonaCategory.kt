/*
 * A titled list of sub-filters with an active flag that toggle flips.
 */
package com.hello.hello.registration.a_guest_mode

data class PersonaCategory<T>(val title: String,
                              val subFilters: List<T>,
                              var isActive: Boolean) {

    fun toggle() {
        isActive = !isActive
    }
}
