/*
 * Declares the storage operations for the resource types attached to a tache definition: a batch
 * insert, a delete by type, an update, two lookups, and two counts that match those types against
 * a return reason or an order's change rows.
 */
package com.welvitor.iom.tache.dao.tachedefineres;

import com.welvitor.iom.tache.dto.TacheDefineResDto;

import java.sql.SQLException;
import java.util.List;

public interface TacheDefineResDAO {
	public void insertTacheDefineRes(Long tacheDefineId,TacheDefineResDto resDto[]) throws SQLException;
	public void deleteTacheDefineRes(Long tacheDefineId,String resType) throws SQLException;
	public void updateTacheDefineRes(TacheDefineResDto resDto) throws SQLException;
	public TacheDefineResDto[] selectResByTacheDefine(Long tacheDefineId) throws SQLException;
	public List selectResTypesByTacheDefine(Long tacheDefineId) throws SQLException;
	
	public long countResType_By_ReturnReason_tachedefineId( long tachedefineId, long reasonId) throws SQLException;
	public long countResTypeChg_By_tachedefineId( long tachedefineId, long orderId) throws SQLException;
	
	
}
