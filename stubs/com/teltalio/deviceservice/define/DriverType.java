// Stand-in for the POS device service's DriverType: the devices a POS may have.
package com.teltalio.deviceservice.define;

public enum DriverType {
	/** 小票打印机 */
	Printer
}
