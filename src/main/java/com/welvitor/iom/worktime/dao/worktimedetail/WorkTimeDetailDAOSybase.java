package com.welvitor.iom.worktime.dao.worktimedetail;

/**
 * 
 * 类描述：WorkTimeDetailDAOImpl的Sybase实现<br>
 *
 */
public class WorkTimeDetailDAOSybase
    extends WorkTimeDetailDAOImpl {

}
