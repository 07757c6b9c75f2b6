/*
 * Drives the main screen's function-menu fragment under Robolectric against the test backend,
 * reading its state through the fragment's allView list and commonApps field. open signs in,
 * builds MainActivity, finds the NewFunctionFragment among its fragments and waits until the app
 * cards have loaded. The helpers rebuild their view lists on every call, so they see the list as
 * it is after each tap. One test checks the section titles, the span sizes and what tapping an app
 * or a tab leads to. The other runs a whole edit of the common apps: toggling, hitting the cap,
 * dragging, saving and reloading, and it relies on the server returning the saved order.
 */
package com.alleno.zdyy_hospital.module.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alleno.pkzyy_hospital.R;
import com.alleno.zdyy_hospital.module.function.model.FuncItem;
import com.alleno.zdyy_hospital.module.main.activity.MainActivity;
import com.alleno.zdyy_hospital.module.main.fragment.HomeFragment;
import com.alleno.zdyy_hospital.module.mdt.MDTWebActivity;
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
 * The function menu, the main screen's first tab (职能), for sunqi, whose common apps only these
 * tests change. The menu holds ten apps in three groups.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFunctionFragmentTest {
    static {
        // The static initializer starts the backend once, when the class loads, before any @Before
        // method signs in.
        Backend.start();
    }

    private MainActivity main;
    private NewFunctionFragment menu;

    @Before
    public void open() {
        Screens.signIn("sunqi", "sun2024", "sunqi-phone");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If several NewFunctionFragment instances are present, the last one found wins; if there
        // is none, menu stays null and the wait below fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewFunctionFragment) {
                menu = (NewFunctionFragment) fragment;
            }
        }
        // More than ten cards means the ten group apps plus at least one common card are bound, so
        // both the groups and the common section have loaded.
        Screens.waitFor(() -> cards().size() > 10);
    }

    /** Rows under the refresh header: titles, the placeholder and app cards. */
    private List<View> rows() {
        Screens.rows(menu.allView);
        List<View> rows = new ArrayList<>();
        // Starts at index 1 to skip the refresh header at child 0.
        for (int i = 1; i < menu.allView.getChildCount(); i++) {
            rows.add(menu.allView.getChildAt(i));
        }
        return rows;
    }

    private List<View> cards() {
        List<View> cards = new ArrayList<>();
        for (View row : rows()) {
            // A row counts as a card only if it holds an R.id.tv_name view; section titles and the
            // placeholder do not.
            if (row.findViewById(R.id.tv_name) != null) {
                cards.add(row);
            }
        }
        return cards;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first card (in the common section, if there) or the last (in its group) of this app. */
    private View card(String name, boolean last) {
        View found = null;
        for (View card : cards()) {
            // With last false the first match wins, because found is only replaced while it is
            // still null; with last true every match overwrites it, so the last one wins. For
            // 排班查询, which appears both in common and in its group, false picks the common copy and
            // true picks the group copy.
            if (name.equals(text(card, R.id.tv_name)) && (found == null || last)) {
                found = card;
            }
        }
        // Fails with the app name as the message when no card shows that name.
        assertNotNull(name, found);
        return found;
    }

    private View card(String name) {
        return card(name, false);
    }

    private void edit(String name, boolean inGroup) {
        // Tapping the icon on the common copy (inGroup false) removes the app from common; tapping
        // it on the group copy (inGroup true) adds it, as the edit test shows.
        Ui.tap(card(name, inGroup).findViewById(R.id.iv_edit));
    }

    private String common() {
        List<String> names = new ArrayList<>();
        // The list order is the common order the fragment holds, and toString gives the "[a, b]"
        // form the assertions compare against.
        for (FuncItem item : menu.commonApps) {
            names.add(item.getName());
        }
        return names.toString();
    }

    private TextView editButton() {
        return (TextView) menu.getView().findViewById(R.id.tv_right);
    }

    @Test
    public void menuOpensAppsThroughTheirRules() {
        assertEquals("职能", text(menu.getView(), io.rong.imkit.R.id.tv_title));
        assertEquals("编辑", editButton().getText().toString());
        List<String> titles = new ArrayList<>();
        for (View row : rows()) {
            if (row.findViewById(io.rong.imkit.R.id.tv_title) != null) {
                titles.add(text(row, io.rong.imkit.R.id.tv_title));
            }
        }
        assertEquals("[常用, 临床, 办公, 科教]", titles.toString());
        // Titles take the whole row of three, apps one cell (the last app too).
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) menu.allView.getLayoutManager()).getSpanSizeLookup();
        // Adapter positions count the header as 0, so position 1 is the 常用 title and spans all
        // three columns, position 2 is the first app, and rows().size() is the last row.
        assertEquals(3, spans.getSpanSize(1));
        assertEquals(1, spans.getSpanSize(2));
        assertEquals(1, spans.getSpanSize(rows().size()));

        // Four apps give four outcomes: two show different toasts, 排班查询 starts MDTWebActivity at
        // once, and 移动查房 first shows a dialog that must be dismissed with 暂不需要 before it starts
        // the same activity.
        Ui.tap(card("不良事件上报"));
        assertEquals("正在建设中，敬请期待", ShadowToast.getTextOfLatestToast());
        Ui.tap(card("科研管理"));
        assertEquals("该功能未启用", ShadowToast.getTextOfLatestToast());
        Ui.tap(card("排班查询"));
        assertEquals(MDTWebActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        Ui.tap(card("移动查房"));
        Ui.tapInDialog("暂不需要");
        assertEquals(MDTWebActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());

        // The home dashboard is the last tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        // The tab strip's first child holds the tabs; index 0 is this menu and index 3 is the home
        // tab, so tapping it moves the ViewPager to page 3.
        assertNotNull(Ui.withText(tabs.getChildAt(0), "职能"));
        assertNotNull(Ui.withText(tabs.getChildAt(3), "首页"));
        Ui.tap(tabs.getChildAt(3));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
    }

    @Test
    public void editCommonAppsAndSaveTheirOrder() {
        // Before editing, common holds the one app that is also listed in its group.
        assertEquals("[排班查询]", common());
        Ui.tap(editButton());
        assertEquals("完成", editButton().getText().toString());
        // Edit mode changes the button text and gives the list a light grey background.
        assertEquals(0xfff4f4f4, ((ColorDrawable) menu.allView.getBackground()).getColor());
        // The tabs stay put until the edit is saved.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        // While editing, tapping another tab only shows a toast, and the pager stays on page 0.
        Ui.tap(tabs.getChildAt(1));
        assertEquals("请保存编辑内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());

        // Removing the last common app leaves the placeholder; its group entry can be added again.
        edit("排班查询", false);
        // With common empty, the first row after the header is the placeholder, and its first
        // child carries the text.
        assertEquals("暂无常用功能", ((TextView) ((ViewGroup) rows().get(0)).getChildAt(0)).getText().toString());
        // These nine adds, including 排班查询 again, fill common to nine; the tenth add, 科研管理, is
        // refused with a toast and the count stays at 9.
        for (String app : new String[]{"移动查房", "护理记录", "院内会诊", "病历质控", "排班查询", "不良事件上报", "继续教育", "科研项目", "图书馆"}) {
            edit(app, true);
        }
        edit("科研管理", true);
        assertEquals("常用最多可添加9个", ShadowToast.getTextOfLatestToast());
        assertEquals(9, menu.commonApps.size());

        // Dragging the first common app over the next two moves it there; group apps do not move.
        RecyclerView list = menu.allView;
        RecyclerView.ViewHolder third = list.getChildViewHolder(card("院内会诊"));
        // Common cards return non-zero movement flags and group cards return zero, so only common
        // apps can be dragged.
        assertTrue(menu.itemTouchCallback.getMovementFlags(list, list.getChildViewHolder(card("移动查房"))) != 0);
        assertEquals(0, menu.itemTouchCallback.getMovementFlags(list, list.getChildViewHolder(card("科研管理"))));
        // Trace: [移动查房, 护理记录, 院内会诊, …] becomes [护理记录, 移动查房, 院内会诊, …] after the first move and
        // [护理记录, 院内会诊, 移动查房, …] after the second. clearView on the held holder then ends the drag.
        menu.itemTouchCallback.onMove(list, list.getChildViewHolder(card("移动查房")), list.getChildViewHolder(card("护理记录")));
        menu.itemTouchCallback.onMove(list, list.getChildViewHolder(card("移动查房")), third);
        menu.itemTouchCallback.clearView(list, third);
        String order = "[护理记录, 院内会诊, 移动查房, 病历质控, 排班查询, 不良事件上报, 继续教育, 科研项目, 图书馆]";
        // commonApps already holds the new order before saving, and the first card shown follows
        // it.
        assertEquals(order, common());
        assertEquals("护理记录", text(cards().get(0), R.id.tv_name));

        Ui.tap(editButton());
        // Tapping 完成 saves; the save is asynchronous, so the test waits for the success toast.
        Screens.waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // An app added in this edit opens like any other; the server keeps the order.
        Ui.tap(card("图书馆"));
        assertEquals(MDTWebActivity.class.getName(), Ui.nextStarted().getComponent().getClassName());
        // Keeps the current list object, so the wait can tell when the refresh has replaced it
        // with the list loaded from the server.
        List<FuncItem> edited = menu.commonApps;
        menu.allView.refresh();
        Screens.waitFor(() -> menu.commonApps != edited);
        assertEquals(order, common());
    }
}
