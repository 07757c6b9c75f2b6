/*
 * One Robolectric test of the personal tab. It signs in as zhouba, builds MainActivity directly,
 * switches to the third tab and takes the view of the PersonalFragment found among the support
 * fragments. It then taps each row and checks the started activity, the help page address or the
 * toast. Last, it writes a 48 by 48 PNG to the cache directory, posts an AvatarEvent carrying that
 * file's path on RxBus, and waits until the avatar ImageView shows a drawable different from the
 * one it had before.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.bus.RxBus;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.personal.activity.PersonalInfoActivity;
import com.alleno.zdyy_hospital.module.personal.event.AvatarEvent;
import com.alleno.zdyy_hospital.module.setting.activity.SettingActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The personal tab of the main screen: the doctor's name and employee id, the rows it opens, and
 * the avatar following an avatar change.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {
    static {
        // Runs once, when the class is loaded, before the single test.
        Backend.start();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void personalTabShowsTheDoctorAndOpensItsRows() throws Exception {
        Screens.signIn("zhouba", "zhou2024", "zhouba-phone");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab strip's first child holds the tab views; child 2 is the third tab, which the
        // pager shows as item 2.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        Ui.tap(tabs.getChildAt(2));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        View personal = null;
        // Keeps the view of the last PersonalFragment found; it stays null if there is none, and
        // the assertion below catches that.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalFragment) {
                personal = fragment.getView();
            }
        }
        assertNotNull(personal);
        assertEquals("周八", text(personal, R.id.tv_fm_personal_name));
        // The employee id is shown with its label prefix in the same TextView.
        assertEquals("工号：E9001", text(personal, R.id.tv_fm_personal_employee_id));

        Ui.tap(personal.findViewById(R.id.ll_personal_info));
        assertEquals(PersonalInfoActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        Ui.tap(personal.findViewById(R.id.ll_personal_setting));
        assertEquals(SettingActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        Ui.tap(personal.findViewById(R.id.ll_personal_help));
        Intent help = Ui.nextStarted();
        assertEquals(MDTWebActivity.class.getName(), help.getComponent().getClassName());
        // Only the end of the help page's address is checked, not its host.
        assertTrue(((HybridActivityParams) help.getSerializableExtra("activity_params")).getUrl().endsWith("/front/problem/problem.html"));
        Ui.tap(personal.findViewById(R.id.ll_personal_schedule));
        // The schedule row starts nothing and only shows a toast.
        assertEquals("功能正在建设中", ShadowToast.getTextOfLatestToast());

        // A new avatar (here a picture file) reaches the tab through the avatar event.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new-avatar.png");
        // Written with the JVM's own ImageIO, which is available because Robolectric tests run on
        // the JVM.
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        final ImageView avatar = personal.findViewById(R.id.iv_avatar);
        // Taken before the event so the wait can tell a new drawable from the old one; if it is
        // null, any non-null drawable passes.
        final Drawable before = avatar.getDrawable();
        AvatarEvent event = new AvatarEvent();
        event.avatar = picture.getAbsolutePath();
        // The event carries only the file path; the tab is left to load the picture.
        RxBus.getInstance().post(event);
        Screens.waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable() != before);
    }
}
