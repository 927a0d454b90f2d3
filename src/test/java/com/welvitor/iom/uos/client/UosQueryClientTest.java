/*
 * Seeds one area, two orders with their process instances, two command-queue entries, one work
 * item and two open errors. It then checks UosQueryClient's error page query and its command-queue
 * counts and listing. Instance 200042 has a START entry linked to an error and a later COMPLETE
 * entry with none. The second order's error has no queue entry: it is tied to a work item of tache
 * 201753 and dated in 2098.
 */
package com.welvitor.iom.uos.client;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.uos.dto.CommandQueueDto;
import com.welvitor.iom.uos.dto.ErrorPageDto;
import com.welvitor.iom.uos.dto.QryConditionDto;

import java.sql.Connection;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The monitor of the engine's command queue and of its open errors. The queue entries and the error
 * lie in a future year, so that the counts since its start hold only them.
 */
public class UosQueryClientTest {

	/**
	 * The queue entries and the first error are dated 2099, after this bound; the second error's
	 * 2098 date is before it.
	 */
	private static final Date YEAR_START = Timestamp.valueOf("2099-01-01 00:00:00");

	@BeforeClass
	public static void queueAndError() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (200040, 'new error area', '200040')");
			st.executeUpdate("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE, PROCESSINSTANCEID, STATE)"
					+ " VALUES (200041, 200040, 'NEWERR-200041', '10E', 200042, '10A')");
			// Entry 200043 is a day older than 200044, and it is the only one that an error row
			// names through QUEUEID.
			st.executeUpdate("INSERT INTO UOS_COMMANDQUEUE (QUEUEID, PROCESSINSTANCEID, IN_QUEUE_DATE, COMMAND_CODE)"
					+ " VALUES (200043, 200042, TIMESTAMP '2099-06-01 10:00:00', 'START')");
			st.executeUpdate("INSERT INTO UOS_COMMANDQUEUE (QUEUEID, PROCESSINSTANCEID, IN_QUEUE_DATE, COMMAND_CODE)"
					+ " VALUES (200044, 200042, TIMESTAMP '2099-06-02 10:00:00', 'COMPLETE')");
			st.executeUpdate("INSERT INTO UOS_ERROR (DISPATCHERRORID, PROCESSINSTANCEID, QUEUEID, ERR_INFO, ERR_DATE, HAND_FLAG)"
					+ " VALUES (200045, 200042, 200043, 'no dispatch rule', TIMESTAMP '2099-06-01 10:00:01', '0')");
			st.executeUpdate("INSERT INTO OM_ORDER (ID, AREA_ID, ORDER_CODE, ORDER_STATE, PROCESSINSTANCEID, STATE)"
					+ " VALUES (201750, 200040, 'NEWERR-201750', '10E', 201751, '10A')");
			st.executeUpdate("INSERT INTO UOS_WORKITEM (WORKITEMID, PROCESSINSTANCEID, TACHE_ID) VALUES (201752, 201751, 201753)");
			// This error names a work item instead of a queue entry.
			st.executeUpdate("INSERT INTO UOS_ERROR (DISPATCHERRORID, PROCESSINSTANCEID, WORKITEMID, ERR_INFO, ERR_DATE, HAND_FLAG)"
					+ " VALUES (201754, 201751, 201752, 'no tache rule', TIMESTAMP '2098-06-01 10:00:00', '0')");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void newErrorsComeWithTheirOrderAndItsArea() throws Exception {
		QryConditionDto condition = new QryConditionDto();
		condition.setOrderCode("NEWERR-200041");
		condition.setSysdate(YEAR_START);
		ErrorPageDto page = new UosQueryClient().queryNewErrorDtos(condition, 1, 10);

		assertEquals(1, page.getTotalRecords());
		assertEquals("NEWERR-200041", page.getErrorDtos()[0].getOrderCode());
		// The area name comes from the order's AREA_ID.
		assertEquals("new error area", page.getErrorDtos()[0].getArea());
		assertEquals("no dispatch rule", page.getErrorDtos()[0].getErrInfo());
	}

	@Test
	public void newErrorsAreFoundByAreaAndTacheList() throws Exception {
		QryConditionDto condition = new QryConditionDto();
		condition.setAreaIds(new String[] { "200040" });
		// The tache ids come as one comma-separated string. Only 201753 has a work item, so the
		// match goes through that work item.
		condition.setTacheIds("201753, 201755");
		// This date lies after both errors' dates, so the 2098 error is found.
		condition.setSysdate(Timestamp.valueOf("2100-01-01 00:00:00"));
		ErrorPageDto page = new UosQueryClient().queryNewErrorDtos(condition, 1, 10);

		assertEquals(1, page.getTotalRecords());
		assertEquals("no tache rule", page.getErrorDtos()[0].getErrInfo());
	}

	@Test
	public void commandQueueIsCountedAndListedOldestFirstWithItsErrors() throws Exception {
		UosQueryClient client = new UosQueryClient();
		// Both 2099 entries are counted, and one of them has an error.
		assertEquals(2, client.queryTotalRecord(YEAR_START));
		assertEquals(1, client.queryErrorRecord(YEAR_START));

		// Filter 0 lists every entry and filter 1 only entries with an error. 200043 comes first
		// because it is the older one.
		CommandQueueDto[] all = client.queryCommandQueueDtos(10, 0, YEAR_START);
		assertEquals(2, all.length);
		assertEquals(200043L, all[0].getQueueid().longValue());
		// The area comes through the order that shares the entry's process instance.
		assertEquals("new error area", all[0].getAreaName());
		CommandQueueDto[] failed = client.queryCommandQueueDtos(10, 1, YEAR_START);
		assertEquals(1, failed.length);
		assertEquals(200043L, failed[0].getQueueid().longValue());
	}
}
