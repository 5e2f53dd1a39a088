// Stand-in for the POS device service's InputPinResult: the PIN block the reader's PIN pad made, and its random.
package com.teltalio.deviceservice.model;

public class InputPinResult {

	public String pin;
	public String random;

	public InputPinResult(String pin, String random) {
		this.pin = pin;
		this.random = random;
	}
}
