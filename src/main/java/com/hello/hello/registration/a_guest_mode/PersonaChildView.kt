/*
 * Shows one category's personas as a RecyclerView list inside a ConstraintLayout and keeps the
 * chosen persona ids in step with RegistrationData. setPersonas must be called first: it loads
 * RPersona records by primary key from the default Realm, seeds selectedPersonas from
 * RegistrationData and attaches the adapter. After a tap, notifySelectionChanged writes the
 * selection back, tells the listener and redraws the list.
 */
package com.hello.hello.registration.a_guest_mode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.R
import com.hello.hello.models.realm.RPersona
import com.hello.hello.service.RegistrationData
import com.hello.hello.service.DataStoreHolder
import io.realm.RealmList

class PersonaChildView : ConstraintLayout {

    /**
     * Filled only by setPersonas, in the same order as the ids it is given.
     */
    internal val personas = RealmList<RPersona>()
    var selectedPersonas: ArrayList<Int> = ArrayList()
        set(value) {
            // ArrayList equality compares contents, so assigning a new list holding [3, 7] while
            // [3, 7] is held keeps the old list and skips the redraw.
            if (value == field) return

            field = value
            personaListAdapter.notifyDataSetChanged()
        }

    var personaClickListener: PersonaSelectionListener? = null

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr){

        LayoutInflater.from(context).inflate(R.layout.category_sub_cell_view, this)
    }




    // personaIds is expected to be a list of persona primary keys
    fun <T> setPersonas(personaIds: T) {
        personas.clear()
        // A null argument leaves the list empty; otherwise the argument is treated as a List<Int>
        // of keys.
        if (personaIds != null) for (personaId in personaIds as List<Int>) personas.add(DataStoreHolder.forDefaultRealm().findByPrimaryKey(RPersona::class.java, personaId))
        RegistrationData.getInstance().personaIds.also { selectedPersonas = it }
        findViewById<RecyclerView>(R.id.personasRecyclerView).adapter = personaListAdapter
    }

    internal fun notifySelectionChanged(maturePersonaTapped: Boolean, personaId: Int?){
        RegistrationData.getInstance().setPersonas(selectedPersonas)
        val personaRecycler = findViewById<RecyclerView>(R.id.personasRecyclerView)
        // Clearing the pool discards cached row views, so the following redraw creates new views
        // instead of reusing recycled ones.
        personaRecycler.recycledViewPool.clear()
        personaClickListener?.onPersonasSelected(selectedPersonas, maturePersonaTapped, personaId)
        personaListAdapter.notifyDataSetChanged()
    }

    val personaListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = PersonaAdapter(this, context)

    interface PersonaSelectionListener{
        fun onPersonasSelected(personaIds: ArrayList<Int>, maturePersonaTapped: Boolean, changedPersonaId: Int?)
    }
}
