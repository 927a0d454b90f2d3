/*
 * Pages through work orders addressed to a staff member, job or organisation, and turns each row
 * into a WorkOrderDto with its order and service order attached. getUnionTasks first reloads the
 * code-to-name maps and stamps todayTime. It then counts matching rows with getWorkOderListCount,
 * works out the page, runs the paged query and hands the result set to getResultFromRs. That
 * mapper reads the maps and todayTime, so getUnionTasks must run first on the same instance. The
 * mapper finishes each row with setWholeLeftTime and setIsOverTime. Every getUnionTasks call
 * overwrites these instance fields.
 */
package com.welvitor.iom.iomfunc.dao.vmuniontask;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.iom.workorder.dto.WorkOrderPageDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class VmUnionTaskDAOSQLServer extends VmUnionTaskDAOImpl
{
  private static Logger logger = Logger.getLogger(VmUnionTaskDAOSQLServer.class);
  /**
   * Domain-table lookups from code to display name. They are reloaded on each getUnionTasks call
   * and read by getResultFromRs; a code missing from a map yields a null name.
   */
  private HashMap workOrderStateHm;
  private HashMap workOrderTypeHm;
  private HashMap orderTypeHm;
  private HashMap orderStateHm;
  private HashMap orderPriorityHm;
  private HashMap custTypeHm;
  private HashMap timeUnitHm;
  /**
   * One "now", set at the start of getUnionTasks, so that every row's left time on a page is
   * measured against the same instant; setIsOverTime reads its own clock instead.
   */
  private Date todayTime;
  private HashMap operTypeHm;
  private HashMap orderClassHm;
  private HashMap classUrlHm;

  /**
   * Returns one page of matching work orders together with the page count, total rows and the
   * effective page index and size. partyId, jobId and orgId are matched against PARTY_ID for party
   * types STA, JOB and ORG, bound in that order.
   */
  public WorkOrderPageDto getUnionTasks(long partyId, long jobId, long orgId, int curPageNo, int pageSize)
    throws UOSException, SQLException, RequiredException
  {
    this.todayTime = new Date();
    // A failure loading any lookup table surfaces as an SQLException carrying only the original
    // message, before any query runs.
    try {
      ToolQuery toolQuery = new ToolQuery();
      this.custTypeHm = toolQuery.qryDomainTableHm("PM_CUST_TYPE", "CUST_TYPE", "CUST_TYPE_NAME");
      this.workOrderStateHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_STATE", "WORK_ORDER_STATE", "WORK_ORDER_STATE_NAME");
      this.workOrderTypeHm = toolQuery.qryDomainTableHm("WO_WORK_ORDER_TYPE", "WORK_ORDER_TYPE", "WORK_ORDER_TYPE_NAME");
      this.orderStateHm = toolQuery.qryDomainTableHm("OM_ORDER_STATE", "ORDER_STATE", "ORDER_STATE_NAME");
      this.orderPriorityHm = toolQuery.qryDomainTableHm("OM_ORDER_PRIORITY", "ORDER_PRIORITY", "ORDER_PRIORITY_NAME");
      this.orderTypeHm = toolQuery.qryDomainTableHm("OM_ORDER_TYPE", "BASE_ORDER_TYPE", "BASE_ORDER_TYPE_NAME");
      this.timeUnitHm = toolQuery.qryDomainTableHm("PB_TIME_UNIT", "TIME_UNIT", "TIME_UNIT_NAME");
      this.operTypeHm = toolQuery.qryDomainTableHm("UOS_OPER_TYPE", "ID", "OPERTYPE_NAME");
      this.orderClassHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_NAME");
      // Reads the same table with the same key as the class-name map, but the value is
      // ORDER_CLASS_URL.
      this.classUrlHm = toolQuery.qryDomainTableHm("OM_ORDER_CLASS", "ORDER_CLASS", "ORDER_CLASS_URL");
    } catch (UOSException e) {
      throw new SQLException(e.getMessage());
    }

    WorkOrderPageDto workOrderPageDto = new WorkOrderPageDto();

    // The select list must supply every column getResultFromRs reads by name, including
    // TACHE_CODE, SERVICE_NAME, IS_PRECONTRACT and BESP_DATE; if one is dropped, the JDBC lookup
    // by name throws.
    StringBuffer buffer = new StringBuffer("SELECT WWO.ID,WWO.WORK_ORDER_CODE,OO.ORDER_CODE,OO.SERVICE_ID,OO.AREA_ID,");
    buffer.append(" WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OSO.CUST_TYPE,OCO.CUST_ORDER_CODE,WWO.OPER_ID,");
    buffer.append(" WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,");
    buffer.append(" WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.WORK_ORDER_TYPE,URR.RETURN_REASON_NAME,");
    buffer.append(" OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OSO.ACC_NBR,WWO.LIMIT_VALUE,");
    buffer.append(" WWO.TIME_UNIT,WWO.FINISH_DATE, WWO.TACHE_CODE,");
    buffer.append(" PS.NAME SERVICE_NAME, ");
    buffer.append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,WWO.JOB_ID,");
    buffer.append(" UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWOA.TEMPLATE_DEFINE_ID");

    buffer.append(",UTD.IS_PRECONTRACT,WCWO.BESP_DATE");

    // Inner joins drop work orders that lack an order, service, tache define or tache. Left joins
    // keep rows whose service order, archive, return reason, customer order or construct record is
    // absent, and leave those columns null.
    buffer.append(" FROM WO_WORK_ORDER WWO");
    buffer.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID");
    buffer.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID");
    buffer.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
    buffer.append(" LEFT JOIN WO_WORK_ORDER_ARCHIVE WWOA ON WWOA.ID=WWO.ID");
    buffer.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID");
    buffer.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID");
    buffer.append(" LEFT JOIN UOS_RETURN_REASON URR ON WWO.RETURN_REASON_ID = URR.ID");
    buffer.append(" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID=OCO.ID ");

    buffer.append(" LEFT JOIN WO_CONSTRUCT_WORK_ORDER WCWO ON WWO.ID = WCWO.WORK_ORDER_ID");

    // Only the three listed state codes qualify, and a row also needs a work item id or type
    // '10R'. Each party-type branch owns one placeholder, which is why both queries bind exactly
    // three longs.
    buffer.append(" WHERE (WWO.WORK_ORDER_STATE IN ('10I','10G','10D'))");
    buffer.append(" AND ((WWO.PARTY_TYPE='STA' AND WWO.PARTY_ID = ?)");
    buffer.append(" OR (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID = ?)");
    buffer.append(" OR (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID = ?))");
    buffer.append(" AND (WWO.WORKITEMID IS NOT NULL OR WWO.WORK_ORDER_TYPE='10R')");
    // Descending ID puts higher IDs on earlier pages.
    buffer.append(" ORDER BY WWO.ID DESC ");
    logger.debug(buffer.toString());

    // The count runs on the same SQL text with the same three bindings as the paged query below.
    int totalSize = getWorkOderListCount(buffer.toString(), partyId, jobId, orgId);
    // A negative page size means the whole remainder from curPageNo, e.g. 50 rows at page 1 gives
    // size 50.
    if (pageSize < 0)
      pageSize = totalSize - curPageNo + 1;
    // With no rows the DTO returns early with only total records set. The page count, index, size
    // and row array stay unset.
    if (totalSize == 0) {
      workOrderPageDto.setTotalRecords(0);
      return workOrderPageDto;
    }
    // The page count rounds up; for example, 23 rows at size 10 gives 3 pages.
    int sumPage = (int)Math.ceil(1.0D * totalSize / pageSize);
    workOrderPageDto.setTotalSize(sumPage);
    int firstRecord = 0;
    int records = pageSize;
    // A request at or past the last page is pulled back to it and reads only the remainder. For 23
    // rows at size 10, page 5 becomes page 3 with 23 - 2*10 = 3 records, while earlier pages read
    // a full pageSize.
    if (curPageNo >= workOrderPageDto.getTotalSize()) {
      curPageNo = workOrderPageDto.getTotalSize();
      records = totalSize - (curPageNo - 1) * pageSize;
    }
    workOrderPageDto.setPageIndex(curPageNo);
    workOrderPageDto.setTotalRecords(totalSize);
    workOrderPageDto.setPageSize(pageSize);

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      conn = getConnection();

      // The offset is (curPageNo - 1) * pageSize, which is 20 in the example above. DAOUtils
      // builds the paged SQL for that offset and record count on this connection, and the
      // placeholders are then bound in the original order.
      String querySql = DAOUtils.populateQuerySQL(buffer.toString(), (curPageNo - 1) * pageSize, records, conn);
      stmt = conn.prepareStatement(querySql);
      int pos = 1;
      stmt.setLong(pos++, partyId);
      stmt.setLong(pos++, jobId);
      stmt.setLong(pos++, orgId);
      rs = stmt.executeQuery();

      // Rows are mapped while the result set is still open. dropDataPageTempTable then runs on the
      // same connection before cleanUp releases it.
      workOrderPageDto.setWorkOrderDtos((WorkOrderDto[])getResultFromRs(rs).toArray(new WorkOrderDto[0]));
      DAOUtils.dropDataPageTempTable(conn);
    } finally {
      // The connection, statement and result set are released whether the query returns or throws.
      cleanUp(conn, null, stmt, rs);
    }
    return workOrderPageDto;
  }

  /**
   * DAOUtils derives a counting statement from oriSql, and the three ids are bound in the same
   * STA, JOB, ORG order. The first column of the first row is returned as the total.
   */
  private int getWorkOderListCount(String oriSql, long partyId, long jobId, long orgId)
    throws DAOSysException, SQLException
  {
    String sql = DAOUtils.preparedCalculateSQL(oriSql);

    Connection conn = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try {
      conn = getConnection();
      stmt = conn.prepareStatement(sql);
      int pos = 1;
      stmt.setLong(pos++, partyId);
      stmt.setLong(pos++, jobId);
      stmt.setLong(pos++, orgId);
      rs = stmt.executeQuery();
      rs.next();
      int i = rs.getInt(1);
      rs.close();

      return i;
    }
    finally
    {
      cleanUp(conn, null, stmt, rs);
    }
  }

  /**
   * Maps every remaining row into a WorkOrderDto that carries an OrderDto, which in turn carries a
   * ServiceOrderDto, and returns an empty collection when no rows remain. Codes are translated
   * through the lookup fields, so getUnionTasks must have loaded them first.
   */
  public Collection getResultFromRs(ResultSet rs)
    throws SQLException
  {
    Collection workOrderDtoCol = new ArrayList();

    OrderDto orderDto = null;
    ServiceOrderDto serviceOrderDto = null;

    while (rs.next()) {
      WorkOrderDto workOrderDto = new WorkOrderDto();
      // Fresh nested DTOs are created for each row, so no two rows share an order or service order
      // object.
      orderDto = new OrderDto();
      serviceOrderDto = new ServiceOrderDto();

      workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));

      workOrderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));

      workOrderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));

      workOrderDto.setWorkOrderCode(rs.getString("WORK_ORDER_CODE"));

      workOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));

      workOrderDto.setWorkOrderType(rs.getString("WORK_ORDER_TYPE"));

      // Names come from the maps keyed by the raw code string; a code absent from a map gives a
      // null name.
      workOrderDto.setWorkOrderTypeName((String)this.workOrderTypeHm.get(rs.getString("WORK_ORDER_TYPE")));

      workOrderDto.setWorkOrderStateName((String)this.workOrderStateHm.get(rs.getString("WORK_ORDER_STATE")));

      workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));

      workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));

      workOrderDto.setTacheName(rs.getString("TACHE_NAME"));

      workOrderDto.setTemplateDefineId(LongUtils.valueOf(rs.getObject("TEMPLATE_DEFINE_ID")));

      workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));

      workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));

      workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
      workOrderDto.setTacheCode(rs.getString("TACHE_CODE"));

      orderDto.setOrderCode(rs.getString("ORDER_CODE"));
      orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
      orderDto.setOrderType(rs.getString("ORDER_TYPE"));
      orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
      orderDto.setOrderClassName((String)this.orderClassHm.get(rs.getString("ORDER_CLASS")));
      orderDto.setOrderClassUrl((String)this.classUrlHm.get(rs.getString("ORDER_CLASS")));
      orderDto.setOrderTypeName((String)this.orderTypeHm.get(rs.getString("ORDER_TYPE")));
      orderDto.setServiceName(rs.getString("SERVICE_NAME"));
      orderDto.setOrderStateName((String)this.orderStateHm.get(rs.getString("ORDER_STATE")));
      orderDto.setOrderPriorityName((String)this.orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));

      serviceOrderDto.setCustTypeName((String)this.custTypeHm.get(rs.getString("CUST_TYPE")));
      serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));

      workOrderDto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
      workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));

      workOrderDto.setTimeUnit(rs.getString("TIME_UNIT"));
      workOrderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
      workOrderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
      workOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));

      workOrderDto.setOperTypeName((String)this.operTypeHm.get(rs.getString("OPER_ID")));
      workOrderDto.setTimeUnitName((String)this.timeUnitHm.get(rs.getString("TIME_UNIT")));

      workOrderDto.setPartyId(rs.getString("PARTY_ID"));
      workOrderDto.setPartyName(rs.getString("PARTY_NAME"));
      workOrderDto.setPartyType(rs.getString("PARTY_TYPE"));

      workOrderDto.setOrgId(rs.getString("ORG_ID"));
      workOrderDto.setJobId(rs.getString("JOB_ID"));

      // Only the exact string "1" marks a precontract tache; null or any other value yields "0".
      // BESP_DATE is copied only in the "1" case, and only when present.
      if ("1".equals(rs.getString("IS_PRECONTRACT"))) {
        workOrderDto.setIsPrecontactInst("1");
        if (rs.getTimestamp("BESP_DATE") != null)
          workOrderDto.setBespDate(rs.getTimestamp("BESP_DATE"));
      }
      else {
        workOrderDto.setIsPrecontactInst("0");
      }

      // Both helpers read the state, dates, limit value and time unit set above, so they must stay
      // after those setters; setWholeLeftTime may also default the time unit.
      setWholeLeftTime(workOrderDto);
      setIsOverTime(workOrderDto);

      orderDto.setServiceOrderDto(serviceOrderDto);
      workOrderDto.setOrderDto(orderDto);

      workOrderDtoCol.add(workOrderDto);
    }

    return workOrderDtoCol;
  }

  /**
   * Sets an overtime code from the dates. A work order in state "10F" compares its finish time
   * with the limit: no finish date, or a finish not after the limit, gives "10N", and a finish
   * after the limit gives "10V". Any other state compares the clock: past the limit gives "10V",
   * otherwise past the alert date gives "10A", otherwise "10N". A missing limit or alert date
   * counts as not passed.
   */
  private void setIsOverTime(WorkOrderDto workOrderDto)
  {
    logger.debug("set isOverTime-------------------------------------------------");
    String isOverTime = "";
    // The state must be non-null here. Rows from getUnionTasks carry one of its three filtered
    // states, so the "10F" branch is reached only for rows from other queries.
    if (workOrderDto.getWorkOrderState().equals("10F")) {
      if (workOrderDto.getFinishDate() == null) {
        isOverTime = "10N";
      }
      else if ((workOrderDto.getLimitDate() != null) && (workOrderDto.getFinishDate().getTime() - workOrderDto.getLimitDate().getTime() > 0L))
        isOverTime = "10V";
      else {
        isOverTime = "10N";
      }
    }
    else {
      // Takes a new clock reading per row, unlike setWholeLeftTime, which uses todayTime.
      Date now = new Date();

      if ((workOrderDto.getLimitDate() == null) || (now.getTime() - workOrderDto.getLimitDate().getTime() <= 0L)) {
        if ((workOrderDto.getAlertDate() == null) || (now.getTime() - workOrderDto.getAlertDate().getTime() <= 0L))
          isOverTime = "10N";
        else
          isOverTime = "10A";
      }
      else {
        isOverTime = "10V";
      }
    }

    workOrderDto.setIsOvertime(isOverTime);
  }

  /**
   * Fills wholeTime and leftTime in the work order's time unit (MIN, HOR or DAY); any other unit
   * leaves those fields untouched. A null unit is replaced by HOR and written back together with
   * its name.
   */
  private void setWholeLeftTime(WorkOrderDto workOrderDto)
  {
    logger.debug("set wholeLeftTime-------------------------------------------------");
    String timeUnit = workOrderDto.getTimeUnit();
    if (timeUnit == null) {
      timeUnit = "HOR";
      workOrderDto.setTimeUnit("HOR");
      workOrderDto.setTimeUnitName((String)this.timeUnitHm.get("HOR"));
    }

    // For finished orders, the whole time is the elapsed minutes from creation to finish, so both
    // dates must be non-null; the left time is always "0".
    if (workOrderDto.getWorkOrderState().equals("10F"))
    {
      long currentMin = (workOrderDto.getFinishDate().getTime() - workOrderDto.getCreateDate().getTime()) / 60000L;
      if (timeUnit.equals("MIN")) {
        workOrderDto.setWholeTime(String.valueOf(currentMin));
      } else if (timeUnit.equals("HOR")) {
        // Hours are cut, not rounded, to two decimals: 125 minutes gives 2.0833, then 2.08.
        double hor = currentMin / 60.0D;

        double horTransfer = (int)(hor * 100.0D) / 100.0D;
        workOrderDto.setWholeTime(String.valueOf(horTransfer));
      } else if (timeUnit.equals("DAY")) {
        double day = currentMin / 1440.0D;

        double dayTransfer = (int)(day * 100.0D) / 100.0D;
        workOrderDto.setWholeTime(String.valueOf(dayTransfer));
      }

      workOrderDto.setLeftTime("0");
    }
    else if (workOrderDto.getLimitValue() != null) {
      // With a limit value, wholeTime is that value as text, and leftTime is the limit minus the
      // time elapsed since creation, measured against todayTime.
      workOrderDto.setWholeTime(workOrderDto.getLimitValue().toString());

      long totalTime = workOrderDto.getLimitValue().longValue();
      long passMin = (this.todayTime.getTime() - workOrderDto.getCreateDate().getTime()) / 60000L;

      logger.debug("passMin:" + String.valueOf(passMin));

      if (timeUnit.equals("MIN")) {
        // Minutes are clamped at zero; for example, a limit of 120 with 150 minutes passed gives
        // 0.
        long tempMin = totalTime - passMin;
        workOrderDto.setLeftTime(String.valueOf(tempMin < 0L ? 0L : tempMin));
      } else if (timeUnit.equals("HOR")) {
        // Elapsed minutes are converted to hours before subtracting: a limit of 8 with 90 minutes
        // passed gives 8 - 1.5 = 6.5.
        double hor = totalTime - passMin / 60.0D;
        workOrderDto.setLeftTime(String.valueOf(float2Transfer(hor)));
      } else if (timeUnit.equals("DAY")) {
        double day = totalTime - passMin / 1440.0D;
        workOrderDto.setLeftTime(String.valueOf(float2Transfer(day)));
      }
    } else if (workOrderDto.getLimitDate() != null) {
      // Without a limit value, leftTime counts down to the limit date and wholeTime is not set; a
      // date already past gives 0.
      long leftMin = (workOrderDto.getLimitDate().getTime() - this.todayTime.getTime()) / 60000L;
      leftMin = leftMin < 0L ? 0L : leftMin;
      if (timeUnit.equals("MIN")) {
        workOrderDto.setLeftTime(String.valueOf(leftMin));
      } else if (timeUnit.equals("HOR")) {
        // Unlike the limit-value path, this value is not truncated, so 100 minutes shows as
        // 1.6666666666666667.
        double hor = leftMin / 60.0D;
        workOrderDto.setLeftTime(String.valueOf(hor));
      } else if (timeUnit.equals("DAY")) {
        double day = leftMin / 1440.0D;
        workOrderDto.setLeftTime(String.valueOf(day));
      }
    }
    logger.debug("workOrderDto.leftTime-------------------------------------------------" + workOrderDto.getLeftTime());
  }

  /**
   * Truncates toward zero to two decimals, then floors negatives at zero: 6.567 gives 6.56, and
   * -0.3 gives 0.0.
   */
  private double float2Transfer(double d)
  {
    d = (int)(d * 100.0D) / 100.0D;

    if (d < 0.0D) {
      d = 0.0D;
    }

    return d;
  }
}
