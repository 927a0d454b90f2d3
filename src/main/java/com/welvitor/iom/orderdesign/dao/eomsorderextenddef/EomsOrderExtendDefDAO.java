package com.welvitor.iom.orderdesign.dao.eomsorderextenddef;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDefDto;

import java.sql.SQLException;
import java.util.Collection;

/**
 * 数据访问对象 : 根据一定规则获取数据对象
 */

public interface EomsOrderExtendDefDAO {

	/**
	 * insert 方法
     * @param eomsOrderExtendDefDto
     * @return EomsOrderExtendDefDto
     * @throws com.zterc.uos.exception.RequiredException 
	 * @throws com.zterc.uos.exception.TooLongException 
	 * @throws java.sql.SQLException
	 */
	public EomsOrderExtendDefDto insertEomsOrderExtendDef(EomsOrderExtendDefDto eomsOrderExtendDefDto) throws SQLException,
			RequiredException, TooLongException;
	

	/**
	 * update 方法
     * @param eomsOrderExtendDefDto
     * @return int 更新成功数
     * @throws com.zterc.uos.exception.RequiredException 
	 * @throws com.zterc.uos.exception.TooLongException
	 * @throws java.sql.SQLException
	 */
	public int updateEomsOrderExtendDef(EomsOrderExtendDefDto eomsOrderExtendDefDto) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * delete 方法
     * @param id
     * @return int 更新成功数
     * @throws com.zterc.uos.exception.RequiredException 
	 * @throws java.sql.SQLException
	 */
	public int deleteEomsOrderExtendDef(long id) throws SQLException, RequiredException;

	/**
	 * select 方法
     * @param id
     * @return EomsOrderExtendDefDto
	 * @throws java.sql.SQLException
	 */
	
	public EomsOrderExtendDefDto selectEomsOrderExtendDefById(long id) throws SQLException;
	/**
	 * @param orderType
	 * @param tacheCode
     * @return Collection of EomsOrderExtendDefDto
     **/
	public Collection selectEomsOrderExtendDefByOrderTypeAndTache(String orderType,String tacheCode) throws SQLException;
	
	/**
	 * @param orderType
     * @return Collection of EomsOrderExtendDefDto
     **/
	public Collection selectQueryEomsOrderExtendDefByOrderType(String orderType) throws SQLException;
	
	/**
	 * 查询已经定义了自定的业务类型和环节代码.
	 * @return 类型=>环节数组 
	 * @throws SQLException
	 */
	public String[][] selectEomsOrderExtendDefDefOrderTypeTacheCode() throws SQLException;
	
	/**
	 * 查询订单类型还没定义的环节编号.
	 * @param orderType
	 * @return  类型=>环节数组
	 * @throws SQLException
	 */
	public String[][] selectLeftTacheCodeOfOrderType(String orderType) throws SQLException;
	
	/**
	 * 删除某一订单类型和环节下的属性设置. 
	 * @param orderType
	 * @param tacheCode
	 * @return
	 * @throws SQLException
	 */
	public int deleteEomsOrderExtendDefByOrderTypeTacheCode(String orderType,String tacheCode) throws SQLException;
	
	/**
	 * 判断某订单类型下的环节代码为空是否存在记录.
	 * @param orderType
	 * @return 0 - 不存在
	 * @throws SQLException
	 */
	public long qryNullTacheExistByOrderType(String orderType) throws SQLException;
	
	/**
	 * 删除某一个订单类型、环节下某一行的下的属性设置. 
	 * @param orderType
	 * @param tacheCode
	 * @return
	 * @throws SQLException
	 */
	public int deleteOrderExtDefRow(String orderType,String tacheCode,int rowId) throws SQLException;
	
	/**
	 * 查询指定订单类型和环节的属性的最大的位置行.
	 * @param orderType
	 * @param tacheCode
	 * @return
	 * @throws SQLException
	 */
	public long selectMaxRowIdByOrderTypeTacheCode(String orderType,String tacheCode) throws SQLException;
	
	 /**
	  * 查询订单类型还没有定义的订单类型.
	  * @return
	  * @throws SQLException
	  */
	public String[][] selectLeftOrderTypes() throws SQLException;
}
