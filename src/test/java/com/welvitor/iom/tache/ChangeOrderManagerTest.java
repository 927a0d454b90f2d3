package com.welvitor.iom.tache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvitor.iom.tache.dto.ReturnReasonDto;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.Test;

public class ChangeOrderManagerTest {

	private static ReturnReasonDto reason(String name, String isUnion, String cmbStr) {
		ReturnReasonDto reason = new ReturnReasonDto();
		reason.setReturnReasonName(name);
		reason.setReasonCode(name);
		reason.setIsUnion(isUnion);
		reason.setCmbStr(cmbStr);
		return reason;
	}

	@Test
	public void combinedChangeOrderKeepsItsCombination() throws Exception {
		ResourceBundle labels = ResourceBundle.getBundle("com.welvitor.iom.tache.TacheResource");
		String yes = labels.getString("TACHE_MSG_YES");
		String no = labels.getString("TACHE_MSG_NO");
		ChangeOrderManager manager = new ChangeOrderManager();
		Long combined = manager.addChangeOrder(reason("SPEED_AND_PORT", yes, "SPEED,PORT")).getId();
		Long single = manager.addChangeOrder(reason("SPEED", no, null)).getId();

		Map byId = new HashMap();
		ReturnReasonDto[] reasons = manager.qryChangeOrderReason();
		for (int i = 0; i < reasons.length; i++) {
			byId.put(reasons[i].getId(), reasons[i]);
		}
		assertEquals(yes, ((ReturnReasonDto) byId.get(combined)).getIsUnion());
		assertEquals("SPEED,PORT", ((ReturnReasonDto) byId.get(combined)).getCmbStr());
		assertEquals(no, ((ReturnReasonDto) byId.get(single)).getIsUnion());
		assertNull(((ReturnReasonDto) byId.get(single)).getCmbStr());
	}
}
