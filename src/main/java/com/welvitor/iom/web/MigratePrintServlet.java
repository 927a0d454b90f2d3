/*
 * Serves file downloads chosen by the "type" request parameter. With no type it sends an XLS of
 * migrated product instances, "AFF" sends an order's attachment bytes and "DEVICE" an XLS of
 * wireless terminal serials. "onLineOrder" sends an XLS of a batch's service orders, and "showNbr"
 * an XLS of new numbers. The XLS text built by the order managers is encoded as GB2312 and copied
 * to the response stream. POST is handled the same way as GET, and a UOSException from any branch
 * becomes a ServletException.
 */
package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.bl.MigrateOrderManager;
import com.welvitor.iom.order.bl.OrderQuery;
import com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAO;
import com.welvitor.iom.order.dao.migrateorder.MigrateOrderDAOFactory;
import com.welvitor.iom.order.dto.AffixDocDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderaccept.bl.RequireOrderManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MigratePrintServlet extends HttpServlet
{
    private static final String CONTENT_TYPE = "text/html; charset=GBK";

    /**
     * Initialization of the servlet. <br>
     *
     * @throws ServletException if an error occurs
     */
    public void init() throws ServletException
    {
    }

    /**
     * The doGet method of the servlet. <br>
     *
     * This method is called when a form has its tag value method equals to get.
     *
     * @param request the request send by the client to the server
     * @param response the response send by the server to the client
     * @throws ServletException if an error occurred
     * @throws IOException if an error occurred
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
    	MigrateOrderManager migrateOrderManager=new MigrateOrderManager();
    	Long orderId=null;
    	Long batchId=null;
    	Long tacheId=null;
    	Long scmId=null;
    	// A missing parameter leaves its id null, while a non-numeric value makes Long.valueOf
    	// throw NumberFormatException out of doGet.
    	if(request.getParameter("orderId") !=null){
    		orderId=Long.valueOf(request.getParameter("orderId"));
    	}
    	// The literal string "null" counts as absent only for batchId and isNotFinish; for the
    	// other ids it would throw.
    	if(request.getParameter("batchId")!=null &&!("null".equals(request.getParameter("batchId")))){
    		batchId=Long.valueOf(request.getParameter("batchId"));
    	}
    	if(request.getParameter("tacheId")!=null){
    		tacheId=Long.valueOf(request.getParameter("tacheId"));
    	}
    	if(request.getParameter("scmId")!=null){
    		scmId=Long.valueOf(request.getParameter("scmId"));
    	}
		//1是默认状态, 表示查询非完工
    	int isNotFinish=1;    	
    	if(request.getParameter("isNotFinish") !=null&&!("null".equals(request.getParameter("isNotFinish")))){
    		isNotFinish=Integer.valueOf(request.getParameter("isNotFinish"));
    	}
    	String projectId=request.getParameter("projectId");
    	String type=request.getParameter("type");
    	try
		{
			// A null type selects the default export; the other branches match case-sensitively,
			// and an unmatched type writes nothing to the response.
			if(type == null)
			{
				//查询移机用户
				String strXLS=migrateOrderManager.createXls(migrateOrderManager.qryMigrateProdInstDto(orderId,batchId,-1,20,tacheId).getMigrateProdInstDto());
		    	 // reset discards any buffered headers and body before the response is switched to
		    	 // an attachment download.
		    	 response.reset();	
			     response.setContentType( "application/octet-stream" );
			     response.setHeader( "Content-Disposition", "attachment; filename=\"migrate.xls\"" );
			     ByteArrayInputStream bais = null;
		            // The spreadsheet text is sent as GB2312 bytes, whatever charset the response
		            // declares.
		            bais = new ByteArrayInputStream(strXLS.getBytes("GB2312"));
		            OutputStream out = null;
		            out=response.getOutputStream( );
		            // Copies in chunks of up to 1024000 bytes; for example, 2500000 bytes take
		            // reads of 1024000, 1024000 and 452000, and then -1 ends the loop.
		            byte[] buffer2=new byte[1024000];
		            int bytes=0;
		            while( (bytes = bais.read(buffer2)) != -1 ){
		            	out.write( buffer2, 0, bytes );
		            }

		            bais.close();
		            out.close();	    	 
			} else if(type.equals("AFF")) {
				//查询订单附件
				AffixDocDto affixDto=new OrderQuery().queryOrderAffix(orderId);
				// The attachment is sent only when the DTO has both an id and a title; otherwise a
				// short text message is written without a reset or a download header.
				if(affixDto.getId()!=null&&affixDto.getDocTitle()!=null){
					response.reset();
					String fName = null;
				    response.setContentType("application/octet-stream");
				    fName=affixDto.getDocTitle();
				    // The title is URL-encoded as UTF-8 so that non-ASCII names fit in the header;
				    // for example, a space becomes "+".
				    if(fName != null) fName=URLEncoder.encode(fName,"UTF-8");
				    response.setHeader("Content-Disposition", new StringBuffer().append("attachment; filename=").append(fName).toString() );
				    OutputStream out=response.getOutputStream();
				    // The whole document content is written in a single call rather than through
				    // the chunked copy used for the XLS branches.
				    out.write(affixDto.getDocContent());
				    out.close();
				}else{
					OutputStream out=response.getOutputStream();
					// getBytes without an argument encodes the message with the platform default
					// charset.
					out.write("无附件！".getBytes());
					out.close();
				}
		     }else if(type.equals("DEVICE")) {
		      //查询无线终端串号
		  	 String strXLS = new RequireOrderManager().createXls(scmId);
		  	 response.reset();	
		     response.setContentType( "application/octet-stream" );
		     response.setHeader( "Content-Disposition", "attachment; filename=\"Device.xls\"" );
		     ByteArrayInputStream bais = null;
	            bais = new ByteArrayInputStream(strXLS.getBytes("GB2312"));
	            OutputStream out = null;
	            out=response.getOutputStream( );
	            byte[] buffer2=new byte[1024000];
	            int bytes=0;
	            while( (bytes = bais.read(buffer2)) != -1 ){
	            	out.write( buffer2, 0, bytes );
	            }

	            bais.close();
	            out.close();	 
		  	 } else if(type.equals("onLineOrder")){
		  		//查询在途业财项
		  		 MigrateOrderDAO morder=MigrateOrderDAOFactory.getDAO(); 
		  		 OrderDto [] orderDto=null;
		  		try {
		  			// isNotFinish defaults to 1 when the parameter is absent or "null"; projectId
		  			// is passed on unparsed and may be null.
		  			orderDto=morder.qryServiceOrderDtosByBatchId(batchId,isNotFinish, projectId);
				} catch (SQLException e) {
					e.printStackTrace();
				}
	    	  String strXLS=migrateOrderManager.createXlsOnLineOrder(orderDto);
	    	  response.reset();	
	    	  response.setContentType( "application/octet-stream" );
	    	  response.setHeader( "Content-Disposition", "attachment; filename=\"migrate.xls\"" );
	    	  ByteArrayInputStream bais = null;
	    	  bais = new ByteArrayInputStream(strXLS.getBytes("GB2312"));
	    	  OutputStream out = null;
	    	  out=response.getOutputStream( );
	    	  byte[] buffer2=new byte[1024000];
	    	  int bytes=0;
	    	  while( (bytes = bais.read(buffer2)) != -1 ){
	    		  out.write( buffer2, 0, bytes );
	    	  }
	    	  bais.close();
	    	  out.close();   	
	    	}else if(type.equals("showNbr"))
	    	{
	    		//查询新号码
	    		String strXLS=migrateOrderManager.createXlsShowNbr(migrateOrderManager.qryAccNbr(orderId, 1, 9999999));
		    	 response.reset();	
			     response.setContentType( "application/octet-stream" );
			     response.setHeader( "Content-Disposition", "attachment; filename=\"migrate.xls\"" );
			     ByteArrayInputStream bais = null;
		            bais = new ByteArrayInputStream(strXLS.getBytes("GB2312"));
		            OutputStream out = null;
		            out=response.getOutputStream( );
		            byte[] buffer2=new byte[1024000];
		            int bytes=0;
		            while( (bytes = bais.read(buffer2)) != -1 ){
		            	out.write( buffer2, 0, bytes );
		            }

		            bais.close();
		            out.close();	    	 
	    	}
		} catch (UOSException e)
		{
			e.printStackTrace();
			// Wrapping the exception lets the container handle the failure, but only for
			// UOSException; the IOException and NumberFormatException paths propagate directly.
			throw new ServletException(e);
		}

    }

    /**
     * The doPost method of the servlet. <br>
     *
     * This method is called when a form has its tag value method equals to post.
     *
     * @param request the request send by the client to the server
     * @param response the response send by the server to the client
     * @throws ServletException if an error occurred
     * @throws IOException if an error occurred
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
    	// POST requests reuse the GET logic, so form-body parameters select the same downloads.
    	doGet(request,response);
    }

    /**
     * Destruction of the servlet. <br>
     */
    public void destroy()
    {
    }
}
