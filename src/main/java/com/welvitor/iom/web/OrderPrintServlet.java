/*
 * Turns list-query requests from the web pages into downloadable spreadsheet files, written as
 * HTML tables that Excel can open. service reads the mode, the serialized call in the parameter
 * field and the isHistory flag, then hands them to one generateXlsFor* method. That method
 * rebuilds the query condition from the XML, asks a DAO for at most NUMBER_EXCEED rows, and
 * returns either NUMBER_EXCEED_INFO or a document built from getXlsHeader, a localized label row,
 * the matching rows and getXlsBottom. The only shared state is the static langCode, which service
 * sets from the session on each request before any label row reads it. The exportToExcel mode
 * instead builds its columns from print templates, fills cells by reflection or a query service,
 * and then records the print state of the exported work orders.
 */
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
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAO;
import com.welvitor.iom.order.dao.orderhisquery.OrderHisQueryDAOFactory;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAO;
import com.welvitor.iom.order.dao.orderquery.OrderQueryDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAOFactory;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.workorder.dao.orderworkordercount.OrderWorkOrderCountDAOFactory;
import com.welvitor.iom.workorder.dto.OrderWorkOrderCountDto;
import com.welvitor.iom.workorder.dto.RuningOrderCountDto;
import com.welvitor.iom.workorder.dto.RuningWorkOrderCountDto;
import com.welvitor.iom.orderaccept.dao.resinqorder.ResInqOrderDAOFactory;
import com.welvitor.iom.orderaccept.dto.OrderRecDevDto;
import com.welvitor.iom.orderaccept.dto.OrderRecDevPageDto;
import com.welvitor.iom.workorder.dto.ClientOrderCountDto;
import com.welvitor.iom.workorder.dto.FinishWorkOrderCountDto;
import com.welvitor.iom.monitor.bl.ExceMonit;
import com.welvitor.iom.monitor.dto.MonitEvtInstDto;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.model.ParameterDTO;
import com.welvitor.iom.uos.dao.uosquery.UosQueryDAO;
import com.welvitor.iom.uos.dao.uosquery.UosQueryDAOFactory;
import com.welvitor.iom.uos.dto.ErrorPageDto;
import com.welvitor.iom.workorder.dao.workorderquery.WorkOrderQueryDAO;
import com.welvitor.iom.uos.dto.CommandQueueDto;
import com.welvitor.iom.uos.dto.CommandQueuePageDto;
import com.welvitor.iom.uos.dto.ErrorDto;
import java.io.Reader;
import com.welvitor.bs.common.QueryResult;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.order.dao.orderprintplus.OrderPrintPlusDAO;
import com.welvitor.iom.order.dao.orderprintplus.OrderPrintPlusDAOFactory;
import com.welvitor.iom.order.dto.print.ExportPrintDto;
import com.welvitor.iom.order.dto.print.PrintTmpDetailDto;
import com.welvitor.iom.system.dao.businessparam.BusinessParamDAOFactory;
import com.welvitor.iom.system.dto.BusinessParamDto;
import com.welvitor.iom.toolmanage.bl.ToolManagePlus;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dto.WorkOrderPlusDto;
import java.lang.reflect.InvocationTargetException;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Every request is served by service. All other methods are private builders; the class declares
 * no instance fields, so data moves between them only through method arguments, the constants and
 * the static langCode. Each mode follows the same split: a generateXlsFor* method that queries, a
 * createXlsFor* method that writes the labels, and a get*Items method that writes the data rows.
 */
public class OrderPrintServlet extends HttpServlet {

	/**
	 * Used by service to log the raw parameter and mode, and by the dynamic export to record
	 * failures it swallows at debug level, so those failures only show when debug logging is
	 * enabled for this class.
	 */
	private static Logger logger = Logger.getLogger(OrderPrintServlet.class);
	/**
	 * 请求参数使用的字符集
	 */
	private static final String LOCAL_CHARSET = "UTF-8";
	
	/**
	 * Acts both as the page size handed to every paged query and as the cut-off for the result.
	 * Example: a total of 4999 matching records still produces a file, while 5000 or more returns
	 * NUMBER_EXCEED_INFO instead. generateXlsForOrderMonitor and generateXlsForWorkOrderLs compare
	 * array lengths against it instead, because their queries are not paged.
	 */
	private static final int NUMBER_EXCEED = 5000;

	/**
	 * Built once when the class loads, from two CommonRes messages with the limit number placed
	 * between them. service recognises the limit case by calling equals on the returned text, so
	 * every generator must return this same text when over the limit for the response to be sent
	 * without the attachment header.
	 */
	private static final String NUMBER_EXCEED_INFO = new StringBuffer().append(CommonRes.get("common_msg_orderprintservlet_001"))
			.append(NUMBER_EXCEED)
			.append(CommonRes.get("common_msg_orderprintservlet_002"))
			.toString();

	/**
	 * 当前语言代码
	 */
	private static String langCode = null;

	/**
	 * Compared in getItemsInfo with PrintTmpDetailDto.getClassType. A template detail of this
	 * class type is filled by invoking a configured method reflectively, turning its result into
	 * XML and walking an element path to one text value.
	 */
	private static final int PRINT_DTO_CLASS_TYPE = 8;

	/**
	 * A template detail of this class type is passed over by getItemsInfo, so it contributes no
	 * value to the exported row even though getItemsTitleInfo still writes a label for it.
	 */
	private static final int WORK_ORDER_RET_CLASS_TYPE = 9;

	/**
	 * A template detail of this class type is filled through generateQryBeanDto, which calls the
	 * named query service and reads one column from its first record.
	 */
	private static final int CONFIG_SQL_CLASS_TYPE = 100;

	/**
	 * Only delegates to HttpServlet; nothing is prepared here, so every per-request value is read
	 * inside service.
	 */
	public void init() throws ServletException {
		super.init();
	}

	/**
	 * Handles every HTTP method alike, because it overrides service rather than doGet or doPost.
	 * The mode parameter picks a generator; the returned string decides the response: null writes
	 * nothing, NUMBER_EXCEED_INFO is sent without a file name, and anything else is sent as the
	 * attachment queryResult.xls.
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Must run before the first getParameter call, because the container decodes the form data
		// only once; after that the mode, the serialized XML and the other parameters are fixed as
		// strings decoded from UTF-8.
		request.setCharacterEncoding(LOCAL_CHARSET);
		// Stays null for an unknown or missing mode and for generators that find no data page, in
		// which case no body is written at all.
		String strResult = null;
		// 当前的请求模式
		String strParam = request.getParameter("mode");
		// 查询工单的查询条件
		String strXml = request.getParameter("parameter");
		// 是否查询历史工单
		String strHistory = "";
		// 通过session取得当前语言
		langCode = (String) request.getSession().getAttribute("language_code");
		// langCode is static, so the value set just above is the one every label row reads later
		// in this request. A session without a language_code attribute falls back to zh_cn.
		if (langCode == null) {
			langCode = "zh_cn";
		}

		// Only the orderquery, srvOrderHisQuery and orderAudit modes read this flag, and each of
		// them compares it with "true" case-sensitively, so "TRUE" counts as false.
		strHistory = request.getParameter("isHistory");
		// Logs the whole serialized query condition at info level, so every export leaves its full
		// condition in the log.
		logger.info(new StringBuffer().append("parameter=").append(strXml).toString());
		// Passed to every generator as the charset for reading the parameter bytes back into XML,
		// and to the dynamic export as the charset for parsing the serialized DTO of each template
		// detail.
		String strEncode = "gb2312";
		try {
			logger.debug(new StringBuffer().append("mode:").append(strParam).toString());
			logger.debug(new StringBuffer().append("isHistory:").append(strHistory).toString());

			// With no mode none of the branches run and strResult stays null, so the client
			// receives an empty response with no headers changed.
			if (strParam != null) {
				//如果是任务监控的excel导出
				if (strParam.equalsIgnoreCase("taskMonitor")) {
					strResult = generateXlsForTaskMonitor(strXml, strEncode);
				}
				//如果是资源变更新工单退单查询
				if (strParam.equalsIgnoreCase("reschangeorder")) {
					strResult = generateXlsForResChangeOrder(strXml, strEncode);
				}
				// taskMonitor and reschangeorder are tested by separate if statements above this
				// chain rather than inside it. Because the mode can equal only one of these
				// strings ignoring case, none of the chain's branches match for those two modes
				// and their result is kept.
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
					// workOrderIds carries the ids to export as a comma-separated list; staffId
					// identifies the user whose print action is recorded after the rows are
					// written.
					String pages = request.getParameter("workOrderIds");
					String staffId = request.getParameter("staffId");
					// A missing list is treated as empty, so the split below yields a single empty
					// element instead of throwing on null.
					if(pages == null) {
						pages = "";
					}
					// The -1 limit keeps trailing empty strings. Example: "12,,34," splits into
					// 12, empty, 34, empty; the loop skips the empty parts and leaves the ids 12
					// and 34.
					String [] pageList = pages.split(",",-1);
					int length = pageList.length;
					List listID = new ArrayList();
					for(int i =0 ;i < length; i ++){
						if(pageList[i]==null||"".equals(pageList[i])){
							continue;
						}
						// Long.valueOf throws NumberFormatException for a part such as "12a" or "
						// 12"; that exception is not among the ones caught below, so it leaves
						// service and reaches the container.
						listID.add(Long.valueOf(pageList[i]));
					}
					// When no id survives, an empty array is passed and generateDynamicToExcel
					// returns only the prologue, the opening table tag and the closing tags.
					strResult = generateDynamicToExcel((Long [])listID.toArray(new Long [0]), strEncode,staffId);
				}

			}

			// 判断是否需要打印
			if (strResult != null) {
				// Both branches reset the response so any buffered data or headers are dropped
				// before writing; both use the same content type, and only the normal result gets
				// the Content-Disposition header with a file name.
				if (strResult.equals(NUMBER_EXCEED_INFO)) {
					response.reset();
					response.setContentType("application/octet-stream;charset=GB2312");
				} else {
					response.reset();
					response.setContentType("application/octet-stream;charset=GB2312");
					// The file name is the same for every mode, so downloads from different
					// exports can only be told apart by their contents.
					response.setHeader("Content-Disposition", 
						"attachment; filename=" + "\"" + "queryResult.xls" + "\"");
				}

				// The text is encoded as GB2312 to match the charset declared in getXlsHeader's
				// meta tag. String.getBytes replaces characters GB2312 cannot represent with a
				// replacement byte instead of raising an error, so such characters come out as
				// question marks.
				ByteArrayInputStream bais = new ByteArrayInputStream(strResult
						.getBytes("GB2312"));
				OutputStream op = response.getOutputStream();
				// The copy buffer holds 1,024,000 bytes. Example: a 2,500,000-byte result is
				// written in three chunks of 1,024,000, 1,024,000 and 452,000 bytes, after which
				// read returns -1 and the loop ends.
				byte[] buffer = new byte[1024 * 1000];
				int i = 0;
				while ((i = bais.read(buffer)) != -1)
					op.write(buffer, 0, i);
				bais.close();
				// Closing the output stream completes the response; nothing else is written for
				// this request afterwards.
				op.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ServletException(e);
		} catch (UOSException e) {
			e.printStackTrace();
			throw new ServletException(e);
		} catch (ParseException e) {
			// A ParseException or UnsupportedEncodingException is only printed. Both can only
			// arise in a generator or in getBytes, before the output stream is opened, so the
			// request ends normally with an empty body.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports work orders together with their extra export fields: decodes the condition, runs the
	 * key-info query for at most NUMBER_EXCEED rows, loads export data into each work order, then
	 * renders them. Returns null when the DAO returns no page.
	 */
	private String generateXlsForWorkOrderExport(String strXml, String strEncode) 
			throws SQLException, UOSException, UnsupportedEncodingException {
		String strResult = null;
		// String.getBytes() with no argument encodes with the JVM default charset, while the
		// reader decodes with strEncode. Most generators below follow this pattern;
		// generateXlsForDispathLostQuery and generateXlsForAuditList encode with the same charset
		// they decode with.
		ByteArrayInputStream bais = new ByteArrayInputStream(strXml.getBytes());
		InputStreamReader sr = new InputStreamReader(bais, strEncode);
		Document document = XMLDom4jUtils.fromXML(sr, strEncode);
		// getFunctionFromXml rebuilds the serialized call, and its first argument is taken as the
		// condition. If the client serialized a different type, the cast throws
		// ClassCastException, which service does not catch.
		QryConditionDto qryConditionDto = (QryConditionDto) ExecutionSerializer
				.singleton().getFunctionFromXml(document).getParameters()[0];
		TaskquerybykeyinfoDAO dao = TaskquerybykeyinfoDAOFactory.getDAO();
		// 最多查询NUMBER_EXCEED条数据
		WorkOrderPageDto paginatedList = dao.queryWorkOrderByCond(qryConditionDto, 1, NUMBER_EXCEED);
		// A null page leaves strResult null, and service then sends an empty response.
		if (null != paginatedList) {
			long totalRecords = paginatedList.getTotalRecords();
			// Example: 4999 matching work orders are rendered; 5000 or more return the limit
			// message before any export data is loaded.
			if(totalRecords >= NUMBER_EXCEED) {
				strResult = NUMBER_EXCEED_INFO;
			} else {
				WorkOrderDto []	workOrders	=  paginatedList.getWorkOrderDtos();
				// The return value of getWorkOrderExportData is ignored, and
				// getWorkOrderExportItem later reads getWorkOrderExportDto from the same objects,
				// so this loop must finish before rendering. It adds one DAO call per row, up to
				// 4999 calls for a file just under the limit.
				for (WorkOrderDto workOrderDto : workOrders) {
					dao.getWorkOrderExportData(workOrderDto);
				}
				strResult=createXlsForWorkOrderExport(workOrders);
			}
		}
		return strResult;
	}
	
	/**
	 * Produces the export sheet: the shared prologue, a table with fixed-width columns, one row of
	 * 24 localized labels and then the data rows. Labels are looked up with the static langCode
	 * that service set for this request.
	 */
	private String createXlsForWorkOrderExport(WorkOrderDto[] dtos) {
		StringBuffer buffer= new StringBuffer();
		buffer.append(getXlsHeader());

		// The table uses a fixed layout, so the col declarations that follow set the width of each
		// column; every column here gets the same width.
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
		// Data rows follow the label row directly; getWorkOrderExportItem must emit its 24 cells
		// in the same order as the labels above, since nothing else ties a value to its column.
		buffer.append(getWorkOrderExportItem(dtos));
		buffer.append(getXlsBottom());
		return buffer.toString();
	}
	
	/**
	 * Emits one table row of 24 cells per work order, each value passed through transferNullObj so
	 * a null field becomes an empty cell. A null array gives an empty string, so the sheet then
	 * keeps only its label row.
	 */
	private String getWorkOrderExportItem(WorkOrderDto[] dtos) {
		if(dtos == null){
			return "";
		} else {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < dtos.length; i++) {
				buffer.append("<tr>");
				// transferNullObj only guards the final value; every object along a chain such as
				// getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto(), and
				// getWorkOrderExportDto and getCustDto, must be present, or a NullPointerException
				// ends the export.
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


    /**
     * Only delegates to HttpServlet; the servlet holds no resources that need releasing.
     */
    public void destroy() {
    	super.destroy();
    }

    /**
     * Exports the order list: decodes the order-package condition, queries either current or
     * historical orders for at most NUMBER_EXCEED rows, and renders them with
     * createXlsForOrderQuery. Returns null when the chosen DAO returns no page.
     */
    private String generateXlsForOrderQuery(String xmlStr, String encoding, String isHistory) throws SQLException, UOSException,
            UnsupportedEncodingException {
    	String outStr = null;
    	ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
    	Document document = XMLDom4jUtils.fromXML(new InputStreamReader(inputStream, encoding), encoding);
    	// The condition type here is the order package's QryConditionDto, not the work-order one
    	// imported at the top of the file, so it is written with its full name.
    	com.welvitor.iom.order.dto.QryConditionDto qryConditionDto = (com.welvitor.iom.order.dto.QryConditionDto) ExecutionSerializer.singleton().getFunctionFromXml(document).getParameters()[0];
    	logger.info(new StringBuffer().append("qryConditionDto.getQueryType()=").append(qryConditionDto.getQueryType()).toString());
    	// Both DAOs are fetched on every call; which one is queried depends only on isHistory.
    	OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
    	OrderHisQueryDAO orderHisQueryDAO = OrderHisQueryDAOFactory.getDAO();
    	OrderPageDto orderPageDto;
    	// Only the exact string "true" selects the history query; null, "TRUE" or any other value
    	// searches current orders.
    	if(isHistory != null && isHistory.equals("true"))
    		orderPageDto = orderHisQueryDAO.queryOrderByCond4History(qryConditionDto, 1, NUMBER_EXCEED);
    	else
    		orderPageDto = orderQueryDAO.queryOrderByCond(qryConditionDto, 1, NUMBER_EXCEED);
    	if(orderPageDto != null) {
    		// Example: a total of 5000 returns NUMBER_EXCEED_INFO even though a page of up to 5000
    		// rows was already fetched; 4999 is rendered.
    		if(orderPageDto.getTotalRecords() >= NUMBER_EXCEED)
    			outStr = NUMBER_EXCEED_INFO;
    		else
    			outStr = createXlsForOrderQuery(orderPageDto.getOrderDtos());
    	}
    	return outStr;
    }
    
    /**
     * Builds the order sheet shared by the orderquery and srvOrderHisQuery modes: the prologue, a
     * row of 31 localized labels and the rows from getOrderQuryItems. The labels and the cells
     * must stay in the same order, so a new column needs a label here and a cell there at the same
     * position.
     */
    private String createXlsForOrderQuery(OrderDto[] orderDtos) {
    	StringBuffer outBuffer = new StringBuffer();

    	//normal header
    	outBuffer.append(getXlsHeader());

    	outBuffer.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	outBuffer.append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
    	// Each label cell has class xl27 and width 175; the key passed to I18NResource picks the
    	// label text for the current langCode.
    	outBuffer.append("<tr>");
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderCode", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderId", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderTitle", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.area", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderType", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.serviceName", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderState", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custOrder", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custName", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custGrade", langCode)).append("</td>").toString());	
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custType", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.custManager", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.acceptStaff", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.orderPriority", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.acceptDate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.limitDate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.alertLimit", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.finishDate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.accNbr", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.boundNbrMigrate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.returnReason", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.sla_startDate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.sla_eespDate", langCode)).append("</td>").toString());

    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.addr_A", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.addr_Z", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.exch_A", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.exch_Z", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.linkman", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.linkNbrMigrate", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.wholeTime", langCode)).append("</td>").toString());
    	outBuffer.append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("order.timeUnit", langCode)).append("</td>").toString());
    	
    	outBuffer.append("</tr>");

    	// Rows are appended after the label row, and getXlsBottom then closes the body and html
    	// elements.
    	outBuffer.append(getOrderQuryItems(orderDtos));

    	outBuffer.append(this.getXlsBottom());

    	return outBuffer.toString();
    }
    
    /**
     * Emits one row of 31 cells per order; a null array yields an empty string. getOrderState must
     * not be null, because the finish date cell calls equalsIgnoreCase on it, and
     * getCustOrderNoByteDto, getServiceOrderDto and getSoSlaDto are dereferenced without checks,
     * so each must be present.
     */
    private String getOrderQuryItems(OrderDto[] orderDtos) {
    	if(orderDtos == null)
    		return "";
    	StringBuffer orderQueryItems = new StringBuffer();
    	for(int i = 0; i < orderDtos.length; i ++) {
    		orderQueryItems.append("<tr>");
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderCode(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getId(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderTitle(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAreaName(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderTypeName(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceName(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderStateName(), "")).append("</td>").toString());
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getCustOrderNoByteDto().getCustOrderCode(), "")).append("</td>").toString());	  
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getPartyName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getCustGrade(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getCustTypeName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getCustManagerName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAcceptStaff(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderPriorityName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAcceptDate(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getLimitDate(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAlertDate(), "")).append("</td>").toString());	 
    		// the finish date is only shown for finished orders
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getOrderState().equalsIgnoreCase("10F")?orderDtos[i].getStateDate():null, "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getAccNbr(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getBindNbr(), "")).append("</td>").toString());	 
    		// When the order has no suspend record, an empty cell still fills the return reason
    		// column, so the later cells stay under their labels.
    		if(orderDtos[i].getSuspendBaseOrderDto() != null)
    			orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getSuspendBaseOrderDto().getReturnReasonName(), "")).append("</td>").toString());	 
    		else
    			orderQueryItems.append("<td rowspan=1 class='xl27'></td>");
    		
    		// The two SLA dates, like the other dates in this row, are printed with toString
    		// through transferNullObj, not converted through DateUtilities as in the work-order
    		// sheets.
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getSoSlaDto().getBespConstructDate(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getServiceOrderDto().getSoSlaDto().getEespDate(), "")).append("</td>").toString());	
    		
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getAddrName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getZAddrName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getExchName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getZExchName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getContactName(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getContactNbr(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getWholeTime(), "")).append("</td>").toString());	 
    		orderQueryItems.append(new StringBuffer().append("<td rowspan=1 class='xl27'>").append(transferNullObj(orderDtos[i].getTimeUnit(), "")).append("</td>").toString());	 
    		orderQueryItems.append("</tr>");
    	}
    	return orderQueryItems.toString();
    }

    /**
     * Exports resource change orders. The first serialized argument here is a Param array rather
     * than a condition DTO, and it is passed straight to queryResChangeOrderByCond with page size
     * NUMBER_EXCEED.
     */
    private String generateXlsForResChangeOrder(String xmlStr, String encoding) throws SQLException, UOSException,
            UnsupportedEncodingException, ParseException, SystemException, RequiredException {
    	String outStr = null;
    	ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
    	Document document = XMLDom4jUtils.fromXML(new InputStreamReader(inputStream, encoding), encoding);
    	// A different first argument type causes ClassCastException, which service does not catch.
    	Param[] params = (Param[]) ExecutionSerializer.singleton().getFunctionFromXml(document).getParameters()[0];
    	// A null page leaves outStr null and service writes nothing; a total of NUMBER_EXCEED or
    	// more returns the limit message.
    	ResChangeOrderPageDto resChangeOrderPageDto = OrderQueryDAOFactory.getDAO().queryResChangeOrderByCond(params, 1, NUMBER_EXCEED);
    	if(resChangeOrderPageDto != null) {
    		if(resChangeOrderPageDto.getTotalRecords() >= NUMBER_EXCEED)
    			outStr = NUMBER_EXCEED_INFO;
    		else
    			outStr = createXlsForResChangeOrderQuery(resChangeOrderPageDto.getResChangeOrderDtos());
    	}
    	return outStr;
    }

    /**
     * Exports the task monitor list: decodes a work-order QryConditionDto, queries
     * WorkOrderQueryDAO for at most NUMBER_EXCEED rows and renders them with
     * createXlsForTaskMonitor; null when no page comes back.
     */
    private String generateXlsForTaskMonitor(String xmlStr, String encoding) throws SQLException, UOSException,
            UnsupportedEncodingException, ParseException, SystemException, RequiredException {
    	String outStr = null;
    	ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
    	Document document = XMLDom4jUtils.fromXML(new InputStreamReader(inputStream, encoding), encoding);
    	QryConditionDto qryConditionDto = (QryConditionDto) ExecutionSerializer.singleton().getFunctionFromXml(document).getParameters()[0];
    	// This mode uses WorkOrderQueryDAO, as do workorderquery, selforderquery, errListQuery and
    	// auditList, while taskmanager and workOrderExport use the key-info DAO.
    	WorkOrderPageDto workOrderPageDto = WorkOrderQueryDAOFactory.getDAO().queryWorkOrderByCond(qryConditionDto, 1, NUMBER_EXCEED);
    	if(workOrderPageDto != null) {
    		if(workOrderPageDto.getTotalRecords() >= NUMBER_EXCEED)
    			outStr = NUMBER_EXCEED_INFO;
    		else
    			outStr = createXlsForTaskMonitor(workOrderPageDto.getWorkOrderDtos());
    	}
    	return outStr;
    }

	/**
	 * 创建任务监控XLS
	 */
	private String createXlsForTaskMonitor(WorkOrderDto[] workOrderDtos) {
		// Builds the task monitor sheet with 22 localized labels; getTaskMonitorItems must emit
		// its 22 cells in the same order.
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

	/**
	 * Emits one row of 22 cells per work order; a null array gives an empty string. All values,
	 * dates included, go through transferNullObj and so appear in their toString form, unlike the
	 * task manager and work order query sheets, which convert dates through DateUtilities.
	 */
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
			// Creation, limit and order limit dates are written as their toString text; a null
			// date gives an empty cell.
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
			// getSoAccessDto and getAccessDto are not checked here, whereas getrTaskManagerItems
			// writes empty cells when the access object is missing, so every row in this sheet
			// needs an access object.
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
		// Builds the resource change order sheet with 14 localized labels;
		// getResChangeOrderQuryItems emits its 14 cells in the same order.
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

	/**
	 * Emits one row of 14 cells per resource change order, each null value shown as an empty cell;
	 * a null array yields an empty string.
	 */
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
			// getIsOk and getState are printed as returned, with no lookup of a display label for
			// their values.
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this.transferNullObj(resChangeDto[i].getIsOk(), ""))
					.append("</td>").toString());
			xls.append(new StringBuffer()
					.append("<td rowspan=1 class='xl27'>")
					.append(this
							.transferNullObj(resChangeDto[i].getState(), ""))
					.append("</td>").toString());
			// This cell sits under the resChangeReason label, and the next one,
			// getResModifyReason, under changeComment; keep each pair together when reordering
			// columns.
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

		// Exports historical service orders: the condition type is forced to svcOrderHisQuery
		// before querying, and the order sheet from createXlsForOrderQuery is reused for
		// rendering.
		String outfileContent = null;

		byte[] writerString = null;

		ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());

		InputStreamReader reader = new InputStreamReader(is, characterCode);
		Document document = XMLDom4jUtils.fromXML(reader, characterCode);

		// The order-package condition is used here, the same type as in generateXlsForOrderQuery;
		// its query type set by the client is overwritten just below.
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
					qryOrdConditionDto, 1, NUMBER_EXCEED);
		}
		// When the flag is not "true" no query runs, orderPageDto stays null and the method
		// returns null, so service sends an empty response.
		if (orderPageDto != null) {
			if (orderPageDto.getTotalRecords() >= NUMBER_EXCEED)
				outfileContent = NUMBER_EXCEED_INFO;
			else
				outfileContent = createXlsForOrderQuery(orderPageDto
						.getOrderDtos());
		}

		return outfileContent;
	}

	/**
	 * Exports the task manager list: decodes a work-order QryConditionDto, queries
	 * TaskquerybykeyinfoDAO for at most NUMBER_EXCEED rows and renders them with
	 * createXlsForTaskManager; null when no page comes back.
	 */
	private String generateXlsForTaskManager(String xml, String characterCode)
			throws SQLException, UOSException, UnsupportedEncodingException {
		String outfileContent = null;

		byte[] writerString = null;

		ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());

		InputStreamReader reader = new InputStreamReader(is, characterCode);
		Document document = XMLDom4jUtils.fromXML(reader, characterCode);

		QryConditionDto qryConditionDto = (QryConditionDto) ExecutionSerializer
				.singleton().getFunctionFromXml(document).getParameters()[0];

		// The key-info DAO here is the same one that workOrderExport uses, so both modes share one
		// query path for work orders.
		WorkOrderPageDto dto = TaskquerybykeyinfoDAOFactory.getDAO()
				.queryWorkOrderByCond(qryConditionDto, 1, NUMBER_EXCEED);
		if (dto != null) {
			if (dto.getTotalRecords() >= NUMBER_EXCEED)
				outfileContent = NUMBER_EXCEED_INFO;
			else
				outfileContent = createXlsForTaskManager(dto.getWorkOrderDtos());
		}

		return outfileContent;
	}

    /**
     * Builds the task manager sheet with 19 localized labels; getrTaskManagerItems emits 19 cells
     * per row in the same order, so the common.finish_date label sits over the limit date value.
     */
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

    /**
     * Emits one row of 19 cells per work order. A missing date, access object or customer object
     * still produces an empty cell, which keeps every later value under its label.
     */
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
            // DateUtilities.parse is called only for a non-null date; a null creation date gives
            // an empty cell instead.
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

            // When there is no access object, both the exchange cell and the address cell are
            // written empty, so this branch writes two placeholders to match the two cells of the
            // other branch.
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
            // The customer grade cell needs the customer object; without it an empty cell is
            // written so the row still ends with 19 cells.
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

    /**
     * Exports the general work order list through WorkOrderQueryDAO with at most NUMBER_EXCEED
     * rows, rendered by createXlsForWorkOrderQuery; null when no page comes back.
     */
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
        // A serialized argument of another type makes this cast throw ClassCastException, which
        // service does not catch.
        QryConditionDto qryCondition = (QryConditionDto) parameters[0];
        // at most 5000 work orders are exported
        WorkOrderPageDto workOrderPageDto = WorkOrderQueryDAOFactory
                .getDAO()
                .queryWorkOrderByCond(qryCondition, 1,NUMBER_EXCEED);
        if (workOrderPageDto != null) {
        	if(workOrderPageDto.getTotalRecords() >= NUMBER_EXCEED) {
        		strXls = NUMBER_EXCEED_INFO;
        	} else {
        		strXls = createXlsForWorkOrderQuery(workOrderPageDto.getWorkOrderDtos());
        	}
        }
        return strXls;
    }

    /**
     * Builds the work order query sheet with 22 localized labels, including the work order id;
     * getrWorkOrderQueryItems emits its 22 cells in the same order.
     */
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

    /**
     * 
     * <p>
     * 产生工单查询打印相关内容，表头以外的部分
     * </p>
     * @param dtos
     * @return String
     */
    private String getrWorkOrderQueryItems(WorkOrderDto[] dtos) {
        // Emits one row of 22 cells per work order. Dates are converted through DateUtilities only
        // when present; customer name, contact phone, address and exchange are checked link by
        // link and written as empty cells when any link is missing. A null array yields an empty
        // string.
        if (dtos == null) {
            return "";
        }

        StringBuffer resultBuffer = new StringBuffer();

        for (int i = 0; i < dtos.length; i++) {
            resultBuffer.append("<tr>").append(
            // 订单名称
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderTitle(), "")).append(
                                    "</td>").toString()).append(
            // 服务种类【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getServiceName(), "")).append(
                                    "</td>").toString()).append(
            // 环节【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getTacheName(), "")).append(
                                    "</td>").toString()).append(
            // 工单Id【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getId(), "")).append("</td>").toString()).append(
            // 工单编码【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getWorkOrderCode(), "")).append(
                                    "</td>").toString());

            if (dtos[i].getCreateDate() != null) {
                // 派发时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getCreateDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            if (dtos[i].getLimitDate() != null) {
                // 最迟完成时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getLimitDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append(
            // 订单编号【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderCode(), ""))
                            .append("</td>").toString()).append(
            // 业务号码【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getAccNbr(), ""))
                            .append("</td>").toString()).append(
            // 操作类型【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOperTypeName(), "")).append(
                                    "</td>").toString()).append(
            // 工单状态【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getWorkOrderStateName(), "")).append(
                                    "</td>").toString()).append(
            // 订单状态【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderStateName(), ""))
                            .append("</td>").toString()).append(
            // 订单级别【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderPriorityName(), ""))
                            .append("</td>").toString());

            if (dtos[i].getAlertDate() != null) {
                // 预警时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getAlertDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            resultBuffer.append(
            // 订单类型【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getOrderDto().getOrderTypeName(), ""))
                            .append("</td>").toString()).append(
            // 工单类型【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getWorkOrderTypeName(), "")).append(
                                    "</td>").toString());
            // The finish date is only converted when present; an unfinished work order shows an
            // empty cell under the finish label.
            if (dtos[i].getFinishDate() != null) {
                // 完成时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getFinishDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            // getPassTime is printed as returned through transferNullObj, with no date conversion.
            resultBuffer.append(
            // 超期时长【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>")
                            .append(transferNullObj(dtos[i].getPassTime(), "")).append(
                                    "</td>").toString());

            if (dtos[i] != null && dtos[i].getCustDto() != null) {
                // 客户名称【客户基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getCustDto().getCustName(), "")).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            // Only the first linkman's home phone is used. The checks cover a missing customer, a
            // null or empty linkman array and a null phone, and any of them gives an empty cell.
            if (dtos[i] != null && dtos[i].getCustDto() != null
                    && dtos[i].getCustDto().getLinkmanDtos() != null
                    && dtos[i].getCustDto().getLinkmanDtos().length > 0
                    && dtos[i].getCustDto().getLinkmanDtos()[0].getHomePhone() != null) {
                // 联系电话1【客户基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getCustDto().getLinkmanDtos()[0].getHomePhone(),
                                        "")).append("</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            // Each link from the order to the access object is checked before the address is read,
            // whereas the title and service cells earlier in the row assume getOrderDto is
            // present.
            if (dtos[i] != null && dtos[i].getOrderDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto().getAddrName() != null) {
                // 详细地址
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto()
                                        .getAccessDto().getAddrName(), "")).append("</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            if (dtos[i] != null && dtos[i].getOrderDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto() != null
                    && dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto().getAccessDto().getExchName() != null) {
                // 局向
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto()
                                        .getAccessDto().getExchName(), "")).append("</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append("</tr>");
        }
        return resultBuffer.toString();
    }

    /**
     * 
     * <p>
     * 将查询的结果集转换成Xls字符串，用于在页面打印
     * </p>
     * @param queryConditionDtoContent
     * @param encoding
     * @return String
     * @throws SQLException
     * @throws UOSException
     * @throws UnsupportedEncodingException
     */
    private String generateXlsForSelfTaskQuery(String queryConditionDtoContent, String encoding)
            throws SQLException, UOSException, UnsupportedEncodingException {
        // Exports the self task list through WorkOrderQueryDAO, at most NUMBER_EXCEED rows,
        // rendered by createXlsForSelfTaskQuery; null when no page comes back. dtos is only filled
        // and used on the under-limit branch.
        String retStr = null;

        WorkOrderDto[] dtos = null;
        ByteArrayInputStream byteInput = new ByteArrayInputStream(queryConditionDtoContent.getBytes());
        // 反序列化 QryConditionDto 为对象

        Document doc = XMLDom4jUtils.fromXML(new InputStreamReader(byteInput, encoding), encoding);
        QryConditionDto qryConditionDto = (QryConditionDto) ExecutionSerializer.singleton()
                .getFunctionFromXml(doc).getParameters()[0];
        /**
         *  xls打印的时候，最多输出5000条记录
         */
        WorkOrderPageDto workOrderPageDto = WorkOrderQueryDAOFactory.getDAO().queryWorkOrderByCond(
                qryConditionDto, 1, NUMBER_EXCEED);
        if (workOrderPageDto != null) {
            //超出总数时
            if (workOrderPageDto.getTotalRecords() >= NUMBER_EXCEED) {
                retStr = NUMBER_EXCEED_INFO;
            } else {
                dtos = workOrderPageDto.getWorkOrderDtos();
                retStr = createXlsForSelfTaskQuery(dtos);
            }
        }
        return retStr;
    }

    /**
     * 
     * <p>
     * 创建工单查询打印输出
     * </p>
     * @param dtos
     * @return String
     */
    private String createXlsForSelfTaskQuery(WorkOrderDto[] dtos) {
        // Builds the self task sheet with 21 localized labels, each label cell joined with +
        // rather than a nested buffer, which gives the same text; getSelfTaskQueryItems emits 21
        // cells per row in the same order.
        StringBuffer rValue = new StringBuffer();
        rValue.append(getXlsHeader());
        rValue
                .append(
                        "<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append(
                        "<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
                .append("<tr>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.custOrderCode", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("order.orderTitle", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("order.serviceName", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("order.tache", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("order.work_order_code", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.assign_date", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.finish_date", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.order_code", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.busi_code", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.operate_type", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.workorder_state", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.workorder_type", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175> "
                                + I18NResource.getResource("common.order_type", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.alarm_date", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.order_grade", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("common.customer_type", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.bespDate", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.exchName", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.addrName", langCode) + "</td>").append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.custGradeName", langCode) + "</td>")
                .append(
                        "<td rowspan=1 class=xl27 width=175>"
                                + I18NResource.getResource("workorder.custName", langCode) + "</td>")
                .append("</tr>");

        rValue.append(getSelfTaskQueryItems(dtos));
        rValue.append(getXlsBottom());

        return rValue.toString();
    }

    /**
     * 
     * <p>
     * 产生工单查询表格头以外部分
     * </p>
     * @param dtos
     * @return String
     */
    private String getSelfTaskQueryItems(WorkOrderDto[] dtos) {
        // Emits one row of 21 cells per work order, starting with the customer order code taken
        // from the service order. A missing date, access object or customer object still produces
        // an empty cell, so the later values keep their columns.
        if (dtos == null) {
            return "";
        }

        StringBuffer resultBuffer = new StringBuffer();

        for (int i = 0; i < dtos.length; i++) {
            resultBuffer.append("<tr>").append(
            //客户工单编号：工单基本信息
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getCustOrderCode(),
                                    "")).append("</td>").toString()).append(
            //订单名称：订单基本信息
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getOrderTitle(), "")).append("</td>").toString()).append(
            //服务类别：【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getServiceName(), "")).append("</td>").toString()).append(
            //所处环节：【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getTacheName(), "")).append("</td>").toString()).append(
            //工单编号：【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getWorkOrderCode(), "")).append("</td>").toString());

            if (dtos[i].getCreateDate() != null) {
                // 派发时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getCreateDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }

            if (dtos[i].getLimitDate() != null) {
                // 最迟完成时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getLimitDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append(
            // 订单编号【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getOrderCode(), "")).append("</td>").toString()).append(
            // 业务号码【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getAccNbr(), "")).append("</td>").toString()).append(
            // 操作类型【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOperTypeName(), "")).append("</td>").toString()).append(
            // 工单状态【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getWorkOrderStateName(), "")).append("</td>").toString()).append(
            // 工单类型【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getWorkOrderTypeName(), "")).append("</td>").toString()).append(
            // 订单类型【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getOrderTypeName(), "")).append("</td>").toString());
            if (dtos[i].getAlertDate() != null) {
                // 预警时间【工单基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                DateUtilities.getInstance().parse(dtos[i].getAlertDate())).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append(
            // 订单级别【订单实例信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getOrderPriorityName(), "")).append("</td>").toString()).append(
            // 客户类型【客户基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getOrderDto().getServiceOrderDto().getCustTypeName(),
                                    "")).append("</td>").toString()).append(
                    // 预约上门时间【工单基本信息】
                    new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                            transferNullObj(dtos[i].getBespDate(), "")).append("</td>").toString());

            // With no access object, two empty cells stand in for the exchange and address cells.
            if (dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto() != null) {
                resultBuffer.append(
                // 安装地 局向【订单实例信息】
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(
                                        dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto()
                                                .getAccessDto().getExchName(), "")).append(
                                "</td>").toString()).append(
                // 安装地 详细地址【订单实例信息】
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(
                                        dtos[i].getOrderDto().getServiceOrderDto().getSoAccessDto()
                                                .getAccessDto().getAddrName(), "")).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>").append(
                        "<td rowspan=1 class='xl27'></td>");
            }

            // The grade and name cells check the customer object separately, so each writes its
            // own empty placeholder when it is missing.
            if (dtos[i].getCustDto() != null) {
                // 客户等级【客户基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getCustDto().getCustGradeName(), "")).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            if (dtos[i].getCustDto() != null) {
                // 客户名称【客户基本信息】
                resultBuffer.append(
                        new StringBuffer().append("<td rowspan=1 class='xl27'>").append(
                                transferNullObj(dtos[i].getCustDto().getCustName(), "")).append(
                                "</td>").toString());
            } else {
                resultBuffer.append("<td rowspan=1 class='xl27'></td>");
            }
            resultBuffer.append("</tr>");
        }
        return resultBuffer.toString();
    }
    
    /**
	 * 生成运行工单的EXCEL
	 * @param xml 请求的xml
	 * @param enc xml的编码
	 * @return EXCEL内容，记录数超限时返回提示信息，查询无结果时返回null
	 */
	private String generateXlsForRunningWorkOrder(String xml, String enc) throws SQLException, UOSException, UnsupportedEncodingException {
	    // Exports running work order counts: decodes an OrderWorkOrderCountDto, fetches counts
	    // with page size NUMBER_EXCEED and renders them, adding a name column when the condition's
	    // orgPerson is "2". Returns null when the DAO returns nothing.
	    String xlsResult = null;
        String functionResult = null;
		byte[] xmlBytes = xml.getBytes();
		ByteArrayInputStream ba = new ByteArrayInputStream(xmlBytes);
		Document inputDoc = XMLDom4jUtils.fromXML(new InputStreamReader(ba, enc), enc);
        
        Object[] parameters = ExecutionSerializer.singleton().getFunctionFromXml(inputDoc).getParameters();
        OrderWorkOrderCountDto dto = (OrderWorkOrderCountDto)parameters[0];
        
		// The result arrives in the same DTO type as the condition; its total drives the limit
		// check and its count array is read through getRuningWorkOrderCountDtos.
		OrderWorkOrderCountDto result = OrderWorkOrderCountDAOFactory.getDAO().queryRuningWorkOrderCount(dto, 1, NUMBER_EXCEED);
		if (null != result) {
			if (result.getTotalRecords() >= NUMBER_EXCEED) {
				xlsResult = NUMBER_EXCEED_INFO;
			} else {
			    RuningWorkOrderCountDto[] dtos = result.getRuningWorkOrderCountDtos();
                // Only an orgPerson of "2", compared ignoring case, turns on the name column; any
                // other value, null included, gives the sheet without it.
                if (dto.getOrgPerson() != null && "2".equalsIgnoreCase(dto.getOrgPerson())) {
                    xlsResult = createXlsForRunningWorkOrder(dtos, true);
                } else {
                    xlsResult = createXlsForRunningWorkOrder(dtos, false);
                }
			}
		}
 		 
		return xlsResult;
	}
	
	/**
	 * Builds the running work order sheet: an organization label, an optional name label when
	 * hasName is true, then 16 count labels in four groups keyed a to d. getRunningWorkOrderItems
	 * must be called with the same hasName, so each row has 17 or 18 cells to match.
	 */
	private String createXlsForRunningWorkOrder(RuningWorkOrderCountDto[] dtos, boolean hasName) {
	    StringBuffer xlsStr = new StringBuffer();
	    xlsStr.append(this.getXlsHeader());
	    xlsStr.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")
	    .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");
	    // The extra column declaration is added in the same position as the name label below, so
	    // each width stays with its column.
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
	    // Inserted right after the organization label, matching the position where
	    // getRunningWorkOrderItems writes the party name.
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
                .append(new StringBuffer().append("<td rowspan=1 class=xl27 width=175>").append(I18NResource.getResource("workorder.d_alert_cnt",langCode)).append("</td>").toString())
                
	    .append("</tr>");
	    
	    xlsStr.append(getRunningWorkOrderItems(dtos, hasName));
	    
	    xlsStr.append(this.getXlsBottom());
	    
	    return xlsStr.toString();

	}
	
	/**
	 * Emits one row per count record: the path name, the party name when hasName is true, then the
	 * 16 counts in the a, b, c, d order used by the labels. A null array yields an empty string.
	 */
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
        // Exports running order counts: the same decoding and limit check as
        // generateXlsForRunningWorkOrder, but through queryRuningOrderCount and with a fixed
        // 14-column layout.
        String xlsResult = null;
        String functionResult = null;
        byte[] xmlBytes = xml.getBytes();
        ByteArrayInputStream ba = new ByteArrayInputStream(xmlBytes);
        Document inputDoc =  XMLDom4jUtils.fromXML(new InputStreamReader(ba, enc), enc);
        
        Object[] parameters = ExecutionSerializer.singleton().getFunctionFromXml(inputDoc).getParameters();
        OrderWorkOrderCountDto dto = (OrderWorkOrderCountDto)parameters[0];
        
        // A null result leaves xlsResult null and service writes nothing; a total of NUMBER_EXCEED
        // or more returns the limit message.
        OrderWorkOrderCountDto result = OrderWorkOrderCountDAOFactory.getDAO().queryRuningOrderCount(dto, 1, NUMBER_EXCEED);
        
        if (null != result) {
            if (result.getTotalRecords() >= NUMBER_EXCEED) {
                xlsResult = NUMBER_EXCEED_INFO;
            } else {
                xlsResult = createXlsForRunningOrder(result.getRuningOrderCountDtos());
            }
        }
        return xlsResult;
    }
	
	/**
	 * Builds the running order sheet with 14 labels: product, event, then the four it counts, the
	 * four ot counts and the four pct values, each group in a to d order; getRunningOrderItems
	 * follows the same order.
	 */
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
    
    /**
     * Emits one 14-cell row per count record, each null value shown as an empty cell; a null array
     * yields an empty string.
     */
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
        // Exports client order counts through queryClientOrderCount with page size NUMBER_EXCEED,
        // rendered by createXlsForClientOrder; null when the DAO returns nothing.
        String xlsResult = null;
        String functionResult = null;
        byte[] xmlBytes = xml.getBytes();
        ByteArrayInputStream ba = new ByteArrayInputStream(xmlBytes);
        Document inputDoc =  XMLDom4jUtils.fromXML(new InputStreamReader(ba, enc), enc);
        
        Object[] parameters = ExecutionSerializer.singleton().getFunctionFromXml(inputDoc).getParameters();
        OrderWorkOrderCountDto dto = (OrderWorkOrderCountDto)parameters[0];
        
        OrderWorkOrderCountDto result = OrderWorkOrderCountDAOFactory.getDAO().queryClientOrderCount(dto, 1, NUMBER_EXCEED);
        
        if (null != result) {
            if (result.getTotalRecords() >= NUMBER_EXCEED) {
                xlsResult = NUMBER_EXCEED_INFO;
            } else {
                xlsResult = createXlsForClientOrder(result.getClientOrderCountDtos());
            }
        }
        return xlsResult;
    }
	
	/**
	 * Builds the client order sheet with 7 labels; getClientrderItems emits 7 cells per row in the
	 * same order.
	 */
	private String createXlsForClientOrder(ClientOrderCountDto[] clientOrders) {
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
		
		sb.append(getClientrderItems(clientOrders));
		sb.append(getXlsBottom());
		return sb.toString();
	}
	
	/**
	 * Emits one row per client order count: the product and event names, then the f counts, the f
	 * percentage and the r counts, each null shown as an empty cell. A null array yields an empty
	 * string.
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
		     
			items.append("</tr>");
		}
		
		return items.toString();
	}
	
	/**
	 * Exports finished work order counts through queryFinishWorkOrderCount with page size
	 * NUMBER_EXCEED, rendered by createXlsForFinishWorkOrder; null when the DAO returns nothing.
	 */
	private String generateXlsForFinishWorkOrder(String xml, String charset) throws SQLException, UOSException, UnsupportedEncodingException {
		String result = null;
        OrderWorkOrderCountDto param = null;
        OrderWorkOrderCountDto resultDto = null;
        ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
        Document doc = XMLDom4jUtils.fromXML(new InputStreamReader(is, charset), charset);
        
        param = (OrderWorkOrderCountDto) ExecutionSerializer.singleton()
                .getFunctionFromXml(doc).getParameters()[0];
        
        // The limit check below uses the total reported by the DAO, not the length of the returned
        // array.
        resultDto = OrderWorkOrderCountDAOFactory.getDAO().queryFinishWorkOrderCount(
                param, 1, 
                NUMBER_EXCEED
            );
        
        if (null != resultDto) {
            if (resultDto.getTotalRecords() >= NUMBER_EXCEED) {
                result = NUMBER_EXCEED_INFO;
            } else {
                result = createXlsForFinishWorkOrder(resultDto.getFinishWorkOrderCountDtos());
            }
        }
        
        return result;
	}
	
	/**
	 * Builds the finished work order sheet with 22 labels: department, name, then for each of a to
	 * d the it count, ot count, it percentage, average pass time and average ot time.
	 * getFinishWorkOrderItems must keep this order.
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
		
		sb.append(getFinishWorkOrderItems(finishWorkOrders));
		sb.append(getXlsBottom());
		return sb.toString();
	}
	
	/**
	 * Emits one 22-cell row per record, taking the department from getPath_name and the name from
	 * getStaff_name; a null array yields an empty string.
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
	 * Exports borrowed device records. Here the serialized argument is the page DTO itself, passed
	 * to queryOrderRecDevPage as the condition, with page size NUMBER_EXCEED.
	 */
	private String generateXlsForOrderRecDev(String xml, String charset) throws SQLException, UOSException, UnsupportedEncodingException {
		String result = null;
        OrderRecDevPageDto param = null;
        OrderRecDevPageDto resultDto = null;
        ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());
        Document doc = XMLDom4jUtils.fromXML(new InputStreamReader(is, charset), charset);
        
        // A different argument type makes this cast throw ClassCastException, which service does
        // not catch.
        param = (OrderRecDevPageDto) ExecutionSerializer.singleton()
                .getFunctionFromXml(doc).getParameters()[0];
        
        resultDto = ResInqOrderDAOFactory.getDAO().queryOrderRecDevPage(
                param, 1, 
                NUMBER_EXCEED
            );
        
        if (null != resultDto) {
            if (resultDto.getTotalRecords() >= NUMBER_EXCEED) {
                result = NUMBER_EXCEED_INFO;
            } else {
                result = createXlsForOrderRecDev(resultDto.getOrderRecDevDtos());
            }
        }
        
        return result;
	}
	
	/**
	 * Builds the device borrowing sheet with 13 labels; getOrderRecDevItems emits 13 cells per row
	 * in the same order.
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
		
		sb.append(getOrderRecDevItems(orderRecDevDtos));
		sb.append(getXlsBottom());
		return sb.toString();
	}

	/**
	 * Emits one row of 13 cells per record, joining the fixed opening and closing cell tags below
	 * around each value; each null value becomes an empty cell. A null array yields an empty
	 * string.
	 */
	private String getOrderRecDevItems(OrderRecDevDto[] orderRecDevs) {
		if (orderRecDevs == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String td_top = "<td rowspan=1 class='xl27'>";
		String td_bottom = "</td>";

		for (int i = 0; i < orderRecDevs.length; i++) {
			sb.append("<tr>");
			sb.append(td_top + transferNullObj(orderRecDevs[i].getBrwOrgName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getBrwStaffName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevNumber(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getBrwDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevStyle(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevPrice(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevUnit(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevDesc(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getSpecialtyName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getAreaName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevTypeDesc(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getDevTypeName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orderRecDevs[i].getOrderCode(), "") + td_bottom);
			sb.append("</tr>");
		}
		return sb.toString();
	}

	// 告警监控
	private String generateXlsForOrderMonitor() throws SQLException, UOSException {
		// Exports unconfirmed monitor events. findNotConfirmEvtInst is not paged, so every event
		// is loaded first and only then is the array length compared with NUMBER_EXCEED: 4999
		// events give a sheet, 5000 the limit message.
		ExceMonit orderMonit = new ExceMonit();
		MonitEvtInstDto[] monitEvtInsts = orderMonit.findNotConfirmEvtInst();
		// A null array returns null, so service writes nothing; an empty array still gives a sheet
		// with only the label row.
		if (monitEvtInsts == null)
			return null;
		if (monitEvtInsts.length >= NUMBER_EXCEED) {
			return NUMBER_EXCEED_INFO;
		}
		return createXlsForOrderMonitor(monitEvtInsts);
	}

	/**
	 * Builds the monitor sheet with six labels; getrOrderMonitorItems writes six cells per event
	 * in the same order.
	 */
	private String createXlsForOrderMonitor(MonitEvtInstDto[] monitEvtInst) {
		StringBuffer sb = new StringBuffer();
		sb.append(getXlsHeader());

		sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<tr>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.targetName", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.targetValue", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.valveValue", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.createDate_id", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.upAlarmDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("workorder.alarmCount", langCode) + "</td>");

		sb.append("</tr>");
		sb.append(getrOrderMonitorItems(monitEvtInst));
		sb.append(getXlsBottom());
		return sb.toString();
	}

	/**
	 * Emits one six-cell row per event; a null or empty array yields an empty string.
	 */
	private String getrOrderMonitorItems(MonitEvtInstDto[] monitEvtInst) {
		if (monitEvtInst == null || monitEvtInst.length == 0)
			return "";

		StringBuffer sb = new StringBuffer();
		String td_top = "<td rowspan=1 class='xl27'>";
		String td_bottom = "</td>";

		for (int i = 0; i < monitEvtInst.length; i++) {
			sb.append("<tr>");
			sb.append(td_top + transferNullObj(monitEvtInst[i].getEvtName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(monitEvtInst[i].getEvtVal(), "") + td_bottom);
			sb.append(td_top + transferNullObj(monitEvtInst[i].getLimitVal(), "") + td_bottom);
			// Both dates go straight to DateUtilities.parse without the null check used in the
			// work order sheets, so every event is expected to carry a creation and an alarm date.
			sb.append(td_top + DateUtilities.getInstance().parse(monitEvtInst[i].getCreateDate()) + td_bottom);
			sb.append(td_top + DateUtilities.getInstance().parse(monitEvtInst[i].getAlarmDate()) + td_bottom);
			sb.append(td_top + monitEvtInst[i].getAlarmNum() + td_bottom);
			sb.append("</tr>");
		}
		return sb.toString();
	}

	/**
	 * Exports orders for audit through OrderQueryDAO only; the history DAO is never consulted in
	 * this mode.
	 */
	private String generateXlsForOrderAudit(String xml, String encode, String isHistory) throws SQLException, UOSException, UnsupportedEncodingException {

		// 用要用xml的原始编码
		ByteArrayInputStream inp = new ByteArrayInputStream(xml.getBytes());
		Document doc = XMLDom4jUtils.fromXML(new InputStreamReader(inp, encode), encode);
		com.welvitor.iom.order.dto.QryConditionDto qryCond = (com.welvitor.iom.order.dto.QryConditionDto) ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];

		OrderQueryDAO orderQueryDAO = OrderQueryDAOFactory.getDAO();
		OrderPageDto result = null;
		// With isHistory equal to "true" no query runs, result stays null and the method returns
		// null just below, so nothing is written.
		if (isHistory == null || !isHistory.equals("true")) {
			result = orderQueryDAO.queryOrderByCond(qryCond, 1, NUMBER_EXCEED);
		}
		// A missing page, or a skipped history query, ends here with null.
		if (result == null) {
			return null;
		}
		if (result.getTotalRecords() >= NUMBER_EXCEED) {
			return NUMBER_EXCEED_INFO;
		}

		return createXlsForOrderAudit(result.getOrderDtos());
	}

	/**
	 * Builds the audit sheet with 25 labels; getOrderAuditItems writes 25 cells per order in the
	 * same order.
	 */
	private String createXlsForOrderAudit(OrderDto[] orders) {
		StringBuffer sb = new StringBuffer();
		sb.append(getXlsHeader());

		sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n").append("<tr>");

		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderCode", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderTitle", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.area", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderType", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.serviceName", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.errClass", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.returnReason", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderState", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.custOrder", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.custType", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.orderPriority", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.acceptDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.limitDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.alertLimit", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.accNbr", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.execute_staff", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.execute_result", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.resCode", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.exch", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.addInfo", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.contactNbr", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.linkman", langCode) + "</td>");

		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.happenDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.lasteDate", langCode) + "</td>");
		sb.append("<td rowspan=1 class=xl27 width=175>" + I18NResource.getResource("order.custName", langCode) + "</td>");
		sb.append("</tr>");
		sb.append(getOrderAuditItems(orders));
		sb.append(getXlsBottom());
		return sb.toString();
	}

	/**
	 * Emits one 25-cell row per order. The suspend record, the customer order object and the
	 * service order are dereferenced without checks, so each order must have all three; a null
	 * array yields an empty string.
	 */
	private String getOrderAuditItems(OrderDto[] orders) {
		if (orders == null)
			return "";

		StringBuffer sb = new StringBuffer();
		String td_top = "<td rowspan=1 class='xl27'>";
		String td_bottom = "</td>";

		for (int i = 0; i < orders.length; i++) {
			sb.append("<tr>");
			sb.append(td_top + transferNullObj(orders[i].getOrderCode(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getOrderTitle(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getAreaName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getOrderTypeName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getServiceName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getSuspendBaseOrderDto().getReasonTypeName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getSuspendBaseOrderDto().getReturnReasonName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getOrderStateName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getCustOrderNoByteDto().getCustOrderCode(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getServiceOrderDto().getCustTypeName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getOrderPriorityName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getAcceptDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getLimitDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getAlertDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getServiceOrderDto().getAccNbr(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getExecuteStaffName(), "") + td_bottom);
			// The execute_result label sits over getReturnReasonRemarks, and the addInfo label two
			// cells later over getAddrName; keep those pairs aligned when editing either list.
			sb.append(td_top + transferNullObj(orders[i].getReturnReasonRemarks(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getResCode(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getExchName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getAddrName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getContactNbr(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getContactName(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getSuspendBaseOrderDto().getHappenDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getLasteDate(), "") + td_bottom);
			sb.append(td_top + transferNullObj(orders[i].getPartyName(), "") + td_bottom);
			sb.append("</tr>");
		}
		return sb.toString();
	}
	
	/********************WorkOrderLs开始**********************/
	private String generateXlsForWorkOrderLs(String data,String encode) throws SQLException, UOSException, UnsupportedEncodingException {
		// Exports the work orders of one order together with their attachment data. The serialized
		// argument is the order id as a Long; the work orders are fetched by that id and then
		// passed to queryWorkOrderAffixs.
		Document doc = null;
		Long orderId = null;
		WorkOrderQueryDAO woqDao = WorkOrderQueryDAOFactory.getDAO();
		WorkOrderDto[] wkOrderDtos = null;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
		doc = XMLDom4jUtils.fromXML(new InputStreamReader(bais, encode), encode);
		
		// The first parameter must be a Long; any other type makes this cast throw
		// ClassCastException.
		orderId = (Long)ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];
		// The two DAO calls are nested, so the attachment lookup sees exactly the work orders of
		// this order; neither result is paged.
		wkOrderDtos = woqDao.queryWorkOrderAffixs(woqDao.queryWorkOrdersByOrderId(orderId));
		
		// A null array does not give null here: it falls through to createXlsForWorkOrderLs, which
		// returns a sheet with only the label row. Example: 5000 or more work orders return the
		// limit message, 4999 are rendered.
		if(wkOrderDtos != null && wkOrderDtos.length >= NUMBER_EXCEED) {
			return NUMBER_EXCEED_INFO;
		} else {
			return createXlsForWorkOrderLs(wkOrderDtos);
		}
	}

	/**
	 * Builds the work order attachment sheet with 14 labels; getrWorkOrderLs emits 14 cells per
	 * row in the same order.
	 */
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
		// Emits one 14-cell row per work order. The four dates are converted through DateUtilities
		// only when present, and the left and pass times are appended as returned; each missing
		// value still writes an empty cell. A null array yields an empty string.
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
			// The remaining and passed times are appended as they are, without transferNullObj,
			// which is why each is checked for null first.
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
		// Exports the error work order list through WorkOrderQueryDAO with page size
		// NUMBER_EXCEED, rendered by createXlsForErrList; null when no page comes back.
		Document doc = null;
		QryConditionDto cond = null;
		WorkOrderPageDto page = null;
		String result=null;
		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
		doc = XMLDom4jUtils.fromXML(new InputStreamReader(bais, encode), encode);
		
		cond = (QryConditionDto)ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];
		page = WorkOrderQueryDAOFactory.getDAO().
				queryWorkOrderByCond(cond, 1, NUMBER_EXCEED);
		if(page != null) {
			if(page.getTotalRecords() >= NUMBER_EXCEED) {
				result = NUMBER_EXCEED_INFO;
			} else {
				result = createXlsForErrList(page.getWorkOrderDtos());
			}
		}
		return result;
	}

	/**
	 * Builds the error list sheet with 10 labels; getErrorListItems writes 10 cells per row in the
	 * same order, the creation date sitting under the error_time label.
	 */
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
		// Emits one 10-cell row per work order; the order and service order objects are
		// dereferenced without checks and must be present. A null array yields an empty string.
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
			// The creation date is converted only when present; otherwise an empty cell keeps the
			// later cells in place.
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
		// Exports dispatch errors: decodes a uos-package QryConditionDto, reads the workflow
		// engine type from the runtime.workflow_type parameter and picks the matching error query,
		// each limited to NUMBER_EXCEED rows.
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
		// A new ParameterManager is created for each export and asked for the workflow type
		// parameter; findParameter must return an object, since its value is read next.
		ParameterManager paramManager = new ParameterManager();
		ParameterDTO param = paramManager.findParameter("runtime.workflow_type");	
		
		//从UOS参数中获取流程引擎配置项
		if(data != null) {
			// The parameter's value becomes the flow type used to choose the query.
			flowType = param.getValue();
		}
		//默认为UOS工作流模型
		if(flowType == null || flowType.trim().length() == 0) {
			// A null or blank value falls back to UOS.
			flowType = "UOS";
		}
		
		// intern returns the canonical instance of the trimmed text, which is what lets the ==
		// comparisons below match the literals UOS and WSADSF. The comparison is case-sensitive,
		// so "uos" matches neither.
		flowType = flowType.trim().intern();
		
		if(flowType == "UOS") {
			page = dq.queryErrorByCond(cond, 1, NUMBER_EXCEED);
		} else if(flowType == "WSADSF") {
			page = dq.queryErrorByCond4SF(cond, 1, NUMBER_EXCEED);
		}
		// Any other flow type leaves page null and the method returns null, so service sends an
		// empty response.
		if(page != null) {
			if(page.getTotalRecords() >= NUMBER_EXCEED) {
				result = NUMBER_EXCEED_INFO;
			} else {
				result = createXlsForDispathErrList(page.getErrorDtos());
			}
		}
		return result;
	}

    
    
    /**
     * Builds the dispatch error sheet with 10 labels from the flow resource keys;
     * getDispathErrListItems writes 10 cells per row in the same order.
     */
    private String createXlsForDispathErrList(ErrorDto[] dtos)
    {
    	    StringBuffer sb = new StringBuffer();
    	    sb.append(getXlsHeader());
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
              
    	    sb.append(this.getDispathErrListItems(dtos));
              
            sb.append(getXlsBottom());
            
            return sb.toString();
    }
    
    /**
     * Emits one 10-cell row per error record; only the hand date is converted through
     * DateUtilities, and only when present. A null array yields an empty string.
     */
    private String getDispathErrListItems(ErrorDto[] dtos)
    {
    	   if(dtos == null)
    		   return "";
    	   StringBuffer buffer = new StringBuffer();
    	   for (int i= 0;i< dtos.length; i++)
           {
	    	    buffer.append("<tr>");
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getErrId(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderCode(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderTitle(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getWorkOrderCode(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getCustTypeName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getServiceName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getProcessinstancename(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getTacheName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getArea(),"")).append("</td>").toString());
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
     * Exports lost command queue entries through queryLostOrders with page size NUMBER_EXCEED,
     * rendered by createXlsForDispathLostQuery; null when no page comes back.
     */
    private String generateXlsForDispathLostQuery(String xml, String encode) throws SQLException, UOSException, UnsupportedEncodingException
    {   
    	   String fname = null;
           Document doc = null;

           // Here the XML text is encoded with encode and decoded with the same charset, so the
           // text read back matches the parameter string whenever every character is representable
           // in that charset.
           ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes(encode));
           Reader reader = new InputStreamReader(xmlStream, encode);
           doc = XMLDom4jUtils.fromXML(reader,encode);

           com.welvitor.iom.uos.dto.QryConditionDto cond = (com.welvitor.iom.uos.dto.QryConditionDto)ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];
           
           // 最多导出5000条，超出则返回提示信息
   	       CommandQueuePageDto pageDto = UosQueryDAOFactory.getDAO().queryLostOrders(cond,1,NUMBER_EXCEED);

           if(pageDto != null)
           {
        	        if(pageDto.getTotalRecords() >= NUMBER_EXCEED)
        	        {
        	        	   fname = NUMBER_EXCEED_INFO;
        	        }else
        	        {
        	   	         fname = this.createXlsForDispathLostQuery(pageDto.getCommandQueueDto());
        	        }           
           }
              
           return fname;
    }
    
    /**
     * Builds the lost command sheet with six labels; getDispathLostItems writes six cells per row
     * in the same order.
     */
    private String createXlsForDispathLostQuery(CommandQueueDto[] dtos)
    {
    	  StringBuffer sb = new StringBuffer();
   	    sb.append(getXlsHeader());
           sb.append("<table x:str border='0' cellpadding='0' cellspacing='0' width='1369' ")
       	  .append("style='border-collapse:collapse;table-layout:fixed;width:1027pt'>\n")

             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n")
             .append("<col width=175 style='mso-width-source:userset;mso-width-alt:5600;width:131pt'>\n");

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
    
    /**
     * Emits one six-cell row per queue entry, with the queue date converted only when present; a
     * null array yields an empty string.
     */
    private String getDispathLostItems(CommandQueueDto[] dtos)
    {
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
     * Exports the audit list of work orders through WorkOrderQueryDAO with page size
     * NUMBER_EXCEED, rendered by createXlsForAuditList; null when no page comes back.
     */
    private String generateXlsForAuditList(String xml, String encode) throws SQLException, UOSException, UnsupportedEncodingException
    {   
    	   String fname = null;
           Document doc = null;

           // Encoded and decoded with the same charset, as in generateXlsForDispathLostQuery.
           ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes(encode));
           Reader reader = new InputStreamReader(xmlStream, encode);
           doc = XMLDom4jUtils.fromXML(reader,encode);

           QryConditionDto cond = (QryConditionDto)ExecutionSerializer.singleton().getFunctionFromXml(doc).getParameters()[0];
           
           // 最多导出5000条，超出则返回提示信息
   	       WorkOrderPageDto pageDto = WorkOrderQueryDAOFactory.getDAO().queryWorkOrderByCond(cond,1,NUMBER_EXCEED);

           if(pageDto != null)
           {
        	        if(pageDto.getTotalRecords() >= NUMBER_EXCEED)
        	        {
        	         	fname = NUMBER_EXCEED_INFO;
        	        }else
        	        {
        	   	         fname = this.createXlsForAuditList(pageDto.getWorkOrderDtos());
        	        }           
           }
              
           return fname;
    }
    
    /**
     * Builds the audit list sheet with 10 labels, including the target tache; getAuditListItems
     * writes 10 cells per row in the same order.
     */
    private String createXlsForAuditList(WorkOrderDto[] dtos)
    {
    	    StringBuffer sb = new StringBuffer();
    	    sb.append(getXlsHeader());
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
    
    /**
     * Emits one 10-cell row per work order, the target activity name under the target_tache label
     * and the creation date under error_time; the order and service order objects must be present.
     * A null array yields an empty string.
     */
    private String getAuditListItems(WorkOrderDto[] dtos)
    {
    	   if(dtos == null)
    		   return "";
    	   StringBuffer buffer = new StringBuffer();
    	   for (int i= 0;i< dtos.length; i++)
           {
	    	    buffer.append("<tr>");
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getWorkOrderCode(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderDto().getOrderCode(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderDto().getOrderTitle(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getOrderDto().getServiceName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getTacheName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getTargetActivityName(),"")).append("</td>").toString());
	    	    buffer.append(new StringBuffer().append("<td rowspan=1 class=").append("\'xl27\'").append(">").append(this.transferNullObj(dtos[i].getReturnReasonName(),"")).append("</td>").toString());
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
    	  // Closes only the body and html elements opened by getXlsHeader; every builder appends
    	  // this after its rows.
    	  return "</body></html>";
    }

	/**
	 * 导出Excel页头html
	 */
	private String getXlsHeader() {
		// Returns the fixed prologue shared by every sheet: an HTML document using the Office and
		// Excel XML namespaces, a GB2312 meta charset, document properties, the cell styles the
		// builders refer to, and workbook settings naming a single worksheet. It ends inside an
		// open body element, which getXlsBottom closes.
		StringBuffer header = new StringBuffer("");
		header.append("<html xmlns:o=\"urn:schemas-microsoft-com:office:office\" ");
		header.append("xmlns:x=\"urn:schemas-microsoft-com:office:excel\" ");
		header.append("xmlns=\"http://www.w3.org/TR/REC-html40\">\n");
		header.append("<head>\n");
		// This declared charset must agree with the GB2312 bytes that service writes; changing one
		// without the other garbles every non-ASCII label and value.
		header.append("<meta http-equiv=Content-Type content=\"text/html; charset=GB2312\">\n");
		header.append("<meta name=ProgId content=Excel.Sheet>\n");
		header.append("<meta name=Generator content=\"Microsoft Excel 9\">\n");
		// Conditional comment blocks like this one carry the Office-specific settings; readers
		// that do not recognise the condition treat the whole block as an HTML comment.
		header.append("<!--[if gte mso 9]><xml>\n");
		header.append("<o:DocumentProperties>\n");
		header.append("<o:LastAuthor>user01</o:LastAuthor>\n");
		header.append("<o:Created>1996-12-17T01:32:42Z</o:Created>\n");
		header.append("<o:LastSaved>2004-11-16T03:01:50Z</o:LastSaved>\n");
		header.append("<o:Version>9.2812</o:Version>\n");
		header.append("</o:DocumentProperties>\n");
		header.append("<o:OfficeDocumentSettings>\n");
		header.append("<o:DownloadComponents/>\n");
		header.append("<o:LocationOfComponents HRef=\"\"/>\n");
		header.append("</o:OfficeDocumentSettings>\n");
		header.append("</xml><![endif]-->\n");
		header.append("<style>\n");
		header.append("<!--table\n");
		header.append("  {mso-displayed-decimal-separator:\".\";\n");
		header.append("  mso-displayed-thousand-separator:\",\";}\n");
		header.append("@page\n");
		header.append("  {margin:1.0in .75in 1.0in .75in;\n");
		header.append("  mso-header-margin:.5in;\n");
		header.append("  mso-footer-margin:.5in;}\n");
		header.append("tr\n");
		header.append("  {mso-height-source:auto;\n");
		header.append("  mso-ruby-visibility:none;}\n");
		header.append("col\n");
		header.append("  {mso-width-source:auto;\n");
		header.append("  mso-ruby-visibility:none;}\n");
		header.append("br\n");
		header.append("  {mso-data-placement:same-cell;}\n");
		header.append(".style0\n");
		header.append("  {mso-number-format:General;\n");
		header.append("  text-align:general;\n");
		header.append("  vertical-align:bottom;\n");
		header.append("  white-space:nowrap;\n");
		header.append("  mso-rotate:0;\n");
		header.append("  mso-background-source:auto;\n");
		header.append("  mso-pattern:auto;\n");
		header.append("  color:windowtext;\n");
		header.append("  font-size:12.0pt;\n");
		header.append("  font-weight:400;\n");
		header.append("  font-style:normal;\n");
		header.append("  text-decoration:none;\n");
		header.append("  font-family:\u5b8b\u4f53;\n");
		header.append("  mso-generic-font-family:auto;\n");
		header.append("  mso-font-charset:134;\n");
		header.append("  border:none;\n");
		header.append("  mso-protection:locked visible;\n");
		header.append("  mso-style-name:\u5e38\u89c4;\n");
		header.append("  mso-style-id:0;}\n");
		header.append("td\n");
		header.append("  {mso-style-parent:style0;\n");
		header.append("  padding-top:1px;\n");
		header.append("  padding-right:1px;\n");
		header.append("  padding-left:1px;\n");
		header.append("  mso-ignore:padding;\n");
		header.append("  color:windowtext;\n");
		header.append("  font-size:12.0pt;\n");
		header.append("  font-weight:400;\n");
		header.append("  font-style:normal;\n");
		header.append("  text-decoration:none;\n");
		header.append("  font-family:\u5b8b\u4f53;\n");
		header.append("  mso-generic-font-family:auto;\n");
		header.append("  mso-font-charset:134;\n");
		header.append("  mso-number-format:General;\n");
		header.append("  text-align:general;\n");
		header.append("  vertical-align:bottom;\n");
		header.append("  border:none;\n");
		header.append("  mso-background-source:auto;\n");
		header.append("  mso-pattern:auto;\n");
		header.append("  mso-protection:locked visible;\n");
		header.append("  white-space:nowrap;\n");
		header.append("  mso-rotate:0;}\n");
		header.append(".xl24\n");
		header.append("  {mso-style-parent:style0;\n");
		header.append("  border:.5pt solid windowtext;}\n");
		// xl27 is the class every builder gives to both label and data cells: centered, bordered,
		// with a light blue background and wrapped text.
		header.append(".xl27\n");
		header.append("  {mso-style-parent:style0;\n");
		header.append("  text-align:center;\n");
		header.append("  border:.5pt solid windowtext;\n");
		header.append("  background:#99CCFF;\n");
		header.append("  mso-pattern:auto none;");
		header.append("  white-space:normal;}\n");
		// x9527 matches xl27 apart from vertical centering and is used for the data cells of the
		// dynamic export.
		header.append(".x9527\n");
		header.append("  {mso-style-parent:style0;\n");
		header.append("  text-align:center;\n");
		header.append("  vertical-align:middle;\n");
		header.append("  border:.5pt solid windowtext;\n");
		header.append("  background:#99CCFF;\n");
		header.append("  mso-pattern:auto none;");
		header.append("  white-space:normal;}\n");
		header.append(".xl29\n");
		header.append("  {mso-style-parent:style0;\n");
		header.append("  font-size:14.0pt;\n");
		header.append("  font-weight:700;\n");
		header.append("  text-align:center;\n");
		header.append("  border:.5pt solid windowtext;\n");
		header.append("  mso-pattern:auto none;}\n");
		header.append(".xl30\n");
		header.append("  {mso-style-parent:style0;\n");
		header.append("  text-align:center;\n");
		header.append("  border:.5pt solid windowtext;}\n");
		header.append("-->\n");
		header.append("</style>\n");
		// Workbook settings: one worksheet named Sheet1 with fixed pane and window values and
		// every protection switch set to False.
		header.append("<!--[if gte mso 9]><xml>\n");
		header.append("<x:ExcelWorkbook>\n");
		header.append("<x:ExcelWorksheets>\n");
		header.append("<x:ExcelWorksheet>\n");
		header.append("<x:Name>Sheet1</x:Name>\n");
		header.append("<x:WorksheetOptions>\n");
		header.append("<x:DefaultRowHeight>285</x:DefaultRowHeight>\n");
		header.append("<x:Selected/>\n");
		header.append("<x:Panes>\n");
		header.append("<x:Pane>\n");
		header.append("<x:Number>3</x:Number>\n");
		header.append("<x:ActiveRow>2</x:ActiveRow>\n");
		header.append("<x:RangeSelection>A3:A4</x:RangeSelection>\n");
		header.append("</x:Pane>\n");
		header.append("</x:Panes>\n");
		header.append("<x:ProtectContents>False</x:ProtectContents>\n");
		header.append("<x:ProtectObjects>False</x:ProtectObjects>\n");
		header.append("<x:ProtectScenarios>False</x:ProtectScenarios>\n");
		header.append("</x:WorksheetOptions>\n");
		header.append("</x:ExcelWorksheet>\n");
		header.append("</x:ExcelWorksheets>\n");
		header.append("<x:WindowHeight>4530</x:WindowHeight>\n");
		header.append("<x:WindowWidth>8505</x:WindowWidth>\n");
		header.append("<x:WindowTopX>480</x:WindowTopX>\n");
		header.append("<x:WindowTopY>120</x:WindowTopY>\n");
		header.append("<x:AcceptLabelsInFormulas/>\n");
		header.append("<x:ProtectStructure>False</x:ProtectStructure>\n");
		header.append("<x:ProtectWindows>False</x:ProtectWindows>\n");
		header.append("</x:ExcelWorkbook>\n");
		header.append("</xml><![endif]-->\n");
		header.append("</head>\n");
		// The body is left open here; builders append their table and rows and finish with
		// getXlsBottom.
		header.append("<body link=blue vlink=purple>\n");
		return header.toString();
	}

	/**
	 * 将null对象转成指定的String
	 */
	private String transferNullObj(Object anyObj, String gapStr) {
		// Used for nearly every cell: null becomes gapStr, which every caller passes as an empty
		// string, and anything else becomes its toString form, so date and number fields appear in
		// their default text format.
		if (anyObj == null)
			return gapStr;
		else
			return anyObj.toString();
	}

	/**
	 * 构造动态导出Excel文件内容
	 * 
	 * @param orderIds
	 *            导出的工单id数组
	 * @param txtCharset
	 *            字符集
	 * @param staffId
	 *            用户id
	 * @return Excel文件内容，html格式
	 */
	private String generateDynamicToExcel(Long[] orderIds, String txtCharset,
			String staffId) throws SQLException, UnsupportedEncodingException,
			UOSException {
		// Builds the dynamic export: the title row comes from the print template of the first work
		// order's tache, each work order then gets one row of template-driven cells, and finally
		// the print state of all listed work orders is updated for staffId. With an empty id array
		// only the prologue, the opening table tag and the closing tags are returned.
		StringBuffer result = new StringBuffer();// Excel文件内容
		// 输出Excel页头，写入style属性
		result.append(getXlsHeader());
		// 输出页体，写入数据
		result
				.append("<table x:str border=\'0\' cellpadding=\'0\' cellspacing=\'0\' width=\'1369\' style=\'border-collapse:collapse;table-layout:fixed;width:1027pt\'>\n");
		// The title is built once from the first id, so the columns follow that work order's
		// template; a later work order whose tache maps to another template gets its cells in its
		// own template's order.
		if (orderIds.length > 0 && !"".equals(orderIds[0])) {
			// The print DAO obtained here serves the per-row lookups, while getItemsTitleInfo and
			// getItemsInfo each fetch their own DAO for the template lookups.
			OrderPrintPlusDAO printPlusDAO = OrderPrintPlusDAOFactory.getDAO();
			// 生成Excel表格标题列(只写入一次)
			result.append(getItemsTitleInfo(printPlusDAO
					.getWorkOrderPlusInfo(orderIds[0])));

			WorkOrderManager workOrderManager = new WorkOrderManager();
			WorkOrderPlusDto workOrderPlusDto;
			List itemList;
			// 循环生成Excel表格数据行
			for (int i = 0; i < orderIds.length; i++) {
				// 取得要导出的工单信息
				workOrderPlusDto = printPlusDAO
						.getWorkOrderPlusInfo(orderIds[i]);
				// Each work order is loaded again here, so the first one is read twice: once for
				// the title and once for its row.
				result.append("<tr>");
				try {
					// getItemsInfo returns only the values it could produce, so a row can hold
					// fewer cells than the title row when some template details were skipped or
					// failed.
					itemList = getItemsInfo(workOrderPlusDto, txtCharset);
					for (int j = 0; j < itemList.size(); j++)
						result
								.append("<td rowspan=1 class=\'x9527\'>"
										+ transferNullObj(itemList.get(j), "")
										+ "</td>");

				} catch (SQLException e) {
					// An SQLException for one work order does not stop the export: the row gets a
					// single failure cell and the loop moves on to the next id.
					logger.debug("导出Excel异常SQLException：" + e.getMessage());
					orderIds[i] = Long.getLong("-9999");
					result.append("<td rowspan=1 class=\'x9527\'>导出失败</td>");
				}
				result.append("</tr>");
			}
			// The print state is updated for the whole id array only after all rows are written,
			// including entries changed in the failure branch above.
			try {
				// 修改工单信息表;
				workOrderManager.updateWorkOrderPrintState(orderIds, Long.valueOf(staffId));
			} catch (java.lang.NumberFormatException e) {
				// A null or non-numeric staffId makes Long.valueOf throw NumberFormatException; it
				// is logged at debug level and the export is still returned, without the print
				// state update.
				logger.debug("StaffId数字转换字符错误：" + e.getMessage());
			}
		}
		// 输出Excel页底，写入style属性
		result.append(getXlsBottom());
		return result.toString();
	}

	/**
	 * 构造导出Excel文件的标题行
	 * 
	 * @param workOrderPlusDto
	 *            要导出的工单信息
	 * @return 标题行内容，html格式
	 */
	private String getItemsTitleInfo(WorkOrderPlusDto workOrderPlusDto)
			throws SQLException {
		// Looks up the print template for the work order's tache and writes one col declaration
		// and one label cell per template detail, both sized by getDisLength. Returns an empty
		// string when no template id or no template definition is found.
		StringBuffer result = new StringBuffer();// 标题行内容，html格式
		OrderPrintPlusDAO printPlusDAO = OrderPrintPlusDAOFactory.getDAO();
		// Only the tache id is used to find the template; the other three lookup arguments are
		// null.
		Long printTempId = printPlusDAO.getPrintTemplateId(null,
				workOrderPlusDto.getTacheId(), null, null);
		if (printTempId != null) {
			// 取得导出定义
			ExportPrintDto expPrintDto = printPlusDAO
					.getPrintTemplateDefine(printTempId);
			if (expPrintDto != null) {
				List detailList = printPlusDAO.getTemplateDetailList(expPrintDto
						.getTmpId());
				int size = detailList.size();
				PrintTmpDetailDto printTmpDetail = null;
				// 写入各表格列
				for (int i = 0; i < size; i++) {
					// Example: a detail with display length 120 gives a column 120 pixels wide
					// with a style width of 120pt, and later a label cell of width 120.
					printTmpDetail = (PrintTmpDetailDto) detailList.get(i);
					result
							.append("<col width="
									+ printTmpDetail.getDisLength()
									+ " style=\'mso-width-source:userset;mso-width-alt:5600;width:"
									+ printTmpDetail.getDisLength() + "pt\'>\n");
				}
				// The label row is written after every column has been declared, with the labels
				// taken from getDisName in the same detail order.
				result.append("<tr>");

				// 写入Excel表格标题列
				for (int i = 0; i < size; i++) {
					printTmpDetail = (PrintTmpDetailDto) detailList.get(i);
					result.append("<td rowspan=1 class=xl27 width="
							+ printTmpDetail.getDisLength() + ">"
							+ printTmpDetail.getDisName() + "</td>");
				}
				result.append("</tr>");
				printTmpDetail = null;
			}
		}
		return result.toString();
	}

	/**
	 * 构造导出Excel文件的数据行
	 * 
	 * @param workOrderPlusDto
	 *            要导出的工单信息
	 * @param txtCharset
	 *            字符集
	 * @return 数据行列表
	 */
	private List getItemsInfo(WorkOrderPlusDto workOrderPlusDto, String txtCharset)
			throws SQLException {
		// Produces the cell values for one work order in template detail order. It repeats the
		// template lookup of getItemsTitleInfo for this work order's tache; a detail without a
		// business object id or class type, with the skipped class type, or with any class type
		// other than the two handled ones adds no value.
		OrderPrintPlusDAO printPlusDAO = OrderPrintPlusDAOFactory.getDAO();
		Long printTempId = printPlusDAO.getPrintTemplateId(null,
				workOrderPlusDto.getTacheId(), null, null);
		// An empty list is returned when the tache has no template or definition, so the row then
		// has no data cells.
		List itemList = new ArrayList();
		if (printTempId != null) {
			// 取得导出定义
			ExportPrintDto expPrintDto = printPlusDAO
					.getPrintTemplateDefine(printTempId);
			if (expPrintDto != null) {
				List detailList = printPlusDAO.getTemplateDetailList(expPrintDto
						.getTmpId());
				int size = detailList.size();
				PrintTmpDetailDto printTmpDetail;
				for (int i = 0; i < size; i++) {
					// Each detail is tried on its own: reflection and UOS failures are logged at
					// debug level and only that detail's value is dropped, while an SQLException
					// leaves the method and is handled in generateDynamicToExcel.
					try {
						printTmpDetail = (PrintTmpDetailDto) detailList.get(i);
						// 从Dto获取数据
						if ((printTmpDetail.getBusinessObjId() != null)
								&& (printTmpDetail.getClassType() != null)) {
							//一级标签
							if (printTmpDetail.getClassType().intValue() != WORK_ORDER_RET_CLASS_TYPE) {
								// Query-service details call generateQryBeanDto with the work
								// order's base order id and its id as text; getParamId must not be
								// null, because longValue is called on it.
								if (printTmpDetail.getClassType().intValue() == CONFIG_SQL_CLASS_TYPE) {
									// 从查询服务获取数据
									itemList.add(generateQryBeanDto(
											printTmpDetail.getServiceName(),
											printTmpDetail.getParamId()
													.longValue(), workOrderPlusDto
													.getBaseOrderId().toString(),
											workOrderPlusDto.getId().toString()));
								} else {
									// 从各个DTO、表等获取数据
									if (printTmpDetail.getClassType().intValue() == PRINT_DTO_CLASS_TYPE) {
										// The configured method must take two Long arguments; it
										// receives the work order id first and the base order id
										// second.
										Class[] objClasses = new Class[] {
												Long.class,
												Long.class };
										Object[] params = new Object[] {
												workOrderPlusDto.getId(),
												workOrderPlusDto.getBaseOrderId() };

										String strDto = "";
										Object anyObj = null;
										Document tmpDoc = null;
										String seperator = "\\,"; // 节点之间的分隔符
										String temp = "";
										Element chldElem = null;
										Node node = null;
										String[] desNodes; // 节点路径
										// The class named in the template is loaded by name and a
										// fresh instance is created with its no-argument
										// constructor for every detail, so that class needs an
										// accessible no-argument constructor.
										Class quDtoInstance = Class
												.forName(printTmpDetail
														.getClassName());
										anyObj = quDtoInstance
												.getMethod(
														printTmpDetail
																.getMethodName(),
														objClasses).invoke(
														quDtoInstance.newInstance(),
														params);
										// 实现未知类型DTO动态解析的代码
										strDto = ToolManagePlus
												.packageObject(anyObj);
										// packageObject turns the returned object into XML text,
										// which is parsed back with txtCharset so the value can be
										// reached by element path.
										tmpDoc = XMLDom4jUtils.fromXML(strDto,
												txtCharset);
										// The template path starts with the DTO name and a dot,
										// which is cut off. Example: path
										// WorkOrderDto.orderDto.orderCode with DTO name
										// WorkOrderDto leaves orderDto.orderCode.
										temp = printTmpDetail.getPath();
										temp = temp.substring((printTmpDetail
												.getDtoName() + ".").length(),
												temp.length());
										// Dots become commas, since the replacement text \,
										// produces a plain comma, and splitting gives the element
										// names; in the example, orderDto and then orderCode.
										desNodes = temp.replaceAll("\\.",
												seperator).split(",");
										// The walk starts at the document root and descends one
										// element per name; at the first name that does not
										// resolve to an element the walk stops and the deepest
										// element reached so far is used. Example: if orderCode is
										// missing, the text of orderDto is exported.
										Element rootEle = tmpDoc.getRootElement(); // 取到xml的根元素
										// 逐级获取子节点
										for (int j = 0; j < desNodes.length; j++) {
											node = rootEle
													.selectSingleNode(desNodes[j]);
											if (node instanceof Element) {
												chldElem = (Element) node;
												rootEle = chldElem;
											} else {
												break;
											}
										}
										// getText returns the text directly inside the element
										// reached, not the text of its child elements.
										itemList.add(rootEle.getText());
									}
								}
							}
						}
					} catch (UOSException e) {
						// Each catch only logs at debug level, so a misconfigured detail drops its
						// cell without any visible error unless debug logging is on.
						logger.debug("导出Excel异常UOSException：" + e.getMessage());
					} catch (IllegalAccessException e) {
						logger.debug("导出Excel异常IllegalAccessException："
								+ e.getMessage());
					} catch (IllegalArgumentException e) {
						logger.debug("导出Excel异常IllegalArgumentException："
								+ e.getMessage());
					} catch (InvocationTargetException e) {
						logger.debug("导出Excel异常InvocationTargetException："
								+ e.getMessage());
					} catch (InstantiationException e) {
						logger.debug("导出Excel异常InstantiationException："
								+ e.getMessage());
					} catch (NoSuchMethodException e) {
						logger.debug("导出Excel异常NoSuchMethodException："
								+ e.getMessage());
					} catch (SecurityException e) {
						logger.debug("导出Excel异常SecurityException："
								+ e.getMessage());
					} catch (ClassNotFoundException e) {
						logger.debug("导出Excel异常ClassNotFoundException："
								+ e.getMessage());
					}
				}
				printTmpDetail = null;
			}
		}
		return itemList;
	}

	// 从查询服务获取数据
	private String generateQryBeanDto(String serviceName,
			long businessParamId, String baseOrderId, String orderId)
			throws SQLException, UOSException {
		// Calls the named query service with ORDER_ID and WORK_ORDER_ID parameters and returns the
		// value of one column from the first record, the column path coming from the business
		// parameter with businessParamId. Returns an empty string when the service finds no
		// records.
		ArrayList paramList = new ArrayList();
		StringBuffer strDto = new StringBuffer("");
		// Both ids arrive as strings built from the Long values in getItemsInfo, base order id
		// first and work order id second.
		Param.addParam(paramList, "ORDER_ID", baseOrderId);
		Param.addParam(paramList, "WORK_ORDER_ID", orderId);
		try {
			// A new service client is created for each call, so an export issues one service call
			// per query-type detail per work order.
			IomCommonServiceClient client = new IomCommonServiceClient();
			QueryResult queryResult = client.queryService(serviceName, Param
					.toArray(paramList), null);
			// Only when at least one record exists is the business parameter looked up; with zero
			// records the method returns an empty string.
			if (queryResult.getRecordCount() > 0) {
				BusinessParamDto businessParamDto = BusinessParamDAOFactory
						.getDAO().selectBusinessParamById(
								businessParamId);
				String columnValue = "";
				// Row index 0 is read, so when the service returns several records only the first
				// counts; getPath names the column to read.
				columnValue = queryResult.getString(0, businessParamDto
						.getPath());
				// 获取返回值
				strDto.append(transferNullObj(columnValue, ""));
			}
		} catch (UOSException e) {
			// The exception is printed and rethrown; getItemsInfo catches it and drops this cell
			// from the row.
			e.printStackTrace();
			throw e;
		}
		return strDto.toString();
	}
}
