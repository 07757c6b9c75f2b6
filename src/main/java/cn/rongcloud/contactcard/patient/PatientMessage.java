/*
 * Carries a patient card as IM message content. encode writes its six string fields and the
 * sender's user info into a UTF-8 JSON object, and the byte[] constructor reads them back;
 * writeToParcel, the Parcel constructor and CREATOR move the same data between Android components.
 * Fields left null are dropped from the JSON by putOpt and come back as null on decode, because
 * each optString call falls back to null for a missing key. The JSON path and the Parcel path must
 * each list the same fields, in step, for a message to survive both.
 */
package cn.rongcloud.contactcard.patient;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Patient card message. name is the card title (one patient's name, or "N个患者"), extra is a JSON
 * list of PatientMsgItem, imgUrl the avatar shown on the card, and sendUserId / sendUserName the
 * doctor who shared it. Travels as JSON under the object name "ZD:PatientMsg".
 */
@MessageTag(value = "ZD:PatientMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class PatientMessage extends MessageContent {

    private static final String TAG = "PatientMessage";

    private String id;
    private String name;
    private String imgUrl;
    private String sendUserId;
    private String sendUserName;
    private String extra;

    public PatientMessage() {
    }

    /**
     * Decoding stops at the first JSONException and leaves the remaining fields null. Unreadable
     * text leaves every field null, while a "user" value that is not an object fails only after
     * the six strings were already read.
     */
    public PatientMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            id = json.optString("id", null);
            name = json.optString("name", null);
            imgUrl = json.optString("imgUrl", null);
            sendUserId = json.optString("sendUserId", null);
            sendUserName = json.optString("sendUserName", null);
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e(TAG, "decode: " + e.getMessage());
        }
    }

    /**
     * Read order must match writeToParcel: id, name, imgUrl, sendUserId, sendUserName, extra, user info.
     */
    protected PatientMessage(Parcel in) {
        id = in.readString();
        name = in.readString();
        imgUrl = in.readString();
        sendUserId = in.readString();
        sendUserName = in.readString();
        extra = in.readString();
        // The UserInfo class loader is passed so the nested parcelable can be re-created; a null
        // written by writeParcelable reads back as null.
        setUserInfo(in.readParcelable(UserInfo.class.getClassLoader()));
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", id);
            json.putOpt("name", name);
            json.putOpt("imgUrl", imgUrl);
            json.putOpt("sendUserId", sendUserId);
            json.putOpt("sendUserName", sendUserName);
            json.putOpt("extra", extra);
            // getJSONUserInfo comes from MessageContent; when it returns null, putOpt leaves the
            // "user" key out and decode then skips user info.
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            Log.e(TAG, "encode: " + e.getMessage());
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(sendUserId);
        dest.writeString(sendUserName);
        dest.writeString(extra);
        dest.writeParcelable(getUserInfo(), flags);
    }

    /**
     * Android uses this static field to rebuild the message from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PatientMessage> CREATOR = new Parcelable.Creator<PatientMessage>() {
        @Override
        public PatientMessage createFromParcel(Parcel source) {
            return new PatientMessage(source);
        }

        @Override
        public PatientMessage[] newArray(int size) {
            return new PatientMessage[size];
        }
    };
}
