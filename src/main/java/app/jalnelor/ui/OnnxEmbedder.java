/*
 * Turns text into a 384-number sentence embedding with an ONNX Runtime model. The constructor
 * opens a session on "minilm.onnx" in the app's files directory and builds a WidgetTaskStore
 * tokenizer from the "vocab.txt" asset. embed tokenizes, runs the model, and mean-pools and
 * normalises the output. close releases the session. Checked exceptions from these steps propagate
 * unchecked through sneakyThrow.
 */
package app.jalnelor.ui;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtSession;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.text.Charsets;

public final class OnnxEmbedder implements AutoCloseable {
    public final OrtEnvironment environment;
    public final OrtSession session;
    public final WidgetTaskStore tokenizer;

    public OnnxEmbedder(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            OrtEnvironment environment = OrtEnvironment.getEnvironment();
            int index = 0;
            // Telemetry is switched off on the shared environment before any session is created.
            environment.setTelemetry(false);
            this.environment = environment;
            OrtSession.SessionOptions options = new OrtSession.SessionOptions();
            OrtSession session;
            try {
                // Two threads work inside each operator and one thread runs across operators.
                options.setIntraOpNumThreads(2);
                options.setInterOpNumThreads(1);
                File file = new File(context.getFilesDir(), "minilm.onnx");
                session = environment.createSession(file.getAbsolutePath(), options);
            } catch (Throwable e) {
                // The options are closed on both paths: here before the creation error is
                // rethrown, and just below after a successful createSession.
                AutoCloseableKt.closeFinally(options, e);
                throw e;
            }
            AutoCloseableKt.closeFinally(options, null);
            this.session = session;
            InputStream open = context.getAssets().open("vocab.txt");
            Intrinsics.checkNotNullExpressionValue(open, "open(...)");
            Charset charset = Charsets.UTF_8;
            InputStreamReader streamReader = new InputStreamReader(open, charset);
            BufferedReader reader = new BufferedReader(streamReader, 8192);
            Map vocab;
            try {
                List lines = TextStreamsKt.readLines(reader);
                ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(lines, 10));
                // each vocabulary line maps to its line number
                for (Object line : lines) {
                    int nextIndex = index + 1;
                    // index goes negative only after overflowing past Integer.MAX_VALUE lines.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    entries.add(new Pair((String) line, Integer.valueOf(index)));
                    index = nextIndex;
                }
                // If a line repeats, toMap keeps the later pair, so the token maps to its last
                // line number.
                vocab = MapsKt.toMap(entries);
            } catch (Throwable th) {
                CloseableKt.closeFinally(reader, th);
                throw th;
            }
            // The reader, and with it the asset stream, is closed on success; on failure it was
            // closed in the catch block above.
            CloseableKt.closeFinally(reader, null);
            this.tokenizer = new WidgetTaskStore(vocab);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The 384-number sentence embedding: [CLS] + at most 254 word pieces + [SEP] through the
     * encoder, mean-pooled over the tokens and scaled to unit length.
     */
    public final float[] embed(String text) {
        try {
            long[] pieces = this.tokenizer.tokenize(text);
            // Word pieces beyond 254 are dropped, and two slots are added for the markers. For
            // example, 300 pieces give 256 tokens and 10 pieces give 12.
            int length = Math.min(pieces.length, 254) + 2;
            long[] ids = new long[length];
            long[] mask = new long[length];
            ids[0] = 101L;
            System.arraycopy(pieces, 0, ids, 1, length - 2);
            ids[length - 1] = 102L;
            // Every position is a real token, with no padding, so the whole attention mask is
            // ones.
            Arrays.fill(mask, 1L);
            Map<String, OnnxTensor> inputs = new HashMap<>();
            try {
                for (String name : this.session.getInputNames()) {
                    // Inputs are matched by name: a name containing "mask" gets the mask, one
                    // containing "type" gets a fresh zero array, and any other gets the token ids.
                    // "mask" is tested first.
                    long[] values = name.contains("mask") ? mask : name.contains("type") ? new long[length] : ids;
                    // Wrapping each array in a 2D array gives the tensor a batch dimension of one.
                    inputs.put(name, OnnxTensor.createTensor(this.environment, new long[][]{values}));
                }
                try (OrtSession.Result result = this.session.run(inputs)) {
                    // Output 0 is read as [batch][token][hidden], and only the single batch row is
                    // kept.
                    float[][] hidden = ((float[][][]) result.get(0).getValue())[0];
                    float[] embedding = new float[384];
                    for (float[] token : hidden) {
                        for (int d = 0; d < 384; d++) {
                            // Adding each token divided by the token count gives the mean. For
                            // example, two tokens with values 1 and 3 in one dimension give 0.5 +
                            // 1.5 = 2.
                            embedding[d] += token[d] / hidden.length;
                        }
                    }
                    double sum = 0;
                    for (float value : embedding) {
                        sum += value * value;
                    }
                    // The sum > 0 test leaves an all-zero vector unchanged instead of dividing by
                    // zero. For example, components 3 and 4 give a sum of 25 and become 0.6 and
                    // 0.8.
                    for (int d = 0; sum > 0 && d < 384; d++) {
                        embedding[d] /= (float) Math.sqrt(sum);
                    }
                    return embedding;
                }
            } finally {
                // Input tensors are closed whether or not the run succeeded; the result is closed
                // by its try-with-resources.
                for (OnnxTensor tensor : inputs.values()) {
                    tensor.close();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            // Only the session is closed; the environment from OrtEnvironment.getEnvironment is
            // left as it is.
            this.session.close();
        } catch (ai.onnxruntime.OrtException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)" to satisfy
        // the compiler's return checks.
        throw (T) thrown;
    }
}
