package com.welvitor.iom.template.dao.templateservicecond;

import com.welvitor.iom.template.dto.TemplateServiceCondDto;

import java.sql.SQLException;

/**
 * @description   Interface:Template-Service Condition Object
 *                 模板与服务关系维护
 */
public   interface TemplateServiceCondDAO
{

    /**
     * 方法说明:根据服务和操作类型找到符合条件的模板
     */
    public  Long qryTemplateByCond(Long serviceId, Long operTypeId ,String [] templateStateCodes)
        throws SQLException;
    /**
     * 方法说明:根据服务和操作类型找到符合条件、当前有效的模板定义
     */
    public  Long qryTemplateDefByCond(Long serviceId, Long operTypeId,String [] templateStateCodes)
        throws SQLException;
    /**
     * 方法说明:根据服务和操作类型统计符合条件、当前有效的模板定义数量
     */
    public int qryTemplateDefCountByCond(Long serviceId, Long operTypeId,String [] templateStateCodes)
    throws SQLException;
    
    /**
     * 方法说明:根据模板ID查询模板与服务的关系
     */
    public TemplateServiceCondDto[] qryTemplateDefCountById(Long templateId)
    throws SQLException;


    /**
     * 提交Template 与服务的 关系
     * @param condDto
     * @throws SQLException
     */
    public void insertTemplateServiceCond(TemplateServiceCondDto condDto) throws SQLException;
    
    /**
     * 提交Template 可对应的服务
     * @param templateId
     * @param serviceIds
     * @param operTypeId
     * @throws SQLException
     */
    public void insertTemplateServiceConds(Long templateId, Long[] serviceIds, Long operTypeId)throws SQLException;


    /**
     * 删除 Template 与服务的关系
     * @param condDtos
     * @throws SQLException
     */
    public void delTemplateServiceCond( TemplateServiceCondDto[] condDtos) throws   SQLException;

}
