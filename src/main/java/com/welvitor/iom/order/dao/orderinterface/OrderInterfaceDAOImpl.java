/*
 * Data access for order handling: it reads and writes external order flow rows, access records,
 * numbers and their links to service orders, customers with their grades and types, resource
 * assignment rows with BLOB content and their log rows, work orders, return reasons and interface
 * log entries. The database methods share one shape: take a connection from the inherited
 * getConnection, build SQL (fixed text, optional SET or WHERE clauses, or an IN list with one
 * placeholder per value), bind parameters by a running 1-based index, execute, and release
 * connection, statement and result set through cleanUp in a finally block. New keys mostly come
 * from SequenceGenerator before the insert and are returned to the caller. BLOB content is written
 * in two steps: a row is first inserted with EMPTY_BLOB(), then its content is written through a
 * SELECT ... FOR UPDATE on an updatable cursor. A log row's SEQ is the current maximum for its id
 * plus one.
 */
package com.welvitor.iom.order.dao.orderinterface;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.service.logger.dto.InterfaceLogDto;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.bl.ResXMLLoad;
import com.welvitor.iom.order.dto.OutOrderFlowDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.CustGradeDto;
import com.welvitor.iom.product.dto.CustTypeDto;
import com.welvitor.iom.product.dto.NbrDto;
import com.welvitor.iom.product.dto.ResourceSetDto;
import com.welvitor.iom.product.dto.ResourceSetLogDto;
import com.welvitor.iom.tache.dto.UosReturnReasonDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stateless apart from what AbstractDAOImpl holds, so each call opens and releases its own
 * connection and one call's statements never share state with another's.
 */
public class OrderInterfaceDAOImpl extends AbstractDAOImpl implements OrderInterfaceDAO {
	/**
	 * Logger registered under the ResXMLLoad class name, so anything logged through it appears in
	 * that class's log category.
	 */
	private static Logger log = Logger.getLogger(ResXMLLoad.class.getName());

  public OrderInterfaceDAOImpl(){
    super();
  }
  /**
   * Hands the data source name, transactional flag and user name straight to the AbstractDAOImpl
   * constructor.
   */
  public OrderInterfaceDAOImpl(String dataSourceName,boolean transactional,String userName) {
    super(dataSourceName,transactional,userName);
  }

  /**
   * Inserts one WO_EXTERNAL_ORDER_FLOW row and returns its new ID. SEQ and EXTERNAL_ORDER_ID are
   * bound as primitive longs, so the dto must supply them. Staff id, state and current tache are
   * bound as NULL when absent. Their name columns are passed to setString unchecked. CREATE_DATE
   * is always the time of the call.
   */
  public Long addOutOrderFlow(OutOrderFlowDto dto) throws SQLException, UOSException {
    Connection connection = null;
    PreparedStatement ps = null;

    // Running parameter index: each bind advances it, so the binds must follow the column list
    // exactly, one bind for every placeholder.
    int i = 1;

    Long id = null;
    try {
      connection = this.getConnection();

      // The key is drawn before the insert so it can be bound and also returned. If the insert
      // then fails, that sequence value is spent and the exception propagates instead of a return
      // value.
      id = new Long(SequenceGenerator.getSequenceValue("WO_EXTERNAL_ORDER_FLOW", 9));

      StringBuffer sql = new StringBuffer();
      sql.append("INSERT INTO WO_EXTERNAL_ORDER_FLOW");
      sql.append("(ID,SEQ,EXTERNAL_ORDER_ID,EXECUTE_STAFF_ID,");
      sql.append("EXECUTE_STAFF_NAME,EXECUTE_STATE,EXECUTE_STATE_NAME,");
      sql.append("CURRENT_TACHE,CURRENT_TACHE_NAME,CREATE_DATE)");
      sql.append(" VALUES(?,?,?,?,?,?,?,?,?,?)");

      ps = connection.prepareStatement(sql.toString());

      ps.setLong(i++, id.longValue());
      ps.setLong(i++, dto.getSeq());
      ps.setLong(i++, dto.getExternalOrderId());
      // An absent value is written as a typed SQL NULL, while a present one is sent as a string
      // for the database to convert.
      if (dto.getExecuteStaffId() != null) {
        ps.setString(i++, dto.getExecuteStaffId());
      }else {
        ps.setNull(i++, Types.NUMERIC);
      }
      ps.setString(i++, dto.getExecuteStaffName());
      if (dto.getExecuteState() != null) {
        ps.setString(i++, dto.getExecuteState());
      }else {
        ps.setNull(i++, Types.NUMERIC);
      }
      ps.setString(i++, dto.getExecuteStateName());
      if (dto.getCurrentTache() != null) {
        ps.setString(i++, dto.getCurrentTache());
      }else {
        ps.setNull(i++, Types.NUMERIC);
      }
      ps.setString(i++, dto.getCurrentTacheName());
      // The timestamp comes from the application server's clock, not from the database.
      java.util.Date now = new java.util.Date();
      ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
      ps.executeUpdate();
    }finally {
       // Runs whether or not the insert threw, so the connection and statement are released on
       // every path.
       this.cleanUp(connection, null, ps, null);
    }
    return id;
  }
  /**
   * Overwrites the RES_CONTENT BLOB of the PM_RES_ASSIGN row with the given id; the row is
   * expected to exist already, for example one created by insertResAssign with an empty BLOB. When
   * no row matches, the loop body never runs and the method returns without writing or
   * complaining. Errors surface only as OrderManagerException: order-error-0046 for null content
   * on a matching row, and order-error-0047 for any SQLException, whose own detail is not carried
   * over.
   */
  public void writeBlob(Long id, byte[] content) throws OrderManagerException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String sqlStr = "SELECT RES_CONTENT FROM PM_RES_ASSIGN " +
                    "WHERE ID=? FOR UPDATE";
    try {
      conn = this.getConnection();
      // The row is locked by FOR UPDATE, and the cursor is opened updatable because
      // DAOUtils.setBlob receives the result set and column 1 to write into.
      ps = conn.prepareStatement(sqlStr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
      ps.setLong(1,id.longValue());
      rs = ps.executeQuery();
      while (rs.next()) {
        // The null check sits inside the loop, so null content with no matching row returns
        // quietly rather than raising order-error-0046.
        if (content == null) {
          OrderManagerError error = new OrderManagerError("order-error-0046");
          throw new OrderManagerException(error);
        }
        DAOUtils.setBlob(rs,1,content);
      }

    }catch (OrderManagerException ex) {
      throw ex;
    }catch(SQLException ex) {
      OrderManagerError error = new OrderManagerError("order-error-0047");
      throw new OrderManagerException(error);
    }
    finally{
      this.cleanUp(conn, null, ps, rs);
    }
  }

	/**
	 * Partially updates the PM_ACCESS row whose ID equals serviceOrderId. Only fields that are
	 * non-null in dto are written; a null field keeps its stored value, so this method cannot
	 * clear a column. The SQL text is built in one pass and the values are bound in a second pass,
	 * and both passes must test the same fields in the same order. Example: with only exchId and
	 * areaId set, the statement becomes "... SET CREATED_DATE=CREATED_DATE , EXCH_ID=?, AREA_ID=?
	 * WHERE ID=?", bound as 1 = exchId, 2 = areaId, 3 = serviceOrderId.
	 */
	public void writeAccess(Long serviceOrderId, AccessDto dto) throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		int i = 1;
		// The self-assignment changes nothing, but it gives the SET clause a fixed first item.
		// Each optional clause can then start with a comma, and the statement stays valid when
		// every field is null.
		String sql = "UPDATE PM_ACCESS SET CREATED_DATE=CREATED_DATE ";
		String sqlWhere = " WHERE ID=?";
		try {
			if (dto.getExchId() != null)
				sql = sql + ", EXCH_ID=?";
			if (dto.getExchName() != null)
				sql += ", EXCH_NAME=?";
			if (dto.getServiceAreaId() != null)
				sql += ", SERVICE_AREA_ID=?";
			if (dto.getServiceAreaName() != null)
				sql += ", SERVICE_AREA_NAME=?";
			if (dto.getAddrId() != null)
				sql += ", ADDR_ID=?";
			if (dto.getAddrName() != null)
				sql += ", ADDR_NAME=?";
			if (dto.getRefAddrId() != null)
				sql += ", REF_ADDR_ID=?";
			if (dto.getRefTelNbr() != null)
				sql += ", REF_TEL_NBR=?";
			if (dto.getAreaId() != null)
				sql += ", AREA_ID=?";
			if (dto.getExchCode() != null)
				sql += ", EXCH_CODE=? ";
			if (dto.getOrgFlag() != null)
				sql += ", ORG_FLAG=? ";

			// The connection is taken only after the SQL text is final, because the statement is
			// prepared once from the assembled string.
			connection = this.getConnection();
			ps = connection.prepareStatement(sql + sqlWhere);
			// Second pass: the order of these checks must match the order in which the clauses
			// were appended above, or values land in the wrong columns.
			if (dto.getExchId() != null) {
				ps.setString(i++, dto.getExchId());
			}
			if (dto.getExchName() != null) {
				ps.setString(i++, dto.getExchName());
			}
			if (dto.getServiceAreaId() != null) {
				ps.setString(i++, dto.getServiceAreaId());
			}
			if (dto.getServiceAreaName() != null) {
				ps.setString(i++, dto.getServiceAreaName());
			}
			if (dto.getAddrId() != null) {
				ps.setString(i++,dto.getAddrId());
			}
			if (dto.getAddrName() != null) {
				ps.setString(i++, dto.getAddrName());
			}
			if (dto.getRefAddrId() != null) {
				ps.setString(i++, dto.getRefAddrId());
			}
			if (dto.getRefTelNbr() != null) {
				ps.setString(i++, dto.getRefTelNbr());
			}
			if (dto.getAreaId() != null) {
				// AREA_ID is the one numeric bind here; its value is unboxed to a primitive long.
				ps.setLong(i++, dto.getAreaId());
			}
			if (dto.getExchCode() != null) {
				ps.setString(i++, dto.getExchCode());
			}
			if (dto.getOrgFlag() != null) {
				ps.setString(i++, dto.getOrgFlag());
			}
			// The key is always the last placeholder, so its index equals the number of optional
			// fields that were set, plus one.
			ps.setLong(i++, serviceOrderId);
			ps.executeUpdate();
		} catch (SQLException sqle) {
			throw sqle;

		} finally {
			this.cleanUp(connection, null, ps, null);

		}
	}

	/**
	 * Partially updates the PM_NBR row whose ID equals accNbrId, setting only the fields that are
	 * non-null in dto, in the same two-pass way as writeAccess. STATE_DATE=STATE_DATE is the fixed
	 * first SET item and leaves the date unchanged. Example: with only accNbr and password set,
	 * the binds are 1 = accNbr, 2 = password, 3 = accNbrId.
	 */
	public void writeAccNbr(Long accNbrId, NbrDto dto) throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		int i = 1;
		String sql = "UPDATE PM_NBR SET STATE_DATE=STATE_DATE";
		String sqlWhere = " WHERE ID=?";
		try {
			if (dto.getAccNbrId() != null)
				sql += ", ACC_NBR_ID=?";
			if (dto.getAccNbr() != null)
				sql += ", ACC_NBR=?";
			if (dto.getPriAccNbr() != null)
				sql += ", PRI_ACC_NBR=?";
			if (dto.getAccNbrAb() != null)
				sql += ", ACC_NBR_AB=?";
			if (dto.getPrefix() != null)
				sql += ", PREFIX=?";
			if (dto.getPassword() != null)
				sql += ", PASSWORD=?";
			if (dto.getComments() != null)
				sql += ", COMMENTS=?";
			if (dto.getParam1() != null)
				sql += ", PARAM1=?";
			if (dto.getParam2() != null)
				sql += ", PARAM2=?";
			if (dto.getAccAccNbrType() != null)
				sql += ", ACC_NBR_TYPE=?";
			connection = this.getConnection();
			ps = connection.prepareStatement(sql + sqlWhere);
			// Must mirror the order of the appended clauses above; accAccNbrType is written to
			// ACC_NBR_TYPE.
			if (dto.getAccNbrId() != null) {
				ps.setString(i++, dto.getAccNbrId());
			}
			if (dto.getAccNbr() != null) {
				ps.setString(i++, dto.getAccNbr());
			}
			if (dto.getPriAccNbr() != null) {
				ps.setString(i++, dto.getPriAccNbr());
			}
			if (dto.getAccNbrAb() != null) {
				ps.setString(i++, dto.getAccNbrAb());
			}
			if (dto.getPrefix() != null) {
				ps.setString(i++, dto.getPrefix());
			}
			if (dto.getPassword() != null) {
				ps.setString(i++, dto.getPassword());
			}
			if (dto.getComments() != null) {
				ps.setString(i++, dto.getComments());
			}
			if (dto.getParam1() != null) {
				ps.setString(i++, dto.getParam1());
			}
			if (dto.getParam2() != null) {
				ps.setString(i++, dto.getParam2());
			}
			if (dto.getAccAccNbrType() != null) {
				ps.setString(i++, dto.getAccAccNbrType());
			}
			// The row key always follows the optional values.
			ps.setLong(i++, accNbrId);
			ps.executeUpdate();
		} finally {
			this.cleanUp(connection, null, ps, null);
		}
	}

	/**
	 * Lists the numbers attached to a service order by joining the OM_SO_ACC_NBR link rows to
	 * PM_NBR. For each row it fills an SoAccNbrDto from the link columns and an NbrDto from the
	 * number columns, and attaches the NbrDto to the SoAccNbrDto. The returned collection holds
	 * only the NbrDto objects, in result-set order; it is empty when nothing matches.
	 */
	public Collection queryOrderNbr(Long serviceOrderId) throws Exception {
		Collection nbrDtos = new ArrayList();
		SoAccNbrDto soAccNbrDto;
		NbrDto nbrDto;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("A.ID,");
		sql.append("A.SERVICE_ORDER_ID,");
		sql.append("A.ACC_NBR_ID,");
		sql.append("A.ACT_TYPE,");
		sql.append("B.ID,");
		sql.append("B.ACC_NBR_ID,");
		sql.append("B.ACC_NBR,");
		sql.append("B.PRI_ACC_NBR,");
		sql.append("B.ACC_NBR_AB,");
		sql.append("B.PREFIX,");
		sql.append("B.PASSWORD,");

		sql.append("B.STATE_DATE,");
		sql.append("B.COMMENTS,");
		sql.append("B.PARAM1,");
		sql.append("B.PARAM2,");
		sql.append("B.ACC_NBR_TYPE");
		// Both tables contribute columns named ID and ACC_NBR_ID, so the select list order
		// matters: B.ID is position 5 and B.ACC_NBR_ID is position 6.
		sql.append(" FROM OM_SO_ACC_NBR A, PM_NBR B WHERE A.ACC_NBR_ID=B.ID AND A.SERVICE_ORDER_ID=?");
		try {
			connection = this.getConnection();
			ps = connection.prepareStatement(sql.toString());
			// When serviceOrderId is null, parameter 1 is left unbound before the query runs.
			if (serviceOrderId != null) {
				ps.setLong(1, serviceOrderId.longValue());
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				soAccNbrDto = new SoAccNbrDto();
				// A lookup by name returns the first column with that name, so "ID" and
				// "ACC_NBR_ID" here read the link table's A columns.
				soAccNbrDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				soAccNbrDto.setServiceOrderId(LongUtils.valueOf(rs.getString("SERVICE_ORDER_ID")));
				soAccNbrDto.setAccNbrId(LongUtils.valueOf(rs.getString("ACC_NBR_ID")));
				soAccNbrDto.setActType(rs.getString("ACT_TYPE"));

				nbrDto = new NbrDto();
				// Positional reads reach the PM_NBR copies of the duplicated names, which a lookup
				// by name would never return.
				nbrDto.setId(LongUtils.valueOf(rs.getObject(5)));
				nbrDto.setAccNbrId(rs.getString(6));
				nbrDto.setAccNbr(rs.getString("ACC_NBR"));
				nbrDto.setPriAccNbr(rs.getString("PRI_ACC_NBR"));
				nbrDto.setAccNbrAb(rs.getString("ACC_NBR_AB"));
				nbrDto.setPrefix(rs.getString("PREFIX"));
				nbrDto.setPassword(rs.getString("PASSWORD"));
				nbrDto.setAccAccNbrType(rs.getString("ACC_NBR_TYPE"));
				nbrDto.setStateDate(rs.getDate("STATE_DATE"));
				nbrDto.setComments(rs.getString("COMMENTS"));
				nbrDto.setParam1(rs.getString("PARAM1"));
				nbrDto.setParam2(rs.getString("PARAM2"));

				soAccNbrDto.setNbrDto(nbrDto);
				nbrDtos.add(nbrDto);
			}
		} finally {
			this.cleanUp(connection, null, ps, rs);
		}
		return nbrDtos;
	}

	/**
	 * Appends one OM_ORDER_TRACK row that records a staff member, their comment and the current
	 * time against an order. staffId is unboxed, so it must be non-null. orderId may be null and
	 * is then stored as NULL.
	 */
	public void crmActivePauseWaitOrder(Long orderId, Long staffId, String staffName, String comments) throws Exception {
		Connection connection = null;
		int i = 1;
		PreparedStatement ps = null;
		try {
			connection = this.getConnection();

			// The new track row's key is drawn from the OM_ORDER_TRACK sequence before the insert.
			Long seqId = new Long(SequenceGenerator.getSequenceValue("OM_ORDER_TRACK", 9));
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO OM_ORDER_TRACK");
			sql.append("(ID,TRACK_DATE,TRACK_STAFF_ID,TRACK_STAFF_NAME,TRACK_COMMENTS,ORDER_ID)");
			sql.append(" VALUES(?,?,?,?,?,?)");

			ps = connection.prepareStatement(sql.toString());

			ps.setLong(i++, seqId.longValue());
			java.util.Date now = new java.util.Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(now));
			ps.setLong(i++, staffId.longValue());
			ps.setString(i++, staffName);
			ps.setString(i++, comments);
			if (orderId != null) {
				ps.setLong(i++, orderId.longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}

			ps.executeUpdate();
		} finally {
			this.cleanUp(connection, null, ps, null);
		}
	}

	/**
	 * Finds the newest service order of a customer order whose OM_ORDER row is not in state '10A',
	 * taken as the highest OM_SERVICE_ORDER ID. Example: service orders 101 (order state '10A'),
	 * 102 and 105 under the same customer order give [105]. The result holds at most one element.
	 * custOrderID is unboxed, so it must be non-null.
	 */
	public Long[] queryOrderId(Long custOrderID) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		// MAX in an aggregate always returns exactly one row. With no matching orders that row is
		// NULL, and that NULL is skipped, so the array comes back empty.
		String sql = "SELECT MAX(OSO.ID) FROM OM_SERVICE_ORDER OSO JOIN OM_ORDER OO ON OSO.ID=OO.ID" + " WHERE OO.ORDER_STATE!='10A' AND OSO.CUST_ORDER_ID=?";
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, custOrderID.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				// the only column is the unnamed MAX(OSO.ID)
				long soId = rs.getLong(1);
				if (!rs.wasNull()) {
					list.add(new Long(soId));
				}
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		// The list is copied into an array of exactly its size, so callers see length 0 or 1.
		Long[] soIds = new Long[list.size()];
		list.toArray(soIds);
		return soIds;
	}

	/**
	 * Returns the CRM_SO_ID of the OM_SERVICE_ORDER row with the given id, or null when there is
	 * no such row or the column is NULL. If several rows matched, the loop would keep the last one
	 * read.
	 */
	public String queryCrmOrderId(Long sOrderId) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String crmOrderId = null;
		String sql = "SELECT CRM_SO_ID FROM OM_SERVICE_ORDER WHERE ID=?";

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, sOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				crmOrderId = rs.getString("CRM_SO_ID");
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);

		}
		return crmOrderId;
	}

	/**
	 * Returns the BASE_ORDER_ID of a work order. null means no row was found. getLong turns a SQL
	 * NULL into 0, so a found row with no base order yields 0, not null.
	 */
	public Long qryOrderId(Long workOrderId) throws SQLException {

		Long result = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT BASE_ORDER_ID FROM WO_WORK_ORDER WHERE ID=?";
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, workOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				result = new Long(rs.getLong("BASE_ORDER_ID"));
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return result;
	}

	/**
	 * Returns the ACCESS_ID linked to a service order, or null when there is no link. With several
	 * links the last row read wins, and without ORDER BY that row is not fixed. A NULL ACCESS_ID
	 * comes back as 0.
	 */
	public Long queryAccessId(Long sOrderId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long accessId = null;
		try {

			String sql = "SELECT ACCESS_ID FROM OM_SO_ACCESS WHERE SERVICE_ORDER_ID=?";
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, sOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				accessId = new Long(rs.getLong("ACCESS_ID"));
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return accessId;
	}

	/**
	 * Returns the ACC_NBR_ID linked to a service order through OM_SO_ACC_NBR. The rules match
	 * queryAccessId: null when nothing is linked, the last row read when several are, and 0 for a
	 * NULL column.
	 */
	public Long queryAccNbrId(Long sOrderId) throws Exception {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long accNbrId = null;
		try {
			String sql = "SELECT ACC_NBR_ID FROM OM_SO_ACC_NBR WHERE SERVICE_ORDER_ID=?";

			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, sOrderId.longValue());
			rs = ps.executeQuery();

			while (rs.next()) {
				accNbrId = new Long(rs.getLong("ACC_NBR_ID"));
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return accNbrId;
	}

	/**
	 * Inserts a PM_NBR row with a new sequence key and returns that key. Every optional field left
	 * null is stored as a typed NULL. Unlike the other inserts here, the date column is filled by
	 * the database clock.
	 */
	public Long insertAccNbr(NbrDto nbrDto) throws UOSException, SQLException {

		Connection connection = null;

		PreparedStatement ps = null;

		int i = 1;
		Long id = null;
		try {
			connection = this.getConnection();
			id = new Long(SequenceGenerator.getSequenceValue("PM_NBR", 9));

			StringBuffer sql = new StringBuffer();

			sql.append("INSERT INTO PM_NBR");
			sql.append("(ID,ACC_NBR_ID,ACC_NBR,PRI_ACC_NBR,ACC_NBR_AB,PREFIX,");
			sql.append("PASSWORD,STATE_DATE,COMMENTS,PARAM1,PARAM2,ACC_NBR_TYPE,GROUP_NBR,NBR_FLAG)");
			// sysdate fills STATE_DATE, the eighth column, without a placeholder. There are
			// therefore 13 placeholders for 14 columns, and the eighth bound value goes to
			// COMMENTS.
			sql.append(" VALUES(?,?,?,?,?,?,?,sysdate,?,?,?,?,?,?)");
			ps = connection.prepareStatement(sql.toString());

			// Bind order from here: ID, then ACC_NBR_ID through PASSWORD, then COMMENTS through
			// NBR_FLAG, skipping STATE_DATE.
			ps.setLong(i++, id.longValue());

			if (nbrDto.getAccNbrId() != null) {
				ps.setString(i++, nbrDto.getAccNbrId().toString());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}

			if (nbrDto.getAccNbr() != null) {
				ps.setString(i++, nbrDto.getAccNbr());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}

			if (nbrDto.getPriAccNbr() != null) {
				ps.setString(i++, nbrDto.getPriAccNbr());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}

			if (nbrDto.getAccNbrAb() != null) {
				ps.setString(i++, nbrDto.getAccNbrAb());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}

			if (nbrDto.getPrefix() != null) {
				ps.setString(i++, nbrDto.getPrefix());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}

			if (nbrDto.getPassword() != null) {
				ps.setString(i++, nbrDto.getPassword());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}

			if (nbrDto.getComments() != null) {
				ps.setString(i++, nbrDto.getComments());

			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (nbrDto.getParam1() != null) {
				ps.setString(i++, nbrDto.getParam1());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (nbrDto.getParam2() != null) {
				ps.setString(i++, nbrDto.getParam2());

			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (nbrDto.getAccAccNbrType() != null) {
				ps.setString(i++, nbrDto.getAccAccNbrType().toString());

			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (nbrDto.getGroupNbr() != null) {
				ps.setString(i++, nbrDto.getGroupNbr().toString());

			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (nbrDto.getNbrFlag() != null) {
				ps.setString(i++, nbrDto.getNbrFlag().toString());

			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			ps.executeUpdate();
		} finally {
			this.cleanUp(connection, null, ps, null);
		}
		return id;
	}

  /**
   * Looks up a number by type and external number id. It returns the ID of a matching PM_NBR row,
   * or null when none exists. With several matches, the row read first is taken, and without ORDER
   * BY that row is not fixed. Both values are bound as given, even when they are null.
   */
  public Long isAccNbr(NbrDto nbrDto) throws SQLException {
	  	Long result = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT ID FROM PM_NBR WHERE ACC_NBR_TYPE=? AND ACC_NBR_ID=?";
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, nbrDto.getAccAccNbrType());
			ps.setString(2, nbrDto.getAccNbrId());
			rs = ps.executeQuery();

			if (rs.next()) {
				result = LongUtils.valueOf(rs.getObject("ID"));
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);

		}
		return result;
	}

	/**
	 * Marks the link rows between a service order and a number id with ACT_TYPE 'ADD'. Zero
	 * matching rows is not an error, and several matching rows are all updated.
	 */
	public void updateSoNbrAcc(Long serviceOrderId, Long actId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			String sql = "UPDATE OM_SO_ACC_NBR SET ACT_TYPE='ADD' WHERE SERVICE_ORDER_ID=? AND ACC_NBR_ID=?";

			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, serviceOrderId.longValue());
			ps.setLong(2, actId.longValue());

			ps.executeUpdate();
		} finally {
			this.cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Points the OM_SO_ACC_NBR link row with the given ID at another number. Both arguments are
	 * unboxed, so neither may be null.
	 */
	public void updateSoAccNbr(Long id, Long accNbrId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		try {

			String sql = "UPDATE OM_SO_ACC_NBR SET ACC_NBR_ID=? WHERE ID=?";
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, accNbrId.longValue());
			ps.setLong(2, id.longValue());
			ps.executeUpdate();
		} finally {
			this.cleanUp(conn, null, ps, null);
		}
	}

	/**
	 * Reports whether a link row exists for the given number id and service order. The result is
	 * always TRUE or FALSE, never null.
	 */
	public Boolean isAccNbrId(Long accNbrId, Long soId) throws SQLException {
		Boolean result = null;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT ACC_NBR_ID FROM OM_SO_ACC_NBR" + " WHERE ACC_NBR_ID=? AND SERVICE_ORDER_ID=?";

			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, accNbrId.longValue());
			ps.setLong(2, soId.longValue());
			rs = ps.executeQuery();

			if (rs.next()) {
				result = new Boolean(true);
			} else {
				result = new Boolean(false);
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return result;
	}

	/**
	 * Reports whether any number link exists for the service order. The result is TRUE or FALSE,
	 * never null.
	 */
	public Boolean isSoId(Long soId) throws Exception {
		Boolean result = null;

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sql = "SELECT SERVICE_ORDER_ID FROM OM_SO_ACC_NBR" + " WHERE SERVICE_ORDER_ID=?";

			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, soId.longValue());
			rs = ps.executeQuery();

			if (rs.next()) {
				result = new Boolean(true);
			} else {
				result = new Boolean(false);
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return result;
	}

	/**
	 * Creates a new link row between a service order and a number, with a sequence key, ACT_TYPE
	 * 'ADD' and no previous number.
	 */
	public void insertOmSoAccNbr(Long soId, Long accNbrId) throws UOSException, SQLException {

		Connection con = null;

		PreparedStatement ps = null;

		try {
			con = this.getConnection();
			Long id = new Long(SequenceGenerator.getSequenceValue("OM_SO_ACC_NBR", 9));

			StringBuffer sql = new StringBuffer();

			sql.append("INSERT INTO OM_SO_ACC_NBR");
			sql.append("(ID,ACC_NBR_ID,SERVICE_ORDER_ID,ACT_TYPE,OLD_ACC_NBR_ID)");
			sql.append(" VALUES(?,?,?,'ADD',null)");

			int i = 1;
			ps = con.prepareStatement(sql.toString());

			ps.setLong(i++, id.longValue());
			ps.setLong(i++, accNbrId.longValue());
			ps.setLong(i++, soId.longValue());

			ps.executeUpdate();
		} catch (UOSException uosex) {
			throw uosex;

		} finally {
			this.cleanUp(con, null, ps, null);
		}

	}

  /**
   * Checks that a PM_CUST_GRADE row exists. It returns TRUE when found and null, not FALSE, when
   * not, so callers must test for null rather than call booleanValue.
   */
  public Boolean isCustGrade(Long custGradeId) throws Exception {
	  	Boolean result = null;

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		String sql = "SELECT ID FROM PM_CUST_GRADE WHERE ID=?";

		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);

			ps.setLong(1, custGradeId.longValue());

			rs = ps.executeQuery();
			while (rs.next()) {
				result = new Boolean(true);

			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return result;
	}

	/**
	 * Checks for a PM_CUST_TYPE mapping from a CRM customer type. It returns TRUE when found and
	 * null otherwise, in the same way as isCustGrade.
	 */
	public Boolean isCustType(String crmCustType) throws Exception {
		Boolean result = null;

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			String sql = "SELECT CUST_TYPE FROM PM_CUST_TYPE WHERE CRM_CUST_TYPE=?";

			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, crmCustType);

			rs = ps.executeQuery();
			while (rs.next()) {
				result = new Boolean(true);

			}

		} finally {
			this.cleanUp(con, null, ps, rs);
		}

		return result;

	}

	/**
	 * Checks for a PM_CUST row carrying the given CRM customer id. It returns TRUE or null, never
	 * FALSE.
	 */
	public Boolean isCustId(String crmCustId) throws Exception {
		Boolean result = null;

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {

			String sql = "SELECT ID FROM PM_CUST WHERE CRM_CUST_ID=?";
			con = this.getConnection();
			ps = con.prepareStatement(sql);

			ps.setString(1, crmCustId);

			rs = ps.executeQuery();
			while (rs.next()) {
				result = new Boolean(true);

			}

		} finally {
			this.cleanUp(con, null, ps, rs);

		}
		return result;
	}

	/**
	 * Inserts a PM_CUST row with a new sequence key and returns the key. CREATED_DATE is always
	 * the call time. UPDATE_DATE and STATE_DATE come from the dto and are stored as NULL when
	 * absent. Other absent fields are written as NULL.
	 */
	public Long insertPmCust(CustDto custDto) throws Exception {

		Connection con = null;

		PreparedStatement ps = null;

		Long id = null;

		try {

			con = this.getConnection();

			id = new Long(SequenceGenerator.getSequenceValue("PM_CUST", 9));

			int i = 1;

			StringBuffer sql = new StringBuffer();

			sql.append("INSERT INTO PM_CUST");

			sql.append("(ID,CUST_CODE,CUST_NAME,CUST_GRADE_ID,CUST_TYPE,EMAIL,ZIPCODE,ADDRESS,CREATED_DATE,");

			sql.append("UPDATE_DATE,STATE,STATE_DATE,CRM_CUST_ID)");

			sql.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");

			ps = con.prepareStatement(sql.toString());

			// Thirteen binds follow in the column order of the INSERT above; the key is first.
			ps.setLong(i++, id.longValue());

			if (custDto.getCustCode() != null) {

				ps.setString(i++, custDto.getCustCode());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getCustName() != null) {

				ps.setString(i++, custDto.getCustName());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getCustGradeId() != null) {

				ps.setLong(i++, custDto.getCustGradeId().longValue());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getCustType() != null) {

				ps.setString(i++, custDto.getCustType());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getEmail() != null) {

				ps.setString(i++, custDto.getEmail());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getZipcode() != null) {

				ps.setString(i++, custDto.getZipcode());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getAddress() != null) {

				ps.setString(i++, custDto.getAddress());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			// The creation time comes from the application server's clock, whatever the dto holds.
			java.util.Date nows = new java.util.Date();

			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(nows));

			if (custDto.getUpdateDate() != null) {

				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(custDto.getUpdateDate()));

			} else {

				ps.setNull(i++, Types.DATE);

			}

			if (custDto.getState() != null) {

				ps.setString(i++, custDto.getState());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getStateDate() != null) {

				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(custDto.getStateDate()));

			} else {

				ps.setNull(i++, Types.DATE);

			}

			if (custDto.getCrmCustId() != null) {

				ps.setString(i++, custDto.getCrmCustId());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			ps.executeUpdate();
		} finally {

			this.cleanUp(con, null, ps, null);

		}

		return id;

	}

	/**
	 * Overwrites every column of the PM_CUST row whose ID is custDto.getId(). Unlike writeAccess,
	 * a null field here clears the stored value. CREATED_DATE is the exception: it is kept when
	 * present and set to the call time only when empty. The id is unboxed, so it must be set.
	 */
	public void updatePmCust(CustDto custDto) throws Exception {

		Connection con = null;

		PreparedStatement ps = null;

		int i = 1;

		try {

			StringBuffer sql = new StringBuffer();

			// The placeholders run from CUST_CODE to CRM_CUST_ID, 12 in all; the key is the
			// thirteenth.
			sql.append("UPDATE PM_CUST SET CUST_CODE=?,CUST_NAME=?,CUST_GRADE_ID=?,CUST_TYPE=?,");

			sql.append("EMAIL=?, ZIPCODE=?, ADDRESS=?, CREATED_DATE=NVL(CREATED_DATE,?), UPDATE_DATE=?, STATE=?, STATE_DATE=?, ");

			sql.append("CRM_CUST_ID=? WHERE ID=?");

			con = this.getConnection();

			ps = con.prepareStatement(sql.toString());

			if (custDto.getCustCode() != null) {

				ps.setString(i++, custDto.getCustCode());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getCustName() != null) {

				ps.setString(i++, custDto.getCustName());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getCustGradeId() != null) {

				ps.setLong(i++, custDto.getCustGradeId().longValue());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getCustType() != null) {

				ps.setString(i++, custDto.getCustType());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getEmail() != null) {

				ps.setString(i++, custDto.getEmail());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getZipcode() != null) {

				ps.setString(i++, custDto.getZipcode());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getAddress() != null) {

				ps.setString(i++, custDto.getAddress());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			java.util.Date nows = new java.util.Date();

			// Marker 8 fills CREATED_DATE with the current time only when no creation date is
			// stored.
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(nows));

			if (custDto.getUpdateDate() != null) {

				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(custDto.getUpdateDate()));

			} else {

				ps.setNull(i++, Types.DATE);

			}

			if (custDto.getState() != null) {

				ps.setString(i++, custDto.getState());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custDto.getStateDate() != null) {

				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(custDto.getStateDate()));

			} else {

				ps.setNull(i++, Types.DATE);

			}

			if (custDto.getCrmCustId() != null) {

				ps.setString(i++, custDto.getCrmCustId());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			// The WHERE key is bound last, after the twelve SET values.
			ps.setLong(i++, custDto.getId().longValue());

			ps.executeUpdate();

		} finally {

			this.cleanUp(con, null, ps, null);

		}

	}

	/**
	 * Inserts a PM_CUST_GRADE row from the grade data custDto carries and returns the new key.
	 * GRADE_NAME is bound as given, even when null. Comments, closable and dunable become NULL
	 * when absent. custDto.getCustGradeDto() must not be null, since its getters are called
	 * directly.
	 */
	public Long insertCustGrade(CustDto custDto) throws Exception {
		Connection con = null;
		PreparedStatement ps = null;
		Long id = null;
		try {

			con = this.getConnection();

			// Unlike the other inserts, this key is requested with 3 as the second argument, not
			// 9.
			id = new Long(SequenceGenerator.getSequenceValue("PM_CUST_GRADE", 3));

			StringBuffer sql = new StringBuffer();

			sql.append("INSERT INTO PM_CUST_GRADE");

			sql.append("(ID,GRADE_NAME,COMMENTS,CLOSABLE,DUNABLE)");

			sql.append(" VALUES(?,?,?,?,?)");

			int i = 1;

			// The grade values are read from the CustGradeDto that custDto carries.
			CustGradeDto custGradeDto = custDto.getCustGradeDto();

			ps = con.prepareStatement(sql.toString());

			ps.setLong(i++, id.longValue());

			ps.setString(i++, custGradeDto.getGradeName());

			if (custGradeDto.getComments() != null) {

				ps.setString(i++, custGradeDto.getComments());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custGradeDto.getClosable() != null) {

				ps.setString(i++, custGradeDto.getClosable());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			if (custGradeDto.getDunable() != null) {

				ps.setString(i++, custGradeDto.getDunable());

			} else {

				ps.setNull(i++, Types.NUMERIC);

			}

			// The same grade object is set back onto custDto.
			custDto.setCustGradeDto(custGradeDto);

			ps.executeUpdate();

		} finally {

			this.cleanUp(con, null, ps, null);

		}

		return id;

	}

	/**
	 * Inserts a PM_CUST_TYPE row whose key, CUST_TYPE, is supplied by the caller rather than drawn
	 * from a sequence. It returns that key, which was read before the insert.
	 */
	public String insertCustType(CustTypeDto custTypeDto) throws Exception {
		Connection con = null;
		PreparedStatement ps = null;
		String custType = custTypeDto.getCustType();
		try {

			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO PM_CUST_TYPE");
			sql.append("(CUST_TYPE,CUST_TYPE_NAME,CRM_CUST_TYPE)VALUES(?,?,?)");

			int i = 1;

			con = this.getConnection();

			// prepareCall returns a CallableStatement, which is a PreparedStatement, so the plain
			// INSERT is bound and run through it like the others.
			ps = con.prepareCall(sql.toString());

			ps.setString(i++, custTypeDto.getCustType());
			ps.setString(i++, custTypeDto.getCustTypeName());
			ps.setString(i++, custTypeDto.getCrmCustType());
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);

		}
		return custType;
	}

	/**
	 * Creates a PM_RES_ASSIGN row with a new key, the outer system name, the call time and an
	 * optional work order id, and returns the key. The content starts empty; writeBlob fills it
	 * later under that key.
	 */
	public Long insertResAssign(ResourceSetDto resAssignDto) throws SQLException, UOSException {
		Connection con = null;

		PreparedStatement ps = null;

		Long id = null;

		try {

			con = this.getConnection();

			id = new Long(SequenceGenerator.getSequenceValue("PM_RES_ASSIGN", 9));
			StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO PM_RES_ASSIGN");
			sql.append("(ID,OUT_SYSTEM,RES_CONTENT,CREATED_DATE,WORK_ORDER_ID)");
			// EMPTY_BLOB() stores an empty but non-null LOB, so the FOR UPDATE write in writeBlob
			// has a value to write into.
			sql.append("VALUES(?,?,EMPTY_BLOB(),?,?)");
			int i = 1;
			ps = con.prepareStatement(sql.toString());
			ps.setLong(i++, id.longValue());

			if (resAssignDto.getOutSystem() != null) {
				ps.setString(i++, resAssignDto.getOutSystem());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}

			java.util.Date nows = new java.util.Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(nows));
			if (resAssignDto.getWorkOrderId() != null) {
				ps.setLong(i++, resAssignDto.getWorkOrderId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
		return id;
	}

	/**
	 * Sets or clears the WORK_ORDER_ID of a PM_RES_ASSIGN row. A null suspentOrderId stores NULL.
	 */
	public void writeWorkOrderId(Long id, Long suspentOrderId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			String sql = "UPDATE PM_RES_ASSIGN SET WORK_ORDER_ID=? " + "WHERE ID=? ";
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			int i = 1;
			if (suspentOrderId != null) {
				ps.setLong(i++, suspentOrderId.longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			ps.setLong(i++, id.longValue());

			ps.executeUpdate();

		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * Follows a work order to its base service order, then to the order's resource-assignment
	 * links, keeping only links whose PM_RES_ASSIGN row has OUT_SYSTEM 'RIM'. It always returns a
	 * dto. When nothing matches, the dto stays as constructed. When several links match, the last
	 * row read supplies both ids.
	 */
	public SoResAssignDto qryResAssignByWork(Long oldWorkOrderId) throws SQLException {
		SoResAssignDto result = new SoResAssignDto();

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		StringBuffer sql = new StringBuffer();

		sql.append("SELECT ");
		sql.append("B.RES_ASSIGN_ID, B.OLD_RES_ASSIGN_ID ");
		sql.append("FROM OM_SO_RES_ASSIGN B, OM_SERVICE_ORDER C, WO_WORK_ORDER D ,PM_RES_ASSIGN E ");
		sql.append(" WHERE D.ID=? AND D.BASE_ORDER_ID=C.ID AND C.ID=B.SERVICE_ORDER_ID ");
		sql.append("AND B.RES_ASSIGN_ID=E.ID AND E.OUT_SYSTEM='RIM'");

		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(1, oldWorkOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				result.setResAssignId(LongUtils.valueOf(rs.getObject("RES_ASSIGN_ID")));
				result.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
			}

		} finally {
			this.cleanUp(conn, null, ps, rs);
		}

		return result;
	}

    /**
     * Reads the whole RES_CONTENT BLOB of a PM_RES_ASSIGN row into memory. It returns null when
     * there is no row or the column is NULL, and a zero-length array for an empty BLOB.
     */
    public byte[] readResContentbyte(Long id) throws SQLException {
	    Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT RES_CONTENT FROM PM_RES_ASSIGN WHERE ID=? ";
		byte[] returnvalue = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);
			ps.setLong(1, id.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				// Column labels are matched case-insensitively, so the lowercase name finds
				// RES_CONTENT.
				Blob result = rs.getBlob("res_content");
				if (result != null) {
					// Blob positions start at 1, so this copies from the first byte for the full
					// length.
					returnvalue = result.getBytes(1, (int) result.length());
				}
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return returnvalue;
	}

    /**
     * Returns the RES_CONTENT size in bytes through the database function DBMS_LOB.GETLENGTH,
     * without fetching the content itself. A row holding EMPTY_BLOB() gives 0. When no row
     * matches, the result stays null.
     */
    public Long qryResContent(Long id) throws SQLException {
    	Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    // The LENGTH alias is what the getObject call below looks up.
	    String sql = "SELECT DBMS_LOB.GETLENGTH(RES_CONTENT) LENGTH FROM PM_RES_ASSIGN WHERE ID=? ";
	    Long length = null;
	    try {
	      conn = this.getConnection();
	      ps = conn.prepareStatement(sql);
	      ps.setLong(1, id.longValue());
	      rs = ps.executeQuery();
	      while (rs.next()) {
	    	  length =   LongUtils.valueOf(rs.getObject("LENGTH"));
	      }
	    }
	    finally {
	      this.cleanUp(conn, null, ps, rs);
	    }
	    return length;
    }

  /**
   * Returns the WORK_ORDER_ID of a PM_RES_ASSIGN row, but only when that row's OUT_SYSTEM is
   * 'RIM'. It returns null when there is no such row, and 0 when the column is NULL.
   */
  public Long qryWorkOrderId(Long accId) throws SQLException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Long workId = null;
    try {
      String sqlStr = "SELECT WORK_ORDER_ID FROM PM_RES_ASSIGN WHERE ID=? AND OUT_SYSTEM='RIM'";
      conn = this.getConnection();
      ps = conn.prepareStatement(sqlStr);
      ps.setLong(1, accId.longValue());
      rs = ps.executeQuery();
      while (rs.next()) {
        workId = new Long(rs.getLong("WORK_ORDER_ID"));
      }
    }
    finally {
      this.cleanUp(conn, null, ps, rs);
    }
    return workId;
  }
  /**
   * Maps an area id to its UOS_AREA area code. It returns null when the area is unknown.
   */
  public String qryAreaCode(Long areaId) throws SQLException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String areaCode = null;
    try {
      conn = this.getConnection();
      ps = conn.prepareStatement("SELECT AREA_CODE FROM UOS_AREA WHERE AREA_ID=?");
      ps.setLong(1, areaId.longValue());
      rs = ps.executeQuery();
      while (rs.next()) {
        areaCode = rs.getString("AREA_CODE");
      }
    }
    finally {
      this.cleanUp(conn, null, ps, rs);
    }
    return areaCode;
  }
  /**
   * Returns the first 'RIM' resource-assignment id linked to a service order, or null when there
   * is none. Only one row is read; with several links, the one returned depends on the database's
   * row order.
   */
  public Long qryResAssignByOrder(Long soId) throws SQLException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Long num = null;
    try {
      conn = this.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append("SELECT a.RES_ASSIGN_ID FROM OM_SO_RES_ASSIGN a,pm_res_assign b ");
      sql.append(" WHERE a.RES_ASSIGN_ID=b.id and b.OUT_SYSTEM='RIM' and a.SERVICE_ORDER_ID=? ");
      ps = conn.prepareStatement(sql.toString());
      ps.setLong(1, soId.longValue());
      rs = ps.executeQuery();
      if (rs.next()) {
        num = new Long(rs.getLong("RES_ASSIGN_ID"));
      }
    }
    finally {
      this.cleanUp(conn, null, ps, rs);
    }
    return num;
  }

  /**
   * Finds a resource assignment through the product instance group. The service order's product
   * instance is a member of a group (through PM_PROD_INST_GROUP_RELA). That group's primary
   * instance owns rows in PM_INDEP_PROD_INST_RES, filtered by accState and by OUT_SYSTEM 'RIM'.
   * With several matches the last row read wins; with none the result is null.
   */
  public Long qryResAssignByOrderId(Long sOrderId, String accState) throws SQLException {
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Long num = null;
    try {
      conn = this.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append("SELECT A.RES_ASSIGN_ID FROM PM_INDEP_PROD_INST_RES A ");
      sql.append("JOIN PM_PROD_INST_GROUP B ON B.PRIMARY_PROD_INST_ID = A.INDEP_PROD_INST_ID ");
      sql.append("JOIN PM_PROD_INST_GROUP_RELA C ON C.PROD_INST_GROUP_ID = B.ID ");
      sql.append("JOIN OM_SERVICE_ORDER D ON D.INDEP_PROD_INST_ID = C.INDEP_PROD_INST_ID ");
      sql.append("JOIN PM_RES_ASSIGN E ON A.RES_ASSIGN_ID = E.ID ");
      sql.append("WHERE D.ID=? AND A.STATE=? AND E.OUT_SYSTEM='RIM'");
      ps = conn.prepareStatement(sql.toString());
      ps.setLong(1, sOrderId.longValue());
      ps.setString(2, accState);
      rs = ps.executeQuery();
      while (rs.next()) {
        num = new Long(rs.getLong("RES_ASSIGN_ID"));
      }
    }
    finally {
      this.cleanUp(conn, null, ps, rs);
    }
    return num;
  }

  /**
   * Loads a PM_RES_ASSIGN row without its BLOB content. It always returns a dto. When no row
   * matches, the dto's fields stay unset, including the id. A NULL WORK_ORDER_ID becomes 0.
   */
  public ResourceSetDto selectResAssignById(Long id) throws SQLException,	UOSException {
		String sqlStr = "SELECT ID,OUT_SYSTEM,CREATED_DATE,WORK_ORDER_ID FROM PM_RES_ASSIGN WHERE ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sqlStr);
			ps.setLong(1, id.longValue());
			rs = ps.executeQuery();
			ResourceSetDto em = new ResourceSetDto();
			if (rs.next()) {
				// The id is copied from the argument rather than read from the row.
				em.setId(id);
				em.setOutSystem(rs.getString("OUT_SYSTEM"));
				em.setCreatedDate(rs.getTimestamp("CREATED_DATE"));
				em.setWorkOrderId(new Long(rs.getLong("WORK_ORDER_ID")));
			}
			return em;
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
	}

  	/**
  	 * Overwrites OUT_SYSTEM, CREATED_DATE and WORK_ORDER_ID of the row keyed by the dto's id, and
  	 * returns the same dto. WORK_ORDER_ID and the id are unboxed, so both must be set. Any
  	 * failure, including a NullPointerException from those, is rethrown as DAOSysException
  	 * carrying only the message text.
  	 */
  	public ResourceSetDto updateResAssign(ResourceSetDto resAssignDto) throws SQLException,UOSException {

		String sqlStr = "UPDATE PM_RES_ASSIGN SET OUT_SYSTEM=?,CREATED_DATE=?,WORK_ORDER_ID=?"
				+ " WHERE ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sqlStr);

			ps.setString(i++, resAssignDto.getOutSystem());

			if (resAssignDto.getCreatedDate() != null) {
				ps
						.setTimestamp(i++, new Timestamp(resAssignDto
								.getCreatedDate().getTime()));
			} else {
				ps.setNull(i++, Types.DATE);
			}

			ps.setLong(i++, resAssignDto.getWorkOrderId().longValue());
			ps.setLong(i++, resAssignDto.getId().longValue());
			ps.executeUpdate();
		} catch (Exception ee) {
			throw new DAOSysException(ee.getMessage());
		} finally {
			this.cleanUp(con, null, ps, null);
		}
		return resAssignDto;
	}

	/**
	 * Appends a PM_RES_ASGN_LOG row keyed by the caller's id and the next SEQ for that id, with
	 * empty content. The chosen SEQ is stored in the dto, so the caller can pass id and SEQ to
	 * writeResAssignLog to fill the content.
	 */
	public ResourceSetLogDto insertResAssignLog(ResourceSetLogDto resSetLogDto)	throws SQLException, UOSException {
		    Connection con = null;
			PreparedStatement ps = null;
			try {
				con = this.getConnection();
				// SEQ is worked out by a separate query on its own connection before this insert
				// runs; see getCurrentValue.
				Long seqId =new Long(this.generateSeq(resSetLogDto.getId()));
				resSetLogDto.setSeqId(seqId);
				StringBuffer sql = new StringBuffer();
				sql.append("INSERT INTO PM_RES_ASGN_LOG");
				sql.append("(ID,SEQ,WORK_ORDER_ID,OUT_SYSTEM,RES_CONTENT,CREATED_DATE)");
				sql.append("VALUES(?,?,?,?,EMPTY_BLOB(),?)");
				int i = 1;
				ps = con.prepareStatement(sql.toString());
				ps.setLong(i++, resSetLogDto.getId().longValue());
				ps.setLong(i++, seqId);

				if (resSetLogDto.getWorkOrderId() != null) {
					ps.setLong(i++, resSetLogDto.getWorkOrderId().longValue());
				} else {
					ps.setNull(i++, Types.NUMERIC);
				}
				if (resSetLogDto.getOutSystem() != null) {
					ps.setString(i++, resSetLogDto.getOutSystem());
				} else {
					ps.setNull(i++, Types.NUMERIC);
				}
				java.util.Date nows = new java.util.Date();
				ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(nows));
				ps.executeUpdate();
			} finally {
				this.cleanUp(con, null, ps, null);
			}
			return resSetLogDto;
	}
  /**
   * Writes the content of the log row identified by (id, seqId), following the same steps and
   * error codes as writeBlob. A missing row is skipped silently, null content on a matching row
   * raises order-error-0046, and any SQL failure raises order-error-0047.
   */
  public void writeResAssignLog(Long id, Long seqId, byte[] resContent) throws Exception {
	    Connection conn = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    String sqlStr = "SELECT RES_CONTENT FROM PM_RES_ASGN_LOG " +
	                    "WHERE ID=? AND SEQ=? FOR UPDATE";
	    try {
	      conn = this.getConnection();
	      ps = conn.prepareStatement(sqlStr, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
	      ps.setLong(1,id.longValue());
	      ps.setLong(2,seqId.longValue());
	      rs = ps.executeQuery();
	      while (rs.next()) {
	        if (resContent == null) {
	          OrderManagerError error = new OrderManagerError("order-error-0046");
	          throw new OrderManagerException(error);
	        }
	        DAOUtils.setBlob(rs,1,resContent);
	      }
	    }catch (OrderManagerException ex) {
	      throw ex;
	    }catch(SQLException ex) {
	      OrderManagerError error = new OrderManagerError("order-error-0047");
	      throw new OrderManagerException(error);
	    }
	    finally{
	      this.cleanUp(conn, null, ps, rs);
	    }
	  }

	/**
	 * Returns the highest SEQ logged for an id. An aggregate query always yields one row. When the
	 * id has no log rows, MAX is NULL and getInt reads it as 0.
	 */
	private int getCurrentValue(Long id) throws SQLException, UOSException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String sqlStr = "SELECT MAX(SEQ) FROM PM_RES_ASGN_LOG WHERE ID=?";
			con = this.getConnection();
			ps = con.prepareStatement(sqlStr);
			ps.setLong(1, id.longValue());
			rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			}
			return -1;
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * Turns the current maximum into the next sequence number. Example: existing SEQ values 1, 2
	 * and 3 give MAX 3, so the next is 4. With no rows, getCurrentValue gives 0, so the first log
	 * entry gets 1.
	 */
	private int generateSeq(Long id) throws SQLException, UOSException {
		int value = this.getCurrentValue(id);
		if (value == -1) {
			return 1;
		} else {
			return value + 1;
		}
	}

  /**
   * Empties the content of a PM_RES_ASSIGN row by resetting it to EMPTY_BLOB() and keeps the row
   * itself, so writeBlob can fill it again.
   */
  public void clearResAssign(long resAssignId) throws SQLException {

	    String sqlStr = "UPDATE PM_RES_ASSIGN SET RES_CONTENT=EMPTY_BLOB() WHERE ID=?";
	    Connection con = null;
	    PreparedStatement ps = null;
	    try {
	      con = this.getConnection();
	      ps = con.prepareStatement(sqlStr);
	      ps.setLong(1, resAssignId);
	      ps.executeUpdate();
	    }
	    finally {
	      this.cleanUp(con, null, ps, null);
	    }

	  }

  /**
   * This overload only clears the BLOB content. processId is used directly as the PM_RES_ASSIGN
   * ID.
   */
  public void updateResAssign(long processId) throws SQLException {
	    clearResAssign(processId);
	  }


	/**
	 * Lists the work orders of the order whose PROCESSINSTANCEID is pInstId, limited to states
	 * '10I', '10D', '10L' and '10G'. It returns an empty array, never null, when none match.
	 */
	public WorkOrderDto[] selectWorkOrderByPId(long pInstId) throws SQLException {
		List list = new ArrayList();
		WorkOrderDto workOrderDto = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT wo_work_order.ID,wo_work_order.WORK_ORDER_STATE,wo_work_order.WORK_ORDER_TYPE FROM wo_work_order,om_order "
				+ "WHERE wo_work_order.base_order_id = om_order.id and om_order.PROCESSINSTANCEID = ? and wo_work_order.work_order_state in ('10I','10D','10L','10G') ";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(1, pInstId);
			rs = ps.executeQuery();
			while (rs.next()) {
				workOrderDto = new WorkOrderDto();
				workOrderDto.setId(new Long(rs.getLong("ID")));
				workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				list.add(workOrderDto);
			}

		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		WorkOrderDto[] dtos = (WorkOrderDto[]) list.toArray(new WorkOrderDto[0]);
		return dtos;
	}

	/**
	 * Lists the work orders of type '10R' for one order id, in states '10I', '10D', '10L', '10E'
	 * or '10G'. The result may be empty but is never null.
	 */
	public WorkOrderDto[] selectReuturnWorkOrderByOrderId(long orderId) throws SQLException {
		List list = new ArrayList();
		WorkOrderDto workOrderDto = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "SELECT wo_work_order.ID,wo_work_order.WORK_ORDER_STATE,wo_work_order.WORK_ORDER_TYPE FROM wo_work_order,om_order "
				+ "WHERE wo_work_order.base_order_id = om_order.id and om_order.id = ? and wo_work_order.WORK_ORDER_TYPE ='10R' and  wo_work_order.work_order_state in ('10I','10D','10L','10E','10G') ";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			while (rs.next()) {
				workOrderDto = new WorkOrderDto();
				workOrderDto.setId(new Long(rs.getLong("ID")));
				workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));
				list.add(workOrderDto);
			}

		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		WorkOrderDto[] dtos = (WorkOrderDto[]) list.toArray(new WorkOrderDto[0]);
		return dtos;
	}
	/**
	 * Reads the first 'RIM' resource-assignment link in state '10A' for a service order. Unlike
	 * qryResAssignByWork, both ids are read with getLong, so a NULL OLD_RES_ASSIGN_ID becomes 0.
	 * It always returns a dto; the ids stay unset when no link matches.
	 */
	public SoResAssignDto queryOrderResAssign(Long serviceOrderId) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		SoResAssignDto dto = new SoResAssignDto();
		try {
			conn = this.getConnection();

			StringBuffer sql = new StringBuffer();
			sql.append("SELECT a.RES_ASSIGN_ID,a.OLD_RES_ASSIGN_ID FROM OM_SO_RES_ASSIGN a,pm_res_assign b ");
			sql.append(" WHERE a.RES_ASSIGN_ID=b.id and b.OUT_SYSTEM='RIM' and a.STATE='10A' and a.SERVICE_ORDER_ID=? ");
			ps = conn.prepareStatement(sql.toString());

			ps.setLong(1, serviceOrderId.longValue());
			rs = ps.executeQuery();
			if (rs.next()) {
				dto.setResAssignId(new Long(rs.getLong("RES_ASSIGN_ID")));
				dto.setOldResAssignId(new Long(rs.getLong("OLD_RES_ASSIGN_ID")));

			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return dto;
	}
	/**
	 * Looks up a return reason by code among rows in state '10A' and reads the first match. It
	 * returns an empty dto rather than null when the code is unknown.
	 */
	public UosReturnReasonDto queryReasonByCode(String reasonCode)
			throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		UosReturnReasonDto dto = null;
		dto = new UosReturnReasonDto();
		String sqlString = "SELECT ID,REASON_TYPE FROM UOS_RETURN_REASON WHERE REASON_CODE=? AND STATE='10A'";
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(sqlString);
			ps.setString(1, reasonCode);
			rs = ps.executeQuery();
			if (rs.next()) {
				dto.setId(LongUtils.valueOf(rs.getObject("ID")));
				dto.setReasonType(rs.getString("REASON_TYPE"));
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);

		}
		return dto;
	}
	/**
	 * Returns the distinct service_id values of the given orders. Example: {"7","9"} builds "...
	 * in (?,?)" and binds "7" at 1 and "9" at 2. A null or empty array builds "in (NULL)", which
	 * matches nothing, so the result is an empty array.
	 */
	public String[] getServiceIdsByOrderIds(String[] orderIds)
			throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List result = new ArrayList();
		try {
			connection = this.getConnection();
			StringBuffer sql = new StringBuffer();
			sql.append("select distinct t.service_id from om_order t where t.id in ");
			sql.append(inPlaceholders(orderIds));
			ps = connection.prepareStatement(sql.toString());
			bindInValues(ps, 1, orderIds);
			rs = ps.executeQuery();
			while (rs.next()) {
				result.add(rs.getString(1));
			}
		}finally {
			this.cleanUp(connection, null, ps, rs);
		}
		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * Returns the distinct package definition ids of the process instances behind the given
	 * orders. It builds the IN list and handles a null or empty array the same way as
	 * getServiceIdsByOrderIds.
	 */
	public String[] getProcessDefineIdsByOrderIds(String[] orderIds) throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List result = new ArrayList();
		try {
			connection = this.getConnection();
			StringBuffer sqlHead = new StringBuffer();
			sqlHead.append(" select distinct b.packagedefineid from om_order a,uos_processinstance b");
			sqlHead.append(" where a.processinstanceid = b.processinstanceid and a.id in ");
			String sql = sqlHead.toString() + inPlaceholders(orderIds);
			ps = connection.prepareStatement(sql);
			bindInValues(ps, 1, orderIds);
			rs = ps.executeQuery();
			while (rs.next()) {
				result.add(rs.getString(1));
			}
		} finally {
			this.cleanUp(connection, null, ps, rs);
		}
		return (String[]) result.toArray(new String[0]);
	}
	/**
	 * Returns "processinstanceid|packagedefineid" strings for the given orders, limited to one
	 * service id. serviceId takes placeholder 1, so the IN-list values are bound from index 2.
	 */
	public String[] getProcessInstanceIdsByserviceId(String serviceId, String[] orderIds) throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List result = new ArrayList();
		try {
			connection = this.getConnection();
			StringBuffer sqlHead = new StringBuffer();
			sqlHead.append(" select distinct a.processinstanceid,b.packagedefineid from om_order a, uos_processinstance b");
			sqlHead.append(" where a.processinstanceid = b.processinstanceid  and  a.service_id =");
			sqlHead.append("?");
			sqlHead.append(" and a.id in " );
			String sql = sqlHead.toString() + inPlaceholders(orderIds);
			ps = connection.prepareStatement(sql);
			ps.setString(1, serviceId);
			bindInValues(ps, 2, orderIds);
			rs = ps.executeQuery();
			while (rs.next()) {
				// each entry is "processinstanceid|packagedefineid"
				result.add(new StringBuffer().append(rs.getString(1)).append("|").append(rs.getString(2)).toString());
			}
		} finally {
			this.cleanUp(connection, null, ps, rs);
		}
		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * Loads every PB_INTERFACE_LOG entry named 'DISPATCHERROR', with id and detail only, in no
	 * fixed order. The result may be empty but is never null.
	 */
	public InterfaceLogDto[] queryInterfaceLog() throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		InterfaceLogDto logDto;
		try {
			conn = this.getConnection();
			ps = conn
					.prepareStatement("SELECT LOG_ID,LOG_DETAIL FROM PB_INTERFACE_LOG WHERE INTERFACE_NAME='DISPATCHERROR'");
			rs = ps.executeQuery();
			while (rs.next()) {
				logDto = new InterfaceLogDto();
				logDto.setLogId(LongUtils.valueOf(rs.getObject("LOG_ID")));
				logDto.setLogDetail(rs.getString("LOG_DETAIL"));
				list.add(logDto);
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return (InterfaceLogDto[]) list.toArray(new InterfaceLogDto[0]);
	}

	/**
	 * Deletes one interface log entry by LOG_ID. Deleting an id that does not exist is not an
	 * error. No result set is ever opened, so cleanUp receives null for it.
	 */
	public void deleteInterfaceLog(long id) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement("DELETE FROM PB_INTERFACE_LOG WHERE LOG_ID=?");
			ps.setLong(1, id);
			ps.executeUpdate();
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Returns the distinct area_id values of the given orders, with the same IN-list handling as
	 * getServiceIdsByOrderIds. The typed list lets toArray return String[] without a cast.
	 */
	public String[] getAreaIdsByOrderIds(String[] orderIds) throws SQLException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<String> result = new ArrayList<String>();
		try {
			connection = this.getConnection();
			StringBuffer sql = new StringBuffer();
			sql.append("select distinct t.area_id from om_order t where t.id in ");
			sql.append(inPlaceholders(orderIds));
			ps = connection.prepareStatement(sql.toString());
			bindInValues(ps, 1, orderIds);
			rs = ps.executeQuery();
			while (rs.next()) {
				result.add(rs.getString(1));
			}
		} finally {
			this.cleanUp(connection, null, ps, rs);
		}
		return result.toArray(new String[0]);
	}

	/**
	 * Returns the number that a service order's link replaced, found by joining through
	 * OLD_ACC_NBR_ID and filtering by number type. It returns an empty string, not null, when none
	 * is found. With several distinct numbers, the last one read is kept.
	 */
	public String getOldAccNbrBy(Long soId, String nbrTypeCd)
			throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT B.ACC_NBR FROM OM_SO_ACC_NBR A ");
		sql.append("JOIN PM_NBR B ON A.OLD_ACC_NBR_ID = B.ID ");
		sql.append("WHERE A.SERVICE_ORDER_ID = ? AND B.ACC_NBR_TYPE = ? ");

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String accNbr = "";
		try {
			int i = 1;
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(i++, soId.longValue());
			ps.setString(i++, nbrTypeCd);
			rs = ps.executeQuery();
			while (rs.next()) {
				accNbr = rs.getString("ACC_NBR");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return accNbr;
	}

	/**
	 * Returns the current number of a given type for a service order, joined through ACC_NBR_ID.
	 * It always returns an NbrDto; only ACC_NBR and its type are filled, and both stay null when
	 * nothing matches. With several rows, the last one read wins.
	 */
	public NbrDto getCurAccNbrBy(Long soId, String nbrTypeCd) throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT B.ACC_NBR,B.ACC_NBR_TYPE FROM OM_SO_ACC_NBR A ");
		sql.append("JOIN PM_NBR B ON A.ACC_NBR_ID = B.ID ");
		sql.append("WHERE A.SERVICE_ORDER_ID = ? AND B.ACC_NBR_TYPE = ? ");
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		NbrDto nbrDto = new NbrDto();
		try {
			int i = 1;
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			ps.setLong(i++, soId.longValue());
			ps.setString(i++, nbrTypeCd);
			rs = ps.executeQuery();
			while (rs.next()) {
				String accNbr = rs.getString("ACC_NBR");
				String accNbrType = rs.getString("ACC_NBR_TYPE");
				nbrDto.setAccNbr(accNbr);
				nbrDto.setAccAccNbrType(accNbrType);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return nbrDto;
	}

	/**
	 * Looks up a resource service id, with each filter applied only when its argument is non-null
	 * and non-empty. Example: tacheId "T" with prodSpecId null gives "... where 1=1 and TACHE_ID=?
	 * " with "T" bound at 1. With both filters empty, the first row of the whole table is
	 * returned. The result is null when no row matches.
	 */
	public String getSrvIdBy(String tacheId, String prodSpecId)
			throws SQLException {
		StringBuffer sql = new StringBuffer();
		sql
				.append("select RES_SVC_ID from PM_RES_SVC_APPLY_RELA ")
				.append("where 1=1 ");
		if (tacheId != null && !"".equals(tacheId)) {
			sql.append("and TACHE_ID=? ");
		}
		if (prodSpecId != null && !"".equals(prodSpecId)) {
			sql.append("and PROD_ID=? ");
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String srvId = null;
		try {
			int i = 1;
			conn = this.getConnection();
			ps = conn.prepareStatement(sql.toString());
			// The bind conditions repeat the append conditions in the same order, so the
			// placeholder indexes stay aligned.
			if (tacheId != null && !"".equals(tacheId)) {
				ps.setString(i++, tacheId);
			}
			if (prodSpecId != null && !"".equals(prodSpecId)) {
				ps.setString(i++, prodSpecId);
			}
			rs = ps.executeQuery();
			if (rs.next()) {
				srvId = rs.getString("RES_SVC_ID");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return srvId;
	}

	/**
	 * Builds the parenthesized placeholder list for an IN clause. Example: 3 values give
	 * "(?,?,?)". A null or empty array gives "(NULL)", because "in ()" is not valid SQL and "x in
	 * (NULL)" is never true.
	 */
	private static String inPlaceholders(String[] values) {
		int count = values == null ? 0 : values.length;
		StringBuffer sb = new StringBuffer("(");
		for (int k = 0; k < count; k++) {
			if (k > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		// Only reached with no placeholders, so the matching bindInValues call binds nothing.
		if (count == 0) {
			sb.append("NULL");
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Binds each value as a string at consecutive indexes, starting from startIndex, which must be
	 * one more than the count of placeholders before the IN list. A null array binds nothing,
	 * matching the "(NULL)" form from inPlaceholders.
	 */
	private static void bindInValues(PreparedStatement ps, int startIndex, String[] values) throws SQLException {
		if (values == null) {
			return;
		}
		for (int k = 0; k < values.length; k++) {
			ps.setString(startIndex + k, values[k]);
		}
	}

}
