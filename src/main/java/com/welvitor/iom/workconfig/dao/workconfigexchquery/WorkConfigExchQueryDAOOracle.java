package com.welvitor.iom.workconfig.dao.workconfigexchquery;

/**
 *描述：Exch查询DAO的Oracle实现类WorkConfigExchQuery.
 */
public class WorkConfigExchQueryDAOOracle extends WorkConfigExchQueryDAOImpl
{
}

//end of class WorkConfigExchQueryDAOOracle
