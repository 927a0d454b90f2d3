/*
 * One resource sheet of the newer form is fed to the three readers of ResXMLLoad. It is rewritten
 * into a display XML, loaded by id from PM_RES_ASSIGN into a ResDto, and turned into a migration A
 * slice. A second sheet in the older exchange-and-objects form is read only as a slice, to show
 * how port orientation splits the slice into an exchange side and a user side. Values in the
 * sheets are matched by position against the FieldDesc names declared before the rows.
 */
package com.welvitor.iom.order.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.welvitor.iom.order.dto.MigrateASliceDto;
import com.welvitor.iom.order.dto.print.ResDto;
import com.zterc.uos.util.xml.XMLDom4jUtils;

/**
 * A resource sheet of the resource system in its newer form (a Data node: the exchange, a
 * number row and a line row of a cable with its pair under it) read for display, for a resource
 * assignment and as an A slice of a migration; an older sheet (exchange and objects) read as a
 * slice.
 */
public class ResXMLLoadTest {

	/**
	 * Declares the twelve columns of each inner row. Every inner row built with fields() supplies
	 * twelve values in this order; the c-prefixed columns carry the child object hung under the
	 * row's object.
	 */
	private static final String LINE_FIELDS = "<FieldDesc Name=\"direId\"/><FieldDesc Name=\"direName\"/><FieldDesc Name=\"typeId\"/>"
			+ "<FieldDesc Name=\"typeDesc\"/><FieldDesc Name=\"objectId\"/><FieldDesc Name=\"objcectNo\"/>"
			+ "<FieldDesc Name=\"orientation\"/><FieldDesc Name=\"otherAttr\"/><FieldDesc Name=\"cTypeId\"/>"
			+ "<FieldDesc Name=\"cTypeDesc\"/><FieldDesc Name=\"cObjectId\"/><FieldDesc Name=\"cObjcectNo\"/>";

	/**
	 * Each outer Rows holds six values (service, object, act type, state, sequence) and nests one
	 * inner row. The first, sequence 1, is a number row whose inner row gives objectId N39 and
	 * number 5553901. The second, sequence 2, is a line row: cable C39 (CAB-39, typeId 800) in the
	 * main columns, with pair P39 (PR-7, typeId 802) in the c-columns.
	 */
	private static final String NEW_SHEET = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource><Data>"
			+ "<Param><ExchangeId>X39</ExchangeId><ExchangeName>Harbour</ExchangeName><DataType>1</DataType></Param>"
			+ "<Fields><FieldDesc Name=\"srvId\"/><FieldDesc Name=\"resObjectId\"/><FieldDesc Name=\"resObjectNo\"/>"
			+ "<FieldDesc Name=\"actType\"/><FieldDesc Name=\"state\"/><FieldDesc Name=\"sequence\"/><Fields>" + LINE_FIELDS
			+ "</Fields></Fields>"
			+ "<Rows>" + fields(new String[] { "1050", "N1", "N1", "ADD", "10A", "1" }) + "<Rows>"
			+ fields(new String[] { "X39", "Harbour", "6039", "number", "N39", "5553901", "", "", "", "", "", "" }) + "</Rows></Rows>"
			+ "<Rows>" + fields(new String[] { "1001", "L1", "L1", "ADD", "10A", "2" }) + "<Rows>"
			+ fields(new String[] { "X39", "Harbour", "800", "cable", "C39", "CAB-39", "1", "", "802", "pair", "P39", "PR-7" })
			+ "</Rows></Rows></Data></resource>";

	@Test
	public void newerSheetIsReadForDisplayForItsAssignmentAndAsASlice() throws Exception {
		ResXMLLoad loader = new ResXMLLoad();
		String xml = loader.loadResourceNewVer(XMLDom4jUtils.fromXML(NEW_SHEET, "GBK"), OrderInterfaceDomain.QUERY_ALL_RES_ASSIGN);
		assertTrue(xml, xml.indexOf("<Exchange Id=\"X39\" Name=\"Harbour\"/>") >= 0);
		assertTrue(xml, xml.indexOf("AccNbr=\"5553901\"") > 0);
		// The cable from the main columns comes out at Level 1 and its pair from the c-columns at
		// Level 2. Each Desc is taken from the objcectNo or cObjcectNo column.
		assertTrue(xml, xml.indexOf("Level=\"1\" TypeId=\"800\" TypeName=\"cable\" Id=\"C39\" Desc=\"CAB-39\"") > 0);
		assertTrue(xml, xml.indexOf("Level=\"2\" TypeId=\"802\" TypeName=\"pair\" Id=\"P39\" Desc=\"PR-7\"") > 0);

		// The sheet is stored as GBK bytes to match the encoding its header declares, so
		// loadResourcePackage can read it back by id 395801.
		FlowFixture.exec("INSERT INTO PM_RES_ASSIGN (ID, RES_CONTENT) VALUES (395801, ?)", NEW_SHEET.getBytes("GBK"));
		ResDto sheet = loader.loadResourcePackage(new Long(395801));
		assertEquals("Harbour", sheet.getAccessDto().getExchName());
		assertEquals("5553901", sheet.getNbrDto()[0].getAccNbr());

		MigrateASliceDto slice = loader.loadResXML(NEW_SHEET);
		// The slice's RME direction is the exchange id X39, and its first cable comes from the
		// line row's main columns.
		assertEquals("X39", slice.getRmeDirection());
		assertEquals("5553901", slice.getAccNbr());
		assertEquals("C39", slice.getFirstCblCable());
		assertEquals("CAB-39", slice.getFirstCblCableDesc());
	}

	@Test
	public void olderSheetIsReadAsASliceWithTheUserSideApart() throws Exception {
		String sheet = "<?xml version=\"1.0\" encoding=\"GBK\"?><resource><param><exchange>EX-39</exchange></param><result>"
				+ "<obj_info><object type_id=\"310\" type_desc=\"port\" object_id=\"PT1\" object_desc=\"PORT-1\" orientation=\"1\"/></obj_info>"
				+ "<obj_info><object type_id=\"310\" type_desc=\"port\" object_id=\"PT2\" object_desc=\"PORT-2\" orientation=\"2\"/></obj_info>"
				+ "</result></resource>";
		// Both objects are ports. The one with orientation 1 is expected on the exchange side
		// (RmePort) and the one with orientation 2 on the user side (UserRmePort, with its
		// description).
		MigrateASliceDto slice = new ResXMLLoad().loadResXML(sheet);
		assertEquals("EX-39", slice.getRmeDirection());
		assertEquals("PT1", slice.getRmePort());
		assertEquals("PT2", slice.getUserRmePort());
		assertEquals("PORT-2", slice.getUserRmePortDesc());
	}

	/**
	 * Writes one Field element per value, in the given order. Values are inserted without
	 * escaping, so they must not contain quotes or ampersands.
	 */
	private static String fields(String[] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			sb.append("<Field Value=\"").append(values[i]).append("\"/>");
		}
		return sb.toString();
	}
}
