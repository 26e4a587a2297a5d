/*
 * Supplies a RecyclerView with jot cards from a paged list loader and marks cards whose creator is
 * in a set of leader ids. When the loader is idle with no items and empty state has been enabled,
 * the adapter reports a single ChatPreviewView row instead. Delete results from any card are
 * reported by one shared pair of toast callbacks.
 */
package com.hello.hello.communities.community_folio;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.ProfileSource;
import com.hello.hello.folio.jot.JotCardView;
import com.hello.hello.helpers.CommonUtils;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.helpers.promise.Promise;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.service.list.BaseListLoader;

import java.util.HashSet;
import java.util.List;

public class JotsAdapter extends PagedBaseAdapter<RJot> {

    private static final String TAG = "v";

    private static final int VIEW_TYPE = 0;
    private static final int CHAT_PREVIEW_VIEW_TYPE = 1;
    private final ChatPreviewView.Listener chatPreviewListener;
    /**
     * False until setEmptyStateEnabled(true) is called, as JoinClickListener does after a
     * successful join, so before that an empty list shows no rows.
     */
    private boolean emptyStateEnabled = false;
    /**
     * Starts empty, so every card is bound as a non-leader until leader ids are set.
     */
    private HashSet<String> leaderUserIds = new HashSet<>(0);

    /**
     * Passed to each card's setJot as its promise scope.
     */
    private final Promise.PromiseScope jotListener;

    public JotsAdapter(BaseListLoader<RJot> dataSource, Promise.PromiseScope jotListener, ChatPreviewView.Listener chatPreviewListener) {
        super(dataSource);
        this.jotListener = jotListener;
        this.chatPreviewListener = chatPreviewListener;
    }

    /**
     * All four conditions must hold; while a first page or a further page is loading, the
     * placeholder stays hidden even with no items.
     */
    private boolean shouldShowPlaceholder() {
        return dataSource.getItemCount() == 0 && !dataSource.isLoading() && !dataSource.isLoadingMore() && emptyStateEnabled;
    }

    public void setEmptyStateEnabled(boolean emptyStateEnabled) {
        this.emptyStateEnabled = emptyStateEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With the placeholder, 0 loaded jots become 1 row; otherwise the loader's count is used
        // unchanged.
        return shouldShowPlaceholder() ? 1 : dataSource.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return shouldShowPlaceholder() && position == 0 ? CHAT_PREVIEW_VIEW_TYPE : VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder row is a ChatPreviewView, so the instanceof check skips it and getItem
        // is not called for position 0 of an empty list.
        super.onBindViewHolder(viewHolder, position);
        View view = viewHolder.itemView;

        if (view instanceof JotCardView) {
            JotCardView jotView = (JotCardView) view;
            RJot jot = dataSource.getItem(position);
            jotView.setJot(jot, leaderUserIds.contains(jot.getCreatorUserId()), ProfileSource.COMMUNITY_FOLIO, jotListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CHAT_PREVIEW_VIEW_TYPE) {
            ChatPreviewView view = new ChatPreviewView(parent.getContext());
            view.setListener(chatPreviewListener);
            return new ChatPreviewViewHolder(this, view);
        } else {
            JotCardView jotView = new JotCardView(parent.getContext());
            // Every card gets the same two callbacks, held in the fields below.
            jotView.jotView.setDeleteCallbacks(deleteSuccessCallback, deleteFailureCallback);
            return new JotViewHolder(this, jotView);
        }
    }

    public void setLeaderIdList(List<String> newData) {
        // Duplicate ids collapse into one entry; a null list throws NullPointerException at
        // size().
        HashSet<String> newSet = new HashSet<>(newData.size());
        for (String key : newData) {
            newSet.add(key);
        }
        setLeaderIds(newSet);
    }

    /**
     * The given set is stored as is, not copied. Every visible row is rebound with the new
     * leader flags.
     */
    public void setLeaderIds(HashSet<String> newData) {
        leaderUserIds = newData;
        notifyDataSetChanged();
    }

    private final Promise.SuccessCallback<Void> deleteSuccessCallback = value -> {
        // Returns without a toast when getContext() gives null.
        if (getContext() == null) {
            return;
        }
        CommonUtils.showToastResource(getContext(), R.string.success_on_delete_jot, Toast.LENGTH_SHORT);
    };

    private final Promise.FaultCallback deleteFailureCallback = fault -> {
        if (getContext() == null) {
            return;
        }
        CommonUtils.showToastResource(getContext(), R.string.failed_to_delete_jot, Toast.LENGTH_SHORT);
        Log.e(TAG, "Error deleting jot", fault);
    };
}
