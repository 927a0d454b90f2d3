package com.welvitor.iom.orderdesign.dao.attr;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.orderdesign.dto.AttrDto;

import java.sql.SQLException;

/**
 * 属性表操作类接口
 *
 */
public interface AttrDAO
{
	
	
    /**
     * 往属性表中插入一条记录
     * @param attrDto - 数据内容(单个Dto对象)
     * @return attrDto 
     * @throws SQLException
     * @throws RequiredException 
     * @throws TooLongException 
     */
    public AttrDto insertAttr(AttrDto attrDto)
        throws SQLException, RequiredException, TooLongException;
	
	
    /**
     * 修改属性表中的一条记录
     * @param attrDto - 数据内容(单个Dto对象) 
     * @return 返回受影响的记录数
     * @throws SQLException 
     * @throws RequiredException 
     * @throws TooLongException 
     */
    public int updateAttr(AttrDto attrDto)
        throws SQLException, RequiredException, TooLongException;
	
	
    /**
     * 删除属性表中的一条记录
     * @param id - 主键
     * @return 返回受影响的记录数
     * @throws SQLException 
     * @throws RequiredException 
     */
    public int deleteAttr(long id)
        throws SQLException, RequiredException;
	
	
    /**
     * 按主键获取某一条记录
     * @param id - 主键
     * @return 返回数据内容(单个Dto对象)
     * @throws SQLException 
     */
    public AttrDto selectAttrById(long id)
        throws SQLException;
	
	
    /**
     * 查询属性表的所有记录
     * @return 数据内容(AttrDto[])
     * @throws SQLException 
     */
    public AttrDto[] selectAllAttrs()
        throws SQLException;
    
}
