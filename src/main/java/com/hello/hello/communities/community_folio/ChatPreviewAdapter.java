/*
 * Limits a comment adapter to a short preview. It keeps BasicCommentsAdapter's row binding and
 * only caps the row count the RecyclerView sees.
 */
package com.hello.hello.communities.community_folio;

import com.hello.hello.communities.community_comments.BasicCommentsAdapter;
import com.hello.hello.communities.list.CommentList;

public class ChatPreviewAdapter extends BasicCommentsAdapter {

    public ChatPreviewAdapter(CommentList data) {
        super(data);
    }

    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        int adjusted;
        // The count is capped at two: 7 comments give 2 rows, 1 comment gives 1 row, and none
        // gives 0.
        if (itemCount > 2) {
            adjusted = 2;
        } else {
            adjusted = itemCount;
        }
        return adjusted;
    }
}
