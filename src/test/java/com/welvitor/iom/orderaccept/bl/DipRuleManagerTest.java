package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;

import org.junit.Test;

public class DipRuleManagerTest {

	private static ResreqDipRuleInstDto dispatch(long orderId, String partyName) {
		ResreqDipRuleInstDto dto = new ResreqDipRuleInstDto();
		dto.setOrderId(new Long(orderId));
		dto.setPartyType("STA");
		dto.setPartyId("5");
		dto.setPartyName(partyName);
		return dto;
	}

	@Test
	public void savingDispatchInstancesAgainReplacesThoseOfTheOrder() throws Exception {
		DipRuleManager manager = new DipRuleManager();
		manager.insertDipRuleInst(dispatch(8001, "first"));
		manager.insertDipRuleInst(dispatch(8002, "other order"));

		manager.delAndInsDipRuleInst(new Long[] { new Long(8001) },
				new ResreqDipRuleInstDto[] { dispatch(8001, "second") });

		ResreqDipRuleInstDto[] saved = manager.queryDipRuleInst(new Long(8001));
		assertEquals(1, saved.length);
		assertEquals("second", saved[0].getPartyName());
		assertEquals(1, manager.queryDipRuleInst(new Long(8002)).length);
	}
}
