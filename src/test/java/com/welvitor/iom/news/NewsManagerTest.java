/*
 * Exercises NewsManager against the database. Each test inserts its own organisation or
 * qualification rows over JDBC, then adds, reads, changes and deletes news through the manager.
 * The news helper builds a bulletin whose only scope is the publishing organisation, so what an
 * organisation is shown depends on that scope row. Later tests check which listings include
 * unpublished news, and that a staff qualification holds only for the staff and organisation pair
 * that was inserted.
 */
package com.welvitor.iom.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.news.dto.NewsConst;
import com.welvitor.iom.news.dto.NewsDto;
import com.welvitor.iom.news.dto.NewsPageDto;
import com.welvitor.iom.news.dto.NewsScopeDto;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import org.junit.Test;

public class NewsManagerTest {

	/**
	 * Every news item is a bulletin from staff 1, stamped with the current time, whose single
	 * scope is its own organisation; the tests pass '1' or '0' as the published flag.
	 */
	private static NewsDto news(String title, String published, long orgId) {
		NewsDto news = new NewsDto();
		news.setTitle(title);
		news.setContent("content of " + title);
		news.setIspublished(published);
		news.setNewsTypeId(Long.parseLong(NewsConst.NEWS_TYPE_BULLET));
		news.setPublishedOrgId(orgId);
		news.setPublishedStaffId(1);
		news.setPublishedTime(new Date());
		NewsScopeDto scope = new NewsScopeDto();
		scope.setOrgId(orgId);
		news.setNewsScopeDtos(new NewsScopeDto[] { scope });
		return news;
	}

	/**
	 * Inserts an organisation whose path code is its own id as text, the same string the listing
	 * tests pass to the manager.
	 */
	private static void org(long orgId) throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO UOS_ORG(ORG_ID, ORG_NAME, ORG_PATH_CODE, STATE) VALUES(" + orgId + ", 'News org', '" + orgId + "', '10A')");
			st.close();
		} finally {
			conn.close();
		}
	}

	@Test
	public void bulletinForATopLevelOrganisationIsShownToIt() throws Exception {
		org(200920);
		NewsManager manager = new NewsManager();
		NewsDto news = manager.addNews(news("Maintenance window", "1", 200920));

		// Exactly one item is expected, so organisation 200920 must not be given news by any other
		// test.
		NewsDto[] shown = manager.selectNewsByCurrentOrgId(200920, 0, 0, null);
		assertEquals(1, shown.length);
		assertEquals("Maintenance window", shown[0].getTitle());
		assertEquals(1, manager.selectNewsScopeByNewsId(news.getId()).length);
	}

	@Test
	public void newsIsChangedWithItsScopeReadAndDeleted() throws Exception {
		org(200900);
		NewsManager manager = new NewsManager();
		NewsDto news = manager.addNews(news("Road works", "1", 200900));
		news.setTitle("Road works moved");
		NewsScopeDto job = new NewsScopeDto();
		job.setJobId(200901);
		NewsScopeDto staff = new NewsScopeDto();
		staff.setStaffId(200902);
		// The update replaces the single organisation scope with a job scope and a staff scope;
		// the count of two below shows the old scope is not kept.
		news.setNewsScopeDtos(new NewsScopeDto[] { job, staff });
		manager.updateNews(news);

		assertEquals("Road works moved", manager.selectNewsById(news.getId()).getTitle());
		assertEquals(2, manager.selectNewsScopeByNewsId(news.getId()).length);
		manager.deleteNews(news.getId());
		// After deletion both the news and its scope rows are gone, so deleteNews also removes the
		// scopes.
		assertNull(manager.selectNewsById(news.getId()));
		assertEquals(0, manager.selectNewsScopeByNewsId(news.getId()).length);
	}

	@Test
	public void managerSeesUnpublishedNewsTheLogOnPageAndScrollerOnlyPublished() throws Exception {
		org(200910);
		NewsManager manager = new NewsManager();
		manager.addNews(news("Cutover 200910", "1", 200910));
		manager.addNews(news("Draft 200910", "0", 200910));

		// The manager listing counts both the published and the draft item, while the log-on page
		// and the scroller each count only the published one.
		assertEquals(2, manager.selectNewsForManager(200910, 0, 0, null, "200910", null, null, 1, 10).getTotalRecords());
		NewsPageDto more = manager.selectNewsForLogOnPageMore(200910, 0, 0, null, "200910", null, null, 1, 10);
		assertEquals(1, more.getTotalRecords());
		assertEquals("Cutover 200910", more.getNewsDtos()[0].getTitle());
		assertEquals(1, manager.selectNewsForJsScroll(200910, 0, 0, null, "200910", null, null, 1, 10).getTotalRecords());
	}

	@Test
	public void staffIsQualifiedOnlyForTheOrganisationsGivenToIt() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			// Organisation state '1' here differs from the '10A' that org() writes.
			st.executeUpdate("INSERT INTO UOS_ORG(ORG_ID, ORG_NAME, ORG_PATH_CODE, STATE) VALUES(201901, 'Qualified org', '201901', '1')");
			st.executeUpdate("INSERT INTO UOS_STAFF_QUALIFIEDORG(STAFF_ID, ORG_ID) VALUES(201900, 201901)");
			st.close();
		} finally {
			conn.close();
		}
		NewsManager manager = new NewsManager();
		// Only staff 201900 gets a qualification row, so staff 201902 must be refused for the same
		// organisation.
		assertTrue(manager.isQualifiedOrgWithStaff(new Long(201901), new Long(201900)));
		assertFalse(manager.isQualifiedOrgWithStaff(new Long(201901), new Long(201902)));
	}
}
