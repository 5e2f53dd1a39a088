// Stand-in for the POS device service's PrintException: a printer failure with its message.
package com.teltalio.deviceservice.exception;

public class PrintException extends Exception {

	public String msg;

	public PrintException(String msg) {
		super(msg);
		this.msg = msg;
	}
}
