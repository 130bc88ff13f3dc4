/*
 * Tests the update download service by building it with Robolectric, starting it with an
 * "upDateUrl" extra, and watching what it leaves behind. That is the file Download/file.apk on
 * external storage and an activity started by the application. Files come from
 * Backend.store.files, or from a handler that Backend.host registers for another host name. The
 * success cases check the installer intent and compare the bytes on disk. The failure cases wait
 * for the file to appear, allow 1500 ms more, then check that no activity was started.
 */
package com.lanvedor.doctor.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;
import phone.AppRunner;
import phone.Device;

@RunWith(AppRunner.class)
public class MyIntentsServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Device device = new Device();
    /**
     * The service writes to this fixed path, and the tests read it back; in the failure cases its
     * appearance shows that the download ran.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "Download/file.apk");

    private ServiceController<MyIntentsService> start(String url) {
        Intent intent = new Intent(app, MyIntentsService.class).putExtra("upDateUrl", url);
        // create() followed by startCommand(0, 1) runs the service's lifecycle directly with flags
        // 0 and startId 1, without any Activity.
        return Robolectric.buildService(MyIntentsService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsTheStoredFileAndStartsTheInstaller() throws Exception {
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) {
            // The pattern i*31 wraps modulo 256 (i=9 gives 279, stored as 23), so a truncated or
            // reordered copy fails the array comparison.
            bytes[i] = (byte) (i * 31);
        }
        Backend.store.files.put("app/doctor.apk", bytes);
        // The URL path app/doctor.apk is the key under which the bytes were put in
        // Backend.store.files.
        start("http://cdn.example/app/doctor.apk");
        device.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must be given the path of the downloaded file.
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(bytes, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aFileSentWithoutItsLengthIsInstalled() throws Exception {
        byte[] bytes = "a package streamed in chunks".getBytes("UTF-8");
        // a mirror that streams the file (chunked), without a Content-Length
        Backend.host("mirror.example", exchange -> {
            // With the JDK HttpServer, a response length of 0 selects chunked encoding and sends
            // no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        start("http://mirror.example/app/doctor.apk");
        device.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertArrayEquals(bytes, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aMovedFileEndsWithoutAnInstall() throws Exception {
        // the address now answers with a redirect to https, which is not followed
        Backend.host("mirror.example", exchange -> {
            exchange.getResponseHeaders().set("Location", "https://mirror.example/app/doctor.apk");
            // A length of -1 sends the 301 with no body at all.
            exchange.sendResponseHeaders(301, -1);
            exchange.close();
        });
        start("http://mirror.example/app/doctor.apk");
        // The test first waits until the service has created the file, then allows 1500 ms for an
        // install to start before asserting that none did.
        device.waitFor(() -> apk.exists());
        device.idle(1500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aMissingFileEndsWithoutAnInstall() throws Exception {
        // This test puts no file in the store, so nothing is served at app/none.apk.
        start("http://cdn.example/app/none.apk");
        device.waitFor(() -> apk.exists());
        device.idle(1500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
