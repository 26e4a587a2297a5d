/*
 * Supplies JotPreviewCell items for a list of jot ids, and each row looks up its jot by id when
 * bound. Binding and clicks share one id list. setJotIds replaces that list and redraws every row.
 * Each cell's click reports the id at its holder's current position to the listener given through
 * setListener.
 */
package com.hello.hello.folio.jot.system_jots.spotlight;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SpotlightAdapter extends RecyclerView.Adapter {
    private List<String> jotIds;
    private OnJotClickListener listener;

    public interface OnJotClickListener {
        void onJotClick(String jotId);
    }

    public SpotlightAdapter(List<String> jotIds) {
        this.jotIds = jotIds;
    }

    @Override
    public int getItemCount() {
        // A null list, as SpotlightSystemJotCell passes to the constructor, counts as empty.
        return jotIds == null ? 0 : jotIds.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((JotPreviewCell) holder.itemView).setViewData(jotIds.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final JotPreviewCell view = JotPreviewCell.inflate(parent);
        final SpotlightViewHolder holder = new SpotlightViewHolder(this, view);
        view.setOnClickListener(currentView -> {
            if (listener != null) {
                listener.onJotClick(jotIds.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    public void setJotIds(List<String> jotIds) {
        this.jotIds = jotIds;
        this.notifyDataSetChanged();
    }

    public void setListener(OnJotClickListener listener) {
        this.listener = listener;
    }
}
