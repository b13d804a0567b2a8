/*
 * Robolectric tests of MainActivity's start-up and home buttons. Creating the activity runs under
 * the app's own Application class and creates the temp folder with a .nomedia file. The gender
 * dialog sets the static gender flag, then moves to body-type selection and finishes the home
 * screen. Rate-us opens the app's own store page.
 */
package com.alrevex.scanner.ninegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void mountStorage() {
        // Runs before every test, so each activity starts with external storage reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void appStartCreatesTempFolderWithNomedia() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertTrue(main.getApplication() instanceof UnionAdsSdkSampleApp);
        assertTrue(MainActivity.tempFolderPath.endsWith("/XRayClothScanner/Temp/"));
        // A .nomedia file tells Android's media scanner not to index the folder, so temporary
        // captures stay out of gallery apps.
        assertTrue(new File(MainActivity.tempFolderPath, ".nomedia").isFile());
    }

    @Test
    public void genderDialogSetsGenderAndOpensBodyType() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.bt_tap_new).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.fr_gene_girl_new).performClick();
        // The girl tile sets true. The boy tile, tried below, sets false.
        assertTrue(MainActivity.boolForGenderSelection);
        assertFalse(dialog.isShowing());
        // nextStarted consumes the started intent, so the next check in a test sees only starts
        // made after this one.
        assertEquals(SelectBodyTypeActivity.class.getName(), TestHelpers.nextStarted(main));
        assertTrue(main.isFinishing());

        // The same, already finishing activity is used again; its views still take clicks, and
        // each click shows a fresh dialog.
        main.findViewById(R.id.bt_tap_new).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fr_gene_boy_new).performClick();
        assertFalse(MainActivity.boolForGenderSelection);
    }

    @Test
    public void rateUsOpensOwnStorePage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.btnRate_new).performClick();

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate link carries the app's own package id.
        assertEquals("market://details?id=com.alrevex.scanner.ninegame", store.getDataString());
    }
}
