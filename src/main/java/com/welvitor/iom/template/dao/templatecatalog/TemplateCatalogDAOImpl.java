/*
 * Maintains the template catalog tree in TM_TEMPLATE_CATALOG, where each row refers to its parent
 * through PARENT_TEMPLATE_CTAG_ID and the sibling checks treat a null parent as top level. Inserts
 * write STATE '10A'. Delete overwrites STATE with '10X' and restamps STATE_DATE instead of
 * removing the row. The listing and name-count queries see only '10A' rows, so a deleted catalog
 * drops out of them. Renames go through the stored procedure update_template_ctag. Each method
 * opens its own connection and hands it to cleanUp in a finally block.
 */
package com.welvitor.iom.template.dao.templatecatalog;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.template.dto.TemplateCatalogDto;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工单模板分类
 *
 */
public class TemplateCatalogDAOImpl extends AbstractDAOImpl implements
		TemplateCatalogDAO {
	/**
	 * The factory calls this no-argument constructor through reflection.
	 */
	public TemplateCatalogDAOImpl() {
		super();
	}

	public TemplateCatalogDAOImpl(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	/**
	 * 工单模板分类
	 */
	public TemplateCatalogDto insertTemplateCatalog(TemplateCatalogDto vo)
			throws SQLException, RequiredException, TooLongException {
		// Checks the required fields and the length limits before any connection is opened.
		validate(vo);
		// STATE is a literal in the SQL, so there are eight placeholders: ID, parent, name,
		// comments, path code, STATE_DATE as the sixth, path name, and area.
		String sql = "INSERT INTO TM_TEMPLATE_CATALOG(ID,PARENT_TEMPLATE_CTAG_ID,TEMPLATE_CTAG_NAME,COMMENTS,PATH_CODE,STATE,STATE_DATE,PATH_NAME,AREA_ID) "
				+ " VALUES(?,?,?,?,?,'10A',?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;

		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			if (vo.getId() != null) {
				ps.setLong(i++, vo.getId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			// A null parent is stored as SQL NULL, which the sibling name checks match with IS
			// NULL.
			if (vo.getParentTemplateCtagId() != null) {
				ps.setLong(i++, vo.getParentTemplateCtagId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			ps.setString(i++, vo.getTemplateCtagName());
			ps.setString(i++, vo.getComments());
			ps.setString(i++, vo.getPathCode());
			// STATE_DATE is set to the JVM's current time.
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(new Date()));
			ps.setString(i++, vo.getPathName());
			if (vo.getAreaId() != null) {
				ps.setLong(i++, vo.getAreaId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}

		return vo;
	}

	/**
	 * 工单模板分类
	 */
	public int updateTemplateCatalog(TemplateCatalogDto vo) throws SQLException,
			RequiredException, TooLongException {
		// Only the id, the name and the comments reach the procedure. Path code, path name and
		// area are not sent, and no validation runs, so getId() must be non-null.
		String sql = "{call update_template_ctag(?,?,?)}";
		CallableStatement cs = null;
		Connection con = null;

		try {
			con = getConnection();
			cs = con.prepareCall(sql);
			cs.setLong(1, vo.getId().longValue());
			cs.setString(2, vo.getTemplateCtagName());
			cs.setString(3, vo.getComments());
			cs.execute();
			return cs.executeUpdate();
		} finally {
			// The callable statement goes in cleanUp's second slot.
			cleanUp(con, cs, null, null);
		}
	}

	public int deleteTemplateCatalog(long id) throws SQLException,
			RequiredException {
		// Soft delete: only the row with this id is marked, and child catalogs keep their state.
		// The return value is the number of rows updated.
		String sql = "UPDATE TM_TEMPLATE_CATALOG SET STATE = '10X',STATE_DATE = ? WHERE ID=?";
		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setTimestamp(1, DateUtilities.dateToTimeStamp(new Date()));
			ps.setLong(2, id);
			return ps.executeUpdate();
		} finally {
			cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 工单模板分类
	 */
	public TemplateCatalogDto selectTemplateCatalogById(long id)
			throws SQLException, RequiredException {
		TemplateCatalogDto vo = null;
		String sql = "SELECT ID,PARENT_TEMPLATE_CTAG_ID,TEMPLATE_CTAG_NAME,COMMENTS,PATH_CODE,STATE,STATE_DATE "
				+ " FROM TM_TEMPLATE_CATALOG WHERE ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;

		try {
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(i++, id);
			rs = ps.executeQuery();
			// getLong returns 0 for SQL NULL, so a top-level catalog comes back with parent id 0,
			// not null. When no row matches, null is returned.
			while (rs.next()) {
				vo = new TemplateCatalogDto();
				vo.setId(new Long(rs.getLong("ID")));
				vo.setParentTemplateCtagId(new Long(rs
						.getLong("PARENT_TEMPLATE_CTAG_ID")));
				vo.setTemplateCtagName(rs.getString("TEMPLATE_CTAG_NAME"));
				vo.setComments(rs.getString("COMMENTS"));
				vo.setPathCode(rs.getString("PATH_CODE"));
				vo.setState(rs.getString("STATE"));
				vo.setStatedate(rs.getTimestamp("STATE_DATE"));
			}
		} finally {
			cleanUp(con, null, ps, rs);
		}

		return vo;
	}
	
	
	/**
	 * areaId is unboxed into setLong, so it must be non-null. The result is an empty list, never
	 * null, when no active catalog exists for the area. Rows are ordered by the string order of
	 * PATH_CODE.
	 */
	public List qryAllTemplateCatalog(Long areaId) throws SQLException,RequiredException{
		
		List vo = null;
		String sql = "SELECT ID,PARENT_TEMPLATE_CTAG_ID,TEMPLATE_CTAG_NAME,COMMENTS,PATH_CODE" +
						",PATH_NAME,STATE,STATE_DATE FROM TM_TEMPLATE_CATALOG WHERE STATE='10A'" +
						" AND AREA_ID=? ORDER BY PATH_CODE";
        Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		
		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(i++,areaId);
			rs = ps.executeQuery();
			vo = new ArrayList();
			while(rs.next()){
				TemplateCatalogDto templateCatalog = new TemplateCatalogDto();
				templateCatalog.setId(new Long(rs.getLong("ID")));
				templateCatalog.setParentTemplateCtagId(new Long(rs.getLong("PARENT_TEMPLATE_CTAG_ID")));
				templateCatalog.setTemplateCtagName(rs.getString("TEMPLATE_CTAG_NAME"));
				templateCatalog.setComments(rs.getString("COMMENTS"));
				templateCatalog.setPathCode(rs.getString("PATH_CODE"));
				templateCatalog.setPathName(rs.getString("PATH_NAME"));
				templateCatalog.setState(rs.getString("STATE"));
				templateCatalog.setStatedate(rs.getTimestamp("STATE_DATE"));
				vo.add(templateCatalog);
			}
		}finally{
			cleanUp(con, null, ps, rs);
		}
		
		return vo;
	}
	
	/**
	 * Counts active catalogs with exactly this name anywhere in the tree, whatever their parent.
	 */
	public int qryTemplateCatalogByName(String name) throws SQLException{
		String sql = "SELECT COUNT(*) FROM TM_TEMPLATE_CATALOG WHERE TEMPLATE_CTAG_NAME = ?" +
						" AND STATE='10A'";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		
		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(i++, name);
			rs = ps.executeQuery();
			// COUNT(*) returns one row, so this fallback to 0 is only a guard.
			if(!rs.next())
				return 0;
			return rs.getInt(1);
		}finally{
			cleanUp(con, null, ps, rs);
		}
	}
	
	/**
	 * Counts active siblings with the same name, excluding the catalog itself, which supports
	 * rename checks. For example, renaming catalog 7 under parent 3 to "X" counts other active
	 * rows named "X" with parent 3; any result above 0 is a clash. id must be non-null.
	 */
	public int qrySubTemplateCatalogByName(String name,
			Long parentId, Long id) throws SQLException{
		
		String sql = "";
		// A null parent needs IS NULL, because "= NULL" never matches in SQL. The parent
		// placeholder exists only in the second query.
		if(parentId == null)
			sql = "SELECT COUNT(*) FROM TM_TEMPLATE_CATALOG WHERE TEMPLATE_CTAG_NAME = ?" +
						" AND STATE='10A' AND ID!=? AND PARENT_TEMPLATE_CTAG_ID IS NULL";
		else
			sql = "SELECT COUNT(*) FROM TM_TEMPLATE_CATALOG WHERE TEMPLATE_CTAG_NAME = ?" +
				" AND STATE='10A' AND ID!=? AND PARENT_TEMPLATE_CTAG_ID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		
		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(i++, name);
			ps.setLong(i++, id.longValue());
			// The parent is bound only when it is non-null, which keeps the number of bound values
			// equal to the placeholders in the chosen SQL.
			if(parentId != null)
				ps.setLong(i++,parentId.longValue());
			rs = ps.executeQuery();
			if(!rs.next())
				return 0;
			return rs.getInt(1);
		}finally{
			cleanUp(con, null, ps, rs);
		}
	}
	
	/**
	 * Same sibling count without excluding any id, for a catalog that does not exist yet.
	 */
	public int qrySubTemplateCatalogByName(String name,
			Long parentId) throws SQLException{
		
		String sql = "";
		if(parentId == null)
			sql = "SELECT COUNT(*) FROM TM_TEMPLATE_CATALOG WHERE TEMPLATE_CTAG_NAME = ?" +
						" AND STATE='10A' AND PARENT_TEMPLATE_CTAG_ID IS NULL";
		else
			sql = "SELECT COUNT(*) FROM TM_TEMPLATE_CATALOG WHERE TEMPLATE_CTAG_NAME = ?" +
				" AND STATE='10A' AND PARENT_TEMPLATE_CTAG_ID = ?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		
		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(i++, name);
			if(parentId != null)
				ps.setLong(i++,parentId.longValue());
			rs = ps.executeQuery();
			if(!rs.next())
				return 0;
			return rs.getInt(1);
		}finally{
			cleanUp(con, null, ps, rs);
		}
	}
	
	
	/**
	 * Limits are counted in Java characters: name required and at most 60, comments at most 255,
	 * path code required and at most 255. Only insertTemplateCatalog calls this.
	 */
	private void validate(TemplateCatalogDto vo) throws RequiredException,
			TooLongException {
		if (vo == null)
			throw new RequiredException("TM_TEMPLATE_CATALOG");
		if (vo.getId() == null)
			throw new RequiredException("TM_TEMPLATE_CATALOG.ID");
		if (vo.getTemplateCtagName() == null)
			throw new RequiredException("TM_TEMPLATE_CATALOG.TEMPLATE_CTAG_NAME");
		if (vo.getTemplateCtagName() != null
				&& vo.getTemplateCtagName().length() > 60)
			throw new TooLongException("TM_TEMPLATE_CATALOG.TEMPLATE_CTAG_NAME");
		if (vo.getComments() != null && vo.getComments().length() > 255)
			throw new TooLongException("TM_TEMPLATE_CATALOG.COMMENTS");
		if (vo.getPathCode() == null)
			throw new RequiredException("TM_TEMPLATE_CATALOG.PATH_CODE");
		if (vo.getPathCode() != null && vo.getPathCode().length() > 255)
			throw new TooLongException("TM_TEMPLATE_CATALOG.PATH_CODE");
	}
}
