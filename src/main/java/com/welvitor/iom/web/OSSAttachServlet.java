/*
 * Stores an uploaded file as an image record, or streams a stored image back as a byte download,
 * depending on the mode request parameter. doGet is the single entry point, and doPost delegates
 * to it. It sets the GB2312 request and response encoding, then sends seven upload mode names to
 * upload and every other mode, including none, to download. Upload reads the first multipart file
 * and wraps the DAO insert in a container UserTransaction looked up through JNDI. It reports the
 * outcome by redirecting to receiveXmlLoad.jsp and rolls the transaction back on errors. Download
 * looks the image up by its numeric id and writes its bytes to the response.
 */
package com.welvitor.iom.web;

import com.jspsmart.upload.File;
import com.jspsmart.upload.SmartUpload;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.JNDINames;
import com.zterc.uos.helpers.WebJNDINames;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.system.PBException;
import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAO;
import com.welvitor.iom.system.dao.imagemanager.ImageManagerDAOImpl;
import com.welvitor.iom.system.dto.ImageDto;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

import org.apache.log4j.Logger;

public class OSSAttachServlet extends HttpServlet {
	private static final String CONTENT_TYPE = "application/octet-stream" ;
	/**
	 * The same charset name is spelled out literally in the UOSException handler when it
	 * URL-encodes error text.
	 */
	private final static String LOCAL_CHARSET = "GB2312";
    // logger
    private static Logger logger = Logger.getLogger(OSSAttachServlet.class);

	public OSSAttachServlet() {
	}

	public void init() throws ServletException {
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // This must run before the first getParameter call, because the servlet container fixes
        // the parameter encoding once parameters have been read.
        request.setCharacterEncoding(LOCAL_CHARSET);
        response.setContentType("text/html; charset=" + LOCAL_CHARSET);
		String mode = request.getParameter("mode");
		logger.debug("OSSAttachServlet  mode:" + mode);
        // Matching ignores case. A null mode fails this test and goes to download, which then
        // writes nothing because it also requires mode to be download.
        if ( mode != null &&
            ( mode.equalsIgnoreCase("upload") ||
              mode.equalsIgnoreCase("requp") || 
              mode.equalsIgnoreCase("testup") || 
              mode.equalsIgnoreCase("orderattachup") || 
              mode.equalsIgnoreCase("imageup") || 
              mode.equalsIgnoreCase("reqorderresultup") || 
              mode.equalsIgnoreCase("eomsdocup")) ){
            	upload(mode, request, response);
        }else{
            // 其余模式按下载处理
        	download(mode, request, response);
        }
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
    
	/**
	 * Only characters above U+00FF are percent-encoded, as the hex of their UTF-8 bytes, while
	 * characters 0 to 255 are copied unchanged, so spaces, quotes and Latin-1 letters are not
	 * escaped; for example '中' (U+4E2D) has UTF-8 bytes E4 B8 AD and becomes %E4%B8%AD.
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
					// If encoding fails, that character is dropped from the output and the rest of
					// the string is still processed.
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++){
					int k = b[j];
					// Java bytes are signed, so 0xE4 reads as -28; adding 256 restores 228, and
					// toHexString then yields E4 instead of the sign-extended FFFFFFE4.
					if (k<0) k += 256;
					sb.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return sb.toString();
	}

	private void upload(String mode, HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException, IOException {
		UserTransaction ut = null;
		try{
			Staff staff = (Staff)request.getSession().getAttribute("staff");
            String staffZTId = "";
			if (staff != null) {
                staffZTId = String.valueOf(staff.getStaffId());
			}			
			SmartUpload su = new SmartUpload();
			// initialize must come before upload, which parses the multipart body. Only the file
			// at index 0 is used afterwards, so any further files in the request are ignored.
			su.initialize(getServletConfig(), request, response);
			su.upload();
			File file = su.getFiles().getFile(0);
			// isMissing is true when the file field arrived without a file; then nothing is stored
			// and no redirect is sent.
			if (!file.isMissing()) {
				String clientFullFileName = file.getFileName();
				// The name's bytes are taken in the platform default charset and re-read as UTF-8.
				// The result is stored, and its URL-encoded form travels in the redirect query.
				clientFullFileName = new String(clientFullFileName.getBytes(), "UTF-8");
				String fileName = URLEncoder.encode(clientFullFileName, "UTF-8");
				byte[] content = file.getContentBytes();
				InitialContext ic = WebJNDINames.singleton().getInitialContext();
				// The lookup happens before the mode test, so the handlers below can attempt a
				// rollback once ut is set. The transaction is only begun in the imageup branch.
				ut = (UserTransaction) ic.lookup(JNDINames.USERTRANSACTION_COMP_NAME); 
                // 根据mode类型，采取相应的上载动作					
				if(mode.equalsIgnoreCase("imageup")) {
					String imagCatg = request.getParameter("imagCatg");
					//开始事务
					ut.begin();
					ImageManagerDAO imageDAO = new ImageManagerDAOImpl();
					// The returned DTO carries the generated id and creation date, which the
					// redirect passes on to the JSP.
					ImageDto imageDto = imageDAO.insertImage(imagCatg, clientFullFileName, content);
					//结束事务
					ut.commit();
					String createDateStr = DateUtilities.getInstance().format(imageDto.getCreateDate());
					response.sendRedirect("./system/receiveXmlLoad.jsp?id="+imageDto.getId().longValue() + "&createDate="+createDateStr + "&fileName=" + fileName);
				}				
			}
		}catch (PBException pbe) {
            try {
            	// The mode is re-read from the request to choose the redirect. Only the imageup
            	// variant repeats mode and the image category in the query.
            	mode = request.getParameter("mode");
            	if(mode!= null && mode.equalsIgnoreCase("imageup")){
            		response.sendRedirect("./system/receiveXmlLoad.jsp?mode=imageup&imagCatg=" + request.getParameter("imagCatg") + "&error=" + pbe.getError().getErrorMessage() + "\\n"+ pbe.getError().getErrorResolve() );
            	}else{
            		response.sendRedirect("./system/receiveXmlLoad.jsp?error=" + pbe.getError().getErrorMessage() + "\\n"+ pbe.getError().getErrorResolve() );
            	}
                // The rollback runs after the redirect. Any failure here, including one from the
                // redirect, is only printed.
                if ( ut != null )
                    ut.rollback();                
            } catch (Exception ee) {
            	ee.printStackTrace();
            }
		}  catch (UOSException ex) {
            try {
                String errMsg = null;
                if ( ex.getCause() != null) 
                    errMsg = ex.getCause().toString().replaceAll("\"", "").trim();
                else
                    errMsg = "";
                // fetch error message of parse.
                int pos = ex.getMessage().indexOf("validateError:"); 
                if ( pos != -1 ){
                    String messages = ex.getMessage().substring(pos+14).replaceAll("\"", "'");
                    response.sendRedirect("./system/receiveXmlLoad.jsp?error=" + URLEncoder.encode("定单XML错误", "GB2312") + "&errorDetail=" + URLEncoder.encode(messages, "GB2312") );
                }else{
                    response.sendRedirect("./system/receiveXmlLoad.jsp?error=" + URLEncoder.encode(ex.getError().getErrorMessage(), "GB2312") + "\\n"+ URLEncoder.encode(ex.getError().getErrorResolve(), "GB2312") +  "&errorDetail=" + URLEncoder.encode(errMsg, "GB2312") );
                }
                ut.rollback();
            } catch (Exception ee) {
            	
            }
		}catch (Exception e) {
			e.printStackTrace();
            try {
                if ( ut != null )
                    ut.rollback();
            } catch (Exception ee) {
            	ee.printStackTrace();
            }
            // A 500 status is sent only if no redirect or body has been committed yet.
            if (!response.isCommitted())
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}		
	}

	private void download(String mode, HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException, IOException {
			// Any mode other than download ends here with an empty response.
			if(mode != null && mode.equalsIgnoreCase("download")){
				String id = request.getParameter("id");
				ImageManagerDAO imageDAO = new ImageManagerDAOImpl();
				ImageDto imageDto = null;
				// 查询数据库
				try {
					// A missing or non-numeric id throws NumberFormatException. That exception is
					// printed and leaves imageDto null, so nothing is written.
					imageDto = imageDAO.selectImageContentById(new Long(id));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}				
				if(imageDto != null){
					// 清空任何已经写入的对象
					response.reset();
					// 将流写入对象
					if(imageDto.getContent() != null){
						String imagName = imageDto.getImagName();
						response.setContentType("APPLICATION/OCTET-STREAM");
						if(imagName != null){
							// UTF-8 URL encoding turns spaces into + and non-ASCII characters into
							// %XX sequences. A null name is written into the header as the text
							// null.
							imagName = URLEncoder.encode(imagName,"UTF-8");
						}
						response.setHeader("Content-Disposition", "inline; filename=" + imagName );
						 OutputStream outputStr =  null;
						 outputStr = response.getOutputStream();
						 outputStr.write(imageDto.getContent());
						 outputStr.close();
						 outputStr = null;
					}
					imageDto = null;
				}
			}
	}               
}
