/*
 * Stand-in for the workflow engine, which is not in the tree: the participants kept for coming activities of a
 * process instance (UOS_PROCESSINSTANCE.RUNTIME_INFO), one line per activity key:
 * key=type:id:position,type:id:position.
 */
package com.zterc.uos.workflow.engine;

import com.zterc.uos.workflow.wmbase.WMParticipantImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class RuntimeInfo {

	static Map parse(String text) {
		Map map = new LinkedHashMap();
		if (text == null) {
			return map;
		}
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			int eq = lines[i].indexOf('=');
			if (eq < 0) {
				continue;
			}
			List parts = new ArrayList();
			String[] items = lines[i].substring(eq + 1).split(",");
			for (int j = 0; j < items.length; j++) {
				String[] f = items[j].split(":");
				if (f.length < 3) {
					continue;
				}
				try {
					WMParticipantImpl p = new WMParticipantImpl(Integer.parseInt(f[1]), Integer.parseInt(f[0]));
					p.setPositionId(Integer.parseInt(f[2]));
					parts.add(p);
				} catch (NumberFormatException e) {
					// not a participant
				}
			}
			if (!parts.isEmpty()) {
				map.put(lines[i].substring(0, eq), parts);
			}
		}
		return map;
	}

	static String format(Map map) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			sb.append(e.getKey()).append('=');
			Iterator ps = ((Collection) e.getValue()).iterator();
			while (ps.hasNext()) {
				WMParticipantImpl p = (WMParticipantImpl) ps.next();
				sb.append(p.getType()).append(':').append(p.getId()).append(':').append(p.getPositionId());
				if (ps.hasNext()) {
					sb.append(',');
				}
			}
			sb.append('\n');
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
