package app.jalnelor.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.profileinstaller.ProfileInstaller;

import dev.jalnelor.MainActivity;
import dev.jalnelor.TodoWidget;
import dev.jalnelor.TodoWidgetService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 redraws the to-do widgets and schedules the next refresh; kind 1 queues kind 2 on a
 * single-thread executor; other kinds write the app's profile with ProfileInstaller.writeProfile.
 */
public final class WidgetUpdateTask implements Runnable {
    public final int kind;
    public final Context context;

    public WidgetUpdateTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        switch (this.kind) {
            case 0:
                Context context = this.context;
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodoWidget.class));
                Intrinsics.checkNotNull(appWidgetIds);
                // An empty id array ends the task without touching the vault or the alarm.
                if (appWidgetIds.length != 0) {
                    // Holds the earliest future deadline; it stays null when none is found or
                    // loading fails.
                    Long l = null;
                    try {
                        Intrinsics.checkNotNull(context);
                        Vault vault = new Vault(context);
                        try {
                            Iterable notes = new WidgetTaskStore(context).load();
                            // A biometric key with no stored list selects the locked layout
                            // without unlocking the vault.
                            boolean z = vault.isBiometricKey() && notes == null;
                            if (!z) {
                                // With no stored list, the vault is unlocked and the messages of
                                // its full state are used.
                                if (notes == null) {
                                    vault.unlock();
                                    notes = vault.loadState().messages;
                                }
                                ArrayList arrayList = new ArrayList();
                                Iterator it = notes.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    Object next = it.next();
                                    // Messages whose deleted field is set are skipped.
                                    if (((Message) next).deleted == null) {
                                        arrayList.add(next);
                                    }
                                }
                                ArrayList arrayList2 = new ArrayList();
                                Iterator it2 = arrayList.iterator();
                                while (true) {
                                    Long l2 = null;
                                    if (!it2.hasNext()) {
                                        break;
                                    }
                                    Message note = (Message) it2.next();
                                    Long[] itemId = new Long[2];
                                    Long l3 = note.completedAt;
                                    // A done message with completedAt contributes completedAt +
                                    // 86400000, so 1000 gives 86401000; a message that is not
                                    // done, or has no completedAt, contributes nothing here.
                                    Long expiryTs = l3 != null ? note.done ? Long.valueOf(l3.longValue() + 86400000L) : null : null;
                                    if (expiryTs != null) {
                                        l2 = expiryTs;
                                    }
                                    itemId[0] = l2;
                                    Long l4 = note.starArchiveAt;
                                    // In the same way, a starred message with starArchiveAt
                                    // contributes starArchiveAt + 86400000.
                                    Long expirationTs = l4 != null ? note.starred ? Long.valueOf(l4.longValue() + 86400000L) : null : null;
                                    itemId[1] = expirationTs;
                                    // Null slots are dropped, so each message adds zero, one or
                                    // two deadlines.
                                    ArrayList flatten = new ArrayList();
                                    for (int i2 = 0; i2 < 2; i2++) {
                                        Long l5 = itemId[i2];
                                        if (l5 != null) {
                                            flatten.add(l5);
                                        }
                                    }
                                    arrayList2.addAll(flatten);
                                }
                                ArrayList arrayList3 = new ArrayList();
                                Iterator it3 = arrayList2.iterator();
                                while (true) {
                                    if (!it3.hasNext()) {
                                        break;
                                    }
                                    Object next2 = it3.next();
                                    // Only deadlines strictly later than the current time survive;
                                    // one equal to now is dropped.
                                    if (((Number) next2).longValue() > System.currentTimeMillis()) {
                                        arrayList3.add(next2);
                                    }
                                }
                                // A manual minimum: the remaining deadlines [5000, 3000, 9000]
                                // give 3000.
                                Iterator it4 = arrayList3.iterator();
                                if (it4.hasNext()) {
                                    l = (Long) it4.next();
                                    while (it4.hasNext()) {
                                        Long comparable = (Long) it4.next();
                                        if (l.compareTo(comparable) > 0) {
                                            l = comparable;
                                        }
                                    }
                                }
                                i = 0;
                            } else {
                                i = 1;
                            }
                        } finally {
                            // clearKey runs on every exit from the inner block, including the
                            // locked branch and exceptions.
                            vault.clearKey();
                        }
                    } catch (Exception e) {
                        // Any failure while loading, an unlock error included, selects the locked
                        // layout.
                        i = 1;
                    }
                    // Each widget gets the header text and the list and empty-view visibility that
                    // follow the locked flag, plus its click intents and list adapter.
                    for (int i3 : appWidgetIds) {
                        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131427435);
                        remoteViews.setTextViewText(2131231176, i != 0 ? "Unlock Note Chat" : "To-do");
                        remoteViews.setViewVisibility(2131231174, i != 0 ? 8 : 0);
                        remoteViews.setViewVisibility(2131231173, i != 0 ? 8 : 0);
                        remoteViews.setOnClickPendingIntent(2131231176, PendingIntent.getActivity(context, i3, new Intent(context, (Class<?>) MainActivity.class).putExtra("widget_route", "todos"), 201326592));
                        Intent putExtra = new Intent(context, (Class<?>) TodoWidgetService.class).putExtra("appWidgetId", i3);
                        // A per-widget data URI keeps the service Intents apart, because
                        // Intent.filterEquals ignores extras.
                        putExtra.setData(Uri.parse("jalnelor://widget/" + i3));
                        remoteViews.setRemoteAdapter(2131231174, putExtra);
                        remoteViews.setEmptyView(2131231174, 2131231173);
                        // The item-click template uses the widget id plus 10000 as its request
                        // code, keeping it apart from the same widget's header PendingIntent.
                        remoteViews.setPendingIntentTemplate(2131231174, PendingIntent.getActivity(context, i3 + 10000, new Intent(context, (Class<?>) MainActivity.class).putExtra("widget_route", "todos"), 167772160));
                        appWidgetManager.updateAppWidget(i3, remoteViews);
                        appWidgetManager.notifyAppWidgetViewDataChanged(i3, 2131231174);
                    }
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(AlarmManager.class);
                    // Request code 0 and a fixed action give all widgets one shared alarm
                    // PendingIntent, so cancel removes any earlier schedule before a new one is
                    // set.
                    PendingIntent notifyIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, (Class<?>) TodoWidget.class).setAction("dev.jalnelor.REFRESH_TODO"), 201326592);
                    alarmManager.cancel(notifyIntent);
                    if (l != null) {
                        // setAndAllowWhileIdle fires at the earliest deadline even while the
                        // device is idle; with no deadline, no alarm is left scheduled.
                        alarmManager.setAndAllowWhileIdle(1, l.longValue(), notifyIntent);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // A new executor with zero core threads and at most one thread runs the kind 2
                // task away from the calling thread.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new WidgetUpdateTask(this.context, 2));
                return;
            default:
                ProfileInstaller.writeProfile(this.context);
                return;
        }
    }
}
