/*
 * Accepts multipart file uploads and serves stored images back to the client. doGet sets GB2312
 * encoding and picks a path by the mode parameter: seven upload modes go to upload, and every
 * other value, including null, goes to download. upload parses the request with
 * commons-fileupload. Only for mode imageup does it store each non-empty file through
 * ImageManagerDAOImpl inside a JTA UserTransaction and redirect to xmlUrl with the new id,
 * creation date and file name. Failures redirect to xmlUrl with an error text or send a 500;
 * download streams the stored bytes of the image whose id is given.
 */
package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.WebJNDINames;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.PBException;
import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAO;
import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAOImpl;
import com.welvitor.iom.system.dto.ImageDto;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

public class ImageUploadServlet extends HttpServlet {
	private static final String CONTENT_TYPE = "application/octet-stream";
	private static Logger logger = Logger.getLogger(ImageUploadServlet.class);
	/**
	 * Used as both request and response charset in doGet, so form parameters are decoded and pages
	 * are emitted as GB2312.
	 */
	private static final String LOCAL_CHARSET = "GB2312";

	/**
	 * Relative redirect target shared by every request, for both success results and error
	 * reports.
	 */
	String xmlUrl = "./system/receiveXmlLoad.jsp";

	public void init() throws ServletException {
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Must run before the first getParameter call, or parameters would already be decoded with
		// another charset.
		request.setCharacterEncoding(LOCAL_CHARSET);
		response.setContentType("text/html; charset=" + LOCAL_CHARSET);
		String mode = request.getParameter("mode");
		logger.debug(new StringBuffer().append(
				"ImageUploadServlet  mode:").append(mode).toString());
		// Matching ignores case; a null mode falls through to download, which then writes nothing.
		if (mode != null
				&& (mode.equalsIgnoreCase("upload")
						|| mode.equalsIgnoreCase("requp")
						|| mode.equalsIgnoreCase("testup")
						|| mode.equalsIgnoreCase("orderattachup")
						|| mode.equalsIgnoreCase("imageup")
						|| mode.equalsIgnoreCase("reqorderresultup")
						|| mode.equalsIgnoreCase("eomsdocup")

				)) {
			upload(mode, request, response);

		} else {
			download(mode, request, response);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Both verbs go through the same mode dispatch.
		doGet(request, response);
	}

	private void redirectOperate(String mode, String url,
			HttpServletResponse response) throws IOException {
		logger.info(new StringBuffer().append(
				"------------重定向,mode=").append(mode).append("-------重定向的url=")
				.append(url).toString());
		// The Servlet API throws IllegalStateException here if the response is already committed.
		response.sendRedirect(url);

	}

	private void upload(String mode, HttpServletRequest request,
			HttpServletResponse response) throws UnsupportedEncodingException,
			IOException {
		UserTransaction ut = null;
		// Session language selects the locale of I18N error texts, defaulting to zh_cn.
		String lan = (String) request.getSession().getAttribute(
				"language_code");
		if (lan == null) {
			lan = "zh_cn";
		}
		// Caps the whole request in bytes via setSizeMax; the over-limit message shows it as
		// 400000 / 1000 = 400K.
		long maxFileSize = 400000;

		try {
			DiskFileItemFactory factory = new DiskFileItemFactory();

			ParameterManager paramManager = new ParameterManager();
			ParameterDTO repositoryPathParam = null;
			// A lookup failure is only logged and leaves repositorypath empty.
			try {
				paramManager
						.findParameter("upload_maxdocsize");
				paramManager
						.findParameter("upload_maxmemorysize");
				repositoryPathParam = paramManager
						.findParameter("upload_repositorypath");

			} catch (UOSException ex) {
				logger.debug(new StringBuffer().append(
						"取下载控件的系统参数出错：").append(ex.getMessage())
						.toString());
			}
			// Parts larger than 100 bytes are spooled to temporary files in the repository
			// directory rather than kept in memory.
			int maxMemorySize = 100;
			String repositorypath = "";
			if (repositoryPathParam != null)
				repositorypath = repositoryPathParam.getValue();
			factory = new DiskFileItemFactory();
			factory.setSizeThreshold(maxMemorySize);

			factory.setRepository(new File(repositorypath));

			logger.info(new StringBuffer().append(
					"---------repositorypath").append(repositorypath)
					.toString());

			// Setup the upload handler
			ServletFileUpload sfu = new ServletFileUpload(factory);

			sfu.setSizeMax(maxFileSize);

			// Set the name==value streaming field parser to UTF-8
			sfu.setHeaderEncoding("UTF-8");

			// Throws SizeLimitExceededException when the request exceeds maxFileSize; that
			// exception is handled by the first catch below.
			@SuppressWarnings("unchecked")
			List fileItems = sfu.parseRequest(request);

			Iterator itr = fileItems.iterator();

			while (itr.hasNext()) {
				FileItem fi = (FileItem) itr.next();

				if (!fi.isFormField()) {
					String fName = fi.getName();
					long a = fi.getSize();
					// A file part counts if it has a non-empty name or a non-zero size.
					if ((fName != null && !fName.equals(""))
							|| a != 0) {
						String fileName = fi.getName();
						// 取路径中最后一个反斜杠之后的文件名
						Pattern tp = Pattern.compile(".+\\\\(.+)$");
						Matcher mt = tp.matcher(fi.getName());
						if (mt.find()) {
							fileName = mt.group(1);
						}
						// 文件名按GB2312编码后回传
						String receiveFileName = URLEncoder.encode(fileName,
								"GB2312");
						// ut is set only from here on, so the catch blocks below see null if
						// failure happens earlier.
						Context c = WebJNDINames.singleton().getInitialContext();
						Object objRef = c.lookup(JNDINames.USERTRANSACTION_COMP_NAME);
						ut = (UserTransaction) objRef;
						// Loads the whole part into memory.
						byte[] fileContent = fi.get();
						if (mode.equalsIgnoreCase("imageup")) {
							String imageType = request.getParameter("imagCatg");
							// If insertImage throws, the transaction is still active and the
							// matching catch block rolls it back.
							ut.begin();
							ImageDto dto = new ImageManagerDAOImpl()
									.insertImage(imageType, fileName,
											fileContent);
							ut.commit();
							// After the first redirect the response is committed, so later files
							// in the same request are inserted but produce no further redirect.
							if (!response.isCommitted())
								response.sendRedirect(xmlUrl + "?id="
									+ dto.getId().longValue() + "&createDate="
									+ DateUtilities.getInstance().format(dto.getCreateDate())
									+ "&fileName=" + receiveFileName);
						}
					}
				}
			}
		} catch (FileUploadBase.SizeLimitExceededException ex) {
			long maxSizeK = maxFileSize / Long.parseLong("1000");
			Long maxSize = new Long(maxSizeK);
			String info = xmlUrl
					+ "?error="
					+ URLEncoder.encode(
							I18NResource.getResource(
									"system.imageupload_over_maxsize", lan)
									+ "(" + maxSize.toString()
									+ "K)," + I18NResource.getResource(
											"system.imageupload_reset_sysconfig", lan),
							"GB2312");

			// Clears any buffered output and headers so the redirect starts from a clean response.
			response.reset();
			redirectOperate(mode, info, response);
			return;

		} catch (PBException ex) {
			// Redirects with the error message and its resolve hint, then rolls back; any
			// exception inside this block is swallowed and the method returns.
			logger
					.info(new StringBuffer().append("PBException").append(
							ex.getMessage()).toString());
			try {

				String paramMode = request.getParameter("mode");

				if (paramMode != null
						&& paramMode.equalsIgnoreCase("imageup")) {
					// For imageup the category is echoed back so the receiving page can keep it.
					response
							.sendRedirect(xmlUrl
									+ "?mode=imageup" + "&imagCatg="
									+ request.getParameter("imagCatg")
									+ "&error="
									+ ex.getError().getErrorMessage()
									+ "\\n"
									+ ex.getError().getErrorResolve());
				} else {
					response
							.sendRedirect(xmlUrl
									+ "?error="
									+ ex.getError().getErrorMessage()
									+ "\\n"
									+ ex.getError().getErrorResolve());

				}
				ut.rollback();
				return;
			} catch (Exception e) {
				return;
			}

		} catch (UOSException ex) {
			logger.info("UOSException" + ex.getMessage());
			try {

				String errorDetail = null;
				// The cause text has double quotes stripped, so it can be carried in the
				// errorDetail parameter.
				if (ex.getCause() != null)
					errorDetail = ex.getCause().toString().replaceAll("\"",
							"").trim();
				else
					errorDetail = "";

				// When the message holds validateError:, the text after that marker becomes
				// errorDetail with double quotes turned into single ones, e.g. validateError:"a"
				// gives 'a'.
				int i = ex.getMessage().indexOf("validateError:");
				if (i != -1) {

					String str = ex.getMessage().substring(
							i + "validateError:".length()).replaceAll("\"",
							"'");
					response.sendRedirect(xmlUrl + "?error="
							+ URLEncoder.encode("定单XML错误", "GB2312")
							+ "&errorDetail=" + URLEncoder.encode(str, "GB2312"));
				} else {

					response
							.sendRedirect(xmlUrl
									+ "?error="
									+ URLEncoder.encode(ex.getError().getErrorMessage(),"GB2312")
									+ "\\n"
									+ URLEncoder.encode(ex.getError().getErrorResolve(),"GB2312")
									+ "&errorDetail="
									+ URLEncoder.encode(errorDetail,"GB2312"));
				}

				ut.rollback();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} catch (Exception ex) {
			logger.info(new StringBuffer().append("Exception").append(
					ex.getMessage()).toString());
			ex.printStackTrace();
			try {
				// Rollback is attempted only if the transaction was obtained; its own failure is
				// just printed.
				if (ut != null)
					ut.rollback();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sends 500 only when no redirect has already been sent.
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	private void download(String mode, HttpServletRequest request,
			HttpServletResponse response) throws UnsupportedEncodingException,
			IOException {
		// Only mode download does anything; any other mode leaves the response empty.
		if (mode != null && mode.equalsIgnoreCase("download")) {
			String id = request.getParameter("id");

			ImageManagerDAO imageDAO = new ImageManagerDAOImpl();
			ImageDto dto = null;
			try {
				// A null or non-numeric id raises NumberFormatException; like an SQLException, it
				// is printed and dto stays null, so nothing is written.
				dto = imageDAO.selectImageContentById(new Long(id));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (dto != null) {
				// Clears the text/html content type that doGet set.
				response.reset();
				byte[] content = dto.getContent();
				if (content != null) {
					String fName = dto.getImagName();
					String contentType = "APPLICATION/OCTET-STREAM";
					response.setContentType(contentType);
					// A null name is written into the header as filename=null, since StringBuffer
					// appends null as that text.
					if (fName != null) {
						fName = URLEncoder.encode(fName, "UTF-8");
					}
					response
							.setHeader("Content-Disposition",
									new StringBuffer()
											.append("inline; filename=")
											.append(fName).toString());

					OutputStream outs = response.getOutputStream();
					// The whole image is written in one call and the stream is then closed.
					outs.write(content);
					outs.close();
				}
			}
		}
	}
}
