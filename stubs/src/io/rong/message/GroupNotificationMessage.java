/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.GroupNotificationMessage), written from the
 * app's callers: a group change (operation such as "Add", "Quit", "Rename", "Dismiss" with a JSON
 * data payload) sent by the server into a group conversation; stored but not counted as unread.
 */
package io.rong.message;

import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends MessageContent {

    private String operatorUserId;
    private String operation;
    private String data;
    private String message;

    public GroupNotificationMessage() {
    }

    public GroupNotificationMessage(byte[] bytes) {
        try {
            JSONObject json = new JSONObject(new String(bytes, Charset.forName("UTF-8")));
            operatorUserId = json.optString("operatorUserId", null);
            operation = json.optString("operation", null);
            data = json.optString("data", null);
            message = json.optString("message", null);
        } catch (JSONException e) {
            Log.e("GroupNotificationMessage", "cannot decode: " + e.getMessage());
        }
    }

    public static GroupNotificationMessage obtain(String operatorUserId, String operation, String data, String message) {
        GroupNotificationMessage content = new GroupNotificationMessage();
        content.operatorUserId = operatorUserId;
        content.operation = operation;
        content.data = data;
        content.message = message;
        return content;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("operatorUserId", operatorUserId);
            json.putOpt("operation", operation);
            json.putOpt("data", data);
            json.putOpt("message", message);
        } catch (JSONException e) {
            Log.e("GroupNotificationMessage", "cannot encode: " + e.getMessage());
        }
        return json.toString().getBytes(Charset.forName("UTF-8"));
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
