/*
 * Declares the data-access contract for the link rows between independent product instances and
 * numbers. It covers single and batch inserts, updates, marking rows by instance or by a list of
 * numbers, checking whether a pair exists, and reading the linked number records. Callers obtain
 * an implementation through IndepProdInstNbrDAOFactory.
 */
package com.welvitor.iom.product.dao.indepprodinstnbr;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.IndepProdInstNbrDto;
import com.welvitor.iom.product.dto.NbrDto;

import java.sql.SQLException;

public interface IndepProdInstNbrDAO {
	public IndepProdInstNbrDto insertPmIndepProdInstNbr(
			IndepProdInstNbrDto pPmIndepProdInstNbr) throws SQLException,
			RequiredException, TooLongException;

	/**
	 * nbrIds is a comma-separated list of number ids to mark for the given instance, and the
	 * method returns how many rows changed.
	 */
	int updatePmIndepProdInstNbr(long indepProdInstId, String nbrIds)
			throws SQLException, RequiredException, TooLongException;

	public int updatePmIndepProdInstNbr(IndepProdInstNbrDto pPmIndepProdInstNbr)
			throws SQLException, RequiredException, TooLongException;

	public IndepProdInstNbrDto selectPmIndepProdInstNbrById(
			long indepProdInstId) throws SQLException, RequiredException;

	int[] executePmProdInstNbrBatch(IndepProdInstNbrDto[] dtos)
			throws SQLException;

	NbrDto selectNbrByProdInst(long indepProdInstId) throws SQLException,
			RequiredException;

	NbrDto[] queryNbrByProdInst(long indepProdInstId) throws SQLException;

	NbrDto queryNbrByNbrId(long nbrID) throws SQLException;

	public int updateIndepProdInstNbr(long indepProdInstId) throws SQLException;

	boolean isExist(Long indepProdInstId, Long nbrId) throws SQLException;

	Long[] queryRelateNbrId(Long nbrId) throws SQLException;
}
