/*
 * Defines data access for two tables: flow rows in UOS_FLOW_E_REP, keyed by package, area and hint
 * type, and rep rows in UOS_REP, grouped by rep id. It also builds a readable error summary for a
 * process instance. UosFloweRepDAOImpl implements it, and UosFloweRepDAOFactory hands out the
 * database-specific subclass.
 */
package com.welvitor.iom.order.dao.uosflowerep;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dto.UosFloweRepDto;
import com.welvitor.iom.order.dto.UosRepDto;

import java.sql.SQLException;

public  interface UosFloweRepDAO {
	
	/**
	 * In the implementation, null means a matching row already existed and nothing was inserted.
	 */
	public   Long  insertUosFloweRep(UosFloweRepDto dto) throws SQLException, UOSException;
	
	public UosFloweRepDto[]  selectUosFloweRepDtoByPid(Long pid)  throws SQLException;
	public UosFloweRepDto[]  selectUosFloweRepDtoByPackageId(String packageid)  throws SQLException;
	
	public UosRepDto[]  selectUosRepDtoByRepId(long repid)  throws SQLException;
	
	public   Long  insertUosRepDtoByRepId(UosRepDto dto) throws SQLException, UOSException;
	
	public    void deleteUosFloweRepDtoById(long id )  throws SQLException;
	public    void deleteUosRepDtoById(long id )  throws SQLException;
	
	public    void deleteUosRepDtoByRepId(long repid )  throws SQLException;
	
	public     String selectUosError(long pid) throws SQLException;
	
	
	
}
