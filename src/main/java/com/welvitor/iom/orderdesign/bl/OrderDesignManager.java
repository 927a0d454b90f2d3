/*
 * Business operations for order extension attributes: which attributes are defined for an order
 * type and tache, attribute and value maintenance, attribute categories, and reads of related work
 * orders and documents. Most methods fetch an OrderDesignDAO from its factory on each call and
 * delegate to it; the document methods use the DAO from IomDocDAOFactory instead. New IDs come
 * from SequenceGenerator before each insert. List queries convert the DAO's Collection to an array
 * with no null check, so an empty result gives a zero-length array. qryAttrCatgXML rebuilds a
 * category tree from flat rows using dotted path codes.
 */
package com.welvitor.iom.orderdesign.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.orderdesign.dao.IomDocDAOFactory;
import com.welvitor.iom.orderdesign.dao.OrderDesignDAO;
import com.welvitor.iom.orderdesign.dao.OrderDesignDAOFactory;
import com.welvitor.iom.orderdesign.dto.AttrCatgDto;
import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDefDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.IomDocDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 订单实例属性操作类
 * 
 */
public class OrderDesignManager {

	/**
	 * function : 查询剩余的需要定义属性的订单类型
	 * 
	 * @return
	 * @throws SQLException
	 */
	public String[][] qryLeftOrderClasses() throws SQLException {
		return OrderDesignDAOFactory.getDAO().selectLeftOrderClasses();
	}

	/**
	 * 查询对什么业务类型和环节定义了实例化属性
	 * 
	 * @return
	 * @throws SQLException
	 */
	public String[][] qryEomsOrderExtendDefOrderTypeTacheCode() throws SQLException {
		return OrderDesignDAOFactory.getDAO().selectEomsOrderExtendDefDefOrderTypeTacheCode();
	}

	/**
	 * 删除订单扩展信息
	 */
	public void delOrderExtendDef(String orderType, String tacheCode) throws SQLException {
		OrderDesignDAOFactory.getDAO().deleteEomsOrderExtendDefByOrderTypeTacheCode(orderType, tacheCode);
	}

	/**
	 * 根据业务类型查询是否包含环节代码为null的属性
	 * 
	 * @param orderType
	 * @return
	 * @throws SQLException
	 */
	public long qryNullTacheExistByOrderType(String orderType) throws SQLException {
		return OrderDesignDAOFactory.getDAO().qryNullTacheExistByOrderType(orderType);
	}
	
	/**
	 * 根据订单类型获取定义属性的环节
	 * 
	 * @param orderType 订单类型
	 * @return 剩余环节列表
	 * @throws SQLException 
	 */
	public String[][] qryLeftTacheByOrderType(String orderType) throws SQLException {
		return OrderDesignDAOFactory.getDAO().selectLeftTacheCodeOfOrderType(orderType);
	}

	/**
	 * 添加属性
	 * 
	 * @param attr
	 * @return
	 */
	public AttrDto addEomsAttr(AttrDto attr) throws SQLException, NumberFormatException, UOSException {
		OrderDesignDAO orderDesignDAO = OrderDesignDAOFactory.getDAO();
		// The ATTR sequence value is set on the DTO before insertAttr, so the values inserted
		// below can reference it through attr.getId().
		long id = SequenceGenerator.getSequenceValue("ATTR", 9);
		attr.setId(new Long(id));
		orderDesignDAO.insertAttr(attr);
		// Must be non-null, since the loop reads its length; an empty array stores only the
		// attribute.
		AttrValueDto[] attrValues = attr.getAttrValues();
		// 如果存在对应的属性值,则属性值信息入库
		for (int i = 0; i < attrValues.length; i++) {
			attrValues[i].setAttrId(attr.getId());
			// Reuses the local id variable for each value's own ATTR_VALUE sequence number; the
			// attribute's ID is already held in attr.
			id = SequenceGenerator.getSequenceValue("ATTR_VALUE", 9);
			attrValues[i].setAttrValueId(new Long(id));
			orderDesignDAO.insertAttrValue(attrValues[i]);
		}
		return attr;
	}

	public boolean attributeUsed(Long attrId) throws SQLException, UOSException {
		// Calls the DAO method under its capitalized name, AttributeUsed, exactly as the DAO
		// declares it.
		return OrderDesignDAOFactory.getDAO().AttributeUsed(attrId);
	}

	public void deleteAttribute(Long attrId) throws SQLException, UOSException {
		// No usage check is made here; whether attributeUsed is consulted first is left to the
		// caller.
		OrderDesignDAOFactory.getDAO().deleteAttribute(attrId);
	}

	public AttrDto[] selectAllAttrsByCatgId(Long catgId) throws SQLException {
		return OrderDesignDAOFactory.getDAO().selectAllAttrsByCatgId(catgId);
	}

	public AttrCatgDto addAttrCatgDto(AttrCatgDto attrCatg) throws DAOSysException, SQLException {
		return OrderDesignDAOFactory.getDAO().insertAttrCatgDto(attrCatg);
	}

	public String qryAttrCatgXML() throws XMLDocException, DAOSysException, SQLException {
		// Maps each category's full pathCode to the element built for it, so later categories
		// whose parent path is already present can nest under that element.
		HashMap items = new HashMap();
		Document document = XMLDom4jUtils.createDocument();
		// The root element is property; rootNode is then reassigned to its items child, so
		// top-level categories attach under property/items.
		Element rootNode = document.addElement(new QName("property"));
		rootNode = rootNode.addElement(new QName("items"));
		AttrCatgDto[] catgArray = OrderDesignDAOFactory.getDAO().qryAttrCatgs();
		for (int i = 0; i < catgArray.length; i++) {
			AttrCatgDto catgDto = catgArray[i];
			Long attrId = catgDto.getId();
			String pathCode = catgDto.getPathCode();
			// 获得父节点路径编码
			String parentPathCode = pathCode;
			Element ele = null;
			// The parent path is pathCode up to its last dot, so "01.02.03" gives "01.02". A
			// pathCode with no dot keeps itself as the parent path, which is not in items yet, so
			// it lands at the top level.
			if (pathCode.lastIndexOf(".") >= 0)
				parentPathCode = pathCode.substring(0, pathCode.lastIndexOf("."));

			// 获得父节点
			Element parentNode = null;
			// The lookup only finds parents already built, so nesting depends on the DAO returning
			// parents before their children. A child read before its parent, or one whose parent
			// is absent, is placed under items.
			if (items.containsKey(parentPathCode)) {
				parentNode = (Element) items.get(parentPathCode);
				ele = XMLDom4jUtils.appendChild(parentNode, "item");
			} else {
				ele = XMLDom4jUtils.appendChild(rootNode, "item");
			}
			ele.addAttribute("id", String.valueOf(attrId));
			ele.addAttribute("name", catgDto.getName());
			ele.addAttribute("pathCode", pathCode);
			// Registered after the element is created; a repeated pathCode replaces the earlier
			// mapping, so later children attach to the newest element.
			items.put(pathCode, ele);
		}
		return document.asXML();
	}

	/**
	 * 按照订单类型、环节及属性排序索引号删除扩展属性定义
	 * 
	 * @param orderType	 
	 * @param tacheCode	 
	 * @param rowId				
	 * @return
	 * @throws SQLException
	 */
	public int delOrderExtDefRow(String orderType, String tacheCode, int rowId) throws SQLException {
		return OrderDesignDAOFactory.getDAO().deleteOrderExtDefRow(orderType, tacheCode, rowId);
	}

	/**
	 * 当用户选择了一个订单业务类型和环节代码后, 
	 * 根据这个订单业务类型，环节查询出此订单业务类型，环节对应的属性描述的最大的索引值做为页面展现一个初始值
	 * 
	 * @param orderType 订单类型 
	 * @param tacheCode 环节代码
	 * @return 对应属性最大的索引值
	 * @throws SQLException
	 * @throws DAOSysException
	 */
	public long qryMaxRowIdByOrderTypeTacheCode(String orderType, String tacheCode) throws DAOSysException, SQLException {
		return OrderDesignDAOFactory.getDAO().selectMaxRowIdByOrderTypeTacheCode(orderType, tacheCode);
	}

	/**
	 * 根据属性id查询属性值
	 * 
	 * @param attrId 属性id
	 * @return 属性值
	 * @throws SQLException
	 * @throws DAOSysException
	 */
	public AttrValueDto[] qryAttrValuesByAttrId(long attrId) throws DAOSysException, SQLException {
		AttrValueDto[] attrValueDtos = null;
		Collection collection = OrderDesignDAOFactory.getDAO().selectAttrValuesByAttrId(attrId);
		// The collection must be non-null; an empty result gives a zero-length array.
		attrValueDtos = (AttrValueDto[]) collection.toArray(new AttrValueDto[collection.size()]);

		return attrValueDtos;
	}

	/**
	 * 根据订单类型添加订单扩展定义信息
	 * 
	 * @param eomsOrderExtendDefDto EomsOrderExtendDefDto的数组
	 * @return EomsOrderExtendDefDto的数组
	 * @throws DAOSysException
	 * @throws SQLException
	 * @throws NumberFormatException
	 * @throws UOSException
	 */
	public EomsOrderExtendDefDto[] addOrderExtDefs(EomsOrderExtendDefDto[] eomsOrderExtendDefDto)
			throws DAOSysException, SQLException, NumberFormatException, UOSException {
		int i;
		for (i = 0; i < eomsOrderExtendDefDto.length; i++) {
			// Each element gets its own EOMS_ORDER_EXTEND_DEF sequence value before its insert.
			// Rows inserted before a failing one are kept, because nothing here rolls them back.
			long id = SequenceGenerator.getSequenceValue("EOMS_ORDER_EXTEND_DEF", 9);
			eomsOrderExtendDefDto[i].setId(new Long(id));
			OrderDesignDAO orderDesignDAO = null;
			orderDesignDAO = OrderDesignDAOFactory.getDAO();
			orderDesignDAO.insertEomsOrderExtendDef(eomsOrderExtendDefDto[i]);
		}
		return eomsOrderExtendDefDto;
	}

	/**
	 * 根据订单类型、业务类型, 在指定的rowId下添加订单扩展定义信息
	 * 
	 * @param eomsOrderExtendDefDto EomsOrderExtendDefDto的数组
	 * @param rowId 索引
	 * @return EomsOrderExtendDefDto的数组 
	 * @throws DAOSysException
	 * @throws SQLException
	 * @throws NumberFormatException
	 * @throws UOSException
	 */
	public EomsOrderExtendDefDto[] addOrderExtDefsAt(EomsOrderExtendDefDto[] eomsOrderExtendDefDto, int rowId)
			throws DAOSysException, SQLException, NumberFormatException, UOSException {
		int i;
		// The first DTO's order type and tache code select the existing rows, and rowId is used as
		// an index into them. The array must be non-empty and rowId must lie between 0 and
		// length-1, or an exception is thrown before anything is written. For example, with four
		// existing rows and rowId 1, the second returned row becomes maxId.
		EomsOrderExtendDefDto maxId = qryRowIdByOrderTypeAndTache(eomsOrderExtendDefDto[0].getOrderType(),
				eomsOrderExtendDefDto[0].getTacheCode())[rowId];
		// The existing row and rowId go to updateExtendIndex before any insert, so its index
		// update is done first. The new DTOs are then inserted with whatever index fields they
		// already carry.
		OrderDesignDAOFactory.getDAO().updateExtendIndex(maxId, rowId);

		// 在maxId的前一个位置插入新的
		for (i = 0; i < eomsOrderExtendDefDto.length; i++) {
			long id = SequenceGenerator.getSequenceValue("EOMS_ORDER_EXTEND_DEF", 9);
			eomsOrderExtendDefDto[i].setId(new Long(id));
			OrderDesignDAOFactory.getDAO().insertEomsOrderExtendDef(eomsOrderExtendDefDto[i]);
		}
		return eomsOrderExtendDefDto;
	}

	/**
	 * function :查询对应于订单业务类型的环节的实例化属性定义列表
	 * 
	 * @param orderType
	 * @param tacheCode
	 * @return
	 * @throws SQLException
	 */
	public EomsOrderExtendDefDto[] qryEomsOrderExtendDefsByOrderTypeAndTache(String orderType, String tacheCode)
			throws SQLException {
		EomsOrderExtendDefDto[] eomsOrderExtendDefDtos = null;
		Collection collection = OrderDesignDAOFactory.getDAO().selectEomsOrderExtendDefByOrderTypeAndTache(orderType,
				tacheCode);
		// The collection is converted without a null check, unlike the query of the same name in
		// EomsOrderQryManager.
		eomsOrderExtendDefDtos = (EomsOrderExtendDefDto[]) collection
				.toArray(new EomsOrderExtendDefDto[collection.size()]);

		return eomsOrderExtendDefDtos;
	}

	/**
	 * function :查询订单的实例化属性列表
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public EomsOrderExtendDto[] qryEomsOrderExtendsByOrderId(Long orderId) throws SQLException {
		EomsOrderExtendDto[] eomsOrderExtendDtos = null;
		Collection collection = OrderDesignDAOFactory.getDAO().selectEomsOrderExtendByOrderId(orderId);
		eomsOrderExtendDtos = (EomsOrderExtendDto[]) collection.toArray(new EomsOrderExtendDto[collection.size()]);

		return eomsOrderExtendDtos;
	}

	/**
	 * 根据订单类型，业务类型查询定义属性对应的位置rowId
	 * 
	 * @param orderType
	 * @param tacheCode
	 * @return EomsOrderExtendDefDto的数组
	 * @throws SQLException
	 */
	public EomsOrderExtendDefDto[] qryRowIdByOrderTypeAndTache(String orderType, String tacheCode) throws SQLException {
		EomsOrderExtendDefDto[] eomsOrderExtendDefDtos = null;
		// addOrderExtDefsAt indexes this array by rowId, so the order in which the DAO returns
		// rows decides which row is chosen.
		Collection collection = OrderDesignDAOFactory.getDAO().qryRowIdByOrderTypeAndTache(orderType, tacheCode);
		eomsOrderExtendDefDtos = (EomsOrderExtendDefDto[]) collection
				.toArray(new EomsOrderExtendDefDto[collection.size()]);

		return eomsOrderExtendDefDtos;
	}

	/**
	 * 根据订单查询对应的工单信息
	 * @param orderId 订单标识ID
	 * @return WorkOrderDto的数组
	 * @throws NumberFormatException
	 * @throws DAOSysException
	 * @throws RequiredException
	 * @throws SQLException
	 * @throws Exception
	 */
	public WorkOrderDto[] qryWorkWorkByOrderId(Long orderId) throws NumberFormatException, DAOSysException,
			RequiredException, SQLException, Exception {

		// The DAO's second parameter is passed as null; the resulting collection is converted
		// without a null check.
		Collection collection = OrderDesignDAOFactory.getDAO().qryWorkOrderByOrderId(orderId, null);
		WorkOrderDto[] workOrderDtos = null;
		workOrderDtos = (WorkOrderDto[]) collection.toArray(new WorkOrderDto[collection.size()]);
		return workOrderDtos;

	}

	/**
	 * @param docId
	 * @return
	 * @throws SQLException
	 * @throws DAOSysException
	 * @throws IOException
	 */
	public IomDocDto selectEomsOrderDocNoContentById(long docId) throws SQLException, DAOSysException, IOException {
		return IomDocDAOFactory.getDAO().selectEomsOrderDocNoContentById(docId);
	}

	/**
	 * @param docId
	 * @throws SQLException
	 * @throws DAOSysException
	 * @throws IOException
	 */
	public void deleteEomsOrderDoc(long docId) throws SQLException, DAOSysException, IOException {
		IomDocDAOFactory.getDAO().deleteEomsOrderDoc(docId);
	}
}
