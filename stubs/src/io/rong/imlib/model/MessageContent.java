/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent), written from the app's
 * callers: the base of every message content. A content travels as the JSON bytes of encode() and
 * is rebuilt through its class's byte[] constructor (see RongIMClient.decodeContent).
 */
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            if (!TextUtils.isEmpty(userInfo.getName())) {
                json.put("name", userInfo.getName());
            }
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String id = json.optString("id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String portrait = json.optString("portrait");
        return new UserInfo(id, json.optString("name", null),
                TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }

    /**
     * Mentions as JSON, for contents that carry them; null when there are none.
     */
    protected JSONObject getJSONMentionedInfo() {
        if (mentionedInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", mentionedInfo.getType().name());
            json.put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList()));
            json.putOpt("mentionedContent", mentionedInfo.getMentionedContent());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    protected MentionedInfo parseJsonToMentionedInfo(JSONObject json) {
        List<String> ids = new ArrayList<String>();
        JSONArray array = json.optJSONArray("userIdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        }
        MentionedInfo.MentionedType type;
        try {
            type = MentionedInfo.MentionedType.valueOf(json.optString("type"));
        } catch (IllegalArgumentException e) {
            type = MentionedInfo.MentionedType.PART;
        }
        return new MentionedInfo(type, ids, json.optString("mentionedContent", null));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the encoded bytes; contents passed between screens override this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
