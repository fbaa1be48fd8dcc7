/*
 * Drives payslip downloads from the list screen after logging in. A tap on an issued row saves the
 * PDF under external storage and opens it with an ACTION_VIEW intent. A row not yet issued, a
 * folder that cannot be created and a missing PDF viewer each end in their own toast. The last
 * test holds the background download until the user has moved to the CU list, then checks that
 * nothing opens when it finishes.
 */
package it.melririx.android.noipapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import it.melririx.android.noipapp.ui.CedoliniListFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends PortalTestCase {

    @Test
    public void tapOnIssuedPayslipSavesThePdfAndOpensIt() throws Exception {
        loginAs(ROSSI, ROSSI_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CedoliniListFragment list = shownList(main, CedoliniListFragment.class);
        // The ad banner is shown together with the payslip list.
        assertEquals(View.VISIBLE, list.getAdView().getVisibility());

        list.getListView().performItemClick(null, 0, 0);
        // no interstitial ad is ever loaded, so the download starts at once
        assertEquals(main.getString(R.string.cedolino_in_richiesta), ShadowToast.getTextOfLatestToast());
        // The download runs in the background, so the test waits until an activity start has been
        // queued.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The expected location is a year folder and a month folder under NoiPApp in external
        // storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "NoiPApp/2020/11/SPT000012345678202011.pdf");
        assertEquals(pdf.getAbsolutePath(), view.getData().getPath());
        // A saved PDF starts with the %PDF signature. ISO-8859-1 maps each byte to one char, so
        // the prefix check works on binary content.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void unavailableFailedAndUnviewableDownloadsShowTheirToasts() throws Exception {
        loginAs(ROSSI, ROSSI_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CedoliniListFragment list = shownList(main, CedoliniListFragment.class);

        // the last row is not issued yet
        list.getListView().performItemClick(null, 3, 3);
        assertEquals(main.getString(R.string.cedolino_non_disponibile), ShadowToast.getTextOfLatestToast());

        // storage where the NoiPApp folder can't be made
        File blocker = new File(Environment.getExternalStorageDirectory(), "NoiPApp");
        // A plain file named NoiPApp takes the folder's place, so creating the directory fails and
        // the download reports cedolino_non_scaricato. Deleting it afterwards restores storage for
        // the next case.
        assertTrue(blocker.createNewFile());
        list.getListView().performItemClick(null, 0, 0);
        waitFor(() -> main.getString(R.string.cedolino_non_scaricato).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(blocker.delete());

        // no PDF viewer installed
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getListView().performItemClick(null, 0, 0);
        waitFor(() -> main.getString(R.string.pdf_reader_not_installed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDownloadEndingAfterTheListIsLeftOpensNothing() throws Exception {
        loginAs(ROSSI, ROSSI_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CedoliniListFragment list = shownList(main, CedoliniListFragment.class);
        List<Runnable> background = new ArrayList<>();
        // Background tasks are queued in this list instead of running, so the test can finish the
        // download by hand at a chosen moment.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        list.getListView().performItemClick(null, 0, 0);
        // Switching the drawer to CU detaches the payslip fragment before its download completes.
        select(main, R.id.item_navigation_drawer_cu);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isAdded());
        // the download ends now, with the payslip list gone
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the fragment is detached, no viewer intent is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
