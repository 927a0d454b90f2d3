package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.uos.dao.uosquery.UosQueryDAOFactory;
import com.welvitor.iom.uos.dto.CommandQueueDto;
import com.welvitor.iom.uos.dto.CommandQueuePageDto;
import com.welvitor.iom.uos.dto.ErrorDto;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import javax.servlet.http.HttpServlet;
import org.dom4j.Document;

/**
 * 订单打印Servlet
 * 
 * 
 */
public class OrderPrintServlet extends HttpServlet {

	/**
	 * Built once when the class loads, by placing 5000 between two resource texts. If the export
	 * limit changes, this number must change with it.
	 */
	private static final String NUMBER_EXCEED_INFO = new StringBuffer("").append(CommonRes.get("common_msg_orderprintservlet_001")).append(5000).append(CommonRes.get("common_msg_orderprintservlet_002")).toString();

    /**
     * Shared by every request and every instance. Each header label is looked up with this code,
     * so all exports use the same language.
     */
    private static String langCode = null;

    
    
    private String createXlsForDispathErrList(ErrorDto[] dtos)
    {
    	    StringBuffer sb = new StringBuffer();
    	    sb.append(getXlsHeader());
            // The ten col elements give one 175-wide column to each of the ten header cells and
            // the ten cells written per row. The three counts must stay equal, or columns lose
            // their widths.
            sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' ")
        	  .append("style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")

              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");

              // Header labels are written in the same order getDispathErrListItems writes its
              // cells. Reordering one without the other moves values under the wrong headings.
              sb.append("<tr>");
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.err_id",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.order_code",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.orderTitle",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.workOrderCode",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.custType",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.service",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.processInstName",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.tacheName",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.area",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.hand_date",langCode)).append("</td>").toString());
              sb.append("</tr>");
              
    	    // Rows follow the header row inside the same table, before getXlsBottom closes the
    	    // document.
    	    sb.append(this.getDispathErrListItems(dtos));
              
            // The table element opened above gets no closing tag here; the output ends with the
            // body and html closing tags only.
            sb.append(getXlsBottom());
            
            return sb.toString();
    }
    
    private String getDispathErrListItems(ErrorDto[] dtos)
    {
    	   // A null array yields no rows, but the caller still writes the header and footer,
    	   // giving a sheet with headings only.
    	   if(dtos == null)
    		   return "";
    	   StringBuffer buffer = new StringBuffer();
    	   for (int i= 0;i< dtos.length; i++)
           {
	    	    buffer.append("<tr>");
	    	    // Null values become empty text through transferNullObj, so every row keeps the
	    	    // same cell count.
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getErrId(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderCode(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderTitle(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getWorkOrderCode(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getCustTypeName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getServiceName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getProcessinstancename(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getTacheName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getArea(),"")).append("</td>").toString());
	    	    // A null hand date still writes an empty cell, so the area and date columns stay
	    	    // aligned with the header.
	    	    if(null != dtos[i].getHandDate()){
	    	    	buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(DateUtilities.getInstance().parse(dtos[i].getHandDate())).append("</td>").toString());
	    	    }else{
	    	    	buffer.append("<td rowspan=1 class='xl27'></td>");
	    	    }
	    	    buffer.append("</tr>");
           }
    	   return buffer.toString();
    }
    
    /**
     * Returns one of three things: the spreadsheet markup, the limit message, or null when the DAO
     * returns no page. Callers tell these apart only by content, since all are plain strings or
     * null.
     */
    private String generateXlsForDispathLostQuery(String xml, String encode) throws SQLException, UOSException, UnsupportedEncodingException
    {   
    	   String fname = null;
           Document doc = null;

           // The XML text is encoded to bytes and decoded again with the same encoding, so the
           // parser reads characters that match the given encoding. An unknown encoding name
           // throws UnsupportedEncodingException before any query runs.
           ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes(encode));
           Reader reader = new InputStreamReader(xmlStream, encode);
           doc = XMLDom4jUtils.fromXML(reader,encode);

           // The condition is taken as the first parameter of the serialized function call in the
           // XML. This branch expects the uos QryConditionDto, not the workorder one imported
           // above; a parameter of another type fails the cast.
           com.welvitor.iom.uos.dto.QryConditionDto cond = (com.welvitor.iom.uos.dto.QryConditionDto)ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];
           
           // 最多导出5000条，超出则返回提示信息
   	       CommandQueuePageDto pageDto = UosQueryDAOFactory.getDAO().queryLostOrders(cond,1,5000);

           // With a null page, fname stays null and no sheet is built.
           if(pageDto != null)
           {
        	        // Totals of 5000 or more give the message instead of a sheet, so at most 4999
        	        // rows are ever exported. A total of 4999 exports; 5000 returns
        	        // NUMBER_EXCEED_INFO. The limit here must match both the page size passed to
        	        // queryLostOrders and the 5000 built into NUMBER_EXCEED_INFO.
        	        if(pageDto.getTotalRecords() >= 5000)
        	        {
        	        	   fname = NUMBER_EXCEED_INFO;
        	        }else
        	        {
        	   	         fname = this.createXlsForDispathLostQuery(pageDto.getCommandQueueDto());
        	        }           
           }
              
           return fname;
    }
    
    private String createXlsForDispathLostQuery(CommandQueueDto[] dtos)
    {
    	  StringBuffer sb = new StringBuffer();
   	    sb.append(getXlsHeader());
           // Six columns here, matching the six header cells and the six cells in each lost-order
           // row.
           sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' ")
       	  .append("style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")

             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");

             // The label order must follow getDispathLostItems: queue id, command, order code,
             // process instance, state, in-queue date.
             sb.append("<tr>");
             sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.queueId",langCode)).append("</td>").toString());
             sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.queueCommand",langCode)).append("</td>").toString());
             sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.order_code",langCode)).append("</td>").toString());
             sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.processInstName",langCode)).append("</td>").toString());
             sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.order_state",langCode)).append("</td>").toString());
             sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("flow.in_date",langCode)).append("</td>").toString());
             sb.append("</tr>");
             
   	    sb.append(this.getDispathLostItems(dtos));
             
           sb.append(getXlsBottom());
           
           return sb.toString();
    }
    
    private String getDispathLostItems(CommandQueueDto[] dtos)
    {
    	   // A null array gives an empty body; the table headings are still written by
    	   // createXlsForDispathLostQuery.
    	   if(dtos == null)
    		   return "";
    	   StringBuffer buffer = new StringBuffer();
    	   for (int i= 0;i< dtos.length; i++)
           {
	    	    buffer.append("<tr>");
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getQueueid(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getCommandName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderCode(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getProcessinstancename(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderStateName(),"")).append("</td>").toString());
	    	    // An empty cell is written when there is no in-queue date, keeping six cells per
	    	    // row.
	    	    if(null != dtos[i].getInQueueDate()){
	    	    	buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(DateUtilities.getInstance().parse(dtos[i].getInQueueDate())).append("</td>").toString());
	    	    }else{
	    	    	buffer.append("<td rowspan=1 class='xl27'></td>");
	    	    }
	    	    buffer.append("</tr>");
           }
    	   return buffer.toString();
    }
    
    /**
     * Works like generateXlsForDispathLostQuery, but reads the workorder QryConditionDto and
     * queries work orders. It returns the markup, the limit message, or null when no page comes
     * back.
     */
    private String generateXlsForAuditList(String xml, String encode) throws SQLException, UOSException, UnsupportedEncodingException
    {   
    	   String fname = null;
           Document doc = null;

           ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes(encode));
           Reader reader = new InputStreamReader(xmlStream, encode);
           doc = XMLDom4jUtils.fromXML(reader,encode);

           // This uses the imported workorder QryConditionDto, unlike the lost-order export, which
           // casts to the uos one.
           QryConditionDto cond = (QryConditionDto)ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];
           
           // 最多导出5000条，超出则返回提示信息
   	       WorkOrderPageDto pageDto = WorkOrderQueryDAOFactory.getDAO().queryWorkOrderByCond(cond,1,5000);

           if(pageDto != null)
           {
        	        // Same rule as the lost-order export: a total of 5000 or more returns the
        	        // message text, and anything below builds the sheet from the first page of up
        	        // to 5000 rows.
        	        if(pageDto.getTotalRecords() >= 5000)
        	        {
        	         	fname = NUMBER_EXCEED_INFO;
        	        }else
        	        {
        	   	         fname = this.createXlsForAuditList(pageDto.getWorkOrderDtos());
        	        }           
           }
              
           return fname;
    }
    
    private String createXlsForAuditList(WorkOrderDto[] dtos)
    {
    	    StringBuffer sb = new StringBuffer();
    	    sb.append(getXlsHeader());
            // Ten columns, matching the ten audit header cells and the ten cells per work-order
            // row.
            sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' ")
        	  .append("style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")

              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
              .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");

              // The label order must follow getAuditListItems. Note that the error time sits
              // eighth, before customer type and priority.
              sb.append("<tr>");
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("workorder.workOrderCode",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("order.orderCode",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("order.orderTitle",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("order.serviceName",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("order.tache",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("workorder.target_tache",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("workorder.error_reason",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("workorder.error_time",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("workorder.customer_type",langCode)).append("</td>").toString());
              sb.append(new StringBuffer().append("<td rowspan=1 class=").append("xl27").append(" width=175>").append(I18NResource.getResource("order.orderPriority",langCode)).append("</td>").toString());
              sb.append("</tr>");
              
    	    sb.append(this.getAuditListItems(dtos));
              
            sb.append(getXlsBottom());
            
            return sb.toString();
    }
    
    private String getAuditListItems(WorkOrderDto[] dtos)
    {
    	   // A null array gives no rows; the audit sheet keeps its header row.
    	   if(dtos == null)
    		   return "";
    	   StringBuffer buffer = new StringBuffer();
    	   for (int i= 0;i< dtos.length; i++)
           {
	    	    buffer.append("<tr>");
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getWorkOrderCode(),"")).append("</td>").toString());
	    	    // The order code, title, service and priority come from getOrderDto(), and the
	    	    // customer type comes one level deeper through getServiceOrderDto(). Only the
	    	    // top-level values pass through transferNullObj.
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderDto().getOrderCode(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderDto().getOrderTitle(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderDto().getServiceName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getTacheName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getTargetActivityName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getReturnReasonName(),"")).append("</td>").toString());
	    	    // An empty cell for a missing create date keeps the customer type and priority
	    	    // under their own headings.
	    	    if(null != dtos[i].getCreateDate()){
	    	    	buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(DateUtilities.getInstance().parse(dtos[i].getCreateDate())).append("</td>").toString());
	    	    }else{
	    	    	buffer.append("<td rowspan=1 class='xl27'></td>");
	    	    }
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getCustTypeName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderDto().getOrderPriorityName(),"")).append("</td>").toString());
	    	    buffer.append("</tr>");
           }
    	   return buffer.toString();
    }
    
    /**
     * 返回excel文件的尾部
     * @return
     */
    private String getXlsBottom()
    {
    	  // Closes the body and html elements opened in the header text from getXlsHeader.
    	  return "</body></html>";
    }
}
