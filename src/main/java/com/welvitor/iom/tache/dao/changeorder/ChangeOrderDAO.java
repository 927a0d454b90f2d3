package com.welvitor.iom.tache.dao.changeorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.tache.dto.ChangeOrderDto;
import com.welvitor.iom.tache.dto.ChangeOrderProcCfg;
import com.welvitor.iom.tache.dto.ReturnReasonDto;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Data access for change-order reasons, their parent-child unions and their processing
 * configuration. Implementations are chosen per database by ChangeOrderDAOFactory.
 */
public interface ChangeOrderDAO {
    public ReturnReasonDto[] qryAllChangeOrder() throws SQLException;
 
    
    /**
     * Inserts only the reason record. The parent-child link is written separately by
     * insertNewUnion.
     */
    public void insertNewChangeOrder(ReturnReasonDto changeorder) throws SQLException,UOSException;
    
    public void insertNewUnion(ReturnReasonDto changeorder) throws SQLException,UOSException;

    public void updateChangeOrder(ReturnReasonDto changeorder) throws SQLException;
    
    public void updateUnion(ReturnReasonDto changeorder) throws SQLException;
    
    /**
     * Returns every configuration row for one reason id, without paging.
     */
    public ChangeOrderProcCfg[] getConfigDetailsByReasonId(long id) throws SQLException;
  
    
    /**
     * 按换单原因ID分页查询配置明细
     * @param reasonId
     * @param currentPage
     * @param totalPage
     * @return 返回分页结果信息的ChangeOrderDto
     * @throws SQLException
     * @throws SystemException
     * @throws RequiredException 
     */
    public ChangeOrderDto getConfigDetailsPageByReasonId(long reasonId,int currentPage,int totalPage) throws SQLException, SystemException, RequiredException;
    
    /**
     * 插入一条换单原因明细配置
     * @param procCfg
     * @throws DAOSysException
     */
    public void  inertConfigInfo(ChangeOrderProcCfg procCfg)throws DAOSysException, UOSException,SQLException;
    /**
     * 删除一条工单处理配置信息
     * @param cfgId
     * @throws DAOSysException
     */
     public void delConfigInfoById(long cfgId)throws DAOSysException,SQLException;
     
     /**
      * 获得所有 的子换单原因
      * @throws DAOSysException
      */
     public  HashMap getAllSubReasonIdMap() throws DAOSysException,SQLException;
     
     /**
      * 删除换单原因
      * @param changeNoId
      * @throws DAOSysException
      */     
     public void delChangeOrderById(long changeNoId) throws DAOSysException,SQLException;
     
     
     /**
      * 删除母子关系
      * @param cmbId
      */     
    public void delUnion(long cmbId) throws SQLException;
    
  

    /**
     * 根据换单原因ID从业务配置表删除所有配置信息实现级联删除
     * @param reasonId
     * @throws DAOSysException
     */
    public void delCfgInfoByReasonId(long reasonId) throws DAOSysException ,SQLException;    
  
    /**
     * 修改配置信息
     * @param procCfg
     * @throws DAOSysException
     */
    public void  updateConfigInfo(ChangeOrderProcCfg procCfg) throws DAOSysException,SQLException;
    
    /**
     * 根据编码查询其对应的换单原因
     * @param code
     * @return 类型ReturnReasonDto
     * @throws DAOSysException
     */
    public ReturnReasonDto getChangeOrderDetalsByCode(String code) throws DAOSysException,SQLException;

    /**
     * 根据编码查询其对应的换单原因
     * @param code ，reasonId
     * @return 类型ReturnReasonDto
     * @throws DAOSysException
     */
    public ReturnReasonDto getChangeOrderDetalsByName(long reasonId, String code) throws DAOSysException,SQLException;
    
    /**
     * 查询所有的母换单原因
     */
    public ReturnReasonDto[] getAllUnUnionR()throws SQLException;
    
    /**
     * Part of the same contract. Every per-database implementation must provide it, or class
     * loading fails.
     */
    public ReturnReasonDto[] queryRetReasonCmb() throws SQLException ;
}
