/*
 * Reads and writes template attribute rows in TM_TEMPLATE_ATTR and per-work-order extension values
 * in WO_WORK_ORDER_EXTEND through plain JDBC. Each method takes its own connection from
 * getConnection, binds parameters by position, runs one statement, and hands the connection and
 * statement to cleanUp in a finally block. Attribute inserts and updates first pass validate,
 * which requires an id and a business parameter id. Extension rows get their id from
 * SequenceGenerator instead of from the caller.
 */
package com.welvitor.iom.template.dao.templateattr;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.template.dto.TemplateAttrDto;
import com.welvitor.iom.workorder.dto.WorkOrderExtendDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

/**
 * 工单模板属性
 *
 */
public class TemplateAttrDAOImpl extends AbstractDAOImpl implements TemplateAttrDAO{
	/**
	 * The factory calls this no-argument constructor through reflection.
	 */
	public TemplateAttrDAOImpl(){
		super();
	}

	/**
	 * Passes the data source name and the transactional flag through to AbstractDAOImpl.
	 */
	public TemplateAttrDAOImpl(String dataSourceName, boolean transactional){
		super(dataSourceName, transactional);
	}

	/**
	 * 工单模板属性
	 */
	public TemplateAttrDto insertTemplateAttr(TemplateAttrDto vo)
		throws SQLException, RequiredException, TooLongException{
		// Validation runs before a connection is opened, so a missing id or business parameter id
		// fails without touching the database.
		validate(vo);
		String sql =
			"INSERT INTO TM_TEMPLATE_ATTR(ID,TEMPLATE_DEFINE_ID,BUSINESS_PARAM_ID,PAGE_ELEM_ID,IS_MUST) VALUES(?,?,?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		// Placeholder index. Every branch below increments it, so a null value still uses up its
		// slot and later columns stay aligned with the column list.
		int i = 1;

		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			if(vo.getId() != null){
				ps.setLong(i++, vo.getId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			// Optional numeric columns are bound as SQL NULL of type NUMERIC when the DTO field is
			// null.
			if(vo.getTemplateDefineId() != null){
				ps.setLong(i++, vo.getTemplateDefineId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(vo.getBusinessParamId() != null){
				ps.setLong(i++, vo.getBusinessParamId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(vo.getPageElemId() != null){
				ps.setLong(i++, vo.getPageElemId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(vo.getIsMust() != null){
				ps.setLong(i++, vo.getIsMust());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			ps.executeUpdate();
		}finally{
			// cleanUp runs in finally, so the connection and statement are released even when
			// executeUpdate throws. Its second slot takes a CallableStatement, as
			// updateTemplateCatalog shows.
			cleanUp(con, null, ps, null);
		}

		return vo;
	}

	/**
	 * 工单模板属性
	 */
	public int updateTemplateAttr(TemplateAttrDto vo)
		throws SQLException, RequiredException, TooLongException{
		validate(vo);
		String sql =
			"UPDATE TM_TEMPLATE_ATTR SET TEMPLATE_DEFINE_ID=?,BUSINESS_PARAM_ID=?,PAGE_ELEM_ID=?,IS_MUST=? WHERE ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;

		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			if(vo.getTemplateDefineId() != null){
				ps.setLong(i++, vo.getTemplateDefineId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(vo.getBusinessParamId() != null){
				ps.setLong(i++, vo.getBusinessParamId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(vo.getPageElemId() != null){
				ps.setLong(i++, vo.getPageElemId().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			if(vo.getIsMust() != null){
				ps.setLong(i++, vo.getIsMust().longValue());
			}else{
				ps.setNull(i++, Types.NUMERIC);
			}
			// ID is bound last because it fills the fifth placeholder, the one in WHERE ID=?.
			// validate has already ensured it is non-null.
			ps.setLong(i++, vo.getId().longValue());

			// A result of 0 means no row had that id; no exception is raised in that case.
			int irow = ps.executeUpdate();
			return irow;
		}finally{
			cleanUp(con, null, ps, null);
		}
	}

	public int deleteTemplateAttr(long id)
		throws SQLException, RequiredException{
		String sql = "DELETE FROM TM_TEMPLATE_ATTR WHERE ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		int irow = -1;

		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(i++, id);
			irow = ps.executeUpdate();
		}finally{
			cleanUp(con, null, ps, null);
		}

		return irow;
	}
	
	/**
	 * Removes every attribute row that belongs to the template definition and returns how many
	 * were deleted.
	 */
	public int deleteTemplateAttrByTemplId(long templateDefineId)
	throws SQLException{
		String sql = "DELETE FROM TM_TEMPLATE_ATTR T WHERE T.TEMPLATE_DEFINE_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		int irow = -1;
		
		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(i++, templateDefineId);
			irow = ps.executeUpdate();
		}finally{
			cleanUp(con, null, ps, null);
		}
		
		return irow;
	}

	/**
	 * 工单模板属性
	 */
	public TemplateAttrDto selectTemplateAttrById(long id)
		throws SQLException, RequiredException{
		TemplateAttrDto vo = null;
		String sql =
			"SELECT ID,TEMPLATE_DEFINE_ID,BUSINESS_PARAM_ID,PAGE_ELEM_ID FROM TM_TEMPLATE_ATTR WHERE ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;

		try{
			con = getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(i++, id);
			rs = ps.executeQuery();
			// If several rows match, the last one wins. getLong returns 0 for SQL NULL, so a null
			// column comes back as Long 0, not null.
			while (rs.next()) {
				vo = new TemplateAttrDto();
				vo.setId(new Long(rs.getLong("ID")));
				vo.setTemplateDefineId(new Long(rs.getLong("TEMPLATE_DEFINE_ID")));
				vo.setBusinessParamId(new Long(rs.getLong("BUSINESS_PARAM_ID")));
				vo.setPageElemId(new Long(rs.getLong("PAGE_ELEM_ID")));
			}
		}finally{
			cleanUp(con, null, ps, rs);
		}

		// Returns null when no row matched.
		return vo;
	}
	
	  public void insertWoExtend(long workOrderId,WorkOrderExtendDto extendDto) throws SQLException,UOSException{
	        String sql="INSERT INTO WO_WORK_ORDER_EXTEND(ID,WORK_ORDER_ID,PARAM_ID,PARAM_VALUE,CREATE_DATE)VALUES(?,?,?,?,?)";
	        Connection con=null;
	        PreparedStatement ps = null;
			int parm = 1 ;
			try{
		        con = this.getConnection();
			    ps = con.prepareStatement(sql);
			    // The row id comes from the sequence generator keyed by the table name, not from
			    // the DTO.
			    ps.setLong(parm++,SequenceGenerator.getSequenceValue("WO_WORK_ORDER_EXTEND",9));
			    ps.setLong(parm++,workOrderId);
			    ps.setLong(parm++,extendDto.getParamId());
			    ps.setString(parm++,extendDto.getParamValue());
			    // CREATE_DATE is the JVM's current time at insert.
			    ps.setTimestamp(parm++,(DateUtilities.dateToTimeStamp(new Date())));
			    ps.executeUpdate();
			}finally{
				this.cleanUp(con,null,ps,null);
			}
	   }
	  
	  public void updateWoExtend(long workOrderId,WorkOrderExtendDto extendDto) throws SQLException,UOSException{
	        // Matches on the pair (WORK_ORDER_ID, PARAM_ID). When no such row exists, nothing is
	        // written, no error is raised, and the update count is not returned.
	        String sql="UPDATE WO_WORK_ORDER_EXTEND SET PARAM_VALUE=? WHERE WORK_ORDER_ID=? AND PARAM_ID=?";
	        Connection con=null;
	        PreparedStatement ps = null;
			int parm = 1 ;
			try{
		        con = this.getConnection();
			    ps = con.prepareStatement(sql);
			    // The value is bound first because SET comes before the two WHERE placeholders.
			    ps.setString(parm++,extendDto.getParamValue());
			    ps.setLong(parm++,workOrderId);
			    ps.setLong(parm++,extendDto.getParamId());
			    ps.executeUpdate();
			}finally{
				this.cleanUp(con,null,ps,null);
			}
	   }
	
	/**
	 * Removes all extension values of the work order in one statement.
	 */
	public void delWoExtendBywoId(long workOrderId)
		throws SQLException{
		String sql = "DELETE FROM WO_WORK_ORDER_EXTEND T WHERE T.WORK_ORDER_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		
		try
		{
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(1, workOrderId);
			ps.executeUpdate();
			
		}
		finally
		{
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * Raises only RequiredException, naming the table when the DTO is null and the column when the
	 * id or business parameter id is null.
	 */
	private void validate(TemplateAttrDto vo)
		throws RequiredException, TooLongException{
		if(vo == null) throw new RequiredException("TM_TEMPLATE_ATTR");
		if(vo.getId() == null) throw new RequiredException("TM_TEMPLATE_ATTR.ID");
		if(vo.getBusinessParamId() == null) throw new RequiredException("TM_TEMPLATE_ATTR.BUSINESS_PARAM_ID");
	}
}
