package com.welvitor.iom.tache.dao.tache;

import com.zterc.uos.UOSException;
import com.welvitor.iom.system.dto.ResTypeDto;
import com.welvitor.iom.tache.dto.OperTypeDto;
import com.welvitor.iom.tache.dto.TacheDefineDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.tache.dto.UosReasonTacheRelaDto;

import java.sql.SQLException;

/**
 * Access to task definitions, node operation types, and the links between tasks and return
 * reasons; each database gets its own implementation through TacheDAOFactory.
 */
public interface TacheDAO {
    /**
     * 功能：按主键查找
     */
    public TacheDto qryTachDtoByKey(long tacheID) throws SQLException;

    /**
     * 功能：修改任务定义
     */
    public void modTachDefineDto(long tacheID, long statService, long serv) throws
        SQLException;

    /**
     *
     * 功能：按任务定义查询资源类型
     */

    public ResTypeDto selectResTypeByTacheDefineId(Long tacheDefId) throws SQLException;

    /**
     * 功能：获取任务定义信息
     * @param tacheId
     * @return
     * @throws SQLException
     */
    public TacheDefineDto qryTacheDefineByTacheId(Long tacheId) throws
        SQLException;
    
    /**
     * 功能：获取节点任务定义的操作类型
     * @param tacheId
     * @param ltId
     * @param nodeId
     * @return
     * @throws SQLException
     */
    public OperTypeDto qryOperTypeByTache(long tacheId,int ltId,int nodeId) throws SQLException ;
    
    /**
     * 功能：获取任务定义信息
     * @param tacheId
     * @return
     * @throws SQLException
     */
    public TacheDefineDto getTacheDefineByKey(Long tacheId) throws SQLException;
    
    /**
     * 功能：插入任务回单原因关系数据
     * @param reasonRelaDto
     * @throws SQLException
     */
    public long insertUosReasonTacheRelaDto(UosReasonTacheRelaDto reasonRelaDto)throws SQLException,UOSException ;
    
    
    /**
     * 功能：更新任务回单原因关系数据
     * @param reasonRelaDto
     * @throws SQLException
     */
    public long updateUosReasonTacheRelaDto(UosReasonTacheRelaDto reasonRelaDto)throws SQLException ;
    
    
    /**
     * 功能：删除任务回单原因关系数据
     * @param reasonRelId
     * @throws SQLException
     */
    public void deleteUosReasonTacheRelaDto(long reasonRelId) throws SQLException;
    
    // 获取回单原因
    public UosReasonTacheRelaDto[] selectUosReasonTacheRelaDtos(long flag) throws SQLException;
    
    /**
     * Tells whether a task-return-reason link exists for this return reason ID and state.
     */
    public boolean isExistUosReasonTacheRelaDto(long returnReasonId,long state) throws SQLException;
    
    /***************************************************
     * 根据任务ID返回相应的任务List
     * @param tacheId
     * @return
     * @throws SQLException
     */
    public TacheDto[] qryByIds(String tacheId) throws SQLException;
    
    /***************************************************
     * 判断指定的节点ID是否对应有效的节点任务定义
     * @param nodeServListId
     * @return true：是  false：否
     * @throws SQLException
     */
    public boolean haveInValidTacheDefineById(Long nodeServListId) throws SQLException;

    /**
     * Deletes the task return reason rows matching the task ID, status and lt_id.
     */
    public void deleteUOS_TACHE_RETURN_REASON( Long tacheId,Long status,Long lt_id)   throws SQLException;

    /**
     * Tells whether any task return reason row matches the task ID, status and lt_id.
     */
    public boolean isExistTacheRR( Long tacheId,Long status,Long lt_id)   throws SQLException;
    
    /**
     * Adds a task return reason row for the task ID, status and lt_id, recording userid.
     */
    public void AddTacheReturnReson( Long tacheId,Long status,Long lt_id,String userid)   throws SQLException;
}
