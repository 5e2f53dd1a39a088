// Stand-in for the POS device service's DeviceService: tells which devices the POS has; the stand-in POS has
// a printer.
package com.teltalio.deviceservice;

import com.teltalio.deviceservice.define.DriverType;

public class DeviceService {

	public boolean hasDevice(DriverType type) {
		return type == DriverType.Printer;
	}
}
