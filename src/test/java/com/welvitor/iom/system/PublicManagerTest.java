/*
 * Exercises PublicManager's handling of communities, exchanges, specialties, resource types,
 * devices and construction difficulties. Each test creates its rows, looks them up by name, code
 * or outside id, changes them and removes them. XML answers are checked by searching for the exact
 * item text expected. Each test keeps to its own area id or specialty, so counts taken per area or
 * per type reflect only its rows. value reads single columns to check changes the manager has no
 * getter for.
 */
package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.system.dto.CommunityDto;
import com.welvitor.iom.system.dto.DeviceInfoDto;
import com.welvitor.iom.system.dto.ExchDto;
import com.welvitor.iom.system.dto.ResTypeDto;
import com.welvitor.iom.system.dto.UOSSpecialtyDto;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The public data of an area kept by PublicManager: exchanges in their tree, communities,
 * specialties, resource types and devices.
 */
public class PublicManagerTest {

	/**
	 * Returns the first column of the first row, or null when the query finds no row.
	 */
	private static String value(String sql) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			String value = rs.next() ? rs.getString(1) : null;
			st.close();
			return value;
		} finally {
			conn.close();
		}
	}

	/**
	 * Every exchange built here belongs to area 200800, and its abbreviation is the first letter
	 * of its name, so the name must not be empty. outId and parentId may be null, as for a top
	 * exchange or a lookup by name.
	 */
	private static ExchDto exch(String name, String outId, String parentId) {
		ExchDto exch = new ExchDto();
		exch.setAreaId(new Long(200800));
		exch.setExchName(name);
		exch.setExchNameAb(name.substring(0, 1));
		exch.setOutId(outId);
		exch.setParentExchId(parentId);
		return exch;
	}

	/**
	 * insertCommu writes the new id back into the DTO. The lookups by name and by outside id both
	 * take the whole DTO. qryCommuByAreaId takes the area as a string and lists each community as
	 * an item with id and name.
	 */
	@Test
	public void communityIsFoundByNameRenamedListedAndRemoved() throws Exception {
		PublicManager manager = new PublicManager();
		CommunityDto community = new CommunityDto();
		community.setAreaId(new Long(200810));
		community.setCommunityName("Hillside");
		community.setConstructDiffId(new Long(1));
		community.setOutId("200811");
		manager.insertCommu(community);
		assertEquals(community.getId(), manager.queryCommuByCommuName(community).getId());
		assertEquals("Hillside", manager.queryCommu(new Long(200810))[0].getCommunityName());
		assertEquals(community.getId(), manager.queryCommuByOutId(community).getId());

		community.setCommunityName("Hillside Park");
		manager.modiCommu(community);
		String xml = manager.qryCommuByAreaId("200810");
		assertTrue(xml, xml.indexOf("<item id=\"" + community.getId() + "\" name=\"Hillside Park\"/>") > 0);

		manager.delCommu(new Long(community.getId()));
		// Area 200810 holds only this test's community, so after the delete the list is empty.
		assertEquals(0, manager.queryCommu(new Long(200810)).length);
	}

	/**
	 * The child is inserted with the parent's id. In the tree XML the child's item opens directly
	 * after the parent's pathCode attribute, that is, nested inside the parent element. After the
	 * child is deleted, area 200800 holds one exchange.
	 */
	@Test
	public void exchangesFormATreeByTheirPathAndAreFoundRenamedAndRemoved() throws Exception {
		PublicManager manager = new PublicManager();
		ExchDto parent = manager.insertExch(exch("Central", "200801", null));
		ExchDto child = manager.insertExch(exch("Dockside", "200802", parent.getId()));
		String tree = manager.queryExchXml(new Long(200800));
		assertTrue(tree, tree.indexOf("exchName=\"Central\"") > 0);
		assertTrue(tree, tree.indexOf("pathCode=\"" + parent.getPathCode() + "\"><item id=\"" + child.getId() + "\"") > 0);

		// The lookup by name is given a DTO with no outside id, and the lookup by outside id a DTO
		// with no parent.
		assertEquals(parent.getId(), manager.queryExchByExchName(exch("Central", null, null)).getId());
		assertEquals(child.getId(), manager.queryExchByOutId(exch("Dockside", "200802", null)).getId());
		child.setExchName("Dockside North");
		manager.modiExch(child);
		String list = manager.qryExchByAreaId("200800");
		assertTrue(list, list.indexOf("<item id=\"" + child.getId() + "\" name=\"Dockside North\"/>") > 0);

		manager.delExch(child.getId());
		assertEquals(1, manager.queryExch(new Long(200800)).length);
	}

	/**
	 * insertSpec writes the specialty's id back into the DTO, and the entry is then found by its
	 * name and by its code. Both listings are called with null and include the renamed entry.
	 * After the delete, the lookup by code returns null.
	 */
	@Test
	public void specialtyIsFoundByNameAndCodeRenamedListedAndRemoved() throws Exception {
		PublicManager manager = new PublicManager();
		UOSSpecialtyDto spec = new UOSSpecialtyDto();
		spec.setSpecialtyName("Spec 200820");
		spec.setSpecialCode("S200820");
		spec.setComments("specialty test");
		manager.insertSpec(spec);
		assertEquals(spec.getSpecialty(), manager.querySpecBySpecName("Spec 200820").getSpecialty());
		assertEquals(spec.getSpecialty(), manager.querySpecBySpecCode("S200820").getSpecialty());

		spec.setSpecialtyName("Spec 200820 renamed");
		manager.modiSpec(spec);
		String xml = manager.qrySpecialtyList(null);
		assertTrue(xml, xml.indexOf("<item id=\"" + spec.getSpecialty() + "\" name=\"Spec 200820 renamed\"/>") > 0);
		xml = manager.getSpecXML(null);
		assertTrue(xml, xml.indexOf("<item specialty=\"" + spec.getSpecialty() + "\" name=\"Spec 200820 renamed\"") > 0);

		manager.delSpec(spec.getSpecialty());
		assertNull(manager.querySpecBySpecCode("S200820"));
	}

	/**
	 * The top type goes in with upResType "0" and an empty path. The sub type is given the top's
	 * resulting path and its id as parent, and insertResType writes each type's path back into its
	 * DTO. If top gets type T and sub gets S, sub's path is "T.S", which holds when the top's own
	 * path is just T.
	 */
	@Test
	public void resourceTypeHangsUnderItsParentIsRenamedCountedAndRemoved() throws Exception {
		PublicManager manager = new PublicManager();
		ResTypeDto top = new ResTypeDto();
		top.setSpecialty("200830");
		top.setResTypeName("Cable");
		top.setResTypeCode("C200830");
		top.setUpResType("0");
		top.setPathCode("");
		manager.insertResType(top);
		ResTypeDto sub = new ResTypeDto();
		sub.setSpecialty("200830");
		sub.setResTypeName("Fibre");
		sub.setResTypeCode("F200830");
		sub.setUpResType(top.getResType());
		sub.setPathCode(top.getPathCode());
		manager.insertResType(sub);
		assertEquals(top.getResType() + "." + sub.getResType(), sub.getPathCode());

		sub.setResTypeName("Fibre pair");
		manager.updateResType(sub);
		ResTypeDto[] types = manager.queryResType(new Long(200830));
		assertEquals(2, types.length);
		// The list for specialty 200830 is expected with the parent first, so index 1 is the
		// renamed sub type.
		assertEquals("Fibre pair", types[1].getResTypeName());
		// One row linking the sub type to a product, one to a tache definition and one to a
		// suspended order are written directly, so each of the three counts below is 1.
		MenuManagerTest.execute("INSERT INTO PM_PRODUCT_RES_TYPE(PRODUCT_ID, RES_TYPE) VALUES(200831, '" + sub.getResType() + "')");
		MenuManagerTest.execute("INSERT INTO UOS_TACHE_DEFINE_RES(TACHE_DEFINE_ID, RES_TYPE) VALUES(200832, '" + sub.getResType() + "')");
		MenuManagerTest.execute("INSERT INTO OM_SUSPEND_ORDER_RES(ID, RES_TYPE) VALUES(200833, '" + sub.getResType() + "')");
		assertEquals(1, manager.selectProdCountByResType(sub.getResType()));
		assertEquals(1, manager.selectTacheCountByResType(sub.getResType()));
		assertEquals(1, manager.selectSuspendOrderCountByResType(sub.getResType()));
		String tree = PublicManager.getResTypeXml(new Long(200830));
		assertTrue(tree, tree.indexOf("pathCode=\"" + top.getPathCode() + "\"><item resType=\"" + sub.getResType() + "\" resTypeName=\"Fibre pair\"") > 0);
		String list = manager.getResList(new Long(200830));
		// In getResList the sub type's item is nested directly inside an element that ends with
		// flag="P".
		assertTrue(list, list.indexOf("flag=\"P\"><item resType=\"" + sub.getResType() + "\" name=\"Fibre pair\"") > 0);

		manager.deleteResType(sub.getResType());
		assertEquals(1, manager.queryResType(new Long(200830)).length);
	}

	/**
	 * insertDeviceInfo returns the new id, but the test sets it on the DTO itself with setDevId
	 * before the update. selectPbDeviceInfo counts the devices of one resource type: 1 after the
	 * insert and 0 after the delete.
	 */
	@Test
	public void deviceIsStoredCountedByTypeChangedAndRemoved() throws Exception {
		PublicManager manager = new PublicManager();
		DeviceInfoDto device = new DeviceInfoDto();
		device.setAreaId(new Long(200840));
		device.setExchId("200841");
		device.setResType("R200842");
		device.setDevCode("D-200840");
		device.setDevDesc("device test");
		String id = String.valueOf(manager.insertDeviceInfo(device));
		assertEquals(1, manager.selectPbDeviceInfo("R200842"));

		device.setDevId(id);
		device.setDevCode("D-200840b");
		manager.updateDeviceInfo(device);
		assertEquals("D-200840b", value("SELECT DEV_CODE FROM PB_DEVICE_INFO WHERE DEV_ID = '" + id + "'"));

		manager.deleteDeviceInfo(id);
		assertEquals(0, manager.selectPbDeviceInfo("R200842"));
	}

	@Test
	public void constructionDifficultiesAreListed() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO CONSTRUCT_DIFFICULTY(ID, CONSTRUCT_DIFFICULTY_NAME) VALUES(200850, 'Steep 200850')");
			st.close();
		} finally {
			conn.close();
		}
		// The inserted difficulty is searched for in the whole list, since the table may hold
		// others.
		boolean found = false;
		com.welvitor.iom.system.dto.ConstructDifficultyDto[] diffs = new PublicManager().qryConstructDiffs();
		for (int i = 0; i < diffs.length; i++)
			found |= "Steep 200850".equals(diffs[i].getConstuctDifficultyName());
		assertTrue(found);
	}
}
