package com.welvitor.iom.worktime.dao.worktimedetail;

/**
 * 
 * 类描述：WorkTimeDetailDAOImpl的MicroSoftSQLServer实现<br>
 *
 */
public class WorkTimeDetailDAOSQLServer
    extends WorkTimeDetailDAOImpl {

}
