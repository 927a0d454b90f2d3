package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.uos.dao.uosquery.UosQueryDAO;
import com.welvitor.iom.uos.dao.uosquery.UosQueryDAOFactory;
import com.welvitor.iom.uos.dto.ErrorPageDto;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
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

/**
 * @Comments : 业务订单Excel导出Servlet。
 */
public class OrderPrintServlet extends HttpServlet {

	private static final String NUMBER_EXCEED_INFO = new StringBuffer()
									.append(CommonRes.get("common_msg_orderprintservlet_001"))
									.append(5000)
									.append(CommonRes.get("common_msg_orderprintservlet_002"))
									.toString();
	
	private static String langCode = null;
	
	/********************WorkOrderLs开始**********************/
	private String generateXlsForWorkOrderLs(String data,String encode) throws SQLException, UOSException, UnsupportedEncodingException {
		Document doc = null;
		Long orderId = null;
		WorkOrderQueryDAO woqDao = WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDto[] wkOrderDtos = null;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
		doc = XMLDom4jUtils.fromXML(new InputStreamReader(bais, encode), encode);
		
		orderId = (Long)ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];
		wkOrderDtos = woqDao.queryWorkOrderAffixs(woqDao.queryWorkOrdersByOrderId(orderId));
		
		if(wkOrderDtos != null && wkOrderDtos.length >= 5000) {
			return NUMBER_EXCEED_INFO;
		} else {
			return createXlsForWorkOrderLs(wkOrderDtos);
		}
	}

	private String createXlsForWorkOrderLs(WorkOrderDto[] wkOrderDtos) {
		StringBuffer buff = new StringBuffer();

		String xlsHeader = getXlsHeader();
		buff.append(xlsHeader);
		/*写入表格标签,共定义14列*/
		buff.append("<table x:str border='0' cellpadding='0' cellspacing='0' " 
	 			+ "width='1369' style='border-collapse:collapse;table-layout:fixed;" 
	 			+ "width:1027pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<tr>")
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("order.work_order_code",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("workorder.oper_tache",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("workorder.workorderResult_id",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("workorder.accept_wo_staff",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("workorder.finish_staff_id",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("workorder.attach_id",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("common.workorder_state",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("common.workorder_type",langCode))
		 			.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("workorder.missionDate_id",langCode))
		 			.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("order.real_finish_date",langCode))
		 			.append("</td>").toString())
		 		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("order.ask_finish_date",langCode))
		 			.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("common.alarm_date",langCode))
		 			.append("</td>").toString())
		 		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("order.left_time",langCode))
		 			.append("</td>").toString())
		 		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("order.tacheLast",langCode))
		 			.append("</td>").toString())
		 		.append("</tr>");//endtr
		/*写入表格行*/
		buff.append(getrWorkOrderLs(wkOrderDtos));
		/*写入表格尾*/
		buff.append(getXlsBottom());
		return buff.toString();		
	}

	/**
	 * 工单附件导出。该方法把转换XML文本时处理过的空对象重新还原 将给定的dto的数据转换成xls的tr格式的html 并返回转换之后的HTML字符串
	 * 
	 * @param wkOrderDtos
	 * @return java.lang.String
	 * 
	 */
	private String getrWorkOrderLs(WorkOrderDto[] wkOrderDtos) {
		if(wkOrderDtos == null) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < wkOrderDtos.length; i++) {
			buff.append("<tr>")
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getWorkOrderCode(), 
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getTacheName(), 
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getWorkResult(), 
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getStaffName(), 
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getDistillPerson(),
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getAffixDocName(),
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getWorkOrderStateName(),
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getWorkOrderTypeName(),
										""))
				.append("</td>").toString());
			
			if(wkOrderDtos[i].getCreateDate() != null) {
				buff.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(DateUtilities.getInstance().parse(wkOrderDtos[i].getCreateDate()))
					.append("</td>").toString());
			} else {
				buff.append("<td rowspan=1 class='xl27'></td>");
			}
			if(wkOrderDtos[i].getFinishDate() != null) {
				buff.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(DateUtilities.getInstance().parse(wkOrderDtos[i].getFinishDate()))
					.append("</td>").toString());
			} else {
				buff.append("<td rowspan=1 class='xl27'></td>");
			}
			if(wkOrderDtos[i].getLimitDate() != null) {
				buff.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(DateUtilities.getInstance().parse(wkOrderDtos[i].getLimitDate()))
					.append("</td>").toString());
			} else {
				buff.append("<td rowspan=1 class='xl27'></td>");
			}
			if(wkOrderDtos[i].getAlertDate() != null) {
				buff.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(DateUtilities.getInstance().parse(wkOrderDtos[i].getAlertDate()))
					.append("</td>").toString());
			} else {
				buff.append("<td rowspan=1 class='xl27'></td>");
			}
			if(wkOrderDtos[i].getLeftTime() != null) {
				buff.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(wkOrderDtos[i].getLeftTime())
					.append("</td>").toString());
			} else {
				buff.append("<td rowspan=1 class='xl27'></td>");
			}
			if(wkOrderDtos[i].getPassTime() != null) {
				buff.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(wkOrderDtos[i].getPassTime())
					.append("</td>").toString());
			} else {
				buff.append("<td rowspan=1 class='xl27'></td>");
			}
			buff.append("</tr>");//tr结束
		}
		return buff.toString();
	}
	/********************WorkOrderLs结束**********************/
	
	/********************ErrList开始**************************/
	private String generateXlsForErrList(String data,String encode) throws SQLException, UOSException, UnsupportedEncodingException {
		Document doc = null;
		QryConditionDto cond = null;
		WorkOrderPageDto page = null;
		String result=null;
		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
		doc = XMLDom4jUtils.fromXML(new InputStreamReader(bais, encode), encode);
		
		cond = (QryConditionDto)ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];
		page = WorkOrderQueryDAOFactory.getDAO().
				queryWorkOrderByCond(cond, 1, 5000);
		if(page != null) {
			if(page.getTotalRecords() >= 5000) {
				result = NUMBER_EXCEED_INFO;
			} else {
				result = createXlsForErrList(page.getWorkOrderDtos());
			}
		}
		return result;
	}

	private String createXlsForErrList(WorkOrderDto[] wkOrderDtos) {
		StringBuffer buff = new StringBuffer();

		String xlsHeader = getXlsHeader();
		buff.append(xlsHeader);
		/*写入表格标签,共定义10列*/
		buff.append("<table x:str border='0' cellpadding='0' cellspacing='0' " 
	 			+ "width='1369' style='border-collapse:collapse;table-layout:fixed;" 
	 			+ "width:1027pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;" 
	 					+ "width:131pt'>\n")
	 			.append("<tr>")
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("workorder.workOrderCode",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("order.orderCode",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("order.orderTitle",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("order.serviceName",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("order.tache",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
	 				.append(I18NResource.getResource("workorder.error_reason",langCode))
	 				.append("</td>").toString())
	 			.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("workorder.error_time",langCode))
		 			.append("</td>").toString())
		 		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("workorder.customer_type",langCode))
		 			.append("</td>").toString())
		 		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("order.orderPriority",langCode))
		 			.append("</td>").toString())
		 		.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>")
		 			.append(I18NResource.getResource("order.area",langCode))
		 			.append("</td>").toString())
		 		.append("</tr>");
		/*写入表格行*/
		buff.append(getErrorListItems(wkOrderDtos));
		/*写入表格尾*/
		buff.append(getXlsBottom());
		
		return buff.toString();
	}

	/**
	 * 	错单查询导出。该方法把转换XML文本时处理过的空对象重新还原 将给定的dto的数据转换成xls的tr格式的html 并返回转换之后的HTML字符串
	 * 
	 * @param wkOrderDtos
	 * @return java.lang.String
	 * 
	 */
	private String getErrorListItems(WorkOrderDto[] wkOrderDtos) {
		if(wkOrderDtos == null) {
			return "";
		}
		StringBuffer buff = new StringBuffer();

		for (int i = 0; i < wkOrderDtos.length; i++) {
			buff.append("<tr>")
				.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(transferNullObj(wkOrderDtos[i].getWorkOrderCode(), 
											""))
					.append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(transferNullObj(wkOrderDtos[i].getOrderDto().getOrderCode(), 
											""))
					.append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(transferNullObj(wkOrderDtos[i].getOrderDto().getOrderTitle(), 
											""))
					.append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(transferNullObj(wkOrderDtos[i].getOrderDto().getServiceName(), 
											""))
					.append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(transferNullObj(wkOrderDtos[i].getTacheName(), 
											""))
					.append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(transferNullObj(wkOrderDtos[i].getReturnReasonName(), 
											""))
					.append("</td>").toString());
			if(wkOrderDtos[i].getCreateDate() != null) {
				buff.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(DateUtilities.getInstance().parse(wkOrderDtos[i].getCreateDate()))
					.append("</td>").toString());
			} else {
				buff.append("<td rowspan=1 class='xl27'></td>");
			}
			buff.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getOrderDto().getServiceOrderDto().getCustTypeName(), 
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getOrderDto().getOrderPriorityName(), 
										""))
				.append("</td>").toString())
			.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
				.append(transferNullObj(wkOrderDtos[i].getAreaName(), 
										""))
				.append("</td>").toString());
			buff.append("</tr>");//tr结束
		}
		return buff.toString();
	}
	/********************ErrList结束**************************/
	
	/****************UrlDispatchErrList开始*******************/
	private String generateXlsForDispathErrList(String data,String encode) throws SQLException, UOSException, UnsupportedEncodingException {
		Document doc = null;
		com.welvitor.iom.uos.dto.QryConditionDto cond = null;
		ErrorPageDto page = null;
		
		String result =null;
		String flowType = null;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
		doc = XMLDom4jUtils.fromXML(new InputStreamReader(bais, encode), encode);
		
		cond = (com.welvitor.iom.uos.dto.QryConditionDto)ExecutionSerializer.singleton()
				.getFunctionFromXml(doc).getParameters()[0];
		
		
		UosQueryDAO dq = UosQueryDAOFactory.getDAO();
		ParameterManager pm4 = new ParameterManager();
		ParameterDTO param = pm4.findParameter("runtime.workflow_type");	
		
		//从UOS参数中获取流程引擎配置项
		if(data != null) {
			flowType = param.getValue();
		}
		//默认为UOS工作流模型
		if(flowType == null || flowType.trim().length() == 0) {
			flowType = "UOS";
		}
		
		flowType = flowType.trim().intern();
		
		if(flowType == "UOS") {
			page = dq.queryErrorByCond(cond, 1, 5000);
		} else if(flowType == "WSADSF") {
			page = dq.queryErrorByCond4SF(cond, 1, 5000);
		}
		if(page != null) {
			if(page.getTotalRecords() >= 5000) {
				result = NUMBER_EXCEED_INFO;
			} else {
				result = createXlsForDispathErrList(page.getErrorDtos());
			}
		}
		return result;
	}

}
