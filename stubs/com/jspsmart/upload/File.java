package com.jspsmart.upload;

import org.apache.commons.fileupload.FileItem;

/**
 * Stand-in for the upload component com.jspsmart.upload.File: one uploaded file (a commons-fileupload
 * item).
 */
public class File {

	private final FileItem item;

	File(FileItem item) {
		this.item = item;
	}

	/**
	 * Whether no file was chosen for the field.
	 */
	public boolean isMissing() {
		return item == null || item.getName() == null || item.getName().length() == 0;
	}

	/**
	 * The name of the file on the client, without its folders.
	 */
	public String getFileName() {
		if (item == null || item.getName() == null) {
			return "";
		}
		String name = item.getName();
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return name.substring(cut + 1);
	}

	public int getSize() {
		return item == null ? 0 : (int) item.getSize();
	}

	public byte[] getContentBytes() {
		return item == null ? new byte[0] : item.get();
	}
}
