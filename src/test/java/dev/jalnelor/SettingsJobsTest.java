package dev.jalnelor;

import static dev.jalnelor.MainActivityTest.addNote;
import static dev.jalnelor.MainActivityTest.settle;
import static dev.jalnelor.MainActivityTest.start;
import static dev.jalnelor.MainActivityTest.texts;
import static dev.jalnelor.SettingsJobs.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import app.jalnelor.ui.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Issue 12: reminders, the to-do widget, chats, categories, settings, shortcuts and the app lock, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void keyStore() {
        AndroidKeyStoreProvider.install();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) out.add(alarm);
        }
        return out;
    }

    /** Job 3 and job 5: the reminders switch, a time read from a to-do's text, its alarm, the notification, the reboot. */
    @Test
    public void todoTimeBecomesAnAlarmThatNotifiesAndOutlivesAReboot() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("settings:privacy");
        click(activity, "Reminders");
        assertEquals(21, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.classifier.state.preferences.reminders);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        activity.onRequestPermissionsResult(21, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        settle(activity);
        assertTrue(activity.classifier.state.preferences.reminders);

        addNote(activity, SettingsJobs.todo("todo-1", "Call the dentist tomorrow at 9:15 pm"));
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, 1);
        expected.set(Calendar.HOUR_OF_DAY, 21);
        expected.set(Calendar.MINUTE, 15);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        Message todo = (Message) activity.classifier.state.messages.get(0);
        assertEquals(Long.valueOf(expected.getTimeInMillis()), todo.remindAt);
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms("dev.jalnelor.REMINDER");
        assertEquals(1, set.size());
        assertEquals(expected.getTimeInMillis(), set.get(0).triggerAtTime);
        SharedPreferences times = app.getSharedPreferences("reminder-times", Context.MODE_PRIVATE);
        assertEquals(expected.getTimeInMillis(), times.getLong("todo-1", 0));

        // The alarm comes before its time: nothing is posted. At its time (the clock is the device's): the notification.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        set.get(0).operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        times.edit().putLong("todo-1", System.currentTimeMillis() - 1000).commit();
        set.get(0).operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Note Chat reminder", shadowOf(posted).getContentTitle());
        assertFalse(times.contains("todo-1"));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        MainActivity opened = start(open);
        assertEquals("todos", opened.currentScreen);

        // After a reboot only the reminders still ahead are set again.
        times.edit().putLong("past", System.currentTimeMillis() - 1000).putLong("ahead", System.currentTimeMillis() + 3_600_000).commit();
        app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms("dev.jalnelor.REMINDER")) {
            ids.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));
        }
        assertTrue(ids.toString(), ids.contains("ahead"));
        assertFalse(ids.toString(), ids.contains("past"));
    }

    /** Job 6: the widget shows the open to-dos; a tick on its row completes one and re-arms the refresh. */
    @Test
    public void widgetListsTodosAndATickCompletesOne() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        addNote(activity, SettingsJobs.todo("todo-2", "Buy milk"));
        activity.finish();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidgets(TodoWidget.class, R.layout.widget_todo, 1)[0];
        TodoWidget.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("To-do", ((TextView) widget.findViewById(R.id.widget_title)).getText().toString());

        Intent serviceIntent = new Intent(app, TodoWidgetService.class).putExtra("appWidgetId", id);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(TodoWidgetService.class).onGetViewFactory(serviceIntent);
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        RemoteViews rowViews = rows.getViewAt(0);
        View row = rowViews.apply(app, null);
        assertEquals("Buy milk", ((TextView) row.findViewById(R.id.widget_row_text)).getText().toString());
        assertEquals("☐", ((TextView) row.findViewById(R.id.widget_row_check)).getText().toString());

        // The launcher fills the list's template with the row's fill-in and starts the app.
        widget.findViewById(R.id.widget_title).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals("todos", tap.getStringExtra("widget_route"));
        tap.fillIn(SettingsJobs.fillIn(rowViews, R.id.widget_row_check), 0);
        MainActivity opened = start(tap);
        assertEquals("todos", opened.currentScreen);
        Message done = (Message) opened.classifier.state.messages.get(0);
        assertTrue(done.done);
        TodoWidget.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        List<ShadowAlarmManager.ScheduledAlarm> refresh = alarms("dev.jalnelor.REFRESH_TODO");
        assertEquals(1, refresh.size());
        assertEquals(done.completedAt + 86_400_000L, refresh.get(0).triggerAtTime);
        rows.onDataSetChanged();
        View ticked = rows.getViewAt(0).apply(app, null);
        assertEquals("☑", ((TextView) ticked.findViewById(R.id.widget_row_check)).getText().toString());
    }
}
