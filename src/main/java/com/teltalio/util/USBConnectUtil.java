/*
 * Opens a serial device through the native "uart" library and offers blocking byte reads and
 * writes. connect must succeed first: readBuffer and writeBuffer check isConnected and the streams
 * and throw otherwise. Both streams wrap the one native file descriptor, and disconnect closes
 * them before the native port close and then clears the flag.
 */
package com.teltalio.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 串口设备通讯连接类
 *
 */
public class USBConnectUtil {
	static {
		// 载入原生动态库
		System.loadLibrary("uart");
	}
	
	private boolean isConnected = false;
	
	private static final String TAG = "USBConnectUtil";

	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;
	
	/**
	 * 底层串口读缓存
	 */
	byte[] temp=new byte[1024];
	
	public USBConnectUtil() {
		
	}
	/***
	 * 串口设备连接
	 * 
	 * @param device
	 * @param baudRate
	 * @param flags
	 * @throws SecurityException
	 * @throws IOException
	 */
	public void connect(File device, int baudRate, int flags) throws SecurityException, IOException {
		// If the device lacks read or write rights, an su shell runs chmod on it; a non-zero exit,
		// rights still missing or any error in between all end as SecurityException.
		if ( !(device.canRead() && device.canWrite()) ) {
			try {
				Process su = Runtime.getRuntime().exec("/system/xbin/su");
				String cmd = "chmod 777 " + device.getAbsolutePath() + "\n"
						+ "exit\n";
				su.getOutputStream().write(cmd.getBytes());
				log(cmd);
				if ((su.waitFor() != 0) || !device.canRead()
						|| !device.canWrite()) {
					throw new SecurityException();
				}
			} catch (Exception e) {
				e.printStackTrace();
				log(e.getMessage());
				throw new SecurityException();
			}
		}
		
		mFd = openSerialPort(device.getAbsolutePath(), baudRate, flags);
		// A null descriptor from the native open becomes an IOException and leaves isConnected
		// false.
		if (mFd == null) {
			log("native open returns null");
			throw new IOException();
		}
		mFileInputStream = new FileInputStream(mFd);
		mFileOutputStream = new FileOutputStream(mFd);
		isConnected = true;
	}
	
	/***
	 * 串口设备连接
	 * 
	 * @param deviceName
	 * @param baudRate
	 * @throws SecurityException
	 * @throws IOException
	 */
	public void connect(String deviceName, int baudRate) throws SecurityException, IOException {
		// The name is resolved under /dev/ with flags 0, so "ttyS1" opens /dev/ttyS1.
		connect(new File("/dev/" + deviceName), baudRate, 0);
	}
	
	/**
	 * 关闭串口设备连接
	 */
	public void disconnect() {
		if (mFileInputStream != null) {
			try {
				mFileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (mFileOutputStream != null) {
			try {
				mFileOutputStream.flush();
				mFileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		closeSerialPort();
		isConnected = false;
	}
	
	/**
	 * 从串口读取数据
	 */
	public byte[] readBuffer() throws Exception {
		if (!isConnected) {
			throw new Exception("串口设备未连接");
		}
		if (mFileInputStream == null) {
			throw new Exception("串口设备未能建立正常连接");
		}
		
		// Reads at most 1024 bytes into the reused buffer and returns a copy of only the bytes
		// read; null means a read of zero or end of stream.
		int size = mFileInputStream.read(temp);
		if (size > 0) {
			byte[] r = new byte[size];
			
			return Arrays.copyOfRange(temp, 0, size);
		}
		
		return null;
	}
	
	public void writeBuffer(byte[] data) throws Exception {
		if (!isConnected) {
			throw new Exception("串口设备未连接");
		}
		if (mFileOutputStream == null) {
			throw new Exception("串口设备未能建立正常连接");
		}
		
		mFileOutputStream.write(data);
	}
	
	/**
	 * <p>LOG</p>
	 * @param msg LOG的内容
	 */
	private void log(String msg){
        LogUtil.log(TAG, msg);
	}
	// JNI
	private static native FileDescriptor openSerialPort(String path, int baudrate,
			int flags);

	private native void closeSerialPort();
	
	private FileDescriptor mFd;
}
