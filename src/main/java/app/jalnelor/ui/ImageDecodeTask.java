/*
 * Loads an image attachment, decodes it at a reduced size, turns it upright, and hands the result
 * to the UI thread. The bytes are read from the activity's vault. The bounds are decoded first to
 * pick a power-of-two sample size, then the pixels are decoded and rotated or mirrored by the EXIF
 * orientation tag. On success a ThumbnailSetter is posted with the bitmap; any failure reading or
 * decoding posts an ActionRunnable3 instead.
 */
package app.jalnelor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import dev.jalnelor.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import kotlin.jvm.internal.Intrinsics;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;

public final class ImageDecodeTask implements Runnable {
    public final MainActivity activity;
    public final Attachment note;
    public final int position;
    public final ImageView view;
    public final Message callback;

    public ImageDecodeTask(MainActivity mainActivity, Attachment attachment, int position, ImageView imageView, Message callback) {
        this.activity = mainActivity;
        this.note = attachment;
        this.position = position;
        this.view = imageView;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Attachment att = this.note;
        int id = this.position;
        ImageView view2 = this.view;
        Message callback = this.callback;
        int flagValue = MainActivity.FLAG_VALUE;
        // Stays null when the vault read fails, which skips decoding entirely.
        byte[] data = null;
        try {
            Vault vault = activity.vault;
            if (vault != null) {
                InputStream in = vault.openAttachment(att);
                byte[] byteArray;
                try {
                    // Starts the buffer at 8192 bytes or the stream's available() estimate,
                    // whichever is larger; it grows as needed while copying.
                    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8192, in.available()));
                    ByteStreamsKt.copyTo(in, out, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    byteArray = out.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                } catch (Throwable th) {
                    CloseableKt.closeFinally(in, th);
                    throw th;
                }
                CloseableKt.closeFinally(in, null);
                data = byteArray;
            } else {
                // A missing vault throws here; the exception is caught just below, so data stays
                // null.
                Intrinsics.throwUninitializedPropertyAccessException("vault");
                throw null;
            }
        } catch (Exception e) {
            // reading failed; the error thumbnail is shown below
        }
        if (data != null) {
            try {
                BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                // inJustDecodeBounds fills in only outWidth and outHeight, without allocating
                // pixels.
                boundsOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, boundsOptions);
                int sampleSize = 1;
                // Doubles the sample size until the longer side divided by it is at most 1400. For
                // example, 4000x3000 gives 4000, then 2000, then 1000, so the sample size is 4. A
                // 1400-pixel side keeps 1.
                while (Math.max(boundsOptions.outWidth, boundsOptions.outHeight) / sampleSize > 1400) {
                    sampleSize *= 2;
                }
                int length = data.length;
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inSampleSize = sampleSize;
                Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, length, decodeOptions);
                if (decoded != null) {
                    // Orientation 1 is EXIF "normal" and leaves the matrix as identity, as does
                    // any value outside 2 to 8.
                    int orientation = 1;
                    try {
                        ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
                        String exifTag = exif.getAttribute("Orientation");
                        if (exifTag != null) {
                            try {
                                orientation = Integer.parseInt(exifTag.trim());
                            } catch (NumberFormatException e3) {
                                // unreadable tag: keep the default orientation
                            }
                        }
                    } catch (Exception e2) {
                        // no usable EXIF data: keep the default orientation
                    }
                    Matrix matrix = new Matrix();
                    // EXIF values 2 and 4 mirror, 3, 6 and 8 rotate, and 5 and 7 rotate and then
                    // mirror horizontally.
                    switch (orientation) {
                        case 2:
                            matrix.setScale(-1.0f, 1.0f);
                            break;
                        case 3:
                            matrix.setRotate(180.0f);
                            break;
                        case 4:
                            matrix.setScale(1.0f, -1.0f);
                            break;
                        case 5:
                            matrix.setRotate(90.0f);
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 6:
                            matrix.setRotate(90.0f);
                            break;
                        case 7:
                            matrix.setRotate(270.0f);
                            matrix.postScale(-1.0f, 1.0f);
                            break;
                        case 8:
                            matrix.setRotate(270.0f);
                            break;
                    }
                    Bitmap bitmap;
                    // An identity matrix skips the copy. createBitmap may hand back the same
                    // object, so the source is recycled only when a distinct bitmap came back;
                    // otherwise the bitmap about to be shown would be recycled.
                    if (!matrix.isIdentity()) {
                        Bitmap upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                        if (upright != decoded) {
                            decoded.recycle();
                        }
                        Intrinsics.checkNotNullExpressionValue(upright, "also(...)");
                        bitmap = upright;
                    } else {
                        bitmap = decoded;
                    }
                    // Returning here keeps the failure runnable below from also being posted.
                    activity.runOnUiThread(new ThumbnailSetter(id, activity, view2, callback, att, bitmap));
                    return;
                } else {
                    // decodeByteArray returns null for data it cannot decode; throwing sends that
                    // case to the same failure path.
                    throw new IllegalStateException("Unsupported image");
                }
            } catch (Exception e4) {
                // decoding failed; the error thumbnail is shown below
            }
        }
        // Reached when the read failed or decoding threw.
        activity.runOnUiThread(new ActionRunnable3(view2, callback, activity, att));
    }
}
