package dev.jalnelor;

import app.jalnelor.ui.TodoWidgetFactory;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import kotlin.jvm.internal.Intrinsics;

public final class TodoWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(
            Intent intent
    ) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // The factory gets the application context instead of the service.
        Context appContext = getApplicationContext();

        Intrinsics.checkNotNullExpressionValue(
                appContext, "getApplicationContext(...)"
        );

        return new TodoWidgetFactory(appContext);
    }
}
