/*
 * Implements OrderTrackDAO with plain JDBC over OM_ORDER_TRACK, OM_ORDER_LOCK_INFO, OM_ORDER and
 * UOS_STAFF. Every method takes its own connection from getConnection and releases it with cleanUp
 * in a finally block, so no connection is shared between calls. Lock rows move between two states:
 * insertOrderLockInfo writes '10A' along with the order's current ORDER_STATE, updateOrderLockInfo
 * turns an order's '10A' rows into '10X', and qryLatestOrderLockInfoDtoByOrderId reads back the
 * newest '10A' row. New ids come from SequenceGenerator, and a UOSException raised in an insert is
 * rethrown as SQLException.
 */
package com.welvitor.iom.order.dao.ordertrack;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.OrderLockInfoDto;
import com.welvitor.iom.order.dto.OrderTrackDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * AbstractDAOImpl supplies the getConnection and cleanUp calls that every method here relies on.
 */
public class OrderTrackDAOImpl extends AbstractDAOImpl
    implements OrderTrackDAO {
  public OrderTrackDAOImpl() {
  }
   /**
   * 新建订单轨迹数据
   * @param orderTrackDto
   * @return
   */
  public int insertOrderTrack(OrderTrackDto orderTrackDto) throws SQLException {
    // The counter i binds the placeholders in column order, so any change to this column list must
    // be matched by the setter sequence below.
    String sql = "INSERT INTO OM_ORDER_TRACK(ID,TRACK_DATE,TRACK_STAFF_ID,TRACK_STAFF_NAME,TRACK_COMMENTS,ORDER_ID) VALUES(?,?,?,?,?,?) ";
    Connection conn = null;
    PreparedStatement pstmt = null;
    int i = 1;
    try {
      String staffName = null;
      // The staff name is looked up before this method opens its connection, so the lookup's
      // connection is already closed by then; a staff id with no UOS_STAFF row, or an empty name,
      // stores the literal "Unknow", and any name the caller put on the DTO is overwritten.
      staffName = getStaffName(orderTrackDto.getTrackStaffId());
      if(staffName==null||"".equals(staffName))
        orderTrackDto.setTrackStaffName("Unknow");
      else
        orderTrackDto.setTrackStaffName(staffName);
      conn = this.getConnection();
      // The new id is written back onto the caller's DTO before the insert runs, so the caller can
      // read it afterwards, and it stays set even if the insert then fails.
      orderTrackDto.setId(new Long(SequenceGenerator.getSequenceValue(
          "OM_ORDER_TRACK", 9)));
      pstmt = conn.prepareStatement(sql);
      pstmt.setLong(i++, orderTrackDto.getId());
      // TRACK_DATE is always the current time at insert; any date already on the DTO is ignored.
      Date date = new Date();
      pstmt.setTimestamp(i++,
                         DateUtilities.dateToTimeStamp(date));
      pstmt.setLong(i++, orderTrackDto.getTrackStaffId());
      pstmt.setString(i++, orderTrackDto.getTrackStaffName());
      pstmt.setString(i++, orderTrackDto.getTrackComments());
      pstmt.setLong(i++, orderTrackDto.getOrderId());
      // Returns the executeUpdate row count, 1 for a successful single-row insert.
      return pstmt.executeUpdate();
    }
    catch (UOSException e) {
      // Only the message is carried over; the original exception is not chained as the cause, so
      // its stack trace is lost.
      throw new SQLException(e.getMessage());
    }
    finally {
      // Runs on success and on failure alike; null is passed for the result set because none is
      // opened here.
      cleanUp(conn, null, pstmt, null);
    }
  }
  /**
   * 更新订单轨迹数据
   * @param orderTrackDto
   */
  public void updateOrderTrack(OrderTrackDto orderTrackDto) throws SQLException {
    // Rewrites every column of the row matched by ID, ORDER_ID included, and stamps TRACK_DATE
    // with the current time instead of the DTO's value; unlike the insert, the staff name is taken
    // from the DTO as is, with no lookup.
    String sql = "UPDATE OM_ORDER_TRACK SET TRACK_DATE =?, TRACK_STAFF_ID =?, TRACK_STAFF_NAME =?, TRACK_COMMENTS =?, ORDER_ID =? WHERE ID =?";
    Connection conn = null;
    PreparedStatement pstmt = null;
    int i = 1;
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sql);
      Date date = new Date();
      pstmt.setTimestamp(i++,
                         DateUtilities.dateToTimeStamp(date));
      pstmt.setLong(i++, orderTrackDto.getTrackStaffId());
      pstmt.setString(i++, orderTrackDto.getTrackStaffName());
      pstmt.setString(i++, orderTrackDto.getTrackComments());
      pstmt.setLong(i++, orderTrackDto.getOrderId());
      // ID binds last because it fills the WHERE placeholder; if no row has that id, the update
      // affects nothing and raises no error.
      pstmt.setLong(i++, orderTrackDto.getId());
      pstmt.executeUpdate();
    }
    finally {
      cleanUp(conn, null, pstmt, null);
    }
  }

  /**
   * 删除订单轨迹数据
   * @param orderTrackId
   */
  public void deleteOrderTrack(Long orderTrackId) throws SQLException {
    String sql = "DELETE FROM OM_ORDER_TRACK WHERE ID = ?";
    Connection conn = null;
    PreparedStatement pstmt = null;
    int i = 1;
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sql);
      // setLong takes a primitive, so a null orderTrackId throws a NullPointerException while
      // unboxing; deleting an id that does not exist is not reported.
      pstmt.setLong(i++, orderTrackId);
      pstmt.executeUpdate();
    }
    finally {
      cleanUp(conn, null, pstmt, null);
    }
  }

  /**
   * 查询订单轨迹信息
   *
   */
  public Collection qryOrderTrackDtos() throws SQLException {
    // Reads the whole table with no filter and no ORDER BY, so it returns the tracks of all orders
    // in whatever order the database yields.
    String sql =
        " SELECT ID,TRACK_DATE,TRACK_STAFF_ID,TRACK_STAFF_NAME,TRACK_COMMENTS,ORDER_ID FROM OM_ORDER_TRACK";
    Collection orderTrackDto = new ArrayList();
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    OrderTrackDto orderdto = null;
    int i = 1;
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sql);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        orderdto = new OrderTrackDto();
        orderdto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
        orderdto.setId(LongUtils.valueOf(rs.getObject("ID")));
        orderdto.setTrackStaffId(LongUtils.valueOf(rs.getObject("TRACK_STAFF_ID")));
        orderdto.setTrackStaffName(rs.getString("TRACK_STAFF_NAME"));
        orderdto.setTrackComments(rs.getString("TRACK_COMMENTS"));
        orderdto.setTrackDate(rs.getTimestamp("TRACK_DATE"));
        orderTrackDto.add(orderdto);
      }//while
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }
    // When the table is empty this is an empty list, never null.
    return orderTrackDto;
  }

  /**
   * 查询订单状态
   * @param orderId long
   * @return String
   * @throws SQLException
   */
  private String getOrderState(long orderId) throws SQLException {
    // Stays null when no OM_ORDER row has the id, and insertOrderLockInfo passes that null
    // straight to setString.
    String orderState = null;
    String sql =
        " SELECT  ORDER_STATE  FROM OM_ORDER WHERE ID=? ";

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sql);
      pstmt.setLong(1, orderId);
      rs = pstmt.executeQuery();
      if (rs.next()) {

        orderState = rs.getString("ORDER_STATE");
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }
    return orderState;
  }
  /**
   * 新建订单锁信息数据
   * @param orderLockInfoDto
   */
  public void insertOrderLockInfo(OrderLockInfoDto orderLockInfoDto) throws SQLException {
    // Ten placeholders are bound in the listed order; ORDER_STATE comes from OM_ORDER at insert
    // time rather than from the DTO, and STATE_DATE and CREATE_DATE receive the same timestamp.
    String sql = "INSERT INTO OM_ORDER_LOCK_INFO(ID                 , ORDER_ID           , ORDER_STATE        , LOCK_STAFF_ID      , LOCK_STAFF_NAME    , UNLOCK_STAFF_ID    , UNLOCK_STAFF_NAME  , STATE              , STATE_DATE         , CREATE_DATE         ) VALUES(?,?,?,?,?,?,?,?,?,?) ";
    Connection conn = null;
    PreparedStatement pstmt = null;
    int i = 1;
    try {
      conn = this.getConnection();
      // As with order tracks, the sequence id is set on the caller's DTO before the insert.
      orderLockInfoDto.setId(SequenceGenerator.getSequenceValue(
          "OM_ORDER_LOCK_INFO", 9));
      pstmt = conn.prepareStatement(sql);
      pstmt.setLong(i++,orderLockInfoDto.getId());
      pstmt.setLong(i++,orderLockInfoDto.getOrderId());
      // getOrderState opens a second connection while conn is still held, so this insert needs two
      // connections at once.
      pstmt.setString(i++,getOrderState(orderLockInfoDto.getOrderId()));
      pstmt.setString(i++,orderLockInfoDto.getLockStaffId());
      pstmt.setString(i++,orderLockInfoDto.getLockStaffName());
      pstmt.setString(i++,orderLockInfoDto.getUnLockStaffId());
      pstmt.setString(i++,orderLockInfoDto.getUnLockStaffName());
      // New lock rows always start as '10A', the value that updateOrderLockInfo and
      // qryLatestOrderLockInfoDtoByOrderId both filter on.
      pstmt.setString(i++,"10A");
      Date date = new Date();
      pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
      pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
      pstmt.executeUpdate();
    }
    catch (UOSException e) {
      throw new SQLException(e.getMessage());
    }
    finally {
      cleanUp(conn, null, pstmt, null);
    }
  }
  /**
   * 更新订单锁信息数据
   * @param orderLockInfoDto
   */
  public void updateOrderLockInfo(OrderLockInfoDto orderLockInfoDto) throws SQLException {
    // Closes every '10A' row of the order, not just the newest, and leaves lock staff, ORDER_STATE
    // and CREATE_DATE untouched; an order with no open lock updates zero rows without error.
    String sql = "update OM_ORDER_LOCK_INFO set  "+
        " UNLOCK_STAFF_ID=?    , UNLOCK_STAFF_NAME =? , STATE   ='10X'         , STATE_DATE  =?          "+
        "where order_id =? and state='10A' ";
    Connection conn = null;
    PreparedStatement pstmt = null;
    int i = 1;
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(i++,orderLockInfoDto.getUnLockStaffId());
      pstmt.setString(i++,orderLockInfoDto.getUnLockStaffName());
      Date date = new Date();
      pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
      // Of the DTO only the order id and the unlock staff fields are read; its own id and state
      // are ignored.
      pstmt.setLong(i++,orderLockInfoDto.getOrderId());
      pstmt.executeUpdate();
    }
    finally {
      cleanUp(conn, null, pstmt, null);
    }
  }


  /**
   * 根据订单id查出最新的订单锁信息
   * @param orderId
   * @return
   */
  public OrderLockInfoDto qryLatestOrderLockInfoDtoByOrderId(long orderId) throws SQLException {
    OrderLockInfoDto orderLockInfoDto =null;
        // Rows are sorted by CREATE_DATE descending and only the first is read, so with several
        // '10A' rows the most recently created wins, and the method returns null when there are
        // none.
        String sql = " SELECT  ID                 , ORDER_ID           , ORDER_STATE        , LOCK_STAFF_ID      , LOCK_STAFF_NAME    , UNLOCK_STAFF_ID    , UNLOCK_STAFF_NAME  , STATE              , STATE_DATE         , CREATE_DATE           FROM OM_ORDER_LOCK_INFO where ORDER_ID=? and STATE='10A' order by create_date desc";
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(sql);
      pstmt.setLong(1, orderId);
      rs = pstmt.executeQuery();
      if (rs.next()) {
        orderLockInfoDto= new OrderLockInfoDto();
        // getLong yields 0 for a SQL NULL, so an empty numeric column arrives as 0 rather than
        // null.
        orderLockInfoDto.setId(rs.getLong("ID"));
        orderLockInfoDto.setOrderId(rs.getLong("ORDER_ID"));
        orderLockInfoDto.setOrderState(rs.getString("ORDER_STATE"));
        orderLockInfoDto.setLockStaffId(rs.getString("LOCK_STAFF_ID"));
        orderLockInfoDto.setLockStaffName(rs.getString("LOCK_STAFF_NAME"));
        orderLockInfoDto.setUnLockStaffId(rs.getString("UNLOCK_STAFF_ID"));
        orderLockInfoDto.setUnLockStaffName(rs.getString("UNLOCK_STAFF_NAME"));
        orderLockInfoDto.setState(rs.getString("STATE"));
        orderLockInfoDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        orderLockInfoDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }
    return orderLockInfoDto;

  }

  /**
   * Public helper used by insertOrderTrack; returns null when no UOS_STAFF row matches, and the
   * first row's name if several do.
   */
  public String getStaffName(long staffId)throws SQLException{
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String staffName = null;
    try{
      conn = this.getConnection();
      pstmt = conn.prepareStatement("SELECT STAFF_NAME FROM UOS_STAFF WHERE STAFF_ID =? ");
      pstmt.setLong(1, staffId);
      rs =pstmt.executeQuery();
      if(rs.next()){
        staffName = rs.getString("STAFF_NAME");
      }
    }
    finally {
      cleanUp(conn, null, pstmt, rs);
    }
    return staffName;
  }

}
