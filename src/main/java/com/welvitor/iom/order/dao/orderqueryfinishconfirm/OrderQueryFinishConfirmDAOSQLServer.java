/*
 * Reads order-management data for SQL Server. It covers paged and unpaged searches over orders,
 * customer orders, group service orders and resource-change orders, plus lookups by key.
 * getWhereStr writes the WHERE text with ? placeholders and setPsString binds them, so both must
 * list conditions in the same order with the same placeholder counts. Paged searches count rows,
 * clamp the page, rewrite the SQL with DAOUtils.populateQuerySQL, bind, map rows and drop the
 * paging temp table. Row mappers turn codes into names through lookup maps and a clock that
 * queryDomainTables reloads first.
 */
package com.welvitor.iom.order.dao.orderqueryfinishconfirm;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.datacommon.ToolQuery;
import com.welvitor.iom.order.dto.CustOrderDto;
import com.welvitor.iom.order.dto.CustOrderNoByteDto;
import com.welvitor.iom.order.dto.CustOrderNoBytePageDto;
import com.welvitor.iom.order.dto.DependProdOrderDto;
import com.welvitor.iom.order.dto.GroupOrderRelaDto;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.GroupServiceOrderPageDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderClassDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.order.dto.OrderPageDto;
import com.welvitor.iom.order.dto.OrderStateDto;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.welvitor.iom.order.dto.ResChangeOrderPageDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoResAssignDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.product.dto.DependProdDto;
import com.welvitor.iom.product.dto.ProductDto;
import com.welvitor.iom.system.dto.ResTypeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * getConnection and cleanUp come from OrderQueryFinishConfirmDAOImpl. Each method that runs SQL
 * opens its own connection and releases it, with its statement and result set, in a finally block,
 * so no connection is kept between calls.
 */
public class OrderQueryFinishConfirmDAOSQLServer extends OrderQueryFinishConfirmDAOImpl
{
	/**
	 * These maps turn codes into display names and are reloaded by queryDomainTables before each
	 * search that uses them. A code missing from a map gives a null name, because HashMap.get
	 * returns null for an absent key.
	 */
	private HashMap  custTypeHm;
	private HashMap  orderStateHm;
	private HashMap  orderPriorityHm;
	private HashMap  orderTypeHm;
	/**
	 * queryDomainTables does not load this map; only queryGroupServiceOrderByCond does.
	 * getGroupServiceOrdersFromRs reads it, so that search must load it before the mapper runs.
	 */
	private HashMap  groupTypeHm;
	private HashMap  timeUnitHm;
	private HashMap  reasonTypeHm;
	private HashMap  classUrlHm;
	private HashMap  custGradeHm;
	/**
	 * queryDomainTables sets this value. setWholeLeftTime measures used and remaining time against
	 * it, so all rows of one search share a single reference instant instead of each reading the
	 * clock.
	 */
	private Date  todayTime;  //当前时间
	private static Logger logger = Logger.getLogger(OrderQueryFinishConfirmDAOImpl.class);
	/**
	 * Message texts that replace raw flag and state codes in the DTOs. They are read once when the
	 * class loads, so a key missing from the bundle makes class initialisation fail.
	 */
	private static final transient ResourceBundle messageRes = ResourceBundle.getBundle("com.welvitor.iom.order.bl.Resources");

	private static  String RES_YES = messageRes.getString("ORDER_MSG_YES");
	private static  String RES_NO = messageRes.getString("ORDER_MSG_NO");
	private static  String RES_PASS = messageRes.getString("ORDER_MSG_PASS");
	private static  String RES_CANNOT_PASS = messageRes.getString("ORDER_MSG_CANNOT_PASS");
	private static  String RES_PROCESSING = messageRes.getString("ORDER_MSG_PROCESSING");
	private static  String RES_PIGEONHOLED = messageRes.getString("ORDER_MSG_PIGEONHOLED");
	private static  String RES_CANCELLED = messageRes.getString("ORDER_MSG_CANCELLED");

  // 转义SQL字符串常量中的单引号
  private static String escapeSql(String value){
      // Doubles each single quote so the value can sit inside a quoted SQL literal, so it's
      // becomes it''s. A null value passes through as null.
      return value == null ? null : value.replace("'", "''");
  }

  // 将逗号分隔的IN列表拆分为各个取值
  private static List splitInValues(String value){
      // Turns a comma-separated list, quoted or not, into raw values: 'a','b''c' gives a and b'c,
      // and 1, 2 gives 1 and 2. A null list gives a single null value, so the caller still writes
      // one placeholder and binds one null. An empty string gives one empty value.
      List values = new ArrayList();
      if (value == null) {
          values.add(null);
          return values;
      }
      String[] items = value.split(",");
      for (int i = 0; i < items.length; i++) {
          String item = items[i].trim();
          // Removes at most one leading and one trailing quote, then undoes the SQL quote
          // doubling, so the bound value equals the stored text rather than its literal form.
          if (item.startsWith("'")) item = item.substring(1);
          if (item.endsWith("'")) item = item.substring(0, item.length() - 1);
          values.add(item.replace("''", "'"));
      }
      return values;
  }

  private static String inPlaceholders(List values){
      // Writes one ? per value, separated by commas: three values give ?,?,? and an empty list
      // gives an empty string.
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < values.size(); i++) {
          if (i > 0) sb.append(",");
          sb.append("?");
      }
      return sb.toString();
  }

  // 将查询条件中形如(...)的IN列表拆分为各个取值
  private static List splitInList(String list){
      // Drops the first and last character, so the condition must arrive wrapped as (v1,v2). For
      // example ('10A','10F') yields 10A and 10F.
      return splitInValues(list.substring(1, list.length() - 1));
  }

  // IN列表的每个取值一个占位符："(?,?)"
  private static String inListPlaceholders(String list){
      // Must produce as many placeholders as setInParams later binds. Both go through splitInList
      // on the same text, so the counts agree as long as the condition value does not change in
      // between.
      return "(" + inPlaceholders(splitInList(list)) + ")";
  }

  // 依次绑定IN列表的各个取值，返回下一个参数序号
  private static int setInParams(PreparedStatement ps, String list, int index) throws SQLException{
      // Binds every value as a string starting at index and returns the next free index, so
      // successive calls chain their positions. For (1,2) at index 4 it sets positions 4 and 5 and
      // returns 6.
      List values = splitInList(list);
      for (int i = 0; i < values.size(); i++) {
          ps.setString(index++, (String) values.get(i));
      }
      return index;
  }

  private static int setResChangeOrderInParams(PreparedStatement ps, Param params[], int index) throws SQLException{
      // Binds the IN-list values for queryResChangeOrderByCond and its count query, in the order
      // those IN clauses are appended. AREA_IDS is always bound because its clause is always
      // written, and a null value binds one null. The other lists are bound only when non-blank,
      // using the same test as the SQL builder. The LIKE filters are inlined as literals and have
      // no placeholders, so they are skipped. Returns the next index for the date parameters.
      String[] names = {"AREA_IDS", "STATES", "RETURN_REASON_IDS", "RES_MODIFYS", "ISOK"};
      for (int i = 0; i < names.length; i++) {
          String value = Param.findParam(params, names[i]).getParamValues()[0];
          if (i == 0 || (value != null && !value.trim().equals(""))) {
              List values = splitInValues(value);
              for (int j = 0; j < values.size(); j++) {
                  ps.setString(index++, (String) values.get(j));
              }
          }
      }
      return index;
  }
/**
 * 根据条件查询订单List信息
 * @return
 * @throws RequiredException 
 * @throws SystemException 
 * @throws SQLException 
 */
  public OrderPageDto queryOrderByCond(QryConditionDto qryCond, int pageIndex, int pageSize) 
  throws RequiredException, SystemException, SQLException { 
  	  // Reloads the lookup maps and todayTime before any row is mapped, since
  	  // getResultFromRsByCond and setWholeLeftTime read them.
  	  queryDomainTables();
  	  OrderPageDto pageOrderDto = new OrderPageDto();
      // The count and the page query both start from this same text, so their placeholders and
      // bindings come from one getWhereStr pass.
      String querySql = makeOrderQuerySQL(qryCond);

      logger.debug("querySql jdoe:" + querySql);
      int listCount = getOrderListCount(querySql, qryCond);
      logger.debug("querySql total count:" + listCount);
      // A negative page size means every row on one page: with 25 rows pageSize becomes 25 and the
      // page count 1. An empty result returns below before pageSize is used as a divisor.
      if (pageSize < 0) {
          pageSize = listCount;
      }

      //总量为0时直接返回
      if(listCount == 0){
          // TotalSize holds the page count here. An empty result returns with only that field set:
          // no DTO array, page index or page size.
          pageOrderDto.setTotalSize(0);
          return pageOrderDto;
      }

      //根据总量以每页要显示的个数计算总共有多少页
      pageOrderDto.setTotalSize((int) Math.ceil((double) listCount / pageSize));
      //查询的起始行
      int queryStarRow = 0;
      //查询的总行数
      int queryTotalRows = pageSize;
      //当请求页大于总页数时，以最后一页为准
      if (pageIndex >= pageOrderDto.getTotalSize()) {
          // Any index at or past the last page moves to the last page, which may be short. With 25
          // rows, size 10 and index 5 the result is page 3 with 25 - 2*10 = 5 rows. A lower index
          // reads a full pageSize rows.
          pageIndex = pageOrderDto.getTotalSize();
          //查询的总行数 等于总量减去(页数X每页的个数的)差
          queryTotalRows = listCount - (pageIndex - 1) * pageSize;
      }

      pageOrderDto.setPageIndex(pageIndex);
      pageOrderDto.setPageSize(pageSize);
      pageOrderDto.setTotalRecords(listCount);

      PreparedStatement ps = null;
      Connection conn = null;
      ResultSet rs = null;

      try {
          conn = getConnection();
          // The offset is (pageIndex - 1) * pageSize, so pages are numbered from 1. Page 2 of size
          // 10 starts after 10 rows.
          querySql = DAOUtils.populateQuerySQL(querySql, (pageIndex - 1) * pageSize, queryTotalRows, conn);
          ps = conn.prepareStatement(querySql);
          // Flag 2 makes setPsString bind the whole condition set twice in a row, so the rewritten
          // SQL must carry the WHERE placeholders twice, in the same order. The count query binds
          // them only once.
          setPsString(ps,qryCond,2);
          logger.debug("--begin executeQuery--:" + querySql);
          rs = ps.executeQuery();
          logger.debug("--end executeQuery--");
          Collection oc = getResultFromRsByCond(rs,qryCond);
          pageOrderDto.setOrderDtos((OrderDto[]) oc.toArray(new OrderDto[0]));
          // Runs on the same connection that was passed to populateQuerySQL, and before cleanUp
          // releases that connection in finally.
          DAOUtils.dropDataPageTempTable(conn);
      } finally {
          cleanUp(conn, null, ps, rs);
      }

      return pageOrderDto;                
  } 
 /**
  * Returns every matching order with no paging. With an access number, the SQL finds that number's
  * product instance and lists its orders that have a resource assignment in state 10A. The number
  * is inlined as an escaped literal, so nothing is bound. Otherwise createOrderQuerySQL builds the
  * query from the other conditions, which are bound once.
  */
 public OrderDto[] queryOrderByCondNoPage(QryConditionDto qryCond) 
 throws RequiredException, SystemException, SQLException { 
	 	queryDomainTables();
	  	Collection oc = null;
	    String querySql = "";     
	    if (null!=qryCond.getAccessNbr()){
	    	StringBuffer querySqlNew=new StringBuffer();
	    	querySqlNew.append("SELECT DISTINCT  OO.ID, OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,OSS.SERVICE_GRADE, OSS.NETWORK_GRADE, OSS.MAINTENANCE_GRADE, OO.LIMIT_VALUE, OO.ALERT_VALUE,OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE, OO.CREATE_DATE, OO.LIMIT_DATE, OO.ACCEPT_DATE, OO.SERVICE_ID,OO.TIME_UNIT, OO.PROCESSINSTANCEID, PP.CODE PCODE  ");
	    	querySqlNew.append("FROM OM_ORDER OO JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID JOIN PM_SERVICE PS ON OO.SERVICE_ID = PS.ID LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID LEFT JOIN PM_PRODUCT PP ON PP.ID = OSO.INDEP_PROD_ID LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID LEFT JOIN OM_SO_PARTY OSP ON OO.ID = OSP.SERVICE_ORDER_ID LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
	    	querySqlNew.append("JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A' ");
	    	// The = comparison expects the number to lead to at most one product instance. If it
	    	// matches several instances, the subquery returns more than one row, which SQL Server
	    	// rejects at run time.
	    	querySqlNew.append("WHERE OSO.INDEP_PROD_INST_ID = (SELECT PA.INDEP_PROD_INST_ID FROM PM_ACCESS PA LEFT JOIN PM_INDEP_PROD_INST_ACCESS PIPIA ON PA.ID = PIPIA.ACCESS_ID LEFT JOIN PM_INDEP_PROD_INST_NBR PIPIN  ON PIPIA.INDEP_PROD_INST_ID = PIPIN.INDEP_PROD_INST_ID  LEFT JOIN PM_NBR PN ON PIPIN.NBR_ID = PN.ID ");
	    	querySqlNew.append("WHERE PN.ACC_NBR = '"+escapeSql(qryCond.getAccessNbr())+"')");
	    	querySql = querySqlNew.toString();
	    }else{
	    	querySql = createOrderQuerySQL(qryCond);
	    }

	      PreparedStatement ps = null;
	      Connection conn = null;
	      ResultSet rs = null;
	     OrderDto[] orderDtos= null;
	      try {
	          conn = getConnection();
	          ps = conn.prepareStatement(querySql);
	          // This uses the same null test as the SQL choice above, because the access-number
	          // SQL has no ? to bind.
	          if (null==qryCond.getAccessNbr()) setPsString(ps,qryCond,1);

	          rs = ps.executeQuery();
	          // getSQLResultFromRs reads UA.CODE and PCODE, and both SQL variants above select
	          // them.
	          oc = getSQLResultFromRs(rs, qryCond);
	          orderDtos =(OrderDto[]) oc.toArray(new OrderDto[0]);
	          DAOUtils.dropDataPageTempTable(conn);
	      } finally {
	          cleanUp(conn, null, ps, rs);
	      }
	      
	      return orderDtos;                
 }
  public int getOrderListCount(String querySql, QryConditionDto qryCond) 
   throws DAOSysException ,SQLException{
  	  // Derives a count query from the search SQL through DAOUtils.preparedCalculateSQL and binds
  	  // the conditions once. It therefore fits only SQL whose placeholders are exactly one
  	  // getWhereStr pass for qryCond. The total is the first column of the first row.
  	  String calculateSql = DAOUtils.preparedCalculateSQL(querySql);
  	  logger.debug(calculateSql);
      PreparedStatement ps = null;
      Connection conn = null;
      ResultSet rs = null;
      try {
        conn = getConnection();
        ps = conn.prepareStatement(calculateSql.toString());
        setPsString(ps,qryCond,1);
        logger.debug("---getOrderListCount---");
        rs = ps.executeQuery();
        logger.debug("---end getOrderListCount---");

        rs.next();
        int count = rs.getInt(1);
        rs.close();
        return count;
      } finally {
        cleanUp(conn, null, ps, rs);
      }
   }
  
  /**
   * Pages distinct customer orders that own at least one service order matching the conditions.
   * Rows are ordered by customer order id, and the count, clamp and offset steps work as in
   * queryOrderByCond.
   */
  public CustOrderNoBytePageDto queryCustOrderByCond(QryConditionDto qryCond, int pageIndex, int pageSize)
          throws RequiredException, SystemException, SQLException {
      CustOrderNoBytePageDto pageOrderDto = new CustOrderNoBytePageDto();
      StringBuffer querySql = new StringBuffer("SELECT DISTINCT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM, OCO.ORDER_XML_ID ");
      querySql.append(" FROM OM_ORDER OO ");
      querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
      querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
      querySql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
      // Joining the suspend table can repeat a customer order once per suspend record. DISTINCT
      // over the selected customer-order columns folds those repeats back into one row.
      if (qryCond.getSuspendHandleState() != null) {
          querySql.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
      }
      querySql.append(getWhereStr(qryCond));
      querySql.append(" ORDER BY OCO.ID");

      logger.debug("queryCustOrderByCond sql:" + querySql.toString());

      int listCount = getOrderListCount(querySql.toString(), qryCond);
      if (pageSize < 0) {
          pageSize = listCount;
      }

      //总量为0时直接返回
      if (listCount == 0) {
          pageOrderDto.setTotalSize(0);
          return pageOrderDto;
      }

      //根据总量以每页要显示的个数计算总共有多少页
      pageOrderDto.setTotalSize((int) Math.ceil((double) listCount / pageSize));
      //查询的起始行
      int queryStarRow = 0;
      //查询的总行数
      int queryTotalRows = pageSize;
      //当请求页大于总页数时，以最后一页为准
      if (pageIndex >= pageOrderDto.getTotalSize()) {
          pageIndex = pageOrderDto.getTotalSize();
          //查询的总行数 等于总量减去(页数X每页的个数的)差
          queryTotalRows = listCount - (pageIndex - 1) * pageSize;
      }

      pageOrderDto.setPageIndex(pageIndex);
      pageOrderDto.setPageSize(pageSize);
      pageOrderDto.setTotalRecords(listCount);

      PreparedStatement ps = null;
      Connection conn = null;
      ResultSet rs = null;
      try {
          conn = getConnection();
          // Page n starts after (n - 1) * pageSize rows. Flag 2 binds the conditions twice for the
          // rewritten SQL, as in queryOrderByCond.
          String sql = DAOUtils.populateQuerySQL(querySql.toString(), (pageIndex - 1) * pageSize, queryTotalRows, conn);
          ps = conn.prepareStatement(sql);
          setPsString(ps, qryCond, 2);
          rs = ps.executeQuery();
          Collection oc = getCustOrdersFromRs(rs);
          pageOrderDto.setCustOrderNoByteDtos((CustOrderNoByteDto[]) oc.toArray(new CustOrderNoByteDto[0]));
          DAOUtils.dropDataPageTempTable(conn);
      } finally {
          cleanUp(conn, null, ps, rs);
      }

      return pageOrderDto;
  }
  
  /**
   * Pages distinct group service orders reached from matching service orders. It loads only the
   * group-type map, the one map getGroupServiceOrdersFromRs reads. A lookup failure is rethrown as
   * SQLException carrying only the original message.
   */
  public GroupServiceOrderPageDto queryGroupServiceOrderByCond(QryConditionDto qryCond, int pageIndex, int pageSize)
          throws RequiredException, SystemException, SQLException {
      try {
          ToolQuery toolQuery = new ToolQuery();
          groupTypeHm = toolQuery.qryDomainTableHm("PM_PROD_GROUP_TYPE", "PROD_GROUP_TYPE", "PROD_GROUP_TYPE_NAME");
      } catch (UOSException e) {
          throw new SQLException(e.getMessage());
      }
      StringBuffer querySql = new StringBuffer("SELECT DISTINCT  OGSO.ID, OGSO.GROUP_ORDER_CODE, OGSO.MAIN_SERVICE_ORDER_ID, OGSO.PROD_INST_GROUP_ID, " +
              " OGSO.PROD_GROUP_TYPE, OGSO.ORDER_NUM, OGSO.SYNCH_FLAG ");
      querySql.append(" FROM OM_ORDER OO ");
      querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
      querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
      querySql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
      // Only service orders that belong to a group reach the result, because both group joins are
      // inner joins.
      querySql.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
      querySql.append(" JOIN OM_GROUP_SERVICE_ORDER OGSO ON OGOR.GROUP_SERVICE_ORDER_ID=OGSO.ID ");
      if (qryCond.getSuspendHandleState() != null) {
          querySql.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
      }
      querySql.append(getWhereStr(qryCond));
      GroupServiceOrderPageDto pageOrderDto = new GroupServiceOrderPageDto();
      // The count and the page query share this SQL text. The paging steps below mirror
      // queryOrderByCond, including the clamp to the last page.
      int listCount = getOrderListCount(querySql.toString(), qryCond);
      if (pageSize < 0) {
          pageSize = listCount;
      }

      //总量为0时直接返回
      if (listCount == 0) {
          pageOrderDto.setTotalSize(0);
          return pageOrderDto;
      }

      //根据总量以每页要显示的个数计算总共有多少页
      pageOrderDto.setTotalSize((int) Math.ceil((double) listCount / pageSize));
      //查询的起始行
      int queryStarRow = 0;
      //查询的总行数
      int queryTotalRows = pageSize;
      //当请求页大于总页数时，以最后一页为准
      if (pageIndex >= pageOrderDto.getTotalSize()) {
          pageIndex = pageOrderDto.getTotalSize();
          //查询的总行数 等于总量减去(页数X每页的个数的)差
          queryTotalRows = listCount - (pageIndex - 1) * pageSize;
      }

      pageOrderDto.setPageIndex(pageIndex);
      pageOrderDto.setPageSize(pageSize);
      pageOrderDto.setTotalRecords(listCount);

      PreparedStatement ps = null;
      Connection conn = null;
      ResultSet rs = null;
      try {
          conn = getConnection();
          String sql = DAOUtils.populateQuerySQL(querySql.toString(), (pageIndex - 1) * pageSize, queryTotalRows, conn);
          ps = conn.prepareStatement(sql);
          setPsString(ps, qryCond, 2);
          rs = ps.executeQuery();
          Collection oc = getGroupServiceOrdersFromRs(rs);
          pageOrderDto.setGroupServiceOrderDtos((GroupServiceOrderDto[]) oc.toArray(new GroupServiceOrderDto[0]));
          DAOUtils.dropDataPageTempTable(conn);
      } finally {
          cleanUp(conn, null, ps, rs);
      }
      return pageOrderDto;
  }
  /**
   * Lists the service orders of one customer order. The inner joins to area, service and customer
   * order drop orders that lack any of those rows. The SLA join is a left join, so orders without
   * SLA data still appear with null grades. getResultFromRs gets a null condition, so no suspend
   * fields are read.
   */
  public OrderDto[] queryServiceOrderDtoByCustOrderId(long customOrderId)throws SQLException{     
      Collection returnCollection=null;
  	  queryDomainTables();
      StringBuffer querySql = new StringBuffer("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TITLE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,");
      querySql.append(" OO.ORDER_CLASS,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
      querySql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
      querySql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,");
      querySql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,");
      querySql.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE");
      querySql.append(" FROM OM_ORDER OO ");
      querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
      querySql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
      querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
      querySql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
      querySql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
      querySql.append(" WHERE OCO.ID=?");
      logger.debug(querySql.toString());
      PreparedStatement ps = null;
      Connection conn = null;
      ResultSet rs = null;
      Collection ocq = null;
      try {
          conn = getConnection();
          ps = conn.prepareStatement(querySql.toString());
          ps.setLong(1, customOrderId);
          rs = ps.executeQuery();
          ocq = getResultFromRs(rs,null);
      } finally {
          cleanUp(conn, null, ps, rs);
      }       
      return (OrderDto[])ocq.toArray(new OrderDto[0]);
   }
  /**
   * Same select and mapping as queryServiceOrderDtoByCustOrderId, but keyed by customer order code
   * instead of id. A code shared by several customer orders returns the service orders of all of
   * them.
   */
  public OrderDto[] queryServiceOrderDtoByCustOrderCode(String customOrderCode)throws SQLException{    
	  Collection returnCollection=null;
	  queryDomainTables();
      StringBuffer querySql = new StringBuffer("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_TITLE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,");
      querySql.append(" OO.ORDER_CLASS,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
      querySql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
      querySql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,");
      querySql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,");
      querySql.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE");
      querySql.append(" FROM OM_ORDER OO ");
      querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
      querySql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
      querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
      querySql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
      querySql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
      querySql.append(" WHERE OCO.CUST_ORDER_CODE=?");
      logger.debug(querySql.toString());
      PreparedStatement ps = null;
      Connection conn = null;
      ResultSet rs = null;
      Collection ocq = null;
      try {
          conn = getConnection();
          ps = conn.prepareStatement(querySql.toString());
          ps.setString(1, customOrderCode);
          rs = ps.executeQuery();
          ocq = getResultFromRs(rs,null);
      } finally {
          cleanUp(conn, null, ps, rs);
      }       
      return (OrderDto[])ocq.toArray(new OrderDto[0]);
}
/**
 * 根据条件查询工单信息
 * @param qryCond
 * @return
 * @throws SQLException
 */
  public OrderDto[] queryServiceOrderDtosByCond(QryConditionDto qryCond)throws SQLException{   
      // Unpaged condition search over service orders and their customer orders; the conditions
      // come from getWhereStr and are bound once. The select joins only area, service, service
      // order, SLA and customer order, so a condition fits here only if its WHERE text uses those
      // aliases.
      Collection returnCollection=null;
  	  queryDomainTables();
      StringBuffer querySql = new StringBuffer("SELECT /*+  ordered all_rows leading(OCO) */ OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.AREA_ID,");
      querySql.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
      querySql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
      querySql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,");
      querySql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.TIME_UNIT,OO.PROCESSINSTANCEID,");
      querySql.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE");
      querySql.append(" FROM OM_ORDER OO ");
      querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
      querySql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
      querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
      querySql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
      querySql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
      querySql.append(getWhereStr(qryCond));
      logger.debug(querySql.toString());
      PreparedStatement ps = null;
      Connection conn = null;
      ResultSet rs = null;
      Collection ocq = null;
      try {
          conn = getConnection();
          ps = conn.prepareStatement(querySql.toString());
          setPsString(ps,qryCond,1);
          rs = ps.executeQuery();
          ocq = getResultFromRs(rs,null);
      } finally {
          cleanUp(conn, null, ps, rs);
      }       
      return (OrderDto[])ocq.toArray(new OrderDto[0]);
}
  /**
   * Lists the member service orders of one group service order through the relation table. Members
   * missing a service, area or customer order row are left out by the inner joins.
   */
  public OrderDto[] queryServiceOrderDtoByGroupOrderId(long groupServiceOrderId)throws SQLException{  
	  Collection returnCollection=null;
	  queryDomainTables();
	  StringBuffer querySql = new StringBuffer("SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID, ");
	  querySql.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.CRM_SO_ID,");
	  querySql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,");
	  querySql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,");
	  querySql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,");
	  querySql.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT");
	  querySql.append(" FROM OM_ORDER OO ");
	  querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
	  querySql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
	  querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
	  querySql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
	  querySql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
	  querySql.append(" JOIN OM_GROUP_ORDER_RELA OGOR ON OSO.ID=OGOR.SERVICE_ORDER_ID ");
	  querySql.append(" WHERE OGOR.GROUP_SERVICE_ORDER_ID=?");
	  logger.debug("sql:"+querySql.toString());
	  PreparedStatement ps = null;
	  Connection conn = null;
	  ResultSet rs = null;
	  Collection ocq = null;
	  try {
	      conn = getConnection();
	      ps = conn.prepareStatement(querySql.toString());
	      ps.setLong(1, groupServiceOrderId);
	      rs = ps.executeQuery();
	      ocq = getResultFromRs(rs,null);
	  } finally {
	      cleanUp(conn, null, ps, rs);
	  }       
	  return (OrderDto[])ocq.toArray(new OrderDto[0]);
}
  
  /**
   * 根据订单id获得变更关联列表
   * @param OrderId
   * @return
 * @throws SQLException 
   */
  public OrderDto[] queryChangeRelaOrders(long OrderId) throws SQLException{
      // Returns the orders on either side of a change relation with OrderId. The first SELECT
      // finds orders that replaced it, and the second finds orders it replaced. Both placeholders
      // receive the same id, and UNION drops rows that appear in both halves.
      Collection oc = new ArrayList();
  	  queryDomainTables();
      
      StringBuffer querySql = new StringBuffer("SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID,");
       querySql.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
       querySql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
       querySql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,");
       querySql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,");
       querySql.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT");
       querySql.append(" FROM OM_ORDER OO ");
       querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
       querySql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
       querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
       querySql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
       querySql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
       querySql.append(" JOIN OM_ORDER_CHANGE_RELA OOCR ON OO.ID = OOCR.CURRENT_ORDER_ID ");
       querySql.append(" WHERE OOCR.OLD_ORDER_ID = ?");
       querySql.append(" UNION");
       querySql.append(" SELECT OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,OO.PROCESSINSTANCEID,");
       querySql.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OO.SERVICE_ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
       querySql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
       querySql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,PS.NAME SERVICE_NAME,");
       querySql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,OO.CREATE_DATE,");
       querySql.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.ALERT_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.TIME_UNIT");
       querySql.append(" FROM OM_ORDER OO ");
       querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
       querySql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
       querySql.append(" JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
       querySql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
       querySql.append(" JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
       querySql.append(" JOIN OM_ORDER_CHANGE_RELA OOCR ON OO.ID = OOCR.OLD_ORDER_ID ");
       querySql.append(" WHERE OOCR.CURRENT_ORDER_ID = ?");
    
      PreparedStatement ps = null;
      Connection conn = null;
      ResultSet rs = null;
      Collection ocq = null;
      try {
          conn = getConnection();
          ps = conn.prepareStatement(querySql.toString());
          ps.setLong(1, OrderId);
          ps.setLong(2, OrderId);
          rs = ps.executeQuery();
          ocq = getResultFromRs(rs,null);
      } finally {
          cleanUp(conn, null, ps, rs);
      }       
      return (OrderDto[])ocq.toArray(new OrderDto[0]);
  }
  
  /**
   * Maps each row to a GroupServiceOrderDto, replacing the group type code with its name from
   * groupTypeHm. getLong returns 0 for SQL NULL, so a missing id, main order id or count comes
   * back as 0 rather than null.
   */
  private Collection getGroupServiceOrdersFromRs(ResultSet rs)throws SQLException{
      Collection oc = new ArrayList();
      while(rs.next()){
          GroupServiceOrderDto groupOrderDto=new GroupServiceOrderDto();
          groupOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
          groupOrderDto.setId(new Long(rs.getLong("ID")));
          groupOrderDto.setMainServiceOrderId(new Long(rs.getLong("MAIN_SERVICE_ORDER_ID")));
          groupOrderDto.setOrderNum(new Long(rs.getLong("ORDER_NUM")));
          groupOrderDto.setProdGroupTypeName((String)groupTypeHm.get(rs.getString("PROD_GROUP_TYPE")));
          groupOrderDto.setProdInstGroupId(new Long(rs.getLong("PROD_INST_GROUP_ID")));
          groupOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
          oc.add(groupOrderDto);  
      }
      return oc;
  }
  /**
   * Maps the five customer-order columns that queryCustOrderByCond selects. Numeric columns go
   * through LongUtils.valueOf on the raw column object.
   */
  private Collection getCustOrdersFromRs(ResultSet rs ) throws SQLException{
      Collection oc = new ArrayList();
      while(rs.next()){
          CustOrderNoByteDto custOrderNoByteDto=new CustOrderNoByteDto();
          custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
          custOrderNoByteDto.setId(LongUtils.valueOf(rs.getObject("ID")));
          custOrderNoByteDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
          custOrderNoByteDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
          custOrderNoByteDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
          oc.add(custOrderNoByteDto);
      }
      return oc;
  }
/**
 * 对于按时间，按是否超时，按状态查询条件使用
 */
  private Collection getResultFromRsByCond(ResultSet rs,QryConditionDto qryCond)throws SQLException{
      // Mapper for queryOrderByCond, tied to makeOrderQuerySQL. Besides the common order columns
      // it reads PARTY_NAME, MANAGER_NAME and ACCEPT_STAFF_NAME, which only that SQL selects.
      // Codes become names through the maps queryDomainTables filled, and setWholeLeftTime fills
      // each order's whole and left times before the order is added.
      Collection oc = new ArrayList();
      while(rs.next()){
          OrderDto orderDto=new OrderDto();
          orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE")); //受理时间
          orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));///订单ID
          orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));  //地区ID
          orderDto.setAreaName(rs.getString("AREA_NAME"));   ///地区名称
          orderDto.setOrderCode(rs.getString("ORDER_CODE"));   //订单编号
          orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));   //订单标题
          orderDto.setOrderType(rs.getString("ORDER_TYPE"));    //订单类型
          orderDto.setOrderTypeName((String)orderTypeHm.get(rs.getString("ORDER_TYPE")));//订单类型名称
          orderDto.setServiceName(rs.getString("SERVICE_NAME"));    //服务名称
          orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));//服务ID    
          orderDto.setOrderState(rs.getString("ORDER_STATE"));  //流程状态
          orderDto.setOrderStateName((String)orderStateHm.get(rs.getString("ORDER_STATE")));//流程状态名称
          orderDto.setOrderPriorityName((String)orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));//紧急程度
          orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE")); //提醒时间
          orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
          orderDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
          orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
          orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
          orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
          SoSlaDto soSlaDto=new SoSlaDto();
          soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));   //维护等级
          soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));    //网络等级
          soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));   //服务等级
          CustOrderNoByteDto  custOrderNoByteDto=new CustOrderNoByteDto();
          custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));//客户订单编号赋值
          ServiceOrderDto  serviceOrderDto=new ServiceOrderDto();
          serviceOrderDto.setCustTypeName((String)custTypeHm.get(rs.getString("CUST_TYPE"))); //客户类型
          serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));//接入号
          serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));  //申请单号
          orderDto.setServiceOrderDto(serviceOrderDto);
          orderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
          orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
          orderDto.setOrderState(rs.getString("ORDER_STATE"));
          orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
          orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
          orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
          orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
          
          // Suspend fields are read only when reason ids were given. makeOrderQuerySQL adds the
          // OSBO and URR columns under the same test, so the two checks must stay in step.
          if(qryCond != null && qryCond.getReasonIds() != null){
        	  SuspendBaseOrderDto sbo = new SuspendBaseOrderDto();
              sbo.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
              sbo.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));             
              sbo.setReasonTypeName((String)reasonTypeHm.get(rs.getString("REASON_TYPE")));
              sbo.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
              sbo.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
              orderDto.setSuspendBaseOrderDto(sbo);
          }
          //处理计算剩余时间
          this.setWholeLeftTime(orderDto);
          serviceOrderDto.setSoSlaDto(soSlaDto);  
          orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
          orderDto.setPartyName(rs.getString("PARTY_NAME"));
          // The grade name is looked up by the grade id read as text. An id with no entry in the
          // grade map gives a null grade name.
          orderDto.setCustGrade((String)custGradeHm.get(rs.getString("CUST_GRADE_ID")));
          orderDto.setCustManagerName(rs.getString("MANAGER_NAME"));
          orderDto.setAcceptStaff(rs.getString("ACCEPT_STAFF_NAME"));
          
          oc.add(orderDto);
      }
      return oc;
  }
  /**
   * 没有时间和状态查询条件时使用
   */
  private Collection getResultFromRs(ResultSet rs,QryConditionDto qryCond)throws SQLException{
	  // Mapper for the fixed queries, which select the common order columns but no party, manager,
	  // staff, area code or product code. Every caller shown passes a null condition, so the
	  // suspend branch is skipped for them.
	  Collection oc = new ArrayList();
	    while(rs.next()){
		    OrderDto orderDto=new OrderDto();
		    orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE")); //受理时间
		    orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));///订单ID
		    orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));  //地区ID
		    orderDto.setAreaName(rs.getString("AREA_NAME"));   ///地区名称
		    orderDto.setOrderCode(rs.getString("ORDER_CODE"));   //订单编号
		    orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));   //订单标题
		    orderDto.setOrderType(rs.getString("ORDER_TYPE"));    //订单类型
		    orderDto.setOrderTypeName((String)orderTypeHm.get(rs.getString("ORDER_TYPE")));//订单类型名称
		    orderDto.setServiceName(rs.getString("SERVICE_NAME"));    //服务名称
		    orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));//服务ID    
		    orderDto.setOrderState(rs.getString("ORDER_STATE"));  //流程状态
		    orderDto.setOrderStateName((String)orderStateHm.get(rs.getString("ORDER_STATE")));//流程状态名称
		    orderDto.setOrderPriorityName((String)orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));//紧急程度
		    orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE")); //提醒时间
		    orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
		    orderDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
		    orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
		    orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
		    orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
		    SoSlaDto soSlaDto=new SoSlaDto();
		    soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));   //维护等级
		    soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));    //网络等级
		    soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));   //服务等级
		    CustOrderNoByteDto  custOrderNoByteDto=new CustOrderNoByteDto();
		    custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));//客户订单编号赋值
		    ServiceOrderDto  serviceOrderDto=new ServiceOrderDto();
		    serviceOrderDto.setCustTypeName((String)custTypeHm.get(rs.getString("CUST_TYPE"))); //客户类型
		    serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));//接入号
		    serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));  //申请单号
		    orderDto.setServiceOrderDto(serviceOrderDto);
		    orderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
		    orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
		    orderDto.setOrderState(rs.getString("ORDER_STATE"));
		    orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
		    orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
		    orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
		    orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
		    
		    if(qryCond != null && qryCond.getReasonIds() != null){
		  	  SuspendBaseOrderDto sbo = new SuspendBaseOrderDto();
		        sbo.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
		        sbo.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));             
		        sbo.setReasonTypeName((String)reasonTypeHm.get(rs.getString("REASON_TYPE")));
		        sbo.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
		        sbo.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
		        orderDto.setSuspendBaseOrderDto(sbo);
		    }
		    //处理计算剩余时间
		    this.setWholeLeftTime(orderDto);
		    serviceOrderDto.setSoSlaDto(soSlaDto);  
		    orderDto.setCustOrderNoByteDto(custOrderNoByteDto);

		    oc.add(orderDto);
	}
 return oc;
}
  /**
   * queryOrderByCondNoPage　查询返回条数没限制
   * @param rs
   * @return
   * @throws SQLException
   */
  private Collection getSQLResultFromRs(ResultSet rs,QryConditionDto qryCond)throws SQLException{
	  // Mapper for queryOrderByCondNoPage. Unlike getResultFromRsByCond it also reads the area
	  // code (CODE) and product code (PCODE). It does not read party, manager or staff names.
	  Collection oc = new ArrayList();
	    while(rs.next()){
	    OrderDto orderDto=new OrderDto();
	    orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE")); //受理时间
	    orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));///订单ID
	    orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));  //地区ID
	    orderDto.setAreaName(rs.getString("AREA_NAME"));   ///地区名称
	    orderDto.setAreaCode(rs.getString("CODE"));  ///地区编码
	    orderDto.setOrderCode(rs.getString("ORDER_CODE"));   //订单编号
	    orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));   //订单标题
	    orderDto.setOrderType(rs.getString("ORDER_TYPE"));    //订单类型
	    orderDto.setOrderTypeName((String)orderTypeHm.get(rs.getString("ORDER_TYPE")));//订单类型名称
	    orderDto.setServiceName(rs.getString("SERVICE_NAME"));    //服务名称
	    orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));//服务ID    
	    orderDto.setOrderState(rs.getString("ORDER_STATE"));  //流程状态
	    orderDto.setOrderStateName((String)orderStateHm.get(rs.getString("ORDER_STATE")));//流程状态名称
	    orderDto.setOrderPriorityName((String)orderPriorityHm.get(rs.getString("ORDER_PRIORITY")));//紧急程度
	    orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE")); //提醒时间
	    orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
	    orderDto.setOrderClassUrl((String)classUrlHm.get(rs.getString("ORDER_CLASS")));
	    orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
	    orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
	    orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
	    SoSlaDto soSlaDto=new SoSlaDto();
	    soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE"));   //维护等级
	    soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE"));    //网络等级
	    soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE"));   //服务等级
	    CustOrderNoByteDto  custOrderNoByteDto=new CustOrderNoByteDto();
	    custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));//客户订单编号赋值
	    ServiceOrderDto  serviceOrderDto=new ServiceOrderDto();
	    serviceOrderDto.setCustTypeName((String)custTypeHm.get(rs.getString("CUST_TYPE"))); //客户类型
	    serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));//接入号
	    serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));  //申请单号
	    serviceOrderDto.setIndepProdCode(rs.getString("PCODE")); //产品编码
	    orderDto.setServiceOrderDto(serviceOrderDto);
	    orderDto.setTimeUnitName((String)timeUnitHm.get(rs.getString("TIME_UNIT")));
	    orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
	    orderDto.setOrderState(rs.getString("ORDER_STATE"));
	    orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
	    orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
	    orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
	    orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
	    
        // Reads the suspend columns only when reason ids were given, matching createOrderQuerySQL,
        // which selects those columns under the same test.
        if(qryCond != null && qryCond.getReasonIds() != null){
        	  SuspendBaseOrderDto sbo = new SuspendBaseOrderDto();
              sbo.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
              sbo.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));             
              sbo.setReasonTypeName((String)reasonTypeHm.get(rs.getString("REASON_TYPE")));
              sbo.setId(new Long(rs.getLong("SUSPEND_ORDER_ID")));
              sbo.setWorkOrderId(LongUtils.valueOf(rs.getObject("WORK_ORDER_ID")));
              orderDto.setSuspendBaseOrderDto(sbo);
        }
	    //处理计算剩余时间
	    this.setWholeLeftTime(orderDto);
	    serviceOrderDto.setSoSlaDto(soSlaDto);  
	    orderDto.setCustOrderNoByteDto(custOrderNoByteDto);
	    oc.add(orderDto);
}
 return oc;
}
/**
 * 设置订单剩余时间
 * @param orderDto
 */
  private void setWholeLeftTime(OrderDto orderDto){
      // Fills wholeTime and leftTime as strings in the order's time unit (MIN, HOR or DAY); any
      // other unit code leaves them unset. Minutes are the base unit, and most hour and day
      // results are cut, not rounded, to two decimals. It reads the state, create date and limit
      // fields the mappers set, and todayTime from queryDomainTables. It expects a non-null order
      // state, because equals is called on it.
      String timeUnit= orderDto.getTimeUnit();  //时限单位
      // A missing unit is treated as DAY and written back to the DTO with its display name, so
      // callers see the default rather than null.
      if(timeUnit==null){
          timeUnit="DAY";    //如果没有时限单位，默认以天为单位
          orderDto.setTimeUnit("DAY");
          orderDto.setTimeUnitName((String)timeUnitHm.get("DAY"));
      }  
      // Example for a closed order (state 10F) that ran 125 minutes: MIN gives 125, HOR gives 2.08
      // (2.0833 cut) and DAY gives 0.08 (0.0868 cut).
      if(orderDto.getOrderState().equals("10F")){// 订单已关闭,总时间=状态时间-创建时间
          if( orderDto.getStateDate()!=null){
              long wholeTime= (orderDto.getStateDate().getTime()-orderDto.getCreateDate().getTime())/(1000*60);
              if( timeUnit.equals("MIN")){
                  orderDto.setWholeTime(String.valueOf(wholeTime));
              }else if(timeUnit.equals("HOR")){
                  orderDto.setWholeTime(String.valueOf(((int)((wholeTime/60.0)*100))/100.0));
              }
              else if(timeUnit.equals("DAY")){
                  orderDto.setWholeTime(String.valueOf(((int)(wholeTime/(60.0*24)*100))/100.0));
              }  
              orderDto.setLeftTime("0");
          }
          else{
              logger.debug("流程已结束，但是流程状态日期为空");
          }
      }  
      else{
          // For open orders with a limit value, the limit is already in the order's unit and
          // becomes wholeTime unchanged. Used time is counted in minutes from creation to
          // todayTime and converted to that unit before subtracting. In HOR, a limit of 4 with 90
          // minutes used gives 4 - 1.5 = 2.5.
          if(orderDto.getLimitValue()!=null){
              orderDto.setWholeTime(orderDto.getLimitValue().toString());
              long limitValue=orderDto.getLimitValue();
              long usedTime=(todayTime.getTime()-orderDto.getCreateDate().getTime())/(1000*60);
              //剩余时间截断保留两位小数
              if( timeUnit.equals("MIN")){
                  // An overdue order shows 0 rather than a negative number. In MIN the value stays
                  // a long, so the text is 0.
                  orderDto.setLeftTime(String.valueOf(limitValue-usedTime<0?0:(limitValue-usedTime)));
              }
              else if(timeUnit.equals("HOR")){
                  // The conditional mixes int 0 with a double, so an overdue order shows 0.0 in
                  // HOR and DAY. Otherwise the remainder is cut to two decimals, so 2.4567 becomes
                  // 2.45.
                  orderDto.setLeftTime(String.valueOf(((limitValue-usedTime/60.0)<0?0:((int)((limitValue-usedTime/60.0)*100))/100.0)));
              }
              else if(timeUnit.equals("DAY")){
                  orderDto.setLeftTime(String.valueOf(((limitValue-usedTime/(60.0*24))<0?0:((int)((limitValue-usedTime/(60.0*24))*100))/100.0)));
              }
          }
          else if(orderDto.getLimitDate()!=null){  
              long leftTimeByDate= (orderDto.getLimitDate().getTime()-todayTime.getTime())/(1000*60);
              if(leftTimeByDate<0)  leftTimeByDate=0;
              if( timeUnit.equals("MIN")){
                  orderDto.setLeftTime(String.valueOf(leftTimeByDate));
              }
              else if(timeUnit.equals("HOR")){
                  orderDto.setLeftTime(String.valueOf(leftTimeByDate/60.0));
              }
              else if(timeUnit.equals("DAY")){
                  orderDto.setLeftTime(String.valueOf(leftTimeByDate/(60.0*24)));
              }
          }
      }
  }
  /**
   * 处理 where 条件
   * @param qryCond
   * @return
   */
  private String getWhereStr(QryConditionDto qryCond){
      // Builds the WHERE text in a fixed order, one clause per non-null condition, starting with
      // 1=1 so every clause can begin with AND. Only fixed state codes are written as literals;
      // every value is a ?. setPsString must bind each ? at the same position, so a new condition
      // belongs at the same place in both methods.
      StringBuffer whereStr=new StringBuffer(" WHERE 1=1 ");
      if(qryCond.getAreaIds() != null){
          // IN lists arrive as (v1,v2) text. Only their element count shapes the SQL, through
          // inListPlaceholders.
          whereStr.append(new StringBuffer(" AND OO.AREA_ID IN ").append(inListPlaceholders(qryCond.getAreaIds())).toString());
      }
      if(qryCond.getOrderPriority() != null){
          whereStr.append(new StringBuffer(" AND OO.ORDER_PRIORITY IN ").append(inListPlaceholders(qryCond.getOrderPriority())).toString());
      }
      if(qryCond.getOrderState() != null){
          whereStr.append(new StringBuffer(" AND OO.ORDER_STATE IN ").append(inListPlaceholders(qryCond.getOrderState())).toString());
      }
      if(qryCond.getStartDate() != null){
          whereStr.append(" AND OO.ACCEPT_DATE >= ? ");
      }
      if(qryCond.getEndDate() != null){
          whereStr.append(" AND OO.ACCEPT_DATE <=?");
      }
      if(qryCond.getOrderType() != null){
          whereStr.append(new StringBuffer(" AND OO.ORDER_TYPE IN ").append(inListPlaceholders(qryCond.getOrderType())).toString());
      }
      if(qryCond.getOrderCode() != null){
          // The order code, access number, work order code, customer order code and the first
          // party-name clause are bound as given, so any % wildcard must come from the caller.
          // Title, the second party-name clause, manager and staff are wrapped in % by
          // setPsString.
          whereStr.append(" AND OO.ORDER_CODE LIKE ?  ");
      }
      if(qryCond.getCustGrades() != null){
          whereStr.append(new StringBuffer(" AND OSO.CUST_GRADE_ID IN ").append(inListPlaceholders(qryCond.getCustGrades())).toString());
      }
      if(qryCond.getCustTypes() != null){
          whereStr.append(new StringBuffer(" AND OSO.CUST_TYPE IN").append(inListPlaceholders(qryCond.getCustTypes())).toString());
      }
      // Mode 1 picks late orders. These are open orders whose limit date is before now (one ?) and
      // closed orders whose state date came after the limit date.
      if(qryCond.getIsOverTime() != null && qryCond.getIsOverTime().equals("1")){
          whereStr.append(" AND ((OO.ORDER_STATE!='10F' AND OO.LIMIT_DATE<?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE<OO.STATE_DATE))   ");
      }
      // Mode 2 picks orders in the alert window: open, alert date already passed, and the limit
      // date either still ahead or absent. It uses three ?, and all of them receive the current
      // time.
      if(qryCond.getIsOverTime() != null && qryCond.getIsOverTime().equals("2")){
          whereStr.append(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE>?) ");
          whereStr.append(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE<? AND OO.LIMIT_DATE IS NULL))");
      }
      // Mode 0 picks on-time orders: open with the alert still ahead, closed before the limit,
      // open with no alert but a future limit, or with neither date set. It uses two ?.
      if(qryCond.getIsOverTime() != null && qryCond.getIsOverTime().equals("0")){
          whereStr.append(" AND ((OO.ORDER_STATE!='10F' AND OO.ALERT_DATE>?) OR (OO.ORDER_STATE='10F' AND OO.LIMIT_DATE>OO.STATE_DATE)");
          whereStr.append(" OR (OO.ORDER_STATE!='10F' AND OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE>?) OR (OO.ALERT_DATE IS NULL AND OO.LIMIT_DATE IS NULL)  )");
      }
      if(qryCond.getAccNbr() != null){
          whereStr.append(" AND OSO.ACC_NBR LIKE ?  ");
      }
      if(qryCond.getPartyName() != null){
          // OSP is always joined by makeOrderQuerySQL, but createOrderQuerySQL joins it only when
          // a party name is given.
          whereStr.append(" AND OSP.PARTY_NAME LIKE ?  ");
      }
      if(qryCond.getWorkOrderCode() != null){
          // WWO is joined only by createOrderQuerySQL, and only when a work order code is given.
          whereStr.append(" AND WWO.WORK_ORDER_CODE LIKE ?  ");
      }
      if(qryCond.getCustOrderCode() != null){
          whereStr.append(" AND OCO.CUST_ORDER_CODE LIKE ?  ");
      }
      if(qryCond.getServiceIds() != null){
          whereStr.append(new StringBuffer(" AND  OO.SERVICE_ID IN  ").append(inListPlaceholders(qryCond.getServiceIds())).toString());
      }
      if(qryCond.getTacheIds() != null){
          // Keeps orders that have at least one work order not in state 10F whose tache definition
          // belongs to one of the given tache ids. These placeholders sit inside the subquery but
          // are bound in sequence with the rest.
          whereStr.append(" AND OO.ID IN (  ");
          whereStr.append(" SELECT DISTINCT(WWO.BASE_ORDER_ID) FROM WO_WORK_ORDER WWO JOIN UOS_TACHE_DEFINE UTD ON WWO.TACHE_DEFINE_ID=UTD.ID");
          whereStr.append(new StringBuffer("  WHERE UTD.TACHE_ID IN ").append(inListPlaceholders(qryCond.getTacheIds())).append("  AND WWO.WORK_ORDER_STATE!='10F') ").toString());
      }
      if(qryCond.getReasonIds() != null){
          // OSBO is joined when reason ids are set, or, in the customer and group searches, when a
          // suspend handle state is set. This clause also limits suspend records to state 10A.
          whereStr.append(new StringBuffer(" AND OSBO.STATE='10A' AND OSBO.RETURN_REASON_ID IN ").append(inListPlaceholders(qryCond.getReasonIds())).toString());
      }
      if(qryCond.getCustOrderId() != null){
    	  // setPsString binds the customer order id as a string.
    	  whereStr.append(" AND OCO.ID =?");
      }
      if(qryCond.getAlertStartDate() != null){
          whereStr.append(" AND OO.ALERT_DATE >= ? ");
      }
      if(qryCond.getAlertEndDate() != null){
          whereStr.append(" AND OO.ALERT_DATE <= ? ");
      }
      if(qryCond.getLimitStartDate() != null){
          whereStr.append(" AND OO.LIMIT_DATE >= ? ");
      }
      if(qryCond.getLimitEndDate() != null){
          whereStr.append(" AND OO.LIMIT_DATE <= ? ");
      }
      if(qryCond.getOrderClass() != null) {
    	  whereStr.append(new StringBuffer(" AND OO.ORDER_CLASS IN ").append(inListPlaceholders(qryCond.getOrderClass())).toString());
      }
      if(null != qryCond.getIds()){
    	  whereStr.append(new StringBuffer(" AND OO.ID IN ").append(inListPlaceholders(qryCond.getIds())).toString());
      }
      if(null != qryCond.getOrderTitle()){
    	  whereStr.append(" AND OO.ORDER_TITLE like ? ");
      }
      if(qryCond.getOrderStartDate() != null) {
    	  // Both bounds of the closing-date range also require state 10F, so an open order never
    	  // matches a closing-date filter.
    	  whereStr.append(" AND (OO.STATE_DATE >= ? AND OO.ORDER_STATE='10F') ");
      }
      if(qryCond.getOrderEndDate() != null) {
    	  whereStr.append(" AND (OO.STATE_DATE <= ?  AND OO.ORDER_STATE='10F') ");
      }
      // A second party-name clause on the same value. setPsString binds it again wrapped in %, so
      // a given party name adds two placeholders.
      if(qryCond.getPartyName() != null) {
    	  whereStr.append(" AND OSP.PARTY_NAME like ? ");
      }
      if(qryCond.getCustManagerName() != null) {
    	  // PCM is joined only by makeOrderQuerySQL.
    	  whereStr.append(" AND PCM.NAME like ? ");
      }
      if(qryCond.getAcceptStaff() != null) {
    	  whereStr.append(" AND OCO.ACCEPT_STAFF_NAME like ? ");
      }
      return whereStr.toString();
  }
  /**
   * 设置查询参数
   * @param ps
   * @param qryCond
 * @throws SQLException 
   */
  private void setPsString(PreparedStatement ps, QryConditionDto qryCond, int flag) throws SQLException{
      // Binds values for getWhereStr's placeholders in the same order, flag times over. index is
      // not reset between passes, so the second pass carries on where the first ended. With area
      // ids (1,2) and a start date, flag 2 binds the areas at 1-2 and the date at 3, then the
      // areas at 4-5 and the date at 6.
      int index=1;
      logger.debug("----flag:"+flag);
      for(int i=0; i<flag; i++){
          if(qryCond.getAreaIds() != null){
              index = setInParams(ps, qryCond.getAreaIds(), index);
          }
          if(qryCond.getOrderPriority() != null){
              index = setInParams(ps, qryCond.getOrderPriority(), index);
          }
          if(qryCond.getOrderState() != null){
              index = setInParams(ps, qryCond.getOrderState(), index);
          }
          if(qryCond.getStartDate() != null){
              ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(qryCond.getStartDate()));
          }
          if(qryCond.getEndDate() != null){
              ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(qryCond.getEndDate()));
          }
          if(qryCond.getOrderType() != null){
              index = setInParams(ps, qryCond.getOrderType(), index);
          }
          if(qryCond.getOrderCode() != null){
              ps.setString(index++, qryCond.getOrderCode());
          }
          if(qryCond.getCustGrades() != null){
              index = setInParams(ps, qryCond.getCustGrades(), index);
          }
          if(qryCond.getCustTypes() != null){
              index = setInParams(ps, qryCond.getCustTypes(), index);
          }
          // Every time placeholder of a mode gets the same instant, taken once per pass. The
          // counts 1, 3 and 2 match the ? written for modes 1, 2 and 0. Any other mode value
          // writes no clause and binds nothing.
          if(qryCond.getIsOverTime() != null){
              Date  today = new Date();
              if(qryCond.getIsOverTime().equals("1")){
                  ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(today));
              }
              else if(qryCond.getIsOverTime().equals("2")){
                  ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(today));
                  ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(today));
                  ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(today));
              }
              else if(qryCond.getIsOverTime().equals("0")){
                  ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(today));
                  ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(today));
              }
          }
          if(qryCond.getAccNbr() != null){
              ps.setString(index++, qryCond.getAccNbr());
          }
          if(qryCond.getPartyName() != null){
              ps.setString(index++, qryCond.getPartyName());
          }
          if(qryCond.getWorkOrderCode() != null){
              ps.setString(index++, qryCond.getWorkOrderCode());
          }
          if(qryCond.getCustOrderCode() != null){
              ps.setString(index++, qryCond.getCustOrderCode());
          }
          if(qryCond.getServiceIds() != null){
              index = setInParams(ps, qryCond.getServiceIds(), index);
          }
          if(qryCond.getTacheIds() != null){
              index = setInParams(ps, qryCond.getTacheIds(), index);
          }
          if(qryCond.getReasonIds() != null){
              index = setInParams(ps, qryCond.getReasonIds(), index);
          }
          if(qryCond.getCustOrderId() != null){
              ps.setString(index++, qryCond.getCustOrderId());
          }
          if(qryCond.getAlertStartDate() != null){
              ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(qryCond.getAlertStartDate()));
          }
          if(qryCond.getAlertEndDate() != null){
              ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(qryCond.getAlertEndDate()));
          }
          if(qryCond.getLimitStartDate() != null){
              ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(qryCond.getLimitStartDate()));
          }
          if(qryCond.getLimitEndDate() != null){
              ps.setTimestamp(index++,DateUtilities.dateToTimeStamp(qryCond.getLimitEndDate()));
          }
          if(qryCond.getOrderClass() != null){
              index = setInParams(ps, qryCond.getOrderClass(), index);
          }
          if(qryCond.getIds() != null){
              index = setInParams(ps, qryCond.getIds(), index);
          }
          if(qryCond.getOrderTitle() != null){
              ps.setString(index++, "%" + qryCond.getOrderTitle() + "%");
          }
          if(qryCond.getOrderStartDate() != null) {
        	  ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryCond.getOrderStartDate()));
          }
          if(qryCond.getOrderEndDate() != null) {
        	  ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryCond.getOrderEndDate()));
          }
          if(qryCond.getPartyName() != null){
              ps.setString(index++, "%" + qryCond.getPartyName() + "%");
          }
          if(qryCond.getCustManagerName() != null){
              ps.setString(index++, "%" + qryCond.getCustManagerName() + "%");
          }
          if(qryCond.getAcceptStaff() != null){
              ps.setString(index++, "%" + qryCond.getAcceptStaff() + "%");
          }
      }     
  }
  /**
   * 根据ID查询工单详细信息 
   * 
   */
  public OrderDto queryOrderInfo(Long id) throws SQLException{ 
      // Loads one order and resolves names through joins rather than the lookup maps. Priority,
      // state, type, class, area and service are inner joins, so an order missing any of them is
      // not found. Time unit is a left join. When no row matches, the method returns an empty
      // OrderDto, not null.
      StringBuffer selectSql = new StringBuffer("SELECT OO.ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OOP.ORDER_PRIORITY_NAME,OO.ORDER_STATE,");
      selectSql.append(" OOS.ORDER_STATE_NAME,OO.ORDER_TYPE,OOT.BASE_ORDER_TYPE_NAME,");
      selectSql.append(" OO.ORDER_CLASS,OOC.ORDER_CLASS_NAME,OO.FLOW_LIMIT_ID,OO.LIMIT_DATE,OO.ALERT_DATE,OO.LIMIT_VALUE,");
      selectSql.append(" OO.ALERT_VALUE,OO.TIME_UNIT,OO.ACCEPT_DATE,OO.CREATE_DATE,OO.STATE,");
      selectSql.append(" OO.STATE_DATE,OO.FINISH_DATE,OO.COMMENTS,OO.SERVICE_ID,OO.EXECUTE_SYSTEM,OO.PROCESSINSTANCEID,");
      selectSql.append(" OO.AREA_ID,PS.NAME SERVICE_NAME,UA.AREA_NAME,PTU.TIME_UNIT_NAME");
      selectSql.append("  FROM OM_ORDER OO  JOIN PM_SERVICE  PS ON OO.SERVICE_ID=PS.ID ");
      selectSql.append("  JOIN OM_ORDER_PRIORITY OOP ON OO.ORDER_PRIORITY=OOP.ORDER_PRIORITY");
      selectSql.append("  JOIN OM_ORDER_STATE OOS  ON  OO.ORDER_STATE=OOS.ORDER_STATE");
      selectSql.append("  JOIN OM_ORDER_TYPE OOT ON OOT.BASE_ORDER_TYPE = OO.ORDER_TYPE");
      selectSql.append("  JOIN OM_ORDER_CLASS OOC ON OO.ORDER_CLASS = OOC.ORDER_CLASS");
      selectSql.append("  JOIN UOS_AREA UA ON OO.AREA_ID = UA.AREA_ID");
      selectSql.append("  LEFT JOIN PB_TIME_UNIT PTU ON OO.TIME_UNIT = PTU.TIME_UNIT");
      selectSql.append(" WHERE OO.ID=?");
      
      // 定义对象用于存放查询到的信息 
      OrderDto orderDto = new OrderDto(); 
      // 定义查询所需的对象 
      PreparedStatement ps = null; 
      Connection conn = null; 
      ResultSet rs = null; 
      try{ 
    	conn = this.getConnection();
        ps = conn.prepareStatement(selectSql.toString()); 
        ps.setLong(1, id);
        rs = ps.executeQuery(); 
        // ID is the key, so one row is expected; if several came back, later rows would overwrite
        // earlier values.
        while(rs.next()){ 
        	orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
        	orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
        	orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
        	orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
        	orderDto.setAreaName(rs.getString("AREA_NAME"));
        	orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
        	orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
        	orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
        	orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
        	orderDto.setComments(rs.getString("COMMENTS"));
        	orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
        	orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));  
        	orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
        	orderDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));  
        	orderDto.setOrderType(rs.getString("ORDER_TYPE"));
        	orderDto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
        	orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
        	orderDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
        	orderDto.setOrderState(rs.getString("ORDER_STATE"));
        	orderDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
        	orderDto.setOrderCode(rs.getString("ORDER_CODE"));
        	orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
        	orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
        	orderDto.setServiceName(rs.getString("SERVICE_NAME"));
        	orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
        	orderDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
        	orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
        	orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
        	orderDto.setLimitValueString();
        	orderDto.setAlertValueString();
        } 
      } 
      finally{ 
        this.cleanUp(conn,null,ps,rs); 
      } 
      return orderDto;
    } 
  /**
   * 根据工单ID查询工单详细信息
   */
  public ServiceOrderDto queryServiceOrderInfo(Long id) throws SQLException{
      // Loads one service order with its SLA. Service order type, customer type and customer grade
      // are inner joins, so a service order missing any of them yields an empty DTO. SLA, grade
      // names, time unit, priority and product are left joins and may read as null.
      StringBuffer selectSql=new StringBuffer("SELECT OSO.ID,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,OSO.ACC_NBR,");
      selectSql.append(" OSO.CONTACT,OSO.SO_TYPE,OSO.CUST_GRADE_ID,OSO.CRM_SO_ID,OSO.NEED_CHARGE_FLAG,");
      selectSql.append(" OSO.ACTIVE_DATE,OSO.OLD_INDEP_PROD_ID,OSS.ORDER_PRIORITY,OSS.TIME_UNIT,OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,");
      selectSql.append(" OSS.BESP_DATE,OSS.ACTIVE_LIMIT,OSS.SLA_CONTENT,PTU.TIME_UNIT_NAME,OOP.ORDER_PRIORITY_NAME,OST.SO_TYPE_NAME,PCT.CUST_TYPE_NAME,");
      selectSql.append(" PCG.GRADE_NAME,PSG.SERVICE_GRADE_NAME,PNG.NETWORK_GRADE_NAME,PMG.MAINTENANCE_GRADE_NAME,PP.NAME INDEP_PROD_NAME");
      selectSql.append(" FROM OM_SERVICE_ORDER OSO LEFT JOIN OM_SO_SLA OSS ON OSO.ID=OSS.SERVICE_ORDER_ID");
      selectSql.append(" JOIN OM_SO_TYPE OST ON OSO.SO_TYPE=OST.SO_TYPE");
      selectSql.append(" JOIN PM_CUST_TYPE PCT ON OSO.CUST_TYPE=PCT.CUST_TYPE"); 
      selectSql.append(" JOIN PM_CUST_GRADE PCG ON OSO.CUST_GRADE_ID=PCG.ID");  
      selectSql.append(" LEFT JOIN PM_SERVICE_GRADE PSG ON OSS.SERVICE_GRADE=PSG.SERVICE_GRADE");  
      selectSql.append(" LEFT JOIN PM_NETWORK_GRADE PNG ON OSS.NETWORK_GRADE=PNG.NETWORK_GRADE");
      selectSql.append(" LEFT JOIN PM_MAINTENANCE_GRADE PMG ON PMG.MAINTENANCE_GRADE=OSS.MAINTENANCE_GRADE");
      selectSql.append(" LEFT JOIN PB_TIME_UNIT PTU ON OSS.TIME_UNIT=PTU.TIME_UNIT");
      selectSql.append(" LEFT JOIN OM_ORDER_PRIORITY OOP ON OSS.ORDER_PRIORITY=OOP.ORDER_PRIORITY");
      selectSql.append(" LEFT JOIN PM_PRODUCT PP ON OSO.INDEP_PROD_ID=PP.ID");
      selectSql.append(" WHERE OSO.ID=?");
      //  定义对象用于存放查询到的信息 
      ServiceOrderDto serviceOrderDto = new ServiceOrderDto(); 
      //  定义查询所需的对象 
      PreparedStatement ps = null; 
      Connection conn = null; 
      ResultSet rs = null; 
      try{ 
    	conn = this.getConnection();
        ps = conn.prepareStatement(selectSql.toString()); 
        ps.setLong(1, id);
        rs = ps.executeQuery(); 
        while(rs.next()){
            serviceOrderDto.setId(new Long(rs.getLong("ID"))); 
            serviceOrderDto.setCustOrderId(LongUtils.valueOf(rs.getObject("CUST_ORDER_ID")));
            serviceOrderDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
            serviceOrderDto.setIndepProdId(LongUtils.valueOf(rs.getObject("INDEP_PROD_ID")));
            serviceOrderDto.setAccNbr(rs.getString("ACC_NBR"));
            serviceOrderDto.setContact(rs.getString("CONTACT"));
            serviceOrderDto.setSoType(rs.getString("SO_TYPE"));
            serviceOrderDto.setSoTypeName(rs.getString("SO_TYPE_NAME"));
            serviceOrderDto.setCustGradeId(LongUtils.valueOf(rs.getObject("CUST_GRADE_ID")));
            serviceOrderDto.setCustGradeName(rs.getString("GRADE_NAME"));
            serviceOrderDto.setCrmSoId(rs.getString("CRM_SO_ID"));
            serviceOrderDto.setNeedChargeFlag(rs.getString("NEED_CHARGE_FLAG"));
            serviceOrderDto.setActiveDate(rs.getTimestamp("ACTIVE_DATE"));
            serviceOrderDto.setOldIndendProdId(LongUtils.valueOf(rs.getObject("OLD_INDEP_PROD_ID")));
            serviceOrderDto.setIndepProdName(rs.getString("INDEP_PROD_NAME"));
            SoSlaDto soSlaDto=new SoSlaDto();
            soSlaDto.setMaintenanceGradeName(rs.getString("MAINTENANCE_GRADE_NAME"));
            soSlaDto.setNetworkGradeName(rs.getString("NETWORK_GRADE_NAME"));
            soSlaDto.setServiceGradeName(rs.getString("SERVICE_GRADE_NAME"));
            soSlaDto.setSlaContent(rs.getString("SLA_CONTENT"));
            soSlaDto.setBespDate(rs.getTimestamp("BESP_DATE"));
            soSlaDto.setActiveLimit(LongUtils.valueOf(rs.getObject("ACTIVE_LIMIT")));
            soSlaDto.setTimeUnitName(rs.getString("TIME_UNIT_NAME"));
            soSlaDto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME")); 
            serviceOrderDto.setSoSlaDto(soSlaDto);
          } 
        }
        finally{       
          this.cleanUp(conn,null,ps,rs); 
        } 
      return serviceOrderDto;
    } 
/**
 * 根据客户工单的ID查询客户工单详细信息,不查询客户工单的二进制数据
 * @param id
 * @return
 * @throws SQLException
 */
public CustOrderNoByteDto queryCustOrderInfoByKey(Long id) throws SQLException{
    // Loads the customer order header. The inner join to PB_SYSTEM means a customer order whose
    // source system has no entry there comes back as an empty DTO rather than null.
    CustOrderNoByteDto custOrderNoByteDto=new CustOrderNoByteDto();
    StringBuffer selectSql=new StringBuffer("SELECT OCO.ID,OCO.CUST_ORDER_CODE,OCO.CREATE_DATE,OCO.SOURCE_SYSTEM,OCO.STATE,OCO.STATE_DATE,");
    selectSql.append(" OCO.ORDER_CONTENT,OCO.CUST_SO_NUM,OCO.CURRENT_SO_NUM ,PBS.OUT_SYSTEM_NAME");
	selectSql.append(" FROM OM_CUST_ORDER OCO JOIN PB_SYSTEM PBS ON OCO.SOURCE_SYSTEM=PBS.OUT_SYSTEM");
	selectSql.append(" WHERE OCO.ID=?");
	PreparedStatement ps = null; 
	Connection conn = null; 
	ResultSet rs = null; 
	try{ 
	  conn = this.getConnection();
	  ps = conn.prepareStatement(selectSql.toString()); 
	  ps.setLong(1, id);
	  rs = ps.executeQuery(); 
	  while(rs.next()){
	     custOrderNoByteDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
         custOrderNoByteDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
	     custOrderNoByteDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
	     custOrderNoByteDto.setId(new Long(rs.getLong("ID")));
	     custOrderNoByteDto.setOutSystemName(rs.getString("OUT_SYSTEM_NAME"));
	     custOrderNoByteDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
	     custOrderNoByteDto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
	     custOrderNoByteDto.setStateDate(rs.getTimestamp("CREATE_DATE")); //流程状态日期以创建日期为准
	     custOrderNoByteDto.setState(rs.getString("STATE"));
       } 
     }
     finally{       
       this.cleanUp(conn,null,ps,rs); 
     } 
   return custOrderNoByteDto;
 } 
/**
 * 函数描述：根据组服务工单ＩＤ查询组服务工单表中信息
 * @param id
 * @return
 * @throws SQLException
 */
public GroupServiceOrderDto queryGroupServiceOrderByKey(Long id) 
			throws SQLException { 
		// Returns null when no group service order has this id, unlike the lookups that return an
		// empty DTO. The group type join is inner, so a missing type row also gives null.
		GroupServiceOrderDto groupServiceOrderDto = null;		 	
      StringBuffer selectSql=new StringBuffer("SELECT OGSO.ID,OGSO.GROUP_ORDER_CODE,OGSO.MAIN_SERVICE_ORDER_ID,OGSO.PROD_INST_GROUP_ID,");
      selectSql.append(" OGSO.PROD_GROUP_TYPE,OGSO.REMARKS,OGSO.REMARKS,OGSO.ORDER_NUM,OGSO.SYNCH_FLAG,PPGT.PROD_GROUP_TYPE_NAME");
      selectSql.append("  FROM OM_GROUP_SERVICE_ORDER OGSO JOIN PM_PROD_GROUP_TYPE PPGT ON OGSO.PROD_GROUP_TYPE=PPGT.PROD_GROUP_TYPE");
      selectSql.append(" WHERE OGSO.ID=?");
	PreparedStatement ps = null; 
	Connection conn = null; 
	ResultSet rs = null; 
	try{ 
	  conn = this.getConnection();
	  ps = conn.prepareStatement(selectSql.toString()); 
	  ps.setLong(1, id);
	  rs = ps.executeQuery(); 
	  while(rs.next()){
	       groupServiceOrderDto = new GroupServiceOrderDto();
	       groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
	       groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
	       groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
	       groupServiceOrderDto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
	       groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
	       groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
	       groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
	       groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
	       groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
        } 
      }
      finally{       
        this.cleanUp(conn,null,ps,rs); 
      } 
    return groupServiceOrderDto; 
  } 
// 根据订单id查询组服务工单表信息
	public GroupServiceOrderDto queryGroupServiceOrderByOrderId(Long id)
			throws SQLException { 
      // Finds the group a service order belongs to through the relation table, and returns an
      // empty DTO if it has none. The main order's code comes from a left join, so it is null when
      // that order row is absent. If the order is in several groups, the last row read wins.
      GroupServiceOrderDto groupServiceOrderDto = new GroupServiceOrderDto(); 
      StringBuffer selectSql=new StringBuffer("SELECT A.ID, A.GROUP_ORDER_CODE, A.MAIN_SERVICE_ORDER_ID, A.PROD_INST_GROUP_ID, A.PRIMARY_PROD_INST_ID,");
      selectSql.append(" A.PROD_GROUP_TYPE, A.REMARKS, A.ORDER_NUM, A.SYNCH_FLAG, B.PROD_GROUP_TYPE_NAME,D.ORDER_CODE");
      selectSql.append(" FROM OM_GROUP_SERVICE_ORDER A");
      selectSql.append(" JOIN PM_PROD_GROUP_TYPE B ON A.PROD_GROUP_TYPE = B.PROD_GROUP_TYPE");
      selectSql.append(" LEFT JOIN OM_ORDER D ON A.MAIN_SERVICE_ORDER_ID = D.ID");
      selectSql.append(" JOIN OM_GROUP_ORDER_RELA C ON A.ID = C.GROUP_SERVICE_ORDER_ID");
      selectSql.append(" WHERE C.SERVICE_ORDER_ID = ?");
	  PreparedStatement ps = null; 
	  Connection conn = null; 
	  ResultSet rs = null; 
	try{ 
	   conn = this.getConnection();
	   ps = conn.prepareStatement(selectSql.toString()); 
   	   ps.setLong(1, id);
	   rs = ps.executeQuery(); 
	   while(rs.next()){
		       groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
		       groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
		       groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
		       groupServiceOrderDto.setProdGroupTypeName(rs.getString("PROD_GROUP_TYPE_NAME"));
		       groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
		       groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
		       groupServiceOrderDto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
		       groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
		       groupServiceOrderDto.setMainServiceOrderCode(rs.getString("ORDER_CODE"));
		       groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
		       // A SYNCH_FLAG of 1 becomes the yes text and any other value the no text, so the
		       // DTO holds display text rather than the raw flag. The column is expected to be
		       // non-null, because equals is called on it.
		       if(rs.getString("SYNCH_FLAG").equals("1")){
		    	  groupServiceOrderDto.setSynchFlag(RES_YES);
		       }else{
		    	  groupServiceOrderDto.setSynchFlag(RES_NO);
		       }
	    } 
    }
    finally{       
      this.cleanUp(conn,null,ps,rs); 
    } 
    return groupServiceOrderDto; 
  } 
//根据关联表组工单ID查询组服务工单与订单关联表
public GroupOrderRelaDto[] queryGroupOrderRela(Long groupServiceId) throws SQLException{
  	// Lists the relation rows of one group service order. It returns an empty array, not null,
  	// when there are none.
  	Collection ocq = new ArrayList();  	 
    StringBuffer selectSql=new StringBuffer("SELECT SERVICE_ORDER_ID, GROUP_SERVICE_ORDER_ID");
    selectSql.append(" FROM OM_GROUP_ORDER_RELA WHERE GROUP_SERVICE_ORDER_ID =?");
	// 定义对象用于存放查询到的信息 
	GroupOrderRelaDto groupOrderRelaDto;
	// 定义查询所需的对象 
	PreparedStatement ps = null; 
	Connection conn = null; 
    ResultSet rs = null; 
  	try{ 
  	    conn = this.getConnection(); 
  	    ps = conn.prepareStatement(selectSql.toString()); 
  	    ps.setLong(1, groupServiceId);
  		rs = ps.executeQuery(); 
  		while(rs.next()){
  			groupOrderRelaDto =new GroupOrderRelaDto();
  			groupOrderRelaDto.setGroupServiceOrderId(LongUtils.valueOf( rs.getObject("GROUP_SERVICE_ORDER_ID")));
  			groupOrderRelaDto.setServiceOrderId(LongUtils.valueOf( rs.getObject("SERVICE_ORDER_ID")));
  			ocq.add(groupOrderRelaDto);
  		} 
  	} 
  	finally{ 
  		this.cleanUp(conn,null,ps,rs); 
  	}
  	return (GroupOrderRelaDto[])ocq.toArray(new GroupOrderRelaDto[0]);
    } 
/**
 * 函数描述：根据服务工单ＩＤ判断该工单是否为需要计费工单
 * @param serviceOrderId
 * @return
 * @throws SQLException
 */
  public boolean isOrderCharge(Long serviceOrderId) throws SQLException{
	// Only an exact Y counts as chargeable; a missing order, N or any other value gives false. The
	// flag is expected to be non-null, because equals is called on it directly.
	String selectSql="SELECT NEED_CHARGE_FLAG FROM " +
			"OM_SERVICE_ORDER  WHERE ID=? ";
	boolean ischarge = false;
	PreparedStatement ps = null; 
	Connection conn = null; 
	ResultSet rs = null; 
	try{ 
		conn = this.getConnection();
		ps = conn.prepareStatement(selectSql.toString()); 
		ps.setLong(1, serviceOrderId);
		rs = ps.executeQuery(); 
		while(rs.next()){
			if(rs.getString("NEED_CHARGE_FLAG").equals("Y")){
				ischarge = true;
			}
		}
	} 
	finally{ 
		this.cleanUp(conn,null,ps,rs); 
	}
	return ischarge ;
  }
//根据订单id查询客户端订单信息
public CustOrderDto queryCustOrder(Long orderId) throws SQLException{
  	// The key is matched against the service order id (C.ID), and the customer order that owns
  	// that service order is returned. An empty DTO comes back when no service order matches.
  	CustOrderDto custOrderDto = new CustOrderDto(); 
    StringBuffer selectSql = new StringBuffer("SELECT A.ID, A.CUST_ORDER_CODE, A.CREATE_DATE, A.SOURCE_SYSTEM, A.STATE, A.STATE_DATE, A.CUST_ID,  ");
    selectSql.append(" A.CUST_SO_NUM, A.CURRENT_SO_NUM, B.OUT_SYSTEM_NAME, A.ORDER_XML_ID ");
    selectSql.append(" FROM OM_CUST_ORDER A ");
    selectSql.append(" LEFT JOIN PB_SYSTEM B ON A.SOURCE_SYSTEM=B.OUT_SYSTEM ");
    selectSql.append(" JOIN OM_SERVICE_ORDER C ON A.ID= C.CUST_ORDER_ID ");
    selectSql.append(" WHERE C.ID =?");
    //定义查询所需要的对象
  	PreparedStatement ps = null; 
  	Connection conn = null; 
  	ResultSet rs = null; 
  	try{ 
  	  conn = this.getConnection();
  	  ps = conn.prepareStatement(selectSql.toString()); 
  	  ps.setLong(1, orderId);
  	  rs = ps.executeQuery();
  	  while(rs.next()){
  		  custOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
  		  custOrderDto.setCurrentSoNum(LongUtils.valueOf(rs.getObject("CURRENT_SO_NUM")));
  		  custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
  		  custOrderDto.setCustSoNum(LongUtils.valueOf(rs.getObject("CUST_SO_NUM")));
  		  custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
  		  custOrderDto.setSourceSystem(rs.getString("SOURCE_SYSTEM"));
  		  custOrderDto.setState(rs.getString("STATE"));
  		  custOrderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
  		  custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
  		  custOrderDto.setCustId(LongUtils.valueOf(rs.getObject("CUST_ID")));
  	  }
    } 
    finally{ 
      this.cleanUp(conn, null, ps, rs);
    }
  	return custOrderDto;
  }
/**
 * Returns every customer order that shares the given order XML id. Only the code, id and XML id
 * are filled.
 */
public CustOrderDto[] queryCustOrderByXmlId(Long orderXmlId) throws SQLException {
	Collection  ocq = new ArrayList();
      StringBuffer sql = new  StringBuffer(); //定义sql
      sql.append("SELECT CUST_ORDER_CODE,ID,ORDER_XML_ID FROM OM_CUST_ORDER WHERE ORDER_XML_ID = ?");
	
	//定义查询所需的对象
  	PreparedStatement ps = null; 
  	Connection conn = null; 
  	ResultSet rs = null; 
  	try {
  		conn = this.getConnection();
  		ps =  conn.prepareStatement(sql.toString());
  		ps.setLong(1, orderXmlId);
  		rs = ps.executeQuery();
  		while (rs.next()) {
  			CustOrderDto custOrderDto = new CustOrderDto(); 
  			custOrderDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
  			custOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
  			custOrderDto.setOrderXmlId(LongUtils.valueOf(rs.getObject("ORDER_XML_ID")));
  			ocq.add(custOrderDto);
  		}
  	} finally{ 
        this.cleanUp(conn, null, ps, rs);
      }
  	
  	return (CustOrderDto[])ocq.toArray(new CustOrderDto[0]);
}
  /**
   * Lists the orders of one customer order, with names taken from joined tables rather than the
   * lookup maps. The comma-separated FROM list with equality conditions acts as inner joins, so an
   * order missing its area, type, service, priority, customer type or class row is left out. No
   * whole or left time is computed here.
   */
  public OrderDto[] queryOrderByCustOrderId(Long custOrderId) throws SQLException{
  	Collection  ocq = new ArrayList();//定义对象用于存放工单表信息 
  	StringBuffer sql = new  StringBuffer();//定义sql
  	sql.append("SELECT A.ID, A.ORDER_CODE, A.ORDER_PRIORITY, A.ORDER_STATE, A.ORDER_TYPE, A.ORDER_TITLE, A.FLOW_LIMIT_ID,");
  	sql.append(" A.LIMIT_DATE, A.ALERT_DATE, A.LIMIT_VALUE, A.ALERT_VALUE, A.TIME_UNIT, A.ACCEPT_DATE,");
  	sql.append(" A.CREATE_DATE, A.STATE, A.STATE_DATE, A.FINISH_DATE,A.COMMENTS, A.SERVICE_ID, A.EXECUTE_SYSTEM,");
  	sql.append(" A.ORDER_CLASS, A.PROCESSINSTANCEID, A.AREA_ID, C.AREA_NAME, D.BASE_ORDER_TYPE_NAME,");
  	sql.append(" E.NAME SERVICE_NAME, F.ORDER_PRIORITY_NAME, G.CUST_TYPE_NAME, B.CRM_SO_ID,H.ORDER_CLASS_URL");
  	sql.append(" FROM OM_ORDER A, OM_SERVICE_ORDER B, UOS_AREA C, OM_ORDER_TYPE D, PM_SERVICE E,");
  	sql.append(" OM_ORDER_PRIORITY F, PM_CUST_TYPE G,OM_ORDER_CLASS H");
  	sql.append(" WHERE A.AREA_ID = C.AREA_ID AND A.ORDER_TYPE = D.BASE_ORDER_TYPE AND");
  	sql.append(" A.SERVICE_ID = E.ID AND A.ORDER_PRIORITY = F.ORDER_PRIORITY AND B.CUST_TYPE = G.CUST_TYPE");
  	sql.append(" AND A.ORDER_CLASS=H.ORDER_CLASS AND A.ID = B.ID AND B.CUST_ORDER_ID = ?");
    //定义查询所需要的对象
  	PreparedStatement ps = null; 
  	Connection conn = null; 
  	ResultSet rs = null; 
  	try{ 
  	   conn = this.getConnection();
  	   ps = conn.prepareStatement(sql.toString()); 
  	   //将查询条件填入sql
  	   ps.setLong(1, custOrderId);
  	   rs = ps.executeQuery();
  		//处理查询到的结果集
  		while (rs.next()){
  			OrderDto dto = new OrderDto();
  			dto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
  			dto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
  			dto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
  			dto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
  			dto.setAreaName(rs.getString("AREA_NAME")); 
  			dto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
  			dto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
  			dto.setId(LongUtils.valueOf(rs.getObject("ID")));
  			dto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
  			dto.setComments(rs.getString("COMMENTS"));
  			dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
  			dto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));  
  			dto.setOrderClass(rs.getString("ORDER_CLASS"));
  			dto.setOrderClassUrl(rs.getString("ORDER_CLASS_URL"));
  			dto.setOrderType(rs.getString("ORDER_TYPE"));
  			dto.setOrderTypeName(rs.getString("BASE_ORDER_TYPE_NAME"));
  			dto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
  			dto.setOrderTitle(rs.getString("ORDER_TITLE"));
  			dto.setOrderPriorityName(rs.getString("ORDER_PRIORITY_NAME"));
  			dto.setOrderState(rs.getString("ORDER_STATE"));
  			dto.setOrderCode(rs.getString("ORDER_CODE"));
  			dto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
  			dto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
  			dto.setServiceName(rs.getString("SERVICE_NAME"));
  			dto.setTimeUnit(rs.getString("TIME_UNIT"));
  			dto.setStateDate(rs.getTimestamp("STATE_DATE"));
  			dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));  
  			ServiceOrderDto dto1 = new ServiceOrderDto();
  			dto1.setCustTypeName(rs.getString("CUST_TYPE_NAME"));
  			dto1.setCrmSoId(rs.getString("CRM_SO_ID"));
  			dto.setServiceOrderDto(dto1);
  			ocq.add(dto);
  		}  		
  	} 
  	finally{ 
        this.cleanUp(conn, null, ps, rs);
    }	
  	return (OrderDto[])ocq.toArray(new OrderDto[0]);
 }
//根据订单id查询异常类型信息
  public OrderErrorDto[] queryOrderError(Long orderId) throws SQLException{
  	// Lists the error records of one order. The staff join is a left join, so records with no
  	// handling staff still appear, with a null staff name.
  	Collection  ocq = new ArrayList();//定义对象用于存放异单表信息 
  	StringBuffer sql = new  StringBuffer();//定义sql
  	sql.append("SELECT OOE.ID, OOE.ORDER_ID, OOE.ERROR_TITLE, OOE.ERROR_INFO, OOE.HANDLE_STAFF_ID,");
  	sql.append(" OOE.CREATE_DATE, OOE.FINISH_DATE, OOE.ORDER_ERROR_STATE,US.STAFF_NAME");
  	sql.append(" FROM OM_ORDER_ERROR OOE");
  	sql.append(" LEFT JOIN UOS_STAFF US ON US.STAFF_ID = OOE.HANDLE_STAFF_ID");
  	sql.append(" WHERE ORDER_ID =?");
    //定义查询所需要的对象
  	PreparedStatement ps = null; 
  	Connection conn = null; 
  	ResultSet rs = null; 
  	try{
  	  conn = this.getConnection();
  	  ps = conn.prepareStatement(sql.toString()); 
  	  //将查询条件填入sql
  	  ps.setLong(1, orderId);
  	  rs = ps.executeQuery();
  		//处理查询到的结果集
  		while (rs.next()){
  			OrderErrorDto dto = new OrderErrorDto();
  			dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
  		    dto.setErrorInfo(rs.getString("ERROR_INFO"));
  		    dto.setErrorTitle(rs.getString("ERROR_TITLE"));
  		    dto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
  		    dto.setHandleStaffId(LongUtils.valueOf(rs.getObject("HANDLE_STAFF_ID")));
  		    dto.setHandleStaffName(rs.getString("STAFF_NAME"));
  		    dto.setId(LongUtils.valueOf(rs.getObject("ID")));
  		    dto.setOrderErrorState(rs.getString("ORDER_ERROR_STATE"));
  		    dto.setOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
 			ocq.add(dto);
 		}
  	}finally{				
  		this.cleanUp(conn, null, ps, rs);
  	}	
  	return (OrderErrorDto[])ocq.toArray(new OrderErrorDto[0]);
} 
 //查询一些领域值	
  private void queryDomainTables() throws SQLException{	  
	  // Refreshes the clock and eight lookup maps on every call, so each search sees current
	  // domain tables and its own reference time. The maps are instance fields shared by all
	  // methods of this object, so mappers read whatever the latest call loaded. A lookup failure
	  // is rethrown as SQLException carrying only the original message.
	  todayTime = new Date();
	  try{
		  ToolQuery tq = new ToolQuery();
		  custTypeHm = tq.qryDomainTableHm("PM_CUST_TYPE","CUST_TYPE","CUST_TYPE_NAME");  //客户类型
		  orderStateHm = tq.qryDomainTableHm("OM_ORDER_STATE","ORDER_STATE","ORDER_STATE_NAME"); //订单状态
		  orderPriorityHm = tq.qryDomainTableHm("OM_ORDER_PRIORITY","ORDER_PRIORITY","ORDER_PRIORITY_NAME");//紧急程度
		  orderTypeHm = tq.qryDomainTableHm("OM_ORDER_TYPE","BASE_ORDER_TYPE","BASE_ORDER_TYPE_NAME"); //订单类型
		  timeUnitHm = tq.qryDomainTableHm("PB_TIME_UNIT","TIME_UNIT","TIME_UNIT_NAME");//时限单位
		  reasonTypeHm = tq.qryDomainTableHm("UOS_REASON_TYPE","REASON_TYPE","REASON_TYPE_NAME");//退单原因
		  classUrlHm = tq.qryDomainTableHm("OM_ORDER_CLASS","ORDER_CLASS","ORDER_CLASS_URL");//订单类型跳转url
		  custGradeHm = tq.qryDomainTableHm("PM_CUST_GRADE","ID","GRADE_NAME");//客户等级
	  } catch (UOSException e) {
	           throw new SQLException(e.getMessage());	           
        }
	   	}	
  private String makeOrderQuerySQL(QryConditionDto qryCond){  	
	// Builds the paged order search. It uses no DISTINCT, and the service order and everything
	// after it are left joins, so orders without a service order still appear. Only role type 1
	// parties are joined. The suspend and return-reason columns and inner joins are added only
	// with reason ids, which limits results to orders that have such records.
	StringBuffer querySql = new StringBuffer("SELECT ");
  	querySql.append(" OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,");
  	querySql.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
  	querySql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
  	querySql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,PCM.NAME MANAGER_NAME,OCO.ACCEPT_STAFF_NAME,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,");
  	querySql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,");
  	querySql.append(" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,OSP.PARTY_NAME ");
  	if(qryCond.getReasonIds() != null){
  		querySql.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
  	}
  	querySql.append(" FROM OM_ORDER OO ");
	querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
	querySql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
	querySql.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
	querySql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
	querySql.append(" LEFT JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID AND OSP.ROLE_TYPE='1'");
	querySql.append(" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
	querySql.append(" LEFT JOIN PM_CUST_MANAGER PCM ON OCO.CUST_MANAGER_ID = PCM.ID ");
  	if(qryCond.getReasonIds() != null){
  		querySql.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
  		querySql.append("  JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
  	}
  	querySql.append(getWhereStr(qryCond));
    querySql.append(" ORDER BY OO.ID");
  	return querySql.toString();  	
  }  
  
  private String createOrderQuerySQL(QryConditionDto qryCond){  	
	// Builds the unpaged search for queryOrderByCondNoPage. It uses DISTINCT and adds the product
	// code. The inner join to resource assignments in state 10A keeps only orders that have one,
	// even though the service order join is a left join. Party and work order tables are joined
	// only when their filters are present, which lets the matching getWhereStr clauses resolve.
	StringBuffer querySql = new StringBuffer("SELECT DISTINCT ");
  	querySql.append(" OO.ID,OO.AREA_ID,OO.ORDER_CODE,OO.ORDER_PRIORITY,OO.ORDER_STATE,OO.ORDER_TYPE,");
  	querySql.append(" OO.ORDER_CLASS,OO.ORDER_TITLE,OSO.CUST_ORDER_ID,OSO.INDEP_PROD_INST_ID,OSO.INDEP_PROD_ID,");
  	querySql.append(" OSO.ACC_NBR,OSO.SO_TYPE,OSO.CUST_TYPE,OSO.CUST_GRADE_ID,OSO.OLD_INDEP_PROD_ID,OSO.CRM_SO_ID,");
  	querySql.append(" OCO.CUST_SO_NUM,OCO.CUST_ORDER_CODE,UA.AREA_NAME,UA.CODE,PS.NAME SERVICE_NAME,");
  	querySql.append(" OSS.SERVICE_GRADE,OSS.NETWORK_GRADE,OSS.MAINTENANCE_GRADE,OO.LIMIT_VALUE,OO.ALERT_VALUE,");
  	querySql.append(" OO.STATE_DATE,OO.ALERT_DATE,OO.CREATE_DATE,OO.LIMIT_DATE,OO.ACCEPT_DATE,OO.SERVICE_ID,OO.TIME_UNIT,OO.PROCESSINSTANCEID,OO.FINISH_DATE,PP.CODE PCODE ");
  	if(qryCond.getReasonIds() != null){
  		querySql.append(",OSBO.WORK_ORDER_ID,OSBO.ID SUSPEND_ORDER_ID, OSBO.RETURN_REASON_ID,URR.REASON_TYPE,URR.RETURN_REASON_NAME ");
  	}
  	querySql.append(" FROM OM_ORDER OO ");
	querySql.append(" JOIN UOS_AREA UA ON OO.AREA_ID=UA.AREA_ID ");
	querySql.append(" JOIN PM_SERVICE PS ON OO.SERVICE_ID=PS.ID ");
	querySql.append(" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID ");
	querySql.append(" LEFT JOIN PM_PRODUCT PP ON PP.ID=OSO.INDEP_PROD_ID");
	querySql.append(" LEFT JOIN OM_SO_SLA OSS ON OSS.SERVICE_ORDER_ID = OSO.ID ");
	querySql.append(" LEFT JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID = OCO.ID ");
	querySql.append(" JOIN OM_SO_RES_ASSIGN OSRA ON OSO.ID = OSRA.SERVICE_ORDER_ID AND OSRA.STATE='10A'");
  	if(qryCond.getPartyName() != null){
  		// This party join has no role-type restriction. No party column is selected, so DISTINCT
  		// folds rows that are repeated once per party.
  		querySql.append(" JOIN OM_SO_PARTY OSP ON OO.ID=OSP.SERVICE_ORDER_ID ");
  	}
  	if(qryCond.getWorkOrderCode() != null){
  		querySql.append(" LEFT JOIN WO_WORK_ORDER WWO ON OO.ID=WWO.BASE_ORDER_ID ");
  	}
  	if(qryCond.getReasonIds() != null){
  		querySql.append(" JOIN OM_SUSPEND_BASE_ORDER OSBO ON OSBO.ORDER_ID=OO.ID ");
  		querySql.append("  JOIN UOS_RETURN_REASON URR ON URR.ID = OSBO.RETURN_REASON_ID ");
  	}
  	querySql.append(getWhereStr(qryCond));
    querySql.append(" ORDER BY OO.ID");
  	return querySql.toString();  	
  }  
  
  /**
   * 地市资源(资源占用)情况
   */
//在流程中查询订单下的占用资源信息	
	public SoResAssignDto queryResAssignByResId(Long serviceOrderId) throws SQLException{
		// Returns the resource assignment of a service order, or null when there is none. With
		// several rows, the last one read is returned. RES_ASSIGN_ID uses getLong, so NULL there
		// becomes 0.
		SoResAssignDto soResAssignDto = null;
	    PreparedStatement ps = null; 
	    Connection conn = null; 
	    ResultSet rs = null; 
	    String sql = "SELECT SERVICE_ORDER_ID, RES_ASSIGN_ID, OLD_RES_ASSIGN_ID, STATE, STATE_DATE FROM OM_SO_RES_ASSIGN WHERE SERVICE_ORDER_ID=?";
	    try { 
	      conn = this.getConnection(); 
	      ps = conn.prepareStatement(sql); 
	      ps.setLong(1, serviceOrderId); 
	      rs = ps.executeQuery(); 
	      while (rs.next()) {
	    	  soResAssignDto = new SoResAssignDto();
	    	  soResAssignDto.setServiceOrderId(new Long(rs.getLong("SERVICE_ORDER_ID")));
	    	  soResAssignDto.setResAssignId(new Long(rs.getLong("RES_ASSIGN_ID")));
	    	  soResAssignDto.setOldResAssignId(LongUtils.valueOf(rs.getObject("OLD_RES_ASSIGN_ID")));
	    	  soResAssignDto.setState(rs.getString("STATE"));
	    	  soResAssignDto.setStateDate(rs.getTimestamp("STATE_DATE"));
	      } 
	    } 
	    finally { 
	      cleanUp(conn, null, ps, rs); 
	    } 
	    return soResAssignDto; 
	  }
  /**
   *  配置文件中查询资源配置名称
   */
   public String  queryUosConfig(String configName)throws SQLException{
   	 // Looks the value up through ParameterManager, not SQL. It returns null when the parameter is
   	 // missing or the lookup throws; the exception is printed and not rethrown.
   	 String  configValue=null;
   	 ParameterManager pm = new ParameterManager();
   	 try {
		ParameterDTO pdto = pm.findParameter(configName);
		if(pdto !=null){
			configValue = pdto.getValue();
		}
	} catch (UOSException e) {
		e.printStackTrace();
	} 
	return configValue;
   }
   /**
    * Collects the change chain around an order. The inner query finds the old-order ids of rows
    * where the order is current or old, and the outer query returns all rows that share one of
    * those old ids, highest VER first. Take rows (current 2, old 1, VER 1) and (current 3, old 1,
    * VER 2): asking for 2 finds old id 1 and returns the VER 2 row, then the VER 1 row.
    */
   public OrderChangeRelaDto[] queryOrderChangeRelaDtos(Long orderId)throws SQLException{
   		Collection ocq = new ArrayList();  
   		StringBuffer sql = new StringBuffer();
   		sql.append("SELECT CURRENT_ORDER_ID,OLD_ORDER_ID,VER ");
   		sql.append(" FROM OM_ORDER_CHANGE_RELA ");
   		sql.append(" WHERE OLD_ORDER_ID IN (SELECT OLD_ORDER_ID ");
   		sql.append(" FROM OM_ORDER_CHANGE_RELA WHERE CURRENT_ORDER_ID = ? OR OLD_ORDER_ID=?)");
   		sql.append(" ORDER BY VER DESC");
        OrderChangeRelaDto ocrDto;
        //定义查询所需要的对象
        PreparedStatement ps = null; 
        Connection conn = null; 
        ResultSet rs = null; 

        try{  
        	conn = this.getConnection(); 
        	ps = conn.prepareStatement(sql.toString());
        	ps.setLong(1,orderId);
        	ps.setLong(2,orderId);
          rs = ps.executeQuery(); 

        	while(rs.next()){
        		ocrDto = new OrderChangeRelaDto();
        		ocrDto.setCurrentOrderId(LongUtils.valueOf(rs.getObject("CURRENT_ORDER_ID")));
        		ocrDto.setOldOrderId(LongUtils.valueOf(rs.getObject("OLD_ORDER_ID")));
        		ocrDto.setVer(LongUtils.valueOf(rs.getObject("VER")));
        		ocq.add(ocrDto);
        	}        	
        }finally{

        	this.cleanUp(conn,null,ps,rs); 
        }
    	return (OrderChangeRelaDto[])ocq.toArray(new OrderChangeRelaDto[0]);
   }
   /**
  	 * 从订单依赖产品订单表中查询该订单的依赖产品订单信息
  	 */
    public DependProdOrderDto[] queryOrderDependProd(Long orderId) throws SQLException
    {
    	// Lists the dependent-product orders of a service order, each with a nested product DTO
    	// that holds the name and code. The product join is inner, so entries whose product row is
    	// missing are left out. The product id is set on both the entry and its nested
    	// DependProdDto.
    	Collection  ocq = new ArrayList();//定义对象用于存放订单依赖产品订单表信息 
    	StringBuffer sql = new  StringBuffer();//定义sql
    	sql.append("SELECT ODPO.ID, ODPO.SERVICE_ORDER_ID, ODPO.DEPEND_PROD_ID, ODPO.ACT_TYPE,PM_PRODUCT.NAME PNAME,PM_PRODUCT.CODE PMCODE  ");
    	sql.append(" FROM OM_DEPEND_PROD_ORDER ODPO ");
      	sql.append(" JOIN PM_PRODUCT ON PM_PRODUCT.ID=ODPO.DEPEND_PROD_ID");
    	sql.append(" WHERE ODPO.SERVICE_ORDER_ID =?");
      //定义查询所需要的对象
      PreparedStatement ps = null; 
      Connection conn = null; 
      ResultSet rs = null; 
      try{
          conn = this.getConnection(); 
          ps = conn.prepareStatement(sql.toString()); 
          //将查询条件填入sql
          ps.setLong(1, orderId);
          rs = ps.executeQuery();
    		//处理查询到的结果集
    		while (rs.next()){
    			DependProdOrderDto dependProdOrderDto = new DependProdOrderDto();
    			dependProdOrderDto.setDependProdId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
    			dependProdOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
    			dependProdOrderDto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
    			dependProdOrderDto.setActType(rs.getString("ACT_TYPE"));
    			DependProdDto dependProdDto = new DependProdDto();
    			dependProdDto.setId(LongUtils.valueOf(rs.getObject("DEPEND_PROD_ID")));
    			ProductDto dto = new ProductDto();
    			dto.setName(rs.getString("PNAME"));
    			dto.setCode(rs.getString("PMCODE"));
    			dependProdDto.setProductDto(dto);
    			dependProdOrderDto.setDependProdDto(dependProdDto);
    			ocq.add(dependProdOrderDto);
    		}   		
      	} finally{ 
      		//关闭连接
          this.cleanUp(conn, null, ps, rs);
        }
    	return (DependProdOrderDto[])ocq.toArray(new DependProdOrderDto[0]);
    }
    /**
     * 查询客户订单附件SQL
     * @param custOrderId
     * @return
     * @throws SQLException
     */
    public String[] queryCustOrderAttach(Long custOrderId) throws SQLException
    {
    	// Finds the attachments of the customer order that owns the given service order id
    	// (OSO.ID). It returns a two-element array holding the id and title of the last row read,
    	// so with several attachments only one comes back, and null when there are none.
    	String querySql="SELECT OAD.ID,OAD.DOC_TITLE FROM OM_SERVICE_ORDER OSO JOIN OM_CUST_ORDER OCO ON OSO.CUST_ORDER_ID=OCO.ID  JOIN OM_CUST_ORDER_AFFIX_DOC OCOAD ON OCO.ID=OCOAD.CUST_ORDER_ID  JOIN OM_AFFIX_DOC OAD ON OCOAD.AFFIX_DOC_ID=OAD.ID WHERE OSO.ID=?";
    	String[] bb=null;
    	//定义查询所需要的对象
    	PreparedStatement ps = null; 
    	Connection conn = null; 
    	ResultSet rs = null; 
    	try{ 
    		conn = this.getConnection();
    		ps = conn.prepareStatement(querySql); 
    		//将查询条件填入sql
    		ps.setLong(1, custOrderId);
    		rs = ps.executeQuery();
    		while(rs.next()){
    			 //附件ID
    			bb = new String[2];
    			bb[0]=rs.getString("ID");
    			bb[1]=rs.getString("DOC_TITLE");// 附件的名称
    		}
    		
    	}finally{
    		//关闭连接
            this.cleanUp(conn, null, ps, rs);
            }
    	return bb;
    	    	
    }
  /**
   * Pages resource-change orders filtered by named Param values. IN filters and dates become ?
   * placeholders, bound by setResChangeOrderInParams and then by the date code below. Text filters
   * are inlined into LIKE patterns after escapeSql doubles their quotes. Null or blank values skip
   * their filter, except AREA_IDS, whose IN clause is always written.
   */
  public ResChangeOrderPageDto queryResChangeOrderByCond(Param params[], int pageIndex, int pageSize) throws RequiredException, SystemException, SQLException, ParseException, DAOSysException
   {        
	String querySql="";
   	ResChangeOrderPageDto pageOrderDto = new ResChangeOrderPageDto();       
    querySql = "SELECT DISTINCT ORCO.ID,ORCO.RES_MODIFY,ORCO.RETURN_REASON_ID,ORCO.RES_MODIFY_REASON,ORCO.START_ORG,ORCO.START_STAFF,ORCO.CONFIRM_ORG,ORCO.CONFIRM_STAFF,ORCO.IS_OK,ORCO.COMMENTS,ORCO.CREATE_DATE,ORCO.STATE,ORM.RES_MODIFY_NAME,URR.RETURN_REASON_NAME,US.STAFF_NAME START_STAFF_NAME,USS.STAFF_NAME CONFIRM_STAFF_NAME,UO.ORG_NAME START_ORG_NAME,UOO.ORG_NAME CONFIRM_ORG_NAME,UA.AREA_NAME,PS.NAME SERVICE_NAME,OO.ORDER_CODE,OO.ORDER_TITLE FROM OM_RES_CHANGE_ORDER ORCO LEFT JOIN OM_ORDER OO ON ORCO.ID=OO.ID LEFT JOIN UOS_AREA UA ON UA.AREA_ID=OO.AREA_ID LEFT JOIN PM_SERVICE PS ON PS.ID=OO.SERVICE_ID LEFT JOIN OM_RES_MODIFY ORM ON ORM.RES_MODIFY=ORCO.RES_MODIFY LEFT JOIN UOS_RETURN_REASON URR ON URR.ID=ORCO.RETURN_REASON_ID LEFT JOIN UOS_STAFF US ON US.STAFF_ID=ORCO.START_STAFF LEFT JOIN UOS_STAFF USS ON USS.STAFF_ID=ORCO.CONFIRM_STAFF LEFT JOIN UOS_ORG UO ON UO.ORG_ID=ORCO.START_ORG LEFT JOIN UOS_ORG UOO ON UOO.ORG_ID=ORCO.CONFIRM_ORG  WHERE OO.AREA_ID IN (";
    // The area clause is always written. A null AREA_IDS yields one placeholder bound to null, and
    // IN (NULL) matches no row under SQL null rules.
    querySql = querySql + inPlaceholders(splitInValues(Param.findParam(params, "AREA_IDS").getParamValues()[0])) +") ";
    // STATES and the later IN filters add their clause only when the value is non-blank.
    // setResChangeOrderInParams uses the same test, which keeps the placeholder count and the
    // binding count equal.
    if (Param.findParam(params, "STATES").getParamValues()[0] != null && ( !Param.findParam(params, "STATES").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND ORCO.STATE IN (" + inPlaceholders(splitInValues(Param.findParam(params, "STATES").getParamValues()[0])) +")";  
    // The start staff, start org and confirm staff filters match id columns, and confirm org
    // matches the org name. Each value is wrapped in % for a contains-match.
    if (Param.findParam(params, "START_STAFF_NAME").getParamValues()[0] != null && ( !Param.findParam(params, "START_STAFF_NAME").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND US.STAFF_ID LIKE '%" + escapeSql(Param.findParam(params, "START_STAFF_NAME").getParamValues()[0]) +"%'";    
    if (Param.findParam(params, "START_ORG_NAME").getParamValues()[0] != null && ( !Param.findParam(params, "START_ORG_NAME").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND UO.ORG_ID LIKE '%" + escapeSql(Param.findParam(params, "START_ORG_NAME").getParamValues()[0]) +"%'";    
    if (Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0] != null && ( !Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND USS.STAFF_ID LIKE '%" + escapeSql(Param.findParam(params, "CONFIRM_STAFF_NAME").getParamValues()[0]) +"%'";  
    if (Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0] != null && ( !Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND UOO.ORG_NAME LIKE '%" + escapeSql(Param.findParam(params, "CONFIRM_ORG_NAME").getParamValues()[0]) +"%'";    
    if (Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0] != null && ( !Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND ORCO.RES_MODIFY_REASON LIKE '%" + escapeSql(Param.findParam(params, "RES_MODIFY_REASON").getParamValues()[0]) +"%'";  
    if (Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0] != null && ( !Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND OO.ORDER_CODE LIKE '%" + escapeSql(Param.findParam(params, "RES_CHG_ORDER_CODE").getParamValues()[0]) +"%'";   
    if (Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0] != null && ( !Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND OO.ORDER_TITLE LIKE '%" + escapeSql(Param.findParam(params, "RES_CHG_ORDER_TITLE").getParamValues()[0]) +"%'"; 
    if (Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0] != null && ( !Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND URR.ID IN (" + inPlaceholders(splitInValues(Param.findParam(params, "RETURN_REASON_IDS").getParamValues()[0])) +")";   
    if (Param.findParam(params, "RES_MODIFYS").getParamValues()[0] != null && ( !Param.findParam(params, "RES_MODIFYS").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND ORCO.RES_MODIFY IN (" + inPlaceholders(splitInValues(Param.findParam(params, "RES_MODIFYS").getParamValues()[0])) +")";   
    if (Param.findParam(params, "ISOK").getParamValues()[0] != null && ( !Param.findParam(params, "ISOK").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND ORCO.IS_OK IN (" + inPlaceholders(splitInValues(Param.findParam(params, "ISOK").getParamValues()[0])) +")"; 
    // Date bounds are placeholders bound after all IN values, which is the order their clauses are
    // appended. The text must parse as yyyy-MM-dd HH:mm:ss, or a ParseException escapes to the
    // caller.
    if (Param.findParam(params, "START_DATE").getParamValues()[0] != null && ( !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND ORCO.CREATE_DATE >= ?";    
    if (Param.findParam(params, "END_DATE").getParamValues()[0] != null && ( !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals("")))
        querySql = querySql + " AND ORCO.CREATE_DATE <= ?";   
   
    int listCount = getResChangeOrderListCount(querySql, params);
    if(pageSize < 0){//pageSize小于0时查询全部，每页个数取listCount - pageIndex
    	pageSize = listCount;
    }
    if(listCount == 0){//当listCount == 0时:查询不到所需结果集
    	pageOrderDto.setTotalSize(0);//则设置返回值对象的总页数为0
        return pageOrderDto;//并返回定义好的返回值对象
    }
    
    pageOrderDto.setTotalSize((int)Math.ceil((double)listCount/pageSize));//计算总页数
    
    int queryStarRow = 0;//第一页查询的初始行
    int queryTotalRows = pageSize;//查询的总行数
    // Same clamp as queryOrderByCond: 7 rows, size 5 and index 9 give page 2 with 7 - 5 = 2 rows.
    if(pageIndex >= pageOrderDto.getTotalSize()){
    	/*当指定需要查询的页数大于总页数时，
    	 * 需要改变查询的起始页(pageIndex)和查询的总行数(queryTotalRows)
    	 */
        pageIndex = pageOrderDto.getTotalSize();
        queryTotalRows = listCount - (pageIndex - 1) * pageSize;
    }    
    //在返回值对象中设置属性值
    pageOrderDto.setPageIndex(pageIndex);//设置分页后的查询起始页
    pageOrderDto.setPageSize(pageSize);//每页记录数
    pageOrderDto.setTotalRecords(listCount);//总记录数
    
    //定义查询所需要的对象
    PreparedStatement ps = null; 
    Connection conn = null; 
    ResultSet rs = null; 
    List list = new ArrayList();
    int index = 1;
    try{
    	conn = this.getConnection();      
    	querySql = DAOUtils.populateQuerySQL(querySql.toString(),(pageIndex - 1) * pageSize, queryTotalRows, conn);
    	ps = conn.prepareStatement(querySql.toString());
    	index = setResChangeOrderInParams(ps, params, index);
    	// A new SimpleDateFormat per call keeps this formatter, which is not thread-safe, local to
    	// one call.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	if (Param.findParam(params, "START_DATE").getParamValues()[0] != null && ( !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))){
			Date date1 = dateFormat.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date1));	                			                	
		}          
		if (Param.findParam(params, "END_DATE").getParamValues()[0] != null && ( !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))){
			Date date2 = dateFormat.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date2));	
		}
    	rs = ps.executeQuery();
      while(rs.next()){
    	  ResChangeOrderDto dto = new ResChangeOrderDto();
    	  dto.setId(new Long(rs.getLong("ID")));
    	  dto.setAreaName(rs.getString("AREA_NAME"));
    	  dto.setComments(rs.getString("COMMENTS"));
    	  dto.setConfirmOrgname(rs.getString("CONFIRM_ORG_NAME"));
    	  dto.setConfirmStaffName(rs.getString("CONFIRM_STAFF_NAME"));
    	  dto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
    	  dto.setReturnReasonName(rs.getString("RETURN_REASON_NAME"));
    	  dto.setResChgOrderCode(rs.getString("ORDER_CODE"));
    	  dto.setResChgOrderTitle(rs.getString("ORDER_TITLE"));
    	  dto.setResModifyName(rs.getString("RES_MODIFY_NAME"));
    	  dto.setResModifyReason(rs.getString("RES_MODIFY_REASON"));
    	  dto.setServiceName(rs.getString("SERVICE_NAME"));
    	  dto.setStartOrgName(rs.getString("START_ORG_NAME"));
    	  dto.setStartStaffName(rs.getString("START_STAFF_NAME"));
    	  // IS_OK 1 shows the pass text and anything else the cannot-pass text. STATE 10A shows
    	  // processing, 10C pigeonholed, and every other state cancelled. Both columns are
    	  // expected to be non-null, because equals is called on them.
    	  if(rs.getString("IS_OK").equals("1")){
    		  dto.setIsOk(RES_PASS);
    	  }else{
    		  dto.setIsOk(RES_CANNOT_PASS);
    	  }
    	  if(rs.getString("STATE").equals("10A")){
    		  dto.setState(RES_PROCESSING);
    	  }else if(rs.getString("STATE").equals("10C")){
    		  dto.setState(RES_PIGEONHOLED);
    	  }else{
    		  dto.setState(RES_CANCELLED);
    	  }
    	  
    	  list.add(dto);
      }
      // The array is sized to the list, so it holds exactly the rows mapped for this page.
      pageOrderDto.setResChangeOrderDtos((ResChangeOrderDto[])(list.toArray(new ResChangeOrderDto[list.size()])));
      DAOUtils.dropDataPageTempTable(conn);
    } finally{
      cleanUp(conn, null, ps, rs);
    }
    return pageOrderDto;
  }
  /**
   * Counts rows for the same filters through DAOUtils.preparedCalculateSQL. It binds IN values and
   * dates exactly as the page query does, so the total and the page agree on which rows match.
   */
  public int getResChangeOrderListCount(String oracleSql, Param params[]) throws DAOSysException,SQLException, ParseException
  {
    String calculateSql = DAOUtils.preparedCalculateSQL(oracleSql);
    PreparedStatement ps = null;
    Connection conn = null;
    ResultSet rs = null;
    int index = 1;
    try{
    	conn = this.getConnection();
      ps = conn.prepareStatement(calculateSql.toString());
      index = setResChangeOrderInParams(ps, params, index);
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
      if (Param.findParam(params, "START_DATE").getParamValues()[0] != null && ( !Param.findParam(params, "START_DATE").getParamValues()[0].trim().equals(""))){
		Date date1 = dateFormat.parse(Param.findParam(params, "START_DATE").getParamValues()[0]);
		ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date1));	                			                	
	  }          
	  if (Param.findParam(params, "END_DATE").getParamValues()[0] != null && ( !Param.findParam(params, "END_DATE").getParamValues()[0].trim().equals(""))){
		Date date2 = dateFormat.parse(Param.findParam(params, "END_DATE").getParamValues()[0]);
		ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(date2));	
	  }
      
      rs = ps.executeQuery();
      rs.next();
      int count = rs.getInt(1);
      rs.close();
      return count;
    }finally{
      cleanUp(conn, null, ps, rs);
    }
  }
  //查询工单类型关联的资源配置
  public Collection selectResTypeBySuspendId(Long serviceOrderId) throws SQLException{
	    // Resource types attached to an order's suspend records whose handle state is 1. The key
	    // is matched against OSBO.ORDER_ID. Each matching suspend record adds its own rows, so a
	    // type can repeat.
	    String sql = "SELECT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS FROM OM_SUSPEND_BASE_ORDER OSBO, OM_SUSPEND_ORDER_RES OSOR ,PB_RES_TYPE RT WHERE OSOR.RES_TYPE=RT.RES_TYPE AND OSOR.ID=OSBO.ID AND OSBO.ORDER_ID=? AND OSBO.HANDLE_STATE=?";
	    PreparedStatement ps = null;
	    Connection conn = null;
	    ResultSet rs = null;
	    Collection oc = new ArrayList();
	    int index = 1;
	    try{
	      conn = this.getConnection();
	      ps = conn.prepareStatement(sql);
	      ps.setLong(index++, serviceOrderId.longValue());
	      ps.setString(index++, "1");
	      rs = ps.executeQuery();
	      ResTypeDto dto = null;
	      while(rs.next()){
	        dto = new ResTypeDto();
	        dto.setResType(rs.getString("RES_TYPE"));
	        dto.setSpecialty(rs.getString("SPECIALTY"));
	        dto.setResTypeName(rs.getString("RES_TYPE_NAME"));
	        dto.setUpResType(rs.getString("UP_RES_TYPEE"));
	        dto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
	        dto.setComments(rs.getString("COMMENTS"));
	        oc.add(dto);
	      }
	      rs.close();
	    }
	    finally{
	      cleanUp(conn, null, ps, rs);
	    }
	    return oc;
	  }
  //查询工单类型关联的资源配置
  public Collection selectResTypeByOrderId(Long orderId) throws SQLException{
	    // Resource types configured for the tache definitions of an order's work orders. With no
	    // DISTINCT, a type appears once per work order and tache link that reaches it, so
	    // duplicates are possible.
	    String sql = "SELECT RT.RES_TYPE,RT.SPECIALTY,RT.RES_TYPE_NAME,RT.UP_RES_TYPEE,RT.RES_TYPE_CODE,RT.COMMENTS FROM WO_WORK_ORDER WWO ,UOS_TACHE_DEFINE UTD ,UOS_TACHE_DEFINE_RES UTDR,PB_RES_TYPE RT WHERE WWO.TACHE_DEFINE_ID=UTD.ID AND UTD.ID=UTDR.TACHE_DEFINE_ID AND UTDR.RES_TYPE=RT.RES_TYPE AND WWO.BASE_ORDER_ID=?  ";
	    PreparedStatement ps = null;
	    Connection conn = null;
	    ResultSet rs = null;
	    Collection oc = new ArrayList();
	    int index = 1;
	    try{
	      conn = this.getConnection();
	      ps = conn.prepareStatement(sql);
	      ps.setLong(index++, orderId.longValue());
	      rs = ps.executeQuery();
	      ResTypeDto dto = null;
	      while(rs.next()){
	        dto = new ResTypeDto();
	        dto.setResType(rs.getString("RES_TYPE"));
	        dto.setSpecialty(rs.getString("SPECIALTY"));
	        dto.setResTypeName(rs.getString("RES_TYPE_NAME"));
	        dto.setUpResType(rs.getString("UP_RES_TYPEE"));
	        dto.setResTypeCode(rs.getString("RES_TYPE_CODE"));
	        dto.setComments(rs.getString("COMMENTS"));
	        oc.add(dto);
	      }
	      rs.close();
	    }
	    finally{
	      cleanUp(conn, null, ps, rs);
	    }
	    return oc;
	  }
  /**
   * Returns every order class code with its name. No ORDER BY is given, so the order of rows is
   * whatever the database returns.
   */
  public OrderClassDto[] queryOrderClass() throws SQLException{
  	Collection ocq=new ArrayList();
  	StringBuffer selectSql=new StringBuffer("SELECT ORDER_CLASS,ORDER_CLASS_NAME FROM OM_ORDER_CLASS");
  	// 定义对象用于存放查询到的信息 
  	OrderClassDto orderClassDto = null; 
  	// 定义查询所需的对象 
  	PreparedStatement ps = null; 
  	Connection conn = null; 
  	ResultSet rs = null; 
  	try{ 
  		conn = this.getConnection(); 
  		ps = conn.prepareStatement(selectSql.toString()); 
  		rs = ps.executeQuery(); 
  		while(rs.next()){ 
  			orderClassDto=new OrderClassDto();
  			orderClassDto.setOrderClass(rs.getString("ORDER_CLASS"));
  			orderClassDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
  			ocq.add(orderClassDto);
  		} 
  	} 
  	finally{ 
  		this.cleanUp(conn,null,ps,rs); 
  	}
  	return (OrderClassDto[])ocq.toArray(new OrderClassDto[0]);
  	}
//查询EOMS订单类型
  public OrderClassDto[] queryOrderClassOfEoms() throws SQLException{
    	// Leaves out class codes that begin with 10. The pattern is written into the SQL, not
    	// bound.
    	Collection ocq=new ArrayList();
    	StringBuffer selectSql=new StringBuffer("SELECT ORDER_CLASS,ORDER_CLASS_NAME FROM OM_ORDER_CLASS WHERE ORDER_CLASS NOT LIKE '10%'");
    	// 定义对象用于存放查询到的信息 
    	OrderClassDto orderClassDto = null; 
    	// 定义查询所需的对象 
    	PreparedStatement ps = null; 
    	Connection conn = null; 
    	ResultSet rs = null; 
    	try{ 
    		conn = this.getConnection(); 
    		ps = conn.prepareStatement(selectSql.toString()); 
    		rs = ps.executeQuery(); 
    		while(rs.next()){ 
    			orderClassDto=new OrderClassDto();
    			orderClassDto.setOrderClass(rs.getString("ORDER_CLASS"));
    			orderClassDto.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
    			ocq.add(orderClassDto);
    		} 
    	} 
    	finally{ 
    		this.cleanUp(conn,null,ps,rs); 
    	}
    	return (OrderClassDto[])ocq.toArray(new OrderClassDto[0]);
    	}
  
  /**
   * Returns every order state code with its name, in no fixed order.
   */
  public OrderStateDto[] queryOrderState() throws SQLException{
    	Collection ocq=new ArrayList();
    	StringBuffer selectSql=new StringBuffer("SELECT ORDER_STATE,ORDER_STATE_NAME FROM OM_ORDER_STATE");
    	// 定义对象用于存放查询到的信息 
    	OrderStateDto orderStateDto = null; 
    	// 定义查询所需的对象 
    	PreparedStatement ps = null; 
    	Connection conn = null; 
    	ResultSet rs = null; 
    	try{ 
    		conn = this.getConnection(); 
    		ps = conn.prepareStatement(selectSql.toString()); 
    		rs = ps.executeQuery(); 
    		while(rs.next()){ 
    			orderStateDto=new OrderStateDto();
    			orderStateDto.setOrderState(rs.getString("ORDER_STATE"));
    			orderStateDto.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
    			ocq.add(orderStateDto);
    		} 
    	} 
    	finally{ 
    		this.cleanUp(conn,null,ps,rs); 
    	}
    	return (OrderStateDto[])ocq.toArray(new OrderStateDto[0]);
    	}
}
