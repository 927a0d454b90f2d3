/*
 * Wraps the resource back-fill DAO for creating, paging through and updating back-fill records.
 * Insert stamps the record with state 10A and update moves it to 10B, each with a fresh state
 * date, before the DTO goes to the DAO. Any SQLException from the DAO is rethrown as
 * SystemException.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.dao.resbackfill.ResBackFillDAO;
import com.welvitor.iom.workorder.dao.resbackfill.ResBackFillDAOFactory;
import com.welvitor.iom.workorder.dto.OmResBackFillDto;
import com.welvitor.iom.workorder.dto.ResBackFillDto;

import java.sql.SQLException;
import java.util.Date;

/**
 * 资源回填
 */
public class ResBackFill {
	/**
	 * 增加
	 */
	public OmResBackFillDto insertResBackFill(
			OmResBackFillDto resBackFillDto)
			throws RequiredException, SystemException, SQLException,
			UOSException {	
		try {
			ResBackFillDAO resBackFillDAO = ResBackFillDAOFactory.getDAO();
			// One Date instance feeds both createDate and stateDate, so a new record's two
			// timestamps are equal.
			Date date = new Date();
			resBackFillDto.setCreateDate(date);
			resBackFillDto.setState("10A");
			resBackFillDto.setStateDate(date);
			
			return resBackFillDAO.insertResBackFill(resBackFillDto);
		} catch (SQLException ex) {
			throw new SystemException(ex);
		}
		
	}
	
	public ResBackFillDto queryResBackFill(ResBackFillDto resBackFillDto , int pageStart
	        ,int pageSize) throws RequiredException, SystemException, SQLException, UOSException{
	    try {
            ResBackFillDAO resBackFillDAO = ResBackFillDAOFactory.getDAO();
            // The paging values pass through unchanged, and the DAO's ResBackFillDto is returned
            // as is.
            return resBackFillDAO.queryResBackFill(resBackFillDto, pageStart, pageSize);
        } catch (SQLException ex) {
            throw new SystemException(ex);
        }
	}
	
	/**
	 * 修改
	 */
	public void updateResBackFill(OmResBackFillDto resBackFillDto)
			throws RequiredException, SystemException, SQLException,
			UOSException {
		
		try {
			ResBackFillDAO resBackFillDAO = ResBackFillDAOFactory.getDAO();
			// State and state date overwrite whatever the caller's DTO held, so every update
			// leaves the record in 10B with the current time.
			resBackFillDto.setState("10B");
			resBackFillDto.setStateDate(new Date());
			resBackFillDAO.updateResBackFill(resBackFillDto);
			return;
		} catch (SQLException ex) {
			throw new SystemException(ex);
		}
		
	}
		
}
