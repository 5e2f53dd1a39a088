package com.teltalio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class ApplicationUtil {

	/**
	 * 判断网络是否连接
	 */
	public static boolean NetWorkIsAlive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * CPU 名称，取自 /proc/cpuinfo 的 Hardware 或 model name 行，读不到时用 Build.HARDWARE
	 */
	public static String getCpuName() {
		try {
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					if (line.startsWith("Hardware") || line.startsWith("model name")) {
						String[] array = line.split(":\\s*", 2);
						if (array.length == 2) {
							return array[1].trim();
						}
					}
				}
			} finally {
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Build.HARDWARE;
	}

	/**
	 * 本机的 IPv4 地址（第一个非回环网卡），取不到时返回空串；会访问网卡，需在子线程调用
	 */
	public static String GetNetIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
