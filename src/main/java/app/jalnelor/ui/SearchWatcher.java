/*
 * Keeps the activity's search query in step with a text field. Each text change stores the new
 * text and then either refreshes the existing list adapter or, for the notes frontend on the home
 * or chats screen, swaps in a newly built Dimens list that carries the query. Only onTextChanged
 * does any work; the other two callbacks are empty.
 */
package app.jalnelor.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import dev.jalnelor.MainActivity;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class SearchWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // String.valueOf turns a null sequence into the text "null" instead of failing.
        String valueOf = String.valueOf(charSequence);
        MainActivity mainActivity = this.activity;
        mainActivity.searchQuery = valueOf;
        ChatState chatState = mainActivity.currentChat;
        Preferences preferences;
        // The adapter path runs when there is no chat, when the frontend is not "notes", or when
        // currentScreen is neither "home" nor "chats". For example, notes on any other screen only
        // gets notifyDataSetChanged, and nothing happens if there is no adapter.
        if (!Intrinsics.areEqual((chatState == null || (preferences = chatState.preferences) == null) ? null : preferences.frontend, "notes") || !CollectionsKt.listOf(new String[]{"home", "chats"}).contains(mainActivity.currentScreen)) {
            RecyclerView recyclerView = mainActivity.messageList;
            RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        // The notes layout rebuilds its list so that the new query is applied.
        ChatState chatState2 = mainActivity.currentChat;
        // If there is no chat, the list is not a Dimens, or it has no ViewGroup parent, nothing is
        // rebuilt and the query is only stored.
        if (chatState2 != null) {
            RecyclerView recyclerView2 = mainActivity.messageList;
            Dimens oldList = recyclerView2 instanceof Dimens ? (Dimens) recyclerView2 : null;
            if (oldList != null) {
                ViewParent parent = oldList.getParent();
                ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (viewGroup != null) {
                    // The chats flag is true only on the chats screen, and rows are bound by
                    // ChatRowHelper kind 1.
                    Dimens newList = new Dimens(mainActivity, chatState2, mainActivity.createListState(), mainActivity.getLinkOpener(), Intrinsics.areEqual(mainActivity.currentScreen, "chats"), mainActivity.searchQuery, new ActionHandler(mainActivity, 16), new ChatRowHelper(chatState2, mainActivity, 1));
                    // The index is read before removeView, because removal shifts the later
                    // children.
                    int index = viewGroup.indexOfChild(oldList);
                    viewGroup.removeView(oldList);
                    // The new list takes the old list's layout params and its
                    // index. messageList is updated so the next edit replaces this list.
                    viewGroup.addView(newList, index, oldList.getLayoutParams());
                    mainActivity.messageList = newList;
                }
            }
        }
    }
}
