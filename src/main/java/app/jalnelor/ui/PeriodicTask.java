/*
 * Three self-rescheduling jobs for the activity's main handler, chosen by kind. Kind 0 re-renders
 * the screen once a minute when sections or approvals have changed and the user is idle. Kind 1
 * queues a background Markdown save once a minute after 30 idle seconds. Any other kind refreshes
 * the recording waveform, timer and playback UI every 160 ms. Each run posts this same Runnable
 * again, so a job keeps going only while its condition holds: isRefreshing for kinds 0 and 1, or
 * an existing recorder or player for the third.
 */
package app.jalnelor.ui;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import dev.jalnelor.MainActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;


public final class PeriodicTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public PeriodicTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                // Any sign of activity skips the check: a save in progress, recording, a playback
                // callback, selection mode, search text or selected ids. This keeps the screen
                // from being rebuilt under the user, and the job still reschedules below.
                if (mainActivity.isRefreshing && !mainActivity.saving && mainActivity.currentChat != null
                        && mainActivity.recorder == null && mainActivity.playerCallback == null
                        && !mainActivity.selectionMode && StringsKt.isBlank(mainActivity.searchQuery)
                        && mainActivity.selectedIds.isEmpty()) {
                    ChatState chatState = mainActivity.currentChat;
                    Intrinsics.checkNotNull(chatState);
                    boolean unchanged = false;
                    // Approved keys are compared only when the collapsed sections already match,
                    // because a section change alone forces a render.
                    if (MainActivity.computeCollapsedSections(chatState).equals(mainActivity.collapsedSections)) {
                        ChatState latest = mainActivity.currentChat;
                        Intrinsics.checkNotNull(latest);
                        unchanged = MainActivity.computeApprovedKeys(latest).equals(mainActivity.approvedKeys);
                    }
                    // Re-render only when sections or approvals have changed
                    if (!unchanged) {
                        EditText focused = mainActivity.composer;
                        // Focus, cursor and text are captured before renderScreen. Afterwards the
                        // composer field is read again rather than reusing the earlier reference.
                        boolean hadFocus = focused != null && focused.hasFocus();
                        int selectionEnd = 0;
                        EditText editText = mainActivity.composer;
                        if (editText != null) {
                            selectionEnd = editText.getSelectionEnd();
                        }
                        EditText editText2 = mainActivity.composer;
                        Editable text;
                        String string;
                        if (editText2 == null || (text = editText2.getText()) == null || (string = text.toString()) == null) {
                            // Falls back to the stored draft when there is no composer or no text,
                            // so the previous draft is kept in that case.
                            string = mainActivity.draft;
                        }
                        mainActivity.draft = string;
                        mainActivity.renderScreen();
                        if (hadFocus) {
                            EditText editText3 = mainActivity.composer;
                            if (editText3 != null) {
                                editText3.requestFocus();
                                // Clamps the cursor to the new length, so an old end of 12 in an
                                // 8-character text becomes 8. This matters because setSelection
                                // throws for an index past the end.
                                editText3.setSelection(RangesKt.coerceAtMost(selectionEnd, editText3.length()));
                            }
                        }
                    }
                }
                if (mainActivity.isRefreshing) {
                    mainActivity.mainHandler.postDelayed(this, 60000L);
                }
                return;
            }
            case 1: {
                MainActivity mainActivity2 = this.activity;
                // The idle test uses uptimeMillis, so wall-clock changes do not affect it. With
                // checks only every 60 s, a save begins between 30 and about 90 seconds after the
                // last edit.
                if (mainActivity2.isRefreshing && !mainActivity2.saving && SystemClock.uptimeMillis() - mainActivity2.lastEditTime >= 30000L) {
                    ChatState chatState = mainActivity2.currentChat;
                    MarkdownState markdownState;
                    String tree;
                    if (chatState != null && (markdownState = chatState.markdown) != null) {
                        tree = markdownState.tree;
                    } else {
                        tree = null;
                    }
                    // Saves only when a Markdown folder tree is set and nothing is selected or
                    // recording.
                    if (tree != null && mainActivity2.selectedIds.isEmpty() && mainActivity2.recorder == null && mainActivity2.selectedItems.isEmpty()) {
                        int count = mainActivity2.editorVersion;
                        // saving is set here, before the task is queued, so this job and the kind
                        // 0 render skip their work until it is cleared again. The editor version
                        // at queue time travels with the task.
                        mainActivity2.saving = true;
                        EditText editText3 = mainActivity2.composer;
                        Editable text2;
                        String string2;
                        if (editText3 == null || (text2 = editText3.getText()) == null || (string2 = text2.toString()) == null) {
                            string2 = mainActivity2.draft;
                        }
                        mainActivity2.draft = string2;
                        mainActivity2.ioExecutor.execute(new DownloadProgressTask(mainActivity2, count, 4));
                    }
                }
                if (mainActivity2.isRefreshing) {
                    mainActivity2.mainHandler.postDelayed(this, 60000L);
                }
                return;
            }
            default: {
                MainActivity mainActivity3 = this.activity;
                MediaRecorder recorder = mainActivity3.recorder;
                if (recorder != null) {
                    boolean paused = mainActivity3.recordingPaused;
                    ArrayList amplitudes = mainActivity3.amplitudes;
                    if (!paused) {
                        try {
                            // getMaxAmplitude reports the peak since the previous call, so each
                            // tick adds one sample. Beyond 3000 samples the oldest is dropped,
                            // which at 160 ms per tick keeps the last 480 seconds.
                            amplitudes.add(Integer.valueOf(recorder.getMaxAmplitude()));
                            if (amplitudes.size() > 3000) {
                                amplitudes.remove(0);
                            }
                        } catch (Exception e) {
                            // Amplitude read failures are ignored
                        }
                    }
                    WaveformView waveformView = mainActivity3.waveformView;
                    if (waveformView != null) {
                        // Passes a copy, so later additions to amplitudes do not change the list
                        // the view already holds.
                        waveformView.setSamples(CollectionsKt.toList(amplitudes));
                    }
                    TextView timer = mainActivity3.recordingTimer;
                    if (timer != null) {
                        timer.setText(MainActivity.formatDuration(mainActivity3.recordingDurationMs()));
                    }
                }
                mainActivity3.updatePlaybackUi();
                // Playback UI is updated even without a recorder, and the loop stops once neither
                // a recorder nor a player exists.
                if (mainActivity3.recorder != null || mainActivity3.player != null) {
                    mainActivity3.mainHandler.postDelayed(this, 160L);
                }
                return;
            }
        }
    }
}
