/*
 * Holds an immutable record of one quiz entry: its text, the predicted label, the answer if one
 * was given, and a duration in nanoseconds. ClassifierStats.accuracy counts an item only when
 * answer is non-null and scores it correct when prediction equals answer.
 */
package app.jalnelor.ui;

import kotlin.jvm.internal.Intrinsics;

public final class QuizItem {
    public final String text;
    public final String prediction;
    public final String answer;
    public final long nanos;

    /**
     * Only text must be non-null. A null prediction or answer is allowed.
     */
    public QuizItem(String text, String prediction, String answer, long nanos) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.prediction = prediction;
        this.answer = answer;
        this.nanos = nanos;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuizItem)) {
            return false;
        }
        QuizItem other = (QuizItem) o;
        if (!Intrinsics.areEqual(text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(prediction, other.prediction)) {
            return false;
        }
        if (!Intrinsics.areEqual(answer, other.answer)) {
            return false;
        }
        return nanos == other.nanos;
    }

    @Override
    public final int hashCode() {
        // Uses the multiply-by-31 chain, where null prediction and answer contribute 0 and nanos
        // is added last.
        int result = text.hashCode() * 31;
        String prediction = this.prediction;
        result = (result + (prediction == null ? 0 : prediction.hashCode())) * 31;
        String answer = this.answer;
        result = (result + (answer != null ? answer.hashCode() : 0)) * 31;
        return Long.hashCode(nanos) + result;
    }

    @Override
    public final String toString() {
        return "QuizItem(text=" + text + ", prediction=" + prediction + ", answer=" + answer + ", nanos=" + nanos + ")";
    }
}
