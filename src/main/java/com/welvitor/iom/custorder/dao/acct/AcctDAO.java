package com.welvitor.iom.custorder.dao.acct;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.product.dto.AcctDto;

import java.sql.SQLException;
import java.util.List;

public interface AcctDAO {

	/**
	 * Returns one AcctDto per account of the customer, or an empty list when the customer has
	 * none.
	 */
	List selectAcctByCustId(long custId) throws SQLException;

	/**
	 * query account list
	 * @param params query parameters: "TYPE" selects the query
	 * (1-access number, 2-customer name, 4-certificate number, 5-account number),
	 * together with the matching value and "AREA_ID"
	 * @return
	 * @throws SQLException
	 * @throws RequiredException
	 */
	List selectAcctList(Param[] params) throws SQLException, RequiredException;

	/**
	 * query a specified account
	 * @param id
	 * @param queryType  0--according to account id,1--according to account No.
	 * @return
	 * @throws SQLException
	 * @throws RequiredException
	 */
	AcctDto selectAcctDetail(String id, int queryType)
		throws SQLException, RequiredException;

	/**
	 * add account information
	 * @param acctDto
	 * @throws SQLException
	 * @throws RequiredException
	 * @throws TooLongException
	 */
	void insertAcct(AcctDto acctDto)
		throws SQLException, RequiredException, TooLongException;

	/**
	 * generate an account number for the specified area
	 * @param areaId
	 * @return
	 * @throws UOSException
	 */
	public String generatAcctNbr(Long areaId) throws UOSException;


	/**
	 * Returns the number of updated rows, which is 0 when no account has the DTO's id. The account
	 * number and customer are not changed here.
	 */
	public int updateAcct(AcctDto acctDto)
		throws SQLException, RequiredException, TooLongException;
}
