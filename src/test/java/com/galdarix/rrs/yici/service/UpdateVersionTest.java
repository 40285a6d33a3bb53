/*
 * Walks the self-update flow: HomeActivity's version dialog, the download service its OK button
 * starts, and the install intent the service starts once the apk is on disk. runUntilInstall
 * creates the service from a start intent and waits for that activity start. This lets the test
 * run the same intent twice and compare the two results.
 */
package com.galdarix.rrs.yici.service;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.galdarix.rrs.yici.R;
import com.galdarix.rrs.yici.StubServerTest;
import com.galdarix.rrs.yici.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-update: the version dialog, the apk download and the install intent. */
public class UpdateVersionTest extends StubServerTest {

    private static Intent runUntilInstall(Intent start) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only create() here; onStartCommand is called by hand below so its return value can be
        // checked.
        UpdateVersionService service = Robolectric.buildService(UpdateVersionService.class, start).create().get();
        // restarted after its process is killed, the service gets this intent back, not null
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(start, 0, 1));
        // Activities a service starts are recorded on the application's shadow.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void okDownloadsTheNewApkAndOffersToInstallIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_update_msg_size)).getText().toString().startsWith("新版本大小："));
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.btn_update_id_cancel)).getText().toString());
        dialog.findViewById(R.id.btn_update_id_ok).performClick();
        Intent start = shadowOf(home).getNextStartedService();
        assertEquals(UpdateVersionService.class.getName(), start.getComponent().getClassName());
        // The dialog passes the new version name as the file name.
        assertEquals("1.1.0", start.getStringExtra("fileName"));

        Intent install = runUntilInstall(start);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.galdarix.rrs.yici.fileprovider", install.getData().getAuthority());
        // NEW_TASK is needed to start an activity from a non-activity context such as a service.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(dialog.isShowing());
        File apk = new File(Environment.getExternalStorageDirectory(), "YICI/UPDATE/yiCi_release_1.1.0.apk");
        // Reads the version text packed inside the downloaded apk, which shows the file holds the
        // served archive.
        try (ZipFile zip = new ZipFile(apk); InputStream in = zip.getInputStream(zip.getEntry("assets/version.txt"));
             Scanner s = new Scanner(in, "UTF-8")) {
            assertEquals("1.1.0", s.next());
        }

        // Started again with the apk already complete: the server answers 416 and the same file is offered.
        long size = apk.length();
        Intent again = runUntilInstall(start);
        // Same content URI and unchanged length: the complete file is offered again and nothing is
        // appended to it.
        assertEquals(install.getData(), again.getData());
        assertEquals(size, apk.length());
    }
}
