/*
 * Handles file uploads and downloads over HTTP, choosing the action from the mode parameter. For
 * uploads, size limits and a temp folder come from system parameters, and Commons FileUpload
 * parses the multipart body. Each file part then goes to uploadOperate, which stores the bytes
 * through the manager or DAO for that mode inside a UserTransaction and redirects to a JSP
 * carrying the new id and file name. Any failure during an upload rolls back and redirects to a
 * JSP with URL-encoded error text. For reads, readAttachContent streams stored content back as
 * XPDL, documents, images, files from the upload folder or table attachments.
 */
package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.WebJNDINames;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.workflow.processdefinition.client.ProcessDefinitionClient;
import com.zterc.uos.workflow.processdefinition.dto.UosWbisfDto;
import com.welvitor.iom.datacommon.AttachDto;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.bl.OrderInterface;
import com.welvitor.iom.orderaccept.bl.RequireOrderManager;
import com.welvitor.iom.orderaccept.dao.resinqorder.ResInqOrderDAOFactory;
import com.welvitor.iom.orderdesign.dao.IomDocDAOFactory;
import com.welvitor.iom.orderdesign.dto.IomDocDto;
import com.welvitor.iom.system.PBException;
import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAO;
import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAOImpl;
import com.welvitor.iom.system.dto.ImageDto;
import com.welvitor.iom.template.dao.templatedefine.TemplateDefineDAO;
import com.welvitor.iom.template.dao.templatedefine.TemplateDefineDAOImpl;
import com.welvitor.oss.iip.OrderSaveError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;

/**
 * The only state kept across requests is langCode; GET and POST requests both go through doGet.
 */
public class IOMAttachServlet extends HttpServlet {
	private static final String CONTENT_TYPE = "application/octet-stream";

	private static Logger logger = Logger.getLogger(IOMAttachServlet.class);
	/**
	 * GB2312 is used for request parameters, the HTML content type, and the URL-encoding of
	 * redirect query values and stored file names.
	 */
	private static final String LOCAL_CHARSET = "GB2312";
	/**
	 * Redirect targets: commonUrl serves fileupload, fileUrl serves eomsdocup, sfFileUrl serves
	 * bpelupload results and errors, and xmlUrl serves the other modes and most errors.
	 */
	private static String commonUrl = "./common/multiFileUpload.jsp";
	private static String xmlUrl = "./order/receiveXmlLoad.jsp";
	private static String fileUrl = "./orderdesign/uploadFile.jsp";
	private static String sfFileUrl = "./designersf/dialog/uploadFile.jsp";
	/**
	 * Static, so one value is shared by all requests; upload sets it from the session's
	 * language_code, or zh_cn when that is absent, and its error branches read it to pick
	 * localized messages.
	 */
	private static String langCode = null;

	public void init() throws ServletException {}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Set before the first getParameter call so that mode and the other form values are
		// decoded as GB2312.
		request.setCharacterEncoding(LOCAL_CHARSET);
		response.setContentType("text/html; charset=" + LOCAL_CHARSET);
		String mode = request.getParameter("mode");
		logger.debug("IOMAttachServlet  mode:" + mode);
		// These nine modes, matched case-insensitively, write data; any other value, including a
		// missing mode, reads content back.
		if (mode != null
				&& (mode.equalsIgnoreCase("upload") || mode.equalsIgnoreCase("requp") || mode.equalsIgnoreCase("testup")
						|| mode.equalsIgnoreCase("orderattachup")
						|| mode.equalsIgnoreCase("fileupload") || mode.equalsIgnoreCase("imageup")
						|| mode.equalsIgnoreCase("reqorderresultup") || mode.equalsIgnoreCase("eomsdocup") || mode.equalsIgnoreCase("bpelupload"))) {

			upload(mode, request, response);
		} else {
			readAttachContent(mode, request, response);
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// POST is served exactly like GET, so multipart uploads arrive here and are routed by
		// mode.
		doGet(request, response);
	}

	/**
	 * 把文件名转换成UTF-8 URL编码
	 */
	public static String toUtf8String(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Chars 0 to 255 pass through unchanged, and any other char becomes its UTF-8 bytes
			// written as %XX. Example: '中' encodes to bytes E4 B8 AD, giving %E4%B8%AD. Such chars
			// always encode to bytes of 0x80 or more, so each hex form has exactly two digits.
			if (c >= 0 && c <= 255) {
				sb.append(c);
			} else {
				byte[] b;
				try {
					b = String.valueOf(c).getBytes("utf-8");
				} catch (Exception ex) {
					logger.debug(ex);
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Java bytes are signed; adding 256 turns 0xE4, read as -28, back into 228
					// before hex formatting.
					if (k < 0)
						k += 256;
					sb.append(("%" + Integer.toHexString(k).toUpperCase()));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Reads limits, parses the request and stores each non-empty file part. Every failure path
	 * resets the response and redirects with an error, so the caller never sees an exception from
	 * parsing or storing.
	 */
	private void upload(String mode, HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException, IOException {
		langCode = (String) request.getSession().getAttribute("language_code");
		if (langCode == null)
			langCode = "zh_cn";

		UserTransaction ut = null;
		DiskFileItemFactory factory = null;

		List items = null;

		ParameterManager paramImpl = new ParameterManager();
		ParameterDTO param_max_docsize = null;
		ParameterDTO param_max_memorysize = null;
		ParameterDTO param_repositorypath = null;

		try {
			// A failed lookup is only logged, which leaves these null so the defaults below apply.
			param_max_docsize = paramImpl.findParameter("upload_maxdocsize");
			param_max_memorysize = paramImpl.findParameter("upload_maxmemorysize");
			param_repositorypath = paramImpl.findParameter("upload_repositorypath");
		} catch (UOSException e1) {
			e1.printStackTrace();
			logger.error("取上传控件的系统参数出错：" + e1.getMessage());
		}

		// Defaults are 20000 bytes for the whole request and a 100-byte in-memory threshold. A
		// non-numeric parameter value throws NumberFormatException out of this method before the
		// request is parsed.
		long maxRequestSize = 20000;
		int maxFileSize = 100;

		if (param_max_docsize != null) {
			String max_docsize = param_max_docsize.getValue();
			if (!max_docsize.equals(null) && max_docsize != "")
				maxRequestSize = Long.parseLong(max_docsize);
		}

		if (param_max_memorysize != null) {
			String max_memorysize = param_max_memorysize.getValue();
			if (!max_memorysize.equals(null) && max_memorysize != "")
				maxFileSize = Integer.parseInt(max_memorysize);
		}

		// With no parameter, the temp repository is new File(""), a path relative to the working
		// directory.
		String uploadRepositoryPath = "";
		if (param_repositorypath != null) {
			uploadRepositoryPath = param_repositorypath.getValue();
		}

		// staffId stays null when the session has no staff, and it is passed on as null to the
		// upload mode's writeXML.
		Staff staff = (Staff) request.getSession().getAttribute("staff");
		String staffId = null;
		if (staff != null) {
			staffId = String.valueOf(staff.getStaffId());
		}

		try {
			factory = new DiskFileItemFactory();
			factory.setSizeThreshold(maxFileSize);//内存缓冲区
			factory.setRepository(new File(uploadRepositoryPath));//临时目录repository设定为超过内存缓冲区，直接耗费硬盘IO
			logger.debug("---------repositorypath" + uploadRepositoryPath);
			ServletFileUpload upload = new ServletFileUpload(factory);
			upload.setSizeMax(maxRequestSize);
			upload.setHeaderEncoding("UTF-8");

			// Parsing reads the whole body; going over maxRequestSize throws
			// SizeLimitExceededException, which the first catch handles.
			items = upload.parseRequest(request);
			Iterator iter = items.iterator();

			while (iter.hasNext()) {
				FileItem item = (FileItem) iter.next();

				if (!item.isFormField()) {
					String fileName = item.getName();
					long fileSize = item.getSize();

					// && binds tighter than ||, so a part is stored when it has a non-empty name
					// or a non-zero size. Each such part gets its own transaction lookup and
					// uploadOperate call, so several files in one request are committed
					// separately.
					if (fileName != null && !fileName.equals("") || fileSize != 0) {
						ut = (UserTransaction) WebJNDINames.singleton().getInitialContext().lookup(JNDINames.USERTRANSACTION_COMP_NAME);
						uploadOperate(mode, item, staffId, ut, request, response);

					}
				}
			}
		} catch (FileUploadBase.SizeLimitExceededException ex) {
			// Always redirects to xmlUrl with the order.errMsg2 text, whatever the mode.
			String url = xmlUrl
					+ "?error="
					+ URLEncoder.encode(I18NResource.getResource("order.errMsg2", langCode), LOCAL_CHARSET);
			// reset clears any buffered output and headers so sendRedirect can still be issued.
			response.reset();
			redirectOperate(mode, url, response);
			return;

		} catch (PBException e) {
			logger.debug("PBException" + e.getMessage());
			try {

				String errorDetail = "";
				// ut holds the transaction of the part that failed; parts handled earlier in the
				// loop have already committed.
				if (ut != null) {
					ut.rollback();
				}
				String url = "";
				if (mode != null && mode.equalsIgnoreCase("imageup")) {
					// The Java literal "\\n" is a backslash and an n, not a newline, so the
					// message and the resolve text travel as one error value.
					url = xmlUrl + "?mode=imageup" + "&imagCatg=" + request.getParameter("imagCatg") + "&error="
							+ URLEncoder.encode(e.getError().getErrorMessage(), LOCAL_CHARSET) + "\\n"
							+ URLEncoder.encode(e.getError().getErrorResolve(), LOCAL_CHARSET);
				} else if (mode != null && mode.equalsIgnoreCase("bpelupload")) {
					url = sfFileUrl + "?error=" + URLEncoder.encode(e.getMessage(), LOCAL_CHARSET) + "&flowId="
							+ request.getParameter("flowId");
				} else {

					url = xmlUrl + "?error=" + URLEncoder.encode(e.getError().getErrorMessage(), LOCAL_CHARSET)
							+ "\\n" + URLEncoder.encode(e.getError().getErrorResolve(), LOCAL_CHARSET);
				}

				response.reset();
				redirectOperate(mode, url, response);
			} catch (Exception ex) {
				logger.debug("——————————PBException异常中的异常：" + ex.getMessage());
			}
			return;

		} catch (UOSException e) {
			logger.debug("UOSException" + e.getMessage());
			e.printStackTrace();
			try {
				String url = "";
				String errorDetail = "";
				if (e.getCause() != null) {
					errorDetail = e.getCause().toString().replaceAll("\"", "").trim();
				}

				// A message containing validateError: takes priority over mode. The text after
				// that 14-character marker becomes errorDetail, with double quotes turned into
				// single quotes; otherwise errorDetail is the cause text with double quotes
				// removed.
				int index = e.getMessage().indexOf("validateError:");
				if (index != -1) {
					errorDetail = e.getMessage().substring(index + 14).replaceAll("\"", "'");
					url = xmlUrl
							+ "?error="
							+ URLEncoder
									.encode(I18NResource.getResource("order.errMsg1", langCode),
											LOCAL_CHARSET) + "&errorDetail="
							+ URLEncoder.encode(errorDetail, LOCAL_CHARSET);
				} else if (mode != null && mode.equalsIgnoreCase("bpelupload")) {
					url = sfFileUrl + "?error=" + URLEncoder.encode(e.getMessage(), LOCAL_CHARSET) + "&flowId="
							+ request.getParameter("flowId");
				} else {
					url = xmlUrl + "?error=" + URLEncoder.encode(e.getError().getErrorMessage(), LOCAL_CHARSET)
							+ "\\n" + URLEncoder.encode(e.getError().getErrorResolve(), LOCAL_CHARSET)
							+ "&errorDetail=" + URLEncoder.encode(errorDetail, LOCAL_CHARSET);
				}

				response.reset();
				redirectOperate(mode, url, response);
				ut.rollback();
			} catch (Exception ex) {
				logger.debug("——————————UOSException异常中的异常：" + ex.getMessage());
			}

			return;

		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (ut != null) {
					ut.rollback();
				}
			} catch (Exception ex) {
				logger.debug("——————————Exception异常中的异常：" + ex.getMessage());
			}
			// Unexpected failures report the fixed ORDER_ERR010 error, except for bpelupload,
			// which shows the raw exception message.
			OrderSaveError error = new OrderSaveError("ORDER_ERR010");
			String url = "";
			if (mode != null && mode.equalsIgnoreCase("bpelupload")) {
				url = sfFileUrl + "?error=" + URLEncoder.encode(e.getMessage(), LOCAL_CHARSET) + "&flowId="
						+ request.getParameter("flowId");
			} else {
				url = xmlUrl + "?error=" + URLEncoder.encode(error.getErrorMessage(), LOCAL_CHARSET)
						+ "\\n" + URLEncoder.encode(error.getErrorResolve(), LOCAL_CHARSET);
			}
			response.reset();
			redirectOperate(mode, url, response);
			return;
		} finally {
			// Clears the parsed item list whether the upload succeeded or failed.
			factory = null;
			if (items != null) {
				items.clear();
				items = null;
			}
			ut = null;
		}
	}

	/**
	 * Stores one file part for the given mode, commits, and redirects if nothing has been sent
	 * yet. Exceptions propagate so that upload can roll back and report them.
	 */
	private void uploadOperate(String mode, FileItem item, String staffId, UserTransaction ut, HttpServletRequest request, HttpServletResponse response)
			throws UnsupportedEncodingException, UOSException, NamingException, SystemException, NotSupportedException, NumberFormatException, SQLException,
			SystemException, IllegalStateException, SecurityException, HeuristicRollbackException, HeuristicMixedException, RollbackException, IOException {
		// Process a file upload
		String url = null;
		String fileName = item.getName();

		// A full Windows path from the browser is trimmed: the greedy first group runs to the last
		// backslash, so C:\docs\a.xml yields a.xml. A name without a backslash is kept whole.
		Pattern reg = Pattern.compile(".+\\\\(.+)$");
		Matcher m = reg.matcher(item.getName());
		if (m.find()) {
			fileName = m.group(1);
		}

		String fileURLEncode = URLEncoder.encode(fileName, LOCAL_CHARSET);
		// item.get() loads the whole part into memory, even when it was spooled to the repository.
		byte[] b = item.get();
		url = "";
		String id = "";
		String tmpfileName = "";
		String tmpfileId = "";
		String tmpfileURLEncode = "";

		// The store calls below run inside this transaction; an exception before commit reaches
		// upload, which rolls back.
		ut.begin();
		if (mode.equalsIgnoreCase("upload")) {
			Long orderId = new OrderInterface().writeXML(b, staffId, fileName);
			tmpfileId = url = xmlUrl;
			// For these modes, the id query value is the new record's id, and the JSP url is also
			// the base of the redirect.
			tmpfileName = id = orderId.toString();
			tmpfileURLEncode = fileURLEncode;
		} else if (mode.equalsIgnoreCase("requp")) {
			Long orderId = new RequireOrderManager().writeAttach(fileName, b);
			tmpfileId = url = xmlUrl;
			tmpfileName = id = orderId.toString();
			tmpfileURLEncode = fileURLEncode;
		} else if (mode.equalsIgnoreCase("orderattachup")) {
			Long orderId = new RequireOrderManager().writeOrderAttach(fileName, b);
			tmpfileId = url = xmlUrl;
			tmpfileName = id = orderId.toString();
			tmpfileURLEncode = fileURLEncode;

			// The raw client name is URL-decoded and added as a separate path value. An id of 123
			// and a name of C:\docs\a.xml give id=123&path=C:\docs\a.xml in the final URL, and the
			// path is not encoded again.
			String filePath = URLDecoder.decode(item.getName(), LOCAL_CHARSET);
			if (filePath != null && filePath != "") {
				tmpfileName = id = id + "&path=" + filePath;
			}
		} else if (mode.equalsIgnoreCase("fileupload")) {
			Long orderId = new RequireOrderManager().writeOrderAttach(fileName, b);
			tmpfileId = url = commonUrl;
			tmpfileName = id = orderId.toString();
			tmpfileURLEncode = fileURLEncode;
			String filePath = URLDecoder.decode(item.getName(), LOCAL_CHARSET);
			if (filePath != null && filePath != "") {
				tmpfileName = id = id + "&path=" + filePath;
			}

		} else if (mode.equalsIgnoreCase("testup")) {
			String workOrderId = request.getParameter("workOrderId");
			TemplateDefineDAO testDAO = new TemplateDefineDAOImpl();
			// new Long throws NumberFormatException when workOrderId is missing or not numeric.
			testDAO.setWorkOrderContent(new Long(workOrderId), b);
			tmpfileId = url = xmlUrl;
			tmpfileName = id = workOrderId;
			tmpfileURLEncode = fileURLEncode;
		} else if (mode.equalsIgnoreCase("imageup")) {
			String category = request.getParameter("imagCatg");
			ImageManagerDAO imageDAO = new ImageManagerDAOImpl();
			ImageDto image = imageDAO.insertImage(category, fileName, b);
			tmpfileId = url = xmlUrl;
			tmpfileName = id = image.getId().toString();
			tmpfileURLEncode = fileURLEncode;
		} else if (mode.equalsIgnoreCase("reqorderresultup")) {
			String requireOrderId = request.getParameter("requireOrderId");
			ResInqOrderDAOFactory.getDAO().setRequireOrderResultAttach(new Long(requireOrderId), fileName, b);
			tmpfileId = url = xmlUrl;
			tmpfileName = id = requireOrderId;
			tmpfileURLEncode = fileURLEncode;
		} else if (mode.equalsIgnoreCase("eomsdocup")) {
			IomDocDto iomDoc = new IomDocDto();
			iomDoc.setFileName(fileName);
			iomDoc.setDocumentContent(b);
			iomDoc = IomDocDAOFactory.getDAO().insertEomsOrderDoc(iomDoc);
			tmpfileId = url = fileUrl;
			tmpfileName = id = iomDoc.getId().toString();
			tmpfileURLEncode = fileURLEncode;
		}

		ut.commit();

		// Example: xmlUrl, id 123 and name a.xml give
		// ./order/receiveXmlLoad.jsp?id=123&fileName=a.xml. bpelupload matches none of the
		// branches above, so its empty transaction commits and this URL is replaced below.
		url = spellUrlByFile(tmpfileId, tmpfileName, tmpfileURLEncode);

		if (mode != null && mode.equalsIgnoreCase("bpelupload")) {
			ProcessDefinitionClient processClient = null;
			long flowId = Long.parseLong(request.getParameter("flowId"));
			// The SF id is the file name up to its first dot; a name with no dot makes indexOf
			// return -1, so substring throws.
			String sfId = fileName.substring(0, fileName.indexOf("."));
			// The upload is read as UTF-8 text and saved as the flow's XPDL, then linked to the
			// flow with relation type 3.
			String str = new String(b, "UTF-8");
			processClient = new ProcessDefinitionClient();
			processClient.setXPDL(flowId, str);
			UosWbisfDto rela = new UosWbisfDto();
			rela.setSfId(sfId);
			rela.setUosId(new Long(flowId));
			rela.setType("3");
			processClient.insertUosSFRela(rela);
			processClient = null;
			rela = null;
			url = sfFileUrl + "?error=0&flowId=" + flowId;
		}

		// Only the first stored part redirects; later parts in the same request are still stored
		// but find the response already committed.
		if (!response.isCommitted())
			redirectOperate(mode, url, response);
		ut = null;
		// delete removes any temporary file the factory wrote to the repository for this part.
		item.delete();
		item = null;
	}

	/**
	 * Sends stored content back according to mode. Exceptions are logged and swallowed, so a
	 * failed read ends with an empty or partial response rather than an error page; finally
	 * flushes and closes whatever stream was opened.
	 */
	private void readAttachContent(String mode, HttpServletRequest request, HttpServletResponse response) {
		OutputStream output = null;
		try {
			if (mode != null && mode.equalsIgnoreCase("bpeldownload")) {
				ProcessDefinitionClient processClient = null;
				long uosId = Long.parseLong(request.getParameter("flowId"));
				processClient = new ProcessDefinitionClient();
				String str = processClient.getXPDL(uosId);
				logger.info("XPDL:" + str);
				// An empty XPDL writes nothing; otherwise the XML is sent as an attachment always
				// named aaa.xml.
				if (!str.trim().equals("")) {
					response.reset();
					response.setContentType("text/xml");
					response.addHeader("Content-Disposition", "attachment; filename=aaa.xml");
					output = response.getOutputStream();
					output.write(str.getBytes("UTF-8"));
				}
				processClient = null;
				return;
			} else if (mode != null && mode.equalsIgnoreCase("eomsdocdown")) {
				String id = request.getParameter("id");

				IomDocDto iomDoc = IomDocDAOFactory.getDAO().selectEomsOrderDocById(new Long(id));
				String realPath = this.getServletContext().getRealPath("");
				logger.debug(realPath);
				logger.debug(iomDoc.getFileName());

				response.setContentType("APPLICATION/OCTET-STREAM");
				// The stored name passes through toUtf8String so that non-Latin names survive in
				// the header.
				response.setHeader("Content-Disposition", "attachment; filename=\"" + toUtf8String(iomDoc.getFileName()) + "\"");
				output = response.getOutputStream();
				output.write(iomDoc.getDocumentContent());

				iomDoc = null;
				return;
			} else if (mode != null && mode.equalsIgnoreCase("download")) {
				String id = request.getParameter("id");
				ImageManagerDAO imageDAO = new ImageManagerDAOImpl();
				ImageDto image = imageDAO.selectImageContentById(new Long(id));
				// A missing image, or one with null content, yields an empty response.
				if (image != null) {
					response.reset();
					if (image.getContent() != null) {
						String name = image.getImagName();
						response.setContentType("APPLICATION/OCTET-STREAM");
						if (name != null)
							name = URLEncoder.encode(name, "UTF-8");
						response.setHeader("Content-Disposition", "inline; filename=" + name);
						output = response.getOutputStream();
						output.write(image.getContent());
					}
					image = null;
				}
				return;
			} else if (mode != null && mode.equalsIgnoreCase("viewattach")) {
				String fileName = "";
				// The path parameter is decoded as GB2312; when it is missing, decode throws and
				// the catch below handles it.
				String path = URLDecoder.decode(request.getParameter("path"), LOCAL_CHARSET);
				File f = new File(path);
				// Only a file in the upload folder (upload_repositorypath) is read.
				ParameterDTO param_repositorypath = new ParameterManager().findParameter("upload_repositorypath");
				// Canonical paths resolve .. and links before the prefix test, and Path.startsWith
				// compares whole name elements, so /repo2/x does not pass for /repo. A missing
				// parameter also stops the read.
				if (param_repositorypath == null
						|| !f.getCanonicalFile().toPath().startsWith(new File(param_repositorypath.getValue()).getCanonicalFile().toPath())) {
					return;
				}
				byte[] b = null;
				Pattern reg = Pattern.compile(".+\\\\(.+)$");
				Matcher m = reg.matcher(path);
				// The same backslash rule as in uploadOperate applies, but here a path without a
				// backslash returns with nothing written.
				if (m.find()) {
					fileName = m.group(1);
				} else {
					return;
				}

				InputStreamReader read = new InputStreamReader(new FileInputStream(f));
				BufferedReader reader = new BufferedReader(read);
				String line;
				String str = "";
				// Reading line by line in the platform charset turns every line ending into \n and
				// adds one after the last line, so the bytes sent can differ from the file on
				// disk.
				while ((line = reader.readLine()) != null) {
					str += line + "\n";
				}

				b = str.getBytes();

				if (b != null) {
					response.reset();
				} else {
					return;
				}

				// ext=XML serves the content as UTF-8 XML; any other value serves it as a binary
				// stream.
				if (request.getParameter("ext") != null && request.getParameter("ext").equalsIgnoreCase("XML")) {
					response.setContentType("text/xml;charset=UTF-8");
				} else {
					response.setContentType("application/octet-stream");
				}
				if (fileName != null)
					fileName = URLEncoder.encode(fileName, "UTF-8");

				response.setHeader("Content-Disposition", "inline; filename=" + fileName);
				output = response.getOutputStream();
				output.write(b);
				read.close();
				reader.close();
				f = null;
				b = null;
				m = null;
				reg = null;
				return;
			} else {

				// Any other mode reads one attachment column from the table row named by these
				// parameters, through ToolQuery.
				String tableName = request.getParameter("tableName");
				String fieldName = request.getParameter("fieldName");
				String attachName = request.getParameter("attachName");
				String keyName = request.getParameter("keyName");
				String keyId = request.getParameter("keyId");

				logger.info("tableName:" + tableName + " fieldName:" + fieldName + " attachName:" + attachName + " keyName:" + keyName + " keyId:" + keyId);
				long t1 = System.currentTimeMillis();
				ToolQuery tool = new ToolQuery();
				AttachDto attach = tool.readAttach(tableName, fieldName, attachName, keyName, keyId);
				if (attach != null) {
					response.reset();
					if (attach.getAttachFile() != null) {
						String name = attach.getAttachName();
						// With ext=XML, .xml is appended to the stored name.
						if (request.getParameter("ext") != null && request.getParameter("ext").equalsIgnoreCase("XML")) {
							name = attach.getAttachName() + ".xml";
							response.setContentType("text/xml;charset=UTF-8");
						} else {
							response.setContentType("application/octet-stream");
						}
						if (name != null)
							name = URLEncoder.encode(name, "UTF-8");

						response.setHeader("Content-Disposition", "inline; filename=" + name);
						output = response.getOutputStream();
						logger.debug("length:" + attach.getAttachFile().length);
						output.write(attach.getAttachFile());
					}
					long t2 = System.currentTimeMillis();
					logger.debug("前台花费时间:" + (t2 - t1));
				}
				return;
			}
		} catch (PBException e) {
			logger.debug("PBException" + e.getMessage());
			e.printStackTrace();
			return;
		} catch (UOSException e) {
			logger.debug("UOSException" + e.getMessage());
			e.printStackTrace();
			return;
		} catch (Exception e) {
			logger.debug("Exception" + e.getMessage());
			e.printStackTrace();
			return;
		} finally {
			if (output != null) {
				try {
					output.flush();
					output.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				output = null;
			}
		}
	}

	/**
	 * Builds the success redirect; tmpfileName may already carry an extra &path= value.
	 */
	private String spellUrlByFile(String tmpfileId, String tmpfileName, String tmpfileURLEncode) throws IOException {
		return tmpfileId + "?id=" + tmpfileName + "&fileName=" + tmpfileURLEncode;
	}

	/**
	 * mode is only logged; the caller has already chosen the target URL.
	 */
	private void redirectOperate(String mode, String url, HttpServletResponse response) throws IOException {
		logger.debug("------------重定向,mode=" + mode + "-------重定向的url=" + url);
		response.sendRedirect(url);
	}
}
