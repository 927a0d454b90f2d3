/*
 * Reads and writes the definitions behind extended order forms, plus the extended values stored on
 * orders. Attributes (ATTR) carry a data type, an input type, optional ATTR_VALUE choices and a
 * category (ATTR_CATG). EOMS_ORDER_EXTEND_DEF rows place attributes on the form of an order type,
 * either for one tache or, when TACHE_CODE is NULL, as generic rows. EOMS_ORDER_EXTEND holds the
 * values saved for an order: the active rows are invalidated first and new rows with sequence ids
 * are then inserted. Separately, work orders of a base order are loaded with joined names and
 * elapsed and remaining minutes. Each database method takes its own connection from getConnection
 * and releases it with cleanUp in a finally block, so calls share no state except the SQL string
 * fields.
 */
package com.welvitor.iom.orderdesign.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.orderdesign.dto.AttrCatgDto;
import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;
import com.welvitor.iom.orderdesign.dto.DataTypeDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDefDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDto;
import com.welvitor.iom.orderdesign.dto.InputTypeDto;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * getConnection and cleanUp come from AbstractDAOImpl; every method that uses the database opens
 * and releases its own connection in one call, so methods can be called in any order.
 */
public class OrderDesignDAOImpl extends AbstractDAOImpl
    implements OrderDesignDAO
{public OrderDesignDAOImpl(){}
	/**
	 * Hands the data source name and the transactional flag to AbstractDAOImpl; no other setup is
	 * done here.
	 */
	public OrderDesignDAOImpl(String dataSourceName,boolean transactional){
		super(dataSourceName,transactional);
		
	}
	/**
	 * Base query for definition rows, to which callers append a WHERE and ORDER BY. The left outer
	 * joins keep a definition even when its attribute, input type or data type has no match; those
	 * columns then come back NULL. Joined columns carry the ATTR__, IT__ and DT__ prefixes so that
	 * fromResultSet can read attr.ID as ATTR__ID without clashing with def.ID from def.*.
	 */
	String sqlbase = " select def.*,attr.ID as ATTR__ID,attr.ATTR_NAME as ATTR__ATTR_NAME,attr.DATA_TYPE as ATTR__DATA_TYPE," +
    "attr.INPUT_TYPE as ATTR__INPUT_TYPE,attr.MAX_LEN as ATTR__MAX_LEN,attr.MIN_VALUE as ATTR__MIN_VALUE,attr.MAX_VALUE as ATTR__MAX_VALUE," +
    "it.INPUT_TYPE as IT__INPUT_TYPE,it.INPUT_TYPE_NAME as IT__INPUT_TYPE_NAME,it.COMMENTS as IT__COMMENTS," +
    "dt.DATA_TYPE as DT__DATA_TYPE,dt.DATA_TYPE_NAME as DT__DATA_TYPE_NAME,dt.COMMENTS as DT__COMMENTS" +
    " from EOMS_ORDER_EXTEND_DEF  def  LEFT OUTER JOIN ATTR attr ON def.ATTR_ID = attr.ID LEFT OUTER JOIN INPUT_TYPE it ON attr.INPUT_TYPE = it.INPUT_TYPE"+
    " LEFT OUTER JOIN DATA_TYPE dt ON attr.DATA_TYPE = dt.DATA_TYPE";
	/**
	 * 查询所有的左联OrderClass
	 * @return 所有类别
	 * @throws SQLException
	 */
	public String[][] selectLeftOrderClasses()
	    throws SQLException{
		// Order classes that have no extension definition rows yet, each returned as {ORDER_CLASS,
		// ORDER_CLASS_NAME}.
		Collection oTemp = new ArrayList();
		String strSql = "select ORDER_CLASS,ORDER_CLASS_NAME from om_order_class  where ORDER_CLASS not in " +
		"(select distinct ORDER_TYPE from EOMS_ORDER_EXTEND_DEF )";
			 
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            
            conn = this.getConnection();
            stmt = conn.prepareStatement(strSql);
            rs = stmt.executeQuery();
           while(rs.next())
            {   
           	 	String[] sub = new String[2];
           	 	sub[0] = rs.getString("ORDER_CLASS");
           	 	sub[1]=rs.getString("ORDER_CLASS_NAME");
           	 	oTemp.add(sub);
                
            }

        }
        finally
        {
            cleanUp(conn, null, stmt, rs);

        }
        
        
        
        // Passing a zero-length String[0][] gives a correctly typed String[][]; an empty query
        // yields an empty array, not null.
        return (String[][])oTemp.toArray(new String[0][]);
	}
	
	/**
	 * Lists each distinct pair of order type and tache that has definitions, as {ORDER_TYPE,
	 * ORDER_CLASS_NAME, TACHE_CODE, TACHE_NAME}, sorted by order type.
	 */
	public String[][] selectEomsOrderExtendDefDefOrderTypeTacheCode()
    throws SQLException{
	Collection oTemp = new ArrayList();
	
	// The inner join on OM_order_class drops definitions whose order type has no class row; the
	// left join on uos_tache keeps the generic rows, whose TACHE_CODE is NULL.
	String strSql = " select DISTINCT a.ORDER_TYPE, b.ORDER_CLASS_NAME, c.TACHE_CODE,c.TACHE_NAME from EOMS_ORDER_EXTEND_DEF a " +
	"  join OM_order_class b on a.ORDER_TYPE = b.ORDER_class " +
	"   left join uos_tache c on c.tache_code = a.tache_code " +
	"    ORDER BY a.ORDER_TYPE";
	
    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
        
        conn = this.getConnection();
        stmt = conn.prepareStatement(strSql);
        rs = stmt.executeQuery();
       while(rs.next())
        {   
       	 	String[] sub = new String[4];
       	 	sub[0] = rs.getString("ORDER_TYPE");
       	 	sub[1]= rs.getString("ORDER_CLASS_NAME");
       	 	sub[2] = rs.getString("TACHE_CODE");
       	 	sub[3] = rs.getString("TACHE_NAME");
       	 	// A NULL tache code marks the generic definition, so its empty name is replaced with
       	 	// the fixed label; a non-null code with no uos_tache match keeps a null name.
       	 	if(sub[2] ==null){
       	 		sub[3]="通用";
       	 	}
       	 	oTemp.add(sub);
            
        }

    }
    finally
    {
        cleanUp(conn, null, stmt, rs);

    }
    
    return (String[][])oTemp.toArray(new String[0][]);
}
	/**
	 * Builds a map from tache code to tache name over the whole tache table; if a code appears
	 * twice, the later row's name replaces the earlier one.
	 */
	private HashMap qryAllTacheCode()
	    throws SQLException{
		HashMap Temp = new HashMap();
		String strSql = "select TACHE_CODE,TACHE_NAME from UOS_tache";
		
	        Connection conn = null;
	        PreparedStatement stmt = null;
	        ResultSet rs = null;
	        try
	        {
	            
	            conn = this.getConnection();
	            stmt = conn.prepareStatement(strSql);
	            rs = stmt.executeQuery();
	           while(rs.next())
	            {   
	           	 Temp.put(rs.getString("TACHE_CODE"), rs.getString("TACHE_NAME"));
	                
	            }

	        }
	        finally
	        {
	            cleanUp(conn, null, stmt, rs);

	        }
	        
	        
	      
	        return Temp;
		
		
	}
	
	public int deleteEomsOrderExtendDefByOrderTypeTacheCode(String orderType,String tacheCode)
    throws SQLException{
		
		// A null, blank or "null" tache code deletes the generic definitions stored with TACHE_CODE
		// NULL, as EomsOrderExtendDefDAOSQLServer does; otherwise only the definition rows of that
		// tache are deleted. The return value is the number of rows deleted.
		String strSql = "delete from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE=?";
		boolean nullTache = tacheCode == null || tacheCode.equalsIgnoreCase("null") || tacheCode.trim().length() == 0;
		if(nullTache){
			strSql = "delete from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE is NULL";
		}
		
		//删除EOMS_ORDER_EXTEND_DEF记录
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    try
	    {
	        
	        conn = this.getConnection();
	        stmt = conn.prepareStatement(strSql);
	        stmt.setString(1,orderType);
	        // The IS NULL form of the statement has only one placeholder, so the tache code is
	        // bound only for the specific-tache form.
	        if(!nullTache){
	        	stmt.setString(2,tacheCode);
	        }
	        return stmt.executeUpdate();
	    }
	    finally
	    {
	        cleanUp(conn, null, stmt, null);
	    }
	    
	}
	
	/**
	 * 判断某订单类别，的值是否为空
	 */
	public long qryNullTacheExistByOrderType(String orderType)
    throws SQLException{
		
		// Counts the generic definition rows (TACHE_CODE NULL) of one order type.
		String strSql = "select count(*) from EOMS_ORDER_EXTEND_DEF def where def.ORDER_TYPE=? " +
		                "and def.TACHE_CODE is Null ";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(strSql);
			stmt.setString(1,orderType);
			rs = stmt.executeQuery();
			// A COUNT query returns a single row, so the loop returns on its first pass; the
			// trailing 0 is reached only if no row comes back.
			while (rs.next()) {
				 return rs.getLong(1);
			}
			return 0;
		}finally{
			 cleanUp(conn, null, stmt, rs);
		}
		
	}
	
	
	/**
	 * Taches of the given order type that have no definition rows of their own yet, each returned
	 * as {TACHE_CODE, TACHE_NAME}; the order type is bound to both placeholders.
	 */
	public String[][] selectLeftTacheCodeOfOrderType(String orderType)
    throws SQLException{
		Collection oTemp = new ArrayList();
    	// The subquery excludes NULL tache codes because NOT IN against a list containing NULL
    	// matches no row, so a single generic definition would otherwise hide every tache.
    	String strSql = "select TACHE_CODE,TACHE_NAME from TACHE where ORDER_TYPE=? and " +
		                "TACHE_CODE not in " +
		                "( select TACHE_CODE from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE is not NULL)";
		
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
           
            conn = this.getConnection();
            stmt = conn.prepareStatement(strSql);
            stmt.setString(1,orderType);
            stmt.setString(2,orderType);
            rs = stmt.executeQuery();
            while(rs.next())
            {   
            	 String[] sub = new String[2];
            	 sub[0] = rs.getString("TACHE_CODE");
            	 sub[1]=rs.getString("TACHE_NAME");
               oTemp.add(sub);
            }
            return (String[][])oTemp.toArray(new String[0][]);

        }
        finally
        {
            cleanUp(conn, null, stmt, rs);

        }
	}
	
	
	/**
	 * 插入一条attr数据
	 * @param attrDto 属性对象
	 * @return
	 * @throws SQLException
	 */
	public AttrDto insertAttr(AttrDto attrDto)
	    throws SQLException
	{
		// The caller must supply the id, and the data type and input type DTOs must be non-null
		// because their codes are read; MAX_LEN and CATG_ID may be null and are then bound as
		// NUMERIC nulls. The same DTO is returned unchanged.
		String strSql = "insert into ATTR(ID,ATTR_NAME,DATA_TYPE,INPUT_TYPE,MAX_LEN,MIN_VALUE,MAX_VALUE,catg_id) " +
				" values(?,?,?,?,?,?,?,?)";
		
		Connection conn = null;
        PreparedStatement stmt = null;
        
        try
        {
        	 conn = this.getConnection();
        	 stmt = conn.prepareStatement(strSql);
        	 int i = 1;
        	 // The running index i keeps each bound value in step with the column list above, so
        	 // adding a column means adding a placeholder and a bind at the same position.
        	 stmt.setLong(i ++ , attrDto.getId().longValue());
        	 stmt.setString(i ++ ,attrDto.getAttrName());
        	 stmt.setString(i ++ ,attrDto.getDataType().getDataType());
        	 stmt.setString(i ++ ,attrDto.getInputType().getInputType());
        	 if(attrDto.getMaxLen() != null){
        		 stmt.setLong(i ++ ,attrDto.getMaxLen().longValue());
        	 }else{
        		 stmt.setNull(i ++, java.sql.Types.NUMERIC);
        	 }
        	 stmt.setString(i ++ ,attrDto.getMinValue());
        	 stmt.setString(i ++ ,attrDto.getMaxValue());
        	 if(attrDto.getCatgId()!=null){
        		 stmt.setLong(i ++, attrDto.getCatgId().longValue()); 
        	 }else{
        		 stmt.setNull(i ++, java.sql.Types.NUMERIC);
        	 }
        	 stmt.executeUpdate();
        	
        }
        finally
        {
            cleanUp(conn, null, stmt, null);
        }
		
		
		
		return attrDto;
	}
	
	/**
	 * 判断属性是否已经被使用了
	 * @param attrId 属性Id
	 * @return true false
	 * @throws SQLException
	 */
	public boolean AttributeUsed(Long attrId)
	    throws SQLException
	{
		boolean bUsed = false;
		// An attribute counts as used if it appears either in a definition or in a stored order
		// value; any single row from the UNION makes the result true.
		String strSql="select a.attr_id from EOMS_ORDER_EXTEND_DEF a where a.attr_id=? "+
		"union select b.attr_id from EOMS_ORDER_EXTEND b where b.attr_id=?";
		Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int i = 1;
        
        try
        {
        	 conn = this.getConnection();
        	 stmt = conn.prepareStatement(strSql);
        	 
        	 // The same id is bound twice, once for each branch of the UNION.
        	 stmt.setLong(i ++ ,attrId.longValue());
        	 stmt.setLong(i ++ ,attrId.longValue());
        	 
        	rs = stmt.executeQuery();
        	if(rs.next()){
        		bUsed = true;
        	}
        	
        }
        finally
        {
            cleanUp(conn, null, stmt, rs);
        }
		
		return bUsed;
	}
	
	
	/**
	 * Deletes only the ATTR row with this id; ATTR_VALUE rows and any definition or order rows
	 * that refer to it are not touched here.
	 */
	public void deleteAttribute(Long attrId)
    throws SQLException
	{
		String strSql="delete from ATTR where id=?";
		Connection conn = null;
        PreparedStatement stmt = null;
       
       
        
        try
        {
        	 conn = this.getConnection();
        	 stmt = conn.prepareStatement(strSql);
        	 
        	 stmt.setLong(1 ,attrId.longValue());
        	 
        	 stmt.executeUpdate();
        	
        	
        }
        finally
        {
            cleanUp(conn, null, stmt, null);
        }
		
		
	}
	/**
	 * 插入属性值
	 * @param attrValue 属性值对象
	 * @return
	 * @throws SQLException
	 */
	public AttrValueDto insertAttrValue(AttrValueDto attrValue)
    	throws SQLException
    {
    	
    	
    	// Both ids must be non-null because longValue is called on each; the DTO is returned as
    	// passed in.
    	String strSql = "insert into ATTR_VALUE(ATTR_ID,ATTR_VALUE_ID,VALUE_NAME," +
    			"VALUE_MARK)         values(?,?,?,?)";

        Connection conn = null;
        PreparedStatement stmt = null;
        int i = 1;
        try
        {
            conn = this.getConnection();
            stmt = conn.prepareStatement(strSql);
            stmt.setLong(i ++ , attrValue.getAttrId().longValue());
            stmt.setLong(i ++ ,attrValue.getAttrValueId().longValue());
            stmt.setString(i ++ ,attrValue.getValueName());
            stmt.setString(i ++ ,attrValue.getValueMark());

            stmt.executeUpdate();
        }
        finally
        {
            cleanUp(conn, null, stmt, null);
        }
        return attrValue;
        
    }
	
	/**
	 * Lists attributes with their data type and input type names, only those in one category when
	 * catgId is given and all attributes when it is null.
	 */
	public AttrDto[] selectAllAttrsByCatgId(Long catgId) throws SQLException{
		Collection AttrCollection = new ArrayList();
		// DATA_TYPE is left-joined, but INPUT_TYPE is an inner join, so an attribute whose input
		// type has no INPUT_TYPE row is left out of the result.
		String strSql = "select a.*,b.DATA_TYPE_NAME,c.INPUT_TYPE_NAME from ATTR a " +
		" left join DATA_TYPE b on a.DATA_TYPE=b.DATA_TYPE  join INPUT_TYPE c on a.INPUT_TYPE=c.INPUT_TYPE  ";
		if(catgId != null){
			// The category id is appended as literal text via Long's string form; for example
			// catgId 7 gives "where a.CATG_ID = 7", so no parameter is bound below.
			strSql += "  where a.CATG_ID = "+catgId;
			
		}
		
		
		Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            conn = this.getConnection();
            stmt = conn.prepareStatement(strSql);

            rs = stmt.executeQuery();
            AttrDto attrDto = null;
            DataTypeDto dataTypeDto;
            InputTypeDto inputTypeDto;
            while (rs.next())
            {
            	attrDto=new AttrDto();
            	// getLong returns 0 for a SQL NULL, so a missing ID would read as 0 here.
            	attrDto.setId(new Long(rs.getLong("ID")));
            	
            	attrDto.setAttrName(rs.getString("ATTR_NAME"));
            	
            	dataTypeDto = new DataTypeDto();
            	dataTypeDto.setDataType(rs.getString("DATA_TYPE"));
            	dataTypeDto.setDataTypeName(rs.getString("DATA_TYPE_NAME"));
            	
            	attrDto.setDataType(dataTypeDto);
            	
            	inputTypeDto = new InputTypeDto();
            	inputTypeDto.setInputType(rs.getString("INPUT_TYPE"));
            	inputTypeDto.setInputTypeName(rs.getString("INPUT_TYPE_NAME"));
            	
            	attrDto.setInputType(inputTypeDto);
            	
            	// A null MAX_LEN stays null.
            	attrDto.setMaxLen(rs.getObject("MAX_LEN") == null ? null : new Long(rs.getLong("MAX_LEN")));
            	attrDto.setMinValue(rs.getString("MIN_VALUE"));
            	attrDto.setMaxValue(rs.getString("MAX_VALUE"));
            	AttrCollection.add(attrDto);
            }
        }
        finally
        {
            cleanUp(conn, null, stmt, rs);
        }
        return (AttrDto[])AttrCollection.toArray(new AttrDto[0]);
		
	}
	/**
	 * Inserts a category whose PATH_CODE extends the path passed in the DTO, so getPathCode on the
	 * argument is read as the parent's path.
	 */
	public AttrCatgDto insertAttrCatgDto(AttrCatgDto attrCatg)
	throws SQLException{
		String strSql = "insert into ATTR_CATG(ID,NAME,PATH_CODE) " +
		"        values(?,?,?)";

		Connection conn = null;
		PreparedStatement stmt = null;
		int i = 1;
		try
		{
			conn = this.getConnection();
			stmt = conn.prepareStatement(strSql);
			stmt.setLong(i ++ , attrCatg.getId().longValue());
			stmt.setString(i ++ ,attrCatg.getName());
			// A DTO with no path makes a root category whose path is just its own id; otherwise
			// the id is appended after a dot. For example parent path "3.12" and id 40 store
			// "3.12.40". The returned DTO still holds the parent path, not the stored one.
			if(attrCatg.getPathCode() == null){
				stmt.setString(i ++ ,attrCatg.getId().toString());
			}else{
				stmt.setString(i ++ ,attrCatg.getPathCode()+"."+attrCatg.getId().toString());
			}
			
			stmt.executeUpdate();
		}
		finally
		{
			cleanUp(conn, null, stmt, null);
		}
		return attrCatg;
	}
	
	 /**
     * 查询所有属性目录
     * 
     * @return AttrCatgDto[] 所有属性目录
     * @throws SQLException
     *             SQL异常
     */
    public AttrCatgDto[] qryAttrCatgs() throws SQLException
    {
    	AttrCatgDto[] oRet = null;
        
    	
        List oTemp = new ArrayList();
        // Sorting by PATH_CODE places each child right after its parent, because a child's path
        // begins with the parent's path; the sort is by text, so "10" comes before "2".
        String sqlString = "select * from attr_catg order by PATH_CODE ";

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            conn = this.getConnection();
            stmt = conn.prepareStatement(sqlString);

            rs = stmt.executeQuery();
            while (rs.next())
            {
            	AttrCatgDto attrCatgDto = new AttrCatgDto();
            	attrCatgDto.setId(new Long(rs.getLong("ID")));
            	 
            	attrCatgDto.setName(rs.getString("NAME"));
            	attrCatgDto.setPathCode(rs.getString("PATH_CODE"));
            	
            	oTemp.add(attrCatgDto);
            }
        }
        finally
        {
            cleanUp(conn, null, stmt, rs);
        }
        oRet = (AttrCatgDto[])oTemp.toArray(new AttrCatgDto[0]);
        
        return oRet;
    }
	
	/**
	 * Deletes one layout row of an order type. A null or blank tache code selects the generic
	 * rows; unlike deleteEomsOrderExtendDefByOrderTypeTacheCode, the text "null" is matched here
	 * as an ordinary tache code. Returns the number of rows deleted.
	 */
	public int deleteOrderExtDefRow(String orderType,String tacheCode,int rowId)
    throws SQLException{
		
		String strSql = "delete from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE =? and ROW_ID=?";
		
		boolean nullTache = tacheCode == null || tacheCode.trim().length() == 0;
		if(nullTache){
			strSql = "delete from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE is NULL and ROW_ID=?";
		}
		
		//删除EOMS_ORDER_EXTEND_DEF记录
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    try
	    {
	        
	        conn = this.getConnection();
	        stmt = conn.prepareStatement(strSql);
	        stmt.setString(1,orderType);
	        // The placeholder positions differ between the two statements: the row id is parameter
	        // 2 in the IS NULL form and parameter 3 in the specific-tache form.
	        if(nullTache){
	        	stmt.setLong(2,rowId);
	        }else{
	        	stmt.setString(2,tacheCode);
	        	stmt.setLong(3,rowId);
	        }
	        return stmt.executeUpdate();
	    }
	    finally
	    {
	        cleanUp(conn, null, stmt, null);
	    }
	    
	}
	
	/**
	 * Highest ROW_ID among the definitions of an order type and tache, where a null, blank or
	 * "null" tache code means the generic rows; for rows numbered 1, 2 and 5 the result is 5.
	 */
	public long selectMaxRowIdByOrderTypeTacheCode(String orderType,String tacheCode)
    throws SQLException{
		
		String strSql = "select max(ROW_ID) from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE=?";
		
		boolean nullTache = tacheCode == null || tacheCode.equalsIgnoreCase("null") || tacheCode.trim().equals("");
		if(nullTache){
			strSql = "select max(ROW_ID) from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE is null";
		}
		
	    Connection conn = null;
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    long defaultId = 0;
	    try
	    {
	        
	        conn = this.getConnection();
	        stmt = conn.prepareStatement(strSql);
	        stmt.setString(1,orderType);
	        if(!nullTache){
	        	stmt.setString(2,tacheCode);
	        }
	        rs = stmt.executeQuery();
	        // MAX returns one row holding SQL NULL when nothing matches, and getLong maps that to
	        // 0, so an empty layout also yields 0.
	        while(rs.next()){
	        	defaultId = rs.getLong(1);
	        }
	        
	        return defaultId;
	    }
	    finally
	    {
	        cleanUp(conn, null, stmt, rs);
	    }
	    
	}
	/**
	 * @param attrId
	 * @return Collection 属性值列表
	 * @throws SQLException
	 */
	public Collection selectAttrValuesByAttrId(long attrId)
	    throws SQLException
	{
        // All ATTR_VALUE rows of one attribute as AttrValueDto elements, in the order the database
        // returns them; an unknown id gives an empty collection.
        String strSql = "select * from ATTR_VALUE where ATTR_ID=?";

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        Collection oTemp = new ArrayList();
        try
        {
            conn = this.getConnection();
            stmt = conn.prepareStatement(strSql);
            stmt.setLong(1,attrId);
            rs = stmt.executeQuery();
            while (rs.next())
            {
                AttrValueDto dto = new AttrValueDto();
                dto.setAttrId(new Long(rs.getLong("ATTR_ID")));
                dto.setAttrValueId(new Long(rs.getLong("ATTR_VALUE_ID")));
                dto.setValueName(rs.getString("VALUE_NAME"));
                dto.setValueMark(rs.getString("VALUE_MARK"));
                oTemp.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, stmt, rs);
        }

        return oTemp;
		
		
		
	}
	
	
	/**
	 *插入一条EomsOrderExtendDef数据
	 *@param eomsOrderExtendDefDto 实体
	 *@returns 返回这实体
	 *@throws SQLException
	 */
	public  EomsOrderExtendDefDto insertEomsOrderExtendDef(EomsOrderExtendDefDto eomsOrderExtendDefDto)
	    throws SQLException
	{
		
		// Every numeric column accepts a null DTO value, bound as a NUMERIC null; getAttr() itself
		// must be non-null because its id is read. IS_QUERY is not in the column list, so it is
		// left to the database.
		String strSql = "insert into EOMS_ORDER_EXTEND_DEF(ID,ORDER_TYPE,TACHE_CODE,ATTR_ID,ROW_ID,WIDTH,HEIGHT," +
		"SELF_DEF_LABEL,DEFAULT_VALUE,RELA_ATTR_ID,IS_MUST) " +
		"        values(?,?,?,?,?,?,?,?,?,?,?)";
		
		Connection conn = null;
        PreparedStatement stmt = null;
        
      
        int i = 1;
        try
        {
           conn = this.getConnection();
           stmt = conn.prepareStatement(strSql);
           if(eomsOrderExtendDefDto.getId() != null){
        	   stmt.setLong(i ++, eomsOrderExtendDefDto.getId().longValue());
           }else{
        	   stmt.setNull(i ++, java.sql.Types.NUMERIC);
           }
           
           stmt.setString(i ++ ,eomsOrderExtendDefDto.getOrderType());
           stmt.setString(i ++ ,eomsOrderExtendDefDto.getTacheCode());
           if(eomsOrderExtendDefDto.getAttr().getId() != null){
        	   stmt.setLong(i ++, eomsOrderExtendDefDto.getAttr().getId().longValue());
           }else{
        	   stmt.setNull(i ++, java.sql.Types.NUMERIC);
           }
           
           if(eomsOrderExtendDefDto.getRowId() != null){
        	   stmt.setLong(i ++, eomsOrderExtendDefDto.getRowId().longValue());
           }else{
        	   stmt.setNull(i ++, java.sql.Types.NUMERIC);
           }
           
           if(eomsOrderExtendDefDto.getWidth() != null){
        	   stmt.setLong(i ++, eomsOrderExtendDefDto.getWidth().longValue());
           }else{
        	   stmt.setNull(i ++, java.sql.Types.NUMERIC);
           }
           
           if(eomsOrderExtendDefDto.getHeight() != null){
        	   stmt.setLong(i ++, eomsOrderExtendDefDto.getHeight().longValue());
           }else{
        	   stmt.setNull(i ++, java.sql.Types.NUMERIC);
           }

           stmt.setString(i ++ ,eomsOrderExtendDefDto.getSelfDefLabel());
           stmt.setString(i ++ ,eomsOrderExtendDefDto.getDefaultValue());
           
           if(eomsOrderExtendDefDto.getRelaAttrId() != null){
        	   stmt.setLong(i ++, eomsOrderExtendDefDto.getRelaAttrId().longValue());
           }else{
        	   stmt.setNull(i ++, java.sql.Types.NUMERIC);
           }
           
           if(eomsOrderExtendDefDto.getIsMust() != null){
        	   stmt.setLong(i ++, eomsOrderExtendDefDto.getIsMust().longValue());
           }else{
        	   stmt.setNull(i ++, java.sql.Types.NUMERIC);
           }

            stmt.executeUpdate();
        }
        finally
        {
            cleanUp(conn, null, stmt, null);
        }
        return eomsOrderExtendDefDto;
        
	}
	
	/**
	 * Shifts the row numbers of an order type to open a gap: every row with ROW_ID at or above the
	 * DTO's row id moves up by type+1. For example row id 3 with type 0 turns rows 3, 4, 5 into 4,
	 * 5, 6; type 1 moves them by 2. The WHERE clause does not look at TACHE_CODE, so rows of every
	 * tache of that order type move together.
	 */
	public void updateExtendIndex(EomsOrderExtendDefDto eomsOrderExtendDefDto,int type)
    throws SQLException {
		
		String strSql = "update eoms_order_extend_def set row_id=row_id+? where row_id>=? and order_type=?";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		int i = 1;
		  try
	        {
	           conn = this.getConnection();
	           stmt = conn.prepareStatement(strSql);
	           stmt.setInt(i++,type+1);
	           stmt.setLong(i++,eomsOrderExtendDefDto.getRowId().longValue());
	           stmt.setString(i++,eomsOrderExtendDefDto.getOrderType());
	           stmt.executeUpdate();
	        }
	        finally
	        {
	            cleanUp(conn, null, stmt, null);
	        }
		
	}
	
	/**
	 * 根据订单类型和环节查询扩展定义
	 * @param orderType 订单类型
	 * @param tacheCode 环节编码，为空时查询通用定义
	 * @return Collection  元素是EomsOrderExtendDefDto
	 * @throws SQLException
	 */
	public Collection selectEomsOrderExtendDefByOrderTypeAndTache(String orderType,String tacheCode)
	    throws SQLException
	{
		   
		
		
		// Two variants of the base query: strSql reads the generic rows (TACHE_CODE NULL) and SQL
		// reads one tache's rows, both ordered by ROW_ID and then ID so that rows sharing a row
		// number keep a fixed order.
		String strSql = sqlbase + 
		" where def.ORDER_TYPE=? and def.TACHE_CODE is Null " +
		" order by def.ROW_ID,def.ID";
		
		String SQL = sqlbase+ " where def.ORDER_TYPE=? and def.TACHE_CODE= ? " +
				" order by def.ROW_ID,def.ID";
		
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			selectAttrValues();
			conn = this.getConnection();
			// Only null or "" picks the generic rows here; a blank string or the text "null" is
			// matched as a real tache code.
			if(tacheCode != null && !tacheCode.equals("")){
				stmt = conn.prepareStatement(SQL);
				stmt.setString(1,orderType);
				stmt.setString(2,tacheCode);
			}else{
				stmt = conn.prepareStatement(strSql);
				stmt.setString(1,orderType);
			}
       
            rs = stmt.executeQuery();
            // fromResultSet must consume the result set inside the try, because cleanUp in the
            // finally block releases it as soon as this method returns.
            return  this.fromResultSet(rs);
		}
		finally
		{
			cleanUp(conn, null, stmt, rs);
		}
	}
	
	/**
	 * 根据订单类型和环节查询所有行号
	 * @param orderType 订单类型
	 * @param tacheCode 环节编码，为空时查询通用定义
	 * @return Collection  元素是EomsOrderExtendDefDto
	 * @throws SQLException
	 */
	public Collection qryRowIdByOrderTypeAndTache(String orderType,String tacheCode)
	    throws SQLException
	{
		   
		
		// Same joins as sqlbase, but selecting only the distinct row numbers, so each layout row
		// of the order type and tache comes back once.
		String sqlbase1 = " select DISTINCT def.ROW_ID,def.ORDER_TYPE from EOMS_ORDER_EXTEND_DEF " +
		" def  LEFT OUTER JOIN ATTR attr ON def.ATTR_ID = attr.ID LEFT OUTER JOIN INPUT_TYPE it ON attr.INPUT_TYPE = it.INPUT_TYPE"+
	    " LEFT OUTER JOIN DATA_TYPE dt ON attr.DATA_TYPE = dt.DATA_TYPE";
		
		String strSql = sqlbase1 + 
		" where def.ORDER_TYPE=? and def.TACHE_CODE is Null " +
		" order by def.ROW_ID";
		
		String SQL = sqlbase1+ " where def.ORDER_TYPE=? and def.TACHE_CODE= ? " +
				" order by def.ROW_ID";
		
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			selectAttrValues();
			conn = this.getConnection();
			if(tacheCode != null && !tacheCode.equals("")){
				stmt = conn.prepareStatement(SQL);
				stmt.setString(1,orderType);
				stmt.setString(2,tacheCode);
			}else{
				stmt = conn.prepareStatement(strSql);
				stmt.setString(1,orderType);
			}
       
            rs = stmt.executeQuery();
            return  this.fromResultSet2(rs);
		}
		finally
		{
			cleanUp(conn, null, stmt, rs);
		}
	}
	/**
	 * Maps each row to a DTO holding only ROW_ID and ORDER_TYPE; every other field keeps the DTO's
	 * default.
	 */
	protected Collection fromResultSet2(ResultSet rs)
	    throws SQLException
	{
		Collection oRet = new ArrayList();
		selectAttrValues();
		while (rs.next())
		{
			EomsOrderExtendDefDto eomsOrderExtendDefDto = new EomsOrderExtendDefDto();
			
			eomsOrderExtendDefDto.setRowId(new Long(rs.getLong("ROW_ID"))); 
			eomsOrderExtendDefDto.setOrderType(rs.getString("ORDER_TYPE"));
			
			oRet.add(eomsOrderExtendDefDto);
		}
			return oRet;
	}
	
	/**
	 * Loads the whole ATTR_VALUE table through its own connection, with no filter, as AttrValueDto
	 * elements.
	 */
	public Collection selectAttrValues() throws SQLException
	    {
		String strSql = "select * from ATTR_VALUE"; 

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        Collection oTemp = new ArrayList();
        try
        {
            conn = this.getConnection();
            stmt = conn.prepareStatement(strSql);
            rs = stmt.executeQuery();
            while (rs.next())
            {
                AttrValueDto dto = new AttrValueDto();
                dto.setAttrId(new Long(rs.getLong("ATTR_ID")));
                dto.setAttrValueId(new Long(rs.getLong("ATTR_VALUE_ID")));
                dto.setValueName(rs.getString("VALUE_NAME"));
                dto.setValueMark(rs.getString("VALUE_MARK"));
                oTemp.add(dto);
            }
        }
        finally
        {
            cleanUp(conn, null, stmt, rs);
        }

        return oTemp;
	    }
	
	
	/**
	 * 根据取出的 ResultSet 创建相应的EomsOrderExtendDefDto
	 * @param rs
	 * @return Collection 元素的类型是： EomsOrderExtendDefDto
	 * @throws SQLException
	 */
	protected Collection fromResultSet(ResultSet rs)
        throws SQLException
    {
    	Collection oRet = new ArrayList();
    	// All attribute values are loaded once before the loop and then matched to each row's
    	// attribute by id, so the table is read once per call rather than once per definition row.
    	Collection oAttrValues = selectAttrValues();
        while (rs.next())
        {
        	EomsOrderExtendDefDto eomsOrderExtendDefDto = new EomsOrderExtendDefDto();
        	
        	eomsOrderExtendDefDto.setId(new Long(rs.getLong("ID")));
        	eomsOrderExtendDefDto.setOrderType(rs.getString("ORDER_TYPE"));
        	eomsOrderExtendDefDto.setTacheCode(rs.getString("TACHE_CODE"));
        	// getLong returns 0 for SQL NULL, so a missing ROW_ID, WIDTH, HEIGHT, RELA_ATTR_ID,
        	// IS_MUST or IS_QUERY becomes 0 here, never null.
        	eomsOrderExtendDefDto.setRowId(new Long(rs.getLong("ROW_ID"))); 
        	eomsOrderExtendDefDto.setWidth(new Long(rs.getLong("WIDTH")));
        	eomsOrderExtendDefDto.setHeight(new Long(rs.getLong("HEIGHT")));
        	eomsOrderExtendDefDto.setDefaultValue(rs.getString("DEFAULT_VALUE"));
        	eomsOrderExtendDefDto.setSelfDefLabel(rs.getString("SELF_DEF_LABEL"));
        	eomsOrderExtendDefDto.setRelaAttrId(new Long(rs.getLong("RELA_ATTR_ID")));
        	eomsOrderExtendDefDto.setIsMust(new Long(rs.getLong("IS_MUST")));
        	eomsOrderExtendDefDto.setIsQuery(new Long(rs.getLong("IS_QUERY")));
            InputTypeDto iType = new InputTypeDto(); 
            iType.setInputType(rs.getString("IT__INPUT_TYPE"));
            iType.setInputTypeName(rs.getString("IT__INPUT_TYPE_NAME"));
            iType.setComments(rs.getString("IT__COMMENTS"));
            DataTypeDto dType = new DataTypeDto();
            dType.setDataType(rs.getString("DT__DATA_TYPE"));
            dType.setDataTypeName(rs.getString("DT__DATA_TYPE_NAME"));
            dType.setComments(rs.getString("DT__COMMENTS"));
            AttrDto attrDto = new AttrDto();
            // When the left join finds no attribute, ATTR__ID is NULL and the id becomes 0; the
            // attribute's max length, by contrast, stays null when absent.
            attrDto.setId(new Long(rs.getLong("ATTR__ID")));
            attrDto.setAttrName(rs.getString("ATTR__ATTR_NAME"));
            attrDto.setDataType(dType);
            attrDto.setInputType(iType);
            attrDto.setMaxLen(rs.getObject("ATTR__MAX_LEN") == null ? null : new Long(rs.getLong("ATTR__MAX_LEN")));
            attrDto.setMaxValue(rs.getString("ATTR__MAX_VALUE"));
            attrDto.setMinValue(rs.getString("ATTR__MIN_VALUE"));
            // The values passed on are those AttrValueDto.getAttrValuesById picks from the full
            // list for this attribute id.
            attrDto.setAttrValues(AttrValueDto.getAttrValuesById(oAttrValues,attrDto.getId()));
            eomsOrderExtendDefDto.setAttr(attrDto);
            oRet.add(eomsOrderExtendDefDto);
        }
            return oRet;
    }

	/**
	 * 取一个订单的所有扩展信息
	 * @param eomsOrderId 公务单ID
	 * @return Collection 元素是EomsOrderExtendDto
	 * @throws SQLException
	 */
	public Collection selectEomsOrderExtendByOrderId(long eomsOrderId)
	    throws SQLException
	{
	// Returns the order's extension rows in every state, the invalidated ones included, because
	// the query has no STATE condition; rows are sorted by ATTR_ID.
	String strSql = "select * from EOMS_ORDER_EXTEND where EOMS_ORDER_ID=?" +
			"  order by ATTR_ID";

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    Collection oTemp = new ArrayList();
    try
    {
        conn = this.getConnection();
        stmt = conn.prepareStatement(strSql);
        stmt.setLong(1,eomsOrderId);
        rs = stmt.executeQuery();
        while (rs.next())
        {
            EomsOrderExtendDto dto = new EomsOrderExtendDto();
            dto.setId(new Long(rs.getLong("ID")));
            dto.setEomsOrderId(new Long(rs.getLong("EOMS_ORDER_ID")));
            dto.setAttrId(new Long(rs.getLong("ATTR_ID")));
            dto.setTacheCode(rs.getString("TACHE_CODE"));
            dto.setAttrValue(rs.getString("ATTR_VALUE"));
            dto.setValueName(rs.getString("VALUE_NAME"));
            dto.setState(rs.getString("STATE"));
            dto.setStateDate(rs.getTimestamp("STATE_DATE"));
            dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            oTemp.add(dto);
        }
    }
    finally
    {
        cleanUp(conn, null, stmt, rs);
    }

    return oTemp;
	
	
		
	}
	
	    /**
	     * Shared column list and joins for work order queries. It starts without "select" and ends
	     * with "WHERE ", so callers put "select " in front and append conditions. The blank
	     * strings only add spaces. DISTINCT is there because left joins such as RES_WORK_ORDER and
	     * the archive table may return more than one row per work order. Time limits come from
	     * TIME_LIMIT_CONFIG, matched through FAULT_ORDER on speciality and class and on the work
	     * order's tache code.
	     */
	    private final String sqlbase2 ="" + "distinct a.ID,a.TACHE_DEFINE_ID, a.BASE_ORDER_ID, a.WORK_ORDER_CODE, a.WORK_CONTENT,"
            + "a.WORK_RESULT, a.WORK_ORDER_STATE,         a.RETURN_REASON_ID, a.WORK_ORDER_TYPE, a.TIME_UNIT, "
            + "                                                                 "
            + "         a.LIMIT_DATE, a.ALERT_DATE,   a.PARTY_TYPE, a.PARTY_ID, a.CREATE_DATE,"
            + "                                                                                     "
            + "a.WORKITEMID,a.PARTY_NAME,a.ORG_ID,a.JOB_ID,a.MAIN_WO_FLAG,a.DISTILL_STAFF_ID,a.DISTILL_DATE,"
            + "a.IS_SUPPORT,a.DISP_STAFF_ID,  a.RETURN_REASON,a.DIS_STATE,a.TACHE_CODE,a.FILE_ID,"
            + "                                                                           "
            + "a.STATE_DATE,a.REMARKS,a.FINISH_DATE as FINISH_DATE, "
            + "                                                                        "
            + " m.FINISH_TIME as LIMIT_TIME,m.HINT_TIME as HINT_TIME, "
            + "                                                                       "
            + " tache.TACHE_NAME as TACHE_NAME, "
            + "                                                                                             "
            + " b.STAFF_NAME AS DISTILL_STAFF_NAME, "
            + "                                                                                        "
            + " d.ORG_NAME AS ORG_NAME,d.ORG_PATH_NAME as ORG_PATH_NAME, "
            + "                                                                    "
            + " f.WORK_ORDER_STATE_NAME AS WORK_STATE_NAME, a.WORK_ORDER_STATE as WORK_ORDER_STATE, "
            + "                                         "
            + " n.ORDER_CODE AS ORDER_CODE,n.ORDER_STATE AS ORDER_STATE, n.ORDER_CLASS, n.ORDER_TITLE,"
            + "                                       "
            + " h.STAFF_NAME AS DISP_STAFF_NAME, "
            + "                                                                                            "
            + " g.FAULT_ORDER_STATE as  FAULT_ORDER_STATE, "
            + "                                                                                  "
            + " i.RETURN_REASON_NAME AS RETURN_REASON_NAME , "
            + "                                                                                "
            + " o.RES_CHANGE_CONTENT AS RES_CHANGE_CONTENT, "
            + "                                                                                 "
            + " usf.STAFF_NAME as RETURN_STAFF_NAME , "
            + "                                                                                        "
            + " eod.file_name as FILE_NAME "
            + "                                                                                                  "
            + " FROM WO_WORK_ORDER a "
            + "                                                                                                        "
            + " LEFT OUTER JOIN  UOS_STAFF b ON a.DISTILL_STAFF_ID = b.STAFF_ID "
            + "                                                             "
            + " LEFT OUTER JOIN   UOS_ORG d ON a.ORG_ID = d.ORG_ID "
            + "                                                                          "
            + " LEFT OUTER JOIN   WO_WORK_ORDER_STATE f ON a.WORK_ORDER_STATE = f.WORK_ORDER_STATE "
            + "                                          "
            + " LEFT OUTER JOIN   OM_ORDER n ON a.BASE_ORDER_ID = n.ID "
            + "                                                                      "
            + " LEFT OUTER JOIN   UOS_STAFF h ON a.DISP_STAFF_ID = h.STAFF_ID "
            + "                                                               "
            + " LEFT OUTER JOIN   RETURN_REASON i ON a.RETURN_REASON = i.RETURN_REASON "
            + "                                                      "
            + " LEFT OUTER JOIN   RES_WORK_ORDER o ON a.ID = o.WORK_ORDER_ID "
            + "                                                                "
            + " LEFT OUTER JOIN   FAULT_ORDER g ON a.BASE_ORDER_ID = g.ID "
            + "                                                                   "
            + " LEFT OUTER JOIN   TIME_LIMIT_CONFIG m ON g.SPECIALITY = m.SPECIALITY AND g.CLASS = m.CLASS "
            + "                      "
            + " AND a.TACHE_CODE = m.TACHE_CODE "
            + "                                                                                             "
            + " LEFT OUTER JOIN   UOS_TACHE tache on a.TACHE_CODE = tache.TACHE_CODE "
            + "                                                        "
            + " LEFT OUTER JOIN EOMS_ORDER_DOC eod on a.FILE_ID = eod.ID "
            + "                                                                    "
            + " LEFT OUTER JOIN WO_WORK_ORDER_ARCHIVE archive on a.id = archive.id "
            + "                                                          "
            + " LEFT OUTER JOIN UOS_STAFF usf on archive.party_id = usf.staff_id "
            + "                                                             "

            + " WHERE ";

    /**
     * Adds filters for order states 10A or 10L and active order and work order rows (STATE '10A');
     * it ends in "and ", so a condition must be appended.
     */
    private String sql =sqlbase2 + (" n.ORDER_STATE in('10A','10L') and n.STATE='10A' and a.STATE='10A' and ");

    /**
     * Same as sql but without the order state filter; it also ends in "and ".
     */
    private String sql1 = sqlbase2+"  n.STATE='10A' and a.STATE='10A' and ";
    /**
     * 工单查询（根据基础单据ID和工单状态进行查询）
     * 
     * @param baseOrderId
     *            Long 基础单据ID
     * @param workOrderState
     *            String 工单状态
     * @return Collection 符合条件的工单信息（元素是WorkOrderDto）
     * @throws SQLException
     */

    public Collection qryWorkOrderByOrderId(Long baseOrderId, String workOrderState)
        throws SQLException
    {
        // Parameter 1 is always the base order id; the optional state filter is parameter 2 and is
        // appended before the ORDER BY so that the SQL stays valid.
        StringBuffer sBuf = new StringBuffer("select ");
        sBuf.append(sql1).append(" a.BASE_ORDER_ID=?");

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            conn = this.getConnection();
            //根据工单状态参数，对工单状态进行过滤
            if (workOrderState != null)
            {
                sBuf.append(" and a.WORK_ORDER_STATE=?").append(" order by a.CREATE_DATE");
                stmt = conn.prepareStatement(sBuf.toString());
                // Parameters may be bound in any order once the statement is prepared, so binding
                // 2 before 1 is allowed.
                stmt.setString(2, workOrderState);
            }
            else
            {
                stmt = conn.prepareStatement(sBuf.append(" order by a.CREATE_DATE").toString());
            }

            // baseOrderId is unboxed here, so a null id throws NullPointerException before the
            // query runs.
            stmt.setLong(1, baseOrderId);
            rs = stmt.executeQuery();
            return qryWorkOrder(rs);
        }
        finally
        {
            cleanUp(conn, null, stmt, rs);
        }
    }
    
    
    /**
     * rs转换成工单集合
     * 
     * @param rs
     *            ResultSet 查询结果
     * @return Collection 符合条件的工单信息（元素是WorkOrderDto）
     * @throws SQLException
     */
    protected Collection qryWorkOrder(ResultSet rs) throws SQLException
    {
        // The current time is read once, so every work order in one result is measured against the
        // same moment.
        Calendar curTime = Calendar.getInstance();
        Collection oRet = new ArrayList();
        while (rs.next())
        {
            WorkOrderDto dto = new WorkOrderDto();
            dto.setId(new Long(rs.getLong("ID")));
            dto.setTacheDefineId(new Long(rs.getLong("TACHE_DEFINE_ID")));
            dto.setBaseOrderId(new Long(rs.getLong("BASE_ORDER_ID")));
            dto.setOrderClass(rs.getString("ORDER_CLASS"));
            dto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));
            dto.setWorkContent(rs.getString("WORK_CONTENT"));
            dto.setWorkResult(rs.getString("WORK_RESULT"));
            dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
            dto.setReturnReasonId(new Long(rs.getLong("RETURN_REASON_ID")));
            dto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
            dto.setOrderTitle(rs.getString("ORDER_TITLE"));
            dto.setTimeUnit(rs.getString("TIME_UNIT"));
            dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
            dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
            // LIMIT_TIME and HINT_TIME come from the TIME_LIMIT_CONFIG join; when there is no
            // match getLong gives 0, so these values are 0 rather than null.
            dto.setLimitValue(new Long(rs.getLong("LIMIT_TIME")));
            dto.setAlertValue(new Long(rs.getLong("HINT_TIME")));
            dto.setPartyType(rs.getString("PARTY_TYPE"));
            dto.setPartyId(rs.getString("PARTY_ID"));
            // The dispatch target is PARTY_NAME with a prefix chosen by party type: "ORG" gets the
            // department prefix, "JOB" the position prefix, and any other type the staff prefix.
            // For example type JOB and name X give "[职位]X". The party type must be non-null for
            // these equals calls.
            if(dto.getPartyType().equals("ORG")){
                dto.setDispTarget("[部门]" + rs.getString("PARTY_NAME"));
            }else if(dto.getPartyType().equals("JOB")){
                dto.setDispTarget("[职位]" + rs.getString("PARTY_NAME"));
            }else{
                dto.setDispTarget("[人员]" + rs.getString("PARTY_NAME"));
            }
            dto.setPartyName(rs.getString("PARTY_NAME"));
            dto.setOrgId(rs.getString("ORG_ID"));
            dto.setJobId(rs.getString("JOB_ID"));
            dto.setMainWoFlag(rs.getString("MAIN_WO_FLAG"));
            dto.setDistillStaffId(new Long(rs.getLong("DISTILL_STAFF_ID")));
            dto.setDistillDate(rs.getTimestamp("DISTILL_DATE"));
            dto.setIsSupport(rs.getString("IS_SUPPORT"));
            dto.setDispStaffId(new Long(rs.getLong("DISP_STAFF_ID")));
            dto.setReturnReason(rs.getString("RETURN_REASON"));
            dto.setDisState(rs.getString("DIS_STATE"));
            dto.setTacheCode(rs.getString("TACHE_CODE"));
            dto.setFileId(new Long(rs.getLong("FILE_ID")));
            dto.setStateDate(rs.getTimestamp("STATE_DATE"));
            dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
            dto.setRemarks(rs.getString("REMARKS"));
            dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
            dto.setTacheName(rs.getString("TACHE_NAME"));

            dto.setDistillPerson(rs.getString("DISTILL_STAFF_NAME"));
            dto.setOrgName(rs.getString("ORG_NAME"));
            dto.setOrgPathName(rs.getString("ORG_PATH_NAME"));
            dto.setWorkOrderStateName(rs.getString("WORK_STATE_NAME"));
            dto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
            OrderDto oOrderDto = new OrderDto();
            oOrderDto.setOrderCode(rs.getString("ORDER_CODE"));
            oOrderDto.setOrderState(rs.getString("ORDER_STATE"));
            dto.setOrderDto(oOrderDto);
            dto.setDispStaffName(rs.getString("DISP_STAFF_NAME"));
            dto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
            dto.setStaffName(rs.getString("RETURN_STAFF_NAME"));
            dto.setFileName(rs.getString("FILE_NAME"));

            //设定时间信息（用于在界面上显示状态信息）
            dto = setTime(curTime, dto, dto.getOrderDto().getOrderState());

            oRet.add(dto);
        }
        return oRet;
    }

  //得到限时 剩余时间 要用到的
    private WorkOrderDto setTime(Calendar curTime, WorkOrderDto dto, String orderState)
    {
        // 受理时间
        Calendar cCdate = Calendar.getInstance();
        // The creation date is dereferenced here, so a work order without CREATE_DATE fails at
        // this line.
        cCdate.setTime(dto.getCreateDate());

    

        // Whole minutes since creation; integer division drops the remainder, so 90.5 minutes give
        // 90.
        long leaveMin = (curTime.getTime().getTime() - cCdate.getTime().getTime()) / 1000 / 60;

        // leftTime holds the elapsed minutes as a decimal string, for example "90".
        dto.setLeftTime(new StringBuffer().append(leaveMin).append("").toString());
        
        // For work order states 10I and 10G only, the remaining limit is the limit minus the
        // elapsed minutes; a limit of 120 after 90 minutes leaves 30, and after 150 minutes it is
        // -30. The hint value below is handled the same way.
        if (dto.getLimitValue() != null 
            && (dto.getWorkOrderState().equals("10I")
            || dto.getWorkOrderState().equals("10G"))){
            dto.setLeftLimitTime(new Long(dto.getLimitValue().longValue()- leaveMin));
        }
        if (dto.getAlertValue() != null 
            && (dto.getWorkOrderState().equals("10I")
            || dto.getWorkOrderState().equals("10G"))){
            dto.setLeftHintTime(new Long(dto.getAlertValue().longValue()- leaveMin));
        }
        // eomPassTime is minutes from creation to finish when FINISH_DATE is set, and to now
        // otherwise; for example created 10:00 and finished 11:30 gives 90.
        if (dto.getCreateDate() != null)
        {
            if (dto.getFinishDate() != null)
            {
                dto.setEomPassTime(new Long(
                    (dto.getFinishDate().getTime() - dto.getCreateDate().getTime()) / 1000 / 60));
            }
            else
            {
                dto.setEomPassTime(new Long(
                    (curTime.getTime().getTime() - dto.getCreateDate().getTime()) / 1000 / 60));
            }
        }

        //订单状态为“10L”时，剩余时间要显示为“0”
        if (orderState != null && orderState.equals("10L"))
        {
            dto.setLeftHintTime(new Long(0));
            dto.setLeftLimitTime(new Long(0));
        }

        return dto;
    }

	/**
	 * 将公务单EomsOrderExtend表中有效的记录更新为无效
	 * @param eomsOrderId 公务单ID
	 * @throws SQLException
	 */
    public int invalidEomsOrderExtendByOrderAndState(Long eomsOrderId)    throws SQLException{
		// Marks every row of the order that is in state 10A as 10P and stamps STATE_DATE with the
		// current time; rows in other states are not touched. Returns the number of rows changed,
		// 0 if none were active.
		String strSql ="update EOMS_ORDER_EXTEND set STATE = ? , STATE_DATE = ? where EOMS_ORDER_ID =? and STATE = ?";
		
		Connection conn = null;
        PreparedStatement stmt = null;
        int k = 1;
        try
        {
           conn = this.getConnection();
           stmt = conn.prepareStatement(strSql);
           stmt.setString(k++,"10P");
           stmt.setTimestamp(k++,DateUtilities.dateToTimeStamp(new Date()));
           stmt.setLong(k++,eomsOrderId.longValue());
           stmt.setString(k++,"10A");
          
          return  stmt.executeUpdate();
        }
        finally
        {
            cleanUp(conn, null, stmt, null);
        }
		
	}
	
	
	
	/**
	 * 使原有扩展信息失效后，向公务单EomsOrderExtend表插入数据
	 * @param eomsOrderExtend 公务单扩展信息
	 * @throws SQLException
	 */
	public void insertEomsOrderExtends(EomsOrderExtendDto[] eomsOrderExtend) throws SQLException, UOSException{
        // The order id comes from the first element, so the array must hold at least one element
        // and every element is taken to belong to that order; each insert then runs through its
        // own call and connection.
        invalidEomsOrderExtendByOrderAndState(eomsOrderExtend[0].getEomsOrderId());
        
		for(int i=0; i<eomsOrderExtend.length; i++){
			
			// The id is cleared so that each element is stored as a new row; insertEomsOrderExtend
			// then assigns a fresh id.
			eomsOrderExtend[i].setId(null);
			insertEomsOrderExtend(eomsOrderExtend[i]);
			
		}
	}
	
	 public  EomsOrderExtendDto insertEomsOrderExtend(EomsOrderExtendDto dto) throws SQLException,UOSException
	    {
	        // The id is drawn from the EOMS_ORDER_EXTEND sequence and written into the DTO before
	        // the insert, replacing any id the DTO already held; the caller sees it in the
	        // returned DTO.
	        long nNextId = SequenceGenerator.getSequenceValue("EOMS_ORDER_EXTEND", 9);
	        dto.setId(new Long(nNextId));
	    	
	    	String strSql = "insert into EOMS_ORDER_EXTEND(ID,EOMS_ORDER_ID,ATTR_ID,TACHE_CODE,ATTR_VALUE,VALUE_NAME,STATE,STATE_DATE,CREATE_DATE) " +
	        		"        values(?,?,?,?,?,?,?,?,?)";

	        Connection conn = null;
	        PreparedStatement stmt = null;
	        int i = 1;
	        try
	        {
	            conn = this.getConnection();
	            stmt = conn.prepareStatement(strSql);
	            // ValidateHelper.validateNotNull decides, for each nullable value, whether it is
	            // bound or set to NULL. STATE, STATE_DATE and CREATE_DATE are stored as the DTO
	            // carries them; no defaults are applied here.
	            if(ValidateHelper.validateNotNull(dto.getId())){
	                stmt.setLong(i ++,dto.getId().longValue());
	            }else{
	                stmt.setNull(i ++,java.sql.Types.NUMERIC);
	            }
	            
	            if(ValidateHelper.validateNotNull(dto.getEomsOrderId())){
	                stmt.setLong(i ++,dto.getEomsOrderId().longValue());
	            }else{
	                stmt.setNull(i ++,java.sql.Types.NUMERIC);
	            }
	            
	            if(ValidateHelper.validateNotNull(dto.getAttrId())){
	                stmt.setLong(i ++,dto.getAttrId().longValue());
	            }else{
	                stmt.setNull(i ++,java.sql.Types.NUMERIC);
	            }
	            
	            stmt.setString(i ++,dto.getTacheCode());
	            stmt.setString(i ++,dto.getAttrValue());
	            stmt.setString(i ++,dto.getValueName());
	            stmt.setString(i ++,dto.getState());
	            
	            if(ValidateHelper.validateNotNull(dto.getStateDate())){
	                stmt.setTimestamp(i ++,DateUtilities.dateToTimeStamp(dto.getStateDate()));
	            }else{
	                stmt.setNull(i ++,java.sql.Types.DATE);
	            }
	            if(ValidateHelper.validateNotNull(dto.getCreateDate())){
	                stmt.setTimestamp(i ++,DateUtilities.dateToTimeStamp(dto.getCreateDate()));
	            }else{
	                stmt.setNull(i ++,java.sql.Types.DATE);
	            }
	           
	            stmt.executeUpdate();
	        }
	        finally
	        {
	            cleanUp(conn, null, stmt, null);
	        }
	        return dto;
	    }
	 
	 
}
