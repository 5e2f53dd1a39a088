/*
 * Holds one message (a type string, text, a MessageType and a payload object) and converts it to
 * and from a JSON object keyed "Type", "Msg", "ObjType" and "Obj".
 */
package com.teltalio.message;

import org.json.JSONObject;

public class MessageModel {
    public String type;
    public String msg;
    public MessageType messageType;
    public Object obj;


    public MessageModel() {

    }

    /**
     * A null argument leaves every field null; missing keys give empty strings, and a missing
     * "ObjType" is read as 0.
     */
    public MessageModel(JSONObject json) {
        if (json == null) {
            return;
        }
        type = json.optString("Type");
        msg = json.optString("Msg");
        messageType = MessageType.getMessageType(json.optInt("ObjType"));
        obj = json.opt("Obj");
    }

    /**
     * Any exception while building, such as a null messageType, is printed and yields null.
     */
    public JSONObject getJSONObject() {
        try {
            JSONObject json = new JSONObject();
            json.put("Type", type);
            json.put("Msg", msg);
            json.put("ObjType", messageType.toOrignal());
            json.put("Obj", obj);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to an empty string when getJSONObject returns null.
     */
    public String toJsonString() {
        String content = "";
        JSONObject json = getJSONObject();
        if (json != null) {
            content = json.toString();
        }
        return content;
    }

    /**
     * Leaves type and msg null.
     */
    public static MessageModel create(MessageType messageType, Object obj) {
        MessageModel messageModel = new MessageModel();
        messageModel.messageType = messageType;
        messageModel.obj = obj;
        return messageModel;
    }
}
