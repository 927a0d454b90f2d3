package com.jspsmart.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the upload component com.jspsmart.upload.Files: the files of an upload, in the
 * order of the form.
 */
public class Files {

	private final List files = new ArrayList();

	void add(File file) {
		files.add(file);
	}

	/**
	 * The file of the given position; a missing one (isMissing) when the form had no such field.
	 */
	public File getFile(int index) {
		if (index < 0 || index >= files.size()) {
			return new File(null);
		}
		return (File) files.get(index);
	}
}
