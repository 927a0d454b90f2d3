/*
 * Supplies the OM system's reference data, mostly by delegating to one Tool instance created in
 * the constructor. Several methods read a code table as id/name pairs through queryDomainTable and
 * turn them into an items document with covertColToXml. Other methods return the raw arrays or
 * pass straight through to Tool for attachments, versions, area lookups and template or tache
 * activation.
 */
package com.welvitor.iom.datacommon;

import com.zterc.uos.UOSException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.common.CommonRes;
import com.welvitor.iom.datacommon.bl.Tool;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 该类提供了OM系统的一些基础数据
 * 
 */
public class ToolQuery {
	/**
	 * Shared by every delegating method and built once per ToolQuery, so a failure in creating
	 * Tool surfaces from new ToolQuery().
	 */
	Tool tool = null;

	private static Logger logger = Logger.getLogger(ToolQuery.class.getName());

	public ToolQuery() throws UOSException {
		tool = new Tool();
	}

	public String[][] queryDomainTable(String dataTableName, String colIdname,
			String colValName) throws UOSException {
		return tool.queryDomainTable(dataTableName, colIdname, colValName);
	}

	public AttachDto readAttach(String filePath,
			String dirPathProperty,
			String userName, String password, String domainName)
			throws UOSException {
		return tool
				.readAttach(filePath, dirPathProperty, userName, password,
						domainName);
	}

	public String qryItemsXML(Long objId, String objItem) throws UOSException {
		return tool.qryItemsXML(objId, objItem);
	}

	/**
	 * 综合管理：后续看是否通用，再放在公共包中
	 * 
	 * @param tableName
	 * @param idName
	 * @param valName
	 * @return
	 * @throws UOSException
	 */
	public HashMap qryDomainTableHm(String tableName, String idName,
			String valName) throws UOSException {
		return tool.qryDomainTableHm(tableName, idName, valName);
	}

	/**
	 * 查询出所有的客户类型 CUST_TYPE/CUST_TYPE_NAME
	 * 
	 */
	public String queryCustTypeXML(Long id) throws UOSException {

		try {
			// The catch only rethrows, so any UOSException from the query or the XML build reaches
			// the caller unchanged.
			return this.covertColToXml(this.queryDomainTable("PM_CUST_TYPE",
					"CUST_TYPE", "CUST_TYPE_NAME"));
		} catch (UOSException e) {
			throw e;
		}
	}

	/**
	 * 查询出所有的客户等级
	 * 
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public String queryCustLevelXML(Long id) throws UOSException {

		try {
			return this.covertColToXml(this.queryDomainTable("PM_CUST_GRADE",
					"ID", "GRADE_NAME"));
		} catch (UOSException e) {
			throw e;
		}
	}

	/**
	 * 查询订单状态
	 * 
	 * @return
	 * @throws UOSException
	 */
	public String queryOrderStateXML() throws UOSException {

		try {
			return this.covertColToXml(this.queryDomainTable(
					"OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME"));
		} catch (UOSException e) {
			throw e;
		}
	}
	/**
	 * 查询订单状态
	 * 
	 * @return
	 * @throws UOSException
	 */
	public String[][]  queryOrderState() throws UOSException {

		try {
			// Returns the same OM_ORDER_STATE pairs as queryOrderStateXML, but as the raw array
			// without the XML step.
			return this.queryDomainTable(
					"OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
		} catch (UOSException e) {
			throw e;
		}
	}
	/**
	 * 查询订单类型
	 * 
	 * @param id
	 * @return
	 * @throws UOSException
	 */
	public String querySOTypeXML(Long id) throws UOSException {

		try {
			return this.covertColToXml(this.queryDomainTable("OM_SO_TYPE",
					"SO_TYPE", "SO_TYPE_NAME"));
		} catch (UOSException e) {
			throw e;
		}
	}
	/**
	 * 查询订单优先级
	 * 
	 * @return
	 * @throws UOSException
	 */
	public String [][] queryOrderPriority() throws UOSException {

		try {
			return this.queryDomainTable("OM_ORDER_PRIORITY",
					"ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
		} catch (UOSException e) {
			throw e;
		}
	}

	/**
	 * Builds a fixed two-item list that reads no table: id TRUE and id FALSE, with names taken
	 * from the COMMON_MSG_YES and COMMON_MSG_NO resources.
	 */
	public String queryIsLongResDispatch(Long id) throws UOSException {
		Document doc;
		Element root, eItem;
		CommonRes res = new CommonRes();
		try {
			doc = XMLDom4jUtils.createDocument();
			root = doc.addElement(new QName("items"));
			// 再添加item
			eItem = XMLDom4jUtils.appendChild(root, "item");
			eItem.addAttribute("id", "TRUE");
			eItem.addAttribute("name", CommonRes.get("COMMON_MSG_YES"));

			eItem = XMLDom4jUtils.appendChild(root, "item");
			eItem.addAttribute("id", "FALSE");
			eItem.addAttribute("name", CommonRes.get("COMMON_MSG_NO"));

			return doc.asXML();
		} catch (UOSException e) {
			throw e;
		}
	}

	/*
	 * 将数组输出成XML字符串
	 */
	private String covertColToXml(String[][] cols) throws UOSException {
		Document doc;
		Element root, eItem;
		try {
			// Produces an items element with one item per row, reading index 0 as the id and index
			// 1 as the name; for {{"1","A"},{"2","B"}} it holds two items with ids 1 and 2, and an
			// empty array yields an empty items element. A row with fewer than two entries throws
			// ArrayIndexOutOfBoundsException.
			doc = XMLDom4jUtils.createDocument();
			root = doc.addElement(new QName("items"));
			// 再添加item

			for (int i = 0; i < cols.length; i++) {
				eItem = XMLDom4jUtils.appendChild(root, "item");
				eItem.addAttribute("id", cols[i][0]);
				eItem.addAttribute("name", cols[i][1]);
			}
			return doc.asXML();
		} catch (UOSException e) {
			throw e;
		}
	}

	/*
	 * 比如CUS_CONTRACT_NOTE, subject_id, 创建string = M20051010subject_id
	 * 修改string wo_work_order, work_order_id, 创建string计算值基础上加1
	 */
	public String generateVersionStr(String tableName, String pkName,
			String verName, long verValue) throws UOSException {
		// Only forwards to Tool.generateVersion; how the version string is built is decided there.
		return tool.generateVersion(tableName, pkName, verName, verValue);
	}

	/**
	 * 激活tacheDef
	 */
	public void activeTacheDef() throws UOSException {
		tool.activeTacheDef();

	}

	/**
	 * 去除激活tacheDef
	 */
	public void inactiveTacheDef() throws UOSException {
		tool.inactiveTacheDef();

	}
	
	
	/**
	 * 去除激活TemplateDef
	 */

	public void inactiveTemplateDef() throws UOSException {
		tool.inactiveTemplateDef();


	}
	/**
	 * 激活TemplateDef
	 */

	public void activeTemplateDef() throws UOSException {

		tool.activeTemplateDef();
		
	}

	/*
	 * 取得服务器的当前时间
	 */
	public Date getServerDate() {
		// The date comes from the clock of the JVM running this class.
		return new Date();
	}

	/**
	 * 根据订单级别，获得级别对应的装别ID
	 * 
	 * @param custGradeId
	 * @param orderPriorityId
	 * @return
	 * @throws UOSException
	 */
	public String getAreaIdByGrade(final String custGradeId,
			final String orderPriorityId) throws UOSException {
		// Forwards both ids as strings, and Tool returns the area id as a String.
		return tool.getAreaIdByGrade(custGradeId, orderPriorityId);
	}

	public static void main(String[] args) throws UOSException {
		// Sets the JNDI properties-file system property before constructing ToolQuery, then calls
		// generateVersionStr once and discards the result.
		System.setProperty("com.zterc.uos.jndipropertiesfile",
				"D:/OSS_IOM/source/IOMProj/IOMProjWeb/WEB-INF/jndi.properties");
		ToolQuery q = new ToolQuery();
		q.generateVersionStr("TM_TEMPLATE_DEFINE", "VERSION", "TEMPLATE_ID",
				226L);
	}

	public String[][] queryUosPublicTable(String colIdname, String colValName,
			String dataTableName, String keyColumn, String keyValue)
			throws UOSException {
		// The arguments are reordered: the table name comes third here but first in the call to
		// Tool.
		return tool.queryUosPublicTable(dataTableName, colIdname, colValName,
				keyColumn, keyValue);
	}
}
