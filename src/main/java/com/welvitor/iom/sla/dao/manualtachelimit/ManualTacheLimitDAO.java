/*
 * Declares the persistence operations for manual tache limit records: inserting a row, partially
 * updating one, looking one up by tache plus base order or dispatch work order, and resolving a
 * configured tache limit by tache, area, service and order priority.
 */
package com.welvitor.iom.sla.dao.manualtachelimit;

import com.zterc.uos.UOSException;
import com.welvitor.iom.sla.dto.ManualTacheLimitDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;

import java.sql.SQLException;

public interface ManualTacheLimitDAO {
	
	/**
	 * 插入手动环节限时设置
	 * @param manualTacheLimitDto 手动环节限时对象
	 */
	public ManualTacheLimitDto insertManualTacheLimitDto(ManualTacheLimitDto manualTacheLimitDto) throws SQLException, UOSException;
	
	/**
	 * 更新手动环节限时设置
	 * @param manualTacheLimitDto 手动环节限时对象
	 */
    public ManualTacheLimitDto updateManualTacheLimitDto(ManualTacheLimitDto manualTacheLimitDto) throws SQLException;
    public ManualTacheLimitDto qryMTLByOTacheId(long otacheId,long baseOrderId) throws SQLException;
    public ManualTacheLimitDto qryMTLByDOTacheId(long otacheId,long dispatchOrderId) throws SQLException;
    public TacheLimitDto qryTacheLimitByTASOP(Long tacheId,String areaId,Long serviceId,String orderPriority) throws SQLException;
}
