/*
 * Image message type registered under the "RC:ImgMsg" tag, with flag 3, and handled by
 * ImageMessageHandler. On top of the base ImageMessage it carries a second local path
 * (zdLocalPath), an "exp" upload flag, a full-image flag and an inline base64 thumbnail. encode
 * writes these fields as JSON, and the byte[] constructor reads that JSON back, accepting "full"
 * as another key when "isFull" is absent. writeToParcel and the Parcel constructor move the fields
 * across process boundaries in one fixed order, and CREATOR uses that constructor to rebuild a
 * message from a parcel.
 */
package com.alleno.zdyy_hospital.module.message.provider;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.ImageMessageHandler;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = 3, messageHandler = ImageMessageHandler.class)
public class ZdImageMessage extends ImageMessage {
    /**
     * The thumbnail is sent as "content". It is kept only until the next encode, which sets it to
     * null.
     */
    private String mBase64;
    boolean mIsFull;
    private Uri mThumUri;
    private Uri mZdLocalPath;
    /**
     * Set by the byte[] constructor whenever the JSON has an "exp" key, and written out only when
     * true. It is not carried through a Parcel.
     */
    private boolean mUpLoadExp = false;


    public ZdImageMessage() {
    }

    private ZdImageMessage(Uri thumUri, Uri localPath) {
        this.mThumUri = thumUri;
        this.setLocalPath(localPath);
    }

    private ZdImageMessage(Uri thumUri, Uri localPath, boolean full) {
        this.mThumUri = thumUri;
        this.setLocalPath(localPath);
        this.mIsFull = full;
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them: extra, local path, media
     * URL, thumbnail, user, full flag as an int, then zdLocalPath. Changing the order on only one
     * side corrupts every later field.
     */
    public ZdImageMessage(Parcel in) {

        this.setExtra(ParcelUtils.readFromParcel(in));
        this.setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
        this.setMediaUrl(ParcelUtils.readFromParcel(in, Uri.class));
        this.mThumUri = ParcelUtils.readFromParcel(in, Uri.class);
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        // The full flag travels as an Integer, where 1 means full and any other value means not
        // full.
        this.mIsFull = ParcelUtils.readIntFromParcel(in).intValue() == 1;
        this.setZdLocalPath(ParcelUtils.readFromParcel(in, Uri.class));

    }

    /**
     * Turns the platform default-charset bytes produced by encode back into fields. Each key is
     * applied only when present, so missing keys keep their defaults.
     */
    public ZdImageMessage(byte[] data) {
        String jsonStr = new String(data);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("imageUri")) {
                String value = jsonObj.optString("imageUri");
                // An empty "imageUri" is skipped, leaving the remote URI null instead of an empty
                // Uri.
                if (!TextUtils.isEmpty(value)) {
                    this.setRemoteUri(Uri.parse(value));
                }
            }
            if (jsonObj.has("localPath")) {
                this.setLocalPath(Uri.parse(jsonObj.optString("localPath")));
            }

            if (jsonObj.has("zdLocalPath")) {
                this.setZdLocalPath(Uri.parse(jsonObj.optString("zdLocalPath")));
            }

            if (jsonObj.has("content")) {
                this.setBase64(jsonObj.optString("content"));
            }

            if (jsonObj.has("extra")) {
                this.setExtra(jsonObj.optString("extra"));
            }
            // Only the key's presence counts: {"exp": false} still sets the flag to true.
            if (jsonObj.has("exp")) {
                this.setUpLoadExp(true);
            }

            // "isFull" takes precedence. "full" is read only when "isFull" is missing, and
            // optBoolean returns false for values that are not booleans.
            if (jsonObj.has("isFull")) {
                this.setIsFull(jsonObj.optBoolean("isFull"));
            } else if (jsonObj.has("full")) {
                this.setIsFull(jsonObj.optBoolean("full"));
            }

            if (jsonObj.has("user")) {
                this.setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

        } catch (JSONException e) {
            // A parse error stops parsing but does not throw, so the fields set before the bad key
            // are kept and the rest keep their defaults.
            Log.e("JSONException", e.getMessage());
        }

    }


    public static ZdImageMessage obtain(Uri thumUri, Uri localPath) {
        return new ZdImageMessage(thumUri, localPath);
    }

    public static ZdImageMessage obtain(Uri thumUri, Uri localPath, boolean full) {
        return new ZdImageMessage(thumUri, localPath, full);

    }

    /**
     * Builds a message with only zdLocalPath and the full flag set, leaving the base local path,
     * thumbnail and remote URI null.
     */
    public static ZdImageMessage obtain(Uri zdLocalPath, boolean full) {
        ZdImageMessage localPicMsg = new ZdImageMessage();
        localPicMsg.setZdLocalPath(zdLocalPath);
        localPicMsg.setIsFull(full);
        return localPicMsg;

    }

    public static ImageMessage obtain() {
        return new ImageMessage();

    }


    public int describeContents() {
        return 0;
    }

    /**
     * Produces the JSON read by the byte[] constructor. "isFull" is always written, while every
     * other key is written only when its value is set.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            // An empty or missing base64 thumbnail only logs a debug line. The message is still
            // encoded without "content".
            if (!TextUtils.isEmpty(this.mBase64)) {
                jsonObj.put("content", this.mBase64);
            } else {
                RLog.d("ImageMessage", "缩略图为空，请检查构造图片消息的地址");
            }

            if (this.getMediaUrl() != null) {
                jsonObj.put("imageUri", this.getMediaUrl().toString());
            }

            if (this.getLocalUri() != null) {
                jsonObj.put("localPath", this.getLocalUri().toString());
            }

            if (this.getZdLocalPath() != null) {
                jsonObj.put("zdLocalPath", this.getZdLocalPath().toString());
            }

            if (mUpLoadExp) {
                jsonObj.put("exp", true);
            }

            jsonObj.put("isFull", mIsFull);

            if (!TextUtils.isEmpty(this.getExtra())) {
                jsonObj.put("extra", this.getExtra());
            }

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }


        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        // The thumbnail is dropped after every encode, so encoding the same object twice leaves
        // "content" out of the second result.
        this.mBase64 = null;
        return jsonObj.toString().getBytes();
    }


    public   String getBase64() {
        return this.mBase64;
    }

    public Uri getLocalUri() {
        return this.getLocalPath();
    }

    public Uri getRemoteUri() {
        return this.getMediaUrl();
    }

    public Uri getThumUri() {
        return this.mThumUri;
    }

    public Uri getZdLocalPath() {
        return this.mZdLocalPath;
    }

    public boolean isFull() {
        return this.mIsFull;
    }


    public boolean isUpLoadExp() {
        return this.mUpLoadExp;
    }

    public void setBase64(String base64) {
        this.mBase64 = base64;
    }

    public void setIsFull(boolean isFull) {
        this.mIsFull = isFull;
    }

    public void setLocalUri(Uri localUri) {
        this.setLocalPath(localUri);
    }

    public void setRemoteUri(Uri remoteUri) {
        this.setMediaUrl(remoteUri);
    }

    public void setThumUri(Uri thumUri) {
        this.mThumUri = thumUri;
    }

    public void setUpLoadExp(boolean upLoadExp) {
        this.mUpLoadExp = upLoadExp;
    }

    /**
     * Returns this, so it can be chained after obtain or a constructor.
     */
    public ZdImageMessage setZdLocalPath(Uri zdLocalPath) {
        this.mZdLocalPath = zdLocalPath;
        return this;
    }

    /**
     * The write order here must match the Parcel constructor. The base64 thumbnail and the upload
     * flag are not written.
     */
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, this.getExtra());
        ParcelUtils.writeToParcel(dest, this.getLocalPath());
        ParcelUtils.writeToParcel(dest, this.getMediaUrl());
        ParcelUtils.writeToParcel(dest, this.mThumUri);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
        ParcelUtils.writeToParcel(dest, Integer.valueOf(this.mIsFull ? 1 : 0));
        ParcelUtils.writeToParcel(dest, this.getZdLocalPath());
    }

    public static final Parcelable.Creator<ZdImageMessage> CREATOR = new Parcelable.Creator() {
        public ZdImageMessage parseMessage(Parcel source) {
            return new ZdImageMessage(source);
        }

        public ZdImageMessage[] newMessageArray(int size) {
            return new ZdImageMessage[size];
        }

        // Calls parseMessage, which builds the message through the Parcel constructor. newArray
        // likewise calls newMessageArray.
        public Object createFromParcel(Parcel parcel) {
            return this.parseMessage(parcel);
        }

        public Object[] newArray(int i) {
            return this.newMessageArray(i);
        }
    };

}
