package com.welvitor.iom.template.dao.templateconf;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.template.dto.TemplateConfDto;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for rows of TM_TEMPLATE_TACHE_COND, each binding a template ID to a tache ID and an area ID.
 * Implementations are chosen per database type by TemplateConfDAOFactory, so a new method here
 * must be added to TemplateConfDAOImpl or every subclass.
 */
public interface TemplateConfDAO {

    /**
     * 插入一条记录
     * @param templateConfDto 实例
     * @return 检验后的实例
     * @throws SQLException
     * @throws RequiredException
     * @throws TooLongException
     */
    public TemplateConfDto insertTemplateConf(TemplateConfDto templateConfDto)
            throws SQLException, RequiredException, TooLongException;
    
    /**
     * 修改一条记录
     * @param templateConfDto 实例
     * @return 成功更新的记录数
     * @throws SQLException
     * @throws RequiredException
     * @throws TooLongException
     */
    public int updateTemplatConf(TemplateConfDto templateConfDto)
            throws SQLException, RequiredException, TooLongException;
    
    /**
     * 删除一条记录
     * @param tacheId 环节主键
     * @param areaId 地域主键
     * @return 成功更新的记录数
     * @throws SQLException
     * @throws RequiredException
     */
    public int deleteTemplateConf(Long tacheId, Long areaId)
            throws SQLException, RequiredException;
    
    /**
     * 取出一条记录
     * @param tacheId 环节主键
     * @param areaId 地域主键
     * @return TemplateConfDto 实例
     * @throws SQLException
     * @throws RequiredException
     */
    public TemplateConfDto selectTemplateConf(Long tacheId, Long areaId)
            throws SQLException, RequiredException;
    
    /**
     * 根据模版ID取出记录
     * @param tgateId 模版ID
     * @return List<TemplateConfDto> 实例
     * @throws SQLException
     * @throws RequiredException
     */
    public List selectTemplateConfByTmId(Long tgateId)
    throws SQLException, RequiredException;
    
    /**
     * 增加模版条件
     * @param templateId 模版ID
     * @param tacheId 环节ID
     * @param areaIds 地域ID
     * @throws SQLException
     */
    void AddTemplateTemplateCond(Long templateId,Long tacheId,Long[] areaIds)
    throws SQLException;
    
    /**
     * 根据环节ID查询地域ID
     * @param tacheId 环节ID
     * @return 地域ID
     * @throws SQLException
     */
    public List selectAreaIdsByTacheId(Long tacheId) throws SQLException;
    
    /**
     * 查询模版ID对应的记录数
     * @param templateId 模版ID
     * @return 记录数
     * @throws SQLException
     */
    public int selectTemplateIdCount(Long templateId) throws SQLException;
    
    /**
     * 查询地域名称
     * @param areaIds 地域ID
     * @return 地域名称的集合
     * @throws SQLException
     */
    public List selectAreaName(Long[] areaIds) throws SQLException;
    
    /**
     * 根据模板ID获取模板名称
     * @param templateId 模板ID
     * @return 模版名称
     * @throws SQLException
     */
    public String selectTemplateName(Long templateId) throws SQLException;
    

    /**
     * 根据环节Id 取出环节名称、编码和目录路径
     * @param tacheId 环节Id
     * @return 环节信息
     * @throws SQLException
     */
    public TemplateConfDto selectTacheName(Long tacheId) throws SQLException;
    /**
     * 根据环节ID和模版ID查询地域ID
     * @param tacheId 环节ID
     * @param tmId 模版ID
     * @return 地域ID
     * @throws SQLException
     */
	public List selectAreaIdsByTacheIdAndTempId(Long tacheId, Long tmId) throws SQLException;

	/**
	 * Removes each given row by its full template, tache and area key, in a single batch. Every
	 * element and all three of its IDs must be non-null.
	 */
	public void deleteTemplateConfNew(TemplateConfDto[] templateConfDto) throws SQLException;

}
