/*
 * Reads and writes template records in TM_TEMPLATE through JDBC. It also resolves template
 * definitions, template attributes, area path codes and business object names from related tables.
 * Each public method takes a connection from the inherited getConnection, prepares a fixed SQL
 * string and binds parameters by position. It then maps the rows into DTOs, IDs or strings and
 * passes the connection, statement and result set to cleanUp in a finally block, so cleanUp runs
 * whether the call succeeds or throws. No state is kept between calls. deleteTemplate only changes
 * STATE to '10X', and most reads of TM_TEMPLATE require STATE '10A', so a deleted template drops
 * out of them.
 */
package com.welvitor.iom.template.dao.template;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.template.dto.TemplateAttrDto;
import com.welvitor.iom.template.dto.TemplateDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class TemplateDAOImpl extends AbstractDAOImpl implements TemplateDAO
{
	public TemplateDAOImpl()
	{
		super();
	}
	public TemplateDAOImpl(String dataSourceName,boolean transactional)
	{
		super(dataSourceName,transactional);
	}

	/**
	 * The subquery turns a business parameter id into its business object id, and the outer query
	 * returns that object's name.
	 */
	private static final String QUERY_BUSINESSOBJNAME_BY_PARAMID = "SELECT a.business_obj_name FROM pb_business_obj a "
		+ "WHERE a.ID = (SELECT b.business_obj_id FROM  pb_business_param b WHERE b.id = ?)";

	/**
	 * Returns one TemplateAttrDto per result row for the given template definition, limited to
	 * parameters whose INPUT_TYPE is 'A00' or 'A04'. The result is an empty list when nothing
	 * matches.
	 */
	public List qryTemplateParam(long templateDefineId) throws java.sql.SQLException{

		// The left joins keep attributes whose business object has no service bean. SERVICE_NAME
		// is then SQL NULL. An object linked to two service beans yields two rows, so the same
		// attribute can appear twice. Ordering by BUSINESS_OBJ_ID then CLASS_TYPE keeps the rows
		// of one business object next to each other.
		String SQL_STATEMENT_1="             SELECT ATT.BUSINESS_PARAM_ID,"
		+"                                                  ATT.PAGE_ELEM_ID,"
		+"                                                              ATT.IS_MUST,"
		+"                                                                   PA.BUSINESS_OBJ_ID,"
		+"                                                            PA.PATH,"
		+"                                                                       CLS.CLASS_NAME,"
		+"                                                                CLS.METHOD_NAME,"
		+"                                                               CLS.DTO_NAME,"
		+"                                                                  CLS.CLASS_TYPE,"
		+"                                                                SB.SERVICE_NAME"
		+"                                                                FROM TM_TEMPLATE_ATTR ATT"
		+"                                                      INNER JOIN PB_BUSINESS_PARAM PA ON ATT.BUSINESS_PARAM_ID = PA.ID"
		+"                LEFT JOIN PB_BUSINESS_OBJ CLS ON  PA.BUSINESS_OBJ_ID = CLS.ID "
	    +"                 left join PB_SERVICE_BEAN_RELA PSBR on PSBR.BUSINESS_OBJ_ID =CLS.Id"
	    +"              left join SERVICE_BEAN SB  on SB.SERVICE_ID = PSBR.SERVICE_BEAN_ID"
	    +"              left join QUERY_BEAN QB on QB.SERVICE_ID = SB.SERVICE_ID      "

		 +"                       WHERE ATT.TEMPLATE_DEFINE_ID = ? AND PA.INPUT_TYPE IN ('A00','A04')"
		 +" ORDER BY PA.BUSINESS_OBJ_ID,CLS.CLASS_TYPE ";

		Object oConn=null;
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		List paramList=new ArrayList();
		TemplateAttrDto attr;
		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_1);
			pstmt.setLong(1,templateDefineId);
			rs=pstmt.executeQuery();

			while (rs.next()) {
				attr=new TemplateAttrDto();
				// getLong and getInt return 0 for SQL NULL, so a missing page element id or class
				// type shows up as 0 rather than null.
				attr.setBusinessParamId(new Long(rs.getLong("business_param_id")));
				attr.setPageElemId(new Long(rs.getLong("page_elem_id")));
				attr.setBusinessObjId(rs.getLong("business_obj_id"));
				attr.setPath(rs.getString("path"));
				attr.setClassName(rs.getString("class_name"));
				attr.setMethodName(rs.getString("method_name"));
				attr.setDtoName(rs.getString("dto_name"));
				attr.setClassType(rs.getInt("class_type"));
				attr.setIsMust(LongUtils.valueOf(rs.getObject("IS_MUST")));
				attr.setServiceName(rs.getString("SERVICE_NAME"));

				paramList.add(attr);
			}
		}finally{
			this.cleanUp(con,null,pstmt,rs);
		}
		return paramList;
	}

	/**
	 * Counts templates with STATE '10A' that have this exact name in the given catalog.
	 * templateCtagId is unboxed to bind it, so it must not be null.
	 */
	public int qrySubTemplateByName(String name, Long templateCtagId) throws java.sql.SQLException{

		String SQL_STATEMENT_2=
			"SELECT COUNT(*) "+
			"FROM TM_TEMPLATE "+
			"WHERE TEMPLATE_NAME = ? "+
			"AND TEMPLATE_CTAG_ID = ? "+
			"AND STATE='10A'";

		Connection con=null;

		PreparedStatement pstmt=null;
		ResultSet rs=null;

		int resultCount=0;
		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_2);
			pstmt.setString(1,name);
			pstmt.setLong(2,templateCtagId);
			rs=pstmt.executeQuery();

			// COUNT(*) always yields one row, and the count is read from column 1. The zero branch
			// only keeps the initial value if no row is read.
			if(!rs.next()){
				resultCount=0;
			}else{
				resultCount=rs.getInt(1);
			}

		}finally{
			this.cleanUp(con,null,pstmt,rs);
		}
		return resultCount;
	}

	/**
	 * Same count as the two-argument overload, but the row with the given id is left out, so a
	 * template's own name is not counted against it. Both Long arguments are unboxed and must be
	 * non-null.
	 */
	public int qrySubTemplateByName(String name, Long templateCtagId,Long id) throws java.sql.SQLException{

		String SQL_STATEMENT_2=
			"SELECT COUNT(*) "+
			"FROM TM_TEMPLATE "+
			"WHERE TEMPLATE_NAME = ? "+
			"AND TEMPLATE_CTAG_ID = ? "+
			"AND ID != ? "+
			"AND STATE='10A'";

		Connection con=null;

		PreparedStatement pstmt=null;
		ResultSet rs=null;

		int resultCount=0;
		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_2);
			pstmt.setString(1,name);
			pstmt.setLong(2,templateCtagId.longValue());
			pstmt.setLong(3,id.longValue());
			rs=pstmt.executeQuery();

			if(!rs.next()){
				resultCount=0;
			}else{
				resultCount=rs.getInt(1);
			}

		}finally{
			this.cleanUp(con,null,pstmt,rs);
		}
		return resultCount;
	}

	/**
	 * Inserts a new active template and returns the same DTO it was given. Nothing is read back
	 * from the database.
	 */
	public TemplateDto insertTemplate(TemplateDto templateDto) throws java.sql.SQLException,RequiredException,TooLongException{

		// Validation runs before a connection is taken. A missing field or overlong comment throws
		// RequiredException or TooLongException without touching the database.
		validate(templateDto);

		String SQL_STATEMENT_3=
			"INSERT INTO TM_TEMPLATE(ID,TEMPLATE_CTAG_ID,VERSION_CURRENT,TEMPLATE_NAME,COMMENTS,STATE,STATE_DATE,PRINT_STYLE) "+
			" VALUES(?,?,?,?,?,'10A',?,?)";

		Connection con=null;

		PreparedStatement pstmt=null;

		// Binding order: ID to 1, TEMPLATE_CTAG_ID to 2, VERSION_CURRENT to 3, TEMPLATE_NAME to 4,
		// COMMENTS to 5, STATE_DATE to 6 and PRINT_STYLE to 7. STATE is the literal '10A' in the
		// SQL and takes no placeholder.
		int tCounter=1;	//定义statement setXXX序号
		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_3);

			if(templateDto.getId()!=null)
				pstmt.setLong(tCounter++,templateDto.getId().longValue());
			else
				pstmt.setNull(tCounter++,Types.NUMERIC);

			if(templateDto.getTemplateCtagId()!=null)
				pstmt.setLong(tCounter++,templateDto.getTemplateCtagId().longValue());
			else
				pstmt.setNull(tCounter++,Types.NUMERIC);

			pstmt.setString(tCounter++,templateDto.getVersionCurrent());
			pstmt.setString(tCounter++,templateDto.getTemplateName());
			pstmt.setString(tCounter++,templateDto.getComments());
			// STATE_DATE is set to the current time of the application host, not the database
			// clock.
			pstmt.setTimestamp(tCounter++,DateUtilities.dateToTimeStamp(new Date()));
			pstmt.setString(tCounter++,templateDto.getPrintStyle());

			pstmt.executeUpdate();
		}finally{
			this.cleanUp(con,null,pstmt,null);
		}
		return templateDto;
	}

	/**
	 * Overwrites version, name and comments of one template by id and returns the number of rows
	 * changed. PRINT_STYLE and STATE are left as they are. There is no state filter, so a '10X'
	 * row is updated too. validate is not called here.
	 */
	public int updateTemplate(TemplateDto templateDto) throws java.sql.SQLException,RequiredException,TooLongException{

		String SQL_STATEMENT_4=
			"UPDATE TM_TEMPLATE "+
			"SET "+
			"VERSION_CURRENT=?,"+
			"TEMPLATE_NAME=?,"+
			"COMMENTS=? "+
			"WHERE ID=?";

		Connection con=null;

		PreparedStatement pstmt=null;

		int resultCount=0;
		int tCounter=1;	//定义statement setXXX序号
		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_4);

			pstmt.setString(tCounter++,templateDto.getVersionCurrent());
			pstmt.setString(tCounter++,templateDto.getTemplateName());
			pstmt.setString(tCounter++,templateDto.getComments());
			// getId() is unboxed, so a DTO without an id throws NullPointerException after the
			// connection is taken. cleanUp still runs.
			pstmt.setLong(tCounter++,templateDto.getId().longValue());

			resultCount=pstmt.executeUpdate();

		}finally{
			this.cleanUp(con,null,pstmt,null);
		}
		return resultCount;
	}

	/**
	 * Marks the template '10X' and stamps STATE_DATE with the current time instead of deleting the
	 * row. Returns 1 per matched row, or 0 when the id does not exist.
	 */
	public int deleteTemplate(long id) throws java.sql.SQLException,RequiredException{

		String SQL_STATEMENT_5=
			"UPDATE TM_TEMPLATE "+
			"SET STATE='10X',STATE_DATE=? "+
			"WHERE ID=?";

		Connection con=null;

		PreparedStatement pstmt=null;

		int resultCount=0;

		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_5);
			pstmt.setTimestamp(1,DateUtilities.dateToTimeStamp(new Date()));
			pstmt.setLong(2,id);
			resultCount=pstmt.executeUpdate();

		}finally{
			this.cleanUp(con,null,pstmt,null);
		}
		return resultCount;
	}

	/**
	 * Returns the active template with this id, or null when none matches. The loop keeps
	 * overwriting, so if several rows came back, the last one read would win. PRINT_STYLE and
	 * AREA_NAME are not loaded.
	 */
	public TemplateDto selectTemplateById(long id) throws java.sql.SQLException{

		String SQL_STATEMENT_6=
			"SELECT ID,TEMPLATE_CTAG_ID,VERSION_CURRENT,TEMPLATE_NAME,COMMENTS,STATE,STATE_DATE "+
			"FROM TM_TEMPLATE "+
			"WHERE ID=? "+
			"AND STATE='10A'";

		Connection con=null;

		PreparedStatement pstmt=null;
		ResultSet rs=null;

		TemplateDto template=null;
		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_6);
			pstmt.setLong(1,id);
			rs=pstmt.executeQuery();

			while(rs.next()){
				template=new TemplateDto();
				template.setId(new Long(rs.getLong("ID")));
				template.setTemplateCtagId(new Long(rs.getLong("TEMPLATE_CTAG_ID")));
				template.setVersionCurrent(rs.getString("VERSION_CURRENT"));
				template.setTemplateName(rs.getString("TEMPLATE_NAME"));
				template.setComments(rs.getString("COMMENTS"));
				template.setState(rs.getString("STATE"));
				template.setStatedate(rs.getTimestamp("STATE_DATE"));
			}

		}finally{
			this.cleanUp(con,null,pstmt,rs);
		}
		return template;
	}

   /**
	 * 根据模板目录ID获得该目录下的模板
	*/
	public List selectTemplateByCatalogId(long templateCatalogId)throws java.sql.SQLException{

		// The inner joins require the catalog row and its UOS_AREA row to exist. A template whose
		// catalog has no matching area is left out. AREA_NAME comes from the catalog's area.
		String SQL_STATEMENT_6=
			"SELECT A.ID,A.TEMPLATE_CTAG_ID,A.VERSION_CURRENT,A.TEMPLATE_NAME,A.COMMENTS,A.STATE,A.STATE_DATE,B.AREA_NAME "+
			"FROM TM_TEMPLATE A,UOS_AREA B,TM_TEMPLATE_CATALOG C " +
			"WHERE C.AREA_ID = B.AREA_ID " +
			"AND C.ID=A.TEMPLATE_CTAG_ID " +
			"AND A.TEMPLATE_CTAG_ID=? "+
			"AND A.STATE='10A'";
		Object oConn=null;
		Connection con=null;

		PreparedStatement pstmt=null;
		ResultSet rs=null;

		TemplateDto template=null;
		java.util.List result=new ArrayList();
		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_6);
			pstmt.setLong(1,templateCatalogId);
			rs=pstmt.executeQuery();
			while(rs.next()){
				template=new TemplateDto();
				template.setId(new Long(rs.getLong("ID")));
				template.setTemplateCtagId(new Long(rs.getLong("TEMPLATE_CTAG_ID")));
				template.setVersionCurrent(rs.getString("VERSION_CURRENT"));
				template.setTemplateName(rs.getString("TEMPLATE_NAME"));
				template.setComments(rs.getString("COMMENTS"));
				template.setState(rs.getString("STATE"));
				template.setStatedate(rs.getTimestamp("STATE_DATE"));
				template.setAreaName(rs.getString("AREA_NAME"));
				result.add(template);
			}
		}finally{
			this.cleanUp(con,null,pstmt,rs);
		}
		return result;
	}

	/**
	 * 根据模板目录ID和地域ID获得该目录下的模板
	*/
	public List selectTemplateByCatalogIdAndAreaPathCode(long templateCatalogId,long areaId)throws java.sql.SQLException{

		// Unlike the catalog-only query, this one also requires the catalog itself to be in state
		// '10A' and its AREA_ID to equal the given areaId. Parameters bind as catalog id then area
		// id.
		String SQL_STATEMENT_6=
			"SELECT A.ID,A.TEMPLATE_CTAG_ID,A.VERSION_CURRENT,A.TEMPLATE_NAME,A.COMMENTS,A.STATE,A.STATE_DATE,B.AREA_NAME "+
			"FROM TM_TEMPLATE A,UOS_AREA B,TM_TEMPLATE_CATALOG C " +
			"WHERE C.AREA_ID = B.AREA_ID " +
			"AND A.TEMPLATE_CTAG_ID=? "+
			"AND B.AREA_ID=? " +
			"AND A.STATE='10A' "+
			"AND A.TEMPLATE_CTAG_ID=C.ID " +
			"AND C.STATE='10A'";

		Object oConn=null;
		Connection con=null;

		PreparedStatement pstmt=null;
		ResultSet rs=null;

		TemplateDto template=null;
		java.util.List result=new ArrayList();
		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_6);
			pstmt.setLong(1,templateCatalogId);
			pstmt.setLong(2,areaId);
			rs=pstmt.executeQuery();
			while(rs.next()){
				template=new TemplateDto();
				template.setId(new Long(rs.getLong("ID")));
				template.setTemplateCtagId(new Long(rs.getLong("TEMPLATE_CTAG_ID")));
				template.setVersionCurrent(rs.getString("VERSION_CURRENT"));
				template.setTemplateName(rs.getString("TEMPLATE_NAME"));
				template.setComments(rs.getString("COMMENTS"));
				template.setState(rs.getString("STATE"));
				template.setStatedate(rs.getTimestamp("STATE_DATE"));
				template.setAreaName(rs.getString("AREA_NAME"));
				result.add(template);
			}
		}finally{
			this.cleanUp(con,null,pstmt,rs);
		}
		return result;
	}

	/**
	 * Sets VERSION_CURRENT on one template regardless of its state and returns the number of rows
	 * changed.
	 */
	public int updateCurrentVersion(String currentVersion,long id) throws java.sql.SQLException{

		String SQL_STATEMENT_6=
			"UPDATE TM_TEMPLATE "+
			"SET VERSION_CURRENT=? "+
			"WHERE ID=?";

		Connection con=null;

		PreparedStatement pstmt=null;

		int resultCount=0;

		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_6);
			pstmt.setString(1,currentVersion);
			pstmt.setLong(2,id);
			resultCount=pstmt.executeUpdate();
		}finally{
			this.cleanUp(con,null,pstmt,null);
		}
		return resultCount;
	}

	/**
	 *根据区域ID和环节ID确定是否存在模板定义，存在返回模板定义ID
	*/
	public Long queryTemplateDef(Long tacheId, Long areaId) throws java.sql.SQLException{
		// A definition is returned only if its template is active, the definition code is '10A',
		// and the current time lies within EFF_DATE and EXP_DATE inclusive.
		String sql ="SELECT C.ID " +
								 " FROM TM_TEMPLATE_TACHE_COND A, TM_TEMPLATE B, TM_TEMPLATE_DEFINE C " +
				        " WHERE A.TEMPLATE_ID = B.ID AND B.STATE = '10A' AND B.ID = C.TEMPLATE_ID AND " +
				        " A.AREA_ID = ? AND A.TACHE_ID = ? " +
				        " AND  C.TEMPLATE_DEFINE_STATE_CODE = '10A' AND  C.EFF_DATE<=? AND C.EXP_DATE>=?";
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int tCounter=1;
		Date curDate=new Date();
		Long tempDefId=null;
		try {
      con=this.getConnection();
      pstmt=con.prepareStatement(sql);
      // The SQL lists AREA_ID before TACHE_ID, so areaId binds first even though the method takes
      // tacheId first. Both arguments are unboxed and must be non-null.
      pstmt.setLong(tCounter++,areaId.longValue());
      pstmt.setLong(tCounter++,tacheId.longValue());
      // The same instant is bound to both date placeholders, so the range check is EFF_DATE <= now
      // <= EXP_DATE.
      pstmt.setTimestamp(tCounter++,DateUtilities.dateToTimeStamp(curDate));
      pstmt.setTimestamp(tCounter++,DateUtilities.dateToTimeStamp(curDate));
      rs=pstmt.executeQuery();
      // Only the first row is read, and the SQL has no ORDER BY. When several definitions match,
      // which one is returned is left to the database. The result is null when none match.
      if(rs.next()){
      	tempDefId=new Long(rs.getLong("ID"));
      }
		} finally{
      this.cleanUp(con,null,pstmt,rs);
		}
		return tempDefId;
	}

	/**
	 * Returns the PATH_CODE of the area, or null when no area has this id. areaId must be
	 * non-null.
	 */
	public String queryAreaInfo(Long areaId)  throws java.sql.SQLException{
		String pathCode=null;
		String sql ="SELECT PATH_CODE FROM UOS_AREA " +
								 "WHERE AREA_ID=?" ;
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int tCounter=1;

		try {
      con=this.getConnection();
      pstmt=con.prepareStatement(sql);
      pstmt.setLong(tCounter++,areaId.longValue());
      rs=pstmt.executeQuery();
      if(rs.next()){
      	pathCode=rs.getString("PATH_CODE");
      }
		} finally{
      this.cleanUp(con,null,pstmt,rs);
		}
		return pathCode;
	}

	/*支持同个环节有多个模板*/
	public Collection queryTemplateDefs(Long tacheId, Long areaId) throws java.sql.SQLException{
		// Same filter as queryTemplateDef, but every matching definition id is collected instead
		// of the first.
		String sql ="SELECT C.ID " +
								 " FROM TM_TEMPLATE_TACHE_COND A, TM_TEMPLATE B, TM_TEMPLATE_DEFINE C " +
				        " WHERE A.TEMPLATE_ID = B.ID AND B.STATE = '10A' AND B.ID = C.TEMPLATE_ID AND " +
				        " A.AREA_ID = ? AND A.TACHE_ID = ? " +
				        " AND  C.TEMPLATE_DEFINE_STATE_CODE = '10A' AND  C.EFF_DATE<=? AND C.EXP_DATE>=?";
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int tCounter=1;
		Date curDate=new Date();
		List ret = null;
		try {
      con=this.getConnection();
      pstmt=con.prepareStatement(sql);
      pstmt.setLong(tCounter++,areaId.longValue());
      pstmt.setLong(tCounter++,tacheId.longValue());
      pstmt.setTimestamp(tCounter++,DateUtilities.dateToTimeStamp(curDate));
      pstmt.setTimestamp(tCounter++,DateUtilities.dateToTimeStamp(curDate));
      rs=pstmt.executeQuery();
      ret=new ArrayList();
      // IDs are read with getString, so the collection holds Strings, not Longs. It is empty
      // rather than null when nothing matches.
      while(rs.next()){
      	ret.add(rs.getString("ID"));
      }
		} finally{
      this.cleanUp(con,null,pstmt,rs);
		}
		return ret;
	}
	
	/*支持同个环节有多个模板*/
	public Collection queryTemplatesByTache(Long tacheId, Long areaId) throws java.sql.SQLException{
		// Returns ids of active templates linked to the step and area. There is no effective-date
		// check, and these are template ids, not definition ids.
		String sql ="select id from tm_template join tm_template_tache_cond tttc " +
				"on tttc.template_id=tm_template.id where tttc.tache_id=? and area_id=? and state='10A'";
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int tCounter=1;
		Date curDate=new Date();
		List ret = null;
		try {
      con=this.getConnection();
      pstmt=con.prepareStatement(sql);
      // Here tacheId binds before areaId, the reverse of queryTemplateDefs, because the
      // placeholders are in that order in this SQL.
      pstmt.setLong(tCounter++,tacheId.longValue());
      pstmt.setLong(tCounter++,areaId.longValue());
      rs=pstmt.executeQuery();
      ret=new ArrayList();
      while(rs.next()){
      	ret.add(rs.getString("ID"));
      }
		} finally{
      this.cleanUp(con,null,pstmt,rs);
		}
		return ret;
	}
	/**
	 * Checks run in order, and the first failure is thrown naming its column. COMMENTS may be
	 * null, but if present it is limited to 255 chars as counted by String.length.
	 */
	private void validate(TemplateDto template) throws RequiredException,TooLongException{

		if(template==null)
			throw new RequiredException("TM_TEMPLATE");

		if(template.getId()==null)
			throw new RequiredException("TM_TEMPLATE.ID");

		if(template.getTemplateCtagId()==null)
			throw new RequiredException("TM_TEMPLATE.TEMPLATE_CTAG_ID");

		if(template.getVersionCurrent()==null)
			throw new RequiredException("TM_TEMPLATE.VERSION_CURRENT");

		if(template.getTemplateName()==null)
			throw new RequiredException("TM_TEMPLATE.TEMPLATE_NAME");

		if(template.getComments()!=null&&
				template.getComments().length()>255)
			throw new TooLongException("TM_TEMPLATE.COMMENTS");

	}

	/**
	 * 功能:根据模板定义ID查询模板名称
	 */
	public String qryTemplateNameByTemplateDefineId(Long templateDefId) throws SQLException{

		// A row is returned only if both the template and the definition are in state '10A'.
		String SQL_STATEMENT_6=
			"SELECT A.TEMPLATE_NAME "+
			"FROM TM_TEMPLATE A "+
			"LEFT JOIN TM_TEMPLATE_DEFINE B ON A.ID = B.TEMPLATE_ID " +
			"WHERE A.STATE = '10A' " +
			"AND B.TEMPLATE_DEFINE_STATE_CODE = '10A' "+
			"AND B.ID = ?";

		String templateName=null;

		Connection con=null;

		PreparedStatement pstmt=null;
		ResultSet rs=null;

		try{
			con=this.getConnection();
			pstmt=con.prepareStatement(SQL_STATEMENT_6);
			// templateDefId is unboxed for binding, so it must be non-null.
			pstmt.setLong(1,templateDefId);
			rs=pstmt.executeQuery();
			// Returns the last name read, or null when there is no active match.
			while(rs.next()){
				templateName=rs.getString("TEMPLATE_NAME");
			}
		}finally{
			this.cleanUp(con,null,pstmt,rs);
		}
		return templateName;
	}

	/**
	 * 描述：返回一个参数的业务对象名
	 * @param paramId Long 参数id
	 * @return String 业务对象名
	 * @throws SQLException
	 */
	public String queryBusinessObjNameByParamId(Long paramId) throws SQLException {
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		// The default is an empty string, not null. It is returned when no business object is
		// found.
		String businessObjName="";
		try {
			con=this.getConnection();
			pstmt=con.prepareStatement(QUERY_BUSINESSOBJNAME_BY_PARAMID);

			// A null paramId binds SQL NULL. The comparison b.id = NULL matches no row, so the
			// result is the empty default.
			if(paramId != null) {
				pstmt.setLong(1,paramId.longValue());
			} else {
				pstmt.setNull(1,Types.NUMERIC);
			}

			rs=pstmt.executeQuery();

			if (rs.next()){
				businessObjName = rs.getString(1);
			}
		}finally{
		    this.cleanUp(con,null,pstmt,rs);
		}
		return businessObjName;
	}

	/*按打印版式查询环节下的模板*/
    public Collection queryTemplatesByStyle(Long tacheId, Long areaId, String printStyle) throws java.sql.SQLException{
		// Like queryTemplatesByTache, with the extra condition that PRINT_STYLE equals the given
		// style. A null style binds SQL NULL and matches nothing.
		String sql =" SELECT ID FROM TM_TEMPLATE TT JOIN TM_TEMPLATE_TACHE_COND TTTC ON TTTC.TEMPLATE_ID=TT.ID " +
				"WHERE TTTC.TACHE_ID=? AND TTTC.AREA_ID=? AND TT.STATE='10A' AND TT.PRINT_STYLE=? ";
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int tCounter=1;
		Date curDate=new Date();
		List ret = null;
		try {
      con=this.getConnection();
      pstmt=con.prepareStatement(sql);
      pstmt.setLong(tCounter++,tacheId.longValue());
      pstmt.setLong(tCounter++,areaId.longValue());
      // The style is the third and last placeholder, so the counter needs no further increment.
      pstmt.setString(tCounter,printStyle);
      rs=pstmt.executeQuery();
      ret=new ArrayList();
      while(rs.next()){
      	ret.add(rs.getString("ID"));
      }
		} finally{
      this.cleanUp(con,null,pstmt,rs);
		}
		return ret;
	}

	
	/*根据区域ID和环节ID确定是否存在模板定义，板式存在返回模板定义ID*/
	public Long queryTemplateDefByStyle(Long tacheId, Long areaId, String printStyle) throws java.sql.SQLException{
		// Same rules as queryTemplateDef plus a PRINT_STYLE match on the template. There are five
		// placeholders: area, tache, now, now, style.
		String sql ="SELECT C.ID  FROM TM_TEMPLATE_TACHE_COND A, TM_TEMPLATE B, TM_TEMPLATE_DEFINE C  " +
				"WHERE A.TEMPLATE_ID = B.ID AND B.STATE = '10A' AND B.ID = C.TEMPLATE_ID AND  " +
				"A.AREA_ID = ? AND A.TACHE_ID = ?  AND  C.TEMPLATE_DEFINE_STATE_CODE = '10A' AND  C.EFF_DATE<=? AND C.EXP_DATE>=?  AND  B.PRINT_STYLE=? ";
		Connection con=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		int tCounter=1;
		Date curDate=new Date();
		Long tempDefId=null;
		try {
      con=this.getConnection();
      pstmt=con.prepareStatement(sql);
      // Returns the first matching definition id, in database order, or null if there is none.
      pstmt.setLong(tCounter++,areaId.longValue());
      pstmt.setLong(tCounter++,tacheId.longValue());
      pstmt.setTimestamp(tCounter++,DateUtilities.dateToTimeStamp(curDate));
      pstmt.setTimestamp(tCounter++,DateUtilities.dateToTimeStamp(curDate));
      pstmt.setString(tCounter++,printStyle);
      rs=pstmt.executeQuery();
      if(rs.next()){
      	tempDefId=new Long(rs.getLong("ID"));
      }
		} finally{
      this.cleanUp(con,null,pstmt,rs);
		}
		return tempDefId;
	}


}
