package com.welvitor.iom.web;

import com.zterc.uos.UOSException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.bs.common.Param;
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
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpServlet;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class OrderPrintServlet extends HttpServlet {

	/**
	 * 导出Excel页头html
	 */
	private String getXlsHeader() {
		// Builds fixed Office HTML markup so Excel opens the page as a single-sheet workbook; the
		// class names defined here, such as x9527 and xl27, are the ones used for the data and
		// title cells.
		StringBuffer header = new StringBuffer("");
		header.append("<html xmlns:o=\"urn:schemas-microsoft-com:office:office\" ");
		header.append("xmlns:x=\"urn:schemas-microsoft-com:office:excel\" ");
		header.append("xmlns=\"http://www.w3.org/TR/REC-html40\">\n");
		header.append("<head>\n");
		// The declared charset must match the encoding the page is actually written in, or Excel
		// will show the text garbled.
		header.append("<meta http-equiv=Content-Type content=\"text/html; charset=GB2312\">\n");
		header.append("<meta name=ProgId content=Excel.Sheet>\n");
		header.append("<meta name=Generator content=\"Microsoft Excel 9\">\n");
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
		// Makes a br inside a cell break the line within that same cell instead of starting a new
		// row.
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
		header.append(".xl27\n");
		header.append("  {mso-style-parent:style0;\n");
		header.append("  text-align:center;\n");
		header.append("  border:.5pt solid windowtext;\n");
		header.append("  background:#99CCFF;\n");
		header.append("  mso-pattern:auto none;");
		header.append("  white-space:normal;}\n");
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
		header.append("<body link=blue vlink=purple>\n");
		return header.toString();
	}

	/**
	 * 将null对象转成指定的String
	 */
	private String transferNullObj(Object anyObj, String gapStr) {
		// Returns the given fallback only for null; any other object is converted with toString.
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
		// Output order is fixed: header, table start, title row, data rows, then the closing
		// markup, which must come last.
		StringBuffer result = new StringBuffer();// Excel文件内容
		// 输出Excel页头，写入style属性
		result.append(getXlsHeader());
		// 输出页体，写入数据
		result
				.append("<table x:str border=\'0\' cellpadding=\'0\' cellspacing=\'0\' width=\'1369\' style=\'border-collapse:collapse;table-layout:fixed;width:1027pt\'>\n");
		if (orderIds.length > 0 && !"".equals(orderIds[0])) {
			OrderPrintPlusDAO printPlusDAO = OrderPrintPlusDAOFactory.getDAO();
			// 生成Excel表格标题列(只写入一次)
			result.append(getItemsTitleInfo(printPlusDAO
					.getWorkOrderPlusInfo(orderIds[0])));

			WorkOrderManager print = new WorkOrderManager();
			WorkOrderPlusDto workOrderPlusDto;
			List itemList;
			// 循环生成Excel表格数据行
			for (int i = 0; i < orderIds.length; i++) {
				// 取得要导出的工单信息
				workOrderPlusDto = printPlusDAO
						.getWorkOrderPlusInfo(orderIds[i]);
				result.append("<tr>");
				try {
					itemList = getItemsInfo(workOrderPlusDto, txtCharset);
					for (int j = 0; j < itemList.size(); j++)
						result
								.append("<td rowspan=1 class=\'x9527\'>"
										+ transferNullObj(itemList.get(j), "")
										+ "</td>");

				} catch (SQLException e) {
					logger.debug("导出Excel异常SQLException：" + e.getMessage());
					// After a failed row, this array slot is overwritten before the same array is
					// passed to updateWorkOrderPrintState below, so the print-state update sees
					// the replaced value for that order rather than its original id.
					orderIds[i] = Long.getLong("-9999");
					result.append("<td rowspan=1 class=\'x9527\'>导出失败</td>");
				}
				result.append("</tr>");
			}
			try {
				// 修改工单信息表;
				print.updateWorkOrderPrintState(orderIds, Long.valueOf(staffId));
			} catch (java.lang.NumberFormatException e) {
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
		StringBuffer result = new StringBuffer();// 标题行内容，html格式
		OrderPrintPlusDAO printPlusDAO = OrderPrintPlusDAOFactory.getDAO();
		// The template is chosen by the work order's tache id alone; with no template or no
		// definition, an empty string is returned and the table has no title row.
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
					printTmpDetail = (PrintTmpDetailDto) detailList.get(i);
					// One col element per template detail, with the display length used as both
					// the HTML width and the point width; header cells below are written in the
					// same list order so they line up with the data cells.
					result
							.append("<col width="
									+ printTmpDetail.getDisLength()
									+ " style=\'mso-width-source:userset;mso-width-alt:5600;width:"
									+ printTmpDetail.getDisLength() + "pt\'>\n");
				}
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
		OrderPrintPlusDAO printPlusDAO = OrderPrintPlusDAOFactory.getDAO();
		// Looks up the same template as getItemsTitleInfo, once per order, so data cells follow
		// the same detail order as the titles.
		Long printTempId = printPlusDAO.getPrintTemplateId(null,
				workOrderPlusDto.getTacheId(), null, null);
		// Empty when no template or definition is found, giving a row with no cells.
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
					// Reflection and parsing failures are logged per column and the loop goes on,
					// so a failed column is left out rather than written as an empty cell, and
					// later cells shift left under the titles.
					try {
						printTmpDetail = (PrintTmpDetailDto) detailList.get(i);
						// 从Dto获取数据
						if ((printTmpDetail.getBusinessObjId() != null)
								&& (printTmpDetail.getClassType() != null)) {
							//一级标签
							if (printTmpDetail.getClassType().intValue() != 9) {
								// Type 100 reads its value from a named query service instead of
								// from a DTO.
								if (printTmpDetail.getClassType().intValue() == 100) {
									// 从查询服务获取数据
									itemList.add(generateQryBeanDto(
											printTmpDetail.getServiceName(),
											printTmpDetail.getParamId()
													.longValue(), workOrderPlusDto
													.getBaseOrderId().toString(),
											workOrderPlusDto.getId().toString()));
								} else {
									// 从各个DTO、表等获取数据
									if (printTmpDetail.getClassType().intValue() == 8) {
										// Only class type 8 is read by reflection. Other types
										// except 9 and 100 add no cell, so that row gets fewer
										// cells than there are title columns.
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
										Class quDtoInstance = Class
												.forName(printTmpDetail
														.getClassName());
										// The configured class must have a public no-argument
										// constructor and a method taking (Long, Long); it is
										// called with the work order id first and the base order
										// id second.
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
										tmpDoc = XMLDom4jUtils.fromXML(strDto,
												txtCharset);
										temp = printTmpDetail.getPath();
										// Strips the leading DTO name and its dot from the
										// configured path; the path must start with getDtoName()
										// plus ".", or the offsets are wrong. Example: a DtoName
										// of "A" and path "A.b.c" leave "b.c".
										temp = temp.substring((printTmpDetail
												.getDtoName() + ".").length(),
												temp.length());
										// Dots become commas and the string is then split on
										// commas, so "b.c" gives the node names ["b", "c"], which
										// are walked one level at a time from the XML root.
										desNodes = temp.replaceAll("\\.",
												seperator).split(",");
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
										itemList.add(rootEle.getText());
									}
								}
							}
						}
					} catch (UOSException e) {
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
		ArrayList paramList = new ArrayList();
		StringBuffer strDto = new StringBuffer("");
		// The service receives the base order id as ORDER_ID and the work order id as
		// WORK_ORDER_ID.
		Param.addParam(paramList, "ORDER_ID", baseOrderId);
		Param.addParam(paramList, "WORK_ORDER_ID", orderId);
		try {
			IomCommonServiceClient client = new IomCommonServiceClient();
			QueryResult queryResult = client.queryService(serviceName, Param
					.toArray(paramList), null);
			// With no records an empty string is returned. Otherwise only the first record is
			// read, in the column named by the business parameter's path.
			if (queryResult.getRecordCount() > 0) {
				BusinessParamDto businessParamDto = BusinessParamDAOFactory
						.getDAO().selectBusinessParamById(
								businessParamId);
				String columnValue = "";
				columnValue = queryResult.getString(0, businessParamDto
						.getPath());
				// 获取返回值
				strDto.append(transferNullObj(columnValue, ""));
			}
		} catch (UOSException e) {
			e.printStackTrace();
			// Rethrown after printing, so a query-service failure is not caught in getItemsInfo's
			// per-column handlers and stops the rest of that order's cells.
			throw e;
		}
		return strDto.toString();
	}
}
