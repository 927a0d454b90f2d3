/*
 * Business-layer access to the multi-grade dispatch DAO for dispatch factor types and factor
 * values. Each method gets a DAO from MultiDispDAOFactory on every call, delegates to it, and
 * turns any SQLException into a SystemException, so callers only deal with UOSException. Two
 * methods draw values from named sequences: insertDispFactorTypeValue stamps the new value's id
 * before inserting it, and getFactorValueGroupId returns a value from a separate sequence. No
 * state is kept between calls.
 */
package com.welvitor.iom.workconfig.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workconfig.dao.multigradedisp.MultiDispDAO;
import com.welvitor.iom.workconfig.dao.multigradedisp.MultiDispDAOFactory;
import com.welvitor.iom.workconfig.dto.DispFactValDto;
import com.welvitor.iom.workconfig.dto.DispFactorTypeDto;

import java.sql.SQLException;

public class MultiDispConfig {

	/**
	 * The array comes straight from the DAO; whether it can be null or empty is up to the DAO.
	 */
	public DispFactorTypeDto[] getAllFactorType() throws UOSException {
		DispFactorTypeDto[] rDto  = null;
		MultiDispDAO  dao = MultiDispDAOFactory.getDAO();
		try {
			rDto = dao.getAllFactorType();
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return rDto;

	}

	public  DispFactorTypeDto[]  getFactorType(Long value) throws UOSException {
		DispFactorTypeDto[] rDto  = null;
		MultiDispDAO  dao = MultiDispDAOFactory.getDAO();
		try {
			rDto = dao.getFactorType(value);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
		return rDto;

	}
	
	public String findFactorTypeByName(String name) throws UOSException {
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.findFactorTypeByName(name);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public String findFactorTypeByCode(String code) throws UOSException {
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.findFactorTypeByCode(code);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public DispFactorTypeDto insertDispFactorType(DispFactorTypeDto dft)throws UOSException {
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.insertDispFactorType(dft);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public DispFactorTypeDto updateDispFactorType(DispFactorTypeDto dft)throws UOSException {
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.updateDispFactorType(dft);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Returns the DAO's int unchanged; this class does not interpret it.
	 */
	public int findFactorTypeByRuleId(String ruleId) throws UOSException {
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.findFactorTypeByRuleId(ruleId);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	public int deleteFactorTypeById(String id)throws UOSException {
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.deleteFactorTypeById(id);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * The two ids go to the DAO unchanged, and its rows come back as a raw two-dimensional string
	 * array with no conversion here.
	 */
	public String[][] qryFactorTypeXMLS(Long id,Long parent_id)throws UOSException{
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.qryFactorTypeXMLS(id,parent_id);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
	
	public DispFactValDto insertDispFactorTypeValue(DispFactValDto dftd)throws UOSException{
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		// The id is drawn before the try block, so a sequence failure reaches the caller as
		// UOSException and no insert is attempted.
		long l = SequenceGenerator.getSequenceValue("WO_DISP_FACT_VAL",9);
		// The caller's DTO is changed in place: any id it already had is replaced, and the new id
		// stays set even if the insert below fails.
		dftd.setId(new Long(l));
		try {
			return  dao.insertDispFactorTypeValue(dftd);
		} catch (SQLException e) {
			throw new SystemException(e);
		}

	}
	
	public Long getFactorValueGroupId()throws UOSException{
		// Comes from a different sequence than the value ids and writes nothing itself; what the
		// number ties together is left to the caller.
		long l = SequenceGenerator.getSequenceValue("WO_DISP_FACT_VAL_VIRTUAL",9);
		return new Long(l);		
	}
	
	public int findRuleNameExist(Long ruleId,String parentId,String typeCode) throws UOSException {
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.findRuleNameExist(ruleId, parentId, typeCode);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Deletes by rule id and type code together, and returns whatever int the DAO reports.
	 */
	public int deleteFactorTypeValue(String ruleId,String typeCode) throws UOSException {
		MultiDispDAO dao = MultiDispDAOFactory.getDAO();
		try {
			return dao.deleteFactorTypeValue(ruleId,typeCode);
		} catch (SQLException e) {
			throw new SystemException(e);
		}
	}
}
