/*
 * Checks reminder scheduling: the weekly default alarms set after start, the single reminder
 * SendNotif sets on stop, turning reminders off, the receiver's choice of text, and the test
 * notification. localTime replaces the default time zone so that the local clock reads a chosen
 * hour. restoreZone puts the saved zone back after each test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import notification.NotifBroadcastReceiver;

public class NotificationTest extends GameTest {
    /**
     * Saved when the class loads, before any test changes the default zone.
     */
    static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    SharedPreferences playerPrefs() {
        return activity.getSharedPreferences("com.unity3d.player.v2.playerprefs", Context.MODE_PRIVATE);
    }

    String postedText() {
        // The receiver posts under id 1812341. getNotification returns null if nothing has been
        // posted, and the next line would then throw.
        Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1812341);
        return posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static void localTime(int hour) {
        // The zone offset is chosen so that local time is hour:00. For example, at 10:30 UTC with
        // hour 3: 10,800,000 − 37,800,000 = −27,000,000, floorMod gives 59,400,000, which is above
        // 12 hours, so 86,400,000 is subtracted to give back −27,000,000 (UTC−7:30). Truncating to
        // whole minutes leaves local time between hour:00:00 and hour:00:59.
        long offset = Math.floorMod(hour * 3_600_000L - System.currentTimeMillis(), 86_400_000L) / 60_000 * 60_000;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43_200_000L ? offset - 86_400_000L : offset), "local"));
    }

    @Test
    public void defaultWeeklyAlarmsAreScheduledAtStart() {
        start();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long now = System.currentTimeMillis();
        ScheduledAlarm wednesday = alarms().peekNextScheduledAlarm();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());

        for (ScheduledAlarm alarm : scheduled) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(alarm == wednesday ? Calendar.WEDNESDAY : Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
            assertEquals(19 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
            long ahead = alarm.triggerAtTime - now;
            assertTrue("at least a day and at most eight days ahead: " + ahead, ahead >= 86_400_000L && ahead <= 8 * 86_400_000L);
            assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.interval);
        }
    }

    @Test
    public void stopSchedulesTheNearestReminderAndItsNotification() {
        // Local time 03:00, so the daily 13:05 and 20:05 reminders lie far ahead.
        localTime(3);
        // Epoch seconds; each time passed to SendNotif is an offset from now.
        long s = System.currentTimeMillis() / 1000;
        start();
        // The second value, s + 1000, is the earliest, and it becomes the reminder's time, saved
        // with type "eat".
        activity.SendNotif((s + 2000) + "_" + (s + 1000) + "_" + (s + 3000) + "_" + (s + 4000) + "_1_1");
        controller.pause().stop();

        assertEquals("eat", playerPrefs().getString("notifikacijaTip", ""));
        ScheduledAlarm reminder = alarms().peekNextScheduledAlarm();
        // The expected time goes through float, as the scheduled one does. Epoch seconds today lie
        // between 2^30 and 2^31, where floats step by 128, so both values round the same way.
        assertEquals((long) (float) (s + 1000) * 1000, reminder.triggerAtTime);

        alarms().fireAlarm(reminder);
        shadowOf(Looper.getMainLooper()).idle();
        String[] texts = activity.getResources().getStringArray(R.array.notifications);
        // An "eat" reminder must post one of the texts at indices 6 to 8.
        assertTrue(postedText(), Arrays.asList(texts).subList(6, 9).contains(postedText()));

        // At 15:00 with every pet time past, only today's 20:05 reminder is ahead.
        localTime(15);
        controller.restart().resume();
        // All four times lie in the past, so the type saved is "opste" and the alarm falls at
        // today's 20:05.
        activity.SendNotif((s - 4000) + "_" + (s - 3000) + "_" + (s - 2000) + "_" + (s - 1000) + "_1_1");
        controller.pause().stop();
        assertEquals("opste", playerPrefs().getString("notifikacijaTip", ""));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(20 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
    }

    @Test
    public void notificationsOffScheduleNoReminderAndCancelTheOneSet() {
        start();
        // With all zeros, stopping schedules nothing and leaves notifikacijaTip unset, read here
        // as "".
        activity.SendNotif("0_0_0_0_0_0");
        controller.pause().stop();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals("", playerPrefs().getString("notifikacijaTip", ""));

        long s = System.currentTimeMillis() / 1000;
        controller.restart().resume();
        activity.SendNotif((s + 2000) + "_" + (s + 1000) + "_" + (s + 3000) + "_" + (s + 4000) + "_1_1");
        controller.pause().stop();
        assertEquals("the reminder is set", 1, alarms().getScheduledAlarms().size());
        controller.restart().resume();
        // Zeros after a real reminder must also cancel the alarm that was already set.
        activity.SendNotif("0_0_0_0_0_0");
        controller.pause().stop();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void receiverPostsTheTextOfTheSavedType() {
        start();
        String[] texts = activity.getResources().getStringArray(R.array.notifications);
        // commit() writes the preference at once, so the receiver reads the new type. "wc" must
        // pick a text from indices 9 to 11, and an unknown type falls back to texts[1].
        playerPrefs().edit().putString("notifikacijaTip", "wc").commit();
        new NotifBroadcastReceiver().onReceive(activity, new Intent());
        assertTrue(Arrays.asList(texts).subList(9, 12).contains(postedText()));

        playerPrefs().edit().putString("notifikacijaTip", "unknown").commit();
        new NotifBroadcastReceiver().onReceive(activity, new Intent());
        assertEquals(texts[1], postedText());
    }

    @Test
    public void testNotificationAndCancel() {
        start();
        // The alarm for id 7 must fire within a minute of now, at second 20, and
        // cancelAlarmManager with the same id must remove it.
        activity.TEstNotification(7);
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(20, at.get(Calendar.SECOND));
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis()) < 60_000);

        activity.cancelAlarmManager(7);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
