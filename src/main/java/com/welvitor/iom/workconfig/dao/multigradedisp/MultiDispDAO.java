/*
 * Declares the data-access contract for dispatch factor configuration: reading a rule's factors
 * and factor values, and looking up, inserting, updating and deleting factor types and factor
 * values. It also checks whether a rule name exists. Every operation reports database failure as
 * SQLException, and MultiDispDAOFactory supplies the implementation.
 */
package com.welvitor.iom.workconfig.dao.multigradedisp;

import com.welvitor.iom.workconfig.dto.DispFactValDto;
import com.welvitor.iom.workconfig.dto.DispFactorTypeDto;

import java.sql.SQLException;
import java.util.Map;

public abstract interface MultiDispDAO
{
  public abstract Map getFactor(Long ruleId)
    throws SQLException;

  public abstract String getFactorValue(Long ruleId, String factorCode)
    throws SQLException;

  public abstract DispFactorTypeDto[] getFactorType(Long ruleId)
    throws SQLException;

  public abstract DispFactorTypeDto[] getAllFactorType()
    throws SQLException;

  public abstract String findFactorTypeByCode(String code)
    throws SQLException;

  public abstract String findFactorTypeByName(String name)
    throws SQLException;

  public abstract DispFactorTypeDto insertDispFactorType(DispFactorTypeDto factorType)
    throws SQLException;

  public abstract DispFactorTypeDto updateDispFactorType(DispFactorTypeDto factorType)
    throws SQLException;

  /**
   * Unlike getFactor and getFactorType, which take the rule id as a Long, this method takes it as
   * a String.
   */
  public abstract int findFactorTypeByRuleId(String ruleId)
    throws SQLException;

  public abstract int deleteFactorTypeById(String factorTypeId)
    throws SQLException;

  public abstract String[][] qryFactorTypeXMLS(Long firstId, Long secondId)
    throws SQLException;

  public abstract int findRuleNameExist(Long id, String ruleName, String type)
    throws SQLException;

  public abstract DispFactValDto insertDispFactorTypeValue(DispFactValDto factorValue)
    throws SQLException;

  public abstract int deleteFactorTypeValue(String factorTypeId, String value)
    throws SQLException;
}
