package com.jspsmart.upload;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Stand-in for the upload component com.jspsmart.upload.SmartUpload: reads the files of a
 * multipart/form-data request; the parsing is handed on to commons-fileupload.
 */
public class SmartUpload {

	private HttpServletRequest request;

	private final Files files = new Files();

	public void initialize(ServletConfig config, HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		this.request = request;
	}

	/**
	 * Reads the request; each file field, chosen or not, becomes a File of getFiles() in the order
	 * of the form.
	 */
	public void upload() throws ServletException, IOException {
		try {
			List items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
			for (Iterator it = items.iterator(); it.hasNext();) {
				FileItem item = (FileItem) it.next();
				if (!item.isFormField()) {
					files.add(new File(item));
				}
			}
		} catch (FileUploadException e) {
			throw new ServletException("upload: " + e.getMessage(), e);
		}
	}

	public Files getFiles() {
		return files;
	}
}
