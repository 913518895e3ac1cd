/*
 * Function1 callback that reassigns one quiz item to a category and stores the result. From the
 * NotesStore it receives, it copies the quiz items and rebuilds the item at itemIndex with the id
 * of the category at categoryIndex. It then writes a state copy holding the new Quiz back into the
 * store.
 */
package app.jalnelor.ui;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

public final class MessageTextUpdater implements Function1 {
    public final int itemIndex;
    public final ChatState state;
    public final int categoryIndex;

    public MessageTextUpdater(int itemIndex, ChatState state, int categoryIndex) {
        this.itemIndex = itemIndex;
        this.state = state;
        this.categoryIndex = categoryIndex;
    }

    @Override
    public final Object invoke(Object statePayload) {
        var current = (NotesStore)statePayload;
        var previous = current.state;
        var quiz = previous.quiz;
        // Without a quiz the store is left unchanged.
        if (quiz != null) {
            var items = new ArrayList<QuizItem>(CollectionsKt.collectionSizeOrDefault(quiz.items, 10));
            int index = 0;
            for (QuizItem item : quiz.items) {
                // If itemIndex matches no item, every item is copied unchanged. The category
                // lookup reads the state captured at construction, not the store's current state.
                if (index == itemIndex) {
                    String categoryId = state.categories.get(categoryIndex).id;
                    item = new QuizItem(item.text, item.prediction, categoryId, item.nanos);
                }
                items.add(item);
                index++;
            }
            current.state = ChatState.copy(previous, null, null, null, null, null, null, null, null, null, null, null, null, new Quiz(quiz.memoryKb, items),
                    null, null, null, null, null, null, 520191);
        }
        return Unit.INSTANCE;
    }
}
