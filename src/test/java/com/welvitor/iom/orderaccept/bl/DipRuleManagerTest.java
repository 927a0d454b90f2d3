/*
 * Exercises DipRuleManager against the database: dispatch rule instances are written for an order
 * and read back by order id, and dispatch rules are matched to an order through its services and
 * area. Two helpers build instance DTOs. Each test inserts its rows first, then calls the replace
 * or save method, then queries, so the checks depend on that order of calls.
 */
package com.welvitor.iom.orderaccept.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.orderaccept.dto.ResreqDipRuleDto;
import com.welvitor.iom.product.ProductDb;
import com.welvitor.iom.orderaccept.dto.ResreqDipRuleInstDto;

import org.junit.Test;

public class DipRuleManagerTest {

	/**
	 * Builds an instance for the given order with the fixed party type "STA" and party id "5";
	 * only the name varies, so the tests tell saved rows apart by party name.
	 */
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

		// Only order 8001 is in the id array, so its single old row is replaced by "second", while
		// the row of order 8002 must survive, which the last assertion checks.
		manager.delAndInsDipRuleInst(new Long[] { new Long(8001) },
				new ResreqDipRuleInstDto[] { dispatch(8001, "second") });

		ResreqDipRuleInstDto[] saved = manager.queryDipRuleInst(new Long(8001));
		assertEquals(1, saved.length);
		assertEquals("second", saved[0].getPartyName());
		assertEquals(1, manager.queryDipRuleInst(new Long(8002)).length);
	}

	@Test
	public void dispatchRuleOfTheParentAreaServesAnOrderOfAChildArea() throws Exception {
		RequireOrderManagerTest.seed();
		Long orderId = RequireOrderManagerTest.insertRequireOrder("Rule test", 7401, "500051");
		// The order gets service 7300 and resource service 7350, the same pair the rule row below
		// carries, so the rule matches on its services while its area 7400 is not the order's area
		// 7401.
		new ResAffirmSty().insertResAffirmSty(orderId, new String[] { "7300" }, new String[] { "7350" });
		RequireOrderManagerTest.exec("INSERT INTO WO_RESREQ_DIP_RULE (ID, AREA_ID, SERVICE_ID, RES_SVC_ID, PACKAGE_ID, TACHE_ID,"
				+ " PARTY_TYPE, PARTY_ID, PARTY_NAME) VALUES (7901, 7400, 7300, 7350, 500050, 7801, 'STA', '5', 'rule test')");

		ResreqDipRuleDto[] rules = new DipRuleManager().queryDisOrderType(orderId, new Long(7801));
		assertEquals(1, rules.length);
		assertEquals("rule test", rules[0].getPartyName());
	}

	private static ResreqDipRuleInstDto onTache(String type, String id, String name, long tacheDefineId) {
		// Every instance belongs to order 500604, the base order of work order 500603 inserted in
		// the test below.
		ResreqDipRuleInstDto dto = dispatch(500604, name);
		dto.setPartyType(type);
		dto.setPartyId(id);
		dto.setTacheDefineId(new Long(tacheDefineId));
		return dto;
	}

	@Test
	public void savedInstancesReplaceThoseOfTheSamePartyAndKeepOthersOfTheTache() throws Exception {
		ProductDb.exec("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (500601, 'DR500601', 'dispatch rule test', '10A')");
		ProductDb.exec("INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME) VALUES (500602, 500601, 'dispatch rule test')");
		ProductDb.exec("INSERT INTO WO_WORK_ORDER (ID, BASE_ORDER_ID, TACHE_DEFINE_ID, WORK_ORDER_STATE) VALUES (500603, 500604, 500602, '10D')");
		DipRuleManager manager = new DipRuleManager();
		manager.insertDipRuleInst(onTache("ORG", "1", "kept", 500602));
		manager.insertDipRuleInst(onTache("ORG", "2", "other tache", 500699));
		manager.insertDipRuleInst(onTache("STA", "5", "old", 500602));

		// The new instance passes 0 as its tache define id, while work order 500603, given
		// alongside order 500604, sits on tache define 500602; the expected result has exactly two
		// rows, "kept" (ORG 1) and "new", which takes the place of "old" because both are party
		// STA 5.
		manager.saveDipRuleInst(new Long[] { new Long(500604) }, new Long[] { new Long(500603) },
				new ResreqDipRuleInstDto[] { onTache("STA", "5", "new", 0) });
		ResreqDipRuleInstDto[] saved = manager.queryDipRuleInst(new Long(500604));
		// The names are joined with ";" so each can be found with contains whatever order the
		// query returns the rows in.
		String names = "";
		for (int i = 0; i < saved.length; i++) {
			names += saved[i].getPartyName() + ";";
		}
		assertEquals(2, saved.length);
		assertEquals(true, names.contains("kept;") && names.contains("new;"));
	}
}
