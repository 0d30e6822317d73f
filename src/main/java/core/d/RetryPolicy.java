/*
 * Counts retries for WebClient.download and sleeps between them; shouldRetry increments the
 * counter, so it must be called once per retry.
 */
package core.d;

import android.os.SystemClock;

class RetryPolicy
{

	public int getMaxAttempts() {
		return maxAttempts;
	}
	private int maxAttempts;
	public int getAttempts() {
		return attempts;
	}

	private RetryPolicy setAttempts(int attempts)
	{
		this.attempts = attempts;
		return this;
	}

	private int attempts;
	public int getDelayMillis() {
		return delayMillis;
	}
	private int delayMillis;

	/**
	 * The comparison happens before the increment: with maxAttempts 2 it returns true while
	 * attempts is 0, 1 and 2, allowing three retries.
	 */
	public boolean shouldRetry()
	{
		boolean result = getAttempts() <= getMaxAttempts();
		setAttempts(getAttempts() + 1);
		return result;
	}

	public void waitBeforeRetry()
	{
		if ( getDelayMillis() > 0 )
			SystemClock.sleep(getDelayMillis());
	}
}
