package app.jalnelor.ui;

import app.backup.NoteBackup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;

/**
 * The on-device category classifier. Each text becomes 524 features: the 384-number MiniLM
 * sentence embedding (zeros without an encoder), 12 wording cues and 128 hashed tokens. A linear
 * head scores them per category. The starter head is the centroid of each category's title,
 * description, examples and approved notes; a personal head is trained on the approved notes and
 * kept only when it beats the starter on the held-out split.
 */
public final class FilterState {
    /** Checksum of the MiniLM encoder; it names the features in the model signature. */
    public static final String ENCODER = "4278337fd0ff3c68bfb6291042cad8ab363e1d9fbc43dcb499fe91c871902474";
    public static final String TRAIN = "train";
    public static final String HELD_OUT = "heldout";
    /** Distinct approvals each category needs before a personal head may be adopted. */
    public static final int MIN_APPROVALS = 6;

    static final int EMBEDDING = 384;
    static final int CUES = 12;
    static final int TOKENS = 128;
    static final int DIMENSIONS = EMBEDDING + CUES + TOKENS;

    static final Set<String> STOP_WORDS = new HashSet<>(Arrays.asList("a", "an", "the", "and", "or", "to", "of", "in", "on", "at", "for", "is", "it", "this", "that", "with", "be", "are"));
    static final Set<String> QUESTION_WORDS = new HashSet<>(Arrays.asList("how", "what", "why", "when", "where", "who", "which", "whether", "is", "are", "can", "could", "should", "do", "does", "did", "will", "would", "ask"));
    static final Set<String> ACTION_WORDS = new HashSet<>(Arrays.asList("buy", "call", "pay", "send", "fix", "book", "finish", "email", "get", "pick", "clean", "remember", "check", "make", "write", "prepare", "order", "return", "renew", "schedule", "submit", "todo"));
    static final Set<String> TIME_WORDS = new HashSet<>(Arrays.asList("today", "tomorrow", "tonight", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday", "am", "pm", "morning", "evening", "week", "deadline"));
    static final Set<String> SELF_WORDS = new HashSet<>(Arrays.asList("i", "im", "me", "my", "myself", "felt", "feel", "feeling"));
    static final Set<String> IDEA_WORDS = new HashSet<>(Arrays.asList("maybe", "idea", "could", "might", "perhaps", "someday", "app", "build", "try"));

    public final OnnxEmbedder encoder;
    /** Receives the nanoseconds each prediction took (ClassifierStats). */
    public final Function1 latencyRecorder;
    /** Normalized note text to TRAIN or HELD_OUT; kept so that held-out notes are never trained on. */
    public Map splits = new LinkedHashMap();

    final WeightCache featureCache = new WeightCache(16, 0.75f, true);
    List<Category> categories = Collections.emptyList();
    List<Message> examples = Collections.emptyList();
    LinearHead head = new LinearHead(new float[0][], new float[0]);
    ClassifierModel model;

    public FilterState(OnnxEmbedder encoder, Function1 latencyRecorder) {
        this.encoder = encoder;
        this.latencyRecorder = latencyRecorder;
    }

    /**
     * Takes in the categories and the approved text notes among messages (one per distinct text,
     * the latest), gives new ones a split, and makes current the active head when it was trained
     * for these categories and this encoder; otherwise the starter head is active.
     */
    public synchronized void retrain(List categories, List messages, ClassifierModel current, Map splits) {
        this.categories = new ArrayList<>((List<Category>) categories);
        Set<String> ids = new HashSet<>();
        for (Category category : this.categories) {
            ids.add(category.id);
        }
        ArrayList<Message> approved = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = (Message) messages.get(i);
            if (message.approved && message.deleted == null && NoteBackup.isTextOnly(message) && ids.contains(message.category) && seen.add(key(message))) {
                approved.add(0, message);
            }
        }
        this.examples = approved;
        this.splits = assignSplits(approved, splits);
        this.model = current != null && NoteBackup.isModelValid(current, this.categories, lexicon()) ? current : null;
        this.head = this.model != null ? toHead(this.model) : starterHead(trainingSet(false));
    }

    /** Suggests a category for the message's text, never one that the message has rejected. */
    public synchronized Suggestion predict(Message message) {
        long started = System.nanoTime();
        try {
            int best = bestIndex(head, features(message.text), message.rejected);
            if (best < 0) {
                return new Suggestion(null, "No category to suggest");
            }
            String title = categories.get(best).title;
            return new Suggestion(categories.get(best).id, model != null ? "Personal model: " + title : "Similar to " + title + " examples");
        } finally {
            latencyRecorder.invoke(Long.valueOf(System.nanoTime() - started));
        }
    }

    /** The adopted personal head, or null while the starter head is active. */
    public synchronized ClassifierModel model() {
        return model;
    }

    /**
     * Trains a candidate head on the training split and compares its macro-F1 on the held-out
     * split with the starter head built from the same training notes. The candidate is adopted
     * when it scores higher and every category has MIN_APPROVALS distinct approvals.
     */
    public synchronized TrainingReport heldOutMetrics() {
        List<Message> train = trainingSet(false);
        List<Message> heldOut = trainingSet(true);
        LinearHead baseline = starterHead(train);
        LinearHead candidate = fit(baseline, train);
        double baselineF1 = macroF1(baseline, heldOut);
        double candidateF1 = macroF1(candidate, heldOut);
        int[] counts = new int[categories.size()];
        for (Message message : examples) {
            counts[indexOf(message.category)]++;
        }
        boolean enough = !categories.isEmpty();
        for (int count : counts) {
            enough &= count >= MIN_APPROVALS;
        }
        boolean adopted = enough && candidateF1 > baselineF1;
        if (adopted) {
            ArrayList rows = new ArrayList();
            ArrayList bias = new ArrayList();
            for (int k = 0; k < candidate.weights.length; k++) {
                ArrayList row = new ArrayList(DIMENSIONS);
                for (float value : candidate.weights[k]) {
                    row.add(Float.valueOf(value));
                }
                rows.add(row);
                bias.add(Float.valueOf(candidate.bias[k]));
            }
            model = new ClassifierModel(NoteBackup.fingerprintClasses(categories, lexicon()), rows, bias);
            head = candidate;
        }
        return new TrainingReport(examples.size(), heldOut.size(), baselineF1, candidateF1, adopted, System.currentTimeMillis());
    }

    String lexicon() {
        return encoder != null ? ENCODER : null;
    }

    static String key(Message message) {
        return NoteBackup.normalizeWhitespace(message.text);
    }

    int indexOf(String categoryId) {
        for (int k = 0; k < categories.size(); k++) {
            if (categories.get(k).id.equals(categoryId)) {
                return k;
            }
        }
        return -1;
    }

    List<Message> trainingSet(boolean heldOut) {
        ArrayList<Message> result = new ArrayList<>();
        for (Message message : examples) {
            if (HELD_OUT.equals(splits.get(key(message))) == heldOut) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Keeps the given splits and sends each new note of a category to the held-out split when that
     * keeps about a third of the category held out: the 3rd and 6th note of six are held out.
     */
    Map assignSplits(List<Message> approved, Map given) {
        Map result = new LinkedHashMap(given);
        int[] train = new int[categories.size()];
        int[] held = new int[categories.size()];
        for (Message message : approved) {
            int k = indexOf(message.category);
            Object split = result.get(key(message));
            if (split == null) {
                split = (held[k] + 1) * 3 <= train[k] + held[k] + 1 ? HELD_OUT : TRAIN;
                result.put(key(message), split);
            }
            if (HELD_OUT.equals(split)) {
                held[k]++;
            } else {
                train[k]++;
            }
        }
        return result;
    }

    /** Each row is the unit-length mean of the category's title, description, examples and notes. */
    LinearHead starterHead(List<Message> notes) {
        float[][] rows = new float[categories.size()][DIMENSIONS];
        for (int k = 0; k < rows.length; k++) {
            Category category = categories.get(k);
            ArrayList<String> texts = new ArrayList<>();
            texts.add(category.title);
            texts.add(category.description);
            texts.addAll((List<String>) category.examples);
            for (Message note : notes) {
                if (category.id.equals(note.category)) {
                    texts.add(note.text);
                }
            }
            for (String text : texts) {
                float[] x = features(text);
                for (int d = 0; d < DIMENSIONS; d++) {
                    rows[k][d] += x[d];
                }
            }
            normalize(rows[k], 0, DIMENSIONS, 1f);
        }
        return new LinearHead(rows, new float[rows.length]);
    }

    /** Softmax regression by full-batch gradient descent, starting from the starter rows. */
    LinearHead fit(LinearHead start, List<Message> notes) {
        int classes = start.weights.length;
        float[][] w = new float[classes][];
        for (int k = 0; k < classes; k++) {
            w[k] = start.weights[k].clone();
            for (int d = 0; d < DIMENSIONS; d++) {
                w[k][d] *= 5f;
            }
        }
        float[] b = new float[classes];
        int n = notes.size();
        float[][] xs = new float[n][];
        int[] ys = new int[n];
        for (int i = 0; i < n; i++) {
            xs[i] = features(notes.get(i).text);
            ys[i] = indexOf(notes.get(i).category);
        }
        for (int epoch = 0; n > 0 && epoch < 100; epoch++) {
            float[][] gw = new float[classes][DIMENSIONS];
            float[] gb = new float[classes];
            for (int i = 0; i < n; i++) {
                float[] p = scores(w, b, xs[i]);
                float max = Float.NEGATIVE_INFINITY;
                for (float value : p) {
                    max = Math.max(max, value);
                }
                float sum = 0f;
                for (int k = 0; k < classes; k++) {
                    p[k] = (float) Math.exp(p[k] - max);
                    sum += p[k];
                }
                for (int k = 0; k < classes; k++) {
                    float error = p[k] / sum - (k == ys[i] ? 1f : 0f);
                    gb[k] += error;
                    for (int d = 0; d < DIMENSIONS; d++) {
                        gw[k][d] += error * xs[i][d];
                    }
                }
            }
            for (int k = 0; k < classes; k++) {
                b[k] -= gb[k] / n;
                for (int d = 0; d < DIMENSIONS; d++) {
                    w[k][d] -= gw[k][d] / n + 0.001f * w[k][d];
                }
            }
        }
        return new LinearHead(w, b);
    }

    static LinearHead toHead(ClassifierModel model) {
        float[][] rows = new float[model.weights.size()][DIMENSIONS];
        float[] bias = new float[rows.length];
        for (int k = 0; k < rows.length; k++) {
            List row = (List) model.weights.get(k);
            for (int d = 0; d < DIMENSIONS; d++) {
                rows[k][d] = ((Number) row.get(d)).floatValue();
            }
            bias[k] = ((Number) model.bias.get(k)).floatValue();
        }
        return new LinearHead(rows, bias);
    }

    static float[] scores(float[][] weights, float[] bias, float[] x) {
        float[] result = new float[weights.length];
        for (int k = 0; k < result.length; k++) {
            float sum = bias[k];
            for (int d = 0; d < DIMENSIONS; d++) {
                sum += weights[k][d] * x[d];
            }
            result[k] = sum;
        }
        return result;
    }

    /** The best scoring category outside rejected; -1 when none is left or several all score alike. */
    int bestIndex(LinearHead head, float[] x, Set rejected) {
        float[] scores = scores(head.weights, head.bias, x);
        int best = -1;
        int allowed = 0;
        boolean tie = true;
        for (int k = 0; k < scores.length; k++) {
            if (rejected == null || !rejected.contains(categories.get(k).id)) {
                tie &= best < 0 || scores[k] == scores[best];
                if (best < 0 || scores[k] > scores[best]) {
                    best = k;
                }
                allowed++;
            }
        }
        return tie && allowed > 1 ? -1 : best;
    }

    /** Mean F1 over the categories that occur among the notes' labels or predictions. */
    double macroF1(LinearHead head, List<Message> notes) {
        int classes = categories.size();
        int[] truePositive = new int[classes];
        int[] falsePositive = new int[classes];
        int[] falseNegative = new int[classes];
        for (Message note : notes) {
            int truth = indexOf(note.category);
            int predicted = bestIndex(head, features(note.text), null);
            if (predicted == truth) {
                truePositive[truth]++;
            } else {
                falseNegative[truth]++;
                if (predicted >= 0) {
                    falsePositive[predicted]++;
                }
            }
        }
        double sum = 0;
        int present = 0;
        for (int k = 0; k < classes; k++) {
            int total = 2 * truePositive[k] + falsePositive[k] + falseNegative[k];
            if (total > 0) {
                sum += 2.0 * truePositive[k] / total;
                present++;
            }
        }
        return present == 0 ? 0 : sum / present;
    }

    /** The 524 features of a text, cached by text. */
    float[] features(String text) {
        float[] cached = (float[]) featureCache.get(text);
        if (cached != null) {
            return cached;
        }
        float[] x = new float[DIMENSIONS];
        if (encoder != null) {
            System.arraycopy(encoder.embed(text), 0, x, 0, EMBEDDING);
        }
        String lower = text.toLowerCase(Locale.ROOT);
        ArrayList<String> words = new ArrayList<>();
        for (String word : lower.replace("'", "").split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        String first = words.isEmpty() ? "" : words.get(0);
        boolean repeated = false;
        for (int i = 1; i < words.size(); i++) {
            repeated |= words.get(i).equals(words.get(i - 1));
        }
        boolean[] cues = {
                lower.indexOf('?') >= 0,
                QUESTION_WORDS.contains(first),
                lower.contains("http://") || lower.contains("https://") || lower.contains("www."),
                ACTION_WORDS.contains(first),
                !Collections.disjoint(TIME_WORDS, words) || lower.matches("(?s).*\\d:\\d.*"),
                lower.matches("(?s).*\\d.*"),
                !Collections.disjoint(SELF_WORDS, words),
                !Collections.disjoint(IDEA_WORDS, words),
                lower.indexOf('!') >= 0,
                words.size() <= 2,
                words.size() >= 25,
                repeated || !lower.matches("(?s).*[aeiouy].*")};
        for (int c = 0; c < CUES; c++) {
            x[EMBEDDING + c] = cues[c] ? 1f : 0f;
        }
        for (String word : words) {
            if (!STOP_WORDS.contains(word)) {
                String stem = word.length() > 3 && word.endsWith("s") ? word.substring(0, word.length() - 1) : word;
                x[EMBEDDING + CUES + Math.floorMod(stem.hashCode(), TOKENS)] = 1f;
            }
        }
        normalize(x, EMBEDDING, EMBEDDING + CUES, 0.5f);
        normalize(x, EMBEDDING + CUES, DIMENSIONS, 1f);
        featureCache.put(text, x);
        return x;
    }

    static void normalize(float[] x, int from, int to, float length) {
        double sum = 0;
        for (int d = from; d < to; d++) {
            sum += x[d] * x[d];
        }
        if (sum > 0) {
            float scale = (float) (length / Math.sqrt(sum));
            for (int d = from; d < to; d++) {
                x[d] *= scale;
            }
        }
    }
}
