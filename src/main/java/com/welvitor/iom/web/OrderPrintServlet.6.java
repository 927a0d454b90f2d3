package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.workorder.dao.orderworkordercount.OrderWorkOrderCountDAOFactory;
import com.welvitor.iom.workorder.dto.OrderWorkOrderCountDto;
import com.welvitor.iom.workorder.dto.RuningOrderCountDto;
import com.welvitor.iom.workorder.dto.RuningWorkOrderCountDto;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import javax.servlet.http.HttpServlet;
import org.dom4j.Document;

/**
 * 将各种查询结果导出成Excel的工具类
 */
public class OrderPrintServlet extends HttpServlet {
  
    private static final String NUMBER_EXCEED_INFO = new StringBuffer(CommonRes.get("common_msg_orderprintservlet_001")+5000+CommonRes.get("common_msg_orderprintservlet_002")).toString();

    private static String langCode = null;
    
    /**
	 * 生成运行工单的EXCEL
	 * @param xml 请求的xml
	 * @param enc xml的编码
	 * @return EXCEL内容，记录数超限时返回提示信息，查询无结果时返回null
	 */
	private String generateXlsForRunningWorkOrder(String xml, String enc) throws SQLException, UOSException, UnsupportedEncodingException {
	    String xlsResult = null;
        String functionResult = null;
		byte[] xmlBytes = xml.getBytes();
		ByteArrayInputStream ba = new ByteArrayInputStream(xmlBytes);
		Document inputDoc = XMLDom4jUtils.fromXML(new InputStreamReader(ba, enc), enc);
        
        Object[] parameters = ExecutionSerializer.singleton().getFunctionFromXml(inputDoc).getParameters();
        OrderWorkOrderCountDto dto = (OrderWorkOrderCountDto)parameters[0];
        
		OrderWorkOrderCountDto result = OrderWorkOrderCountDAOFactory.getDAO().queryRuningWorkOrderCount(dto, 1, 5000);
		if (null != result) {
			if (result.getTotalRecords() >= 5000) {
				xlsResult = NUMBER_EXCEED_INFO;
			} else {
			    RuningWorkOrderCountDto[] dtos = result.getRuningWorkOrderCountDtos();
                if (dto.getOrgPerson() != null && "2".equalsIgnoreCase(dto.getOrgPerson())) {
                    xlsResult = createXlsForRunningWorkOrder(dtos, true);
                } else {
                    xlsResult = createXlsForRunningWorkOrder(dtos, false);
                }
			}
		}
 		 
		return xlsResult;
	}
	
	private String createXlsForRunningWorkOrder(RuningWorkOrderCountDto[] dtos, boolean hasName) {
	    StringBuffer xlsStr = new StringBuffer();
	    xlsStr.append(this.getXlsHeader());
	    xlsStr.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
	    if (hasName) {
	        xlsStr.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
	    }
	    xlsStr.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
	    
	    //parameter headers
	    .append("<tr>")
	    .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("common.org",langCode)).append("</td>").toString());
	    if (hasName) {
	        xlsStr.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.name_id",langCode)).append("</td>").toString());
	    }
	    xlsStr.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.a_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.a_it_cnt",langCode)).append("</td>").toString())                
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.a_ot_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.a_alert_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.b_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.b_it_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.b_ot_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.b_alert_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.c_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.c_it_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.c_ot_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.c_alert_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.d_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.d_it_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.d_ot_cnt",langCode)).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.a_alert_cnt",langCode)).append("</td>").toString())
                
	    .append("</tr>");
	    
	    xlsStr.append(getRunningWorkOrderItems(dtos, hasName));
	    
	    xlsStr.append(this.getXlsBottom());
	    
	    return xlsStr.toString();

	}
	
	private String getRunningWorkOrderItems(RuningWorkOrderCountDto[] dtos, boolean hasName) {
	    if (null == dtos) {
            return "";
        }
	    
        StringBuffer strDto = new StringBuffer();
        
        //value rows
        for (int i = 0; i < dtos.length; i++) {
            strDto.append("<tr>")
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getPath_name(), "")).append("</td>").toString());
            if (hasName) {
                strDto.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getParty_name(), "")).append("</td>").toString());
            }
            strDto.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getA_cnt(), "")).append("</td>").toString())
            	.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getA_it_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getA_ot_cnt(), "")).append("</td>").toString())                
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getA_alert_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getB_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getB_it_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getB_ot_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getB_alert_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getC_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getC_it_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getC_ot_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getC_alert_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getD_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getD_it_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getD_ot_cnt(), "")).append("</td>").toString())
                .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getD_alert_cnt(), "")).append("</td>").toString())
            .append("</tr>");
        }
            
        return strDto.toString();
    }

	/**
	 * 生成运行工单明细表EXCEL
	 * @param xml 请求的xml
	 * @param enc xml的编码
	 * @return EXCEL内容，记录数超限时返回提示信息，查询无结果时返回null
	 */
	private String generateXlsForRunningOrder(String xml, String enc) throws SQLException, UOSException, UnsupportedEncodingException {
        String xlsResult = null;
        String functionResult = null;
        byte[] xmlBytes = xml.getBytes();
        ByteArrayInputStream ba = new ByteArrayInputStream(xmlBytes);
        Document inputDoc =  XMLDom4jUtils.fromXML(new InputStreamReader(ba, enc), enc);
        
        Object[] parameters = ExecutionSerializer.singleton().getFunctionFromXml(inputDoc).getParameters();
        OrderWorkOrderCountDto dto = (OrderWorkOrderCountDto)parameters[0];
        
        OrderWorkOrderCountDto result = OrderWorkOrderCountDAOFactory.getDAO().queryRuningOrderCount(dto, 1, 5000);
        
        if (null != result) {
            if (result.getTotalRecords() >= 5000) {
                xlsResult = NUMBER_EXCEED_INFO;
            } else {
                xlsResult = createXlsForRunningOrder(result.getRuningOrderCountDtos());
            }
        }
        return xlsResult;
    }
	
	private String createXlsForRunningOrder(RuningOrderCountDto[] dtos) {
        StringBuffer xlsStr = new StringBuffer();
        xlsStr.append(this.getXlsHeader());
        xlsStr.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
        
        //parameter headers
        .append("<tr>")
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.product",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.event",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.a_it_cnt",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.b_it_cnt",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.c_it_cnt",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.d_it_cnt",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.a_ot_cnt",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.b_ot_cnt",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.c_ot_cnt",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.d_ot_cnt",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.pct_a_ot",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.pct_b_ot",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.pct_c_ot",langCode)).append("</td>").toString())
        .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.pct_d_ot",langCode)).append("</td>").toString())
        
        .append("</tr>");
        
        xlsStr.append(getRunningOrderItems(dtos));
        
        xlsStr.append(this.getXlsBottom());
        
        return xlsStr.toString();

    }
    
    private String getRunningOrderItems(RuningOrderCountDto[] dtos) {
        if (null == dtos) {
            return "";
        }
        
        StringBuffer strDto = new StringBuffer();
        
        for (int i = 0; i < dtos.length; i++) {
            strDto.append("<tr>")
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getProduct_name(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getEvent_name(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getA_it_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getB_it_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getC_it_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getD_it_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getA_ot_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getB_ot_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getC_ot_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getD_ot_cnt(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getPct_a_ot(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getPct_b_ot(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getPct_c_ot(), "")).append("</td>").toString())
            .append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(dtos[i].getPct_d_ot(), "")).append("</td>").toString())
            .append("</tr>");
        }
            
        return strDto.toString();
    }
	
	/**
     * 生成客户工单的EXCEL
     * @param xml 请求的xml
     * @param enc xml的编码
     * @return EXCEL内容，记录数超限时返回提示信息，查询无结果时返回null
     */
    private String generateXlsForClientOrder(String xml, String enc) throws SQLException, UOSException, UnsupportedEncodingException {
        String xlsResult = null;
        String functionResult = null;
        byte[] xmlBytes = xml.getBytes();
        ByteArrayInputStream ba = new ByteArrayInputStream(xmlBytes);
        Document inputDoc =  XMLDom4jUtils.fromXML(new InputStreamReader(ba, enc), enc);
        
        Object[] parameters = ExecutionSerializer.singleton().getFunctionFromXml(inputDoc).getParameters();
        OrderWorkOrderCountDto dto = (OrderWorkOrderCountDto)parameters[0];
        
        OrderWorkOrderCountDto result = OrderWorkOrderCountDAOFactory.getDAO().queryClientOrderCount(dto, 1, 5000);
        
        if (null != result) {
            if (result.getTotalRecords() >= 5000) {
                xlsResult = NUMBER_EXCEED_INFO;
            } else {
                xlsResult = createXlsForClientOrder(result.getClientOrderCountDtos());
            }
        }
        return xlsResult;
    }
	
}
