/*
 * Drives MainActivity under Robolectric through reminders, the to-do widget and its row service,
 * private chats, categories, display preferences, pinned shortcuts and the app lock. Each test
 * checks the result in activity.classifier.state, in shadowed system services and in files. Every
 * test starts its own activity through MainActivityTest.start and taps views by their shown text,
 * with settle letting queued work finish between steps. The key store provider is installed before
 * each test. The alarms helper filters the shadow alarm manager's schedule by the action of each
 * alarm's saved intent.
 */
package dev.jalnelor;

import static dev.jalnelor.MainActivityTest.addNote;
import static dev.jalnelor.MainActivityTest.settle;
import static dev.jalnelor.MainActivityTest.start;
import static dev.jalnelor.MainActivityTest.texts;
import static dev.jalnelor.NotesJobs.tap;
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

import app.jalnelor.ui.Category;
import app.jalnelor.ui.Chat;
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

/** Reminders, the to-do widget, chats, categories, settings, shortcuts and the app lock, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Shared application context: system services, shared preferences and the files dir are read
     * through it, and the boot broadcast is sent on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void keyStore() {
        // Runs before every test, so each activity started afterwards finds the provider
        // installed, including the lock test's own controller.
        AndroidKeyStoreProvider.install();
    }

    /**
     * Keeps the scheduled alarms whose saved intent has exactly this action, in the shadow's
     * order; it returns an empty list when none match.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms(String action) {
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) out.add(alarm);
        }
        return out;
    }

    /** The reminders switch (off while the permission is refused), a time read from a to-do's text, its alarm, the notification, the reboot. */
    @Test
    public void todoTimeBecomesAnAlarmThatNotifiesAndOutlivesAReboot() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("settings:privacy");
        tap(activity, "Reminders");
        // The tap requests the notification permission with request code 21, and the reminders
        // preference stays off until the answer arrives.
        assertEquals(21, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.classifier.state.preferences.reminders);
        // A result of -1, a refusal, must leave the switch unchecked. Before the 0 result, the
        // permission is also granted on the shadow application so that any check the app makes
        // itself agrees.
        activity.onRequestPermissionsResult(21, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{-1});
        assertFalse(((android.widget.Switch) NotesJobs.find(activity, "Reminders")).isChecked());
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        activity.onRequestPermissionsResult(21, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{0});
        settle(activity);
        assertTrue(activity.classifier.state.preferences.reminders);
        activity.navigateTo("mods");
        tap(activity, "Notification settings");
        Intent system = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // The text says "tomorrow at 9:15 pm". The expected time is built from the same device
        // clock: today plus one day at 21:15:00.000 local time, so a note added on the 4th expects
        // the 5th at 21:15.
        addNote(activity, NotesJobs.text("todo-1", "Call the dentist tomorrow at 9:15 pm", "todos", true));
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, 1);
        expected.set(Calendar.HOUR_OF_DAY, 21);
        expected.set(Calendar.MINUTE, 15);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // The note just added is read from index 0 of the messages list.
        Message todo = (Message) activity.classifier.state.messages.get(0);
        assertEquals(Long.valueOf(expected.getTimeInMillis()), todo.remindAt);
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms("dev.jalnelor.REMINDER");
        assertEquals(1, set.size());
        assertEquals(expected.getTimeInMillis(), set.get(0).triggerAtTime);
        // The time is also stored in the "reminder-times" preferences under the note id, the same
        // entries the later alarm and reboot steps edit and check.
        SharedPreferences times = app.getSharedPreferences("reminder-times", Context.MODE_PRIVATE);
        assertEquals(expected.getTimeInMillis(), times.getLong("todo-1", 0));

        // The alarm comes before its time: nothing is posted. At its time (the clock is the device's): the notification.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Fired while the stored time still lies ahead, the alarm posts nothing; the check
        // compares the stored time with the clock, not with the alarm's trigger.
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

        // After a reboot the stored reminders are set again; one that fell due while the device was off fires at once.
        times.edit().putLong("past", System.currentTimeMillis() - 1000).putLong("ahead", System.currentTimeMillis() + 3_600_000).commit();
        app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms("dev.jalnelor.REMINDER")) {
            ids.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"));
            // Only the overdue alarm is sent here, so ahead stays scheduled and stored until the
            // switch is turned off.
            if (ids.get(ids.size() - 1).equals("past")) alarm.operation.send();
        }
        // The collected ids are passed as the failure message so a missing alarm shows what was
        // scheduled.
        assertTrue(ids.toString(), ids.contains("ahead"));
        assertTrue(ids.toString(), ids.contains("past"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(times.contains("past"));
        assertEquals(2, shadowOf(notifications).size());

        // The switch turned off cancels the alarms set and forgets them (on, the to-do's time ahead would come back).
        activity.navigateTo("settings:privacy");
        // Turning the switch off must cancel the alarm for ahead and empty the stored times
        // completely.
        tap(activity, "Reminders");
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms("dev.jalnelor.REMINDER")) {
            assertFalse(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id").equals("ahead"));
        }
        assertTrue(times.getAll().toString(), times.getAll().isEmpty());
    }

    /** The widget shows the open to-dos; a tick on its row completes one and re-arms the refresh. */
    @Test
    public void widgetListsTodosAndATickCompletesOne() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        addNote(activity, NotesJobs.text("todo-2", "Buy milk", "todos", true));
        // Finishing the activity before the widget exists means the widget and its row factory are
        // built without a live activity.
        activity.finish();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // createWidgets creates one instance of the widget layout and returns an array of ids; the
        // single id is taken.
        int id = shadowOf(widgets).createWidgets(TodoWidget.class, R.layout.widget_todo, 1)[0];
        // Waits, for at most 20 seconds, on an empty task submitted to the widget's executor, then
        // idles the main looper so posted view updates are applied.
        TodoWidget.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View widget = shadowOf(widgets).getViewFor(id);
        assertEquals("To-do", ((TextView) widget.findViewById(R.id.widget_title)).getText().toString());

        Intent serviceIntent = new Intent(app, TodoWidgetService.class).putExtra("appWidgetId", id);
        // The factory is obtained as a launcher would, from the service with the widget id extra;
        // onDataSetChanged must run before getCount and getViewAt see any rows.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(TodoWidgetService.class).onGetViewFactory(serviceIntent);
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        RemoteViews rowViews = rows.getViewAt(0);
        View row = rowViews.apply(app, null);
        assertEquals("Buy milk", ((TextView) row.findViewById(R.id.widget_row_text)).getText().toString());
        // "☐" marks an open to-do here, and "☑" the same row once it is completed.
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
        // The refresh alarm fires one day, 86,400,000 ms, after completion; completedAt 1,000
        // would give a trigger at 86,401,000.
        assertEquals(done.completedAt + 86_400_000L, refresh.get(0).triggerAtTime);
        rows.onDataSetChanged();
        View ticked = rows.getViewAt(0).apply(app, null);
        assertEquals("☑", ((TextView) ticked.findViewById(R.id.widget_row_check)).getText().toString());
    }

    /**
     * Exact, case-sensitive title match over the chats list; false when the list has no such
     * title.
     */
    private static boolean hasChat(MainActivity activity, String title) {
        for (Object o : activity.classifier.state.chats) {
            if (((Chat) o).title.equals(title)) return true;
        }
        return false;
    }

    /**
     * Exact title lookup among categories; the null for no match is what the removal step asserts.
     */
    private static Category category(MainActivity activity, String title) {
        for (Object o : activity.classifier.state.categories) {
            if (((Category) o).title.equals(title)) return (Category) o;
        }
        return null;
    }

    /** The new-chat sheet creates a chat and opens it; a name in use is refused on the field. */
    @Test
    public void newPrivateChatIsCreatedOpenedAndItsNameKeptUnique() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("chats");
        tap(activity, "+");
        // Save starts disabled while the name field is empty.
        assertFalse(NotesJobs.find(activity, "Save").isEnabled());
        SettingsJobs.field(activity, 0).setText("Trip planning");
        tap(activity, "Save");
        assertTrue(hasChat(activity, "Trip planning"));
        assertTrue(activity.currentScreen.startsWith("chat:"));
        assertTrue(texts(activity).contains("Trip planning"));

        activity.navigateTo("chats");
        SettingsJobs.longClick(activity, "Trip planning");
        tap(activity, "Rename");
        // Renaming to a case variant of its own name is accepted. The new "Trip planning" that
        // follows is refused, so the name check ignores case and only one chat remains.
        SettingsJobs.field(activity, 0).setText("trip PLANNING");
        tap(activity, "Save");
        assertTrue(hasChat(activity, "trip PLANNING"));
        tap(activity, "+");
        SettingsJobs.field(activity, 0).setText("Trip planning");
        tap(activity, "Save");
        // The error sits on the TextInputLayout two levels above the EditText, reached through the
        // field's parent's parent.
        com.google.android.material.textfield.TextInputLayout layout = (com.google.android.material.textfield.TextInputLayout)
                SettingsJobs.field(activity, 0).getParent().getParent();
        assertEquals("That chat name is already used", String.valueOf(layout.getError()));
        assertEquals(1, activity.classifier.state.chats.size());
    }

    /** Add a category from Categories, refuse a second of that name, edit it, then remove it keeping its notes, and pin it to the home screen. */
    @Test
    public void categoryIsAddedNamedUniquelyPinnedAndRemovedKeepingItsNotes() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("categories");
        tap(activity, "+ Add category");
        SettingsJobs.field(activity, 0).setText("Garden");
        SettingsJobs.field(activity, 1).setText("Plants, seeds and the allotment");
        // The examples field is split on blank lines, giving the two entries checked below.
        SettingsJobs.field(activity, 2).setText("Sow the carrots\n\nPrune the roses");
        BackupJobs.ok(activity);
        Category garden = category(activity, "Garden");
        assertNotNull(garden);
        assertEquals(java.util.Arrays.asList("Sow the carrots", "Prune the roses"), garden.examples);
        assertTrue(texts(activity).contains("Garden"));

        tap(activity, "+ Add category");
        SettingsJobs.field(activity, 0).setText("garden");
        SettingsJobs.field(activity, 1).setText("Again");
        BackupJobs.ok(activity);
        // A second "garden" differing only in case is refused with this toast, and the list still
        // holds 8 categories.
        assertEquals("Failed requirement.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(8, activity.classifier.state.categories.size());

        // A tap on its row edits it: another category's name is refused; the description changes, the id stays.
        tap(activity, "Garden");
        // "IDEAS" clashes with the existing Ideas despite the case. The rename is refused, so the
        // row still reads Garden for the next tap.
        SettingsJobs.field(activity, 0).setText("IDEAS");
        BackupJobs.ok(activity);
        assertEquals("That category name is already used", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        tap(activity, "Garden");
        SettingsJobs.field(activity, 1).setText("The allotment");
        BackupJobs.ok(activity);
        assertEquals("The allotment", category(activity, "Garden").description);
        // An edit keeps the category's id, so notes filed under it stay attached.
        assertEquals(garden.id, category(activity, "Garden").id);

        // A note filed under Garden, so that removal has a note to move.
        addNote(activity, new Message("note-g", "Sow the beans", System.currentTimeMillis(), garden.id, true, null, null, false, false, "", true, null, null, null, null, 0));
        SettingsJobs.longClick(activity, "Garden");
        tap(activity, "Add to home screen");
        android.content.pm.ShortcutManager shortcuts = app.getSystemService(android.content.pm.ShortcutManager.class);
        android.content.pm.ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("Garden", pinned.getShortLabel().toString());
        // The pinned shortcut's intent opens the screen whose route is the category id itself.
        MainActivity fromShortcut = start(pinned.getIntent());
        assertEquals(garden.id, fromShortcut.currentScreen);

        activity.navigateTo("categories");
        SettingsJobs.longClick(activity, "Garden");
        // Removal asks where the notes go. Choosing Ideas refiles note-g under "ideas", and the
        // category itself disappears.
        tap(activity, "Remove");
        tap(activity, "Ideas");
        assertNull(category(activity, "Garden"));
        Message kept = (Message) activity.classifier.state.messages.get(0);
        assertEquals("ideas", kept.category);
        assertEquals("Category removed · messages kept", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * First byte of workspace.key in the files dir; the lock test reads it as 1 while the lock is
     * on and 0 while it is off.
     */
    private byte keyFlag() throws Exception {
        return java.nio.file.Files.readAllBytes(new java.io.File(app.getFilesDir(), "workspace.key").toPath())[0];
    }

    /** Enabling the lock needs a screen lock (the switch stays off without) and an authentication; leaving locks the notes, coming back asks again; disabling. */
    @Test
    @org.robolectric.annotation.Config(shadows = SettingsJobs.DevicePrompt.class)
    public void appLockIsEnabledLocksOnLeavingUnlocksWithThePromptAndIsDisabled() throws Exception {
        // The controller is kept so the test drives pause, stop, restart and resume itself.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity activity = controller.get();
        settle(activity);
        android.hardware.biometrics.BiometricManager biometrics = app.getSystemService(android.hardware.biometrics.BiometricManager.class);
        org.robolectric.shadows.ShadowBiometricManager device = org.robolectric.shadow.api.Shadow.extract(biometrics);
        // With authentication unavailable, the switch only shows a toast; the flag byte stays 0
        // and the switch stays off.
        device.setCanAuthenticate(false);
        activity.navigateTo("settings:privacy");
        tap(activity, "App lock");
        assertEquals("Set up a fingerprint or device screen lock first", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, keyFlag());
        assertFalse(((android.widget.Switch) NotesJobs.find(activity, "App lock")).isChecked());

        device.setCanAuthenticate(true);
        tap(activity, "App lock");
        // DevicePrompt kept the callback, executor and crypto object from the activity's request.
        // succeed returns that crypto object on that executor, as if the user had authenticated.
        SettingsJobs.DevicePrompt.succeed();
        settle(activity);
        assertEquals(1, keyFlag());
        assertEquals("App lock enabled", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // FLAG_SECURE is on the window while the lock is enabled and cleared again once it is
        // disabled.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // Stopping drops the classifier and the vault's master key and shows the locked text.
        // restart and resume ask again, and a second succeed restores the classifier.
        controller.pause().stop();
        settle(activity);
        assertNull(activity.classifier);
        assertNull(activity.vault.masterKey);
        assertTrue(texts(activity).contains("Note Chat is locked"));
        controller.restart().resume();
        SettingsJobs.DevicePrompt.succeed();
        settle(activity);
        assertNotNull(activity.classifier);
        assertTrue(texts(activity).contains("App lock"));
        // The switch is still on, so this tap disables the lock, writing the flag back to 0.
        tap(activity, "App lock");
        assertEquals(0, keyFlag());
        assertEquals("App lock disabled", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** The launcher icon colour and the display and behaviour settings, from Settings › Display. */
    @Test
    public void displaySettingsAndLauncherIconAreSaved() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("settings:display");
        tap(activity, "Launcher icon");
        // Choosing Forest enables its launcher alias and disables the Classic one through the
        // package manager.
        tap(activity, "Forest");
        android.content.pm.PackageManager packages = app.getPackageManager();
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packages.getComponentEnabledSetting(new android.content.ComponentName(app, "dev.jalnelor.LauncherForest")));
        assertEquals(android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packages.getComponentEnabledSetting(new android.content.ComponentName(app, "dev.jalnelor.LauncherClassic")));
        assertEquals("Icon updated. Your launcher may take a moment to refresh.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Each tap picks a visible label followed by its option; the chosen values are read back
        // below.
        tap(activity, "Colour theme: classic");
        tap(activity, "Ocean");
        tap(activity, "Appearance: system");
        tap(activity, "Dark");
        tap(activity, "Private chats in the Inbox");
        tap(activity, "Keep import dates");
        tap(activity, "Classification");
        tap(activity, "Layout: chat");
        tap(activity, "Notes");
        // A second activity is started so the values checked are the ones saved, not what the
        // first activity holds in memory.
        app.jalnelor.ui.Preferences saved = start(new Intent(Intent.ACTION_MAIN)).classifier.state.preferences;
        assertEquals("ocean", saved.colorTheme);
        assertEquals("dark", saved.appearance);
        assertEquals("notes", saved.frontend);
        assertTrue(saved.includePrivateChatsInInbox);
        assertTrue(saved.preserveImportDates);
        assertFalse(saved.classification);
    }

    /** A reminder set by hand from a note's menu (date, then time); a past time is refused. */
    @Test
    public void reminderSetByHandFromTheNoteMenu() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        addNote(activity, new Message("note-r", "Renew the passport", System.currentTimeMillis(), "ideas", true, null, null, false, false, "", true, null, null, null, null, 0));
        Message note = (Message) activity.classifier.state.messages.get(0);
        Calendar when = Calendar.getInstance();
        // Pass 0 picks yesterday at 8:30, which is refused; adding two days moves pass 1 to
        // tomorrow. If today is the 10th, pass 0 uses the 9th and pass 1 the 11th.
        when.add(Calendar.DAY_OF_YEAR, -1);
        for (int pass = 0; pass < 2; pass++) {
            activity.openNoteMenu(note);
            tap(activity, "Remind me");
            // Each picker is fetched as the latest dialog. The date must be confirmed and settled
            // before the time picker appears.
            android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            date.getDatePicker().updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
            date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            settle(activity);
            android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            time.updateTime(8, 30);
            time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            settle(activity);
            if (pass == 0) {
                assertEquals("Choose a future time", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                // After the refusal no reminder is stored on the note.
                assertNull(((Message) activity.classifier.state.messages.get(0)).remindAt);
                when.add(Calendar.DAY_OF_YEAR, 2);
            }
        }
        // The expected reminder is the date of pass 1 at 08:30:00.000 local time.
        when.set(Calendar.HOUR_OF_DAY, 8);
        when.set(Calendar.MINUTE, 30);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        assertEquals(Long.valueOf(when.getTimeInMillis()), ((Message) activity.classifier.state.messages.get(0)).remindAt);
    }

    /** The widget button keeps the locked-time copy and asks the launcher to pin the widget, or tells how; the switch drops the copy. */
    @Test
    public void todoWidgetIsPinnedAndItsLockedCopyFollowsTheSetting() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        addNote(activity, NotesJobs.text("todo-3", "Water the plants", "todos", true));
        // The locked-time copy lives in widget-tasks.enc in the files dir and must not exist
        // before the setting is used.
        java.io.File copy = new java.io.File(app.getFilesDir(), "widget-tasks.enc");
        assertFalse(copy.exists());
        activity.navigateTo("settings:privacy");
        // Without launcher pin support, the tap only explains how to add the widget. It still
        // turns widgetWhenLocked on and writes a copy holding the one to-do.
        tap(activity, "To-do widget");
        assertEquals("Long-press the Android home screen, choose Widgets, then Note Chat To-do.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(activity.classifier.state.preferences.widgetWhenLocked);
        assertEquals(1, new app.jalnelor.ui.WidgetTaskStore(app).load().size());

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // With pinning supported, the same tap makes the launcher add one widget instance.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        tap(activity, "To-do widget");
        assertEquals(1, widgets.getAppWidgetIds(new android.content.ComponentName(app, TodoWidget.class)).length);
        // Turning the while-locked switch off removes the copy file.
        tap(activity, "To-do widget while locked");
        assertFalse(activity.classifier.state.preferences.widgetWhenLocked);
        assertFalse(copy.exists());
    }

    /** A private chat's menu pins it to the home screen, forwards, deletes its messages and makes it a category; the top menu pins the screen shown. */
    @Test
    public void chatMenuPinsForwardsDeletesAndMakesItACategory() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("starred");
        // The top menu pins the screen shown; the shortcut is labelled "Starred" and its intent
        // reopens that route.
        NotesJobs.menu(activity, "Pin to home screen");
        android.content.pm.ShortcutManager shortcuts = app.getSystemService(android.content.pm.ShortcutManager.class);
        assertEquals("Starred", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        assertEquals("starred", start(shortcuts.getPinnedShortcuts().get(0).getIntent()).currentScreen);

        activity.navigateTo("chats");
        tap(activity, "+");
        SettingsJobs.field(activity, 0).setText("Recipes");
        tap(activity, "Save");
        // The route is "chat:" plus the chat id, so substring(5) yields the id given to each added
        // message.
        String route = activity.currentScreen;
        for (String text : new String[]{"Soak the lentils", "Buy saffron"}) {
            addNote(activity, new Message(text, text, System.currentTimeMillis(), null, false, null, null, false, false, "", true, null, null, null, route.substring(5), 0));
        }
        NotesJobs.menu(activity, "Chat options");
        tap(activity, "Add to home screen");
        android.content.pm.ShortcutInfo chat = shortcuts.getPinnedShortcuts().get(0);
        // The code takes the Recipes shortcut by its label from the first two pinned ones.
        if (!chat.getShortLabel().toString().equals("Recipes")) chat = shortcuts.getPinnedShortcuts().get(1);
        assertEquals(route, start(chat.getIntent()).currentScreen);

        NotesJobs.menu(activity, "Chat options");
        // Forwarding to Ideas copies the chat's messages there; exactly one copy of "Buy saffron"
        // must appear.
        tap(activity, "Forward all");
        tap(activity, "Ideas");
        int copies = 0;
        for (Object o : activity.classifier.state.messages) {
            if ("ideas".equals(((Message) o).category) && ((Message) o).text.equals("Buy saffron")) copies++;
        }
        assertEquals(1, copies);

        activity.navigateTo("chats");
        SettingsJobs.longClick(activity, "Recipes");
        tap(activity, "Delete its messages");
        tap(activity, "Delete messages");
        // Afterwards a message carries a deleted mark exactly when its chatId is this chat's id.
        for (Object o : activity.classifier.state.messages) {
            assertEquals(route.substring(5).equals(((Message) o).chatId), ((Message) o).deleted != null);
        }

        activity.navigateTo("chats");
        SettingsJobs.longClick(activity, "Recipes");
        // Converting keeps the chat id as the category id and removes the chat. Its messages move
        // into the new category with the reason text checked below.
        tap(activity, "Make it a category");
        SettingsJobs.field(activity, 0).setText("Dishes to cook");
        tap(activity, "Add to categories");
        assertEquals("Category created", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Category made = category(activity, "Recipes");
        assertEquals(route.substring(5), made.id);
        assertEquals("Dishes to cook", made.description);
        assertTrue(activity.classifier.state.chats.isEmpty());
        Message moved = (Message) activity.classifier.state.messages.get(0);
        assertEquals(made.id, moved.category);
        assertEquals("Chat added to categories by you.", moved.reason);
    }

    /** A photo picked for a category (request 14) is stored in the vault as its photo; an icon replaces it, Reset drops it; pinned it comes first; open. */
    @Test
    public void categoryMenuSetsPhotoIconResetPinsAndOpens() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.navigateTo("categories");
        SettingsJobs.longClick(activity, "Ideas");
        tap(activity, "Appearance");
        tap(activity, "Photo");
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Choosing Photo starts a picker for a result with request code 14.
        assertEquals(14, request.requestCode);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8×8 RGB PNG is written to the cache and exposed through the FileProvider authority.
        // The content resolver's shadow gets a stream for that uri so the activity can read it.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        java.io.File file = MediaJobs.write(new java.io.File(app.getCacheDir(), "shared/ideas.png"), png.toByteArray());
        android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(activity, "dev.jalnelor.files", file);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(file));
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        settle(activity);
        app.jalnelor.ui.Attachment photo = category(activity, "Ideas").photo;
        assertEquals("image/png", photo.mime);
        // The vault returns the stored attachment, which must be byte for byte the PNG that was
        // picked.
        try (java.io.InputStream in = activity.vault.openAttachment(photo)) {
            org.junit.Assert.assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }

        SettingsJobs.longClick(activity, "Ideas");
        tap(activity, "Appearance");
        // Picking the Work icon sets icon "work" and clears the photo; Reset afterwards clears the
        // icon.
        tap(activity, "Material icon");
        tap(activity, "Work");
        assertEquals("work", category(activity, "Ideas").icon);
        assertNull(category(activity, "Ideas").photo);
        SettingsJobs.longClick(activity, "Ideas");
        tap(activity, "Appearance");
        tap(activity, "Reset");
        assertNull(category(activity, "Ideas").icon);

        SettingsJobs.longClick(activity, "Ideas");
        tap(activity, "Pin");
        assertTrue(category(activity, "Ideas").pinned);
        activity.navigateTo("home");
        List<String> shown = texts(activity);
        // After pinning, Ideas comes before Thoughts among the home screen's visible texts; the
        // list is printed if the check fails.
        assertTrue(shown.toString(), shown.indexOf("Ideas") < shown.indexOf("Thoughts"));
        activity.navigateTo("categories");
        SettingsJobs.longClick(activity, "Ideas");
        tap(activity, "Open");
        assertEquals("ideas", activity.currentScreen);
    }
}
