/*
 * Reads and writes the order-management tables: base and service orders, group-order and change
 * relations, work orders, SLA rows, key-information rows, pending-resource rows and
 * number-relation rows. Each method gets a connection from getConnection, binds positional
 * parameters with a running index, maps rows onto DTOs, and passes connection, statement and
 * result set to cleanUp in a finally block, so no JDBC object outlives a call. The relation
 * walkers push order or process-instance IDs on a stack and expand each ID once through a
 * self-join on OM_GROUP_ORDER_RELA. The order-ID walkers then pass the collected set to
 * qryOrdersByIds, which splits it into UNION ALL chunks of at most 1000 inlined IDs. The
 * partial-update methods build a SET list from the non-null DTO fields and bind those same fields
 * in the same order, so the two runs of checks must stay in step.
 */
package com.welvitor.iom.order.dao.ordermanager;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.oaas.vo.Job;
import com.zterc.uos.oaas.vo.Organization;
import com.zterc.uos.oaas.vo.Staff;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.zterc.uos.util.StringUtils;
import com.zterc.uos.util.dao.DAOUtils;
import com.welvitor.iom.flow.dto.SynRuleDto;
import com.welvitor.iom.order.bl.OrderDomain;
import com.welvitor.iom.order.bl.OrderManagerError;
import com.welvitor.iom.order.bl.OrderManagerException;
import com.welvitor.iom.order.dao.sosla.SoSlaDAOImpl;
import com.welvitor.iom.order.dto.ActivityInfo;
import com.welvitor.iom.order.dto.GroupServiceOrderDto;
import com.welvitor.iom.order.dto.OrderChangeRelaDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderKeyInfoDto;
import com.welvitor.iom.order.dto.ServiceOrderDto;
import com.welvitor.iom.order.dto.SoAccNbrDto;
import com.welvitor.iom.order.dto.SoAccessDto;
import com.welvitor.iom.order.dto.SoResAssignNoByteDto;
import com.welvitor.iom.order.dto.SoSlaDto;
import com.welvitor.iom.order.dto.SuspendBaseOrderDto;
import com.welvitor.iom.order.dto.WaitResDto;
import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.workorder.dto.WorkOrderDto;
import com.welvitor.oss.iip.dao.OrderSaveDAO;
import com.welvitor.oss.iip.dao.OrderSaveDAOFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state in fields: the only instance field is the logger, and every method opens
 * and releases its own connection. The methods can therefore be called in any order and from
 * several threads without sharing JDBC objects.
 */
public class OrderManagerDAOImpl extends AbstractDAOImpl implements
		OrderManagerDAO {

	/**
	 * Logger named after the runtime class, so a subclass logs under its own name. It records the
	 * generated IN-list SQL, the KPI update row count and the number-relation batch sizes.
	 */
	private final Logger logger = Logger.getLogger(this.getClass());

	// 更新单据打印状态
	private static final String UPDATE_ORDER_PRINT_STATE_SQL = "update OM_SUSPEND_BASE_ORDER set "
			+ "ENV_PRINT_STATE=? where order_id=?";

	// 获取单据打印状态
	private static final String GET_ORDER_PRINT_STATE_SQL = "SELECT ENV_PRINT_STATE FROM OM_SUSPEND_BASE_ORDER WHERE order_id=? ";

	// 更新订单KPI检查标识
	private static final String KPI_ORDER_SQL = "UPDATE OM_ORDER SET CHECK_FLAG = ? WHERE ID = ? ";

	/**
	 * Value that kpiOrder writes into OM_ORDER.CHECK_FLAG. It is bound as a string parameter, not
	 * inlined into KPI_ORDER_SQL, so the statement text stays constant.
	 */
	private static final String OM_ORDER_CHECK_FLAG = "1";

	/**
	 * 查询自身订单所在的组订单信息
	 * 
	 * @param serviceOrderId
	 * @return
	 * @throws SQLException
	 * 
	 */
	public GroupServiceOrderDto queryOrderGroupRela(Long serviceOrderId)
			throws SQLException {
		// Joins the relation rows for the given service order to their group headers. An order
		// linked to several groups yields one row per group.
		String SQL = "SELECT B.ID,B.GROUP_ORDER_CODE,B.MAIN_SERVICE_ORDER_ID,"
				+ "B.PROD_INST_GROUP_ID,B.PROD_GROUP_TYPE,B.REMARKS,B.ORDER_NUM,"
				+ "B.SYNCH_FLAG,B.CHANGE_NUM,B.PRIMARY_PROD_INST_ID "
				+ "FROM OM_GROUP_ORDER_RELA A,OM_GROUP_SERVICE_ORDER B "
				+ "WHERE A.GROUP_SERVICE_ORDER_ID=B.ID AND A.SERVICE_ORDER_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The DTO is created before the query, so a caller gets an empty object rather than null
		// when the order belongs to no group. Callers must test a field such as getId() to tell
		// "no group" apart from a real one.
		GroupServiceOrderDto groupServiceOrderDto = new GroupServiceOrderDto();
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			// serviceOrderId is unboxed here, so a null argument throws NullPointerException
			// before any SQL runs.
			ps.setLong(i++, serviceOrderId.longValue());
			rs = ps.executeQuery();
			// Every row writes into the same DTO, so when the order sits in several groups only
			// the values of the last row returned survive. queryOrderGroupRelaList keeps every
			// group instead.
			while (rs.next()) {
				groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
				groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
				groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
				groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
				groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
				groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
				groupServiceOrderDto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));
				groupServiceOrderDto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return groupServiceOrderDto;
	}

	/**
	 * 查询自身订单所在的全部组订单信息
	 * 
	 * @param serviceOrderId
	 * @return
	 * @throws SQLException
	 * 
	 */
	public Collection queryOrderGroupRelaList(Long serviceOrderId)
			throws SQLException {
		// Same join as queryOrderGroupRela, but here each row becomes its own list entry.
		String SQL = "SELECT B.ID,B.GROUP_ORDER_CODE,B.MAIN_SERVICE_ORDER_ID,"
				+ "B.PROD_INST_GROUP_ID,B.PROD_GROUP_TYPE,B.REMARKS,B.ORDER_NUM,"
				+ "B.SYNCH_FLAG,B.CHANGE_NUM,B.PRIMARY_PROD_INST_ID "
				+ "FROM OM_GROUP_ORDER_RELA A,OM_GROUP_SERVICE_ORDER B "
				+ "WHERE A.GROUP_SERVICE_ORDER_ID=B.ID AND A.SERVICE_ORDER_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection colls = new ArrayList();
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, serviceOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				// A fresh DTO per row keeps each group a distinct object in the collection. An
				// order in no group gives an empty list, not null.
				GroupServiceOrderDto groupServiceOrderDto = new GroupServiceOrderDto();
				groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
				groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
				groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
				groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
				groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
				groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
				groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
				groupServiceOrderDto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));
				groupServiceOrderDto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
				colls.add(groupServiceOrderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return colls;
	}

	/**
	 * 查询组订单下未结束（非10C、10A、1RC状态）的订单数
	 * 
	 * @param id
	 * @param groupServiceOrderId
	 * @return
	 * @throws SQLException
	 * 
	 */
	public Long queryServiceOrderCount(Long id, Long groupServiceOrderId)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		// Counts the group's member orders whose ORDER_STATE is none of the three listed codes. A
		// member whose ORDER_STATE is null fails NOT IN under SQL rules and is not counted.
		String SQL = "SELECT COUNT(*) NUM FROM OM_GROUP_ORDER_RELA A, OM_ORDER B  WHERE  A.SERVICE_ORDER_ID= B.ID AND A.GROUP_SERVICE_ORDER_ID=?" + "     AND B.ORDER_STATE NOT IN ('10C','10A','1RC')";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, groupServiceOrderId);
			rs = ps.executeQuery();
			// COUNT(*) without GROUP BY always yields exactly one row, so the single next() call
			// is enough and the result is 0 when no member matches.
			rs.next();
			return LongUtils.valueOf(rs.getObject("NUM"));
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * 查询自身订单所在组中全部订单及其状态
	 * 
	 * @param id
	 * @return
	 * @throws SQLException
	 * 
	 */
	public OrderDto[] queryGroupServiceOrderCount(Long id) throws SQLException {
		List result = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		result = new ArrayList();
		// Self-join: A finds the groups of the given order, B lists every member of those groups,
		// and C supplies each member's state. The given order appears in the result too, once for
		// each group it belongs to.
		String SQL = ("SELECT B.SERVICE_ORDER_ID,"
						+ "B.GROUP_SERVICE_ORDER_ID ," + "C.ORDER_STATE    "
						+ "FROM OM_GROUP_ORDER_RELA A, OM_GROUP_ORDER_RELA B,OM_ORDER C "
						+ " WHERE C.ID = B.SERVICE_ORDER_ID "
						+ " AND A.GROUP_SERVICE_ORDER_ID=B.GROUP_SERVICE_ORDER_ID "
						+ " AND A.SERVICE_ORDER_ID=? ");
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, id);
			rs = ps.executeQuery();
			while (rs.next()) {
				OrderDto order = new OrderDto();
				// The member ID is read as a string and converted by LongUtils, while the group ID
				// is stored on the DTO as a plain string.
				order.setId(LongUtils.valueOf(rs.getString("SERVICE_ORDER_ID")));
				order.setOrderState(rs.getString("ORDER_STATE"));
				order.setGroupId(rs.getString("GROUP_SERVICE_ORDER_ID"));
				result.add(order);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		// Returns a typed array sized to the list; with no group membership the array has length
		// 0.
		return (OrderDto[]) result.toArray(new OrderDto[result.size()]);
	}

	/**
	 * 根据订单ID查询
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public OrderDto queryOrderBaseInfo(Long orderId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Nested DTOs are created up front and wired together inside the loop. With no matching
		// row the returned OrderDto has no ServiceOrderDto attached.
		OrderDto orderDto = new OrderDto();
		AccessDto accessDto = new AccessDto();
		SoAccessDto soAccessDto = new SoAccessDto();
		ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
		// The inner join to OM_SERVICE_ORDER drops base orders that have no service-order row. The
		// two left joins keep the row when no access record or exchange exists, leaving EXCH_ID
		// null.
		StringBuffer SQL = new StringBuffer();
		SQL
				.append(" SELECT B.CUST_ORDER_ID,A.AREA_ID,B.CUST_TYPE,A.SERVICE_ID,");
		SQL.append("   A.ORDER_TYPE,A.PROCESSINSTANCEID,D.EXCH_ID,B.SO_TYPE ");
		SQL
				.append(" FROM OM_ORDER A JOIN OM_SERVICE_ORDER B ON A.ID=B.ID ");
		SQL.append(" LEFT JOIN OM_SO_ACCESS C ON B.ID=C.SERVICE_ORDER_ID ");
		SQL.append(" LEFT JOIN PM_ACCESS D ON C.ACCESS_ID=D.ID ");
		SQL.append(" WHERE A.ID=? ");
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL.toString());
			ps.setLong(1, orderId.longValue());
			rs = ps.executeQuery();
			// Rows overwrite the same shared DTOs. If an order had several OM_SO_ACCESS rows, the
			// exchange from the last row returned would be the one kept.
			while (rs.next()) {
				// 订单相关基础信息
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				// 接入信息
				accessDto.setExchId(rs.getString("EXCH_ID"));
				soAccessDto.setAccessDto(accessDto);
				// 服务订单相关信息
				serviceOrderDto.setSoType(rs.getString("SO_TYPE"));
				serviceOrderDto.setCustType(rs.getString("CUST_TYPE"));
				serviceOrderDto.setCustOrderId(LongUtils.valueOf(rs.getObject("CUST_ORDER_ID")));
				serviceOrderDto.setSoAccessDto(soAccessDto);
				// 订单相关信息
				orderDto.setServiceOrderDto(serviceOrderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderDto;
	}

	/**
	 * 根据组收缩关系表查询某个订单有关的的订单
	 * 
	 * @param orderId
	 *            订单id
	 * @return Collection
	 * @throws SQLException
	 */
	private Collection queryShrinkOrderRelaByOrderId(Long orderId)
			throws SQLException {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		// DISTINCT, with GROUP_SERVICE_ORDER_ID in the select list, keeps one row per member per
		// shared group. ORDER BY returns each group's members together, and getShrinkRelaOrders
		// relies on the group ID to pick one order per group.
		String SQL = "SELECT DISTINCT C.ID,C.PROCESSINSTANCEID,C.MULTI_GROUP,A.GROUP_SERVICE_ORDER_ID " + "  FROM OM_GROUP_ORDER_RELA A,OM_GROUP_ORDER_RELA B,OM_ORDER C " + " WHERE A.SERVICE_ORDER_ID=? " + " AND A.GROUP_SERVICE_ORDER_ID=B.GROUP_SERVICE_ORDER_ID " + " AND B.SERVICE_ORDER_ID=C.ID " + " ORDER BY A.GROUP_SERVICE_ORDER_ID ";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, orderId.longValue());
			rs = ps.executeQuery();
			OrderDto orderDto;
			while (rs.next()) {
				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setMultiGroup(rs.getString("MULTI_GROUP"));
				orderDto.setGroupId(rs.getString("GROUP_SERVICE_ORDER_ID"));
				list.add(orderDto);

			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return list;
	}

	/**
	 * 获取缩收关系订单的ID（通过组
	 * 
	 * @param orderId
	 * @return Collection
	 * @throws NumberFormatException
	 * @throws SQLException
	 */
	public Collection getShrinkRelaOrders(String orderId)
			throws NumberFormatException, SQLException {
		// visited holds order IDs as strings and serves two roles: it marks IDs already expanded,
		// and at the end it is the result set passed to qryOrdersByIds.
		HashSet visited = new HashSet();
		Stack stack = new Stack();
		String tmpId = "";
		// Maps a group ID to the first single-group ("N") order taken from that group, so each
		// group contributes at most one such order across the whole walk.
		Map GroupMap = new HashMap();
		Collection orderCol = null;
		OrderDto orderDto = null;
		// Depth-first walk from the given order. Each popped ID is turned back into a Long for the
		// query, so a non-numeric start ID raises NumberFormatException.
		stack.push(orderId);
		while (!stack.empty()) {
			tmpId = stack.pop().toString();
			if (visited.contains(tmpId) == false) {
				visited.add(tmpId);
				orderCol = queryShrinkOrderRelaByOrderId(new Long(tmpId));
				Iterator it = orderCol.iterator();
				while (it.hasNext()) {
					orderDto = (OrderDto) it.next();
					// An "N" order is added to the result but never pushed, so the walk does not
					// cross from it into its other groups; any other MULTI_GROUP value, null
					// included, makes the order a node to expand. For example, start at 1 in group
					// G with members 1(Y), 2(N), 3(N), 4(Y): popping 1 adds 2 and maps G to 2,
					// skips 3, and pushes 4. Popping 4 adds nothing new, so the result is {1, 2,
					// 4}.
					String groupId = orderDto.getGroupId();
					// 多组关系订单
					if ("N".equals(orderDto.getMultiGroup())) {
						// 每个组只取一个订单
						if (GroupMap.get(groupId) == null) {
							visited.add(orderDto.getId().toString());
							GroupMap.put(groupId, orderDto.getId().toString());
						}
					} else {
						// 不在visited里面，作为子订单继续查找
						String id = orderDto.getId().toString();
						// An order already in visited is not pushed again. This also stops cycles
						// through groups that share members.
						if (visited.contains(id) == false) {
							stack.push(id);
						}
					}
				}
			}
		}
		// Copies the visited set into an array. HashSet iteration order is unspecified, so the
		// result order does not follow the walk order.
		Iterator it = visited.iterator();
		String[] strId = new String[visited.size()];
		int i = 0;
		while (it.hasNext()) {
			strId[i++] = (String) it.next();
		}
		// One batched query turns the collected IDs back into OrderDto objects carrying ID and
		// process instance ID.
		return qryOrdersByIds(strId);
	}

	/**
	 * 根据订单ID查询其相关订单中10I状态订单的流程实例
	 * 
	 * @param serviceOrderId
	 * @return
	 * @throws SQLException
	 */
	public Collection queryOrderRelaProcessInstance(Long serviceOrderId)
			throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		// Same group self-join as the relation lookups, limited to member orders in the one state
		// bound below. The given order is included when it is itself in that state.
		String SQLStr = "SELECT C.ID,C.PROCESSINSTANCEID FROM OM_GROUP_ORDER_RELA A,OM_GROUP_ORDER_RELA B,OM_ORDER C "
				+ " WHERE A.SERVICE_ORDER_ID=? AND A.GROUP_SERVICE_ORDER_ID=B.GROUP_SERVICE_ORDER_ID "
				+ " AND B.SERVICE_ORDER_ID=C.ID AND C.ORDER_STATE=? ";
		try {
			conn = this.getConnection();
			ps = conn.prepareStatement(SQLStr);
			ps.setLong(1, serviceOrderId.longValue());
			// The state code is bound as a parameter rather than inlined in the SQL text.
			ps.setString(2, "10I"); // 查询10I状态
			rs = ps.executeQuery();
			OrderDto orderDto;
			while (rs.next()) {
				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				list.add(orderDto);
			}
		} finally {
			this.cleanUp(conn, null, ps, rs);
		}
		return list;
	}

	/**
	 * 根据订单ID查询组关系表得到其相关的订单
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	private Collection queryOrderRelaByOrderId(Long orderId)
			throws SQLException {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		// No DISTINCT here, so a member that shares two groups with the given order comes back
		// twice. getRelaOrders absorbs the duplicates through its visited set.
		String SQL = "SELECT C.ID,C.PROCESSINSTANCEID,C.MULTI_GROUP FROM OM_GROUP_ORDER_RELA A,OM_GROUP_ORDER_RELA B,OM_ORDER C "
				+ " WHERE A.SERVICE_ORDER_ID=? AND A.GROUP_SERVICE_ORDER_ID=B.GROUP_SERVICE_ORDER_ID "
				+ " AND B.SERVICE_ORDER_ID=C.ID ";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, orderId.longValue());
			rs = ps.executeQuery();
			OrderDto orderDto;
			while (rs.next()) {
				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setMultiGroup(rs.getString("MULTI_GROUP"));
				list.add(orderDto);

			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return list;
	}

	/**
	 * 根据处理流程ID查询组关系表得到其相关的订单
	 * 
	 * @param processInstanceId
	 * @return
	 * @throws SQLException
	 */
	private Collection queryOrderRelaByProcessId(Long processInstanceId)
			throws SQLException {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		// D finds the orders whose PROCESSINSTANCEID equals the argument, A gives their groups,
		// and B and C list every member of those groups with each member's own process instance
		// ID.
		String SQL = "SELECT C.ID,C.PROCESSINSTANCEID,C.MULTI_GROUP FROM OM_GROUP_ORDER_RELA A,OM_GROUP_ORDER_RELA B,OM_ORDER C,OM_ORDER D " + " WHERE A.SERVICE_ORDER_ID = D.ID " + " AND A.GROUP_SERVICE_ORDER_ID=B.GROUP_SERVICE_ORDER_ID " 
				+ " AND B.SERVICE_ORDER_ID=C.ID " + " AND D.PROCESSINSTANCEID=? ";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, processInstanceId.longValue());
			rs = ps.executeQuery();
			OrderDto orderDto;
			while (rs.next()) {
				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setMultiGroup(rs.getString("MULTI_GROUP"));
				list.add(orderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return list;
	}

	/**
	 * 获取组关系订单的ID
	 * 
	 * @param orderId
	 * @return Collection
	 * @throws NumberFormatException
	 * @throws SQLException
	 */
	public Collection getRelaOrders(String orderId)
			throws NumberFormatException, SQLException {
		// Same walk as getShrinkRelaOrders without the one-order-per-group limit: every "N" member
		// is added to the result, and none of them is expanded. For example, group G = {1(Y),
		// 2(N), 3(N)} started from 1 gives {1, 2, 3}.
		HashSet visited = new HashSet();
		Stack stack = new Stack();
		String tmpId = "";
		Collection orderCol = null;
		OrderDto orderDto = null;
		// The start ID enters visited on the first pop, so it is always part of the result even
		// when it has no group relations.
		stack.push(orderId);
		while (!stack.empty()) {
			tmpId = stack.pop().toString();
			if (visited.contains(tmpId) == false) {
				visited.add(tmpId);
				orderCol = queryOrderRelaByOrderId(new Long(tmpId));
				Iterator it = orderCol.iterator();
				while (it.hasNext()) {
					orderDto = (OrderDto) it.next();
					// 多组关系订单
					if ("N".equals(orderDto.getMultiGroup())) {
						// 归入visited，不再继续查找
						visited.add(orderDto.getId().toString());
					} else {
						// 不在visited里面，作为子订单继续查找
						String id = orderDto.getId().toString();
						// Only non-"N" members not yet seen are pushed for expansion through their
						// own groups.
						if (visited.contains(id) == false) {
							stack.push(id);
						}
					}
				}
			}
		}
		Iterator it = visited.iterator();
		String[] strId = new String[visited.size()];
		int i = 0;
		while (it.hasNext()) {
			strId[i++] = (String) it.next();
		}
		return qryOrdersByIds(strId);
	}

	/**
	 * 通过组关系表获取其关联订单的处理流程实例ID集合（逗号分隔）
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public String getRelaOrderPIDs(String orderId)
			throws SQLException {
		// The argument is used as a process instance ID. Every value pushed and every value in
		// visited is a process instance ID fed to queryOrderRelaByProcessId, so the result lists
		// process instances, not orders.
		HashSet visited = new HashSet();
		Stack stack = new Stack();
		String tmpId = "";
		Collection orderCol = null;
		OrderDto orderDto = null;
		stack.push(orderId);
		while (!stack.empty()) {
			tmpId = stack.pop().toString();
			if (visited.contains(tmpId) == false) {
				visited.add(tmpId);
				// Each popped value is queried by process instance. A process instance shared by
				// several orders brings in the groups of all those orders at once.
				orderCol = queryOrderRelaByProcessId(new Long(tmpId));
				Iterator it = orderCol.iterator();
				while (it.hasNext()) {
					orderDto = (OrderDto) it.next();
					// A member with no process instance is neither added nor pushed, so it drops
					// out of the result.
					String id = null;
					id = orderDto.getProcessinstanceid() == null ? null
							: orderDto.getProcessinstanceid().toString();
					// 多组关系订单
					if ("N".equals(orderDto.getMultiGroup())) {
						// 把多组关系订单归入visted，防止其上的关联订单被继续检查
						if (id != null) {
							// An "N" member's process instance is recorded but not expanded, in
							// the same way as getRelaOrders handles "N" orders.
							visited.add(id);
						}
					} else {
						if (id != null && visited.contains(id) == false) {
							stack.push(id);
						}
					}
				}
			}
		}
		// Joins the visited values with commas, e.g. {5, 9} gives "5,9" (order unspecified). The
		// start value is added on the first pop, so the string is never empty.
		Iterator it = visited.iterator();
		String result = "";
		while (it.hasNext()) {
			result = result + (String) it.next() + ",";
		}
		// Removes the trailing comma that the loop leaves after the last value.
		if (result.length() > 0) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	/**
	 * 订单ID串查询订单信息
	 * 
	 * @param ids
	 * @return Collection
	 * @throws SQLException
	 */
	private Collection qryOrdersByIds(String[] ids) throws SQLException {

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List list = new ArrayList();
		String sqlStr = "";
		// colNum counts IDs not yet placed in a chunk; startNo is the index of the chunk being
		// built.
		int colNum = ids.length;
		int startNo = 0;
		boolean nextFlag = true;
		int maxIn = 1000;// 一个SQL IN字句的的最大数量
		// With 2500 IDs the loop builds chunks of 1000, 1000 and 500 and stops on the partial
		// chunk. With exactly 2000 it builds two full chunks and stops because colNum reaches 0.
		while (nextFlag == true && colNum > 0) {
			String[] tmp = null;
			if (colNum >= maxIn) {
				tmp = new String[maxIn];
				// startNo * maxIn is the source offset of the current chunk, giving 0, 1000, 2000
				// and so on.
				System.arraycopy(ids, startNo * maxIn, tmp, 0, maxIn);
				colNum = colNum - maxIn;

			} else {
				// colNum is below maxIn in this branch, so colNum % maxIn equals colNum and the
				// copy takes every remaining ID.
				tmp = new String[colNum % maxIn];
				System.arraycopy(ids, startNo * maxIn, tmp, 0, colNum % maxIn);
				nextFlag = false;
			}
			// 第一次不需要加UNION，其他次每次都需要
			if (startNo > 0) {
				// UNION ALL keeps duplicate rows. The callers pass IDs drawn from a HashSet, so
				// the chunks never repeat an ID.
				sqlStr = sqlStr + " UNION ALL ";
			}
			// The IDs are inlined into the statement text by StringUtils.getQryCondtion, so the
			// prepared statement has no bind parameters.
			sqlStr = sqlStr
					+ "SELECT A.ID,A.PROCESSINSTANCEID FROM OM_ORDER A "
					+ " WHERE A.ID IN  "
					+ StringUtils.getQryCondtion(tmp, false);
			startNo++;
		}
		try {
			con = this.getConnection();
			logger.info("OrdrManageDaoImpl.qryOrdersByIds sqlStr:" + sqlStr);
			ps = con.prepareStatement(sqlStr);
			rs = ps.executeQuery();
			OrderDto orderDto;
			while (rs.next()) {
				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				list.add(orderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return list;
	}

	/**
	 * 根据条件查询订单信息
	 * 
	 * @param dto
	 *            输入查询条件
	 * @return OrderDto 返回订单DTO
	 * @throws UOSException
	 */
	public OrderDto queryOrderBaseInfoByDto(OrderDto dto) throws UOSException {
		// 定义数据库访问变量
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// 定义返回变量
		OrderDto orderDto = new OrderDto();
		AccessDto accessDto = new AccessDto();
		SoAccessDto soAccessDto = new SoAccessDto();
		ServiceOrderDto serviceOrderDto = new ServiceOrderDto();
		int i = 1;
		String SQL = "SELECT A.ID,A.AREA_ID,A.SERVICE_ID,A.ORDER_TYPE "
				+ ",A.ORDER_CODE, A.ORDER_TITLE, A.ORDER_PRIORITY,A.ORDER_STATE,A.LIMIT_DATE,A.ALERT_DATE,A.LIMIT_VALUE,  "
				+ "A.ALERT_VALUE,A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A.STATE_DATE,  "
				+ "A.COMMENTS,A.SERVICE_ID,A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID,  "
				+ "A.FLOW_LIMIT_ID,A.FINISH_DATE,B.CUST_TYPE,B.CUST_GRADE_ID,B.SO_TYPE,B.INDEP_PROD_ID,B.INDEP_PROD_INST_ID,D.EXCH_ID  "
				+ "FROM OM_ORDER A LEFT JOIN OM_SERVICE_ORDER B ON A.ID=B.ID  "
				+ "LEFT JOIN  OM_SO_ACCESS C ON  B.ID=C.SERVICE_ORDER_ID  "
				+ "LEFT JOIN  PM_ACCESS D ON C.ACCESS_ID=D.ID";
		try {
			// "WHERE 1=1" lets each optional filter below start with AND, whichever filters are
			// present.
			SQL += " WHERE 1=1 ";
			if (dto.getId() != null) {
				SQL += " AND A.ID=?";
			}
			if (dto.getProcessinstanceid() != null) {
				// The process instance filter also excludes orders whose ORDER_STATE equals the
				// code bound right after the process instance ID.
				SQL += " AND A.PROCESSINSTANCEID=? AND A.ORDER_STATE !=?";
			}
			if (dto.getServiceOrderDto() != null
					&& dto.getServiceOrderDto().getCrmSoId() != null) {
				SQL += " AND B.CRM_SO_ID=?";
			}
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			// The binds repeat the three checks above in the same order. Reordering one side only
			// would put values on the wrong placeholders.
			if (dto.getId() != null) {
				ps.setLong(i++, dto.getId().longValue());
			}
			if (dto.getProcessinstanceid() != null) {
				ps.setLong(i++, dto.getProcessinstanceid().longValue());
				ps.setString(i++, "10A");
			}
			if (dto.getServiceOrderDto() != null
					&& dto.getServiceOrderDto().getCrmSoId() != null) {
				ps.setString(i++, dto.getServiceOrderDto().getCrmSoId());
			}
			// i is still 1 only when no filter was added. The query is then refused rather than
			// run over every order, and the catch below turns the refusal into order-error-0031.
			if (i == 1) {
				throw new SQLException(OrderDomain.NEED_QUERY_PARAM);
			}
			rs = ps.executeQuery();
			// If the filters match several orders, the fields of the last row read are the ones
			// kept.
			while (rs.next()) {
				// 订单相关基础信息

				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				// 接入信息
				accessDto.setExchId(rs.getString("EXCH_ID"));
				soAccessDto.setAccessDto(accessDto);
				// 服务订单相关信息
				serviceOrderDto.setSoType(rs.getString("SO_TYPE"));
				serviceOrderDto.setCustType(rs.getString("CUST_TYPE"));
				serviceOrderDto.setCustGradeId(LongUtils.valueOf(rs.getString("CUST_GRADE_ID")));
				serviceOrderDto.setIndepProdId(LongUtils.valueOf(rs.getObject("INDEP_PROD_ID")));
				serviceOrderDto.setIndepProdInstId(LongUtils.valueOf(rs.getObject("INDEP_PROD_INST_ID")));
				serviceOrderDto.setSoAccessDto(soAccessDto);
				// 订单相关信息
				orderDto.setServiceOrderDto(serviceOrderDto);
				// 订单基础信息 ----------------------
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderDto.setState(rs.getString("STATE"));
				orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				orderDto.setComments(rs.getString("COMMENTS"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				orderDto.setFinishDate(rs.getTimestamp("FINISH_DATE"));
				orderDto.setOrderTitle(rs.getString("ORDER_TITLE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Every SQLException, including the missing-filter refusal, leaves this method as
			// OrderManagerException with code order-error-0031 and the original exception as its
			// cause.
			OrderManagerError error = new OrderManagerError("order-error-0031");
			throw new OrderManagerException(error, e);
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderDto;
	}

	/**
	 * 根据工单ID来查询工单状态等信息
	 * 
	 * @param workOrderId
	 * @return
	 * @throws SQLException
	 */
	public WorkOrderDto queryWorkOrderInfoById(Long workOrderId)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		WorkOrderDto workOrderDto = new WorkOrderDto();
		int i = 1;
		// The inner join to OM_ORDER means a work order whose base order is missing yields no row,
		// and the caller gets an empty WorkOrderDto.
		String SQL = " SELECT A.ID, "
				+ "      A.TACHE_DEFINE_ID, "
				+ "      A.WORKITEMID, "
				+ "      A.WORK_ORDER_STATE, "
				+ "      A.BASE_ORDER_ID, "
				+ "      B.ORDER_STATE, "
				+ "      B.ORDER_TYPE "
				+ "  FROM WO_WORK_ORDER A, OM_ORDER B "
				+ " WHERE A.BASE_ORDER_ID = B.ID "
				+ "   AND A.ID = ? ";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, workOrderId.longValue());
			if (i == 1) {
				throw new SQLException(OrderDomain.NEED_QUERY_PARAM);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				// 设置工单基础信息
				workOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				workOrderDto.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_DEFINE_ID")));
				workOrderDto.setBaseOrderId(LongUtils.valueOf(rs.getObject("BASE_ORDER_ID")));
				workOrderDto.setWorkitemid(LongUtils.valueOf(rs.getObject("WORKITEMID")));
				workOrderDto.setWorkOrderState(rs.getString("WORK_ORDER_STATE"));
				// 设置订单基础信息
				OrderDto orderDto = new OrderDto();
				// Each row attaches a fresh OrderDto to the single work order DTO, carrying only
				// the base order's state and type.
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				// 设置工单关联订单基本信息
				workOrderDto.setOrderDto(orderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return workOrderDto;
	}

	/**
	 * 判断环节的退单原因是否需要审核，AUDIT_FLAG为0时返回0，否则返回1
	 * 
	 * @throws SQLException
	 */
	public int IsNeedAudit(Long tacheId, Long returnReasonId)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		// Starts at 1, so a missing rule row, a null flag or any flag other than "0" all report
		// that audit is needed.
		int result = 1;
		String auditFlag = "";
		String SQL = "SELECT AUDIT_FLAG\n"
				+ "  FROM UOS_TACHE_RETURN_REASON\n"
				+ " WHERE RETURN_REASON_ID = ? AND TACHE_ID = ? ";

		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			// The reason ID binds first and the tache ID second, matching the WHERE clause, while
			// the method signature takes them the other way round.
			ps.setLong(i++, returnReasonId.longValue());
			ps.setLong(i++, tacheId.longValue());
			if (i == 1) {
				throw new SQLException(OrderDomain.NEED_QUERY_PARAM);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				auditFlag = rs.getString("AUDIT_FLAG");
			}
			// If several rows match, only the last AUDIT_FLAG read decides the result.
			if ("0".equals(auditFlag))
				result = 0;
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return result;
	}

	/**
	 * 查询订单下未完成B2B工单,如果集合返回为空,则证明此订单下B2B工单全部结单
	 * 
	 * @param baseOrderId
	 *            基础订单ID
	 * @return Collection 未完成工单ID集合
	 * @throws SQLException
	 */

	public Collection qryUnFinishedWorkOrder(Long baseOrderId)
			throws SQLException {
		// Keeps the order's work orders outside the four listed states. A null WORK_ORDER_STATE
		// fails every <> test under SQL rules, so such rows are left out too.
		String sqlStr = "SELECT ID " + "  FROM WO_WORK_ORDER " + " WHERE BASE_ORDER_ID = ? "
				+ " AND WORK_ORDER_STATE <> '10F' AND WORK_ORDER_STATE <> '10A' "
				+ " AND WORK_ORDER_STATE <> '10R' AND "
				+ " WORK_ORDER_STATE <> '10W' ";
		Collection col = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sqlStr);
			ps.setLong(i++, baseOrderId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				// IDs come back as Long objects in query order; an empty collection is the "all
				// finished" signal described above.
				col.add(new Long(rs.getLong("ID")));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return col;
	}

	/**
	 * 处理工单状态，更改工单状态为10I
	 * 
	 * @param workOrderId
	 *            处理工单ID
	 * @throws SQLException
	 */

	public void dealWorkOrderState(Long workOrderId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		// The target state is bound as a parameter. The update count is not checked, so an unknown
		// work order ID changes nothing and raises nothing.
		String SQL = "UPDATE WO_WORK_ORDER \n"
				+ "   SET WORK_ORDER_STATE = ? WHERE ID = ?";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setString(i++, "10I");
			ps.setLong(i++, workOrderId.longValue());
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * 根据当前订单查找其父子关联订单
	 * 
	 * @param orderChangeRelaDto
	 *            输入
	 * @return OrderDto 返回关联订单
	 * @throws SQLException
	 */
	public OrderDto queryRelaOrder(OrderChangeRelaDto orderChangeRelaDto)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		OrderDto orderDto = new OrderDto();
		int i = 1;
		String SQL = "";
		try {
			// When currentOrderId is set, the query goes from the current order back to the old
			// order it replaced. Otherwise oldOrderId is used to go forward to the current order.
			// currentOrderId wins when both are set.
			if (orderChangeRelaDto.getCurrentOrderId() != null) {
				SQL = "SELECT ID,ORDER_CODE,ORDER_PRIORITY,ORDER_STATE,ORDER_TYPE,FLOW_LIMIT_ID, "
						+ "LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,ALERT_VALUE,TIME_UNIT,ACCEPT_DATE,CREATE_DATE,STATE, "
						+ "STATE_DATE,COMMENTS,SERVICE_ID,EXECUTE_SYSTEM,ORDER_CLASS,PROCESSINSTANCEID,AREA_ID "
						+ "FROM OM_ORDER A,OM_ORDER_CHANGE_RELA B "
						+ "WHERE A.ID=B.OLD_ORDER_ID AND B.CURRENT_ORDER_ID=?";
			} else {
				SQL = "SELECT ID,ORDER_CODE,ORDER_PRIORITY,ORDER_STATE,ORDER_TYPE,FLOW_LIMIT_ID, "
						+ "LIMIT_DATE,ALERT_DATE,LIMIT_VALUE,ALERT_VALUE,TIME_UNIT,ACCEPT_DATE,CREATE_DATE,STATE, "
						+ "STATE_DATE,COMMENTS,SERVICE_ID,EXECUTE_SYSTEM,ORDER_CLASS,PROCESSINSTANCEID,AREA_ID "
						+ "FROM OM_ORDER A,OM_ORDER_CHANGE_RELA B "
						+ "WHERE A.ID=B.CURRENT_ORDER_ID AND B.OLD_ORDER_ID=?";
			}
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			// The bind repeats the branch choice above, so the placeholder always receives the ID
			// that matches the chosen WHERE clause.
			if (orderChangeRelaDto.getCurrentOrderId() != null) {
				ps.setLong(i++, orderChangeRelaDto.getCurrentOrderId()
						.longValue());
			} else {
				// If both IDs are null, this unboxing throws NullPointerException before any query
				// runs.
				ps
						.setLong(i++, orderChangeRelaDto.getOldOrderId()
								.longValue());
			}
			if (i == 1) {
				throw new SQLException(OrderDomain.NEED_QUERY_PARAM);
			}
			rs = ps.executeQuery();
			// If several change relations match, the last row read fills the DTO; with none, an
			// empty OrderDto is returned.
			while (rs.next()) {
				// 设置订单基础信息
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderDto.setState(rs.getString("STATE"));
				orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				orderDto.setComments(rs.getString("COMMENTS"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderDto;
	}

	/**
	 * 获取退单原因，挂起订单查询
	 * 
	 * @param orderId
	 *            订单ID
	 * @return SuspendBaseOrderDto 退单原因
	 * @throws SQLException
	 */
	public SuspendBaseOrderDto queryOrderReason(Long orderId)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		String SQL = "";
		SuspendBaseOrderDto suspendBaseOrderDto = new SuspendBaseOrderDto();
		try {
			// The join to UOS_RETURN_REASON drops suspension rows whose reason ID has no entry
			// there. Only rows whose STATE equals the code bound second are read.
			SQL = "SELECT A.RETURN_REASON_ID,A.REASON_TYPE,A.RETURN_REASON_REMARKS, "
					+ "A.CREATE_DATE FROM OM_SUSPEND_BASE_ORDER A,UOS_RETURN_REASON B WHERE "
					+ "A.RETURN_REASON_ID=B.ID AND A.ORDER_ID=? AND  A.STATE=? ";
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, orderId.longValue());
			// The state code is bound as the second parameter, matching the STATE placeholder.
			ps.setString(i++, "10A");
			rs = ps.executeQuery();
			while (rs.next()) {
				// 设置原因基础信息
				suspendBaseOrderDto.setReturnReasonId(LongUtils.valueOf(rs.getObject("RETURN_REASON_ID")));
				suspendBaseOrderDto.setReasonType(rs.getString("REASON_TYPE"));
				suspendBaseOrderDto.setReturnReasonRemarks(rs.getString("RETURN_REASON_REMARKS"));
				suspendBaseOrderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return suspendBaseOrderDto;
	}

	/**
	 * 生成订单号码
	 * 
	 * @param prex
	 * @return 订单号码
	 * @throws SQLException
	 */
	public String makeOrderCode(String prex) throws SQLException {
		Connection con = null;
		Statement ps = null;
		ResultSet rs = null;
		String SQL = "";
		String orderCode;
		try {
			// The code is the prefix, then the date as yyyyMMdd, then the sequence number
			// left-padded with zeros so the whole string reaches OrderDomain.ORDER_CODE_LENGTH.
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			String dateStr = format.format(date);
			orderCode = prex + dateStr;
			// Draws the next number from the OM_ORDER_CODE sequence through SequenceGenerator; its
			// decimal string is what gets padded.
			Long newOrdercode = new Long(SequenceGenerator.getSequenceValue(
					"OM_ORDER_CODE", 9));
			String tmp = newOrdercode.toString();
			// Example: prefix "AB" plus the 8-digit date is 10 characters. If ORDER_CODE_LENGTH
			// were 20 and the sequence gave 123, len would be 20 - 3 - 10 = 7, so the code would
			// end in 0000000123.
			int len = OrderDomain.ORDER_CODE_LENGTH.intValue() - tmp.length()
					- orderCode.length();
			// When prefix, date and sequence already fill or exceed the length, len is 0 or less
			// and nothing is appended, so the code ends at the date with no sequence number. len
			// must not exceed the length of the zero literal, or substring throws
			// StringIndexOutOfBoundsException.
			if (len > 0) {
				String str = "0000000000000000000000000000".substring(0, len)
						+ tmp;
				orderCode = orderCode + str;
			}
		} catch (UOSException u) {
			// A sequence failure is rethrown as SQLException carrying the message but not the
			// original exception as cause.
			throw new SQLException(u.getMessage());
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderCode;
	}

	/**
	 * 根据订单ID获取业务编码
	 * 
	 * @param orderId
	 * @return 业务编码
	 * @throws SQLException
	 */
	public String queryServiceCode(Long orderId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "";
		// Starts as an empty string, so a caller gets "" rather than null when the order or its
		// service is missing.
		String result  = "";
		try {
			sql = "SELECT B.CODE FROM OM_ORDER A, PM_SERVICE B WHERE A.ID=? AND A.SERVICE_ID=B.ID";
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			// orderId is unboxed, so a null argument throws NullPointerException.
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			// If the join yields several rows, the last CODE read is returned.
			while (rs.next()) {
				result = rs.getString("CODE");
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return result;
	}
	
	/**
	 * 根据服务订单ID获取业务ID
	 * @param evtWithProdId 服务订单ID
	 * @return
	 * @throws SQLException
	 */
	public Long queryServiceId(Long evtWithProdId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long result = null;
		StringBuffer sql = new StringBuffer();
		// The argument binds to OM_SERVICE_ORDER.ID. The join requires a product order event whose
		// EVT_WITH_PROD_ID and the service order's INDEP_PROD_ID both match one row of
		// PM_SERVICE_WITH_PRODUCT.
		sql.append("SELECT D.ID FROM OM_SERVICE_ORDER A, OM_INDEP_PROD_ORDER_EVT B, PM_SERVICE_WITH_PRODUCT D ");
		sql.append("WHERE A.ID=? AND A.INDEP_PROD_ID=D.PRO_ID AND A.ID=B.SERVICE_ORDER_ID ");
		sql.append("AND B.EVT_WITH_PROD_ID=D.EVT_ID");
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql.toString());
			// evtWithProdId is unboxed, so a null argument throws NullPointerException.
			ps.setLong(1, evtWithProdId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// Returns null when nothing matches; when several rows match, the ID from the last
				// one read wins.
				result = LongUtils.valueOf(rs.getObject("ID"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return result;
	}
	
	/**
	 * 根据服务订单ID获取产品ID
	 * @param evtWithProdId 服务订单ID
	 * @return
	 * @throws SQLException
	 */
	public Long queryProdId(Long evtWithProdId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Long result = null;
		StringBuffer sql = new StringBuffer();
		// Same join as queryServiceId, read for D.PRO_ID. Because the join demands A.INDEP_PROD_ID
		// = D.PRO_ID, a non-null result always equals the service order's INDEP_PROD_ID.
		sql.append("SELECT D.PRO_ID FROM OM_SERVICE_ORDER A, OM_INDEP_PROD_ORDER_EVT B, PM_SERVICE_WITH_PRODUCT D ");
		sql.append("WHERE A.ID=? AND A.INDEP_PROD_ID=D.PRO_ID AND A.ID=B.SERVICE_ORDER_ID ");
		sql.append("AND B.EVT_WITH_PROD_ID=D.EVT_ID");
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql.toString());
			ps.setLong(1, evtWithProdId);
			rs = ps.executeQuery();
			while (rs.next()) {
				result = LongUtils.valueOf(rs.getObject("PRO_ID"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return result;
	}
	
	/**
	 * 回写子工单业务品牌
	 * @param orderId
	 * @param svcId
	 * @throws SQLException
	 */
	public void writeServId(Long orderId,Long svcId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			// Updates by primary key; an unknown ID changes nothing, and the update count is not
			// checked.
			sql = "UPDATE OM_ORDER SET SERVICE_ID=? WHERE ID=?";
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			// svcId binds first because SERVICE_ID comes before the WHERE placeholder. Both Long
			// arguments are unboxed, so a null throws NullPointerException.
			ps.setLong(1, svcId);
			ps.setLong(2, orderId);
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}
	
	/**
	 * 回写订单编码
	 * @param orderId
	 * @param orderCode
	 * @throws SQLException
	 */
	public void writeOrderCode(Long orderId,String orderCode) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		String sql = "";
		try {
			// Same pattern as writeServId, with the code bound as a string; a null orderCode binds
			// as SQL NULL through setString.
			sql = "UPDATE OM_ORDER SET ORDER_CODE=? WHERE ID=?";
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setString(1, orderCode);
			ps.setLong(2, orderId);
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * Returns true as soon as one matching work order exists. Only the existence of a first row is
	 * checked, never how many rows there are.
	 */
	public boolean isArriveTache(Long baseOrderId, Long tacheId)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Matches work orders of the base order whose tache definition belongs to tacheId,
		// skipping the two states bound third and fourth. A null WORK_ORDER_STATE fails != and is
		// skipped too.
		String sql = "SELECT WWO.ID FROM WO_WORK_ORDER WWO ,UOS_TACHE_DEFINE UTD WHERE WWO.TACHE_DEFINE_ID=UTD.ID AND WWO.BASE_ORDER_ID=? AND UTD.TACHE_ID=? AND WWO.WORK_ORDER_STATE!=? AND WWO.WORK_ORDER_STATE!=? ";
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(i++, baseOrderId);
			ps.setLong(i++, tacheId);
			ps.setString(i++, "10R");
			ps.setString(i++, "10A");
			rs = ps.executeQuery();
			// Only the first row is read, so the query's full row count does not matter to the
			// result.
			if (rs.next()) {
				return true;
			} else {
				return false;
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * 查询多组订单可同步的订单(多组订单调用)
	 * 
	 * @param groupServiceOrderId
	 *            组定单ID
	 * @return Collection OrderDto 订单集合
	 * @throws SQLException
	 */
	public Collection querySynOrder(Long groupServiceOrderId)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		Collection collection = new ArrayList();
		// Returns the group's member orders that are in the single state bound second. SERVICE_ID
		// is selected twice, but reading it by name gives the same value either way.
		String SQL = " SELECT A.ID,A.AREA_ID,A.SERVICE_ID,A.ORDER_TYPE ,A.ORDER_CODE, "
				+ " A.ORDER_PRIORITY,A.ORDER_STATE,A.LIMIT_DATE,A.ALERT_DATE,A.LIMIT_VALUE, "
				+ " A.ALERT_VALUE,A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A.STATE_DATE, "
				+ " A.COMMENTS,A.SERVICE_ID,A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID, "
				+ " A.FLOW_LIMIT_ID FROM OM_GROUP_ORDER_RELA OGOR,OM_ORDER A "
				+ " WHERE OGOR.GROUP_SERVICE_ORDER_ID=? AND "
				+ " A.ID=OGOR.SERVICE_ORDER_ID AND A.ORDER_STATE=?";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, groupServiceOrderId.longValue());
			// The state code is bound rather than inlined, so the statement text stays constant.
			ps.setString(i++, "10S");
			rs = ps.executeQuery();
			OrderDto orderDto;
			while (rs.next()) {

				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderDto.setState(rs.getString("STATE"));
				orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				orderDto.setComments(rs.getString("COMMENTS"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				collection.add(orderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return collection;
	}

	/**
	 * 查询组订单下的已派单或者未派单订单(基于组故障单包拆单使用)
	 * 
	 * @param groupServiceOrderId
	 *            组定单ID
	 * @return Collection OrderDto 订单集合
	 * @throws SQLException
	 */
	public Collection queryOmOrderByGroupId(long groupServiceOrderId,
			String stateValue, int stateFlag) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		Collection collection = new ArrayList();
		String SQL = " SELECT A.ID,A.AREA_ID,A.SERVICE_ID,A.ORDER_TYPE ,A.ORDER_CODE, "
				+ " A.ORDER_PRIORITY,A.ORDER_STATE,A.LIMIT_DATE,A.ALERT_DATE,A.LIMIT_VALUE, "
				+ " A.ALERT_VALUE,A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A.STATE_DATE, "
				+ " A.COMMENTS,A.SERVICE_ID,A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID, "
				+ " A.FLOW_LIMIT_ID FROM OM_GROUP_ORDER_RELA OGOR,OM_ORDER A "
				+ " WHERE OGOR.GROUP_SERVICE_ORDER_ID=? AND "
				+ " A.ID=OGOR.SERVICE_ORDER_ID";
		// stateFlag 1 keeps orders whose state equals stateValue; any other flag value keeps
		// orders whose state differs from it.
		if (stateFlag == 1) {
			SQL = SQL + "  AND A.ORDER_STATE=?";
		} else {
			// In both branches a member with null ORDER_STATE fails the comparison under SQL rules
			// and is left out.
			SQL = SQL + "  AND A.ORDER_STATE <> ?";
		}
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, groupServiceOrderId);
			ps.setString(i++, stateValue);
			rs = ps.executeQuery();
			OrderDto orderDto;
			while (rs.next()) {

				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderDto.setState(rs.getString("STATE"));
				orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				orderDto.setComments(rs.getString("COMMENTS"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				collection.add(orderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return collection;
	}

	/**
	 * 查询组订单下的全部订单
	 * 
	 * @param groupServiceOrderId
	 *            组定单ID
	 * @return Collection OrderDto 订单集合
	 * @throws SQLException
	 */
	public Collection queryOmOrderByGroupId(long groupServiceOrderId)
			throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		Collection collection = new ArrayList();
		// Same columns and mapping as the state-filtered overload, but with no state condition, so
		// every member of the group is returned.
		String SQL = " SELECT A.ID,A.AREA_ID,A.SERVICE_ID,A.ORDER_TYPE ,A.ORDER_CODE, "
				+ " A.ORDER_PRIORITY,A.ORDER_STATE,A.LIMIT_DATE,A.ALERT_DATE,A.LIMIT_VALUE, "
				+ " A.ALERT_VALUE,A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A.STATE_DATE, "
				+ " A.COMMENTS,A.SERVICE_ID,A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID, "
				+ " A.FLOW_LIMIT_ID FROM OM_GROUP_ORDER_RELA OGOR,OM_ORDER A "
				+ " WHERE OGOR.GROUP_SERVICE_ORDER_ID=? AND "
				+ " A.ID=OGOR.SERVICE_ORDER_ID";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, groupServiceOrderId);
			rs = ps.executeQuery();
			OrderDto orderDto;
			while (rs.next()) {

				orderDto = new OrderDto();
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderDto.setState(rs.getString("STATE"));
				orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				orderDto.setComments(rs.getString("COMMENTS"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				collection.add(orderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return collection;
	}

	/**
	 * 查询订单变更关系中版本最高的关联订单
	 * 
	 * @param orderId
	 *            订单ID
	 * @return OrderChangeRelaDto
	 * @throws SQLException
	 */
	public OrderChangeRelaDto queryOldOrder(Long orderId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		OrderChangeRelaDto orderChangeRelaDto = new OrderChangeRelaDto();
		int i = 1;

		// The first branch gives the old order behind the given current order, tagged VER 0. The
		// second gives every other current order derived from that same old order, with its own
		// VER. The inner scalar subquery feeds an = comparison, so it must return at most one row.
		// Example: old 10 with current orders 11 (VER 1) and 12 (VER 2), called with 11, yields
		// (12,2) then (10,0).
		String SQL = "SELECT ORDER_ID, VER "
				+ "  FROM (SELECT ORDER_ID, VER           "
				+ "           FROM (SELECT OLD_ORDER_ID ORDER_ID, 0 VER   "
				+ "                   FROM OM_ORDER_CHANGE_RELA           "
				+ "                  WHERE CURRENT_ORDER_ID = ?           "
				+ "                 UNION                                 "
				+ "                 SELECT CURRENT_ORDER_ID ORDER_ID, VER "
				+ "                   FROM OM_ORDER_CHANGE_RELA           "
				+ "                  WHERE OLD_ORDER_ID =                 "
				+ "                        (SELECT OLD_ORDER_ID           "
				+ "                           FROM OM_ORDER_CHANGE_RELA   "
				+ "                          WHERE CURRENT_ORDER_ID = ?) AND "
				+ "                        CURRENT_ORDER_ID <> ?))  ORDER BY VER DESC";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			// All three placeholders take the same order ID: the first-branch filter, the scalar
			// subquery, and the exclusion of the order itself.
			ps.setLong(i++, orderId);
			ps.setLong(i++, orderId);
			ps.setLong(i++, orderId);
			rs = ps.executeQuery();
			// Only the first row, which has the highest VER, is read. An order with no change
			// relation leaves both branches empty and returns a DTO with null fields.
			if (rs.next()) {
				// The chosen ID goes into currentOrderId whichever branch it came from, so it may
				// be the old order when VER 0 ranks first.
				orderChangeRelaDto.setCurrentOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				orderChangeRelaDto.setVer(LongUtils.valueOf(rs.getObject("VER")));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderChangeRelaDto;
	}

	/**
	 * 查询订单变更关系中的全部关联订单，按版本降序
	 * 
	 * @param orderId
	 *            订单ID
	 * @return Collection
	 * @throws SQLException
	 */
	public Collection queryOrderRelaList(Long orderId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Collection collection = new ArrayList();
		int i = 1;
		// Same union as queryOldOrder, but every row is kept, in descending VER order.
		String SQL = "SELECT ORDER_ID, VER "
				+ "  FROM (SELECT ORDER_ID, VER           "
				+ "           FROM (SELECT OLD_ORDER_ID ORDER_ID, 0 VER   "
				+ "                   FROM OM_ORDER_CHANGE_RELA           "
				+ "                  WHERE CURRENT_ORDER_ID = ?           "
				+ "                 UNION                                 "
				+ "                 SELECT CURRENT_ORDER_ID ORDER_ID, VER "
				+ "                   FROM OM_ORDER_CHANGE_RELA           "
				+ "                  WHERE OLD_ORDER_ID =                 "
				+ "                        (SELECT OLD_ORDER_ID           "
				+ "                           FROM OM_ORDER_CHANGE_RELA   "
				+ "                          WHERE CURRENT_ORDER_ID = ?) AND "
				+ "                        CURRENT_ORDER_ID <> ?))  ORDER BY VER DESC";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, orderId);
			ps.setLong(i++, orderId);
			ps.setLong(i++, orderId);
			rs = ps.executeQuery();
			OrderChangeRelaDto orderChangeRelaDto;
			// Each row becomes its own OrderChangeRelaDto, with the ID stored in currentOrderId as
			// in queryOldOrder.
			while (rs.next()) {
				orderChangeRelaDto = new OrderChangeRelaDto();
				orderChangeRelaDto.setCurrentOrderId(LongUtils.valueOf(rs.getObject("ORDER_ID")));
				orderChangeRelaDto.setVer(LongUtils.valueOf(rs.getObject("VER")));
				collection.add(orderChangeRelaDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return collection;
	}

	/**
	 * 根据STAFFID获取对应的Staff
	 */

	public Staff queryStaffById(Long staffId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Staff staff = new Staff();
		int i = 1;
		String SQL = "SELECT STAFF_ID,STAFF_NAME FROM  UOS_STAFF WHERE STAFF_ID=?";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, staffId.longValue());
			rs = ps.executeQuery();
			if (rs.next()) {
				// STAFF_ID is narrowed to int for the Staff object. With no matching row, an empty
				// Staff is returned rather than null.
				staff.setStaffId(LongUtils.valueOf(rs.getObject("STAFF_ID")).intValue());
				staff.setStaffName(rs.getString("STAFF_NAME"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return staff;
	}

	/**
	 * 根据ORGID获取对应的Organization
	 */

	public Organization queryOrgById(Long orgId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Returned unfilled when no row matches, so callers get an object either way.
		Organization org = new Organization();
		int i = 1;
		String SQL = "SELECT ORG_ID,ORG_NAME,AREA_ID  FROM  UOS_ORG WHERE ORG_ID=?";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, orgId.longValue());
			rs = ps.executeQuery();
			// Both IDs are narrowed to int through intValue().
			if (rs.next()) {
				org.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")).intValue());
				org.setOrgName(rs.getString("ORG_NAME"));
				org.setAreaId((LongUtils.valueOf(rs.getObject("AREA_ID")).intValue()));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return org;
	}

	public Job queryJobById(Long jobId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Job job = new Job();
		int i = 1;
		// Selects POST_ID, STATE and COMMENTS, but the mapping below fills only the job ID, the
		// org ID and the name.
		String SQL = "SELECT JOB_ID,ORG_ID,POST_ID,JOB_NAME,STATE,COMMENTS FROM UOS_JOB WHERE JOB_ID=?";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, jobId.longValue());
			rs = ps.executeQuery();
			// Only the first matching row is used.
			if (rs.next()) {
				job.setJobId(LongUtils.valueOf(rs.getObject("JOB_ID")).intValue());
				job.setOrgId(LongUtils.valueOf(rs.getObject("ORG_ID")).intValue());
				job.setJobName(rs.getString("JOB_NAME"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return job;
	}

	/**
	 * 插入SOSLA数据
	 * 
	 * @param dto
	 *            SO域SLA数据DTO
	 * @throws SQLException
	 */
	public void insertSoSla(SoSlaDto dto) throws SQLException {
		// One placeholder per column, bound below in exactly column order. A new column needs a
		// placeholder and a bind at the same position.
		StringBuffer SQL = new StringBuffer("INSERT INTO OM_SO_SLA");
		SQL
				.append("(SERVICE_ORDER_ID,SERVICE_GRADE,NETWORK_GRADE,MAINTENANCE_GRADE");
		SQL
				.append(",BESP_DATE,ACTIVE_LIMIT,SLA_CONTENT,ORDER_PRIORITY,TIME_UNIT");
		SQL.append(",RENT_DATE,BESP_CONSTRUCT_DATE,EESP_DATE)");
		SQL
				.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?) ");
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL.toString());
			// The service order ID is mandatory; a null throws NullPointerException here, before
			// the insert.
			ps.setLong(i++, dto.getServiceOrderId().longValue());
			// Each optional field binds SQL NULL of a fitting type instead of being skipped, so
			// the parameter index advances in both branches and stays aligned with the column
			// list.
			if (dto.getServiceGrade() != null) {
				ps.setString(i++, dto.getServiceGrade());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (dto.getNetworkGrade() != null) {
				ps.setString(i++, dto.getNetworkGrade());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (dto.getMaintenanceGrade() != null) {
				ps.setString(i++, dto.getMaintenanceGrade());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			// Dates are converted to timestamps by DateUtilities; null dates bind as Types.DATE.
			if (dto.getBespDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getBespDate()));
			} else {
				ps.setNull(i++, Types.DATE);
			}
			if (dto.getActiveLimit() != null) {
				ps.setLong(i++, dto.getActiveLimit().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}

			if (dto.getSlaContent() != null) {
				ps.setString(i++, dto.getSlaContent());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (dto.getOrderPriority() != null) {
				ps.setString(i++, dto.getOrderPriority());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (dto.getTimeUnit() != null) {
				ps.setString(i++, dto.getTimeUnit());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (dto.getRentDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getRentDate()));
			} else {
				ps.setNull(i++, Types.DATE);
			}
			if (dto.getBespConstructDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getBespConstructDate()));
			} else {
				ps.setNull(i++, Types.DATE);
			}
			if (dto.getEespDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getEespDate()));
			} else {
				ps.setNull(i++, Types.DATE);
			}
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}

	}

	/**
	 * 更新SOSLA数据
	 * 
	 * @param dto
	 *            SO域SLA数据DTO
	 * @throws SQLException
	 */
	public void updateSoSla(SoSlaDto dto) throws SQLException {
		// Only non-null fields enter the SET list. SERVICE_GRADE, SLA_CONTENT and the other
		// columns not listed here cannot be changed through this method.
		String SQL = "UPDATE OM_SO_SLA SET ";
		boolean updateFlag = false;
		if (dto.getBespDate() != null) {
			SQL += " BESP_DATE = ?,";
			updateFlag = true;
		}
		if (dto.getEespDate() != null) {
			SQL += " EESP_DATE = ?,";
			updateFlag = true;
		}
		if (dto.getDateChangeFlag() != null) {
			SQL += " DATE_CHANGE_FLAG = ?,";
			updateFlag = true;
		}
		if (dto.getDateChangeReason() != null) {
			SQL += " DATE_CHANGE_REASON = ?,";
			updateFlag = true;
		}
		if (dto.getBespConstructDate() != null) {
			SQL += " BESP_CONSTRUCT_DATE = ?,";
			updateFlag = true;
		}
		if (dto.getOrderPriority() != null) {
			SQL += " ORDER_PRIORITY = ?,";
			updateFlag = true;
		}
		// With no field to change, the method returns before the backup and before any connection
		// is opened.
		if (updateFlag == false) {
			return;
		}
		// Cuts at the last comma, e.g. " BESP_DATE = ?, ORDER_PRIORITY = ?," becomes " BESP_DATE =
		// ?, ORDER_PRIORITY = ?".
		SQL = SQL.substring(0, SQL.lastIndexOf(","));
		SQL += " WHERE SERVICE_ORDER_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;

		try {
			// 备份SLA信息
			SoSlaDAOImpl impl = new SoSlaDAOImpl();
			// Calls SoSlaDAOImpl.bakSlaInfo on a separate DAO instance before the update runs, so
			// the backup step always comes first. Its returned count does not change what follows.
			int count = impl.bakSlaInfo(dto.getServiceOrderId().toString());
			if (count == 0) {
			}
			con = this.getConnection();
			ps = con.prepareStatement(SQL);

			// The binds repeat the SET-building checks in the same order. Adding a field means
			// adding it to both runs at the same position.
			if (dto.getBespDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getBespDate()));
			}
			if (dto.getEespDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getEespDate()));
			}
			if (dto.getDateChangeFlag() != null) {
				ps.setString(i++, dto.getDateChangeFlag());
			}
			if (dto.getDateChangeReason() != null) {
				ps.setString(i++, dto.getDateChangeReason());
			}
			if (dto.getBespConstructDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getBespConstructDate()));
			}
			if (dto.getOrderPriority() != null) {
				ps.setString(i++, dto.getOrderPriority());
			}
			// The service order ID binds last, for the WHERE placeholder; a null ID throws
			// NullPointerException here.
			ps.setLong(i++, dto.getServiceOrderId().longValue());
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 根据订单ID查询订单SLA
	 */

	public SoSlaDto querySoSlaInfo(Long serviceOrderId) throws SQLException {
		StringBuffer SQL = new StringBuffer("SELECT SERVICE_ORDER_ID,SERVICE_GRADE,NETWORK_GRADE,MAINTENANCE_GRADE");
		SQL
				.append(",BESP_DATE,EESP_DATE,ACTIVE_LIMIT,SLA_CONTENT,ORDER_PRIORITY,TIME_UNIT");
		SQL
				.append(",DATE_CHANGE_REASON,DATE_CHANGE_FLAG ");
		SQL.append(",RENT_DATE,BESP_CONSTRUCT_DATE");
		SQL.append(" FROM OM_SO_SLA WHERE SERVICE_ORDER_ID=?");
		// Stays null when the order has no SLA row, so callers must check for null.
		SoSlaDto dto = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL.toString());
			ps.setLong(i++, serviceOrderId.longValue());
			rs = ps.executeQuery();
			// If several rows share the service order ID, the DTO built from the last row replaces
			// the earlier ones.
			while (rs.next()) {
				dto = new SoSlaDto();
				dto.setServiceOrderId(LongUtils.valueOf(rs.getObject("SERVICE_ORDER_ID")));
				dto.setServiceGrade(rs.getString("SERVICE_GRADE"));
				dto.setNetworkGrade(rs.getString("NETWORK_GRADE"));
				dto.setMaintenanceGrade(rs.getString("MAINTENANCE_GRADE"));
				dto.setBespDate(rs.getTimestamp("BESP_DATE"));
				dto.setEespDate(rs.getTimestamp("EESP_DATE"));
				dto.setActiveLimit(LongUtils.valueOf(rs.getObject("ACTIVE_LIMIT")));
				dto.setSlaContent(rs.getString("SLA_CONTENT"));
				dto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				dto.setTimeUnit(rs.getString("TIME_UNIT"));
				dto.setRentDate(rs.getTimestamp("RENT_DATE"));
				dto.setBespConstructDate(rs.getTimestamp("BESP_CONSTRUCT_DATE"));
				dto.setDateChangeFlag(rs.getString("DATE_CHANGE_FLAG"));
				dto.setDateChangeReason(rs.getString("DATE_CHANGE_REASON"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return dto;

	}

	/**
	 * 备份更改SLA信息
	 * 
	 * @param dto
	 *            SO域SLA数据DTO
	 * @throws SQLException
	 */
	public void insertSoSlaBak(SoSlaDto dto) throws SQLException {
		// One placeholder per column, in column order. EESP_DATE and the date-change fields are
		// not part of the backup row.
		StringBuffer SQL = new StringBuffer("INSERT INTO OM_SO_SLA_BAK");
		SQL
				.append("(SERVICE_ORDER_ID,SEQ,SERVICE_GRADE,NETWORK_GRADE,MAINTENANCE_GRADE");
		SQL
				.append(",BESP_DATE,ACTIVE_LIMIT,TIME_UNIT,BESP_CONSTRUCT_DATE");
		SQL.append(",SLA_CONTENT,ORDER_PRIORITY,CREATED_DATE,COMMENTS");
		SQL.append(",RENT_DATE)");
		SQL.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		// SEQ is computed by querySeq, on its own connection, before this method opens the
		// connection for the insert.
		int seq = this.querySeq(dto.getServiceOrderId());
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL.toString());
			ps.setLong(i++, dto.getServiceOrderId().longValue());
			// SEQ binds second, right after the service order ID, matching the column list.
			ps.setInt(i++, seq);

			if (dto.getServiceGrade() != null) {
				ps.setString(i++, dto.getServiceGrade());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			if (dto.getNetworkGrade() != null) {
				ps.setString(i++, dto.getNetworkGrade());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			if (dto.getMaintenanceGrade() != null) {
				ps.setString(i++, dto.getMaintenanceGrade());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			if (dto.getBespDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getBespDate()));
			} else {
				ps.setNull(i++, java.sql.Types.DATE);
			}

			if (dto.getActiveLimit() != null) {
				ps.setLong(i++, dto.getActiveLimit().longValue());
			} else {
				ps.setNull(i++, java.sql.Types.NUMERIC);
			}

			if (dto.getTimeUnit() != null) {
				ps.setString(i++, dto.getTimeUnit());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			if (dto.getBespConstructDate() != null) {
				ps.setTimestamp(i++,
						DateUtilities.dateToTimeStamp(dto.getBespConstructDate()));
			} else {
				ps.setNull(i++, java.sql.Types.DATE);
			}
			if (dto.getSlaContent() != null) {
				ps.setString(i++, dto.getSlaContent());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			if (dto.getOrderPriority() != null) {
				ps.setString(i++, dto.getOrderPriority());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			// CREATED_DATE is the moment of the backup, not a value taken from the DTO.
			java.util.Date date = new java.util.Date();
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date)); // 备份时间
			if (dto.getComments() != null) {
				ps.setString(i++, dto.getComments());
			} else {
				ps.setNull(i++, java.sql.Types.VARCHAR);
			}
			if (dto.getRentDate() != null) {
				ps.setTimestamp(i++,DateUtilities.dateToTimeStamp(dto.getRentDate()));
			} else {
				ps.setNull(i++, java.sql.Types.DATE);
			}
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 取得SLA备份信息的下一个SEQ
	 * 
	 * @param serviceOrderId
	 *            订单ID
	 * @return SEQ
	 * @throws SQLException
	 */

	private int querySeq(Long serviceOrderId) throws SQLException {
		// MAX over no rows returns one row holding NULL, so the loop runs once even for a first
		// backup.
		String SQL = "SELECT MAX(SEQ) FROM OM_SO_SLA_BAK WHERE SERVICE_ORDER_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int seq = 0;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, serviceOrderId.longValue());
			rs = ps.executeQuery();
			// getInt reads SQL NULL as 0, which the check below maps to 1.
			while (rs.next()) {
				seq = rs.getInt(1);
			}
			// Existing SEQ values 1 to 3 give 4. No rows, or a maximum of 0, gives 1.
			if (seq != 0) {
				seq++;
			} else {
				seq = 1;
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return seq;

	}

	/**
	 * 根据CURRENT_ORDER_ID查询OM_ORDER_CHANGE_RELA获取OLD_ORDER_ID等字段的值
	 * 
	 * @param currentOrderId
	 *            当前订单ID
	 * @return OrderChangeRelaDto
	 * @throws SQLException
	 */
	public OrderChangeRelaDto qryOrderChangeRelaDtoByCurrentId(long currentOrderId)
			throws SQLException {
		OrderChangeRelaDto orderChangeRelaDto = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			String SQL = "SELECT OLD_ORDER_ID,RETURN_REASON_ID,PROCESS_TYPE,"
					+ "FIRST_ACTIVITY_ID,IS_PASSED_FIRST_ACTIVITY_ID "
					+ " FROM OM_ORDER_CHANGE_RELA WHERE CURRENT_ORDER_ID =? ";
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, currentOrderId);
			rs = ps.executeQuery();
			// Only the first relation row is read; null is returned when none exists.
			if (rs.next()) {
				orderChangeRelaDto = new OrderChangeRelaDto();
				orderChangeRelaDto.setCurrentOrderId(new Long(currentOrderId));
				// getLong maps SQL NULL to 0, so a missing OLD_ORDER_ID or RETURN_REASON_ID comes
				// back as 0, not null.
				orderChangeRelaDto.setOldOrderId(new Long(rs.getLong("OLD_ORDER_ID")));
				orderChangeRelaDto.setReturnReasonId(new Long(rs.getLong("RETURN_REASON_ID")));
				orderChangeRelaDto.setProcessType(rs.getString("PROCESS_TYPE"));
				orderChangeRelaDto.setFirstActivityId(rs.getString("FIRST_ACTIVITY_ID"));
				orderChangeRelaDto.setIsPassedFistActivityId(rs.getString("IS_PASSED_FIRST_ACTIVITY_ID"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderChangeRelaDto;
	}

	/**
	 * 根据OLD_ORDER_ID查询OM_ORDER_CHANGE_RELA获取OM_ORDER_CHANGE_RELA中CURRENT_ORDER_ID
	 * 等字段的值用来为新订单更新记录
	 * 
	 * @param oldOrderId
	 *            原订单ID
	 * @return OrderChangeRelaDto
	 * @throws SQLException
	 */
	public OrderChangeRelaDto qryOrderChangeRelaDtoByOldOrderId(long oldOrderId)
			throws SQLException {
		OrderChangeRelaDto orderChangeRelaDto = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// Skips relations whose current order is in the excluded state. VER descending makes
			// the first row the highest-VER current order still outside that state.
			String SQL = "SELECT CURRENT_ORDER_ID,OLD_ORDER_ID,RETURN_REASON_ID,PROCESS_TYPE,"
					+ "FIRST_ACTIVITY_ID "
					+ "FROM OM_ORDER_CHANGE_RELA A,OM_ORDER B "
					+ "WHERE A.CURRENT_ORDER_ID=B.ID "
					+ "AND B.ORDER_STATE<>'10A' "
					+ "AND OLD_ORDER_ID =? ORDER BY VER DESC";
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, oldOrderId);
			rs = ps.executeQuery();
			// Only the top row is kept; when no relation qualifies, the result is null.
			if (rs.next()) {
				orderChangeRelaDto = new OrderChangeRelaDto();
				orderChangeRelaDto.setCurrentOrderId(new Long(rs.getLong("CURRENT_ORDER_ID")));
				orderChangeRelaDto.setOldOrderId(new Long(rs.getLong("OLD_ORDER_ID")));
				orderChangeRelaDto.setReturnReasonId(new Long(rs.getLong("RETURN_REASON_ID")));
				orderChangeRelaDto.setProcessType(rs.getString("PROCESS_TYPE"));
				orderChangeRelaDto.setFirstActivityId(rs.getString("FIRST_ACTIVITY_ID"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderChangeRelaDto;
	}

	/**
	 * 根据CURRENT_ORDER_ID更新OM_ORDER_CHANGE_RELA表中PROCESS_TYPE
	 * FIRST_ACTIVITY_ID IS_PASSED_FIRST_ACTIVITY_ID 用于变更重建订单后更新记录
	 * 
	 * @param processType
	 *            流程类型
	 * @param firstActivityId
	 *            第一个流转的环节ID
	 * @param isPassedFirstActivityId
	 *            是否已经流转过第一环节
	 * @param currentOrderId
	 *            当前订单ID
	 * @throws SQLException
	 */
	public void updateOmChangeOrderRelaByCurrOrderId(String processType,
			String firstActivityId, java.lang.String isPassedFirstActivityId,
			Long currentOrderId) throws SQLException {

		// Runs through OrderSaveDAO from its factory rather than through this class's own
		// connection handling.
		OrderSaveDAO dao = OrderSaveDAOFactory.getDAO();
		boolean updateFlag = false;
		String SQL = "UPDATE OM_ORDER_CHANGE_RELA SET  ";
		// 单引号转义，防止拼接的值破坏SQL
		if (processType != null) {
			// Values are inlined as quoted literals with each quote doubled, e.g. a'b is written
			// as PROCESS_TYPE='a''b'.
			SQL += " PROCESS_TYPE='" + processType.replace("'", "''") + "',";
			updateFlag = true;
		}
		if (firstActivityId != null) {
			SQL += " FIRST_ACTIVITY_ID='" + firstActivityId.replace("'", "''") + "',";
			updateFlag = true;
		}
		if (isPassedFirstActivityId != null) {
			SQL += " IS_PASSED_FIRST_ACTIVITY_ID='" + isPassedFirstActivityId.replace("'", "''")
					+ "',";
			updateFlag = true;
		}
		// With all three arguments null, no statement is built or run.
		if (updateFlag == false) {
			return;
		}
		// Every fragment ends in "',", so cutting at the last comma leaves the final closing quote
		// in place.
		SQL = SQL.substring(0, SQL.lastIndexOf(","));
		// currentOrderId is appended by string concatenation, so its toString() text forms the
		// WHERE value.
		SQL += " WHERE CURRENT_ORDER_ID = " + currentOrderId;
		// Any failure surfaces as the SQLException declared by this method.
		dao.execSQL(SQL);
	}

	/**
	 * 根据ID查询OM_ORDER获取变更需要的信息
	 * 
	 * @param orderId
	 *            订单ID
	 * @return OrderDto 订单Dto
	 * @throws SQLException
	 */
	public OrderDto queryOrderInfoByOrderId(Long orderId) throws SQLException {
		// The left join keeps the order even when it has no resource assignment, leaving
		// RES_ASSIGN_ID null.
		String SQL = "SELECT A.ID,A.ORDER_CODE,A.ORDER_PRIORITY,A.ORDER_STATE,A.ORDER_TYPE,"
				+ "A.FLOW_LIMIT_ID,A. LIMIT_DATE,A.ALERT_DATE,A.LIMIT_VALUE,A.ALERT_VALUE,"
				+ "A.TIME_UNIT,A.ACCEPT_DATE,A.CREATE_DATE,A.STATE,A. STATE_DATE,"
				+ "A.COMMENTS,A.SERVICE_ID,A.EXECUTE_SYSTEM,A.ORDER_CLASS,A.PROCESSINSTANCEID,A.AREA_ID, "
				+ "OSRA.RES_ASSIGN_ID "
				+ "FROM OM_ORDER A LEFT JOIN OM_SO_RES_ASSIGN OSRA ON OSRA.SERVICE_ORDER_ID=A.ID "
				+ "WHERE A.ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		OrderDto orderDto = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			// Only the first row is read, so with several assignments one RES_ASSIGN_ID is kept.
			// Null is returned when the order does not exist.
			if (rs.next()) {
				orderDto = new OrderDto();
				// 设置订单基础信息
				orderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderDto.setOrderCode(rs.getString("ORDER_CODE"));
				orderDto.setOrderPriority(rs.getString("ORDER_PRIORITY"));
				orderDto.setOrderState(rs.getString("ORDER_STATE"));
				orderDto.setOrderType(rs.getString("ORDER_TYPE"));
				orderDto.setFlowLimitId(LongUtils.valueOf(rs.getObject("FLOW_LIMIT_ID")));
				orderDto.setLimitDate(rs.getTimestamp("LIMIT_DATE"));
				orderDto.setAlertDate(rs.getTimestamp("ALERT_DATE"));
				orderDto.setLimitValue(LongUtils.valueOf(rs.getObject("LIMIT_VALUE")));
				orderDto.setAlertValue(LongUtils.valueOf(rs.getObject("ALERT_VALUE")));
				orderDto.setTimeUnit(rs.getString("TIME_UNIT"));
				orderDto.setAcceptDate(rs.getTimestamp("ACCEPT_DATE"));
				orderDto.setCreateDate(rs.getTimestamp("CREATE_DATE"));
				orderDto.setState(rs.getString("STATE"));
				orderDto.setStateDate(rs.getTimestamp("STATE_DATE"));
				orderDto.setComments(rs.getString("COMMENTS"));
				orderDto.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
				orderDto.setExecuteSystem(rs.getString("EXECUTE_SYSTEM"));
				orderDto.setOrderClass(rs.getString("ORDER_CLASS"));
				orderDto.setProcessinstanceid(LongUtils.valueOf(rs.getObject("PROCESSINSTANCEID")));
				orderDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				// 设置资源订单信息
				SoResAssignNoByteDto soResAssignNoByteDto = new SoResAssignNoByteDto();
				// The attached ServiceOrderDto carries only this resource-assignment ID; its other
				// fields stay unset.
				soResAssignNoByteDto.setResAssignId(LongUtils.valueOf(rs.getObject("RES_ASSIGN_ID")));
				// 设置服务订单信息
				ServiceOrderDto serivceOrderDto = new ServiceOrderDto();
				serivceOrderDto.setSoResAssignNoByteDto(soResAssignNoByteDto);
				// 设置订单信息
				orderDto.setServiceOrderDto(serivceOrderDto);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderDto;
	}

	/**
	 * 用来查询某服务订单下某环节的工单量
	 * 
	 * @param baseOrderId
	 *            基础订单ID
	 * @param tacheId
	 *            环节ID
	 * @throws SQLException
	 */
	public int countTheTacheInTheOrder(long baseOrderId, long tacheId)
			throws SQLException {
		// Counts every work order of the order at the tache, whatever its state, unlike
		// isArriveTache, which skips two states.
		String SQL = "SELECT COUNT(1) FROM WO_WORK_ORDER A "
				+ " JOIN UOS_TACHE_DEFINE B ON A.TACHE_DEFINE_ID= B.ID "
				+ "WHERE A.BASE_ORDER_ID = ? AND B.TACHE_ID = ? ";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, baseOrderId);
			ps.setLong(2, tacheId);
			rs = ps.executeQuery();
			// COUNT(1) always yields one row, so the count itself, possibly 0, is what gets
			// returned.
			if (rs.next()) {
				return rs.getInt(1);
			} else {
				return 0;
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
	}

	/**
	 * 插入WAIT_RES数据
	 * 
	 * @param waitResDto
	 *            订单待资源数据
	 * @throws SQLException
	 */
	public void insertWaitRes(WaitResDto waitResDto) throws SQLException,
			UOSException {
		StringBuffer SQL = new StringBuffer("INSERT INTO OM_WAIT_RES");
		SQL
				.append("(ID,WORK_ORDER_ID,ORDER_ID,RES_TYPE_ID");
		SQL.append(",RES_TYPE_NAME,RES_CODE,STAFF_ID,STAFF_NAME,CREATE_DATE)");
		SQL.append(" VALUES(?,?,?,?,?,?,?,?,?) ");
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL.toString());
			// The ID comes from the OM_WAIT_RES sequence after the connection is opened. A
			// generator failure propagates as UOSException, and the finally block still releases
			// the connection.
			Long id = new Long(SequenceGenerator.getSequenceValue(
						"OM_WAIT_RES", 9));
			ps.setLong(i++, id);
			if (waitResDto.getWorkOrderId() != null) {
				ps.setLong(i++, waitResDto.getWorkOrderId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			if (waitResDto.getOrderId() != null) {
				ps.setLong(i++, waitResDto.getOrderId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			if (waitResDto.getResTypeId() != null) {
				ps.setString(i++, waitResDto.getResTypeId());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (waitResDto.getResTypeName() != null) {
				ps.setString(i++, waitResDto.getResTypeName());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (waitResDto.getResCode() != null) {
				ps.setString(i++, waitResDto.getResCode());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (waitResDto.getStaffId() != null) {
				ps.setLong(i++, waitResDto.getStaffId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			if (waitResDto.getStaffName() != null) {
				ps.setString(i++, waitResDto.getStaffName());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			java.util.Date date = new java.util.Date();
			// CREATE_DATE is the current time at insert, not a DTO field.
			ps.setTimestamp(i++, DateUtilities.dateToTimeStamp(date));
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	public void deleteWaitRes(Long orderId, Long workOrderId)
			throws SQLException {
		// Deletes only rows that match both IDs. Both arguments are unboxed, so a null throws
		// NullPointerException before the delete.
		String SQL = "DELETE FROM OM_WAIT_RES WHERE ORDER_ID=? AND WORK_ORDER_ID=?";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, orderId.longValue());
			ps.setLong(i++, workOrderId.longValue());
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 根据订单ID修改基础服务订单上的联系人、Z联系人和用户号码
	 * 
	 * @param soDto
	 *            基础服务订单
	 * @throws SQLException
	 */
	public void updateServiceOrder(ServiceOrderDto soDto) throws SQLException {
		// Only non-null contact, Z contact and access number values are written; a null field
		// keeps its stored value.
		StringBuffer SQL = new StringBuffer("UPDATE OM_SERVICE_ORDER SET ");
		boolean updateFlag = false;
		if (soDto.getContact() != null) {
			SQL.append(" CONTACT=?,");
			updateFlag = true;
		}
		if (soDto.getZContact() != null) {
			SQL.append(" Z_CONTACT=?,");
			updateFlag = true;
		}
		if (soDto.getAccNbr() != null) {
			SQL.append(" ACC_NBR=?,");
			updateFlag = true;
		}
		// With nothing to change, the method returns without opening a connection.
		if (updateFlag == false) {
			return;
		}

		// Rebuilds the buffer from the text before the last comma, so the SET list ends cleanly
		// before WHERE is appended.
		SQL = new StringBuffer(SQL.substring(0, SQL.lastIndexOf(",")));
		SQL.append(" WHERE ID=?");
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;

		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL.toString());
			if (soDto.getContact() != null) {
				ps.setString(i++, soDto.getContact());
			}
			if (soDto.getZContact() != null) {
				ps.setString(i++, soDto.getZContact());
			}
			if (soDto.getAccNbr() != null) {
				ps.setString(i++, soDto.getAccNbr());
			}
			// The service order ID binds last, for the WHERE placeholder.
			ps.setLong(i++, soDto.getId().longValue());
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}

	}

	/**
	 * Returns every WORKITEMID of the order's work orders as strings, in query order. The array is
	 * empty when there are none.
	 */
	public String[] findWorkItemsByOldId(long orderId) throws SQLException {
		String SQL = "SELECT WORKITEMID "
				+ "FROM WO_WORK_ORDER WHERE BASE_ORDER_ID =?";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			while (rs.next())
				list.add(rs.getString(1));
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		// A zero-length seed array is enough for toArray; it allocates a correctly sized array.
		return (String[]) list.toArray(new String[0]);
	}

	public long findProcessDefineIdByOrderId(long orderId) throws SQLException {
		String SQL = "SELECT A.PACKAGEDEFINEID "
				+ "FROM UOS_PROCESSINSTANCE A ,OM_ORDER B  WHERE "
				+ "A.PROCESSINSTANCEID = B.PROCESSINSTANCEID AND B.ID =? ";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// 0 means no match. A null PACKAGEDEFINEID also comes back as 0, because getLong maps SQL
		// NULL to 0.
		long packageDefineId = 0;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			// Only the first row counts, even if the join matched several process instances.
			if (rs.next()) {
				packageDefineId = rs.getLong(1);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return packageDefineId;
	}

	public String findActivityIdByWorkItemId(long workItemId)
			throws SQLException {
		String SQL = "SELECT A.ACTIVITYDEFINITIONID FROM UOS_WORKITEM A WHERE A.WORKITEMID = ? ";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays null when the work item does not exist.
		String activityId = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, workItemId);
			rs = ps.executeQuery();
			if (rs.next()) {
				activityId = rs.getString(1);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return activityId;
	}

	public GroupServiceOrderDto queryOldOrderGroupRela(Long serviceOrderId)
			throws SQLException {
		// Finds every group order whose product-instance group contains the service order's
		// independent product instance, highest group order ID first.
		String SQL = "SELECT B.ID,B.GROUP_ORDER_CODE,B.MAIN_SERVICE_ORDER_ID,"
				+ "B.PROD_INST_GROUP_ID,B.PROD_GROUP_TYPE,B.REMARKS,B.ORDER_NUM,"
				+ "B.SYNCH_FLAG,B.CHANGE_NUM,B.PRIMARY_PROD_INST_ID "
				+ "FROM PM_PROD_INST_GROUP_RELA A,OM_GROUP_SERVICE_ORDER B,OM_SERVICE_ORDER C "
				+ "WHERE A.PROD_INST_GROUP_ID=B.PROD_INST_GROUP_ID AND "
				+ "A.INDEP_PROD_INST_ID=C.INDEP_PROD_INST_ID AND C.ID=? ORDER BY B.ID DESC";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		GroupServiceOrderDto groupServiceOrderDto = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(1, serviceOrderId.longValue());
			rs = ps.executeQuery();
			// 取第二条记录（前一个组订单）
			while (rs.next()) {
				// i counts rows from 1, so row 1, the highest ID, is skipped and row 2 is mapped
				// before the loop stops. For example, IDs 40, 35 and 20 return 35. Fewer than two
				// rows return null.
				if (i == 2) {
					groupServiceOrderDto = new GroupServiceOrderDto();
					groupServiceOrderDto.setId(LongUtils.valueOf(rs.getObject("ID")));
					groupServiceOrderDto.setGroupOrderCode(rs.getString("GROUP_ORDER_CODE"));
					groupServiceOrderDto.setMainServiceOrderId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ORDER_ID")));
					groupServiceOrderDto.setProdInstGroupId(LongUtils.valueOf(rs.getObject("PROD_INST_GROUP_ID")));
					groupServiceOrderDto.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
					groupServiceOrderDto.setRemarks(rs.getString("REMARKS"));
					groupServiceOrderDto.setOrderNum(LongUtils.valueOf(rs.getObject("ORDER_NUM")));
					groupServiceOrderDto.setSynchFlag(rs.getString("SYNCH_FLAG"));
					groupServiceOrderDto.setChangeNum(LongUtils.valueOf(rs.getObject("CHANGE_NUM")));
					groupServiceOrderDto.setPrimaryProdInstId(LongUtils.valueOf(rs.getObject("PRIMARY_PROD_INST_ID")));
					break;
				}
				i++;
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return groupServiceOrderDto;
	}

	/**
	 * 插入订单关键信息
	 * 
	 * @param orderKeyInfoDto
	 *            订单关键信息
	 * @return int 插入记录数
	 * @throws SQLException
	 */
	public int insertOrderKeyInfo(OrderKeyInfoDto orderKeyInfoDto)
			throws SQLException {
		// One placeholder per listed column, bound below in exactly column order.
		String SQL = "INSERT INTO OM_ORDER_KEY_INFO"
				+ "(ID,AREA_ID,CUST_ORDER_CODE,CUST_CODE,ACC_NBR,CUST_NAME,CUST_GRADE_ID,"
				+ "CUST_TYPE,CERT_TYPE_ID,CERT_NBR,ADDR_NAME,EXCH_ID,PREPAY_TYPE,BIND_NBR,"
				+ "CHARGE_NBR,CONTACT_NBR,CONTACT_NAME,EXCH_NAME,ACCEPT_STAFF_NAME,SERVICE_NAME) "
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			// The primary key is mandatory; a null ID throws NullPointerException before the
			// insert.
			ps.setLong(i++, orderKeyInfoDto.getId().longValue());
			if (orderKeyInfoDto.getAreaId() != null) {
				ps.setLong(i++, orderKeyInfoDto.getAreaId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			if (orderKeyInfoDto.getCustOrderCode() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustOrderCode());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getCustCode() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustCode());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getAccNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getAccNbr());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getCustName() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustName());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getCustGradeId() != null) {
				ps.setLong(i++, orderKeyInfoDto.getCustGradeId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			if (orderKeyInfoDto.getCustType() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustType());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getCertTypeId() != null) {
				ps.setLong(i++, orderKeyInfoDto.getCertTypeId().longValue());
			} else {
				ps.setNull(i++, Types.NUMERIC);
			}
			if (orderKeyInfoDto.getCertNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getCertNbr());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getAddrName() != null) {
				ps.setString(i++, orderKeyInfoDto.getAddrName());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getExchId() != null) {
				ps.setString(i++, orderKeyInfoDto.getExchId());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getPrepayType() != null) {
				ps.setString(i++, orderKeyInfoDto.getPrepayType());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getBindNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getBindNbr());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getChargeNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getChargeNbr());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getContactNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getContactNbr());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getContactName() != null) {
				ps.setString(i++, orderKeyInfoDto.getContactName());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getExchName() != null) {
				ps.setString(i++, orderKeyInfoDto.getExchName());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getAcceptStaffName() != null) {
				ps.setString(i++, orderKeyInfoDto.getAcceptStaffName());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			if (orderKeyInfoDto.getServiceName() != null) {
				ps.setString(i++, orderKeyInfoDto.getServiceName());
			} else {
				ps.setNull(i++, Types.VARCHAR);
			}
			// Returns the driver's update count, which is 1 when the single-row insert succeeds.
			return ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}

	}

	/**
	 * 更新关键信息表
	 * 
	 * @param orderKeyInfoDto
	 *            订单关键信息表
	 * @throws SQLException
	 */
	public void updateOrderKeyInfo(OrderKeyInfoDto orderKeyInfoDto)
			throws SQLException {
		// The SET list differs from insertOrderKeyInfo: it adds CUST_MANAGER_NAME and both
		// physical access numbers, and it omits SERVICE_NAME.
		String SQL = "UPDATE OM_ORDER_KEY_INFO SET ";
		String conditionStr = " WHERE ID=?";
		boolean updateFlag = false;
		Connection con = null;
		PreparedStatement ps = null;
		int i = 1;
		try {
			// Each non-null field adds its column; the binds after the connection is opened repeat
			// these checks in the same order.
			if (orderKeyInfoDto.getAreaId() != null) {
				SQL += " AREA_ID=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getCustOrderCode() != null) {
				SQL += " CUST_ORDER_CODE=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getCustCode() != null) {
				SQL += " CUST_CODE=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getAccNbr() != null) {
				SQL += " ACC_NBR=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getCustName() != null) {
				SQL += " CUST_NAME=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getCustGradeId() != null) {
				SQL += " CUST_GRADE_ID=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getCustType() != null) {
				SQL += " CUST_TYPE=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getCertTypeId() != null) {
				SQL += " CERT_TYPE_ID=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getCertNbr() != null) {
				SQL += " CERT_NBR=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getAddrName() != null) {
				SQL += " ADDR_NAME=?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getExchId() != null) {
				SQL += " EXCH_ID=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getPrepayType() != null) {
				SQL += " PREPAY_TYPE=?, ";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getBindNbr() != null) {
				SQL += " BIND_NBR=?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getChargeNbr() != null) {
				SQL += " CHARGE_NBR=?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getContactNbr() != null) {
				SQL += " CONTACT_NBR=?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getContactName() != null) {
				SQL += " CONTACT_NAME=?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getExchName() != null) {
				SQL += " EXCH_NAME=?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getAcceptStaffName() != null) {
				SQL += " ACCEPT_STAFF_NAME=?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getCustManager() != null) {
				SQL += " CUST_MANAGER_NAME = ?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getPhyAccNbr() != null) {
				SQL += " PHY_ACC_NBR = ?,";
				updateFlag = true;
			}
			if (orderKeyInfoDto.getOldPhyAccNbr() != null) {
				SQL += " OLD_PHY_ACC_NBR = ?,";
				updateFlag = true;
			}
			if (updateFlag == false) {
				return;
			}
			// Some fragments end in ", " and others in ","; lastIndexOf finds the final comma
			// either way, and the cut also drops any space after it.
			SQL = SQL.substring(0, SQL.lastIndexOf(","));
			con = this.getConnection();
			// The WHERE clause is appended only when the statement is prepared, after the trailing
			// comma is removed.
			ps = con.prepareStatement(SQL + conditionStr);
			if (orderKeyInfoDto.getAreaId() != null) {
				ps.setLong(i++, orderKeyInfoDto.getAreaId().longValue());
			}
			if (orderKeyInfoDto.getCustOrderCode() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustOrderCode());
			}
			if (orderKeyInfoDto.getCustCode() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustCode());
			}
			if (orderKeyInfoDto.getAccNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getAccNbr());
			}
			if (orderKeyInfoDto.getCustName() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustName());
			}
			if (orderKeyInfoDto.getCustGradeId() != null) {
				ps.setLong(i++, orderKeyInfoDto.getCustGradeId().longValue());
			}
			if (orderKeyInfoDto.getCustType() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustType());
			}
			if (orderKeyInfoDto.getCertTypeId() != null) {
				ps.setLong(i++, orderKeyInfoDto.getCertTypeId().longValue());
			}
			if (orderKeyInfoDto.getCertNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getCertNbr());
			}
			if (orderKeyInfoDto.getAddrName() != null) {
				ps.setString(i++, orderKeyInfoDto.getAddrName());
			}
			if (orderKeyInfoDto.getExchId() != null) {
				ps.setString(i++, orderKeyInfoDto.getExchId());
			}
			if (orderKeyInfoDto.getPrepayType() != null) {
				ps.setString(i++, orderKeyInfoDto.getPrepayType());
			}
			if (orderKeyInfoDto.getBindNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getBindNbr());
			}
			if (orderKeyInfoDto.getChargeNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getChargeNbr());
			}
			if (orderKeyInfoDto.getContactNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getContactNbr());
			}
			if (orderKeyInfoDto.getContactName() != null) {
				ps.setString(i++, orderKeyInfoDto.getContactName());
			}
			if (orderKeyInfoDto.getExchName() != null) {
				ps.setString(i++, orderKeyInfoDto.getExchName());
			}
			if (orderKeyInfoDto.getAcceptStaffName() != null) {
				ps.setString(i++, orderKeyInfoDto.getAcceptStaffName());
			}
			if (orderKeyInfoDto.getCustManager() != null) {
				ps.setString(i++, orderKeyInfoDto.getCustManager());
			}
			if (orderKeyInfoDto.getPhyAccNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getPhyAccNbr());
			}
			if (orderKeyInfoDto.getOldPhyAccNbr() != null) {
				ps.setString(i++, orderKeyInfoDto.getOldPhyAccNbr());
			}
			// The key binds last for the WHERE placeholder; a null ID throws NullPointerException
			// here.
			ps.setLong(i++, orderKeyInfoDto.getId().longValue());
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 根据主键查找
	 * 
	 * @param id
	 *            订单关键信息表主键
	 * @throws SQLException
	 */
	public OrderKeyInfoDto selectOrderKeyInfo(Long id) throws SQLException {
		OrderKeyInfoDto orderKeyInfoDto = null;
		// Reads neither SERVICE_NAME nor the three columns that only updateOrderKeyInfo writes, so
		// those stay unset on the returned DTO.
		String SQL = "SELECT ID,AREA_ID,CUST_ORDER_CODE,CUST_CODE,"
				+ "ACC_NBR,CUST_NAME,CUST_GRADE_ID,CUST_TYPE,CERT_TYPE_ID,CERT_NBR,"
				+ "ADDR_NAME,EXCH_ID,PREPAY_TYPE,BIND_NBR,CHARGE_NBR,CONTACT_NBR,"
				+ "CONTACT_NAME,EXCH_NAME,ACCEPT_STAFF_NAME "
				+ "FROM OM_ORDER_KEY_INFO WHERE ID=? ";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setLong(i++, id.longValue());
			rs = ps.executeQuery();
			// null is returned when no row has this ID.
			if (rs.next()) {
				orderKeyInfoDto = new OrderKeyInfoDto();
				orderKeyInfoDto.setId(LongUtils.valueOf(rs.getObject("ID")));
				orderKeyInfoDto.setAreaId(LongUtils.valueOf(rs.getObject("AREA_ID")));
				orderKeyInfoDto.setCustOrderCode(rs.getString("CUST_ORDER_CODE"));
				orderKeyInfoDto.setCustCode(rs.getString("CUST_CODE"));
				orderKeyInfoDto.setAccNbr(rs.getString("ACC_NBR"));
				orderKeyInfoDto.setCustName(rs.getString("CUST_NAME"));
				orderKeyInfoDto.setCustGradeId(LongUtils.valueOf(rs.getObject("CUST_GRADE_ID")));
				orderKeyInfoDto.setCustType(rs.getString("CUST_TYPE"));
				orderKeyInfoDto.setCertTypeId(LongUtils.valueOf(rs.getObject("CERT_TYPE_ID")));
				orderKeyInfoDto.setCertNbr(rs.getString("CERT_NBR"));
				orderKeyInfoDto.setAddrName(rs.getString("ADDR_NAME"));
				orderKeyInfoDto.setExchId(rs.getString("EXCH_ID"));
				orderKeyInfoDto.setPrepayType(rs.getString("PREPAY_TYPE"));
				orderKeyInfoDto.setBindNbr(rs.getString("BIND_NBR"));
				orderKeyInfoDto.setChargeNbr(rs.getString("CHARGE_NBR"));
				orderKeyInfoDto.setContactNbr(rs.getString("CONTACT_NBR"));
				orderKeyInfoDto.setContactName(rs.getString("CONTACT_NAME"));
				orderKeyInfoDto.setExchName(rs.getString("EXCH_NAME"));
				orderKeyInfoDto.setAcceptStaffName(rs.getString("ACCEPT_STAFF_NAME"));
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return orderKeyInfoDto;
	}

	/**
	 * @param processInstanceId
	 * @return
	 * @throws SQLException
	 */
	public ActivityInfo[] get10CWorkOrder(Long processInstanceId)
			throws SQLException {
		// Keeps an activity definition only when its work orders on direction '1' instances
		// outnumber those on direction '0' instances. For example, 3 against 1 is kept and 2
		// against 2 is dropped.
		List list = new ArrayList();
		ActivityInfo[] positive = get10CWorkOrderPositive(processInstanceId);
		for (int i = 0; i < positive.length; i++) {
			// Runs one extra count query per entry from the positive query, with that entry's
			// activity definition.
			int negative = get10CWorkOrderNegti(processInstanceId, positive[i]
					.getActivitydefinitionId());
			// A strict comparison, so equal counts drop the entry.
			if (positive[i].getCount() > negative) {
				list.add(positive[i]);
			}
		}
		return (ActivityInfo[]) list.toArray(new ActivityInfo[list.size()]);
	}

	/**
	 * @param processInstanceId
	 * @return
	 * @throws SQLException
	 */
	public ActivityInfo[] get10CWorkOrderPositive(Long processInstanceId)
			throws SQLException {
		// Counts work orders outside the two listed states on activity instances with direction
		// '1' in the process, grouped by activity definition and tache.
		String sql = " SELECT COUNT(C.ID) as WO_COUNT,                                                                                             "
				+ "A.ACTIVITYDEFINITIONID,                                                                       "
				+ "A.TACHE_ID                                                                                    "
				+ "FROM UOS_ACTIVITYINSTANCE A                                                                   "
				+ "JOIN UOS_WORKITEM B ON A.ACTIVITYINSTANCEID = B.ACTIVITYINSTANCEID                            "
				+ "JOIN WO_WORK_ORDER C ON B.WORKITEMID = C.WORKITEMID                                           "
				+ "WHERE   C.WORK_ORDER_STATE <> '10R'                                                           "
				+ "AND C.WORK_ORDER_STATE <> '10A' and a.direction= '1'                                          "
				+ "and A.PROCESSINSTANCEID = ?                                                                   "
				+ "GROUP BY A.ACTIVITYDEFINITIONID, A.TACHE_ID                                                ";

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		List list = new ArrayList();
		ActivityInfo info = null;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(i++, processInstanceId.longValue());
			rs = ps.executeQuery();
			while (rs.next()) {
				info = new ActivityInfo();
				info.setActivitydefinitionId(rs.getString("ACTIVITYDEFINITIONID"));
				info.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
				info.setCount(rs.getLong("WO_COUNT"));
				list.add(info);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return (ActivityInfo[]) list.toArray(new ActivityInfo[list.size()]);
	}

	/**
	 * @throws SQLException
	 */
	private int get10CWorkOrderNegti(Long processInstanceId,
			String activityDefinitionId) throws SQLException {
		int count=0;
		// Same count for direction '0', limited to one activity definition and not split by tache.
		// If a definition appears with two taches, each positive entry is compared against this
		// one shared count.
		String sql = 
		    " SELECT COUNT(C.ID) as WO_COUNT                                        "+
			"FROM UOS_ACTIVITYINSTANCE A                                                                   "+
			"JOIN UOS_WORKITEM B ON A.ACTIVITYINSTANCEID = B.ACTIVITYINSTANCEID                            "+
			"JOIN WO_WORK_ORDER C ON B.WORKITEMID = C.WORKITEMID                                           "+
			"WHERE   C.WORK_ORDER_STATE <> '10R' "+                                                          
			"AND C.WORK_ORDER_STATE <> '10A' and a.direction= '0'                                          "+
			"and A.PROCESSINSTANCEID = ? and A.Activitydefinitionid=?            ";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sql);
			ps.setLong(i++, processInstanceId.longValue());
			ps.setString(i++, activityDefinitionId);
			rs = ps.executeQuery();
			// COUNT always yields one row, so count is 0 when nothing matches.
			if (rs.next()) {
			    count=rs.getInt(1);
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return count;
	}

	/**
	 * Manual entry point: runs the shrink-relation walk for one fixed order ID and prints any
	 * exception's stack trace.
	 */
	public static void main(String[] args) {
		OrderManagerDAOImpl impl = new OrderManagerDAOImpl();
		try {
			impl.getShrinkRelaOrders("307412");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新单据打印状态
	 * 
	 * @param orderId
	 * @param printState
	 * @throws SQLException
	 */
	public void updateOrderPrintState(Long orderId, String printState) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = this.getConnection();
			// Updates every OM_SUSPEND_BASE_ORDER row with this order_id, not only the newest one.
			ps = con.prepareStatement(UPDATE_ORDER_PRINT_STATE_SQL);
			ps.setString(1, printState);
			ps.setLong(2, orderId);
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 获取单据打印状态
	 * 
	 * @param orderId
	 * @return
	 * @throws SQLException
	 */
	public String getOrderPrintState(Long orderId) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// "" when no suspension row exists; null when a row exists but its print state is null.
		String printState = "";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(GET_ORDER_PRINT_STATE_SQL);
			ps.setLong(1, orderId);
			rs = ps.executeQuery();
			if (rs.next()) {
				printState = rs.getString("ENV_PRINT_STATE");
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return printState;
	}

	/**
	 * 由费用触发暂停订单
	 * 
	 * @param workOrderId
	 * @param extState
	 * @throws SQLException
	 */
	public void dealWorkOrderStatePause(Long workOrderId,String extState) throws SQLException {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int i = 1;
		// Sets only EXT_STATE. WORK_ORDER_STATE keeps its current value.
		String SQL = "UPDATE WO_WORK_ORDER SET EXT_STATE = ? WHERE ID = ?";
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL);
			ps.setString(i++, extState);
			ps.setLong(i++, workOrderId.longValue());
			ps.executeUpdate();
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
	}
	
	// 加载uos_syn_rule到列表
	private ArrayList initUosSynRulelist(String prod_group_type) {
		String sqlstr = "";
		ArrayList synRuleDtoList = new ArrayList();
		try{
			// The (+) outer join keeps a rule that has no area rows, and nvl gives it
			// suited_area_id 9999999. A rule with several area rows appears once per area. Only
			// rules whose STATE equals the inlined code are loaded.
			sqlstr = " select a.id,                                                "+
			"  a.syn_type,                                           "+
			"  a.syn_message,                                        "+
			"  a.service_id,                                         "+
			"  a.tache_id,                                           "+
			"  a.state_date,                                         "+
			"  a.main_tache_id,                                      "+
			"  a.main_service_id,                                    "+
			"  a.prod_group_type,                                    "+
			"  a.create_date,                                        "+
			"  a.state,                                              "+
			"  nvl(b.id, 9999999) suited_area_id                "+
			"from UOS_SYN_RULE a, UOS_SYN_APPLY_AREA b            "+
			"where b.syn_rule_id(+) = a.id and a.state = '10A'     "+
			"order by a.id, suited_area_id                       ";
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				con = this.getConnection();
				ps = con.prepareStatement(sqlstr);
				rs = ps.executeQuery();
				while(rs.next()) {
					SynRuleDto synrule = new SynRuleDto();
					synrule.setCreateDate(rs.getDate("CREATE_DATE"));
					synrule.setId(LongUtils.valueOf(rs.getObject("ID")));
					synrule.setMainServiceId(LongUtils.valueOf(rs.getObject("MAIN_SERVICE_ID")));
					synrule.setMainTacheId(LongUtils.valueOf(rs.getObject("MAIN_TACHE_ID")));
					synrule.setProdGroupType(rs.getString("PROD_GROUP_TYPE"));
					synrule.setServiceId(LongUtils.valueOf(rs.getObject("SERVICE_ID")));
					synrule.setState(rs.getString("STATE"));
					synrule.setStateDate(rs.getDate("STATE_DATE"));
					synrule.setSynMessage(LongUtils.valueOf(rs.getObject("SYN_MESSAGE")));
					synrule.setSynType(rs.getString("SYN_TYPE"));
					synrule.setTacheId(LongUtils.valueOf(rs.getObject("TACHE_ID")));
					// The area ID is kept as a string, so the matcher compares it as text against
					// the order's AREA_ID.
					synrule.setSuitedAreaId(rs.getString("suited_area_id"));
					synRuleDtoList.add(synrule);
				}
			} finally {
				this.cleanUp(con, null, ps, rs);
			}
			StringBuffer str = new StringBuffer();
			str.append("初始化uos_syn_rule数据成功!,一共").append(synRuleDtoList.size()).append("条记录!");
			
		}
		catch(Exception e){
			// Any exception, SQL errors included, is caught here and the list gathered so far is
			// returned, so a failure shows up to the caller as fewer rules or none.
			StringBuffer str = new StringBuffer();
			str.append("初始化uos_syn_rule数据失败!").append(e.getMessage());
		}
		
		return synRuleDtoList ;
	}
	
	/**
	 * 取得符合业务、产品组类型及地市要求的有效同步规则，orderids为子订单明细
	 */
	public SynRuleDto[] getEnabledUosSynRuleByOrderIds(String [] orderids) throws SQLException {
		
		// One row per distinct combination of service, group product type and area among the given
		// orders' group memberships. The order IDs are inlined by getQryCondtion.
		String sqlstr = " select distinct a.service_id, c.prod_group_type,a.area_id " +
		"     from om_order a, om_group_order_rela b, om_group_service_order c " +
		"   where a.id in " + StringUtils.getQryCondtion(orderids,false)+
		" and b.service_order_id = a.id " +
		" and  " +
		"c.id = b.group_service_order_id ";
		
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;	
		List synRuleDtoList = new ArrayList();
		
		try {
			con = this.getConnection();
			ps = con.prepareStatement(sqlstr);
			rs = ps.executeQuery();
			while(rs.next()) {
				String service_id = rs.getString("SERVICE_ID");
				String prod_group_type = rs.getString("PROD_GROUP_TYPE");
				String area_id = rs.getString("AREA_ID");
				ArrayList allSynRianlist = new ArrayList();
			
				// The full active rule list is read again for each combination row.
				allSynRianlist = initUosSynRulelist("");
				
				Iterator iter = allSynRianlist.iterator();
				while(iter.hasNext()){
					// A rule matches on main service ID and product group type, both
					// case-insensitively, and on area either exactly or through the 9999999 value.
					// A rule that fits several combinations is added once per combination.
					SynRuleDto synRULE = (SynRuleDto)iter.next();
					// 9999999 表示适用于全部地市
					if(service_id.equalsIgnoreCase(synRULE.getMainServiceId().toString()) &&
							prod_group_type.equalsIgnoreCase(synRULE.getProdGroupType()) &&
							(area_id.equalsIgnoreCase(synRULE.getSuitedAreaId())||"9999999".equalsIgnoreCase(synRULE.getSuitedAreaId())))
						synRuleDtoList.add(synRULE);
				}		
									
			}
		} finally {
			this.cleanUp(con, null, ps, rs);
		}	
		// Converts the matches to an array; with no orders in any group, it is empty.
		SynRuleDto[] synrulearry = (SynRuleDto[]) synRuleDtoList.toArray(new SynRuleDto[0]);
		return synrulearry ;
	}	
    
	/**
	 * 更新订单KPI
	 * @param orderId
	 * @throws SQLException
	 */
	public void kpiOrder(Long orderId) throws SQLException {

		Connection con = null;
		PreparedStatement ps = null;

		try {
			con = this.getConnection();

			ps = con.prepareStatement(KPI_ORDER_SQL);
			// The flag value is parameter 1 and the order ID parameter 2, matching KPI_ORDER_SQL.
			ps.setString(1, OM_ORDER_CHECK_FLAG);
			ps.setLong(2, orderId);
			// Zero updated rows is only logged, not treated as an error.
			int result = ps.executeUpdate();
			logger.debug("orderId is " + orderId + " update " + result + " row");

		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 将订单关键信息从原单复制到变更单
	 * 
	 * @param newBaseOrderId
	 *            复制的目的订单
	 * @param oldBaseOrderId
	 *            被复制的原订单
	 * @throws SQLException
	 */
	public void InsertOrderKeyInfoByOrderId(String newBaseOrderId,
			String oldBaseOrderId) throws SQLException {
		// INSERT ... SELECT copies the old row under the new ID in one statement. ROWNUM < 2
		// limits the copy to one source row, and with no source row nothing is inserted.
		StringBuffer SQL = new StringBuffer(
				"INSERT INTO OM_ORDER_KEY_INFO (ID,AREA_ID,CUST_ORDER_CODE,CUST_CODE,ACC_NBR,CUST_NAME,CUST_GRADE_ID,"
						+ "CUST_TYPE,CERT_TYPE_ID,CERT_NBR,ADDR_NAME,EXCH_ID,PREPAY_TYPE,BIND_NBR,"
						+ "CHARGE_NBR,CONTACT_NBR,CONTACT_NAME,EXCH_NAME,ACCEPT_STAFF_NAME,CUST_MANAGER_NAME,OLD_ACC_NBR,SERVICE_NAME) "
						+ "SELECT ?,AREA_ID,CUST_ORDER_CODE,CUST_CODE,ACC_NBR,CUST_NAME,CUST_GRADE_ID,"
						+ "CUST_TYPE,CERT_TYPE_ID,CERT_NBR,ADDR_NAME,EXCH_ID,PREPAY_TYPE,BIND_NBR,"
						+ "CHARGE_NBR,CONTACT_NBR,CONTACT_NAME,EXCH_NAME,ACCEPT_STAFF_NAME,"
						+ "CUST_MANAGER_NAME,OLD_ACC_NBR,SERVICE_NAME "
						+ "FROM OM_ORDER_KEY_INFO WHERE ID =? AND ROWNUM <2 ");
		// Bind order is the new ID for the select-list placeholder, then the old ID for the WHERE.
		Object[] values = new Object[2];
		values[0] = newBaseOrderId;
		values[1] = oldBaseOrderId;
		DAOUtils.executeUpdate(null, SQL.toString(), values);
	}

	/**
	 * 将服务订单信息从原单复制到变更单
	 * 
	 * @param newServiceOrderId
	 *            复制的目的订单
	 * @param oldServiceOrderId
	 *            被复制的原订单
	 * @throws SQLException
	 */
	public void InsertServiceOrderByOrderId(String newServiceOrderId,
			String oldServiceOrderId) throws SQLException {
		// Same single-statement copy as the key-information copy: the new ID replaces ID, every
		// other listed column is copied from one source row, and a missing source row inserts
		// nothing.
		StringBuffer SQL = new StringBuffer(
				"INSERT INTO OM_SERVICE_ORDER (ID,CUST_ORDER_ID,CUST_ORDER_CODE,INDEP_PROD_INST_ID,INDEP_PROD_ID,OLD_INDEP_PROD_ID,"
						+ "ACC_NBR,CONTACT,Z_CONTACT,SO_TYPE,CUST_TYPE,"
						+ "CUST_GRADE_ID,CRM_SO_ID,NEED_CHARGE_FLAG,ACTIVE_DATE,RES_FLAG,"
						+ "DEV_BACK_FLAG,BIND_NBR,CHARGE_NBR) "
						+ "SELECT ?,CUST_ORDER_ID,CUST_ORDER_CODE,INDEP_PROD_INST_ID,INDEP_PROD_ID,OLD_INDEP_PROD_ID,"
						+ "ACC_NBR,CONTACT,Z_CONTACT,SO_TYPE,CUST_TYPE,"
						+ "CUST_GRADE_ID,CRM_SO_ID,NEED_CHARGE_FLAG,ACTIVE_DATE,RES_FLAG,"
						+ "DEV_BACK_FLAG,BIND_NBR,CHARGE_NBR FROM OM_SERVICE_ORDER WHERE ID =? AND ROWNUM <2 ");
		// The new service order ID is bound first, for the select list, and the old one second,
		// for the WHERE.
		Object[] values = new Object[2];
		values[0] = newServiceOrderId;
		values[1] = oldServiceOrderId;
		DAOUtils.executeUpdate(null, SQL.toString(), values);
	}

	/**
	 * 方法说明：插入域成员关联记录表，需要中断的进行中订单流程返填
	 * 
	 * @param soAccNbrList
	 * @throws SQLException
	 */
	public void insertSoAccNbr(List soAccNbrList) throws SQLException {
		StringBuffer SQL = new StringBuffer(100);
		SQL.append(
				"INSERT INTO OM_SO_ACC_NBR(ID,SERVICE_ORDER_ID,OLD_ACC_NBR_ID,ACC_NBR_ID,ACT_TYPE) ")
				.append("VALUES(?,?,?,?,?)");
		Connection con = null;
		PreparedStatement ps = null;
		// Counts the rows actually added to the batch, so that skipped entries are not counted.
		int i = 0;
		try {
			con = this.getConnection();
			ps = con.prepareStatement(SQL.toString());
			logger.debug("准备执行的sql为" + SQL.toString() + "/" + soAccNbrList.size());
			for (int index = 0; index < soAccNbrList.size(); index++) {
				SoAccNbrDto soAccNbr = (SoAccNbrDto) soAccNbrList.get(index);
				// Skips null entries and entries whose new and old number IDs are both missing.
				// For example, an entry with AccNbrId 5 and no old ID is kept and written with
				// OLD_ACC_NBR_ID NULL.
				if (soAccNbr == null
						|| ((soAccNbr.getAccNbrId() == null || "".equals(soAccNbr
								.getAccNbrId())) && (soAccNbr.getOldAccNbrId() == null || ""
								.equals(soAccNbr.getOldAccNbrId())))) {
					continue;
				}
				// Each kept entry draws its own ID from the OM_SO_ACC_NBR sequence before it is
				// batched.
				Long Id = new Long(SequenceGenerator.getSequenceValue(
						"OM_SO_ACC_NBR", 9));
				int l = 1;
				ps.setLong(l++, Id.longValue());
				ps
						.setLong(l++, soAccNbr.getServiceOrderId()
								.longValue());
				if (soAccNbr.getOldAccNbrId() != null) {
					ps.setLong(l++, soAccNbr.getOldAccNbrId().longValue());
				} else {
					ps.setNull(l++, java.sql.Types.NUMERIC);
				}
				if (soAccNbr.getAccNbrId() != null) {
					ps.setLong(l++, soAccNbr.getAccNbrId().longValue());
				} else {
					ps.setNull(l++, java.sql.Types.NUMERIC);
				}
				if (soAccNbr.getActType() != null) {
					ps.setString(l++, soAccNbr.getActType());
				} else {
					ps.setNull(l++, java.sql.Types.VARCHAR);
				}
				// The counter rises only for entries that reach addBatch.
				i++;
				ps.addBatch();
			}
			logger.debug("\n从原单COPY到变更单记录:" + i);
			// A list where every entry is skipped runs no batch at all.
			if (i > 0) {
				ps.executeBatch();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} catch (UOSException e) {
			e.printStackTrace();
			// A sequence failure is rethrown as SQLException carrying the message only.
			throw new SQLException(e.getMessage());
		} finally {
			this.cleanUp(con, null, ps, null);
		}
	}

	/**
	 * 方法说明：查询原订单的域成员关联记录（排除指定号码类型），并将服务订单ID设为新订单
	 * 
	 * @param oldId
	 * @param newId
	 * @param excludeTypeStr
	 * @throws SQLException
	 */
	public List queryNbrByOrderId(Long oldId, Long newId, String excludeTypeStr)
			throws SQLException {
		// Parses the comma list into plain values, e.g. "'A','B'" becomes A and B, which are then
		// bound as parameters.
		List excludeTypes = splitInValues(excludeTypeStr);
		// Builds one placeholder per value, e.g. two values give "?,?".
		StringBuffer placeholders = new StringBuffer();
		for (int k = 0; k < excludeTypes.size(); k++) {
			if (k > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		// An empty exclude list adds no NOT IN filter at all, because NOT IN () is not valid SQL
		// and NOT IN (NULL) matches no row.
		String notInClause = excludeTypes.isEmpty() ? ""
				: " AND PN.ACC_NBR_TYPE NOT IN(" + placeholders + ")";
		// The inner join to PM_NBR on ACC_NBR_ID drops relation rows with a null ACC_NBR_ID, so
		// removal-only rows are never copied.
		StringBuffer SQL = new StringBuffer(100);
		SQL
				.append(
						"SELECT OSAN.ID, OSAN.SERVICE_ORDER_ID, OSAN.OLD_ACC_NBR_ID, OSAN.ACC_NBR_ID, OSAN.ACT_TYPE ")
				.append("FROM OM_SO_ACC_NBR OSAN ").append(
						"JOIN PM_NBR PN ON OSAN.ACC_NBR_ID = PN.ID ").append(
						"WHERE OSAN.SERVICE_ORDER_ID = ?" + notInClause);
		List result = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = this.getConnection();
			logger.debug("准备执行的sql为" + SQL.toString() + "\n#参数为" + oldId + "/"
					+ excludeTypeStr);
			ps = con.prepareStatement(SQL.toString());
			// The old order ID is parameter 1; the exclude values follow from parameter 2 in list
			// order.
			ps.setLong(1, oldId.longValue());
			for (int k = 0; k < excludeTypes.size(); k++) {
				// k + 2 shifts each value past the order ID placeholder, matching the placeholder
				// order in the NOT IN list.
				ps.setString(k + 2, (String) excludeTypes.get(k));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				SoAccNbrDto soAccNbr = new SoAccNbrDto();
				// IDs are read as strings so a SQL NULL stays null instead of becoming 0.
				String accNbrId = rs.getString("ACC_NBR_ID");
				String oldAccNbrId = rs.getString("OLD_ACC_NBR_ID");
				// Null or empty text leaves the field unset; Long.valueOf throws
				// NumberFormatException on non-numeric text.
				if (accNbrId != null && !"".equals(accNbrId)) {
					soAccNbr.setAccNbrId(Long.valueOf(accNbrId));
				}
				if (oldAccNbrId != null && !"".equals(oldAccNbrId)) {
					soAccNbr.setOldAccNbrId(Long.valueOf(oldAccNbrId));
				}
				soAccNbr.setActType(rs.getString("ACT_TYPE"));
				// Every row is moved onto newId, so the list can be passed to insertSoAccNbr to
				// recreate these rows under the new order.
				soAccNbr.setServiceOrderId(newId);
				result.add(soAccNbr);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			this.cleanUp(con, null, ps, rs);
		}
		return result;
	}

	/**
	 * Returns an empty list for null input, so queryNbrByOrderId then adds no NOT IN filter.
	 */
	private static List splitInValues(String valueStr) {
		List values = new ArrayList();
		if (valueStr == null) {
			return values;
		}
		// split drops trailing empty parts, and empty middle parts are removed by the length check
		// below. For example, "A,,B," gives A and B.
		String[] parts = valueStr.split(",");
		for (int k = 0; k < parts.length; k++) {
			String v = parts[k].trim();
			// Strips one pair of surrounding quotes and undoes doubled quotes, so 'B''C' becomes
			// B'C. A lone quote character is shorter than 2 and is kept as it is.
			if (v.length() > 1 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			// Values that end up empty, such as '' or blank parts, are dropped and never bound.
			if (v.length() > 0) {
				values.add(v);
			}
		}
		return values;
	}

}
