/*
 * Manages news items and their scope rows, fetching a DAO from NewsDAOFactory on every call, not
 * reusing one. Adding and updating write the news row first and then one scope row per
 * NewsScopeDto, each stamped with the news id. The paged queries wrap the DAO's array in a
 * NewsPageDto and copy the page index and total from its first element. In the try-wrapped
 * methods, SQL errors become SystemException, RequiredException passes through, and any other
 * exception is printed and turned into null or false.
 */
package com.welvitor.iom.news;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.news.dao.NewsDAO;
import com.welvitor.iom.news.dao.NewsDAOFactory;
import com.welvitor.iom.news.dto.NewsDto;
import com.welvitor.iom.news.dto.NewsPageDto;
import com.welvitor.iom.news.dto.NewsScopeDto;

import java.sql.SQLException;
import java.util.Date;

/**
 * 新闻/公告管理器类
 * <p>
 * @see NewsDAO
 */
public class NewsManager {
    /** 定义DAO对象 */
    NewsDAO newsDAO = null;

    /**
     * 删除新闻
     * @param newsId
     */
    public void deleteNews(long newsId)throws SQLException{
        // The scope rows for the news id are removed before the news row itself, and both calls
        // use the same DAO instance.
        NewsDAO dao = NewsDAOFactory.getDAO();
        dao.deleteNewsScopeByNewsId(newsId);
        dao.deleteNews(newsId);

    }

    /**
     * 添加新闻
     * @param dto
     * @return
     */
    public NewsDto addNews(NewsDto dto)throws SQLException,UOSException{
        NewsDAO dao = NewsDAOFactory.getDAO();
        // A null dto writes nothing and is returned as null.
        if (dto != null) {
            // The create date and viewed count are always overwritten here, so any values the
            // caller set are discarded.
            dto.setCreateDate(new Date());
            dto.setViewedNum(0);
            dao.addNews(dto);
            // Each scope takes the id the dto holds after addNews has run, so whatever id that
            // call leaves on the dto is what links the scopes.
            NewsScopeDto[] newsScopeDtos = dto.getNewsScopeDtos();
            // A null or empty scope array saves the news with no scopes, while a null element
            // inside the array fails at setNewsId.
            if(newsScopeDtos != null && newsScopeDtos.length>0){
                for(int i=0;i<newsScopeDtos.length;i++){
                    newsScopeDtos[i].setNewsId(dto.getId());
                    dao.addNewsScope(newsScopeDtos[i]);
                }
            }
        }
        return dto;
    }

    /**
     * 更新新闻
     * @param dto
     * @return
     */
    public NewsDto updateNews(NewsDto dto)throws SQLException,UOSException{
        NewsDAO dao = NewsDAOFactory.getDAO();
        if (dto != null) {
            dao.updateNews(dto);
            // Scopes are replaced, not merged: all existing rows for the id are deleted, then the
            // dto's array is inserted again. A null or empty array therefore leaves the news with
            // no scopes.
            dao.deleteNewsScopeByNewsId(dto.getId());
            NewsScopeDto[] newsScopeDtos = dto.getNewsScopeDtos();
            if(newsScopeDtos != null && newsScopeDtos.length>0){
                for(int i=0;i<newsScopeDtos.length;i++){
                    newsScopeDtos[i].setNewsId(dto.getId());
                    dao.addNewsScope(newsScopeDtos[i]);
                }
            }
        }
        return dto;
    }

    /**
     * 根据newsId 查询单个新闻
     * @param newsId
     * @return
     */
    public NewsDto selectNewsById(long newsId)throws SQLException{
        NewsDAO dao = NewsDAOFactory.getDAO();
        return dao.selectNewsById(newsId);
    }

    /**
     * 查询当前机构新闻
     * @param orgId
     * @param staffId
     * @return
     */
    public NewsDto[] selectNewsByCurrentOrgId(long orgId,long staffId,long orgLevel,String title)throws SQLException{
        // This passes straight through to the DAO's log-on-page query, with no wrapping or paging.
        return NewsDAOFactory.getDAO().selectNewsByOrgIdForLogOnPage(orgId, staffId, orgLevel,title);
    }

    public NewsPageDto selectNewsForManager(long pOrgId,long staffId,long orgLevels,
            String title, String publicOrg,Date fromCreateDate,Date toCreateDate,int pageIndex,int pageSize)throws RequiredException,SystemException{
        try{
            NewsPageDto dto = new NewsPageDto();
            NewsDto[] dtos = NewsDAOFactory.getDAO().selectNewsManager(pOrgId, staffId, orgLevels, title, publicOrg, fromCreateDate,
                    toCreateDate, pageIndex, pageSize);
            // For example, if the DAO returns three rows and the first carries page index 2 and a
            // total of 45, the page gets index 2, total 45 and the requested pageSize. A null or
            // empty result leaves these counters unset, and the news array is stored as returned.
            if(dtos!=null && dtos.length>0){
                dto.setPageIndex(dtos[0].getPageIndex());
                dto.setTotalRecords(dtos[0].getTotalRecords());
                dto.setPageSize(pageSize);
            }
            dto.setNewsDtos(dtos);
            return dto;
        }catch(SQLException se){
            throw new SystemException(se);
        }catch(RequiredException re){
            throw re;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询首页显示新闻(包含字段)
     * @param pOrgId
     * @param staffId
     * @param orgLevels
     * @param title
     * @param publicOrg
     * @param fromCreateDate
     * @param toCreateDate
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws com.zterc.uos.exception.RequiredException
     * @throws java.sql.SQLException
     */
    public NewsPageDto selectNewsForLogOnPageMore(long pOrgId,long staffId,long orgLevels,
            String title, String publicOrg,Date fromCreateDate,Date toCreateDate,int pageIndex,int pageSize)throws SQLException,RequiredException,SQLException,SystemException{
            // This builds the page the same way as selectNewsForManager but catches nothing, so
            // SQLException and the other declared exceptions reach the caller directly.
            NewsPageDto dto = new NewsPageDto();
            NewsDto[] dtos = NewsDAOFactory.getDAO().selectNewsForLogOnPageMore(pOrgId, staffId, orgLevels, title, publicOrg, fromCreateDate,
                    toCreateDate, pageIndex, pageSize);
            if(dtos!=null && dtos.length>0){
                dto.setPageIndex(dtos[0].getPageIndex());
                dto.setTotalRecords(dtos[0].getTotalRecords());
                dto.setPageSize(pageSize);
            }
            dto.setNewsDtos(dtos);
            return dto;

    }

    public static void main(String[] args) throws UOSException,SQLException
    {
        // This sets the system property naming the JNDI properties file and then only builds a
        // manager, calling none of its methods.
        System.setProperty("com.zterc.uos.jndipropertiesfile", new String("c:/jndi.properties"));
        NewsManager manager = new NewsManager();
    }

    public NewsScopeDto[] selectNewsScopeByNewsId(long newsId) throws SQLException{
        // This returns the DAO's scope array for the news id unchanged.
        return NewsDAOFactory.getDAO().selectNewsScopeByNewsId(newsId);
    }

    public NewsPageDto selectNewsForJsScroll(long pOrgId,long staffId,long orgLevels,
            String title, String publicOrg,Date fromCreateDate,Date toCreateDate,int pageIndex,int pageSize)throws RequiredException,SystemException{
        try{
            NewsPageDto dto = new NewsPageDto();
            // This uses the same page-building and exception handling as selectNewsForManager, but
            // runs the DAO's scroll query.
            NewsDto[] dtos = NewsDAOFactory.getDAO().selectNewsForJsScroll(pOrgId, staffId, orgLevels, title, publicOrg,
                    fromCreateDate, toCreateDate, pageIndex, pageSize);
            if(dtos!=null && dtos.length>0){
                dto.setPageIndex(dtos[0].getPageIndex());
                dto.setTotalRecords(dtos[0].getTotalRecords());
                dto.setPageSize(pageSize);
            }
            dto.setNewsDtos(dtos);
            return dto;
        }catch(SQLException se){
            throw new SystemException(se);
        }catch(RequiredException re){
            throw re;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public boolean isQualifiedOrgWithStaff(Long parentOrgId,Long staffId) throws SQLException{
    	// getDAO is called outside the try, so its failures still propagate. Any exception from
    	// the check itself is printed and reported as false, which the caller cannot tell apart
    	// from a real negative answer.
    	NewsDAO dao = NewsDAOFactory.getDAO();
        try{
        	return dao.isQualifiedOrgWithStaff(parentOrgId,staffId);
        }catch(Exception e){
        	e.printStackTrace();
        	
        }
        return false;
    }

}
