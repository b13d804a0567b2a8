/*
 * Robolectric tests of the scan flow: a body-type tile opens the camera, the camera result opens
 * the scanner or goes back, and the scanner opens the result. MainActivity's static gender flag
 * and position are set directly in place of the earlier screens. MediaProvider answers the
 * media-store calls made while the camera intent is handled. Looper time is moved forward so the
 * scanner's timed steps run within the test.
 */
package com.alrevex.scanner.ninegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {

    private final File tempJpg = new File(MainActivity.tempFolderPath, "Temp.jpg");

    /**
     * The device's media provider, which Android asks to scan a file:// capture output of an app
     * that targets an old SDK. This one answers with the file URI that it was given, so that is
     * what the camera app gets.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * call ignores the method name and extras and returns the given path as a file URI under
         * EXTRA_STREAM. The other operations return null or 0 and change nothing.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void bodyTypeTileSetsPositionAndOpensCamera() {
        // true selects the female layout, which the two visibility checks below confirm.
        MainActivity.boolForGenderSelection = true;
        SelectBodyTypeActivity bodyType = Robolectric.setupActivity(SelectBodyTypeActivity.class);

        assertEquals(View.VISIBLE, bodyType.findViewById(R.id.lin_female).getVisibility());
        assertEquals(View.GONE, bodyType.findViewById(R.id.lin_male).getVisibility());
        bodyType.findViewById(R.id.fr_cuerpo3_new).performClick();
        // Tile 3 stores 3 in the static position, which the scanner later reads.
        assertEquals(3, MainActivity.position);
        assertEquals(CamaraActivity.class.getName(), TestHelpers.nextStarted(bodyType));
        assertTrue(bodyType.isFinishing());

        // A fresh activity is needed because the first one is finishing; back from it goes to
        // MainActivity.
        SelectBodyTypeActivity again = Robolectric.setupActivity(SelectBodyTypeActivity.class);
        again.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestHelpers.nextStarted(again));
    }

    @Test
    public void cameraCaptureOpensScannerAndCancelReturnsToBodyType() throws Exception {
        // The provider is registered before setupActivity because CamaraActivity starts the
        // capture in onCreate.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        CamaraActivity camera = Robolectric.setupActivity(CamaraActivity.class);

        // peek leaves the capture in the queue, and the result is delivered against that same
        // intent so its request code matches.
        ShadowActivity.IntentForResult capture = shadowOf(camera).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(Uri.fromFile(tempJpg), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Temp.jpg is written before the OK result, as the camera app would leave it.
        TestHelpers.writeJpeg(tempJpg);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(ScannerActivity.class.getName(), TestHelpers.nextStarted(camera));

        CamaraActivity cancelled = Robolectric.setupActivity(CamaraActivity.class);
        // RESULT_CANCELED must lead back to body-type selection.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals(SelectBodyTypeActivity.class.getName(), TestHelpers.nextStarted(cancelled));
    }

    @Test
    public void scannerShowsBodyImageSnapshotsAndOpensResult() throws Exception {
        TestHelpers.writeJpeg(tempJpg);
        // Male with position 3 should show the male_skeleton drawable on the monitor.
        MainActivity.boolForGenderSelection = false;
        MainActivity.position = 3;
        ScannerActivity scanner = Robolectric.setupActivity(ScannerActivity.class);

        // 7400 ms of looper time is advanced. The checks below assume the scanner's snapshot and
        // its start of ResultImageActivity have both happened by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7400));

        ImageView monitor = (ImageView) scanner.findViewById(R.id.monitore_new);
        assertEquals(R.drawable.male_skeleton, shadowOf(monitor.getDrawable()).getCreatedFromResId());
        View screen = scanner.findViewById(R.id.general_escaner_new);
        // The snapshot overwrote the 40x30 JPEG from setup, so its size must now equal the scanner
        // view's size.
        Bitmap snapshot = BitmapFactory.decodeFile(tempJpg.getAbsolutePath());
        assertEquals(screen.getWidth(), snapshot.getWidth());
        assertEquals(screen.getHeight(), snapshot.getHeight());
        assertEquals(ResultImageActivity.class.getName(), TestHelpers.nextStarted(scanner));

        TestHelpers.writeJpeg(tempJpg);
        ScannerActivity left = Robolectric.setupActivity(ScannerActivity.class);
        // Back leaves for body-type selection. The same 7400 ms then runs out with nothing more
        // started, so the pending scan no longer opens the result screen.
        left.onBackPressed();
        assertEquals(SelectBodyTypeActivity.class.getName(), TestHelpers.nextStarted(left));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7400));
        assertNull(shadowOf(left).getNextStartedActivity());
    }
}
