/*
 * Declares the persistence contract for news items and their scope records. It covers adding,
 * updating, deleting and fetching single news rows, and reading the scope rows that belong to a
 * news id. It also declares several list queries filtered by organization, staff, news type,
 * title, publisher and date range. NewsDAOFactory supplies the implementation by database type,
 * and the contract itself fixes no call order.
 */
package com.welvitor.iom.news.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.news.dto.NewsDto;
import com.welvitor.iom.news.dto.NewsScopeDto;

import java.sql.SQLException;
import java.util.Date;

public interface NewsDAO {

   public int deleteNews(long newsId)
      throws SQLException;
   
   /**
    * Kept apart from deleteNews, so a caller decides whether the scope rows of a news id are
    * removed as well.
    */
   public int deleteNewsScopeByNewsId(long newsId)
   		throws SQLException;
   
   public  NewsDto  addNews (NewsDto dto) throws SQLException,UOSException;
   
   public  NewsScopeDto addNewsScope (NewsScopeDto dto) throws SQLException,UOSException;

   public NewsDto updateNews(NewsDto dto)
      throws SQLException;

   public NewsDto selectNewsById(long newsId)
      throws SQLException;
   
  
  /**
   * Unlike the other filtered list queries, it takes no page number or page size and no publisher
   * or date bounds.
   */
  public NewsDto [] selectNewsByOrgIdForLogOnPage(long orgId,long staffId,long newsTypeId,String title)
  	throws SQLException;

  public NewsDto [] selectNewsManager(long orgId, long staffId,long newsTypeId,String title,String publisher, Date startDate,Date endDate, int pageNo, int pageSize)    	 
                                  throws SQLException, RequiredException,SystemException;
  
  public NewsDto [] selectNewsByOrgIdForManager(long orgId, int pageNo, int pageSize) 
  									 	 throws SQLException, RequiredException,SystemException;
  
  public NewsDto [] selectNewsForLogOnPageMore(long orgId,long staffId, long newsTypeId,String title,String publisher, Date startDate,Date endDate, int pageNo, int pageSize)    	 
	 throws SQLException, RequiredException,SystemException;
  
  public NewsScopeDto [] selectNewsScopeByNewsId(long newsId)
  throws SQLException;
  
  public NewsDto [] selectNewsForJsScroll(long orgId,long staffId,long newsTypeId,String title,String publisher,Date startDate, Date endDate,int pageNo, int pageSize)
  	throws SQLException,RequiredException,SystemException;
  /**
   * 判断某员工是否拥有某组织梯队的管理权限
   * true:有管理权限  false :无管理权限
   * @param orgId
   * @param staffId
   * @throws SQLException
   * @throws RequiredException
   * @throws SystemException
   */
  public boolean isQualifiedOrgWithStaff(Long orgId, Long staffId) 
  throws SQLException, RequiredException, SystemException;
}
