/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessage), written from the app's callers:
 * an image with thumbnail, local and remote URIs, encoded as JSON.
 */
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED,
        messageHandler = ImageMessageHandler.class)
public class ImageMessage extends MediaMessageContent {

    private Uri thumUri;
    private String base64;
    private boolean full;
    private boolean upLoadExp;

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            String remote = json.optString("imageUri");
            if (!TextUtils.isEmpty(remote)) {
                setRemoteUri(Uri.parse(remote));
            }
            String local = json.optString("localPath");
            if (!TextUtils.isEmpty(local)) {
                setLocalUri(Uri.parse(local));
            }
            base64 = json.optString("content", null);
            full = json.optBoolean("isFull");
            setExtra(json.optString("extra", null));
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("ImageMessage", "cannot decode: " + e.getMessage());
        }
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = new ImageMessage();
        message.setThumUri(thumUri);
        message.setLocalUri(localUri);
        message.setIsFull(isFull);
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", getBase64());
            if (getRemoteUri() != null) {
                json.put("imageUri", getRemoteUri().toString());
            }
            if (getLocalUri() != null) {
                json.put("localPath", getLocalUri().toString());
            }
            json.put("isFull", isFull());
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            Log.e("ImageMessage", "cannot encode: " + e.getMessage());
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public void setLocalUri(Uri localUri) {
        setLocalPath(localUri);
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public void setRemoteUri(Uri remoteUri) {
        setMediaUrl(remoteUri);
    }

    public boolean isFull() {
        return full;
    }

    public void setIsFull(boolean isFull) {
        this.full = isFull;
    }

    public boolean isUpLoadExp() {
        return upLoadExp;
    }

    public void setUpLoadExp(boolean upLoadExp) {
        this.upLoadExp = upLoadExp;
    }
}
