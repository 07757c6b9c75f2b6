package com.alleno.zdyy_hospital.module.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
import com.alleno.zdyy_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.zdyy_hospital.testing.Backend;
import com.alleno.zdyy_hospital.testing.Screens;
import com.alleno.zdyy_hospital.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The function menu on the main screen's first tab (职能), signed in as sunqi, whose common apps
 * only these tests change. The menu holds ten apps in three groups.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFunctionFragmentTest {
    static {
        Backend.start();
    }

    private MainActivity main;
    private NewFunctionFragment menu;

    @Before
    public void open() {
        Screens.signIn("sunqi", "sun2024", "sunqi-phone");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewFunctionFragment) {
                menu = (NewFunctionFragment) fragment;
            }
        }
        assertNotNull(menu);
        Screens.waitFor(() -> cards().size() > 10);
    }

    /** The menu's rows (titles, placeholders and app cards), top to bottom. */
    private List<View> rows() {
        RecyclerView list = menu.allView;
        Screens.rows(list);
        List<View> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private List<View> cards() {
        List<View> cards = new ArrayList<>();
        for (View row : rows()) {
            if (row.findViewById(R.id.tv_name) != null) {
                cards.add(row);
            }
        }
        return cards;
    }

    private static String name(View card) {
        return ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    /** The first card showing this app (the common section comes first). */
    private View card(String name) {
        for (View card : cards()) {
            if (name.equals(name(card))) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }

    private List<String> commonNames() {
        List<String> names = new ArrayList<>();
        for (Object item : menu.commonApps) {
            names.add(((com.alleno.zdyy_hospital.module.function.model.FuncItem) item).getName());
        }
        return names;
    }

    private TextView editButton() {
        return (TextView) menu.getView().findViewById(R.id.tv_right);
    }

    private void reload() {
        menu.allView.refresh();
        Screens.waitFor(() -> cards().size() > 10);
    }

    @Test
    public void menuOpensAppsThroughTheirRules() {
        assertEquals("职能", ((TextView) menu.getView().findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
        assertEquals("编辑", editButton().getText().toString());
        List<String> titles = new ArrayList<>();
        for (View row : rows()) {
            if (row.findViewById(io.rong.imkit.R.id.tv_title) != null) {
                titles.add(((TextView) row.findViewById(io.rong.imkit.R.id.tv_title)).getText().toString());
            }
        }
        assertEquals("[常用, 临床, 办公, 科教]", titles.toString());
        // Titles take the whole row of three, apps one cell (the last app too).
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) menu.allView.getLayoutManager()).getSpanSizeLookup();
        assertEquals(3, spans.getSpanSize(1));
        assertEquals(1, spans.getSpanSize(2));
        assertEquals(1, spans.getSpanSize(rows().size()));

        Ui.tap(card("不良事件上报"));
        assertEquals("正在建设中，敬请期待", ShadowToast.getTextOfLatestToast());
        Ui.tap(card("科研管理"));
        assertEquals("该功能未启用", ShadowToast.getTextOfLatestToast());
        Ui.tap(card("排班查询"));
        Intent web = Ui.nextStarted();
        assertEquals(MDTWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://hospital.example/schedule/index.html",
                ((HybridActivityParams) web.getSerializableExtra("activity_params")).getUrl());
        Ui.tap(card("移动查房"));
        Ui.tapInDialog("暂不需要");
        assertEquals(MDTWebActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
    }

    @Test
    public void editCommonAppsAndSaveTheirOrder() {
        // Start from one common app.
        assertEquals("[消息]", commonNames().toString());
        Ui.tap(editButton());
        assertEquals("完成", editButton().getText().toString());
        assertEquals(0xfff4f4f4, ((ColorDrawable) menu.allView.getBackground()).getColor());
        // The tabs stay put until the edit is saved.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        Ui.tap(tabs.getChildAt(1));
        assertEquals("请保存编辑内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());

        // Removing the last common app leaves the placeholder; its group entry can be added again.
        Ui.tap(card("消息").findViewById(R.id.iv_edit));
        assertEquals("暂无常用功能", ((TextView) ((ViewGroup) rows().get(0)).getChildAt(0)).getText().toString());
        Ui.tap(card("排班查询").findViewById(R.id.iv_edit));
        Ui.tap(card("消息").findViewById(R.id.iv_edit));
        Ui.tap(card("通讯录").findViewById(R.id.iv_edit));
        assertEquals("[排班查询, 消息, 通讯录]", commonNames().toString());
        for (String app : new String[]{"患者列表", "移动查房", "不良事件上报", "继续教育", "科研项目", "图书馆"}) {
            Ui.tap(lastCard(app).findViewById(R.id.iv_edit));
        }
        assertEquals(9, menu.commonApps.size());
        Ui.tap(lastCard("科研管理").findViewById(R.id.iv_edit));
        assertEquals("常用最多可添加9个", ShadowToast.getTextOfLatestToast());
        assertEquals(9, menu.commonApps.size());

        // Dragging the first common app onto the third moves it there; group apps do not move.
        RecyclerView list = menu.allView;
        RecyclerView.ViewHolder first = list.getChildViewHolder(card("排班查询"));
        RecyclerView.ViewHolder third = list.getChildViewHolder(card("通讯录"));
        assertTrue(menu.itemTouchCallback.getMovementFlags(list, first) != 0);
        assertEquals(0, menu.itemTouchCallback.getMovementFlags(list, list.getChildViewHolder(lastCard("科研管理"))));
        menu.itemTouchCallback.onMove(list, first, list.getChildViewHolder(card("消息")));
        menu.itemTouchCallback.onMove(list, list.getChildViewHolder(card("排班查询")), third);
        menu.itemTouchCallback.clearView(list, list.getChildViewHolder(card("排班查询")));
        assertEquals("消息", name(cards().get(0)));
        assertEquals("[消息, 通讯录, 排班查询, 患者列表, 移动查房, 不良事件上报, 继续教育, 科研项目, 图书馆]",
                commonNames().toString());

        Ui.tap(editButton());
        assertEquals("编辑", editButton().getText().toString());
        Screens.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // An app added in this edit opens like any other.
        Ui.tap(card("图书馆"));
        assertEquals(MDTWebActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());

        // The server keeps the order.
        reload();
        assertEquals("[消息, 通讯录, 排班查询, 患者列表, 移动查房, 不良事件上报, 继续教育, 科研项目, 图书馆]",
                commonNames().toString());
    }

    private View lastCard(String name) {
        View found = null;
        for (View card : cards()) {
            if (name.equals(name(card))) {
                found = card;
            }
        }
        assertNotNull(name, found);
        return found;
    }
}
