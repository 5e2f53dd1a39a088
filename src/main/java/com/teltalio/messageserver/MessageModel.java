/*
 * Serializable carrier of a ReceiveType and JSON content; its fields are package-private, so
 * MessageManager's handler reads them directly and drops any model with a null type.
 */
package com.teltalio.messageserver;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageModel implements Serializable{
	ReceiveType type;
	JSONObject Content;

	@Override
	public String toString(){
		return "MessageModel{" +
				"type=" + type +
				", Content=" + Content +
				'}';
	}

	public void setType(ReceiveType type){
		this.type = type;
	}

	public void setContent(JSONObject content){
		Content = content;
	}

	public ReceiveType getType(){
		return type;
	}

	public JSONObject getContent(){
		return Content;
	}
}
