/*
 * Stores an uploaded order document in the database and serves it back by id, depending on the
 * mode parameter; GET is routed to doPost. With no mode or mode upload, the first multipart file
 * is read with SmartUpload and inserted through the OrderDocDAOFactory DAO inside a JNDI-looked-up
 * UserTransaction. The browser is then redirected with the new id and the URL-encoded file name.
 * With mode download, the stored bytes are sent as an attachment whose name is escaped by
 * toUtf8String. Other modes and any exception leave the response without a body, and exceptions
 * are only printed.
 */
package com.welvitor.iom.web;

import com.jspsmart.upload.File;
import com.jspsmart.upload.SmartUpload;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.WebJNDINames;
import com.welvitor.iom.news.dao.OrderDocDAOFactory;
import com.welvitor.iom.news.dto.OrderDocDto;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;

/**
 * <p>Description: 定单文档上传下载servlet类</p>
 */

public class OrderDocServlet extends HttpServlet {
	private static final String CONTENT_TYPE = "text/html; charset=GBK" ;
    // logger
    private static Logger logger = Logger.getLogger(OrderDocServlet.class);
    private static String fileUrl = "./orderdesign/uploadFile.jsp";

	public void init() throws ServletException {
		super.init();
	}

	//Process the HTTP Get request
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doPost(request,response);
	}

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException, ServletException {
        try {
            String mode = request.getParameter("mode");
            logger.debug("OrderDocServlet  mode:"+mode);
            // 未指定mode时按上传处理
            if ( mode == null || mode.equalsIgnoreCase("upload") ) {
                SmartUpload su = null;
                com.jspsmart.upload.File file = null;
                String clientFullFileName = null;
                byte[] fileContent = null;
                OrderDocDto dto = null;
                UserTransaction ut = null;
                //获取上传的文件对象
                su = new SmartUpload();
                su.initialize(getServletConfig(), request, response);
                su.upload();
                file = su.getFiles().getFile(0);
                if (!file.isMissing()) {
                    clientFullFileName = file.getFileName();
                    // The name's bytes are taken in the platform default charset and re-read as
                    // UTF-8 before being stored and put in the redirect.
                    clientFullFileName = new String(clientFullFileName.getBytes(), "UTF-8");
                    // Logs the file size in bytes, cast to int.
                    logger.debug(new Integer((int)file.getSize()));
                    fileContent = file.getContentBytes();
                    dto = new OrderDocDto();
                    dto.setFileName(clientFullFileName);
                    dto.setDocumentContent(fileContent);
                    try{
                        InitialContext ic = WebJNDINames.singleton().getInitialContext();
                        ut = (UserTransaction) ic.lookup(JNDINames.USERTRANSACTION_COMP_NAME);
                        ut.begin(); 
                        //将数据写入数据库。
                        dto = OrderDocDAOFactory.getDAO().insertOrderDoc(dto);
                        ut.commit();
                        // Clearing ut marks the transaction as finished. The catch rolls back only
                        // while ut is still set, that is, after a successful lookup and before the
                        // commit completes.
                        ut = null;
                    }catch(Exception ex){
                        logger.error("Web端事务准备回滚...", ex);
                        if ( ut != null ) ut.rollback();
                        // The exception is rethrown so the redirect is skipped; the outer catch
                        // only prints it.
                        throw ex;
                    }
                    // The id comes from the DTO returned by insertOrderDoc, not from the one built
                    // above.
                    response.sendRedirect("./system/uploadFile.jsp?id="+ dto.getId() + "&fileName=" + URLEncoder.encode(clientFullFileName, "UTF-8"));
                    dto = null;
                }          
            }else if ( mode.equalsIgnoreCase("download") ) {
            	// 获得传递来的文档 id
            	String docId = request.getParameter("id");
            	// A missing or non-numeric id throws NumberFormatException, and a null DTO fails
            	// at the first getFileName call. Both go to the outer catch and leave an empty
            	// response.
            	OrderDocDto dtoTmp = OrderDocDAOFactory.getDAO().selectOrderDocById(new Long(docId));
            	// 获得根目录
            	String realPath = this.getServletContext().getRealPath("");
            	logger.debug(realPath);
            	logger.debug(dtoTmp.getFileName());
            	response.setContentType("APPLICATION/OCTET-STREAM");
            	// The name is wrapped in double quotes, and characters above U+00FF are
            	// percent-encoded as UTF-8; for example, 报告.doc becomes %E6%8A%A5%E5%91%8A.doc.
            	response.setHeader("Content-Disposition", "attachment; filename=\"" + toUtf8String(dtoTmp.getFileName()) + "\"");
            	OutputStream out = response.getOutputStream();
            	// 将文档内容写入输出流
            	out.write(dtoTmp.getDocumentContent());
            	out.flush();
            	out.close();
            	out = null;
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    /**
     * Each character above U+00FF is written as its UTF-8 bytes in upper-case %XX form, and
     * characters 0 to 255 are copied as they are, so a plain ASCII name passes through unchanged.
     */
    public static String toUtf8String(String s){
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<s.length();i++){
			char c = s.charAt(i);
			if (c >= 0 && c <= 255){
				sb.append(c);
			}else{
				byte[] b;
				try{
					b = String.valueOf(c).getBytes("utf-8");
				}
				catch (Exception ex){
					System.out.println(ex);
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++){
					int k = b[j];
					// Adding 256 to a negative signed byte lets every byte of a multi-byte
					// sequence print as two hex digits from 80 to FF.
					if (k<0) k += 256;
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return sb.toString();
	}

	public void destroy() {
	}
}
