/*
 * Reads and writes rows of the ATTR_VALUE table as AttrValueDto objects over JDBC. Each row is
 * tied to an attribute by ATTR_ID and identified by ATTR_VALUE_ID. Inserts and updates pass
 * through validate first, and every method gets its connection from the inherited getConnection
 * and releases the connection, statement and result set through cleanUp in a finally block. The
 * single-row lookup and the update key on ATTR_VALUE_ID, while delete works on ATTR_ID and so
 * removes every value of one attribute at once. The three list queries return an ArrayList that is
 * empty, not null, when nothing matches. AttrValueDAOOracle inherits all of this unchanged.
 */
package com.welvitor.iom.orderdesign.dao.attrvalue;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 属性值表操作类 - SQLServer版
 * 
 *
 */
public class AttrValueDAOSQLServer extends AbstractDAOImpl implements AttrValueDAO
{
	
    /** 构造函数 */
	public AttrValueDAOSQLServer()
	{
	}
	
    /**
     * 构造函数
     * @param dataSourceName - 数据源操作类名称
     * @param transactional - 是否启动事务
     */
    public AttrValueDAOSQLServer(String dataSourceName, boolean transactional)
    {
        // Hands the data source name and transaction flag to AbstractDAOImpl, whose inherited
        // getConnection and cleanUp every method in this class uses.
        super(dataSourceName, transactional);
    }
    
	
    /**
     * 往属性值表中插入一条记录
     * @param attrValue - 数据内容(单个Dto对象)
     * @return attrValue 
     * @throws SQLException
     * @throws RequiredException 
     * @throws TooLongException 
     */
    public AttrValueDto insertAttrValue(AttrValueDto attrValue)
        throws SQLException, RequiredException, TooLongException
    {
        //校验数据
        validate(attrValue);
        
        //SQL语句
        String SQL = "insert into ATTR_VALUE(ATTR_ID,ATTR_VALUE_ID,VALUE_NAME," +
        		"VALUE_MARK) " +
        		"        values(?,?,?,?)";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //sql语句中指定参数值的位置
        int pos = 1;
        
        // Positions follow the column list: ATTR_ID 1, ATTR_VALUE_ID 2, VALUE_NAME 3, VALUE_MARK
        // 4. Because of the pos counter, reordering the setter calls shifts values into the wrong
        // columns. Both keys come from the caller, and nothing is generated here.
        try {
        	
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);

            //属性ID:ATTR_ID
            if(ValidateHelper.validateNotNull(attrValue.getAttrId())) {
                //ID不为空，则插入自定义ID
                prestm.setLong(pos++, attrValue.getAttrId().longValue());
            }
            else {
                //ID为空，则插入空值
                prestm.setNull(pos++, java.sql.Types.NUMERIC);
            }
            
            //属性值ID:ATTR_VALUE_ID
            if(ValidateHelper.validateNotNull(attrValue.getAttrValueId())) {
                //ID不为空，则插入自定义ID
                prestm.setLong(pos++, attrValue.getAttrValueId().longValue());
            }
            else {
                //ID为空，则插入空值
                prestm.setNull(pos++, java.sql.Types.NUMERIC);
            }            

            //值名称:VALUE_NAME
            prestm.setString(pos++, attrValue.getValueName());
            //值标识:VALUE_MARK
            prestm.setString(pos++, attrValue.getValueMark());
            
            //执行插入操作
            prestm.executeUpdate();
        	
        } finally {
            //数据库资源回收
            cleanUp(con, null, prestm, null);
        }
        
        // The caller's own DTO is returned as it was passed in, with no values read back from the
        // database.
        return attrValue;
    }
	
	
    /**
     * 修改属性值表中的一条记录
     * @param attrValue - 数据内容(单个Dto对象) 
     * @return 返回受影响的记录数
     * @throws SQLException 
     * @throws RequiredException 
     * @throws TooLongException 
     */
    public int updateAttrValue(AttrValueDto attrValue)
        throws SQLException, RequiredException, TooLongException
    {
        //校验数据
        validate(attrValue);
        
        //SQL语句
        String SQL = "update ATTR_VALUE set ATTR_ID=?,VALUE_NAME=?,VALUE_MARK=? where ATTR_VALUE_ID=?";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //sql语句中指定参数值的位置
        int pos = 1;
        
        // ATTR_ID is in the SET list, so an update can move a value to another attribute; the row
        // itself is found by ATTR_VALUE_ID. The count is 0 when no row has that ATTR_VALUE_ID.
        try {
        	
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
           
            // Position 1 is ATTR_ID, the first column of the SET list.
            if(ValidateHelper.validateNotNull(attrValue.getAttrId())) {
                //ID不为空，则插入自定义ID
                prestm.setLong(pos++, attrValue.getAttrId().longValue());
            }
            else {
                //ID为空，则插入空值
                prestm.setNull(pos++, java.sql.Types.NUMERIC);
            }             
            
            // VALUE_NAME and VALUE_MARK take positions 2 and 3, in the order they appear in the
            // SET list.
            prestm.setString(pos++, attrValue.getValueName());
            prestm.setString(pos++, attrValue.getValueMark());
            
            // Position 4 is the WHERE key ATTR_VALUE_ID, which must stay last to match the
            // placeholder order of the SQL.
            if(ValidateHelper.validateNotNull(attrValue.getAttrValueId())) {
                //不为空，则按该ID更新
                prestm.setLong(pos++, attrValue.getAttrValueId().longValue());
            }
            else {
                //为空，则设为空值
                prestm.setNull(pos++, java.sql.Types.NUMERIC);
            }   
            //返回执行操作后影响的记录数
            return prestm.executeUpdate();
        	
        } finally {
            //数据库资源回收
            cleanUp(con, null, prestm, null);
        }
    }
	
	
    /**
     * 删除属性值表中的记录
     * @param id - 属性ID:ATTR_ID
     * @return 返回受影响的记录数
     * @throws SQLException 
     * @throws RequiredException 
     */
    public int deleteAttrValue(long id)
        throws SQLException, RequiredException
    {
        //SQL语句
        String SQL = "delete from ATTR_VALUE where ATTR_ID=?";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        
        // Every row with this ATTR_ID is deleted, not just one: an attribute with three values
        // returns 3, and one with none returns 0. No validation runs first, and the parameter is
        // an attribute ID, not an ATTR_VALUE_ID.
        try {
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            //属性ID:ATTR_ID
            prestm.setLong(1, id);
            //返回执行操作后影响的记录数
            return prestm.executeUpdate();
        }
        finally {
            //数据库资源回收
            cleanUp(con, null, prestm, null);
        }
    }
	
	
    /**
     * 按主键获取某一条记录
     * @param id - 主键
     * @return 返回数据内容(单个Dto对象)
     * @throws SQLException 
     */
    public AttrValueDto selectAttrValueById(long id)
        throws SQLException
    {
        //数据库操作结果
        AttrValueDto attrValue = null;
        //SQL语句
        String SQL = "select * from ATTR_VALUE where ATTR_VALUE_ID=?";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //数据库操作结果集
        ResultSet rs = null;
        
        // Looks up by ATTR_VALUE_ID and returns null when no row matches. Each matching row
        // replaces the previous DTO, so the last one read is returned. Unlike MAX_LEN in the ATTR
        // reads, no wasNull check is made, so a NULL ID column would come back as Long 0.
        try {
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            //主键:ATTR_VALUE_ID
            prestm.setLong(1, id);
            //执行查询操作，返回数据结果集
            rs = prestm.executeQuery();
            //若有多条则取最后一条
            while (rs.next()) {
                //实例化DTO对象
            	attrValue = new AttrValueDto();
                //属性ID:ATTR_ID
                attrValue.setAttrId(new Long(rs.getLong("ATTR_ID")));
                //属性值ID:ATTR_VALUE_ID                
                attrValue.setAttrValueId(new Long(rs.getLong("ATTR_VALUE_ID")));
                //值名称:VALUE_NAME
                attrValue.setValueName(rs.getString("VALUE_NAME"));
                //值标识:VALUE_MARK
                attrValue.setValueMark(rs.getString("VALUE_MARK"));
            }
        }
        finally {
            //数据库资源回收
            cleanUp(con, null, prestm, rs);
        }
        
        //返回一个DTO对象
        return attrValue;
    }
    
    /**
     * 根据属性ID查询属性值
     * @param attrId - 属性ID
     * @return 返回属性值集合
     * @throws SQLException 
     */
    public Collection selectAttrValuesByAttrId(long attrId)
        throws SQLException
    {
        //数据库操作结果
        Collection attrValue = null;
        //SQL语句
        String SQL = "select * from ATTR_VALUE where ATTR_ID=?";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //数据库操作结果集
        ResultSet rs = null;
        
     
        // The list is created before the try, so a query with no matches returns an empty
        // collection. An SQLException still propagates, and then nothing is returned.
        AttrValueDto attrValueDto = null;
        //实例化DTO对象集合(用于返回)
        attrValue = new ArrayList();
        // One new AttrValueDto is built per row and added in the order the database returns rows,
        // because the query has no ORDER BY.
        try {
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            //属性ID:ATTR_ID
            prestm.setLong(1, attrId);
            //执行查询操作，返回数据结果集
            rs = prestm.executeQuery();
            //遍历查询返回的结果集，将其包装为Dto集合
            while (rs.next()) {
                //实例化DTO对象
            	attrValueDto = new AttrValueDto();
                //属性ID:ATTR_ID
            	attrValueDto.setAttrId(new Long(rs.getLong("ATTR_ID")));
                //属性值ID:ATTR_VALUE_ID                
            	attrValueDto.setAttrValueId(new Long(rs.getLong("ATTR_VALUE_ID")));
                //属性值名称:VALUE_NAME
            	attrValueDto.setValueName(rs.getString("VALUE_NAME"));
                 //属性值标识名称:VALUE_MARK
            	attrValueDto.setValueMark(rs.getString("VALUE_MARK"));
                
                //将实例化的单个Dto对象放入集合
                attrValue.add(attrValueDto);
            }
        	
        }
        finally {
            //数据库资源回收
            cleanUp(con, null, prestm, rs);
        }
        
        //返回Dto对象集合
        return attrValue;
    }
    
    /**
     * 根据属性ID和值标识查询属性值
     * @param attrId - 属性ID
     * @param valueMark - 值标识
     * @return 返回属性值集合
     * @throws SQLException 
     */
    public Collection selectAttrValuesByAttrIdAndMark(long attrId,String valueMark)
    throws SQLException
{
    //数据库操作结果
    Collection attrValue = null;
    //SQL语句
    String SQL = "select * from ATTR_VALUE where ATTR_ID=? and VALUE_MARK=?";
    //数据库连接操作类
    Connection con = null;
    //SQL预编译操作类
    PreparedStatement prestm = null;
    //数据库操作结果集
    ResultSet rs = null;
    
    // Has the same shape as selectAttrValuesByAttrId, with VALUE_MARK as a second filter bound at
    // position 2.
    AttrValueDto attrValueDto = null;
    //实例化DTO对象集合(用于返回)
    attrValue = new ArrayList();
    // Both filters must match, so rows for the same attribute with a different mark are left out
    // of the result.
    try {
        //获取数据库连接
        con = getConnection();
        //实例化SQL预编译操作类
        prestm = con.prepareStatement(SQL);
        //属性ID:ATTR_ID
        prestm.setLong(1, attrId);
        //值标识:VALUE_MARK
        prestm.setString(2, valueMark);
        //执行查询操作，返回数据结果集
        rs = prestm.executeQuery();
        //遍历查询返回的结果集，将其包装为Dto集合
        while (rs.next()) {
            //实例化DTO对象
            attrValueDto = new AttrValueDto();
            //属性ID:ATTR_ID
            attrValueDto.setAttrId(new Long(rs.getLong("ATTR_ID")));
            //属性值ID:ATTR_VALUE_ID                
            attrValueDto.setAttrValueId(new Long(rs.getLong("ATTR_VALUE_ID")));
            //属性值名称:VALUE_NAME
            attrValueDto.setValueName(rs.getString("VALUE_NAME"));
             //属性值标识名称:VALUE_MARK
            attrValueDto.setValueMark(rs.getString("VALUE_MARK"));
            
            //将实例化的单个Dto对象放入集合
            attrValue.add(attrValueDto);
        }
    	
    }
    finally {
        //数据库资源回收
        cleanUp(con, null, prestm, rs);
    }
    
    //返回Dto对象集合
    return attrValue;
}
    
    
    /**
     * 查询属性值表的所有记录
     * @return 数据内容(Collection)
     * @throws SQLException 
     */    
    public Collection selectAttrValues()
        throws SQLException
    {
        //数据库操作结果
    	Collection attrValue = null;
        //SQL语句
        String SQL = "select * from ATTR_VALUE";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //数据库操作结果集
        ResultSet rs = null;
        
       
        // Reads the whole table with no filter, so the collection holds one DTO per ATTR_VALUE
        // row, and an empty table gives an empty list.
        AttrValueDto attrValueDto = null;
        //实例化DTO对象集合(用于返回)
        attrValue = new ArrayList();
        
        try {
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            //执行查询操作，返回数据结果集
            rs = prestm.executeQuery();
            //遍历查询返回的结果集，将其包装为Dto集合
            while(rs.next()) {            
                //实例化单个Dto对象
            	attrValueDto = new AttrValueDto();
                //属性ID:ATTR_ID
            	attrValueDto.setAttrId(new Long(rs.getLong("ATTR_ID")));
                //属性值ID:ATTR_VALUE_ID                
            	attrValueDto.setAttrValueId(new Long(rs.getLong("ATTR_VALUE_ID")));
                //属性值名称:VALUE_NAME
            	attrValueDto.setValueName(rs.getString("VALUE_NAME"));
                 //属性值标识名称:VALUE_MARK
            	attrValueDto.setValueMark(rs.getString("VALUE_MARK"));
                
                //将实例化的单个Dto对象放入集合
                attrValue.add(attrValueDto);
            }
        
        }        
        finally {
            //数据库资源回收
            cleanUp(con, null, prestm, rs);
        }
        
        //返回Dto对象集合
        return attrValue;
    }
    

    
    /**
     * 校验数据
     * @param attrValue - 数据内容(单个Dto对象) 
     * @throws RequiredException 
     * @throws TooLongException 
     */
    private void validate(AttrValueDto attrValue)
        throws RequiredException, TooLongException
    {
        // Checks stop at the first failure, in this order: null DTO, ATTR_ID, ATTR_VALUE_ID,
        // VALUE_NAME length, VALUE_MARK presence, VALUE_MARK length. For example, a DTO with a
        // 61-character name and no mark reports the name with TooLongException before the missing
        // mark is seen.
        if(!ValidateHelper.validateNotNull(attrValue))
            throw new RequiredException("ATTR_VALUE");

        // Both keys are required because the insert writes both and the update uses ATTR_VALUE_ID
        // as its WHERE key. For example, ATTR_ID set but ATTR_VALUE_ID null fails on the next
        // check.
        if(!ValidateHelper.validateNotNull(attrValue.getAttrId()))
            throw new RequiredException("ATTR_VALUE.ATTR_ID");   
        // ATTR_VALUE_ID is required as well.
        if(!ValidateHelper.validateNotNull(attrValue.getAttrValueId()))
            throw new RequiredException("ATTR_VALUE.ATTR_VALUE_ID");   
        
        // VALUE_NAME is optional and only its length is limited, to 60 Java chars. A null name
        // skips the check.
        if(ValidateHelper.validateNotNull(attrValue.getValueName()) 
           && attrValue.getValueName().length() > 60){
            throw new TooLongException("ATTR_VALUE.VALUE");
        }
        // Unlike VALUE_NAME, VALUE_MARK must be present. It is the second filter used by
        // selectAttrValuesByAttrIdAndMark.
        if(!ValidateHelper.validateNotNull(attrValue.getValueMark())){
            throw new RequiredException("ATTR_VALUE.VALUE_MARK");
        }
        // The mark is then capped at 60 chars, so 61 characters raise TooLongException labelled
        // ATTR_VALUE.VALUE_MARK.
        if(ValidateHelper.validateNotNull(attrValue.getValueMark()) 
        && attrValue.getValueMark().length() > 60){
            throw new TooLongException("ATTR_VALUE.VALUE_MARK");
        }
    }

}
