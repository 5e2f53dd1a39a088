/*
 * Message categories; an All message bypasses every callback's type filter.
 */
package com.teltalio.messageserver;

public enum ReceiveType{
	All(0), Customer(1), Member(3);
	private int value = 0;
	private ReceiveType(int value){
		this.value = value;
	}
}
