/*
 * Widget provider that forwards each refresh to NoteBackup.requestWidgetUpdate, both the system's
 * onUpdate and broadcasts with action "dev.jalnelor.REFRESH_TODO". It ignores the widget ids it
 * receives.
 */
package dev.jalnelor;

import app.backup.NoteBackup;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TodoWidget extends AppWidgetProvider {
    /**
     * A single thread runs the tasks given to it one at a time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "manager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "ids");

        NoteBackup.requestWidgetUpdate(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // The superclass handles the standard widget actions, so the custom action is checked only
        // after it.
        super.onReceive(context, intent);
        if (Intrinsics.areEqual("dev.jalnelor.REFRESH_TODO", intent.getAction()))
            NoteBackup.requestWidgetUpdate(context);
    }
}
