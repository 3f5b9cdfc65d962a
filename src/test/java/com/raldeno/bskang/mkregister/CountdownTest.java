/*
 * Runs CountdownUtility on Robolectric's paused main looper, recording each callback as a string.
 * It checks that the seconds borrow from the minutes and hours, that a second start on the same
 * object begins again from the full time, and that a zero time ends at once.
 */
package com.raldeno.bskang.mkregister;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldeno.bskang.utility.CountdownUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** CountdownUtility counts down from the hours, minutes and seconds given, once a second, then ends. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CountdownTest {

    /** Starts the countdown, lets the given seconds pass and returns what it reported. */
    private static List<String> run(CountdownUtility countdown, int seconds) {
        final List<String> ticks = new ArrayList<>();
        countdown.starCountDown(new CountdownUtility.CountCallBack() {
            public void CountStart() { ticks.add("start"); }
            public void CountDuring(String h, String m, String s) { ticks.add(h + ":" + m + ":" + s); }
            public void CountFinish() { ticks.add("end"); }
        });
        // In paused mode the clock moves only here. idleFor runs every timed callback that falls
        // within the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return ticks;
    }

    @Test
    public void hoursAndMinutesBorrowARestartBeginsAgainAndZeroEndsAtOnce() {
        CountdownUtility limit = new CountdownUtility(null, 1, 0, 1);
        // From 1:00:01 over 2 s: a tick at start, then 01:00:00, then 00:59:59, borrowing from
        // both minutes and hours.
        assertEquals("[start, 01:00:01, 01:00:00, 00:59:59]", run(limit, 2).toString());
        List<String> again = run(limit, 1);
        // The same object, started again, counts from 01:00:01, not from where it stopped.
        assertEquals("[start, 01:00:01, 01:00:00]", again.toString());
        // Two seconds over 5 s of idling gives ticks 2 and 1, then end, with nothing after.
        assertEquals("[start, 00:00:02, 00:00:01, end]", run(new CountdownUtility(null, 0, 0, 2), 5).toString());
        // A zero time ends without any tick.
        assertEquals("[start, end]", run(new CountdownUtility(null, 0, 0, 0), 0).toString());
    }
}
