/*
 * Declares the data access operations for template attribute rows and work order extension values.
 * Attributes can be inserted, updated, deleted or looked up by id, and all attributes of one
 * template definition can be deleted together. Extension values can be inserted, updated, or
 * deleted together for one work order. Callers get an implementation from TemplateAttrDAOFactory.
 */
package com.welvitor.iom.template.dao.templateattr;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.template.dto.TemplateAttrDto;
import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;

import java.sql.SQLException;

/**
 * 工单模板属性
 *
 */
public interface TemplateAttrDAO{
	/**
	 * In TemplateAttrDAOImpl the same object is returned unchanged, so the caller must set the id
	 * before calling.
	 */
	TemplateAttrDto insertTemplateAttr(TemplateAttrDto templateattr)
		throws SQLException, RequiredException, TooLongException;

	int updateTemplateAttr(TemplateAttrDto templateattr)
		throws SQLException, RequiredException, TooLongException;

	int deleteTemplateAttr(long id)
		throws SQLException, RequiredException;

	/**
	 * In TemplateAttrDAOImpl this returns null when no row has the id.
	 */
	TemplateAttrDto selectTemplateAttrById(long id)
		throws SQLException, RequiredException;
	
	/**
	 * Returns the number of rows removed, which is 0 when the template definition has no
	 * attributes.
	 */
	int deleteTemplateAttrByTemplId(long templateDefineId) throws SQLException;
	
	/**
     * 添加自定义字段扩展信息属性表
     * 
     * @param workOrderId  工单id
     * @param extendDto 自定义信息属性实体类
     * @throws SQLException
     * @throws UOSException
     */
    void insertWoExtend(long workOrderId,WorkOrderExtendDto extendDto)
        throws SQLException, UOSException;
    
    
    /**
     * 修改自定义字段扩展信息属性表
     * 
     * @param workOrderId  工单id
     * @param extendDto 自定义信息属性实体类
     * @throws SQLException
     * @throws UOSException
     */
    void updateWoExtend(long workOrderId,WorkOrderExtendDto extendDto)
        throws SQLException, UOSException;
    
    /**
     * 根据WORK_ORDER_ID删除WO_WORK_ORDER_EXTEND
     * 
     * @param workOrderId
     * @throws SQLException
     */
	void delWoExtendBywoId(long workOrderId)
		throws SQLException;
	
}
