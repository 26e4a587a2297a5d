/*
 * A RecyclerView adapter over a notification pager. Each notification's type maps to an EntityKind
 * cell type, whose ordinal serves as the view type, and creating a holder turns that ordinal back
 * into a cell class. Binding first lets the paged base adapter act, then hands the notification to
 * the cell class that the holder wraps. Kinds without a case of their own, UNKNOWN among them,
 * share UserNotificationCell.
 */
package com.hello.hello.notifications;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.hello.enums.EntityKind;
import com.hello.hello.helpers.adapter.PagedBaseAdapter;
import com.hello.hello.models.realm.RNotification;
import com.hello.hello.notifications.onboarding.CommunityNotificationCell;
import com.hello.hello.notifications.onboarding.ConversationNotificationCell;
import com.hello.hello.notifications.onboarding.JotNotificationCell;
import com.hello.hello.notifications.onboarding.OnboardingCellView;
import com.hello.hello.notifications.onboarding.PersonaUnlockNotificationCell;
import com.hello.hello.notifications.onboarding.UserNotificationCell;
import com.hello.hello.notifications.paging.NotificationPager;

/**
 * List adapter for one notification group. Each row gets the cell of its type's EntityKind, and
 * binding near the end of the list loads the next page of the pager.
 */
public class NotificationsAdapter extends PagedBaseAdapter<RNotification> {

    public NotificationsAdapter(NotificationPager pager) {
        super(pager);
    }

    @Override
    public int getItemViewType(int position) {
        RNotification notification = getItem(position);
        // The EntityKind ordinal is the view type; a missing item gets the UNKNOWN cell.
        return notification == null ? EntityKind.UNKNOWN.ordinal() : notification.getType().getCellType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell;
        // values()[viewType] reverses the ordinal from getItemViewType, so both methods depend on
        // the same EntityKind order.
        switch (EntityKind.values()[viewType]) {
            case JOT:
                cell = new JotNotificationCell(parent.getContext());
                break;
            case CONVERSATION:
                cell = new ConversationNotificationCell(parent.getContext());
                break;
            case COMMUNITY:
                cell = new CommunityNotificationCell(parent.getContext());
                break;
            case ONBOARDING:
                cell = new OnboardingCellView(parent.getContext());
                break;
            case COMMUNITY_PERSONA_UNLOCK:
                cell = new PersonaUnlockNotificationCell(parent.getContext());
                break;
            default:
                cell = new UserNotificationCell(parent.getContext());
                break;
        }
        // An empty anonymous holder is enough, because the cell is found again through itemView at
        // bind time.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base call comes before the null check, so it runs for every row, including rows with
        // no item.
        super.onBindViewHolder(holder, position);
        RNotification notification = getItem(position);
        if (notification == null) {
            return;
        }
        View cell = holder.itemView;
        // This instanceof chain mirrors the switch in onCreateViewHolder. Its final else casts to
        // UserNotificationCell, the cell for every kind not listed, so a new cell class needs a
        // case there and a branch here.
        if (cell instanceof JotNotificationCell) {
            ((JotNotificationCell) cell).setViewData(notification);
        } else if (cell instanceof ConversationNotificationCell) {
            ((ConversationNotificationCell) cell).setViewData(notification);
        } else if (cell instanceof CommunityNotificationCell) {
            ((CommunityNotificationCell) cell).setViewData(notification);
        } else if (cell instanceof OnboardingCellView) {
            ((OnboardingCellView) cell).setViewData(notification);
        } else if (cell instanceof PersonaUnlockNotificationCell) {
            ((PersonaUnlockNotificationCell) cell).setViewData(notification);
        } else {
            ((UserNotificationCell) cell).setViewData(notification);
        }
    }
}
