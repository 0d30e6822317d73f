/*
 * Covers the main screen's rate and share buttons, each of which opens an AlertDialog. Either
 * answer to the rate question opens the store page for the app's package, Yes to sharing sends the
 * share text through a chooser, and No shows the app title with a signature line until the title
 * is tapped. Dialogs come from ShadowAlertDialog.getLatestAlertDialog and started intents from the
 * shadow activity's queue, after an idle that runs the click's posted work.
 */
package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareRateTest {

    @Test
    public void eitherAnswerToTheRateQuestionOpensTheStorePage() {
        AppActivity activity = Host.start();
        Uri store = Uri.parse("market://details?id=" + activity.getPackageName());

        // Each pass opens the dialog again, so both buttons are checked against a fresh dialog.
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            activity.findViewById(R.id.imageView4).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.rate_question), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            Host.idle(0);
            // getNextStartedActivity removes the intent it returns, so the second pass sees only
            // its own.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(store, started.getData());
        }
    }

    @Test
    public void sharingSendsTheShareTextThroughAChooser() {
        AppActivity activity = Host.start();

        activity.findViewById(R.id.imageView2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(0);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The typed getParcelableExtra form, which needs an Android level that has it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_share_content), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notSharingShowsTheTitleWithTheSignatureUntilItIsTapped() {
        AppActivity activity = Host.start();

        activity.findViewById(R.id.imageView2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(0);

        ViewGroup frame = activity.findViewById(R.id.frameLayout1);
        // The title is the only child the frame holds after declining.
        assertEquals(1, frame.getChildCount());
        TextView title = (TextView) frame.getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
        assertTrue(Host.shown(activity, R.id.linearSignature));
        assertEquals(activity.getString(R.string.app_share_title_line),
                ((TextView) activity.findViewById(R.id.textSignature)).getText().toString());
        // A null next activity shows that declining started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        title.performClick();
        // Tapping the title removes it from the frame and hides the signature.
        assertEquals(0, frame.getChildCount());
        assertFalse(Host.shown(activity, R.id.linearSignature));
    }
}
