/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.provider.FilePlugin), written from the
 * app's callers: the "文件" button. Its picker returns the chosen files as "sendSelectedFiles"
 * (a HashSet of FileInfo) with request code 100; unless the fragment takes the result itself, the
 * files are sent as FileMessages.
 */
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.FileInfo;
import io.rong.imkit.plugin.FilePickerActivity;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;
import java.util.HashSet;

public class FilePlugin implements IPluginModule {

    private static final int REQUEST_FILE = 100;

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_upload);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        extension.startActivityForPluginResult(new Intent(currentFragment.getActivity(), FilePickerActivity.class),
                REQUEST_FILE, this);
        extension.collapseExtension();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        HashSet<FileInfo> files = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
        if (files == null) {
            return;
        }
        for (FileInfo info : files) {
            FileMessage content = FileMessage.obtain(Uri.fromFile(new File(info.getFilePath())));
            content.setType(info.getSuffix());
            RongIM.getInstance().sendMediaMessage(Message.obtain(targetId, conversationType, content), null, null, null);
        }
    }
}
