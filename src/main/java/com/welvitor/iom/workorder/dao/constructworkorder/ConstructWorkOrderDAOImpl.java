/*
 * JDBC access to WO_CONSTRUCT_WORK_ORDER, where each row carries a STATE code.
 * addConstructWorkOrder writes a full row after validate checks the required fields.
 * updateConstructWorkOrder moves a work order's "10A" row to "10P". findByWorkOrderId reads only
 * "10A" rows and findHistoryByWorkOrderId reads only "10P" rows, so after an update a row moves
 * from the first lookup to the second. Each method opens its own connection through the inherited
 * getConnection and passes it to cleanUp in a finally block.
 */
package com.welvitor.iom.workorder.dao.constructworkorder;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.ConstructWorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConstructWorkOrderDAOImpl
  extends AbstractDAOImpl
  implements ConstructWorkOrderDAO
{
  /**
   * The factory creates instances through this no-argument constructor, by reflection on a
   * subclass.
   */
  public ConstructWorkOrderDAOImpl() {}
  
  public ConstructWorkOrderDAOImpl(String dataSourceName)
  {
    super(dataSourceName);
  }
  
  /**
   * Both arguments are passed unchanged to AbstractDAOImpl.
   */
  public ConstructWorkOrderDAOImpl(String dataSourceName, boolean transactional, String userName)
  {
    super(dataSourceName, transactional, userName);
  }
  
  public ConstructWorkOrderDto addConstructWorkOrder(ConstructWorkOrderDto constructWorkOrderDto)
    throws SQLException, RequiredException
  {
    // Validation runs before any connection is opened, so a missing required field fails without
    // touching the database.
    validate(constructWorkOrderDto);
    Connection con = null;
    PreparedStatement stmt = null;
    StringBuffer sql = new StringBuffer();
    sql.append("INSERT INTO WO_CONSTRUCT_WORK_ORDER(ID,WORK_ORDER_ID,BESP_DATE,EESP_DATE,CREATE_STAFF_ID,CREATE_STAFF_NAME,CREATE_DATE,STATE_DATE,STATE)");
    sql.append(" VALUES(?,?,?,?,?,?,?,?,?)");
    // pos advances once per bind, so the set calls must stay in the same order as the column list:
    // ID is 1, WORK_ORDER_ID is 2, and so on up to STATE at 9.
    int pos = 1;
    try
    {
      con = getConnection();
      stmt = con.prepareStatement(sql.toString());
      // ID comes from the caller; nothing here generates it. validate has already ensured that ID
      // and WORK_ORDER_ID are non-null, so these longValue calls cannot hit null.
      stmt.setLong(pos++, constructWorkOrderDto.getId().longValue());
      stmt.setLong(pos++, constructWorkOrderDto.getWorkOrderId().longValue());
      
      Date bespDate = constructWorkOrderDto.getBespDate();
      Date eespDate = constructWorkOrderDto.getEespDate();
      if (bespDate == null) {
        // BESP_DATE and EESP_DATE are optional and stored as SQL NULL.
        stmt.setNull(pos++, java.sql.Types.DATE);
      } else {
        // Non-null dates are bound as Timestamps, so the time of day goes in as well as the date.
        stmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(bespDate));
      }
      if (eespDate == null) {
        stmt.setNull(pos++, java.sql.Types.DATE);
      } else {
        stmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(eespDate));
      }
      Long createStaffId = constructWorkOrderDto.getCreateStaffId();
      if (createStaffId == null) {
        // Creator id and name are not checked by validate, so each may be written as NULL.
        stmt.setNull(pos++, java.sql.Types.NUMERIC);
      } else {
        stmt.setLong(pos++, createStaffId.longValue());
      }
      String createStaffName = constructWorkOrderDto.getCreateStaffName();
      if (createStaffName == null) {
        stmt.setNull(pos++, java.sql.Types.VARCHAR);
      } else {
        stmt.setString(pos++, createStaffName);
      }
      Date createDate = constructWorkOrderDto.getCreateDate();
      if (createDate == null) {
        stmt.setNull(pos++, java.sql.Types.DATE);
      } else {
        stmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(createDate));
      }
      Date stateDate = constructWorkOrderDto.getStateDate();
      if (stateDate == null) {
        stmt.setNull(pos++, java.sql.Types.DATE);
      } else {
        stmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(stateDate));
      }
      // validate guarantees STATE is non-null; the caller's value is stored as given.
      stmt.setString(pos++, constructWorkOrderDto.getState());
      
      stmt.executeUpdate();
    }
    finally
    {
      // This runs in finally, so cleanUp is reached whether or not executeUpdate throws.
      cleanUp(con, null, stmt, null);
    }
    // The same DTO object is returned, with no values read back from the database.
    return constructWorkOrderDto;
  }
  
  public void updateConstructWorkOrder(ConstructWorkOrderDto constructWorkOrderDto)
    throws SQLException, RequiredException
  {
    // Unlike add, this method does not call validate. A null getWorkOrderId() therefore throws
    // NullPointerException at longValue.
    Connection con = null;
    PreparedStatement stmt = null;
    StringBuffer sql = new StringBuffer();
    // Matches on WORK_ORDER_ID, not ID, but only the row of that work order in state "10A" is
    // updated.
    sql.append("UPDATE WO_CONSTRUCT_WORK_ORDER SET STATE_DATE=?,STATE=? WHERE WORK_ORDER_ID=? AND STATE=? ");
    int pos = 1;
    try
    {
      con = getConnection();
      stmt = con.prepareStatement(sql.toString());
      // Only STATE_DATE and STATE change. The caller's other DTO fields are ignored.
      Date stateDate = constructWorkOrderDto.getStateDate();
      if (stateDate == null) {
        stmt.setNull(pos++, java.sql.Types.DATE);
      } else {
        stmt.setTimestamp(pos++, DateUtilities.dateToTimeStamp(stateDate));
      }
      stmt.setString(pos++, "10P");
      stmt.setLong(pos++, constructWorkOrderDto.getWorkOrderId().longValue());
      stmt.setString(pos++, "10A");
      // The affected-row count is not checked. If the work order has no "10A" row, nothing changes
      // and no error is raised.
      stmt.executeUpdate();
    }
    finally
    {
      cleanUp(con, null, stmt, null);
    }
  }
  
  /**
   * This query reads every column except EESP_DATE, so the returned DTO's eespDate is left unset.
   * It returns null when no row has this ID.
   */
  public ConstructWorkOrderDto findByKey(Long id)
    throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT ID,WORK_ORDER_ID,BESP_DATE,CREATE_STAFF_ID,CREATE_STAFF_NAME,");
    sql.append("CREATE_DATE,STATE_DATE,STATE");
    sql.append(" FROM WO_CONSTRUCT_WORK_ORDER WHERE ID=?");
    
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ConstructWorkOrderDto constructWorkOrderDto = null;
    try
    {
      con = getConnection();
      stmt = con.prepareStatement(sql.toString());
      stmt.setLong(1, id.longValue());
      rs = stmt.executeQuery();
      if (rs.next())
      {
        constructWorkOrderDto = new ConstructWorkOrderDto();
        // The id is taken from the argument rather than read from the ID column, which the WHERE
        // clause makes equal.
        constructWorkOrderDto.setId(id);
        constructWorkOrderDto.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
        constructWorkOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));
        constructWorkOrderDto.setCreateStaffId(LongUtils.valueOf(rs.getObject("CREATE_STAFF_ID")));
        constructWorkOrderDto.setCreateStaffName(rs.getString("CREATE_STAFF_NAME"));
        constructWorkOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
        constructWorkOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        constructWorkOrderDto.setState(rs.getString("STATE"));
      }
    }
    finally
    {
      cleanUp(con, null, stmt, rs);
    }
    return constructWorkOrderDto;
  }
  
  /**
   * Looks up the row of this work order whose STATE is "10A". It returns null when there is none,
   * including right after updateConstructWorkOrder has moved that row to "10P".
   */
  public ConstructWorkOrderDto findByWorkOrderId(Long workOrderId)
    throws SQLException
  {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT ID,WORK_ORDER_ID,BESP_DATE,EESP_DATE,CREATE_STAFF_ID,CREATE_STAFF_NAME,");
    sql.append("CREATE_DATE,STATE_DATE,STATE");
    sql.append(" FROM WO_CONSTRUCT_WORK_ORDER WHERE WORK_ORDER_ID=? AND STATE=?");
    
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ConstructWorkOrderDto constructWorkOrderDto = null;
    try
    {
      con = getConnection();
      stmt = con.prepareStatement(sql.toString());
      stmt.setLong(1, workOrderId.longValue());
      stmt.setString(2, "10A");
      rs = stmt.executeQuery();
      // An if rather than a loop, so when several "10A" rows share the work order, only whichever
      // row the database returns first is mapped.
      if (rs.next())
      {
        constructWorkOrderDto = new ConstructWorkOrderDto();
        constructWorkOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        constructWorkOrderDto.setWorkOrderId(workOrderId);
        constructWorkOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));
        constructWorkOrderDto.setEespDate(rs.getTimestamp("EESP_DATE"));
        constructWorkOrderDto.setCreateStaffId(LongUtils.valueOf(rs.getObject("CREATE_STAFF_ID")));
        constructWorkOrderDto.setCreateStaffName(rs.getString("CREATE_STAFF_NAME"));
        constructWorkOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
        constructWorkOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        constructWorkOrderDto.setState(rs.getString("STATE"));
      }
    }
    finally
    {
      cleanUp(con, null, stmt, rs);
    }
    return constructWorkOrderDto;
  }
  
  /**
   * Lists this work order's "10P" rows, in ascending STATE_DATE order, which is the SQL default
   * for ORDER BY. As in findByKey, EESP_DATE is not selected.
   */
  public ConstructWorkOrderDto[] findHistoryByWorkOrderId(Long workOrderId)
          throws SQLException
  {
    List<ConstructWorkOrderDto> result = new ArrayList<ConstructWorkOrderDto>();
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT ID,WORK_ORDER_ID,BESP_DATE,CREATE_STAFF_ID,CREATE_STAFF_NAME,");
    sql.append("CREATE_DATE,STATE_DATE,STATE");
    sql.append(" FROM WO_CONSTRUCT_WORK_ORDER WHERE WORK_ORDER_ID=? AND STATE=? ORDER BY STATE_DATE");
    
    Connection con = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    ConstructWorkOrderDto constructWorkOrderDto = null;
    try
    {
      con = getConnection();
      stmt = con.prepareStatement(sql.toString());
      stmt.setLong(1, workOrderId.longValue());
      stmt.setString(2, "10P");
      rs = stmt.executeQuery();
      while (rs.next())
      {
        // A new DTO is created on each pass, so every list entry is a distinct object.
        constructWorkOrderDto = new ConstructWorkOrderDto();
        constructWorkOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        constructWorkOrderDto.setWorkOrderId(workOrderId);
        constructWorkOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));
        constructWorkOrderDto.setCreateStaffId(LongUtils.valueOf(rs.getObject("CREATE_STAFF_ID")));
        constructWorkOrderDto.setCreateStaffName(rs.getString("CREATE_STAFF_NAME"));
        constructWorkOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
        constructWorkOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        constructWorkOrderDto.setState(rs.getString("STATE"));
        
        result.add(constructWorkOrderDto);
      }
    }
    finally
    {
      cleanUp(con, null, stmt, rs);
    }
    // When no row matches, this returns an empty array, never null.
    return result.toArray(new ConstructWorkOrderDto[0]);
  }
  
  /**
   * Checks run in this order and stop at the first failure, and the exception names the missing
   * column. For example, a DTO with both ID and STATE null fails with
   * "WO_CONSTRUCT_WORK_ORDER.ID". BESP_DATE, EESP_DATE and the creator fields are not required.
   */
  private void validate(ConstructWorkOrderDto constructWorkOrderDto)
    throws RequiredException
  {
    if (constructWorkOrderDto == null) {
      throw new RequiredException("WO_CONSTRUCT_WORK_ORDER");
    }
    if (constructWorkOrderDto.getId() == null) {
      throw new RequiredException("WO_CONSTRUCT_WORK_ORDER.ID");
    }
    if (constructWorkOrderDto.getWorkOrderId() == null) {
      throw new RequiredException("WO_CONSTRUCT_WORK_ORDER.WORK_ORDER_ID");
    }
    if (constructWorkOrderDto.getCreateDate() == null) {
      throw new RequiredException("WO_CONSTRUCT_WORK_ORDER.CREATE_DATE");
    }
    if (constructWorkOrderDto.getStateDate() == null) {
      throw new RequiredException("WO_CONSTRUCT_WORK_ORDER.STATE_DATE");
    }
    if (constructWorkOrderDto.getState() == null) {
      throw new RequiredException("WO_CONSTRUCT_WORK_ORDER.STATE");
    }
  }
}
