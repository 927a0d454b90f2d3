package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import javax.servlet.http.HttpServlet;
import org.dom4j.Document;

public class OrderPrintServlet extends HttpServlet {

    private static final String NUMBER_EXCEED_INFO  = new StringBuffer()
    .append(CommonRes.get("common_msg_orderprintservlet_001")).append(5000).append(
            CommonRes.get("common_msg_orderprintservlet_002")).toString();

    private static String langCode = null;

    private String createXlsForTaskManager(WorkOrderDto[] workOrderDtos) {
        StringBuffer temp = new StringBuffer();
        temp.append(this.getXlsHeader());
        temp.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<tr>").
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
            I18NResource.getResource("order.orderTitle", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "order.serviceName", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "order.tache", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "order.work_order_code", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.assign_date", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.finish_date", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.order_code", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.busi_code", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.operate_type", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.workorder_state", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.workorder_type", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175> ").append(I18NResource.getResource(
                "common.order_type", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.alarm_date", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.order_grade", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.customer_type", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.bespDate", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.exchName", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.addrName", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.custGradeName", langCode)).append("</td>").toString()).
        append("</tr>");
        temp.append(getrTaskManagerItems(workOrderDtos));
        temp.append(this.getXlsBottom());
        return temp.toString();
    }

    private String getrTaskManagerItems(WorkOrderDto[] workOrderDtos) {
        if(workOrderDtos == null)
            return "";
        StringBuffer temp = new StringBuffer();
        for(int i = 0; i < workOrderDtos.length; i++) {
            temp.append("<tr>").append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getOrderDto().getOrderTitle(), "")).append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getOrderDto().getServiceName(), "")).append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getTacheName(), "")).append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getWorkOrderCode(), "")).append("</td>").toString());
            if(workOrderDtos[i].getCreateDate() != null)
                temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                    DateUtilities.getInstance().parse(workOrderDtos[i].getCreateDate())).append("</td>").toString());
            else
                temp.append("<td rowspan=1 class='xl27'></td>");
            if(workOrderDtos[i].getLimitDate() != null)
                temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                    DateUtilities.getInstance().parse(workOrderDtos[i].getLimitDate())).append("</td>").toString());
            else
                temp.append("<td rowspan=1 class='xl27'></td>");
            temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getOrderDto().getOrderCode(), "")).append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getOrderDto().getServiceOrderDto().getAccNbr(), "")).
            append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getOperTypeName(), "")).append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getWorkOrderStateName(), "")).append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getWorkOrderTypeName(), "")).append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getOrderDto().getOrderTypeName(), "")).
            append("</td>").toString());
            if(workOrderDtos[i].getAlertDate() != null)
                temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                    DateUtilities.getInstance().parse(workOrderDtos[i].getAlertDate())).
                append("</td>").toString());
            else
                temp.append("<td rowspan=1 class='xl27'></td>");
            temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getOrderDto().getOrderPriorityName(), "")).
            append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getOrderDto().getServiceOrderDto().
                        getCustTypeName(), "")).
            append("</td>").toString()).
            append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                transferNullObj(workOrderDtos[i].getBespDate(), "")).
            append("</td>").toString());

            if(workOrderDtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto() != null){
                temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                    transferNullObj(workOrderDtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto().getExchName(),"")).
                append("</td>").toString()).
                append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                    transferNullObj(workOrderDtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto().getAddrName(),"")).
                append("</td>").toString());
            }else{
                temp.append("<td rowspan=1 class='xl27'></td>").
                append("<td rowspan=1 class='xl27'></td>");
            }
            if(workOrderDtos[i].getCustDto() != null) {
                temp.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                    transferNullObj(workOrderDtos[i].getCustDto().getCustGradeName(), "")).
                append("</td>").toString());
            } else {
                temp.append("<td rowspan=1 class='xl27'></td>");
            }

            temp.append("</tr>");
        }
        return temp.toString();
    }

    private String generateXlsForWorkOrderQuery(String xmlInput, String charSet)
            throws SQLException, UOSException, UnsupportedEncodingException {
        String strXls = null;
        Document document = null;
        ByteArrayInputStream bytein = new ByteArrayInputStream(xmlInput.
                getBytes());
        document = XMLDom4jUtils.fromXML(new InputStreamReader(bytein, charSet),
                                         charSet);
        // 将XML还原为qryConditionDto
        Object[] parameters = ExecutionSerializer.singleton().getFunctionFromXml(
                document).getParameters();
        QryConditionDto qryCondition = (QryConditionDto) parameters[0];
        // at most 5000 work orders are exported
        WorkOrderPageDto workOrderPageDto = WorkOrderQueryDAOFactory
                .getDAO()
                .queryWorkOrderByCond(qryCondition, 1,5000);
        if (workOrderPageDto != null) {
        	if(workOrderPageDto.getTotalRecords() >= 5000) {
        		strXls = NUMBER_EXCEED_INFO;
        	} else {
        		strXls = createXlsForWorkOrderQuery(workOrderPageDto.getWorkOrderDtos());
        	}
        }
        return strXls;
    }

    private String createXlsForWorkOrderQuery(WorkOrderDto[] workOrderDtos) {
        StringBuffer temp = new StringBuffer();
        temp.append(this.getXlsHeader());
        temp.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").
        append("<tr>").
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
            I18NResource.getResource("order.orderTitle", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "order.serviceName", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "order.tache", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.wo_id", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "order.work_order_code", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.assign_date", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.finish_date", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.order_code", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.busi_code", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.operate_type", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.workorder_state", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.order_state", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.order_grade", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.alarm_date", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175> ").append(I18NResource.getResource(
                "common.order_type", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "common.workorder_type", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.finish_wo_time", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.tache_last_time", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.custName", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.custContactNbr", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.cutomer_addr", langCode)).append("</td>").toString()).
        append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource(
                "workorder.exch", langCode)).append("</td>").toString()).
        append("</tr>");
        temp.append(getrWorkOrderQueryItems(workOrderDtos));
        temp.append(this.getXlsBottom());
        return temp.toString();
    }

}
