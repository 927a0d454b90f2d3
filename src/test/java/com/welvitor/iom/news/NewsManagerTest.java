package com.welvitor.iom.news;

import static org.junit.Assert.assertEquals;

import com.zterc.uos.helpers.DAOUtils;
import com.welvitor.iom.news.dto.NewsConst;
import com.welvitor.iom.news.dto.NewsDto;
import com.welvitor.iom.news.dto.NewsScopeDto;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;

import org.junit.Test;

public class NewsManagerTest {

	@Test
	public void bulletinForATopLevelOrganisationIsShownToIt() throws Exception {
		Connection conn = DAOUtils.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("INSERT INTO UOS_ORG(ORG_ID, ORG_NAME, ORG_PATH_CODE, STATE) VALUES(4400, 'Head office', '4400', '10A')");
			st.close();
		} finally {
			conn.close();
		}
		NewsManager manager = new NewsManager();
		NewsDto news = new NewsDto();
		news.setTitle("Maintenance window");
		news.setContent("Saturday night");
		news.setIspublished("1");
		news.setNewsTypeId(Long.parseLong(NewsConst.NEWS_TYPE_BULLET));
		news.setPublishedOrgId(4400);
		news.setPublishedStaffId(1);
		news.setPublishedTime(new Date());
		NewsScopeDto scope = new NewsScopeDto();
		scope.setOrgId(4400);
		news.setNewsScopeDtos(new NewsScopeDto[] { scope });
		manager.addNews(news);

		NewsDto[] shown = manager.selectNewsByCurrentOrgId(4400, 0, 0, null);
		assertEquals(1, shown.length);
		assertEquals("Maintenance window", shown[0].getTitle());
		assertEquals(1, manager.selectNewsScopeByNewsId(news.getId()).length);
	}
}
