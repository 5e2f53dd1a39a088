// Stand-in for the POS device service's PrintItem: one line of a receipt.
package com.teltalio.deviceservice.model.print;

import android.graphics.Bitmap;

public class PrintItem {

	public PrintItemType type;
	public String name;
	public String text;
	public Bitmap bitmap;

	public PrintItem(PrintItemType type) {
		this.type = type;
	}

	public PrintItem(PrintItemType type, String text) {
		this.type = type;
		this.text = text;
	}

	public PrintItem(String name, String text) {
		this.type = PrintItemType.TEXT;
		this.name = name;
		this.text = text;
	}
}
