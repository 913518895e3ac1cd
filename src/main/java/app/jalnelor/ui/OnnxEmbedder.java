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
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds an ONNX session over minilm.onnx from the app files and a vocabulary built from the
 * vocab.txt asset.
 */
public final class OnnxEmbedder implements AutoCloseable {
    public final OrtEnvironment environment;
    public final OrtSession session;
    public final WidgetTaskStore tokenizer;

    public OnnxEmbedder(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            OrtEnvironment environment = OrtEnvironment.getEnvironment();
            int index = 0;
            // Telemetry is turned off before any session is created.
            environment.setTelemetry(false);
            this.environment = environment;
            OrtSession.SessionOptions options = new OrtSession.SessionOptions();
            OrtSession session;
            try {
                // Caps the session at two threads inside an operator and one across operators.
                options.setIntraOpNumThreads(2);
                options.setInterOpNumThreads(1);
                // The model is read from the app's files directory, not the assets. If the file is
                // absent, session creation throws out of the constructor.
                File file = new File(context.getFilesDir(), "minilm.onnx");
                session = environment.createSession(file.getAbsolutePath(), options);
            } catch (Throwable e) {
                S0.k_2.g(options, e);
                throw e;
            }
            S0.k_2.g(options, null);
            this.session = session;
            InputStream open = context.getAssets().open("vocab.txt");
            Intrinsics.checkNotNullExpressionValue(open, "open(...)");
            Charset charset = i1.a_2.a;
            InputStreamReader streamReader = new InputStreamReader(open, charset);
            BufferedReader reader = new BufferedReader(streamReader, 8192);
            Map vocab;
            try {
                ArrayList lines = S0.k_2.z(reader);
                ArrayList entries = new ArrayList(S0.n_2.K(lines));
                // each vocabulary line maps to its line number
                for (Object line : lines) {
                    // Indices start at 0, so the first vocabulary line maps to 0.
                    int nextIndex = index + 1;
                    if (index < 0) {
                        S0.m_2.J();
                        throw null;
                    }
                    entries.add(new Pair((String) line, Integer.valueOf(index)));
                    index = nextIndex;
                }
                vocab = S0.y_2.G(entries);
            } catch (Throwable th) {
                S0.k_2.f(reader, th);
                throw th;
            }
            S0.k_2.f(reader, null);
            this.tokenizer = new WidgetTaskStore(vocab);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the constructor unchanged, so no half-built
            // embedder is returned.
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
            int length = Math.min(pieces.length, 254) + 2;
            long[] ids = new long[length];
            long[] mask = new long[length];
            ids[0] = 101L;
            System.arraycopy(pieces, 0, ids, 1, length - 2);
            ids[length - 1] = 102L;
            Arrays.fill(mask, 1L);
            Map<String, OnnxTensor> inputs = new HashMap<>();
            try {
                for (String name : this.session.getInputNames()) {
                    long[] values = name.contains("mask") ? mask : name.contains("type") ? new long[length] : ids;
                    inputs.put(name, OnnxTensor.createTensor(this.environment, new long[][]{values}));
                }
                try (OrtSession.Result result = this.session.run(inputs)) {
                    float[][] hidden = ((float[][][]) result.get(0).getValue())[0];
                    float[] embedding = new float[384];
                    for (float[] token : hidden) {
                        for (int d = 0; d < 384; d++) {
                            embedding[d] += token[d] / hidden.length;
                        }
                    }
                    double sum = 0;
                    for (float value : embedding) {
                        sum += value * value;
                    }
                    for (int d = 0; sum > 0 && d < 384; d++) {
                        embedding[d] /= (float) Math.sqrt(sum);
                    }
                    return embedding;
                }
            } finally {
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
        // Only the session is closed. The environment comes from getEnvironment and is shared, so
        // it stays open.
        try {
            this.session.close();
        } catch (ai.onnxruntime.OrtException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
