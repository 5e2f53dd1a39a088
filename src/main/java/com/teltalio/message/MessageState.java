/*
 * Lists the connection states a message can report: unknown, connected and disconnected.
 */
package com.teltalio.message;

public enum MessageState {
    UNKNOW, CONNECTED, DISCONNECTED;
}
