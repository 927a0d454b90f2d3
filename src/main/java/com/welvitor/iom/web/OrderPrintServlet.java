package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAO;
import com.welvitor.iom.workorder.dao.taskquerybykeyinfo.TaskquerybykeyinfoDAOFactory;
import com.welvitor.iom.workorder.dto.QryConditionDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.dom4j.Document;

public class OrderPrintServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(OrderPrintServlet.class);
	/**
	 * 请求参数使用的字符集
	 */
	private static final String LOCAL_CHARSET = "UTF-8";
	
	private static final int NUMBER_EXCEED = 5000;

	private static final String NUMBER_EXCEED_INFO = new StringBuffer().append(CommonRes.get("common_msg_orderprintservlet_001"))
			.append(NUMBER_EXCEED)
			.append(CommonRes.get("common_msg_orderprintservlet_002"))
			.toString();

	/**
	 * 当前语言代码
	 */
	private static String langCode = null;

	private static final int PRINT_DTO_CLASS_TYPE = 8;

	private static final int WORK_ORDER_RET_CLASS_TYPE = 9;

	private static final int CONFIG_SQL_CLASS_TYPE = 100;

	public void init() throws ServletException {
		super.init();
	}

	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding(LOCAL_CHARSET);
		String strResult = null;
		// 当前的请求模式
		String strParam = request.getParameter("mode");
		// 查询工单的查询条件
		String strXml = request.getParameter("parameter");
		// 是否查询历史工单
		String strHistory = "";
		// 通过session取得当前语言
		langCode = (String) request.getSession().getAttribute("language_code");
		if (langCode == null) {
			langCode = "zh_cn";
		}

		strHistory = request.getParameter("isHistory");
		logger.info(new StringBuffer().append("parameter=").append(strXml).toString());
		String strEncode = "gb2312";
		try {
			logger.debug(new StringBuffer().append("mode:").append(strParam).toString());
			logger.debug(new StringBuffer().append("isHistory:").append(strHistory).toString());

			if (strParam != null) {
				//如果是任务监控的excel导出
				if (strParam.equalsIgnoreCase("taskMonitor")) {
					strResult = generateXlsForTaskMonitor(strXml, strEncode);
				}
				//如果是资源变更新工单退单查询
				if (strParam.equalsIgnoreCase("reschangeorder")) {
					strResult = generateXlsForResChangeOrder(strXml, strEncode);
				}
				if (strParam.equalsIgnoreCase("orderquery")) {
					strResult = generateXlsForOrderQuery(strXml, strEncode, strHistory);
				} else if (strParam.equalsIgnoreCase("srvOrderHisQuery")) {
					strResult = generateXlsForSrvOrderHisQuery(strXml, strEncode, strHistory);
				} else if (strParam.equalsIgnoreCase("taskmanager")) {
					strResult = generateXlsForTaskManager(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("workorderquery")) {
					strResult = generateXlsForWorkOrderQuery(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("selforderquery")) {
					strResult = generateXlsForSelfTaskQuery(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("runingWorkOrderCount")) {
					strResult = generateXlsForRunningWorkOrder(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("runingOrderCount")) {
					strResult = generateXlsForRunningOrder(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("clientOrderCount")) {
					strResult = generateXlsForClientOrder(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("finishWorkOrderCount")) {
					strResult = generateXlsForFinishWorkOrder(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("devBrwQuery")) {
					strResult = generateXlsForOrderRecDev(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("ordermonitor")) {
					strResult = generateXlsForOrderMonitor();
				} else if (strParam.equalsIgnoreCase("orderAudit")) {
					strResult = generateXlsForOrderAudit(strXml, strEncode, strHistory);
				} else if (strParam.equalsIgnoreCase("workOrderLs")) {
					strResult = generateXlsForWorkOrderLs(strXml, strEncode);
				}
				// 错单查询打印
				else if (strParam.equalsIgnoreCase("errListQuery")) {
					strResult = generateXlsForErrList(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("dispathErrListQuery")) {
					strResult = generateXlsForDispathErrList(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("dispathLostQuery")) {
					strResult = generateXlsForDispathLostQuery(strXml, strEncode);
				} else if (strParam.equalsIgnoreCase("auditList")) {
					strResult = generateXlsForAuditList(strXml, strEncode);
				} else if(strParam.equalsIgnoreCase("workOrderExport")) {
					strResult = generateXlsForWorkOrderExport(strXml, strEncode);
				} else if(strParam.equalsIgnoreCase("exportToExcel")) {
					String pages = request.getParameter("workOrderIds");
					String staffId = request.getParameter("staffId");
					if(pages == null) {
						pages = "";
					}
					String [] pageList = pages.split(",",-1);
					int length = pageList.length;
					List listID = new ArrayList();
					for(int i =0 ;i < length; i ++){
						if(pageList[i]==null||"".equals(pageList[i])){
							continue;
						}
						listID.add(Long.valueOf(pageList[i]));
					}
					strResult = generateDynamicToExcel((Long [])listID.toArray(new Long [0]), strEncode,staffId);
				}

			}

			// 判断是否需要打印
			if (strResult != null) {
				if (strResult.equals(NUMBER_EXCEED_INFO)) {
					response.reset();
					response.setContentType("application/octet-stream;charset=GB2312");
				} else {
					response.reset();
					response.setContentType("application/octet-stream;charset=GB2312");
					response.setHeader("Content-Disposition", 
						"attachment; filename=" + "\"" + "queryResult.xls" + "\"");
				}

				ByteArrayInputStream bais = new ByteArrayInputStream(strResult
						.getBytes());
				OutputStream op = response.getOutputStream();
				byte[] buffer = new byte[1024 * 1000];
				int i = 0;
				while ((i = bais.read(buffer)) != -1)
					op.write(buffer, 0, i);
				bais.close();
				op.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (UOSException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private String generateXlsForWorkOrderExport(String strXml, String strEncode) 
			throws SQLException, UOSException, UnsupportedEncodingException {
		String strResult = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(strXml.getBytes());
		InputStreamReader sr = new InputStreamReader(bais, strEncode);
		Document document = XMLDom4jUtils.fromXML(sr, strEncode);
		QryConditionDto qryConditionDto = (QryConditionDto) ExecutionSerializer
				.singleton().getFunctionFromXml(document).getParameters()[0];
		TaskquerybykeyinfoDAO dao = TaskquerybykeyinfoDAOFactory.getDAO();
		// 最多查询NUMBER_EXCEED条数据
		WorkOrderPageDto paginatedList = dao.queryWorkOrderByCond(qryConditionDto, 1, NUMBER_EXCEED);
		if (null != paginatedList) {
			long totalRecords = paginatedList.getTotalRecords();
			if(totalRecords >= NUMBER_EXCEED) {
				strResult = NUMBER_EXCEED_INFO;
			} else {
				WorkOrderDto []	workOrders	=  paginatedList.getWorkOrderDtos();
				for (WorkOrderDto workOrderDto : workOrders) {
					dao.getWorkOrderExportData(workOrderDto);
				}
				strResult=createXlsForWorkOrderExport(workOrders);
			}
		}
		return strResult;
	}
	
	private String createXlsForWorkOrderExport(WorkOrderDto[] dtos) {
		StringBuffer buffer= new StringBuffer();
		buffer.append(getXlsHeader());

		buffer.append("<table x:str border='0' cellpadding='0' cellspacing='0' ")
				.append("width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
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
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
				.append("<tr>").append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.serviceName",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.workOrderCode",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.accNbr",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.old_nbr",langCode)).append("</td>").toString())
						.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
								I18NResource.getResource("workorder.addrName",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.adsl_account",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.adsl_pwd",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.accNbrId",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.oldAccNbrId",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.deviceNo",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.psCode",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.prodState",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.signParam",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175> ").append(
						I18NResource.getResource("workorder.yNum",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.lxNum",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.lxGroupNum",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.subProd",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.payType",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.custName",langCode)).append("</td>").toString())
						.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
								I18NResource.getResource("workorder.withTel",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.inNetType",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.accessSpeech",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.adslResInfo",langCode)).append("</td>").toString())
				.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(
						I18NResource.getResource("workorder.lanResInfo",langCode)).append("</td>").toString())
				.append("</tr>");
		buffer.append(getWorkOrderExportItem(dtos));
		buffer.append(getXlsBottom());
		return buffer.toString();
	}
	
	private String getWorkOrderExportItem(WorkOrderDto[] dtos) {
		if(dtos == null){
			return "";
		} else {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < dtos.length; i++) {
				buffer.append("<tr>");
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getOrderDto().getServiceName(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderCode(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getAccNbr(), "")).append("</td>").toString());	
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						  transferNullObj(dtos[i].getWorkOrderExportDto().getOldAcctNbr(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						  transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto().getAddrName(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getAdslAccount(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getAdslPwd(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getNbr(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getOldNbr(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getDeviceNo(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getPsCode(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getProdState(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getSignParam(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getYinNum(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getLxNum(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getLxGroupNum(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getSubProd(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getPayType(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getCustDto().getCustName(), "")).append("</td>").toString());
						buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
								transferNullObj(dtos[i].getWorkOrderExportDto().getWithTel(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getInNetType(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getAccessSpeech(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getAdslResInfo(), "")).append("</td>").toString());
				buffer.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
						transferNullObj(dtos[i].getWorkOrderExportDto().getLanResInfo(), "")).append("</td>").toString());
				buffer.append("</tr>");
			}
			return buffer.toString();
		}
	}
}
