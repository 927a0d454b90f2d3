package com.welvitor.iom.system;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.system.dto.CommunityDto;

import org.junit.Test;

public class PublicManagerTest {

	@Test
	public void communityIsStoredInTheColumnsItIsReadFrom() throws Exception {
		PublicManager manager = new PublicManager();
		CommunityDto community = new CommunityDto();
		community.setAreaId(new Long(4300));
		community.setCommunityName("Riverside");
		community.setConstructDiffId(new Long(2));
		community.setOutId("4301");
		manager.insertCommu(community);

		CommunityDto[] found = manager.queryCommu(new Long(4300));
		assertEquals(1, found.length);
		assertEquals(community.getId(), found[0].getId());
		assertEquals("Riverside", found[0].getCommunityName());
		assertEquals("4301", manager.queryCommuByOutId(community).getOutId());
	}
}
