/*
 * Shared helpers for the Robolectric tests: one reads which activity was started next, the other
 * writes a small JPEG wherever a test needs a photo.
 */
package com.alrevex.scanner.ninegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class TestHelpers {

    /** The class name of the activity that the given one started next. */
    static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the following
        // start. When nothing was started it gives null and this line throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Writes a small JPEG, as the camera app or an earlier save would leave one. */
    static File writeJpeg(File file) throws IOException {
        // Missing parent folders, such as the app or temp folder on fresh storage, are created
        // first so the write can succeed.
        file.getParentFile().mkdirs();
        // The 40x30 size differs from the scanner's view, which lets ScanFlowTest tell that the
        // scanner's snapshot replaced this file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
