/*
 * Stand-in for the workflow engine, which is not in the tree: the engine's second client, for the
 * taches of an instance and the synchronization rules between instances (UOS_PROCESS_SYN_RULE).
 */
package com.zterc.uos.workflow.client.test;

import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.engine.WorkflowEngine;
import com.zterc.uos.workflow.engine.WorkflowStore;
import com.zterc.uos.workflow.model.TacheDto;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

import java.sql.SQLException;
import java.util.List;

public class TestUOSFlowClient {

	private final WorkflowEngine engine = new WorkflowEngine(null);

	/** The taches of the instance's definition, in flow order. */
	public TacheDto[] getTaches(Long processInstanceId) throws WMWorkflowException {
		WorkflowProcess p = engine.processOf(processInstanceId);
		List activities = p.getActivities();
		TacheDto[] taches = new TacheDto[activities.size()];
		for (int i = 0; i < taches.length; i++) {
			Activity a = (Activity) activities.get(i);
			taches[i] = new TacheDto();
			taches[i].setTacheId(a.getExTacheId());
			taches[i].setTacheName(a.getName());
			taches[i].setActivityId(a.getId());
		}
		return taches;
	}

	public void createSynRule(Long pid1, String pname1, String aid1, String aname1, Long pid2, String pname2,
			String aid2, String aname2, String syntype) throws WMWorkflowException {
		WorkflowStore store = engine.getStore();
		try {
			store.update("INSERT INTO UOS_PROCESS_SYN_RULE (ID, PID1, PNAME1, AID1, ANAME1, PID2, PNAME2, AID2, ANAME2,"
					+ " SYNTYPE) VALUES (?,?,?,?,?,?,?,?,?,?)", new Object[] { new Long(store.nextId("SEQ_UOS_PROCESS_SYN_RULE")),
					pid1, pname1, aid1, aname1, pid2, pname2, aid2, aname2, syntype });
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Deletes the rules between the same instances, from the same activity, of the same type. */
	public void deleteSynRule(SynRuleDto[] rules) throws WMWorkflowException {
		try {
			for (int i = 0; i < rules.length; i++) {
				engine.getStore().update("DELETE FROM UOS_PROCESS_SYN_RULE WHERE PID1 = ? AND AID1 = ? AND PID2 = ? AND SYNTYPE = ?",
						new Object[] { WorkflowStore.toLong(rules[i].getPid1()), rules[i].getAid1(),
								WorkflowStore.toLong(rules[i].getPid2()), rules[i].getSyntype() });
			}
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}

	/** Deletes every rule naming one of the instances (ids separated by commas). */
	public void deleteSynRuleByPids(String processInstanceIds) throws WMWorkflowException {
		try {
			String[] ids = processInstanceIds.split(",");
			for (int i = 0; i < ids.length; i++) {
				Long pid = WorkflowStore.toLong(ids[i]);
				if (pid != null) {
					engine.getStore().update("DELETE FROM UOS_PROCESS_SYN_RULE WHERE PID1 = ? OR PID2 = ?", new Object[] {
							pid, pid });
				}
			}
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
	}
}
