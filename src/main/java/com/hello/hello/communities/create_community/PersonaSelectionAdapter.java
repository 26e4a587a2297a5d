/*
 * Feeds the persona grid in two sections: a title header and the eligible personas, then a middle
 * header with unlock info and the locked personas from ownedPersonas. Each position maps to one of
 * four view types, and binding uses the same arithmetic to find the list index. When no persona is
 * eligible, the title header and the first section are left out. Every cell reads the fragment's
 * lists directly, so they must be set before the adapter is attached.
 */
package com.hello.hello.communities.create_community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.ColorRole;
import com.hello.hello.enums.OverlayType;
import com.hello.hello.helpers.listeners.SingleClickKt;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.service.locator.RealmQueries;

class PersonaSelectionAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_ITEM_HEADER = 0;
    private static final int VIEW_TYPE_ITEM_MIDDLE = 1;
    private static final int VIEW_TYPE_ITEM_PERSONA_CELL = 2;
    private static final int VIEW_TYPE_DISABLED_PERSONA_CELL = 3;

    final CreateCommunityFragment fragment;

    PersonaSelectionAdapter(CreateCommunityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The title header appears only when at least one persona is eligible. The middle header is
     * always present.
     */
    private int headerCount() {
        return fragment.eligiblePersonaIds.size() == 0 ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        return fragment.eligiblePersonaIds.size() + fragment.ownedPersonas.size() + headerCount();
    }

    /**
     * With 3 eligible and 2 locked personas there are 7 items: position 0 is the header, 1 to 3
     * are eligible cells, 4 is the middle header, and 5 and 6 are locked cells. With none
     * eligible, position 0 is the middle header and every later position is a locked cell.
     */
    @Override
    public int getItemViewType(int position) {
        if (fragment.eligiblePersonaIds.size() == 0) {
            if (position == 0)
                return VIEW_TYPE_ITEM_MIDDLE;
            else {
                return VIEW_TYPE_DISABLED_PERSONA_CELL;
            }
        } else if (position == 0) {
            return VIEW_TYPE_ITEM_HEADER;
        } else if (position > 0 && position <= fragment.eligiblePersonaIds.size()) {
            return VIEW_TYPE_ITEM_PERSONA_CELL;
        } else if (position > fragment.eligiblePersonaIds.size()) {
            if (position == fragment.eligiblePersonaIds.size() + 1)
                return VIEW_TYPE_ITEM_MIDDLE;
            else if (position > fragment.eligiblePersonaIds.size() + 1) {
                return VIEW_TYPE_DISABLED_PERSONA_CELL;
            }
        }
        return VIEW_TYPE_ITEM_PERSONA_CELL;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // The header is a bare HTextView created in code, so centering and color are applied
            // here on each bind.
            case VIEW_TYPE_ITEM_HEADER: {
                HTextView text = ((HTextView) holder.itemView);
                text.setText(R.string.community_create_pick_personas_title);
                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                text.setTextColor(ColorRole.SUBTLE_TEXT.getColor(fragment.getContext()));
                break;
            }
            // The unlock price shown is that of the persona with primary key 95. If that persona
            // is missing, the coin text keeps its previous value.
            case VIEW_TYPE_ITEM_MIDDLE: {
                View view = holder.itemView;
                HTextView textAchievement = (HTextView) view.findViewById(R.id.unlock_persona_achievement_text);
                textAchievement.setText(fragment.getContextTools().formatString(R.string.communities_persona_achievement_explained, ColorRole.PRIMARY.getId()));
                SingleClickKt.setOnSingleClickListener(textAchievement, fragment.achievementsClickListener);
                RPersona persona = RealmQueries.forDefaultRealm().findByPrimaryKey(RPersona.class, 95);
                HTextView textCoins = (HTextView) view.findViewById(R.id.unlock_for_coins_text);
                if (persona != null) {
                    textCoins.setText(String.format(fragment.getResources().getString(R.string.communities_unlock_now_for_count), persona.getCommunityUnlockPrice()));
                }
                break;
            }
            case VIEW_TYPE_ITEM_PERSONA_CELL: {
                PersonaCellView personaCell = ((PersonaCellView) holder.itemView);
                // Position 0 is the title header, so eligible cell n reads eligiblePersonaIds at
                // index n - 1.
                int pos = position - 1;
                personaCell.bindPersonaByIdWithStyle(fragment.eligiblePersonaIds.get(pos), fragment.selectedPersonaIds.contains(fragment.eligiblePersonaIds.get(pos)), OverlayType.CREATE_COMMUNITY_UNLOCKED);
                SingleClickKt.setOnSingleClickListener(personaCell, fragment.personaSelectListener);
                break;
            }
            case VIEW_TYPE_DISABLED_PERSONA_CELL: {
                PersonaCellView disabledPersonaCell = ((PersonaCellView) holder.itemView);
                // Subtracts every row before the locked section: with 3 eligible, position 5 gives
                // 5 - (3 + 2) = 0, the first locked persona. With none eligible, position 1 gives
                // 1 - (0 + 1) = 0.
                int pos = position - (fragment.eligiblePersonaIds.size() + headerCount());
                disabledPersonaCell.setDisabledData(fragment.ownedPersonas.get(pos).getPersonaId());
                SingleClickKt.setOnSingleClickListener(disabledPersonaCell, fragment.personaDetailsListener);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_ITEM_HEADER: {
                HTextView headerView = new HTextView(parent.getContext());
                return new ItemViewHolder(this, headerView);
            }
            case VIEW_TYPE_ITEM_MIDDLE: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.community_create_persona_list_middle_header, parent, false);
                return new MiddleHeaderViewHolder(this, view);
            }
            case VIEW_TYPE_ITEM_PERSONA_CELL: {
                PersonaCellView personaCellView = new PersonaCellView(parent.getContext());
                return new PersonaCellViewHolder(this, personaCellView);
            }
            case VIEW_TYPE_DISABLED_PERSONA_CELL: {
                PersonaCellView personaCellView = new PersonaCellView(parent.getContext());
                return new PersonaCellViewHolder(this, personaCellView);
            }
        }
        return new PlaceholderViewHolder(this, new PersonaCellView(parent.getContext()));
    }
}
