/*
 * Produces four paged statistics reports over orders and work orders: orders not yet finished,
 * grouped by product and event; open work orders, grouped by organisation and optionally by party;
 * orders split into finished and still-running groups per product and event; and finished
 * work-order figures per organisation and staff. Each public query builds an aggregate SQL string
 * whose optional filters add placeholders only for non-null DTO fields. It counts the result rows
 * through a derived count query, works out paging, then runs the paged SQL with the same
 * parameters bound in the same order. The input DTO carries the filters in and the paging values
 * and result rows back out. Each where-builder and its parameter setter must append and bind in
 * lock-step, since placeholder positions follow the order of the appends.
 */
package com.welvitor.iom.workorder.dao.orderworkordercount;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.helpers.DAOSysException;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.workorder.dto.ClientOrderCountDto;
import com.welvitor.iom.workorder.dto.FinishWorkOrderCountDto;
import com.welvitor.iom.workorder.dto.OrderWorkOrderCountDto;
import com.welvitor.iom.workorder.dto.RuningOrderCountDto;
import com.welvitor.iom.workorder.dto.RuningWorkOrderCountDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * 订单相关统计
 */
public class OrderWorkOrderCountDAOImpl extends AbstractDAOImpl implements OrderWorkOrderCountDAO {

	private static Logger logger = Logger.getLogger(OrderWorkOrderCountDAOImpl.class);

	public OrderWorkOrderCountDAOImpl() {
		super();
	}

	public OrderWorkOrderCountDAOImpl(String dataSourceName) {
		super(dataSourceName, false);
	}

	/**
	 * 滞留订单统计汇总
	 */
	public OrderWorkOrderCountDto queryRuningOrderCount(OrderWorkOrderCountDto orderWorkOrderCountDto, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		logger.debug("queryRuningOrderCount");
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		StringBuffer sb = new StringBuffer();
		// The inner query groups orders by product and event, counting per priority A to D: all
		// orders, those whose limit_date is at or after sysdate or null, and those whose
		// limit_date is already before sysdate. The outer query divides the past-limit count by
		// the priority total, rounded to four places, with 0 when the total is 0 so there is no
		// division by zero. Example: a_cnt 8 and a_ot_cnt 3 give pct_a_ot 0.375. Orders with a
		// priority outside A to D still form a group row but add to no column.
		sb.append("select s.name product_name,t.name event_name,")
				.append(" r.a_it_cnt,r.b_it_cnt,r.c_it_cnt,r.d_it_cnt,r.a_ot_cnt,r.b_ot_cnt,r.c_ot_cnt,r.d_ot_cnt,")
				.append(" case when a_cnt=0 then 0 else round(r.a_ot_cnt/r.a_cnt,4) end pct_a_ot,")
				.append(" case when b_cnt=0 then 0 else round(r.b_ot_cnt/r.b_cnt,4) end pct_b_ot,")
				.append(" case when c_cnt=0 then 0 else round(r.c_ot_cnt/r.c_cnt,4) end pct_c_ot,")
				.append(" case when d_cnt=0 then 0 else round(r.d_ot_cnt/r.d_cnt,4) end pct_d_ot").append(" from")
				.append("   (select c.pro_id,c.evt_id,")
				.append("   sum(case when a.order_priority='A' then 1 else 0 end) a_cnt,")
				.append("   sum(case when a.order_priority='B' then 1 else 0 end) b_cnt,")
				.append("   sum(case when a.order_priority='C' then 1 else 0 end) c_cnt,")
				.append("   sum(case when a.order_priority='D' then 1 else 0 end) d_cnt,")
				.append("   sum(case when a.order_priority='A' and (a.limit_date>=sysdate or a.limit_date is null) then 1 else 0 end) a_it_cnt,")
				.append("   sum(case when a.order_priority='B' and (a.limit_date>=sysdate or a.limit_date is null) then 1 else 0 end) b_it_cnt,")
				.append("   sum(case when a.order_priority='C' and (a.limit_date>=sysdate or a.limit_date is null) then 1 else 0 end) c_it_cnt,")
				.append("   sum(case when a.order_priority='D' and (a.limit_date>=sysdate or a.limit_date is null) then 1 else 0 end) d_it_cnt,")
				.append("   sum(case when a.order_priority='A' and a.limit_date<sysdate then 1 else 0 end) a_ot_cnt,")
				.append("   sum(case when a.order_priority='B' and a.limit_date<sysdate then 1 else 0 end) b_ot_cnt,")
				.append("   sum(case when a.order_priority='C' and a.limit_date<sysdate then 1 else 0 end) c_ot_cnt,")
				.append("   sum(case when a.order_priority='D' and a.limit_date<sysdate then 1 else 0 end) d_ot_cnt")
				.append("   from om_order a join om_service_order b on a.id=b.id join PM_SERVICE_WITH_PRODUCT c on a.service_id=c.id");
		// The filter is placed inside the subquery, before its group by, so it restricts
		// individual orders rather than the grouped rows.
		sb.append(getWhereStr(orderWorkOrderCountDto));
		sb.append(" group by c.pro_id,c.evt_id) r");
		sb.append(" join pm_product s on r.pro_id=s.id");
		sb.append(" join pm_event t on r.evt_id=t.id");
		sb.append(" order by s.id");

		logger.debug("::::::: sql :::::::" + sb.toString());

		// 获取总数
		int totalRecords = getOderListCount(sb.toString(), orderWorkOrderCountDto);

		// A negative page size means one page holding every row, e.g. 17 records give pageSize 17
		// and a single page.
		if (pageSize < 0)
			pageSize = totalRecords;

		// 给出总记录数，判断是否是最后页
		if (0 == totalRecords) {
			// 查询总数为0，直接返回
			orderWorkOrderCountDto.setTotalRecords(0);
			// On an empty result only totalRecords is written; page index, page size, page count
			// and the result array on the DTO are left as they were.
			return orderWorkOrderCountDto;
		} else {
			// Pages are rounded up: 23 records at pageSize 10 give ceil(2.3) = 3 pages.
			int totalSize = (int) Math.ceil((double) totalRecords / (double) pageSize);
			orderWorkOrderCountDto.setTotalSize(totalSize);
		}

		// 设置查询的起始位置和最后位置
		int startRow = (pageIndex - 1) * pageSize;
		int leftRows = pageSize;
		// A page index at or past the last page is pulled back to the last page, and only the
		// remaining rows are requested. Example: 23 records, pageSize 10, pageIndex 5 becomes
		// pageIndex 3, startRow 20, leftRows 3; pageIndex 2 stays at startRow 10, leftRows 10.
		if (pageIndex >= orderWorkOrderCountDto.getTotalSize()) // 页号不小于总页数
		{
			pageIndex = orderWorkOrderCountDto.getTotalSize();
			startRow = (pageIndex - 1) * pageSize;
			leftRows = totalRecords - startRow;
		}

		// The clamped page index and the effective page size are written back so the caller sees
		// what was actually fetched.
		orderWorkOrderCountDto.setPageIndex(pageIndex);
		orderWorkOrderCountDto.setTotalRecords(totalRecords);
		orderWorkOrderCountDto.setPageSize(pageSize);

		try {
			conn = this.getConnection();
			// Parameters are bound after the paged SQL is produced and start at index 1, so this
			// relies on the paged form keeping the filter placeholders first and in their original
			// order.
			ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), startRow, leftRows, conn));

			setPsString(ps, orderWorkOrderCountDto);

			rs = ps.executeQuery();

			Collection resultCol = getResultFromRs(rs);

			orderWorkOrderCountDto.setRuningOrderCountDtos((RuningOrderCountDto[]) resultCol.toArray(new RuningOrderCountDto[0]));

			// The page temp table is dropped on the same connection after the rows are read; an
			// exception before this line skips the drop, though cleanUp still runs.
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			// Runs on success and failure, releasing the connection, statement and result set
			// opened in this method.
			cleanUp(conn, null, ps, rs);
		}

		return orderWorkOrderCountDto;
	}

	/**
	 * The clause always excludes order states 10A, 10C and 10F, then adds optional conditions in a
	 * fixed order: start date, end date, area ids, customer type, customer grade. setPsString
	 * binds values in exactly this order, so a new condition must be added at the same position in
	 * both methods.
	 */
	private String getWhereStr(OrderWorkOrderCountDto orderWorkOrderCountDto) {
		StringBuffer sb = new StringBuffer();

		sb.append("  where a.order_state not in ('10A','10C','10F')");
		if (orderWorkOrderCountDto.getStartDate() != null) {
			sb.append(" and a.create_date >= ?");
		}
		if (orderWorkOrderCountDto.getEndDate() != null) {
			sb.append(" and a.create_date <= ?");
		}
		// The area ids arrive as one comma-separated value and are expanded to one placeholder per
		// item, e.g. "11, 12,13" gives "IN (?,?,?)".
		if (orderWorkOrderCountDto.getAreaIdArrs() != null) {
			sb.append(" and a.area_id IN (").append(getIdPlaceholders(orderWorkOrderCountDto.getAreaIdArrs())).append(")");
		}

		if (orderWorkOrderCountDto.getCustType() != null) {
			sb.append(" and b.cust_type = ? ");
		}
		if (orderWorkOrderCountDto.getCustGradeId() != null) {
			sb.append(" and b.cust_grade_id = ? ");
		}
		return sb.toString();
	}

	/**
	 * The index i advances by one for each bound value. Example: startDate set, endDate null,
	 * areas "11,12", custType set: startDate goes to 1, the areas to 2 and 3, custType to 4.
	 */
	private void setPsString(PreparedStatement ps, OrderWorkOrderCountDto orderWorkOrderCountDto) throws SQLException {
		int i = 1;
		if (orderWorkOrderCountDto.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderWorkOrderCountDto.getStartDate()));
		}
		if (orderWorkOrderCountDto.getEndDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderWorkOrderCountDto.getEndDate()));
		}
		if (orderWorkOrderCountDto.getAreaIdArrs() != null) {
			i = setIds(ps, i, orderWorkOrderCountDto.getAreaIdArrs());
		}
		if (orderWorkOrderCountDto.getCustType() != null) {
			ps.setString(i++, orderWorkOrderCountDto.getCustType());
		}

		if (orderWorkOrderCountDto.getCustGradeId() != null) {
			ps.setString(i++, orderWorkOrderCountDto.getCustGradeId());
		}
	}

	/**
	 * Each row becomes one RuningOrderCountDto; counts go through LongUtils.valueOf and the ratio
	 * columns through the local valueOf, which yields null for null or blank values. An empty
	 * result set gives an empty collection.
	 */
	private Collection getResultFromRs(ResultSet rs) throws SQLException {
		Collection retcol = new ArrayList();
		RuningOrderCountDto retdto = null;

		while (rs.next()) {
			retdto = new RuningOrderCountDto();

			retdto.setProduct_name(rs.getString("product_name"));
			retdto.setEvent_name(rs.getString("event_name"));

			retdto.setA_it_cnt(LongUtils.valueOf(rs.getObject("a_it_cnt")));
			retdto.setB_it_cnt(LongUtils.valueOf(rs.getObject("b_it_cnt")));
			retdto.setC_it_cnt(LongUtils.valueOf(rs.getObject("c_it_cnt")));
			retdto.setD_it_cnt(LongUtils.valueOf(rs.getObject("d_it_cnt")));
			retdto.setA_ot_cnt(LongUtils.valueOf(rs.getObject("a_ot_cnt")));
			retdto.setB_ot_cnt(LongUtils.valueOf(rs.getObject("b_ot_cnt")));
			retdto.setC_ot_cnt(LongUtils.valueOf(rs.getObject("c_ot_cnt")));
			retdto.setD_ot_cnt(LongUtils.valueOf(rs.getObject("d_ot_cnt")));
			retdto.setPct_a_ot(valueOf(rs.getObject("pct_a_ot")));
			retdto.setPct_b_ot(valueOf(rs.getObject("pct_b_ot")));
			retdto.setPct_c_ot(valueOf(rs.getObject("pct_c_ot")));
			retdto.setPct_d_ot(valueOf(rs.getObject("pct_d_ot")));
			retcol.add(retdto);
		}
		return retcol;
	}

	/**
	 * Opens its own connection, separate from the one used for the paged query, and takes the
	 * first column of the first row as the count, so the derived count SQL must return exactly one
	 * row.
	 */
	private int getOderListCount(String sql, OrderWorkOrderCountDto orderWorkOrderCountDto) throws DAOSysException, SQLException {
		String querySQL = DAOUtils.preparedCalculateSQL(sql);

		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(querySQL);
			setPsString(ps, orderWorkOrderCountDto);
			rs = ps.executeQuery();

			rs.next();

			int ret = rs.getInt(1);
			rs.close();

			return ret;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * 滞留工单统计汇总
	 */
	public OrderWorkOrderCountDto queryRuningWorkOrderCount(OrderWorkOrderCountDto orderWorkOrderCountDto, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		logger.debug("queryRuningWorkOrderCount");
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		StringBuffer sb = new StringBuffer();
		sb.append("select d.path_name, ");
		// The value "2" of getOrgPerson switches on per-party grouping. The same test appears in
		// the select list, the group by, the where clause and the row mapping, and all four must
		// change together or the select list, grouping and read columns will disagree.
		if (null != orderWorkOrderCountDto.getOrgPerson() && "2".equalsIgnoreCase(orderWorkOrderCountDto.getOrgPerson())) {
			sb.append("a.party_name,");
		}
		// Per priority A to D it counts all work orders; those whose alert_date is at or after
		// sysdate, or which have neither alert_date nor limit_date; those whose limit_date is at
		// or before sysdate; and those past alert_date but still before limit_date. The groups
		// need not add up to the total: a work order with no alert_date but a future limit_date
		// matches only the total column.
		sb.append(" sum(case when b.order_priority='A' then 1 else 0 end) a_cnt,")
				.append(" sum(case when b.order_priority='A' and (a.alert_date>=sysdate or (a.alert_date is null and a.limit_date is null)) then 1 else 0 end) a_it_cnt,")
				.append(" sum(case when b.order_priority='A' and a.limit_date<=sysdate then 1 else 0 end) a_ot_cnt,")
				.append(" sum(case when b.order_priority='A' and a.alert_date<sysdate and sysdate< a.limit_date then 1 else 0 end) a_alert_cnt,")
				.append(" sum(case when b.order_priority='B' then 1 else 0 end) b_cnt,")
				.append(" sum(case when b.order_priority='B' and (a.alert_date>=sysdate or (a.alert_date is null and a.limit_date is null)) then 1 else 0 end) b_it_cnt,")
				.append(" sum(case when b.order_priority='B' and a.limit_date<=sysdate then 1 else 0 end) b_ot_cnt,")
				.append(" sum(case when b.order_priority='B' and a.alert_date<sysdate and sysdate< a.limit_date then 1 else 0 end)  b_alert_cnt,")
				.append(" sum(case when b.order_priority='C' then 1 else 0 end) c_cnt,")
				.append(" sum(case when b.order_priority='C' and (a.alert_date>=sysdate or (a.alert_date is null and a.limit_date is null)) then 1 else 0 end) c_it_cnt,")
				.append(" sum(case when b.order_priority='C' and a.limit_date<=sysdate then 1 else 0 end) c_ot_cnt,")
				.append(" sum(case when b.order_priority='C' and a.alert_date<sysdate and sysdate< a.limit_date then 1 else 0 end) c_alert_cnt,")
				.append(" sum(case when b.order_priority='D' then 1 else 0 end) d_cnt,")
				.append(" sum(case when b.order_priority='D' and (a.alert_date>=sysdate or (a.alert_date is null and a.limit_date is null)) then 1 else 0 end) d_it_cnt,")
				.append(" sum(case when b.order_priority='D' and a.limit_date<=sysdate then 1 else 0 end) d_ot_cnt,")
				.append(" sum(case when b.order_priority='D' and a.alert_date<sysdate and sysdate< a.limit_date then 1 else 0 end) d_alert_cnt")
				.append(" from wo_work_order a").append(" join om_order b on a.base_order_id=b.id")
				.append(" join pm_service_with_product c on b.service_id = c.id")
				.append(" join (select org_id,org_path_code,get_org_path_name(org_path_name) path_name from uos_org");

		// When getOrgIds is set, the organisation subquery keeps the given organisation and every
		// organisation whose path code begins with its path code followed by a dot, i.e. the
		// organisation and its descendants. These two placeholders come before the where clause in
		// the SQL text, so they are bound first.
		if (orderWorkOrderCountDto.getOrgIds() != null) {
			sb.append(" where org_path_code like (select org_path_code||'.%' from uos_org where org_id=?) or org_id=?");
		}

		// This is an inner join, so work orders whose organisation is left out by the subquery are
		// dropped from every count.
		sb.append(" ) d on a.org_id=d.org_Id");
		sb.append(" join uos_tache_define e ON a.tache_define_id = e.id");

		sb.append(getWorkOrderWhereStr(orderWorkOrderCountDto));
		// One row per organisation path, or per organisation and party when orgPerson is "2".
		// Sorting by path code puts a parent before its descendants, since a parent's code is a
		// prefix of theirs.
		sb.append(" group by d.org_path_code,d.path_name");
		if (null != orderWorkOrderCountDto.getOrgPerson() && "2".equalsIgnoreCase(orderWorkOrderCountDto.getOrgPerson())) {
			sb.append(",a.party_name");
		}
		sb.append(" order by d.org_path_code");
		logger.debug("::::::: sql :::::::" + sb.toString());

		// 获取总数
		int totalRecords = getWorkOderListCount(sb.toString(), orderWorkOrderCountDto);

		logger.debug(":::::::::::::: totalRecords ::::::::::::::" + totalRecords);
		// The paging below follows the same rules and arithmetic as in queryRuningOrderCount.
		if (pageSize < 0)
			pageSize = totalRecords;

		// 给出总记录数，判断是否是最后页
		if (0 == totalRecords) {
			// 查询总数为0，直接返回
			orderWorkOrderCountDto.setTotalRecords(0);
			return orderWorkOrderCountDto;
		} else {
			int totalSize = (int) Math.ceil((double) totalRecords / (double) pageSize);
			orderWorkOrderCountDto.setTotalSize(totalSize);
		}

		// 设置查询的起始位置和最后位置
		int startRow = (pageIndex - 1) * pageSize;
		int leftRows = pageSize;
		if (pageIndex >= orderWorkOrderCountDto.getTotalSize()) // 页号不小于总页数
		{
			pageIndex = orderWorkOrderCountDto.getTotalSize();
			startRow = (pageIndex - 1) * pageSize;
			leftRows = totalRecords - startRow;
		}

		orderWorkOrderCountDto.setPageIndex(pageIndex);
		orderWorkOrderCountDto.setTotalRecords(totalRecords);
		orderWorkOrderCountDto.setPageSize(pageSize);

		logger.debug(":::::::::::::: exec ::::::::::::::");
		try {
			conn = this.getConnection();
			// As in queryRuningOrderCount, binding starts at index 1 after the paged SQL is
			// produced, so the organisation placeholders must remain the first ones.
			ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), startRow, leftRows, conn));

			setWorkOrderPsString(ps, orderWorkOrderCountDto);

			rs = ps.executeQuery();

			Collection resultCol = getWorkOrderResultFromRs(orderWorkOrderCountDto, rs);

			orderWorkOrderCountDto.setRuningWorkOrderCountDtos((RuningWorkOrderCountDto[]) resultCol.toArray(new RuningWorkOrderCountDto[0]));

			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);
		}

		return orderWorkOrderCountDto;
	}

	/**
	 * Excludes work order states 10F, 10A and 10R. The base clause ends with a space, which is why
	 * the party_type condition can be appended without one. Optional conditions follow in the
	 * order start date, end date, tache ids, product ids, and setWorkOrderPsString binds them in
	 * that order after the organisation ids.
	 */
	private String getWorkOrderWhereStr(OrderWorkOrderCountDto orderWorkOrderCountDto) {
		StringBuffer sb = new StringBuffer();

		sb.append(" where a.work_order_state not in ('10F','10A','10R') ");
		if (null != orderWorkOrderCountDto.getOrgPerson() && "2".equalsIgnoreCase(orderWorkOrderCountDto.getOrgPerson())) {
			sb.append("and  a.party_type='STA'");
		}
		if (orderWorkOrderCountDto.getStartDate() != null) {
			sb.append(" and a.create_date >= ?");
		}
		if (orderWorkOrderCountDto.getEndDate() != null) {
			sb.append(" and a.create_date <= ?");
		}
		// Tache ids are matched through the joined tache definition, and product ids through the
		// product and service mapping of the parent order.
		if (orderWorkOrderCountDto.getTacheIds() != null) {
			sb.append(" and e.tache_id in (").append(getIdPlaceholders(orderWorkOrderCountDto.getTacheIds())).append(")");
		}
		if (orderWorkOrderCountDto.getProductIds() != null) {
			sb.append(" and c.pro_id in (").append(getIdPlaceholders(orderWorkOrderCountDto.getProductIds())).append(")");
		}
		return sb.toString();
	}

	/**
	 * The organisation id is bound whole, once for the path-code lookup and once for org_id
	 * itself. Unlike the tache and product ids it is not split, so it must be a single id.
	 */
	private void setWorkOrderPsString(PreparedStatement ps, OrderWorkOrderCountDto orderWorkOrderCountDto) throws SQLException {
		int i = 1;
		if (orderWorkOrderCountDto.getOrgIds() != null) {
			ps.setObject(i++, orderWorkOrderCountDto.getOrgIds());
			ps.setObject(i++, orderWorkOrderCountDto.getOrgIds());
		}
		if (orderWorkOrderCountDto.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderWorkOrderCountDto.getStartDate()));
		}
		if (orderWorkOrderCountDto.getEndDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderWorkOrderCountDto.getEndDate()));
		}
		if (orderWorkOrderCountDto.getTacheIds() != null) {
			i = setIds(ps, i, orderWorkOrderCountDto.getTacheIds());
		}
		if (orderWorkOrderCountDto.getProductIds() != null) {
			i = setIds(ps, i, orderWorkOrderCountDto.getProductIds());
		}
	}

	/**
	 * Same single-row count lookup as getOderListCount, using the work order parameter binder so
	 * the placeholder order matches getWorkOrderWhereStr.
	 */
	private int getWorkOderListCount(String sql, OrderWorkOrderCountDto orderWorkOrderCountDto) throws DAOSysException, SQLException {
		String querySQL = DAOUtils.preparedCalculateSQL(sql);

		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(querySQL);
			setWorkOrderPsString(ps, orderWorkOrderCountDto);
			rs = ps.executeQuery();

			rs.next();

			int ret = rs.getInt(1);
			rs.close();

			return ret;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * party_name is read only when orgPerson is "2", the only case in which the SQL selects that
	 * column. The sixteen count columns are copied per priority in the same order as the select
	 * list.
	 */
	private Collection getWorkOrderResultFromRs(OrderWorkOrderCountDto orderWorkOrderCountDto, ResultSet rs) throws SQLException {
		Collection retcol = new ArrayList();
		RuningWorkOrderCountDto retdto = null;

		while (rs.next()) {
			retdto = new RuningWorkOrderCountDto();
			retdto.setPath_name(rs.getString("path_name"));
			if (null != orderWorkOrderCountDto.getOrgPerson() && "2".equalsIgnoreCase(orderWorkOrderCountDto.getOrgPerson())) {
				retdto.setParty_name(rs.getString("party_name"));
			}
			retdto.setA_cnt(LongUtils.valueOf(rs.getObject("a_cnt")));
			retdto.setA_it_cnt(LongUtils.valueOf(rs.getObject("a_it_cnt")));
			retdto.setA_ot_cnt(LongUtils.valueOf(rs.getObject("a_ot_cnt")));
			retdto.setA_alert_cnt(LongUtils.valueOf(rs.getObject("a_alert_cnt")));
			retdto.setB_cnt(LongUtils.valueOf(rs.getObject("b_cnt")));
			retdto.setB_it_cnt(LongUtils.valueOf(rs.getObject("b_it_cnt")));
			retdto.setB_ot_cnt(LongUtils.valueOf(rs.getObject("b_ot_cnt")));
			retdto.setB_alert_cnt(LongUtils.valueOf(rs.getObject("b_alert_cnt")));
			retdto.setC_cnt(LongUtils.valueOf(rs.getObject("c_cnt")));
			retdto.setC_it_cnt(LongUtils.valueOf(rs.getObject("c_it_cnt")));
			retdto.setC_ot_cnt(LongUtils.valueOf(rs.getObject("c_ot_cnt")));
			retdto.setC_alert_cnt(LongUtils.valueOf(rs.getObject("c_alert_cnt")));
			retdto.setD_cnt(LongUtils.valueOf(rs.getObject("d_cnt")));
			retdto.setD_it_cnt(LongUtils.valueOf(rs.getObject("d_it_cnt")));
			retdto.setD_ot_cnt(LongUtils.valueOf(rs.getObject("d_ot_cnt")));
			retdto.setD_alert_cnt(LongUtils.valueOf(rs.getObject("d_alert_cnt")));
			retcol.add(retdto);
		}
		return retcol;
	}

	/**
	 * 大客户订单统计汇总
	 */
	public OrderWorkOrderCountDto queryClientOrderCount(OrderWorkOrderCountDto orderWorkOrderCountDto, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		logger.debug("queryClientOrderCount");
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		StringBuffer sb = new StringBuffer();
		// The inner query groups orders by product and event and splits them by state: states 10A,
		// 10C and 10F form the first group and all others the second. In the first group an order
		// counts in f_it_cnt if finish_date is on or before limit_date or either date is null, and
		// in f_ot_cnt if it finished after limit_date. The second group compares limit_date with
		// sysdate. Both ratios divide the past-limit count by its group total, e.g. f_cnt 4 and
		// f_ot_cnt 1 give pct_f_it 0.25. The where clause removes 10A, so the first group holds
		// only 10C and 10F.
		sb.append("select s.name product_name,t.name event_name,r.f_it_cnt,r.f_ot_cnt,")
				.append(" case when r.f_cnt=0 then 0 else round(r.f_ot_cnt/r.f_cnt,4) end pct_f_it,r.r_it_cnt,r.r_ot_cnt,")
				.append(" case when r.r_cnt=0 then 0 else round(r.r_ot_cnt/r.r_cnt,4) end pct_r_it")
				.append(" from (select d.pro_id,d.evt_id,")
				.append(" sum(case when a.order_state in ('10A','10C','10F') then 1 else 0 end) f_cnt,")
				.append(" sum(case when a.order_state in ('10A','10C','10F') and (a.finish_date<=a.limit_date or a.finish_date is null or a.limit_date is null) then 1 else 0 end) f_it_cnt,")
				.append(" sum(case when a.order_state in ('10A','10C','10F') and a.finish_date>a.limit_date then 1 else 0 end)  f_ot_cnt,")
				.append(" sum(case when a.order_state not in ('10A','10C','10F') then 1 else 0 end) r_cnt,")
				.append(" sum(case when a.order_state not in ('10A','10C','10F')  and (a.limit_date>=sysdate or a.limit_date is null) then 1 else 0 end) r_it_cnt,")
				.append(" sum(case when a.order_state not in ('10A','10C','10F') and a.limit_date<sysdate then 1 else 0 end)  r_ot_cnt")
				.append(" from om_order a").append(" left join om_service_order b on a.id=b.id")
				.append(" LEFT JOIN OM_SO_PARTY OSP ON OSP.SERVICE_ORDER_ID=b.ID").append(" LEFT JOIN PM_CUST PC ON PC.ID=OSP.PARTY_ID")
				.append(" LEFT JOIN OM_REQUIRE_ORDER ORO ON ORO.REQUIRE_ORDER_ID=a.ID ").append(" LEFT JOIN PM_CUST PCT ON PCT.ID=ORO.CUST_ID")
				.append(" join PM_SERVICE_WITH_PRODUCT d on a.service_id=d.id");

		sb.append(getClientOrderWhereStr(orderWorkOrderCountDto));
		// No order by is appended here, so the order of rows across pages is left to the database.
		sb.append(" group by d.pro_id,d.evt_id) r").append(" join pm_product s on r.pro_id=s.id").append(" join pm_event t on r.evt_id=t.id");

		logger.debug("::::::: sql :::::::" + sb.toString());

		// 获取总数
		int totalRecords = getClientOderListCount(sb.toString(), orderWorkOrderCountDto);

		logger.debug(":::::::::::::: totalRecords ::::::::::::::" + totalRecords);
		if (pageSize < 0)
			pageSize = totalRecords;

		// 给出总记录数，判断是否是最后页
		if (0 == totalRecords) {
			// 查询总数为0，直接返回
			orderWorkOrderCountDto.setTotalRecords(0);
			return orderWorkOrderCountDto;
		} else {
			int totalSize = (int) Math.ceil((double) totalRecords / (double) pageSize);
			orderWorkOrderCountDto.setTotalSize(totalSize);
		}

		// 设置查询的起始位置和最后位置
		int startRow = (pageIndex - 1) * pageSize;
		int leftRows = pageSize;
		if (pageIndex >= orderWorkOrderCountDto.getTotalSize()) // 页号不小于总页数
		{
			pageIndex = orderWorkOrderCountDto.getTotalSize();
			startRow = (pageIndex - 1) * pageSize;
			leftRows = totalRecords - startRow;
		}

		orderWorkOrderCountDto.setPageIndex(pageIndex);
		orderWorkOrderCountDto.setTotalRecords(totalRecords);
		orderWorkOrderCountDto.setPageSize(pageSize);

		logger.debug(":::::::::::::: exec ::::::::::::::");
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), startRow, leftRows, conn));

			setClientOrderPsString(ps, orderWorkOrderCountDto);

			rs = ps.executeQuery();

			Collection resultCol = getClientOrderResultFromRs(rs);

			orderWorkOrderCountDto.setClientOrderCountDtos((ClientOrderCountDto[]) resultCol.toArray(new ClientOrderCountDto[0]));
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return orderWorkOrderCountDto;
	}

	/**
	 * Only state 10A is excluded here. The placeholder order is start date, end date, area ids,
	 * then customer id, code and name, each bound twice for the PC and PCT alternatives. The role
	 * type condition is always appended and has no placeholder.
	 */
	private String getClientOrderWhereStr(OrderWorkOrderCountDto orderWorkOrderCountDto) {
		StringBuffer sb = new StringBuffer();

		sb.append(" where a.order_state<>'10A'");
		if (orderWorkOrderCountDto.getStartDate() != null) {
			sb.append(" and a.create_date >= ?");
		}
		if (orderWorkOrderCountDto.getEndDate() != null) {
			sb.append(" and a.create_date <= ?");
		}
		if (orderWorkOrderCountDto.getAreaIdArrs() != null) {
			sb.append(" and a.area_id in (").append(getIdPlaceholders(orderWorkOrderCountDto.getAreaIdArrs())).append(")");
		}
		logger.debug(":::::::::::::: ##### ::::::::::::::" + orderWorkOrderCountDto.getCustId());
		logger.debug(":::::::::::::: ### ::::::::::::::" + sb);
		if (orderWorkOrderCountDto.getCustId() != null) {
			sb.append(" AND (PC.id = ? OR PCT.id =? )");
		}
		if (orderWorkOrderCountDto.getCustCode() != null) {
			// The code and name values are bound exactly as given, so any LIKE wildcards must
			// already be in the value supplied by the caller.
			sb.append(" AND (PC.CUST_CODE LIKE ? OR PCT.CUST_CODE LIKE ? )");
		}
		if (orderWorkOrderCountDto.getCustName() != null) {
			sb.append(" AND (PC.CUST_NAME LIKE ? OR PCT.CUST_NAME LIKE ? )");
		}
		// A null role type keeps orders for which the left join found no party row, so orders
		// without a party are not filtered out by this condition.
		sb.append(" AND (OSP.ROLE_TYPE='1' OR OSP.ROLE_TYPE IS NULL)");
		logger.debug(":::::::::::::: ### ::::::::::::::" + sb);
		return sb.toString();
	}

	private void setClientOrderPsString(PreparedStatement ps, OrderWorkOrderCountDto orderWorkOrderCountDto) throws SQLException {
		int i = 1;
		if (orderWorkOrderCountDto.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderWorkOrderCountDto.getStartDate()));
		}
		if (orderWorkOrderCountDto.getEndDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderWorkOrderCountDto.getEndDate()));
		}
		if (orderWorkOrderCountDto.getAreaIdArrs() != null) {
			i = setIds(ps, i, orderWorkOrderCountDto.getAreaIdArrs());
		}
		if (orderWorkOrderCountDto.getCustId() != null) {
			// The same customer id is bound to both the PC.id and the PCT.id placeholders.
			ps.setLong(i++, orderWorkOrderCountDto.getCustId());
			ps.setLong(i++, orderWorkOrderCountDto.getCustId());
		}
		if (orderWorkOrderCountDto.getCustCode() != null) {
			ps.setString(i++, orderWorkOrderCountDto.getCustCode());
			ps.setString(i++, orderWorkOrderCountDto.getCustCode());
		}
		if (orderWorkOrderCountDto.getCustName() != null) {
			ps.setString(i++, orderWorkOrderCountDto.getCustName());
			ps.setString(i++, orderWorkOrderCountDto.getCustName());
		}
	}

	/**
	 * Each row becomes one ClientOrderCountDto; the two ratio columns go through the local valueOf
	 * and are null only if the database returns null.
	 */
	private Collection getClientOrderResultFromRs(ResultSet rs) throws SQLException {
		Collection retcol = new ArrayList();
		ClientOrderCountDto retdto = null;

		while (rs.next()) {
			retdto = new ClientOrderCountDto();

			retdto.setProduct_name(rs.getString("product_name"));
			retdto.setEvent_name(rs.getString("event_name"));
			retdto.setF_it_cnt(LongUtils.valueOf(rs.getObject("f_it_cnt")));
			retdto.setF_ot_cnt(LongUtils.valueOf(rs.getObject("f_ot_cnt")));
			retdto.setPct_f_it(valueOf(rs.getObject("pct_f_it")));
			retdto.setR_it_cnt(LongUtils.valueOf(rs.getObject("r_it_cnt")));
			retdto.setR_ot_cnt(LongUtils.valueOf(rs.getObject("r_ot_cnt")));
			retdto.setPct_r_it(valueOf(rs.getObject("pct_r_it")));

			retcol.add(retdto);
		}
		return retcol;
	}

	public OrderWorkOrderCountDto queryFinishWorkOrderCount(OrderWorkOrderCountDto orderWorkOrderCountDto, int pageIndex, int pageSize)
			throws RequiredException, SystemException, SQLException {
		logger.debug("finishClientOrderCount");
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		StringBuffer sb = new StringBuffer();
		// Reads from bi_wo_s grouped by organisation path and staff name. Per order_class A to D
		// it sums rows, rows with is_it '1', rows with is_it '0', pass_time and ot_time. The ratio
		// is the is_it '1' count over the class total, 0 when the total is 0. Average pass time is
		// the pass_time sum over the class total, and average overdue time is the ot_time sum over
		// the is_it '0' count. Each average goes through get_date_span_to_s and is null when its
		// divisor is 0. Example: 4 class A rows, 3 with is_it '1', pass_time sum 10 give pct_a_it
		// 0.75 and an average of 2.5 before formatting.
		sb.append("select r.a_it_cnt,r.a_ot_cnt,(case when r.a_cnt=0 then 0 else round(r.a_it_cnt/r.a_cnt,4) end) pct_a_it,")
				.append(" (case when r.a_cnt=0 then null else get_date_span_to_s(r.a_pass_time/r.a_cnt) end) a_avg_pass_time,")
				.append(" (case when r.a_ot_cnt=0 then null else get_date_span_to_s(r.a_ot_time/r.a_ot_cnt) end) a_avg_ot_time,")
				.append(" r.b_it_cnt,r.b_ot_cnt,(case when r.b_cnt=0 then 0 else round(r.b_it_cnt/r.b_cnt,4) end) pct_b_it,")
				.append(" (case when r.b_cnt=0 then null else get_date_span_to_s(r.b_pass_time/r.b_cnt) end) b_avg_pass_time,")
				.append(" (case when r.b_ot_cnt=0 then null else get_date_span_to_s(r.b_ot_time/r.b_ot_cnt) end) b_avg_ot_time,")
				.append(" r.c_it_cnt,r.c_ot_cnt,(case when r.c_cnt=0 then 0 else round(r.c_it_cnt/r.c_cnt,4) end) pct_c_it,")
				.append(" (case when r.c_cnt=0 then null else get_date_span_to_s(r.c_pass_time/r.c_cnt) end) c_avg_pass_time,")
				.append(" (case when r.c_ot_cnt=0 then null else get_date_span_to_s(r.c_ot_time/r.c_ot_cnt) end) c_avg_ot_time,")
				.append(" r.d_it_cnt,r.d_ot_cnt,(case when r.d_cnt=0 then 0 else round(r.d_it_cnt/r.d_cnt,4) end) pct_d_it,")
				.append(" (case when r.d_cnt=0 then null else get_date_span_to_s(r.d_pass_time/r.d_cnt) end) d_avg_pass_time,")
				.append(" (case when r.d_ot_cnt=0 then null else get_date_span_to_s(r.d_ot_time/r.d_ot_cnt) end) d_avg_ot_time,")
				.append(" r.path_name, r.staff_name").append(" from (select b.path_name, a.staff_name,")
				.append(" sum(case when a.order_class='A' then 1 else 0 end) a_cnt,")
				.append(" sum(case when a.order_class='B' then 1 else 0 end) b_cnt,")
				.append(" sum(case when a.order_class='C' then 1 else 0 end) c_cnt,")
				.append(" sum(case when a.order_class='D' then 1 else 0 end) d_cnt,")
				.append(" sum(case when a.order_class='A' and a.is_it='1'  then 1 else 0 end) a_it_cnt,")
				.append(" sum(case when a.order_class='B' and a.is_it='1'  then 1 else 0 end) b_it_cnt,")
				.append(" sum(case when a.order_class='C' and a.is_it='1'  then 1 else 0 end) c_it_cnt,")
				.append(" sum(case when a.order_class='D' and a.is_it='1'  then 1 else 0 end) d_it_cnt,")
				.append(" sum(case when a.order_class='A' and a.is_it='0'  then 1 else 0 end) a_ot_cnt,")
				.append(" sum(case when a.order_class='B' and a.is_it='0'  then 1 else 0 end) b_ot_cnt,")
				.append(" sum(case when a.order_class='C' and a.is_it='0'  then 1 else 0 end) c_ot_cnt,")
				.append(" sum(case when a.order_class='D' and a.is_it='0'  then 1 else 0 end) d_ot_cnt,")
				.append(" sum(case when a.order_class='A' then a.pass_time else 0 end) a_pass_time,")
				.append(" sum(case when a.order_class='B' then a.pass_time else 0 end) b_pass_time,")
				.append(" sum(case when a.order_class='C' then a.pass_time else 0 end) c_pass_time,")
				.append(" sum(case when a.order_class='D' then a.pass_time else 0 end) d_pass_time,")
				.append(" sum(case when a.order_class='A' then a.ot_time else 0 end) a_ot_time,")
				.append(" sum(case when a.order_class='B' then a.ot_time else 0 end) b_ot_time,")
				.append(" sum(case when a.order_class='C' then a.ot_time else 0 end) c_ot_time,")
				.append(" sum(case when a.order_class='D' then a.ot_time else 0 end) d_ot_time,b.org_path_code").append(" from bi_wo_s a")
				.append(" join (select org_id,org_path_code,get_org_path_name(org_path_name) path_name from uos_org");

		// Same descendant-organisation filter as the work order query, with two placeholders that
		// are bound before the where clause values.
		if (orderWorkOrderCountDto.getOrgIds() != null) {
			sb.append(" where org_path_code like (select org_path_code||'.%' from uos_org where org_id=?) or org_id=?");
		}

		sb.append(" ) b on a.org_id=b.org_id");

		sb.append(getFinishWorkOrderWhereStr(orderWorkOrderCountDto));
		// org_path_code is grouped and exposed by the inner query so the outer query can sort by
		// it, keeping parents ahead of their descendants.
		sb.append(" group by b.org_path_code,b.path_name,a.staff_name) r order by r.org_path_code");
		logger.debug("::::::: sql :::::::" + sb.toString());

		// 获取总数
		int totalRecords = getFinishWorkOrderListCount(sb.toString(), orderWorkOrderCountDto);

		logger.debug(":::::::::::::: totalRecords ::::::::::::::" + totalRecords);
		// The paging below follows the same rules and arithmetic as in queryRuningOrderCount.
		if (pageSize < 0)
			pageSize = totalRecords;

		// 给出总记录数，判断是否是最后页
		if (0 == totalRecords) {
			// 查询总数为0，直接返回
			orderWorkOrderCountDto.setTotalRecords(0);
			return orderWorkOrderCountDto;
		} else {
			int totalSize = (int) Math.ceil((double) totalRecords / (double) pageSize);
			orderWorkOrderCountDto.setTotalSize(totalSize);
		}

		// 设置查询的起始位置和最后位置
		int startRow = (pageIndex - 1) * pageSize;
		int leftRows = pageSize;
		if (pageIndex >= orderWorkOrderCountDto.getTotalSize()) // 页号不小于总页数
		{
			pageIndex = orderWorkOrderCountDto.getTotalSize();
			startRow = (pageIndex - 1) * pageSize;
			leftRows = totalRecords - startRow;
		}

		orderWorkOrderCountDto.setPageIndex(pageIndex);
		orderWorkOrderCountDto.setTotalRecords(totalRecords);
		orderWorkOrderCountDto.setPageSize(pageSize);

		try {
			conn = this.getConnection();
			// Binding starts at index 1 once the paged SQL is built, which again relies on the
			// organisation placeholders staying first.
			ps = conn.prepareStatement(DAOUtils.populateQuerySQL(sb.toString(), startRow, leftRows, conn));

			setFinishWorkOrderPsString(ps, orderWorkOrderCountDto);

			rs = ps.executeQuery();

			Collection resultCol = getFinishWorkOrderResultFromRs(rs);

			orderWorkOrderCountDto.setFinishWorkOrderCountDtos((FinishWorkOrderCountDto[]) resultCol.toArray(new FinishWorkOrderCountDto[0]));
			DAOUtils.dropDataPageTempTable(conn);
		} finally {
			cleanUp(conn, null, ps, rs);
		}
		return orderWorkOrderCountDto;
	}

	/**
	 * Starts with an always-true condition so that each optional filter can begin with "and".
	 * Tache and product ids filter the bi_wo_s columns directly, with no join.
	 */
	private String getFinishWorkOrderWhereStr(OrderWorkOrderCountDto orderWorkOrderCountDto) {
		StringBuffer sb = new StringBuffer();

		sb.append(" where 1=1 ");
		if (orderWorkOrderCountDto.getStartDate() != null) {
			sb.append(" and a.create_date >= ?");
		}
		if (orderWorkOrderCountDto.getEndDate() != null) {
			sb.append(" and a.create_date <= ?");
		}
		if (orderWorkOrderCountDto.getTacheIds() != null) {
			sb.append(" and a.tache_id in (").append(getIdPlaceholders(orderWorkOrderCountDto.getTacheIds())).append(")");
		}
		if (orderWorkOrderCountDto.getProductIds() != null) {
			sb.append(" and a.product_id in (").append(getIdPlaceholders(orderWorkOrderCountDto.getProductIds())).append(")");
		}
		logger.debug(":::::::::::::: ### ::::::::::::::" + sb);
		return sb.toString();
	}

	/**
	 * Binds in the same order as setWorkOrderPsString: organisation id twice, start and end dates,
	 * tache ids, product ids. This matches the placeholder order in the SQL text.
	 */
	private void setFinishWorkOrderPsString(PreparedStatement ps, OrderWorkOrderCountDto orderWorkOrderCountDto) throws SQLException {
		int i = 1;
		if (orderWorkOrderCountDto.getOrgIds() != null) {
			ps.setObject(i++, orderWorkOrderCountDto.getOrgIds());
			ps.setObject(i++, orderWorkOrderCountDto.getOrgIds());
		}
		if (orderWorkOrderCountDto.getStartDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderWorkOrderCountDto.getStartDate()));
		}
		if (orderWorkOrderCountDto.getEndDate() != null) {
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(orderWorkOrderCountDto.getEndDate()));
		}
		if (orderWorkOrderCountDto.getTacheIds() != null) {
			i = setIds(ps, i, orderWorkOrderCountDto.getTacheIds());
		}
		if (orderWorkOrderCountDto.getProductIds() != null) {
			i = setIds(ps, i, orderWorkOrderCountDto.getProductIds());
		}
	}

	/**
	 * Same single-row count lookup as getOderListCount, using the finished work order binder.
	 */
	private int getFinishWorkOrderListCount(String sql, OrderWorkOrderCountDto orderWorkOrderCountDto) throws DAOSysException, SQLException {
		String querySQL = DAOUtils.preparedCalculateSQL(sql);

		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(querySQL);
			setFinishWorkOrderPsString(ps, orderWorkOrderCountDto);
			rs = ps.executeQuery();

			rs.next();

			int ret = rs.getInt(1);
			rs.close();

			return ret;
		} finally {
			cleanUp(conn, null, ps, rs);
		}
	}

	/**
	 * The four average time columns are read as the strings produced by get_date_span_to_s and
	 * stay null when their divisor was 0; the counts and ratios are converted as in the other
	 * mappers.
	 */
	private Collection getFinishWorkOrderResultFromRs(ResultSet rs) throws SQLException {
		Collection retcol = new ArrayList();
		FinishWorkOrderCountDto retdto = null;

		while (rs.next()) {
			retdto = new FinishWorkOrderCountDto();
			retdto.setPath_name(rs.getString("path_name"));
			retdto.setStaff_name(rs.getString("staff_name"));
			retdto.setA_it_cnt(LongUtils.valueOf(rs.getObject("a_it_cnt")));
			retdto.setA_ot_cnt(LongUtils.valueOf(rs.getObject("a_ot_cnt")));
			retdto.setPct_a_it(valueOf(rs.getObject("pct_a_it")));
			retdto.setA_avg_pass_time(rs.getString("a_avg_pass_time"));
			retdto.setA_avg_ot_time(rs.getString("a_avg_ot_time"));
			retdto.setB_it_cnt(LongUtils.valueOf(rs.getObject("b_it_cnt")));
			retdto.setB_ot_cnt(LongUtils.valueOf(rs.getObject("b_ot_cnt")));
			retdto.setPct_b_it(valueOf(rs.getObject("pct_b_it")));
			retdto.setB_avg_pass_time(rs.getString("b_avg_pass_time"));
			retdto.setB_avg_ot_time(rs.getString("b_avg_ot_time"));
			retdto.setC_it_cnt(LongUtils.valueOf(rs.getObject("c_it_cnt")));
			retdto.setC_ot_cnt(LongUtils.valueOf(rs.getObject("c_ot_cnt")));
			retdto.setPct_c_it(valueOf(rs.getObject("pct_c_it")));
			retdto.setC_avg_pass_time(rs.getString("c_avg_pass_time"));
			retdto.setC_avg_ot_time(rs.getString("c_avg_ot_time"));
			retdto.setD_it_cnt(LongUtils.valueOf(rs.getObject("d_it_cnt")));
			retdto.setD_ot_cnt(LongUtils.valueOf(rs.getObject("d_ot_cnt")));
			retdto.setPct_d_it(valueOf(rs.getObject("pct_d_it")));
			retdto.setD_avg_pass_time(rs.getString("d_avg_pass_time"));
			retdto.setD_avg_ot_time(rs.getString("d_avg_ot_time"));

			retcol.add(retdto);
		}
		return retcol;
	}

	/**
	 * Same single-row count lookup as getOderListCount, bound by setClientOrderPsString so the
	 * customer placeholders line up.
	 */
	private int getClientOderListCount(String sql, OrderWorkOrderCountDto orderWorkOrderCountDto) throws DAOSysException, SQLException {
		String querySQL = DAOUtils.preparedCalculateSQL(sql);

		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(querySQL);
			setClientOrderPsString(ps, orderWorkOrderCountDto);
			rs = ps.executeQuery();

			rs.next();

			int ret = rs.getInt(1);
			rs.close();

			return ret;
		} finally {
			cleanUp(conn, null, ps, rs);
		}

	}

	/**
	 * Converts the value with String.valueOf, splits it on commas and trims each piece. Example: "
	 * 3, 4 ,5" gives "3", "4", "5", and "1,2," gives two items because String.split drops trailing
	 * empty strings. Callers only pass values they have already checked for null.
	 */
	private String[] splitIds(Object ids) {
		String[] values = String.valueOf(ids).split(",");
		for (int k = 0; k < values.length; k++) {
			values[k] = values[k].trim();
		}
		return values;
	}

	/**
	 * The placeholder count comes from the same splitIds call used by setIds, so the number of
	 * question marks always matches the number of values bound. Example: "7,8,9" gives "?,?,?".
	 */
	private String getIdPlaceholders(Object ids) {
		int count = splitIds(ids).length;
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < count; k++) {
			if (k > 0)
				sb.append(",");
			sb.append("?");
		}
		return sb.toString();
	}

	/**
	 * Binds each id as a string from index onward and returns the next free index, so the caller
	 * can continue binding. Example: index 3 with "7,8" binds positions 3 and 4 and returns 5.
	 */
	private int setIds(PreparedStatement ps, int index, Object ids) throws SQLException {
		String[] values = splitIds(ids);
		for (int k = 0; k < values.length; k++) {
			ps.setString(index++, values[k]);
		}
		return index;
	}

	/**
	 * Returns null for a null or blank value, otherwise parses the trimmed text as a Double, e.g.
	 * a ratio column holding 0.375 gives 0.375. Non-numeric text makes Double.valueOf throw
	 * NumberFormatException.
	 */
	private Double valueOf(Object obj) {
		Double result = null;
		if (obj != null) {
			if (obj.toString().trim().length() > 0)
				result = Double.valueOf(obj.toString().trim());
		}
		return result;
	}
}
