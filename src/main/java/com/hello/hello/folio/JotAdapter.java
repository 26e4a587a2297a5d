/*
 * Turns the RJot items of a paged data source into RecyclerView rows of five view types.
 * getItemViewType picks a type from the jot's origin and, for system jots, from the system jot
 * type. onCreateViewHolder builds the matching cell and holder. onBindViewHolder casts the
 * holder's view back to that cell and fills it from the item at that position. Ordinary cards get
 * one shared pair of delete callbacks that show toasts, and ordinary and spotlight cells receive
 * the PromiseScope given to the constructor.
 */
package com.hello.hello.folio;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot.JotCardView;
import com.hello.hello.folio.jot.cells.GeneralSystemJotCell;
import com.hello.hello.folio.jot.cells.InviteFriendsSystemJotCell;
import com.hello.hello.folio.jot.cells.SpotlightSystemJotCell;
import com.hello.hello.folio.jot.cells.WelcomeSystemJotCell;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.AnalyticsEvents;

public class JotAdapter extends PagedBaseAdapter<RJot> {
    private static final String tag = "s";

    /**
     * Passed through to JotCardView.setJot and SpotlightSystemJotCell.bind, and the adapter never
     * calls it itself.
     */
    private final Promise.PromiseScope jotListener;

    /**
     * One instance serves every card bound in bindJotView, so it cannot tell which jot was deleted
     * and only shows a success toast.
     */
    private Promise.SuccessCallback<Void> deleteSuccessListener = ignored -> {
        if (getContext() == null) {
            // We're no longer attached to a context
            return;
        }

        CommonUtils.showToastResource(getContext(), R.string.toast_jot_delete_success, 0);
    };

    /**
     * Shows an error toast and then logs the fault with its stack trace. Without a context it
     * returns first, so nothing is logged either.
     */
    private Promise.FaultCallback deleteErrorListener = fault -> {
        if (getContext() == null) {
            // We're no longer attached to a context
            return;
        }

        CommonUtils.showToastResource(getContext(), R.string.toast_jot_delete_error, 0);
        Log.e(tag, "Error deleting jot", fault);
    };

    public JotAdapter(FolioDataLoader feed, Promise.PromiseScope jotListener) {
        super(feed);

        this.jotListener = jotListener;
    }

    @Override
    public void onNearEnd(int unreadLeft) {
        AnalyticsEvents.JotEvents.logFolioScrollSession(unreadLeft);
    }

    /**
     * Built from the hashCode of the jot id rather than the position, so a jot keeps its id
     * wherever it sits. Two jot ids with equal hashes give equal item ids, and a null item falls
     * back to its position.
     */
    @Override
    public long getItemId(int position) {
        RJot jot = getItem(position);
        return jot != null ? jot.getJotId().hashCode() : position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers are 0 for an ordinary card, 1 for invite, 2 for welcome, 3 for general and
        // 4 for spotlight. They must match the switches in onCreateViewHolder and
        // onBindViewHolder, and a missing item gets 0.
        RJot jot = dataSource.getItem(position);
        if (jot == null) {
            return 0;
        }
        switch (jot.getOrigin()) {
            // Because default shares this branch, any origin value not listed also renders as an
            // ordinary card.
            default:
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
                // Only SYSTEM jots are split further, and an unrecognised system jot type falls
                // back to type 0.
                switch (RJot.getSystemJotType(jot)) {
                    default:
                        return 0;
                    case WELCOME:
                        return 2;
                    case INVITE:
                        return 1;
                    case GENERAL:
                        return 3;
                    case SPOTLIGHT:
                        return 4;
                }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The holder's type comes from getItemViewType at creation, so each cast matches the cell
        // that onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 0:
                bindJotView((JotCardView) holder.itemView, position);
                break;
            case 1:
                bindPlaceholderView((InviteFriendsSystemJotCell) holder.itemView, position);
                break;
            case 2:
                bindAssetView((WelcomeSystemJotCell) holder.itemView, position);
                break;
            case 3:
                bindDataView((GeneralSystemJotCell) holder.itemView, position);
                break;
            case 4:
                bindNamedView((SpotlightSystemJotCell) holder.itemView, position);
                break;
            default:
                throw new IllegalStateException("unknown type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new DefaultJotViewHolder(this, new JotCardView(parent.getContext()));
            case 1:
                return new PlaceholderViewHolder(this, new InviteFriendsSystemJotCell(parent.getContext()));
            case 2:
                return new AssetJotViewHolder(this, new WelcomeSystemJotCell(parent.getContext()));
            case 3:
                return new DataJotViewHolder(this, new GeneralSystemJotCell(parent.getContext()));
            case 4:
                return new NamedJotViewHolder(this, new SpotlightSystemJotCell(parent.getContext()));
            default:
                throw new IllegalStateException("unknown type");
        }
    }

    private void bindJotView(JotCardView view, int position) {
        RJot jot = dataSource.getItem(position);
        view.setJot(jot, false, ProfileSource.FOLIO, jotListener);

        // These are the adapter's two shared callbacks, the same objects for every row.
        view.jotView.setDeleteCallbacks(deleteSuccessListener, deleteErrorListener);
    }

    private void bindAssetView(WelcomeSystemJotCell view, int position) {
        RJot jot = dataSource.getItem(position);
        // setImageUrl is called only when the jot exists and has a non-empty asset name; otherwise
        // the cell is left as it was.
        if (jot != null && !TextUtils.isEmpty(jot.getAssetName())) {
            view.setImageUrl(jot.getAssetName());
        }
    }

    private void bindPlaceholderView(InviteFriendsSystemJotCell view, int position) {

    }

    private void bindDataView(GeneralSystemJotCell view, int position) {
        RJot jot = dataSource.getItem(position);
        if (jot != null) {
            view.setData(jot);
        }
    }

    private void bindNamedView(SpotlightSystemJotCell view, int position) {
        RJot jot = dataSource.getItem(position);
        if (jot != null) {
            view.bind(jot, jotListener);
        }
    }
}
