/*
 * Lists FAQ entries in a RecyclerView, one row per entry fetched by position from FaqQuestion.
 * Tapping a row flips that entry's expanded flag and rebinds the row, so its answer shows or
 * hides. When a row among the last three is opened, the registered OnNearEndListener is told about
 * it, so the host can scroll the grown row into view.
 */
package com.hello.hello.settings.subpages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.R;
import com.hello.hello.enums.FaqQuestion;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.models.FaqEntry;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    /**
     * There is a single listener, and it may be null, in which case near-end taps only toggle the
     * row.
     */
    private OnNearEndListener listener;

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int position) {
        // Expansion is read from and written to the entry itself, so a rebound row shows whatever
        // state the entry holds.
        FaqEntry entry = FaqQuestion.getFaqEntry(position);
        holder.bind(entry);
        holder.itemView.setOnClickListener(v -> {
            boolean expanded = entry.isExpanded();
            entry.setExpanded(!expanded);
            // This fires only when opening a row, never when closing one, and only for the last
            // three positions. With 20 items, positions 17, 18 and 19 qualify, because 17 >= 20 -
            // 3. The position is the one captured when the row was bound.
            if (!expanded && position >= (getItemCount() - 3) && listener != null) {
                listener.onNearEnd(position, v);
            }
            // Rebinding just this row lets bind() apply the new answer visibility.
            notifyItemChanged(position);
        });
    }

    @Override
    public int getItemCount() {
        return FaqQuestion.count();
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_entry_view, parent, false);
        return new FaqViewHolder(view);
    }

    /**
     * Stores the listener and returns it. Passing the current listener again changes nothing, and
     * passing null removes it.
     */
    public OnNearEndListener setListener(OnNearEndListener listener) {
        if (this.listener == listener) {
            return listener;
        }
        if (this.listener != null) {
            this.listener = null;
        }
        this.listener = listener;

        return listener;
    }

    class FaqViewHolder extends RecyclerView.ViewHolder {

        private HTextView sectionView;
        private HTextView questionView;
        private HTextView answerView;

        FaqViewHolder(View itemView) {
            super(itemView);

            sectionView = itemView.findViewById(R.id.faq_entry_section);
            questionView = itemView.findViewById(R.id.faq_entry_question);
            answerView = itemView.findViewById(R.id.faq_entry_answer);
        }

        /**
         * The answer is visible only while the entry is expanded. The section heading is visible
         * only on the first entry of its section, though its text is set on every bind.
         */
        private void bind(FaqEntry entry) {
            boolean visible = entry.isExpanded();
            answerView.setVisibility(visible ? View.VISIBLE : View.GONE);

            boolean firstInSection = entry.isFirstInSection();
            sectionView.setVisibility(firstInSection ? View.VISIBLE : View.GONE);
            sectionView.setText(entry.getSection().loadName(HelloApplication.getApplication()));

            questionView.setText(entry.getQuestion());
            answerView.setText(entry.getAnswer());
        }

    }

    public interface OnNearEndListener {
        void onNearEnd(int position, View resizingView);
    }
}
