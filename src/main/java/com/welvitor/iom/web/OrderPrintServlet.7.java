package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.orderaccept.dao.resinqorder.ResInqOrderDAOFactory;
import com.welvitor.iom.orderaccept.dto.OrderRecDevDto;
import com.welvitor.iom.orderaccept.dto.OrderRecDevPageDto;
import com.welvitor.iom.workorder.dao.orderworkordercount.OrderWorkOrderCountDAOFactory;
import com.welvitor.iom.workorder.dto.ClientOrderCountDto;
import com.welvitor.iom.workorder.dto.FinishWorkOrderCountDto;
import com.welvitor.iom.workorder.dto.OrderWorkOrderCountDto;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import javax.servlet.http.HttpServlet;
import org.dom4j.Document;

public class OrderPrintServlet extends HttpServlet {
	/**
	 * Message returned in place of a spreadsheet when a query reaches the 5000-row limit. The 5000
	 * here is text only; the generate methods repeat the literal in their queries and checks, so
	 * changing the limit means changing every occurrence.
	 */
	private final static String NUMBER_EXCEED_INFO = new StringBuffer()
			.append(CommonRes.get("common_msg_orderprintservlet_001"))
			.append(5000)
			.append(CommonRes.get("common_msg_orderprintservlet_002"))
			.toString();
	/**
	 * langCode is static and never set in this class, so every header label is looked up with the
	 * same language code for all requests.
	 */
	private static String langCode = null;
	
	/**
	 * Builds the client-order export as an HTML table that a spreadsheet application can open. The
	 * header row has seven cells matching the seven col tags, and getClientrderItems must emit the
	 * same seven fields in the same order or the data shifts under the wrong headings.
	 */
	private String createXlsForClientOrder(ClientOrderCountDto[] clientOrders) {
		StringBuffer sb = new StringBuffer();
		sb.append(getXlsHeader());
		// Table width 1369 is about seven 175-pixel columns plus borders; the tag x:str asks the
		// spreadsheet to keep cell values as text rather than converting them to numbers.
		sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
		sb.append("<tr>")
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	            .append(I18NResource.getResource("workorder.product", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.event", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.f_it_cnt", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.f_ot_cnt", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.pct_f_it", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.r_it_cnt", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.r_ot_cnt", langCode)).append("</td>").toString())
		.append("</tr>");
		
		// Data rows go after the header row and before getXlsBottom, which closes the document;
		// the order of these appends gives the table its layout.
		sb.append(getClientrderItems(clientOrders));
		sb.append(getXlsBottom());
		return sb.toString();
	}
	
	/**
	 * Returns one tr per DTO, in array order. A null array gives an empty string, so the sheet has
	 * headers only. A null element in the array throws NullPointerException. Null field values are
	 * written as empty cells through transferNullObj.
	 */
	private String getClientrderItems(ClientOrderCountDto[] clientOrders) {
		if (clientOrders == null)
			return "";
		StringBuffer items = new StringBuffer();
		
		for (int i=0;i < clientOrders.length;i++) {
			items.append("<tr>")
			  .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(clientOrders[i].getProduct_name(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(clientOrders[i].getEvent_name(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(clientOrders[i].getF_it_cnt(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(clientOrders[i].getF_ot_cnt(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(clientOrders[i].getPct_f_it(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(clientOrders[i].getR_it_cnt(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(clientOrders[i].getR_ot_cnt(), "")).append("</td>").toString());
		     
			// Closes each row after all seven cells so rows never merge.
			items.append("</tr>");
		}
		
		return items.toString();
	}
	
	/**
	 * Parses the serialized request XML, runs the finish-work-order count query for the first 5000
	 * rows and renders them as a sheet. It returns the limit message when the total is too large,
	 * and null when the DAO gives nothing.
	 */
	private String generateXlsForFinishWorkOrder(String xml, String charset) throws SQLException, UOSException, UnsupportedEncodingException {
		String result = null;
        OrderWorkOrderCountDto param = null;
        OrderWorkOrderCountDto resultDto = null;
        // xml.getBytes() encodes with the platform default charset, while the reader decodes those
        // bytes as charset; the two must agree or non-ASCII text in the request is garbled before
        // parsing.
        ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
        Document doc = XMLDom4jUtils.fromXML(new InputStreamReader(is, charset), charset);
        
        // Only the first parameter of the deserialized call is used; it must be an
        // OrderWorkOrderCountDto or the cast throws ClassCastException.
        param = (OrderWorkOrderCountDto) ExecutionSerializer.singleton()
                .getFunctionFromXml(doc).getParameters()[0];
        
        resultDto = OrderWorkOrderCountDAOFactory.getDAO().queryFinishWorkOrderCount(
                param, 1, 
                5000
            );
        
        // A null result from the DAO leaves result null, so the caller gets null rather than an
        // empty sheet or the limit message.
        if (null != resultDto) {
            // The query asks for page 1 with at most 5000 rows, so any larger result would be cut
            // off; the total count is compared instead and the export is refused with
            // NUMBER_EXCEED_INFO. A total of exactly 5000 is also refused.
            if (resultDto.getTotalRecords() >= 5000) {
                result = NUMBER_EXCEED_INFO;
            } else {
                result = createXlsForFinishWorkOrder(resultDto.getFinishWorkOrderCountDtos());
            }
        }
        
        return result;
	}
	
	/**
	 * Finish-work-order export. It declares only seven col widths but writes twenty-three header
	 * cells: department, staff, then four groups a to d of five columns each.
	 * getFinishWorkOrderItems must keep this exact order.
	 */
	private String createXlsForFinishWorkOrder(FinishWorkOrderCountDto[] finishWorkOrders) {
		StringBuffer sb = new StringBuffer();
		sb.append(getXlsHeader());
		sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
		sb.append("<tr>")
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	            .append(I18NResource.getResource("workorder.dept", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.name_id", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.a_it_cnt", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.a_ot_cnt", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.pct_a_it", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.a_avg_pass_time", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.a_avg_ot_time", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.b_it_cnt", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.b_ot_cnt", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.pct_b_it", langCode)).append("</td>").toString())
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.b_avg_pass_time", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.b_avg_ot_time", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.c_it_cnt", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.c_ot_cnt", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.pct_c_it", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.c_avg_pass_time", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.c_avg_ot_time", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.d_it_cnt", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.d_ot_cnt", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.pct_d_it", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.d_avg_pass_time", langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                .append(I18NResource.getResource("workorder.d_avg_ot_time", langCode)).append("</td>").toString())
		.append("</tr>");
		
		// Items come between the header row and the closing markup, the same as the other exports.
		sb.append(getFinishWorkOrderItems(finishWorkOrders));
		sb.append(getXlsBottom());
		return sb.toString();
	}
	
	/**
	 * Emits twenty-three cells per row in the same order as the header. A null array yields no
	 * rows, and nulls inside fields become empty cells.
	 */
	private String getFinishWorkOrderItems(FinishWorkOrderCountDto[] finishWorkOrders) {
		if (finishWorkOrders == null)
			return "";
		StringBuffer items = new StringBuffer();
		
		for (int i=0;i < finishWorkOrders.length;i++) {
			items.append("<tr>")
			  .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getPath_name(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getStaff_name(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getA_it_cnt(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getA_ot_cnt(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getPct_a_it(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getA_avg_pass_time(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getA_avg_ot_time(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getB_it_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getB_ot_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getPct_b_it(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getB_avg_pass_time(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getB_avg_ot_time(), "")).append("</td>").toString())
		    .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getC_it_cnt(), "")).append("</td>").toString())
	    	.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getC_ot_cnt(), "")).append("</td>").toString())
	    	.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getPct_c_it(), "")).append("</td>").toString())
	    	.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getC_avg_pass_time(), "")).append("</td>").toString())
	    	.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
		    		.append(transferNullObj(finishWorkOrders[i].getC_avg_ot_time(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getD_it_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getD_ot_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getPct_d_it(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getD_avg_pass_time(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
                    .append(transferNullObj(finishWorkOrders[i].getD_avg_ot_time(), "")).append("</td>").toString());
		     
			items.append("</tr>");
		}
		
		return items.toString();
	}
	
	/**
	 * Same flow as generateXlsForFinishWorkOrder, but for the device-borrow records query through
	 * ResInqOrderDAOFactory.
	 */
	private String generateXlsForOrderRecDev(String xml, String charset) throws SQLException, UOSException, UnsupportedEncodingException {
		String result = null;
        OrderRecDevPageDto param = null;
        OrderRecDevPageDto resultDto = null;
        // Same encoding rule as the finish-work-order export: getBytes() uses the platform default
        // charset, but the reader decodes with charset, so non-ASCII content survives only when
        // both match.
        ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
        Document doc = XMLDom4jUtils.fromXML(new InputStreamReader(is, charset), charset);
        
        // The first call parameter must be an OrderRecDevPageDto or the cast throws
        // ClassCastException.
        param = (OrderRecDevPageDto) ExecutionSerializer.singleton()
                .getFunctionFromXml(doc).getParameters()[0];
        
        resultDto = ResInqOrderDAOFactory.getDAO().queryOrderRecDevPage(
                param, 1, 
                5000
            );
        
        // As above, a null DAO result makes this method return null.
        if (null != resultDto) {
            // Same 5000 cap as the finish-work-order export: a total of 5000 or more returns the
            // limit message instead of a partial sheet.
            if (resultDto.getTotalRecords() >= 5000) {
                result = NUMBER_EXCEED_INFO;
            } else {
                result = createXlsForOrderRecDev(resultDto.getOrderRecDevDtos());
            }
        }
        
        return result;
	}
	
	/**
	 * Device-borrow export with thirteen header cells, ending with the order code. Only seven col
	 * widths are declared, so the later columns take the default width. The row builder must match
	 * this column order.
	 */
	private String createXlsForOrderRecDev(OrderRecDevDto[] orderRecDevDtos) {
		StringBuffer sb = new StringBuffer();
		sb.append(getXlsHeader());
		sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
        sb.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
		sb.append("<tr>")
		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	            .append(I18NResource.getResource("workorder.borrow_org", langCode)).append("</td>").toString())
	            .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.borrow_staff", langCode)).append("</td>").toString())
	            .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.count", langCode)).append("</td>").toString())
		        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	            .append(I18NResource.getResource("workorder.borrow_time", langCode)).append("</td>").toString())
		        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	            .append(I18NResource.getResource("workorder.dev_style", langCode)).append("</td>").toString())
	            .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.dev_price", langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.dev_unit", langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.dev_desc", langCode)).append("</td>").toString())
	    		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.speciality", langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.areaName", langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.dev_type_desc", langCode)).append("</td>").toString())
	    		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
                        .append(I18NResource.getResource("workorder.dev_type_name", langCode)).append("</td>").toString())
		        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	            .append(I18NResource.getResource("common.order_code", langCode)).append("</td>").toString())
		.append("</tr>");
		
		// The row builder must emit thirteen cells per record in header order.
		sb.append(getOrderRecDevItems(orderRecDevDtos));
		sb.append(getXlsBottom());
		return sb.toString();
	}
	
}
