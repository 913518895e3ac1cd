/*
 * Applies a decoded thumbnail to an image view once loading finishes, after checking that the
 * result still matches the screen. It proceeds only while the editor version is unchanged, the
 * activity is active and the view's tag still equals the message id. It then looks for the image's
 * owner among the open chat's messages, categories and chats, in that order. On the first match
 * the bitmap is cached under the attachment's file and shown; when any check fails the bitmap is
 * recycled.
 */
package app.jalnelor.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import dev.jalnelor.MainActivity;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailSetter implements Runnable {
    /**
     * bitmap holds the Attachment, whose file is the cache key and the value compared with
     * category and chat photos.
     */
    public final Attachment bitmap;
    /**
     * cacheKey holds the decoded Bitmap; it is either cached and shown or recycled, never both.
     */
    public final Bitmap cacheKey;
    public final int currentIndex;
    public final MainActivity activity;
    public final Message message;
    public final ImageView view;

    public ThumbnailSetter(int args, MainActivity args1, ImageView args2, Message args3, Attachment viewHolder, Bitmap element) {
        super();
        this.currentIndex = args;
        this.activity = args1;
        this.view = args2;
        this.message = args3;
        this.bitmap = viewHolder;
        this.cacheKey = element;
    }

    @Override
    public final void run() {
        int version = this.activity.editorVersion;
        // Any guard that fails falls through to the recycle at the end.
        if (version == this.currentIndex) {
            if (this.activity.active) {
                Object sync = this.view.getTag();
                Message target = this.message;
                // The tag check drops results for a view that now shows a different message.
                if (Intrinsics.areEqual(sync, target.id)) {
                    if (this.activity.currentChat != null) {
                        if (this.activity.currentChat.messages != null) {
                            if (!this.activity.currentChat.messages.isEmpty()) {
                                Iterator sync4 = this.activity.currentChat.messages.iterator();

                                label66:
                                while (true) {
                                    while (true) {
                                        Attachment cancel;
                                        Message note;
                                        do {
                                            if (!sync4.hasNext()) {
                                                break label66;
                                            }

                                            // The inner do-while skips messages until one has this
                                            // message's id, and the outer loops resume the search
                                            // after a match that is too old.
                                            note = (Message)sync4.next();
                                        } while (!Intrinsics.areEqual(note.id, this.message.id));

                                        // Notes deleted more than 90 days ago are skipped
                                        Long sync2 = note.deleted;
                                        // Example: a note deleted 100 days ago is 8,640,000,000 ms
                                        // in the past, over the 7,776,000,000 limit, so it is
                                        // passed over and the search continues.
                                        if (sync2 == null || System.currentTimeMillis() - sync2 < 7776000000L) {
                                            cancel = this.bitmap;
                                            // A message is accepted on its id alone; unlike the
                                            // category and chat searches, its attachment file is
                                            // not compared.
                                            this.activity.bitmapCache.put(cancel.file, this.cacheKey);
                                            this.view.setImageBitmap(this.cacheKey);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached when no live message matched; category rows are keyed as category:
                    // followed by the category id.
                    if (this.activity.currentChat != null) {
                        if (this.activity.currentChat.categories != null) {
                            if (!this.activity.currentChat.categories.isEmpty()) {
                                Iterator suspend3 = this.activity.currentChat.categories.iterator();

                                label123:
                                while (true) {
                                    while (true) {
                                        Category sync5;
                                        Attachment sync6;
                                        do {
                                            if (!suspend3.hasNext()) {
                                                break label123;
                                            }

                                            sync5 = (Category)suspend3.next();
                                        } while (!Intrinsics.areEqual("category:" + sync5.id, this.message.id));

                                        sync6 = sync5.photo;
                                        String sync7;
                                        // A category without a photo gives null, which matches
                                        // only an attachment whose file is also null.
                                        if (sync6 != null) {
                                            sync7 = sync6.file;
                                        } else {
                                            sync7 = null;
                                        }

                                        // The photo must be this same file, so a view whose
                                        // category photo changed while loading is not updated with
                                        // the old one.
                                        if (Intrinsics.areEqual(sync7, this.bitmap.file)) {
                                            sync6 = this.bitmap;
                                            this.activity.bitmapCache.put(sync6.file, this.cacheKey);
                                            this.view.setImageBitmap(this.cacheKey);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (this.activity.currentChat != null) {
                        if (this.activity.currentChat.chats != null) {
                            if (!this.activity.currentChat.chats.isEmpty()) {
                                Iterator sync9 = this.activity.currentChat.chats.iterator();

                                label180:
                                while (true) {
                                    while (true) {
                                        Attachment sync10;
                                        String sync11;
                                        Chat sync12;
                                        do {
                                            if (!sync9.hasNext()) {
                                                break label180;
                                            }

                                            sync12 = (Chat)sync9.next();
                                        } while (!Intrinsics.areEqual("category:" + sync12.id, this.message.id));

                                        sync10 = sync12.photo;
                                        sync11 = null;
                                        if (sync10 != null) {
                                            sync11 = sync10.file;
                                        }

                                        if (Intrinsics.areEqual(sync11, this.bitmap.file)) {
                                            sync10 = this.bitmap;
                                            this.activity.bitmapCache.put(sync10.file, this.cacheKey);
                                            this.view.setImageBitmap(this.cacheKey);
                                            // Returning here skips the recycle below, leaving the
                                            // bitmap held by the cache and the view.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The bitmap was not used, release it
        this.cacheKey.recycle();
    }
}
