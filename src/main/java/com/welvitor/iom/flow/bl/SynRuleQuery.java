/*
 * Business-layer entry point for sync rules, which gets a new DAO from SynRuleQueryDAOFactory on
 * each call and delegates the queries to it. Single-rule lookup walks up the area hierarchy: when
 * no rule matches an area, it takes the parent area from that area's dot-separated path code and
 * retries, until a rule is found or the path has no parent. Database and area-service failures
 * become SystemException, and other failures become SynRuleException.
 */
package com.welvitor.iom.flow.bl;

import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.exception.OAASException;
import com.zterc.uos.oaas.service.areamanager.AreaManager;
import com.welvitor.iom.flow.dao.flowquery.SynRuleQueryDAO;
import com.welvitor.iom.flow.dao.flowquery.SynRuleQueryDAOFactory;
import com.welvitor.iom.flow.dto.SynMessageDto;
import com.welvitor.iom.flow.dto.SynRuleArrDto;
import com.welvitor.iom.flow.dto.SynRuleDto;

import java.sql.SQLException;

/**
 * 同步规则
 * 
 */
public class SynRuleQuery {

  /**
   * 查询同步规则
   * 
   * @param mainTacheId 父环节ID
   * @param mainServiceId 父业务ID
   * @param prodGroupType 产品类型
   * @param areaId 属地ID
   * @return SynRuleDto 同步规则
   */
  public SynRuleDto qrySynRule(Long mainTacheId, Long mainServiceId, String prodGroupType, Long areaId) throws SynRuleException, SystemException {
    SynRuleDto synRuleDto = new SynRuleDto();
    // The DAO is obtained outside the try block, so a DAOSysException from the factory is not
    // converted by the catch clauses below.
    SynRuleQueryDAO synRuleQueryDAO = SynRuleQueryDAOFactory.getDAO();
    try {
      synRuleDto = synRuleQueryDAO.qrySynRule(mainTacheId, mainServiceId, prodGroupType, areaId);
      // A null ID means the DAO matched no row, so the search falls back to the parent area.
      if (synRuleDto.getId() == null) {
        AreaManager am = new AreaManager();
        String pathCodeTmp = am.findByKey(areaId.intValue()).getPathCode();
        int index = pathCodeTmp.lastIndexOf(".");
        areaId = new Long(0);
        if (index != -1) {
          // Example: path 1.12.1203 is cut to 1.12, and its last segment gives areaId 12. Path
          // 1.12 is cut to 1; with no dot left, substring(0) gives areaId 1.
          pathCodeTmp = pathCodeTmp.substring(0, index);
          index = pathCodeTmp.lastIndexOf(".");
          areaId = Long.valueOf(pathCodeTmp.substring(index + 1));
          // The recursive call repeats the same fallback, so the search keeps climbing until it
          // finds a rule or reaches a path code with no dot.
          synRuleDto = qrySynRule(mainTacheId, mainServiceId, prodGroupType, areaId);
        } else {
          // For a top-level area with no rule, this returns the DTO from the DAO, whose ID is
          // still null.
          return synRuleDto;
        }
      }
    } catch (OAASException e) {
      throw new SystemException(e.getMessage());
    } catch (SQLException e) {
      throw new SystemException(e.getMessage());
    } catch (Exception e) {
      SynRuleError synruleError = new SynRuleError(SynRuleError.QRY_SYN_RULE);
      throw new SynRuleException(synruleError, e);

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
    SynRuleQueryDAO synRuleQueryDAO = SynRuleQueryDAOFactory.getDAO();
    return synRuleQueryDAO.qrySynRuleDtoArr(mainServiceId, mainTacheId, serviceId, tacheId, pathCode);
  }

  /**
   * SQL and DAO-creation failures are swallowed and reported as false, the same result as when no
   * matching message exists.
   */
  public boolean isExist(SynMessageDto dto) throws SQLException {
    try {
      SynRuleQueryDAO synRuleQueryDAO = SynRuleQueryDAOFactory.getDAO();
      return synRuleQueryDAO.isExist(dto);
    } catch (SQLException e) {
      return false;
    } catch (DAOSysException e) {
      return false;
    }
  }
}
