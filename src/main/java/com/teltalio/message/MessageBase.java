/*
 * Reads Type and Msg from a JSON object and builds a MessageModel from that same object; a null
 * object leaves all fields null.
 */
package com.teltalio.message;

import org.json.JSONObject;

public class MessageBase {
    public String type;
    public String msg;
    public MessageModel model;

    public MessageBase(JSONObject json) {
        if (json == null) {
            return;
        }
        type = json.optString("Type");
        msg = json.optString("Msg");
        model = new MessageModel(json);
    }
}
