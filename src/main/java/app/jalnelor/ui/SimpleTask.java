/*
 * Small fixed actions chosen by mode. Mode 1 builds AudioAttributes for media usage with speech
 * content, mode 3 returns Boolean.FALSE, and modes 0, 2 and any other value return Unit.
 */
package app.jalnelor.ui;

import android.media.AudioAttributes;

import dev.jalnelor.MainActivity;

import jalnelor.ui.Action;

import kotlin.Unit;

public final class SimpleTask implements Action {

    public final int mode;

    public SimpleTask(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0: {
                int flag = MainActivity.FLAG_VALUE;
                return Unit.INSTANCE;
            }
            case 1: {
                int flag = MainActivity.FLAG_VALUE;
                int usage = AudioAttributes.USAGE_MEDIA;
                return new AudioAttributes.Builder().setUsage(usage).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            }
            case 2: {
                int flag = TappableTextView.DEFAULT_FLAG;
                return Unit.INSTANCE;
            }
            case 3: {
                int state = HoldGestureView.IDLE_STATE;
                return Boolean.FALSE;
            }
            default: {
                int state = HoldGestureView.IDLE_STATE;
                return Unit.INSTANCE;
            }
        }
    }
}
