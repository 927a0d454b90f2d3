/*
 * Inherits all behaviour unchanged from TimingLoggerDAOImpl; the factory selects it by
 * database-type suffix.
 */
package com.welvitor.iom.system.dao.timinglogger;

public class TimingLoggerDAOSybase extends TimingLoggerDAOImpl
{

}
