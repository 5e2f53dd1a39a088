/*
 * Reads and writes small files: saveFile and readFile exchange one string in DataOutputStream's
 * length-prefixed modified UTF-8 form, while writeTxtToFile appends plain text lines after
 * makeFilePath creates the folder and file.
 */
package com.teltalio.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class FileUtil
{
	public static String readFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) return "";

		FileInputStream in = null;
		DataInputStream dataIn = null;
		String content = "";
		try {
			in = new FileInputStream(file);
			dataIn = new DataInputStream(in);
			// readUTF expects the two-byte length prefix written by saveFile; a plain text file or
			// any read error leaves content as the empty string.
			content = dataIn.readUTF();
		} catch (Exception e) {
			if (dataIn != null)
				try {
					dataIn.close();
				} catch (Exception ignored) {  }
		}
		finally
		{
			if (dataIn != null)
				try {
					dataIn.close();
					in.close();
				}
				catch (Exception ignored) {  }
		}

		return content;
	}

	public static boolean saveFile(String content, String filePath)
	{
		File file = new File(filePath);
		if (!file.exists()) {
			file.deleteOnExit();
		}
		String parentPath = file.getParent();
		File parentFile = new File(parentPath);
		if (!parentFile.isDirectory()) {
			parentFile.mkdirs();
		}
		FileOutputStream out = null;
		DataOutputStream dataOut = null;
		try
		{
			file.createNewFile();
			out = new FileOutputStream(file);
			dataOut = new DataOutputStream(out);
			// writeUTF throws for strings over 65535 encoded bytes; that and any other I/O error
			// end in false.
			dataOut.writeUTF(content);
			dataOut.flush();
			dataOut.close();
			return true;
		} catch (Exception e) {
			try {
				dataOut.close();
			}
			catch (Exception ignored) {
			}
		}finally {
			try {
				out.close();
			}
			catch (Exception ignored) {
			}
		}
		return false;
	}

	public static void writeTxtToFile(String txt, String path, String file) {
		makeFilePath(path, file);
		// Path and name are joined without a separator, so path must end with one.
		String strFilePath = path + file;

		String strContent = txt + "\r\n";
		try {
			File fileTemp = new File(strFilePath);
			if (!fileTemp.exists()) {
				LogUtil.log("TestFile", "Create the file:" + strFilePath);
				fileTemp.getParentFile().mkdirs();
				fileTemp.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(fileTemp, "rwd");
			// Seeking to the current length appends; each line ends with \r\n and is written in
			// the platform default charset.
			raf.seek(fileTemp.length());
			raf.write(strContent.getBytes());
			raf.close();
		} catch (Exception e) {
			LogUtil.log("TestFile", "Error on write File:" + e);
		}
	}

	public static void makeRootDirectory(String filePath) {
		try {
			File file = new File(filePath);
			// mkdir creates one level only, so a missing grandparent leaves the directory
			// uncreated.
			if (!file.exists())
				file.mkdir();
		}
		catch (Exception e) {
			LogUtil.log("error:", e+"");
		}
	}

	public static File makeFilePath(String filePath, String fileName) {
		makeRootDirectory(filePath);
		File file = null;
		try {
			file = new File(filePath + fileName);
			if (!file.exists())
				file.createNewFile();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
}
