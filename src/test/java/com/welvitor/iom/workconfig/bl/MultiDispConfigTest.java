/*
 * Tests MultiDispConfig from the definition of a dispatch factor type, through its lookups and its
 * use by a rule, to its deletion. A business object pointing at WOIntf.qryExchByAreaId supplies
 * the factor's values as nested exchange items, and the XML for a rule's factor types is checked
 * for that nesting. A factor value is stored under a new group id and deleted by rule and group.
 * The second test shows that a factor type's script, run by MultiDispDAOFactory's DAO, gives an
 * order's value.
 */
package com.welvitor.iom.workconfig.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvitor.iom.workconfig.dto.DispFactValDto;
import com.welvitor.iom.workconfig.dao.multigradedisp.MultiDispDAOFactory;
import com.welvitor.iom.workconfig.dto.DispFactorTypeDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

/**
 * A dispatch factor type from its definition to its use by a rule: the lookups by code, name and
 * rule, the values of a rule's factor group, the component that lists a factor's values, and the
 * deletion of the type.
 */
public class MultiDispConfigTest {

	/**
	 * All statements run on one Statement and one connection, which is closed in finally even when
	 * a statement fails.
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

	@Test
	public void factorTypeOfARuleGivesItsValuesAndIsDeleted() throws Exception {
		// The component listing the exchanges of an area (WOIntf.qryExchByAreaId) serves the factor.
		execute(new String[] {
				"INSERT INTO PB_BUSINESS_OBJ (ID, BUSINESS_OBJ_NAME, CLASS_NAME, METHOD_NAME, CLASS_TYPE, STATE) VALUES (600501, 'Exchanges', 'com.welvitor.iom.workconfig.bl.WOIntf', 'qryExchByAreaId', '8', '10A')",
				"INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PATH_CODE) VALUES (600501, 600501, 'North', '600501')",
				"INSERT INTO PB_EXCH (ID, AREA_ID, EXCH_NAME, PATH_CODE, PARENT_EXCH_ID) VALUES (600502, 600501, 'North hill', '600501.600502', 600501)",
				"INSERT INTO WO_DISP_RULE_FACT (ID, FACTOR_TYPE) VALUES (600501, 'F601')",
				"INSERT INTO WO_DISPATCH_RULE_MAP (ID, DISPATCH_ELEMENT_TYPE, RULE_NAME) VALUES (600501, 'MUL', 'North lines')" });
		MultiDispConfig config = new MultiDispConfig();
		DispFactorTypeDto type = new DispFactorTypeDto();
		type.setFactorType("F601");
		type.setFactorTypeName("Exchange 601");
		type.setElementValueScript("SELECT EXCH_ID FROM OM_ORDER WHERE ID = :ORDER_ID");
		type.setRevElementValueScript("");
		type.setServBusinessObjId(new Long(600501));
		config.insertDispFactorType(type);
		// A lookup by code answers the code when the type exists and null once it is deleted, as
		// at the end of the test.
		assertEquals("F601", config.findFactorTypeByCode("F601"));
		type.setFactorTypeName("Exchange of the order");
		config.updateDispFactorType(type);
		assertEquals("F601", config.findFactorTypeByName("Exchange of the order"));
		// After the rename, only the new name finds the type.
		assertNull(config.findFactorTypeByName("Exchange 601"));
		boolean listed = false;
		DispFactorTypeDto[] all = config.getAllFactorType();
		for (int i = 0; i < all.length; i++) {
			// The listing carries the business object's name as well as the type's own fields, and
			// the scan checks both on the same entry.
			listed |= "F601".equals(all[i].getFactorType()) && "Exchanges".equals(all[i].getServBusinessObjName());
		}
		assertTrue(listed);

		assertEquals("Exchange of the order", config.getFactorType(new Long(600501))[0].getFactorTypeName());
		// One rule, the one seeded through WO_DISP_RULE_FACT, uses F601.
		assertEquals(1, config.findFactorTypeByRuleId("F601"));
		// Both ids here are 600501, the seeded rule and area. Each row pairs a factor type with
		// its values as XML, and exchange 600502 is nested inside the item for North.
		String[][] values = config.qryFactorTypeXMLS(new Long(600501), new Long(600501));
		assertEquals("F601", values[0][0]);
		assertTrue(values[0][1], values[0][1].indexOf("<item id=\"600501\" name=\"North\"><item id=\"600502\"") > 0);
		// The name 'North lines' is already in use for rule 600501 of type MUL, so the count is 1.
		assertEquals(1, config.findRuleNameExist(new Long(600501), "MUL", "North lines"));

		Long group = config.getFactorValueGroupId();
		DispFactValDto value = new DispFactValDto();
		value.setRuleId(new Long(600501));
		value.setFactorType("F601");
		value.setFactorValue("600502");
		value.setGrpId(group);
		// Inserting the value returns the DTO with a new id set.
		assertTrue(config.insertDispFactorTypeValue(value).getId() != null);
		// Deleting by rule id and group id removes exactly the one value stored above.
		assertEquals(1, config.deleteFactorTypeValue("600501", group.toString()));
		assertEquals(1, config.deleteFactorTypeById("F601"));
		assertNull(config.findFactorTypeByCode("F601"));
	}

	/** A factor type's script reads the factor's value for an order, as the MUL dispatch does. */
	@Test
	public void scriptOfAFactorTypeReadsTheValueOfAnOrder() throws Exception {
		execute(new String[] {
				"INSERT INTO OM_ORDER (ID, ORDER_CODE, ORDER_TITLE, STATE) VALUES (600541, 'wo-6005', 'Line 6005', '10A')" });
		// Both :ORDER_ID placeholders take the order id 600541, so the script finds the order's
		// own row and returns its title.
		assertEquals("Line 6005", MultiDispDAOFactory.getDAO().getFactorValue(new Long(600541),
				"SELECT ORDER_TITLE FROM OM_ORDER WHERE ORDER_CODE = 'wo-6005' AND (ID = :ORDER_ID OR PARENT_ORDER_ID = :ORDER_ID)"));
	}
}
