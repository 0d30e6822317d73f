/*
 * Fluent wrapper over one Notification.Builder bound to channel main: the setters configure the
 * builder, notifyTag picks the tag, and show makes sure the channel exists and then posts. release
 * drops the builder, so it must be the last call.
 */
package core.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Icon;

/**
 * Builds one notification and posts it under a tag in the app's channel.
 */
public class NotificationBuilder {

    private static final String CHANNEL = "main";

    private final Context context;
    private Notification.Builder builder;
    private String tag;

    public NotificationBuilder(Context context) {
        this.context = context;
        // The channel id is fixed when the builder is made; show creates that channel before
        // posting.
        this.builder = new Notification.Builder(context, CHANNEL);
    }

    public NotificationBuilder setSmallIcon(int iconId) {
        builder.setSmallIcon(iconId);
        return this;
    }

    public NotificationBuilder setLargeIcon(int iconId) {
        builder.setLargeIcon(Icon.createWithResource(context, iconId));
        return this;
    }

    public NotificationBuilder setTexts(String title, String text) {
        builder.setContentTitle(title).setContentText(text);
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public NotificationBuilder setAutoCancel() {
        builder.setAutoCancel(true);
        return this;
    }

    public NotificationBuilder setDefaults() {
        builder.setDefaults(Notification.DEFAULT_ALL);
        return this;
    }

    public NotificationBuilder setTicker(int textId) {
        // Takes a string resource id and resolves it through the context.
        builder.setTicker(context.getString(textId));
        return this;
    }

    public NotificationBuilder notifyTag(String tag) {
        this.tag = tag;
        return this;
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created on every show; the channel's name is the app's label and its importance is the
        // default.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        // The id is always 0, so a later show with the same tag replaces the earlier notification;
        // without notifyTag the tag is null.
        manager.notify(tag, 0, builder.build());
    }

    public void release() {
        builder = null;
    }
}
