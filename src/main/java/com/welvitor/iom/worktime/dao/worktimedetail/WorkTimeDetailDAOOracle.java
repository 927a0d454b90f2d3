package com.welvitor.iom.worktime.dao.worktimedetail;

/**
 * 
 * 类描述：WorkTimeDetailDAOImpl的Oracle实现<br>
 *
 */
public class WorkTimeDetailDAOOracle
    extends WorkTimeDetailDAOImpl {

}
