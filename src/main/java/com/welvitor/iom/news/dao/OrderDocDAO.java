/*
 * Declares insert, update, delete and lookup by id for order documents, each pairing a file name
 * with binary content. OrderDocDAOFactory picks the database-specific implementation, such as the
 * SQL Server or Oracle class.
 */
package com.welvitor.iom.news.dao;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.news.dto.OrderDocDto;

import java.io.IOException;
import java.sql.SQLException;

public interface OrderDocDAO {

	public OrderDocDto insertOrderDoc(OrderDocDto dto)
			throws SQLException,
				RequiredException,
				TooLongException,
				UOSException;

	public int updateOrderDoc(OrderDocDto dto)
			throws SQLException, RequiredException, TooLongException;

	public int deleteOrderDoc(long id)
			throws SQLException, RequiredException;

	public OrderDocDto selectOrderDocById(long id)
			throws IOException, SQLException;


}
