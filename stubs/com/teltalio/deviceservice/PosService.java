// Stand-in for the POS device service's card reader (with PIN pad). excute() reports, on the main thread,
// onWaitSwipe, then, once a card is there, onReading and onRequestOnLine with that card; setOnLineResult()
// reports onCompelete with the online result written back (the write-back fails when the card was taken out of the
// reader before, that is setCard(null) was called after the card was read). The card is the one given to setCard(), or else a
// magnetic card whose number is the system property "deviceservice.card" (no PIN: the app asks for it);
// with neither, the reader keeps waiting until setCard() is called.
package com.teltalio.deviceservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltalio.deviceservice.define.CardProcessType;
import com.teltalio.deviceservice.define.ReadCardType;
import com.teltalio.deviceservice.model.IssueResult;
import com.teltalio.deviceservice.model.SwipeCardResult;

public class PosService {

	public enum TaskType {
		/** 交易 */
		DEAL
	}

	public interface ReadListener {
		void onReading(String msg);

		void onWaitSwipe();

		void onRequestOnLine(SwipeCardResult result);

		void onCompelete(IssueResult result);

		void onError(String msg);
	}

	private static SwipeCardResult sCard;
	/** 正在等待刷卡的读卡器 */
	private static PosService sWaiting;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final DeviceService mDeviceService = new DeviceService();
	private ReadListener mReadListener;

	public PosService(Context context) {
	}

	/**
	 * 放到读卡器上的卡，下一次（或正在等待的）读卡时读出
	 */
	public static synchronized void setCard(SwipeCardResult card) {
		sCard = card;
		if (card != null && sWaiting != null) {
			PosService waiting = sWaiting;
			sWaiting = null;
			waiting.read(card);
		}
	}

	public void setReadListener(ReadListener listener) {
		this.mReadListener = listener;
	}

	public DeviceService getDeviceService() {
		return mDeviceService;
	}

	/**
	 * @param amount 交易金额，单位分
	 */
	public void excute(TaskType type, int amount) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mReadListener != null) {
					mReadListener.onWaitSwipe();
				}
			}
		});
		SwipeCardResult card = getCard();
		synchronized (PosService.class) {
			if (card == null) {
				sWaiting = this;
				return;
			}
		}
		read(card);
	}

	private static synchronized SwipeCardResult getCard() {
		if (sCard != null) {
			return sCard;
		}
		String no = System.getProperty("deviceservice.card");
		if (no == null || no.length() == 0) {
			return null;
		}
		SwipeCardResult.CardInfo info = new SwipeCardResult.CardInfo(no, "", no + "=4912", "", "", "",
				CardProcessType.BankCard);
		return new SwipeCardResult(ReadCardType.Mag, info, null);
	}

	private void read(final SwipeCardResult card) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mReadListener != null) {
					mReadListener.onReading("正在读取卡信息...");
				}
				if (mReadListener != null) {
					mReadListener.onRequestOnLine(card);
				}
			}
		});
	}

	/**
	 * 联机交易结果写回卡片（IC 卡）
	 */
	public void setOnLineResult(final boolean sucess, String icData) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				IssueResult result = new IssueResult(sucess && sCard != null);
				result.tc = "";
				result.atc = "";
				result.ivr = "";
				result.tsi = "";
				result.sr = "";
				if (mReadListener != null) {
					mReadListener.onCompelete(result);
				}
			}
		});
	}

	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
		synchronized (PosService.class) {
			if (sWaiting == this) {
				sWaiting = null;
			}
		}
	}
}
