/*
 * Reads and writes rows of TM_TEMPLATE_TACHE_COND, where each row links one template, one tache
 * and one area ID. It also looks up display data by joining UOS_AREA, UOS_TACHE, UOS_TACHE_CATALOG
 * and TM_TEMPLATE. Every method follows the same cycle: get a connection from AbstractDAOImpl,
 * prepare and bind a statement, run it, and release everything through cleanUp in a finally block.
 * No state is shared between calls beyond what the base class holds. Insert and update run
 * validate before they touch the database, and the database-specific subclasses inherit all of
 * this unchanged.
 */
package com.welvitor.iom.template.dao.templateconf;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.welvitor.iom.template.dto.TemplateConfDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class TemplateConfDAOImpl extends AbstractDAOImpl implements TemplateConfDAO {

    /**
     * The factory's newInstance reaches this constructor through the subclasses' implicit default
     * constructors, so the base class's default data source settings apply there.
     */
    public TemplateConfDAOImpl() {
        super();
    }
    
    /**
     * Passes the data source name and the transactional flag straight to AbstractDAOImpl, which
     * getConnection and cleanUp belong to.
     */
    public TemplateConfDAOImpl(String dataSourceName, boolean transactional) {
        super(dataSourceName, transactional);
    }

    /* (non-Javadoc)
     * @see com.welvitor.iom.template.dao.templateconf.TemplateConfDAO#insertTemplateConf(com.welvitor.iom.template.dto.TemplateConfDto)
     */
    public TemplateConfDto insertTemplateConf(TemplateConfDto templateConfDto)
            throws SQLException, RequiredException, TooLongException {
        // Validation happens before a connection is opened, so a rejected DTO never reaches the
        // database.
        validate(templateConfDto);
        String sqlOne = new String("INSERT INTO TM_TEMPLATE_TACHE_COND(TEMPLATE_ID,TACHE_ID,AREA_ID)"
                + " VALUES(?,?,?)");
        Connection insertCon = null;
        PreparedStatement prepInsertSt = null;
        // j is the running placeholder index. Each of the three if/else blocks below uses one
        // slot, in the order TEMPLATE_ID, TACHE_ID, AREA_ID, so the blocks must stay in the same
        // order as the column list in sqlOne.
        int j = 1;
        try {
            // 获取数据库连接
            insertCon = this.getConnection();
            prepInsertSt = insertCon.prepareStatement(sqlOne.toString());
            if (templateConfDto.getTemplateId() != null) {
                prepInsertSt.setLong(j++, templateConfDto.getTemplateId());
            } else {
                prepInsertSt.setNull(j++, Types.NUMERIC);
            }
            if (templateConfDto.getTacheId() != null) {
                prepInsertSt.setLong(j++, templateConfDto.getTacheId());
            } else {
                prepInsertSt.setNull(j++, Types.NUMERIC);
            }
            if (templateConfDto.getAreaId() != null) {
                prepInsertSt.setLong(j++, templateConfDto.getAreaId());
            } else {
                prepInsertSt.setNull(j++, Types.NUMERIC);
            }
            prepInsertSt.executeUpdate();
        } finally {
            // 关闭数据库连接
            this.cleanUp(insertCon, null, prepInsertSt, null);
        }
        // The executeUpdate row count is discarded, and the same DTO instance the caller passed in
        // is returned.
        return templateConfDto;
    }

    /* (non-Javadoc)
     * @see com.welvitor.iom.template.dao.templateconf.TemplateConfDAO#updateTemplatConf(com.welvitor.iom.template.dto.TemplateConfDto)
     */
    public int updateTemplatConf(TemplateConfDto templateConfDto)
            throws SQLException, RequiredException, TooLongException {
        validate(templateConfDto);
        int nR = 0;
        String sqlOne = new String("UPDATE TM_TEMPLATE_TACHE_COND SET TEMPLATE_ID=? "
                + "WHERE TACHE_ID=? AND AREA_ID=?");
        Connection updateCon = null;
        PreparedStatement prepUpdateSt = null;
        int j = 1;
        try {
            // 获取数据库连接
            updateCon = this.getConnection();
            prepUpdateSt = updateCon.prepareStatement(sqlOne.toString());
            // The WHERE placeholders are bound at fixed positions 2 and 3, while j starts at 1 for
            // the SET value. setLong unboxes its argument, which validate has already guaranteed
            // is non-null.
            prepUpdateSt.setLong(2, templateConfDto.getTacheId());
            prepUpdateSt.setLong(3, templateConfDto.getAreaId());
            if (templateConfDto.getTemplateId() != null) {
                prepUpdateSt.setLong(j++, templateConfDto.getTemplateId());
            } else {
                prepUpdateSt.setNull(j++, Types.NUMERIC);
            }
            // The statement re-points every row that has this tache and area pair to the new
            // template. It returns 0 when no row has the pair and can return more than 1.
            nR = prepUpdateSt.executeUpdate();
        } finally {
            this.cleanUp(updateCon, null, prepUpdateSt, null);
        }
        return nR;
    }

    /* (non-Javadoc)
     * @see com.welvitor.iom.template.dao.templateconf.TemplateConfDAO#deleteTemplateConf(java.lang.Long, java.lang.Long)
     */
    public int deleteTemplateConf(Long tacheId, Long areaId) throws SQLException, RequiredException {
        // There is no validate call here. A null tacheId or areaId throws NullPointerException
        // when setLong unboxes it, before any SQL runs.
        int nR = 0;
        String sqlOne = new String("DELETE FROM TM_TEMPLATE_TACHE_COND WHERE TACHE_ID=? AND AREA_ID=?");
        Connection deleteCon = null;
        PreparedStatement prepDeleteSt = null;
        try {
            deleteCon = this.getConnection();
            prepDeleteSt = deleteCon.prepareStatement(sqlOne.toString());
            prepDeleteSt.setLong(1, tacheId);
            prepDeleteSt.setLong(2, areaId);
            // The result is the number of rows removed for this tache and area pair, counted
            // across all templates.
            nR = prepDeleteSt.executeUpdate();
        } finally {
            this.cleanUp(deleteCon, null, prepDeleteSt, null);
        }
        return nR;
    }

    /* (non-Javadoc)
     * @see com.welvitor.iom.template.dao.templateconf.TemplateConfDAO#selectTemplateConf(java.lang.Long, java.lang.Long)
     */
    public TemplateConfDto selectTemplateConf(Long tacheId, Long areaId)
            throws SQLException, RequiredException {
        String sqlOne = new String("SELECT TEMPLATE_ID,TACHE_ID,AREA_ID FROM TM_TEMPLATE_TACHE_COND"
                + " WHERE TACHE_ID=? AND AREA_ID=?");
        TemplateConfDto tempDto = null;
        Connection selectCon = null;
        PreparedStatement prepSelectSt = null;
        ResultSet selectRs = null;
        try {
            selectCon = this.getConnection();
            prepSelectSt = selectCon.prepareStatement(sqlOne.toString());
            prepSelectSt.setLong(1, tacheId);
            prepSelectSt.setLong(2, areaId);
            selectRs = prepSelectSt.executeQuery();
            // Each matching row replaces the previous DTO, so the last row read wins. When nothing
            // matches, the method returns null. A SQL NULL in an ID column comes back from getLong
            // as 0.
            while (selectRs.next()) {
                tempDto = new TemplateConfDto();
                tempDto.setTemplateId(new Long(selectRs.getLong("TEMPLATE_ID")));
                tempDto.setTacheId(new Long(selectRs.getLong("TACHE_ID")));
                tempDto.setAreaId(new Long(selectRs.getLong("AREA_ID")));
            }
        } finally {
            this.cleanUp(selectCon, null, prepSelectSt, selectRs);
        }
        return tempDto;
    }
    
    /* (non-Javadoc)
     * @see com.welvitor.iom.template.dao.templateconf.TemplateConfDAO#selectTemplateConfByTmId(java.lang.Long)
     */
    public List selectTemplateConfByTmId(Long tgateId)
            throws SQLException, RequiredException {
        
        // This is an inner join of five tables, so a link row is left out if its tache, area,
        // template or tache catalog has no matching row.
        String sqlOne = new String("SELECT A.TEMPLATE_ID,A.TACHE_ID,A.AREA_ID,B.AREA_NAME,C.TACHE_NAME,C.TACHE_CODE," +
        "D.TEMPLATE_NAME,E.PATH_NAME" +
        " FROM TM_TEMPLATE_TACHE_COND A,UOS_AREA B,UOS_TACHE C,TM_TEMPLATE D,UOS_TACHE_CATALOG E" +
        " WHERE A.TEMPLATE_ID=? AND A.TACHE_ID = C.ID AND A.AREA_ID = B.AREA_ID" +
        " AND A.TEMPLATE_ID= D.ID AND C.TACHE_CATALOG_ID=E.ID" );
        Connection selectCon = null;
        PreparedStatement prepSelectSt = null;
        ResultSet selectRs = null;
        TemplateConfDto tempDto = null;
        List retList = null;
        try {
            selectCon = this.getConnection();
            prepSelectSt = selectCon.prepareStatement(sqlOne.toString());
            prepSelectSt.setLong(1, tgateId);
            selectRs = prepSelectSt.executeQuery();
            // The list is created only after the query succeeds. It is empty, not null, when the
            // template has no links.
            retList = new ArrayList();
            while (selectRs.next()) {
            	tempDto = new TemplateConfDto();
                tempDto.setTemplateId(new Long(selectRs.getLong("TEMPLATE_ID")));
                tempDto.setTacheId(new Long(selectRs.getLong("TACHE_ID")));
                tempDto.setAreaId(new Long(selectRs.getLong("AREA_ID")));
                tempDto.setAreaName(selectRs.getString("AREA_NAME"));
                tempDto.setTacheName(selectRs.getString("TACHE_NAME"));
                tempDto.setTachePathName(selectRs.getString("PATH_NAME"));
                tempDto.setTacheCode(selectRs.getString("TACHE_CODE"));

                retList.add(tempDto);
            }
        } finally {
            this.cleanUp(selectCon, null, prepSelectSt, selectRs);
        }
        return retList;
    }

    /**
     * Returns area IDs from every template linked to this tache, so the same area can appear more
     * than once. The list is empty when there are none.
     */
    public List selectAreaIdsByTacheId(Long tacheId) throws SQLException {
        String sqlOne = new String("SELECT AREA_ID FROM TM_TEMPLATE_TACHE_COND"
                + " WHERE TACHE_ID =?");
        Connection selectCon = null;
        PreparedStatement prepSelectSt = null;
        ResultSet selectRs = null;
        List areaIdsList = new ArrayList();
        try {
            selectCon = this.getConnection();
            prepSelectSt = selectCon.prepareStatement(sqlOne);
            prepSelectSt.setLong(1, tacheId);
            
            selectRs = prepSelectSt.executeQuery();
            while (selectRs.next()) {
                areaIdsList.add(new Long(selectRs.getLong("AREA_ID")));
            }
        } finally {
            this.cleanUp(selectCon, null, prepSelectSt, selectRs);
        }
        return areaIdsList;
    }

    /**
     * Inserts one link row per area, all under the same template and tache, and sends them
     * together in one batch. Unlike insertTemplateConf, it does no validation.
     */
    public void AddTemplateTemplateCond(Long templateId, Long tacheId, Long[] areaIds)
            throws SQLException {
        String sqlOne = new String("INSERT INTO TM_TEMPLATE_TACHE_COND(TEMPLATE_ID,TACHE_ID,AREA_ID)"
                + " VALUES(?,?,?)");
        Connection insertCon = null;
        PreparedStatement prepInsertSt = null;
        try {
            insertCon = this.getConnection();
            prepInsertSt = insertCon.prepareStatement(sqlOne.toString());
            // All three parameters are bound again on every pass before addBatch. A null element
            // in areaIds throws NullPointerException while binding, so executeBatch is never
            // reached. An empty array produces an empty batch.
            for (int i = 0; i < areaIds.length; i++) {
                prepInsertSt.setLong(1, templateId);
                prepInsertSt.setLong(2, tacheId);
                prepInsertSt.setLong(3, areaIds[i]);
                prepInsertSt.addBatch();
            }
            prepInsertSt.executeBatch();
        } finally {
            this.cleanUp(insertCon, null, prepInsertSt, null);
        }
    }

    public int selectTemplateIdCount(Long templateId) throws SQLException {
        String sqlOne = new String("SELECT COUNT(*) FROM TM_TEMPLATE_TACHE_COND"
                + " WHERE TEMPLATE_ID =?");
        Connection selectCon = null;
        PreparedStatement prepStateSt = null;
        ResultSet selectRs = null;
        List retList = new ArrayList();
        int rowCount = 0;
        
        try {
            selectCon = this.getConnection();
            prepStateSt = selectCon.prepareStatement(sqlOne.toString());
            prepStateSt.setLong(1, templateId);
            selectRs = prepStateSt.executeQuery();
            // COUNT(*) returns 0 when the template has no link rows.
            if(selectRs.next()){
                rowCount = selectRs.getInt(1);
            }else{
                rowCount = 0;
            }
        } finally {
            this.cleanUp(selectCon, null, prepStateSt, selectRs);
        }
        return rowCount;
    }

    public List selectAreaName(Long[] areaIds) throws SQLException {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("SELECT AREA_NAME FROM UOS_AREA WHERE AREA_ID IN (");
        // Writes one placeholder per ID: length minus one "?," pieces, then a closing "?)". For
        // example, 3 IDs give "IN (?,?,?)". An empty array still produces one "?" that is never
        // bound, so callers must pass at least one ID.
        for (int i = 0; i < areaIds.length - 1; i++) {
            strBuf.append("?,");
        }
        strBuf.append("?)");
        Connection selectCon = null;
        PreparedStatement prepStateSt = null;
        ResultSet selectRs = null;
        List retList = new ArrayList();
        try {
            selectCon = this.getConnection();
            prepStateSt = selectCon.prepareStatement(strBuf.toString());
            // Placeholders are 1-based, so areaIds[i] binds to slot i+1.
            for(int i=0;i<areaIds.length;i++){
                prepStateSt.setLong(i+1,areaIds[i]); 
            }
            selectRs = prepStateSt.executeQuery();
            // Names come back in whatever order the database returns them, not in the order of
            // areaIds. IDs with no UOS_AREA row just add nothing to the list.
            while (selectRs.next()) {
                retList.add(selectRs.getString("AREA_NAME"));
            }
        } finally {
            this.cleanUp(selectCon, null, prepStateSt, selectRs);
        }
        return retList;
    }

    public String selectTemplateName(Long templateId) throws SQLException {
        StringBuffer strBuf = new StringBuffer();
        // Only template rows whose STATE equals '10A' can match.
        strBuf.append("SELECT TEMPLATE_NAME FROM TM_TEMPLATE WHERE ID =? AND STATE='10A'");
        Connection selectCon = null;
        PreparedStatement prepStateSt = null;
        ResultSet selectRs = null;
        List retList = new ArrayList();
        try {
            selectCon = this.getConnection();
            prepStateSt = selectCon.prepareStatement(strBuf.toString());
            prepStateSt.setLong(1, templateId);
            selectRs = prepStateSt.executeQuery();
            if (selectRs.next()) {
                // Returning from inside try still runs the finally block, so cleanUp happens
                // before the name reaches the caller. The method returns null when no matching row
                // exists.
                return selectRs.getString("TEMPLATE_NAME");
            }
        } finally {
            this.cleanUp(selectCon, null, prepStateSt, selectRs);
        }
        return null;
    }
    
    public TemplateConfDto selectTacheName(Long tacheId) throws SQLException {
        StringBuffer strBuf = new StringBuffer();
        // Both the tache and its catalog must have STATE '10A'. Otherwise no row comes back and
        // the method returns null.
        strBuf.append("SELECT TACHE_NAME,TACHE_CODE,PATH_NAME FROM UOS_TACHE UT,UOS_TACHE_CATALOG UTC " +
        		"WHERE UT.ID =? " +
        		"AND UT.TACHE_CATALOG_ID=UTC.ID AND UT.STATE='10A' AND UTC.STATE='10A'");
        Connection selectCon = null;
        PreparedStatement prepStateSt = null;
        ResultSet selectRs = null;
        try {
            selectCon = this.getConnection();
            prepStateSt = selectCon.prepareStatement(strBuf.toString());
            prepStateSt.setLong(1, tacheId);
            selectRs = prepStateSt.executeQuery();
            if (selectRs.next()) {
               // Only name, code and path are filled in. The ID fields keep whatever
               // TemplateConfDto sets by default.
               TemplateConfDto tempDto = new TemplateConfDto();
               tempDto.setTacheName(selectRs.getString("TACHE_NAME"));
               tempDto.setTacheCode(selectRs.getString("TACHE_CODE"));
               tempDto.setTachePathName(selectRs.getString("PATH_NAME"));
               return tempDto;
            }
        } finally {
            this.cleanUp(selectCon, null, prepStateSt, selectRs);
        }
        return null;
    }
    
    /**
     * 校验插入、修改的属性的值
     * @param templateConfDto 模版条件Dto
     * @throws RequiredException 必填项为空
     * @throws TooLongException 超出长度
     */
    private void validate(TemplateConfDto templateConfDto) throws RequiredException, TooLongException {
        // The checks run in a fixed order, so when several fields are missing, only the first is
        // reported. Each message names the table or the column that was missing.
        if (templateConfDto == null) {
            throw new RequiredException("TM_TEMPLATE_TACHE_COND");
        }
        if (templateConfDto.getTemplateId() == null) {
            throw new RequiredException("TM_TEMPLATE_TACHE_COND.TEMPLATE_ID");
        }
        if (templateConfDto.getTacheId() == null) {
            throw new RequiredException("TM_TEMPLATE_TACHE_COND.TACHE_ID");
        }
        if (templateConfDto.getAreaId() == null) {
            throw new RequiredException("TM_TEMPLATE_TACHE_COND.AREA_ID");
        }
    }

	@Override
    /**
     * 根据环节ID和模版ID查询地域ID
     * @param tacheId 环节ID
     * @param tmId 模版ID
     * @return 地域ID
     * @throws SQLException
     */
	public List selectAreaIdsByTacheIdAndTempId(Long tacheId, Long tmId)
			throws SQLException {
		 
        // Works like selectAreaIdsByTacheId, but only for the one template given by tmId.
        String sqlOne = new String("SELECT AREA_ID FROM TM_TEMPLATE_TACHE_COND"
                + " WHERE TACHE_ID =? AND TEMPLATE_ID=?");
        Connection selectCon = null;
        PreparedStatement prepStateSt = null;
        ResultSet selectRs = null;
        List areaIdsList = new ArrayList();
        try {
            selectCon = this.getConnection();
            prepStateSt = selectCon.prepareStatement(sqlOne.toString());
            prepStateSt.setLong(1, tacheId);
            prepStateSt.setLong(2, tmId);
            selectRs = prepStateSt.executeQuery();
            while (selectRs.next()) {
                areaIdsList.add(new Long(selectRs.getLong("AREA_ID")));
            }
        } finally {
            this.cleanUp(selectCon, null, prepStateSt, selectRs);
        }
        return areaIdsList;
	}

	
	
	public void deleteTemplateConfNew (TemplateConfDto[] templateConfDto) throws SQLException {
       
        // Each element removes only its exact template, tache and area triple. Elements that match
        // no row have no effect.
        String sqlOne = new String("DELETE FROM TM_TEMPLATE_TACHE_COND WHERE TEMPLATE_ID=? AND TACHE_ID=? AND AREA_ID=?");
        Connection insertCon = null;
        PreparedStatement prepDeleteSt = null;
        try {
            insertCon = this.getConnection();
            prepDeleteSt = insertCon.prepareStatement(sqlOne.toString());
            // A null element, or a null ID inside one, throws while binding, so no part of the
            // batch is sent.
            for (int i = 0; i < templateConfDto.length; i++) {
            	prepDeleteSt.setLong(1, templateConfDto[i].getTemplateId());
            	prepDeleteSt.setLong(2, templateConfDto[i].getTacheId());
            	prepDeleteSt.setLong(3, templateConfDto[i].getAreaId());
            	prepDeleteSt.addBatch();
            }
            // The per-statement counts from executeBatch are discarded.
            prepDeleteSt.executeBatch();
        } finally {
            this.cleanUp(insertCon, null, prepDeleteSt, null);
        }
	}
}
