/*
 * Stand-in for the workflow engine, which is not in the tree: the trace of a process as XML:
 * &lt;Process&gt;&lt;Activities&gt;&lt;Activity type="TACHE" id="..." name="..." tacheId="..."/&gt;...
 * The definition trace leaves the ids empty; the instance trace gives each activity the id of its
 * latest activity instance (empty when not reached).
 */
package com.zterc.uos.workflow.engine;

import com.zterc.uos.UOSException;
import com.zterc.uos.workflow.core.activity.Activity;
import com.zterc.uos.workflow.core.workflow.WorkflowProcess;
import com.zterc.uos.workflow.wfmc.wapi.WMWorkflowException;

import java.sql.SQLException;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class WorkflowTracer {

	private final WorkflowEngine engine = new WorkflowEngine(null);

	public String qryProcessDefineTrace(String processInstanceId) throws UOSException {
		return trace(processInstanceId, false);
	}

	public String qryProcessInstanceTrace(String processInstanceId) throws UOSException {
		return trace(processInstanceId, true);
	}

	/** The instance rows are not moved to history here, so history reads the same rows. */
	public String qryProcessDefineTrace4History(String processInstanceId) throws UOSException {
		return trace(processInstanceId, false);
	}

	public String qryProcessInstanceTrace4History(String processInstanceId) throws UOSException {
		return trace(processInstanceId, true);
	}

	private String trace(String processInstanceId, boolean instance) throws UOSException {
		Long pid = Long.valueOf(processInstanceId);
		WorkflowProcess p = engine.processOf(pid);
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("Process");
		root.addAttribute("id", p.getId());
		root.addAttribute("name", p.getName() == null ? "" : p.getName());
		Element acts = root.addElement("Activities");
		try {
			List list = p.getActivities();
			for (int i = 0; i < list.size(); i++) {
				Activity a = (Activity) list.get(i);
				String id = "";
				if (instance) {
					Object ai = engine.getStore().queryValue("SELECT MAX(ACTIVITYINSTANCEID) FROM UOS_ACTIVITYINSTANCE"
							+ " WHERE PROCESSINSTANCEID = ? AND ACTIVITYDEFINITIONID = ?", new Object[] { pid, a.getId() });
					id = ai == null ? "" : String.valueOf(WorkflowStore.toLong(ai));
				}
				Element e = acts.addElement("Activity");
				e.addAttribute("type", "TACHE");
				e.addAttribute("id", id);
				e.addAttribute("activityId", a.getId());
				e.addAttribute("name", a.getName() == null ? "" : a.getName());
				e.addAttribute("tacheId", a.getExTacheId() == null ? "" : a.getExTacheId());
			}
		} catch (SQLException e) {
			throw new WMWorkflowException(e);
		}
		return doc.asXML();
	}
}
