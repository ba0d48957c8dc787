/*
 * Holds the countdown text and flags for a visit timer. updateFromMillis formats the remaining
 * milliseconds as H:MM:SS or M:SS and flags the timer as expiring soon under five minutes.
 */
package com.taldavo.sdk.internal.visit.status;

import java.util.concurrent.TimeUnit;

public class TimerData {

    private static final long EXPIRING_SOON_MS = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
    public static final long ONE_SECOND_MS = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS);

    private String timeRemaining;
    private boolean visible = false;
    private boolean expiringSoon = false;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public TimerData(final boolean visible) {
        this.visible = visible;
    }

    public void updateFromMillis(final long milliseconds) {

        // Each conversion truncates. For example, 3,725,000 ms gives 3725 s, 62 minutes and 5
        // seconds, then 1 hour and 2 minutes, formatted as 1:02:05; 125,000 ms gives 2:05.
        long secondsLeft = TimeUnit.SECONDS.convert(milliseconds, TimeUnit.MILLISECONDS);
        long minutes = TimeUnit.MINUTES.convert(secondsLeft, TimeUnit.SECONDS);
        long seconds = secondsLeft % 60;

        long hours = TimeUnit.HOURS.convert(minutes, TimeUnit.MINUTES);
        minutes = minutes % 60;

        final StringBuilder stringBuffer = new StringBuilder();
        if (hours > 0) {
            stringBuffer.append(hours);
            stringBuffer.append(":");
            stringBuffer.append(String.format("%02d", minutes));
        } else {
            stringBuffer.append(minutes);
        }
        stringBuffer.append(":").append(String.format("%02d", seconds));
        timeRemaining = stringBuffer.toString();
        // The check uses the raw milliseconds, so 299,999 ms counts as expiring soon and 300,000
        // does not. Leftover milliseconds are dropped from the text, so 999 ms shows 0:00.
        expiringSoon = milliseconds < EXPIRING_SOON_MS;
    }

    public String getTimeRemaining() {
        return timeRemaining;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "TimerData{" +
                "timeRemaining='" + timeRemaining + '\'' +
                ", visible=" + visible +
                ", expiringSoon=" + expiringSoon +
                '}';
    }

    public boolean isExpiringSoon() {
        return expiringSoon;
    }
}
