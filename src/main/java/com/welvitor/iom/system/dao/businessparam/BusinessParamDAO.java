/*
 * Contract for storing business parameters and reading them by id, by owning object, by input kind
 * or by work order. BusinessParamDAOFactory returns an implementation chosen by database type.
 */
package com.welvitor.iom.system.dao.businessparam;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.system.dto.BusinessParamDto;

import java.sql.SQLException;
import java.util.List;

public interface BusinessParamDAO{

	public BusinessParamDto insertBusinessParam(BusinessParamDto businessParam)
		throws SQLException, RequiredException, TooLongException;

	/**
	 * Update and both delete methods return the number of rows changed, so 0 means no row matched.
	 */
	public int updateBusinessParam(BusinessParamDto businessParam)
		throws SQLException, RequiredException, TooLongException;

	public int deleteBusinessParam(long businessParamId)
		throws SQLException, RequiredException;

	public int delBusinessParamByBusinessObjId(long businessObjId)
		throws SQLException, RequiredException;

	public BusinessParamDto selectBusinessParamById(long businessParamId)
		throws SQLException, RequiredException;

	/**
	 * List results hold BusinessParamDto entries, except qryParamValueByParamId, whose entries are
	 * ParamValueDto.
	 */
	public List selectParamByBusinessObjId(long businessObjId)
		throws SQLException, RequiredException;

	/*查询参数录入的相关参数*/
	public List qryParamForInput() throws SQLException;

	/*查询参数查询的相关参数*/
	public List qryParamForSelect() throws SQLException;
	/*查询参数值*/
	public List qryParamValueByParamId(long paramId) throws SQLException;
    /**
     * 根据工单id，查询参数，并过滤为参数录入或参数查询
     * @param woId
     * @return 
     * @throws SQLException
     */
	public List qryParamByWoId(long woId) throws SQLException;
}
