/*
 * Shows stored notifications as list rows, each with a title, a message, an optional date, a
 * source line and an image, with unread entries highlighted. The adapter keeps its own copy of the
 * list, filled by setNotifications; getCount and getItem read that copy rather than the list given
 * to the ArrayAdapter constructor. Rows are recycled through a holder kept in the view's tag. Each
 * bind sets a click listener that posts an OnNotificationClicked with that row's notification on
 * bus.
 */
package com.cymevio.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.cymevio.R;
import com.cymevio.pojo.NotificationData;
import com.cymevio.ui.framework.Injector;
import com.cymevio.util.DateTimeUtils;
import com.cymevio.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of stored notifications for NotificationActivity. Unread ones (status "unread") have a bold
 * title in the accent colour. A tap on a row posts OnNotificationClicked on the bus.
 */
public class NotificationAdapter extends ArrayAdapter<NotificationData> {

    protected Bus bus;

    private final LayoutInflater inflater;
    private Context context;
    /**
     * The list the adapter actually shows; getCount and getItem are overridden to read it instead
     * of the list passed to super.
     */
    private List<NotificationData> notifications = new ArrayList<>();

    public NotificationAdapter(Context context, List<NotificationData> notifications) {
        super(context, R.layout.view_notification_item, notifications);
        Injector.getComponent().inject(this);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setNotifications(notifications);
    }

    /**
     * Copies the given notifications; null empties the list.
     */
    public void setNotifications(List<NotificationData> notifications) {
        // A refill ends with notifyDataSetChanged, while a null argument leaves the list empty and
        // calls notifyDataSetInvalidated instead.
        this.notifications.clear();
        if (notifications != null) {
            this.notifications.addAll(notifications);
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public NotificationData getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        // A row is inflated only when there is no view to recycle; its holder is stored in the
        // tag, so the children of a recycled view are not looked up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_notification_item, parent, false);
            holder = new NotificationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        final NotificationData notification = getItem(position);
        // Compared ignoring case, so "UNREAD" or "Unread" also count as unread; any other status,
        // or null, counts as read.
        boolean isUnread = "unread".equalsIgnoreCase(notification.status);

        holder.title.setText(notification.title);
        // Typeface and colour are set on every bind, in both cases, so a recycled row from an
        // unread item doesn't stay bold for a read one.
        holder.title.setTypeface(null, isUnread ? Typeface.BOLD : Typeface.NORMAL);
        holder.title.setTextColor(context.getResources().getColor(isUnread ? R.color.accent : R.color.dark_gray_primary));
        holder.message.setText(notification.message);

        if (notification.date != null) {
            holder.date.setText(formatDate(notification.date));
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        // The source line shows only when there is a link to open.
        if (notification.sourceLink != null && !notification.sourceLink.isEmpty()) {
            // sourceText is preferred; when it is null, the link itself is shown.
            holder.source.setText(notification.sourceText != null ? notification.sourceText : notification.sourceLink);
            holder.source.setVisibility(View.VISIBLE);
        } else {
            holder.source.setVisibility(View.GONE);
        }

        if (notification.imageLink != null && !notification.imageLink.isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, holder.image, notification.imageLink);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // A new listener on each bind captures this row's notification and replaces the one a
        // recycled view had for another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bus.post(new OnNotificationClicked(notification));
            }
        });
        return convertView;
    }

    /**
     * The stored date is the receipt time in milliseconds; any other text is shown as it is.
     */
    private static String formatDate(String date) {
        try {
            return DateTimeUtils.formatDateTime(Long.parseLong(date));
        } catch (NumberFormatException e) {
            return date;
        }
    }

    private static class NotificationViewHolder {
        final TextView title;
        final TextView message;
        final TextView date;
        final TextView source;
        final ImageView image;

        NotificationViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.notification_title);
            message = (TextView) view.findViewById(R.id.notification_message);
            date = (TextView) view.findViewById(R.id.notification_date);
            source = (TextView) view.findViewById(R.id.notification_source);
            image = (ImageView) view.findViewById(R.id.notification_image);
        }
    }

    /**
     * Posted when the user taps a notification row.
     */
    public static class OnNotificationClicked {
        /**
         * Read by the bus subscriber; it is the same object the row was bound from.
         */
        public NotificationData notificationData;

        public OnNotificationClicked(NotificationData notificationData) {
            this.notificationData = notificationData;
        }
    }
}
