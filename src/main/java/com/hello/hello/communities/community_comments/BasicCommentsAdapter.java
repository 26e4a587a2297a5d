/*
 * RecyclerView adapter that turns a CommentList into four kinds of cells. Cells are split by
 * whether the current user posted the comment and whether it is image-only or expression-only.
 * Each bind first sets the cell's grouping look from getGroupType, which compares a comment with
 * its neighbours for the same poster within ten minutes, and then hands the comment to the cell.
 * Leader IDs are read once from the community stored in Realm and passed to cells for other users'
 * comments. Cell listeners exist only when a BaseActivity is given to the constructor.
 */
package com.hello.hello.communities.community_comments;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.communities.community_comments.views.CommentActionHandler;
import com.hello.hello.communities.community_comments.views.CommentCellBase;
import com.hello.hello.communities.community_comments.views.CommentDeleteHandler;
import com.hello.hello.communities.community_comments.views.CommunityCommentMenuHandler;
import com.hello.hello.communities.community_comments.views.JotCommentActionHandler;
import com.hello.hello.communities.community_comments.views.LeftCommentCell;
import com.hello.hello.communities.community_comments.views.LeftMediaCommentCell;
import com.hello.hello.communities.community_comments.views.RightCommentCell;
import com.hello.hello.communities.community_comments.views.RightMediaCommentCell;
import com.hello.hello.communities.list.CommentList;
import com.hello.hello.helpers.fragments.BaseActivity;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.service.UserData;
import com.hello.hello.service.locator.RealmQueries;

import java.util.ArrayList;
import java.util.HashSet;

public class BasicCommentsAdapter extends RecyclerView.Adapter {

    /**
     * Source of every row. getGroupType also asks it for the positions one before and one after
     * each bound row, including -1 and the item count, and treats a null result as no neighbour.
     */
    protected CommentList data;
    /**
     * Stays empty until the constructor finds the community; with no community, every poster is
     * treated as a non-leader.
     */
    protected HashSet<String> leaderIds = new HashSet<>(0);

    private LeftCommentCell.CommentCellListener textListener;
    private RightCommentCell.RightCommentListener ownTextListener;
    private LeftMediaCommentCell.LeftCellListener mediaListener;
    private RightMediaCommentCell.RightCellListener ownMediaListener;

    /**
     * View types returned by getItemViewType; 0 is used for a null comment and yields an empty
     * holder.
     */
    public static final int TEXT_OTHER = 1;
    public static final int TEXT_OWN = 2;
    public static final int MEDIA_OTHER = 3;
    public static final int MEDIA_OWN = 4;

    /**
     * Without an activity no handlers are made, so every cell receives a null listener.
     */
    public BasicCommentsAdapter(CommentList data) {
        this(data, null);
    }

    public BasicCommentsAdapter(CommentList data, BaseActivity baseActivity) {
        this.data = data;
        String communityId = data.getCommunityId();

        // Sets the different listeners for each type of comment
        if (baseActivity != null) {
            textListener = new CommentActionHandler(baseActivity, communityId);
            ownTextListener = new JotCommentActionHandler(baseActivity, communityId);
            mediaListener = new CommunityCommentMenuHandler(baseActivity, communityId);
            ownMediaListener = new CommentDeleteHandler(baseActivity, communityId);
        }

        // Stable IDs come from getItemId, which hashes the comment ID.
        setHasStableIds(true);

        // If for whichever reason the community is not in Realm we just show all as non-leaders
        RCommunity community =
                RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community != null) {
            // Copied into a HashSet so each bind checks leadership with a hash lookup instead of
            // scanning the list.
            ArrayList<String> leaders = community.getLeaders();
            leaderIds = new HashSet<>(leaders.size());
            for (String leaderId : leaders) {
                leaderIds.add(leaderId);
            }
        }
    }

    /**
     * Set visual and structural properties of a certain holder depending on whether it is part of a
     * "reply-sequence" or not
     * @param commentHolder holder to be bound
     * @param pos position of that holder
     */
    private void bindGroup(CommentCellBase commentHolder, int pos) {
        // Codes come from getGroupType: 1 first, 2 middle, 3 last, 0 ungrouped.
        switch (getGroupType(pos)) {
            case 1: // First of a sequence
                commentHolder.showFirstOfGroup();
                break;
            case 2: // Middle of a sequence
                commentHolder.showMiddleOfGroup();
                break;
            case 3: // Last of a sequence
                commentHolder.showLastOfGroup();
                break;
            default: // Or not part of a sequence at all
                commentHolder.showUngrouped();
        }
    }

    /**
     * Scans the correct comments surrounding a comment to decide if it is part of a "reply
     * subsequence" (first of the sequence, last of the sequence, middle of the sequence)
     * @param pos position of the comment to be checked
     */
    private int getGroupType(int pos) {
        // Example with one poster at 12:00, 12:05 and 12:20 in positions 0, 1 and 2. Position 0
        // has only a related next row and returns 1. Position 1 is 5 minutes after 12:00 but 15
        // before 12:20, so it returns 3. Position 2 returns 0. The window is measured as curr
        // minus prev and next minus curr, so it fits rows ordered oldest first.
        RComment curr = getComment(pos);
        RComment prev = getComment(pos - 1);
        RComment next = getComment(pos + 1);

        // isSameAuthorKind is false when curr is null, which stops the chain before
        // curr.getPosterId() is called. The poster ID check then requires the very same author.
        boolean isPrevSameType = prev != null
                && isSameAuthorKind(curr, prev)
                && curr.getPosterId().equals(prev.getPosterId());

        boolean isNextSameType = next != null
                && isSameAuthorKind(curr, next)
                && curr.getPosterId().equals(next.getPosterId());

        // 1000 * 60 * 10 is 600,000 ms, ten minutes; a gap of exactly ten minutes does not count
        // as related.
        boolean isPrevRelated = isPrevSameType
                && curr.getCreatedDate().getTime() - prev.getCreatedDate().getTime() < 1000 * 60 * 10;

        boolean isNextRelated = isNextSameType
                && next.getCreatedDate().getTime() - curr.getCreatedDate().getTime() < 1000 * 60 * 10;

        if (!isPrevRelated && !isNextRelated) {
            return 0; // not grouped
        } else if (isPrevRelated && isNextRelated) {
            return 2; // in the middle
        } else {
            return isPrevRelated ? 3 : 1; // last : first of a sequence
        }
    }

    public RComment getComment(int position) {
        return data.getItem(position);
    }

    @Override
    public int getItemCount() {
        return data.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // A null comment falls back to its position as the ID.
        RComment comment = getComment(position);
        return comment != null ? comment.getCommentId().hashCode() : position;
    }

    @Override
    public int getItemViewType(int position) {
        // Null comments get type 0. Image-only and expression-only comments are media, and every
        // other comment type renders as text.
        RComment comment = getComment(position);
        if (comment == null) {
            return 0;
        } else {
            boolean ownComment = UserData.getInstance().isUserId(comment.getPosterId());
            switch (comment.getCommentType()) {
                case IMAGE_ONLY:
                case EXPRESSION_ONLY:
                    return ownComment ? MEDIA_OWN : MEDIA_OTHER;
                default:
                    return ownComment ? TEXT_OWN : TEXT_OTHER;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by the cell class of itemView, so the empty View made for type 0 matches no
        // branch and stays unbound. Only cells for other users' comments receive the leader flag.
        View view  = holder.itemView;
        if (view instanceof RightCommentCell) {
            RightCommentCell cell = (RightCommentCell)view;
            bindGroup(cell, position);
            cell.setViewData(getComment(position));
        } else if (view instanceof LeftCommentCell) {
            LeftCommentCell cell = (LeftCommentCell)view;
            RComment comment = getComment(position);
            bindGroup(cell, position);
            cell.bind(comment, leaderIds.contains(comment.getPosterId()));
        } else if (view instanceof RightMediaCommentCell) {
            RightMediaCommentCell cell = (RightMediaCommentCell)view;
            bindGroup(cell, position);
            cell.setViewData(getComment(position));
        } else if (view instanceof LeftMediaCommentCell) {
            LeftMediaCommentCell cell = (LeftMediaCommentCell)view;
            RComment comment = getComment(position);
            bindGroup(cell, position);
            cell.bindComment(comment, leaderIds.contains(comment.getPosterId()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell gets the listener for its kind before being wrapped; the holder classes only
        // keep a reference to this adapter.
        switch (viewType) {
            case TEXT_OTHER:
                LeftCommentCell textOtherCell = new LeftCommentCell(parent.getContext());
                textOtherCell.setListener(textListener);
                return new BasicOtherTextCommentViewHolder(this, textOtherCell);
            case MEDIA_OTHER:
                LeftMediaCommentCell mediaOtherCell = new LeftMediaCommentCell(parent.getContext());
                mediaOtherCell.setListener(mediaListener);
                return new BasicOtherMediaCommentViewHolder(this, mediaOtherCell);
            case TEXT_OWN:
                RightCommentCell textOwnCell = new RightCommentCell(parent.getContext());
                textOwnCell.setListener(ownTextListener);
                return new BasicOwnTextCommentViewHolder(this, textOwnCell);
            case MEDIA_OWN:
                RightMediaCommentCell mediaOwnCell = new RightMediaCommentCell(parent.getContext());
                mediaOwnCell.setListener(ownMediaListener);
                return new BasicOwnMediaCommentViewHolder(this, mediaOwnCell);
            default:
                return new BasicEmptyCommentViewHolder(this, new View(parent.getContext()));
        }
    }

    /**
     * True when both or neither comment was posted by the current user, and false if either is
     * null.
     */
    private boolean isSameAuthorKind(RComment c1, RComment c2) {
        if (c1 == null || c2 == null) {
            return false;
        } else {
            UserData userData = UserData.getInstance();
            boolean c1Mine = userData.isUserId(c1.getPosterId());
            boolean c2Mine = userData.isUserId(c2.getPosterId());
            return (c1Mine && c2Mine) || (!c1Mine && !c2Mine);
        }
    }

}
