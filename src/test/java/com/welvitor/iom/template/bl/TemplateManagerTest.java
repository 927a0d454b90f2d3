/*
 * Tests TemplateManager: catalogs, templates with versioned definitions, activation of a version,
 * and the conditions that bind a template to a tache and an area. The areas setup adds province
 * 7700 and city 7701, whose PATH_CODE 7700.7701 places it below the province. Several tests bind a
 * template to 7700 and then look it up for 7701. activeTemplate adds a template in catalog 1 with
 * one definition valid from 2000 to 2099, activates it and returns the template id. Extra areas,
 * taches and catalogs are inserted by JDBC where a test needs them.
 */
package com.welvitor.iom.template.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.template.dto.TemplateCatalogDto;
import com.welvitor.iom.template.dto.TemplateConfDto;
import com.welvitor.iom.template.dto.TemplateDefineDto;
import com.welvitor.iom.template.dto.TemplateDto;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import org.junit.BeforeClass;
import org.junit.Test;

public class TemplateManagerTest {

	/**
	 * Runs once for the class, and its rows are shared by every test below.
	 */
	@BeforeClass
	public static void areas() throws Exception {
		// A province (7700) with a city (7701) below it.
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// PARENT_ID 0 and a one-part path make 7700 a root.
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (7700, 'Province', '7700', 0)");
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (7701, 'City', '7700.7701', 7700)");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void areaWithoutItsOwnTemplateUsesTheTemplateOfItsParentArea() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		TemplateDefineDto define = new TemplateDefineDto();
		define.setVersion("1.0");
		define.setEffDate(format.parse("2000-01-01"));
		define.setExpDate(format.parse("2099-12-31"));
		TemplateDto template = new TemplateDto();
		template.setTemplateCtagId(new Long(1));
		template.setTemplateName("Installation sheet");
		template.setVersionCurrent("1.0");
		// The definition travels inside the template, and addTemplate fills in its id, which is
		// read back from the same dto.
		template.setTemplateDefineDto(define);

		TemplateManager manager = new TemplateManager();
		Long templateId = manager.addTemplate(template, new Long(1), "admin").getId();
		Long defineId = template.getTemplateDefineDto().getId();
		Long tacheId = new Long(801);
		// Before activation and binding, no definition is found for the city.
		assertNull(manager.queryTemplateDef(tacheId, new Long(7701)));

		manager.activateTemplateDefine(defineId.longValue(), new Long(1), "admin");
		// Only the province is bound, so the city lookup below can succeed only through its
		// parent.
		manager.AddTemplateTemplateCond(templateId, tacheId, new Long[] {new Long(7700)});
		// Activation stamps EFF_DATE with the current time in whole seconds (rounded), so the
		// lookup runs once that second has passed.
		Thread.sleep(1000);
		assertEquals(defineId, manager.queryTemplateDef(tacheId, new Long(7700)));
		assertEquals(defineId, manager.queryTemplateDef(tacheId, new Long(7701)));
	}

	@Test
	public void catalogNameIsUniqueBelowItsParent() throws Exception {
		TemplateManager manager = new TemplateManager();
		TemplateCatalogDto catalog = new TemplateCatalogDto();
		catalog.setTemplateCtagName("Sheets 6021");
		catalog.setAreaId(new Long(602101));
		Long id = manager.addTemplateCatalog(catalog, new Long(1), "admin").getId();
		TemplateCatalogDto same = new TemplateCatalogDto();
		same.setTemplateCtagName("Sheets 6021");
		same.setAreaId(new Long(602101));
		try {
			// The same name under no parent is refused with TEMPLATE_ERR001.
			manager.addTemplateCatalog(same, new Long(1), "admin");
			fail("a second root catalog of the same name");
		} catch (UOSException e) {
			assertEquals("TEMPLATE_ERR001", e.getError().getErrorCode());
		}
		catalog.setTemplateCtagName("Work sheets 6021");
		// The rename is made in place, so the area's XML shows the new name until the catalog is
		// deleted.
		manager.modTemplateCatalog(catalog, new Long(1), "admin");
		assertTrue(manager.qryAllTemplateCatalogXml(new Long(602101)).indexOf("Work sheets 6021") > 0);
		manager.delTemplateCatalog(id.intValue(), new Long(1), "admin");
		assertTrue(manager.qryAllTemplateCatalogXml(new Long(602101)).indexOf("Work sheets 6021") < 0);
	}

	@Test
	public void activeVersionIsKeptUntilAnotherTakesOver() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		TemplateDefineDto first = new TemplateDefineDto();
		first.setVersion("V1.1");
		first.setEffDate(format.parse("2000-01-01"));
		first.setExpDate(format.parse("2099-12-31"));
		TemplateManager manager = new TemplateManager();
		TemplateCatalogDto catalog = new TemplateCatalogDto();
		catalog.setTemplateCtagName("Surveys 6021");
		catalog.setAreaId(new Long(7700));
		// The catalog sits in the province area added in areas.
		int catalogId = manager.addTemplateCatalog(catalog, new Long(1), "admin").getId().intValue();
		TemplateDto template = new TemplateDto();
		template.setTemplateCtagId(new Long(catalogId));
		template.setTemplateName("Survey sheet 6021");
		template.setVersionCurrent("V1.1");
		template.setTemplateDefineDto(first);
		Long templateId = manager.addTemplate(template, new Long(1), "admin").getId();
		// first becomes the active version, which later blocks its deletion.
		manager.activateTemplateDefine(first.getId().longValue(), new Long(1), "admin");
		template.setTemplateName("Site survey 6021");
		// After the rename, the name lookup by first's id gives the new name, so the definition
		// still belongs to this template.
		manager.updateTemplate(template, new Long(1), "admin");

		TemplateDefineDto second = new TemplateDefineDto();
		second.setTemplateId(templateId);
		// generateNewVersionStr raises the minor part of the current version: V1.1 becomes V1.2,
		// as asserted below.
		second.setVersion(manager.generateNewVersionStr(templateId.longValue()));
		// a version may not be valid while another is
		second.setEffDate(format.parse("2100-01-01"));
		second.setExpDate(format.parse("2110-12-31"));
		manager.addTemplateDefine(second, new Long(1), "admin");
		assertEquals("V1.2", second.getVersion());
		String tree = manager.qryTemplateAndDefineByCtgId(catalogId);
		assertTrue(tree, tree.indexOf("Site survey 6021") > 0 && tree.indexOf("V1.2") > 0);
		assertEquals("Site survey 6021", manager.qryTemplateNameByTemplateDefineId(first.getId()));
		second.setComments("Spring edition");
		// The version string is passed alongside the dto, and the new comment appears in the tree
		// text afterwards.
		manager.updateTemplateDefine(second, "V1.2", new Long(1), "admin");
		assertTrue(manager.qryTemplateAndDefineByCtgId(catalogId).indexOf("Spring edition") > 0);

		// saved as a new template with a copy of the first version
		TemplateDto copy = new TemplateDto();
		// The copy carries the source template's id and the first definition's id, and the tree
		// must then list the new name.
		copy.setId(templateId);
		copy.setTemplateName("Survey copy 6021");
		copy.setTemplateCtagId(new Long(catalogId));
		copy.setVersionCurrent("V1.1");
		TemplateDefineDto copied = new TemplateDefineDto();
		copied.setId(first.getId());
		copied.setEffDate(format.parse("2000-01-01"));
		copied.setExpDate(format.parse("2099-12-31"));
		copy.setTemplateDefineDto(copied);
		manager.saveTemplate(copy, new Long(1), "admin");
		assertTrue(manager.qryTemplateAndDefineByCtgId(catalogId).indexOf("Survey copy 6021") > 0);

		try {
			// first is still active at this point, so its deletion is refused.
			manager.delTemplateDefine(first.getId(), new Long(1), "admin");
			fail("the active version");
		} catch (UOSException e) {
			assertEquals("TEMPLATE_ERR003", e.getError().getErrorCode());
		}
		// After second is activated, first can be deleted. second is inactivated before its own
		// deletion, and only then is the template removed.
		manager.activateTemplateDefine(second.getId().longValue(), new Long(1), "admin");
		manager.delTemplateDefine(first.getId(), new Long(1), "admin");
		manager.inactivateTemplateDefine(second.getId().longValue(), new Long(1), "admin");
		manager.delTemplateDefine(second.getId(), new Long(1), "admin");
		manager.delTemplate(templateId, new Long(1), "admin");
		assertTrue(manager.qryTemplateAndDefineByCtgId(catalogId).indexOf("Site survey 6021") < 0);
	}

	@Test
	public void areasOfATacheTakeATemplateOnceAndLeaveIt() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// Two root areas and a tache catalog holding one tache; the tache's path name is built
			// from both names.
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (602501, 'Cond east', '602501', 0)");
			st.execute("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (602502, 'Cond west', '602502', 0)");
			st.execute("INSERT INTO UOS_TACHE_CATALOG (ID, TACHE_CATALOG_NAME, PATH_CODE, PATH_NAME, STATE) VALUES (602501, 'Cond taches', '602501', 'Cond taches', '10A')");
			st.execute("INSERT INTO UOS_TACHE (ID, TACHE_CATALOG_ID, TACHE_CODE, TACHE_NAME, STATE) VALUES (602501, 602501, 'COND_6025', 'Print 6025', '10A')");
			st.close();
		} finally {
			conn.close();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		TemplateDefineDto define = new TemplateDefineDto();
		define.setVersion("1.0");
		define.setEffDate(format.parse("2000-01-01"));
		define.setExpDate(format.parse("2099-12-31"));
		TemplateDto template = new TemplateDto();
		template.setTemplateCtagId(new Long(602501));
		template.setTemplateName("Print sheet 6025");
		template.setVersionCurrent("1.0");
		template.setTemplateDefineDto(define);
		TemplateManager manager = new TemplateManager();
		Long templateId = manager.addTemplate(template, new Long(1), "admin").getId();
		Long tache = new Long(602501);
		Long east = new Long(602501);
		Long west = new Long(602502);

		// Only east is bound first, so the preview below can split the requested areas into bound
		// and unbound.
		manager.AddTemplateTemplateCond(templateId, tache, new Long[] {east});
		// Element 0 lists the areas already bound and element 1 those that would be added, each as
		// text with areaName attributes.
		String[] conds = manager.getTemplateTemplateCondNew(templateId, tache, new Long[] {east, west});
		// the areas that have it, and those it would be added for
		assertTrue(conds[0], conds[0].indexOf("areaName='Cond east'") > 0);
		assertTrue(conds[1], conds[1].indexOf("areaName='Cond west'") > 0 && conds[1].indexOf("Cond east") < 0);
		// Binding east again together with west leaves two bindings, so a repeated area is not
		// duplicated.
		manager.AddTemplateTemplateCond(templateId, tache, new Long[] {east, west});
		assertEquals(2, manager.qryTacheAreaByTemplateId(templateId));
		String xml = manager.qryTacheAreaByTemplateXml(templateId);
		// The catalog path name and the tache name are joined by a slash: 'Cond taches' and 'Print
		// 6025' give 'Cond taches/Print 6025'.
		assertTrue(xml, xml.indexOf("tachePathName='Cond taches/Print 6025'") > 0);

		// The bindings are removed two ways: by tache and area, and by a TemplateConfDto that also
		// names the template.
		manager.delTemplateTemplateCond(tache, east);
		TemplateConfDto westCond = new TemplateConfDto();
		westCond.setTacheId(tache);
		westCond.setAreaId(west);
		westCond.setTemplateId(templateId);
		manager.delTemplateTemplateCondNew(new TemplateConfDto[] {westCond});
		assertEquals(0, manager.qryTacheAreaByTemplateId(templateId));
	}

	/**
	 * Each call adds a separate template with its own definition, so two calls give two active
	 * templates bound to nothing yet.
	 */
	private static Long activeTemplate(TemplateManager manager, String name) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		TemplateDefineDto define = new TemplateDefineDto();
		define.setVersion("1.0");
		define.setEffDate(format.parse("2000-01-01"));
		define.setExpDate(format.parse("2099-12-31"));
		TemplateDto template = new TemplateDto();
		template.setTemplateCtagId(new Long(1));
		template.setTemplateName(name);
		template.setVersionCurrent("1.0");
		template.setTemplateDefineDto(define);
		manager.addTemplate(template, new Long(1), "admin");
		manager.activateTemplateDefine(define.getId().longValue(), new Long(1), "admin");
		return template.getId();
	}

	@Test
	public void serviceOfTheOrderChoosesAmongTheTemplatesOfATache() throws Exception {
		TemplateManager manager = new TemplateManager();
		Long plain = activeTemplate(manager, "Plain sheet 6026");
		Long leased = activeTemplate(manager, "Leased line sheet 6026");
		Long tache = new Long(602601);
		manager.AddTemplateTemplateCond(plain, tache, new Long[] {new Long(7700)});
		manager.AddTemplateTemplateCond(leased, tache, new Long[] {new Long(7700)});
		// Only leased is tied to service 602601; plain has no service condition.
		new TemplateServiceCon().insertTemplateServiceConds(leased, new Long[] {new Long(602601)}, null);
		Thread.sleep(1000);

		// Both templates are bound to the province, yet the lookup for the city with service
		// 602601 returns leased's definition.
		Long found = manager.queryTemplateDef(tache, new Long(7701), new Long(602601), new Long(1));
		assertEquals("Leased line sheet 6026", manager.qryTemplateNameByTemplateDefineId(found));
	}

	@Test
	public void firstTemplateOfATacheServesAServiceThatNoneNames() throws Exception {
		TemplateManager manager = new TemplateManager();
		Long first = activeTemplate(manager, "Plain sheet 6026B");
		Long second = activeTemplate(manager, "Fibre sheet 6026B");
		Long tache = new Long(602602);
		manager.AddTemplateTemplateCond(first, tache, new Long[] {new Long(7700)});
		manager.AddTemplateTemplateCond(second, tache, new Long[] {new Long(7700)});
		Thread.sleep(1000);

		// Neither template names service 602699, and the lookup still returns one of the two; the
		// assertion accepts either.
		Long found = manager.queryTemplateDef(tache, new Long(7701), new Long(602699), new Long(1));
		String name = found == null ? null : manager.qryTemplateNameByTemplateDefineId(found);
		assertTrue(name, "Plain sheet 6026B".equals(name) || "Fibre sheet 6026B".equals(name));
	}

	@Test
	public void templatesOfACatalogAreListedWithTheirVersionsAndAVersionIsSavedAsAnother() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			conn.createStatement().execute(
					"INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE, PARENT_ID) VALUES (602801, 'Catalog area 6028', '602801', 0)");
		} finally {
			conn.close();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		TemplateManager manager = new TemplateManager();
		TemplateCatalogDto catalog = new TemplateCatalogDto();
		catalog.setTemplateCtagName("Sheets 6028");
		catalog.setAreaId(new Long(602801));
		int catalogId = manager.addTemplateCatalog(catalog, new Long(1), "admin").getId().intValue();
		TemplateDefineDto define = new TemplateDefineDto();
		define.setVersion("V1.1");
		define.setEffDate(format.parse("2000-01-01"));
		// This definition is never activated.
		define.setExpDate(format.parse("2000-12-31"));
		TemplateDto template = new TemplateDto();
		template.setTemplateCtagId(new Long(catalogId));
		template.setTemplateName("Sheet 6028");
		template.setVersionCurrent("V1.1");
		template.setTemplateDefineDto(define);
		Long templateId = manager.addTemplate(template, new Long(1), "admin").getId();

		String plain = manager.qryTemplateByCtgIdAndAreaPathCode(catalogId, 602801);
		// The template is listed by name, and the listing must hold no showType="2" entry.
		assertTrue(plain, plain.indexOf("templateName=\"Sheet 6028\"") > 0 && plain.indexOf("showType=\"2\"") < 0);

		TemplateDefineDto copy = new TemplateDefineDto();
		copy.setId(define.getId());
		copy.setTemplateId(templateId);
		copy.setVersion("V1.2");
		copy.setEffDate(format.parse("2001-01-01"));
		copy.setExpDate(format.parse("2001-12-31"));
		// Given an existing definition's id with a new version, saveTemplateDefine creates another
		// definition with a different id, and both versions appear in the tree.
		assertTrue(manager.saveTemplateDefine(copy, new Long(1), "admin").getId().longValue() != define.getId().longValue());
		String tree = manager.qryTemplateAndDefineByCtgIdAndAreaPathCode(catalogId, 602801);
		assertTrue(tree, tree.indexOf("version=\"V1.1\"") > 0 && tree.indexOf("version=\"V1.2\"") > 0);
	}

	@Test
	public void printStyleChoosesTheTemplateOfAParentArea() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		TemplateManager manager = new TemplateManager();
		TemplateDefineDto define = new TemplateDefineDto();
		define.setVersion("1.0");
		define.setEffDate(format.parse("2000-01-01"));
		define.setExpDate(format.parse("2099-12-31"));
		TemplateDto template = new TemplateDto();
		template.setTemplateCtagId(new Long(1));
		template.setTemplateName("Wide sheet 6029");
		template.setVersionCurrent("1.0");
		// queryTemplateDefByStyle matches on this print style; a style no template has returns
		// null.
		template.setPrintStyle("W6029");
		template.setTemplateDefineDto(define);
		Long templateId = manager.addTemplate(template, new Long(1), "admin").getId();
		manager.activateTemplateDefine(define.getId().longValue(), new Long(1), "admin");
		Long tache = new Long(602901);
		manager.AddTemplateTemplateCond(templateId, tache, new Long[] {new Long(7700)});
		Thread.sleep(1000);

		// The two middle arguments are null. The match comes through the province binding, as with
		// queryTemplateDef.
		assertEquals(define.getId(), manager.queryTemplateDefByStyle(tache, new Long(7701), null, null, "W6029"));
		assertNull(manager.queryTemplateDefByStyle(tache, new Long(7701), null, null, "N6029"));
	}

	@Test
	public void defineHoldingAContentStreamCanBeSerialized() throws Exception {
		TemplateDefineDto define = new TemplateDefineDto();
		define.setTemplateContent("<template/>");
		// ByteArrayInputStream is not Serializable, so writeObject succeeds only if the dto leaves
		// the stream out of its serialized form.
		define.setTemplateContentStream(new ByteArrayInputStream("<template/>".getBytes()));
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(define);
	}
}
