/*
 * Reads and writes news items and their scope rows in an Oracle schema, reusing the connection,
 * counting and organization helpers it inherits. Most list queries pick the news a user may see by
 * unioning pb_news_scope matches on org, job, staff and optional roles with the news that staff
 * member published. Paged queries first count matching rows with the full SQL, then compute an
 * offset and length and let DAOUtils.populateQuerySQL wrap the same SQL on the connection that
 * runs it. Rows are mapped column by column into NewsDto, and paged results also carry the clamped
 * page number and the total count. Each database method releases its connection, statement and
 * result set through cleanUp in a finally block, and selectNewsById bumps the view counter after
 * reading.
 */
package com.welvitor.iom.news.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Relies on getConnection, cleanUp, getResultCount, getResultCountWithDate, getTopOrganization,
 * getOrganizationPathCodeByOrgId and updateViewNumById, none of which are declared here, so their
 * behaviour comes from NewsDAOSQLServer or its ancestors.
 */
public class NewsDAOOracle extends NewsDAOSQLServer{
	
	/**
	 * Used by only one method, selectNewsByOrgIdForLogOnPage, to log the SQL it builds at info
	 * level.
	 */
	private static Logger logger = Logger.getLogger(NewsDAOOracle.class);

	public NewsDAOOracle() {
	}

	/**
	 * @param dataSourceName
	 * @param transactional
	 */
	public NewsDAOOracle(String dataSourceName, boolean transactional) {
		super(dataSourceName, transactional);
	}

	/**
	 * @param dataSourceName
	 * @param transactional
	 * @param userName
	 */
	public NewsDAOOracle(String dataSourceName, boolean transactional, String userName) {
		super(dataSourceName, transactional, userName);
	}

	/**
	 * Turns a comma-separated role id string into a bare numeric list for an SQL IN clause: each
	 * token is trimmed, one surrounding pair of single quotes is removed, empty tokens are
	 * dropped, and the rest must parse as long or an SQLException naming the bad token is thrown.
	 * For example "'12', 007,,''" becomes "12,7", and "'x'" fails with "Invalid role id: x".
	 */
	private static String toIdList(String ids) throws SQLException {
		StringBuffer buf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(ids, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			// The length check keeps a lone quote character from reaching substring(1, 0); such a
			// token is left as is and then fails parsing.
			if (token.length() > 1 && token.startsWith("'") && token.endsWith("'")) {
				token = token.substring(1, token.length() - 1).trim();
			}
			// Catches tokens such as "''" that are empty only after the quotes are removed; the
			// tokenizer itself already skips empty runs like ",,".
			if (token.length() == 0) {
				continue;
			}
			long value;
			try {
				value = Long.parseLong(token);
			} catch (NumberFormatException e) {
				throw new SQLException("Invalid role id: " + token);
			}
			// Adds a comma only between values, so the result never starts or ends with one.
			if (buf.length() > 0) {
				buf.append(',');
			}
			// Appends the parsed number rather than the token text, so only the characters
			// Long.toString produces reach the SQL, and "007" is written as 7.
			buf.append(value);
		}
		return buf.toString();
	}

	
    /**
     * @param userOrgId
     * @param jobId
     * @param staffId
     * @param roleIds
     * @param title
     * @param bDate
     * @param eDate
     * @param pageNo
     * @param pageSize
     * @return          NewsDto[]
     * @exception       SQLException
     */
	public NewsDto[] selectNewsManager(long userOrgId, long jobId, long staffId, String roleIds,String title,Date bDate,Date eDate,int pageNo, int pageSize) throws SQLException
			, RequiredException, SystemException {
		// Builds one SQL string with visibility, title and date filters, counts its rows, then
		// fetches one page. No ISPUBLISHED condition is added, so unpublished items in scope are
		// returned too.
		List list = new LinkedList();
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select");
		sqlBuffer.append("	pb_news.id,pb_news.title,pb_news.content,pb_news.ispublished,pb_news.published_time,pb_news.published_org_id,pb_news.published_staff_id,pb_news.viewed_num,pb_news.news_type_id,pb_news.create_date,uos_staff.STAFF_NAME,uos_org.ORG_NAME");
		sqlBuffer.append(" from pb_news,uos_staff,uos_org");
		sqlBuffer.append(" where (uos_staff.staff_id=pb_news.PUBLISHED_STAFF_ID) and (uos_org.ORG_ID = pb_news.PUBLISHED_ORG_ID) ");
		// The IN subquery unions scope rows matching the user's org, job or staff id with every
		// news item this staff member published, so authors see their own items even without a
		// scope row.
		sqlBuffer.append(" and pb_news.ID IN");
		sqlBuffer.append(" (select NEWS_ID from pb_news_scope where org_id=");
		sqlBuffer.append(userOrgId);
		sqlBuffer.append(" union select NEWS_ID from pb_news_scope where job_id=");
		sqlBuffer.append(jobId);
		sqlBuffer.append(" union select NEWS_ID from pb_news_scope where staff_id=");
		sqlBuffer.append(staffId);
		sqlBuffer.append(" union select ID from pb_news where published_staff_id=");
		sqlBuffer.append(staffId);
		// The role branch is added only for non-blank roleIds, and toIdList rejects any
		// non-numeric id before it reaches the SQL.
		if ((roleIds != null) && !roleIds.trim().equals("")){
				sqlBuffer.append(" union select NEWS_ID from pb_news_scope where role_id in (");
				sqlBuffer.append(toIdList(roleIds));
				sqlBuffer.append(")");
		}
		sqlBuffer.append(")");
		
		if ((title != null) && !title.trim().equals("")){
			sqlBuffer.append(" and pb_news.TITLE like ");
			// Single quotes in the title are doubled so the LIKE literal is not cut short, and the
			// pattern matches the text anywhere in the title.
			sqlBuffer.append("'%").append(title.replace("'", "''")).append("%'");
		}
		
		// Date placeholders are added in the order bDate then eDate, and the binding below follows
		// the same conditions and order. With only eDate given, it binds to index 1.
		if (bDate != null){
			sqlBuffer.append(" and PB_NEWS.PUBLISHED_TIME >= ?");
		}
		
		if (eDate != null){
			sqlBuffer.append(" and PB_NEWS.PUBLISHED_TIME <= ?");
		}
		
		// The ORDER BY is part of the SQL passed to both the count helper and populateQuerySQL, so
		// page boundaries follow this ordering.
		sqlBuffer.append("   order by pb_news.PUBLISHED_TIME desc,pb_news.NEWS_TYPE_ID,pb_news.id");
		
		// The count is run with the same dates bound. A count of zero skips all paging and
		// database work and returns an empty array.
		int resultCount = getResultCountWithDate(sqlBuffer.toString(),bDate, eDate);

		if (resultCount > 0) {
			// 初始化分页参数
			if (pageNo <= 0) {
				pageNo = 1;
			}
			// A non-positive pageSize puts every matching row on one page.
			if (pageSize <= 0) {
				pageSize = resultCount;
			}

			int startRowPos = 0;
			// 算出总页数
			int totalPage = 0;
			// Rounds the page count up. For example, 25 rows with pageSize 10 give 3 pages.
			if (resultCount % pageSize > 0) {
				totalPage = resultCount / pageSize + 1;
			} else {
				totalPage = resultCount / pageSize;
			}
			int len = 0;
			// Page numbers past the end are clamped to the last page, which holds only the
			// remainder. For example, 25 rows, pageSize 10 and pageNo 5 become pageNo 3 with len
			// 25 - 20 = 5, while pageNo 2 gives len 10.
			if (pageNo >= totalPage) { 				
				pageNo = totalPage;
				len = resultCount - (pageNo - 1) * pageSize;
			} else {
				len = pageSize;
			}
			Connection conn=null;
			PreparedStatement stm =null;
			ResultSet rsLink = null;
			int index=1;
			try {
				conn = getConnection();
				// The offset is the count of rows on earlier pages, so page 3 of size 10 starts at
				// 20. The same connection is later passed to DAOUtils.dropDataPageTempTable, so
				// both calls must share it.
				String tmpSql = DAOUtils.populateQuerySQL(sqlBuffer.toString(),(pageNo - 1) * pageSize, len,conn);
				
				stm =conn.prepareStatement(tmpSql);
				if (bDate != null){
					stm.setTimestamp(index++,DateUtilities.getInstance().dateToTimeStamp(bDate));
				}
				
				if (eDate != null){
					stm.setTimestamp(index++,DateUtilities.getInstance().dateToTimeStamp(eDate));
				}
				rsLink = stm.executeQuery();
				while (rsLink.next()) {
					NewsDto newsDto = new NewsDto();
					newsDto.setId(rsLink.getLong("ID"));
					newsDto.setTitle(rsLink.getString("TITLE"));
					newsDto.setContent(rsLink.getString("CONTENT"));
					newsDto.setIspublished(rsLink.getString("ISPUBLISHED"));
					newsDto.setPublishedTime(rsLink.getTimestamp("PUBLISHED_TIME"));
					newsDto.setPublishedOrgId(rsLink.getLong("PUBLISHED_ORG_ID"));
					newsDto.setPublishedStaffId(rsLink.getLong("PUBLISHED_STAFF_ID"));
					newsDto.setViewedNum(rsLink.getLong("VIEWED_NUM"));
					newsDto.setNewsTypeId(rsLink.getLong("NEWS_TYPE_ID"));
					newsDto.setCreateDate(rsLink.getTimestamp("CREATE_DATE"));
					newsDto.setPublishedStaffName(rsLink.getString("STAFF_NAME"));
					newsDto.setPublishedOrgName(rsLink.getString("ORG_NAME"));
					// Each element carries the clamped page number and the total count, so a
					// caller can draw paging controls from any row.
					newsDto.setPageIndex(pageNo);
					newsDto.setTotalRecords(resultCount);
					list.add(newsDto);
				}
				// Runs only after every row has been read, and before cleanUp releases the
				// connection in the finally block.
				DAOUtils.dropDataPageTempTable(conn);
			} finally {
				cleanUp(conn,null,stm,rsLink);
			}
		}
		return (NewsDto[]) list.toArray(new NewsDto[0]);
	}

	/**
	 * 重载取得新闻公告.
	 * 
	 * @param userOrgId
	 * @param jobId
	 * @param staffId
	 * @param roleIds
	 * @return NewsDto[]
	 * @throws SQLException
	 */
	
	public NewsDto[] selectNewsByOrgIdForLogOnPage(long userOrgId, long jobId,
			long staffId, String roleIds) throws SQLException {
		
		
		// Loads news of the bulletin type for the logon page, limited to ten rows. The org part of
		// the visibility filter is widened from the user's own org to the segments of its
		// organization path.
		String topOrgCode=null;
		List codeList = new LinkedList();
		topOrgCode = this.getTopOrganization();
		
		// The path is split on dots, so a path such as "0.12.45" yields the segments "0", "12" and
		// "45".
		String orgCode = this.getOrganizationPathCodeByOrgId(userOrgId);
		StringTokenizer st = new StringTokenizer(orgCode,".");
		// This default is used when the path has fewer than two segments, and matches only the
		// user's own org id, e.g. "(45)".
		String filterOrgIdStr = "(" + userOrgId + ")";

		Collection collection = new ArrayList();
		while (st.hasMoreTokens()) {
			codeList.add(st.nextToken());
		}
		if (codeList!=null && codeList.size()>1)
		{
			String firstCode = (String)codeList.get(0);
			// A leading "0" segment is replaced by the code returned from getTopOrganization.
			// Every other segment is kept in order.
			if (firstCode!=null && firstCode.trim().equals("0"))
			{
				collection.add(topOrgCode);
			}
			else
			{
				collection.add(firstCode);
			}
				
			for (int i=1;i<codeList.size();i++)
			{
				String str = (String)codeList.get(i);
				collection.add(str);
			}
			String[] orgCodeStrs = (String[]) collection.toArray(new String[0]);
			// Every single quote is stripped from the condition text built by
			// StringUtils.getQryCondtion, so the path segments are compared against org_id as bare
			// values after "org_id in".
			filterOrgIdStr = StringUtils.getQryCondtion(orgCodeStrs, true).replaceAll("\\'", "");	

		}

		StringBuffer sqlStr = new StringBuffer();
		
		// 拼装fields
		sqlStr.append("select * from( select  pb_news.*, uos_staff.STAFF_NAME,a.ORG_NAME from pb_news, uos_staff, uos_org a where 5=5 and");
		sqlStr.append(" uos_staff.staff_id = pb_news.PUBLISHED_STAFF_ID and a.ORG_ID = pb_news.PUBLISHED_ORG_ID and  ");
		sqlStr.append(" pb_news.id in (select NEWS_ID from pb_news_scope where org_id in ");
		sqlStr.append(filterOrgIdStr);
		sqlStr.append(" union select NEWS_ID from pb_news_scope where job_id=");
		sqlStr.append(jobId);
		sqlStr.append(" union select NEWS_ID from pb_news_scope where staff_id=");
		sqlStr.append(staffId);
		sqlStr.append(" union select ID from pb_news where published_staff_id=");
		sqlStr.append(staffId);
		// The role branch matches the other queries and is added only for non-blank roleIds.
		if ((roleIds != null) && !roleIds.trim().equals("")) {
			sqlStr.append(" union select NEWS_ID from pb_news_scope where role_id in (");
			sqlStr.append(toIdList(roleIds));
			sqlStr.append(")");
		}
		sqlStr.append(") and");
		// Only published items of type NewsConst.NEWS_TYPE_BULLET are kept.
		sqlStr.append("  pb_news.ISPUBLISHED=1"); // 是否发布
		sqlStr.append("   and pb_news.NEWS_TYPE_ID="+NewsConst.NEWS_TYPE_BULLET);
		sqlStr.append("order by pb_news.published_time desc)");
		// The sort happens inside the subquery aliased bullets, so Oracle's rownum limit is
		// applied after ordering and keeps the ten most recently published items.
		sqlStr.append(" bullets where rownum <=10" );
		List newsDtos = new ArrayList();
		String sqlstr = sqlStr.toString();
		logger.info("sqlstr="+sqlstr);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = this.getConnection();
			// 执行语句
			ps = conn.prepareStatement(sqlstr);
			rs = ps.executeQuery();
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
				newsDto.setPublishedStaffName(rs.getString("STAFF_NAME"));
				newsDto.setPublishedOrgName(rs.getString("ORG_NAME"));
				// FILE_ID can be read here because the inner query selects pb_news.*, unlike
				// selectNewsManager's explicit column list.
				newsDto.setFileId(rs.getLong("FILE_ID"));
				newsDtos.add(newsDto);
			}
		} finally {
			cleanUp(conn,null,ps,rs);
		}

		return (NewsDto[]) newsDtos.toArray(new NewsDto[0]);
	}

	/**
	 * 添加新闻公告
	 * 
	 * @param newsDto
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 */
	public NewsDto addNews(NewsDto newsDto) throws SQLException,
			UOSException {
			// The SQL has ten placeholders. published_time is filled by the database with sysdate,
			// so the value in the DTO is neither written nor updated.
			String sql = "insert into PB_NEWS (" + "  id                 ,"
					+ "   title              ,"
					+ "   content            ,"
					+ "   ispublished        ," + "   published_time     ,"
					+ "   published_org_id   ,"
					+ "   published_staff_id ,"
					+ "   viewed_num         ,"
					+ "   news_type_id          ," + "   create_date        ,"
					+ "   file_id             )  values (?,?,?,?,sysdate,?,?,?,?,?,?)";

			Connection conn = null;
			PreparedStatement ps = null;
			
			int i = 1;
			try {
				conn = this.getConnection();
				// 先取后加
				if (newsDto.getId() <= 0) {
					newsDto.setId(SequenceGenerator.getSequenceValue("PB_NEWS", 9));
				}
				ps = conn.prepareStatement(sql);
				// The NULL branch is reached only if the sequence itself returned a non-positive
				// value.
				if (newsDto.getId() > 0) {	
					ps.setLong(i++, newsDto.getId()); 
				}else{
					ps.setNull(i++, java.sql.Types.NUMERIC);
				}

				ps.setString(i++, newsDto.getTitle());
				ps.setString(i++, newsDto.getContent());
				ps.setString(i++, newsDto.getIspublished());
				ps.setLong(i++, newsDto.getPublishedOrgId());
				ps.setLong(i++, newsDto.getPublishedStaffId());
				// A viewed count of zero is stored as 0. Only negative counts become NULL, while
				// type and file ids of zero or less become NULL.
				if (newsDto.getViewedNum() >= 0) {	
					ps.setLong(i++, newsDto.getViewedNum()); 
				}else{
					ps.setNull(i++, java.sql.Types.NUMERIC);
				}
				if (newsDto.getNewsTypeId() > 0) {	
					ps.setLong(i++, newsDto.getNewsTypeId()); 
				}else{
					ps.setNull(i++, java.sql.Types.NUMERIC);
				}
				
				// A missing create date is stored as NULL instead of being defaulted.
				if (newsDto.getCreateDate() != null){
					ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(newsDto.getCreateDate()));
				}
				else
				{
					ps.setNull(i++, java.sql.Types.DATE);
				}
				
				if (newsDto.getFileId() > 0) {	
					ps.setLong(i++, newsDto.getFileId());
				}else{
					ps.setNull(i++, java.sql.Types.NUMERIC);
				}
				
				ps.executeUpdate();
			} finally {
				cleanUp(conn,null,ps,null);
			}

			// Returns the same instance that was passed in, now holding the id used for the
			// insert.
			return newsDto;
		}

	/**
	 * 更新新闻内容
	 * 
	 * @param newsDto
	 * @return
	 * @throws SQLException
	 */
	public NewsDto updateNews(NewsDto newsDto) throws SQLException {
		// Each update resets published_time to sysdate. published_org_id, viewed_num and
		// create_date are left untouched, and the seven placeholders are bound in the order they
		// appear.
		String sql = "update PB_NEWS SET " 
			+ "  title           =?,"
			+ "   content            =?,"
			+ "   ispublished        =?," 
			+ "   published_time     = sysdate,"
			+ "   published_staff_id =?,"
			+ "   news_type_id       =?,   file_id = ?"
			+ "       where id =?";
		

		Connection conn = null;
		PreparedStatement ps = null;
		
		int i = 1;
		try {
			conn = this.getConnection();

			ps = conn.prepareStatement(sql);
			ps.setString(i++, newsDto.getTitle());
			ps.setString(i++, newsDto.getContent());
			ps.setString(i++, newsDto.getIspublished());
			ps.setLong(i++, newsDto.getPublishedStaffId());
			// The type id is bound as given, so 0 is stored as 0 here, whereas addNews stores NULL
			// for it.
			ps.setLong(i++, newsDto.getNewsTypeId());
			// A file id of zero or less writes NULL, which clears any attachment link.
			if (newsDto.getFileId() > 0) {	
				ps.setLong(i++, newsDto.getFileId()); 
			}else{
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}
			ps.setLong(i++, newsDto.getId());
			// The update count is not checked, so an unknown id raises no error and the DTO is
			// returned unchanged.
			ps.executeUpdate();
		} finally {
			cleanUp(conn,null,ps,null);
		}

		return newsDto;
	}

	/**
	 *根据新闻Id选择新闻范围表
	 * 
	 * @param id
	 * @return NewsScopeDto[]
	 */
	public NewsScopeDto[] selectNewsScopeById(long id) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new LinkedList();
		NewsScopeDto newsScopeDto;

		// The inner join with uos_org leaves out scope rows whose ORG_ID has no uos_org match.
		// Only news id, org id and org name are filled in the results.
		String sql = "select pb_news_scope.*,uos_org.ORG_NAME from pb_news_scope "
				+"  , uos_org "
				+"   where uos_org.ORG_ID =pb_news_scope.ORG_ID and news_id=?";
		
		try {
			
			conn = this.getConnection();
			ps = conn.prepareStatement(sql);

			ps.setLong(1, id);
			rs=ps.executeQuery();

			while (rs.next()) {
				newsScopeDto = new NewsScopeDto();

				newsScopeDto.setNewsId(id);
				newsScopeDto.setOrgId(rs.getLong("ORG_ID"));
				newsScopeDto.setOrgName(rs.getString("ORG_NAME"));
				list.add(newsScopeDto);
			}

		} finally {
			cleanUp(conn,null,ps,rs);
		}

		return (NewsScopeDto[]) list.toArray(new NewsScopeDto[0]);
	}
	
	/**
	 *选择指定Id的新闻
	 * 
	 * @param id
	 * @return NewsDto
	 */
	public NewsDto selectNewsById(long id) throws SQLException {
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		NewsDto newsDto = null;
		// The attachment and publishing org are outer joins, so missing ones give null names. The
		// staff join is inner, so news whose publisher has no uos_staff row yields no result.
		String sql= "SELECT " +
				    "PB_NEWS.*," +
				    "UOS_STAFF.STAFF_NAME," +
				    "UOS_ORG.ORG_NAME," +
				    "file_name,eoms_order_doc.file_name"+
					" FROM PB_NEWS " +
					" left outer JOIN eoms_order_doc ON PB_NEWS.file_id = eoms_order_doc.id " +
					
					" JOIN UOS_STAFF ON UOS_STAFF.STAFF_ID = PB_NEWS.PUBLISHED_STAFF_ID " +
					" LEFT OUTER JOIN UOS_ORG ON UOS_ORG.ORG_ID =PB_NEWS.PUBLISHED_ORG_ID " +
					" WHERE PB_NEWS.ID=" +
					"?";
		
		try {
				conn = this.getConnection();
				
				ps=conn.prepareStatement(sql);
				ps.setLong(1, id);
				rs=ps.executeQuery();
		// If no row matches, the method returns null. If several rows matched, the last one read
		// would be returned.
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
					newsDto.setFileId(rs.getLong("FILE_ID"));
					newsDto.setFileName(rs.getString("FILE_NAME"));
					
				}
		} finally {
			cleanUp(conn,null,ps,rs);
		}

		//根据新闻id把其阅读次数增1
		this.updateViewNumById(id);

		return newsDto;
	}
	
    /**
     * @param userOrgId
     * @param pageNo
     * @param pageSize
     * @return          NewsDto[]
     * @exception       SQLException
     */
	public NewsDto[] selectNewsByOrgIdForManager(long userOrgId,
			int pageNo, int pageSize) throws SQLException
			, RequiredException, SystemException {
		// Lists all news published by one org, whether published or not, sorted by type, create
		// date and id. The SQL has no placeholders, so the plain getResultCount is used for
		// counting.
		List list = new LinkedList();
		StringBuffer sqlBuffer=new StringBuffer();
		
		sqlBuffer.append(" select  pb_news.*,uos_staff.STAFF_NAME,uos_org.ORG_NAME from pb_news ");
		sqlBuffer.append("  , uos_staff  ");
		sqlBuffer.append("   , uos_org ");
		sqlBuffer.append("   where uos_org.ORG_ID = pb_news.PUBLISHED_ORG_ID and uos_staff.staff_id = pb_news.PUBLISHED_STAFF_ID and pb_news.PUBLISHED_ORG_ID=");
		sqlBuffer.append(userOrgId);
		sqlBuffer.append("   order by pb_news.NEWS_TYPE_ID,pb_news.CREATE_DATE,pb_news.id");
		
		
		int resultCount = getResultCount(sqlBuffer.toString());

		if (resultCount > 0) {
			// 初始化分页参数
			if (pageNo <= 0) {
				pageNo = 1;
			}
			if (pageSize <= 0) {
				pageSize = resultCount;
			}

			int startRowPos = 0;
			// 算出总页数
			int totalPage = 0;
			if (resultCount % pageSize > 0) {
				totalPage = resultCount / pageSize + 1;
			} else {
				totalPage = resultCount / pageSize;
			}
			int len = 0;
			// The same page clamping as selectNewsManager: past the last page, the last page's
			// remainder is returned.
			if (pageNo >= totalPage) { // 显示到最后一页
				pageNo = totalPage;
				len = resultCount - (pageNo - 1) * pageSize;
			} else { // 不显示到最后一页
				len = pageSize;
			}
			Connection conn=null;
			PreparedStatement ps=null;
			ResultSet rsLink = null;
			try {
				conn = getConnection();
				String tmpSql = DAOUtils.populateQuerySQL(sqlBuffer.toString(),(pageNo - 1) * pageSize, len,conn);
				
				ps = conn.prepareStatement(tmpSql);
				rsLink = ps.executeQuery();
				while (rsLink.next()) {
					NewsDto newsDto = new NewsDto();
					newsDto.setId(rsLink.getLong("ID"));
					newsDto.setTitle(rsLink.getString("TITLE"));
					newsDto.setContent(rsLink.getString("CONTENT"));
					newsDto.setIspublished(rsLink.getString("ISPUBLISHED"));
						newsDto.setPublishedTime(rsLink.getTimestamp("PUBLISHED_TIME"));
					newsDto.setPublishedOrgId(rsLink.getLong("PUBLISHED_ORG_ID"));
					newsDto.setPublishedStaffId(rsLink.getLong("PUBLISHED_STAFF_ID"));
					newsDto.setViewedNum(rsLink.getLong("VIEWED_NUM"));
					newsDto.setNewsTypeId(rsLink.getLong("NEWS_TYPE_ID"));
						newsDto.setCreateDate(rsLink.getTimestamp("CREATE_DATE"));
					newsDto.setPublishedStaffName(rsLink.getString("STAFF_NAME"));
					newsDto.setPublishedOrgName(rsLink.getString("ORG_NAME"));
					newsDto.setPageIndex(pageNo);
					newsDto.setTotalRecords(resultCount);
					list.add(newsDto);
				}
				
			} finally {
				cleanUp(conn,null,ps,rsLink);
			}
		}

		return (NewsDto[]) list.toArray(new NewsDto[0]);
	}
	
	/**
	 * 注入更多新闻.
	 * 
	 * @param userOrgId
	 * @param jobId
	 * @param staffId
	 * @param roleIds
	 * @param title
	 * @param bDate
	 * @param eDate
	 * @param pageNo
	 * @param pageSize
	 * @return NewsDto[]
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws SystemException
	 */
	public NewsDto[] selectNewsForLogOnPageMore(long userOrgId, long jobId,
			long staffId, String roleIds,String title,Date bDate,Date eDate, int pageNo, int pageSize)
			throws SQLException, RequiredException, SystemException {

		// Pages through published items visible to the user, using the same scope union. Unlike
		// selectNewsManager, the dates are written into the SQL text instead of bound, so the
		// plain count helper can be used.
		List list = new LinkedList();
		StringBuffer sqlBuffer=new StringBuffer();
		
		// 拼装fields
		sqlBuffer.append(" select  pb_news.*,uos_staff.STAFF_NAME,a.ORG_NAME from pb_news ");
		sqlBuffer.append("  , uos_staff  ");
		sqlBuffer.append("   , uos_org a ");
		sqlBuffer.append("   where uos_staff.staff_id = pb_news.PUBLISHED_STAFF_ID and a.ORG_ID = pb_news.PUBLISHED_ORG_ID and ");
		sqlBuffer.append(" pb_news.id in (select NEWS_ID from pb_news_scope where org_id=");
		sqlBuffer.append(userOrgId);
		sqlBuffer.append(" union select NEWS_ID from pb_news_scope where job_id=");
		sqlBuffer.append(jobId);
		sqlBuffer.append(" union select NEWS_ID from pb_news_scope where staff_id=");
		sqlBuffer.append(staffId);
		sqlBuffer.append(" union select ID from pb_news where published_staff_id=");
		sqlBuffer.append(staffId);
		if ((roleIds != null) && !roleIds.trim().equals("")) {
			sqlBuffer.append(" union select NEWS_ID from pb_news_scope where role_id in (");
			sqlBuffer.append(toIdList(roleIds));
			sqlBuffer.append(")");
		}
		sqlBuffer.append(") ");
		
		sqlBuffer.append("and  pb_news.ISPUBLISHED=1 ");
		
		
		if ((title != null) && !title.trim().equals("")){
			sqlBuffer.append(" and pb_news.TITLE like ");
			sqlBuffer.append("'%").append(title.replace("'", "''")).append("%'");
		}
		
		if (bDate != null){
			// java.sql.Date prints the day as yyyy-mm-dd. The expression moves that day to
			// midnight, and only items published strictly after that midnight match.
			sqlBuffer.append(" and pb_news.PUBLISHED_TIME > DATEADD(day,DATEDIFF(day,0,").append("'");
			sqlBuffer.append(new java.sql.Date(bDate.getTime())).append("'),0)");
		}
		
		if (eDate != null){
			// Adding 1 to the truncated day gives the next midnight, so items published any time
			// on the end day still match.
			sqlBuffer.append(" and pb_news.PUBLISHED_TIME< DATEADD(day,DATEDIFF(day,0,").append("'");
			sqlBuffer.append(new java.sql.Date(eDate.getTime())).append("'),1)");
		}
		
		
		sqlBuffer.append("   order by pb_news.PUBLISHED_TIME desc,pb_news.NEWS_TYPE_ID,pb_news.id");

		int resultCount = getResultCount(sqlBuffer.toString());

		if (resultCount > 0) {
			// 初始化分页参数
			if (pageNo <= 0) {
				pageNo = 1;
			}
			if (pageSize <= 0) {
				pageSize = resultCount;
			}

			int startRowPos = 0;
			// 算出总页数
			int totalPage = 0;
			if (resultCount % pageSize > 0) {
				totalPage = resultCount / pageSize + 1;
			} else {
				totalPage = resultCount / pageSize;
			}
			int len = 0;
			if (pageNo >= totalPage) { // 显示到最后一页
				pageNo = totalPage;
				len = resultCount - (pageNo - 1) * pageSize;
			} else { // 不显示到最后一页
				len = pageSize;
			}
			Connection conn=null;
			PreparedStatement ps=null;
			ResultSet rsLink = null;
			try {
				conn = getConnection();
				// The offset and length come from the clamped page values computed just above, in
				// the same way as in the other paged queries.
				String tmpSql = DAOUtils.populateQuerySQL(sqlBuffer.toString(),(pageNo - 1) * pageSize, len,conn);
				
				ps=conn.prepareStatement(tmpSql);
				rsLink = ps.executeQuery();
				while (rsLink.next()) {
					NewsDto newsDto = new NewsDto();
					newsDto.setId(rsLink.getLong("ID"));
					newsDto.setTitle(rsLink.getString("TITLE"));
					newsDto.setContent(rsLink.getString("CONTENT"));
					newsDto.setIspublished(rsLink.getString("ISPUBLISHED"));
						newsDto.setPublishedTime(rsLink.getTimestamp("PUBLISHED_TIME"));
					newsDto.setPublishedOrgId(rsLink.getLong("PUBLISHED_ORG_ID"));
					newsDto.setPublishedStaffId(rsLink.getLong("PUBLISHED_STAFF_ID"));
					newsDto.setViewedNum(rsLink.getLong("VIEWED_NUM"));
					newsDto.setNewsTypeId(rsLink.getLong("NEWS_TYPE_ID"));
						newsDto.setCreateDate(rsLink.getTimestamp("CREATE_DATE"));
					newsDto.setPublishedStaffName(rsLink.getString("STAFF_NAME"));
					newsDto.setPublishedOrgName(rsLink.getString("ORG_NAME"));
					newsDto.setPageIndex(pageNo);
					newsDto.setTotalRecords(resultCount);
					list.add(newsDto);
				}
				
			}finally {
				cleanUp(conn,null,ps,rsLink);
			}
		}

		return (NewsDto[]) list.toArray(new NewsDto[0]);
	}

	
	//******************以下为供JS方式引组件的查询方法

	public NewsDto[] selectNewsForJsScroll(long userOrgId, long jobId,
			long staffId, String roleIds,String title,Date bDate,Date eDate,int pageNo, int pageSize) throws SQLException
	, RequiredException, SystemException {
	// The same query and paging as selectNewsManager, except that only items whose ISPUBLISHED
	// equals the string '1' are included.
	List list = new LinkedList();
	StringBuffer sqlBuffer = new StringBuffer();
	sqlBuffer.append("select");
	sqlBuffer.append("	pb_news.id,pb_news.title,pb_news.content,pb_news.ispublished,pb_news.published_time,pb_news.published_org_id,pb_news.published_staff_id,pb_news.viewed_num,pb_news.news_type_id,pb_news.create_date,uos_staff.STAFF_NAME,uos_org.ORG_NAME");
	sqlBuffer.append(" from pb_news,uos_staff,uos_org");
	sqlBuffer.append(" where (uos_staff.staff_id=pb_news.PUBLISHED_STAFF_ID) and (uos_org.ORG_ID = pb_news.PUBLISHED_ORG_ID) and pb_news.ISPUBLISHED = '1'");
	sqlBuffer.append(" and pb_news.ID IN");
	sqlBuffer.append(" (select NEWS_ID from pb_news_scope where org_id=");
	sqlBuffer.append(userOrgId);
	sqlBuffer.append(" union select NEWS_ID from pb_news_scope where job_id=");
	sqlBuffer.append(jobId);
	sqlBuffer.append(" union select NEWS_ID from pb_news_scope where staff_id=");
	sqlBuffer.append(staffId);
	sqlBuffer.append(" union select ID from pb_news where published_staff_id=");
	sqlBuffer.append(staffId);
	if ((roleIds != null) && !roleIds.trim().equals("")){
			sqlBuffer.append(" union select NEWS_ID from pb_news_scope where role_id in (");
			sqlBuffer.append(toIdList(roleIds));
			sqlBuffer.append(")");
	}
	sqlBuffer.append(")");
	
	if ((title != null) && !title.trim().equals("")){
		sqlBuffer.append(" and pb_news.TITLE like ");
		sqlBuffer.append("'%").append(title.replace("'", "''")).append("%'");
	}
	
	if (bDate != null){
		sqlBuffer.append(" and PB_NEWS.PUBLISHED_TIME >= ?");
	}
	
	if (eDate != null){
		sqlBuffer.append(" and PB_NEWS.PUBLISHED_TIME <= ?");
	}
	
	sqlBuffer.append("   order by pb_news.PUBLISHED_TIME desc,pb_news.NEWS_TYPE_ID,pb_news.id");
	
	// The count runs with the same optional date bindings as the page query, so both see the same
	// set of rows.
	int resultCount = getResultCountWithDate(sqlBuffer.toString(),bDate, eDate);

	if (resultCount > 0) {
		// 初始化分页参数
		if (pageNo <= 0) {
			pageNo = 1;
		}
		if (pageSize <= 0) {
			pageSize = resultCount;
		}

		int startRowPos = 0;
		// 算出总页数
		int totalPage = 0;
		if (resultCount % pageSize > 0) {
			totalPage = resultCount / pageSize + 1;
		} else {
			totalPage = resultCount / pageSize;
		}
		int len = 0;
		if (pageNo >= totalPage) { 				
			pageNo = totalPage;
			len = resultCount - (pageNo - 1) * pageSize;
		} else {
			len = pageSize;
		}
		Connection conn=null;
		PreparedStatement stm =null;
		ResultSet rsLink = null;
		int index=1;
		try {
			conn = getConnection();
			String tmpSql = DAOUtils.populateQuerySQL(sqlBuffer.toString(),(pageNo - 1) * pageSize, len,conn);
			
			stm =conn.prepareStatement(tmpSql);
			// Binds in the same order as the placeholders were appended, and the index advances
			// only for dates that are present.
			if (bDate != null){
				stm.setTimestamp(index++,DateUtilities.getInstance().dateToTimeStamp(bDate));
			}
			
			if (eDate != null){
				stm.setTimestamp(index++,DateUtilities.getInstance().dateToTimeStamp(eDate));
			}
			rsLink = stm.executeQuery();
			while (rsLink.next()) {
				NewsDto newsDto = new NewsDto();
				newsDto.setId(rsLink.getLong("ID"));
				newsDto.setTitle(rsLink.getString("TITLE"));
				newsDto.setContent(rsLink.getString("CONTENT"));
				newsDto.setIspublished(rsLink.getString("ISPUBLISHED"));
				newsDto.setPublishedTime(rsLink.getTimestamp("PUBLISHED_TIME"));
				newsDto.setPublishedOrgId(rsLink.getLong("PUBLISHED_ORG_ID"));
				newsDto.setPublishedStaffId(rsLink.getLong("PUBLISHED_STAFF_ID"));
				newsDto.setViewedNum(rsLink.getLong("VIEWED_NUM"));
				newsDto.setNewsTypeId(rsLink.getLong("NEWS_TYPE_ID"));
				newsDto.setCreateDate(rsLink.getTimestamp("CREATE_DATE"));
				newsDto.setPublishedStaffName(rsLink.getString("STAFF_NAME"));
				newsDto.setPublishedOrgName(rsLink.getString("ORG_NAME"));
				newsDto.setPageIndex(pageNo);
				newsDto.setTotalRecords(resultCount);
				list.add(newsDto);
			}
			// Drops the page helper state on the connection that populateQuerySQL was given,
			// before the finally block releases it.
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn,null,stm,rsLink);
		}
	}
	return (NewsDto[]) list.toArray(new NewsDto[0]);
}
	
}
