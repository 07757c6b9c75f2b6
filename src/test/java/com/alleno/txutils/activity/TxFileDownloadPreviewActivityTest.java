/*
 * Tests the file download and preview screen against the backend that Backend.start runs, opening
 * it by its route with a file_url. The first test checks the page before download, taps download,
 * and waits for a view intent with the file's type and URI. It then opens the page again and
 * checks that the file already on disk opens at once. The second test asks for a path that cannot
 * be downloaded and expects the original URL to go to a browser.
 */
package com.alleno.txutils.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.alleno.txutils.R;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.FileUtils;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The file preview as a notice's attachment opens it (route /tx/file_download_preview_activity
 * with file_url): download into the external storage root, then open with a viewer app.
 */
@RunWith(RobolectricTestRunner.class)
public class TxFileDownloadPreviewActivityTest {
    static {
        // Started once per class in a static block; its address is read from the api.base.url
        // system property.
        Backend.start();
    }

    @Before
    public void setUp() {
        Routes.followThisTest();
        // Robolectric's MimeTypeMap starts with no mappings, so pdf is added for the page to
        // derive the type "application/pdf".
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    private static TxFileDownloadPreviewActivity open(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("file_url", url);
        RouteHelper.navigateWithBundle("/tx/file_download_preview_activity", bundle);
        // Navigation only records the started intent; Ui.openNext builds the activity from it.
        return Ui.openNext(TxFileDownloadPreviewActivity.class);
    }

    private static String text(TxFileDownloadPreviewActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsThenOpensTheFile() throws Exception {
        String url = System.getProperty("api.base.url") + "files/notice-1.pdf";
        TxFileDownloadPreviewActivity page = open(url);
        // The expected local copy is the external storage root plus the URL's last path segment.
        File local = new File(Environment.getExternalStorageDirectory(), "notice-1.pdf");
        assertEquals("notice-1.pdf", text(page, R.id.tv_file_name));
        assertEquals("PDF", text(page, R.id.bt_file_type));
        assertEquals(local.getAbsolutePath(), text(page, R.id.tv_file_path));
        assertEquals("下载文件", text(page, R.id.btn_download_button));

        Ui.tap(page.findViewById(R.id.btn_download_button));
        Intent[] viewer = new Intent[1];
        // waitFor polls until an activity start is recorded; a one-slot array carries the intent
        // out of the lambda.
        Screens.waitFor(() -> (viewer[0] = Ui.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
        assertEquals(FileUtils.getFileUri(page, local), viewer[0].getData());
        assertEquals("打开文件", text(page, R.id.btn_download_button));
        // ISO-8859-1 maps each byte to one char, so the first eight chars are exactly the file's
        // first eight bytes.
        assertEquals("%PDF-1.4", new String(Files.readAllBytes(local.toPath()), "ISO-8859-1").substring(0, 8));

        // Next time the file is there: it opens at once.
        page = open(url);
        assertEquals("打开文件", text(page, R.id.btn_download_button));
        Ui.tap(page.findViewById(R.id.btn_download_button));
        Screens.waitFor(() -> (viewer[0] = Ui.nextStarted()) != null);
        assertEquals(FileUtils.getFileUri(page, local), viewer[0].getData());
    }

    @Test
    public void aFileThatCannotBeDownloadedIsHandedToTheBrowser() {
        // Nothing is served at this path, so download fails and the page falls back to a browser
        // view of the same URL typed text/html.
        String url = System.getProperty("api.base.url") + "files/missing.doc";
        TxFileDownloadPreviewActivity page = open(url);
        Ui.tap(page.findViewById(R.id.btn_download_button));
        Intent[] viewer = new Intent[1];
        Screens.waitFor(() -> (viewer[0] = Ui.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals(url, viewer[0].getDataString());
        assertEquals("text/html", viewer[0].getType());
    }
}
