/*
 * Declares the data-access contract for dispatch configuration: paged and single dispatch lookups,
 * create, update and delete for dispatches, their formulas, formula details and conditions, links
 * between dispatches and taches, staff grade lookups and dispatch-rule maintenance. Callers get an
 * implementation from WorkConfigDispatchQueryDAOFactory, which loads a database-specific class by
 * name. Every method declares SQLException, and some also declare WorkConfigException,
 * UOSException, XMLDocException or the paging query's system exceptions.
 */
package com.welvitor.iom.workconfig.dao.workconfigdispatchquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.util.xml.XMLDocException;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.bl.WorkConfigException;
import com.welvitor.iom.workconfig.dto.BusinessObjDto;
import com.welvitor.iom.workconfig.dto.CondTypeDto;
import com.welvitor.iom.workconfig.dto.DispatchConditionDto;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDetailDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchRetFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchRuleDto;
import com.welvitor.iom.workconfig.dto.StaffInfoDto;

import java.sql.SQLException;

public abstract interface WorkConfigDispatchQueryDAO {
	/**
	 * Returns one page of dispatches together with the full row count. In the SQL Server
	 * implementation both strings are comma-separated id lists, and an empty taches string removes
	 * the tache filter. That implementation also turns a non-positive pageNo into 1 and a
	 * non-positive pageSize into one page holding every row.
	 */
	public abstract DispatchRetFormulaDto queryDispatchInfos(
			String orgInfo, String taches, int pageNo, int pageSize)
			throws SQLException, DAOSysException, RequiredException,
			SystemException;

	/**
	 * Two overloads load a single dispatch by id, and this one also takes an organisation id.
	 */
	public abstract DispatchDto queryDispatchInfo(Long dispId, Long orgId)
			throws SQLException;

	public abstract DispatchDto queryDispatchInfo(Long dispId)
			throws SQLException;

	public abstract String queryOrgInfo(Long orgId) throws SQLException;

	public abstract DispatchFormulaDto[] queryDispatchFormulars(Long dispatchId)
			throws SQLException;

	public abstract DispatchFormulaDto queryDispatchFormular(Long formulaId)
			throws SQLException;

	public abstract DispatchFormulaDetailDto[] queryDispatchFormulaDetails(
			Long formulaId) throws SQLException;

	/**
	 * Declares XMLDocException as well as SQLException, so callers handle an XML error separately
	 * from a database error.
	 */
	public abstract String queryDispFormulaWithXML(Long formulaId)
			throws SQLException, XMLDocException;

	public abstract DispatchDto addDispatch(DispatchDto dispatchDto)
			throws SQLException, WorkConfigException;

	/**
	 * Takes the organisation id as a separate argument, unlike addDispatch, which receives only
	 * the DTO.
	 */
	public abstract DispatchDto addDispatch2(Long orgId, DispatchDto dispatchDto)
			throws SQLException, WorkConfigException;

	public abstract DispatchDto modDispatch(DispatchDto dispatchDto)
			throws SQLException;

	public abstract void delDispatch(Long dispId) throws SQLException,
			WorkConfigException;

	public abstract Long[] confDispatchTache(Long dispId, Long formulaId,
			Long[] tacheId) throws SQLException;

	public abstract DispatchFormulaDto addDispatchFormular(
			DispatchFormulaDto dispFormular) throws SQLException;

	public abstract DispatchFormulaDto modDispatchFormular(
			DispatchFormulaDto dispFormular) throws SQLException;

	public abstract void delDispatchForumula(Long formulaId)
			throws SQLException, WorkConfigException;

	public abstract DispatchFormulaDetailDto addDispatchFormulaDetail(
			DispatchFormulaDetailDto dispFormulaDetail) throws SQLException;

	public abstract DispatchFormulaDetailDto modDispatchFormulaDetail(
			DispatchFormulaDetailDto dispFormulaDetail) throws SQLException;

	public abstract void delDispatchForumulaDetail(Long formulaDetailId)
			throws SQLException;

	public abstract TacheDto[] queryTaches(Long dispId, Long orgId)
			throws SQLException;

	public abstract void delDispatchTache(Long dispId, Long tacheId)
			throws SQLException;

	public abstract DispatchConditionDto addDispatchCondition(
			DispatchConditionDto dispCondition) throws SQLException,
			WorkConfigException;

	public abstract DispatchConditionDto modDispatchCondition(
			DispatchConditionDto dispCondition) throws SQLException;

	public abstract void delDispatchCondition(Long dispConId)
			throws SQLException, WorkConfigException;

	public abstract DispatchConditionDto[] queryDispatchCondition()
			throws SQLException;

	public abstract CondTypeDto[] queryCondTypes() throws SQLException;

	public abstract BusinessObjDto[] querybizObj(String bizObjCode)
			throws SQLException;

	/**
	 * Each of the three staff lookups takes an array of Staff and returns StaffInfoDto records.
	 */
	public abstract StaffInfoDto[] qryStaffAbilityGrade(Staff[] staffs)
			throws SQLException;

	public abstract StaffInfoDto[] qryStaffServiceGrade(Staff[] staffs)
			throws SQLException;

	public abstract StaffInfoDto[] qryStaffNation(Staff[] staffs)
			throws SQLException;

	public abstract Long[] leastWorkStaffs(Long[] staffs) throws SQLException;

	/**
	 * Rule writes take a DispatchRuleDto plus a separate array of factor ids and can fail with
	 * UOSException as well as SQLException. Rule factors have their own delete method,
	 * deleteDispRuleFactor, apart from deleteDispatchRule.
	 */
	public abstract int addDispatchRules(DispatchRuleDto dispRulesDto,
			Long[] factorId) throws UOSException, SQLException;

	public abstract DispatchRuleDto updateDispatchRules(
			DispatchRuleDto dispRulesDto, Long[] factorId) throws UOSException,
			SQLException;

	public abstract int deleteDispatchRule(Long dispRuleId)
			throws UOSException, SQLException;

	public abstract void deleteDispRuleFactor(Long dispRuleId)
			throws SQLException;
}
