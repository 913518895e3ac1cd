package dev.jalnelor;

import app.jalnelor.ui.TodoWidgetFactory;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import checks.Preconditions;

public final class TodoWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(
            Intent intent
    ) {
        Preconditions.checkNotNullParameter("intent", intent);
        // The factory gets the application context, which outlives this service. The intent only
        // passes the null check.
        Context appContext = getApplicationContext();

        Preconditions.checkNotNullExpressionValue(
                "getApplicationContext(...)", appContext
        );

        return new TodoWidgetFactory(appContext);
    }
}
