/*
 * Handles two kinds of broadcasts for reminders kept in the "reminder-times" preferences, which
 * map a reminder id to a wall-clock time in milliseconds. After a reboot it sets an alarm for
 * every stored time, and each alarm targets this same receiver, so it returns through the second
 * path. On a broadcast with an "id" extra, it posts a notification if that id's time has come,
 * then deletes the entry. The id's hashCode is the request code for both pending intents and the
 * notification id.
 */
package dev.jalnelor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.Set;

public final class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");

        Intrinsics.checkNotNullParameter(intent, "intent");

        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            // Re-schedule persisted reminders after reboot.
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            SharedPreferences prefs = context.getSharedPreferences("reminder-times", Context.MODE_PRIVATE);
            Map all = prefs.getAll();
            Intrinsics.checkNotNullExpressionValue(all, "getAll(...)");

            for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
                String id = (String) entry.getKey();
                Object value = entry.getValue();

                // Every Long value is rescheduled. A time that passed while the device was off
                // fires at once, so that reminder is still shown and its entry removed.
                if (value instanceof Long) {
                    Number number = (Number) value;
                    long at = number.longValue();
                    Intrinsics.checkNotNull(id);
                    // The id in the data URI keeps the intents of different ids apart even when
                    // their hashCodes collide, and FLAG_UPDATE_CURRENT reuses the existing
                    // PendingIntent for the same id.
                    PendingIntent pi = PendingIntent.getBroadcast(
                            context,
                            id.hashCode(),
                            new Intent(context, ReminderReceiver.class)
                                    .setAction("dev.jalnelor.REMINDER")
                                    .setData(Uri.parse("jalnelor://reminder/" + id))
                                    .putExtra("id", id),
                            PendingIntent.FLAG_UPDATE_CURRENT |
                                    PendingIntent.FLAG_IMMUTABLE);
                    // RTC_WAKEUP wakes the device, and this call may fire during Doze, though its
                    // timing is not exact.
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
                }
            }
            return;
        }

        String id = intent.getStringExtra("id");
        if (id == null) return;

        SharedPreferences prefs = context.getSharedPreferences("reminder-times", Context.MODE_PRIVATE);
        // An id with no stored entry reads as Long.MAX_VALUE, which is never in the past, so it
        // returns without notifying.
        long at = prefs.getLong(id, Long.MAX_VALUE);

        // This guards against an early delivery: with a stored time of 10_000 and a current time
        // of 9_500 it returns and keeps the entry.
        if (at > System.currentTimeMillis()) return;

        NotificationManager nm = context.getSystemService(NotificationManager.class);

        NotificationChannel nc = new NotificationChannel("reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT);

        // Creating a channel whose id already exists is allowed, so this runs on every delivery.
        nm.createNotificationChannel(nc);

        // Tapping the notification opens MainActivity with the id as "jump_message".
        PendingIntent open = PendingIntent.getActivity(context, id.hashCode(), new Intent(context, MainActivity.class).setData(Uri.parse("jalnelor://message/" + id)).putExtra("jump_message", id), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification n =
                new Notification.Builder(context, "reminders")
                        .setSmallIcon(2131165345)
                        .setContentTitle("Note Chat reminder")
                        .setContentText("Open your saved message")
                        .setAutoCancel(true)
                        .setContentIntent(open)
                        .build();
        Intrinsics.checkNotNullExpressionValue(n, "build(...)");

        try {
            // Notifying again with the same id replaces the earlier notification for that
            // reminder.
            nm.notify(id.hashCode(), n);
        } catch (SecurityException e) {
            // Posting was refused; ignore.
        }

        // The entry is removed even when posting failed, so each stored reminder is tried once.
        prefs.edit().remove(id).apply();
    }
}
