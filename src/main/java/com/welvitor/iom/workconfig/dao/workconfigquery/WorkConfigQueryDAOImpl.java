/*
 * Reads work-order dispatch configuration and related reference data from the database, mostly as
 * single-row lookups that fill a DTO. Rule selection starts in queryDispatchRule, which counts the
 * active rules matching the caller's filters. With zero or one match it delegates to
 * queryDispatchRuleById. With more it walks them in priority order, and for rules that have
 * extension conditions it checks each condition via getDispatchRuleExt and getValue against the
 * given order. Several lookups walk the UOS_AREA parent chain so that the nearest ancestor's rule
 * or mapping wins. No state is shared between calls, and several methods fill and return the very
 * DTO they were given.
 */
package com.welvitor.iom.workconfig.dao.workconfigquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.CommonError;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.orderaccept.dto.RequireOrderDto;
import com.welvitor.iom.system.dto.BusinessObjDto;
import com.welvitor.iom.system.dto.DeviceInfoDto;
import com.welvitor.iom.workconfig.dto.CommunityDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workconfig.dto.MessageQueueDto;
import com.welvitor.iom.workconfig.dto.UOSSpecialtyDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each method that reaches the database takes its own connection from the inherited getConnection
 * and releases it with cleanUp in a finally block, so a return inside the try still releases the
 * resources.
 */
public class WorkConfigQueryDAOImpl extends AbstractDAOImpl implements
		WorkConfigQueryDAO {

     /**
      * Looks up one active ('10A') dispatch rule using whichever filter fields of info are set,
      * and writes the found columns back into info itself. If no row matches, info is returned
      * unchanged.
      */
     public DispatchRuleDto queryDispatchRuleById(DispatchRuleDto info) throws SQLException
     {
         String sql = "SELECT A.ID, A.TACHE_ID, A.AREA_ID, "
             + " A.DISPATCH_ELEMENT_TYPE, "
             + " A.ROLLBACK_TYPE, "
             + " A.BUSINESS_OBJ_ID,A.ENDTOEND_FLAG,A.RES_TYPE,PBO.BUSINESS_OBJ_NAME, PBO.CLASS_NAME, PBO.METHOD_NAME, PBO.DTO_NAME"
             + " FROM WO_DISPATCH_RULE A "
             + " LEFT JOIN PB_BUSINESS_OBJ PBO ON PBO.ID=A.BUSINESS_OBJ_ID WHERE A.STATE='10A' ";
         Connection cc = null;
         PreparedStatement ps = null;
         ResultSet rs = null;
         DispatchRuleDto dispatchRuleDto = info;
         int index = 1;
  
         try
         {
             // Each condition is appended only when its field is non-null, and the order of these
             // appends must match the binding order below or the placeholders receive the wrong
             // values.
             if (null != info.getId())
             {
                 sql = new StringBuffer().append(sql)
                     .append(" AND A.ID=? ").toString();
             }
  
             if (null != info.getTacheId())
             {
                 sql = new StringBuffer().append(sql)
                     .append(" AND A.TACHE_ID=? ").toString();
             }
  
             if (null != info.getAreaId())
             {
                 sql = new StringBuffer().append(sql)
                     .append(" AND A.AREA_ID=? ").toString();
             }
  
             if (null != info.getDispatchElementType())
             {
                 sql = new StringBuffer().append(sql)
                     .append(" AND A.DISPATCH_ELEMENT_TYPE =? ")
                     .toString();
             }
  
             // A null product id does not mean "any product": it adds PROD_ID IS NULL, so only
             // rules without a product can match.
             if (null != info.getProdId())
             {
                 sql = new StringBuffer().append(sql)
                     .append(" AND A.PROD_ID =? ").toString();
             }
             else
             {
                 sql = new StringBuffer().append(sql)
                     .append(" AND A.PROD_ID IS NULL ").toString();
             }
  
             cc = getConnection();
             ps = cc.prepareStatement(sql);
  
             // The same null checks run again in the same order, so index follows the
             // placeholders. Example: with only id and areaId set, the id binds to parameter 1 and
             // the area to parameter 2.
             if (null != info.getId())
             {
                 ps.setLong(index++, info.getId().longValue());
             }
  
             if (null != info.getTacheId())
             {
                 ps.setLong(index++, info.getTacheId().longValue());
             }
  
             if (null != info.getAreaId())
             {
                 ps.setLong(index++, info.getAreaId().longValue());
             }
  
             if (null != info.getDispatchElementType())
             {
                 ps.setString(index++, info.getDispatchElementType().toString());
             }
  
             if (null != info.getProdId())
             {
                 ps.setLong(index++, info.getProdId().longValue());
             }
  
             // 执行查询
             rs = ps.executeQuery();
                  

             // Only the first row is used. The query has no ORDER BY, so when several rules match,
             // the row used is whichever the database returns first.
             if (rs.next())
             {
                 dispatchRuleDto.setId(LongUtils.valueOf(rs.getObject("ID")));
                 dispatchRuleDto.setAreaId(LongUtils.valueOf(rs
                         .getObject("AREA_ID")));
                 dispatchRuleDto.setTacheId(LongUtils.valueOf(rs
                         .getObject("TACHE_ID")));
                 dispatchRuleDto.setDispatchElementType(rs
                         .getString("DISPATCH_ELEMENT_TYPE"));
                 dispatchRuleDto.setRollBackType(rs.getString("ROLLBACK_TYPE"));
                 dispatchRuleDto.setEndtoendFlag(rs
                         .getString("ENDTOEND_FLAG"));
                 dispatchRuleDto.setBizObjID(LongUtils.valueOf(rs
                         .getObject("BUSINESS_OBJ_ID")));
                 dispatchRuleDto.setResType(rs.getString("RES_TYPE"));
                 // The business object is built from the LEFT JOIN columns, so its fields are null
                 // when the rule has no matching PB_BUSINESS_OBJ row.
                 BusinessObjDto oo = new BusinessObjDto();

                 oo.setId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
                 oo.setClassName(rs.getString("CLASS_NAME"));
                 oo.setMethodName(rs.getString("METHOD_NAME"));
                 oo.setDtoName(rs.getString("DTO_NAME"));
                 dispatchRuleDto.setBusinessObjDto(oo);
             }
         }
         finally
         {
             cleanUp(cc, null, ps, rs);
         }
  
         return dispatchRuleDto;
     }   
      
      /**
       * Chooses the dispatch rule for the filters in info, also consulting the extension
       * conditions in WO_CON_EXT when more than one active rule matches. The result is either info
       * itself or a DTO produced by queryDispatchRuleById.
       */
      public DispatchRuleDto queryDispatchRule(DispatchRuleDto info)
      throws SQLException {
  
  String sql = "SELECT A.ID, A.TACHE_ID, A.AREA_ID, "
      + " A.DISPATCH_ELEMENT_TYPE, "
      + " A.ROLLBACK_TYPE, "
      + " A.BUSINESS_OBJ_ID,A.ENDTOEND_FLAG,A.RES_TYPE,PBO.BUSINESS_OBJ_NAME, PBO.CLASS_NAME, PBO.METHOD_NAME, PBO.DTO_NAME,A.PRIOR_GRADE"
      + " FROM WO_DISPATCH_RULE A "
      + " LEFT JOIN PB_BUSINESS_OBJ PBO ON PBO.ID=A.BUSINESS_OBJ_ID WHERE A.STATE='10A' ";
  // Used for single-value lookups through qryKey, here the count of extension conditions per rule.
  OrderSaveDAO orderSaveDao = OrderSaveDAOFactory.getDAO();
  Connection cc = null;
  PreparedStatement ps = null;
  ResultSet rs = null;
  DispatchRuleDto dispatchRuleDto = info;
  DispatchRuleDto tempDispatchRuleDto = new DispatchRuleDto();
  int index = 1;
  String regionBuf= "0";
  String ruleIdBuf= "";
  
  try {
  	
  	if (null != info.getId()) {
  		sql = new StringBuffer().append(sql).append(
  				" AND A.ID=? ").toString();
  	}
  
  	if (null != info.getTacheId()) {
  		sql = new StringBuffer().append(sql).append(
  				" AND A.TACHE_ID=? ").toString();
  	}
  
  	if (null != info.getAreaId()) {
  		sql = new StringBuffer().append(sql).append(
  				" AND A.AREA_ID=? ").toString();
  	}
  
  	if (null != info.getDispatchElementType()) {
  		sql = new StringBuffer().append(sql).append(
  				" AND A.DISPATCH_ELEMENT_TYPE =? ").toString();
  	}
  
  	if (null != info.getProdId()) {
  		sql = new StringBuffer().append(sql).append(
  				" AND A.PROD_ID =? ").toString();
  	} else {
  		sql = new StringBuffer().append(sql).append(
  				" AND A.PROD_ID IS NULL ").toString();
  	}
  
  	String sql1 = "";
  
  	// Ordering by PRIOR_GRADE descending makes the loop below try higher-priority rules first, so
  	// the first acceptable rule is also the highest-priority acceptable one.
  	sql1 = new StringBuffer().append(sql).append(
  			" ORDER BY A.PRIOR_GRADE DESC ").toString(); // A.PRIOR_GRADE为优先级
  
  	cc = getConnection();
  	ps = cc.prepareStatement(sql1);
  
  	if (null != info.getId()) {
  		ps.setLong(index ++, info.getId().longValue());
  	}
  
  	if (null != info.getTacheId()) {
  		ps.setLong(index ++, info.getTacheId().longValue());
  	}
  
  	if (null != info.getAreaId()) {
  		ps.setLong(index ++, info.getAreaId().longValue());
  	}
  
  	if (null != info.getDispatchElementType()) {
  		ps.setString(index ++, info.getDispatchElementType().toString());
  	}
  
  	if (null != info.getProdId()) {
  		ps.setLong(index ++, info.getProdId().longValue());
  	}
  
  	// 执行查询
  	int loops = 0;
  	// The prepared statement runs once here only to count rows, then runs again on the next line
  	// for the loop. Both executions use the same bound parameters.
  	int ruleCount = getDispatchRuleCount(ps);
  	rs = ps.executeQuery();
  
  	// 没有或只有一条规则时直接查询，多条时按扩展配置逐条匹配
  	if (ruleCount == 1 || ruleCount == 0) {
  		dispatchRuleDto = queryDispatchRuleById(info);
  	} else {
  		while (rs.next()) {
  			// The rule id is read as text and is both put into the count query and later parsed
  			// back into a Long with new Long.
  			String ruleId = rs.getString("id");
  
  			String sql2 = " SELECT COUNT(1) FROM WO_CON_EXT WHERE ID_TYPE ='001' AND RULE_ID = '"
  					+ ruleId + "'";
  
  			String extCount = orderSaveDao.qryKey(sql2);
  			// A count of "0" means the rule has no extension conditions, so it is accepted as is
  			// and the loop ends. Example: R1 (grade 9) has conditions the order does not meet and
  			// R2 (grade 5) has none, so R1 is tried first, fails, and R2 is returned.
  			if (extCount.equalsIgnoreCase("0")) {
  				// 假如没有按照扩展配置派单，则直接按照区域启用的就可以
  				info.setId(new Long(ruleId));
  				return queryDispatchRuleById(info);
  			} else {
  				// Without an order id the conditions cannot be evaluated, so rules that have
  				// conditions are skipped.
  				if (null != info.getOrderId()) {
  					// getDispatchRuleExt returns info itself, so a non-null id here is info's id:
  					// either set by a successful match or already present on input.
  					dispatchRuleDto = getDispatchRuleExt(info, ruleId);
  					if (dispatchRuleDto.getId() != null) {
  						DispatchRuleDto dispatchDto = queryDispatchRuleById(dispatchRuleDto);
  						return dispatchDto;
  					}
  				}
  			}
  		}
  
  		// Reached when no rule was accepted in the loop. It falls back to the unordered filtered
  		// lookup, which takes whichever matching row the database returns first.
  		if (dispatchRuleDto.getId() == null
  				&& tempDispatchRuleDto.getId() == null) {
  			dispatchRuleDto = queryDispatchRuleById(info);
  			return dispatchRuleDto;
  		} else {
  			return dispatchRuleDto;
  		}
  	}
  
  } finally {
  	cleanUp(cc, null, ps, rs);
  }
  
  return dispatchRuleDto;
      }
      
      /**
       * Decides whether all extension conditions of rule ruleId hold for info's order. On success
       * it sets info's id to ruleId. In every case it returns info.
       */
      public DispatchRuleDto getDispatchRuleExt(DispatchRuleDto info,String ruleId)
      throws SQLException {
  	// ruleId is placed into the SQL text as is, so it must be a numeric rule id. The WHERE on WCE
  	// columns keeps only rules that have at least one condition row with a service id.
  	String sql = new StringBuffer()
                               .append("SELECT  WDR.ID,WCE.SEQ_ID,WCE.VALUE,WCE.SERVICE_ID ")
                               .append(" FROM WO_DISPATCH_RULE  WDR ")
                               .append("  LEFT JOIN WO_CON_EXT WCE ON WDR.ID = WCE.RULE_ID ")
                               .append(" WHERE WCE.ID_TYPE='001' ")
                   			   .append(" AND   WCE.SERVICE_ID IS NOT NULL ")
                   			   .append(" AND   WDR.ID = ")
                   			   .append(ruleId)
                   			   .append("   ")
                               .toString();
  	
  	        Connection cc = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            OrderSaveDAO orderSaveDao = OrderSaveDAOFactory.getDAO();
            String sql1 = "";
            String sql2 = "";
            String paramValue = "";
            String ruleIdValue = "";
            String yesOK = "N";
            int index = 1;

            try{
          	  cc = getConnection();
          	  ps = cc.prepareStatement(sql);

          	  rs = ps.executeQuery();
              // 所有扩展条件的取值都匹配时才选中该规则
              while (rs.next()){
              	    // Each row is one condition. VALUE is the expected value, and SERVICE_ID names
              	    // a query stored in QUERY_BEAN that yields the actual value for the order.
              	    String VALUE = rs.getString("VALUE");
              	    String SERVICE_ID = rs.getString("SERVICE_ID");
            	  	   
              	  if(SERVICE_ID != null && SERVICE_ID != "" && VALUE != null && VALUE != ""){
                    sql2 = new StringBuffer().append(
        					" SELECT QUERY_SQL FROM QUERY_BEAN WHERE SERVICE_ID = '").append(SERVICE_ID).append("'").toString();
        			// The stored QUERY_SQL must take the order id as its only parameter and return
        			// the value in its first column, because that is how getValue runs it.
        			String QUERY_SQL =  orderSaveDao.qryKey(sql2);
        			if(QUERY_SQL != null && !QUERY_SQL.equalsIgnoreCase("") && info.getOrderId() != null)
        			{         			
                	  // paramValue is declared outside the loop, so on a row where this lookup
                	  // does not run, the comparison below uses the value from the previous row.
                	  paramValue = getValue(QUERY_SQL,info.getOrderId());
        			}
              	  }
              	  // The actual value is compared with VALUE ignoring case. An empty or null value
              	  // on either side counts as a failed condition.
              	  if(paramValue != null && paramValue != "" && VALUE != null && VALUE != ""){
              		  if(paramValue.equalsIgnoreCase(VALUE))
              		  {
              			  // The first condition sets the flag, and a later match only keeps what
              			  // is already there, while any mismatch sets N for good. Example:
              			  // expected A, B against actual A, B gives Y then Y. Expected A, B
              			  // against actual X, B gives N, and the later match cannot restore Y.
              			  if(index==1)
                  		  {
                      		   yesOK="Y";
                  		  }
                  		  else
                  		  {
                      		   if(yesOK=="Y")
                      		      yesOK="Y";
                  		  }   
              		  }
              		  else
              		  {
              			yesOK="N";
              		  }
              	  }
              	  else{
              		 yesOK="N"; 
              	  }
              	  index++;
              }
              // With no condition rows the flag stays N, so info's id is left as it was.
              if(yesOK.equalsIgnoreCase("Y"))
              {
            	  info.setId(new Long(ruleId));
              }
            }
            finally
            {
          	  cleanUp(cc, null, ps, rs);
            }
            
            return info;
      }
      
      
      /**
       * Runs a configured query for one order and returns the first column of its last row as
       * text, or an empty string when there are no rows.
       */
      public String getValue(String QUERY_SQL,Long orderId)
      throws SQLException {
  	
  	        Connection cc = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            List vector = new ArrayList();
            String paramStr="";
            int index = 1;
           

            try{
          	  cc = getConnection();
          	  ps = cc.prepareStatement(QUERY_SQL);
          	  // The order id always binds to parameter 1, so the stored query needs exactly one
          	  // placeholder, and orderId must be non-null since it is unboxed.
          	  ps.setLong(index++,orderId);	  
          	  rs = ps.executeQuery();
              // When the query returns several rows, each overwrites paramStr, so the last row
              // wins.
              while (rs.next()){
                  String param =  rs.getString(1);
                  paramStr = param;
              }
            }catch (SQLException exp) {
      		return paramStr;
      	} finally {
      		cleanUp(cc, null, ps, rs);
      	}
            
            return paramStr;
      }

      /**
       * Counts rows by executing the caller's prepared statement and stepping through the whole
       * result.
       */
      private int getDispatchRuleCount(PreparedStatement ps)
      throws DAOSysException ,SQLException{
  	Connection cc = null;
      ResultSet rs = null;
  	int ruleCount = 0;

  	try {
      cc = getConnection();
  	rs = ps.executeQuery();
  	while(rs.next()){
  		ruleCount ++;
  	}
  	rs.close();
  	} finally {
  		// The statement is passed to cleanUp as null, so it stays open and the caller can execute
  		// it again.
  		cleanUp(cc, null, null, rs);
  	}
  	return ruleCount;

      }

   /**
    * Finds the rule for info's tache at info's area or, failing that, at the nearest ancestor
    * area, and writes it into info.
    */
   public DispatchRuleDto queryUpDispatchRule(DispatchRuleDto info)
      throws SQLException {
  	// CONNECT BY PRIOR PARENT_ID = AREA_ID climbs from the start area to its parents, with LEVEL 1
  	// being the start area. Example: area 3 has parent 2, which has parent 1, and rules exist only
  	// at 2 and 1. The rows come out as LV 2 then LV 3, so area 2's rule is used.
  	String sql = "SELECT A.LV,        A.AREA_NAME,        B.ID,        B.TACHE_ID,        "
  		+ "B.AREA_ID,        B.DISPATCH_ELEMENT_TYPE,        B.ROLLBACK_TYPE,    "
  		+ "    B.BUSINESS_OBJ_ID   "
  		+ "FROM (SELECT LEVEL LV, AREA_ID, AREA_NAME           FROM UOS_AREA          START WITH AREA_ID = ? "
  		+ "        CONNECT BY PRIOR PARENT_ID = AREA_ID) A,        WO_DISPATCH_RULE B  "
  		+ "WHERE A.AREA_ID = B.AREA_ID AND B.TACHE_ID = ?  ORDER BY LV";

  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;

  

  	try {

  		cc = getConnection();
  		ps = cc.prepareStatement(sql);

  		// Both placeholders are meant to be filled, area first and tache second, matching their
  		// order in the SQL.
  		if (null != info.getAreaId())
  			ps.setLong(index ++, info.getAreaId().longValue());

  		if (null != info.getTacheId())
  			ps.setLong(index ++, info.getTacheId().longValue());

  		// 执行查询

  		rs = ps.executeQuery();

  		// Because rows are ordered by LV, the first row is the closest area having a rule. If no
  		// row is found, info comes back unchanged.
  		if (rs.next()) {
  			info.setId(LongUtils.valueOf(rs.getObject("ID")));
  			info.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
  			info.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
  			info.setDispatchElementType(rs.getString("DISPATCH_ELEMENT_TYPE"));
  			info.setRollBackType(rs.getString("ROLLBACK_TYPE"));
  			info.setBizObjID(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
  		}

  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}

  	return info;
      }
      
      
   /**
    * Loads an active rule together with the business object attached to it through
    * WO_SELF_DISPATCH_RULE. dispatchRuleId must be non-null because longValue is called on it.
    */
   public DispatchRuleDto querySelfDispatchRule(Long dispatchRuleId)
      throws SQLException {
  	DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
  	BusinessObjDto objDto = new BusinessObjDto();

  	// The inner joins require the rule to be active and to have both a self-dispatch row and an
  	// existing business object. Otherwise the method returns a DTO with nothing set.
  	String sql = "SELECT A.ID,        A.TACHE_ID,        A.AREA_ID,        "
  		+ "A.DISPATCH_ELEMENT_TYPE,        A.ROLLBACK_TYPE,         A.BUSINESS_OBJ_ID,       " +
  		" C.ID OBJ_ID,        C.BUSINESS_OBJ_NAME,        C.CLASS_NAME,    " +
  		"    C.METHOD_NAME,        C.BUSINESS_OBJ_CATALOG_ID,        C.CLASS_TYPE,        C.DTO_NAME   " +
  		"FROM WO_DISPATCH_RULE A, WO_SELF_DISPATCH_RULE B, PB_BUSINESS_OBJ C  " +
  		"WHERE A.ID = ? " +
  		"AND A.ID = B.DISPATCH_RULE_ID AND A.STATE='10A'  " +
  		"AND B.BUSINESS_OBJ_ID = C.ID ";
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;

  

  	try {

  		cc = getConnection();
  		ps = cc.prepareStatement(sql);

  		ps.setLong(index ++, dispatchRuleId.longValue());

  		// 执行查询

  		rs = ps.executeQuery();

  		// Only the first row is used, so with several self-dispatch rows for the rule, the
  		// business object taken is whichever comes first.
  		if (rs.next()) {
  			dispatchRuleDto.setId(LongUtils.valueOf(rs.getObject("ID")));
  			dispatchRuleDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
  			dispatchRuleDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
  			dispatchRuleDto.setDispatchElementType(rs
  					.getString("DISPATCH_ELEMENT_TYPE"));
  			dispatchRuleDto.setRollBackType(rs.getString("ROLLBACK_TYPE"));
  			dispatchRuleDto.setBizObjID(LongUtils.valueOf(rs
  					.getObject("BUSINESS_OBJ_ID")));
  			
  			objDto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
  			objDto.setClassName(rs.getString("CLASS_NAME"));
  			objDto.setMethodName(rs.getString("METHOD_NAME"));
  			objDto.setBusinessObjCatalogId(LongUtils.valueOf(rs
  					.getObject("BUSINESS_OBJ_CATALOG_ID")));
  			objDto
  					.setClassType(rs.getString("CLASS_TYPE"));
  			objDto.setDtoName(rs.getString("DTO_NAME"));
  			dispatchRuleDto.setBusinessObjDto(objDto);
  			
  		}

  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}

  	return dispatchRuleDto;
      }
      
      
  /*根据工单派发规则标识/工单类型/值查询工单派发规则扩展表*/
  public DispatchRuleDto queryDispatchRuleMap(Long dispatchRuleId, String dispatchRuleValue,String dispatchElementType)throws SQLException,UOSException {
  	// All three arguments are required. Before any database work, a missing one raises a
  	// UOSException whose message lists the three values.
  	if(dispatchRuleId==null || dispatchRuleValue==null || dispatchElementType==null)
  	{
          throw new UOSException(new CommonError("common-0000") , new StringBuffer().append("派单规则取值类型:").append(dispatchElementType).append(",工单派发规则标识:")
                  .append(dispatchRuleId).append(",规则值:").append(dispatchRuleValue).toString() );
  		
  	}
  	DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
  	// Map rows share the rule's ID. The rule value is matched as text against B.RULE_ID, and the
  	// element type against B.DISPATCH_ELEMENT_TYPE.
  	String sql = "SELECT A.ID,        A.TACHE_ID,        A.AREA_ID,        "
  		+ "A.DISPATCH_ELEMENT_TYPE,        A.ROLLBACK_TYPE,        A.BUSINESS_OBJ_ID,       " +
  		" B.RULE_ID,        B.DISPATCH_ELEMENT_TYPE,        B.RULE_NAME,    " +
  		"    B.PARTY_TYPE,        B.PARTY_ID,        B.PARTY_NAME,        B.BACKUP_PARTY_TYPE,       " +
  		" B.BACKUP_PARTY_ID,        B.BACKUP_PARTY_NAME,        B.JOB_ID,        B.ORG_ID   " +
  		"FROM WO_DISPATCH_RULE A, WO_DISPATCH_RULE_MAP B  " +
  		"WHERE  A.STATE='10A' AND A.ID = B.ID AND A.ID = ? AND B.RULE_ID=?   " +
  		" AND B.DISPATCH_ELEMENT_TYPE=?";
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;
  
  	try {
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);
  
  		ps.setLong(index ++, dispatchRuleId.longValue());
  		ps.setString(index ++, dispatchRuleValue.toString());
  		ps.setString(index ++, dispatchElementType.toString());
  		rs = ps.executeQuery();
  
  		if (rs.next()) {
  			dispatchRuleDto.setId(LongUtils.valueOf(rs.getObject("ID")));
  			dispatchRuleDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
  			dispatchRuleDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
  			dispatchRuleDto.setDispatchElementType(rs.getString("DISPATCH_ELEMENT_TYPE"));
  			dispatchRuleDto.setRollBackType(rs.getString("ROLLBACK_TYPE"));
  			// In this method the rule's business object id is stored through setRollBackBizObjID,
  			// and setBizObjID is not called.
  			dispatchRuleDto.setRollBackBizObjID(LongUtils.valueOf(rs
  					.getObject("BUSINESS_OBJ_ID")));
  			dispatchRuleDto.setRuleId(rs.getString("RULE_ID"));
  			dispatchRuleDto.setRuleName(rs.getString("RULE_NAME"));
  			dispatchRuleDto.setPartyName(rs.getString("PARTY_NAME"));
  			dispatchRuleDto.setPartyType(rs.getString("PARTY_TYPE"));
  			dispatchRuleDto.setPartyID(rs.getString("PARTY_ID"));
  			dispatchRuleDto.setBackupPartyId(rs.getString("BACKUP_PARTY_ID"));
  			dispatchRuleDto.setBackupPartyType(rs.getString("BACKUP_PARTY_TYPE"));
  			dispatchRuleDto.setBackupPartyName(rs.getString("BACKUP_PARTY_NAME"));
  			dispatchRuleDto.setJobId(rs.getString("JOB_ID"));
  			dispatchRuleDto.setOrgId(rs.getString("ORG_ID"));
  		}
  
  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
  
  	return dispatchRuleDto;
      }
      
  /*递归查找当前派发地区的上级地区并把全部地区导入到集合中去。查找完后继续执行查询语句查询工单派发规则扩展表中的相关信息*/
  public DispatchRuleDto queryUpDispatchRuleMapByArea(Long dispatchRuleId, Long areaId,String dispatchElementType)
  	throws SQLException {
  	// Finds the WO_DISPATCH_RULE_MAP entry of rule dispatchRuleId whose RULE_ID equals the given
  	// area or its nearest ancestor. If none exists, it returns an empty DTO.
  	DispatchRuleDto dispatchRuleDto = new DispatchRuleDto();
  	// Here the map's RULE_ID is compared with the area ids from the ancestor walk. Example:
  	// starting at area 3 (parent 2), with map rows only for area 2, the single row comes from area
  	// 2 at LV 2.
  	String sql = "SELECT A.LV,        A.AREA_NAME,        B.ID,        B.TACHE_ID,        "
  		+ "B.AREA_ID,        B.DISPATCH_ELEMENT_TYPE,        B.ROLLBACK_TYPE,   "
  		+ "     B.BUSINESS_OBJ_ID,        C.RULE_ID,        C.RULE_NAME,        "
  		+ "C.PARTY_TYPE,        C.PARTY_ID,        C.PARTY_NAME,        "
  		+ "C.BACKUP_PARTY_TYPE,        C.BACKUP_PARTY_ID,        "
  		+ "C.BACKUP_PARTY_NAME,        C.JOB_ID,        C.ORG_ID   "
  		+ "FROM (SELECT LEVEL LV, AREA_ID, AREA_NAME           FROM UOS_AREA "
  		+ "         START WITH AREA_ID = ?         CONNECT BY PRIOR PARENT_ID = AREA_ID) A,        "
  		+ "WO_DISPATCH_RULE B,WO_DISPATCH_RULE_MAP C  WHERE B.ID = ? AND C.RULE_ID=A.AREA_ID "
  		+ "AND B.DISPATCH_ELEMENT_TYPE=?  AND B.ID=C.ID  ORDER BY LV ";
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;

  	try {
  		
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);

  		// The bind order follows the placeholders: area id for START WITH, then rule id, then
  		// element type. All three must be non-null.
  		ps.setLong(index ++, areaId.longValue());
  		ps.setLong(index ++, dispatchRuleId.longValue());
  		ps.setString(index ++, dispatchElementType.toString());
  
  		rs = ps.executeQuery();

  		// Rows are ordered by LV, so the first row is the mapping of the closest area.
  		if (rs.next()) {
  			dispatchRuleDto.setId(LongUtils.valueOf(rs.getObject("ID")));
  			dispatchRuleDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
  			dispatchRuleDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
  			dispatchRuleDto.setDispatchElementType(rs
  					.getString("DISPATCH_ELEMENT_TYPE"));
  			dispatchRuleDto.setRollBackType(rs.getString("ROLLBACK_TYPE"));
  			dispatchRuleDto.setBizObjID(LongUtils.valueOf(rs
  					.getObject("BUSINESS_OBJ_ID")));
  			dispatchRuleDto.setRuleId(rs.getString("RULE_ID"));
  			dispatchRuleDto.setRuleName(rs.getString("RULE_NAME"));
  			dispatchRuleDto.setPartyName(rs.getString("PARTY_NAME"));
  			dispatchRuleDto.setPartyType(rs.getString("PARTY_TYPE"));
  			dispatchRuleDto.setPartyID(rs.getString("PARTY_ID"));
  			dispatchRuleDto.setBackupPartyId(rs.getString("BACKUP_PARTY_ID"));
  			dispatchRuleDto.setBackupPartyType(rs.getString("BACKUP_PARTY_TYPE"));
  			dispatchRuleDto.setBackupPartyName(rs.getString("BACKUP_PARTY_NAME"));
  			dispatchRuleDto.setJobId(rs.getString("JOB_ID"));
  			dispatchRuleDto.setOrgId(rs.getString("ORG_ID"));
  			
  		}

  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}

  	return dispatchRuleDto;
      }
      
  /**
   * Returns the PATH_CODE of the area, or null when the area does not exist.
   */
  public String queryAreaInfo(Long areaId) throws SQLException{
  	String pathCode = null;
  	String sql = "SELECT PATH_CODE FROM UOS_AREA WHERE AREA_ID=?";
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;

  	try {

  		cc = getConnection();
  		ps = cc.prepareStatement(sql);
  		ps.setLong(index ++, areaId.longValue());

  		rs = ps.executeQuery();
  		if(rs.next()){  
  			pathCode = rs.getString("PATH_CODE");
  		}
  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
  	return pathCode;
    }
	  
  /**
  *
  * 根据环节标识和外系统查询工单自动流配置表，获取工单自动流配置信息
  *
  * @param tacheId
  * @param systemId
  *
  * @return
  *
  * @throws SQLException
  *
  */
   public DispatchRuleDto queryAutoDispatchRule(Long tacheId,
      String systemId) throws SQLException {
  	
  	DispatchRuleDto CfgDto = new DispatchRuleDto();
  	BusinessObjDto objDto = new BusinessObjDto();
  
  	// Every join from the auto-tache config is a LEFT JOIN, so a config row is returned even
  	// without a business object, system or message queue, and those fields then come back null.
  	String sql = "SELECT WATC.OUT_SYSTEM,WATC.CALL_TYPE,WATC.TACHE_ID,WATC.IS_AUTOMATIC_RETURN," +
  			"WATC.IS_REVERSE_AUTOMATIC_RETURN,WATC.IS_AUTO_MANUAL,WATC.BUSINESS_OBJ_ID,WATC.TIMING_COMMENTS, PBO.BUSINESS_OBJ_NAME," +
  			"PBO.CLASS_NAME,PBO.METHOD_NAME, PBO.DTO_NAME,PBO.BUSINESS_OBJ_CATALOG_ID,PBO.ID BUSINESS_OBJ_ID, " +
  			" PBO.CLASS_TYPE,PS.OUT_SYSTEM_NAME,WMQ.MESSAGE_QUEUE_NAME,WMQ.CALL_PATH,WMQ.CHANNEL_NAME,WMQ.ID,WMQ.URL,WMQ.CONNECTION_FACTORY,WMQ.NAMING_FACTORY "+
  			" FROM WO_AUTO_TACHE_CONFIG WATC LEFT JOIN PB_BUSINESS_OBJ PBO " +
  			"ON WATC.BUSINESS_OBJ_ID=PBO.ID LEFT JOIN PB_SYSTEM PS ON WATC.OUT_SYSTEM=PS.OUT_SYSTEM LEFT JOIN WO_MESSAGE_QUEUE WMQ ON WMQ.ID=WATC.MESSAGE_QUEUE_ID"+
  			" WHERE WATC.TACHE_ID=? AND WATC.OUT_SYSTEM=? ";

  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;
  
  	try {
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);

  		ps.setLong(index ++, tacheId.longValue());
  		ps.setString(index ++, systemId);
  		rs = ps.executeQuery();
  
  		if (rs.next()) {
  			CfgDto.setSystemId(rs.getString("OUT_SYSTEM"));
  			CfgDto.setCallType(rs.getString("CALL_TYPE"));
  			CfgDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
  			String isAutomaticReturn=rs.getString("IS_AUTOMATIC_RETURN");
  			CfgDto.setIsReverseAutomaticReturn(rs.getString("IS_REVERSE_AUTOMATIC_RETURN"));  //是否反单自动流 
  			// Only "Y" or "1" count as true. Any other value, including null, gives false. The
  			// same rule applies to IS_AUTO_MANUAL below.
  			if(isAutomaticReturn!=null&&(isAutomaticReturn.equals("Y")||isAutomaticReturn.equals("1")))
  				CfgDto.setIsAutomaticReturn(new Boolean(true)); //是否自动回填
  			else
  				CfgDto.setIsAutomaticReturn(new Boolean(false)); //是否自动回填
  			String isAutoManual=rs.getString("IS_AUTO_MANUAL");//是否手动转发
  			if(isAutoManual!=null&&(isAutoManual.equals("Y")||isAutoManual.equals("1")))
  				CfgDto.setIsAutoManual(new Boolean(true)); 
  			else
  				CfgDto.setIsAutoManual(new Boolean(false)); 
  			CfgDto.setBizObjID(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
  			objDto.setId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
  			objDto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
  			objDto.setClassName(rs.getString("CLASS_NAME"));
  			objDto.setMethodName(rs.getString("METHOD_NAME"));
  			objDto.setBusinessObjCatalogId(LongUtils.valueOf(rs
  					.getObject("BUSINESS_OBJ_CATALOG_ID")));
  			objDto.setClassType(rs.getString("CLASS_TYPE"));
  			objDto.setDtoName(rs.getString("DTO_NAME"));
  			
  			CfgDto.setBusinessObjDto(objDto);
  			// ID here is the message queue's ID from WO_MESSAGE_QUEUE, the only ID column in the
  			// select list.
  			CfgDto.setCallingQueueID(LongUtils.valueOf(rs
  					.getObject("ID")));
  			CfgDto.setCallingQueueName(rs.getString("MESSAGE_QUEUE_NAME"));
  			CfgDto.setCallingQueueJNDI(rs.getString("CALL_PATH"));
  			CfgDto.setCallingQueueChannel(rs.getString("CHANNEL_NAME"));
  			CfgDto.setCallingNamingUrl(rs.getString("URL"));
  			CfgDto.setCallingQueueConnectionFactory(rs.getString("CONNECTION_FACTORY"));
  			CfgDto.setCallingNamingFactory(rs.getString("NAMING_FACTORY"));
  			CfgDto.setTimingComments(rs.getString("TIMING_COMMENTS"));
  			
  			
  		}
  
  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
      
  	return CfgDto;
      }
      
  /**
  *
  * 根据员工标识查询其所属组织
  *
  * @param staffId
  *
  * @return
  *
  * @throws SQLException
  *
  */
   public Organization queryOrgByStaffId(Long staffId)
      throws SQLException {
  	Connection cc = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      Organization org = new Organization();
      // Walks staff to job assignment, to job, to organization, and keeps only organizations whose
      // STATE is '1'.
      String sql = "SELECT UO.ORG_ID,UO.ORG_NAME,UO.AREA_ID FROM UOS_STAFF US ,UOS_JOB_STAFF UJS,UOS_ORG UO,UOS_JOB UJ WHERE" +
      		" US.STAFF_ID=UJS.STAFF_ID AND UJS.JOB_ID=UJ.JOB_ID AND UJ.ORG_ID=UO.ORG_ID AND US.STAFF_ID=? AND UO.STATE='1' ";
  
  	int index = 1;
  
  	try {
          cc = getConnection();
          ps = cc.prepareStatement(sql);
          
  		ps.setLong(index ++, staffId.longValue());
  		rs = ps.executeQuery();
          // A staff member with several jobs yields several rows, and only the first is used. With
          // no row, an empty Organization is returned.
          if (rs.next())
          {
              org.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")).intValue());
              org.setOrgName(rs.getString("ORG_NAME"));
              org.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")).intValue());
          }
  		
  		
  
  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
      
   
      return org;
      }
  
  
  /**
   * Finds the requirement order linked to a service order through OM_SO_REQ. It returns null when
   * there is none.
   */
  public RequireOrderDto queryRequireOrderByOrderId(Long serviceOrderId)
  throws SQLException {
  	
  	String sql = 
  		" SELECT ORO.REQUIRE_ORDER_ID,ORO.REMARKS,ORO.APPL_DATE,  "
  		+"ORO.APPL_STAFF_ID,ORO.APPL_STAFF_NAME,ORO.CUST_ID,ORO.CM_TELE,ORO.CREATE_DATE,ORO.CUST_MANAGER, "
  		+" ORO.RENT_DATE,ORO.RO_CODE,ORO.RO_DESC,ORO.RO_GRADE,ORO.RO_LIMIT,ORO.RO_TITLE,"
  		+" ORO.PRE_OCCUPY,ORO.IS_MARKETING,ORO.OCCUPY_LIMIT,ORP.REQUIRE_PURPOSE_NAME  "
  		+" FROM OM_REQUIRE_ORDER ORO "
  		+" LEFT JOIN OM_SO_REQ OSR ON OSR.REQUIRE_ORDER_ID=ORO.REQUIRE_ORDER_ID"
  		+" LEFT JOIN OM_REQUIRE_PURPOSE ORP ON ORP.REQUIRE_PURPOSE_ID=ORO.REQUIRE_PURPOSE_ID"
  		+" WHERE OSR.SERVICE_ORDER_ID=? ";
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	RequireOrderDto requireOrderDto = null;

  	try {
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);
  		ps.setLong(1, serviceOrderId.longValue());
  		rs = ps.executeQuery();
  		// Each row replaces the DTO, so the last row is returned. For id columns, getLong gives 0
  		// when the value is SQL NULL, so those fields become 0 rather than null.
  		while (rs.next()) {
  		    requireOrderDto = new RequireOrderDto();
  		    requireOrderDto.setRequireOrderId(new Long(rs.getLong("REQUIRE_ORDER_ID")));
  			requireOrderDto.setRemarks(rs.getString("REMARKS"));
  			requireOrderDto.setApplDate(rs.getTimestamp("APPL_DATE"));
  			requireOrderDto.setApplStaffId(new Long(rs.getLong("APPL_STAFF_ID")));
  			requireOrderDto.setApplStaffName(rs.getString("APPL_STAFF_NAME"));
  			requireOrderDto.setCustId(new Long(rs.getLong("CUST_ID")));
    		requireOrderDto.setCmTele(rs.getString("CM_TELE"));
    		requireOrderDto.setCreatDate(rs.getTimestamp("CREATE_DATE"));
    		requireOrderDto.setCustManager(rs.getString("CUST_MANAGER"));
  			requireOrderDto.setRentDate(rs.getTimestamp("RENT_DATE"));
  			requireOrderDto.setRoCode(rs.getString("RO_CODE"));
  			requireOrderDto.setRoDesc(rs.getString("RO_DESC"));
  			requireOrderDto.setRoGrade(rs.getString("RO_GRADE"));
  			requireOrderDto.setRoLimit(rs.getTimestamp("RO_LIMIT"));
  			requireOrderDto.setRoTitle(rs.getString("RO_TITLE"));
  			requireOrderDto.setPreOccupy(rs.getString("PRE_OCCUPY"));
  			requireOrderDto.setIsMarketing(rs.getString("IS_MARKETING"));
    		requireOrderDto.setOccupLimit(rs.getTimestamp("OCCUPY_LIMIT"));
  			requireOrderDto.setRequirePurposeName(rs.getString("REQUIRE_PURPOSE_NAME"));

  		}
  
  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
      
   
      return requireOrderDto;
      }
  
  /**
   * Returns the business object configured for a dispatch element type. It gives null when the
   * type is unknown and 0 when the column is NULL.
   */
  public Long queryBuziIdByDispElementType(String dispElementType)
    throws SQLException {
  	Long businessObjId = null;
  	String sql = "SELECT BUSINESS_OBJ_ID FROM WO_DISPATCH_ELEMENT_TYPE WHERE DISPATCH_ELEMENT_TYPE=?";
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;
  
  	try {
  
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);
  		ps.setString(index ++, dispElementType); // 派单取值类型
  
  		// 执行查询
  		rs = ps.executeQuery();
  
  		if (rs.next()) {
  			businessObjId = new Long(rs.getLong("BUSINESS_OBJ_ID"));
  		}
  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
  	return businessObjId;
      }
      
  /**
   * Returns every specialty row in UOS_SPECIALTY, or an empty array when the table is empty.
   */
  public UOSSpecialtyDto[] qrySpecialtyList()throws SQLException{
  	List vector = new ArrayList();
  	String sql = "SELECT SPECIALTY,SPECIALTY_NAME FROM UOS_SPECIALTY";
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;
  
  	try {
  
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);
  		rs = ps.executeQuery();
  		UOSSpecialtyDto specialtyDto=null;
  		while (rs.next()) {
  		    specialtyDto = new UOSSpecialtyDto();
  		    specialtyDto.setSpecialty(new Long(rs.getLong("SPECIALTY")));
  		    specialtyDto.setSpecialtyName(rs.getString("SPECIALTY_NAME"));
  		    vector.add(specialtyDto);

  		}
  		
  		

  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
      return (UOSSpecialtyDto []) vector.toArray(new UOSSpecialtyDto [0]);
  	
  }
  
  /**
   * Lists communities in one area whose name contains communityName.
   */
  public CommunityDto[] qryCommunityList(Long areaId,String communityName)throws SQLException{
  	List vector = new ArrayList();
  	String sql = "SELECT ID,AREA_ID,CONSTRUCT_DIFFICULTY_ID,COMMUNITY_NAME,OUT_ID FROM PB_COMMUNITY " +
  			"WHERE AREA_ID=? AND COMMUNITY_NAME LIKE ?" ;
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;
  
  	try {
  
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);
  		// areaId is unboxed, so it must be non-null. A null communityName turns into the text
  		// "null" inside the LIKE pattern.
  		ps.setLong(index ++, areaId);
  		ps.setString(index ++, "%" + communityName + "%");
  		rs = ps.executeQuery();
  		CommunityDto specialtyDto=null;
  		while (rs.next()) {
  		    specialtyDto = new CommunityDto();
  		    specialtyDto.setId(rs.getString("ID"));
   		    specialtyDto.setAreaId(new Long(rs.getLong("AREA_ID")));
  		    specialtyDto.setConstructDiff(new Long(rs.getLong("CONSTRUCT_DIFFICULTY_ID")));
  		    specialtyDto.setName(rs.getString("COMMUNITY_NAME"));
  		   specialtyDto.setOutId(rs.getString("OUT_ID"));
  		    vector.add(specialtyDto);

  		}
  		
  		

  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
      return (CommunityDto []) vector.toArray(new CommunityDto [0]);
  	
  }
  
  /**
   * Lists devices joined with their exchange and resource type. Each filter is applied only when
   * its argument is non-null, and with no filters every joined device is returned.
   */
  public DeviceInfoDto[] queryDeviceList(Long areaId,String exchId,String resType)throws SQLException{
  	String sql = "SELECT A.DEV_CODE,A.DEV_DESC,A.DEV_ID,A.AREA_ID,A.EXCH_ID," +
  			"A.RES_TYPE,A.RM_ID,A.MODI_DATE,B.OUT_ID,C.RES_TYPE_NAME FROM PB_DEVICE_INFO A,PB_EXCH B," +
  			"PB_RES_TYPE C WHERE A.EXCH_ID=B.ID AND A.RES_TYPE=C.RES_TYPE";
  	if(null!=areaId){
  		sql =  new StringBuffer().append(sql).append(" AND A.AREA_ID=?").toString();
  	}
  	if(null!=exchId){
  		sql =  new StringBuffer().append(sql).append(" AND A.EXCH_ID=?").toString();
  	}
  	if(null!=resType){
  		sql =  new StringBuffer().append(sql).append(" AND A.RES_TYPE=?").toString();
  	}
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	int index = 1;
  	Collection c = new ArrayList();
  
  	try {
  
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);
  		// The bindings repeat the null checks in the same order as the appends above, so each
  		// value lands on its own placeholder.
  		if(null!=areaId){
  		ps.setLong(index ++, areaId);
  		}
  		if(null!=exchId){
  		ps.setString(index ++, exchId);
  		}
  		if(null!=resType){
  		ps.setString(index ++, resType);
  		}
  		rs = ps.executeQuery();
  		DeviceInfoDto deviceInfo=null;
  		while (rs.next()) {
  			deviceInfo = new DeviceInfoDto();
  			deviceInfo.setDevCode(rs.getString("DEV_CODE"));
  			deviceInfo.setDevDesc(rs.getString("DEV_DESC"));
  			deviceInfo.setDevId(rs.getString("DEV_ID"));
  			deviceInfo.setAreaId((LongUtils.valueOf(rs.getObject("AREA_ID"))));
  			deviceInfo.setExchId(rs.getString("EXCH_ID"));
  			deviceInfo.setResType(rs.getString("RES_TYPE"));
  			deviceInfo.setRmId(rs.getString("RM_ID"));
  			deviceInfo.setModiDate(rs.getTimestamp("MODI_DATE"));
  			deviceInfo.setExchOutId(rs.getString("OUT_ID"));
  			deviceInfo.setResTypeName(rs.getString("RES_TYPE_NAME"));
  		    c.add(deviceInfo);

  		}
  		
  		

  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
      return (DeviceInfoDto []) c.toArray(new DeviceInfoDto [0]);
  	
  }
  
  
  
  /**
   * Returns the message queue with the given name, or null when none exists.
   */
  public MessageQueueDto queryMessageQueue(String name)
  throws SQLException {
  	
  	String sql = 
  		"SELECT ID,MESSAGE_QUEUE_NAME,CALL_PATH,CHANNEL_NAME,CONNECTION_FACTORY,URL,NAMING_FACTORY FROM WO_MESSAGE_QUEUE WHERE MESSAGE_QUEUE_NAME=?";          
  	
  	Connection cc = null;
  	PreparedStatement ps = null;
  	ResultSet rs = null;
  	MessageQueueDto messageQueueDto = null;

  	try {	
  		cc = getConnection();
  		ps = cc.prepareStatement(sql);
  		ps.setString(1, name);
  		rs = ps.executeQuery();
  		// When several queues share the name, each row replaces the DTO, so the last one is
  		// returned.
  		while (rs.next()) {
  			
  			messageQueueDto = new MessageQueueDto();
  			
  			messageQueueDto.setId(LongUtils.valueOf(rs
  					.getObject("ID")));
  			messageQueueDto.setMessageQueueName(rs.getString("MESSAGE_QUEUE_NAME"));
  			messageQueueDto.setCallPath(rs.getString("CALL_PATH"));
  			messageQueueDto.setChannelName(rs.getString("CHANNEL_NAME"));
  			messageQueueDto.setConnectionFactory(rs.getString("CONNECTION_FACTORY"));
  			messageQueueDto.setUrl(rs.getString("URL"));
  			messageQueueDto.setNamingFactory(rs.getString("NAMING_FACTORY"));

  		}
  
  	} finally {
  		cleanUp(cc, null, ps, rs);
  	}
      

      return messageQueueDto;
      }

  
  
	  /**
	   * Returns the SO_AREA_ID of an OM_ORDER row, or null when no row exists.
	   */
	  public Long querySoAreaId(Long id) throws SQLException

	  {
	 
	    String sql = 
	    	"SELECT SO_AREA_ID FROM OM_ORDER "+      	
	      " WHERE ID=?";
	    Connection cc = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    Long param = null;
	 try {
	      cc = getConnection();
	      ps = cc.prepareStatement(sql);

	      ps.setLong(1, id.longValue());
	      
	      rs = ps.executeQuery();
	      
	      while (rs.next()){
	    	  
	    	  // The value is read as text and parsed with Long.valueOf, so a NULL SO_AREA_ID
	    	  // raises a NumberFormatException.
	    	  param =  Long.valueOf(rs.getString("SO_AREA_ID"));
	      }

	      } finally {
	      cleanUp(cc, null, ps, rs);
	    }
	    
	    return param;
	  
	  }
	  
	  /**
	   * Resolves the organization of a service order's DEPART_ID attribute by matching it to
	   * UOS_ORG.LDAP_ID. It returns {ORG_ID, ORG_NAME}.
	   */
	  public  String[] queryStaffOrgIdByOrderId(Long serviceOrderId) throws SQLException
	  
	  {
	    
	    String sql = "SELECT  UO.ORG_ID,UO.ORG_NAME FROM OM_SO_ATTR OOA , UOS_ORG UO "+
	    " WHERE SERVICE_ORDER_ID = ? AND ATTR_CODE ='DEPART_ID' AND OOA.ATTR_VALUE= UO.LDAP_ID ";
	    Connection cc = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    // The array always has two slots, and both stay null when no row matches.
	    String[] str = new String[2];
	 try {
	      cc = getConnection();
	      ps = cc.prepareStatement(sql);

	      ps.setLong(1, serviceOrderId.longValue());
	      rs = ps.executeQuery();
	      
	      if (rs.next()){
	    	  str[0] =  rs.getString("ORG_ID");
	    	  str[1] =  rs.getString("ORG_NAME");
	      }

	      } finally {
	      cleanUp(cc, null, ps, rs);
	    }
	    
	    return str;
	  }
	  
	  /**
	   * Returns the parent of an area, or null when the area does not exist.
	   */
	  public Long queryParentIdByAreaId(Long areaId) throws SQLException

	  {
	 
	    String sql = 
	    	"SELECT PARENT_ID FROM UOS_AREA "+      	
	      " WHERE AREA_ID=?";
	    Connection cc = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    Long param = null;
	 try {
	      cc = getConnection();
	      ps = cc.prepareStatement(sql);

	      ps.setLong(1, areaId.longValue());
	      
	      rs = ps.executeQuery();
	      
	      while (rs.next()){
	    	  
	    	  // An area with no parent maps to itself, so repeated calls on a root area keep
	    	  // returning the same id.
	    	  if (rs.getString("PARENT_ID") == null) param = areaId;
	    	  else
	    	  param =  Long.valueOf(rs.getString("PARENT_ID"));
	      }

	      } finally {
	      cleanUp(cc, null, ps, rs);
	    }
	    return param;
	  }
   
   
}
