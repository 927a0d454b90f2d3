package com.welvitor.iom.workorder.dao.workorderreturninfo;

import com.zterc.uos.UOSException;
import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.iom.workorder.dto.WoRetInfoDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderReturnInfoDto;

import java.sql.SQLException;
import java.util.Collection;

/**
 * 工单退单信息处理接口
 */
public interface WorkOrderReturnInfoDAO {

    /**
     * queryWoRetDefineByCond(根据查询条件查询退单费用与费用项关系表)
     *
     * @param workOrderReturnInfoDto
     * @return
     * @throws SQLException
     */
    public Collection queryWoRetDefineByCond(WorkOrderReturnInfoDto workOrderReturnInfoDto) throws SQLException;

    /**
     * 保存退单信息明细
     *
     * @param staff 操作员工信息
     * @param workOrderReturnInfos 退单信息
     * @param workOrders 退单工单信息
     * @return 退单单号
     *
     * @throws UOSException UOS异常
     * @throws SQLException 数据库异常
     */
    public String insertWoRetInfo(
	Staff staff,
	WorkOrderReturnInfoDto[] workOrderReturnInfos,
	WorkOrderDto[] workOrders
    )
	throws UOSException, SQLException;

    /**
     * 根据订单标识查询退单明细信息
     *
     * @return 退单明细信息
     * @param orderId 订单标识
     * @throws SQLException 数据库异常
     */
    public WoRetInfoDto[] queryWoRetInfoByOrderId(Long orderId) throws SQLException;

    /**
     * 根据独立销售品实例标识查询退单明细信息
     * @param ipiId 独立销售品实例标识
     * @return 退单明细信息
     * @throws SQLException 数据库异常
     */
    public WoRetInfoDto[] queryWoRetInfoByIndepProdInstId(Long ipiId) throws SQLException;

	/**
	 * Inserts a single return info detail and returns a WorkOrderReturnInfoDto, as the signature
	 * declares.
	 */
	public WorkOrderReturnInfoDto insertWoRetInfoDetail(WorkOrderReturnInfoDto workOrderReturnInfoDto) throws UOSException, SQLException;

	/**
	 * Looks up return info for the order and return mode. The result is a String rather than a
	 * boolean.
	 */
	public String selectRetInfoExists(Long orderId, String retMode) throws SQLException;
	
	/**
	 * Takes the return info key and a mode type string. Nothing is returned, and failures surface
	 * as SQLException.
	 */
	public void insertRetInfoBak(Long pkRetInfo,String modeType) throws SQLException;
}
