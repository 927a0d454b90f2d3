package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAO;
import com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAOFactory;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAOFactory;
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
	private static final String NUMBER_EXCEED_INFO;

	static {
		StringBuffer tempBuffer = new StringBuffer();
		tempBuffer.append(CommonRes.get("common_msg_orderprintservlet_001"));
		tempBuffer.append(5000);
		tempBuffer.append(CommonRes.get("common_msg_orderprintservlet_002"));

		NUMBER_EXCEED_INFO = tempBuffer.toString();
	}

	private static String langCode = null;

	/**
	 * 创建任务监控XLS
	 */
	private String createXlsForTaskMonitor(WorkOrderDto[] workOrderDtos) {
		StringBuffer xls = new StringBuffer();
		xls.append(getXlsHeader());
		xls.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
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
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<tr>")
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.orderTitle", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.serviceName", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("workorder.tacheName",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.workOrderCode", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.createDate", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.limitDate", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.orderLimitDate", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("workorder.orderCode",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("workorder.accNbr",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.operTypeName", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.workOrderStateName", langCode))
						.append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource
								.getResource("workorder.order_state",
										langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.orderPriorityName", langCode))
						.append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource
								.getResource("workorder.alertDate", langCode))
						.append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.orderTypeName", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.workOrderTypeName", langCode))
						.append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("workorder.areaName",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("workorder.custName",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("workorder.insAddr",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.bookStartTime", langCode)).append(
								"</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("workorder.bookEndTime",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"workorder.deal_staff", langCode)).append(
								"</td>").toString()).append("</tr>");

		xls.append(getTaskMonitorItems(workOrderDtos));
		xls.append(getXlsBottom());
		return xls.toString();

	}

	private String getTaskMonitorItems(WorkOrderDto[] workOrderDto) {
		if (workOrderDto == null) {
			return "";
		}
		int i = 0;
		StringBuffer xls = new StringBuffer();
		for (i = 0; i < workOrderDto.length; i++) {
			xls.append("<tr>");
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getOrderDto().getOrderTitle(), ""))
					.append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getOrderDto().getServiceName(), ""))
					.append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getTacheName(),
							"")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getWorkOrderCode(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getCreateDate(),
							"")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getLimitDate(),
							"")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getOrderLimitDate(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getOrderDto()
							.getOrderCode(), "")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getOrderDto()
							.getServiceOrderDto().getAccNbr(), ""))
					.append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getOperTypeName(), "")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getWorkOrderStateName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getOrderDto()
							.getOrderStateName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getOrderDto()
							.getOrderPriorityName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getAlertDate(),
							"")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getOrderDto()
							.getOrderTypeName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getWorkOrderTypeName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getAreaName(),
							"")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getCustDto()
							.getCustName(), "")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i].getOrderDto()
							.getServiceOrderDto().getSoAccessDto()
							.getAccessDto().getAddrName(), "")).append(
							"</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getBespDate(), "")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this
							.transferNullObj(workOrderDto[i].getEespDate(), ""))
					.append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(workOrderDto[i]
							.getPartyName(), "")).append("</td>").toString());
			xls.append("</tr>");
		}
		return xls.toString();
	}

	/**
	 * 创建资源变更单查询XLS
	 */
	private String createXlsForResChangeOrderQuery(
			ResChangeOrderDto[] resChangeDto) {
		StringBuffer xls = new StringBuffer();
		xls.append(getXlsHeader());
		xls.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<tr>")
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("order.orderCode",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("order.orderTitle",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(
								I18NResource.getResource("order.area", langCode))
						.append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("order.serviceName",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>").append(
								I18NResource.getResource("order.resModifyQuery",
										langCode)).append("</td>")
						.toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"order.accept_staff", langCode)).append("</td>")
						.toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>").append(
								I18NResource.getResource(
										"order.acceptStaffDept", langCode))
								.append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"order.audit_staff", langCode)).append("</td>")
						.toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>").append(
								I18NResource.getResource(
										"order.auditStaffDept", langCode))
								.append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource("order.confirmResult",
								langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource
								.getResource("order.orderState", langCode))
						.append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>").append(
								I18NResource.getResource("order.resChangeReason",
										langCode)).append("</td>").toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource.getResource(
								"order.changeComment", langCode)).append("</td>")
						.toString())
				.append(new StringBuffer()
						.append("<td rowspan=1 class=xl27 width=175>")
						.append(I18NResource
								.getResource("order.accNbr", langCode))
						.append("</td>").toString()).append("</tr>");

		xls.append(getResChangeOrderQuryItems(resChangeDto));
		xls.append(getXlsBottom());
		return xls.toString();

	}

	private String getResChangeOrderQuryItems(ResChangeOrderDto[] resChangeDto) {
		if (resChangeDto == null) {
			return "";
		}
		int i = 0;
		StringBuffer xls = new StringBuffer();
		for (i = 0; i < resChangeDto.length; i++) {
			xls.append("<tr>");
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i]
							.getResChgOrderCode(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i]
							.getResChgOrderTitle(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i].getAreaName(),
							"")).append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i]
							.getServiceName(), "")).append("</td>").toString());
			xls.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(
							this.transferNullObj(resChangeDto[i]
									.getResModifyName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i]
							.getStartStaffName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(
							this.transferNullObj(resChangeDto[i]
									.getStartOrgName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i]
							.getConfirmStaffName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer().append("<td rowspan=1 class='xl27'>")
					.append(
							this.transferNullObj(resChangeDto[i]
									.getConfirmOrgname(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i].getIsOk(), ""))
					.append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this
							.transferNullObj(resChangeDto[i].getState(), ""))
					.append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i]
							.getReturnReasonName(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i]
							.getResModifyReason(), "")).append("</td>")
					.toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i].getAccNbr(),
							"")).append("</td>").toString());
			xls.append("</tr>");
		}
		return xls.toString();
	}

	/**
	 * 服务订单历史查询XLS
	 */
	private String generateXlsForSrvOrderHisQuery(String xml,
			String characterCode, String isQueryFlag) throws SQLException,
			UOSException, UnsupportedEncodingException {

		String outfileContent = null;

		byte[] writerString = null;

		ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());

		InputStreamReader reader = new InputStreamReader(is, characterCode);
		Document document = XMLDom4jUtils.fromXML(reader, characterCode);

		com.welvitor.iom.order.dto.QryConditionDto qryOrdConditionDto = (com.welvitor.iom.order.dto.QryConditionDto) ExecutionSerializer
				.singleton().getFunctionFromXml(document).getParameters()[0];

		// 查询类型：服务订单历史单查询
		qryOrdConditionDto.setQueryType("svcOrderHisQuery");
		// 调用订单历史单查询,默认查询1-5000条
		OrderHisQueryDAO dao = OrderHisQueryDAOFactory.getDAO();

		// 仅当查询标志为 "true" 时才执行查询
		OrderPageDto orderPageDto = null;
		if (isQueryFlag != null && isQueryFlag.equals("true")) {
			orderPageDto = dao.queryOrderByCond4History(
					qryOrdConditionDto, 1, 5000);
		}
		if (orderPageDto != null) {
			if (orderPageDto.getTotalRecords() >= 5000)
				outfileContent = NUMBER_EXCEED_INFO;
			else
				outfileContent = createXlsForOrderQuery(orderPageDto
						.getOrderDtos());
		}

		return outfileContent;
	}

	private String generateXlsForTaskManager(String xml, String characterCode)
			throws SQLException, UOSException, UnsupportedEncodingException {
		String outfileContent = null;

		byte[] writerString = null;

		ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());

		InputStreamReader reader = new InputStreamReader(is, characterCode);
		Document document = XMLDom4jUtils.fromXML(reader, characterCode);

		QryConditionDto qryConditionDto = (QryConditionDto) ExecutionSerializer
				.singleton().getFunctionFromXml(document).getParameters()[0];

		WorkOrderPageDto dto = TaskquerybykeyinfoDAOFactory.getDAO()
				.queryWorkOrderByCond(qryConditionDto, 1, 5000);
		if (dto != null) {
			if (dto.getTotalRecords() >= 5000)
				outfileContent = NUMBER_EXCEED_INFO;
			else
				outfileContent = createXlsForTaskManager(dto.getWorkOrderDtos());
		}

		return outfileContent;
	}

}
