package com.welvitor.iom.order.dao.migrateorder;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dto.AccNbrPageDto;
import com.welvitor.iom.order.dto.MigrateInterfaceDto;
import com.welvitor.iom.order.dto.MigrateOrderDto;
import com.welvitor.iom.order.dto.MigrateOrderPageDto;
import com.welvitor.iom.order.dto.MigrateProdInstDto;
import com.welvitor.iom.order.dto.MigrateProdInstPageDto;
import com.welvitor.iom.order.dto.MigrateProjBatchDto;
import com.welvitor.iom.order.dto.MigrateStorageBaseDto;
import com.welvitor.iom.order.dto.MigrateStorageBasePageDto;
import com.welvitor.iom.order.dto.MigrateTypeDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.QryMigrateConditionDto;
import com.welvitor.iom.product.dto.ProdInstGroupDto;
import com.welvitor.iom.product.dto.ResAssignDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.SQLException;

/**
 * 代维迁移
 *
 */
public interface MigrateOrderDAO {

	/** 1.1 受理代维迁移业务
	 * @param migrateOrderDto
	 * @return
	 * @throws SQLException
	 */
	public int insertMigrateOrder(MigrateOrderDto migrateOrderDto) throws SQLException;
	
	/** 2.1.1 迁移定价设置
	 * @return
	 * @throws SQLException
	 */
	public MigrateTypeDto[] qryMigrateType() throws SQLException;
	
	
	/**
	 * 通过批次ID或，去迁移订单有关信息。
	 * @param migrateOrderId
	 * @return
	 * @throws SQLException
	 */
	public MigrateOrderDto qryMigrateOrderInfo(Long migrateOrderId) throws SQLException;
	
	/**
	 * 通过迁移批次表批次ID查询迁移批次信息
	 * @param batchId
	 * @return
	 * @throws SQLException
	 */
	public MigrateProjBatchDto qryMigrateProjBatch(Long batchId) throws SQLException;
	
	/**
	 * 生成批次，并将批次的属性通过伪属性保存下来
	 * @param migrateProjBatchDto
	 * @return
	 * @throws SQLException
	 */
	public Long insertMigrateProjBatch(MigrateProjBatchDto migrateProjBatchDto) throws SQLException, UOSException;

	/**
	 * 查找到二代订单中已经受理成功或归档的订单，用于创建代维迁移订单
	* @param qryConditionDto
	* @param startIdx
	* @param pageSize
	* @return MigrateOrderPageDto
	 */
	public MigrateOrderPageDto qryMigrateOrderByCond(
			QryMigrateConditionDto qryConditionDto, int startIdx, int pageSize) throws SQLException,UOSException;
	
	/**
	 * 通过批次ID找到对应的子批次ID
	* @param migrateOrderId
	* @return MigrateProjBatchDto[]
	 */
	public MigrateProjBatchDto[] qryMigrateProjBatchByOrderId(Long migrateOrderId)
			throws SQLException;
	
	/**
	 * 导入代维表设备信息后向代维单表 om_migrate_store_base 插入数据。
	* @param migrateStoreBase
	* @return Long
	 */
	public Long insertMigrateStoreBase(MigrateStorageBaseDto migrateStoreBase)
			throws SQLException, UOSException;

	/**
	 * 一次创建二代订单中集团下的所有属性以及子属性
	* @param migrateOrderId
	* @return orderDto
	* @throws SQLException
	 */
	public OrderDto[] qryServiceOrderDtosByBatchId(Long migrateOrderId,
			int state,  String isServiceOrder)
			throws SQLException;
	
	/**
	 * 设置批次状态
	* @param migrateOrderDto
	* @return void
	* @throws SQLException
	 */
	public void updateMigrateOrder(MigrateOrderDto migrateOrderDto)
			throws SQLException;

	/**
	 * 通过批次ID，取出对应的代维迁移表信息
	* @param batchId
	* @return MigrateStorageBaseDto[]
	* @throws SQLException
	 */
	public MigrateStorageBaseDto[] qryMigrateStoreBaseByBatchId(Long batchId)
			throws SQLException;
	
	/**
	 * 查询代维迁移批次各地市数据
	* @param batchId
	* @return MigrateStorageBasePageDto
	* @throws SQLException
	 */
	public MigrateStorageBasePageDto qryMigrateStoreBasePage(Long batchId,
			int iStartIdx, int iPageSize) throws SQLException,UOSException;
	
	
	/**
	 * 通过工单关联参数取出旧工单
	* @param relaId
	* @return  WorkOrderDto[]
	* @throws SQLException
	 */
	public WorkOrderDto[] qryWrokOrderByRelaId(Long relaId)
			throws SQLException;
	
	/**
	 * 通过资源分配ID，找到对应的资源分配Dto
	* @param resAssignId
	* @return  ResAssignDto
	* @throws SQLException
	 */
	public ResAssignDto queryResAssignDto(Long resAssignId)
			throws SQLException;
	
	/**
	 * 根据批次ID，取其代维迁移的相应订单
	 * @param batchId
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 */
	public OrderPageDto qryServiceOrderDtosPage(Long batchId,int iStartIdx,
			int iPageSize, String isServiceOrder)throws SQLException, UOSException ;
	
	/**
	 * 根据迁移批次id查询接口返回状态
	 * @param batchId
	 * @return
	 * @throws SQLException
	 */
	public Long  qrySOTacheIdByMigrate(Long batchId)throws SQLException;
	/**
	 * 查找到代维的产品实例
	* @param batchId
	* @return MigrateProdInstPageDto
	* @throws SQLException
	 */
	public MigrateProdInstPageDto qryMigrateProdInstDto(Long batchId,
			Long state, int iStartIdx, int iPageSize,
			Long isServiceOrder) throws SQLException,UOSException;
	
	/**
	 * 通过服务订单，取出对应的workorderId
	* @param orderId
	* @return Long
	* @throws SQLException
	 */
	public Long qryWorkOrderId(Long orderId) throws SQLException;
	
	/**
	 * 通过BatchId，查出该批次下所有代维产品的Prod_inst
	* @param orderId
	* @return MigrateProdInstDto[]
	* @throws SQLException
	 */
	public MigrateProdInstDto[] qryAllMigrateProdInst(Long orderId)
			throws SQLException;
	
	/**
	 * 插入om_migrate_order_handle 对应表
	 */
	public Long insertMigrateOrderHandle(Long batchId,Long prodInstId) throws SQLException, UOSException;
	
	/***
	 * 根据orderId 和 resId，将resourceDto插入到政企对象表 ord_indep_res_Inst
	 * @param orderId
	 * @param resId
	 * @throws SQLException
	 */
	public void insertIndepProdInstRes(Long orderId,Long resId) throws SQLException;
	
	/****
	 * 将对应的数据插入旧二代表后，修改旧二代日表状态。
	 */
	public MigrateStorageBaseDto[] qryMigrateStoreBaseForSend(
			Long batchId, Long areaId) throws SQLException;
	
	/****
	 * 在调用回收单时，修改表中数据。
	 */
	public void updateMigrateStoreBase(MigrateStorageBaseDto migrateStorageBaseDto)
			throws SQLException;
	
	/**
	 * Returns the resource assignment ids linked to a batch.
	 */
	public Long[] qryResAssignIds(Long batchId) throws SQLException;

	/**
	 * Updates migration batch data for the given storage ids. The meaning of the int argument is
	 * up to the implementation.
	 */
	public void updateMigrateProjBatch(String[] replaceStorageIds, int i) throws SQLException;
	
	/**
	 * 当批次下所有产品减少至0时，删除本批次
	 * @param batchId
	 */
	public void deleteMigrateProj(Long batchId) throws SQLException ;

	/**
	 * Returns a raw Collection, so callers must cast its elements. The method name keeps the
	 * spelling "Btach".
	 */
	public java.util.Collection queryBtachIdList(Long migrateOrderId)
			throws java.sql.SQLException;

	/**
	 * Deletes om_migrate_store_base data by storage id. These ids are the same String form used by
	 * rollBackMigrateStoreBase and updateMigrateProjBatch.
	 */
	public void deleteMigrateStoreBase(String[] replaceStorageIds) throws SQLException;

	/**
	 * Operates on the same storage id set as deleteMigrateStoreBase.
	 */
	public void rollBackMigrateStoreBase(String[] replaceStorageIds)
			throws SQLException;
	
	/**
	 * 不支持手工输入版本号
	 * @param aTypeCode
	 * @param aTypeDesc
	 * @param aMonths
	 * @throws SQLException
	 */
	public int insertMigrateType(String aTypeCode, String aTypeDesc,String aMonths) throws SQLException;
	
	/**
	 * 根据批次，取其代维迁移表中的相应数据。
	 * @param orderId:批次ID
	 * @return
	 * @throws SQLException
	 */
	public MigrateStorageBaseDto[] qryMigrateStoreBaseByOrderId(Long orderId) throws SQLException;
	
	/**
	 * 将实例数据插入到对应表中以准备后续操作
	 * @param batchId:批次ID
	 * @param prodInstId:实例ID
	 * @throws SQLException
	 */
	public void recordProdInstId(Long batchId, Long prodInstId) throws SQLException;
	/**
	 * 更新迁移资费名称，版本号
	* @param typeCode
	* @param newTypeName
	* @param newOrderVer
	* @return int
	* @throws SQLException
	 */
	public int updateMigrateType(String typeCode, String newTypeName,
			String newOrderVer)throws SQLException ;
	
	/**
	 * 删除迁移资费
	* @param typeCode
	* @return
	* @throws SQLException
	 */
	public int deleteMigrateType(String typeCode) throws SQLException ;
	
	/**
	 * 通过客户Id，查询号码（服务号码）
	 * @param custId
	 * @return
	 * @throws SQLException
	 */
	public AccNbrPageDto qryAccNbr(Long custId, int iStartIdx, int iPageSize)
	throws SQLException, UOSException ;;
	
	/**
	 * 根据他代维产品实例，查询移动电话号码
	 * @param prodInstId
	 * @return
	 * @throws SQLException
	 */
	public String qryProdInst(Long prodInstId) throws SQLException;
	
	/**
	 * 判断该产品实例是否隶属于某个ADSL产品实例。
	 * @param prodInstId
	 * @return
	 * @throws SQLException
	 */
	public ProdInstGroupDto isHaveADSL(Long prodInstId) throws SQLException;

	/**
	 * 通过产品实例查询所属的产品ID
	 * @param batchId
	 * @param prodId
	 * @return
	 * @throws SQLException
	 */
	public Long qryADSLProdId(Long batchId, Long prodId) throws SQLException;
	
	/**
	 * 判断该名称批次是否已经存在
	 * @param areaId
	 * @param string
	 * @return
	 * @throws SQLException
	 */
	public Long qryBatchByName(Long areaId,String string) throws SQLException;
	
	/**
	 * 给平滑迁移又是增加判断接口处理，需要将该日志对应的记录入库
	* @param migrateInterfaceDto
	* @exception SQLException
	 */
	public void recordInfScalpelProcess(MigrateInterfaceDto migrateInterfaceDto) throws SQLException;
	
	/**
	 * 通过产品实例及对应状态找到对应 接口处理日志
	* @param migrateProdInstDto
	* @exception SQLException
	* @return MigrateInterfaceDto
	 */
	public MigrateInterfaceDto qryInfScalpelProcessByKey(MigrateProdInstDto migrateProdInstDto)
	throws SQLException;
	
	
	/**
	 * 修改 平滑迁移接口处理日志表
	* @param migrateInterfaceDto
	* @exception SQLException
	* @return void
	 */
	public void updateInfScalpelProcess(MigrateInterfaceDto migrateInterfaceDto)
	throws SQLException;
	
	/**
	 * 根据客户ID查询客户名
	* @param custId
	* @exception SQLException
	* @return String
	 */
	public String qryCustName(Long custId) throws SQLException;
		
	/**
	 * @param prodInstId
	 * @return
	 * @throws SQLException
	 */
	public String qryDependProdName(Long prodInstId) throws SQLException;
	
	/**
	 * 往订单上加关键属性
	 * @param soId
	 * @param specId
	 * @param attrValue
	 * @throws SQLException
	 */
	public void insertOmSoAttr(Long soId, String specId, String attrValue) throws SQLException, UOSException ;
}
