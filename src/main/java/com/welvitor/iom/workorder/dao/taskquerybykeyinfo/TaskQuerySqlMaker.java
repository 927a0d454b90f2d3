/*
 * Builds the SQL text of a work-order search and binds its parameters, all driven by one
 * QryConditionDto. A caller constructs the object, calls makeSql, prepares the returned text, then
 * calls setPsString on that statement. makeSql must run first, because it loads the login staff's
 * qualified jobs and orgs and sets the too-long flags that both the SQL builders and the binders
 * read. The statement is a select and join chain from makeQuerySql, a WHERE from getWhereStr and
 * an ORDER BY from getSortCond; when the staff has 1000 or more qualified orgs it becomes a UNION
 * of two such queries. Feature switches come from system parameters cached in static fields.
 */
package com.welvitor.iom.workorder.dao.taskquerybykeyinfo;

import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.workorder.dto.QryConditionDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Each instance serves one search: the flags and id arrays below are filled by makeSql and read
 * later by setPsString, so one instance should not be shared between different condition objects.
 */
public class TaskQuerySqlMaker extends AbstractDAOImpl {
	private static Logger logger = Logger.getLogger(TaskQuerySqlMaker.class);
	/**
	 * Static caches of system parameters, shared by every instance; null means the value has not
	 * been read yet or was not found, so the lookup is retried.
	 */
	private static String USE_HINT = null;

	private static String USE_SHOWDATE = null;

	/**
	 * PROJECT_ID and IS_DISP_ORDER_GROUPNO switch extra columns and joins in makeQuerySql; all
	 * three are filled once by loadParameterConf.
	 */
	protected static String PROJECT_ID = null;

	protected static String IS_DISP_ORDER_GROUPNO = null;

	protected static String QUERY_BY_IS_PROC = null;

	/**
	 * Set by makeSql when a lookup returns 1000 or more ids; after that the matching party filter
	 * uses a join on the staff's qualification table bound by staff id instead of an IN list of
	 * literal ids.
	 */
	private boolean isQulifiedJobTooLong = false;
	private boolean isQulifiedOrgTooLong = false;
	/**
	 * Ids returned by findQualifiedJobByStaff and findQualifiedOrgByStaff, kept as strings so they
	 * can be fed straight to StringUtils.getQryCondtion.
	 */
	private String[] qulifiedJobs = null;
	private String[] qulifiedOrgs = null;
	private QryConditionDto qryConditionDto = null;

	/**
	 * Reading the parameters here means every later builder call sees them; loadParameterConf only
	 * queries the ones still null, so after the first success this costs no lookups.
	 */
	public TaskQuerySqlMaker(QryConditionDto qryConDto) {
		qryConditionDto = qryConDto;
		loadParameterConf();
	}

	/**
	 * Qualified jobs and orgs are fetched only when a login staff id is present and the matching
	 * flag is exactly "1"; the login staff id must be numeric, or Long.valueOf throws
	 * NumberFormatException before any SQL is built.
	 */
	public String makeSql() throws SQLException {
		// finds qualified jobs and orgs
		if (qryConditionDto.getLoginStaffId() != null) {
			if (qryConditionDto.getIsQualifiedJob() != null
					&& qryConditionDto.getIsQualifiedJob().equals("1")) {
				qulifiedJobs = findQualifiedJobByStaff(Long
						.valueOf(qryConditionDto.getLoginStaffId()));
				// For example, 1200 returned job ids set the flag, so makeQuerySql adds the USQ
				// join and getPartyCond emits "USQ.STAFF_ID =?" in place of a 1200-item IN list.
				if (qulifiedJobs != null && qulifiedJobs.length >= 1000) {
					isQulifiedJobTooLong = true;
				}
			}
			if (qryConditionDto.getIsQualifiedOrg() != null
					&& qryConditionDto.getIsQualifiedOrg().equals("1")) {
				qulifiedOrgs = findQualifiedOrgByStaff(Long
						.valueOf(qryConditionDto.getLoginStaffId()));
				if (qulifiedOrgs != null && qulifiedOrgs.length >= 1000) {
					isQulifiedOrgTooLong = true;
				}
			}
		}
		String sql = "";
		// Only the org count picks the shape: below 1000 the result is one select with its WHERE
		// and sort; at 1000 or more it is the two-branch UNION from makeQualifSql. A large job
		// list never causes a UNION.
		if (!isQulifiedOrgTooLong) {
			sql = new StringBuffer().append(makeQuerySql(0)).append(
					getWhereStr(0)).append(getSortCond()).toString();
		} else {
			sql = makeQualifSql();
		}
		return sql;

	}

	/**
	 * Public and self-contained: it forces the org flag to true itself, so setPsString will
	 * afterwards bind both branches even if makeSql was never called.
	 */
	public String makeQualifSql() throws SQLException {
		// With the flag true, getPartyCond in branch 0 leaves out the org IN list, so the
		// qualified orgs are matched only by branch 1.
		isQulifiedOrgTooLong = true;
		String sql = "";
		StringBuffer bbuffer = new StringBuffer();
		bbuffer.append("SELECT * FROM (");

		// Branch 0 keeps the normal party filter; branch 1 adds the USO join and matches ORG party
		// rows through USO.STAFF_ID, which setSubPsString binds with the login staff id.
		StringBuffer buffer1 = new StringBuffer(makeQuerySql(0));
		buffer1.append(getWhereStr(0));

		StringBuffer buffer2 = new StringBuffer(makeQuerySql(1));
		buffer2.append(getWhereStr(1));

		// The sort is placed outside the parentheses so it orders the combined rows; UNION also
		// removes rows that both branches return.
		bbuffer.append(buffer1).append(" UNION ").append(buffer2).append(")")
				.append(getSortCond());
		sql = bbuffer.toString();
		return sql;
	}

	/**
	 * The argument is 1 only for the second UNION branch, where it adds the join to the
	 * qualified-org table; any other value builds the plain query.
	 */
	private String makeQuerySql(int i) throws SQLException {
		StringBuffer sqlSb = new StringBuffer();

		String tempstring = "";

		// Hint use defaults to on: isUseHint returns true unless the USE_HINT parameter was read
		// and is something other than Y.
		if (TaskQuerySqlMaker.isUseHint()) {
			tempstring = " /*+leading(wwo) index(wwo  IDX_WO_PARTY) */ ";
		} else {
			tempstring = "";
		}

		sqlSb.append("SELECT ").append(tempstring);

		// DISTINCT collapses the duplicate rows that the one-to-many left joins below, such as the
		// staff-org subquery and the access tables, can produce.
		sqlSb.append(" distinct WWO.ID,WWO.WORK_ORDER_CODE,WWO.EESP_DATE,OO.ORDER_CODE,OO.SERVICE_ID,")
				.append("OO.AREA_ID,WWO.DIS_STATE,")
				.append(" WWO.TACHE_DEFINE_ID,WWO.CREATE_DATE,OOKI.CUST_TYPE,OOKI.CUST_ORDER_CODE,WWO.OPER_ID,"
						+ " WWO.WORK_ORDER_STATE,OO.ORDER_STATE,OO.ORDER_PRIORITY,WWO.STATE_DATE,"
						+ " WWO.LIMIT_DATE,WWO.ALERT_DATE,WWO.WORK_ORDER_TYPE,WWO.RETURN_REASON_NAME,"
						+ " OO.ORDER_TYPE,OO.ORDER_TITLE,OO.ORDER_CLASS,OO.ACCEPT_DATE,OOKI.ACC_NBR,WWO.LIMIT_VALUE,"
						+ " WWO.TIME_UNIT,WWO.FINISH_DATE,WWO.PRINT_STATE,WWO.BOK_STATE,")
				.append(" OOKI.SERVICE_NAME, ")
				.append(" WWO.PARTY_TYPE,WWO.PARTY_ID,WWO.PARTY_NAME,WWO.ORG_ID,WWO.JOB_ID,")
				.append(" UT.TACHE_NAME, UTD.TACHE_ID,WWO.BASE_ORDER_ID,WWO.TEMPLATE_DEFINE_ID,OOKI.CUST_NAME, ")
				.append("PP.NAME PRODUCT_NAME,PPT.NAME PRODUCT_TYPE,PIP.ENDTOEND_FLAG,OOKI.PHY_ACC_NBR,OSO.BIND_NBR,"
						+ "PA.MEASURE_ID,US2.STAFF_NAME BOOKING_MAN_NAME,BJO.ORG_NAME BOOKING_MAN_ORG,OSO.NEED_CHARGE_FLAG,"
						+ "OO.WITHDRAW_ORDER_DATE,OO.SO_AREA_ID,UA2.AREA_NAME SO_AREA_NAME,"
						+ "OCO.ORG_NAME SO_ORG_NAME,OOKI.ACCEPT_STAFF_NAME,OOKI.CONTACT_NAME,OOKI.CONTACT_NBR,"
						+ " WWO.EXT_STATE,WWO.IS_PROC, WWO.SPECIALTY,WWO.ACCESS_TYPE,OOKI.OLD_ADDR_NAME M_ADDR_NAME  ");
		// These columns name the WAWO alias, so they must stay in step with the inner join added
		// further down under the same test.
		if (qryConditionDto.getIsAutoWorkOrder() != null
				&& qryConditionDto.getIsAutoWorkOrder().equals("Y")) {
			sqlSb.append(",WAWO.SUCCESS_FLAG,WWO.IS_AUTO_WORK_ORDER");
		}

		// 排期列表的记录带出预约时间和时间模式
		sqlSb
				.append(",WWO.BESP_DATE, WWO.DATE_CHANGE_FLAG,WWO.AREA_ID WORK_AREA_ID,"
						+ "UAR.AREA_NAME WORK_AREA_NAME,OOKI.EXCH_NAME,"
						+ "OOKI.ADDR_NAME,PA.EXCH_NAME Z_EXCH_NAME,PA.ADDR_NAME Z_ADDR_NAME,"
						+ "PA2.SERVICE_AREA_NAME,PA2.SERVICE_AREA_ID,"
						+ "OOKI.CUST_GRADE_ID,WWO.PRINT_DATE,WWO.EXCEP_STATE");
		// 如果有传入系统，则返回外部系统
		if (qryConditionDto.getSystems() != null) {
			sqlSb.append(",PBS.OUT_SYSTEM");
		}
		// 是否显示成组产品编码与名称
		if (IS_DISP_ORDER_GROUPNO != null && "1".equals(IS_DISP_ORDER_GROUPNO)) {
			sqlSb
					.append(", WWO.GROUP_ORDER_ID GROUP_ID,PPGT.PROD_GROUP_TYPE_NAME GROUP_NAME");
		}
		// 判断是否成组（仅AH项目）
		if (PROJECT_ID != null && PROJECT_ID.equals("AH")) {
			// IS_INGROUP is 1 when the service order has a row in OM_GROUP_ORDER_RELA, found
			// through the OGOR left join added below for the same project value.
			sqlSb
					.append(",CASE WHEN OGOR.GROUP_SERVICE_ORDER_ID IS NOT NULL THEN '1' ELSE '0' END IS_INGROUP");
		}
		sqlSb.append(" ,WWO.REMARKS ");

		// Only the joins to the order, the tache define and the tache are inner joins, so a work
		// order without those rows is never listed; every other lookup is a left join that leaves
		// null columns.
		sqlSb.append(" FROM WO_WORK_ORDER WWO")
				.append(" JOIN OM_ORDER OO ON WWO.BASE_ORDER_ID=OO.ID")
				.append(
						" LEFT JOIN OM_SERVICE_ORDER OSO ON OO.ID = OSO.ID")
				.append(
						" LEFT JOIN PM_PRODUCT PP ON OSO.INDEP_PROD_ID = PP.ID")
				.append(
						" LEFT JOIN PM_PROD_TYPE PPT ON PP.TYPE_ID = PPT.ID")
				.append(
						" LEFT JOIN UOS_STAFF US2 ON WWO.BOOKING_MAN = US2.STAFF_ID")
				.append(
						" LEFT JOIN UOS_AREA UA2 ON UA2.AREA_ID = OO.SO_AREA_ID")
				.append(
						" LEFT JOIN OM_CUST_ORDER OCO ON OCO.ID = OSO.CUST_ORDER_ID")
				.append(
						" LEFT JOIN PM_INDEP_PROD PIP ON PIP.ID = OSO.INDEP_PROD_ID")
				.append(
						" LEFT JOIN (SELECT B.ORG_ID,C.ORG_NAME,A.STAFF_ID FROM ")
				.append(" UOS_JOB_STAFF A, UOS_JOB B, UOS_ORG C WHERE A.JOB_ID = B.JOB_ID")
				.append(
						" AND B.ORG_ID = C.ORG_ID AND A.STATE = '1' AND A.ISBASIC = '1')")
				.append(
						" BJO ON WWO.BOOKING_MAN = BJO.STAFF_ID")
				.append(
						" LEFT JOIN OM_ORDER_KEY_INFO OOKI ON OO.ID =OOKI.ID")
				.append(" JOIN UOS_TACHE_DEFINE UTD ON UTD.ID=WWO.TACHE_DEFINE_ID")
				.append(" JOIN UOS_TACHE UT ON UTD.TACHE_ID=UT.ID").append(
						" LEFT JOIN UOS_AREA UAR ON WWO.AREA_ID = UAR.AREA_ID");

		// 加入Z端设备
		sqlSb.append(" LEFT JOIN OM_SO_ACCESS OSA ON OSA.SERVICE_ORDER_ID = OO.ID ");
		sqlSb.append(
				" LEFT JOIN PM_ACCESS PA ON PA.ID = OSA.Z_ACCESS_ID ").append(
				" LEFT JOIN PM_ACCESS PA2 ON PA2.ID = OSA.ACCESS_ID");

		// 显示产品组示类型名称
		if (IS_DISP_ORDER_GROUPNO != null && "1".equals(IS_DISP_ORDER_GROUPNO)) {
			sqlSb
					.append(" LEFT JOIN PM_PROD_GROUP_TYPE PPGT ON PPGT.PROD_GROUP_TYPE = WWO.PROD_GROUP_TYPE ");
		}
		// 判断是否成组（仅AH项目）
		if (PROJECT_ID != null && PROJECT_ID.equals("AH")) {
			sqlSb
					.append(" LEFT JOIN OM_GROUP_ORDER_RELA OGOR ON OO.ID=OGOR.SERVICE_ORDER_ID");
		}

		// When the job list is too long, qualified jobs are matched by joining this table on party
		// id and filtering USQ.STAFF_ID in the WHERE, which getPartyCond writes under the same
		// flag.
		if (qryConditionDto.getIsQualifiedJob() != null
				&& qryConditionDto.getIsQualifiedJob().equals("1")
				&& isQulifiedJobTooLong) {
			sqlSb
					.append(" LEFT JOIN UOS_STAFF_QUALIFIEDJOB USQ ON WWO.PARTY_ID =TO_CHAR(USQ.JOB_ID)");
		}
		if (i == 1) {
			sqlSb
					.append(" LEFT JOIN UOS_STAFF_QUALIFIEDORG USO ON WWO.PARTY_ID =TO_CHAR(USO.ORG_ID)");
		}

		// 判断是否为自动化工单
		if (qryConditionDto.getIsAutoWorkOrder() != null
				&& qryConditionDto.getIsAutoWorkOrder().equals("Y")) {
			// An inner join, so asking for auto work orders returns only work orders that have a
			// WO_AUTO_WORK_ORDER row.
			sqlSb
					.append(" JOIN WO_AUTO_WORK_ORDER WAWO ON WAWO.ID=WWO.ID ");
		}
		// 判断是否按外部系统ID查询
		if (qryConditionDto.getSystems() != null) {
			// An inner join on party id, so only rows whose party id matches an external system
			// are kept; the IN filter on those systems is added in getWhereStr.
			sqlSb.append(" JOIN PB_SYSTEM PBS ON WWO.PARTY_ID = PBS.OUT_SYSTEM");
		}

		return sqlSb.toString();
	}

	/**
	 * The appends here and the binds in setSubPsString must keep the same order and the same
	 * tests, since every ? is filled by position; adding a placeholder here needs a matching set
	 * call there.
	 */
	private String getWhereStr(int partyCondType) {
		StringBuffer whereSb = new StringBuffer();
		// The party condition is wrapped in parentheses so its OR terms cannot absorb the AND
		// filters that follow.
		whereSb.append(" WHERE 1=1 and ( ");
		switch (partyCondType) {

		case 0:
			whereSb.append(getPartyCond());
			break;
		case 1:
			whereSb.append(getQualiPartyCond());// 指定了员工查询条件
			break;
		}
		whereSb.append(")");
		if (qryConditionDto.getWorkOrderId() != null) {
			whereSb.append(" AND WWO.ID =?");
		}
		// This class filter is always present, so only orders whose ORDER_CLASS starts with 10 are
		// ever returned.
		whereSb.append(" AND OO.ORDER_CLASS LIKE '10%' ");// 只处理10的工单
		if (qryConditionDto.getOrderPriority() != null) {
			// List filters like this one append the value verbatim after IN, so the caller must
			// pass a complete parenthesised list such as (1,2); they use no placeholder and bind
			// nothing.
			whereSb.append(new StringBuffer().append(" AND OO.ORDER_PRIORITY IN ")
					.append(qryConditionDto.getOrderPriority()).toString());
		}

		if (qryConditionDto.getOrderState() != null) {
			whereSb.append(new StringBuffer().append(" AND OO.ORDER_STATE IN ")
					.append(qryConditionDto.getOrderState()).toString());
		}
		if (qryConditionDto.getWorkOrderState() != null) {
			whereSb.append(new StringBuffer().append(" AND WWO.WORK_ORDER_STATE IN ").append(qryConditionDto.getWorkOrderState()).toString());
		}
		if (qryConditionDto.getPrintState() != null) {
			whereSb.append(new StringBuffer().append(" AND WWO.PRINT_STATE IN ").append(qryConditionDto.getPrintState()).toString());
		}
		if (qryConditionDto.getStartDate() != null) {
			whereSb.append(" AND WWO.CREATE_DATE>= ? ");
		}

		if (qryConditionDto.getEndDate() != null) {
			whereSb.append(" AND WWO.CREATE_DATE<=?");
		}

		if (qryConditionDto.getOrderCode() != null) {
			// A non-null isLike switches every text filter from equality to LIKE; the bound value
			// is passed unchanged, so any wildcards must already be in it.
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OO.ORDER_CODE = ? ");
			} else {
				whereSb.append(" AND OO.ORDER_CODE LIKE ? ");
			}
		}
		if (qryConditionDto.getWorkOrderCode() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND WWO.WORK_ORDER_CODE = ?");
			} else {
				whereSb.append(" AND WWO.WORK_ORDER_CODE LIKE ?");
			}
		}

		if (qryConditionDto.getCustOrderCode() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.CUST_ORDER_CODE = ?");
			} else {
				whereSb.append(" AND OOKI.CUST_ORDER_CODE LIKE ?");
			}
		}
		if (qryConditionDto.getAccNbr() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.ACC_NBR = ? ");
			} else {
				whereSb.append(" AND OOKI.ACC_NBR LIKE ? ");
			}
		}
		if (qryConditionDto.getOldAccNbr() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.OLD_ACC_NBR = ? ");
			} else {
				whereSb.append(" AND OOKI.OLD_ACC_NBR LIKE ? ");
			}
		}
		if (qryConditionDto.getServiceIds() != null) {
			whereSb.append(new StringBuffer().append(" AND OO.SERVICE_ID IN  ")
					.append(qryConditionDto.getServiceIds()).toString());
		}
		if (qryConditionDto.getTacheIds() != null) {
			whereSb.append(new StringBuffer().append(" AND UTD.TACHE_ID IN ")
					.append(qryConditionDto.getTacheIds()).toString());
		}
		// Mode 0 keeps rows still inside their alert time, rows with neither limit nor alert date,
		// and rows in state 10F or 10R finished by their limit; mode 1 keeps open rows past their
		// limit and 10F or 10R rows finished after it.
		if (qryConditionDto.getIsOverTime() != null) {
			if (qryConditionDto.getIsOverTime().equals("0")) {
				whereSb
						.append(" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R' AND WWO.ALERT_DATE>?)")
						.append(" OR ((WWO.LIMIT_DATE IS NULL) AND (WWO.ALERT_DATE IS NULL))")
						.append(
								" OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE>=WWO.FINISH_DATE)")
						.append(
								" OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE>=WWO.FINISH_DATE))");
			} else if (qryConditionDto.getIsOverTime().equals("1")) {
				whereSb
						.append(" AND ((WWO.WORK_ORDER_STATE!='10F' AND WWO.WORK_ORDER_STATE!='10R' AND WWO.LIMIT_DATE<?)")
						.append(
								"  OR (WWO.WORK_ORDER_STATE='10F' AND WWO.LIMIT_DATE<WWO.FINISH_DATE) ")
						.append(
								"  OR (WWO.WORK_ORDER_STATE='10R' AND WWO.LIMIT_DATE<WWO.FINISH_DATE)) ");
			} else {
				// Any other value keeps open rows between alert and limit and takes two
				// placeholders; setSubPsString binds the current time twice only for the value
				// "2".
				whereSb
						.append(" AND (WWO.WORK_ORDER_STATE!='10F' AND WORK_ORDER_STATE!='10R' AND WWO.ALERT_DATE<? AND WWO.LIMIT_DATE>?) ");
			}
		}
		if (qryConditionDto.getReturnResonIds() != null) {
			whereSb.append(
					new StringBuffer().append(" AND WWO.RETURN_REASON_ID IN ")
							.append(qryConditionDto.getReturnResonIds())
							.toString());
		}
		if (qryConditionDto.getStartNo() != null) {
			whereSb.append(" AND WWO.WORK_ORDER_CODE >=?");
		}
		if (qryConditionDto.getEndNo() != null) {
			whereSb.append(" AND WWO.WORK_ORDER_CODE <=?");
		}
		if (qryConditionDto.getWorkOrderType() != null) {
			whereSb.append(new StringBuffer().append(
					" AND WWO.WORK_ORDER_TYPE IN ").append(
					qryConditionDto.getWorkOrderType()).toString());
		}
		// The booking date range is applied only inside this switch; begin and finish dates alone
		// add nothing.
		if (qryConditionDto.getIsReserved() != null) {
			whereSb.append(" AND WWO.BESP_DATE IS NOT NULL ");
			if (qryConditionDto.getBeginDate() != null) {
				whereSb.append(" AND WWO.BESP_DATE>=?");
			}
			if (qryConditionDto.getFinishDate() != null) {
				whereSb.append(" AND WWO.BESP_DATE<=?");
			}
		}

		// 增加是否为自动化工单过滤，判断是否成功
		if (qryConditionDto.getIsAutoWorkOrder() != null
				&& qryConditionDto.getIsAutoWorkOrder().equals("Y")
				&& qryConditionDto.getSuccessFlag() != null) {
			// The success filter needs the WAWO join, which is present because the same "Y" test
			// added it in makeQuerySql.
			whereSb.append(" AND WAWO.SUCCESS_FLAG=?");
			whereSb.append(" AND WWO.IS_AUTO_WORK_ORDER='Y'");
		}
		// 增加外部系统ID过滤
		if (qryConditionDto.getSystems() != null) {
			whereSb.append(new StringBuffer().append(" AND PBS.OUT_SYSTEM IN ")
					.append(qryConditionDto.getSystems()).toString());
		}

		// 客户编码
		if (qryConditionDto.getCustCode() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.CUST_CODE = ? ");
			} else {
				whereSb.append(" AND OOKI.CUST_CODE LIKE ? ");
			}
		}
		// 客户名
		if (qryConditionDto.getCustName() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.CUST_NAME = ? ");
			} else {
				whereSb.append(" AND OOKI.CUST_NAME LIKE ? ");
			}
		}
		// 证件类型 证件号码
		if (qryConditionDto.getCertNbr() != null
				&& qryConditionDto.getCertTypeId() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb
						.append(" AND (OOKI.CERT_TYPE_ID = ? AND OOKI.CERT_NBR = ?)");
			} else {
				whereSb
						.append(" AND (OOKI.CERT_TYPE_ID = ? AND OOKI.CERT_NBR LIKE ?)");
			}
		}
		// 客户级别id
		if (qryConditionDto.getCustGradeId() != null) {
			whereSb.append(" AND OOKI.CUST_GRADE_ID = ?");
		}
		// 客户装机地址名称
		if (qryConditionDto.getCustAddr() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.ADDR_NAME = ? ");
			} else {
				whereSb.append(" AND OOKI.ADDR_NAME LIKE ? ");
			}
		}
		// 受理人员
		if (qryConditionDto.getAcceptStaff() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.ACCEPT_STAFF_NAME = ?");
			} else {
				whereSb.append(" AND OOKI.ACCEPT_STAFF_NAME LIKE ?");
			}
		}

		// 增加局向查询，范围查询
		if (qryConditionDto.getExchIds() != null) {
			whereSb.append(new StringBuffer().append(" AND OOKI.EXCH_ID IN  ")
					.append(qryConditionDto.getExchIds()).toString());
		}

		// 增加主题查询
		if (qryConditionDto.getOrderTitle() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OO.ORDER_TITLE  = ? ");
			} else {
				whereSb.append(" AND OO.ORDER_TITLE LIKE  ? ");
			}
		}
		// 增加绑定号码查询
		if (qryConditionDto.getBindNbr() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.BIND_NBR = ? ");
			} else {
				whereSb.append(" AND OOKI.BIND_NBR LIKE ? ");
			}
		}
		// 增加计费号码查询
		if (qryConditionDto.getChargeNbr() != null) {
			if (qryConditionDto.getIsLike() == null) {
				whereSb.append(" AND OOKI.CHARGE_NBR = ? ");
			} else {
				whereSb.append(" AND OOKI.CHARGE_NBR LIKE ? ");
			}
		}

		// 是否按显示时间过滤
		if (TaskQuerySqlMaker.isUseShowDate()) {
			// Like the hint, this filter is applied by default and is dropped only when
			// USE_SHOWDATE is read and is not Y.
			whereSb.append(" AND (WWO.SHOW_DATE IS NULL OR WWO.SHOW_DATE < SYSDATE) ");
		}
		
		// Always added: a row must either carry a work item id or have one of the three listed
		// work-order types.
		whereSb.append(" AND (WWO.WORKITEMID IS NOT NULL OR WWO.WORK_ORDER_TYPE='10R' OR WWO.WORK_ORDER_TYPE='10S'  OR WWO.WORK_ORDER_TYPE='10C') ");

		// 是否需要排预约/增加排期状态查询
		if (qryConditionDto.getBokState() != null) {
			// The value 10B, in any case, is turned into an unbound "booking date is null" test;
			// any other value is bound into BOK_STATE, which is why the binder skips 10B too.
			if (qryConditionDto.getBokState().equalsIgnoreCase("10B")) {
				whereSb.append(" AND WWO.BESP_DATE IS NULL  ");
			} else {
				whereSb.append(" AND WWO.BOK_STATE =  ?");
			}
		}
		
		// 时间模式的判断
		if(qryConditionDto.getDateChangeFlag() != null)
		{
			whereSb.append(" AND WWO.DATE_CHANGE_FLAG = ? ");
		}

		// 如果带有产品组的过来
		if (qryConditionDto.getProductType() != null) {
			whereSb.append(new StringBuffer().append(" AND PPT.ID IN ").append(
					qryConditionDto.getProductType()).toString());
		}
		if (qryConditionDto.getServiceTypeIds() != null) {
			whereSb.append(new StringBuffer().append(
					" AND OSO.INDEP_PROD_ID IN ").append(
					qryConditionDto.getServiceTypeIds()).toString());
		}

		return whereSb.toString();
	}

	/**
	 * 获取WHERE条件中PARTY相关语句
	 */
	private String getPartyCond() {
		// Each candidate term ends in " OR"; the trailing one is cut off at the end. For example,
		// a staff id plus qualified jobs 5 and 7 give the staff term OR the job IN term.
		StringBuffer bf = new StringBuffer();
		if (qryConditionDto.getStaffId() != null) {
			bf.append(" (WWO.PARTY_TYPE = 'STA' AND WWO.PARTY_ID = ? ) OR");
		}
		// With simpleFlag "1" the whole qualifiedJobIds string is bound as one id through a
		// placeholder; with any other flag, or none, it is split on commas and written into the
		// SQL as a literal list.
		if (qryConditionDto.getQualifiedJobIds() != null) {
			if (qryConditionDto.getSimpleFlag() != null) {
				if (qryConditionDto.getSimpleFlag().equals("1")) {
					bf.append(" (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID =?) OR");
				} else {
					bf
							.append(
									new StringBuffer()
											.append(
													" (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID IN ")
											.append(
													StringUtils.getQryCondtion(
															qryConditionDto
																	.getQualifiedJobIds()
																	.split(","),
															true)).append(
													") OR").toString());
				}
			} else {
				bf
						.append(
								new StringBuffer()
										.append(
												" (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID IN ")
										.append(
												StringUtils
														.getQryCondtion(
																qryConditionDto
																		.getQualifiedJobIds()
																		.split(
																				","),
																true))
										.append(") OR").toString());
			}
		}
		// The login staff's qualified jobs are matched either through the USQ join with one bound
		// staff id, when there are 1000 or more, or as a literal IN list; an empty list adds no
		// term.
		if (qryConditionDto.getIsQualifiedJob() != null
				&& qryConditionDto.getIsQualifiedJob().equals("1")) {
			if (isQulifiedJobTooLong) {
				bf
						.append(" (WWO.PARTY_TYPE='JOB' AND USQ.STAFF_ID =?) OR");
			} else {
				if (qulifiedJobs != null && qulifiedJobs.length > 0) {
					bf
							.append(
									new StringBuffer()
											.append(
													" (WWO.PARTY_TYPE='JOB' AND WWO.PARTY_ID IN ")
											.append(
													StringUtils.getQryCondtion(
															qulifiedJobs,
															true)).append(
													") OR").toString());
				}
			}
		}
		if (qryConditionDto.getQualifiedOrgIds() != null) {
			if (qryConditionDto.getSimpleFlag() != null) {
				if (qryConditionDto.getSimpleFlag().equals("1")) {
					bf.append(" (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID =? ) OR");
				} else {
					bf
							.append(
									new StringBuffer()
											.append(
													" (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN ")
											.append(
													StringUtils.getQryCondtion(
															qryConditionDto
																	.getQualifiedOrgIds()
																	.split(","),
															true)).append(
													") OR").toString());
				}
			} else {
				bf
						.append(
								new StringBuffer()
										.append(
												" (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN ")
										.append(
												StringUtils
														.getQryCondtion(
																qryConditionDto
																		.getQualifiedOrgIds()
																		.split(
																				","),
																true))
										.append(") OR").toString());
			}
		}
		if (qryConditionDto.getIsQualifiedOrg() != null
				&& qryConditionDto.getIsQualifiedOrg().equals("1")) {
			// When the org list is too long no term is written here; those orgs are matched only
			// by the second branch of the UNION.
			if (!isQulifiedOrgTooLong) {
				if (qulifiedOrgs != null && qulifiedOrgs.length > 0) {
					bf
							.append(
									new StringBuffer()
											.append(
													" (WWO.PARTY_TYPE='ORG' AND WWO.PARTY_ID IN ")
											.append(
													StringUtils.getQryCondtion(
															qulifiedOrgs, true))
											.append(") OR").toString());
				}
			}
		}
		// No party term at all gives " 1=0 ", so the query returns no rows instead of every work
		// order.
		if (bf.length() == 0) {
			return " 1=0 ";
		}
		// 去掉末尾多余的 "OR"
		bf.delete(bf.length() - 2, bf.length());
		return bf.toString();
	}

	/**
	 * 获取WHERE条件中PARTY相关语句
	 */
	private String getQualiPartyCond() {

		// Needs the USO alias joined in makeQuerySql when the branch argument is 1; the
		// placeholder is bound with the login staff id.
		return " WWO.PARTY_TYPE='ORG' AND USO.STAFF_ID =?";
	}

	/**
	 * 获取排序条件
	 */
	private StringBuffer getSortCond() {

		// Only bare column names are used, so the same clause sorts both the single select and the
		// outer SELECT * over the UNION; priority is always descending and ties break on ID,
		// descending unless isTimeAsc is set.
		StringBuffer bf = new StringBuffer();
		if (qryConditionDto.getIsTimeAsc() == null) {
			if (qryConditionDto.getIsTypeDesc() != null) {
				bf
						.append(" ORDER BY  ORDER_PRIORITY DESC,WORK_ORDER_TYPE DESC,ID DESC ");
			} else {
				bf.append(" ORDER BY ORDER_PRIORITY DESC,ID DESC ");
			}
		} else {
			if (qryConditionDto.getIsTypeDesc() != null) {
				bf
						.append(" ORDER BY ORDER_PRIORITY DESC,WORK_ORDER_TYPE DESC,ID ASC ");
			} else {
				bf.append(" ORDER BY ORDER_PRIORITY DESC,ID ASC");
			}
		}

		return bf;
	}

	/**
	 * Returns an empty array when the staff has no matching jobs, which getPartyCond treats the
	 * same as no list; jobs whose name matches the pattern 'JOB_%' or whose state is not '1' are
	 * left out.
	 */
	private String[] findQualifiedJobByStaff(Long staffId) throws SQLException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection conn = null;
		StringBuffer strSql = new StringBuffer();
		strSql
				.append("SELECT A.JOB_ID FROM UOS_JOB A,UOS_STAFF_QUALIFIEDJOB C ");
		strSql.append("WHERE A.JOB_ID= C.JOB_ID AND C.STAFF_ID=? ");
		// 排除以JOB_开头的岗位
		strSql.append("AND A.JOB_NAME NOT LIKE 'JOB_%' AND A.STATE='1'");
		logger.info(strSql.toString());
		Collection strs = new ArrayList();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(strSql.toString());
			ps.setLong(1, staffId);

			rs = ps.executeQuery();
			while (rs.next()) {
				// LongUtils converts the driver's value to a Long, and null results are skipped,
				// so the array holds only non-null ids as decimal strings.
				Long jobId = LongUtils.valueOf(rs.getObject("JOB_ID"));
				if (jobId != null) {
					strs.add(String.valueOf(jobId));
				}
			}
			return (String[]) strs.toArray(new String[strs.size()]);
		} finally {
			// Runs whether the query succeeds or throws, passing the connection, statement and
			// result set to the inherited cleanUp.
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * The parameter is read at most until it is found: a missing parameter or a failed lookup
	 * leaves the cache null, so the next call queries again and this call returns true.
	 */
	private static boolean isUseHint() {
		if (USE_HINT == null) {

			try {
				ParameterManager m = new ParameterManager();
				ParameterDTO p = m.findParameter("USE_HINT");
				if (p != null) {
					USE_HINT = p.getValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Only a found value other than Y, ignoring case and surrounding spaces, turns the hint
		// off; for example " y " keeps it on and "N" turns it off.
		if (USE_HINT != null && !USE_HINT.trim().equalsIgnoreCase("Y")) {
			return false;
		}
		return true;

	}

	/**
	 * Same shape as the job lookup: active orgs for the staff, null ids skipped, an empty array
	 * when none.
	 */
	private String[] findQualifiedOrgByStaff(Long staffId) throws SQLException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection conn = null;
		StringBuffer strSql = new StringBuffer();
		strSql
				.append("SELECT A.ORG_ID FROM UOS_ORG A,UOS_STAFF_QUALIFIEDORG B ");
		strSql.append("WHERE A.ORG_ID = B.ORG_ID AND B.STAFF_ID=? ");
		strSql.append("AND A.STATE='1'");
		logger.info(strSql.toString());
		Collection strs = new ArrayList();
		try {
			conn = getConnection();
			ps = conn.prepareStatement(strSql.toString());
			ps.setLong(1, staffId);

			rs = ps.executeQuery();
			while (rs.next()) {
				Long orgId = LongUtils.valueOf(rs.getObject("ORG_ID"));
				if (orgId != null) {
					strs.add(String.valueOf(orgId));
				}
			}
			return (String[]) strs.toArray(new String[strs.size()]);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * Cached like USE_HINT: missing or unreadable means true and a fresh lookup on the next call.
	 */
	private static boolean isUseShowDate() {
		if (USE_SHOWDATE == null) {

			try {
				ParameterManager m = new ParameterManager();
				ParameterDTO p = m.findParameter("USE_SHOWDATE");
				if (p != null) {
					USE_SHOWDATE = p.getValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (USE_SHOWDATE != null && !USE_SHOWDATE.trim().equalsIgnoreCase("Y")) {
			return false;
		}
		return true;
	}

	/**
	 * Binds the UNION from makeQualifSql: branch 0 placeholders first, then branch 1 starting at
	 * the returned index, matching their order in the SQL text.
	 */
	public int setQualifPsString(PreparedStatement ps) throws SQLException {
		int index = 1;
		index = setSubPsString(ps, index, 0);
		index = setSubPsString(ps, index, 1);
		return index;
	}

	/**
	 * Must follow makeSql on the same instance, because the org flag set there decides whether one
	 * set or two sets of values are bound; the result is the next unused index, one more than the
	 * count bound.
	 */
	public int setPsString(PreparedStatement ps) throws SQLException {
		int index = 1;
		if (!isQulifiedOrgTooLong) {
			index = setSubPsString(ps, index, 0);
		} else {
			index = setQualifPsString(ps);
		}
		return index;
	}

	/**
	 * Each test mirrors one in getWhereStr or getPartyCond, in the same order; filters written as
	 * literal IN lists have no entry here because they carry no placeholder.
	 */
	private int setSubPsString(PreparedStatement ps, int index, int flag)
			throws SQLException {
		switch (flag) {

		case 0:
			index = setPartyPsString(ps, index);
			break;
		case 1:
			// Fills the single placeholder of getQualiPartyCond with the login staff id as a
			// string.
			ps.setString(index++, qryConditionDto.getLoginStaffId());
			// 员工ID
			break;

		}
		if (qryConditionDto.getWorkOrderId() != null) {
			ps.setLong(index++, qryConditionDto.getWorkOrderId());
		}

		if (qryConditionDto.getStartDate() != null) {
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(
					qryConditionDto.getStartDate()));
		}
		if (qryConditionDto.getEndDate() != null) {
			ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryConditionDto.getEndDate()));
		}
		if (qryConditionDto.getOrderCode() != null) {
			ps.setString(index++, qryConditionDto.getOrderCode());
		}
		if (qryConditionDto.getWorkOrderCode() != null) {
			ps.setString(index++, qryConditionDto.getWorkOrderCode());
		}

		if (qryConditionDto.getCustOrderCode() != null) {
			ps.setString(index++, qryConditionDto.getCustOrderCode());
		}
		if (qryConditionDto.getAccNbr() != null) {
			ps.setString(index++, qryConditionDto.getAccNbr());
		}
		if (qryConditionDto.getOldAccNbr() != null) {
			ps.setString(index++, qryConditionDto.getOldAccNbr());
		}

		// One timestamp of the current time is taken and reused, so both placeholders of mode 2
		// compare against the same instant.
		if (qryConditionDto.getIsOverTime() != null) {
			Date sysDate = new Date();
			if (qryConditionDto.getIsOverTime().equals("0")) {
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(sysDate));
			} else if (qryConditionDto.getIsOverTime().equals("1")) {
				
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(sysDate));
			} else if (qryConditionDto.getIsOverTime().equals("2")) {
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(sysDate));
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(sysDate));
			}
		}

		if (qryConditionDto.getStartNo() != null) {
			ps.setString(index++, qryConditionDto.getStartNo());
		}
		if (qryConditionDto.getEndNo() != null) {
			ps.setString(index++, qryConditionDto.getEndNo());
		}
		// Binds only when isReserved is set, matching the WHERE, where the booking dates are
		// ignored otherwise.
		if (qryConditionDto.getIsReserved() != null) {
			if (qryConditionDto.getBeginDate() != null) {
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryConditionDto.getBeginDate()));
			}
			if (qryConditionDto.getFinishDate() != null) {
				ps.setTimestamp(index++, DateUtilities.dateToTimeStamp(qryConditionDto.getFinishDate()));
			}
		}
		// 增加自动化工单的过滤条件
		if (qryConditionDto.getIsAutoWorkOrder() != null
				&& qryConditionDto.getIsAutoWorkOrder().equals("Y")) {
			if (qryConditionDto.getSuccessFlag() != null) {
				ps.setString(index++, qryConditionDto.getSuccessFlag());
			}
		}
		// 客户编码
		if (qryConditionDto.getCustCode() != null) {
			ps.setString(index++, qryConditionDto.getCustCode());
		}
		// 客户名称
		if (qryConditionDto.getCustName() != null) {
			ps.setString(index++, qryConditionDto.getCustName());
		}
		// 证件类型 证件号码
		if (qryConditionDto.getCertNbr() != null
				&& qryConditionDto.getCertTypeId() != null) {
			ps.setLong(index++, qryConditionDto.getCertTypeId());
			ps.setString(index++, qryConditionDto.getCertNbr());
		}
		// 客户级别id
		if (qryConditionDto.getCustGradeId() != null) {
			ps.setLong(index++, qryConditionDto.getCustGradeId());
		}
		// 客户装机地址名称
		if (qryConditionDto.getCustAddr() != null) {
			ps.setString(index++, qryConditionDto.getCustAddr());
		}
		// 受理人
		if (qryConditionDto.getAcceptStaff() != null) {
			ps.setString(index++, qryConditionDto.getAcceptStaff());
		}
		// 增加主题查询
		if (qryConditionDto.getOrderTitle() != null) {
			ps.setString(index++, qryConditionDto.getOrderTitle());
		}
		// 增加绑定号码查询
		if (qryConditionDto.getBindNbr() != null) {
			ps.setString(index++, qryConditionDto.getBindNbr());
		}
		// 增加计费号码查询
		if (qryConditionDto.getChargeNbr() != null) {
			ps.setString(index++, qryConditionDto.getChargeNbr());
		}
		// 排期状态
		if (qryConditionDto.getBokState() != null
				&& !qryConditionDto.getBokState().equalsIgnoreCase("10B")) {
			ps.setString(index++, qryConditionDto.getBokState());
		}
		//时间模式的判断
		if(qryConditionDto.getDateChangeFlag() != null)
		{
			ps.setString(index++, qryConditionDto.getDateChangeFlag());
		}

		return index;
	}

	/**
	 * 设置PREPARE STATEMENT 参数
	 */
	private int setPartyPsString(PreparedStatement ps, int index)
			throws SQLException {

		// Binds in the same order the party terms are written; job and org id strings are bound
		// only with simpleFlag "1", since other flags inline them as literals.
		if (qryConditionDto.getStaffId() != null) {
			ps.setString(index++, qryConditionDto.getStaffId());
		}
		if (qryConditionDto.getQualifiedJobIds() != null) {

			if (qryConditionDto.getSimpleFlag() != null) {
				if (qryConditionDto.getSimpleFlag().equals("1")) {
					ps.setString(index++, qryConditionDto.getQualifiedJobIds());
				}
			}
		}

		if (qryConditionDto.getIsQualifiedJob() != null
				&& qryConditionDto.getIsQualifiedJob().equals("1")) {
			// This is the USQ.STAFF_ID placeholder written only when the job list was too long; a
			// short list is inlined and binds nothing.
			if (isQulifiedJobTooLong) {
				ps.setString(index++, qryConditionDto.getLoginStaffId());
			}
		}

		if (qryConditionDto.getQualifiedOrgIds() != null) {

			if (qryConditionDto.getSimpleFlag() != null) {
				if (qryConditionDto.getSimpleFlag().equals("1")) {
					ps.setString(index++, qryConditionDto.getQualifiedOrgIds());
				}
			}
		}

		return index;
	}

	/**
	 * Fills the three static parameter caches; each is queried only while still null, and a failed
	 * lookup is printed and leaves that value null so the next construction tries again.
	 */
	private static void loadParameterConf() {
		ParameterManager m = new ParameterManager();
		ParameterDTO p = new ParameterDTO();
		if (PROJECT_ID == null) {
			try {
				p = m.findParameter("PROJECT_ID");
				if (p != null)
					PROJECT_ID = p.getValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (IS_DISP_ORDER_GROUPNO == null) {
			try {
				p = m.findParameter("IS_DISP_ORDER_GROUPNO");
				if (p != null)
					IS_DISP_ORDER_GROUPNO = p.getValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (QUERY_BY_IS_PROC == null) {
			try {
				p = m.findParameter("QUERY_BY_IS_PROC");
				if (p != null)
					QUERY_BY_IS_PROC = p.getValue();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
