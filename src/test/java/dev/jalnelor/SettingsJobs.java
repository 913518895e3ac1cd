package dev.jalnelor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.jalnelor.ui.Message;

/** Test plumbing of issue 12's tests: find a shown view by its text and tap it; make a to-do. */
final class SettingsJobs {
    private SettingsJobs() {
    }

    static void click(MainActivity activity, String text) throws Exception {
        MainActivityTest.texts(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text + ": " + MainActivityTest.texts(activity));
        view.performClick();
        MainActivityTest.settle(activity);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The fill-in intent that rows set on a view (what the launcher merges into the list's template on a tap). */
    static android.content.Intent fillIn(android.widget.RemoteViews row, int viewId) throws Exception {
        java.lang.reflect.Field actions = android.widget.RemoteViews.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        for (Object action : (java.util.List) actions.get(row)) {
            if (!action.getClass().getSimpleName().equals("SetOnClickResponse")) continue;
            if (field(action, "mViewId").equals(viewId)) return (android.content.Intent) field(field(action, "mResponse"), "mFillIntent");
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (!f.getName().equals(name)) continue;
                f.setAccessible(true);
                return f.get(owner);
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Message todo(String id, String text) {
        return new Message(id, text, System.currentTimeMillis(), "todos", true, null, null, false, false, "", true, null, null, null, null, 0);
    }
}
