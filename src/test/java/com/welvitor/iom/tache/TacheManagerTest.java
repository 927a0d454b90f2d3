package com.welvitor.iom.tache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.bs.common.Param;
import com.welvitor.iom.tache.dto.TacheDto;
import com.zterc.uos.UOSException;

import java.util.ArrayList;

import org.junit.Test;

/**
 * A tache configured from its catalog on: the catalog, the tache with its first definition, the
 * activation of that definition, and the rules that guard definitions and catalogs.
 */
public class TacheManagerTest {

	private static Param[] params(String[][] pairs) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < pairs.length; i++) {
			Param.addParam(list, pairs[i][0], pairs[i][1]);
		}
		Param.addParam(list, "STAFF_ID", "1");
		Param.addParam(list, "STAFF_NAME", "tester");
		return Param.toArray(list);
	}

	private static String value(Param[] params, String name) {
		return Param.findParam(params, name).getParamValues()[0];
	}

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

		manager.activateTacheDefine((int) defineId, new Long(1), "tester");
		TacheDto tache = manager.getTacheDto(defineId);
		assertEquals(tacheId, tache.getId().longValue());
		assertEquals("TM_INSTALL", tache.getTacheCode());
		assertEquals("10A", manager.getTacheDefineDtoNoWarning(tacheId).getReleaseState());
		// the work order engine reads the active definition, with its limit, through the DAO
		assertEquals(new Long(8), manager.getTacheDefineDto(tacheId).getLimitValue());
		String tree = manager.qryTacheAndDefineByCtgId(Integer.parseInt(catalogId));
		assertTrue(tree, tree.indexOf("TACHE_DEFINE_ID=\"" + defineId + "\"") > 0);
	}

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
}
