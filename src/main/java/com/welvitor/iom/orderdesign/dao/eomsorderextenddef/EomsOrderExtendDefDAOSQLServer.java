/*
 * Implements the extend-definition DAO over JDBC for table EOMS_ORDER_EXTEND_DEF, and the Oracle
 * subclass inherits it unchanged. Each method gets a connection from the inherited getConnection,
 * prepares one statement and binds its parameters in order. It then releases everything through
 * cleanUp in a finally block, so resources are closed even when execution throws. Insert and
 * update run validate before touching the database. Reads that return full rows append a where
 * clause to the shared sqlbase join and map rows through fromResultSet. Several methods map a
 * missing tache code to the rows whose TACHE_CODE is NULL, with slightly different tests for
 * "missing".
 */
package com.welvitor.iom.orderdesign.dao.eomsorderextenddef;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.orderdesign.dao.attrvalue.AttrValueDAOFactory;
import com.welvitor.iom.orderdesign.dto.AttrDto;
import com.welvitor.iom.orderdesign.dto.AttrValueDto;
import com.welvitor.iom.orderdesign.dto.DataTypeDto;
import com.welvitor.iom.orderdesign.dto.EomsOrderExtendDefDto;
import com.welvitor.iom.orderdesign.dto.InputTypeDto;
import com.welvitor.iom.orderdesign.helpers.ValidateHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 数据访问对象实现: SQL Server 数据库实现
 */

public class EomsOrderExtendDefDAOSQLServer extends AbstractDAOImpl implements EomsOrderExtendDefDAO {

	/**
	 * Left outer joins keep a definition row even when its attribute, input type or data type has
	 * no match; the joined columns then read as NULL. The ATTR__, IT__ and DT__ aliases keep them
	 * from clashing with def.* columns, and fromResultSet reads them by these exact names, so
	 * renaming one means changing both places. The string ends without a where clause because
	 * callers append their own.
	 */
	String sqlbase =" select def.*,"
		+"attr.ID as ATTR__ID,attr.ATTR_NAME as ATTR__ATTR_NAME,attr.DATA_TYPE as ATTR__DATA_TYPE,attr.INPUT_TYPE as ATTR__INPUT_TYPE,attr.MAX_LEN as ATTR__MAX_LEN," 
		+ "attr.MIN_VALUE as ATTR__MIN_VALUE,attr.MAX_VALUE as ATTR__MAX_VALUE," 
		+"it.INPUT_TYPE as IT__INPUT_TYPE,it.INPUT_TYPE_NAME as IT__INPUT_TYPE_NAME,it.COMMENTS as IT__COMMENTS," 
		+"dt.DATA_TYPE as DT__DATA_TYPE,dt.DATA_TYPE_NAME as DT__DATA_TYPE_NAME,dt.COMMENTS as DT__COMMENTS" 
		+" from EOMS_ORDER_EXTEND_DEF "
		+" def "
		+" LEFT OUTER JOIN ATTR attr ON def.ATTR_ID = attr.ID "
		+"LEFT OUTER JOIN INPUT_TYPE it ON attr.INPUT_TYPE = it.INPUT_TYPE "
		+"LEFT OUTER JOIN DATA_TYPE dt ON attr.DATA_TYPE = dt.DATA_TYPE";
	
	/**
	 * The factory creates instances through Class.forName(...).newInstance(), which requires this
	 * public no-argument constructor.
	 */
	public EomsOrderExtendDefDAOSQLServer() {
		super();
	}

	/**
	 * @param dataSourceName
	 * @param transactional
	 */
	public EomsOrderExtendDefDAOSQLServer(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	/**
	 * @see EomsOrderExtendDefDAO#insertEomsOrderExtendDef(EomsOrderExtendDefDto)
	 */
	public EomsOrderExtendDefDto insertEomsOrderExtendDef(EomsOrderExtendDefDto eomsOrderExtendDefDto) throws SQLException,
			RequiredException, TooLongException {

		// An invalid DTO fails here before any connection is opened; validate also guarantees
		// getAttr() is non-null, which the ATTR_ID binding below relies on.
		validate(eomsOrderExtendDefDto);
 
		// The column order here fixes the bind order below: eleven placeholders, filled as idx
		// runs from 1 to 11.
		String sql = "insert into EOMS_ORDER_EXTEND_DEF(ID,ORDER_TYPE,TACHE_CODE,ATTR_ID,ROW_ID,WIDTH,HEIGHT," +
				"SELF_DEF_LABEL,DEFAULT_VALUE,RELA_ATTR_ID,IS_MUST) "+
				" values(?,?,?,?,?,?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement stmt = null;
		// idx advances on every bind, including each setNull branch, so every field consumes
		// exactly one placeholder; a new column needs one bind at the matching position.
		int idx = 1;
		try {
			con= getConnection();
			stmt = con.prepareStatement(sql);
 
			if(ValidateHelper.validateNotNull(eomsOrderExtendDefDto.getId())) {
				stmt.setLong(idx++,eomsOrderExtendDefDto.getId().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			}
			
			stmt.setString(idx++,eomsOrderExtendDefDto.getOrderType());
			stmt.setString(idx++,eomsOrderExtendDefDto.getTacheCode());
			
			// The attribute object itself is non-null after validate, but its id may still be
			// absent, in which case ATTR_ID is written as NULL.
			if(ValidateHelper.validateNotNull(eomsOrderExtendDefDto.getAttr().getId())) {
				stmt.setLong(idx++,eomsOrderExtendDefDto.getAttr().getId().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			}
			
			if(ValidateHelper.validateNotNull(eomsOrderExtendDefDto.getRowId())) {
				stmt.setLong(idx++,eomsOrderExtendDefDto.getRowId().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			}
			
			if(ValidateHelper.validateNotNull(eomsOrderExtendDefDto.getWidth())) {
				stmt.setLong(idx++,eomsOrderExtendDefDto.getWidth().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			}
			
			if(ValidateHelper.validateNotNull(eomsOrderExtendDefDto.getHeight())) {
				stmt.setLong(idx++,eomsOrderExtendDefDto.getHeight().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			}
			
			stmt.setString(idx++,eomsOrderExtendDefDto.getSelfDefLabel());
			
			stmt.setString(idx++,eomsOrderExtendDefDto.getDefaultValue());
			
			if(ValidateHelper.validateNotNull(eomsOrderExtendDefDto.getRelaAttrId())) {
				stmt.setLong(idx++,eomsOrderExtendDefDto.getRelaAttrId().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			}
			
			if(ValidateHelper.validateNotNull(eomsOrderExtendDefDto.getIsMust())) {
				stmt.setLong(idx++,eomsOrderExtendDefDto.getIsMust().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			}
 
			// No generated key is read back, so the row ID must come from the caller's DTO.
			stmt.executeUpdate();
			
		} finally {
			cleanUp(con,null,stmt,null);
		}

		// The same DTO that was passed in is returned, without changes made by this method.
		return eomsOrderExtendDefDto;
	}

	/**
	 * @see EomsOrderExtendDefDAO#updateEomsOrderExtendDef(EomsOrderExtendDefDto)
	 */
	public int updateEomsOrderExtendDef(EomsOrderExtendDefDto eomsOrderExtendDefDto) throws SQLException,
			RequiredException, TooLongException {

		// Besides the field rules, validate guarantees getId() is non-null, which the WHERE
		// binding at the end unboxes.
		validate(eomsOrderExtendDefDto);

		String sql = "update EOMS_ORDER_EXTEND_DEF "+
		"SET ORDER_TYPE=?,TACHE_CODE=?,ATTR_ID=?,ROW_ID=?,WIDTH=?,HEIGHT=?,SELF_DEF_LABEL=?," +
		" DEFAULT_VALUE=?,RELA_ATTR_ID=?,IS_MUST=?" +
		" where ID=?";
		Connection con = null;
		PreparedStatement stmt = null;
		int idx = 1;
		try {
			con= getConnection();
			stmt = con.prepareStatement(sql);

			
			// Unlike insert, plain null checks choose between a value and SQL NULL here; the ten
			// SET values take placeholders 1 to 10.
			stmt.setString(idx++,eomsOrderExtendDefDto.getOrderType()); 
			stmt.setString(idx++,eomsOrderExtendDefDto.getTacheCode()); 
			if(eomsOrderExtendDefDto.getAttr().getId()!=null) { 
				stmt.setLong(idx++,eomsOrderExtendDefDto.getAttr().getId().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			} 
			if(eomsOrderExtendDefDto.getRowId()!=null) { 
				stmt.setLong(idx++,eomsOrderExtendDefDto.getRowId().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			} 
			if(eomsOrderExtendDefDto.getWidth()!=null) { 
				stmt.setLong(idx++,eomsOrderExtendDefDto.getWidth().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			} 
			if(eomsOrderExtendDefDto.getHeight()!=null) { 
				stmt.setLong(idx++,eomsOrderExtendDefDto.getHeight().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			} 
			stmt.setString(idx++,eomsOrderExtendDefDto.getSelfDefLabel()); 
			stmt.setString(idx++,eomsOrderExtendDefDto.getDefaultValue()); 
			
			if(eomsOrderExtendDefDto.getRelaAttrId()!=null) { 
				stmt.setLong(idx++,eomsOrderExtendDefDto.getRelaAttrId().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			} 
			if(eomsOrderExtendDefDto.getIsMust()!=null) { 
				stmt.setLong(idx++,eomsOrderExtendDefDto.getIsMust().longValue());
			} else {
				stmt.setNull(idx++,Types.NUMERIC);
			}  
			// ID is bound last, as placeholder 11, because the WHERE clause follows the ten SET
			// placeholders.
			stmt.setLong(idx++,eomsOrderExtendDefDto.getId().longValue()); 
			
			// This is the number of rows matched; it is 0 when no row has this ID.
			int updateCount = stmt.executeUpdate();
			return updateCount;
		} finally {
			cleanUp(con,null,stmt,null);
		}

	}

	/**
	 * @see EomsOrderExtendDefDAO#deleteEomsOrderExtendDef(long)
	 */
	public int deleteEomsOrderExtendDef(long id) throws SQLException, RequiredException {
		// Returns 0 when no row has the given ID.
		String sql = "delete from EOMS_ORDER_EXTEND_DEF where ID=?";
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con= getConnection();
			stmt = con.prepareStatement(sql);

			stmt.setLong(1,id);

			int deleteCount = stmt.executeUpdate();
			return deleteCount;
		} finally {
			cleanUp(con,null,stmt,null);
		}
	}
	
	// 删除指定订单类型、环节下某一行的属性设置，环节为空时按 TACHE_CODE is NULL 删除
	public int deleteOrderExtDefRow(String orderType,String tacheCode,int rowId) throws SQLException {
		// A whitespace-only code counts as absent. The is NULL form is needed because "TACHE_CODE
		// = NULL" matches nothing in SQL. Example: ("A01", null, 2) runs "... TACHE_CODE is NULL
		// and ROW_ID=?" with "A01" as parameter 1 and 2 as parameter 2. With tache "T1", the row
		// id moves to parameter 3.
		boolean hasTache = tacheCode!=null && tacheCode.trim().length() > 0;
		String sql = "delete from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE "+
		(hasTache ? "=?" : "is NULL")+" and ROW_ID=?";
		
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con= getConnection();
			stmt = con.prepareStatement(sql);
			int idx = 1;
			stmt.setString(idx++,orderType);  
			if(hasTache) {
				stmt.setString(idx++,tacheCode);
			}
			// idx is 2 or 3 at this point, depending on hasTache.
			stmt.setLong(idx++,rowId);

			int deleteCount = stmt.executeUpdate();
			return deleteCount;
		} finally {
			cleanUp(con,null,stmt,null);
		}
	}
	
	// 删除某订单类型和环节下的属性设置表记录，环节为空时删除 TACHE_CODE is Null 的记录
	public int deleteEomsOrderExtendDefByOrderTypeTacheCode(String orderType,String tacheCode) throws SQLException {
	 
		String sql = "delete from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE=?";
		boolean hasTache = true;
		
		// Here the text "null", in any letter case, also counts as no tache, which
		// deleteOrderExtDefRow does not do. Passing "NULL" therefore deletes the general rows
		// whose TACHE_CODE is NULL.
		if(tacheCode==null || tacheCode.equalsIgnoreCase("null") || tacheCode.trim().equals("")) {
			sql = "delete from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE is null";
			hasTache = false;
		} 
		Connection con = null;
		PreparedStatement stmt = null;
		try {
			con= getConnection();
			stmt = con.prepareStatement(sql);

			// Placeholder 2 exists only in the equality form; the is null form has a single
			// placeholder.
			stmt.setString(1,orderType); 
			if(hasTache) {
				stmt.setString(2,tacheCode);
			}
			int deleteCount = stmt.executeUpdate();
			return deleteCount;
		} finally {
			cleanUp(con,null,stmt,null);
		}
	}
	
	// 查询 某订单类型下TACHE_CODE is Null 记录数
	public long qryNullTacheExistByOrderType(String orderType) throws SQLException {
		long count = 0;

		// The result is a count rather than a flag, and the interface documents 0 as "none
		// exists".
		String sql = "select count(*) from EOMS_ORDER_EXTEND_DEF def where def.ORDER_TYPE=? and def.TACHE_CODE is Null ";

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con= getConnection();

			stmt = con.prepareStatement(sql);
			stmt.setString(1,orderType); 
			rs = stmt.executeQuery();

			// count(*) yields exactly one row; the guard simply leaves 0 otherwise.
			if(rs.next()) {
				count = rs.getLong(1);
			}
		} finally {
			cleanUp(con,null,stmt,rs);
		}

		return count;
	}
	
	/**
	 * @see EomsOrderExtendDefDAO#selectEomsOrderExtendDefById(long)
	 */
	public EomsOrderExtendDefDto selectEomsOrderExtendDefById(long id) throws SQLException {

		EomsOrderExtendDefDto eomsOrderExtendDefDto = null;

		// Only the base table is read, with no joins, so fewer fields are filled than in
		// fromResultSet.
		String sql = "select * from EOMS_ORDER_EXTEND_DEF where ID=?";

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con= getConnection();

			stmt = con.prepareStatement(sql);

			stmt.setLong(1,id);

			rs = stmt.executeQuery();

			// Each matching row replaces the DTO, so the last one wins; with no match the method
			// returns null.
			while(rs.next()) {
				eomsOrderExtendDefDto = new EomsOrderExtendDefDto();
				
				eomsOrderExtendDefDto.setId(new Long(rs.getLong("ID")));
				
				eomsOrderExtendDefDto.setOrderType(rs.getString("ORDER_TYPE"));
				
				eomsOrderExtendDefDto.setTacheCode(rs.getString("TACHE_CODE"));
				
				AttrDto attr = new AttrDto();
				// The attribute carries only its id here, while label, default value, RELA_ATTR_ID
				// and IS_MUST stay unset. getLong turns SQL NULL into 0, so a NULL ROW_ID comes
				// back as 0, not null.
				attr.setId(new Long(rs.getLong("ATTR_ID")));
				eomsOrderExtendDefDto.setAttr(attr);
				
				eomsOrderExtendDefDto.setRowId(new Long(rs.getLong("ROW_ID")));
				
				eomsOrderExtendDefDto.setWidth(new Long(rs.getLong("WIDTH")));
				
				eomsOrderExtendDefDto.setHeight(new Long(rs.getLong("HEIGHT")));
			}
		} finally {
			cleanUp(con,null,stmt,rs);
		}

		return eomsOrderExtendDefDto;
	}
	
	public long selectMaxRowIdByOrderTypeTacheCode(String orderType,String tacheCode) throws SQLException {

			// Stays 0 when the query produces no row.
			long maxRowId = 0l;

			String sql = "select max(ROW_ID) from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE=?";
			boolean hasTache = true;
			// Uses the same tests as the delete by type and tache: null, blank or the text "null"
			// select the TACHE_CODE is null form.
			if(tacheCode==null || tacheCode.equalsIgnoreCase("null") || tacheCode.trim().equals("")) {
				sql = "select max(ROW_ID) from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE is null";
				hasTache = false;
			}

			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				con= getConnection();

				stmt = con.prepareStatement(sql);

				stmt.setString(1,orderType);
				if(hasTache) {
					stmt.setString(2,tacheCode);
				}
				
				rs = stmt.executeQuery();

				// max() returns one row. For rows with ROW_ID 1, 2 and 4 the result is 4; with no
				// matching rows max is NULL, which getLong turns into 0.
				while(rs.next()) {
		 			maxRowId = rs.getLong(1);
				}
			} finally {
				cleanUp(con,null,stmt,rs);
			}

			return maxRowId;
	}

	/**
	 * 按订单类型和环节查询属性设置，环节为空时查询环节标号为空的记录.
	 * @see EomsOrderExtendDefDAO#selectEomsOrderExtendDefByOrderTypeAndTache(String, String)
	 */
	public Collection selectEomsOrderExtendDefByOrderTypeAndTache(String orderType,String tacheCode) throws SQLException {

		Collection c = null;

		// Both variants order by ROW_ID and then ID, so definitions come back grouped by row with
		// a stable order inside each row.
		String sqlNull = sqlbase +
		" where def.ORDER_TYPE=? and def.TACHE_CODE is Null "+
		" order by def.ROW_ID,def.ID";

		String sqlWithTache = sqlbase +
		" where def.ORDER_TYPE=? and def.TACHE_CODE= ? "+
		" order by def.ROW_ID,def.ID";

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		c = new ArrayList();
		
		try {
			AttrValueDAOFactory.getDAO().selectAttrValues();
			con= getConnection();

			// Only null or the exact empty string choose the NULL-tache query here. Whitespace or
			// the text "null" is bound as a literal code, unlike the delete and max-row methods.
			if(tacheCode!=null && !tacheCode.equals("")) {
				stmt = con.prepareStatement(sqlWithTache);
				stmt.setString(1,orderType); 
				stmt.setString(2,tacheCode); 
			} else {
				stmt = con.prepareStatement(sqlNull);
				stmt.setString(1,orderType); 
			}

			rs = stmt.executeQuery();

			// Replaces the empty list created above; if the query throws, the exception propagates
			// and no list is returned.
			c = fromResultSet(rs);
	 
		} finally {
			cleanUp(con,null,stmt,rs);
		}

		return c;
	}
	
	/**
	 * @see EomsOrderExtendDefDAO#selectQueryEomsOrderExtendDefByOrderType(String)
	 */
	public Collection selectQueryEomsOrderExtendDefByOrderType(String orderType)
			throws SQLException {
		Collection c = null;

		// Filters on IS_QUERY = 1 across every tache of the order type, including rows whose
		// TACHE_CODE is NULL.
		String sql = sqlbase +
			" where def.ORDER_TYPE=? and def.IS_QUERY =1 "+
			" order by def.ROW_ID,def.ID";
 
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		c = new ArrayList();
		
		try {
			
			con= getConnection();

				stmt = con.prepareStatement(sql);
				stmt.setString(1,orderType); 
	 

			rs = stmt.executeQuery();

			c = fromResultSet(rs);
	 
		} finally {
			cleanUp(con,null,stmt,rs);
		}

		return c; 
	
	}

	/**
	 * From Statement to build a collection of EomsOrderExtendDefDto dto
	 * @param rs ResultSet
	 * @return Collection of EomsOrderExtendDefDto dto
	 * @throws java.sql.SQLException
	 */
	protected Collection fromResultSet(ResultSet rs) throws SQLException {

		// The full attribute-value collection is loaded once per call, and each row then picks its
		// own values by attribute id. The caller owns rs: this method only advances it, and the
		// caller's cleanUp closes it.
		Collection c = new ArrayList();
		Collection attrValues = AttrValueDAOFactory.getDAO().selectAttrValues();

		AttrValueDto avd = null;

		while (rs.next()) {

			EomsOrderExtendDefDto eomsOrderExtendDefDto = new EomsOrderExtendDefDto();

			eomsOrderExtendDefDto.setId(new Long(rs.getLong("ID")));
			
			eomsOrderExtendDefDto.setOrderType(rs.getString("ORDER_TYPE"));
			
			eomsOrderExtendDefDto.setTacheCode(rs.getString("TACHE_CODE"));
			
			eomsOrderExtendDefDto.setRowId(new Long(rs.getLong("ROW_ID")));
			
			eomsOrderExtendDefDto.setWidth(new Long(rs.getLong("WIDTH")));
			
			eomsOrderExtendDefDto.setHeight(new Long(rs.getLong("HEIGHT")));

			eomsOrderExtendDefDto.setDefaultValue(rs.getString("DEFAULT_VALUE")); 
			
			eomsOrderExtendDefDto.setSelfDefLabel(rs.getString("SELF_DEF_LABEL")); 
			
			// getLong maps SQL NULL to 0. RELA_ATTR_ID, IS_MUST and IS_QUERY therefore come back
			// as 0L when the column is NULL, although insert and update write NULL for null
			// fields.
			eomsOrderExtendDefDto.setRelaAttrId(new Long(rs.getLong("RELA_ATTR_ID")));
			
			eomsOrderExtendDefDto.setIsMust(new Long(rs.getLong("IS_MUST"))); 
			
			eomsOrderExtendDefDto.setIsQuery(new Long(rs.getLong("IS_QUERY")));
			
			// INPUT_TYPE_DTO START 
			InputTypeDto inputTypeDto = new InputTypeDto();
			inputTypeDto.setInputType(rs.getString("IT__INPUT_TYPE"));
			
			inputTypeDto.setInputTypeName(rs.getString("IT__INPUT_TYPE_NAME"));
			
			inputTypeDto.setComments(rs.getString("IT__COMMENTS"));
			// INPUT_TYPE_DTO END
 
			// DATA_TYPE_DTO START 
			DataTypeDto dataTypeDto = new DataTypeDto();
			
			dataTypeDto.setDataType(rs.getString("DT__DATA_TYPE"));
			
			dataTypeDto.setDataTypeName(rs.getString("DT__DATA_TYPE_NAME"));
			
			dataTypeDto.setComments(rs.getString("DT__COMMENTS"));
			// DATA_TYPE_DTO END
 

			// ATTRDTO START
			AttrDto a = new AttrDto();
			// When the left join finds no attribute, ATTR__ID is NULL and this id becomes 0, while
			// the input-type and data-type DTOs hold only nulls.
			a.setId(new Long(rs.getLong("ATTR__ID")));

			a.setAttrName(rs.getString("ATTR__ATTR_NAME"));

			a.setDataType(dataTypeDto);
			
			a.setInputType(inputTypeDto);

			// MAX_LEN is tested with getObject first, so a NULL stays null instead of becoming 0;
			// it is the only numeric field read this way.
			a.setMaxLen(rs.getObject("ATTR__MAX_LEN") == null ? null : new Long(rs.getLong("ATTR__MAX_LEN")));

			a.setMaxValue(rs.getString("ATTR__MAX_VALUE"));

			a.setMinValue(rs.getString("ATTR__MIN_VALUE"));
			
			// Selects from the collection loaded at the top of this method the values whose
			// attribute id matches a.getId(), which is 0 for a missing attribute.
			a.setAttrValues(AttrValueDto.getAttrValuesById(attrValues,a.getId()));
 
			// ATTRDTO END
			
			eomsOrderExtendDefDto.setAttr(a); 
			
			c.add(eomsOrderExtendDefDto);
		}

		return c;
	} 
	
	/**
	 * Maps every TACHE_CODE in TACHE to its name, across all order types. If a code appears more
	 * than once, the later row's name overwrites the earlier one.
	 */
	private HashMap qryAllTacheCode() throws SQLException{

		HashMap c = new HashMap();

		String sql = "select TACHE_CODE,TACHE_NAME from TACHE";
   
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null; 
		try {
			con= getConnection();

			stmt = con.prepareStatement(sql);
			rs = stmt.executeQuery();

			while(rs.next()) { 
				c.put(rs.getString("TACHE_CODE"), rs.getString("TACHE_NAME")); 
			}
		} finally {
			cleanUp(con,null,stmt,rs);
		}

		return c;
	}

	/**
	 * @see EomsOrderExtendDefDAO#selectEomsOrderExtendDefDefOrderTypeTacheCode()
	 */ 
	public String[][] selectEomsOrderExtendDefDefOrderTypeTacheCode() throws SQLException {

		// The tache map is loaded through its own connection and closed before the main query
		// opens another, so the two are never held at once.
		HashMap h = qryAllTacheCode();
		
		Collection c = new ArrayList();

		// The inner join to ORDER_TYPE leaves out definitions whose order type has no ORDER_TYPE
		// row. DISTINCT yields one row per combination of order type, name and tache code,
		// including a NULL tache.
		String sql = "select DISTINCT a.ORDER_TYPE, b.ORDER_TYPE_NAME, a.TACHE_CODE from EOMS_ORDER_EXTEND_DEF a,ORDER_TYPE b "
		+ " where a.ORDER_TYPE=b.ORDER_TYPE "
		+ " ORDER BY a.ORDER_TYPE ";

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con= getConnection();

			stmt = con.prepareStatement(sql);
			rs = stmt.executeQuery();

			while(rs.next()) { 
				String[] values = new String[4];
 
				// ORDER_TYPE
				values[0] = rs.getString("ORDER_TYPE");
				values[1] = rs.getString("ORDER_TYPE_NAME");
				// TACHE_CODE
				values[2] = rs.getString("TACHE_CODE");
				
				// A code absent from TACHE gives a null name, while a NULL tache code gets the
				// general label "通用".
				if(values[2]!=null) { 
					values[3] = (String)h.get(values[2]);
				} else {
					values[3] = "通用";
				}
				
				c.add(values);
			}
		} finally {
			cleanUp(con,null,stmt,rs);
		} 
		// Each element has four entries: order type, order type name, tache code and tache name.
		// An empty result gives a zero-length array.
		return (String[][]) c.toArray(new String[0][]);
	}

	public String[][] selectLeftTacheCodeOfOrderType(String orderType) throws SQLException {
		Collection c = new ArrayList();

		// The "is not NULL" in the subquery matters. NOT IN against a set that contains NULL
		// matches no row in SQL, so an order type with a general definition would otherwise list
		// no remaining taches.
		String sql = "select TACHE_CODE,TACHE_NAME from TACHE  " +
				"where ORDER_TYPE=? and TACHE_CODE not in " +
				"( select TACHE_CODE from EOMS_ORDER_EXTEND_DEF where ORDER_TYPE=? and TACHE_CODE is not NULL)";

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null; 
		try {
			con= getConnection();

			stmt = con.prepareStatement(sql);
			
			// The same order type is bound twice, once to filter TACHE and once for the subquery.
			stmt.setString(1,orderType); 
			stmt.setString(2,orderType); 
			
			rs = stmt.executeQuery();

			while(rs.next()) { 
				String[] values = new String[2];

				// TACHE_CODE
				values[0] = rs.getString("TACHE_CODE");

				// Each element holds the tache code and the tache name.
				values[1] = rs.getString("TACHE_NAME");
				
				c.add(values);
			}
		} finally {
			cleanUp(con,null,stmt,rs);
		} 
		return (String[][]) c.toArray(new String[0][]);
	}

	/**
	 * 查询系统参数中定义的，但是尚未定义扩展属性的订单类型.
	 * @see EomsOrderExtendDefDAO#selectLeftOrderTypes()
	 */
	public String[][] selectLeftOrderTypes() throws SQLException {

		Collection c = new ArrayList();

		// validate rejects a null order type on insert and update, so rows written through this
		// class give the subquery no NULL values. A NULL there would make NOT IN match no order
		// type at all.
		String sql = "select ORDER_TYPE,ORDER_TYPE_NAME from ORDER_TYPE  where " +
				"ORDER_TYPE not in "+
				"(select distinct ORDER_TYPE from EOMS_ORDER_EXTEND_DEF )"; 

		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con= getConnection();

			stmt = con.prepareStatement(sql); 
			rs = stmt.executeQuery();

			while(rs.next()) { 
				String[] values = new String[2];
				
				// ORDER_TYPE
				values[0] = rs.getString("ORDER_TYPE");
				// ORDER_TYPE_NAME
				values[1] = rs.getString("ORDER_TYPE_NAME");
				// Each element holds the order type and its name; an empty result gives a
				// zero-length array.
				c.add(values);
			}
		} finally {
			cleanUp(con,null,stmt,rs);
		} 
		return (String[][]) c.toArray(new String[0][]);
	}

	/**
	 * 验证 Dto
	 * @param eomsOrderExtendDefDto
	 * @throws com.zterc.uos.exception.RequiredException 
	 * @throws com.zterc.uos.exception.TooLongException 
	 */
	private void validate(EomsOrderExtendDefDto eomsOrderExtendDefDto) throws RequiredException, TooLongException {

		// Checks run in order and the first failure throws. The DTO, ID, ORDER_TYPE and attribute
		// are required, and ORDER_TYPE and TACHE_CODE may hold at most 3 characters. For example,
		// order type "ABCD" throws TooLongException, while a null tache code passes.
		if(eomsOrderExtendDefDto==null) {
			throw new RequiredException("EOMS_ORDER_EXTEND_DEF");	
		}

		if(eomsOrderExtendDefDto.getId()==null) {
			throw new RequiredException("EOMS_ORDER_EXTEND_DEF.ID");	
		}

		if(eomsOrderExtendDefDto.getOrderType()==null) {
			throw new RequiredException("EOMS_ORDER_EXTEND_DEF.ORDER_TYPE");	
		}

		// length() counts Java chars, not bytes, so three multi-byte characters still pass.
		if(eomsOrderExtendDefDto.getOrderType() !=null && 
				eomsOrderExtendDefDto.getOrderType().length() >3) {
			throw new TooLongException("EOMS_ORDER_EXTEND_DEF.ORDER_TYPE");	
		}

		if(eomsOrderExtendDefDto.getTacheCode() !=null && 
				eomsOrderExtendDefDto.getTacheCode().length() >3) {
			throw new TooLongException("EOMS_ORDER_EXTEND_DEF.TACHE_CODE");	
		}

		if(eomsOrderExtendDefDto.getAttr() == null) {
			throw new RequiredException("EOMS_ORDER_EXTEND_DEF.ATTR_ID");	
		}
	}

}
