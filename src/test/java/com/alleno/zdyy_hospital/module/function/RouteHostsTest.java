package com.alleno.zdyy_hospital.module.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.zdyy_hospital.module.antibacterial_manage.activity.AntibacterialDetailActivity;
import com.alleno.zdyy_hospital.module.antibiotic_manage.activity.AntibioticDetailActivity;
import com.alleno.zdyy_hospital.module.contacts.fragment.ContactFragment;
import com.alleno.zdyy_hospital.module.examine_check.activity.ReportQueryActivity;
import com.alleno.zdyy_hospital.module.function.activity.ContactFragmentActivity;
import com.alleno.zdyy_hospital.module.function.activity.ConversationFragmentActivity;
import com.alleno.zdyy_hospital.module.function.activity.PatientListFragmentActivity;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.main.fragment.FunctionFragment2;
import com.alleno.zdyy_hospital.module.mdt.HybridWebFragment;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.module.security_verify.LockActivity;
import com.alleno.zdyy_hospital.module.setting.activity.SettingActivity;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Routes;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;
import com.tencent.smtt.sdk.WebView;

import io.rong.imkit.fragment.ConversationListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The screens the app routes /fun/... lead to, the older server-driven function panel and the
 * H5 test page (reached from the settings' hidden view).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteHostsTest {
    static {
        Backend.start();
    }

    @Before
    public void signIn() {
        Screens.signIn("zhangsan", "zhang2024", "zhangsan-phone");
        Routes.followThisTest();
    }

    /** The screen's page of this class in its container (a page may add fragments of its own). */
    private static <T extends Fragment> T hosted(FragmentActivity screen, Class<T> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getId() == R.id.container) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static String started() {
        return Ui.nextStarted().getComponent().getClassName();
    }

    @Test
    public void funRoutesHostTheirPages() {
        RouteHelper.navigate("/fun/addressBook");
        hosted(Ui.openNext(ContactFragmentActivity.class), ContactFragment.class);
        // The message page puts the IM conversation list into the screen's own container.
        RouteHelper.navigate("/fun/function_conversation");
        hosted(Ui.openNext(ConversationFragmentActivity.class), ConversationListFragment.class);
        RouteHelper.navigate("/fun/function_patient_list");
        View page = hosted(Ui.openNext(PatientListFragmentActivity.class), HybridWebFragment.class).getView();
        assertEquals("https://hospital.example/patientlist/index.html#/patientListHome",
                shadowOf(((WebView) page.findViewById(R.id.bridge_view)).getView()).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.iv_left).getVisibility());
    }

    @Test
    public void serverMenuPanelAndItsTiles() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FunctionFragment2 panel = new FunctionFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        RecyclerView grid = panel.getView().findViewById(R.id.rv);
        Screens.waitFor(() -> Screens.rows(grid).size() == 4);
        List<View> items = Screens.rows(grid);
        assertEquals("院内会诊", ((TextView) items.get(0).findViewById(R.id.tv_function_description)).getText().toString());
        assertEquals("抗生素管理", ((TextView) items.get(2).findViewById(R.id.tv_function_title)).getText().toString());
        Ui.tap(items.get(2));
        assertEquals(AntibioticDetailActivity.class.getName(), started());
        Ui.tap(items.get(3));
        assertEquals(AntibacterialDetailActivity.class.getName(), started());
        Ui.tap(items.get(0));
        assertEquals("会诊信息", ShadowToast.getTextOfLatestToast());

        Ui.tap(panel.getView().findViewById(R.id.ll_report_query));
        assertEquals(ReportQueryActivity.class.getName(), started());
        Ui.tap(panel.getView().findViewById(R.id.ll_medicine_accident));
        assertEquals("医疗事故", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5TestPageOpensPagesAndTheLock() {
        // 我的 → 设置, then every fifth tap on the hidden view.
        MainActivity main = Ui.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Ui.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2));
        Ui.tap(main.findViewById(R.id.ll_personal_setting));
        SettingActivity settings = Ui.openNext(SettingActivity.class);
        for (int i = 0; i < 4; i++) {
            Ui.tap(settings.findViewById(R.id.hideView));
        }
        assertNull(Ui.nextStarted());
        Ui.tap(settings.findViewById(R.id.hideView));
        MiddlerWareActivity page = Ui.openNext(MiddlerWareActivity.class);
        View root = page.getWindow().getDecorView();
        Ui.tap(Ui.withText(root, "演示页面"));
        Intent demo = Ui.nextStarted();
        assertEquals("file:///android_asset/jsbridge.html", ((HybridActivityParams) demo.getSerializableExtra("activity_params")).getUrl());

        Ui.tap(Ui.withText(root, "打开"));
        assertNull(Ui.nextStarted());
        ((EditText) page.findViewById(R.id.et_url)).setText("https://hospital.example/a.html");
        Ui.tap(Ui.withText(root, "打开"));
        assertEquals("https://hospital.example/a.html",
                ((HybridActivityParams) Ui.nextStarted().getSerializableExtra("activity_params")).getUrl());

        Ui.tap(Ui.withText(root, "手势密码"));
        Intent lock = Ui.nextStarted();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertFalse(lock.getBooleanExtra("is_setting", false));
    }
}
