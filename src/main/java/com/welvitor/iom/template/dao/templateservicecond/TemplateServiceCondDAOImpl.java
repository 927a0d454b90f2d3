/*
 * Maintains the links in TM_TEMPLATE_SERVICE_COND between templates, services and operation types,
 * and looks up templates or template definitions through those links. Every method opens its own
 * connection and frees it in finally with cleanUp, so calls share no state.
 * insertTemplateServiceConds combines two of them: for each service it calls qryTemplateByCond to
 * test for an existing link and calls insertTemplateServiceCond only when none is found. The
 * definition queries join to TM_TEMPLATE and TM_TEMPLATE_DEFINE and accept only definitions in
 * state '10A' whose effective window contains the current time.
 */
package com.welvitor.iom.template.dao.templateservicecond;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.template.dto.TemplateServiceCondDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: Template-Service Condition Data Access Object.
 */
public class TemplateServiceCondDAOImpl extends AbstractDAOImpl implements TemplateServiceCondDAO {
    /**
     * 方法说明:根据服务和操作类型找到符合条件的模板
     */
    public Long qryTemplateByCond(Long serviceId, Long operTypeId, String[] templateStateCodes)
            throws SQLException {
        String strSql =
                "SELECT TEMPLATE_ID FROM TM_TEMPLATE_SERVICE_COND  "
                        + " WHERE SERVICE_ID=? ";
        // The strings in templateStateCodes are placed into an IN list on TEMPLATE_ID through
        // StringUtils.getQryCondtion with true, not bound as parameters. A null array adds no
        // template filter.
        if (templateStateCodes != null) {
            strSql =
                    new StringBuffer().
                            append(strSql).append(" AND TEMPLATE_ID IN ").append(StringUtils.
                            getQryCondtion(templateStateCodes, true)).toString();
        }
        // When operTypeId is null this clause is left out entirely, so a link with any operation
        // type matches. Otherwise a link must have that type or no type.
        if (operTypeId != null) {
            strSql =
                    new StringBuffer().
                            append(strSql).append("AND (OPER_TYPE_ID=? OR OPER_TYPE_ID IS NULL) ").
                                             toString();
        }

        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Long ret = null;
        try {
            cn = this.getConnection();
            int index = 1;
            ps = cn.prepareStatement(strSql);
            // serviceId must not be null. Only the first row is read, and with no ORDER BY the
            // database decides which row that is when several match. The method returns null when
            // none match.
            ps.setLong(index++, serviceId.longValue());
            if (operTypeId != null) {
                ps.setLong(index++, operTypeId.longValue());
            }
            rs = ps.executeQuery();
            if (rs.next()) {
                ret =
new      Long(rs.getLong("TEMPLATE_ID"));
            }
        } finally {
            cleanUp(cn, null, ps, rs);
        }
        return ret;
    }

    /**
     * 方法说明: 增加模板与服务的关系
     *
     * @param condDto
     * @throws java.sql.SQLException
     */
    public void insertTemplateServiceCond(TemplateServiceCondDto condDto)
            throws SQLException {

        String strSql =
                "INSERT INTO TM_TEMPLATE_SERVICE_COND" + "(" +
                        "TEMPLATE_ID,SERVICE_ID,OPER_TYPE_ID" +
                        ") " + " VALUES(?,?,?)";

        Connection cn = null;
        PreparedStatement ps = null;
        int index = 1;
        try {
            cn = this.getConnection();
            ps = cn.prepareStatement(strSql);
            // Each id that is null is bound as a NUMERIC NULL, so the row is inserted with that
            // column empty.
            if (condDto.getTemplateId() != null)
                ps.setLong(index++, condDto.getTemplateId().longValue());
            else
                ps.setNull(index++, Types.NUMERIC);
            if (condDto.getServiceId() != null)
                ps.setLong(index++, condDto.getServiceId().longValue());
            else
                ps.setNull(index++, Types.NUMERIC);
            if (condDto.getOperTypeId() != null)
                ps.setLong(index++, condDto.getOperTypeId().longValue());
            else
                ps.setNull(index++, Types.NUMERIC);
            ps.executeUpdate();

        } finally {
            cleanUp(cn, null, ps, null);
        }

        return;
    }

    /**
     * 方法说明: 批量删除模板与服务的关系
     *
     * @param condDtos
     * @throws SQLException
     */
    public void delTemplateServiceCond(TemplateServiceCondDto[] condDtos)
            throws SQLException {

        // Rows are matched on template and service only, so every operation type linked for that
        // pair is deleted. A null id binds NULL, which the equality test never matches.
        String strSql =
                "DELETE FROM TM_TEMPLATE_SERVICE_COND WHERE TEMPLATE_ID=? AND SERVICE_ID=?";

        Connection cn = null;
        PreparedStatement ps = null;


        try {
            cn = this.getConnection();
            ps = cn.prepareStatement(strSql);
            // All DTOs share one prepared statement and run as a single batch. The index is reset
            // per row so each pair fills parameters 1 and 2. A null array throws, and an empty
            // array executes an empty batch.
            for (int i = 0; i < condDtos.length; i++) {
                int index = 1;
                if (condDtos[i].getTemplateId() != null)
                    ps.setLong(index++, condDtos[i].getTemplateId().
                               longValue());
                else
                    ps.setNull(index++, Types.NUMERIC);
                if (condDtos[i].getServiceId() != null)
                    ps.setLong(index++, condDtos[i].getServiceId().
                               longValue());
                else
                    ps.setNull(index++, Types.NUMERIC);

                ps.addBatch();
            }
            ps.executeBatch();
        } finally {
            cleanUp(cn, null, ps, null);
        }

    }

    /**
     * 方法说明:根据服务和操作类型找到符合条件、当前有效的模板定义
     */
    public Long qryTemplateDefByCond(Long serviceId, Long operTypeId, String[] templateStateCodes)
            throws SQLException {
        // A definition qualifies only if it is in state '10A', its link has the given service and
        // the given operation type or none, and the current time lies within EFF_DATE and
        // EXP_DATE, both ends inclusive.
        String strSql =
                " SELECT CC.ID FROM TM_TEMPLATE_SERVICE_COND  AA " + " JOIN TM_TEMPLATE BB ON AA.TEMPLATE_ID=BB.ID " +
           " JOIN TM_TEMPLATE_DEFINE CC ON BB.ID = CC.TEMPLATE_ID " + " WHERE  CC.TEMPLATE_DEFINE_STATE_CODE='10A' AND" +
                  "  AA.SERVICE_ID=? AND (AA.OPER_TYPE_ID=? OR AA.OPER_TYPE_ID IS NULL) AND CC.EFF_DATE<=? AND CC.EXP_DATE>=? ";
        if (templateStateCodes != null) {
            strSql =
                    new StringBuffer().
                            append(strSql).append(" AND AA.TEMPLATE_ID IN ").append(StringUtils.
                            getQryCondtion(templateStateCodes, true)).toString();
        }


        Connection cn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        Long ret = null;
        // One captured instant is bound to both date bounds, so the window test uses a single
        // moment.
        Date d = new Date();
        try {
            cn = this.getConnection();
            int index = 1;
            ps = cn.prepareStatement(strSql);
            ps.setLong(index++, serviceId.longValue());
            // A null operTypeId matches only the conditions that name no operation type.
            if (operTypeId != null) {
                ps.setLong(index++, operTypeId.longValue());
            } else {
                ps.setNull(index++, Types.NUMERIC);
            }
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(d));
            ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(d));

            rs = ps.executeQuery();
            // Only the first qualifying definition ID is returned, or null if none qualifies.
            if (rs.next()) {
                ret = new Long(rs.getLong("ID"));
            }
        } finally {
            cleanUp(cn, null, ps, rs);
        }
        return ret;
    }
    /**
     * 方法说明:根据服务和操作类型统计符合条件、当前有效的模板定义数量
     */
    public int qryTemplateDefCountByCond(Long serviceId, Long operTypeId, String[] templateStateCodes)
    throws SQLException {
		String strSql =
			" SELECT CC.ID FROM TM_TEMPLATE_SERVICE_COND  AA " + " JOIN TM_TEMPLATE BB ON AA.TEMPLATE_ID=BB.ID " +
			" JOIN TM_TEMPLATE_DEFINE CC ON BB.ID = CC.TEMPLATE_ID " + " WHERE  CC.TEMPLATE_DEFINE_STATE_CODE='10A' AND" +
			"  AA.SERVICE_ID=? AND (AA.OPER_TYPE_ID=? OR AA.OPER_TYPE_ID IS NULL) AND CC.EFF_DATE<=? AND CC.EXP_DATE>=? ";
		if (templateStateCodes != null) {
			strSql =
			new StringBuffer().
			append(strSql).append(" AND AA.TEMPLATE_ID IN ").append(StringUtils.
			getQryCondtion(templateStateCodes, true)).toString();
		}

		
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
	    int result = 0;
		Date d = new Date();
		try {
			cn = this.getConnection();
			int index = 1;
			// The statement text goes through DAOUtils.preparedCalculateSQL before it is prepared.
			// The first column of the first row is then read as an int, and the result stays 0
			// when no row comes back.
			ps = cn.prepareStatement(DAOUtils.preparedCalculateSQL(strSql));
			ps.setLong(index++, serviceId.longValue());
			if (operTypeId != null) {
				ps.setLong(index++, operTypeId.longValue());
			} else {
				ps.setNull(index++, Types.NUMERIC);
			}
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(d));
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(d));
			rs = ps.executeQuery();
			if (rs.next()) {
			    result = rs.getInt(1);
			}
		} finally {
			cleanUp(cn, null, ps, rs);
		}
		return result;
    }
    /**
     * 方法说明:根据模板ID查询模板与服务的关系
     */
    public TemplateServiceCondDto[] qryTemplateDefCountById(Long templateId)
    throws SQLException {
		// The inner join with PM_SERVICE returns only links whose service has a PM_SERVICE row,
		// each paired with that service's NAME.
		String strSql =
			" SELECT A.TEMPLATE_ID,A.OPER_TYPE_ID,A.SERVICE_ID,C.NAME FROM TM_TEMPLATE_SERVICE_COND A,PM_SERVICE C" +
			" WHERE A.TEMPLATE_ID =? AND A.SERVICE_ID=C.ID";

		
		Connection cn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List result = new ArrayList();
		try {
			cn = this.getConnection();
			int index = 1;
			ps = cn.prepareStatement(strSql);
			ps.setLong(index++, templateId.longValue());
			rs = ps.executeQuery();
			TemplateServiceCondDto dto = null;
			while (rs.next()) {
			    dto = new TemplateServiceCondDto();
			    dto.setTemplateId(templateId);
			    // getLong returns 0 for SQL NULL, so a link with no operation type comes back with
			    // operTypeId 0 rather than null.
			    dto.setOperTypeId(new Long(rs.getLong("OPER_TYPE_ID")));
			    dto.setServiceId(new Long(rs.getLong("SERVICE_ID")));
			    dto.setServiceName(rs.getString("NAME"));
			    result.add(dto);
			}
		} finally {
			cleanUp(cn, null, ps, rs);
		}
		return (TemplateServiceCondDto[])result.toArray(new TemplateServiceCondDto[0]);
    }
    
    /**
     * 保存 TEMPLATEID与 服务的类型的 条件纪录，已存在的关系不重复保存
     */
    public void insertTemplateServiceConds(Long templateId, Long[] serviceIds, Long operTypeId)
    throws SQLException{
    	// One DTO is reused for every insert, with only the service id changing, and each insert
    	// uses its own connection.
    	TemplateServiceCondDto dto = new TemplateServiceCondDto();
    	dto.setOperTypeId(operTypeId);
    	dto.setTemplateId(templateId);
    	for(int i=0;i<serviceIds.length;i++){
    		// The check passes a null operation type, so an existing link for this template and
    		// service blocks the insert whatever its type. For example, templateId 7, serviceIds
    		// {1, 2} and an existing row (7, 1, 5) insert only (7, 2, operTypeId). A null element
    		// in serviceIds throws NullPointerException inside qryTemplateByCond.
    		if (qryTemplateByCond(serviceIds[i],null,new String[]{templateId.toString()})==null){
    			dto.setServiceId(serviceIds[i]);
    			this.insertTemplateServiceCond(dto);
    		}
    	}
    }

}
