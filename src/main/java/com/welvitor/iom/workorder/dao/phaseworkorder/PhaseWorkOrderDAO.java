/*
 * Declares inserting a phase work order record and linking an affix id to a phase work order id;
 * PhaseWorkOrderDAOFactory supplies the implementation.
 */
package com.welvitor.iom.workorder.dao.phaseworkorder;

import com.welvitor.iom.workorder.dto.PhaseWorkOrderDto;

import java.sql.SQLException;

public interface PhaseWorkOrderDAO {
	
	PhaseWorkOrderDto insertPhaseWorkOrder(PhaseWorkOrderDto phaseWorkOrderDto) throws SQLException;
	
	public void insertPhaseAffix(Long phaseWorkOrderId, Long affixId) throws SQLException;
}
