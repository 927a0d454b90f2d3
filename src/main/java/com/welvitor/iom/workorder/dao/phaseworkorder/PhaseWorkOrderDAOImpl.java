/*
 * Writes phase work order rows and their affix links to the database over JDBC, each method taking
 * its own connection from AbstractDAOImpl.getConnection and releasing it through cleanUp in
 * finally.
 */
package com.welvitor.iom.workorder.dao.phaseworkorder;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class PhaseWorkOrderDAOImpl extends AbstractDAOImpl implements PhaseWorkOrderDAO { 

	public PhaseWorkOrderDAOImpl() {

	}

	public PhaseWorkOrderDto insertPhaseWorkOrder(PhaseWorkOrderDto phaseWorkOrderDto) throws SQLException {

	    String sql = "";
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		Long id = null;

		try {
			// The new ID comes from the sequence generator and is stored on the caller's DTO
			// before the insert runs, so the DTO holds it even if the insert later fails.
			id = new Long(SequenceGenerator.getSequenceValue("WO_PHASE_WORK_ORDER", 9));
			phaseWorkOrderDto.setId(id);
			connection = getConnection();
			sql = "INSERT INTO WO_PHASE_WORK_ORDER("
				+ "ID,"
				+ "WORK_ORDER_ID,"
				+ "REPORT_STAFF_ID,"
				+ "PHASE_WORK_CONTENT,"
				+ "PHASE_WORK_DATE)"
				+ " VALUES(?,?,?,?,?)";

			ps = connection.prepareStatement(sql);
			ps.setLong(i++, id);
			ps.setLong(i++, phaseWorkOrderDto.getWorkOrderId());
			ps.setLong(i++, phaseWorkOrderDto.getReportStaffId());
			ps.setString(i++, phaseWorkOrderDto.getPhaseWorkContent());
	        // PHASE_WORK_DATE is always the current time; no date from the DTO is used.
	        Date dt = new Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(dt));
			ps.executeUpdate();

		}catch (UOSException ex) {
			throw new SQLException(ex.getMessage());
		}finally {
			cleanUp(connection, null, ps, rs);
		}

		return phaseWorkOrderDto;
	}
	
	/**
	 * The phase work order id fills the ID column; a null argument fails while unboxing for
	 * setLong before anything is written.
	 */
	public void insertPhaseAffix(Long phaseWorkOrderId, Long affixId) throws SQLException{
		String sql = "INSERT INTO WO_PHASE_AFFIX(ID,AFFIX_ID) VALUES(?,?)";
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		
		try{
		    connection = getConnection();
		    ps = connection.prepareStatement(sql);
		    ps.setLong(i++, phaseWorkOrderId);
		    ps.setLong(i++, affixId);
		    ps.executeUpdate();
		}catch (SQLException ex) {
			throw new SQLException(ex.getMessage());
		}finally {
			cleanUp(connection, null, ps, rs);
		}
	
	}
}
