/*
 * Declares the data-access operations for flow and tache time limits: inserting one limit for
 * several areas, finding the areas that already hold an identical limit, matching a single flow
 * limit for an area, service and customer segment, and listing limits and their alert rules.
 * FlowLimitDAOFactory returns an implementation of it.
 */
package com.welvitor.iom.sla.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.sla.dto.FlowAlertRuleDto;
import com.welvitor.iom.sla.dto.FlowLimitDto;
import com.welvitor.iom.sla.dto.TacheAlertRuleDto;
import com.welvitor.iom.sla.dto.TacheLimitDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 流转时限匹配
 * </p>
 */
public interface FlowLimitDAO
{

    public List selectAreaIdsByTacheDto(TacheLimitDto tacheLimitDto) throws SQLException;

    public List selectAreaIdsByFlowDto(FlowLimitDto flowLimitDto) throws SQLException;

    public TacheLimitDto insertTacheLimits(TacheLimitDto tacheLimitDto,Long[]areaIds) throws DAOSysException, UOSException, SQLException;

    /**
     * In the shown implementation, this writes one UOS_FLOW_LIMIT row for each area id held in the
     * DTO.
     */
    public FlowLimitDto insertTacheLimit(FlowLimitDto FlowLimitDto) throws DAOSysException, SQLException, UOSException;

    public FlowLimitDto qryFlowLimitByASOP(Long staffID, String areaID, Long svcID, String customerSegment) throws SQLException;

    public ArrayList qryFlowLimit(Long[] _areaID, Long[] _svcID) throws SQLException;

    public FlowAlertRuleDto[] qryFlowAlertRuleByTLID(Long flowLimitID) throws SQLException;

    public TacheAlertRuleDto[] qryTacheAlertRuleByTLID(Long tacheLimitID) throws SQLException;

}
