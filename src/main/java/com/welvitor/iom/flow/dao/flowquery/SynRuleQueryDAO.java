package com.welvitor.iom.flow.dao.flowquery;

import com.welvitor.iom.flow.dto.SynMessageDto;
import com.welvitor.iom.flow.dto.SynRuleArrDto;
import com.welvitor.iom.flow.dto.SynRuleDto;

import java.sql.SQLException;

public interface SynRuleQueryDAO {

  /**
   * 查询同步规则
   * 
   * @param mainTacheId 父环节ID
   * @param mainServiceId 父业务ID
   * @param prodGroupType 产品类型
   * @param areaId 属地ID
   * @return SynRuleDto 同步规则
   */
  public SynRuleDto qrySynRule(Long mainTacheId, Long mainServiceId, String prodGroupType, Long areaId) throws SQLException;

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
  public SynRuleArrDto[] qrySynRuleDtoArr(String mainServiceId, String mainTacheId, String serviceId, String tacheId, String pathCode) throws SQLException;

  /**
   * True if another message already uses the DTO's message name; when the DTO has an id, that
   * record itself is excluded.
   */
  public boolean isExist(SynMessageDto dto) throws SQLException;
}
