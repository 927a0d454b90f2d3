/*
 * Stand-in for the workflow engine, which is not in the tree: the process definitions, read from
 * UOS_PROCESSDEFINE and its tache list UOS_PROCESSDEFINE_APPEND at each request.
 */
package com.zterc.uos.workflow.processdefinition;

import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.engine.WorkflowStore;

import java.sql.SQLException;

public class ProcessDefinitionRepository {

	private static final ProcessDefinitionRepository INSTANCE = new ProcessDefinitionRepository();

	private final WorkflowStore store = new WorkflowStore();

	public static ProcessDefinitionRepository singleton() {
		return INSTANCE;
	}

	public WorkflowProcess findProcessDefinitionById(String processDefineId) throws ProcessDefinitionException {
		try {
			WorkflowProcess p = store.loadProcess(processDefineId);
			if (p == null) {
				throw new ProcessDefinitionException("no process definition " + processDefineId);
			}
			return p;
		} catch (SQLException e) {
			throw new ProcessDefinitionException(e);
		} catch (NumberFormatException e) {
			throw new ProcessDefinitionException("not a process definition id: " + processDefineId);
		}
	}
}
