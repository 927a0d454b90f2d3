/*
 * Declares the linkman operations: list by customer id, insert, update by id or by CRM id, delete
 * by id, and look up an id by name and office phone, by CRM id, or by CRM id plus customer.
 * Lookups return the id as a String. Instances come from LinkmanDAOFactory.
 */
package com.welvitor.iom.custorder.dao.linkman;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.LinkmanDto;

import java.sql.SQLException;
import java.util.List;

public interface LinkmanDAO {
	public List selectLinkByCustId(long custId) throws SQLException,RequiredException;
	public LinkmanDto insertLinkman(LinkmanDto dto) throws SQLException,RequiredException,TooLongException;
	public int updateLinkman(LinkmanDto dto) throws SQLException,RequiredException,TooLongException;
	public String selectLinkmanByNameAndTel(LinkmanDto dto) throws java.sql.SQLException;
	
	public int deleteLinkman(long linkmanId) throws SQLException;
	
	public String selectLinkmanByCrmId(String crmLinkId) throws java.sql.SQLException;
	
	public int updateLinkmanByCrmId(LinkmanDto dto) throws SQLException;
	
	public String selectLinkmanByCrmIdAndCustId(String crmLinkId, Long custId) throws java.sql.SQLException;
}
