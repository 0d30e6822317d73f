/*
 * Share helpers over one activity: share opens the system chooser with a plain-text ACTION_SEND
 * intent, and prompt shows a two-button dialog titled with the app's label. attach adds a tappable
 * title view that reports when it is shown and when it is dismissed.
 */
package core.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import core.events.EventInfo;
import core.events.EventListener;
import core.events.DismissInfo;
import core.events.DismissListener;

/**
 * Shares a text through the system chooser, asks whether to share, and shows the app's title.
 */
public class ShareService {

    private final Activity activity;

    public ShareService(Activity activity) {
        this.activity = activity;
    }

    public void share(String text, int titleId) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser's title is the string resource titleId; the text travels as EXTRA_TEXT.
        activity.startActivity(Intent.createChooser(send, activity.getString(titleId)));
    }

    /**
     * OK runs the share listener; Cancel runs the other action.
     */
    public AlertDialog prompt(final ActionListener share, final Action other) {
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> share.onAction())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> other.perform())
                .show();
    }

    /**
     * Puts a view with the app's title in the container and reports that it shows; a tap removes
     * it and reports the dismissal.
     */
    public TextView attach(final ViewGroup container, EventListener shown, final DismissListener dismissed) {
        final TextView title = new TextView(activity);
        title.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        title.setTextSize(32);
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(view -> {
            // The view is removed before the dismissed listener runs, with the title view as its
            // data.
            container.removeView(title);
            dismissed.onEvent(title, new DismissInfo());
        });
        container.addView(title);
        // Reported only after the view is in the container; the same title view is passed as data.
        shown.onEvent(title, new EventInfo());
        return title;
    }
}
