/*
 * Reads and maintains dispatch factor configuration over JDBC. It works with three tables:
 * factor-type definitions in WO_DISP_FACTOR_TYPE, factor values per rule and group in
 * WO_DISP_FACT_VAL, and the links between them in WO_DISP_RULE_FACT. Every method takes its own
 * connection from the inherited getConnection, runs one prepared statement, and passes connection,
 * statement and result set to cleanUp in a finally block, so calls share no state and need no
 * order. Lookups map rows to DispRuleFactDto or DispFactorTypeDto objects. getFactorValue and
 * qryFactorTypeXMLS go further and compute a factor's value for an order: the first runs a stored
 * SQL script, the second calls a configured class method through reflection.
 */
package com.welvitor.iom.workconfig.dao.multigradedisp;

import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.runtime.ExecutionSerializer;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workconfig.dto.DispFactValDto;
import com.welvitor.iom.workconfig.dto.DispFactorTypeDto;
import com.welvitor.iom.workconfig.dto.DispRuleFactDto;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiDispDAOImpl extends AbstractDAOImpl implements MultiDispDAO{
	

	/**
	 * Returns one rule's factor values keyed by group id as a string, each key mapping to an
	 * ArrayList of DispRuleFactDto in result-set order; the map is empty when the rule has no
	 * rows.
	 */
	public Map getFactor(Long ruleId) throws SQLException {
		// The three-way join keeps only values whose factor type is attached to the rule and
		// defined in the factor-type table, and adds that type's business object id and script to
		// each row.
		String selectSQL=" select b.grp_id,a.id,a.factor_type,b.factor_value,c.business_obj_id,c.element_value_script "+
				" from wo_disp_rule_fact a ,wo_disp_fact_val b,wo_disp_factor_type c "+
				" where  a.factor_type = b.factor_type and a.id = b.rule_id and b.factor_type = c.factor_type  " +
				" and a.id = ? order by grp_id";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Map factorMap = new HashMap();
		
		try {				
			conn = this.getConnection();
			stmt = conn.prepareStatement(selectSQL);
			stmt.setLong(1, ruleId.longValue());
			rs = stmt.executeQuery();			
			DispRuleFactDto dispRuleFactDto = null;
			while(rs.next()){				
				dispRuleFactDto = new DispRuleFactDto();
				// getLong yields 0 for SQL NULL, so a missing id, group id or business object id
				// arrives as 0 rather than null.
				dispRuleFactDto.setId(new Long(rs.getLong("ID")));
				dispRuleFactDto.setFactorType(rs.getString("factor_type"));
				dispRuleFactDto.setFactorValue(rs.getString("factor_value"));
				dispRuleFactDto.setGrpId(new Long(rs.getLong("grp_id")));
				dispRuleFactDto.setBusinessObjId(new Long(rs.getLong("business_obj_id")));
				dispRuleFactDto.setElementValueScript(rs.getString("element_value_script"));
				// Groups rows by grp_id: rows with grp_id 1, 1, 2 give {"1": [first, second], "2":
				// [third]}.
				if(factorMap.get(dispRuleFactDto.getGrpId().toString())!=null){
					ArrayList list = (ArrayList)factorMap.get(dispRuleFactDto.getGrpId().toString());
					list.add(dispRuleFactDto);
					factorMap.put(dispRuleFactDto.getGrpId().toString(), list);
				}else{
					ArrayList list =new ArrayList();
					list.add(dispRuleFactDto);					
					factorMap.put(dispRuleFactDto.getGrpId().toString(), list);
				}				
			}	
		} finally {
			// Runs on success and on exception, so cleanUp is reached even when the query throws.
			cleanUp(conn, null, stmt, rs);
		}
		
		return factorMap;
		
	}

	/**
	 * Returns the factor-type definitions joined to the given rule-fact id, with forward, reverse
	 * and service business object ids; an empty array when nothing matches.
	 */
	public DispFactorTypeDto[] getFactorType(Long ruleId) throws SQLException {
		String selectSQL=" select a.factor_type,a.factor_type_name,a.business_obj_id,a.element_value_script,a.rev_business_obj_id,a.rev_element_value_script,a.serv_business_obj_id "+
						" from wo_disp_factor_type a,wo_disp_rule_fact b "+
												" where a.factor_type = b.factor_type and b.id = ?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List dispFactTypeList = new ArrayList();
		try {				
			conn = this.getConnection();
			stmt = conn.prepareStatement(selectSQL);
			stmt.setLong(1, ruleId.longValue());
			rs = stmt.executeQuery();			
			DispFactorTypeDto dispFactTypeDto = null;
			while(rs.next()){				
				dispFactTypeDto = new DispFactorTypeDto();
				dispFactTypeDto.setFactorType(rs.getString("factor_type"));
				dispFactTypeDto.setFactorTypeName(rs.getString("factor_type_name"));
				dispFactTypeDto.setBusinessObjId(new Long(rs.getLong("business_obj_id")));
				dispFactTypeDto.setElementValueScript(rs.getString("element_value_script"));
				dispFactTypeDto.setRevBusinessObjId(new Long(rs.getLong("rev_business_obj_id")));
				dispFactTypeDto.setRevElementValueScript(rs.getString("rev_element_value_script"));
				dispFactTypeDto.setServBusinessObjId(new Long(rs.getLong("serv_business_obj_id")));
				
				dispFactTypeList.add(dispFactTypeDto);				
			}	
		} finally {
			cleanUp(conn, null, stmt, rs);
		}
		
		return (DispFactorTypeDto[]) dispFactTypeList.toArray(new DispFactorTypeDto[0]);
	}
	
	
	/**
	 * Like getFactorType, but left-joins the service business object to add its name, class name
	 * and method name, which qryFactorTypeXMLS reads for its reflective call.
	 */
	private DispFactorTypeDto[] findFactorTypesByRuleId(Long ruleId) throws SQLException {
        String sql = "SELECT WDFT.FACTOR_TYPE," +
        		 "WDFT.SERV_BUSINESS_OBJ_ID," +
        		 "WDFT.FACTOR_TYPE_NAME," +
        		 "WDFT.ELEMENT_VALUE_SCRIPT," +
        		 "PBB.BUSINESS_OBJ_NAME,PBB.CLASS_NAME,PBB.METHOD_NAME,PBB.BUSINESS_OBJ_CATALOG_ID FROM WO_DISP_FACTOR_TYPE WDFT " +
        		 " JOIN WO_DISP_RULE_FACT WDRA ON WDRA.FACTOR_TYPE = WDFT.FACTOR_TYPE " +
        		 " LEFT JOIN PB_BUSINESS_OBJ PBB ON PBB.ID = WDFT.SERV_BUSINESS_OBJ_ID" +
        		 " WHERE WDRA.ID = ? " +
        		 " AND (PBB.STATE IS NULL OR PBB.STATE = '10A')";
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Collection factorTypeList = new ArrayList();
        try {                
            conn = getConnection();
            stmt = conn.prepareStatement(sql);
            stmt.setLong(1, ruleId.longValue());
            rs = stmt.executeQuery();           
                DispFactorTypeDto dispFactTypeDto;
            while(rs.next()){                   
                dispFactTypeDto = new DispFactorTypeDto();
                dispFactTypeDto.setFactorType(rs.getString("FACTOR_TYPE"));
                dispFactTypeDto.setServBusinessObjId(new Long(rs.getLong("SERV_BUSINESS_OBJ_ID")));
                dispFactTypeDto.setFactorTypeName(rs.getString("FACTOR_TYPE_NAME"));
                dispFactTypeDto.setServBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
                dispFactTypeDto.setClassName(rs.getString("CLASS_NAME"));
                dispFactTypeDto.setMethodName(rs.getString("METHOD_NAME"));
                dispFactTypeDto.setElementValueScript(rs.getString("ELEMENT_VALUE_SCRIPT"));
                factorTypeList.add(dispFactTypeDto);                
            }   
        } finally {
            cleanUp(conn, null, stmt, rs);
        }
        
        return (DispFactorTypeDto[]) factorTypeList.toArray(new DispFactorTypeDto[0]);
    }

	/**
	 * Runs a stored SQL script for one order and returns the first column of the first row as a
	 * string, or null when no row comes back; elementValueScript must be non-null.
	 */
	public String getFactorValue(Long orderId, String elementValueScript)
			throws SQLException {		
		int scriptResult = 0;
		String factorValue = null;
		// Both marker checks test this upper-cased copy of the original script, so either marker
		// is found in any letter case.
		String upperScript = elementValueScript.toUpperCase();
		if(upperScript.indexOf(":ORDER_ID")>0){
			// Counts :ORDER_ID markers case-insensitively; limit -1 keeps trailing empty pieces,
			// so 'a=:order_id or b=:ORDER_ID' splits into three pieces and gives 2, and each
			// marker then becomes a ? parameter.
			scriptResult = elementValueScript.split("(?i):ORDER_ID", -1).length - 1;
			elementValueScript = elementValueScript.replaceAll("(?i):ORDER_ID", "?");
		} 
		if(upperScript.indexOf("&ORDER_ID&")>0){
			// &ORDER_ID& is substituted as literal text rather than bound, so the order id becomes
			// part of the SQL string itself.
			elementValueScript = elementValueScript.replaceAll("(?i)&ORDER_ID&", orderId.toString());			
		}
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {				
			conn = getConnection();
			stmt = conn.prepareStatement(elementValueScript);
			if(scriptResult!=0){
				// Binds the same order id to positions 1 through scriptResult, one per replaced
				// marker; the script therefore may contain no ? of its own.
				for(int i = 1; i <= scriptResult; i++){
					stmt.setLong(i, orderId.longValue());
				}
			}
			rs = stmt.executeQuery();			
			if(rs.next()){				
				factorValue = rs.getString(1);
			}	
		} finally {
			cleanUp(conn, null, stmt, rs);
		}
		return factorValue;
	}

	/**
	 * Lists every factor type with the names of its forward, reverse and service business objects;
	 * each left join leaves its name null when the id has no match.
	 */
	public DispFactorTypeDto[] getAllFactorType() throws SQLException {
		StringBuffer selectSQL=new StringBuffer("SELECT FACTOR_TYPE,")
									.append("FACTOR_TYPE_NAME,BUSINESS_OBJ_ID, ELEMENT_VALUE_SCRIPT,")
									.append("REV_BUSINESS_OBJ_ID,REV_ELEMENT_VALUE_SCRIPT,SERV_BUSINESS_OBJ_ID,")
									.append("B.BUSINESS_OBJ_NAME, C.BUSINESS_OBJ_NAME REV_BUSINESS_OBJ_NAME ,")
									.append("D.BUSINESS_OBJ_NAME SERV_BUSINESS_OBJ_NAME FROM WO_DISP_FACTOR_TYPE A ")
									.append("LEFT JOIN PB_BUSINESS_OBJ B ON A.BUSINESS_OBJ_ID =B.ID ")
									.append("LEFT JOIN PB_BUSINESS_OBJ C ON A.REV_BUSINESS_OBJ_ID =C.ID ")
									.append("LEFT JOIN PB_BUSINESS_OBJ D ON A.SERV_BUSINESS_OBJ_ID =D.ID ");
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List dispFactTypeList = new ArrayList();
		
		try {				
			conn = this.getConnection();
			stmt = conn.prepareStatement(selectSQL.toString());			
			rs = stmt.executeQuery();			
			DispFactorTypeDto dispFactTypeDto = null;
			while(rs.next()){				
				dispFactTypeDto = new DispFactorTypeDto();
				dispFactTypeDto.setFactorType(rs.getString("FACTOR_TYPE"));
				dispFactTypeDto.setFactorTypeName(rs.getString("FACTOR_TYPE_NAME"));
				// Reads the ids through getObject and LongUtils.valueOf rather than getLong as the
				// other readers do.
				dispFactTypeDto.setBusinessObjId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
				dispFactTypeDto.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
				dispFactTypeDto.setElementValueScript(rs.getString("ELEMENT_VALUE_SCRIPT"));
				dispFactTypeDto.setRevBusinessObjId(LongUtils.valueOf(rs.getObject("REV_BUSINESS_OBJ_ID")));
				dispFactTypeDto.setRevBusinessObjName(rs.getString("REV_BUSINESS_OBJ_NAME"));
				dispFactTypeDto.setRevElementValueScript(rs.getString("REV_ELEMENT_VALUE_SCRIPT"));
				dispFactTypeDto.setServBusinessObjId(LongUtils.valueOf(rs.getObject("SERV_BUSINESS_OBJ_ID")));
				dispFactTypeDto.setServBusinessObjName(rs.getString("SERV_BUSINESS_OBJ_NAME"));
				
				dispFactTypeList.add(dispFactTypeDto);				
			}	
		} finally {
			cleanUp(conn, null, stmt, rs);
		}
		
		return (DispFactorTypeDto[]) dispFactTypeList.toArray(new DispFactorTypeDto[0]);
	}
	
	/**
	 * Returns the code itself when a factor type with exactly that code exists, otherwise null.
	 */
	public String findFactorTypeByCode(String factorType) throws SQLException{
		String sql = "SELECT FACTOR_TYPE FROM WO_DISP_FACTOR_TYPE WHERE FACTOR_TYPE=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		String resultStr = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, factorType);
			rs = stmt.executeQuery();
			if(rs.next()){
				resultStr = rs.getString("FACTOR_TYPE");
			}
		}finally {
			cleanUp(conn, null, stmt, rs);
		}
		
		return resultStr;
	}
	
	/**
	 * Returns the code of a factor type with exactly that name, or null; with several matches only
	 * the first row returned is used.
	 */
	public String findFactorTypeByName(String factor_type_name) throws SQLException{
		String sql = "SELECT FACTOR_TYPE FROM WO_DISP_FACTOR_TYPE WHERE FACTOR_TYPE_NAME=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		String resultStr = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, factor_type_name);
			rs = stmt.executeQuery();
			if(rs.next()){
				resultStr = rs.getString("FACTOR_TYPE");
			}
		}finally {
			cleanUp(conn, null, stmt, rs);
		}
		
		return resultStr;
	}
	
	/**
	 * Inserts one factor type and returns the same dto; null business object ids are written as
	 * NUMERIC NULL, but both scripts must be non-null because replaceAll is called on them.
	 */
	public DispFactorTypeDto insertDispFactorType(DispFactorTypeDto dto) throws SQLException {
		String sql = "INSERT INTO WO_DISP_FACTOR_TYPE(FACTOR_TYPE,FACTOR_TYPE_NAME,BUSINESS_OBJ_ID,"+
		"ELEMENT_VALUE_SCRIPT,REV_BUSINESS_OBJ_ID,REV_ELEMENT_VALUE_SCRIPT,SERV_BUSINESS_OBJ_ID) "+
		"VALUES(?,?,?,?,?,?,?)";
		Connection conn = null;
		PreparedStatement stmt = null;
		int i = 1;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sql);
			
			stmt.setString(i++, dto.getFactorType());
			stmt.setString(i++, dto.getFactorTypeName());			
			if (dto.getBusinessObjId() != null) {
				stmt.setLong(i++, dto.getBusinessObjId());
			} else {
				stmt.setNull(i++, Types.NUMERIC);
			}
			// The same three-character mapping is applied to both scripts here and in
			// updateDispFactorType, so scripts written through either method contain none of these
			// three marker characters.
			String elementValueScript = dto.getElementValueScript().replaceAll("〒", "'").replaceAll("╠", "<").replaceAll("╣", ">");
			stmt.setString(i++, elementValueScript);
			
			if (dto.getRevBusinessObjId() != null) {
				stmt.setLong(i++, dto.getRevBusinessObjId());
			} else {
				stmt.setNull(i++, Types.NUMERIC);
			}
			String revElementValueScript = dto.getRevElementValueScript().replaceAll("〒", "'").replaceAll("╠", "<").replaceAll("╣", ">");
			
			stmt.setString(i++, revElementValueScript);
			if (dto.getServBusinessObjId() != null) {
				stmt.setLong(i++, dto.getServBusinessObjId());
			} else {
				stmt.setNull(i++, Types.NUMERIC);
			}
			
			stmt.executeUpdate();
		}finally {
			cleanUp(conn, null, stmt, null);
		}
		
		return dto;
	}
	
	/**
	 * Rewrites every column of the factor type named by dto.getFactorType(), which is bound last
	 * as the seventh parameter to match the WHERE clause; the dto is returned whether or not a row
	 * matched.
	 */
	public DispFactorTypeDto updateDispFactorType(DispFactorTypeDto dto) throws SQLException {
		String sql = "UPDATE WO_DISP_FACTOR_TYPE "+
			"SET FACTOR_TYPE_NAME=?,BUSINESS_OBJ_ID=?,ELEMENT_VALUE_SCRIPT=?,"+
			"REV_BUSINESS_OBJ_ID=?,REV_ELEMENT_VALUE_SCRIPT=?,SERV_BUSINESS_OBJ_ID=? "+
			" WHERE FACTOR_TYPE=?";
			Connection conn = null;
			PreparedStatement stmt = null;
			int i = 1;
			
			try {
				conn = this.getConnection();
				stmt = conn.prepareStatement(sql);
				stmt.setString(i++, dto.getFactorTypeName());			
				if(dto.getBusinessObjId()!=null){
					stmt.setLong(i++, dto.getBusinessObjId().longValue());
				}else {
					stmt.setNull(i++, Types.NUMERIC);	
				}
				String elementValueScript = dto.getElementValueScript().replaceAll("〒", "'").replaceAll("╠", "<").replaceAll("╣", ">");
				stmt.setString(i++, elementValueScript);							 			
				if(dto.getRevBusinessObjId()!=null){
					stmt.setLong(i++, dto.getRevBusinessObjId().longValue());
				}else {
					stmt.setNull(i++, Types.NUMERIC);	
				}
				String revElementValueScript = dto.getRevElementValueScript().replaceAll("〒", "'").replaceAll("╠", "<").replaceAll("╣", ">");
				stmt.setString(i++, revElementValueScript);			
				if(dto.getServBusinessObjId()!=null){
					stmt.setLong(i++, dto.getServBusinessObjId().longValue());
				}else {
					stmt.setNull(i++, Types.NUMERIC);	
				}			
				stmt.setString(i++, dto.getFactorType());
							
				stmt.executeUpdate();			
			} finally {
				cleanUp(conn, null, stmt, null);
			}			
			return dto;
	}
	
	/**
	 * Counts rule-fact rows that reference the given factor type code, so 0 means no rule uses it.
	 */
	public int findFactorTypeByRuleId(String factor_type) throws SQLException{
		String sql = "SELECT COUNT(*) FROM WO_DISP_RULE_FACT WHERE FACTOR_TYPE=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int result = 0;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, factor_type);
			rs = stmt.executeQuery();
			if(rs.next()){
				result =  rs.getInt(1);
			}
		}finally {
			cleanUp(conn, null, stmt, rs);
		}
		
		return result;
	}
	
	/**
	 * Deletes the factor type with that code and returns the number of rows removed, 0 when none
	 * matched; its values and rule links are left in place.
	 */
	public int deleteFactorTypeById(String factor_type) throws SQLException{
		String sql = "DELETE FROM WO_DISP_FACTOR_TYPE WHERE FACTOR_TYPE=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, factor_type);
			return stmt.executeUpdate();
		}finally {
			cleanUp(conn, null, stmt, null);
		}
	}

	/**
	 * Builds one [factorType, value] pair per factor type linked to the rule: the value comes from
	 * calling the configured method on a new instance of the configured class, with the order id
	 * as its only argument.
	 */
	public String[][] qryFactorTypeXMLS(Long ruleId, Long orderId)
			throws SQLException {
		DispFactorTypeDto[] dtos = findFactorTypesByRuleId(ruleId);
		String[][] resultArray = new String[dtos.length][2];
		try {
	        for (int i = 0; i < dtos.length; i ++) {
	        	resultArray[i][0] = dtos[i].getFactorType();
	        	String className = dtos[i].getClassName();
	        	String methodName = dtos[i].getMethodName();
	        	// When the class cannot be resolved, the value column of that row stays null.
	        	Class destClass = ExecutionSerializer.singleton().findDestClass(className);
	        	if (destClass != null) {
	        		Method findMethod = null;
	        		Method[] methods = destClass.getMethods();
	        		// Takes the first public method whose name matches, ignoring parameter types,
	        		// so overloads are not told apart.
	        		for (int j = 0; j < methods.length; j ++) {
	        			if (methods[j].getName().equals(methodName)) {
	        				findMethod = methods[j];
	        				break;
	        			}
	        		}
	        		
	        		// The class needs a public no-argument constructor and the method must return
	        		// a String, or instantiation or the cast fails.
	        		String methodResult = (String) findMethod.invoke(destClass.newInstance(), new Object[] {orderId});
	        		resultArray[i][1] = methodResult;
	        	}
	        }
	        return resultArray;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		
	}

	/**
	 * Inserts one factor value row; id, ruleId and grpId are unboxed by setLong and must be
	 * non-null, while a null factor type or value is stored as VARCHAR NULL.
	 */
	public DispFactValDto insertDispFactorTypeValue(DispFactValDto dto)
			throws SQLException {
		String sql = "INSERT INTO WO_DISP_FACT_VAL(ID,RULE_ID,FACTOR_TYPE,FACTOR_VALUE,GRP_ID) "+
				"VALUES(?,?,?,?,?)";
				Connection conn = null;
				PreparedStatement stmt = null;
				int i = 1;
				try{
					conn = this.getConnection();
					stmt = conn.prepareStatement(sql);
					
					stmt.setLong(i++, dto.getId());
					stmt.setLong(i++, dto.getRuleId());			
					if (dto.getFactorType() != null) {
						stmt.setString(i++, dto.getFactorType());
					} else {
						stmt.setNull(i++, Types.VARCHAR);
					}				
					if (dto.getFactorValue() != null) {
						stmt.setString(i++, dto.getFactorValue());
					} else {
						stmt.setNull(i++, Types.VARCHAR);
					}
					stmt.setLong(i++, dto.getGrpId());
					
					stmt.executeUpdate();
				}finally {
					cleanUp(conn, null, stmt, null);
				}
				
				return dto;
	}
	
	/**
	 * Removes all values of one group within a rule, binding both ids as strings, and returns the
	 * number of rows deleted.
	 */
	public int deleteFactorTypeValue(String ruleId,String grpId) throws SQLException{
		String sql = "DELETE FROM WO_DISP_FACT_VAL WHERE RULE_ID=? AND GRP_ID=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, ruleId);
			stmt.setString(2, grpId);
			return stmt.executeUpdate();
		}finally {
			cleanUp(conn, null, stmt, null);
		}
	}
	
	/**
	 * Counts dispatch-rule-map rows matching id, element type and rule name together; ruleId must
	 * be non-null because it is unboxed.
	 */
	public int findRuleNameExist(Long ruleId,String dispatchElementType,String ruleName) throws SQLException{
		String sql = "SELECT COUNT(*) FROM WO_DISPATCH_RULE_MAP WHERE ID=? AND DISPATCH_ELEMENT_TYPE =? AND RULE_NAME=?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		int result = 0;
		try{
			conn = this.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setLong(1, ruleId);
			stmt.setString(2,dispatchElementType);
			stmt.setString(3, ruleName);
			rs = stmt.executeQuery();
			if(rs.next()){
				result = rs.getInt(1);
			}
		}finally {
			cleanUp(conn, null, stmt, rs);
		}
		
		return result;
	}
	
	/**
	 * Prints an upper-cased sample script after the same marker replacements as getFactorValue,
	 * using the literal 1 as order id; it binds nothing and opens no connection.
	 */
	public static void main(String[] args) {
		String elementValueScript = "select * from om_order where id =:order_id and id = &order_id&".toUpperCase();
		if(elementValueScript.indexOf(":ORDER_ID")>0){
			elementValueScript = elementValueScript.replaceAll(":ORDER_ID", "?");
		} 
		if(elementValueScript.indexOf("&ORDER_ID&")>0){
			elementValueScript = elementValueScript.replaceAll("&ORDER_ID&", "1");			
		}
		
		System.out.println(elementValueScript);
	}
}
