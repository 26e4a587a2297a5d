/*
 * Holds a persona cell as its item view, together with the parent group it was created in.
 */
package com.hello.hello.registration.a_guest_mode

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PersonaViewHolder(val container: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
