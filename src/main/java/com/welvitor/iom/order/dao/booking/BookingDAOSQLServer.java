/*
 * Chosen by BookingDAOFactory for the SQLServer suffix; it adds nothing to BookingDAOImpl.
 */
package com.welvitor.iom.order.dao.booking;

public class BookingDAOSQLServer extends BookingDAOImpl {



}
