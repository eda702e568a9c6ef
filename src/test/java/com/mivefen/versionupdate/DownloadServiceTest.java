/*
 * Starts the main screen against a server that offers a newer version, then checks the whole path.
 * MainActivity must start DownloadService with the apk's url. Run by hand, the service must save
 * the file and open the package installer. The saved file must match the server's bytes.
 */
package com.mivefen.versionupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.tool.StoragePaths;
import com.mivefen.main_activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** A newer version on the server: the main screen starts the update service, which downloads it and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void newerVersionIsDownloadedAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The start of DownloadService is the sign that the main screen saw a newer version.
        Screens.waitUntil("the update service", () -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // The url is built from the rule's baseUrl, so the version answer points at this server's
        // file.
        String url = server.baseUrl() + "files/news-2.4.0.apk";
        assertEquals(url, start.getStringExtra("url"));
        // Robolectric records service starts without running them, so the service is created and
        // started here with the captured intent.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        Screens.waitUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // ACTION_VIEW with the apk MIME type is how the installer is opened.
        assertEquals("application/vnd.android.package-archive", install.getType());

        File apk = new File(StoragePaths.DIRECTORY + "news-2.4.0.apk");
        // The saved file is compared byte for byte with a fresh read of the same url, so a short
        // or damaged write would fail.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }
}
