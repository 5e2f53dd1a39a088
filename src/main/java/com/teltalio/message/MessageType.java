/*
 * Maps message kinds to numeric values. Lookup scans the constants in declaration order, so value
 * 5 returns Transfer rather than Mianxiqia, and unmatched values return Default.
 */
package com.teltalio.message;

public enum MessageType {
    Default(0), Order(1), Promotion(4), Transfer(5), ShareProfit(3), Mianxiqia(5), PendOrder(7), Login(-1), LoginOut(-2), State(-3);

    MessageType(int value) {
        this.value = value;
    }

    private int value;

    public static MessageType getMessageType(int value) {
        for (MessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return MessageType.Default;
    }

    public int toOrignal() {
        return value;
    }

}
