/*
 * Adapts the guest folio feed to a RecyclerView with four row kinds: persona jots and three system
 * jot kinds (invite, welcome and general). getItemViewType maps each jot to an int type.
 * onCreateViewHolder builds the matching cell and holder for that int, and onBindViewHolder casts
 * the holder's item view back to that cell and fills it from the same feed position. The three
 * switches must stay in step, because an int outside 0 to 3 throws IllegalStateException.
 */
package com.hello.hello.registration.a_guest_mode.feed;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.ProfileSource;
import com.hello.hello.enums.SystemJotType;
import com.hello.hello.folio.jot.cells.GeneralSystemJotCell;
import com.hello.hello.folio.jot.cells.InviteFriendsSystemJotCell;
import com.hello.hello.folio.jot.cells.WelcomeSystemJotCell;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.registration.a_guest_mode.folio.views.GuestFolioCell;

public class GuestFolioAdapter extends PagedBaseAdapter<RJot> {

    /**
     * Promise scope from the fragment's getPromises(), handed to every persona cell bind.
     */
    private final Promise.PromiseScope promiseScope;

    public GuestFolioAdapter(GuestFolioFeed feed, Promise.PromiseScope promiseScope) {
        super(feed);
        this.promiseScope = promiseScope;
    }

    @Override
    public int getItemCount() {
        return dataSource.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type numbers match getItemViewType: 0 is the persona cell, 1 invite, 2 welcome and 3
        // general.
        switch(viewType) {
            case 0:
                return new FolioViewHolder(this, new GuestFolioCell(parent.getContext()));
            case 1:
                return new InviteViewHolder(this, new InviteFriendsSystemJotCell(parent.getContext()));
            case 2:
                return new WelcomeViewHolder(this, new WelcomeSystemJotCell(parent.getContext()));
            case 3:
                return new GeneralViewHolder(this, new GeneralSystemJotCell(parent.getContext()));
            default:
                throw new IllegalStateException("unknown type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        RJot jot = dataSource.getItem(position);
        // A position with no loaded jot still gets type 0, so it is built as a persona cell.
        if (jot == null) {
            return 0;
        }
        // Every non-system origin renders as a persona cell; only SYSTEM looks at the system jot
        // type.
        switch (jot.getOrigin()) {
            case NONE:
            case NOT_ON_FOLIO:
            case SELF:
            case FRIEND:
            case FOF:
            case POPULAR:
            case LOCAL:
            case SUBSCRIBED:
            case NETWORK:
            case FOLLOWING:
            case RECENT:
            case NEWBIE:
                return 0;

            case SYSTEM:
                final SystemJotType type = jot.getSystemJotType();
                switch (type) {

                    case INVITE:
                        return 1;

                    case WELCOME:
                        return 2;

                    case GENERAL:
                        return 3;
                }
                // A SYSTEM jot whose type is none of INVITE, WELCOME or GENERAL falls out here and
                // gets type 0.
                break;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first, then the cell-specific bind chosen by the holder's
        // view type.
        super.onBindViewHolder(holder, position);
        switch (holder.getItemViewType()) {
            case 0:
                bindPersonaView((GuestFolioCell)holder.itemView, position);
                break;
            case 1:
                bindInviteView((InviteFriendsSystemJotCell)holder.itemView, position);
                break;
            case 2:
                bindWelcomeView((WelcomeSystemJotCell)holder.itemView, position);
                break;
            case 3:
                bindGeneralView((GeneralSystemJotCell)holder.itemView, position);
                break;
            default:
                throw new IllegalStateException("unknown type");
        }
    }

    private void bindPersonaView(GuestFolioCell view, int position){
        final RJot jot = dataSource.getItem(position);
        view.bind(jot, ProfileSource.GUEST_FOLIO, promiseScope);
    }

    /**
     * Invite cells receive no per-item data from the jot.
     */
    private void bindInviteView(InviteFriendsSystemJotCell view, int position){
    }

    private void bindWelcomeView(WelcomeSystemJotCell view, int position) {
        final RJot jot = dataSource.getItem(position);
        // The image URL is set only for a non-null jot with a non-empty asset name; otherwise
        // setImageUrl is not called for this bind.
        if (jot != null && !TextUtils.isEmpty(jot.getAssetName())) {
            view.setImageUrl(jot.getAssetName());
        }
    }

    private void bindGeneralView(GeneralSystemJotCell view, int position) {
        final RJot jot = dataSource.getItem(position);
        // A null jot skips setData, leaving the cell as it was.
        if (jot != null) {
            view.setData(jot);
        }
    }
}
