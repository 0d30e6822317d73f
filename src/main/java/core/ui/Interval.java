/*
 * Sync intervals in milliseconds; FIFTEEN_MINUTES is 15 × 60 × 1000 = 900000 ms.
 */
package core.ui;

public enum Interval {

    FIFTEEN_MINUTES(15 * 60 * 1000L);

    private final long millis;

    Interval(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
