/*
 * Tests TxImagePickerActivity the way a web page's image chooser starts it, in multi-image mode
 * with at most two picks. A plain caller activity starts Boxing for a result, and the captured
 * intent builds the picker. Test files are written to the cache dir, either as a real PNG or as
 * plain text. They are passed to onBoxingFinish as the picker's grid would pass them, and the main
 * looper runs until the picker finishes or shows a toast. Readable images come back compressed
 * into the app's cache dir. A pick with no readable image leaves the picker open with a toast.
 */
package com.alleno.txutils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.alleno.txutils.util.FileUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * The image picker as a web page's chooseImage opens it (several images): what it returns once
 * the user has picked.
 */
@RunWith(RobolectricTestRunner.class)
public class TxImagePickerActivityTest {

    private static TxImagePickerActivity open() {
        // Boxing starts the picker for a result, so it needs a running activity to start from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).withMaxCount(2))
                .withIntent(caller, TxImagePickerActivity.class).start(caller, 19191);
        // The intent Boxing built is taken from the caller's shadow, so the picker sees the same
        // extras as on a device.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TxImagePickerActivity.class, intent).setup().get();
    }

    private static File file(String name, boolean picture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (picture) {
            // A 300 by 200 RGB image with one red pixel, written as PNG, gives bytes a decoder
            // accepts.
            BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            image.setRGB(10, 10, Color.RED);
            ImageIO.write(image, "png", file);
        } else {
            // Plain text under an image name, which must fail to decode.
            FileOutputStream out = new FileOutputStream(file);
            out.write("not a picture".getBytes("UTF-8"));
            out.close();
        }
        return file;
    }

    /** Picks these media the way the picker's grid reports a pick. */
    private static Intent pick(TxImagePickerActivity picker, BaseMedia... picked) {
        ArrayList<BaseMedia> medias = new ArrayList<>();
        for (BaseMedia media : picked) {
            medias.add(media);
        }
        Intent result = new Intent().putExtra(Boxing.EXTRA_RESULT, medias);
        picker.onBoxingFinish(result, medias);
        // At most 500 rounds of 10 ms, about 5 s; stops early once the picker is finishing or any
        // toast has appeared.
        for (int i = 0; i < 500 && !picker.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result;
    }

    @Test
    public void picturesAreCompressedAndUnreadableOnesDropped() throws Exception {
        // As on a device, a file that is no picture does not decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        TxImagePickerActivity picker = open();
        assertEquals("全部图片", ((TextView) picker.findViewById(R.id.pick_album_txt)).getText().toString());
        File photo = file("photo.png", true);
        // One readable and one unreadable file; only the first may come back.
        Intent result = pick(picker, new ImageMedia("1", photo.getAbsolutePath()), new ImageMedia("2", file("notes.png", false).getAbsolutePath()));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<BaseMedia> returned = Boxing.getResult(shadowOf(picker).getResultIntent());
        assertEquals(1, returned.size());
        File compressed = new File(returned.get(0).getPath());
        assertEquals(FileUtils.getCacheDir(picker), compressed.getParentFile());
        assertTrue(compressed.length() > 0);
        // The Intent handed to onBoxingFinish is the very object set as the activity result.
        assertTrue(result == shadowOf(picker).getResultIntent());

        picker = open();
        // A pick with only an unreadable file gives a toast and no result; the picker stays open.
        pick(picker, new ImageMedia("3", file("broken.png", false).getAbsolutePath()));
        assertEquals("所选项目不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
