/*
 * Declares the operations on the link between a return reason and its resource types: batch
 * insert, delete and update by reason and type, and two reads by reason id, all able to throw
 * SQLException.
 */
package com.welvitor.iom.tache.dao.returnreasonrestype;

import com.welvitor.iom.tache.dto.ReturnReasonResTypeDto;

import java.sql.SQLException;
import java.util.List;

public interface ReturnReasonResTypeDAO {
	public void insertReturnReasonResType(Long returnReasonId, ReturnReasonResTypeDto[] resTypes) throws SQLException;
	public void deleteReturnReasonResType(Long returnReasonId,String resType) throws SQLException;
	public void updateReturnReasonResType(ReturnReasonResTypeDto resType) throws SQLException;
	public ReturnReasonResTypeDto[] selectResByReturnReason(Long returnReasonId) throws SQLException;
	public List selectResTypesByReturnReason(Long returnReasonId) throws SQLException;
}
