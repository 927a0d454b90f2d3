/*
 * SQL Server data access for news items in PB_NEWS and the scope rows in PB_NEWS_SCOPE that decide
 * who sees them. Writes bind values through prepared statements, while the listing queries build
 * SQL text that picks news visible to a user by any of org, job, staff or role scope, plus news
 * that user published. Paged listings first run the query as a count through getResultCount or
 * getResultCountWithDate, then clamp the page index and size, then fetch one page through
 * DAOUtils.populateQuerySQL and drop its temp table. Each database method gets its own connection
 * from the base class and releases it in a finally block through cleanUp. selectNewsById also
 * raises the view counter after reading.
 */
package com.welvitor.iom.news.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.news.dto.NewsConst;
import com.welvitor.iom.news.dto.NewsDto;
import com.welvitor.iom.news.dto.NewsScopeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Holds no fields besides the logger; connections and cleanup come from AbstractDAOImpl, so
 * methods share no state between calls and can be called in any order.
 */
public class NewsDAOSQLServer extends AbstractDAOImpl implements NewsDAO {
	private static final Logger logger = Logger.getLogger(NewsDAOSQLServer.class);
	public NewsDAOSQLServer() {
		super();
	}
	/**
	 * Passes the data source name and transactional flag straight to the base class, which decides
	 * how getConnection obtains connections.
	 */
	public NewsDAOSQLServer(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}
	public NewsDAOSQLServer(String dataSourceName, boolean transactional, String userName) {
		super(dataSourceName, transactional, userName);
	}
	/**
	 * 
	 * @description 删除新闻
	 * @param long newsId
	 * @return int
	 * @throws SQLException
	 */
	public int deleteNews(long newsId) throws SQLException {
		// Removes only the news row; its scope rows are deleted separately by
		// deleteNewsScopeByNewsId. Returns the affected row count, 0 when no row has this id.
		String sql = "DELETE FROM PB_NEWS WHERE ID=?";

		Connection connection = null;
		PreparedStatement prest = null;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			int index = 1;
			prest.setLong(index++, newsId);
			return prest.executeUpdate();
		} finally {
			// Runs even when prepare or execute throws, so the connection and statement are always
			// released; the result-set slot is null because an update opens none.
			cleanUp(connection, null, prest, null);
		}
	}
	/**
	 * 
	 * @description 删除新闻作用范围
	 * @param long newsId
	 * @return int
	 * @throws SQLException
	 */
	public int deleteNewsScopeByNewsId(long newsId) throws SQLException {
		// A news item can have many scope rows, so the returned count can be greater than 1, or 0
		// when it has none.
		String sql = "DELETE FROM PB_NEWS_SCOPE WHERE NEWS_ID=?";

		Connection connection = null;
		PreparedStatement prest = null;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			int index = 1;
			prest.setLong(index++, newsId);
			return prest.executeUpdate();
		} finally {
			cleanUp(connection, null, prest, null);
		}
	}
	/**
	 * 
	 * @description 增加新闻
	 * @param NewsDto newsDto
	 * @return NewsDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public NewsDto addNews(NewsDto newsDto) throws SQLException, UOSException {
		String sql = "INSERT INTO PB_NEWS (  ID "
				+ "                 ,   TITLE              "
				+ "                 ,   CONTENT            "
				+ "                 ,   ISPUBLISHED        "
				+ "                 ,   PUBLISHED_TIME     "
				+ "                 ,   PUBLISHED_ORG_ID   "
				+ "                 ,   PUBLISHED_STAFF_ID "
				+ "                 ,   VIEWED_NUM         "
				+ "                 ,   NEWS_TYPE_ID          "
				+ "                 ,   CREATE_DATE        "
				+ "                 ,   FILE_ID        )"
				+ "  VALUES (?,?,?,?,?,?,?,?,?,?,?)";

		Connection connection = null;
		PreparedStatement prest = null;
		int index = 1;

		try {
			connection = this.getConnection();
			// An id of zero or below means the caller wants a new key, drawn from the "PB_NEWS"
			// sequence; a positive id is kept and inserted as given.
			if (newsDto.getId() <= 0) {
				newsDto.setId(SequenceGenerator.getSequenceValue("PB_NEWS", 9));
			}
			prest = connection.prepareStatement(sql);
			// After the sequence step the id is normally positive; NULL is bound only if the
			// sequence itself gave back a value of zero or below.
			if (newsDto.getId() > 0) {
				prest.setLong(index++, newsDto.getId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}

			prest.setString(index++, newsDto.getTitle());

			prest.setString(index++, newsDto.getContent());
			prest.setString(index++, newsDto.getIspublished());
			// PUBLISHED_TIME is always the JVM's current time at insert; any publishedTime already
			// set on the DTO is ignored.
			Date date = new Date() ;
			prest.setTimestamp(index++, DateUtilities.dateToTimeStamp(date));
			// Org and staff ids are bound as they are, so 0 is stored as 0 rather than NULL.
			prest.setLong(index++, newsDto.getPublishedOrgId());
			prest.setLong(index++, newsDto.getPublishedStaffId());
			// A view count of 0 is stored as 0; only a negative count becomes NULL, and
			// updateViewNumById cannot raise a NULL count because NULL+1 stays NULL in SQL.
			if (newsDto.getViewedNum() >= 0) {
				prest.setLong(index++, newsDto.getViewedNum());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}

			// News type and file id map zero or below to NULL, so a news item with no attachment
			// has FILE_ID NULL.
			if (newsDto.getNewsTypeId() > 0) {
				prest.setLong(index++, newsDto.getNewsTypeId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}
			if (newsDto.getCreateDate() != null) {
				prest.setTimestamp(index++, DateUtilities.dateToTimeStamp(newsDto
						.getCreateDate()));
			} else {
				// A missing create date is stored as NULL and is not defaulted to the current
				// time.
				prest.setNull(index++, java.sql.Types.DATE);
			}

			if (newsDto.getFileId() > 0) {
				prest.setLong(index++, newsDto.getFileId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}
			prest.executeUpdate();
		} finally {
			cleanUp(connection, null, prest, null);
		}
		// Returns the same DTO it was given, now holding the generated id when one was drawn, so
		// callers can use it to insert scope rows with addNewsScope.
		return newsDto;
	}
	/**
	 * 
	 * @description 修改新闻
	 * @param NewsDto newsDto
	 * @return NewsDto
	 * @throws SQLException
	 */
	public NewsDto updateNews(NewsDto newsDto) throws SQLException {
		if (logger.isDebugEnabled())
			logger.debug("updateNews() start...");
		// PUBLISHED_TIME is reset to the database clock on every update; PUBLISHED_ORG_ID,
		// VIEWED_NUM and CREATE_DATE are never changed here.
		String sql = "UPDATE PB_NEWS SET  TITLE           =?"
				+ "   ,   CONTENT            =?"
				+ "   ,   ISPUBLISHED        =?"
				+ "   ,   PUBLISHED_TIME     =GETDATE()"
				+ "   ,   PUBLISHED_STAFF_ID =?"
				+ "   ,   NEWS_TYPE_ID       =?"
				+ "   ,   FILE_ID       =?"
				+ "   WHERE ID =?";

		Connection connection = null;
		PreparedStatement prest = null;
		int index = 1;
		if (logger.isDebugEnabled())
			logger.debug("update pb_news sql = "+sql);

		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);

			prest.setString(index++, newsDto.getTitle());

			prest.setString(index++, newsDto.getContent());
			prest.setString(index++, newsDto.getIspublished());
			prest.setLong(index++, newsDto.getPublishedStaffId());
			// Unlike addNews, the news type is bound as is, so a type of 0 is written as 0, not
			// NULL.
			prest.setLong(index++, newsDto.getNewsTypeId());
			// A file id of zero or below clears the attachment by writing NULL.
			if (newsDto.getFileId() > 0) {
				prest.setLong(index++, newsDto.getFileId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}
			// The id is bound last to match the WHERE placeholder after the six SET placeholders.
			prest.setLong(index++, newsDto.getId());
			prest.executeUpdate();
		} finally {
			cleanUp(connection, null, prest, null);
		}
		if (logger.isDebugEnabled())
			logger.debug("updateNews() end");
		// Returns the input DTO unchanged and does not report whether any row matched the id.
		return newsDto;
	}
	/**
	 * 
	 * @description 通过新闻Id获取作用范围
	 * @param long newsId
	 * @return NewsScopeDto[]
	 * @throws SQLException
	 */
	public NewsScopeDto[] selectNewsScopeById(long newsId)
			throws SQLException {
		NewsScopeDto[] array = null;
		List newsScopeList = new ArrayList();

		// The inner join to UOS_ORG keeps only scope rows whose ORG_ID matches an org, so job,
		// staff or role scope rows with a NULL org are left out; selectNewsScopeByNewsId returns
		// every kind.
		String sql = "SELECT PB_NEWS_SCOPE.*,UOS_ORG.ORG_NAME"
				+ " FROM PB_NEWS_SCOPE "
				+ "  JOIN UOS_ORG ON UOS_ORG.ORG_ID =PB_NEWS_SCOPE.ORG_ID "
				+ " WHERE NEWS_ID=?";
		Connection connection = null;
		PreparedStatement prest = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			prest.setLong(1, newsId);
			rs = prest.executeQuery();
			while (rs.next()) {
				NewsScopeDto newsScopeDto = new NewsScopeDto();
				// The news id is copied from the argument, not read from the row; only org id and
				// name are filled in.
				newsScopeDto.setNewsId(newsId);
				newsScopeDto.setOrgId(rs.getLong("ORG_ID"));
				newsScopeDto.setOrgName(rs.getString("ORG_NAME"));
				newsScopeList.add(newsScopeDto);
			}
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		// Gives an empty array, never null, when the news has no org scopes.
		array = (NewsScopeDto[]) newsScopeList.toArray(new NewsScopeDto[0]);
		return array;
	}
	/**
	 * 
	 * @description 通过新闻id获取新闻
	 * @param long newsId
	 * @return NewsDto
	 * @throws SQLException
	 */
	public NewsDto selectNewsById(long newsId) throws SQLException {
		NewsDto newsDto = null;
		// The staff join is inner, so a news row whose publishing staff is missing yields null;
		// the left joins keep rows with no attachment or no publishing org, leaving those names
		// null.
		String sql = "SELECT PB_NEWS.*,UOS_STAFF.STAFF_NAME,UOS_ORG.ORG_NAME,FILE_NAME,EOMS_ORDER_DOC.FILE_NAME"
				+ " FROM PB_NEWS "
				+ " LEFT OUTER JOIN EOMS_ORDER_DOC ON PB_NEWS.FILE_ID = EOMS_ORDER_DOC.ID "
				+ " JOIN UOS_STAFF ON UOS_STAFF.STAFF_ID = PB_NEWS.PUBLISHED_STAFF_ID "
				+ " LEFT OUTER JOIN UOS_ORG ON UOS_ORG.ORG_ID =PB_NEWS.PUBLISHED_ORG_ID "
				+ " WHERE PB_NEWS.ID=?";
		Connection connection = null;
		PreparedStatement prest = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			prest.setLong(1, newsId);
			rs = prest.executeQuery();
			// Only one row is expected for the id; if several matched, the last one read would be
			// returned.
			while (rs.next()) {
				newsDto = new NewsDto();
				newsDto.setId(rs.getLong("ID"));
				newsDto.setTitle(rs.getString("TITLE"));
				newsDto.setContent(rs.getString("CONTENT"));
				newsDto.setIspublished(rs.getString("ISPUBLISHED"));
				newsDto.setPublishedTime(rs.getTimestamp("PUBLISHED_TIME"));
				newsDto.setPublishedOrgId(rs.getLong("PUBLISHED_ORG_ID"));
				newsDto.setPublishedStaffId(rs.getLong("PUBLISHED_STAFF_ID"));
				newsDto.setViewedNum(rs.getLong("VIEWED_NUM"));
				newsDto.setNewsTypeId(rs.getLong("NEWS_TYPE_ID"));
				newsDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				newsDto
						.setPublishedStaffName(rs.getString("STAFF_NAME"));
				newsDto.setPublishedOrgName(rs.getString("ORG_NAME"));
				// getLong returns 0 for a NULL FILE_ID, so 0 here means no attachment.
				newsDto.setFileId(rs.getLong("FILE_ID"));
				newsDto.setFileName(rs.getString("FILE_NAME"));
			}
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		// The counter is raised on a separate connection after the read one is released, so the
		// returned viewedNum is the count before this view; it runs even when no news was found
		// and then updates no rows.
		updateViewNumById(newsId);
		// Null when no row matched the id.
		return newsDto;
	}
	/**
	 * 
	 * @description 获取登陆后的新闻内容
	 * @param long orgId
	 * @param long jobId
	 * @param long staffId
	 * @param String roleIds
	 * @return NewsDto[]
	 * @throws SQLException
	 */
	public NewsDto[] selectNewsByOrgIdForLogOnPage(long orgId, long jobId,
			long staffId, String roleIds) throws SQLException {
		NewsDto[] array = null;

		// step 1:get topOrganization of this 入口
		String topOrganization = this.getTopOrganization();
		// step 2:get orgPathCode of this 入口
		String orgPathCode = this.getOrganizationPathCodeByOrgId(orgId);
		// The org path code is dot separated, e.g. "0.12.345" splits into "0", "12" and "345".
		StringTokenizer token = new StringTokenizer(orgPathCode, ".");
        List tokenString = new LinkedList();
        // Used as is when the path has one token or none, so only the user's own org is matched.
        String organizationIds = "(" + orgId + ")";
        Collection organizationArray = new ArrayList();
        while (token.hasMoreTokens()) {
        	String keys = (String) token.nextToken();
        	tokenString.add(keys);
        }
        if ((tokenString != null) && (tokenString.size() > 1)) {
            String topRoot = (String) tokenString.get(0);
            // A leading "0" is replaced by the top organization id, e.g. "0.12.345" with top org 7
            // gives the ids 7, 12 and 345, so news scoped to any ancestor org reaches the user.
            if ((topRoot != null) && (topRoot.trim().equals("0"))) {
            	organizationArray.add(topOrganization);
            } else {
            	organizationArray.add(topRoot);
            }
            for (int i = 1; i < tokenString.size(); i++) {
            	organizationArray.add((String) tokenString.get(i));
            }
            // StringUtils builds the condition from these ids; stripping single quotes leaves bare
            // numbers for the numeric ORG_ID comparison, and the result replaces the default list.
            organizationIds = StringUtils.getQryCondtion((String[]) organizationArray.toArray(new String[0]), true).replaceAll("\\'", "");

        }
		// The ids are concatenated into the SQL text, not bound. The derived table gathers every
		// visible news row and the outer TOP 10 with ORDER BY PUBLISHED_TIME DESC keeps the ten
		// newest.
		StringBuffer sql = new StringBuffer(
				"SELECT  TOP 10 * FROM"
						+ " (SELECT PB_NEWS.*,UOS_STAFF.STAFF_NAME,A.ORG_NAME "
						+ " FROM PB_NEWS "
						+ "  JOIN UOS_STAFF ON UOS_STAFF.STAFF_ID = PB_NEWS.PUBLISHED_STAFF_ID "
						+ "  JOIN UOS_ORG A ON A.ORG_ID = PB_NEWS.PUBLISHED_ORG_ID "
						+ " WHERE "
						+ " PB_NEWS.ID IN "
						+ "(SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE ORG_ID in "+organizationIds
						+ " UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE JOB_ID="+jobId
						+ " UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE STAFF_ID="+staffId
						+ " UNION SELECT ID FROM PB_NEWS WHERE PUBLISHED_STAFF_ID="+staffId);
				
		
		// roleIds is placed verbatim inside IN ( ), so it must already be a comma separated list
		// of numeric role ids; a null or blank value skips role matching.
		if ((roleIds != null) && !(roleIds.trim().equals(""))) {
		     sql.append(" UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE ROLE_ID IN (").append(roleIds).append(")");
		}

		// Closes the IN subquery opened above, then limits the result to published news of the
		// bullet type from NewsConst.
		sql.append(") AND");		
		sql.append("  PB_NEWS.ISPUBLISHED=1"
				+ "   AND PB_NEWS.NEWS_TYPE_ID=").append(
				NewsConst.NEWS_TYPE_BULLET).append(" ) BULLETS ORDER BY PUBLISHED_TIME DESC");
		List newsList = new ArrayList();

		Connection connection = null;
		PreparedStatement prest = null;
		ResultSet rs = null;

		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql.toString());
			rs = prest.executeQuery();
			while (rs.next()) {
				NewsDto newsDto = new NewsDto();
				newsDto.setId(rs.getLong("ID"));
				newsDto.setTitle(rs.getString("TITLE"));
				newsDto.setContent(rs.getString("CONTENT"));
				newsDto.setIspublished(rs.getString("ISPUBLISHED"));
				newsDto.setPublishedTime(rs.getTimestamp("PUBLISHED_TIME"));
				newsDto.setPublishedOrgId(rs.getLong("PUBLISHED_ORG_ID"));
				newsDto.setPublishedStaffId(rs.getLong("PUBLISHED_STAFF_ID"));
				newsDto.setViewedNum(rs.getLong("VIEWED_NUM"));
				newsDto.setNewsTypeId(rs.getLong("NEWS_TYPE_ID"));
				newsDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				newsDto
						.setPublishedStaffName(rs.getString("STAFF_NAME"));
				newsDto.setPublishedOrgName(rs.getString("ORG_NAME"));
				// This query does not set file name, page index or total records on the DTOs.
				newsDto.setFileId(rs.getLong("FILE_ID"));
				newsList.add(newsDto);
			}
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		array = (NewsDto[]) newsList.toArray(new NewsDto[0]);

		return array;
	}
	/**
	 * 
	 * @description 在新闻页面中的通过id 更新新闻次数
	 * @param long newsId
	 * @return int
	 * @throws SQLException
	 */
	public synchronized int updateViewNumById(long newsId) throws SQLException {
		String sql = "UPDATE PB_NEWS  "
				+ " SET VIEWED_NUM     =VIEWED_NUM+1"
				+ "  WHERE ID =?";

		Connection connection = null;
		PreparedStatement prest = null;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			prest.setLong(1, newsId);
			return prest.executeUpdate();
		} finally {
			cleanUp(connection, null, prest, null);
		}
	}
	/**
	 * 
	 * @description 增加新闻作用范围
	 * @param NewsScopeDto newsScopeDto
	 * @return NewsScopeDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public NewsScopeDto addNewsScope(NewsScopeDto newsScopeDto)
			throws SQLException, UOSException {
		// Each of the four target ids that is zero or below is stored as NULL, so a scope row
		// names whichever targets are positive, and each listing query matches ORG_ID, JOB_ID,
		// STAFF_ID and ROLE_ID separately.
		String sql = "INSERT INTO PB_NEWS_SCOPE(NEWS_ID,ORG_ID,JOB_ID,STAFF_ID,ROLE_ID)  VALUES(?,?,?,?,?)";

		Connection connection = null;
		PreparedStatement prest = null;
		int index = 1;

		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			if (newsScopeDto.getNewsId() > 0) {
				prest.setLong(index++, newsScopeDto.getNewsId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}

			if (newsScopeDto.getOrgId() > 0) {
				prest.setLong(index++, newsScopeDto.getOrgId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}

			if (newsScopeDto.getJobId() > 0) {
				prest.setLong(index++, newsScopeDto.getJobId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}

			if (newsScopeDto.getStaffId() > 0) {
				prest.setLong(index++, newsScopeDto.getStaffId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}

			if (newsScopeDto.getRoleId() > 0) {
				prest.setLong(index++, newsScopeDto.getRoleId());
			} else {
				prest.setNull(index++, java.sql.Types.NUMERIC);
			}

			prest.executeUpdate();
		} finally {
			cleanUp(connection, null, prest, null);
		}
		// Returns the input DTO unchanged; nothing is generated for scope rows.
		return newsScopeDto;
	}
	/**
	 * 
	 * @description 通过入口 分页
	 * @param long orgId
	 * @param int pageIndex
	 * @param int pageSize
	 * @return NewsDto[]
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws SystemException
	 */
	public NewsDto[] selectNewsByOrgIdForManager(long orgId, int pageIndex,
			int pageSize) throws SQLException, RequiredException, SystemException {
		NewsDto[] array = null;
		List newsList = new ArrayList();
		// Lists every news item published by one org, published or not, regardless of scope; orgId
		// is concatenated into the text.
		StringBuffer sql = new StringBuffer(" SELECT "
				            + " PB_NEWS.*,UOS_STAFF.STAFF_NAME,UOS_ORG.ORG_NAME "
							+ " FROM PB_NEWS "
							+ "  JOIN UOS_STAFF ON UOS_STAFF.STAFF_ID = PB_NEWS.PUBLISHED_STAFF_ID "
							+ "  JOIN UOS_ORG ON UOS_ORG.ORG_ID = PB_NEWS.PUBLISHED_ORG_ID "
							+ " WHERE PB_NEWS.PUBLISHED_ORG_ID=").append(orgId);
		// The ORDER BY fixes a stable row order, so consecutive pages neither overlap nor skip
		// rows.
		sql.append("   ORDER BY PB_NEWS.NEWS_TYPE_ID,PB_NEWS.CREATE_DATE,PB_NEWS.ID");
		// 计算总记录数目
		int recordsCount = this.getResultCount(sql.toString());
		if (recordsCount > 0) {
			// 总页数
			int pageCount;
			// 一页中的记录数目
			int pageRecordsCount;
			// 一页中的起始行数
			int pageStartRows = 0;
			// A page index of zero or below means the first page; a page size of zero or below
			// puts all records on one page.
			pageIndex = (pageIndex <= 0) ? 1 : pageIndex;
			pageSize = (pageSize <= 0) ? recordsCount : pageSize;
			// 设定
			if ((recordsCount % pageSize) > 0) {
				pageCount = recordsCount / pageSize + 1;
			} else pageCount = recordsCount / pageSize;

			// Any index at or past the last page is clamped to the last page, whose row count is
			// the remainder, e.g. 23 - (3 - 1) * 10 = 3; for 20 records on page 2 it is 20 - 10 =
			// 10.
			if (pageIndex >= pageCount) {
				pageIndex = pageCount;
				pageRecordsCount = recordsCount - (pageIndex - 1) * pageSize;
			} else pageRecordsCount = pageSize;
			// 查询数据
			Connection connection = null;
			NewsDto newsDto = null;
			PreparedStatement prest = null;
			ResultSet rs = null;
			try {
				connection = this.getConnection();
				// The row offset is (pageIndex - 1) * pageSize, e.g. page 3 of size 10 starts
				// after 20 rows and asks for 3.
				prest = connection.prepareStatement(DAOUtils.populateQuerySQL(sql
						.toString(), (pageIndex - 1) * pageSize, pageRecordsCount, connection));
				rs = prest.executeQuery();
				while (rs.next()) {
					newsDto = new NewsDto();
					newsDto.setId(rs.getLong("ID"));
					newsDto.setTitle(rs.getString("TITLE"));
					newsDto.setContent(rs.getString("CONTENT"));
					newsDto.setIspublished(rs.getString("ISPUBLISHED"));
					newsDto.setPublishedTime(rs.getTimestamp("PUBLISHED_TIME"));
					newsDto.setPublishedOrgId(rs.getLong("PUBLISHED_ORG_ID"));
					newsDto.setPublishedStaffId(rs
							.getLong("PUBLISHED_STAFF_ID"));
					newsDto.setViewedNum(rs.getLong("VIEWED_NUM"));
					newsDto.setNewsTypeId(rs.getLong("NEWS_TYPE_ID"));
					newsDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					newsDto.setPublishedStaffName(rs
							.getString("STAFF_NAME"));
					newsDto.setPublishedOrgName(rs
							.getString("ORG_NAME"));
					// Every DTO carries the clamped page index and total count, so callers read
					// paging state from any element; an empty result gives none and leaves an
					// empty array.
					newsDto.setPageIndex(pageIndex);
					newsDto.setTotalRecords(recordsCount);
					newsList.add(newsDto);
				}
				// Dropped on the same connection that populateQuerySQL was given, after all rows
				// are read and before the connection is released.
				DAOUtils.dropDataPageTempTable(connection);
			} finally {
				cleanUp(connection, null, prest, rs);
			}
		}
		array = (NewsDto[]) newsList.toArray(new NewsDto[0]);
		return array;
	}
	/**
	 * Paged list of news visible to a user through one org, job, staff, role list or authorship,
	 * published or not, with optional title and publish-time filters.
	 */
	public NewsDto[] selectNewsManager(long orgId, long jobId,
			long staffId, String roleIds, String title, Date startDate, Date endDate, int pageIndex, int pageSize) throws SQLException, RequiredException, SystemException {
		NewsDto[] array = null;
		List newsList = new ArrayList();
		// The visibility condition is attached to the UOS_ORG join's ON clause; for an inner join
		// this filters rows exactly as a WHERE would. Unlike the log-on page, only the user's own
		// org is matched, not its ancestors.
		StringBuffer sql = new StringBuffer(" SELECT "
	            + " PB_NEWS.*,UOS_STAFF.STAFF_NAME,UOS_ORG.ORG_NAME "
				+ " FROM PB_NEWS "
				+ "  JOIN UOS_STAFF ON UOS_STAFF.STAFF_ID = PB_NEWS.PUBLISHED_STAFF_ID "
				+ "  JOIN UOS_ORG ON UOS_ORG.ORG_ID = PB_NEWS.PUBLISHED_ORG_ID "
				+ " AND PB_NEWS.ID IN "
				+ " (SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE ORG_ID="+orgId
				+ " UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE JOB_ID="+jobId
				+ " UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE STAFF_ID="+staffId
				+ " UNION SELECT ID FROM PB_NEWS WHERE PUBLISHED_STAFF_ID="+staffId);
        if ((roleIds != null) && !(roleIds.trim().equals(""))) {
        	sql.append(" UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE ROLE_ID IN (").append(roleIds).append(")");
        }
        sql.append(")");
        if(title != null && !title.trim().equals("")){
        	// Doubling single quotes keeps the title inside the string literal; % and _ in the
        	// title are not escaped and act as LIKE wildcards.
        	sql.append(" AND PB_NEWS.TITLE LIKE '%").append(title.replace("'", "''")).append("%'");
        }

        // Dates are formatted in the JVM's default time zone and inlined as text for CONVERT; both
        // bounds are inclusive.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(startDate != null) {
        	String szStartDate = df.format(startDate);
        	sql.append(" AND PB_NEWS.PUBLISHED_TIME >=").append("CONVERT(DATETIME,'").append(szStartDate).append("',102)");
        }
        if(endDate != null) {
        	String szEndDate = df.format(endDate);
        	sql.append(" AND PB_NEWS.PUBLISHED_TIME <=").append("CONVERT(DATETIME,'").append(szEndDate).append("',102)");
        }
        // Newest first; news type and id break ties so paging order is fixed.
        sql.append("   ORDER BY PB_NEWS.PUBLISHED_TIME DESC,PB_NEWS.NEWS_TYPE_ID,PB_NEWS.ID");
		// 计算总记录数目
		int recordsCount = this.getResultCount(sql.toString());
		if (recordsCount > 0) {
			// 总页数
			int pageCount;
			// 一页中的记录数目
			int pageRecordsCount;
			// 一页中的起始行数
			int pageStartRows = 0;
			pageIndex = (pageIndex <= 0) ? 1 : pageIndex;
			pageSize = (pageSize <= 0) ? recordsCount : pageSize;
			// 设定
			if ((recordsCount % pageSize) > 0) {
				pageCount = recordsCount / pageSize + 1;
			} else pageCount = recordsCount / pageSize;

			if (pageIndex >= pageCount) {
				pageIndex = pageCount;
				pageRecordsCount = recordsCount - (pageIndex - 1) * pageSize;
			} else pageRecordsCount = pageSize;
			// 查询数据
			Connection connection = null;
			NewsDto newsDto = null;
			PreparedStatement prest = null;
			ResultSet rs = null;
			try {
				connection = this.getConnection();
				prest = connection.prepareStatement(DAOUtils.populateQuerySQL(sql.toString(), (pageIndex - 1) * pageSize, pageRecordsCount, connection));
				rs = prest.executeQuery();
				while (rs.next()) {
					newsDto = new NewsDto();
					newsDto.setId(rs.getLong("ID"));
					newsDto.setTitle(rs.getString("TITLE"));
					newsDto.setContent(rs.getString("CONTENT"));
					newsDto.setIspublished(rs.getString("ISPUBLISHED"));
					newsDto.setPublishedTime(rs.getTimestamp("PUBLISHED_TIME"));
					newsDto.setPublishedOrgId(rs.getLong("PUBLISHED_ORG_ID"));
					newsDto.setPublishedStaffId(rs
							.getLong("PUBLISHED_STAFF_ID"));
					newsDto.setViewedNum(rs.getLong("VIEWED_NUM"));
					newsDto.setNewsTypeId(rs.getLong("NEWS_TYPE_ID"));
					newsDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					newsDto
							.setPublishedStaffName(rs.getString("STAFF_NAME"));
					newsDto.setPublishedOrgName(rs
							.getString("ORG_NAME"));
					newsDto.setPageIndex(pageIndex);
					newsDto.setTotalRecords(recordsCount);
					newsList.add(newsDto);
				}
				DAOUtils.dropDataPageTempTable(connection);
			} finally {
				cleanUp(connection, null, prest, rs);
			}
		}
		array = (NewsDto[]) newsList.toArray(new NewsDto[0]);
		return array;
}
	/**
	 * Paged list of published news of any type visible to the user, with the same scope, title and
	 * date options as selectNewsManager but day-granular dates.
	 */
	public NewsDto[] selectNewsForLogOnPageMore(long orgId, long jobId,
			long staffId, String roleIds, String title, Date startDate, Date endDate, int pageIndex, int pageSize) throws SQLException, RequiredException, SystemException {
		NewsDto[] array = null;
		List list = new ArrayList();
		StringBuffer sql = new StringBuffer(
				" SELECT "
						+ "PB_NEWS.*,UOS_STAFF.STAFF_NAME,A.ORG_NAME "
						+ " FROM PB_NEWS "
						+ "  JOIN UOS_STAFF ON UOS_STAFF.STAFF_ID = PB_NEWS.PUBLISHED_STAFF_ID "
						+ "  JOIN UOS_ORG A ON A.ORG_ID = PB_NEWS.PUBLISHED_ORG_ID "
						+ " WHERE "
						+ " PB_NEWS.ID IN "
						+ " (SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE ORG_ID="+orgId
						+ " UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE JOB_ID="+jobId
						+ " UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE STAFF_ID="+staffId
						+ " UNION SELECT ID FROM PB_NEWS WHERE PUBLISHED_STAFF_ID="+staffId);
		if ((roleIds != null) && !(roleIds.trim().equals(""))) {
		        	sql.append(" UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE ROLE_ID IN (").append(roleIds).append(")");
		}
		sql.append(") " );
        sql.append("  AND PB_NEWS.ISPUBLISHED=1 ");
      
        if(title != null && !title.trim().equals("")){
        	sql.append(" AND PB_NEWS.TITLE LIKE '%").append(title.replace("'", "''")).append("%'");
        }
        if(startDate != null){
        	// java.sql.Date prints as yyyy-mm-dd, and DATEADD(DAY, DATEDIFF(DAY, 0, d), 0) is
        	// midnight of that day; the strict > drops items stamped exactly at that midnight.
        	sql.append(" AND PB_NEWS.PUBLISHED_TIME > DATEADD(DAY,DATEDIFF(DAY,0,'").append(new java.sql.Date(startDate.getTime())).append("'),0)");
        	
        }
        if(endDate != null){
        	// Adding 1 day gives midnight after the end date, and the strict < includes every time
        	// on the end date itself.
        	sql.append(" AND PB_NEWS.PUBLISHED_TIME< DATEADD(DAY,DATEDIFF(DAY,0,'").append(new java.sql.Date(endDate.getTime())).append("'),1)");
        }
        sql.append("   ORDER BY PB_NEWS.PUBLISHED_TIME DESC,PB_NEWS.NEWS_TYPE_ID,PB_NEWS.ID");
		
		// 计算总记录数目
		int recordsCount = this.getResultCount(sql.toString());
		if (recordsCount > 0) {
			// 总页数
			int pageCount;
			// 一页中的记录数目
			int pageRecordsCount;
			// 一页中的起始行数
			int pageStartRows = 0;
			pageIndex = (pageIndex <= 0) ? 1 : pageIndex;
			pageSize = (pageSize <= 0) ? recordsCount : pageSize;
			// 设定
			if ((recordsCount % pageSize) > 0) {
				pageCount = recordsCount / pageSize + 1;
			} else pageCount = recordsCount / pageSize;

			if (pageIndex >= pageCount) {
				pageIndex = pageCount;
				pageRecordsCount = recordsCount - (pageIndex - 1) * pageSize;
			} else pageRecordsCount = pageSize;
			// 查询数据
			Connection connection = null;
			NewsDto newsDto = null;
			PreparedStatement prest = null;
			ResultSet rs = null;
			try {
				connection = this.getConnection();
				prest = connection.prepareStatement(DAOUtils.populateQuerySQL(sql.toString(), (pageIndex - 1) * pageSize, pageRecordsCount, connection));
				rs = prest.executeQuery();
				while (rs.next()) {
					newsDto = new NewsDto();
					newsDto.setId(rs.getLong("ID"));
					newsDto.setTitle(rs.getString("TITLE"));
					newsDto.setContent(rs.getString("CONTENT"));
					newsDto.setIspublished(rs.getString("ISPUBLISHED"));
					newsDto.setPublishedTime(rs.getTimestamp("PUBLISHED_TIME"));
					newsDto.setPublishedOrgId(rs.getLong("PUBLISHED_ORG_ID"));
					newsDto.setPublishedStaffId(rs
							.getLong("PUBLISHED_STAFF_ID"));
					newsDto.setViewedNum(rs.getLong("VIEWED_NUM"));
					newsDto.setNewsTypeId(rs.getLong("NEWS_TYPE_ID"));
					newsDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					newsDto
							.setPublishedStaffName(rs.getString("STAFF_NAME"));
					newsDto.setPublishedOrgName(rs
							.getString("ORG_NAME"));
					newsDto.setPageIndex(pageIndex);
					newsDto.setTotalRecords(recordsCount);
					list.add(newsDto);
				}
				DAOUtils.dropDataPageTempTable(connection);
			} finally {
				cleanUp(connection, null, prest, rs);
			}
		}
		array = (NewsDto[]) list.toArray(new NewsDto[0]);
		return array;

	}
	/**
	 * No parameters are bound, so the SQL passed in must contain no ? placeholders; callers with
	 * date placeholders use getResultCountWithDate.
	 */
	public int getResultCount(String sqlStr) throws SQLException {
		int count = 0;
		sqlStr = DAOUtils.preparedCalculateSQL(sqlStr);
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement prest = null;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sqlStr.toString());
			rs = prest.executeQuery();
			// The rewritten count query is expected to return one row, and its first column is
			// taken as the total.
			rs.next();
			count = rs.getInt(1);
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		return count;
	}
	/**
	 * Binds start before end in the order selectNewsForJsScroll appends the placeholders; with
	 * only an end date, that date fills index 1, the only placeholder.
	 */
	public int getResultCountWithDate(String sqlStr, Date startDate,Date endDate) throws SQLException {
		int count = 0;
		sqlStr = DAOUtils.preparedCalculateSQL(sqlStr);
		ResultSet rs = null;
		Connection connection = null;
		PreparedStatement prest = null;
		int index = 1;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sqlStr.toString());

			if (startDate != null) {
				prest.setTimestamp(index++, DateUtilities.getInstance().dateToTimeStamp(startDate));
			}

			if (endDate != null) {
				prest.setTimestamp(index++, DateUtilities.getInstance().dateToTimeStamp(endDate));
			}
			
			rs = prest.executeQuery();
			rs.next();
			count = rs.getInt(1);
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		return count;
	}

	/**
	 * Builds a SQL Server page query: TOP rows from the ORDER BY-stripped query as derived table
	 * ROW_, excluding the first aStartRows key values found by a nested TOP query.
	 */
	public static String populateSQLServerQuerySQL(String aSQL,
			int aStartRows, int aRowsPerPage) throws RequiredException {

		StringBuffer sqlb = new StringBuffer(300);
		// Offset 0 with no positive page size returns the SQL unchanged, meaning no paging.
		if (aStartRows == 0 && aRowsPerPage <= 0) {
			sqlb.append(aSQL);
		} else {
			// Positions are found in an uppercased copy so keyword case does not matter, then used
			// to cut the original text; the last ORDER BY and the first FROM are taken.
			int idx0 = aSQL.toUpperCase().lastIndexOf(" ORDER BY ");
			int idx1 = aSQL.toUpperCase().indexOf(" FROM ");
			if (idx0 <= 0)
				throw new RequiredException("'Order by' SQL ");
			sqlb.append("SELECT TOP ");
			sqlb.append(aRowsPerPage);
			sqlb.append(" * FROM ( ");
			// The inner query loses its ORDER BY because it becomes the derived table ROW_.
			sqlb.append(aSQL.substring(0, idx0));
			sqlb.append(" ) ROW_ WHERE ");

			String[] orderbys = StringUtils.split(aSQL.substring(idx0
					+ " ORDER BY ".length()), ",");
			if (orderbys.length < 1)
				throw new RequiredException("'Order by' SQL ");

			String[] tblObjs = new String[orderbys.length];
			String[] colObjs = new String[orderbys.length];
			String[] exteObjs = new String[orderbys.length];
			// Each ORDER BY item is cut into table prefix, column and suffix, e.g.
			// "PB_NEWS.PUBLISHED_TIME DESC" gives "PB_NEWS", "PUBLISHED_TIME" and " DESC"; "ID"
			// gives "", "ID" and "".
			for (int i = 0; i < orderbys.length; i++) {
				String tmp = orderbys[i].trim();
				int idx = tmp.lastIndexOf(".");
				int idx2 = tmp.indexOf(" ");

				String tblObj = "", colObj;
				String exteObj = "";
				int is = 0, ie = tmp.length();
				if (idx > 0) {
					is = idx + 1;
					tblObj = tmp.substring(0, idx);
				}
				if (idx2 > 0) {
					ie = idx2;
					exteObj = tmp.substring(idx2);
				}
				colObj = tmp.substring(is, ie);

				tblObjs[i] = tblObj;
				colObjs[i] = colObj;
				exteObjs[i] = exteObj;
			}

			// The third ORDER BY item is the exclusion key, so the SQL must have at least three
			// ORDER BY items; in this file's queries that item is PB_NEWS.ID.
			sqlb.append(" ROW_.");
			sqlb.append(colObjs[2]);
			sqlb.append(" NOT IN ( SELECT TOP ");
			sqlb.append(aStartRows);
			sqlb.append(" ");
			if (tblObjs[2].length() > 0) {
				sqlb.append(tblObjs[2]);
				sqlb.append(".");
			}
			sqlb.append(colObjs[2]);
			sqlb.append(" ");
			// The exclusion subquery reuses the original FROM and WHERE text up to the ORDER BY,
			// e.g. offset 20 gives ROW_.ID NOT IN (SELECT TOP 20 PB_NEWS.ID FROM ... ORDER BY
			// PB_NEWS.ID).
			sqlb.append(aSQL.substring(idx1, idx0));
			sqlb.append(" ORDER BY ");
			if (tblObjs[2].length() > 0) {
				sqlb.append(tblObjs[2]);
				sqlb.append(".");
			}
			sqlb.append(colObjs[2]);
			sqlb.append(exteObjs[2]);
			sqlb.append(" ) ");

			// The outer order lists every original key on ROW_, because table prefixes are not
			// visible outside the derived table.
			sqlb.append(" ORDER BY ");
			for (int i = 0; i < orderbys.length; i++) {
				sqlb.append("ROW_.");
				sqlb.append(colObjs[i]);
				sqlb.append(exteObjs[i]);
				if (i < orderbys.length - 1)
					sqlb.append(",");
			}
		}
		return sqlb.toString();
	}
	
	/**
	 * Returns "" when no org has this id; a NULL path code comes back as null from getString.
	 */
	public String getOrganizationPathCodeByOrgId(long orgId) throws SQLException {
		String sql = "SELECT ORG_PATH_CODE FROM UOS_ORG WHERE ORG_ID=?";
		Connection connection = null;
		PreparedStatement prest = null;
		ResultSet rs = null;
		int p_index = 1;
		String orgPathCode = "";
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			prest.setLong(p_index++, orgId);
			rs = prest.executeQuery();
			if (rs.next()) {
				orgPathCode = rs.getString("ORG_PATH_CODE");
			}
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		return orgPathCode;
	}
	/**
	 * Takes the first ORG_ID in string order of ORG_PATH_CODE, returned as text; null when UOS_ORG
	 * is empty.
	 */
	public String getTopOrganization() throws SQLException {
		String sql = "SELECT ORG_ID FROM UOS_ORG ORDER BY ORG_PATH_CODE ASC";
		Connection connection = null;
		PreparedStatement prest = null;
		ResultSet rs = null;
		String topOrganizations = null;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			rs = prest.executeQuery();
			if (rs.next()) {
				topOrganizations = rs.getString("ORG_ID");
			}
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		return topOrganizations;
	}
	public NewsScopeDto[] selectNewsScopeByNewsId(
			long newsId) throws SQLException {
		NewsScopeDto[] array = null;
		// All joins are left joins, so every scope row is returned; names of targets the row does
		// not set are null and their ids read as 0. AREA_NAME comes through the role, so only role
		// scopes carry it.
		String sql = "SELECT A.*,B.JOB_NAME,C.ORG_NAME,D.STAFF_NAME,E.ROLE_NAME,UA.AREA_NAME"
				+ " FROM PB_NEWS_SCOPE A"
				+ " LEFT JOIN UOS_JOB B ON B.JOB_ID = A.JOB_ID"
				+ " LEFT JOIN UOS_ORG C ON C.ORG_ID = A.ORG_ID"
				+ " LEFT JOIN UOS_STAFF D ON D.STAFF_ID =A.STAFF_ID"
				+ " LEFT JOIN UOS_ROLE E ON E.ROLE_ID = A.ROLE_ID"
				+ " LEFT JOIN UOS_AREA UA ON E.AREA_ID = UA.AREA_ID"
				+ " WHERE A.NEWS_ID =?";
		Connection connection = null;
		PreparedStatement prest = null;
		ResultSet rs = null;
		Collection co = new ArrayList();
		try {
			connection = getConnection();
			prest = connection.prepareStatement(sql);
			prest.setLong(1, newsId);
			rs = prest.executeQuery();
			while (rs.next()) {
				NewsScopeDto newsScope = new NewsScopeDto();
				newsScope.setNewsId(rs.getLong("NEWS_ID"));
				newsScope.setOrgId(rs.getLong("ORG_ID"));
				newsScope.setJobId(rs.getLong("JOB_ID"));
				newsScope.setStaffId(rs.getLong("STAFF_ID"));
				newsScope.setRoleId(rs.getLong("ROLE_ID"));
				newsScope.setOrgName(rs.getString("ORG_NAME"));
				newsScope.setJobName(rs.getString("JOB_NAME"));
				newsScope.setStaffName(rs.getString("STAFF_NAME"));
				newsScope.setRoleName(rs.getString("ROLE_NAME"));
				newsScope.setAreaName(rs.getString("AREA_NAME"));
				co.add(newsScope);
			}
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		array = (NewsScopeDto[]) co.toArray(new NewsScopeDto[0]);
		return array;
	}
	/**
	 * 为新闻滚动新闻查询提供查询方法
	 */
	public NewsDto[] selectNewsForJsScroll(long orgId, long jobId,
			long staffId, String roleIds, String title, Date startDate, Date endDate, int pageIndex, int pageSize) throws SQLException, RequiredException, SystemException {
		NewsDto[] array = null;
		List list = new LinkedList();
		// Old-style joins in WHERE with ISPUBLISHED compared to the text '1'; FILE_ID and file
		// name are not selected.
		StringBuffer sql = new StringBuffer(
				"SELECT\tPB_NEWS.ID,PB_NEWS.TITLE,PB_NEWS.CONTENT,PB_NEWS.ISPUBLISHED,PB_NEWS.PUBLISHED_TIME,PB_NEWS.PUBLISHED_ORG_ID,PB_NEWS.PUBLISHED_STAFF_ID,PB_NEWS.VIEWED_NUM,PB_NEWS.NEWS_TYPE_ID,PB_NEWS.CREATE_DATE,UOS_STAFF.STAFF_NAME,UOS_ORG.ORG_NAME" +
				" FROM PB_NEWS,UOS_STAFF,UOS_ORG WHERE (UOS_STAFF.STAFF_ID=PB_NEWS.PUBLISHED_STAFF_ID) AND (UOS_ORG.ORG_ID = PB_NEWS.PUBLISHED_ORG_ID) AND PB_NEWS.ISPUBLISHED = '1' "
						+ " AND PB_NEWS.ID IN "
						+ " (SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE ORG_ID="+orgId
						+ " UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE JOB_ID="+jobId
						+ " UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE STAFF_ID="+staffId
						+ " UNION SELECT ID FROM PB_NEWS WHERE PUBLISHED_STAFF_ID="+staffId);
		if ((roleIds != null) && !(roleIds.trim().equals(""))) {
			sql.append(" UNION SELECT NEWS_ID FROM PB_NEWS_SCOPE WHERE ROLE_ID IN (").append(roleIds).append(")");
		}
		sql.append(")");

        if(title != null && !title.trim().equals("")){
        	sql.append(" AND PB_NEWS.TITLE LIKE '%").append(title.replace("'", "''")).append("%'");
        }

        if(startDate != null) {
        	// Dates become ? placeholders, bound once in getResultCountWithDate for the count and
        	// again below for the page query, start before end both times.
        	sql.append(" AND PB_NEWS.PUBLISHED_TIME >= ?");
        }

        if(endDate != null) {
        	sql.append(" AND PB_NEWS.PUBLISHED_TIME <= ?");
        }
        sql.append(" ORDER BY PB_NEWS.PUBLISHED_TIME DESC,PB_NEWS.NEWS_TYPE_ID,PB_NEWS.ID");
		
		// 计算总记录数目
		int recordsCount = this.getResultCountWithDate(sql.toString(), startDate, endDate);

		if (recordsCount > 0) {
			// 总页数
			int pageCount;
			// 一页中的记录数目
			int pageRecordsCount;
			// 一页中的起始行数
			int pageStartRows = 0;
			pageIndex = (pageIndex <= 0) ? 1 : pageIndex;
			pageSize = (pageSize <= 0) ? recordsCount : pageSize;
			// 设定
			if ((recordsCount % pageSize) > 0) {
				pageCount = recordsCount / pageSize + 1;
			} else pageCount = recordsCount / pageSize;

			if (pageIndex >= pageCount) {
				pageIndex = pageCount;
				pageRecordsCount = recordsCount - (pageIndex - 1) * pageSize;
			} else pageRecordsCount = pageSize;
			
			// 查询数据
			Connection connection = null;
			NewsDto newsDto = null;
			PreparedStatement prest = null;
			ResultSet rs = null;
			int p_index = 1;
			try {
				connection = this.getConnection();
				// The same start-then-end binding order as the count is kept here, so each
				// placeholder gets the matching date.
				prest = connection.prepareStatement(DAOUtils.populateQuerySQL(sql.toString(), (pageIndex - 1) * pageSize, pageRecordsCount, connection));

				if (startDate != null) {
					prest.setTimestamp(p_index++, DateUtilities.getInstance().dateToTimeStamp(startDate));
				}

				if (endDate != null) {
					prest.setTimestamp(p_index++, DateUtilities.getInstance().dateToTimeStamp(endDate));
				}				
				rs = prest.executeQuery();
				while (rs.next()) {
					newsDto = new NewsDto();
					newsDto.setId(rs.getLong("ID"));
					newsDto.setTitle(rs.getString("TITLE"));
					newsDto.setContent(rs.getString("CONTENT"));
					newsDto.setIspublished(rs.getString("ISPUBLISHED"));
					newsDto.setPublishedTime(rs.getTimestamp("PUBLISHED_TIME"));
					newsDto.setPublishedOrgId(rs.getLong("PUBLISHED_ORG_ID"));
					newsDto.setPublishedStaffId(rs.getLong("PUBLISHED_STAFF_ID"));
					newsDto.setViewedNum(rs.getLong("VIEWED_NUM"));
					newsDto.setNewsTypeId(rs.getLong("NEWS_TYPE_ID"));
					newsDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
					newsDto.setPublishedStaffName(rs.getString("STAFF_NAME"));
					newsDto.setPublishedOrgName(rs.getString("ORG_NAME"));
					newsDto.setPageIndex(pageIndex);
					newsDto.setTotalRecords(recordsCount);
					list.add(newsDto);
				}
				DAOUtils.dropDataPageTempTable(connection);
			} finally {
				cleanUp(connection, null, prest, rs);
			}
		}
		array = (NewsDto[]) list.toArray(new NewsDto[0]);
		return array;

	}
	/**
	 * 在判断公告信息范围的时候 ，剔除不合格的单位。
	 */
	public boolean isQualifiedOrgWithStaff(Long orgId,Long staffId) throws SQLException,
		RequiredException, SystemException {
		boolean ret = false;
		// True only when the staff has a UOS_STAFF_QUALIFIEDORG row for this org and the org's
		// STATE is '1'.
		String sql = "SELECT A.ORG_ID FROM UOS_ORG A, UOS_STAFF_QUALIFIEDORG B WHERE A.ORG_ID = B.ORG_ID AND B.STAFF_ID = ? AND B.ORG_ID = ? AND A.STATE = '1'";
		Connection connection = null;
		PreparedStatement prest = null;
		ResultSet rs = null;
		try {
			connection = this.getConnection();
			prest = connection.prepareStatement(sql);
			// Both arguments are unboxed by setLong, so a null orgId or staffId throws
			// NullPointerException.
			prest.setLong(1, staffId);
			prest.setLong(2, orgId);
			rs = prest.executeQuery();
			
			if (rs.next()) {
				ret = true;
			}
		} finally {
			cleanUp(connection, null, prest, rs);
		}
		return ret;
	}
}
