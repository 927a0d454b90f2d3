package com.welvitor.iom.template.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welvitor.iom.template.dto.TemplateCatalogDto;
import com.welvitor.iom.template.dto.TemplateDefineDto;
import com.welvitor.iom.template.dto.TemplateDto;
import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import org.junit.BeforeClass;
import org.junit.Test;

public class TemplateManagerTest {

	@BeforeClass
	public static void areas() throws Exception {
		// A province (7700) with a city (7701) below it.
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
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
		template.setTemplateDefineDto(define);

		TemplateManager manager = new TemplateManager();
		Long templateId = manager.addTemplate(template, new Long(1), "admin").getId();
		Long defineId = template.getTemplateDefineDto().getId();
		Long tacheId = new Long(801);
		assertNull(manager.queryTemplateDef(tacheId, new Long(7701)));

		manager.activateTemplateDefine(defineId.longValue(), new Long(1), "admin");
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
			manager.addTemplateCatalog(same, new Long(1), "admin");
			fail("a second root catalog of the same name");
		} catch (UOSException e) {
			assertEquals("TEMPLATE_ERR001", e.getError().getErrorCode());
		}
		catalog.setTemplateCtagName("Work sheets 6021");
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
		int catalogId = manager.addTemplateCatalog(catalog, new Long(1), "admin").getId().intValue();
		TemplateDto template = new TemplateDto();
		template.setTemplateCtagId(new Long(catalogId));
		template.setTemplateName("Survey sheet 6021");
		template.setVersionCurrent("V1.1");
		template.setTemplateDefineDto(first);
		Long templateId = manager.addTemplate(template, new Long(1), "admin").getId();
		manager.activateTemplateDefine(first.getId().longValue(), new Long(1), "admin");
		template.setTemplateName("Site survey 6021");
		manager.updateTemplate(template, new Long(1), "admin");

		TemplateDefineDto second = new TemplateDefineDto();
		second.setTemplateId(templateId);
		second.setVersion(manager.generateNewVersionStr(templateId.longValue()));
		// a version may not be valid while another is
		second.setEffDate(format.parse("2100-01-01"));
		second.setExpDate(format.parse("2110-12-31"));
		manager.addTemplateDefine(second, new Long(1), "admin");
		assertEquals("V1.2", second.getVersion());
		String tree = manager.qryTemplateAndDefineByCtgId(catalogId);
		assertTrue(tree, tree.indexOf("Site survey 6021") > 0 && tree.indexOf("V1.2") > 0);
		assertEquals("Site survey 6021", manager.qryTemplateNameByTemplateDefineId(first.getId()));

		try {
			manager.delTemplateDefine(first.getId(), new Long(1), "admin");
			fail("the active version");
		} catch (UOSException e) {
			assertEquals("TEMPLATE_ERR003", e.getError().getErrorCode());
		}
		manager.activateTemplateDefine(second.getId().longValue(), new Long(1), "admin");
		manager.delTemplateDefine(first.getId(), new Long(1), "admin");
		manager.inactivateTemplateDefine(second.getId().longValue(), new Long(1), "admin");
		manager.delTemplateDefine(second.getId(), new Long(1), "admin");
		manager.delTemplate(templateId, new Long(1), "admin");
		assertTrue(manager.qryTemplateAndDefineByCtgId(catalogId).indexOf("Site survey 6021") < 0);
	}
}
