package com.welvitor.iom.template.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvitor.iom.template.dto.TemplateDefineDto;
import com.welvitor.iom.template.dto.TemplateDto;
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
}
