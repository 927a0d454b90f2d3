/*
 * Reads and writes rows of the ATTR table as AttrDto objects over JDBC. Inserts and updates first
 * pass the DTO through validate. Every method then takes a connection from the inherited
 * getConnection, binds parameters into a prepared statement, and hands the connection, statement
 * and any result set to cleanUp in a finally block, so they are released when a call throws as
 * well. Data type and input type are stored as short codes wrapped in DataTypeDto and
 * InputTypeDto, and only the full listing also fills in their display names from the DATA_TYPE and
 * INPUT_TYPE tables. AttrDAOOracle inherits all of this and adds nothing.
 */
package com.welvitor.iom.orderdesign.dao.attr;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.DataTypeDto;
import com.welvitor.iom.orderdesign.dto.InputTypeDto;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 属性表操作类 - SQLServer版
 *
 */
public class AttrDAOSQLServer extends AbstractDAOImpl implements AttrDAO
{
	
    /** 构造函数 */
	public AttrDAOSQLServer()
	{
	}
	
    /**
     * 构造函数
     * @param dataSourceName - 数据源操作类名称
     * @param transactional - 是否启动事务
     */
    public AttrDAOSQLServer(String dataSourceName, boolean transactional)
    {
        // Hands the data source name and transaction flag to AbstractDAOImpl, whose inherited
        // getConnection and cleanUp every method in this class uses.
        super(dataSourceName, transactional);
    }
    
	
    /**
     * 往属性表中插入一条记录
     * @param attrDto - 数据内容(单个Dto对象)
     * @return attrDto 
     * @throws SQLException
     * @throws RequiredException 
     * @throws TooLongException 
     */
    public AttrDto insertAttr(AttrDto attrDto)
        throws SQLException, RequiredException, TooLongException
    {
        //校验数据
        validate(attrDto);
        
        //SQL语句
        String SQL = "insert into ATTR(ID,ATTR_NAME,DATA_TYPE,INPUT_TYPE,MAX_LEN," +
        		"MIN_VALUE,MAX_VALUE) " +
        		"        values(?,?,?,?,?,?,?)";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //sql语句中指定参数值的位置
        int pos = 1;
        
        // Parameters are bound through the running pos counter, so the setter calls must stay in
        // the column order of the SQL: ID 1, ATTR_NAME 2, DATA_TYPE 3, INPUT_TYPE 4, MAX_LEN 5,
        // MIN_VALUE 6, MAX_VALUE 7. Reordering or dropping one call shifts every later value into
        // the wrong column. An absent MAX_LEN is bound as a typed NUMERIC null because setLong
        // takes a primitive long and cannot carry null.
        try {
        	
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            //主键:ID
            if(ValidateHelper.validateNotNull(attrDto.getId())) {
                //ID不为空，则插入自定义ID
                prestm.setLong(pos++, attrDto.getId().longValue());
            }
            else {
                //ID为空，则插入空值
                prestm.setNull(pos++, java.sql.Types.NUMERIC);
            }
            //属性名称:ATTR_NAME
            prestm.setString(pos++, attrDto.getAttrName());
            //数据类型:DATA_TYPE - 字母表示值
            prestm.setString(pos++, attrDto.getDataType().getDataType());
            //输入类型:INPUT_TYPE - 字母表示值
            prestm.setString(pos++, attrDto.getInputType().getInputType());
            //长度:MAX_LEN
            if(ValidateHelper.validateNotNull(attrDto.getMaxLen())) {
                //不为空，则插入长度
                prestm.setLong(pos++, attrDto.getMaxLen().longValue());
            }
            else {
                //为空，则插入空值
                prestm.setNull(pos++, java.sql.Types.NUMERIC);
            }
            //最小值:MIN_VALUE
            prestm.setString(pos++, attrDto.getMinValue());
            //最大值:MAX_VALUE
            prestm.setString(pos++, attrDto.getMaxValue());
            
            //执行插入操作
            prestm.executeUpdate();
        	
        } finally {
            //数据库资源回收
            cleanUp(con, null, prestm, null);
        }
        
        // The caller's own DTO is returned as it was passed in. No generated key or database
        // default is read back, so the ID is whatever the caller set.
        return attrDto;
    }
	
	
    /**
     * 修改属性表中的一条记录
     * @param attrDto - 数据内容(单个Dto对象) 
     * @return 返回受影响的记录数
     * @throws SQLException 
     * @throws RequiredException 
     * @throws TooLongException 
     */
    public int updateAttr(AttrDto attrDto)
        throws SQLException, RequiredException, TooLongException
    {
        //校验数据
        validate(attrDto);
        
        //SQL语句
        String SQL = "update ATTR SET ATTR_NAME=?,DATA_TYPE=?,INPUT_TYPE=?," +
        		"MAX_LEN=?,MIN_VALUE=?,MAX_VALUE=?" +
        		" where ID=?";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //sql语句中指定参数值的位置
        int pos = 1;
        
        // Uses the same pos scheme as the insert, but ID moves to the end: positions 1 to 6 fill
        // the SET list and position 7 is the WHERE key. The returned count is 0 when no row has
        // that ID, and no exception is raised in that case.
        try {
        	
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            
            //属性名称:ATTR_NAME
            prestm.setString(pos++, attrDto.getAttrName());
            //数据类型:DATA_TYPE - 字母表示值            
            prestm.setString(pos++, attrDto.getDataType().getDataType());
            //输入类型:INPUT_TYPE - 字母表示值
            prestm.setString(pos++, attrDto.getInputType().getInputType());
            //长度:MAX_LEN
            if(ValidateHelper.validateNotNull(attrDto.getMaxLen())) {
                //不为空，则插入长度
                prestm.setLong(pos++, attrDto.getMaxLen().longValue());
            }
            else {
                //为空，则插入空值
                prestm.setNull(pos++, java.sql.Types.NUMERIC);
            }            
            //最小值:MIN_VALUE
            prestm.setString(pos++, attrDto.getMinValue());
            //最大值:MAX_VALUE
            prestm.setString(pos++, attrDto.getMaxValue());
            //主键:ID
            prestm.setLong(pos++, attrDto.getId().longValue());
            
            //返回执行操作后影响的记录数
            return prestm.executeUpdate();
        	
        } finally {
            //数据库资源回收
            cleanUp(con, null, prestm, null);
        }
    }
	
	
    /**
     * 删除属性表中的一条记录
     * @param id - 主键
     * @return 返回受影响的记录数
     * @throws SQLException 
     * @throws RequiredException 
     */
    public int deleteAttr(long id)
        throws SQLException, RequiredException
    {
        //SQL语句
        String SQL = "delete from ATTR where ID=?";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        
        // No validation runs before the delete. The result is the executeUpdate count, so a caller
        // can tell a missing ID (0) from a removed row.
        try {
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            //主键:ID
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
    public AttrDto selectAttrById(long id)
        throws SQLException
    {
        //数据库操作结果
        AttrDto attrDto = null;
        //SQL语句
        String SQL = "select * from ATTR where ID=?";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //数据库操作结果集
        ResultSet rs = null;
        
        // Returns null when no row matches. If several rows match, each one overwrites the
        // previous one, so the last row wins. An empty MAX_LEN
        // comes back as null.
        try {
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            //主键:ID
            prestm.setLong(1, id);
            //执行查询操作，返回数据结果集
            rs = prestm.executeQuery();
            //按主键查询，若有多条则取最后一条
            while (rs.next()) {
                //实例化DTO对象
                attrDto = new AttrDto();
                //主键:ID
                attrDto.setId(new Long(rs.getLong("ID")));
                //属性名称:ATTR_NAME
                attrDto.setAttrName(rs.getString("ATTR_NAME"));   
                //数据类型:DATA_TYPE - 字母表示值
                DataTypeDto dataTypeDto = new DataTypeDto();
                // This query does not join DATA_TYPE, so only the code is set here; the display
                // name is filled in only by selectAllAttrs.
                dataTypeDto.setDataType(rs.getString("DATA_TYPE"));
                attrDto.setDataType(dataTypeDto);
                //输入类型:INPUT_TYPE - 字母表示值
                InputTypeDto inputTypeDto = new InputTypeDto();
                // Likewise only the INPUT_TYPE code is set, with no name.
                inputTypeDto.setInputType(rs.getString("INPUT_TYPE"));                
                attrDto.setInputType(inputTypeDto);
                //长度:MAX_LEN
                long maxLen = rs.getLong("MAX_LEN");
                // getLong returns 0 for an SQL NULL, so wasNull, checked right after that read and
                // before any other column is read, is what tells an empty MAX_LEN from a real 0. A
                // NULL gives null, while a stored 0 gives Long 0.
                attrDto.setMaxLen(rs.wasNull() ? null : new Long(maxLen));
                //最小值:MIN_VALUE
                attrDto.setMinValue(rs.getString("MIN_VALUE"));
                //最大值:MAX_VALUE
                attrDto.setMaxValue(rs.getString("MAX_VALUE"));             
            }
        }
        finally {
            //数据库资源回收
            cleanUp(con, null, prestm, rs);
        }
        
        //返回一个DTO对象
        return attrDto;
    }
	
	
    /**
     * 查询属性表的所有记录
     * @return 数据内容(AttrDto[])
     * @throws SQLException 
     */    
    public AttrDto[] selectAllAttrs()
        throws SQLException
    {
        //数据库操作结果
        AttrDto[] attrDtos = null;
        //SQL语句
        String SQL = "select a.*,b.DATA_TYPE_NAME,c.INPUT_TYPE_NAME "
             +"from ATTR a left join DATA_TYPE b on a.DATA_TYPE=b.DATA_TYPE "
             +"join INPUT_TYPE c on a.INPUT_TYPE=c.INPUT_TYPE  ";
        //数据库连接操作类
        Connection con = null;
        //SQL预编译操作类
        PreparedStatement prestm = null;
        //数据库操作结果集
        ResultSet rs = null;
        
        // The DATA_TYPE join is a left join, so an attribute with no matching data type row still
        // appears with a null DATA_TYPE_NAME. The INPUT_TYPE join is inner, so an attribute whose
        // code has no INPUT_TYPE row is left out. There is no ORDER BY, so the array order is
        // whatever the database returns, and an empty result yields a zero-length array rather
        // than null.
        try {
            //获取数据库连接
            con = getConnection();
            //实例化SQL预编译操作类
            prestm = con.prepareStatement(SQL);
            //执行查询操作，返回数据结果集
            rs = prestm.executeQuery();
            //实例化DTO对象集合(用于返回)
            Collection attrDtoList = new ArrayList();
            // A fresh AttrDto is created on every row, so each list entry is a separate object
            // even though this one variable is reused.
            AttrDto attrDto = null;
            //遍历查询返回的结果集，将其包装为Dto数组
            while(rs.next()) {
                //实例化单个Dto对象
                attrDto = new AttrDto();
                //主键:ID
                attrDto.setId(new Long(rs.getLong("ID")));
                //属性名称:ATTR_NAME
                attrDto.setAttrName(rs.getString("ATTR_NAME"));   
                //数据类型:DATA_TYPE - 字母表示值
                DataTypeDto dataTypeDto = new DataTypeDto();
                dataTypeDto.setDataType(rs.getString("DATA_TYPE"));
                // DATA_TYPE_NAME comes from the left join and is null when the code matches no
                // DATA_TYPE row.
                dataTypeDto.setDataTypeName(rs.getString("DATA_TYPE_NAME"));
                attrDto.setDataType(dataTypeDto);
                //输入类型:INPUT_TYPE - 字母表示值
                InputTypeDto inputTypeDto = new InputTypeDto();
                inputTypeDto.setInputType(rs.getString("INPUT_TYPE"));
                // INPUT_TYPE_NAME comes from the inner join, so every row that reaches this point
                // has a matching INPUT_TYPE entry.
                inputTypeDto.setInputTypeName(rs.getString("INPUT_TYPE_NAME"));
                attrDto.setInputType(inputTypeDto);
                //长度:MAX_LEN
                long maxLen = rs.getLong("MAX_LEN");
                // Uses the same NULL-versus-zero handling as selectAttrById: wasNull must directly
                // follow the MAX_LEN read.
                attrDto.setMaxLen(rs.wasNull() ? null : new Long(maxLen));
                //最小值:MIN_VALUE
                attrDto.setMinValue(rs.getString("MIN_VALUE"));
                //最大值:MAX_VALUE
                attrDto.setMaxValue(rs.getString("MAX_VALUE"));                
                
                //将实例化的单个Dto对象放入集合
                attrDtoList.add(attrDto);
            }
            
            //将集合转换为Dto对象数组
            attrDtos = (AttrDto[]) attrDtoList.toArray(new AttrDto[0]);
        }        
        finally {
            //数据库资源回收
            cleanUp(con, null, prestm, rs);
        }
        
        //返回Dto对象数组
        return attrDtos;
    }
    

    
    /**
     * 校验数据
     * @param attrDto
     * @throws RequiredException 
     * @throws TooLongException 
     */
    private void validate(AttrDto attrDto)
        throws RequiredException, TooLongException
    {
        // Checks run in a fixed order and stop at the first failure. A null DTO and then a missing
        // ID raise RequiredException; the remaining checks only limit lengths and raise
        // TooLongException. Each length check is skipped when its getter returns null.
        if(!ValidateHelper.validateNotNull(attrDto))
            throw new RequiredException("ATTR");

        // updateAttr unboxes getId() for its WHERE clause, so a DTO without an ID is rejected here
        // with the label ATTR.ID before any statement is prepared.
        if(!ValidateHelper.validateNotNull(attrDto.getId()))
            throw new RequiredException("ATTR.ID");   
        
        // Limits are counted in Java chars, not bytes. A 60-character name passes, and 61
        // characters raise TooLongException labelled ATTR.ATTR_NAME.
        if(ValidateHelper.validateNotNull(attrDto.getAttrName()) 
           && attrDto.getAttrName().length() > 60)
            throw new TooLongException("ATTR.ATTR_NAME");
        
        // The data type code is read from inside the wrapper DTO and capped at 3 characters. For
        // example, a 4-character code raises TooLongException labelled ATTR.DATA_TYPE.
        if(ValidateHelper.validateNotNull(attrDto.getDataType())
           && attrDto.getDataType().getDataType().length() > 3)
            throw new TooLongException("ATTR.DATA_TYPE");
        
        // The input type code has the same 3-character cap, labelled ATTR.INPUT_TYPE.
        if(ValidateHelper.validateNotNull(attrDto.getInputType())
           && attrDto.getInputType().getInputType().length() > 3)
            throw new TooLongException("ATTR.INPUT_TYPE");
        
        // MIN_VALUE and MAX_VALUE are stored as text, so their limit is 60 characters rather than
        // a numeric range.
        if(ValidateHelper.validateNotNull(attrDto.getMinValue())
           && attrDto.getMinValue().length() > 60)
            throw new TooLongException("ATTR.MIN_VALUE");
        
        // This is the last check; when it passes, validate returns normally and the caller goes on
        // to the database.
        if(ValidateHelper.validateNotNull(attrDto.getMaxValue())
           && attrDto.getMaxValue().length() > 60)
            throw new TooLongException("ATTR.MAX_VALUE");
    }

}
