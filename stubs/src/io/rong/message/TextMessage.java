/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.TextMessage), written from the app's callers:
 * a text with an optional extra string, sender info and mentions, encoded as JSON.
 */
package io.rong.message;

import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {

    private String content;
    private String extra;

    public TextMessage() {
    }

    public TextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
            content = json.optString("content", null);
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
            if (json.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionedInfo(json.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException e) {
            Log.e("TextMessage", "cannot decode: " + e.getMessage());
        }
    }

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("content", content);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJSONMentionedInfo());
        } catch (JSONException e) {
            Log.e("TextMessage", "cannot encode: " + e.getMessage());
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
