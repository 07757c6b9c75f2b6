/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.FileMessage), written from the app's callers:
 * a file with name, size and type, read from the local file when obtained, encoded as JSON.
 */
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {

    private String name;
    private long size;
    private String type;

    public FileMessage() {
    }

    public FileMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            name = json.optString("name", null);
            size = json.optLong("size");
            type = json.optString("type", null);
            String url = json.optString("fileUrl");
            if (!TextUtils.isEmpty(url)) {
                setMediaUrl(Uri.parse(url));
            }
            String local = json.optString("localPath");
            if (!TextUtils.isEmpty(local)) {
                setLocalPath(Uri.parse(local));
            }
            setExtra(json.optString("extra", null));
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("FileMessage", "cannot decode: " + e.getMessage());
        }
    }

    /**
     * Name and size come from the file when the URI names a readable local file, else the name is
     * the URI's last path segment.
     */
    public static FileMessage obtain(Uri localFile) {
        FileMessage message = new FileMessage();
        message.setLocalPath(localFile);
        if (localFile != null) {
            message.name = localFile.getLastPathSegment();
            if (localFile.getPath() != null) {
                File file = new File(localFile.getPath());
                if (file.isFile()) {
                    message.name = file.getName();
                    message.size = file.length();
                }
            }
        }
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("name", name);
            json.put("size", size);
            json.putOpt("type", type);
            if (getMediaUrl() != null) {
                json.put("fileUrl", getMediaUrl().toString());
            }
            if (getLocalPath() != null) {
                json.put("localPath", getLocalPath().toString());
            }
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("FileMessage", "cannot encode: " + e.getMessage());
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
