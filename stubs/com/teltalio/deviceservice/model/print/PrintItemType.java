// Stand-in for the POS device service's PrintItemType: the kinds of line on a receipt.
package com.teltalio.deviceservice.model.print;

public enum PrintItemType {
	/** 标题 */
	TITLE,
	/** 名称:内容 */
	TEXT,
	/** 分隔线 */
	LINE,
	/** 提示文字 */
	TIP,
	/** 签名图片 */
	SIGNAREA,
	/** 一联结束，切纸 */
	END
}
