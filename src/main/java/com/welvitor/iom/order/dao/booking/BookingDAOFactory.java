/*
 * Builds a BookingDAO by reflection from the interface name plus IOMDAOUtils.getDbType(), so a
 * suffix of Oracle loads BookingDAOOracle. The private constructor stops the class from being
 * instantiated.
 */
package com.welvitor.iom.order.dao.booking;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

public class BookingDAOFactory {

	private final static String className = "com.welvitor.iom.order.dao.booking.BookingDAO";

	private BookingDAOFactory() {
	}

	public static BookingDAO getDAO() throws DAOSysException {
		com.welvitor.iom.order.dao.booking.BookingDAO bookingDAO = null;
		try {
			bookingDAO = (com.welvitor.iom.order.dao.booking.BookingDAO) Class
					.forName(className + IOMDAOUtils.getDbType())
					.newInstance();
		} catch (Exception e) {
			// Any failure, such as an unknown suffix or a failed cast, is turned into a
			// DAOSysException that keeps only the cause's message.
			throw new DAOSysException(
					"BookingDAOFactory.getDAO: Exception while getting DAO type : \n"
							+ e.getMessage());
		}
		return bookingDAO;
	}

}
