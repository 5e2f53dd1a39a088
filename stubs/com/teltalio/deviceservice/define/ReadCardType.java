// Stand-in for the POS device service's ReadCardType: how the card was read.
package com.teltalio.deviceservice.define;

public enum ReadCardType {
	/** 刷卡（磁条） */
	Mag,
	/** 插卡（IC 芯片） */
	IC,
	/** 挥卡（非接） */
	RF
}
