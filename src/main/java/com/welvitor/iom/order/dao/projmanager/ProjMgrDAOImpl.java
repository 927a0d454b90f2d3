/*
 * Reads and writes project-manager rows in OM_ORDER_PROJ_MGR through JDBC, and also reads one
 * agreed construction date from om_So_sla. Each method takes its own connection from the inherited
 * getConnection and hands the connection, statement and result set to cleanUp in a finally block,
 * so no state is kept between calls. insertPMOrder binds the ID already set on the DTO, so an ID
 * such as one from queryProjMgrId has to be assigned first. The two lookups build a ProjMgrDto
 * from the first matching row, or return null when no row matches.
 */
package com.welvitor.iom.order.dao.projmanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.ProjMgrDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class ProjMgrDAOImpl extends AbstractDAOImpl implements ProjMgrDAO {

	/**
	 * 保存项目经理信息
	 * 
	 * @param projMgrDto
	 */
	public void insertPMOrder(ProjMgrDto projMgrDto) throws SQLException {
		validate(projMgrDto);
		final String query = "INSERT INTO OM_ORDER_PROJ_MGR"
				+ "(ID,ORDER_ID,RELA_TYPE,WORK_ORDER_ID, ORG_ID,JOB_ID,STAFF_ID,STATE,CREATE_DATE) "
				+ " VALUES(?,?,?,?,?,?,?,?,?)";

		Connection connection = null;
		PreparedStatement prepStmt = null;
		// paramCnt advances once per bind, so the binds must follow the column order of the
		// INSERT; a new column needs its bind at the matching position.
		int paramCnt = 1;
		try {
			connection = getConnection();
			prepStmt = connection.prepareStatement(query);

			// getId is unboxed here, so a DTO without an ID fails with a NullPointerException
			// before anything is written.
			prepStmt.setLong(paramCnt++, projMgrDto.getId());
			if (projMgrDto.getOrderId() != null) {
				prepStmt.setLong(paramCnt++, projMgrDto.getOrderId());
			} else {
				// setLong cannot take a null, so an absent optional ID is bound as SQL NULL typed
				// NUMERIC.
				prepStmt.setNull(paramCnt++, Types.NUMERIC);
			}
			// RELA_TYPE is always written as "1" on insert; the DTO's relaType is not read.
			prepStmt.setString(paramCnt++, "1");
			if (projMgrDto.getWorkOrderId() != null) {
				prepStmt.setLong(paramCnt++, projMgrDto.getWorkOrderId());
			} else {
				prepStmt.setNull(paramCnt++, Types.NUMERIC);
			}
			if (projMgrDto.getOrgId() != null) {
				prepStmt.setLong(paramCnt++, projMgrDto.getOrgId());
			} else {
				prepStmt.setNull(paramCnt++, Types.NUMERIC);
			}
			if (projMgrDto.getJobId() != null) {
				prepStmt.setLong(paramCnt++, projMgrDto.getJobId());
			} else {
				prepStmt.setNull(paramCnt++, Types.NUMERIC);
			}
			if (projMgrDto.getStaffId() != null) {
				prepStmt.setLong(paramCnt++, projMgrDto.getStaffId());
			} else {
				prepStmt.setNull(paramCnt++, Types.NUMERIC);
			}
			if (projMgrDto.getState() != null) {
				prepStmt.setString(paramCnt++, projMgrDto.getState());
			} else {
				prepStmt.setNull(paramCnt++, Types.VARCHAR);
			}
			// CREATE_DATE is the current time at insert, not the DTO's createDate.
			prepStmt.setTimestamp(paramCnt++, DateUtilities.dateToTimeStamp(new Date()));
			prepStmt.executeUpdate();
		} catch (SQLException e) {
			// The exception is printed and then rethrown unchanged, so callers still receive the
			// original SQLException.
			e.printStackTrace();
			throw e;
		}finally {
			cleanUp(connection, null, prepStmt, null);
		}
	}

	/**
	 * <p>
	 * Description:更新项目经理信息 <br>
	 * 
	 * @param proMgrDto
	 */
	public void updatePMOrder(ProjMgrDto proMgrDto) throws UOSException {
		final String prefix = " UPDATE OM_ORDER_PROJ_MGR SET ";
		final String suffix = " WHERE ID=?";
		Connection connection = null;
		PreparedStatement prepStmt = null;
		int paramCnt = 1;
		// Each non-null field adds a " ,COLUMN=? " fragment; a null field leaves that column
		// unchanged in the row rather than setting it to NULL.
		String columns = "";
		try {
			if (proMgrDto.getOrderId() != null) {
				columns += " ,ORDER_ID=? ";
			}

			if (proMgrDto.getRelaType() != null) {
				columns += " ,RELA_TYPE=? ";
			}

			if (proMgrDto.getWorkOrderId() != null) {
				columns += " ,WORK_ORDER_ID=? ";
			}

			if (proMgrDto.getOrgId() != null) {
				columns += " ,ORG_ID=? ";
			}

			if (proMgrDto.getJobId() != null) {
				columns += " ,JOB_ID=? ";
			}

			if (proMgrDto.getStaffId() != null) {
				columns += " ,STAFF_ID=? ";
			}

			if (proMgrDto.getState() != null) {
				columns += " ,STATE=? ";
			}

			if (proMgrDto.getCreateDate() != null) {
				columns += " ,CREATE_DATE=? ";
			}

			// substring(2) drops the leading space and comma of the first fragment: with orderId
			// and state set, columns is " ,ORDER_ID=?  ,STATE=? " and the SQL becomes "UPDATE
			// OM_ORDER_PROJ_MGR SET ORDER_ID=?  ,STATE=?  WHERE ID=?". If every field is null,
			// columns is empty and substring throws StringIndexOutOfBoundsException, so at least
			// one field must be set.
			String query = new StringBuffer(prefix).append(columns.substring(2)).append(suffix).toString();

			connection = getConnection();
			prepStmt = connection.prepareStatement(query.toString());
			// The binds repeat the same null checks in the same order as the fragments above, so
			// each value lands on its own placeholder; the two sequences must be changed together.
			if (proMgrDto.getOrderId() != null) {
				prepStmt.setLong(paramCnt++, proMgrDto.getOrderId());
			}

			if (proMgrDto.getRelaType() != null) {
				prepStmt.setString(paramCnt++, proMgrDto.getRelaType());
			}

			if (proMgrDto.getWorkOrderId() != null) {
				prepStmt.setLong(paramCnt++, proMgrDto.getWorkOrderId());
			}

			if (proMgrDto.getOrgId() != null) {
				prepStmt.setLong(paramCnt++, proMgrDto.getOrgId());
			}

			if (proMgrDto.getJobId() != null) {
				prepStmt.setLong(paramCnt++, proMgrDto.getJobId());
			}

			if (proMgrDto.getStaffId() != null) {
				prepStmt.setLong(paramCnt++, proMgrDto.getStaffId());
			}

			if (proMgrDto.getState() != null) {
				prepStmt.setString(paramCnt++, proMgrDto.getState());
			}

			if (proMgrDto.getCreateDate() != null) {
				prepStmt.setTimestamp(paramCnt++, DateUtilities.dateToTimeStamp(proMgrDto.getCreateDate()));
			}
			// The ID is bound last because it fills the WHERE placeholder that follows all SET
			// columns; a null ID fails on unboxing.
			prepStmt.setLong(paramCnt++, proMgrDto.getId());
			prepStmt.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();
			// The SQLException is wrapped in an unchecked RuntimeException because the method
			// declares only UOSException.
			throw new RuntimeException(e);
		} finally {
			cleanUp(connection, null, prepStmt, null);
		}

	}

	/**
	 * <p>
	 * Description:校验参数 <br>
	 * 
	 * @param proMgrDto
	 */
	private void validate(ProjMgrDto proMgrDto) {
		try {
			if (proMgrDto == null) {
				throw new RequiredException("OM_ORDER_PROJ_MGR");
			}
			if (proMgrDto.getId() == null) {
				throw new RequiredException("OM_ORDER_PROJ_MGR.ID");
			}
			if (proMgrDto.getOrderId() == null) {
				throw new RequiredException("OM_ORDER_PROJ_MGR.ORDER_ID");
			}
			if (proMgrDto.getStaffId() == null) {
				throw new RequiredException("OM_ORDER_PROJ_MGR.STAFF_ID");
			}

		} catch (RequiredException reqEx) {
		}
	}

	/**
	 * 返回项目经理编号ID
	 * 
	 * @return
	 */
	public Long queryProjMgrId() throws SQLException {
		Long ProjMgrId = new Long(0);
		try {
			// The next value comes from the OM_ORDER_PROJ_MGR sequence through SequenceGenerator;
			// a UOSException is turned into an SQLException that keeps only its message.
			ProjMgrId = new Long(SequenceGenerator.getSequenceValue(
					"OM_ORDER_PROJ_MGR", 9));
		} catch (UOSException e) {
			throw new SQLException(e.getMessage());
		}
		return ProjMgrId;
	}

	/**
	 * 根据工单ID和状态查询项目经理信息
	 * 
	 * @param workOrderId
	 * @param state
	 * @return
	 * @throws SQLException
	 */
	public ProjMgrDto queryPMOrderByWOIdAndState(Long workOrderId, String state) throws SQLException {
		String prefix = " SELECT ID,ORDER_ID,STAFF_ID,ORG_ID,JOB_ID,CREATE_DATE,STATE,RELA_TYPE,WORK_ORDER_ID FROM OM_ORDER_PROJ_MGR ";
		String suffix = " WHERE WORK_ORDER_ID =? AND STATE = ?";

		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		Connection connection = getConnection();
		ProjMgrDto proMgrDto = null;
		int paramCnt = 1;
		StringBuffer sql = new StringBuffer(prefix);
		sql.append(suffix);
		pstmt = connection.prepareStatement(sql.toString());
		try {
			// setLong unboxes workOrderId, so a null work order ID throws NullPointerException;
			// state is matched exactly as given.
			pstmt.setLong(paramCnt++, workOrderId);
			pstmt.setString(paramCnt++, state);
			resultSet = pstmt.executeQuery();
			// Only the first matching row is read; further rows are ignored, and null is returned
			// when none match.
			if (resultSet.next()) {
				proMgrDto = new ProjMgrDto();
				// ID is copied without a null check, while each other column is copied only when
				// non-null, so DTO fields stay null for NULL columns.
				proMgrDto.setId(LongUtils.valueOf(resultSet.getObject("ID")));
				if (resultSet.getObject("ORDER_ID") != null) {
					proMgrDto.setOrderId(LongUtils.valueOf(resultSet
							.getObject("ORDER_ID")));
				}
				if (resultSet.getObject("STAFF_ID") != null) {
					proMgrDto.setStaffId(LongUtils.valueOf(resultSet
							.getObject("STAFF_ID")));
				}
				if (resultSet.getObject("ORG_ID") != null) {
					proMgrDto.setOrgId(LongUtils.valueOf(resultSet
							.getObject("ORG_ID")));
				}
				if (resultSet.getObject("JOB_ID") != null) {
					proMgrDto.setJobId(LongUtils.valueOf(resultSet
							.getObject("JOB_ID")));
				}
				if (resultSet.getObject("CREATE_DATE") != null) {
					proMgrDto.setCreateDate(resultSet.getTimestamp("CREATE_DATE"));
				}
				if (resultSet.getObject("STATE") != null) {
					proMgrDto.setState(resultSet.getString("STATE"));
				}
				if (resultSet.getObject("RELA_TYPE") != null) {
					proMgrDto.setRelaType(resultSet.getString("RELA_TYPE"));
				}
				if (resultSet.getObject("WORK_ORDER_ID") != null) {
					proMgrDto.setWorkOrderId(LongUtils.valueOf(resultSet.getString("WORK_ORDER_ID")));
				}
			}
		} finally {
			cleanUp(connection, null, pstmt, resultSet);
		}
		return proMgrDto;
	}
	
	/**
	 * 根据订单ID查询项目经理信息
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public ProjMgrDto queryPMByOrderId(Long orderId) throws SQLException {
		String prefix = " SELECT ID,ORDER_ID,RELA_TYPE,WORK_ORDER_ID,ORG_ID,JOB_ID,STAFF_ID,STATE,CREATE_DATE FROM OM_ORDER_PROJ_MGR ";
		// Unlike queryPMOrderByWOIdAndState, the state here is fixed to '10A' in the SQL rather
		// than passed in.
		String suffix = " WHERE ORDER_ID =? AND STATE = '10A' ";

		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		Connection connection = getConnection();
		ProjMgrDto proMgrDto = null;
		int paramCnt = 1;
		StringBuffer sql = new StringBuffer(prefix);
		sql.append(suffix);
		pstmt = connection.prepareStatement(sql.toString());
		try {
			// setLong unboxes orderId, so a null order ID throws NullPointerException.
			pstmt.setLong(paramCnt++, orderId);
			resultSet = pstmt.executeQuery();
			// Only the first matching row is used; null is returned when no row with this order ID
			// and state exists.
			if (resultSet.next()) {
				proMgrDto = new ProjMgrDto();
				proMgrDto.setId(LongUtils.valueOf(resultSet.getObject("ID")));
				if (resultSet.getObject("ORDER_ID") != null) {
					proMgrDto.setOrderId(LongUtils.valueOf(resultSet
							.getObject("ORDER_ID")));
				}
				if (resultSet.getObject("STAFF_ID") != null) {
					proMgrDto.setStaffId(LongUtils.valueOf(resultSet
							.getObject("STAFF_ID")));
				}
				if (resultSet.getObject("ORG_ID") != null) {
					proMgrDto.setOrgId(LongUtils.valueOf(resultSet
							.getObject("ORG_ID")));
				}
				if (resultSet.getObject("JOB_ID") != null) {
					proMgrDto.setJobId(LongUtils.valueOf(resultSet
							.getObject("JOB_ID")));
				}
				if (resultSet.getObject("CREATE_DATE") != null) {
					proMgrDto.setCreateDate(resultSet.getTimestamp("CREATE_DATE"));
				}
				if (resultSet.getObject("STATE") != null) {
					proMgrDto.setState(resultSet.getString("STATE"));
				}
				if (resultSet.getObject("RELA_TYPE") != null) {
					proMgrDto.setRelaType(resultSet.getString("RELA_TYPE"));
				}
				if (resultSet.getObject("WORK_ORDER_ID") != null) {
					proMgrDto.setWorkOrderId(LongUtils.valueOf(resultSet.getString("WORK_ORDER_ID")));
				}
			}
		} finally {
			cleanUp(connection, null, pstmt, resultSet);
		}
		return proMgrDto;
	}
	
    /**
     * 获取受理单的商定施工时间
     *   
     * @param serviceOrderId
     * @return 商定施工时间
     * @throws SQLException 
     */
    public Date queryBespConstructDate(Long serviceOrderId) throws SQLException {
        Date bespConstructDate = null;
        // The date is read from om_So_sla by service order ID, not from OM_ORDER_PROJ_MGR.
        String sql = "select BESP_CONSTRUCT_DATE " +
        		"from om_So_sla where SERVICE_ORDER_ID = ?";
        
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Connection connection = getConnection();
        pstmt = connection.prepareStatement(sql);
        try{
                pstmt.setLong(1, serviceOrderId);				
                rs = pstmt.executeQuery();
                // Only the first row is used; null is returned when no row matches or the column
                // is NULL, and the Timestamp is returned as a java.util.Date.
                if(rs.next()){
                    bespConstructDate = rs.getTimestamp("BESP_CONSTRUCT_DATE");
                }
        }finally{
            cleanUp(connection, null, pstmt, rs);
        }
        return bespConstructDate;
    }
}
