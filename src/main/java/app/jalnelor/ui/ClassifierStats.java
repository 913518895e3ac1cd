/*
 * Collects classifier call durations in nanoseconds in one static, bounded deque and reports their
 * median and 95th percentile in milliseconds as JSON, together with a memory figure passed in by
 * the caller. addSample and toJson are synchronized on the instance, so callers that go through
 * INSTANCE see a consistent deque. The static accuracy helper is separate: it scores a Quiz by
 * comparing each answered item's prediction with its answer.
 */
package app.jalnelor.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArrayDeque;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClassifierStats {
    public static final ClassifierStats INSTANCE = new ClassifierStats();
    public static final ArrayDeque samples = new ArrayDeque();

    /**
     * Nearest-rank lookup without interpolation on a list sorted ascending. The index is (size −
     * 1) × d truncated, so 10 samples at 0.95 give index 8. The value is converted from ns to ms,
     * and an empty list yields JSON null.
     */
    public static final Object percentileValue(List list, double d) {
        if (list.isEmpty()) {
            return JSONObject.NULL;
        }
        return Double.valueOf(((Number) list.get((int) ((list.size() - 1) * d))).doubleValue() / 1000000.0d);
    }

    public final synchronized void addSample(long nanos) {
        samples.addLast(nanos);
        // Removes the oldest sample when the size passes 256, so only the latest samples feed the
        // percentiles.
        if (samples.getSize() > 256) {
            samples.removeFirst();
        }
    }

    public final synchronized JSONObject toJson(int appPssKb) throws JSONException {
        List sorted;
        ArrayDeque deque = samples;
        // Zero or one sample needs no sorting.
        if (deque.size() <= 1) {
            sorted = CollectionsKt.toList(deque);
        } else {
            // Sorts a copied array, so the deque keeps its insertion order for later evictions.
            Object[] array = deque.toArray(new Comparable[0]);
            Comparable[] comparables = (Comparable[]) array;
            if (comparables.length > 1) {
                Arrays.sort(comparables);
            }
            sorted = ArraysKt.asList(array);
        }
        // A memory value of zero or below is reported as JSON null.
        JSONObject json = new JSONObject().put("sampleCount", sorted.size()).put("medianClassificationMs", percentileValue(sorted, 0.5d)).put("p95ClassificationMs", percentileValue(sorted, 0.95d)).put("appPssKb", appPssKb > 0 ? Integer.valueOf(appPssKb) : JSONObject.NULL).put("scope", "Current session; classifier calls and whole-app PSS, not end-to-end UI latency");
        Intrinsics.checkNotNullExpressionValue(json, "put(...)");
        return json;
    }

    public static Double accuracy(Quiz quiz) {
        Intrinsics.checkNotNullParameter(quiz, "quiz");
        // Only items with a non-null answer take part in the score.
        ArrayList answered = new ArrayList();
        Iterator it = quiz.items.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((QuizItem) next).answer != null) {
                answered.add(next);
            }
        }
        Double result = null;
        if (!answered.isEmpty()) {
            int correct = 0;
            if (!answered.isEmpty()) {
                Iterator it2 = answered.iterator();
                while (it2.hasNext()) {
                    QuizItem item = (QuizItem) it2.next();
                    // Two null values count as equal, but only answered items reach this point.
                    // The counter check throws if the count wraps negative.
                    if (Intrinsics.areEqual(item.prediction, item.answer) && ++correct < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            // For example, 3 correct out of 4 answered gives 0.75. The result is null when nothing
            // is answered.
            result = Double.valueOf((double) correct / answered.size());
        }
        return result;
    }
}
