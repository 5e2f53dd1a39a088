/*
 * Compresses one file into a new zip archive holding a single entry named after the source file,
 * and returns whether it succeeded.
 */
package com.teltalio.union.enity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Boxcarring {

	public static boolean zip(File source, File outputZipPath) {

		FileInputStream input = null;
		ZipOutputStream output = null;

		try {
			input = new FileInputStream(source);
			output = new ZipOutputStream(new FileOutputStream(outputZipPath));
			output.putNextEntry(new ZipEntry(source.getName()));

			// Copies in 16 KB chunks; read returns -1 at end of file, and each write passes only
			// the byte count actually read.
			byte[] buf = new byte[16384];
			int pos = input.read(buf);
			while (pos != -1) {
				output.write(buf, 0, pos);
				pos = input.read(buf);
			}
			output.flush();
			return true;

		} catch (Exception e) {
			return false;

		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (Exception e2) {
			}
		}
	}
}
