/*
 * Builds a MessageModel from the nested Msg object; if Msg is missing, optJSONObject gives null
 * and the model's fields stay unset.
 */
package com.teltalio.message;

import org.json.JSONObject;

public class MessageObj {


    public MessageModel model;

    public MessageObj(JSONObject json) {
        if (json == null) {
            return;
        }
        model = new MessageModel(json.optJSONObject("Msg"));
    }
}
