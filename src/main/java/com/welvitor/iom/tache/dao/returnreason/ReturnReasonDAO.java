/*
 * Declares the data access contract for return reasons and their catalog: reading the catalog
 * tree, listing and looking up reasons singly, by catalog or by an id list, reading a catalog name
 * through a reason, and inserting, updating and checking reason codes for uniqueness. Every method
 * can raise SQLException, and create can also raise UOSException.
 */
package com.welvitor.iom.tache.dao.returnreason;

import com.zterc.uos.UOSException;
import com.welvitor.iom.tache.dto.ReturnReasonDto;

import java.sql.SQLException;

/**
 * Get instances from ReturnReasonDAOFactory.getDAO, which picks the implementation class at run
 * time from the database type instead of naming one here.
 */
public interface ReturnReasonDAO {
	/**
	 * 
	 * @Description 退回原因目录树初始化
	 */
	public ReturnReasonDto[] qryAllReturnReason() throws SQLException ;	
	
	
	/**
	 * 
	 * @Description 根据ID获取退回原因目录名称
	 */
    public String getReasonCatlogNameByreasonId(long  RETURN_REASON_ID)throws SQLException;
    
	/**
	 * 
	 * @Description 出局退回原因
	 */
	public ReturnReasonDto[] qryOutPlantReason() throws SQLException ;
	
	
	/**
	 * 
	 * @Description  根据ID查询原因信息
	 */
	public ReturnReasonDto qryById(Long id) throws SQLException;
	
	/**
	 * 获取上面ID目录下的所有退单信息
	 * @param  ID
	 */
	public ReturnReasonDto[] qryRRByCatalog(Long ID)throws SQLException;
	
	/**
	 * 创建新的退回原因	
	 */
	public ReturnReasonDto create(ReturnReasonDto dto)throws SQLException,UOSException;

	/**
	 * 更新退回原因	
	 */
	public ReturnReasonDto update(ReturnReasonDto dto)throws SQLException;
	
	/**
	 * 判断原因编码是否存在
	 * @param  excludeReasonId:		编辑时需要根据此值判断是否被除自身原因以外的其他原因占用 
	 * @return true:	参数指定的原因编码在数据库中存在，false:	不存在
	 */
	public boolean isExistReasonCode(Long excludeReasonId,String reasonCode) throws SQLException;
	
	/**
	 * 根据原因标识字符串获取多个退单原因实体的记录，包括致无效原因
	 * @param ids	标识ID,以","号分隔
	 */
	public ReturnReasonDto[] qryByIdsIncludeInvalid( String ids) throws SQLException;

}
