package com.welvitor.iom.sla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.welvitor.iom.sla.dao.FlowLimitDAOFactory;
import com.welvitor.iom.sla.dto.TacheLimitDto;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class TacheLimitManagerTest {

	@Test
	public void tacheLimitIsAddedOnlyForAreasThatLackIt() throws Exception {
		TacheLimitDto limit = new TacheLimitDto();
		limit.setTacheId(new Long(6501));
		limit.setLimitValue(new Long(8));
		limit.setAlertValue(new Long(6));
		limit.setTimeUnit("HOR");
		limit.setIsWorkTime("1");
		TacheLimitManager manager = new TacheLimitManager();

		assertNotNull(manager.insertTacheLimits(limit, new Long[] {new Long(1), new Long(2)}));
		assertNotNull(manager.insertTacheLimits(limit, new Long[] {new Long(2), new Long(3)}));
		assertNull(manager.insertTacheLimits(limit, new Long[] {new Long(1), new Long(3)}));

		assertEquals(new HashSet(Arrays.asList(new Long[] {new Long(1), new Long(2), new Long(3)})),
				new HashSet(FlowLimitDAOFactory.getDAO().selectAreaIdsByTacheDto(limit)));
		assertEquals(3, FlowLimitDAOFactory.getDAO().selectAreaIdsByTacheDto(limit).size());
	}
}
