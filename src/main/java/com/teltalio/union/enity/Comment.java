/*
 * Builds comment records from JSON, either one object at a time or a whole array, copying eight
 * string keys into fields. The array parser calls the single-object parser for each element and
 * drops elements that are not objects. Only the content text is transformed: it is URL-decoded as
 * UTF-8 before it is stored, while every other field keeps the raw string.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment implements Serializable {
    private String commentId;
    private String content;
    private String memberId;
    private String memberName;
    private String entryTime;
    private String customerId;
    private String customerName;
    private String headPhoto;

    /**
     * Returns null only for a null argument. An object lacking keys still yields a comment whose
     * missing fields are empty strings.
     */
    public static Comment onParseResponse(JSONObject json) {
        if(json == null) {
            return null;
        }

        Comment comment = new Comment();
        comment.customerId = json.optString("CustomerID");
        comment.customerName = json.optString("CustomerName");
        comment.commentId = json.optString("CommentID");
        comment.headPhoto = json.optString("HeadPhoto");
        try {
            // URL decoding turns "%20" escapes back into characters and '+' into a space, so
            // "a%20b+c" becomes "a b c". If the charset name were rejected, content would stay
            // null while the other fields are still filled.
            comment.content = URLDecoder.decode(json.optString("Content"), "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        comment.memberId = json.optString("MemberID");
        comment.memberName = json.optString("MemberName");
        comment.entryTime = json.optString("EntryTime");

        return comment;
    }

    /**
     * Gives null, not an empty list, for a null or empty array, so callers must check for null.
     * Otherwise the list may be shorter than the array when some elements are not objects.
     */
    public static List<Comment> onParseResponse(JSONArray jsonList) {
        if(jsonList != null && jsonList.length() > 0) {
            List<Comment> list = new ArrayList<Comment>();
            JSONObject json;
            Comment comment;
            for(int i = 0; i < jsonList.length(); i++) {
                json = jsonList.optJSONObject(i);
                comment = Comment.onParseResponse(json);
                if(comment != null)
                    list.add(comment);
            }
            return list;
        }
        return null;
    }

    public String getCustomerId() {
        return customerId;
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public String getCustomerName() {
        return customerName;
    }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCommentId() {
        return commentId;
    }
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getMemberId() {
        return memberId;
    }
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    public String getEntryTime() {
        return entryTime;
    }
    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }
    public String getMemberName() {
        return memberName;
    }
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }
}
