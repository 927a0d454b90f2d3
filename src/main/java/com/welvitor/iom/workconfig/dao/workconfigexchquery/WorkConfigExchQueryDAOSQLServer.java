package com.welvitor.iom.workconfig.dao.workconfigexchquery;

/**
 *描述：Exch查询DAO的SQLServer实现类WorkConfigExchQuery.
 */
public class WorkConfigExchQueryDAOSQLServer extends WorkConfigExchQueryDAOImpl
{
}

//end of class WorkConfigExchQueryDAOSQLServer
