package com.welvitor.iom.orderdesign.dao.attrvalue;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;

import java.sql.SQLException;
import java.util.Collection;

/**
 * 属性值表操作类接口
 * 
 */
public interface AttrValueDAO
{
    /**
     * 往属性值表中插入一条记录
     * @param attrValue - 数据内容(单个Dto对象)
     * @return attrvalueDto 
     * @throws SQLException
     * @throws RequiredException 
     * @throws TooLongException 
     */
    public AttrValueDto insertAttrValue(AttrValueDto attrValue)
        throws SQLException, RequiredException, TooLongException;
	
    /**
     * 修改属性值表中的一条记录
     * @param attrValue - 数据内容(单个Dto对象) 
     * @return 返回受影响的记录数
     * @throws SQLException 
     * @throws RequiredException 
     * @throws TooLongException 
     */
    public int updateAttrValue(AttrValueDto attrValue)
        throws SQLException, RequiredException, TooLongException;
    
    /**
     * 删除属性值表中的一条记录
     * @param attrId - 主键 ATTR_ID
     * @return 返回受影响的记录数
     * @throws SQLException 
     * @throws RequiredException 
     */
    public int deleteAttrValue(long attrId)
        throws SQLException, RequiredException;
	
    /**
     * 按主键获取某一条记录
     * @param id - 主键
     * @return 返回数据内容(单个Dto对象)
     * @throws SQLException 
     */
    public AttrValueDto selectAttrValueById(long id)
        throws SQLException;
	
    /**
     * 查询属性值表的所有记录
     * @return 数据内容(Collection)
     * @throws SQLException 
     */
    public Collection selectAttrValues()
        throws SQLException;
    /**根据属性id查询属性值
     * @param attrId - 属性ID
     * @return 属性值集合
     * @throws SQLException
     */
    public Collection selectAttrValuesByAttrId(long attrId)
        throws SQLException;
    
    /**根据属性id和值标识查询属性值
     * @param attrId - 属性ID
     * @param valueMark - 值标识
     * @return 属性值集合
     * @throws SQLException
     */
    public Collection selectAttrValuesByAttrIdAndMark(long attrId, String valueMark)
    throws SQLException;
}
