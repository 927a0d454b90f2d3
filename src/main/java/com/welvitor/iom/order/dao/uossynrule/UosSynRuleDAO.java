/*
 * Declares the database operations on UOS_SYN_RULE_INST and UOS_SYN_ORD_RELA records, rule lookups
 * and group orders, each of which can throw SQLException. Callers get an implementation from
 * UosSynRuleDAOFactory.getDAO, which loads the class named by this interface's name plus the
 * configured database type.
 */
package com.welvitor.iom.order.dao.uossynrule;

import com.zterc.uos.UOSException;
import com.welvitor.iom.flow.dto.SynRuleDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.UosSynOrdRelaDto;
import com.welvitor.iom.order.dto.UosSynRuleInstDto;

import java.sql.SQLException;

public interface UosSynRuleDAO {

	   UosSynRuleInstDto insertUOS_SYN_RULE_INST(UosSynRuleInstDto uosSynRuleInstDto)throws SQLException;
	   /**
	    * Unlike the other methods, this one also declares UOSException.
	    */
	   UosSynOrdRelaDto insertUOS_SYN_ORD_RELA(UosSynOrdRelaDto uosSynOrdRelaDto) throws SQLException, UOSException;

	   SynRuleDto qrySynRule(long prodSpecId,long INTF_ID,long APP_ID,long OBJ_TYPE,long TIME_TYPE ) throws SQLException;
	   String getProcessDefinitionId(long tacheId) throws SQLException;
	   
	   public boolean isExsitRuleInst(long ruleId,long tachId) throws SQLException;
	   
	   public SynRuleDto[] qrySynRuleByServiceIds(String[] serviceIds) throws SQLException;
	   
	   /**
	    * Takes a boxed Long id, while the other lookups take primitive long values.
	    */
	   public OrderDto [] queryOrderByGroupId(Long groupId) throws SQLException;
	   public GroupServiceOrderDto getGroupServiceOrderDto(long serviceId, long orderId) throws SQLException;
	   public void deleteUosSynInst(String[] arrUosIds) throws SQLException;
	   public SynRuleDto[] qrySynRuleByServiceIdsAreaId(String[] serviceIds, String[] areaIds) throws SQLException;
	   
}
