/*
 * Feeds the persona grid of ChoosePersonasAlphabeticalFragment: it reads the fragment's personas
 * and selectedPersonaIds directly and writes selection changes back into them. Row 0 is the
 * fragment's header view and the last row is its footer view; each row between them maps to the
 * persona at index position - 1. A cell click toggles selection, enforces the five-persona cap, or
 * routes a mature persona to the guest dialog. After a selection change it persists the selection
 * to RegistrationData and refreshes the fragment's views and the grid.
 */
package com.hello.hello.registration.a_guest_mode;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.Gender;
import com.hello.hello.enums.OverlayType;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.registration.RegistrationActivity;
import com.hello.hello.service.AnalyticsEvents;
import com.hello.hello.service.RegistrationData;

class PersonaListAdapter extends RecyclerView.Adapter {

    final ChoosePersonasAlphabeticalFragment fragment;

    PersonaListAdapter(final ChoosePersonasAlphabeticalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for the header and the footer, so an empty persona list still yields 2
        // rows.
        return fragment.personas.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // Position 0 always uses the fragment's single tripleDotView, built by the
            // VIEW_TYPE_SELECTION_HEADER branch.
            return VIEW_TYPE_SELECTION_HEADER;
        } else if (position == getItemCount() - 2) {
            // -1 is none of the declared types, so onCreateViewHolder builds this row in its
            // default branch as a PersonaCell. Example: with 3 personas there are 5 rows. Row 0 is
            // the selection header type, rows 1–3 are personas (indexes 0–2), and row 4 is the
            // persona footer type. Row 3 reports -1 but gets the same cell as rows 1 and 2.
            return -1;
        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_PERSONA_FOOTER;
        } else {
            // Mature personas get their own view type
            RPersona persona = fragment.personas.get(position - 1);
            // Only the ids held in malePersonaId and femalePersonaId get VIEW_TYPE_MATURE;
            // onCreateViewHolder builds the same PersonaCell for it as for VIEW_TYPE_ITEM.
            return (persona.getPersonaId() == fragment.malePersonaId || persona.getPersonaId() == fragment.femalePersonaId) ? VIEW_TYPE_MATURE : VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position) {
        View view = viewHolder.itemView;

        // Header and footer holders aren't PersonaCells, so they skip binding; persona rows look
        // up the persona at position - 1.
        if (view instanceof PersonaCell) {
            final PersonaCell personaCell = (PersonaCell) view;
            final RPersona persona = fragment.personas.get(position - 1);

            boolean selected = fragment.selectedPersonaIds.contains(persona.getPersonaId());

            // Whichever of the two mature personas is selected, the other gets the locked overlay
            // before setPersona applies its own selected state.
            if (fragment.selectedPersonaIds.contains(fragment.malePersonaId) && persona.getPersonaId() == fragment.femalePersonaId) {
                personaCell.personaIconView.setPersonaIconStyle(OverlayType.CREATE_COMMUNITY_LOCKED);
            }

            if (fragment.selectedPersonaIds.contains(fragment.femalePersonaId) && persona.getPersonaId() == fragment.malePersonaId) {
                personaCell.personaIconView.setPersonaIconStyle(OverlayType.CREATE_COMMUNITY_LOCKED);
            }

            personaCell.setPersona(persona, selected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SELECTION_HEADER:
                // Both branches wrap the one view the fragment holds. This works because each of
                // these types occupies a single row.
                return new FooterViewHolder(this, fragment.tripleDotView);
            case VIEW_TYPE_PERSONA_FOOTER:
                return new PersonaFooterViewHolder(this, fragment.infoView);
            default:
                // Every type but the selection header and the persona footer gets a new
                // PersonaCell with its own click listener.
                final RecyclerView.ViewHolder viewHolder = new HeaderViewHolder(this, new PersonaCell(parent.getContext()));
                viewHolder.itemView.setOnClickListener(view -> {
                    // The position is read when the click happens rather than when the holder was
                    // bound, because notifyDataSetChanged after each change can rebind holders to
                    // other rows.
                    int position = viewHolder.getAdapterPosition();

                    if (position == RecyclerView.NO_POSITION || fragment.personas.isEmpty()) {
                        return;
                    }

                    final RPersona persona = fragment.personas.get(position - 1);
                    final int personaId = persona.getPersonaId();

                    // A selected persona, mature or not, can always be removed; the Integer cast
                    // makes remove match by value.
                    if (fragment.selectedPersonaIds.contains(personaId)) {
                        fragment.selectedPersonaIds.remove((Integer) personaId);
                        AnalyticsEvents.registrationEvents.logRegistrationPersonaRemoved(personaId,"ALPHABETICAL");

                        if (fragment.selectedPersonaIds.size() < fragment.requiredPersonaCount) {
                            fragment.showChangePersonasState();
                        }
                    } else {
                        // Example: with 5 selected, tapping a sixth persona opens the personas
                        // dialog and leaves the selection unchanged.
                        if (fragment.selectedPersonaIds.size() == 5) {
                            ((RegistrationActivity) fragment.getActivity()).showPersonasDialog();
                            return;
                        } else if (persona.isMature()) {
                            // Don't allow mature personas to be selected at the same time
                            if (fragment.selectedPersonaIds.contains(fragment.malePersonaId) && personaId == fragment.femalePersonaId) {
                                return;
                            } else if (fragment.selectedPersonaIds.contains(fragment.femalePersonaId) && personaId == fragment.malePersonaId) {
                                return;
                            } else {
                                // A mature persona is never added here. Its id sets the gender
                                // when it matches one of the two ids, the guest dialog takes over,
                                // and the return below skips the persist and redraw steps.
                                if (personaId == fragment.femalePersonaId) {
                                    RegistrationData.getInstance().setGender(Gender.FEMALE);
                                }
                                if (personaId == fragment.malePersonaId) {
                                    RegistrationData.getInstance().setGender(Gender.MALE);
                                }
                                ((RegistrationActivity) fragment.getActivity()).showGuestDialog(persona.getPersonaId());
                            }
                            return;
                        } else {
                            fragment.selectedPersonaIds.add(personaId);
                            AnalyticsEvents.registrationEvents.logRegistrationPersonaAdded(personaId, "ALPHABETICAL");
                            if (fragment.selectedPersonaIds.size() >= fragment.requiredPersonaCount) {
                                fragment.showFullPolicyState();
                            }
                        }
                    }

                    // Runs after every add or remove. removePersona in the fragment performs the
                    // same sequence for the strip.
                    RegistrationData.getInstance().setPersonas(fragment.selectedPersonaIds);
                    fragment.updateSelectedPersonasView();
                    fragment.updateBottomContainer();
                    fragment.personasList.getRecycledViewPool().clear();
                    notifyDataSetChanged();
                });
                return viewHolder;
        }
    }

    /**
     * VIEW_TYPE_ITEM, VIEW_TYPE_MATURE and any undeclared type all reach the default branch of
     * onCreateViewHolder.
     */
    private static final int VIEW_TYPE_ITEM = 0x00;
    private static final int VIEW_TYPE_SELECTION_HEADER = 0x01;
    private static final int VIEW_TYPE_PERSONA_FOOTER = 0x02;
    private static final int VIEW_TYPE_MATURE = 0x03;
}
