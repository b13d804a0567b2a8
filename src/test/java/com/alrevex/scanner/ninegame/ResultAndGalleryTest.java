/*
 * Robolectric tests of ResultImageActivity and the gallery. Before each test a JPEG is left at
 * Temp.jpg, as a finished scan leaves one. The tests then check saving, sharing, leaving with or
 * without a save, and opening FolderActivity. Saved images are counted as files in the app folder
 * whose names start with "img". Leaving without a save goes through an AlertDialog, and its
 * buttons decide whether the activity moves on.
 */
package com.alrevex.scanner.ninegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultAndGalleryTest {

    /**
     * This is the file the camera writes, the scanner overwrites and share sends.
     */
    private final File tempJpg = new File(MainActivity.tempFolderPath, "Temp.jpg");

    @Before
    public void leaveAScan() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestHelpers.writeJpeg(tempJpg);
    }

    private static File[] savedImages() {
        // The app folder must exist, since listFiles gives null for a missing folder and the
        // callers read its length.
        return new File(MainActivity.appFolderPath).listFiles((dir, name) -> name.startsWith("img"));
    }

    /**
     * Idling after the click runs any work the button posted, such as starting the next activity,
     * before the caller checks for it.
     */
    private static void answerSavePrompt(int button) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveWritesImageThenBackGoesToBodyType() {
        int before = savedImages().length;
        ResultImageActivity result = Robolectric.setupActivity(ResultImageActivity.class);

        result.findViewById(R.id.fr_save_new).performClick();

        // One save adds exactly one img file, for example 3 before and 4 after.
        assertEquals(before + 1, savedImages().length);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        result.onBackPressed();
        assertEquals(SelectBodyTypeActivity.class.getName(), TestHelpers.nextStarted(result));
    }

    @Test
    public void failedSaveSaysSoAndStillAsksBeforeLeaving() {
        // appFolderPath is static and shared with later tests, so it is restored in finally. The
        // "missing/" subfolder is assumed not to exist, which makes the save fail.
        String appFolder = MainActivity.appFolderPath;
        MainActivity.appFolderPath = appFolder + "missing/";
        try {
            ResultImageActivity result = Robolectric.setupActivity(ResultImageActivity.class);
            result.findViewById(R.id.fr_save_new).performClick();
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            result.onBackPressed();
            // A failed save does not count as saved, so back shows the prompt instead of leaving.
            assertNull(shadowOf(result).getNextStartedActivity());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            MainActivity.appFolderPath = appFolder;
        }
    }

    @Test
    public void unsavedBackAsksFirst() {
        ResultImageActivity result = Robolectric.setupActivity(ResultImageActivity.class);

        result.onBackPressed();
        // The negative answer keeps the user here: nothing is started and the activity is not
        // finishing.
        answerSavePrompt(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(result).getNextStartedActivity());
        assertFalse(result.isFinishing());

        result.findViewById(R.id.fr_home_new).performClick();
        // The positive answer on the home prompt leaves for MainActivity and clears the static
        // boolFlag.
        answerSavePrompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), TestHelpers.nextStarted(result));
        assertFalse(MainActivity.boolFlag);
    }

    @Test
    public void shareSendsTempImageAndGalleryAsksFirst() {
        ResultImageActivity result = Robolectric.setupActivity(ResultImageActivity.class);

        result.findViewById(R.id.fr_share_new).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent as EXTRA_INTENT, and its stream is the file URI
        // of Temp.jpg.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(tempJpg), send.getParcelableExtra(Intent.EXTRA_STREAM));

        result.findViewById(R.id.fr_gallery_new).performClick();
        // The gallery button asks through a custom Dialog, not an AlertDialog, and btyes confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btyes).performClick();
        assertEquals(FolderActivity.class.getName(), TestHelpers.nextStarted(result));
    }

    @Test
    public void galleryShowsSavedImages() throws Exception {
        // Old img files are removed so that exactly the two written below remain. FolderActivity
        // lists every plain file in the folder, so the count of 2 also assumes no other plain
        // files are there.
        for (File old : savedImages()) {
            old.delete();
        }
        TestHelpers.writeJpeg(new File(MainActivity.appFolderPath, "img1.jpg"));
        TestHelpers.writeJpeg(new File(MainActivity.appFolderPath, "img2.jpg"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.bt_galeria_new).performClick();
        // The gallery button sets the static folderMode to 1 before it starts FolderActivity.
        assertEquals(1, MainActivity.folderMode);
        // FolderActivity is built from the intent that main started, so it runs as it would when
        // opened from the home screen.
        FolderActivity gallery = Robolectric.buildActivity(FolderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        GridView grid = (GridView) gallery.findViewById(R.id.gridFolder);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().getView(0, null, grid) != null);
        gallery.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestHelpers.nextStarted(gallery));
    }
}
