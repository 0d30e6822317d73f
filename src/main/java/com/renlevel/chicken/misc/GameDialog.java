/*
 * Drives one shared dialog box used for pause, death, win, level start, help and out-of-lives
 * states, and tracks lives, the level chronometer and the star animation. Each show method sets
 * the same title, message and button views to a different set of visibility and text, then
 * attaches a new listener to each button. Pausing is either routed to the game or map canvas or
 * kept locally, depending on dialogOpen. Lives live in the "total_lives" and "lives_update_time"
 * preferences; losing a life pushes the refill time forward, and LivesCountdownTimer shows the
 * remaining time. The chronometer is frozen by pauseTimer and restarted by resumeTimer through the
 * elapsedBase offset.
 */
package com.renlevel.chicken.misc;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.renlevel.chicken.R;
import com.renlevel.chicken.mvc.MapVO;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import core.ui.AppContext;
import core.ui.BaseScreen;

/**
 * Tela para gerar os dialogs
 * principais
 */
public class GameDialog extends BaseScreen {

	/**
	 * Chronometer base minus elapsedRealtime, saved at pause; zero or negative while the timer has
	 * been running, as in -30000 after 30 seconds.
	 */
	private long elapsedBase = 0;

	/**
	 * Read by ResumeOrMenuListener to decide where the out-of-lives button leads.
	 */
	private String lastScreen = "";
	private int helpPageCount = 12;
	/**
	 * Read once when the dialog is built, so a later change to "help_max_pos" is not seen by this
	 * instance.
	 */
	private int helpMaxPos = AppContext.getInstance().getActivity().getPreferences().get("help_max_pos").asInt();
	/**
	 * Help pages are navigated from 1 upward; the help listeners wrap between 1 and helpMaxPos.
	 */
	private int helpPos = 1;
	private Boolean paused = false;
	/**
	 * When true, setPaused and isPaused act on the canvas view instead of the local paused flag.
	 */
	private Boolean dialogOpen = false;
	private int starsTarget = 0;
	/**
	 * Kept so startLivesTimer can cancel the previous countdown before starting another.
	 */
	private CountDownTimer livesTimer;
	private int starIndex = 0;

	/**
	 * Created with the no-argument constructor, so posted runnables run on the thread that built
	 * this dialog.
	 */
	Handler handler = new Handler();
	/**
	 * One runnable is reused for every star frame; advanceStars reposts it until the target is
	 * reached.
	 */
	private Runnable starsRunnable = new StarsRunnable(this);

	protected static GameDialog instance;

	/**
	 * Drops the static reference so the next user does not reach this dialog through it.
	 */
	public static void clearInstance() {
		instance = null;
	}
	
	/**
	 * Reads the pause where setPaused puts it: the game or map canvas while a dialog is flagged
	 * open, else the local flag.
	 */
	public Boolean isPaused() {
		if (this.getDialogOpen()) {
			GameCanvas gc = (GameCanvas) views.getView(R.id.Canvas);
			if (gc != null) {
				return gc.isPaused();
			}
			GameMain gm = (GameMain) views.getView(R.id.CanvasMap);
			if (gm != null) {
				return gm.isPaused();
			}
		}
		return paused;
	}

	/**
	 * Mirrors isPaused: with a dialog flagged open, the first canvas found takes the value and the
	 * local flag is left untouched.
	 */
	public void setPaused(Boolean paused) {
		if (this.getDialogOpen()) {
			GameCanvas gc = (GameCanvas) views.getView(R.id.Canvas);
			if (gc != null) {
				gc.setPaused(paused);
				return;
			} else {
				GameMain gm = (GameMain) views.getView(R.id.CanvasMap);
				if (gm != null) {
					gm.setPaused(paused);
					return;
				}
			}
		}
		this.paused = paused;
	}

	public int getHelpMaxPos() {
		return helpMaxPos;
	}

	public int getHelpPos() {
		return helpPos;
	}

	public void setHelpPos(int pos) {
		this.helpPos = pos;
	}

	/**
	 * Starts with the box hidden; the No button leads to the main screen until a show method
	 * replaces its listener.
	 */
	public void initDialog() {
		applyFonts();
		setDialogWidth(340);

		views.getLayout(R.id.dialogBox).setVisibility(View.GONE);

		views.getButton(R.id.buttonDialogNo).setOnClickListener(new MainMenuListener(this));
	}

	public void setDialogWidth(int width) {
		views.getLayout(R.id.dialogBox).getLayoutParams().width = width;
		views.getLayout(R.id.dialogBox).requestLayout();
	}

	/**
	 * Both typefaces are loaded from assets on every call, the bold one for titles and the regular
	 * one for message text and buttons.
	 */
	public void applyFonts() {
		Typeface tfBold = Typeface.createFromAsset(getActivity().getAssets(), "lithosP_n.otf");

		views.getTextView(R.id.textDbDead).setTypeface(tfBold);
		views.getTextView(R.id.textDbPause).setTypeface(tfBold);
		views.getTextView(R.id.textDbWin).setTypeface(tfBold);

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "lithosP_r.otf");

		views.getTextView(R.id.textDbMsg).setTypeface(tf);
		views.getTextView(R.id.textDbHelpText).setTypeface(tf);

		views.getButton(R.id.buttonDialogOk).setTypeface(tf);
		views.getButton(R.id.buttonDialogNo).setTypeface(tf);
	}

	/**
	 * Unpausing goes through setPaused, so it reaches the canvas when dialogOpen is set.
	 */
	public void hideDialog() {
		views.getLayout(R.id.dialogBox).setVisibility(View.GONE);
		setPaused(false);
	}

	/**
	 * Stops the chronometer first so the time spent in the pause dialog is not counted once
	 * resumeTimer restores the base.
	 */
	public void showPauseDialog() {
		setPaused(true);
		pauseTimer();
		SoundManager.getInstance().playFlipSound();

		views.getView(R.id.relativeLayoutDb).setVisibility(View.GONE);
		views.getView(R.id.relativeLayoutStars).setVisibility(View.GONE);

		setDialogWidth(getResources().getInteger(R.integer.dialogSize));

		views.getTextView(R.id.textDbWin).setVisibility(View.GONE);
		views.getTextView(R.id.textDbDead).setVisibility(View.GONE);
		views.getTextView(R.id.textDbPause).setVisibility(View.VISIBLE);
		views.getTextView(R.id.textDbMsg).setVisibility(View.VISIBLE);

		views.getButton(R.id.buttonDialogNo).setText(R.string.dialogBtMenu);
		views.getButton(R.id.buttonDialogOk).setText(R.string.dialogBtContinue);

		views.getLayout(R.id.dialogBox).setVisibility(View.VISIBLE);
		views.getButton(R.id.buttonDialogNo).setVisibility(View.VISIBLE);
		views.getButton(R.id.buttonDialogOk).setVisibility(View.VISIBLE);

		views.getTextView(R.id.textDbPause).setText(R.string.dialogPause);
		views.getTextView(R.id.textDbMsg).setText(R.string.dialogPauseOpt);

		// Continue resumes the timer and hides the box; Menu goes to the "gomain" screen.
		views.getButton(R.id.buttonDialogOk).setOnClickListener(new PauseResumeListener(this));
		views.getButton(R.id.buttonDialogNo).setOnClickListener(new PauseMenuListener(this));
	}

	/**
	 * With zero or fewer lives nothing changes; otherwise one life is removed and the refill
	 * deadline is moved to 15 minutes from now, replacing any earlier deadline.
	 */
	protected void loseLife() {
		int totalLives = getPreferences().get("total_lives").asInt();

		if (totalLives > 0) {
			totalLives -= 1;

			getPreferences().put("total_lives", totalLives);

			long now = Calendar.getInstance().getTimeInMillis();
			// add 15 minutes to the timer
			now += 60 * 15 * 1000;
			getPreferences().put("lives_update_time", now);
		}
	}
	
	/**
	 * Caps the stored count at 5; at 5 or more nothing is written and the image is not refreshed.
	 */
	protected void gainLife() {
		int totalLives = getPreferences().get("total_lives").asInt();

		if (totalLives < 5) {
			totalLives += 1;

			getPreferences().put("total_lives", totalLives);

			updateLivesImage();
		}
	}

	/**
	 * The life count is an index into R.array.lives, so it is clamped to 0..5 first; a stored -2
	 * shows image 0 and a stored 7 shows image 5.
	 */
	protected void updateLivesImage() {

		TypedArray livesArrayRes = getResources().obtainTypedArray(R.array.lives);

		int totalLives = getPreferences().get("total_lives").asInt();
		if (totalLives < 0) {
			totalLives = 0;
		} else if (totalLives > 5) {
			totalLives = 5;
		}

		views.getImageView(R.id.imageViewLives).setImageResource(livesArrayRes.getResourceId(totalLives, 0));
		// The TypedArray is recycled after its one lookup, as Android requires.
		livesArrayRes.recycle();
	}

	public void showDeadDialog() {
		// The count is read after the life is taken, so a player dying with 1 life sees the
		// out-of-lives dialog, not the replay dialog.
		loseLife();
		int totalLives = getPreferences().get("total_lives").asInt();
		
		if (totalLives <= 0) {
			showNoLivesDialog();
		} else {
		
			setPaused(true);
			pauseTimer();
			CloudSaveManager.getInstance().showAchievement(R.string.achievement_8);

			views.getView(R.id.relativeLayoutDb).setVisibility(View.GONE);
			views.getView(R.id.relativeLayoutStars).setVisibility(View.GONE);
	
			setDialogWidth(getResources().getInteger(R.integer.dialogSize));
	
			views.getTextView(R.id.textDbWin).setVisibility(View.GONE);
			views.getTextView(R.id.textDbPause).setVisibility(View.GONE);
			views.getTextView(R.id.textDbDead).setVisibility(View.VISIBLE);
			views.getTextView(R.id.textDbMsg).setVisibility(View.VISIBLE);
	
			views.getButton(R.id.buttonDialogNo).setText(R.string.dialogBtMenu);
			views.getButton(R.id.buttonDialogOk).setText(R.string.dialogBtReplay);
	
			views.getLayout(R.id.dialogBox).setVisibility(View.VISIBLE);
			views.getButton(R.id.buttonDialogNo).setVisibility(View.VISIBLE);
			views.getButton(R.id.buttonDialogOk).setVisibility(View.VISIBLE);
	
			// Picks one of three death titles; the message below stays the same.
			switch (GameUtils.randomInt(0, 2)) {
			case 0:
				views.getTextView(R.id.textDbDead).setText(R.string.dialogDead1);
				break;
			case 1:
				views.getTextView(R.id.textDbDead).setText(R.string.dialogDead2);
				break;
			case 2:
				views.getTextView(R.id.textDbDead).setText(R.string.dialogDead3);
				break;
			}
	
			views.getTextView(R.id.textDbMsg).setText(R.string.dialogDead);
	
			views.getButton(R.id.buttonDialogOk).setOnClickListener(new DeadReplayListener(this));
			views.getButton(R.id.buttonDialogNo).setOnClickListener(new DeadMenuListener(this));
		}
	}

	/**
	 * Hides the menu button, so Next is the only way out, and shows the star row.
	 */
	public void showWinDialog() {
		setPaused(true);
		pauseTimer();

		views.getView(R.id.relativeLayoutDb).setVisibility(View.GONE);
		views.getView(R.id.relativeLayoutStars).setVisibility(View.VISIBLE);

		setDialogWidth(getResources().getInteger(R.integer.dialogSize));

		views.getTextView(R.id.textDbWin).setVisibility(View.VISIBLE);
		views.getTextView(R.id.textDbPause).setVisibility(View.GONE);
		views.getTextView(R.id.textDbDead).setVisibility(View.GONE);
		views.getTextView(R.id.textDbMsg).setVisibility(View.VISIBLE);

		views.getButton(R.id.buttonDialogNo).setText(R.string.dialogBtMenu);
		views.getButton(R.id.buttonDialogOk).setText(R.string.dialogBtNext);

		views.getButton(R.id.buttonDialogNo).setVisibility(View.GONE);
		views.getButton(R.id.buttonDialogOk).setVisibility(View.VISIBLE);

		switch (GameUtils.randomInt(0, 2)) {
		case 0:
			views.getTextView(R.id.textDbWin).setText(R.string.dialogWin1);
			break;
		case 1:
			views.getTextView(R.id.textDbWin).setText(R.string.dialogWin2);
			break;
		case 2:
			views.getTextView(R.id.textDbWin).setText(R.string.dialogWin3);
			break;
		}

		views.getTextView(R.id.textDbMsg).setText(R.string.dialogWinMsg);

		views.getLayout(R.id.dialogBox).setVisibility(View.VISIBLE);
		// The elapsed seconds are read right after pauseTimer, so they match the frozen
		// chronometer; dialogOpen is then set to whether saveTime reported a better time.
		boolean newScoreIsBetter = (new MapVO()).saveTime(getElapsedSeconds());
		this.setDialogOpen(newScoreIsBetter);
		// A fresh MapVO supplies the star count after the time has been saved.
		showStars(new MapVO().getStars());

		views.getButton(R.id.buttonDialogOk).setOnClickListener(new WinNextListener(this));
	}

	public void showInitDialog() {
		// The chronometer is not paused here; InitRetryListener calls resumeTimer, which rebuilds
		// the base from elapsedBase.
		setPaused(true);

		views.getView(R.id.relativeLayoutDb).setVisibility(View.GONE);
		views.getView(R.id.relativeLayoutStars).setVisibility(View.GONE);

		setDialogWidth(getResources().getInteger(R.integer.dialogSize));

		views.getTextView(R.id.textDbWin).setVisibility(View.VISIBLE);
		views.getTextView(R.id.textDbPause).setVisibility(View.GONE);
		views.getTextView(R.id.textDbDead).setVisibility(View.GONE);
		views.getTextView(R.id.textDbMsg).setVisibility(View.VISIBLE);

		views.getButton(R.id.buttonDialogNo).setText(R.string.dialogBtMenu);
		views.getButton(R.id.buttonDialogOk).setText(R.string.dialogBtInit);

		views.getButton(R.id.buttonDialogNo).setVisibility(View.GONE);
		views.getButton(R.id.buttonDialogOk).setVisibility(View.VISIBLE);

		switch (GameUtils.randomInt(0, 2)) {
		case 0:
			views.getTextView(R.id.textDbWin).setText(R.string.dialogInit1);
			break;
		case 1:
			views.getTextView(R.id.textDbWin).setText(R.string.dialogInit2);
			break;
		case 2:
			views.getTextView(R.id.textDbWin).setText(R.string.dialogInit3);
			break;
		}

		views.getTextView(R.id.textDbMsg).setText(R.string.dialogInit);

		views.getLayout(R.id.dialogBox).setVisibility(View.VISIBLE);

		views.getButton(R.id.buttonDialogOk).setOnClickListener(new InitRetryListener(this));
	}

	/**
	 * returnToGame is passed to all three help buttons so closing help can lead back to the level
	 * start dialog.
	 */
	public void showHelp(final Boolean returnToGame) {
		setPaused(true);
		SoundManager.getInstance().playFlipSound();

		views.getView(R.id.relativeLayoutStars).setVisibility(View.GONE);

		int SCREEN_SIZE[] = GameUtils.getScreenSize();

		// Width is a percentage of the screen width taken from R.integer.dialogPercent, rounded to
		// whole pixels.
		setDialogWidth(Math.round(GameUtils.percentOfInt(SCREEN_SIZE[0],
				getResources().getInteger(R.integer.dialogPercent)).intValue()));

		views.getTextView(R.id.textDbWin).setVisibility(View.GONE);
		views.getTextView(R.id.textDbDead).setVisibility(View.GONE);
		views.getTextView(R.id.textDbPause).setVisibility(View.VISIBLE);
		views.getTextView(R.id.textDbMsg).setVisibility(View.GONE);

		views.getButton(R.id.buttonDialogNo).setVisibility(View.GONE);
		views.getButton(R.id.buttonDialogOk).setVisibility(View.GONE);

		views.getView(R.id.relativeLayoutDb).setVisibility(View.VISIBLE);

		// The same helpPos indexes the title, content and image arrays, so all three must have an
		// entry at every reachable page.
		views.getTextView(R.id.textDbPause).setText(getResources()
				.getTextArray(R.array.help_title)[getHelpPos()]);

		views.getTextView(R.id.textDbHelpText).setText(getResources().getTextArray(R.array.help_content)[getHelpPos()]);

		TypedArray helpImagesArrayRes = getResources().obtainTypedArray(R.array.help_images);

		views.getImageView(R.id.imageHelp).setImageResource(helpImagesArrayRes.getResourceId(getHelpPos(), 0));
		helpImagesArrayRes.recycle();

		views.getLayout(R.id.dialogBox).setVisibility(View.VISIBLE);

		views.getImageButton(R.id.imageBtHelpClose).setOnClickListener(new HelpCloseListener(this, returnToGame));
		views.getImageButton(R.id.imageBtHelpNext).setOnClickListener(new HelpNextListener(this, returnToGame));
		views.getImageButton(R.id.imageBtHelpPrior).setOnClickListener(new HelpPriorListener(this, returnToGame));
	}

	/**
	 * Reuses the star row to show the no-lives image and leaves only the No button, whose text the
	 * countdown then overwrites each second.
	 */
	public void showNoLivesDialog() {
		setPaused(true);
		SoundManager.getInstance().playFlipSound();

		views.getView(R.id.relativeLayoutDb).setVisibility(View.GONE);
		views.getView(R.id.relativeLayoutStars).setVisibility(View.VISIBLE);

		setDialogWidth(getResources().getInteger(R.integer.dialogSize));

		views.getTextView(R.id.textDbWin).setVisibility(View.GONE);
		views.getTextView(R.id.textDbPause).setVisibility(View.GONE);
		views.getTextView(R.id.textDbDead).setVisibility(View.VISIBLE);
		views.getTextView(R.id.textDbMsg).setVisibility(View.GONE);

		views.getButton(R.id.buttonDialogNo).setText(R.string.dialogBtNoLive);
		views.getButton(R.id.buttonDialogOk).setText(R.string.dialogBtNoLive);

		views.getLayout(R.id.dialogBox).setVisibility(View.VISIBLE);
		views.getButton(R.id.buttonDialogNo).setVisibility(View.VISIBLE);
		views.getButton(R.id.buttonDialogOk).setVisibility(View.GONE);

		views.getTextView(R.id.textDbDead).setText(R.string.dialogNoLive);
		views.getTextView(R.id.textDbMsg).setText(R.string.dialogNoLiveMsg);

		startLivesTimer();

		TypedArray livesArrayRes = getResources().obtainTypedArray(R.array.lives);

		// Index 0 of R.array.lives is the image for zero lives, as in updateLivesImage.
		views.getImageView(R.id.imageStars).setImageResource(livesArrayRes.getResourceId(0, 0));
		livesArrayRes.recycle();

		// The button returns to the previous screen when the dialog was opened from "main",
		// otherwise it goes to "gomain".
		views.getButton(R.id.buttonDialogNo).setOnClickListener(new ResumeOrMenuListener(this));
	}

	/**
	 * The countdown starts only below 1 life. If the refill time has passed, timeToPass is zero or
	 * negative and CountDownTimer finishes at once. Each call cancels the earlier timer and starts a
	 * new one.
	 */
	protected void startLivesTimer() {
		int totalLives = getPreferences().get("total_lives").asInt();

		if (totalLives < 1) {
			long now = Calendar.getInstance().getTimeInMillis();
			long updateTime = getPreferences().get("lives_update_time").asLong();

			long timeToPass = updateTime - now;

			if (livesTimer != null) {
				livesTimer.cancel();
			}
			livesTimer = new LivesCountdownTimer(this, timeToPass, 1000).start();
		}

	}

	/**
	 * Zero or negative input gives "00:00"; 125000 ms gives 2 minutes, 5000 ms left, so "02:05";
	 * 100 minutes or more prints three minute digits.
	 */
	protected String formatTime(long milli) {
		String result = "00:00";
		if (milli > 0) {
			long minutes = TimeUnit.MILLISECONDS.toMinutes(milli);
			milli -= TimeUnit.MINUTES.toMillis(minutes);

			long seconds = TimeUnit.MILLISECONDS.toSeconds(milli);

			StringBuilder sb = new StringBuilder();

			if (minutes < 10)
				sb.append("0");

			sb.append(minutes);
			sb.append(":");

			if (seconds < 10)
				sb.append("0");

			sb.append(seconds);
			result = sb.toString();
		}

		return result;
	}

	public Boolean getDialogOpen() {
		return dialogOpen;
	}

	public void setDialogOpen(Boolean dialogOpen) {
		this.dialogOpen = dialogOpen;
	}

	public void resumeTimer() {
		Chronometer myChronometer = (Chronometer) views
				.getView(R.id.chronometer);

		myChronometer.setBase(getElapsedBase());

		// Turns the saved offset back into a base: after 30 seconds elapsedBase is -30000, so the
		// base becomes now minus 30000 and the display resumes at 00:30.
		myChronometer.setBase(SystemClock.elapsedRealtime() + getElapsedBase());
		myChronometer.start();
	}

	public void pauseTimer() {
		Chronometer myChronometer = (Chronometer) views
				.getView(R.id.chronometer);

		// Stores the negative running time so resumeTimer can restore it after any length of
		// pause.
		setElapsedBase(myChronometer.getBase() - SystemClock.elapsedRealtime());
		myChronometer.stop();
		System.out.println(getElapsedSeconds());
	}

	public int getElapsedSeconds() {

		Chronometer myChronometer = (Chronometer) views
				.getView(R.id.chronometer);

		// Stopping the chronometer does not move its base, so this value keeps counting real time
		// until resumeTimer resets the base.
		return (int) (SystemClock.elapsedRealtime() - myChronometer.getBase()) / 1000;
	}

	public long getElapsedBase() {
		return elapsedBase;
	}

	public void setElapsedBase(long elapsedBase) {
		this.elapsedBase = elapsedBase;
	}

	/**
	 * Shows frame 0 of R.array.stars_p at once, then steps one frame every 350 ms; with a target
	 * of 0 nothing is scheduled.
	 */
	public void showStars(int qty) {
		setStarsTarget(qty);
		setStarIndex(0);
		TypedArray starsArrayRes = getResources().obtainTypedArray(R.array.stars_p);

		views.getImageView(R.id.imageStars).setImageResource(
				starsArrayRes.getResourceId(0, 0));
		starsArrayRes.recycle();

		if (qty != 0) {
			handler.postDelayed(starsRunnable, 350);
		}
	}

	public void advanceStars() {
		// If the star image view is gone the animation stops without reposting.
		if (views.getImageView(R.id.imageStars) != null) {
			setStarIndex(getStarIndex() + 1);

			TypedArray starsArrayRes = getResources().obtainTypedArray(R.array.stars_p);

			views.getImageView(R.id.imageStars).setImageResource(
					starsArrayRes.getResourceId(getStarIndex(), 0));
			starsArrayRes.recycle();

			// For a target of 3, frames 1, 2 and 3 appear at about 350, 700 and 1050 ms, and no
			// post follows frame 3.
			if (getStarIndex() != getStarsTarget()) {
				handler.postDelayed(starsRunnable, 350);
			}
		}
	}

	public int getStarsTarget() {
		return starsTarget;
	}

	public void setStarsTarget(int starsTarget) {
		this.starsTarget = starsTarget;
	}

	public int getStarIndex() {
		return starIndex;
	}

	public void setStarIndex(int starIndex) {
		this.starIndex = starIndex;
	}

	public String getLastScreen() {
		return lastScreen;
	}

	public void setLastScreen(String lastScreen) {
		this.lastScreen = lastScreen;

	}
}
