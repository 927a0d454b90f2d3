package com.welvitor.iom.product.dao.indepprodinstdevice;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.IndepProdInstDeviceDto;

import java.sql.SQLException;

/**
 * 独立商品-设备信息关系表
 * @see com.welvitor.iom.product.dto.IndepProdInstDeviceDto 
 */


public interface IndepProdInstDeviceDAO {

	/**
	 * 插入一条 独立商品-设备信息关系表 数据
	 *
	 * @param indepProdInstDeviceDto 独立商品-设备信息关系表数据值对象
	 * @return 经填充生成值后的独立商品-设备信息关系表数据值对象
	 */
	public IndepProdInstDeviceDto insertPmIndepProdInstDevice(IndepProdInstDeviceDto indepProdInstDeviceDto) throws SQLException, RequiredException, TooLongException;

	/**
	 * 修改一条 独立商品-设备信息关系表 数据
	 *
	 * @param indepProdInstDeviceDto 独立商品-设备信息关系表数据值对象
	 * @return 更新时影响的记录数
	 */
	public int updatePmIndepProdInstDevice(IndepProdInstDeviceDto indepProdInstDeviceDto) throws SQLException, RequiredException, TooLongException;

	/**
	 * 根据主键读取一条 独立商品-设备信息关系表 数据记录
	 * @param indepProdInstId 独立商品实例ID
	 * @return 独立商品-设备信息关系表数据值对象
	 */
	public IndepProdInstDeviceDto selectPmIndepProdInstDeviceById(long indepProdInstId) throws SQLException, RequiredException;

	/**
	 * 根据设备ID将实例与设备的关系置为已中断
	 * @param indepProdInstId
	 * @param deviceIds
	 * @throws SQLException
	 */
	public int updatePmIndepProdInstDevices(long indepProdInstId, String deviceIds) throws SQLException;

	/**
	 * Inserts every row as one JDBC batch with STATE fixed to '10A' and both dates set to the
	 * current time. Returns the per-row update counts in array order.
	 */
	public int[] executePmProdInstDeviceBatch(IndepProdInstDeviceDto[] indepProdInstDeviceDto) throws SQLException;
    /**
     * 根据独立商品实例ID将实例与设备的有效关系置为已中断
     * @param indepProdInstId
     * @throws SQLException
     */
    public int abortPmIndepProdInstDevice(long indepProdInstId) throws SQLException, RequiredException;
    /**
     * Reports whether any row links the instance to the device, whatever its STATE.
     */
    public boolean isExist(Long indepProdInstId, Long deviceId) throws SQLException;
}
