/*
 * Stand-in for the workflow engine, which is not in the tree: the tache lists of the process definitions in
 * UOS_PROCESSDEFINE_APPEND.
 */
package com.zterc.uos.workflow.processdefinition.dao.processdefineappend;

import com.zterc.uos.workflow.engine.WorkflowStore;
import com.zterc.uos.workflow.processdefinition.dto.ProcessdefineAppendDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProcessdefineAppendDAOImpl implements ProcessdefineAppendDAO {

	private final WorkflowStore store = new WorkflowStore();

	public Long qryUosIdByWorkOrderId(Long workOrderId) throws SQLException {
		return WorkflowStore.toLong(store.queryValue("SELECT P.PACKAGEDEFINEID FROM WO_WORK_ORDER W, UOS_WORKITEM I,"
				+ " UOS_PROCESSINSTANCE P WHERE W.WORKITEMID = I.WORKITEMID AND I.PROCESSINSTANCEID = P.PROCESSINSTANCEID"
				+ " AND W.ID = ?", new Object[] { workOrderId }));
	}

	public Collection qryUosProcessdefineAppendById(String processDefineId) throws SQLException {
		List rows = store.query("SELECT ID, PACKAGEDEFINEID, TACHE_ID, DISPLAY_INDEX FROM UOS_PROCESSDEFINE_APPEND"
				+ " WHERE PACKAGEDEFINEID = ? ORDER BY DISPLAY_INDEX, ID", new Object[] { WorkflowStore.toLong(processDefineId) });
		List list = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			Object[] r = (Object[]) rows.get(i);
			ProcessdefineAppendDto dto = new ProcessdefineAppendDto();
			dto.setId(WorkflowStore.toLong(r[0]));
			dto.setProcessDefineId(WorkflowStore.toLong(r[1]));
			dto.setTacheid(WorkflowStore.toLong(r[2]));
			dto.setDisplayIndex(WorkflowStore.toLong(r[3]));
			list.add(dto);
		}
		return list;
	}
}
