/*
 * Declares one operation, updating an auto-tache configuration record from a DTO, with database
 * failures surfacing as SQLException.
 */
package com.welvitor.iom.workconfig.dao.autotacheconfig;

import com.welvitor.iom.workconfig.dto.AutoTacheConfigDto;

import java.sql.SQLException;

public abstract interface AutoTacheConfigDAO
{
  public abstract void update(AutoTacheConfigDto autoTacheConfig)
    throws SQLException;
}
