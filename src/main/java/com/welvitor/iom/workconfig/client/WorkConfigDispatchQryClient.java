/*
 * Forwards dispatch-configuration work to one WorkConfigDispatchQuery created when the client is
 * constructed. This covers dispatch records, conditions, formulas and their details, tache
 * bindings, staff matching and lookups. Each method passes its arguments through in the same order
 * and returns the delegate's result unchanged. Where the delegate declares SQLException, the
 * method catches it and rethrows it as a SystemException carrying the original as its cause. The
 * exception is isExistdispatchFormular, which lets SQLException through. The delegate is the only
 * state, so the constructor must succeed before any other call.
 */
package com.welvitor.iom.workconfig.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.oaas.vo.Staff;
import com.welvitor.iom.tache.dto.TacheDto;
import com.welvitor.iom.workconfig.bl.WorkConfigDispatchQuery;
import com.welvitor.iom.workconfig.dto.BusinessObjDto;
import com.welvitor.iom.workconfig.dto.CondTypeDto;
import com.welvitor.iom.workconfig.dto.DispatchConditionDto;
import com.welvitor.iom.workconfig.dto.DispatchDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDetailDto;
import com.welvitor.iom.workconfig.dto.DispatchFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchRetFormulaDto;
import com.welvitor.iom.workconfig.dto.DispatchStaffDto;

import java.sql.SQLException;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Client facade over WorkConfigDispatchQuery; SQL errors are wrapped in SystemException.
 */

public class WorkConfigDispatchQryClient {
	
	/**
	 * Delegate that receives every call; it is assigned during construction, so a client whose
	 * constructor returned normally starts with it set. The field is package-visible, so other
	 * classes in this package can still replace it.
	 */
	WorkConfigDispatchQuery workConfigDispatchQuery = null;
	
    private static Logger log = Logger.getLogger(WorkConfigDispatchQryClient.class);
	
	/**
	 * Construction fails with UOSException or NamingException if the delegate cannot be created,
	 * so no half-initialised client is handed out.
	 */
	public WorkConfigDispatchQryClient()  throws UOSException, NamingException{

		initialize();

	}

	private void initialize() throws UOSException, NamingException {
       
			// Each client builds its own delegate; two clients do not share a
			// WorkConfigDispatchQuery instance.
			workConfigDispatchQuery = new WorkConfigDispatchQuery();
                   
     }
	
	
	/**
	 * 查询 调度 信息
	 * @param areaId
	 * @param specId
	 * @param tacheId
	 * @param dispatchId 调度id
	 * @param staffId
	 * 
	 * @throws CloneNotSupportedException
	 * @throws UOSException
	 */
	public DispatchStaffDto qryDispatch(Long areaId, Long specId,
			Long tacheId, Long dispatchId, Long staffId)
			throws  CloneNotSupportedException, UOSException {
		// There is no try block because the delegate's method declares no SQLException here. Its
		// UOSException and CloneNotSupportedException reach the caller as thrown.
		return workConfigDispatchQuery.qryDispatch(areaId, specId, tacheId,dispatchId,staffId);
	}


	/**
	 * 新增调度条件
	 * @param dispatchconDto
	 * @return DispatchConditionDto
	 */
	public DispatchConditionDto addDispatchCondition(
			DispatchConditionDto dispatchconDto) throws  UOSException {
		try {
			return workConfigDispatchQuery.addDispatchCondition(dispatchconDto);
		} catch (SQLException e) {
			// The SQLException becomes the cause of a new SystemException, so callers handle the
			// framework exception rather than the JDBC one. Every try block below follows this
			// same pattern.
			throw new SystemException(e);
		}
	}

	/**
	 * 新增调度逻辑公式 策略  明细 
	 * @param formulareDetialDto
	 * @return DispatchFormulaDetailDto
	 */
	public DispatchFormulaDetailDto addDispatchFormulaDetail(
			DispatchFormulaDetailDto formulareDetialDto) throws  UOSException {
		try {
			return workConfigDispatchQuery.addDispatchFormulaDetail(formulareDetialDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 新增 调度逻辑公式 策略
	 * 
	 * @param dissFormDto
	 */
	public DispatchFormulaDto addDispatchFormular(
			DispatchFormulaDto dissFormDto) throws  UOSException {
		try {
			return workConfigDispatchQuery.addDispatchFormular(dissFormDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Both dispatchId and dispatch_id are forwarded in the order received, and the Long array the
	 * delegate returns is passed back unchanged.
	 */
	public Long[] confDispatchTache(Long dispatchId, Long dispatch_id,
			Long[] taches) throws UOSException {
		try {
			return workConfigDispatchQuery.confDispatchTache(dispatchId,	dispatch_id, taches);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public void delDispatch(Long dispatchId)  throws UOSException{
		  // Unlike the other delete methods, this has no SQLException handling, because the
		  // delegate's delDispatch does not declare it.
		  workConfigDispatchQuery.delDispatch(dispatchId);		
	}

	/**
	 * 删除调度条件
	 * 
	 * @param conditonId
	 *            调度条件Id
	 * @exception UOSException
	 */
	public void delDispatchCondition(Long conditonId) throws UOSException {
		try {
			 workConfigDispatchQuery.delDispatchCondition(conditonId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public void delDispatchForumula( Long formulaId)  throws UOSException{
		try {
			workConfigDispatchQuery.delDispatchForumula(formulaId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public void delDispatchForumulaDetail(Long detailId) throws UOSException {
		try {
			 workConfigDispatchQuery.delDispatchForumulaDetail(detailId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 删除 调度时针对 工单环节的调度业务  调度状态
	 * 
	 * @param dispatchId
	 * @param tacheId
	 * @exception  UOSException
	 */
	public void delDispatchTache(Long dispatchId, Long tacheId)
			throws UOSException {
		try {
			 workConfigDispatchQuery.delDispatchTache(dispatchId, tacheId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

	}

	/**
	 * 获取公式包括条件的值
	 * 
	 * @param conditionId
	 * @param bizObjectId
	 * @param orderId
	 * @return
	 * @throws UOSException 
	 */ 
	public String getCondBusiObjVal(Long conditionId, Long bizObjectId,
			Long orderId) throws UOSException {
		
		// This is passed through without wrapping, so whatever the delegate returns for this
		// condition, business object and order, including null, goes straight back to the caller.
		return workConfigDispatchQuery.getCondBusiObjVal(conditionId,bizObjectId,orderId);
	}

	/**
	 * 获取调度规则公式明细
	 * 
	 * @param formularCode
	 * @param dispatchId
	 * @return
	 * @exception UOSException
	 */
	public DispatchFormulaDetailDto getFormularDetail(String formularCode,
			Long dispatchId) throws UOSException {
		
		// The delegate resolves the formula code within the given dispatch. No SQLException is
		// declared on this path, so nothing is caught here.
		return workConfigDispatchQuery.getFormularDetail(formularCode,dispatchId);

	}

	/**
	 * 调度规则：匹配工单环节找出可供调度的人员列表
	 * 
	 * @param areaId
	 * @param specId
	 * @param tacheId
	 * @param staffs
	 * @return
	 * @exception UOSException
	 */
	public Staff[] matchDispatchFormulaStaff(Long areaId, Long specId,
			Long tacheId, Staff[] staffs) 
			throws UOSException {
		
		// This is the same signature as matchDispatchStaff, but it goes to a different delegate
		// method and does not declare CloneNotSupportedException.
		return workConfigDispatchQuery.matchDispatchFormulaStaff(areaId,specId,tacheId,staffs);
	}
	
	/**
	 * 调度规则：匹配工单环节找出可供调度的人员列表
	 * 
	 * @param areaId
	 * @param specId
	 * @param tacheId
	 * @param staffs
	 * @return
	 * @exception UOSException
	 */
	public Staff[] matchDispatchStaff(Long areaId, Long specId,
			Long tacheId, Staff[] staffs) 
			throws  CloneNotSupportedException, UOSException {
		
		// The staffs array is handed to the delegate as is, and the matched subset it returns
		// comes back unchanged.
		return workConfigDispatchQuery.matchDispatchStaff(areaId,specId,tacheId,staffs);
	}

	/**
	 * 返回调度公式 中 自动形式的
	 * 
	 * @param dataSrcCol
	 * @param dispatchInfos
	 * @param areaId
	 * @param specId
	 * @param staffs
	 * @return
	 * @exception UOSException
	 */
	public DispatchStaffDto matchSelfDispatchStaff(String dataSrcCol,
			DispatchFormulaDto[] dispatchInfos, Long areaId,
			Long specId, Staff[] staffs) throws UOSException, CloneNotSupportedException {
		
		// The data-source column and the formula array are forwarded with area, spec and staff.
		// The CloneNotSupportedException from the delegate is not caught.
		return workConfigDispatchQuery.matchSelfDispatchStaff(dataSrcCol, dispatchInfos,areaId, specId,staffs);
	}

	/**
	 * 调度修改操作 调度表  调度信息表
	 * 
	 * @param dispatchDto DispatchDto
	 */
	public DispatchDto modDispatch(DispatchDto dispatchDto)  throws UOSException{
		try {
			return workConfigDispatchQuery.modDispatch(dispatchDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

	}

	/**
	 * 更新调度条件
	 *@param dispatchconDto
	 * @return DispatchConditionDto
	 */
	public DispatchConditionDto modDispatchCondition(
			DispatchConditionDto dispatchconDto) throws UOSException {
		try {
			return  workConfigDispatchQuery.modDispatchCondition(dispatchconDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public DispatchFormulaDetailDto modDispatchFormulaDetail(
			DispatchFormulaDetailDto formulareDetialDto) throws UOSException {
		try {
			return  workConfigDispatchQuery.modDispatchFormulaDetail(formulareDetialDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public DispatchFormulaDto modDispatchFormular(DispatchFormulaDto dissFormDto)  throws UOSException{
		try {
			return  workConfigDispatchQuery.modDispatchFormular(dissFormDto);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	 /**
	  * This lookup has no SQLException handling, so only UOSException can surface from the
	  * delegate.
	  */
	 public DispatchFormulaDto[] qryDispatchFormularList(Long areaId,Long specId,Long tacheId,Long ruleId, Long orderId)
	  throws UOSException {
		  return workConfigDispatchQuery.qryDispatchFormularList(areaId,specId,tacheId,ruleId,orderId);
	 }
		
	 public CondTypeDto[] queryCondTypes() throws UOSException {
		 try {
			 return  workConfigDispatchQuery.queryCondTypes();
		 } catch (SQLException e) {
			 throw new SystemException(e);
		 }
		 
	 }

	public DispatchConditionDto[] queryDispatchCondition()  throws UOSException{
		try {
			return  workConfigDispatchQuery.queryDispatchCondition();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public DispatchFormulaDto[] queryDispatchFormulars(Long dispatchId)  throws UOSException{
		try {
			return workConfigDispatchQuery.queryDispatchFormulars(dispatchId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * pageIndex and pageSize are not checked here; the delegate receives them exactly as given,
	 * together with the area and spec codes.
	 */
	public DispatchRetFormulaDto queryDispatchInfos( String areaCode, String specCode,
			int pageIndex, int pageSize) throws UOSException {
		try {
			 return workConfigDispatchQuery.queryDispatchInfos(areaCode,specCode, pageIndex, pageSize);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public String queryDispFormulaWithXML(Long dispatchId)  throws UOSException{
			try {
				// The delegate builds the String result from the dispatch's formulas, and it is
				// returned unchanged.
				return workConfigDispatchQuery.queryDispFormulaWithXML(dispatchId);
			} catch (SQLException e) {
				throw new SystemException(e);
			}
	}
	 
	public TacheDto[] queryTaches(Long areaId, Long specId) throws  UOSException {
		try {
			return workConfigDispatchQuery.queryTaches(areaId, specId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		 
	 }
 
	public DispatchDto addDispatch(DispatchDto dispatch) throws  UOSException {
		try {
			return workConfigDispatchQuery.addDispatch(dispatch);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	} 

	public void delDispatchInfo(Long ruleId)  throws  UOSException {
		try {
			 workConfigDispatchQuery.delDispatchInfo(ruleId);
			 // The explicit return ends the method after a successful delete, the same as falling
			 // off the end of the try block.
			 return;
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * 通过组织Id，专业Id，环节Id查询调度信息
	 * @param organId
	 * @param specId
	 * @param tacheId
	 * @return
	 * @throws UOSException
	 */
	public DispatchDto qryDispatchOnOrg(Long organId, Long specId,
			Long tacheId) throws UOSException {
		 
		// The organisation id takes the place of the area id used by qryDispatch, and no
		// SQLException is declared on this path.
		return workConfigDispatchQuery.qryDispatchOnOrg(organId,specId,tacheId);
	}
	 
	public BusinessObjDto[] querybizObj(String dataname) throws UOSException { 
		try {
			return workConfigDispatchQuery.querybizObj(dataname);
		} catch (SQLException e) {
			throw new SystemException(e);
		} 
	 
	}

	/**
	 * This is the only method that declares SQLException and lets it propagate unwrapped, so
	 * callers must handle the JDBC exception themselves.
	 */
	public boolean isExistdispatchFormular(DispatchFormulaDto dispfor,Long ruleId)
			throws SQLException  {
		return workConfigDispatchQuery.isExistdispatchFormular(dispfor,ruleId);
	}
 
}
