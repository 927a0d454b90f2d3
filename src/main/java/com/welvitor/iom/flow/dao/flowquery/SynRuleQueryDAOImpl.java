/*
 * JDBC implementation of the sync-rule queries, shared unchanged by the database-specific
 * subclasses. Each method builds its SQL in a StringBuffer, takes a connection from
 * AbstractDAOImpl, binds parameters by position and copies rows into DTOs. It then hands the
 * connection, statement and result set to cleanUp in a finally block, which runs on both normal
 * return and exception. The single-rule lookup tries a main-tache match before a tache match, the
 * list query assembles optional filters at runtime, and the existence check counts messages by
 * name.
 */
package com.welvitor.iom.flow.dao.flowquery;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.flow.dto.SynMessageDto;
import com.welvitor.iom.flow.dto.SynRuleArrDto;
import com.welvitor.iom.flow.dto.SynRuleDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 同步规则查询DAO实现
 * 
 */
public class SynRuleQueryDAOImpl extends AbstractDAOImpl implements SynRuleQueryDAO {
  public SynRuleQueryDAOImpl() {
  }

  /**
   * 查询同步规则
   * 
   * @param mainTacheId 父环节ID
   * @param mainServiceId 父业务ID
   * @param prodGroupType 产品类型
   * @param areaId 属地ID
   * @return SynRuleDto 同步规则
   */
  public SynRuleDto qrySynRule(Long mainTacheId, Long mainServiceId, String prodGroupType, Long areaId) throws SQLException {
    // This DTO is returned as-is when no row matches, so callers detect "not found" through a null
    // ID, never a null result.
    SynRuleDto synRuleDto = new SynRuleDto();
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT USR.ID,USR.SYN_TYPE,USR.SYN_MESSAGE,USR.SERVICE_ID,USR.TACHE_ID,");
    sql.append("USR.STATE_DATE, USR.MAIN_TACHE_ID,USR.MAIN_SERVICE_ID,");
    sql.append("USR.PROD_GROUP_TYPE,USR.CREATE_DATE, USR.STATE ");
    sql.append("FROM UOS_SYN_RULE USR ");
    sql.append("JOIN UOS_SYN_APPLY_AREA USAA ON USR.ID=USAA.SYN_RULE_ID ");
    // Only rules in state 10A are considered, and the area filter compares the apply-area table's
    // ID column with areaId.
    sql.append("WHERE USR.STATE='10A' AND USR.MAIN_TACHE_ID=? AND USR.MAIN_SERVICE_ID=? ");
    sql.append("AND USR.PROD_GROUP_TYPE=? AND USAA.ID=? ");

    StringBuffer sql_tache = new StringBuffer();
    sql_tache.append("SELECT USR.ID,USR.SYN_TYPE,USR.SYN_MESSAGE,USR.SERVICE_ID,USR.TACHE_ID,");
    sql_tache.append("USR.STATE_DATE, USR.MAIN_TACHE_ID,USR.MAIN_SERVICE_ID,");
    sql_tache.append("USR.PROD_GROUP_TYPE,USR.CREATE_DATE, USR.STATE ");
    sql_tache.append("FROM UOS_SYN_RULE USR ");
    sql_tache.append("JOIN UOS_SYN_APPLY_AREA USAA ON USR.ID=USAA.SYN_RULE_ID ");
    // The fallback query has the same shape but matches TACHE_ID and SERVICE_ID instead of the
    // main columns.
    sql_tache.append("WHERE USR.STATE='10A' AND USR.TACHE_ID=? AND USR.SERVICE_ID=? ");
    sql_tache.append("AND USR.PROD_GROUP_TYPE=? AND USAA.ID=? ");

    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;

    try {
      con = this.getConnection();

      ps = con.prepareStatement(sql.toString());
      // Each Long is unboxed here, so a null argument throws NullPointerException before the query
      // runs.
      ps.setLong(1, mainTacheId.longValue());
      ps.setLong(2, mainServiceId.longValue());
      ps.setString(3, prodGroupType);
      ps.setLong(4, areaId.longValue());
      rs = ps.executeQuery();
      // When several rows match, each row overwrites the DTO's fields, so the last row returned
      // wins; there is no ORDER BY to fix which row that is.
      while (rs.next()) {
        synRuleDto.setCreateDate(rs.getDate("CREATE_DATE"));
        synRuleDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        synRuleDto.setMainServiceId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
        synRuleDto.setMainTacheId(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
        synRuleDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
        synRuleDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
        synRuleDto.setState(rs.getString("STATE"));
        synRuleDto.setStateDate(rs.getDate("STATE_DATE"));
        synRuleDto.setSynMessage(LongUtils.valueOf(rs.getObject("SYN_MESSAGE")));
        synRuleDto.setSynType(rs.getString("SYN_TYPE"));
        synRuleDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));

      }
      if (synRuleDto.getId() == null) {
        // The first statement and result set are closed here because the variables are reassigned,
        // and cleanUp only sees the second pair.
        ps.close();
        rs.close();
        ps = con.prepareStatement(sql_tache.toString());
        // The same four values are bound again, so mainTacheId is compared with TACHE_ID and
        // mainServiceId with SERVICE_ID.
        ps.setLong(1, mainTacheId.longValue());
        ps.setLong(2, mainServiceId.longValue());
        ps.setString(3, prodGroupType);
        ps.setLong(4, areaId.longValue());
        rs = ps.executeQuery();
        while (rs.next()) {
          synRuleDto.setCreateDate(rs.getDate("CREATE_DATE"));
          synRuleDto.setId(LongUtils.valueOf(rs.getObject("ID")));
          synRuleDto.setMainServiceId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
          synRuleDto.setMainTacheId(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
          synRuleDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
          synRuleDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
          synRuleDto.setState(rs.getString("STATE"));
          synRuleDto.setStateDate(rs.getDate("STATE_DATE"));
          synRuleDto.setSynMessage(LongUtils.valueOf(rs.getObject("SYN_MESSAGE")));
          synRuleDto.setSynType(rs.getString("SYN_TYPE"));
          synRuleDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));

        }
      }
    } finally {
      this.cleanUp(con, null, ps, rs);
    }
    return synRuleDto;
  }

  /**
   * 查询同步规则列表
   * 
   * @param mainServiceId 父业务ID
   * @param mainTacheId 父环节ID
   * @param serviceId 业务ID
   * @param tacheId 环节ID
   * @param pathCode 属地路径编码
   * @return SynRuleArrDto[] 同步规则列表
   */
  public SynRuleArrDto[] qrySynRuleDtoArr(String mainServiceId, String mainTacheId, String serviceId, String tacheId, String pathCode) throws SQLException {
    SynRuleArrDto synRuleArrDto = null;
    Collection colSynRuleArrDto = new ArrayList();
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT USR.ID ID, SYN_TYPE_NAME, PROD_GROUP_TYPE_NAME, SYN_MESSAGE_NAME, MAIN_SERVICE_ID,");
    sql.append("  SERVICE_ID, MAIN_TACHE_ID, TACHE_ID, USR.SYN_TYPE, USR.PROD_GROUP_TYPE,");
    sql.append("  UA.AREA_ID, UA.AREA_NAME, UA.PATH_CODE, PS.NAME MAIN_SERVICE_NAME, PS2.NAME SERVICE_NAME,");
    // Each tache display name is the catalog path name and the tache name joined with a slash.
    sql.append(" UTC.PATH_NAME || '/' || UT.TACHE_NAME MAIN_TACHE_NAME, UTC2.PATH_NAME || '/' || UT2.TACHE_NAME TACHE_NAME, USR.SYN_MESSAGE SYN_MESSAGE");
    // The comma-listed type, product-group-type and message tables are joined through the WHERE
    // clause, so a rule with no match in any one of them is left out. The LEFT JOINs only add
    // names and area data, which may come back null.
    sql.append(" FROM UOS_SYN_TYPE UST, PM_PROD_GROUP_TYPE PPGT, UOS_MESSAGE UM, UOS_SYN_RULE USR");
    sql.append("  LEFT JOIN PM_SERVICE PS ON PS.ID = USR.MAIN_SERVICE_ID");
    sql.append("  LEFT JOIN PM_SERVICE PS2 ON PS2.ID = USR.SERVICE_ID");
    sql.append("  LEFT JOIN UOS_TACHE UT ON UT.ID = USR.MAIN_TACHE_ID");
    sql.append("  LEFT JOIN UOS_TACHE_CATALOG UTC ON UT.TACHE_CATALOG_ID = UTC.ID");
    sql.append("  LEFT JOIN UOS_TACHE UT2 ON UT2.ID = USR.TACHE_ID");
    sql.append("  LEFT JOIN UOS_TACHE_CATALOG UTC2 ON UT2.TACHE_CATALOG_ID = UTC2.ID");
    sql.append("  LEFT JOIN UOS_AREA UA ON UA.AREA_ID = USR.AREA_ID");
    sql.append(" WHERE USR.SYN_TYPE = UST.SYN_TYPE");
    sql.append("  AND USR.PROD_GROUP_TYPE = PPGT.PROD_GROUP_TYPE");
    sql.append("  AND USR.SYN_MESSAGE = UM.SYN_MESSAGE");
    sql.append("  AND USR.STATE = '10A'");
    // A null or empty string means no filter, here and for each ID list below.
    boolean hasPathCode = pathCode != null && !"".equals(pathCode);
    if (hasPathCode) {
      // 属地路径编码作为绑定参数传入
      sql.append(" AND UA.PATH_CODE LIKE ?");
    }
    // Collects ID values in the same order as their placeholders are appended, which the binding
    // loop depends on.
    List idParams = new ArrayList();
    // Example: mainServiceId "3, 5" appends AND MAIN_SERVICE_ID IN (?,?) and adds 3 and 5 to
    // idParams.
    if (mainServiceId != null && !"".equals(mainServiceId)) {
      appendIdIn(sql, "MAIN_SERVICE_ID", mainServiceId, idParams);
    }
    if (mainTacheId != null && !"".equals(mainTacheId)) {
      appendIdIn(sql, "MAIN_TACHE_ID", mainTacheId, idParams);
    }
    if (serviceId != null && !"".equals(serviceId)) {
      appendIdIn(sql, "SERVICE_ID", serviceId, idParams);
    }
    if (tacheId != null && !"".equals(tacheId)) {
      appendIdIn(sql, "TACHE_ID", tacheId, idParams);
    }

    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;

    try {
      con = this.getConnection();

      ps = con.prepareStatement(sql.toString());
      int paramIndex = 1;
      // The path-code placeholder comes before every ID placeholder in the SQL, so it is bound
      // first, at index 1.
      if (hasPathCode) {
        // This is a prefix match: pathCode 1.12 becomes 1.12%, which matches any path code
        // starting with 1.12.
        ps.setString(paramIndex++, pathCode + "%");
      }
      for (int i = 0; i < idParams.size(); i++) {
        ps.setLong(paramIndex++, ((Long) idParams.get(i)).longValue());
      }
      rs = ps.executeQuery();
      // A new DTO is created per row; when there are no rows, the result is a zero-length array,
      // not null.
      while (rs.next()) {
        synRuleArrDto = new SynRuleArrDto();
        synRuleArrDto.setID(LongUtils.valueOf(rs.getObject("ID")));
        synRuleArrDto.setSYN_TYPE_NAME(rs.getString("SYN_TYPE_NAME"));
        synRuleArrDto.setPROD_GROUP_TYPE_NAME(rs.getString("PROD_GROUP_TYPE_NAME"));
        synRuleArrDto.setSYN_MESSAGE_NAME(rs.getString("SYN_MESSAGE_NAME"));

        synRuleArrDto.setMAIN_SERVICE_ID(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
        synRuleArrDto.setSERVICE_ID(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
        synRuleArrDto.setMAIN_TACHE_ID(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
        synRuleArrDto.setTACHE_ID(LongUtils.valueOf(rs.getObject("TACHE_ID")));
        synRuleArrDto.setSYN_TYPE(rs.getString("SYN_TYPE"));
        synRuleArrDto.setPROD_GROUP_TYPE(rs.getString("PROD_GROUP_TYPE"));

        synRuleArrDto.setAREA_ID(LongUtils.valueOf(rs.getObject("AREA_ID")));
        synRuleArrDto.setAREA_NAME(rs.getString("AREA_NAME"));
        synRuleArrDto.setPATH_CODE(rs.getString("PATH_CODE"));

        synRuleArrDto.setMAIN_SERVICE_NAME(rs.getString("MAIN_SERVICE_NAME"));
        synRuleArrDto.setSERVICE_NAME(rs.getString("SERVICE_NAME"));
        synRuleArrDto.setMAIN_TACHE_NAME(rs.getString("MAIN_TACHE_NAME"));
        synRuleArrDto.setTACHE_NAME(rs.getString("TACHE_NAME"));
        synRuleArrDto.setSYN_MESSAGE(rs.getString("SYN_MESSAGE"));

        colSynRuleArrDto.add(synRuleArrDto);
      }
      return (SynRuleArrDto[]) colSynRuleArrDto.toArray(new SynRuleArrDto[0]);
    } finally {
      this.cleanUp(con, null, ps, rs);
    }
  }

  /**
   * Appends an IN clause with one placeholder per comma-separated item and adds each trimmed item
   * to params as a Long. An empty or non-numeric item in the middle, as in 3,,5, throws
   * NumberFormatException before any connection is opened. A trailing comma, as in "3,", is
   * ignored because String.split drops trailing empty strings.
   */
  private void appendIdIn(StringBuffer sql, String column, String ids, List params) {
    String[] items = ids.split(",");
    sql.append(" AND ").append(column).append(" IN (");
    for (int i = 0; i < items.length; i++) {
      if (i > 0) {
        sql.append(",");
      }
      sql.append("?");
      params.add(Long.valueOf(items[i].trim()));
    }
    sql.append(")");
  }

  /**
   * Counts messages with the given name. When the DTO carries a SYN_MESSAGE ID, that message is
   * excluded from the count, so a message being edited is not counted against its own name.
   */
  public boolean isExist(SynMessageDto dto) throws SQLException {
    StringBuffer sql = new StringBuffer();
    sql.append("SELECT COUNT(*) FROM UOS_MESSAGE WHERE SYN_MESSAGE_NAME=?");
    if (dto.getSynMessage() != null) {
      sql.append(" AND SYN_MESSAGE != ?");
    }

    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;

    try {
      con = this.getConnection();

      ps = con.prepareStatement(sql.toString());
      ps.setString(1, dto.getSynMessageName());
      if (dto.getSynMessage() != null) {
        ps.setLong(2, dto.getSynMessage().longValue());
      }

      rs = ps.executeQuery();
      // Returns true for any nonzero count; an empty result set also yields false.
      if (rs.next() && rs.getInt(1) != 0) {
        return true;
      }
      return false;
    } finally {
      this.cleanUp(con, null, ps, rs);
    }
  }
}
