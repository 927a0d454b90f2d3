/*
 * Chosen by BookingDAOFactory for the Oracle suffix; it adds nothing to BookingDAOImpl.
 */
package com.welvitor.iom.order.dao.booking;

public class BookingDAOOracle extends com.welvitor.iom.order.dao.booking.BookingDAOImpl {



}
