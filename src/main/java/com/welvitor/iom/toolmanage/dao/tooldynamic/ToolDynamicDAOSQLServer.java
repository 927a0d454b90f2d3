/*
 * Reads and writes rows of WO_TOOL_DYNAMIC through JDBC on SQL Server. Each row holds a tool's
 * lend and return dates, notes, state and up to four staff ids. The read queries join UOS_STAFF
 * four times so that each staff id comes back with a name. Every method takes its own connection
 * from getConnection and hands it back through cleanUp in a finally block, so no connection or
 * transaction is shared between calls. The paged query first counts rows with
 * getDynamicListCounts, then fetches one page through DAOUtils and drops the temporary table that
 * DAOUtils creates on that same connection.
 */
package com.welvitor.iom.toolmanage.dao.tooldynamic;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.toolmanage.dto.ToolDynamicDto;
import com.welvitor.iom.toolmanage.dto.ToolDynamicPageDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements ToolDynamicDAO; connection handling and cleanUp come from AbstractDAOImpl.
 */
public class ToolDynamicDAOSQLServer extends AbstractDAOImpl implements ToolDynamicDAO{

	public ToolDynamicDAOSQLServer()
	{		
	}
	
	public ToolDynamicDAOSQLServer(String dataSourceName, Boolean transactional, String userName){
		// transactional is unboxed here, so passing a null Boolean throws NullPointerException
		// before the superclass is set up.
		super(dataSourceName, transactional.booleanValue(), userName);
	}
	
	/**
	 * Returns every WO_TOOL_DYNAMIC row with no filter and no ordering, or null (not an empty
	 * array) when the table has no rows.
	 */
	public ToolDynamicDto[] selectDynamicToolDto() throws SQLException,
			DAOSysException {
		ToolDynamicDto[] toolDynamicDtoArray = null;
		Collection toolDynamicCollection = new LinkedList();

		Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            conn = getConnection();
            // The four aliases b, c, d and e of UOS_STAFF resolve the borrower, returner,
            // borrow-registrar and return-registrar names. Because the joins are left outer joins,
            // a row with a null or unmatched staff id still appears, and only that name column is
            // null.
            StringBuffer sbSQL = new StringBuffer("select a.ID,a.TOOL_ID,a.WORK_ORDER_ID,a.BRW_STAFF_ID,a.USING_NOTES,a.LEND_DATE, a.PLAN_RETURN_DATE,a.FACT_RETURN_DATE,a.RETURN_NOTES,a.RET_STAFF_ID,a.BRW_REG_STAFF_ID,a.RET_REG_STAFF_ID,a.STATE,a.COMMENTS,a.BRW_STAFF_CONTACT");
            sbSQL.append(",b.STAFF_NAME BRW_STAFF_NAME,c.STAFF_NAME RET_STAFF_NAME,d.STAFF_NAME BRW_REG_STAFF_NAME,e.STAFF_NAME RET_REG_STAFF_NAME");
            sbSQL.append(" from WO_TOOL_DYNAMIC a ");
            sbSQL.append("left outer join UOS_STAFF "); 
            sbSQL.append(" b on a.BRW_STAFF_ID=b.STAFF_ID ");
            sbSQL.append(" left outer join UOS_STAFF  c on a.RET_STAFF_ID=c.STAFF_ID ");
            sbSQL.append(" left outer join UOS_STAFF  d on a.BRW_REG_STAFF_ID=d.STAFF_ID ");
            sbSQL.append(" left outer join UOS_STAFF  e on a.RET_REG_STAFF_ID=e.STAFF_ID ");
            pstmt = conn.prepareStatement(sbSQL.toString());
            rs = pstmt.executeQuery();
			// The result set is fully consumed into DTOs here, before the finally block closes it
			// together with the statement and connection.
			toolDynamicCollection = qryDynamicTool(rs);
			
        }
        finally
        {
            cleanUp(conn, null, pstmt, rs);
        }
        
        // An empty result is turned into null rather than an empty array, so callers must check
        // for null.
        if(toolDynamicCollection!=null && toolDynamicCollection.size()!=0){
        	toolDynamicDtoArray = (ToolDynamicDto[])toolDynamicCollection.toArray(new ToolDynamicDto[toolDynamicCollection.size()]);
        }
		return toolDynamicDtoArray;
	}
	
	/**
	 * Returns one page of the records for toolId, newest lend date first. curPage is 1-based and
	 * rows is the page size; the page offset is (curPage-1)*rows. The total count comes from the
	 * same SQL text, so the counted rows and the paged rows always use the same filter.
	 */
	public ToolDynamicPageDto queryToolDynamic(Long toolId, int curPage,int rows)
			throws RequiredException, SystemException, SQLException {
		StringBuffer sbSQL = new StringBuffer("select a.ID,a.TOOL_ID,a.WORK_ORDER_ID,a.BRW_STAFF_ID,a.USING_NOTES,a.LEND_DATE, a.PLAN_RETURN_DATE,a.FACT_RETURN_DATE,a.RETURN_NOTES,a.RET_STAFF_ID,a.BRW_REG_STAFF_ID,a.RET_REG_STAFF_ID,a.STATE,a.COMMENTS,a.BRW_STAFF_CONTACT");
        sbSQL.append(",b.STAFF_NAME BRW_STAFF_NAME,c.STAFF_NAME RET_STAFF_NAME,d.STAFF_NAME BRW_REG_STAFF_NAME,e.STAFF_NAME RET_REG_STAFF_NAME");
        sbSQL.append(" from WO_TOOL_DYNAMIC a ");
        sbSQL.append("left outer join UOS_STAFF "); 
        sbSQL.append(" b on a.BRW_STAFF_ID=b.STAFF_ID ");
        sbSQL.append(" left outer join UOS_STAFF  c on a.RET_STAFF_ID=c.STAFF_ID ");
        sbSQL.append(" left outer join UOS_STAFF  d on a.BRW_REG_STAFF_ID=d.STAFF_ID ");
        sbSQL.append(" left outer join UOS_STAFF  e on a.RET_REG_STAFF_ID=e.STAFF_ID ");
        sbSQL.append(" where a.TOOL_ID=?");
        // The ORDER BY lives in the shared SQL string, so the page boundaries stay stable from one
        // page to the next; the count query is built from this same text.
        sbSQL.append(" ORDER BY LEND_DATE DESC");
        String strSQL = sbSQL.toString();
		
		ToolDynamicPageDto page = new ToolDynamicPageDto();
        // The count runs on its own connection before any paging value is derived. It also runs
        // before rows is adjusted, because a negative rows needs the total.
        int totalRecords = getDynamicListCounts(strSQL,toolId);
        
	    	if(rows < 0)
	    	{
	    		// A negative rows value replaces the page size with totalRecords; with
	    		// 25 records the page size becomes 25, so every record fits on one page.
	    		rows = totalRecords;
	    	}
	        
	        // With no matching records only totalSize (0) is set; pageIndex, pageSize,
	        // totalRecords and the DTO array stay unset, and no second connection is opened.
	        if(totalRecords==0){
	            page.setTotalSize(0);
	            return page;
	        }
	        // totalSize holds the page count, not the record count: 25 records at 10 rows gives
	        // ceil(2.5) = 3 pages.
	        page.setTotalSize((int)Math.ceil((double)totalRecords / rows));
	        
	        // number of rows to fetch for the requested page (the last page may be shorter)
	        int fetchRows;
	        // A page at or past the last page is clamped to the last page, which may hold fewer
	        // rows. With 25 records, 10 rows and curPage 5, curPage becomes 3 and fetchRows = 25 -
	        // 2*10 = 5. With curPage 1, the else branch fetches 10 rows from offset 0.
	        if(curPage>=page.getTotalSize())
	        {
	        	curPage = page.getTotalSize();
	        	fetchRows = totalRecords - (curPage-1)*rows;
	        }
	        else
	        {
	        	fetchRows = rows;
	        }
	        
	        
	        page.setPageIndex(curPage);
	        page.setPageSize(rows);
	        page.setTotalRecords(totalRecords);
	        
	        Connection conn = null;
	        ResultSet rs= null;
	        PreparedStatement pstmt = null;
	        List toolList = new ArrayList();
	        try
	        {
	            conn = getConnection();
	            // DAOUtils rewrites the query for the offset and row count. Index 1 is bound
	            // afterwards, so the rewritten SQL must still carry the single TOOL_ID
	            // placeholder.
	            pstmt = conn.prepareStatement(DAOUtils.populateQuerySQL(strSQL, (curPage-1)*rows, fetchRows, conn));
	            pstmt.setLong(1, toolId);
	            rs = pstmt.executeQuery();
	            ToolDynamicDto toolDynamicDto = null;
	            // This mapping copies qryDynamicTool field for field; a column added to the SELECT
	            // has to be mapped in both places.
	            while(rs.next()) 
				{
					toolDynamicDto = new ToolDynamicDto();
					 toolDynamicDto.setId(LongUtils.valueOf(rs.getObject("ID")));
					 toolDynamicDto.setToolId(LongUtils.valueOf(rs.getObject("TOOL_ID")));
					 toolDynamicDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
					 toolDynamicDto.setBrwStaffId(LongUtils.valueOf(rs.getObject("BRW_STAFF_ID")));
					 toolDynamicDto.setUsingNotes(rs.getString("USING_NOTES"));
					 toolDynamicDto.setLendDate(rs.getTimestamp("LEND_DATE"));
					 toolDynamicDto.setPlanReturnDate(rs.getTimestamp("PLAN_RETURN_DATE"));
					 toolDynamicDto.setFactReturnDate(rs.getTimestamp("FACT_RETURN_DATE"));
					 toolDynamicDto.setReturnNotes(rs.getString("RETURN_NOTES"));
					 toolDynamicDto.setRetStaffId(LongUtils.valueOf(rs.getObject("RET_STAFF_ID")));
					 toolDynamicDto.setBrwRegStaffId(LongUtils.valueOf(rs.getObject("BRW_REG_STAFF_ID")));
					 toolDynamicDto.setRetRegStaffId(LongUtils.valueOf(rs.getObject("RET_REG_STAFF_ID")));
					 toolDynamicDto.setState(rs.getString("STATE"));
					 toolDynamicDto.setBrwStaffName(rs.getString("BRW_STAFF_NAME"));
					 toolDynamicDto.setRetStaffName(rs.getString("RET_STAFF_NAME"));
					 toolDynamicDto.setBrwRegStaffName(rs.getString("BRW_REG_STAFF_NAME"));
					 toolDynamicDto.setRetRegStaffName(rs.getString("RET_REG_STAFF_NAME"));
					 toolDynamicDto.setBrwStaffContact(rs.getString("BRW_STAFF_CONTACT"));
					 toolDynamicDto.setComments(rs.getString("COMMENTS"));
		               toolList.add(toolDynamicDto);
				}
	            // The page always receives an array here, which is empty rather than null when the
	            // page has no rows.
	            page.setToolDynamicDtos((ToolDynamicDto[])toolList.toArray(new ToolDynamicDto[toolList.size()]));
		        /*
		        SQLServer分页处理后，删除分页生成的临时表
		        */
		        DAOUtils.dropDataPageTempTable(conn);
	        } finally {
	            cleanUp(conn, null, pstmt, rs);
	        }
	        
		return page;
	}
	
	/**
	 * Same join as the unfiltered query, limited to one tool and without ORDER BY, so row order is
	 * left to the database. toolId is unboxed by setLong, so a null id throws
	 * NullPointerException. The method returns null when the tool has no records.
	 */
	public ToolDynamicDto[] selectDynamicToolDto(Long toolId) throws SQLException, DAOSysException {
		StringBuffer sbSQL = new StringBuffer("select a.ID,a.TOOL_ID,a.WORK_ORDER_ID,a.BRW_STAFF_ID,a.USING_NOTES,a.LEND_DATE, a.PLAN_RETURN_DATE,a.FACT_RETURN_DATE,a.RETURN_NOTES,a.RET_STAFF_ID,a.BRW_REG_STAFF_ID,a.RET_REG_STAFF_ID,a.STATE,a.COMMENTS,a.BRW_STAFF_CONTACT");
        sbSQL.append(",b.STAFF_NAME BRW_STAFF_NAME,c.STAFF_NAME RET_STAFF_NAME,d.STAFF_NAME BRW_REG_STAFF_NAME,e.STAFF_NAME RET_REG_STAFF_NAME");
        sbSQL.append(" from WO_TOOL_DYNAMIC a ");
        sbSQL.append("left outer join UOS_STAFF "); 
        sbSQL.append(" b on a.BRW_STAFF_ID=b.STAFF_ID ");
        sbSQL.append(" left outer join UOS_STAFF  c on a.RET_STAFF_ID=c.STAFF_ID ");
        sbSQL.append(" left outer join UOS_STAFF  d on a.BRW_REG_STAFF_ID=d.STAFF_ID ");
        sbSQL.append(" left outer join UOS_STAFF  e on a.RET_REG_STAFF_ID=e.STAFF_ID ");
        sbSQL.append(" where a.TOOL_ID=?");
        String strSQL = sbSQL.toString();
        
		ToolDynamicDto[] toolDynamicDtoArray = null;
		Collection toolDynamicCollection = new LinkedList();
		
        
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null; 
		try
		{
			conn = getConnection();
			psmt = conn.prepareStatement(strSQL);
			psmt.setLong(1, toolId);
			rs = psmt.executeQuery();
			toolDynamicCollection = qryDynamicTool(rs);
		}
		finally
		{
			cleanUp(conn, null, psmt, rs);
		}
		if(toolDynamicCollection!=null && toolDynamicCollection.size()!=0)
		{
			toolDynamicDtoArray = (ToolDynamicDto[])toolDynamicCollection.toArray(new ToolDynamicDto[toolDynamicCollection.size()]);
		}
		
		
		return toolDynamicDtoArray;
		
	}
	
	/**
	 * Maps every remaining row of rs to a ToolDynamicDto, in the order the database returns them.
	 * Columns are read by label, so the names used here must match the columns and aliases in the
	 * callers' SELECT lists. Numeric ids go through LongUtils.valueOf on the raw object, and dates
	 * are read as timestamps. The caller keeps ownership of rs and closes it.
	 */
	private Collection qryDynamicTool(ResultSet rs) throws SQLException{
		Collection result = new LinkedList();
        ToolDynamicDto dto = null;
		while(rs.next()) 
		{
			
			 dto = new ToolDynamicDto();
			 dto.setId(LongUtils.valueOf(rs.getObject("ID")));
			 dto.setToolId(LongUtils.valueOf(rs.getObject("TOOL_ID")));
			 dto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
			 dto.setBrwStaffId(LongUtils.valueOf(rs.getObject("BRW_STAFF_ID")));
			 dto.setUsingNotes(rs.getString("USING_NOTES"));
			 dto.setLendDate(rs.getTimestamp("LEND_DATE"));
			 dto.setPlanReturnDate(rs.getTimestamp("PLAN_RETURN_DATE"));
			 dto.setFactReturnDate(rs.getTimestamp("FACT_RETURN_DATE"));
			 dto.setReturnNotes(rs.getString("RETURN_NOTES"));
			 dto.setRetStaffId(LongUtils.valueOf(rs.getObject("RET_STAFF_ID")));
			 dto.setBrwRegStaffId(LongUtils.valueOf(rs.getObject("BRW_REG_STAFF_ID")));
			 dto.setRetRegStaffId(LongUtils.valueOf(rs.getObject("RET_REG_STAFF_ID")));
			 dto.setState(rs.getString("STATE"));
			 dto.setBrwStaffName(rs.getString("BRW_STAFF_NAME"));
			 dto.setRetStaffName(rs.getString("RET_STAFF_NAME"));
			 dto.setBrwRegStaffName(rs.getString("BRW_REG_STAFF_NAME"));
			 dto.setRetRegStaffName(rs.getString("RET_REG_STAFF_NAME"));
			 dto.setBrwStaffContact(rs.getString("BRW_STAFF_CONTACT"));
			 dto.setComments(rs.getString("COMMENTS"));
              result.add(dto);
		}
		return result;
	}

	/**
	 * Inserts a row with no column list, so the 15 values are bound positionally. Their order must
	 * match the table's column order: ID, TOOL_ID, WORK_ORDER_ID, BRW_STAFF_ID, USING_NOTES, the
	 * three dates, RETURN_NOTES, the three staff ids, STATE, COMMENTS, BRW_STAFF_CONTACT. The
	 * passed DTO is returned with its new id.
	 */
	public ToolDynamicDto insrtDynamicTool(ToolDynamicDto dto)
			throws SQLException, RequiredException, TooLongException,DAOSysException,UOSException {
		Connection conn = null;
        PreparedStatement pstmt = null;
                try{
            conn = getConnection();
			StringBuffer sbSQL = new StringBuffer("insert into WO_TOOL_DYNAMIC values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			pstmt = conn.prepareStatement(sbSQL.toString());
			int index = 1;
			// The id is drawn from SequenceGenerator under the key WO_TOOL_DYNAMIC and stored on
			// the DTO before the insert runs. If executeUpdate throws, the DTO still carries the
			// new id.
			dto.setId(new Long(SequenceGenerator.getSequenceValue(
					"WO_TOOL_DYNAMIC", 9)));
			pstmt.setLong(index++, dto.getId());
			// Each nullable id or date is written as a typed SQL NULL when absent. The index
			// advances in both branches, so the positions of later parameters stay fixed.
			if(dto.getToolId()!=null){
				pstmt.setLong(index++, dto.getToolId());
			}else{
				pstmt.setNull(index++, Types.NUMERIC);
			}
			if(dto.getWorkOrderId()!=null){
				pstmt.setLong(index++, dto.getWorkOrderId());
			}else{
				pstmt.setNull(index++, Types.NUMERIC);
			}
			if(dto.getBrwStaffId()!=null){
				pstmt.setLong(index++, dto.getBrwStaffId());
			}else{
				pstmt.setNull(index++, Types.NUMERIC);
			}
			pstmt.setString(index++, dto.getUsingNotes());
			if(dto.getLendDate()!=null){
				pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getLendDate()));
			}else{
				pstmt.setNull(index++, Types.TIMESTAMP);
			}
			if(dto.getPlanReturnDate()!=null){
				pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getPlanReturnDate()));
			}else{
				pstmt.setNull(index++, Types.TIMESTAMP);
			}
			if(dto.getFactReturnDate()!=null){
				pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getFactReturnDate()));
			}else{
				pstmt.setNull(index++, Types.TIMESTAMP);
			}
			pstmt.setString(index++, dto.getReturnNotes());
			if(dto.getRetStaffId()!=null){
				pstmt.setLong(index++, dto.getRetStaffId());
			}else{
				pstmt.setNull(index++, Types.NUMERIC);
			}
			if(dto.getBrwRegStaffId()!=null){
				pstmt.setLong(index++, dto.getBrwRegStaffId());
			}else{
				pstmt.setNull(index++, Types.NUMERIC);
			}
			if(dto.getRetRegStaffId()!=null){
				pstmt.setLong(index++, dto.getRetRegStaffId());
			}else{
				pstmt.setNull(index++, Types.NUMERIC);
			}
			pstmt.setString(index++, dto.getState());
			pstmt.setString(index++, dto.getComments());
			if(dto.getBrwStaffContact()!=null){
				pstmt.setString(index++, dto.getBrwStaffContact());
			}else{
				pstmt.setNull(index++, Types.VARCHAR);
			}
			pstmt.executeUpdate();
            return dto;
        }
        finally
        {
            cleanUp(conn, null, pstmt, null);
        }
	}
	
	/**
	 * Overwrites nine columns of the row whose ID matches and writes NULL wherever the DTO field
	 * is null. TOOL_ID, WORK_ORDER_ID, RET_STAFF_ID, BRW_REG_STAFF_ID and RET_REG_STAFF_ID are
	 * left untouched. The row count is ignored, so an unknown ID raises no error.
	 */
	public ToolDynamicDto updateDynamicTool(ToolDynamicDto dto)
	throws SQLException, RequiredException, TooLongException{
		Connection conn = null;
        PreparedStatement pstmt = null;
        
        try
        {
            conn = getConnection();
            StringBuffer sbSQL = new StringBuffer("update WO_TOOL_DYNAMIC set ");
            sbSQL.append("BRW_STAFF_ID=?,");
            sbSQL.append("USING_NOTES=?, ");
            sbSQL.append("LEND_DATE=?,");
            sbSQL.append("PLAN_RETURN_DATE=?,");
            sbSQL.append("FACT_RETURN_DATE=?,");
            sbSQL.append("RETURN_NOTES=?,");
            sbSQL.append("COMMENTS=?,");
            sbSQL.append("STATE=?,");
            sbSQL.append("BRW_STAFF_CONTACT=? ");
            sbSQL.append("where ID=? ");
            
            
            
            pstmt = conn.prepareStatement(sbSQL.toString());
            
            int index = 1;
			
			// Parameters are bound in the order of the SET list: COMMENTS before STATE, then the
			// contact, and ID last. A change to the SET list needs the same change here.
			if(dto.getBrwStaffId()!=null){
				pstmt.setLong(index++, dto.getBrwStaffId());
			}else{
				pstmt.setNull(index++, Types.NUMERIC);
			}
			pstmt.setString(index++, dto.getUsingNotes());
			if(dto.getLendDate()!=null){
				pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getLendDate()));
			}else{
				pstmt.setNull(index++, Types.TIMESTAMP);
			}
			if(dto.getPlanReturnDate()!=null){
				pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getPlanReturnDate()));
			}else{
				pstmt.setNull(index++, Types.TIMESTAMP);
			}
			if(dto.getFactReturnDate()!=null){
				pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getFactReturnDate()));
			}else{
				pstmt.setNull(index++, Types.TIMESTAMP);
			}
			pstmt.setString(index++, dto.getReturnNotes());
			pstmt.setString(index++, dto.getComments());
			pstmt.setString(index++, dto.getState());
			pstmt.setString(index++, dto.getBrwStaffContact());
			// getId() is unboxed, so a DTO without an id throws NullPointerException before the
			// update runs.
			pstmt.setLong(index++, dto.getId());
			
			pstmt.executeUpdate();
            
        }
        finally
        {
            cleanUp(conn, null, pstmt, null);
        }
        return dto;
	}
	
	
	/**
	 * Updates only the return-related columns whose DTO values are non-null; a null field leaves
	 * its column unchanged instead of clearing it. At least one of the seven fields must be
	 * non-null, or RequiredException is thrown. For example, with only factReturnDate and state
	 * set, the SQL becomes "update WO_TOOL_DYNAMIC set FACT_RETURN_DATE=?, STATE=? where ID=?" and
	 * binds indexes 1, 2 and 3.
	 */
	public ToolDynamicDto updateRetDynamicTool(ToolDynamicDto dto)
	throws SQLException, RequiredException, TooLongException{
		Connection conn = null;
        PreparedStatement pstmt = null;
        boolean blnAtLeast = false;
        StringBuffer sbSQL= null;
        try
        {
            conn = getConnection();
            sbSQL = new StringBuffer("update WO_TOOL_DYNAMIC set ");
            if(dto.getFactReturnDate()!=null){
            	sbSQL.append(" FACT_RETURN_DATE=?,");
            	blnAtLeast = true;
            }
            if(dto.getRetStaffId()!=null){
            	sbSQL.append(" RET_STAFF_ID=?,");
            	blnAtLeast = true;
            }
            if(dto.getReturnNotes()!=null){
            	sbSQL.append(" RETURN_NOTES=?,");
            	blnAtLeast = true;
            }
            if(dto.getRetRegStaffId()!=null){
            	sbSQL.append(" RET_REG_STAFF_ID=?,");
            	blnAtLeast = true;
            }
            if(dto.getComments()!=null){
            	sbSQL.append(" COMMENTS=?,");
            	blnAtLeast = true;
            }
            if(dto.getState()!=null){
            	sbSQL.append(" STATE=?,");
            	blnAtLeast = true;
            }
            if(dto.getBrwStaffContact()!=null){
            	// This entry ends with ", " rather than ","; lastIndexOf(",") still finds its
            	// comma, so the trailing space is cut off as well.
            	sbSQL.append(" BRW_STAFF_CONTACT=?, ");
            	blnAtLeast = true;
            }
            // The check runs before the trailing comma is stripped. Without it, lastIndexOf would
            // find no comma in the bare "update ... set " string.
            if(!blnAtLeast){
            	throw new  RequiredException("WO_TOOL_DYNAMIC");
            }
            // drop the trailing comma of the SET list
            StringBuffer realSBSQL = new StringBuffer(sbSQL.substring(0,sbSQL.lastIndexOf(",")));
            realSBSQL.append(" where ID=?");
            pstmt = conn.prepareStatement(realSBSQL.toString());
            
            int index = 1;

			// The second pass must test the same fields in the same order as the first pass, so
			// that each value lands on its own placeholder; the ID always takes the last index.
			if(dto.getFactReturnDate()!=null){
				pstmt.setTimestamp(index++, DateUtilities.dateToTimeStamp(dto.getFactReturnDate()));
			}
			if(dto.getRetStaffId()!=null){
				pstmt.setLong(index++, dto.getRetStaffId());
			}
			if(dto.getReturnNotes()!=null){
				pstmt.setString(index++, dto.getReturnNotes());
			}
			if(dto.getRetRegStaffId()!=null){
				pstmt.setLong(index++, dto.getRetRegStaffId());
			}
			if(dto.getComments()!=null){
				pstmt.setString(index++, dto.getComments());
			}
			if(dto.getState()!=null){
				pstmt.setString(index++, dto.getState());
			}
			if(dto.getBrwStaffContact()!=null){
				pstmt.setString(index++, dto.getBrwStaffContact());
			}
			pstmt.setLong(index++, dto.getId());
			
			pstmt.executeUpdate();
            
        }
        finally
        {
            cleanUp(conn, null, pstmt, null);
        }
        return dto;
	}
	
	
	/**
	 * Deletes the single row with this ID and returns the affected row count, which is 0 when no
	 * row matches.
	 */
	public int deleteDynamicTool( Long aId) throws SQLException{
		Connection conn = null;
        PreparedStatement pstmt = null;
                try
                {
            conn = getConnection();
			StringBuffer sbSQL = new StringBuffer("delete from WO_TOOL_DYNAMIC where ID=?");
			pstmt = conn.prepareStatement(sbSQL.toString());
			int index = 1;
			pstmt.setLong(index++, aId);
			return pstmt.executeUpdate();
        }
        finally
        {
            cleanUp(conn, null, pstmt, null);
        }
	}
	
	/**
	 * Removes every record of one tool and returns how many rows were deleted.
	 */
	public int deleteDynamicToolByToolId(Long toolId) throws SQLException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		StringBuffer sbSQL = new StringBuffer();
		sbSQL.append("delete from WO_TOOL_DYNAMIC where TOOL_ID=?");
		String strSQL = sbSQL.toString();
		
		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(strSQL);
			int index = 1;
			pstmt.setLong(index++, toolId);
			
			return pstmt.executeUpdate();
		}
		finally
		{
			cleanUp(conn, null, pstmt, null);
		}
	}
	 /**
     * 动态工具详细信息总数
     * @param   pstrSQL String
     * @return  int
     * @throws  DAOSysException
     * @throws  SQLException
     */
    public int getDynamicListCounts(String pstrSQL,Long toolId) throws DAOSysException,SQLException
    {
        // DAOUtils derives a counting query from the paged query's SQL. Index 1 is bound below, so
        // the derived SQL must still carry the TOOL_ID placeholder.
        String strCalculatedSQL = DAOUtils.preparedCalculateSQL(pstrSQL);
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try
        {
            conn = getConnection();
            pstmt = conn.prepareStatement(strCalculatedSQL.toString());
            
                pstmt.setLong(1, toolId);
            
            rs = pstmt.executeQuery();

            // The result of next() is not checked; the count query is expected to return exactly
            // one row, whose first column is read as the total.
            rs.next();
            int intCount = rs.getInt(1);

            rs.close();
            return intCount;
        }
        finally
        {
            cleanUp(conn, null, pstmt, rs);
        }
    }

}
