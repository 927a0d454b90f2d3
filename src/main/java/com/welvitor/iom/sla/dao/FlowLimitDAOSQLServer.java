package com.welvitor.iom.sla.dao;

/**
 * <p>
 * Description: 流转时限匹配
 * </p>
 */
public class FlowLimitDAOSQLServer extends FlowLimitDAOImpl
{
}
