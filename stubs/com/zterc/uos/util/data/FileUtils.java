/*
 * Reads the named file whole into a byte array.
 */
package com.zterc.uos.util.data;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the framework class com.zterc.uos.util.data.FileUtils: reads a whole file.
 */
public class FileUtils {

	public static byte[] load(String fileName) throws IOException {
		InputStream in = new FileInputStream(fileName);
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
