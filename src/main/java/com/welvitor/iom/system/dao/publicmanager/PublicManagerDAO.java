/*
 * Declares data access for shared reference data: exchanges, communities, specialties,
 * construction difficulties, resource types and device info. PublicManagerDAOFactory returns the
 * database-specific implementation, and each method reports database failures as SQLException;
 * insertDeviceInfo may also raise UOSException. Exchanges, communities and specialties each follow
 * the same pattern of list, lookup by one attribute, insert, modify and delete.
 */
package com.welvitor.iom.system.dao.publicmanager;

import com.zterc.uos.UOSException;
import com.welvitor.iom.system.dto.CommunityDto;
import com.welvitor.iom.system.dto.ConstructDifficultyDto;
import com.welvitor.iom.system.dto.DeviceInfoDto;
import com.welvitor.iom.system.dto.ExchDto;
import com.welvitor.iom.system.dto.ResTypeDto;
import com.welvitor.iom.system.dto.UOSSpecialtyDto;

import java.sql.SQLException;

public interface PublicManagerDAO {

	ExchDto[] queryExch(Long orgId) throws java.sql.SQLException;

	/**
	 * Exchange lookups take a whole ExchDto and return a single DTO, rather than taking a bare
	 * name or id.
	 */
	ExchDto selectExchByExchName(ExchDto exchDto) throws java.sql.SQLException;

	ExchDto selectExchByOutId(ExchDto exchDto) throws java.sql.SQLException;

	ExchDto insertExch(ExchDto exchDto) throws java.sql.SQLException;

	ExchDto modiExch(ExchDto exchDto) throws java.sql.SQLException;

	/**
	 * Exchanges are deleted by a String id, whereas communities and specialties are deleted by a
	 * Long id.
	 */
	void delExch(String exchId) throws java.sql.SQLException;

	/**
	 * queryCommu takes a key named commuId, unlike queryExch and querySpec, which take orgId.
	 */
	CommunityDto[] queryCommu(Long commuId) throws java.sql.SQLException;

	CommunityDto selectCommuByCommuName(CommunityDto communityDto)
			throws java.sql.SQLException;

	CommunityDto selectCommuByOutId(CommunityDto communityDto)
			throws java.sql.SQLException;

	CommunityDto insertCommu(CommunityDto communityDto)
			throws java.sql.SQLException;

	CommunityDto modiCommu(CommunityDto communityDto)
			throws java.sql.SQLException;

	void delCommu(Long commuId) throws java.sql.SQLException;

	UOSSpecialtyDto[] querySpec(Long orgId) throws java.sql.SQLException;

	UOSSpecialtyDto selectSpecBySpecName(String specName)
			throws java.sql.SQLException;

	UOSSpecialtyDto selectSpecBySpecCode(String specCode)
			throws java.sql.SQLException;

	UOSSpecialtyDto insertSpec(UOSSpecialtyDto uospecialtyDto)
			throws java.sql.SQLException;

	UOSSpecialtyDto modiSpec(UOSSpecialtyDto uosspecialtyDto)
			throws java.sql.SQLException;

	void delSpec(Long specId) throws java.sql.SQLException;

	ConstructDifficultyDto[] qryConstructDiffs()throws java.sql.SQLException;

	/**
	 * The argument is a specialty ID; the types of that specialty are listed. queryAllResType lists every type.
	 */
	public ResTypeDto[] queryResType(Long specialtyId) throws SQLException;

	public ResTypeDto insertResType(ResTypeDto rtDto) throws SQLException;

	public ResTypeDto updateResType(ResTypeDto rtDto) throws SQLException;

	public void deleteResType(String resTypeID) throws SQLException;

	/**
	 * These four counts take the resource type id as a String and return an int, so a caller can
	 * check for remaining references before calling deleteResType.
	 */
	public int selectProdCountByResType(String resTypeID) throws SQLException;

	public int selectTacheCountByResType(String resTypeID) throws SQLException;

	public int selectSuspendOrderCountByResType(String resTypeID) throws SQLException;

	public int selectPbDeviceInfo(String resTypeID) throws SQLException;

	public ResTypeDto[] queryAllResType() throws SQLException;
	
	/**
	 * Device Info Meta Manager
	 * 
	 * @param dviDto
	 * @return
	 * @throws SQLException
	 * @throws UOSException
	 */
	public long insertDeviceInfo(DeviceInfoDto dviDto) throws SQLException, UOSException;

	/**
	 * Device info is inserted and updated through a DTO but deleted by a String id;
	 * insertDeviceInfo returns a long.
	 */
	public void deleteDeviceInfo(String dviID) throws SQLException;

	public void updateDeviceInfo(DeviceInfoDto dviDto) throws SQLException;

	/**
	 * Returns how many exchanges stand below the exchange of the given path code.
	 */
	public int queryExchCount(String pathCode) throws SQLException;
}
