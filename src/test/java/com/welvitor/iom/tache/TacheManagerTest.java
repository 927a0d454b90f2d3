/*
 * Exercises TacheManager from the catalog down: catalogs, taches with their first definition,
 * further editions, activation, operation types, definition resources, the trees and lists built
 * from seeded rows, and copies of taches and definitions. params appends STAFF_ID and STAFF_NAME
 * to every argument list, so each argument array holds two more entries than pairs given. Index
 * arithmetic on addBaseTache's answer depends on this. Guards are checked by the TACHE_ERR code on
 * the UOSException thrown. Several tests seed rows through execute with fixed ids of their own.
 */
package com.welvitor.iom.tache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.tache.dto.TacheDefineResDto;
import com.welvitor.iom.tache.dto.TacheDto;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import java.util.ArrayList;

import org.junit.Test;

/**
 * A tache configured from its catalog on: the catalog, the tache with its first definition, the
 * activation of that definition, and the rules that guard definitions and catalogs.
 */
public class TacheManagerTest {

	/**
	 * Each pair is a name and a string value, and STAFF_ID "1" and STAFF_NAME "tester" are always
	 * added last. Ten pairs therefore give twelve Params.
	 */
	private static Param[] params(String[][] pairs) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < pairs.length; i++) {
			Param.addParam(list, pairs[i][0], pairs[i][1]);
		}
		Param.addParam(list, "STAFF_ID", "1");
		Param.addParam(list, "STAFF_NAME", "tester");
		return Param.toArray(list);
	}

	/**
	 * Returns the first value of the named Param; a name that is absent makes findParam's result
	 * null and this call throw.
	 */
	private static String value(Param[] params, String name) {
		return Param.findParam(params, name).getParamValues()[0];
	}

	/**
	 * The first test walks the whole setup: a catalog, a tache with definition edition 1,
	 * activation of that definition, and lookups by definition and by tache.
	 */
	@Test
	public void tacheConfiguredInItsCatalogIsActivatedAndFound() throws Exception {
		TacheManager manager = new TacheManager();
		Param[] catalog = manager.addTacheCatalog(params(new String[][] { { "TACHE_CATALOG_NAME", "Install" } }));
		String catalogId = value(catalog, "ID");

		Param[] args = params(new String[][] { { "TACHE_CATALOG_ID", catalogId }, { "TACHE_CODE", "TM_INSTALL" },
				{ "TACHE_NAME", "Install line" }, { "CURRENT_EDITION", "1" }, { "EDITION", "1" },
				{ "EFF_DATE", "2026-01-01 00:00:00" }, { "EXP_DATE", "2030-01-01 00:00:00" }, { "LIMIT_VALUE", "8" },
				{ "TIME_UNIT", "H" }, { "OPER_TYPE_ID", "1" } });
		Param[] added = manager.addBaseTache(args);
		long tacheId = Long.parseLong(value(added, "ID"));
		// the tache's result (its new ID and the arguments) comes first, then the definition's
		long defineId = Long.parseLong(added[args.length + 1].getParamValues()[0]);

		// activateTacheDefine takes the definition id as an int, plus the staff id and name.
		// Afterwards the tache's definition reports release state "10A".
		manager.activateTacheDefine((int) defineId, new Long(1), "tester");
		// getTacheDto is given the definition id and returns the tache it belongs to.
		TacheDto tache = manager.getTacheDto(defineId);
		assertEquals(tacheId, tache.getId().longValue());
		assertEquals("TM_INSTALL", tache.getTacheCode());
		assertEquals("10A", manager.getTacheDefineDtoNoWarning(tacheId).getReleaseState());
		// the work order engine reads the active definition, with its limit, through the DAO
		assertEquals(new Long(8), manager.getTacheDefineDto(tacheId).getLimitValue());
		String tree = manager.qryTacheAndDefineByCtgId(Integer.parseInt(catalogId));
		assertTrue(tree, tree.indexOf("TACHE_DEFINE_ID=\"" + defineId + "\"") > 0);
	}

	/**
	 * Three guards are checked in turn. A second tache with an existing code fails with
	 * TACHE_ERR005. A second definition with an edition the tache already has fails with
	 * TACHE_ERR007. Deleting a catalog that still holds a tache fails with TACHE_ERR002.
	 */
	@Test
	public void guardedDefinitionsAndCatalogsAreKept() throws Exception {
		TacheManager manager = new TacheManager();
		String catalogId = value(manager.addTacheCatalog(params(new String[][] { { "TACHE_CATALOG_NAME", "Guard" } })), "ID");
		Param[] added = manager.addBaseTache(params(new String[][] { { "TACHE_CATALOG_ID", catalogId },
				{ "TACHE_CODE", "TM_GUARD" }, { "TACHE_NAME", "Guard" }, { "CURRENT_EDITION", "1" }, { "EDITION", "1" } }));
		String tacheId = value(added, "ID");
		try {
			manager.addBaseTache(params(new String[][] { { "TACHE_CATALOG_ID", catalogId }, { "TACHE_CODE", "TM_GUARD" },
					{ "TACHE_NAME", "Same code" }, { "EDITION", "1" } }));
			fail("a second tache of the same code");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR005", e.getError().getErrorCode());
		}
		try {
			manager.addTacheDefine(params(new String[][] { { "TACHE_ID", tacheId }, { "EDITION", "1" } }));
			fail("a second definition of the same edition");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR007", e.getError().getErrorCode());
		}
		try {
			manager.delTacheCatalog(Integer.parseInt(catalogId), new Long(1), "tester");
			fail("a catalog that still holds a tache");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR002", e.getError().getErrorCode());
		}
	}

	/**
	 * addOperType creates the type and its reverse together and answers the reverse's id first,
	 * then the type's id. With 0 as the second argument, qryOperType returns the reverse of the
	 * type given: ids[1] yields "Remove 6017" and ids[0] yields ids[1].
	 */
	@Test
	public void operationTypeIsKeptWithItsReverse() throws Exception {
		TacheManager manager = new TacheManager();
		String[] ids = manager.addOperType(params(new String[][] { { "OPERTYPE_NAME", "Install 6017" },
				{ "REVERSE_OPER_NAME", "Remove 6017" } }));
		long reverseId = Long.parseLong(ids[0]);
		long id = Long.parseLong(ids[1]);
		assertEquals("Remove 6017", manager.qryOperType(id, 0).getOpertypeName());
		// the reverse of the reverse is the type itself
		assertEquals(new Long(id), manager.qryOperType(reverseId, 0).getId());

		Param[] names = params(new String[][] { { "ID", ids[1] }, { "REVERSE_ID", ids[0] },
				{ "OPERTYPE_NAME", "Fit 6017" }, { "REVERSE_OPER_NAME", "Unfit 6017" } });
		// modOperType renames both the type and its reverse in one call from the same Params, and
		// delOperType takes those Params too. After it, no name with 6017 is left in the list, so
		// both rows are gone.
		manager.modOperType(names);
		String xml = manager.qryAllOperTypeXml();
		assertTrue(xml, xml.indexOf("ID=\"" + id + "\" REVERSE_ID=\"" + reverseId
				+ "\" OPERTYPE_NAME=\"Fit 6017\" REVERSE_OPER_NAME=\"Unfit 6017\"") > 0);
		manager.delOperType(names);
		assertTrue(manager.qryAllOperTypeXml().indexOf("6017") < 0);
	}

	@Test
	public void resourcesOfADefinitionAreAddedOnceChangedAndRemoved() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_NAME) VALUES ('R6017A', 'Port 6017')");
			st.execute("INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_NAME) VALUES ('R6017B', 'Number 6017')");
			st.close();
		} finally {
			conn.close();
		}
		TacheManager manager = new TacheManager();
		// No definition row is seeded; resource rows are written and read by this id alone.
		Long defineId = new Long(601701);
		manager.insertTacheDefineResAll(defineId, new String[] {"R6017A"}, new String[] {"1"}, new Long[] {new Long(1)});
		// a resource type the definition already has is not added again
		manager.insertTacheDefineRes(defineId, new String[] {"R6017A", "R6017B"}, new String[] {"1", "0"},
				new Long[] {new Long(1), new Long(2)});
		assertEquals(2, manager.selectResTypesByTacheDefine(defineId).length);

		TacheDefineResDto port = new TacheDefineResDto();
		port.setTacheDefineId(defineId);
		port.setResType("R6017A");
		port.setIsMust("0");
		port.setResNbr(new Long(4));
		// The update is matched by definition id and resource type, and it replaces the must flag
		// and the count. Reading back shows count 4 on the one type left.
		manager.updateTacheDefineRes(port);
		manager.deleteTacheDefineRes(defineId, "R6017B");
		TacheDefineResDto[] left = manager.selectResByTacheDefine(defineId);
		assertEquals(1, left.length);
		assertEquals("Port 6017", left[0].getResTypeName());
		assertEquals(new Long(4), left[0].getResNbr());
	}

	/**
	 * Runs all statements on one Statement and connection in order; a failing statement throws and
	 * the rest do not run.
	 */
	private static void execute(String[] sqls) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			for (int i = 0; i < sqls.length; i++) {
				st.execute(sqls[i]);
			}
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * The seed covers each list read below. The definition is seeded with RELEASE_STATE,
	 * IS_PRECONTRACT and IS_HINT set, and the tache is expected in the active and precontract
	 * trees and to need inform. One reason of type "10B" and one of type "10W" are on the tache,
	 * and the wait reason list must show only the "10W" one. Business object 601801 is what
	 * addMethodConfig later sets as the definition's start component.
	 */
	@Test
	public void tacheTreesAndWhatATacheHasAreListed() throws Exception {
		execute(new String[] {
				"INSERT INTO UOS_TACHE_CATALOG (ID, TACHE_CATALOG_NAME, PATH_CODE, PATH_NAME, STATE) VALUES (601801, 'Tree 6018', '601801', 'Tree 6018', '10A')",
				"INSERT INTO UOS_TACHE (ID, TACHE_CATALOG_ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (601801, 601801, 'TREE_6018', 'Tree tache 6018', '10A')",
				"INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, EDITION, RELEASE_STATE, IS_PRECONTRACT, IS_HINT, OPER_TYPE_ID) VALUES (601801, 601801, '1', '10A', '1', '1', 1)",
				"MERGE INTO UOS_REASON_TYPE (REASON_TYPE, REASON_TYPE_NAME) KEY (REASON_TYPE) VALUES ('10B', 'Return')",
				"INSERT INTO UOS_REASON_CATALOG (ID, REASON_CATALOG_NAME, PATH_CODE, STATE) VALUES (601801, 'Reasons 6018', '601801', '10A')",
				"INSERT INTO UOS_RETURN_REASON (ID, REASON_CATALOG_ID, RETURN_REASON_NAME, REASON_TYPE, STATE) VALUES (601801, 601801, 'No port 6018', '10B', '10A')",
				"INSERT INTO UOS_RETURN_REASON (ID, REASON_CATALOG_ID, RETURN_REASON_NAME, REASON_TYPE, STATE) VALUES (601802, 601801, 'Customer away 6018', '10W', '10A')",
				"INSERT INTO UOS_TACHE_RETURN_REASON (TACHE_ID, RETURN_REASON_ID, AUDIT_FLAG) VALUES (601801, 601801, '1')",
				"INSERT INTO UOS_TACHE_RETURN_REASON (TACHE_ID, RETURN_REASON_ID, AUDIT_FLAG) VALUES (601801, 601802, '0')",
				"INSERT INTO UOS_OVERTIME_REASON (ID, OVERTIME_REASON_NAME) VALUES (601801, 'Storm 6018')",
				"INSERT INTO UOS_TACHE_OVERTIME_REASON (TACHE_ID, OVERTIME_REASON_ID) VALUES (601801, 601801)",
				"INSERT INTO TM_TEMPLATE_CATALOG (ID, TEMPLATE_CTAG_NAME, PATH_CODE, STATE) VALUES (601801, 'Sheets 6018', '601801', '10A')",
				"INSERT INTO TM_TEMPLATE (ID, TEMPLATE_CTAG_ID, TEMPLATE_NAME, STATE) VALUES (601801, 601801, 'Sheet 6018', '10A')",
				"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (601801, 'Tree area 6018', '601801', 0)",
				"INSERT INTO PM_SERVICE_CATALOG (ID, NAME, PATH_CODE, STATE) VALUES (601801, 'Tree services 6018', '601801', '10A')",
				"INSERT INTO PM_SERVICE (ID, CODE, NAME, STATE, CATALOG_ID) VALUES (601801, 'TS6018', 'Tree service 6018', '10A', 601801)",
				"INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_TYPE, STATE) VALUES (601801, 'Tache start 6018', '8', '10A')" });
		TacheManager manager = new TacheManager();
		// modTacheCatalog takes the catalog id, two name strings, and the staff id and name.
		manager.modTacheCatalog(new Long(601801), "Tree 6018 renamed", "Tree 6018 renamed", new Long(1), "tester");
		assertTrue(manager.qryAllTacheCatalogXml().indexOf("Tree 6018 renamed") > 0);
		assertTrue(manager.getTacheCatalogWithTacheXML().indexOf("Tree tache 6018") > 0);
		assertTrue(manager.getTacheCatalogWithActiveTacheXML().indexOf("Tree tache 6018") > 0);
		assertTrue(manager.getTacheCatalogWithPrecontractTacheXML().indexOf("Tree tache 6018") > 0);
		assertTrue(manager.getTemplateCatalogWithTemplateXML().indexOf("Sheet 6018") > 0);
		assertTrue(manager.getReasonCatalogWithReasonXML().indexOf("No port 6018") > 0);
		assertTrue(manager.qryAllRRXml().indexOf("Customer away 6018") > 0);
		assertTrue(manager.qryRRByTache(601801).indexOf("Customer away 6018") > 0);
		String waits = manager.qryWaitReasonByTache(601801);
		assertTrue(waits, waits.indexOf("Customer away 6018") > 0 && waits.indexOf("No port 6018") < 0);
		assertTrue(manager.qryoRByTache(601801).indexOf("Storm 6018") > 0);
		assertTrue(manager.isTacheNeedInform(601801));
		assertTrue(manager.qryAreaXml().indexOf("Tree area 6018") > 0);
		assertTrue(manager.getServiceCatalogXML().indexOf("Tree services 6018") > 0);
		assertTrue(manager.getServiceListXML(601801).indexOf("Tree service 6018") > 0);
		// the component run when the tache starts (1) is set on its definition
		manager.addMethodConfig(601801, 601801, 1);
		assertEquals(new Long(601801), manager.getTacheDefineDtoNoWarning(601801).getInitClassId());

		// A template attached to the tache in area 1 is listed for it; the same attach again fails
		// with TACHE_ERR008.
		Param[] cond = params(new String[][] { { "TACHE_ID", "601801" }, { "TEMPLATE_ID", "601801" }, { "AREA_ID", "1" } });
		manager.AddTemplateTacheCond(cond);
		assertTrue(manager.qryTemplateByTache(601801).indexOf("Sheet 6018") > 0);
		try {
			manager.AddTemplateTacheCond(cond);
			fail("the same template twice");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR008", e.getError().getErrorCode());
		}
	}

	/**
	 * Edition 1 is valid from 2026 to 2030. Edition 2 is added without the time check for 2027 to
	 * 2028, which lies inside edition 1. Changing it with the check on fails with TACHE_ERR006.
	 * Changing it without the check still enforces editions, so edition 1 fails with TACHE_ERR007.
	 * Moving it to edition 3 for 2031 to 2032 overlaps nothing and succeeds, and the new limit 5
	 * is stored.
	 */
	@Test
	public void definitionsOfATacheAreCheckedChangedAndDeleted() throws Exception {
		TacheManager manager = new TacheManager();
		String catalogId = value(manager.addTacheCatalog(params(new String[][] { { "TACHE_CATALOG_NAME", "Editions 6024" } })), "ID");
		Param[] args = params(new String[][] { { "TACHE_CATALOG_ID", catalogId }, { "TACHE_CODE", "TM_6024" },
				{ "TACHE_NAME", "Editions" }, { "CURRENT_EDITION", "1" }, { "EDITION", "1" }, { "OPER_TYPE_ID", "1" },
				{ "EFF_DATE", "2026-01-01 00:00:00" }, { "EXP_DATE", "2030-01-01 00:00:00" } });
		Param[] added = manager.addBaseTache(args);
		String tacheId = value(added, "ID");
		long firstId = Long.parseLong(added[args.length + 1].getParamValues()[0]);
		// without the time check a second edition may overlap the first
		long secondId = Long.parseLong(manager.addTacheDefineNoTimeCheck(params(new String[][] { { "TACHE_ID", tacheId },
				{ "EDITION", "2" }, { "EFF_DATE", "2027-01-01 00:00:00" }, { "EXP_DATE", "2028-01-01 00:00:00" } }))[0]
				.getParamValues()[0]);
		try {
			manager.modTacheDefine(params(new String[][] { { "ID", String.valueOf(secondId) }, { "TACHE_ID", tacheId },
					{ "EDITION", "2" }, { "EFF_DATE", "2027-01-01 00:00:00" }, { "EXP_DATE", "2028-01-01 00:00:00" } }), 2);
			fail("validity overlapping the first edition");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR006", e.getError().getErrorCode());
		}
		try {
			manager.modTacheDefineNoTimeCheck(params(new String[][] { { "ID", String.valueOf(secondId) }, { "TACHE_ID", tacheId },
					{ "EDITION", "1" } }), 2);
			fail("the edition of the first");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR007", e.getError().getErrorCode());
		}
		manager.modTacheDefine(params(new String[][] { { "ID", String.valueOf(secondId) }, { "TACHE_ID", tacheId },
				{ "EDITION", "3" }, { "LIMIT_VALUE", "5" }, { "EFF_DATE", "2031-01-01 00:00:00" },
				{ "EXP_DATE", "2032-01-01 00:00:00" } }), 2);
		assertEquals(new Long(5), manager.getTacheDefineByKey(secondId).getLimitValue());

		// Once edition 1 is activated it cannot be deleted (TACHE_ERR003). The inactive second
		// definition can, and delTacheDefine returns true; a lookup by its key then gives null.
		manager.activateTacheDefine((int) firstId, new Long(1), "tester");
		assertEquals(firstId, manager.getTacheDefineDtoByKey(firstId).getId().longValue());
		// "1": the tache is in use with an active definition
		assertEquals("1", manager.isInvalidTaches(tacheId)[0]);
		try {
			manager.delTacheDefine(firstId, new Long(1), "tester");
			fail("the active definition");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR003", e.getError().getErrorCode());
		}
		assertTrue(manager.delTacheDefine(secondId, new Long(1), "tester"));
		assertEquals(null, manager.getTacheDefineByKey(secondId));
	}

	/**
	 * saveTacheDefine copies the definition named by TACHE_DEFINE_ID into a new edition. A copy
	 * for 2029 to 2031 overlaps edition 1 (2026 to 2030) and fails with TACHE_ERR006. A copy for
	 * 2031 to 2032 succeeds and keeps the first edition's limit of 6. The unchecked variant stores
	 * the overlapping copy as edition 3.
	 */
	@Test
	public void definitionIsSavedAsANewEditionOfItsTache() throws Exception {
		TacheManager manager = new TacheManager();
		String catalogId = value(manager.addTacheCatalog(params(new String[][] { { "TACHE_CATALOG_NAME", "Copies 6032" } })), "ID");
		Param[] args = params(new String[][] { { "TACHE_CATALOG_ID", catalogId }, { "TACHE_CODE", "TM_6032" },
				{ "TACHE_NAME", "Copies" }, { "CURRENT_EDITION", "1" }, { "EDITION", "1" }, { "LIMIT_VALUE", "6" },
				{ "EFF_DATE", "2026-01-01 00:00:00" }, { "EXP_DATE", "2030-01-01 00:00:00" } });
		Param[] added = manager.addBaseTache(args);
		String tacheId = value(added, "ID");
		String firstId = added[args.length + 1].getParamValues()[0];
		try {
			manager.saveTacheDefine(params(new String[][] { { "TACHE_DEFINE_ID", firstId }, { "TACHE_ID", tacheId },
					{ "EDITION", "2" }, { "EFF_DATE", "2029-01-01 00:00:00" }, { "EXP_DATE", "2031-01-01 00:00:00" } }));
			fail("validity overlapping the first edition");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR006", e.getError().getErrorCode());
		}
		long copyId = manager.saveTacheDefine(params(new String[][] { { "TACHE_DEFINE_ID", firstId }, { "TACHE_ID", tacheId },
				{ "EDITION", "2" }, { "EFF_DATE", "2031-01-01 00:00:00" }, { "EXP_DATE", "2032-01-01 00:00:00" } }));
		assertEquals(new Long(6), manager.getTacheDefineByKey(copyId).getLimitValue());
		// without the time check a copy may overlap
		long overlapId = manager.saveTacheDefineNoTimeCheck(params(new String[][] { { "TACHE_DEFINE_ID", firstId },
				{ "TACHE_ID", tacheId }, { "EDITION", "3" }, { "EFF_DATE", "2029-01-01 00:00:00" },
				{ "EXP_DATE", "2031-01-01 00:00:00" } }));
		assertEquals("3", manager.getTacheDefineByKey(overlapId).getEdition());
	}

	@Test
	public void operationTypeOfADirectionIsTheTypeOrItsReverse() throws Exception {
		// 603201 names 603202 as its reverse through REVERSE_OPER_TYPE, while 603202 names no
		// reverse.
		execute(new String[] {
				"INSERT INTO UOS_OPER_TYPE (ID, OPERTYPE_NAME, OPER_FLAG, REVERSE_OPER_TYPE) VALUES (603201, 'Install 6032', 1, 603202)",
				"INSERT INTO UOS_OPER_TYPE (ID, OPERTYPE_NAME, OPER_FLAG) VALUES (603202, 'Remove 6032', 0)" });
		TacheManager manager = new TacheManager();
		// With second and third arguments 0 the type named by 603201 comes back. A second argument
		// of 1 gives its reverse, "Remove 6032". With 603202 and a third argument of 1, the type
		// that names 603202 as its reverse, "Install 6032", comes back.
		assertEquals("Install 6032", manager.qryOperTypeByTache(603201, 0, 0).getOpertypeName());
		assertEquals("Remove 6032", manager.qryOperTypeByTache(603201, 1, 0).getOpertypeName());
		assertEquals("Install 6032", manager.qryOperTypeByTache(603202, 0, 1).getOpertypeName());
	}

	@Test
	public void removalOfATacheIsLogged() throws Exception {
		// Both ids are 603601, so the log row is found by STAFF_ID whichever argument goes into
		// that column. The row has type "A01", and its detail contains the staff name and ends
		// with ":603601".
		new TacheManager().logDelTache(new Long(603601), new Long(603601), "tester 6036");
		Connection conn = DAOUtils.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT LOG_TYPE, LOG_DETAIL FROM PB_LOG WHERE STAFF_ID = 603601");
			assertTrue(rs.next());
			assertEquals("A01", rs.getString(1));
			assertTrue(rs.getString(2), rs.getString(2).indexOf("tester 6036") >= 0 && rs.getString(2).endsWith(":603601"));
		} finally {
			conn.close();
		}
	}

	@Test
	public void savedCopyOfATacheKeepsItsButtons() throws Exception {
		// The seeded tache has one active definition, edition 1; the button is attached to it
		// before the copy.
		execute(new String[] {
				"INSERT INTO UOS_TACHE (ID, TACHE_CATALOG_ID, TACHE_CODE, TACHE_NAME, CURRENT_EDITION, STATE) VALUES (690101, 690101, 'COPY_6901', 'Copied 6901', '1', '10A')",
				"INSERT INTO UOS_TACHE_DEFINE (ID, TACHE_ID, TACHE_NAME, EDITION, LIMIT_VALUE, TIME_UNIT, RELEASE_STATE) VALUES (690101, 690101, 'Copied 6901', '1', 4, 'HOR', '10A')" });
		TacheManager manager = new TacheManager();
		manager.AddButtonTacheCond(params(new String[][] { { "ID", "690101" }, { "TACHE_ID", "690101" },
				{ "DISPLAY_INDEX", "3" }, { "DISPLAY_NAME", "Take 6901" } }));

		// saveTache copies tache 690101 under a new code and returns the copy's id. The button row
		// comes along with the same BUTTON_ID, display index and display name.
		long copyId = manager.saveTache(params(new String[][] { { "TACHE_ID", "690101" }, { "TACHE_CATALOG_ID", "690101" },
				{ "TACHE_CODE", "COPY_6901B" }, { "TACHE_NAME", "Copy 6901" }, { "CURRENT_EDITION", "1" }, { "EDITION", "1" } }));
		Connection conn = DAOUtils.getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery("SELECT BUTTON_ID, DISPLAY_INDEX, DISPLAY_NAME FROM UOS_TACHE_BUTTON WHERE TACHE_ID = " + copyId);
			assertTrue(rs.next());
			assertEquals(690101, rs.getLong(1));
			assertEquals(3, rs.getLong(2));
			assertEquals("Take 6901", rs.getString(3));
		} finally {
			conn.close();
		}
	}
}
