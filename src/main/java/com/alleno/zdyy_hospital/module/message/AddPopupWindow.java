/*
 * Builds a drop-down menu popup from the popupwindow_add layout and wires its three rows to
 * actions. The constructor inflates the layout, sizes the window to its content, makes it
 * focusable and closable by an outside touch, then attaches click handlers that each end by
 * dismissing the popup. showPopupWindow toggles visibility against an anchor view, so the owner
 * keeps one instance and calls it on every tap.
 */
package com.alleno.zdyy_hospital.module.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.zdyy_hospital.module.contacts.activity.ContactDeptListActivity;

public class AddPopupWindow extends PopupWindow {

    @SuppressLint("InflateParams")
    public AddPopupWindow(final Activity activity) {

        // Inflated with a null parent because the popup has no container yet; the lint warning
        // this raises is suppressed on the constructor.
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popupwindow_add, null);
        setContentView(view);
        //设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A color value of 0x0000 has zero alpha, so the background is fully transparent; a
        // non-null background is what lets outside touches dismiss a PopupWindow on older Android
        // releases.
        ColorDrawable dw = new ColorDrawable(0x0000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);

        RelativeLayout createGroupLayout = (RelativeLayout) view
                .findViewById(R.id.re_create_group);
        RelativeLayout chatRoomLayout = (RelativeLayout) view.findViewById(R.id.re_chatroom);
        RelativeLayout addFriendLayout = (RelativeLayout) view.findViewById(R.id.re_add_friend);

        //创建讨论组
        createGroupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the department contact list with its select-mode flag set to true, then
                // closes the menu.
                ContactDeptListActivity.startWithSelectMode(activity, true);
                dismiss();
            }
        });

        //聊天室
        chatRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates by route path through RouteHelper instead of naming an activity class.
                RouteHelper.navigate("/fun/addressBook");
                dismiss();
            }
        });

        //添加朋友
        addFriendLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

    }

    /**
     * A second tap on the anchor while the popup is visible closes it instead of showing it again;
     * zero offsets place the popup directly below the anchor's bottom-left corner.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

}
