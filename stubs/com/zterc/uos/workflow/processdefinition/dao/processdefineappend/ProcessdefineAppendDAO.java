/*
 * Stand-in for the workflow engine, which is not in the tree: the tache lists of the process definitions.
 */
package com.zterc.uos.workflow.processdefinition.dao.processdefineappend;

import java.sql.SQLException;
import java.util.Collection;

public interface ProcessdefineAppendDAO {

	/** The definition of the process instance of the work order (WO_WORK_ORDER.ID), or null. */
	public Long qryUosIdByWorkOrderId(Long workOrderId) throws SQLException;

	/** ProcessdefineAppendDto of the definition, in display order. */
	public Collection qryUosProcessdefineAppendById(String processDefineId) throws SQLException;
}
