/*
 * RecyclerView adapter that shows at most visibleCount rows of a CommentList as four kinds of
 * cells, split by author (the current user or not) and by media versus text. Binding sets each
 * cell's grouping look from getGroupType, whose ten-minute window fits rows ordered newest first.
 * It also adds a date divider on ungrouped or first-of-run cells for comments not posted today.
 * Leader IDs are read once from the community in Realm, and cell listeners exist only when a
 * BaseActivity is passed. setVisibleCount changes the cap and refreshes the whole list.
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
import java.util.Calendar;
import java.util.HashSet;

public class CommunityCommentsAdapter extends RecyclerView.Adapter {

    /**
     * getGroupType reads the rows one before and one after each row straight from here, including
     * -1 and positions past visibleCount, and treats null as no neighbour.
     */
    protected CommentList data;
    /**
     * Stays empty when the community is missing, so every poster counts as a non-leader.
     */
    protected HashSet<String> leaderIds = new HashSet<>(0);

    private LeftCommentCell.CommentCellListener textListener;
    private RightCommentCell.RightCommentListener ownTextListener;
    private LeftMediaCommentCell.LeftCellListener mediaListener;
    private RightMediaCommentCell.RightCellListener ownMediaListener;
    /**
     * Upper bound on rows shown; getItemCount returns the smaller of this and the list size.
     */
    private int visibleCount = 0;

    /**
     * Type 0 is reserved for a null comment and produces an empty holder.
     */
    public static final int TEXT_OTHER = 1;
    public static final int TEXT_OWN = 2;
    public static final int MEDIA_OTHER = 3;
    public static final int MEDIA_OWN = 4;

    /**
     * A null baseActivity leaves all four listeners null.
     */
    public CommunityCommentsAdapter(CommentList data, BaseActivity baseActivity, int visibleCount) {
        this.data = data;
        this.visibleCount = visibleCount;
        String communityId = data.getCommunityId();

        // Sets the different listeners for each type of comment
        if (baseActivity != null) {
            textListener = new CommentActionHandler(baseActivity, communityId);
            ownTextListener = new JotCommentActionHandler(baseActivity, communityId);
            mediaListener = new CommunityCommentMenuHandler(baseActivity, communityId);
            ownMediaListener = new CommentDeleteHandler(baseActivity, communityId);
        }

        // Stable IDs come from getItemId, the hash of the comment ID.
        setHasStableIds(true);

        // If for whichever reason the community is not in Realm we just show all as non-leaders
        RCommunity community =
                RealmQueries.forDefaultRealm().findByPrimaryKey(RCommunity.class, communityId);
        if (community != null) {
            ArrayList<String> leaders = community.getLeaders();
            // Copied into a HashSet so each bind checks leadership by hash lookup.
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
    private int bindGroup(CommentCellBase commentHolder, int pos) {
        // The code is also returned so onBindViewHolder can decide on the time divider: 0
        // ungrouped, 1 first, 2 middle, 3 last.
        int groupType = getGroupType(pos);

        switch (groupType){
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

        return groupType;
    }

    /**
     * Scans the correct comments surrounding a comment to decide if it is part of a "reply
     * subsequence" (first of the sequence, last of the sequence, middle of the sequence)
     * @param pos position of the comment to be checked
     */
    private int getGroupType(int pos) {
        // Compared with BasicCommentsAdapter, the neighbour roles are swapped: isPrevRelated looks
        // at pos + 1 and isNextRelated at pos - 1. Example with one poster at 12:20, 12:05 and
        // 12:00 in positions 0, 1 and 2. Position 2 is 5 minutes before position 1 and returns 1.
        // Position 1 is 5 minutes after position 2 but 15 before position 0, so it returns 3.
        // Position 0 returns 0.
        RComment curr = getComment(pos);
        RComment prev = getComment(pos - 1);
        RComment next = getComment(pos + 1);

        // isSameAuthorKind is false for a null curr, which stops each chain before
        // curr.getPosterId(). The ID check then demands the very same poster.
        boolean isPrevSameType = prev != null
                && isSameAuthorKind(curr, prev)
                && curr.getPosterId().equals(prev.getPosterId());

        boolean isNextSameType = next != null
                && isSameAuthorKind(curr, next)
                && curr.getPosterId().equals(next.getPosterId());

        // 1000 * 60 * 10 is 600,000 ms; a gap of exactly ten minutes does not count as related.
        // Both checks give the same answer for a pair of adjacent rows, so every run has one
        // type-1 end and one type-3 end.
        boolean isPrevRelated = isNextSameType
                && curr.getCreatedDate().getTime() - next.getCreatedDate().getTime() < 1000 * 60 * 10;

        boolean isNextRelated = isPrevSameType
                && prev.getCreatedDate().getTime() - curr.getCreatedDate().getTime() < 1000 * 60 * 10;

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

    /**
     * Sets how many comments are shown at most.
     * @param count maximum number of shown comments
     */
    public void setVisibleCount(int count) {
        // Skipping an unchanged count avoids a full rebind.
        if (visibleCount == count) {
            return;
        }

        visibleCount = count;
        // A new cap adds or removes rows at the end, so every row is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: a cap of 20 over 35 comments gives 20 rows, the same cap over 8 comments gives
        // 8, and a cap of 0 shows nothing.
        return Math.min(visibleCount, data.getItemCount());
    }

    @Override
    public long getItemId(int position) {
        RComment comment = getComment(position);
        // Null comments fall back to their position as the ID.
        return comment != null ? comment.getCommentId().hashCode() : position;
    }

    @Override
    public int getItemViewType(int position) {
        // Null comments get type 0. Image-only and expression-only comments are media, and all
        // others are text.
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
        // Position 0, the last visible row and a null comment keep the default of true. Any other
        // row gets a divider only when its date differs from the current date in day of year or
        // year, using the default Calendar time zone. The check compares with today, not with the
        // neighbouring comment.
        boolean shouldPaintTimeDividers = true;
        if ((position != 0) && (position + 1 < getItemCount()) && getComment(position) != null) {
            Calendar currentDay = Calendar.getInstance();
            Calendar newDay = Calendar.getInstance();
            currentDay.setTime(getComment(position).getCreatedDate());
            newDay.setTime(Calendar.getInstance().getTime());
            shouldPaintTimeDividers = !((currentDay.get(Calendar.DAY_OF_YEAR) == newDay.get(Calendar.DAY_OF_YEAR)) &&
                    ((currentDay.get(Calendar.YEAR) == newDay.get(Calendar.YEAR))));
        }

        View view  = holder.itemView;
        // Only ungrouped (0) and first-of-run (1) cells may show the divider, so a run of related
        // comments carries at most one. Example: a comment from yesterday shows none with group
        // type 3 and one with type 1. Only cells for other users' comments receive the leader
        // flag.
        if (view instanceof RightCommentCell) {
            RightCommentCell cell = (RightCommentCell)view;
            int type = bindGroup(cell, position);
            boolean shouldShowTimeDivider = shouldPaintTimeDividers &&
                    (type == 1 || type == 0);
            cell.setViewData(getComment(position));
            cell.showTimeDivider(shouldShowTimeDivider, getComment(position).getCreatedDate());
        } else if (view instanceof LeftCommentCell) {
            LeftCommentCell cell = (LeftCommentCell)view;
            RComment comment = getComment(position);
            int type = bindGroup(cell, position);
            boolean shouldShowTimeDivider = shouldPaintTimeDividers &&
                    (type == 1 || type == 0);
            cell.bind(comment, leaderIds.contains(comment.getPosterId()));
            cell.showTimeDivider(shouldShowTimeDivider, getComment(position).getCreatedDate());
        } else if (view instanceof RightMediaCommentCell) {
            RightMediaCommentCell cell = (RightMediaCommentCell)view;
            int type = bindGroup(cell, position);
            boolean shouldShowTimeDivider = shouldPaintTimeDividers &&
                    (type == 1 || type == 0);
            cell.setViewData(getComment(position));
            cell.setTimeDividerVisible(shouldShowTimeDivider, getComment(position).getCreatedDate());
        } else if (view instanceof LeftMediaCommentCell) {
            LeftMediaCommentCell cell = (LeftMediaCommentCell)view;
            RComment comment = getComment(position);
            int type = bindGroup(cell, position);
            boolean shouldShowTimeDivider = shouldPaintTimeDividers &&
                    (type == 1 || type == 0);
            cell.bindComment(comment, leaderIds.contains(comment.getPosterId()));
            cell.setTimeDividerVisible(shouldShowTimeDivider, getComment(position).getCreatedDate());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell receives the listener for its kind; the holders only keep a reference to this
        // adapter.
        switch (viewType) {
            case TEXT_OTHER:
                LeftCommentCell textOtherCell = new LeftCommentCell(parent.getContext());
                textOtherCell.setListener(textListener);
                return new OtherTextCommentViewHolder(this, textOtherCell);
            case MEDIA_OTHER:
                LeftMediaCommentCell mediaOtherCell = new LeftMediaCommentCell(parent.getContext());
                mediaOtherCell.setListener(mediaListener);
                return new OtherMediaCommentViewHolder(this, mediaOtherCell);
            case TEXT_OWN:
                RightCommentCell textOwnCell = new RightCommentCell(parent.getContext());
                textOwnCell.setListener(ownTextListener);
                return new OwnTextCommentViewHolder(this, textOwnCell);
            case MEDIA_OWN:
                RightMediaCommentCell mediaOwnCell = new RightMediaCommentCell(parent.getContext());
                mediaOwnCell.setListener(ownMediaListener);
                return new OwnMediaCommentViewHolder(this, mediaOwnCell);
            default:
                return new EmptyCommentViewHolder(this, new View(parent.getContext()));
        }
    }

    /**
     * True when both or neither comment is the current user's, and false if either is null.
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
