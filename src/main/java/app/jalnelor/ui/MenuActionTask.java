/*
 * Dispatches a numbered action against the main activity: invoke() switches on actionId, which is fixed
 * in the constructor, and runs one case. Most cases call straight into the activity to open
 * dialogs, navigate or change the selection. Others do longer work: writing a JSON model report,
 * downloading and checking model files, or reclassifying messages. Cases that change classifier
 * data read and write the shared NotesStore state held by the activity, and they post UI updates
 * through runOnUiThread. Every case returns the same result object, and any throwable leaves
 * through rethrow unwrapped.
 */
package app.jalnelor.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Debug;

import dev.jalnelor.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import org.json.JSONArray;
import org.json.JSONObject;

import animation.TextFormat;
import app.backup.NoteBackup;

/** Runs one of the activity's menu and background actions, chosen by actionId. */
public final class MenuActionTask implements Function0 {
    /**
     * Picks the case that invoke() runs. Values 0 to 28 each have their own case, and any other value
     * falls through to handleDefaultAction.
     */
    public final int actionId;
    public final MainActivity activity;

    public MenuActionTask(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    /**
     * The whole switch sits in one try block, so checked exceptions from file, network and digest
     * work leave through rethrow unchanged instead of being declared or wrapped.
     */
    @Override
    public final Object invoke() {
        try {
            String encoderName;
            MainActivity activity = this.activity;
            switch (actionId) {
                case 0:
                    int flagValue = MainActivity.FLAG_VALUE;
                    activity.getClass();
                    // Offers four attachment choices, and ActionHandler handles whichever entry
                    // the user picks.
                    activity.showChoiceDialog("Add to chat", CollectionsKt.listOf(new String[]{"Photo / image", "File", "Voice message", "Import TXT / Markdown"}), new ActionHandler(activity, 15));
                    return Unit.INSTANCE;
                case 1:
                    int flagValue2 = MainActivity.FLAG_VALUE;
                    activity.getClass();
                    // Opens the system document picker limited to openable images, and the result
                    // comes back to the activity under request code 10.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    activity.startActivityForResult(intent, 10);
                    return Unit.INSTANCE;
                case 2:
                    int flagValue3 = MainActivity.FLAG_VALUE;
                    // Builds the model report as an indented JSON file in the cache's shared
                    // folder. A random UUID in the name means repeated exports never overwrite
                    // each other.
                    File file = new File(activity.getCacheDir(), "shared");
                    file.mkdirs();
                    File file2 = new File(file, "model-report-" + UUID.randomUUID() + ".json");
                    NotesStore notesStore = activity.classifier;
                    Intrinsics.checkNotNull(notesStore);
                    ChatState chatState = notesStore.state;
                    // The encoder is identified by the checksum of its downloaded model.
                    if (activity.encoder != null) {
                        encoderName = "4278337fd0ff3c68bfb6291042cad8ab363e1d9fbc43dcb499fe91c871902474";
                    } else {
                        encoderName = null;
                    }
                    // Debug.getPss returns kilobytes as a long, and the value is capped at
                    // Integer.MAX_VALUE before the int cast so it cannot wrap negative.
                    long pss = Debug.getPss();
                    if (pss > 2147483647L) {
                        pss = 2147483647L;
                    }
                    int i = (int) pss;
                    Intrinsics.checkNotNullParameter(chatState, "state");
                    // This pinned list feeds both the overall approvedCount and the per-category
                    // counts below.
                    ArrayList distinctPinned = new NotesStore(chatState).getDistinctPinned();
                    TrainingReport evaluation = chatState.report;
                    Object evaluationJson;
                    if (evaluation != null) {
                        // When no evaluation report exists this stays null, and it is written as
                        // JSON null further down.
                        evaluationJson = new JSONObject().put("heldOut", evaluation.heldOut).put("baselineMacroF1", evaluation.baseline).put("candidateMacroF1", evaluation.candidate).put("adopted", evaluation.adopted);
                    } else {
                        evaluationJson = null;
                    }
                    // The dimensions value 524 is the sum of the three feature blocks: 384 + 12 +
                    // 128. With no encoder loaded, the encoder field names the built-in lexical
                    // features instead of the model checksum.
                    JSONObject put = new JSONObject().put("format", "note-chat-model-report").put("version", 1).put("encoder", encoderName == null ? "built-in lexical features" : encoderName).put("dimensions", 524).put("features", new JSONObject().put("sentenceEmbedding", 384).put("wordingCues", 12).put("hashedTokens", 128));
                    Preferences preferences = chatState.preferences;
                    boolean z = preferences.classification;
                    List list = chatState.categories;
                    ClassifierModel classifierModel = chatState.model;
                    // Lists the kinds of data the report leaves out, and it is written under
                    // "excluded" at the end.
                    JSONArray jSONArray = new JSONArray(CollectionsKt.listOf(new String[]{"messages", "attachments", "category names", "category descriptions", "examples", "embeddings", "trained weights", "training split keys"}));
                    // activeHead is "disabled" when classification is off. It is "personal" only
                    // when a stored model exists and NoteBackup.isClassifierCurrent accepts it for
                    // the current categories and encoder, and "starter" otherwise. A stored model
                    // that the check rejects therefore reports "starter" while storedPersonalHead
                    // is still true.
                    JSONObject jSONObjectPut = put.put("activeHead", !z ? "disabled" : (classifierModel == null || !NoteBackup.isModelValid(classifierModel, list, encoderName)) ? "starter" : "personal").put("storedPersonalHead", classifierModel != null).put("approvedCount", distinctPinned.size());
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    int i2 = 0;
                    // Builds one entry per category in list order, holding its index and the
                    // number of pinned messages whose category equals the category's id. i3 keeps
                    // the next index because i2 is reused as the counter inside the loop and reset
                    // from i3 afterwards.
                    for (Object obj : list) {
                        int i3 = i2 + 1;
                        if (i2 < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Category category = (Category) obj;
                        JSONObject jSONObjectPut2 = new JSONObject().put("index", i2);
                        if (distinctPinned.isEmpty()) {
                            i2 = 0;
                        } else {
                            i2 = 0;
                            for (Object obj2 : distinctPinned) {
                                if (Intrinsics.areEqual(((Message) obj2).category, category.id) && (i2 = i2 + 1) < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        arrayList.add(jSONObjectPut2.put("approvedCount", i2));
                        i2 = i3;
                    }
                    // sessionMetrics is built from the capped PSS value computed above.
                    JSONObject jSONObject_new = jSONObjectPut.put("classes", new JSONArray((java.util.List) arrayList)).put("classificationEnabled", preferences.classification).put("sessionMetrics", ClassifierStats.INSTANCE.toJson(i));
                    Quiz quiz = chatState.quiz;
                    Object manualQuiz;
                    // With no quiz, manualQuiz is JSON null. Otherwise it reports how many items
                    // have an answer, the item total and the accuracy, with a null accuracy
                    // written as JSON null. For example, 10 items with 7 answered give labelled 7
                    // and total 10.
                    if (quiz == null) {
                        manualQuiz = JSONObject.NULL;
                    } else {
                        JSONObject jSONObjectPut3 = new JSONObject();
                        List<QuizItem> list2 = quiz.items;
                        if (list2.isEmpty()) {
                            i2 = 0;
                        } else {
                            i2 = 0;
                            for (QuizItem quizItem : list2) {
                                if (quizItem.answer != null && (i2 = i2 + 1) < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        JSONObject jSONObjectPut4 = jSONObjectPut3.put("labelled", i2).put("total", list2.size());
                        ClassifierStats classifierStats = ClassifierStats.INSTANCE;
                        Object dAccuracy = ClassifierStats.accuracy(quiz);
                        Object jSONObject_new2 = jSONObjectPut4.put("accuracy", dAccuracy == null ? JSONObject.NULL : dAccuracy);
                        if (jSONObject_new2 == null) {
                            jSONObject_new2 = JSONObject.NULL;
                        }
                        manualQuiz = jSONObject_new2;
                    }
                    // toString(2) indents nested values by two spaces, which keeps the shared
                    // report readable.
                    String string = jSONObject_new.put("manualQuiz", manualQuiz).put("evaluation", evaluationJson == null ? JSONObject.NULL : evaluationJson).put("excluded", jSONArray).toString(2);
                    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                    FilesKt.writeText(file2, string, Charsets.UTF_8);
                    // DeferredUiTask receives the file on the UI thread, and only after it has
                    // been fully written.
                    activity.runOnUiThread(new DeferredUiTask(activity, file2, 6));
                    return Unit.INSTANCE;
                case 3:
                    int flagValue4 = MainActivity.FLAG_VALUE;
                    // Cases 3 and 6 both open the overflow menu.
                    activity.showOverflowMenu();
                    return Unit.INSTANCE;
                case 4:
                    activity.navigateTo(activity.defaultPage);
                    return Unit.INSTANCE;
                case 5:
                    int flagValue5 = MainActivity.FLAG_VALUE;
                    activity.resetSelection();
                    return Unit.INSTANCE;
                case 6:
                    int flagValue6 = MainActivity.FLAG_VALUE;
                    activity.showOverflowMenu();
                    return Unit.INSTANCE;
                case 7:
                    // Selection mode and the search text are reset before renderScreen runs, so
                    // the redraw reads the reset values.
                    activity.selectionMode = false;
                    activity.searchQuery = "";
                    activity.renderScreen();
                    return Unit.INSTANCE;
                case 8:
                    float f = activity.playbackSpeed;
                    // Cycles the speed 1.0 → 1.5 → 2.0 → 1.0. Any other stored value goes back to
                    // 1.0.
                    activity.playbackSpeed = f == 1.0f ? 1.5f : f == 1.5f ? 2.0f : 1.0f;
                    // The player gets the new speed right away only when inSearch is false. The
                    // stored playbackSpeed is kept either way, and PlaybackPreparedListener
                    // applies it when a player next becomes ready.
                    if (!activity.inSearch) {
                        try {
                            MediaPlayer mediaPlayer = activity.player;
                            if (mediaPlayer != null) {
                                boolean zIsPlaying = mediaPlayer.isPlaying();
                                // Errors from applying the speed are ignored, and
                                // activity.playbackSpeed keeps the new value even when the player
                                // rejects it.
                                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(activity.playbackSpeed));
                                // Changing the speed starts a paused player, so pause it again.
                                if (!zIsPlaying) {
                                    mediaPlayer.pause();
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                    activity.restorePendingRows();
                    return Unit.INSTANCE;
                case 9:
                    activity.showTagDialog(CollectionsKt.toSet(activity.selectedIds));
                    return Unit.INSTANCE;
                case 10:
                    int flagValue7 = MainActivity.FLAG_VALUE;
                    activity.clearSelection();
                    activity.refreshActionBar();
                    return Unit.INSTANCE;
                case 11:
                    MainActivity mainActivity_it = activity;
                    // The selected ids are captured before clearSelection runs, so NoteAction
                    // still receives the ids that were selected.
                    Set setCopyToSet = CollectionsKt.toSet(mainActivity_it.selectedIds);
                    mainActivity_it.clearSelection();
                    MainActivity.startSaving(mainActivity_it, "", null, null, new NoteAction(setCopyToSet, mainActivity_it, 1), 14);
                    return Unit.INSTANCE;
                case 12:
                    // Acts as a toggle: from the settings screen it goes home, and from any other
                    // screen it opens settings.
                    activity.navigateTo(Intrinsics.areEqual(activity.currentScreen, "settings") ? "home" : "settings");
                    return Unit.INSTANCE;
                case 13:
                    int flagValue8 = MainActivity.FLAG_VALUE;
                    // Posts MainTask to the UI thread first, then computes the held-out metrics on
                    // the thread running this task.
                    activity.runOnUiThread(new MainTask(activity, 6));
                    TrainingReport trainingReportHeldOutMetrics = activity.chatClassifier.heldOutMetrics();
                    NotesStore notesStore2 = activity.classifier;
                    Intrinsics.checkNotNull(notesStore2);
                    NotesStore notesStoreCurrent = activity.classifier;
                    Intrinsics.checkNotNull(notesStoreCurrent);
                    // The new state is built from the current one through ChatState.copy$default,
                    // passing in the fresh evaluation, the classifier's model and its splits.
                    notesStore2.state = ChatState.copy$default(notesStoreCurrent.state, null, null, trainingReportHeldOutMetrics, activity.chatClassifier.model(), MapsKt.toMap(activity.chatClassifier.splits), null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524259);
                    return Unit.INSTANCE;
                case 14:
                    int flagValue9 = MainActivity.FLAG_VALUE;
                    activity.clearSelection();
                    return Unit.INSTANCE;
                case 15:
                    // Closes the loaded encoder before dropping it, deletes the model file and
                    // rebuilds chatClassifier with no encoder. After this, the case 2 report names
                    // the built-in lexical features.
                    OnnxEmbedder onnxEmbedder = activity.encoder;
                    if (onnxEmbedder != null) {
                        onnxEmbedder.close();
                    }
                    activity.encoder = null;
                    new File(activity.getFilesDir(), "minilm.onnx").delete();
                    activity.chatClassifier = new FilterState((OnnxEmbedder) null, new ActivityCallback(1, ClassifierStats.INSTANCE, ClassifierStats.class, "record", "record(J)V", 9));
                    activity.refreshFeed();
                    return Unit.INSTANCE;
                case 16:
                    int flagValue10 = MainActivity.FLAG_VALUE;
                    Intrinsics.checkNotNullParameter(activity, "context");
                    // Downloads the model into minilm.part beside minilm.onnx and hashes each
                    // chunk with SHA-256 as it is written. The file is renamed to the final name
                    // only after the digest matches. Every failure path deletes the part file, so
                    // a half-written model is never left under minilm.onnx.
                    File file3 = new File(activity.getFilesDir(), "minilm.onnx");
                    File file4 = new File(file3.getParentFile(), "minilm.part");
                    // The system property jalnelor.minilmUrl may point the download at another server (tests).
                    URLConnection minilmConnection = new URL(System.getProperty("jalnelor.minilmUrl", "https://huggingface.co/sentence-transformers/all-MiniLM-L6-v2/resolve/1110a243fdf4706b3f48f1d95db1a4f5529b4d41/onnx/model_qint8_arm64.onnx?download=true")).openConnection();
                    // Sets a 30-second limit for connecting and another for each read.
                    minilmConnection.setConnectTimeout(30000);
                    minilmConnection.setReadTimeout(30000);
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    InputStream inputStream;
                    try {
                        inputStream = minilmConnection.getInputStream();
                    } catch (Throwable th1) {
                        file4.delete();
                        throw th1;
                    }
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file4);
                        try {
                            // Reads and hashes the body in 64 KiB chunks.
                            byte[] bArr = new byte[65536];
                            long j = 0;
                            while (true) {
                                int i4 = inputStream.read(bArr);
                                if (i4 < 0) {
                                    break;
                                }
                                j += i4;
                                // Refuse downloads larger than 40 MiB.
                                if (j > 41943040L) {
                                    throw new IllegalArgumentException("Unexpected model size");
                                }
                                messageDigest.update(bArr, 0, i4);
                                fileOutputStream.write(bArr, 0, i4);
                                // Progress is bytes read times 100 divided by the reported length,
                                // capped at 100. The length is raised to at least 1 so that a
                                // missing or zero length cannot divide by zero. For example, 10
                                // MiB read of a 20 MiB body gives 50.
                                final int iCoerceAtMost = RangesKt.coerceAtMost((int) ((j * 100) / Math.max(minilmConnection.getContentLengthLong(), 1L)), 100);
                                activity.runOnUiThread(new DownloadProgressTask(activity, iCoerceAtMost, 2));
                            }
                        } catch (Throwable th2) {
                            try {
                                throw th2;
                            } catch (Throwable th3) {
                                CloseableKt.closeFinally(fileOutputStream, th2);
                                throw th3;
                            }
                        }
                        CloseableKt.closeFinally(fileOutputStream, null);
                    } catch (Throwable th4) {
                        try {
                            throw th4;
                        } catch (Throwable th5) {
                            try {
                                CloseableKt.closeFinally(inputStream, th4);
                                throw th5;
                            } catch (Throwable th6) {
                                file4.delete();
                                throw th6;
                            }
                        }
                    }
                    try {
                        CloseableKt.closeFinally(inputStream, null);
                        byte[] bArrDigest = messageDigest.digest();
                        Intrinsics.checkNotNullExpressionValue(bArrDigest, "digest(...)");
                        // The digest, turned into text through ArraysKt.joinToString, must equal the fixed
                        // SHA-256 value. That is the same string case 2 reports as the encoder
                        // name.
                        if (!ArraysKt.joinToString(bArrDigest, "", "", "", -1, "...", new TextFormat(13)).equals("4278337fd0ff3c68bfb6291042cad8ab363e1d9fbc43dcb499fe91c871902474")) {
                            throw new IllegalArgumentException("Model checksum failed");
                        }
                        // renameTo reports failure by returning false rather than throwing, so the
                        // result has to be checked.
                        if (!file4.renameTo(file3)) {
                            throw new IllegalStateException("Could not save model");
                        }
                    } catch (Throwable th7) {
                        file4.delete();
                        throw th7;
                    }
                    // On success the part file has already been renamed, so this delete only
                    // clears a leftover.
                    file4.delete();
                    NotesStore notesStore3 = activity.classifier;
                    Intrinsics.checkNotNull(notesStore3);
                    // A new encoder is loaded only when classification is enabled. Otherwise
                    // encoder stays null even though the model file is now on disk.
                    OnnxEmbedder onnxEmbedder2 = notesStore3.state.preferences.classification ? new OnnxEmbedder(activity) : null;
                    activity.encoder = onnxEmbedder2;
                    activity.draftText2 = null;
                    activity.chatClassifier = new FilterState(onnxEmbedder2, new ActivityCallback(1, ClassifierStats.INSTANCE, ClassifierStats.class, "record", "record(J)V", 8));
                    activity.refreshFeed();
                    return Unit.INSTANCE;
                case 17:
                    MainActivity mainActivity_it2 = activity;
                    Set setCopyToSet2 = CollectionsKt.toSet(mainActivity_it2.selectedIds);
                    mainActivity_it2.selectedIds.clear();
                    MainActivity.startSaving(mainActivity_it2, "", null, null, new NoteAction(setCopyToSet2, mainActivity_it2, 0), 14);
                    return Unit.INSTANCE;
                case 18:
                    int flagValue11 = MainActivity.FLAG_VALUE;
                    activity.splitNoteAtCursor(Integer.MAX_VALUE);
                    return Unit.INSTANCE;
                case 19:
                    int flagValue12 = MainActivity.FLAG_VALUE;
                    activity.restoreEditText(true);
                    return Unit.INSTANCE;
                case 20:
                    int flagValue13 = MainActivity.FLAG_VALUE;
                    activity.navigateTo("quiz");
                    return Unit.INSTANCE;
                case 21:
                    activity.showMoveDialog(CollectionsKt.toSet(activity.selectedIds));
                    return Unit.INSTANCE;
                case 22:
                    int flagValue14 = MainActivity.FLAG_VALUE;
                    activity.syncMarkdown();
                    return Unit.INSTANCE;
                case 23:
                    NotesStore notesStore4 = activity.classifier;
                    Intrinsics.checkNotNull(notesStore4);
                    NotesStore notesStore5 = activity.classifier;
                    Intrinsics.checkNotNull(notesStore5);
                    notesStore4.state = ChatState.copy$default(notesStore5.state, null, null, null, null, null, null, null, null, null, new MarkdownState(null, null, 31), null, null, null, null, null, null, null, null, null, 523775);
                    activity.draftText = null;
                    return Unit.INSTANCE;
                case 24:
                    int flagValue15 = MainActivity.FLAG_VALUE;
                    Intrinsics.checkNotNullParameter(activity, "context");
                    // Downloads the speech model zip into the cache with the same size, progress
                    // and SHA-256 checks as case 16, then unpacks it into a fresh .part folder. It
                    // confirms two required files exist, then replaces the installed speech folder
                    // with the new one. Any failure removes both the zip and the partial folder.
                    File file5 = new File(activity.getCacheDir(), "speech-model.zip.part");
                    File file6 = new File(activity.getFilesDir(), "speech-vosk.part");
                    // Any leftover partial folder is cleared first, so mkdirs must create it anew
                    // or the step throws.
                    FilesKt.deleteRecursively(file6);
                    if (!file6.mkdirs()) {
                        throw new IllegalStateException("Check failed.");
                    }
                    URLConnection speechModelConnection = new URL(System.getProperty("jalnelor.speechModelUrl", "https://alphacephei.com/vosk/models/vosk-model-small-en-us-0.15.zip")).openConnection();
                    speechModelConnection.setConnectTimeout(30000);
                    speechModelConnection.setReadTimeout(30000);
                    MessageDigest messageDigest2;
                    InputStream inputStream2;
                    try {
                        messageDigest2 = MessageDigest.getInstance("SHA-256");
                        inputStream2 = speechModelConnection.getInputStream();
                    } catch (Throwable th8) {
                        file5.delete();
                        FilesKt.deleteRecursively(file6);
                        throw th8;
                    }
                    try {
                        FileOutputStream fileOutputStream2 = new FileOutputStream(file5);
                        try {
                            byte[] bArr2 = new byte[65536];
                            long j2 = 0;
                            while (true) {
                                int i5 = inputStream2.read(bArr2);
                                if (i5 < 0) {
                                    break;
                                }
                                j2 += i5;
                                // Refuse downloads larger than 50 MiB.
                                if (j2 > 52428800L) {
                                    throw new IllegalArgumentException("Unexpected speech model size");
                                }
                                messageDigest2.update(bArr2, 0, i5);
                                fileOutputStream2.write(bArr2, 0, i5);
                                // Uses the same progress formula as the encoder download, capped
                                // at 100.
                                final int iCoerceAtMost2 = RangesKt.coerceAtMost((int) ((j2 * 100) / Math.max(speechModelConnection.getContentLengthLong(), 1L)), 100);
                                activity.runOnUiThread(new DownloadProgressTask(activity, iCoerceAtMost2, 1));
                            }
                        } catch (Throwable th9) {
                            try {
                                throw th9;
                            } catch (Throwable th10) {
                                CloseableKt.closeFinally(fileOutputStream2, th9);
                                throw th10;
                            }
                        }
                        CloseableKt.closeFinally(fileOutputStream2, null);
                    } catch (Throwable th11) {
                        try {
                            throw th11;
                        } catch (Throwable th12) {
                            try {
                                CloseableKt.closeFinally(inputStream2, th11);
                                throw th12;
                            } catch (Throwable th13) {
                                file5.delete();
                                FilesKt.deleteRecursively(file6);
                                throw th13;
                            }
                        }
                    }
                    try {
                        CloseableKt.closeFinally(inputStream2, null);
                        byte[] bArrDigest2 = messageDigest2.digest();
                        Intrinsics.checkNotNullExpressionValue(bArrDigest2, "digest(...)");
                        if (!ArraysKt.joinToString(bArrDigest2, "", "", "", -1, "...", new TextFormat(20)).equals("30f26242c4eb449f948e42cb302dd7a686cb29a3423a8367f99ff41780942498")) {
                            throw new IllegalArgumentException("Speech model checksum failed");
                        }
                        NoteBackup.unzipModel(file5, file6);
                        // Two files inside the unpacked folder are checked before it is allowed to
                        // replace the installed one.
                        if (!new File(file6, "vosk-model-small-en-us-0.15/am/final.mdl").isFile() || !new File(file6, "vosk-model-small-en-us-0.15/conf/mfcc.conf").isFile()) {
                            throw new IllegalArgumentException("Incomplete speech model");
                        }
                        // The installed folder is removed before the rename, and if FilesKt.deleteRecursively
                        // reports failure the step throws before any rename is tried.
                        if (!FilesKt.deleteRecursively(new File(activity.getFilesDir(), "speech-vosk"))) {
                            throw new IllegalStateException("Check failed.");
                        }
                        if (!file6.renameTo(new File(activity.getFilesDir(), "speech-vosk"))) {
                            throw new IllegalStateException("Could not install speech model");
                        }
                    } catch (Throwable th14) {
                        file5.delete();
                        FilesKt.deleteRecursively(file6);
                        throw th14;
                    }
                    file5.delete();
                    // On success the partial folder has been renamed away, so this only clears a
                    // leftover.
                    FilesKt.deleteRecursively(file6);
                    return Unit.INSTANCE;
                case 25:
                    int flagValue16 = MainActivity.FLAG_VALUE;
                    Intrinsics.checkNotNullParameter(activity, "context");
                    // Removes the installed speech model, and returns normally only when FilesKt.deleteRecursively
                    // reports success.
                    if (FilesKt.deleteRecursively(new File(activity.getFilesDir(), "speech-vosk"))) {
                        return Unit.INSTANCE;
                    }
                    throw new IllegalStateException("Could not remove speech model");
                case 26:
                    int flagValue17 = MainActivity.FLAG_VALUE;
                    // When classification is enabled, reclassifies every message that is active
                    // now, not approved and text-only. Each one first has its category cleared,
                    // then gets a fresh one from resolveCategory. All other messages pass through
                    // unchanged, and list order is kept.
                    activity.refreshFeed();
                    NotesStore notesStore6 = activity.classifier;
                    Intrinsics.checkNotNull(notesStore6);
                    // One timestamp is taken up front, so every message is judged against the same
                    // moment.
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    ChatState state2 = notesStore6.state;
                    if (state2.preferences.classification) {
                        List<Message> messages = state2.messages;
                        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(messages, 10));
                        for (Message message : messages) {
                            // Reclassify eligible messages that the user has not approved yet.
                            if (NoteBackup.isActiveAt(message, jCurrentTimeMillis) && !message.approved && NoteBackup.isTextOnly(message)) {
                                Message clearedMessage = Message.copy$default(message, null, null, 0L, null, false, EmptySet.INSTANCE, null, false, false, false, null, null, false, null, null, false, null, null, null, 8380375);
                                int flagValue18 = MainActivity.FLAG_VALUE;
                                Suggestion suggestionResolveCategory = activity.resolveCategory(clearedMessage);
                                String str = suggestionResolveCategory.category;
                                // A suggested category must match the id of an existing category.
                                // An unknown id throws and ends the whole pass, and state stays as
                                // it was because it is only replaced after the loop.
                                if (str != null) {
                                    List list3 = notesStore6.state.categories;
                                    boolean knownCategory = false;
                                    if (list3 == null || !list3.isEmpty()) {
                                        Iterator it = list3.iterator();
                                        while (it.hasNext()) {
                                            if (Intrinsics.areEqual(((Category) it.next()).id, str)) {
                                                knownCategory = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!knownCategory) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                }
                                boolean done = message.done;
                                String suggestedCategory = suggestionResolveCategory.category;
                                boolean doneTodo = done && Intrinsics.areEqual(suggestedCategory, "todos");
                                Long completedAt = Intrinsics.areEqual(str, "todos") ? message.completedAt : null;
                                message = Message.copy$default(clearedMessage, null, null, 0L, suggestedCategory, false, null, null, false, doneTodo, false, null, suggestionResolveCategory.reason, false, completedAt, null, false, null, null, null, 8351223);
                            }
                            arrayList2.add(message);
                        }
                        // The rebuilt message list replaces the state's messages in a single
                        // assignment.
                        notesStore6.state = ChatState.copy$default(notesStore6.state, null, arrayList2, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 524285);
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                case 27:
                    int flagValue19 = MainActivity.FLAG_VALUE;
                    activity.resetSelection();
                    return Unit.INSTANCE;
                case 28:
                    // Collects the ids of every message currently shown for the chat and opens the
                    // move dialog for all of them.
                    ChatState chatState2 = activity.currentChat;
                    Intrinsics.checkNotNull(chatState2);
                    ArrayList arrayListFilterItemsForView = activity.filterItemsForView(chatState2);
                    ArrayList moveIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayListFilterItemsForView, 10));
                    Iterator it2 = arrayListFilterItemsForView.iterator();
                    while (it2.hasNext()) {
                        moveIds.add(((Message) it2.next()).id);
                    }
                    activity.showMoveDialog(CollectionsKt.toSet(moveIds));
                    return Unit.INSTANCE;
                default:
                    int flagValue20 = MainActivity.FLAG_VALUE;
                    activity.handleDefaultAction();
                    return Unit.INSTANCE;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast to T lets a checked exception pass through invoke() without being
        // declared. The RuntimeException return type is never produced; it only lets callers write
        // throw rethrow(th).
        throw (T) th;
    }
}
