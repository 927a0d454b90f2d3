/*
 * Return reasons are handled through ReturnReasonManager, with TacheManager used to read them back
 * from the tache side. @BeforeClass seeds, once for the class, the tache, an area, a sub area
 * whose path code places it below that area, and reason type "10B". Each test then builds its own
 * catalog and reasons through the manager and links them to the seeded tache and area. Error codes
 * from UOSException show which guard refused an operation.
 */
package com.welvitor.iom.tache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.tache.dto.ReturnReasonDto;
import com.welvitor.iom.tache.dto.TacheReturnReasonDto;
import com.welvitor.iom.tache.dto.UosReasonTacheRelaDto;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Return reasons in their catalogs and on taches: a reason of a catalog attached to a tache in an
 * area is listed for the tache and the tache for the reason, its audit flag holds in the areas
 * below, and a catalog that holds a reason stays.
 */
public class ReturnReasonManagerTest {

	private static final long TACHE = 96101L;

	private static final long AREA = 96111L;

	/**
	 * The sub area's PATH_CODE is "96111.96112" with PARENT_ID 96111, which puts it below AREA.
	 * The audit check below relies on this.
	 */
	private static final long SUB_AREA = 96112L;

	@BeforeClass
	public static void seed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (" + TACHE
					+ ", 'RR_TACHE', 'return reasons', '10A')");
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (" + AREA + ", 'reasons', '" + AREA + "')");
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (" + SUB_AREA
					+ ", 'reasons sub', '" + AREA + "." + SUB_AREA + "', " + AREA + ")");
			// MERGE inserts the reason type or updates it when it already exists, so seeding does
			// not fail if another class has already put "10B" in.
			st.execute("MERGE INTO UOS_REASON_TYPE (REASON_TYPE, REASON_TYPE_NAME) KEY (REASON_TYPE) VALUES ('10B', 'Return')");
			st.close();
		} finally {
			conn.close();
		}
	}

	/**
	 * addRRCatalog answers with Params whose ID is the new catalog. The reason is attached to
	 * TACHE in AREA with audit flag "1", and a second identical attach is refused with
	 * TACHE_ERR008. Asked about SUB_AREA, isTacheReasonAudit returns true, so the flag set on AREA
	 * holds below it. Deleting a catalog that still holds a reason fails with TACHE_ERR004.
	 */
	@Test
	public void reasonOfACatalogAttachedToATacheIsListedBothWays() throws Exception {
		ReturnReasonManager manager = new ReturnReasonManager();
		ArrayList list = new ArrayList();
		Param.addParam(list, "REASON_CATALOG_NAME", "Line faults");
		String catalogId = Param.findParam(manager.addRRCatalog(Param.toArray(list)), "ID").getParamValues()[0];
		assertTrue(manager.qryAllRRCatalogXml().indexOf("Line faults") > 0);

		ReturnReasonDto reason = new ReturnReasonDto();
		reason.setReasonCatalogId(new Long(catalogId));
		reason.setReasonType("10B");
		reason.setReturnReasonName("No free port");
		reason.setState("10A");
		Long reasonId = manager.addReturnReason(reason).getId();

		list.clear();
		// TACHE, the reason id and AREA go in as long values through Param's numeric addParam.
		Param.addParam(list, "TACHE_ID", TACHE);
		Param.addParam(list, "RETURN_REASON_ID", reasonId.longValue());
		Param.addParam(list, "AREA_ID", AREA);
		Param.addParam(list, "AUDIT_FLAG", "1");
		manager.AddTacheRR(Param.toArray(list));
		try {
			manager.AddTacheRR(Param.toArray(list));
			fail("the same reason twice on a tache");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR008", e.getError().getErrorCode());
		}

		String taches = manager.qryTacheRRByRRId(reasonId.longValue());
		assertTrue(taches, taches.indexOf("RR_TACHE") > 0);
		String reasons = new TacheManager().qryReturnReasonByTache(TACHE);
		assertTrue(reasons, reasons.indexOf("No free port") > 0);
		assertTrue(new TacheManager().isTacheReasonAudit(TACHE, reasonId.longValue(), SUB_AREA));
		try {
			manager.delRRCatalog(Integer.parseInt(catalogId));
			fail("a catalog that holds a reason");
		} catch (UOSException e) {
			assertEquals("TACHE_ERR004", e.getError().getErrorCode());
		}
	}

	@Test
	public void reasonIsChangedWithItsResourcesAndTachesAndTurnedInvalid() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// The resource type is seeded so selectResByReturnReasonId can return its name, "Pair
			// 6020".
			st.execute("INSERT INTO PB_RES_TYPE (RES_TYPE, RES_TYPE_NAME) VALUES ('R6020', 'Pair 6020')");
			st.close();
		} finally {
			conn.close();
		}
		ReturnReasonManager manager = new ReturnReasonManager();
		ArrayList list = new ArrayList();
		Param.addParam(list, "REASON_CATALOG_NAME", "Faults 6020");
		String catalogId = Param.findParam(manager.addRRCatalog(Param.toArray(list)), "ID").getParamValues()[0];
		assertTrue(manager.qryAllRRCatalogXmlImage().indexOf("Faults 6020") > 0);
		ReturnReasonDto reason = new ReturnReasonDto();
		reason.setReasonCatalogId(new Long(catalogId));
		reason.setReasonType("10B");
		reason.setReasonCode("RC6020");
		reason.setReturnReasonName("Pair broken 6020");
		reason.setState("10A");
		Long reasonId = manager.addReturnReason(reason).getId();
		// the code is taken, but not for the reason that holds it
		assertTrue(manager.isExistReasonCode(null, "RC6020"));
		assertTrue(!manager.isExistReasonCode(reasonId, "RC6020"));
		reason.setReturnReasonName("Pair cut 6020");
		manager.updateReturnReason(reason);
		assertTrue(manager.qryReasonReturnByCtgId(Long.parseLong(catalogId)).indexOf("Pair cut 6020") > 0);
		// The type filter is a comma-separated list with a trailing comma; the "10B" reason
		// matches its first entry.
		assertTrue(manager.qryReasonReturnByCtgIdAndType(Long.parseLong(catalogId), "10B,10W,").indexOf("Pair cut 6020") > 0);

		TacheReturnReasonDto onTache = new TacheReturnReasonDto();
		onTache.setTacheId(new Long(TACHE));
		onTache.setReasonId(reasonId);
		onTache.setAreaId(new Long(AREA));
		onTache.setAuditFlag("0");
		// AddTacheRRDto takes an array of links, and delTacheRR removes one link by its tache,
		// reason and area; afterwards the reason no longer lists the tache.
		manager.AddTacheRRDto(new TacheReturnReasonDto[] {onTache});
		assertTrue(manager.qryTacheRRByRRId(reasonId.longValue()).indexOf("RR_TACHE") > 0);
		manager.delTacheRR(new Long(TACHE), reasonId, new Long(AREA));
		assertTrue(manager.qryTacheRRByRRId(reasonId.longValue()).indexOf("RR_TACHE") < 0);

		// The arrays are parallel: index i of each gives the resource type, its must flag and its
		// count.
		manager.insertReturnReasonResTypeAll(reasonId, new String[] {"R6020"}, new String[] {"1"}, new Long[] {new Long(2)});
		assertEquals("R6020", manager.selectResTypesByReturnReasonId(reasonId)[0]);
		assertEquals("Pair 6020", manager.selectResByReturnReasonId(reasonId)[0].getResTypeName());
		manager.deleteReturnReasonResType(reasonId, "R6020");
		assertEquals(0, manager.selectResTypesByReturnReasonId(reasonId).length);

		UosReasonTacheRelaDto influenced = new UosReasonTacheRelaDto();
		influenced.setReasonId(reasonId.longValue());
		influenced.setTacheId(TACHE);
		// The same relation is passed twice, and only one row results.
		manager.addInfluenceTache(new UosReasonTacheRelaDto[] {influenced, influenced});
		UosReasonTacheRelaDto[] relations = manager.selectInfluenceTache(reasonId.longValue());
		assertEquals(1, relations.length);
		// the DAO deletes the relation of the id given
		manager.deleteInfluenceTache(relations[0].getId());
		assertEquals(0, manager.selectInfluenceTache(reasonId.longValue()).length);

		// a reason of type 10H is one of the outside plant
		ReturnReasonDto outside = new ReturnReasonDto();
		outside.setReasonCatalogId(new Long(catalogId));
		outside.setReasonType("10H");
		outside.setReturnReasonName("Duct blocked 6020");
		Long outsideId = manager.addReturnReason(outside).getId();
		boolean listed = false;
		// Every listed reason is checked, so the "10B" reason must be absent and the "10H" one
		// present.
		ReturnReasonDto[] outsides = manager.qryOutPlantReason();
		for (int i = 0; i < outsides.length; i++) {
			listed |= outsideId.equals(outsides[i].getId());
			assertTrue(!reasonId.equals(outsides[i].getId()));
		}
		assertTrue(listed);

		// With the state changed to "10X", isInvalidReturnReason answers "0" as the first element
		// for this reason's id.
		reason.setState("10X");
		manager.updateReturnReason(reason);
		assertEquals("0", manager.isInvalidReturnReason(reasonId.toString())[0]);
	}
}
