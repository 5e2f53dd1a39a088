/*
 * Maps an integer code to a ReceiveType: 3 gives Member, every other value gives Customer.
 */
package com.teltalio.messageserver;

public class Define{
	public static ReceiveType getReceiveType(int type){
		switch (type){
		case 3:
			return ReceiveType.Member;
		case 1:
			default:
				return ReceiveType.Customer;
		}
	}
}
