/*
 * Queries and maintains order extension attribute definitions, keyed by order type and tache code,
 * along with order extension values, attributes and attribute values. Each method gets a DAO from
 * its factory on every call and delegates to it. Most list queries turn the DAO's Collection into
 * a typed array and return null unless ValidateHelper.validateNotNull accepts the collection.
 * Insert methods take primary keys from DAOHelper.getPKFromDB before each insert, so the DTOs
 * passed in are changed in place and returned with their IDs set.
 */
package com.welvitor.iom.orderdesign.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.orderdesign.dao.attr.AttrDAOFactory;
import com.welvitor.iom.orderdesign.dao.attrvalue.AttrValueDAO;
import com.welvitor.iom.orderdesign.dao.attrvalue.AttrValueDAOFactory;
import com.welvitor.iom.orderdesign.dao.eomsorderextend.EomsOrderExtendDAOFactory;
import com.welvitor.iom.orderdesign.dao.eomsorderextenddef.EomsOrderExtendDefDAOFactory;
import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDefDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.helpers.DAOHelper;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;

import java.sql.SQLException;
import java.util.Collection;

import org.apache.log4j.Logger;

public class EomsOrderQryManager {
	
	private static Logger logger = Logger.getLogger(EomsOrderQryManager.class);

	public EomsOrderQryManager() throws UOSException {

	}

	/**
	 * function :查询对应于订单业务类型的环节的实例化属性定义列表
	 * 
	 * @param orderType
	 * @param tacheCode
	 * @return
	 * @throws SQLException
	 */
	public EomsOrderExtendDefDto[] qryEomsOrderExtendDefsByOrderTypeAndTache(
			String orderType, String tacheCode) throws SQLException {
		// Stays null unless the DAO result passes validateNotNull, so callers must test for null
		// before reading the array's length.
		EomsOrderExtendDefDto[] eomsOrderExtendDefDtos = null;
		Collection collection = EomsOrderExtendDefDAOFactory.getDAO()

		.selectEomsOrderExtendDefByOrderTypeAndTache(orderType, tacheCode);
		if (ValidateHelper.validateNotNull(collection)) {
			// toArray fills the presized typed array and returns it, so the cast succeeds as long
			// as every element is an EomsOrderExtendDefDto; any other element type raises
			// ArrayStoreException.
			eomsOrderExtendDefDtos = (EomsOrderExtendDefDto[]) collection
					.toArray(new EomsOrderExtendDefDto[collection.size()]);
		}
		return eomsOrderExtendDefDtos;
	}

	/**
	 * function :查询订单的实例化属性列表
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public EomsOrderExtendDto[] qryEomsOrderExtendsByOrderId(Long orderId)
			throws SQLException {
		// Follows the same null-unless-validated conversion as the definition query above, here
		// for the extension values of one order.
		EomsOrderExtendDto[] eomsOrderExtendDtos = null;
		Collection collection = EomsOrderExtendDAOFactory.getDAO()
				.selectEomsOrderExtendByOrderId(orderId);
		if (ValidateHelper.validateNotNull(collection)) {
			eomsOrderExtendDtos = (EomsOrderExtendDto[]) collection
					.toArray(new EomsOrderExtendDto[collection.size()]);
		}
		return eomsOrderExtendDtos;
	}

	/**
	 * function : 查询订单业务类型的查询属性定义列表
	 * 
	 * @param orderType
	 * @return
	 * @throws SQLException
	 */
	public EomsOrderExtendDefDto[] qryQueryEomsOrderExtendDefByOrderType(
			String orderType) throws SQLException {
		EomsOrderExtendDefDto[] eomsOrderExtendDefDtos = null;
		Collection collection = EomsOrderExtendDefDAOFactory.getDAO().
				selectQueryEomsOrderExtendDefByOrderType(orderType);
		if (ValidateHelper.validateNotNull(collection)) {
			eomsOrderExtendDefDtos = (EomsOrderExtendDefDto[]) collection
					.toArray(new EomsOrderExtendDefDto[collection.size()]);
		}
		return eomsOrderExtendDefDtos;
	}

	/**
	 * 
	 * function : 查询对什么业务类型和环节定义了实例化属性
	 * 
	 * @return
	 * @throws SQLException
	 */
	public String[][] qryEomsOrderExtendDefOrderTypeTacheCode()
			throws SQLException {
		// The DAO's two-dimensional String result is passed through as is; its row and column
		// layout is set by the DAO.
		return EomsOrderExtendDefDAOFactory.getDAO().selectEomsOrderExtendDefDefOrderTypeTacheCode();
	}

	/**
	 * function : 根据订单类型查询剩余的环节
	 * 
	 * @param orderType
	 *            订单类型代码
	 * @return
	 * @throws SQLException
	 */
	public String[][] qryLeftTacheByOrderType(String orderType)
			throws SQLException {
		return EomsOrderExtendDefDAOFactory.getDAO().selectLeftTacheCodeOfOrderType(orderType);
	}

	/**
	 * function :批量添加实例化属性定义列表
	 * 
	 * @param eomsOrderExtendDefDto
	 * @return
	 * @throws SQLException
	 * @throws TooLongException
	 * @throws RequiredException
	 * @throws DAOSysException
	 * @throws UOSException
	 * @throws NumberFormatException
	 */
	public EomsOrderExtendDefDto[] addOrderExtDefs(
			EomsOrderExtendDefDto[] eomsOrderExtendDefDto) throws DAOSysException, TooLongException,
			RequiredException, SQLException, NumberFormatException,
			UOSException {
		int i;
		// Each element gets its own key from the EOMS_ORDER_EXTEND_DEF table before its insert. If
		// element k fails, elements 0 to k-1 stay keyed and inserted, because nothing in this
		// method undoes them.
		for (i = 0; i < eomsOrderExtendDefDto.length; i++) {

			eomsOrderExtendDefDto[i].setId(DAOHelper.getPKFromDB(
					"EOMS_ORDER_EXTEND_DEF", 9));

			EomsOrderExtendDefDAOFactory.getDAO().insertEomsOrderExtendDef(
					eomsOrderExtendDefDto[i]);
		}
		// Returns the caller's own array, now carrying the generated IDs.
		return eomsOrderExtendDefDto;
	}
	
	/**
	 * function : 添加属性
	 * 
	 * @param attr
	 * @return
	 * @throws TooLongException
	 * @throws UOSException
	 * @throws RequiredException
	 * @throws NumberFormatException
	 * @throws DAOSysException
	 * @throws SQLException
	 * 
	 */
	public AttrDto addEomsAttr(AttrDto attr)
			throws DAOSysException, TooLongException, RequiredException,
			SQLException, NumberFormatException, UOSException {
		AttrValueDAO attrValueDao = AttrValueDAOFactory.getDAO();
		// The attribute's key is set on the DTO before insertAttr, so the inserted row and the
		// values below share the same ID.
		attr.setId(DAOHelper.getPKFromDB("ATTR", 6));
		AttrDAOFactory.getDAO().insertAttr(attr);
		// getAttrValues() must not return null, since the loop reads its length; an empty array
		// inserts only the attribute row.
		AttrValueDto[] attrValues = attr.getAttrValues();
		//如果存在对应的属性值,则属性值信息入库
		for (int i = 0; i < attrValues.length; i++) {
			// Links each value to the parent attribute inserted above, then gives it its own key
			// from the ATTR_VALUE table.
			attrValues[i].setAttrId(attr.getId());
			attrValues[i]
					.setAttrValueId(DAOHelper.getPKFromDB(
							"ATTR_VALUE", 6));
			attrValueDao.insertAttrValue(attrValues[i]);
		}
		return attr;
	}

	/**
	 * function : 查询剩余的订单类型
	 * 
	 * @return 剩余的订单类型列表
	 * @throws SQLException
	 */
	public String[][] qryLeftOrderType() throws SQLException {
		return EomsOrderExtendDefDAOFactory.getDAO().selectLeftOrderTypes();
	}

	/**
	 * function : 当用户选择了一个订单业务类型和环节代码后
	 * 根据这个订单业务类型，环节查询出此订单业务类型，环节对应的属性描述的最大的索引值做为页面展现一个初始值
	 * 
	 * @param orderType
	 * @param tacheCode
	 * @return
	 * @throws SQLException
	 * @throws DAOSysException
	 */
	public long qryMaxRowIdByOrderTypeTacheCode(String orderType,
			String tacheCode) throws DAOSysException, SQLException {
		return EomsOrderExtendDefDAOFactory.getDAO().
				selectMaxRowIdByOrderTypeTacheCode(orderType, tacheCode);
	}

	/**
	 * function : 根据业务类型查询是否包含环节代码为null的属性
	 * 
	 * @param orderType 订单类型
	 * @return
	 * @throws SQLException
	 * @throws DAOSysException
	 */
	public long qryNullTacheExistByOrderType(String orderType)
			throws DAOSysException, SQLException {
		// The DAO answers with a long, not a boolean, and the value is passed on without
		// interpretation.
		return EomsOrderExtendDefDAOFactory.getDAO().qryNullTacheExistByOrderType(orderType);
	}

	/**
	 * 根据属性id和标记查询属性值
	 * 
	 * @param attrId
	 *            属性id
	 * @param mark
	 *            标记
	 * @return
	 * @throws DAOSysException
	 * @throws SQLException
	 */
	public AttrValueDto[] qryAttrValuesByAttrIdAndMark(long attrId, String mark)
			throws DAOSysException, SQLException {
		AttrValueDto[] attrValueDtos = null;
		Collection collection = AttrValueDAOFactory.getDAO()
				.selectAttrValuesByAttrIdAndMark(attrId, mark);
		// Same conversion as the other list queries: callers get null, not an array, when the
		// collection fails validateNotNull.
		if (ValidateHelper.validateNotNull(collection)) {
			attrValueDtos = (AttrValueDto[]) collection
					.toArray(new AttrValueDto[collection.size()]);
		}
		return attrValueDtos;
	}

	/**
	 * function : 根据属性id查询属性值
	 * 
	 * @param attrId
	 * @return
	 * @throws SQLException
	 * @throws DAOSysException
	 */
	public AttrValueDto[] qryAttrValuesByAttrId(long attrId)
			throws DAOSysException, SQLException {
		AttrValueDto[] attrValueDtos = null;
		Collection collection = AttrValueDAOFactory.getDAO()
				.selectAttrValuesByAttrId(attrId);
		if (ValidateHelper.validateNotNull(collection)) {
			attrValueDtos = (AttrValueDto[]) collection
					.toArray(new AttrValueDto[collection.size()]);
		}
		return attrValueDtos;
	}

	/**
	 * function : 查询所有属性
	 * 
	 * @return
	 * @throws SQLException
	 */
	public AttrDto[] qryAllAttr() throws SQLException {
		// The DAO already returns an array here, so there is no conversion or null step; its
		// result goes straight to the caller.
		return AttrDAOFactory.getDAO().selectAllAttrs();
	}

	/**
	 * function : 删除订单扩展信息
	 */
	public void delOrderExtendDef(String orderType, String tacheCode)
			throws DAOSysException, SQLException {
		EomsOrderExtendDefDAOFactory.getDAO().deleteEomsOrderExtendDefByOrderTypeTacheCode(orderType, tacheCode);
	}

	/**
	 * function :按照订单类型、环节及属性排序索引号删除扩展属性定义
	 * 
	 * @param orderType
	 * @param tacheCode
	 * @param rowId
	 * @return
	 * @throws SQLException
	 */
	public int delOrderExtDefRow(String orderType, String tacheCode, int rowId)
			throws SQLException {
		// Returns the DAO's int unchanged. No renumbering of the remaining rows' indexes happens
		// in this class.
		return EomsOrderExtendDefDAOFactory.getDAO()
				.deleteOrderExtDefRow(orderType, tacheCode, rowId);
	}
}
