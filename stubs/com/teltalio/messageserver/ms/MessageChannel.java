// Stand-in for the company's push-message plug-in "MS" (the class its AndroidDeviceJar.ashx config names).
// The real plug-in keeps a connection to the company's message service, which is not here. This one, on login,
// takes the messages the server has for the member (action getmembermessages on JoinCustomer.ashx of HTTP_IP)
// on a background thread and hands each to the listener, as the service would push it.
package com.teltalio.messageserver.ms;

import android.content.Context;

import com.teltalio.messageserver.Define;
import com.teltalio.messageserver.MessageModel;
import com.teltalio.messageserver.channel.MessageChannelInterface;
import com.teltalio.messageserver.channel.MessageChannelListener;
import com.teltalio.union.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class MessageChannel implements MessageChannelInterface {

	private Context mContext;
	private MessageChannelListener mListener;
	private volatile String mAccount;

	@Override
	public void init(Context context) {
		mContext = context;
	}

	@Override
	public boolean login(final String account, String password) {
		mAccount = account;
		new Thread(new Runnable() {
			@Override
			public void run() {
				receive(account);
			}
		}).start();
		return true;
	}

	@Override
	public boolean loginOut() {
		mAccount = null;
		return true;
	}

	@Override
	public boolean setListener(MessageChannelListener listener) {
		mListener = listener;
		return true;
	}

	@Override
	public boolean isConnected(String account) {
		return account != null && account.equals(mAccount);
	}

	/** The member's messages, each handed to the listener. */
	private void receive(String memberId) {
		try {
			JSONObject answer = new JSONObject(post(mContext.getString(R.string.HTTP_IP) + "/JoinCustomer.ashx",
					"action=getmembermessages&MemberID=" + URLEncoder.encode(memberId, "UTF-8")));
			JSONArray list = answer.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject message = list.getJSONObject(i);
				MessageModel model = new MessageModel();
				model.setType(Define.getReceiveType(message.optInt("Type")));
				model.setContent(message);
				if (mListener != null && memberId.equals(mAccount)) {
					mListener.notifyData(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		}
	}
}
