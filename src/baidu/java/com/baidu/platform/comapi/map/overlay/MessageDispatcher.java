/*
 * Forwards only messages with what = 0xFF09 and an arg1 in the listed set to the single listener,
 * passing arg1 and arg2; everything else is dropped.
 */
package com.baidu.platform.comapi.map.overlay;

import android.os.Message;

import com.baidu.platform.comapi.map.overlay.l;

class MessageDispatcher {

	private l listener = null;

	void dispatch(Message msg) {
		switch (msg.what) {

		case 0xFF09:
			switch (msg.arg1) {
			case -1:
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 12:
			case 101:
			case 102:
				if (this.listener != null) {
					this.listener.a(msg.arg1, msg.arg2);
				}
				break;
			default:
				break;
			}

		}
	}

	void setListener(l newListener) {
		this.listener = newListener;
	}

	/**
	 * The argument is ignored, so whatever listener is set gets cleared.
	 */
	void removeListener(l oldListener) {
		this.listener = null;
	}

	public void clear() {
	}
}
