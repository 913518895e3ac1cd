/*
 * Action built as a Kotlin function reference whose receiver is the main activity; invoke casts
 * the receiver to MainActivity and calls the method chosen by kind. Kinds 3 and 4 call the same
 * method, and any kind above 4 or below 0 tries to pin the to-do widget.
 */
package app.jalnelor.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import dev.jalnelor.MainActivity;
import dev.jalnelor.TodoWidget;

import kotlin.Unit;
import jalnelor.ui.Action;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MainActivityTask extends FunctionReferenceImpl implements Action {
    public final int kind;

    /**
     * The first five arguments go straight to FunctionReferenceImpl, so o must be a MainActivity
     * or invoke throws a ClassCastException.
     */
    public MainActivityTask(final int n, final Object o, final Class c, final String s, final String s2, final int kind) {
        super(n, o, c, s, s2, 0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((MainActivity) this.receiver).runMenuAction();
                return Unit.INSTANCE;
            }
            case 1: {
                final MainActivity mainActivity = (MainActivity) this.receiver;
                mainActivity.showChatNameForm(null);
                return Unit.INSTANCE;
            }
            case 2: {
                ((MainActivity) this.receiver).loadEncryptionKey();
                return Unit.INSTANCE;
            }
            case 3: {
                final MainActivity activity = (MainActivity) this.receiver;
                activity.testModelWithNotes();
                return Unit.INSTANCE;
            }
            case 4: {
                ((MainActivity) this.receiver).testModelWithNotes();
                return Unit.INSTANCE;
            }
            default: {
                final MainActivity activity2 = (MainActivity) this.receiver;
                final AppWidgetManager instance = AppWidgetManager.getInstance(activity2);
                // When the launcher cannot accept a pin request the user gets written steps
                // instead; the request itself carries no extras and no callback.
                if (instance.isRequestPinAppWidgetSupported()) {
                    instance.requestPinAppWidget(new ComponentName(activity2, TodoWidget.class), null, null);
                }
                else {
                    activity2.showError("Long-press the Android home screen, choose Widgets, then Note Chat To-do.");
                }
                return Unit.INSTANCE;
            }
        }
    }
}
