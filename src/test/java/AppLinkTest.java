/*
 * Robolectric tests of MainActivity's app-link panel. Each test writes a JSON apps list to a
 * temporary file and serves it over local HTTP, then starts MainActivity. It waits for the
 * background fetch and the main-thread results before checking the panel. A list holding the app's
 * own package plus two others should give two tiles, and a click on one asks before opening that
 * app's Play Store page. An unparsable reply leaves the panel hidden.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alrevex.scanner.ninegame.MainActivity;
import com.alrevex.scanner.ninegame.R;
import com.alrevex.scanner.ninegame.linkclass.AdData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app-link panel of MainActivity against the AppLinkServer stand-in, reached through src/test/hosts. */
@RunWith(RobolectricTestRunner.class)
public class AppLinkTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so
     * newFile("apps.json") never finds an existing file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The server is stopped in finally, even when an assert fails, so the next test can start its
     * own server. The activity is returned only after its fetch has finished and the main looper
     * has run the results.
     */
    private MainActivity startWithServedApps(String apps) throws Exception {
        File appsFile = folder.newFile("apps.json");
        Files.write(appsFile.toPath(), apps.getBytes(StandardCharsets.UTF_8));
        AppLinkServer server = new AppLinkServer(appsFile);
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            // The fetch runs on AsyncTask's serial executor: once a later task has run, it is done.
            CountDownLatch fetched = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
            // The wait is bounded at 20 seconds, so a stuck fetch fails this assert instead of
            // hanging the run.
            assertTrue(fetched.await(20, TimeUnit.SECONDS));
            // AsyncTask delivers its result to the main looper, and idling runs it so the panel is
            // updated before the caller checks it.
            shadowOf(Looper.getMainLooper()).idle();
            return main;
        } finally {
            server.stop();
        }
    }

    /**
     * The name and package are pasted in without escaping, so they must not contain quotes or
     * backslashes.
     */
    private static String app(String name, String packageName) {
        return "{\"app_name\":\"" + name + "\",\"package_name\":\"" + packageName + "\",\"app_icon\":\"\"}";
    }

    @Test
    public void panelShowsTwoOtherAppsAndOpensTheStore() throws Exception {
        // The first entry uses the app's own package, the same one the rate test expects in its
        // store link. With three entries served, two tiles are expected, so the own entry must be
        // left out.
        MainActivity main = startWithServedApps("[" + app("Own", "com.alrevex.scanner.ninegame") + ","
                + app("First", "com.example.first") + "," + app("Second", "com.example.second") + "]");

        assertEquals(View.VISIBLE, main.findViewById(R.id.staticlink_lay).getVisibility());
        GridView grid = (GridView) main.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        String first = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.appname)).getText().toString();
        String second = ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.appname)).getText().toString();
        // The test fixes no order for the two tiles; it checks only that they differ and that each
        // is one of the two other apps.
        assertNotEquals(first, second);
        assertTrue(first.equals("First") || first.equals("Second"));
        assertTrue(second.equals("First") || second.equals("Second"));

        // Clicking position 1 must produce a dialog that names the second tile's app. Its positive
        // button must then open the market URI built from that tile's package.
        grid.performItemClick(null, 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains(second + " in Play Store"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + ((AdData) grid.getAdapter().getItem(1)).getPackage_name(),
                store.getDataString());
    }

    @Test
    public void badReplyLeavesPanelHidden() throws Exception {
        // The served body is not valid JSON, so the panel must stay INVISIBLE and gridView1 must
        // be absent from the view tree.
        MainActivity main = startWithServedApps("not json");

        assertEquals(View.INVISIBLE, main.findViewById(R.id.staticlink_lay).getVisibility());
        assertNull(main.findViewById(R.id.gridView1));
    }
}
