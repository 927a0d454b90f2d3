/*
 * Declares inserting a res backfill record, a paged query over such records and a bulk state
 * update, exchanging OmResBackFillDto and ResBackFillDto objects. ResBackFillDAOFactory picks the
 * implementing class by database type.
 */
package com.welvitor.iom.workorder.dao.resbackfill;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.workorder.dto.OmResBackFillDto;
import com.welvitor.iom.workorder.dto.ResBackFillDto;

import java.sql.SQLException;

public interface ResBackFillDAO {
	public OmResBackFillDto insertResBackFill(
	    OmResBackFillDto omResBackFillDto)
	    throws RequiredException, SystemException, SQLException, UOSException;
	
	
	public ResBackFillDto queryResBackFill(
	    ResBackFillDto omResBackFillDto, int pageIndex, int pageSize)
	    throws RequiredException, SystemException, SQLException, UOSException;
	
	public void updateResBackFill(OmResBackFillDto omResBackFillDto)
	    throws RequiredException, SystemException, SQLException, UOSException;
	
}
