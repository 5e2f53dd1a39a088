// Stand-in for the POS device service's PrintTask: the lines of a receipt and the tag of the callback that
// hears about it.
package com.teltalio.deviceservice.model;

import android.graphics.Bitmap;

import com.teltalio.deviceservice.model.print.PrintItem;
import com.teltalio.deviceservice.model.print.PrintItemType;

import java.util.List;

public class PrintTask {

	private List<PrintItem> printItems;
	private String tag;

	public List<PrintItem> getPrintItems() {
		return printItems;
	}

	public void setPrintItems(List<PrintItem> printItems) {
		this.printItems = printItems;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** 把图片放进该类型的各行（如签名区） */
	public void update(PrintItemType type, Bitmap bitmap) {
		if (printItems == null) {
			return;
		}
		for (PrintItem item : printItems) {
			if (item.type == type) {
				item.bitmap = bitmap;
			}
		}
	}
}
