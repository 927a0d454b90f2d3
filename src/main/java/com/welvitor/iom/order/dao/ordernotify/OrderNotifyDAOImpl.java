/*
 * JDBC access to two tables: OM_ORDER_STATE_CONF, which maps an order class, current state and
 * destination state to a business object and a confirm flag, and OM_ORDER_STATE_REC, which records
 * each notification sent. Every method gets a connection from AbstractDAOImpl, binds values into a
 * prepared statement, runs it and releases the resources in a finally block, so no connection is
 * held between calls. New IDs for both tables come from SequenceGenerator and are written back
 * into the caller's DTO. A send record is inserted with STATE 10A, can be found again through
 * qryOrderNotifyDtoRecordId while it stays 10A, and is then moved to 10F by
 * updateOrderNotifyDtoRecord.
 */
package com.welvitor.iom.order.dao.ordernotify;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.helpers.AbstractDAOImpl;
import com.zterc.uos.util.DateUtilities;
import com.zterc.uos.util.LongUtils;
import com.welvitor.iom.order.dto.OrderNotifyDto;
import com.welvitor.iom.order.dto.OrderNotifyRecordDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *
 * Order Notify DAO implementation class
 * 
 */
public class OrderNotifyDAOImpl extends AbstractDAOImpl
    implements OrderNotifyDAO {

    private static Logger logger = Logger.getLogger(OrderNotifyDAOImpl.class);
    /**
     * Supplies the yes/no display labels that queryOrderNotifyDtoes uses for IF_CONFIRM.
     */
    private static final transient ResourceBundle messageRes = ResourceBundle
    .getBundle("com.welvitor.iom.order.bl.Resources");

    /*
     * Constructors
     */

    public OrderNotifyDAOImpl() {
        super();
    }

    public OrderNotifyDAOImpl(String dataSourceName) {
        super(dataSourceName);
    }

    public OrderNotifyDAOImpl(String dataSourceName, boolean transactional,
                              String userName) {
        super(dataSourceName, transactional, userName);
    }


    /**
     * 查询订单通知
     * @param OrderNotifyDto dto
     * @return OrderNotifyDto[]
     * @exception SQLException
     */
    public OrderNotifyDto[] queryOrderNotifyDtoes(OrderNotifyDto dto)
        throws SQLException {
    	
        // The labels are read on every call, and a missing key makes ResourceBundle throw before
        // any database work starts.
        String yes_text = messageRes.getString("ORDER_MSG_YES");
        String no_text = messageRes.getString("ORDER_MSG_NO");
        
        // Because these are inner joins, a config row is returned only if its class, both states
        // and its business object all have matching rows in the lookup tables.
        StringBuffer sql = new StringBuffer("SELECT A.ID,A.ORDER_CLASS,A.ORDER_STATE,A.DEST_ORDER_STATE,A.BUSINESS_OBJ_ID,A.IF_CONFIRM");
    	sql.append(",B.ORDER_CLASS_NAME,C.ORDER_STATE_NAME,D.ORDER_STATE_NAME DEST_ORDER_STATE_NAME,E.BUSINESS_OBJ_NAME FROM OM_ORDER_STATE_CONF A");
    	sql.append(" JOIN OM_ORDER_CLASS B ON A.ORDER_CLASS =B.ORDER_CLASS");
    	sql.append(" JOIN OM_ORDER_STATE C ON A.ORDER_STATE =C.ORDER_STATE");
    	// OM_ORDER_STATE is joined a second time under alias D so the destination state gets its
    	// own name column beside the current state's.
    	sql.append(" JOIN OM_ORDER_STATE D ON A.DEST_ORDER_STATE =D.ORDER_STATE");
    	sql.append(" JOIN PB_BUSINESS_OBJ E ON A.BUSINESS_OBJ_ID = E.ID");
    	// The always-true condition lets each optional filter below begin with AND whether or not
    	// an earlier filter was added.
    	sql.append(" WHERE 1=1");
        // Values are collected in the same order their placeholders are appended, so order-class
        // items are bound before order-state items.
        List<String> params = new ArrayList<String>();
        // A null list skips this filter, but dto itself must be non-null or the call throws
        // NullPointerException.
        if (dto.getOrderClassStr() != null) {
            sql.append(" AND A.ORDER_CLASS IN(");
            appendInList(sql, dto.getOrderClassStr(), params);
            sql.append(")");
        }
        if (dto.getOrderStateStr() != null) {
            sql.append(" AND A.ORDER_STATE IN(");
            appendInList(sql, dto.getOrderStateStr(), params);
            sql.append(")");
        }
        sql.append(" ORDER BY A.ORDER_CLASS");
        logger.debug(sql.toString());
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<OrderNotifyDto> resultset = new ArrayList<OrderNotifyDto>();
        try {
            conn = getConnection();
            pstmt = conn.prepareStatement(sql.toString());
            // JDBC parameter indexes start at 1, hence i + 1, and every item is bound as a string.
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            rs = pstmt.executeQuery();
            OrderNotifyDto dto_ = null;
            while(rs.next()){
                dto_ = new OrderNotifyDto();
                // getLong returns 0 for a SQL NULL, so a null ID would show up as 0.
                dto_.setId(new Long(rs.getLong("ID")));
                dto_.setOrderClass(rs.getString("ORDER_CLASS"));
                dto_.setOrderState(rs.getString("ORDER_STATE"));
                dto_.setDestOrderState(rs.getString("DEST_ORDER_STATE"));
                dto_.setBusinessObjId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
                dto_.setIfConfirm(rs.getString("IF_CONFIRM"));
                dto_.setOrderClassName(rs.getString("ORDER_CLASS_NAME"));
                dto_.setOrderStateName(rs.getString("ORDER_STATE_NAME"));
                dto_.setDestOrderStateName(rs.getString("DEST_ORDER_STATE_NAME"));
                dto_.setBusinessObjName(rs.getString("BUSINESS_OBJ_NAME"));
                // Only "1" and "0" get a display label, and any other value leaves ifConfirmName
                // unset.
                if(rs.getString("IF_CONFIRM") != null){
                    if(rs.getString("IF_CONFIRM").equals("1"))
                        dto_.setIfConfirmName(yes_text);
                    else if(rs.getString("IF_CONFIRM").equals("0"))
                        dto_.setIfConfirmName(no_text);
                }
                resultset.add(dto_);
            }
            // No matching rows give an empty array, never null.
            return resultset.toArray(new OrderNotifyDto[resultset.size()]);
        }
        finally {
            cleanUp(conn, null, pstmt, rs);
        }
    }
    
    /**
     * Appends one placeholder per comma-separated item of the list and
     * collects the item values (surrounding single quotes removed).
     */
    private static void appendInList(StringBuffer sql, String list, List<String> params) {
        // For example, the list "'A', 'B''C'" becomes two items, which are trimmed, stripped of
        // their outer quotes and have the doubled quote collapsed, giving params A and B'C and the
        // SQL text "?,?".
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) {
            String value = items[i].trim();
            // The length check stops a lone "'" from being read as both the opening and the
            // closing quote.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            // A comma goes before every placeholder except the first.
            sql.append(i == 0 ? "?" : ",?");
            params.add(value);
        }
    }

    /**
     * 订单类型、状态配置对应的业务实体ID
     * @param OrderNotifyDto dto
     * @return OrderNotifyDto
     * @exception SQLException
     */
    public OrderNotifyDto queryBusinessObjId(OrderNotifyDto dto) throws SQLException {
        // Order class and current state are always bound as given, and with standard SQL equality
        // a null value matches no row.
        StringBuffer sql=new StringBuffer("SELECT ID,ORDER_CLASS,ORDER_STATE,DEST_ORDER_STATE,BUSINESS_OBJ_ID,IF_CONFIRM FROM OM_ORDER_STATE_CONF WHERE ");
        sql.append("ORDER_CLASS=? AND ORDER_STATE=?");
        // When there is no destination state, its condition is left out so any destination
        // matches, and the check at the binding step must mirror this so placeholder 3 exists only
        // when it was appended.
        if(dto.getDestOrderState() != null){
            sql.append(" AND DEST_ORDER_STATE=?");
        }
        logger.debug(sql.toString());
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        OrderNotifyDto destdto = null;
        try{
            conn = getConnection();
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, dto.getOrderClass());
            pstmt.setString(2, dto.getOrderState());
            if(dto.getDestOrderState() != null){
                pstmt.setString(3, dto.getDestOrderState());
            }
            rs = pstmt.executeQuery();
            // Only the first row is read, and with no ORDER BY the database decides which of
            // several matching rows that is; no match returns null.
            if (rs.next()) {
                destdto = new OrderNotifyDto();
                destdto.setId(new Long(rs.getLong("ID")));
                destdto.setOrderClass(rs.getString("ORDER_CLASS"));
                destdto.setOrderState(rs.getString("ORDER_STATE"));
                destdto.setDestOrderState(rs.getString("DEST_ORDER_STATE"));
                destdto.setBusinessObjId(LongUtils.valueOf(rs.getObject("BUSINESS_OBJ_ID")));
                destdto.setIfConfirm(rs.getString("IF_CONFIRM"));
            }
            return destdto;
        }finally {
            cleanUp(conn, null, pstmt, rs);
        }
    }

    /**
     * 订单记录数量
     * @param OrderNotifyDto dto
     * @return int
     * @exception SQLException
     */
    public int queryOrderNotifyDtoCount(OrderNotifyDto dto)
        throws SQLException {
        // Each non-null DTO field adds an exact-match condition, so a DTO with all fields null
        // counts every config row.
        StringBuffer sql = new StringBuffer(
            "SELECT COUNT(*) FROM OM_ORDER_STATE_CONF WHERE 1=1");
        // filter values bound in the order their conditions are appended
        List<String> params = new ArrayList<String>();
       if(dto.getOrderClass() != null){
           sql.append(" AND ORDER_CLASS=?");
           params.add(dto.getOrderClass());
        }
       if(dto.getOrderState() != null){
           sql.append(" AND ORDER_STATE=?");
           params.add(dto.getOrderState());
        }
       if(dto.getDestOrderState() != null){
           sql.append(" AND DEST_ORDER_STATE=?");
           params.add(dto.getDestOrderState());
        }
       if(dto.getBusinessObjId() != null){
           sql.append(" AND BUSINESS_OBJ_ID=?");
           // The business object ID is bound as its decimal text, for example 1001 becomes "1001",
           // and the database compares it against the column.
           params.add(String.valueOf(dto.getBusinessObjId()));
        }
       if(dto.getIfConfirm() != null){
           sql.append(" AND IF_CONFIRM=?");
           params.add(dto.getIfConfirm());
        }
        int rowcount = 0;
        logger.debug(sql.toString());
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            conn = getConnection();
            pstmt = conn.prepareStatement(sql.toString());
            for (int i = 0; i < params.size(); i++) {
                pstmt.setString(i + 1, params.get(i));
            }
            rs = pstmt.executeQuery();
            // COUNT(*) returns one row even when nothing matches, so this reads 0 in that case
            // rather than skipping.
            if (rs.next()) {
                rowcount = rs.getInt(1);
            }
        }finally {
            cleanUp(conn, null, pstmt, rs);
        }
        return rowcount;
    }


    /**
     * 添加订单通知
     * @param OrderNotifyDto orderNotifyDto
     * @return OrderNotifyDto
     * @exception SQLException
     * @exception UOSException
     */
    public OrderNotifyDto addOrderNotifyDto(OrderNotifyDto orderNotifyDto) throws SQLException, UOSException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "INSERT INTO OM_ORDER_STATE_CONF(ID,ORDER_CLASS,ORDER_STATE,DEST_ORDER_STATE,BUSINESS_OBJ_ID,IF_CONFIRM) VALUES(?,?,?,?,?,?)";

        int i = 1;
        try{
            conn = getConnection();

            // The ID is taken from the sequence and stored in the DTO before the insert runs, so
            // the DTO already holds it even if the insert fails.
            Long id = new Long(SequenceGenerator.getSequenceValue("OM_ORDER_STATE_CONF", 6));
            orderNotifyDto.setId(id);

            pstmt = conn.prepareStatement(sql);
            pstmt.setLong(i++, id);
            pstmt.setString(i++, orderNotifyDto.getOrderClass());//订单类型
            pstmt.setString(i++, orderNotifyDto.getOrderState());//订单当前状态
            pstmt.setString(i++, orderNotifyDto.getDestOrderState());//订单目标状态
            // The business object ID is unboxed for setLong, so it must be non-null or a
            // NullPointerException is thrown before the insert.
            pstmt.setLong(i++, orderNotifyDto.getBusinessObjId());//对应业务实体ID
            pstmt.setString(i++, orderNotifyDto.getIfConfirm());//是否做响应

            pstmt.executeUpdate();
        }finally{
            cleanUp(conn, null, pstmt, null);
        }

        // Returns the same instance it received, now carrying the generated ID.
        return orderNotifyDto;
    }

    /**
     * 修改订单通知
     * @param OrderNotifyDto dto
     * @exception SQLException
     */
    public void updateOrderNotifyDto(OrderNotifyDto dto) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        // All five data columns are overwritten, so the caller must supply every field and not
        // only the changed ones, since a null string sets the column to NULL.
        String sql = "UPDATE OM_ORDER_STATE_CONF SET ORDER_CLASS=?,ORDER_STATE=?,DEST_ORDER_STATE=?,BUSINESS_OBJ_ID=?,IF_CONFIRM=?" +
                " WHERE ID=?";
        int i = 1;
        try {
            conn = getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(i++, dto.getOrderClass());
            pstmt.setString(i++, dto.getOrderState());
            pstmt.setString(i++, dto.getDestOrderState());
            pstmt.setLong(i++, dto.getBusinessObjId());
            pstmt.setString(i++, dto.getIfConfirm());
            // The ID is bound last to match the position of its placeholder in the WHERE clause,
            // and like the business object ID it must be non-null for setLong.
            pstmt.setLong(i++, dto.getId());

            pstmt.executeUpdate();
        } finally {
            cleanUp(conn, null, pstmt, null);
        }
    }

    /**
     * 删除订单通知
     * @param OrderNotifyDto dto
     * @exception SQLException
     */
    public void deleteOrderNotifyDto(OrderNotifyDto dto) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "DELETE FROM OM_ORDER_STATE_CONF WHERE ID=?";
        int i = 1;
        try {
            conn = getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setLong(i++, dto.getId());

            // Only the ID is used, and an ID that matches no row deletes nothing without raising
            // an error.
            pstmt.executeUpdate();
        } finally {
            cleanUp(conn, null, pstmt, null);
        }
    }


    /**
     * 增加订单消息发送记录
     * @param OrderNotifyRecordDto orderNotifyDto
     * @return OrderNotifyRecordDto
     * @exception SQLException
     * @exception UOSException
     */
    public OrderNotifyRecordDto addOrderNotifyDtoRecord(OrderNotifyRecordDto orderNotifyDto) throws SQLException, UOSException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "INSERT INTO OM_ORDER_STATE_REC(ID,ORDER_ID,BUSINESS_OBJ_ID,RESULT_FLAG,COMMENTS,CREATE_DATE,STATE_DATE,STATE,ORDER_STATE,DEST_ORDER_STATE)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?)";

        int i = 1;
        try{
            conn = getConnection();

            // As with the config insert, the generated ID is set on the DTO before the statement
            // runs.
            Long id = new Long(SequenceGenerator.getSequenceValue("OM_ORDER_STATE_REC", 9));
            orderNotifyDto.setId(id);

            pstmt = conn.prepareStatement(sql);
            pstmt.setLong(i++, id);
            // Order ID and business object ID are unboxed for setLong and must both be non-null.
            pstmt.setLong(i++, orderNotifyDto.getOrderId());
            pstmt.setLong(i++, orderNotifyDto.getBusinessObjId());
            pstmt.setString(i++, orderNotifyDto.getResultFlag());//调用结果
            pstmt.setString(i++, orderNotifyDto.getResultComment());//调用状态描述
            // One Date object is used for both timestamps, so CREATE_DATE and STATE_DATE are equal
            // when the row is inserted.
            Date current_date = new Date();
            pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(current_date));//创建时间
            pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(current_date));//状态变更时间
            // New records start as 10A, which is the state that qryOrderNotifyDtoRecordId searches
            // for.
            pstmt.setString(i++, "10A");//数据状态 10A 未确认  10F 已确认
            pstmt.setString(i++, orderNotifyDto.getOrderState());//订单当前状态
            pstmt.setString(i++, orderNotifyDto.getDestOrderState());//订单目标状态
            pstmt.executeUpdate();
        }finally{
            cleanUp(conn, null, pstmt, null);
        }
        return orderNotifyDto;
    }

    /**
     * 修改订单消息日志
     * @param OrderNotifyRecordDto dto
     * @exception SQLException
     */
    public void updateOrderNotifyDtoRecord(OrderNotifyRecordDto dto) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        // STATE_DATE is refreshed while CREATE_DATE is left as it was, and STATE is set to 10F
        // whatever its earlier value.
        String sql = "UPDATE OM_ORDER_STATE_REC SET RESULT_FLAG=?,COMMENTS=?,STATE_DATE=?,STATE=?" +
                " WHERE ID=?";

        int i = 1;
        try {
            conn = getConnection();

            pstmt = conn.prepareStatement(sql);
            pstmt.setString(i++, dto.getResultFlag());//调用结果
            pstmt.setString(i++, dto.getResultComment());//描述
            Date current_date = new Date();
            pstmt.setTimestamp(i++, DateUtilities.dateToTimeStamp(current_date));//状态变更时间
            pstmt.setString(i++, "10F");//状态
            pstmt.setLong(i++, dto.getId());

            pstmt.executeUpdate();
        } finally {
            cleanUp(conn, null, pstmt, null);
        }
    }

    /**
     * 查询订单消息发送记录id
     * @param orderId
     * @param orderState
     * @param destOrderState
     * @return Long
     * @exception SQLException
     */
    public Long qryOrderNotifyDtoRecordId(Long orderId, String orderState, String destOrderState) throws SQLException {
        // Only records still in state 10A are matched, and sorting by ID descending makes the
        // single row read the one with the highest ID; if there is none the method returns null.
        StringBuffer sql=new StringBuffer("SELECT ID FROM OM_ORDER_STATE_REC WHERE ORDER_ID = ? " +
                "AND ORDER_STATE=? AND DEST_ORDER_STATE=? AND STATE=? ");
        sql.append(" ORDER BY ID DESC");
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            conn = getConnection();
            pstmt = conn.prepareStatement(sql.toString());
            // orderId is unboxed for setLong, so a null order ID throws NullPointerException.
            pstmt.setLong(1, orderId);
            pstmt.setString(2, orderState);
            pstmt.setString(3, destOrderState);
            pstmt.setString(4, "10A");
            rs = pstmt.executeQuery();
            if (rs.next()) {
                return new Long(rs.getLong("ID"));
            }
            return null;
        }finally {
            cleanUp(conn, null, pstmt, rs);
        }
    }

}
