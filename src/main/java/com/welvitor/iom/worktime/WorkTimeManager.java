/*
 * Wraps each work-time DAO call so that only WorkTimeException reaches callers. Every method gets
 * the DAO from WorkTimeDAOFactory and passes its arguments straight through. Any failure's message
 * is logged, and the failure is wrapped with an error code that names the kind of operation. Only
 * addWorkTime does more than delegate: it draws a new id from a sequence before inserting.
 * HolidayRuleClient uses findActiveWorkTimes to get the rules that apply on a given day.
 */
package com.welvitor.iom.worktime;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.worktime.dao.worktime.WorkTimeDAOFactory;
import com.welvitor.iom.worktime.dto.WorkTimeDto;
import com.welvitor.iom.worktime.xml.WorkTimeXml;

import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

public class WorkTimeManager {

    /**
     * Each manager instance has its own logger. Only the message is logged here; the full
     * exception is kept as the cause of the WorkTimeException thrown to the caller.
     */
    Logger log = Logger.getLogger(WorkTimeManager.class);

    /**
     * Inserts a new work time and returns whatever the DAO's addWorkTime gives back. Sequence
     * failures and DAO UOSExceptions both map to WORKTIME_ERR001, and SQL failures map to
     * WORKTIME_ERR012.
     */
    public WorkTimeDto addWorkTime(WorkTimeDto wtd) throws WorkTimeException {
        WorkTimeDto worktime_dto = null;
        try {
            // The id is drawn before the insert and written into the caller's own dto. If the
            // insert then fails, the dto still holds that id. A second call with the same dto
            // overwrites it with a freshly drawn value, so any id the dto already carries is never
            // used.
            long wid = SequenceGenerator.getSequenceValue("UOS_WORK_TIME", 6);
            wtd.setId(new Long(wid));
            worktime_dto = WorkTimeDAOFactory.getDAO().addWorkTime(wtd);
        } catch (UOSException uOSException) {
            log.error(uOSException.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR001");
            throw new WorkTimeException(error, uOSException);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR012");
            throw new WorkTimeException(error, e);
        }
        return worktime_dto;
    }

    /**
     * Updates an existing work time. A RequiredException from the DAO maps to WORKTIME_ERR010,
     * which keeps it apart from SQL failures (WORKTIME_ERR013).
     */
    public WorkTimeDto updateWorkTime(WorkTimeDto wtd) throws WorkTimeException {
        WorkTimeDto worktime_dto = null;
        try {
            worktime_dto = WorkTimeDAOFactory.getDAO().updateWorkTime(wtd);
        } catch (RequiredException requiredException) {
            log.error(requiredException.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR010");
            throw new WorkTimeException(error, requiredException);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR013");
            throw new WorkTimeException(error, e);
        }
        return worktime_dto;
    }

    /**
     * Only SQL failures are caught, and they map to WORKTIME_ERR014. Any unchecked exception from
     * the DAO passes through unwrapped.
     */
    public void deleteWorkTime(Long work_id) throws WorkTimeException {
        try {
            WorkTimeDAOFactory.getDAO().deleteWorkTime(work_id);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR014");
            throw new WorkTimeException(error, e);
        }
    }

    /**
     * This and every lookup below map SQL failures to the same code, WORKTIME_ERR015, so only the
     * wrapped cause shows which lookup failed.
     */
    public WorkTimeDto findByKey(Long work_id) throws WorkTimeException {
        WorkTimeDto worktime_dto = null;
        try {
            worktime_dto = WorkTimeDAOFactory.getDAO().findByKey(work_id);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
        return worktime_dto;
    }

    public String findWorkTimeXml(Long org_id) throws WorkTimeException {
        String xmlString = null;
        try {
            // The DAO's work times for the organization go straight into the XML conversion. A SQL
            // failure therefore produces no partial XML; the caller gets the exception instead.
            xmlString = WorkTimeXml.WorkTimeToXml(WorkTimeDAOFactory.getDAO().findWorkTimeDtoes(org_id));
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
        return xmlString;
    }

    /**
     * HolidayRuleClient calls this with a day's date to get the rules it checks against the
     * organization's parent chain.
     */
    public WorkTimeDto[] findActiveWorkTimes(Date date) throws WorkTimeException {
        WorkTimeDto[] worktime_dtos = null;
        try {
            worktime_dtos = WorkTimeDAOFactory.getDAO().findActiveWorkTimes(date);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
        return worktime_dtos;
    }

    /**
     * This and the check methods below pass their arguments straight to the DAO, so the true or
     * false comes entirely from the DAO. This layer adds only the error mapping.
     */
    public boolean isExistWorkTimeName(String name, Long work_id) throws WorkTimeException {
        try {
            return WorkTimeDAOFactory.getDAO().isExistWorkTimeName(name, work_id);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
    }

    /**
     * Same check as isExistWorkTimeName, but it also passes org_id to the DAO's SameOrg variant.
     */
    public boolean isExistWorkTimeNameSameOrg(String name, Long org_id,Long work_id) throws WorkTimeException {
        try {
            return WorkTimeDAOFactory.getDAO().isExistWorkTimeNameSameOrg(name, org_id,work_id);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
    }
    /**
     * Both the date test and what counts as existing are decided by the DAO; this method only
     * delegates and maps errors.
     */
    public boolean isTimeExist(Date begin_date,Long work_id) throws WorkTimeException {
        try {
            return WorkTimeDAOFactory.getDAO().isTimeExist(begin_date,work_id);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
    }

    public boolean isTimeExistSameOrg(Date begin_date, Long org_id,Long work_id) throws WorkTimeException {
        try {
            return WorkTimeDAOFactory.getDAO().isTimeExistSameOrg(begin_date, org_id,work_id);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
    }
    /**
     * Both the begin and end dates go to the DAO unchanged; there is no check here that begin_date
     * comes before end_date.
     */
    public boolean isTimeInclude(Date begin_date,Date end_date,Long work_id) throws WorkTimeException {
        try {
            return WorkTimeDAOFactory.getDAO().isTimeInclude(begin_date, end_date, work_id);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
    }

    /**
     * The most specific of the checks: the date range plus organization and work id, all passed
     * through unchanged.
     */
    public boolean isTimeIncludeSameOrg(Date begin_date,Date end_date,Long org_id,Long work_id) throws WorkTimeException {
        try {
            return WorkTimeDAOFactory.getDAO().isTimeIncludeSameOrg(begin_date, end_date, org_id, work_id);
        } catch (SQLException e) {
            log.error(e.getMessage());
            WorkTimeError error = new WorkTimeError("WORKTIME_ERR015");
            throw new WorkTimeException(error, e);
        }
    }
}
