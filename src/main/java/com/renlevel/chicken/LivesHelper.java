/*
 * Manages the lives display and the share and rating prompts for an AppFragment. Lives are stored
 * in preferences under "total_lives", with the next refill time under "lives_update_time". addLife
 * raises the count and pushes the refill time forward, refreshLivesTimer runs a
 * LivesCountDownTimer while no lives remain, and updateLivesIcon maps the count to an image. The
 * timer and listener classes call back into this helper for formatCountdown, updateLivesIcon and
 * shareGame.
 */
package com.renlevel.chicken;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;

import com.renlevel.chicken.misc.DataTable;
import com.renlevel.chicken.misc.GameCanvas;
import com.renlevel.chicken.misc.GameDialog;
import com.renlevel.chicken.misc.GameMap;
import com.renlevel.chicken.misc.GameUtils;
import com.renlevel.chicken.misc.PlayerSprite;

import core.ui.Navigation;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class LivesHelper {
    final AppFragment fragment;
    /**
     * At most one countdown is kept, because refreshLivesTimer cancels the old one before starting
     * another.
     */
    private CountDownTimer livesTimer;

    protected LivesHelper(final AppFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Drops the game's static singletons and gives GameCanvas fresh shared objects, then asks the
     * VM for a collection; System.gc is only a request.
     */
    protected void releaseCaches() {
        PlayerSprite.clearInstance();
        GameMap.reset();
        DataTable.reset();
        GameDialog.clearInstance();
        GameCanvas.resetGame();
        System.gc();
    }

    protected void refreshLivesTimer() {
        // The chronometer is hidden first and shown again only when fewer than one life is stored,
        // so with lives left it stays hidden.
        this.fragment.views.getTextView(R.id.textViewChronometer).setVisibility(View.GONE);
        if (this.fragment.getPreferences().get("total_lives").asInt() < 1) {
            this.fragment.views.getTextView(R.id.textViewChronometer).setVisibility(View.VISIBLE);
            final long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // Remaining time is the stored refill time minus now. A time already past gives a
            // non-positive duration, and the timer then finishes at once. Each call cancels the
            // earlier timer and starts a new one.
            if (this.livesTimer != null) {
                this.livesTimer.cancel();
            }
            this.livesTimer = new LivesCountDownTimer(this, this.fragment.getPreferences().get("lives_update_time").asLong() -
                    timeInMillis, 1000).start();
        }
    }

    /**
     * Renders milliseconds as zero-padded minutes:seconds, e.g. 125000 gives 2 minutes and 5
     * seconds, "02:05". Minutes are not capped, so 3600000 gives "60:00", and zero or negative
     * input gives "00:00".
     */
    protected String formatCountdown(final long millis) {
        String s;
        if (millis <= 0) {
            s = "00:00";
        } else {
            final long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            // Seconds come from what is left after whole minutes are removed, so they stay in
            // 0..59.
            final long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(minutes));
            final StringBuilder sb = new StringBuilder();
            if (minutes < 10L) {
                sb.append("0");
            }
            sb.append(minutes);
            sb.append(":");
            if (seconds < 10L) {
                sb.append("0");
            }
            sb.append(seconds);
            s = sb.toString();
        }
        return s;
    }

    /**
     * Both steps read the stored lives count, so call this after any change to it.
     */
    protected void updateLivesDisplay() {
        this.refreshLivesTimer();
        this.updateLivesIcon();
    }

    protected void updateLivesIcon() {
        final TypedArray livesIcons = this.fragment.getResources().obtainTypedArray(R.array.lives);
        int totalLives;
        // The count is clamped to 0..5 to index R.array.lives, e.g. -2 uses entry 0 and 7 uses
        // entry 5. The array needs entries 0 through 5, and 0 is the fallback resource id.
        if ((totalLives = this.fragment.getPreferences().get("total_lives").asInt()) < 0) {
            totalLives = 0;
        }
        int index;
        if (totalLives <= 5) {
            index = totalLives;
        } else {
            index = 5;
        }
        this.fragment.views.getImageView(R.id.imageViewLives).setImageResource(livesIcons.getResourceId(index, 0));
        // recycle hands the TypedArray back to the system, so it must not be read after this.
        livesIcons.recycle();
    }

    protected void addLife() {
        int totalLives;
        // At five or more lives nothing changes, not even the refill time.
        if ((totalLives = this.fragment.getPreferences().get("total_lives").asInt()) < 5) {
            ++totalLives;
            this.fragment.getPreferences().put("total_lives", totalLives);
            // next life becomes available in 15 minutes
            final long nextUpdateTime = 900000L + Calendar.getInstance().getTimeInMillis();
            this.fragment.getPreferences().put("lives_update_time", nextUpdateTime);
            // Reaching five always asks the notifier; below five it asks only when
            // GameUtils.randomInt(0, 7) returns 3.
            if (totalLives == 5) {
                this.fragment.getNotifier().notifyIfDue();
            } else if (GameUtils.randomInt(0, 7) == 3) {
                this.fragment.getNotifier().notifyIfDue();
            }
        }
    }

    protected void onBackPressed() {
        this.fragment.getRouter().getNavigator().navigate(Navigation.BACK);
    }

    /**
     * ConfirmDialogListener opens the rating flow whenever the dialog reports a button to it.
     */
    protected void showRateDialog() {
        this.fragment.getDialogs().confirm(R.string.rate_question, new ConfirmDialogListener(this));
    }

    protected void showConfirmDialog() {
        // ShareListener runs shareGame on the share action; FlowAdvanceCallback is passed as the
        // second callback.
        this.fragment.getShareService().prompt(new ShareListener(this), new FlowAdvanceCallback(this));
    }

    final void showTitleDialog() {
        this.fragment.getShareService().attach(
            this.fragment.views.getLayout(R.id.frameLayout1),
            new SignatureShowCallback(this),
            new SignatureHideCallback(this)
        );
    }

    final void showSignature() {
        this.fragment.views.getLayout(R.id.linearSignature).setVisibility(View.VISIBLE);
    }

    final void hideSignature() {
        this.fragment.views.getLayout(R.id.linearSignature).setVisibility(View.GONE);
    }

    final void setupSignature() {
        // The font is loaded from assets on every call, and the signature layout starts hidden
        // until showSignature is called.
        final Typeface typeface = Typeface.createFromAsset(this.fragment.getActivity().getAssets(), "lithosP_r.otf");
        this.fragment.views.getTextView(R.id.textSignature).setTypeface(typeface);
        this.fragment.views.getTextView(R.id.textSignature).setText(R.string.app_share_title_line);
        this.fragment.views.getLayout(R.id.linearSignature).setVisibility(View.GONE);
    }

    final void shareGame() {
        this.fragment.getShareService().share(this.fragment.getResources().getString(R.string.app_share_content),
                R.string.app_share_title);
    }
}
