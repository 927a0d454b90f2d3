/*
 * Carries the data of one order as a serializable bean. It holds plain fields for codes, states,
 * dates, time limits and display names, plus nested DTOs and arrays for related records. Almost
 * every member is a plain accessor with no checks, so values move in and out unchanged. The
 * no-argument setLimitValueString and setAlertValueString build display text from a numeric value
 * and timeUnitName, so those inputs must be set before either is called, and getMultiGroup writes
 * "N" into a blank field. equals, hashCode and toString all use the same 21 fields, from id to
 * areaId, in declaration order, and ignore every other field.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.ServiceDto;

import java.io.Serializable;
import java.util.Date;

/**
 * Java serialization walks the whole object graph. Writing an instance therefore succeeds only if
 * every non-null object it references is serializable too, including serviceDto, the nested DTOs
 * and the elements of each array field.
 */
public class OrderDto implements Serializable {

    /**
     * id begins the run of fields that equals, hashCode and toString use. The run ends at areaId
     * and skips limitValueString and alertValueString. Fields declared after areaId play no part
     * in identity.
     */
    private Long id;// 主键
    private String orderCode;// 订单编码
    private String orderPriority;// 紧急级别
    private String orderState;// 订单状态
    private String orderType;// 订单类别
    private Long flowLimitId;// 工单在途时长
    private Date limitDate;// 工单在途结束日期
    private Date alertDate;// 预警日期
    /**
     * Numeric part of the time limit. setLimitValueString() reads it together with timeUnitName.
     */
    private Long limitValue;// 时限值
    /**
     * Cached display text that is not refreshed on its own. It changes only when one of the two
     * setLimitValueString overloads runs, so a later change to limitValue or timeUnitName leaves
     * it out of date until the no-argument setter is called again.
     */
    private String limitValueString;
    private Long alertValue;// 预警值
    /**
     * Follows the same caching rule as limitValueString. Its inputs are alertValue and
     * timeUnitName, through setAlertValueString().
     */
    private String alertValueString;
    /**
     * timeUnit takes part in equals and hashCode. The unit text that the two no-argument string
     * builders append comes from timeUnitName, not from this field, and nothing here keeps the two
     * in step.
     */
    private String timeUnit;// 时间单位:小时,天数
    private Date acceptDate;// 受理时间(开始时间)
    private Date createDate;// 创建时间
    private String state; // 状态
    private Date stateDate;// 状态日期
    private String comments;// 备注
    private Long serviceId;// 服务号码
    private String executeSystem;// 执行环节
    private String orderClass;// 订单类别：反向订单、正单
    private Long processinstanceid;// 流程id
    private Long areaId;// 区域id
    private String orderTypeName;// 订单创建类型
    private String orderClassName;// 订单类型
    /**
     * Suffix appended by setLimitValueString() and setAlertValueString(). If it is still null when
     * either runs, the literal text "null" ends up in the result.
     */
    private String timeUnitName;// 时间单位
    private String orderStateName;// 订单状态
    private String orderPriorityName;// 紧急级别
    private ServiceDto serviceDto;// 业务号码
    private String areaName;// 区域名称
    /**
     * Stored and returned by reference with no copy. Editing the array after passing it in, or
     * after reading it back, changes what this object holds.
     */
    private OrderAffixDocDto[] orderAffixDocDtos;// 工单附件
    private String outSystemName;// 执行环节
    private String serviceName;// 服务名称
    private String wholeTime;// 规定总时长
    private String leftTime;// 剩余时长
    private String serviceCode;// 服务编码
    private String custGrade;// 客户等级
    private String partyName;// 客户名称
    private String custManagerName;// 客户经理名称
    private String acceptStaff;// 申请人
    private String contactNbr;// 联系电话
    private String contactName;// 联系人
    /**
     * Held as text rather than a Date, so this class does no parsing or formatting. Writers and
     * readers must agree on the format.
     */
    private String lasteDate;// 最晚回查完成时间
    private java.lang.String tacheName;// 工单当前流转环节
    private String orderTitle;// order title
    private String orderClassUrl;
    private String areaCode;// area code
    private String envPrintState;//信封打印状态
    private String envPrintStateLabel;//信封打印状态 显示
    private String checkFlag;//工单核查标志
    private String crmProdInstId;

    /**
     * The accessors come before the field they use. Java lets a method refer to a field declared
     * further down, so this ordering has no effect on behavior.
     */
    public ServiceOrderDto getServiceOrderDto() {
        return serviceOrderDto;
    }

    public void setServiceOrderDto(ServiceOrderDto serviceOrderDto) {
        this.serviceOrderDto = serviceOrderDto;
    }

    private ServiceOrderDto serviceOrderDto;// 服务订单
    /**
     * A String flag rather than a boolean. Under JavaBeans naming, the getIsOvertime/setIsOvertime
     * pair exposes a property named isOvertime.
     */
    private String isOvertime;// 服务订单超时标志位
    private GroupServiceOrderDto groupServiceOrderDto;// 集团订单服务
    private CustOrderNoByteDto custOrderNoByteDto;// 客户订单流水
    /**
     * This array and the ones below are kept by reference in the same way as orderAffixDocDtos.
     * None of them takes part in equals or hashCode.
     */
    private OutOrderFlowDto[] outOrderFlowDtos;// 对外接口日志
    private OrderWarnDto[] orderWarnDtos; // 预警信息
    private OrderTrackDto[] orderTrackDtos; // 订单轨迹
    private OrderErrorDto[] orderErrorDtos; // 订单异常处理信息
    private SuspendBaseOrderDto suspendBaseOrderDto; // 中断信息
    private java.util.Date finishDate;// 订单结束时间
    private Long parentOrdId;// 父订单ID
    private Long workOrderId;// 工单ID
    private String returnReasonName;// 返单原因
    private String activityId;
    private String startMode; // 起单方式
    private String accNbr; // 外部流水
    private java.lang.String bindNbr;//已绑定接入号码
    private String chargeNbr;// 计费号码
    private String executeStaffName;// 申请人姓名
    private String returnReasonRemarks;// 返单原因描述
    private String resCode;// 资源编码
    private String exchName;// 营业网点名称
    private String addrName;// 资源安装地址
    /**
     * May hold null or only blanks after setMultiGroup. getMultiGroup replaces those values with
     * "N" the first time it is read.
     */
    private String multiGroup;// 是否多组资源
    private String groupId;
    private String groupName;// 集团名称
    private java.util.Date operFinishDate; // 集团客户完成时间
    private Long dispStaffId; // 派单 员工标识
    private Long dispOrgId;// 派单 部门标识
    private String custOrderCode;// 受理渠道流水
    private OrderFinishConfirmDto orderFinishConfirmDto;
    private OrderKeyInfoDto orderKeyInfoDto;// 订单关键信息
    /**
     * The setters for the z-prefixed fields take parameters named after other fields (exchId,
     * addrName, exchName). Inside those setters the bare parameter name hides the other field, and
     * only the z-prefixed field is written.
     */
    private String zExchId;// 原局向ID
    private String zAddrName;// 原安装地址
    private String exchId;// 局向ID
    private String contact;// 局向联系人
    private String zExchName;// 原局向名称
    private java.util.Date withDrawOrderDate;
    private String soAreaName;
    private Long soAreaId;
    private Long latestReturnTacheId;
    private Date latestReturnTime;
    private Long latestReturnReasonId;
    private String latestReturnComment;
    private Date alterStartDate;
    private String constructState;
    /**
     * An array of raw HashMaps with no declared key or value types. Entries come back as Object
     * and callers must cast them. Like the other arrays, it is stored by reference.
     */
    private java.util.HashMap[] slaExtValues;

    /**
     * Leaves every field null. Two freshly built instances are equal and share the all-null hash
     * traced in hashCode. Their getMultiGroup already returns "N".
     */
    public OrderDto() {
    }

    public java.lang.Long getId() {
        return this.id;
    }

    public void setId(java.lang.Long id) {
        this.id = id;
    }

    public java.lang.String getOrderCode() {
        return this.orderCode;
    }

    public void setOrderCode(java.lang.String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * @return Returns the orderTitle.
     */
    public String getOrderTitle() {
        return orderTitle;
    }

    /**
     * @param orderTitle
     *            The orderTitle to set.
     */
    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    /**
     * @return Returns the orderClassUrl.
     */
    public String getOrderClassUrl() {
        return orderClassUrl;
    }

    /**
     * @param orderClassUrl
     *            The orderClassUrl to set.
     */
    public void setOrderClassUrl(String orderClassUrl) {
        this.orderClassUrl = orderClassUrl;
    }

    /**
     * @return Returns the areaCode.
     */
    public String getAreaCode() {
        return areaCode;
    }

    /**
     * @param areaCode
     *            The areaCode to set.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public java.lang.String getOrderPriority() {
        return this.orderPriority;
    }

    public void setOrderPriority(java.lang.String orderPriority) {
        this.orderPriority = orderPriority;
    }

    public java.lang.String getOrderState() {
        return this.orderState;
    }

    public void setOrderState(java.lang.String orderState) {
        this.orderState = orderState;
    }

    public java.lang.String getOrderType() {
        return this.orderType;
    }

    public void setOrderType(java.lang.String orderType) {
        this.orderType = orderType;
    }

    public java.lang.Long getFlowLimitId() {
        return this.flowLimitId;
    }

    public void setFlowLimitId(java.lang.Long flowLimitId) {
        this.flowLimitId = flowLimitId;
    }

    public java.util.Date getLimitDate() {
        return this.limitDate;
    }

    public void setLimitDate(java.util.Date limitDate) {
        this.limitDate = limitDate;
    }

    public java.util.Date getAlertDate() {
        return this.alertDate;
    }

    public void setAlertDate(java.util.Date alertDate) {
        this.alertDate = alertDate;
    }

    /**
     * Returns the boxed value, which is null until it is set. Unboxing it into a long without a
     * check throws NullPointerException.
     */
    public java.lang.Long getLimitValue() {
        return this.limitValue;
    }

    public void setLimitValue(java.lang.Long limitValue) {
        this.limitValue = limitValue;
    }

    public java.lang.String getLimitValueString() {
        return this.limitValueString;
    }

    /**
     * Builds limitValueString by appending limitValue and then timeUnitName, with no separator.
     * StringBuffer.append writes "null" for a null argument. For example, limitValue 48 with
     * timeUnitName "h" stores "48h", while limitValue 48 with timeUnitName unset stores "48null".
     * Call this after both inputs are set.
     */
    public void setLimitValueString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.limitValue).append(this.timeUnitName);
        this.limitValueString = sb.toString();
    }

    public java.lang.Long getAlertValue() {
        return this.alertValue;
    }

    public void setAlertValue(java.lang.Long alertValue) {
        this.alertValue = alertValue;
    }

    public java.lang.String getAlertValueString() {
        return this.alertValueString;
    }

    /**
     * Works like setLimitValueString() but reads alertValue. For example, alertValue 24 with
     * timeUnitName "h" stores "24h". Both builders read the same timeUnitName, so text built this
     * way shows the same unit for the limit and the alert.
     */
    public void setAlertValueString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.alertValue).append(this.timeUnitName);
        this.alertValueString = sb.toString();
    }

    public java.lang.String getTimeUnit() {
        return this.timeUnit;
    }

    public void setTimeUnit(java.lang.String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public java.util.Date getAcceptDate() {
        return this.acceptDate;
    }

    public void setAcceptDate(java.util.Date acceptDate) {
        this.acceptDate = acceptDate;
    }

    public java.util.Date getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(java.util.Date createDate) {
        this.createDate = createDate;
    }

    public java.lang.String getState() {
        return this.state;
    }

    public void setState(java.lang.String state) {
        this.state = state;
    }

    public java.util.Date getStateDate() {
        return this.stateDate;
    }

    public void setStateDate(java.util.Date stateDate) {
        this.stateDate = stateDate;
    }

    public java.lang.String getComments() {
        return this.comments;
    }

    public void setComments(java.lang.String comments) {
        this.comments = comments;
    }

    public java.lang.Long getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(java.lang.Long serviceId) {
        this.serviceId = serviceId;
    }

    public java.lang.String getExecuteSystem() {
        return this.executeSystem;
    }

    public void setExecuteSystem(java.lang.String executeSystem) {
        this.executeSystem = executeSystem;
    }

    public java.lang.String getOrderClass() {
        return this.orderClass;
    }

    public void setOrderClass(java.lang.String orderClass) {
        this.orderClass = orderClass;
    }

    /**
     * The name is lower-case after "process", so the bean property is processinstanceid, not
     * processInstanceId. Code that binds by property name must use this spelling.
     */
    public java.lang.Long getProcessinstanceid() {
        return this.processinstanceid;
    }

    public void setProcessinstanceid(java.lang.Long processinstanceid) {
        this.processinstanceid = processinstanceid;
    }

    public java.lang.Long getAreaId() {
        return this.areaId;
    }

    public Long getSoAreaId() {
        return soAreaId;
    }

    public java.lang.String getOrderTypeName() {
        return this.orderTypeName;
    }

    /**
     * A display name kept apart from orderClass. Setting one never updates the other, and only
     * orderClass counts in equals.
     */
    public java.lang.String getOrderClassName() {
        return this.orderClassName;
    }

    public java.lang.String getTimeUnitName() {
        return this.timeUnitName;
    }

    /**
     * Kept apart from orderState in the same way. It is not compared, hashed or printed by
     * toString.
     */
    public java.lang.String getOrderStateName() {
        return this.orderStateName;
    }

    public java.lang.String getOrderPriorityName() {
        return this.orderPriorityName;
    }

    /**
     * The nested service object is held apart from serviceId. Only serviceId takes part in equals,
     * and nothing here checks that the two agree.
     */
    public ServiceDto getServiceDto() {
        return this.serviceDto;
    }

    public java.lang.String getAreaName() {
        return this.areaName;
    }

    /**
     * Returns the stored array itself, or null if it was never set. Callers should check for null
     * before reading its length.
     */
    public OrderAffixDocDto[] getOrderAffixDocDtos() {
        return this.orderAffixDocDtos;
    }

    public java.lang.String getServiceName() {
        return this.serviceName;
    }

    /**
     * areaId is the last field in the equals/hashCode set. Changing it, or any other field in that
     * set, on an object already used as a HashMap key or held in a HashSet changes its hash, and
     * lookups stop finding the entry.
     */
    public void setAreaId(java.lang.Long areaId) {
        this.areaId = areaId;
    }

    /**
     * soAreaId is separate from areaId and is ignored by equals, hashCode and toString, so
     * changing it never affects hashed lookups.
     */
    public void setSoAreaId(Long soAreaId) {
        this.soAreaId = soAreaId;
    }

    public void setOrderTypeName(java.lang.String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public void setOrderClassName(java.lang.String orderClassName) {
        this.orderClassName = orderClassName;
    }

    public void setTimeUnitName(java.lang.String timeUnitName) {
        this.timeUnitName = timeUnitName;
    }

    public void setOrderStateName(java.lang.String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public void setOrderPriorityName(java.lang.String orderPriorityName) {
        this.orderPriorityName = orderPriorityName;
    }

    public void setServiceDto(ServiceDto serviceDto) {
        this.serviceDto = serviceDto;
    }

    public void setAreaName(java.lang.String areaName) {
        this.areaName = areaName;
    }

    /**
     * Keeps the caller's array as is: null, empty or containing null elements are all stored
     * without checks.
     */
    public void setOrderAffixDocDtos(OrderAffixDocDto[] orderAffixDocDtos) {
        this.orderAffixDocDtos = orderAffixDocDtos;
    }

    public void setServiceName(java.lang.String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * @param groupServiceOrderDto
     *            The groupServiceOrderDto to set.
     */
    public void setGroupServiceOrderDto(GroupServiceOrderDto groupServiceOrderDto) {
        this.groupServiceOrderDto = groupServiceOrderDto;
    }

    /**
     * @param custOrderNoByteDto
     *            The custOrderNoByteDto to set.
     */
    public void setCustOrderNoByteDto(CustOrderNoByteDto custOrderNoByteDto) {
        this.custOrderNoByteDto = custOrderNoByteDto;
    }

    /**
     * @param outOrderFlowDtos
     *            The outOrderFlowDtos to set.
     */
    public void setOutOrderFlowDtos(OutOrderFlowDto[] outOrderFlowDtos) {
        this.outOrderFlowDtos = outOrderFlowDtos;
    }

    /**
     * @param orderWarnDtos
     *            The orderWarnDtos to set.
     */
    public void setOrderWarnDtos(OrderWarnDto[] orderWarnDtos) {
        this.orderWarnDtos = orderWarnDtos;
    }

    /**
     * @param orderTrackDtos
     *            The orderTrackDtos to set.
     */
    public void setOrderTrackDtos(OrderTrackDto[] orderTrackDtos) {
        this.orderTrackDtos = orderTrackDtos;
    }

    /**
     * @param orderErrorDtos
     *            The orderErrorDtos to set.
     */
    public void setOrderErrorDtos(OrderErrorDto[] orderErrorDtos) {
        this.orderErrorDtos = orderErrorDtos;
    }

    /**
     * @param isOvertime
     *            The isOvertime to set.
     */
    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public void setWholeTime(String wholeTime) {
        this.wholeTime = wholeTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * @param suspendBaseOrderDto
     *            The suspendBaseOrderDto to set.
     */
    public void setSuspendBaseOrderDto(SuspendBaseOrderDto suspendBaseOrderDto) {
        this.suspendBaseOrderDto = suspendBaseOrderDto;
    }

    /**
     * @return Returns the groupServiceOrderDto.
     */
    public GroupServiceOrderDto getGroupServiceOrderDto() {
        return groupServiceOrderDto;
    }

    /**
     * @return Returns the custOrderNoByteDto.
     */
    public CustOrderNoByteDto getCustOrderNoByteDto() {
        return custOrderNoByteDto;
    }

    /**
     * @return Returns the outOrderFlowDtos.
     */
    public OutOrderFlowDto[] getOutOrderFlowDtos() {
        return outOrderFlowDtos;
    }

    /**
     * @return Returns the orderWarnDtos.
     */
    public OrderWarnDto[] getOrderWarnDtos() {
        return orderWarnDtos;
    }

    /**
     * @return Returns the orderTrackDtos array.
     */
    public OrderTrackDto[] getOrderTrackDtos() {
        return orderTrackDtos;
    }

    /**
     * @return Returns the orderErrorDtos array.
     */
    public OrderErrorDto[] getOrderErrorDtos() {
        return orderErrorDtos;
    }

    /**
     * @return Returns the isOvertime.
     */
    public String getIsOvertime() {
        return isOvertime;
    }

    public String getWholeTime() {
        return wholeTime;
    }

    public String getLeftTime() {
        return leftTime;
    }

    /**
     * @return Returns the suspendBaseOrderDto.
     */
    public SuspendBaseOrderDto getSuspendBaseOrderDto() {
        return suspendBaseOrderDto;
    }

    /**
     * Value equality over the 21 fields from id to areaId, skipping limitValueString and
     * alertValueString. Display names, nested DTOs and arrays are not compared, so two orders with
     * matching core fields but different details count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        // A cheap identity check that returns before any field comparison when both references
        // point to the same object.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here. An instance of a
        // subclass passes this test and is compared on the same fields.
        if (!(obj instanceof OrderDto)) {
            return false;
        }
        OrderDto other = (OrderDto) obj;
        // Every test has the same shape. If the other object's field is null, they differ when
        // this object's field is not null. Otherwise they differ when the other's value is not
        // equal to this one. Two nulls therefore match, and a null on either side never throws.
        if (other.id == null ? id != null : !other.id.equals(id)) {
            return false;
        }
        if (other.orderCode == null ? orderCode != null : !other.orderCode.equals(orderCode)) {
            return false;
        }
        if (other.orderPriority == null ? orderPriority != null : !other.orderPriority.equals(orderPriority)) {
            return false;
        }
        if (other.orderState == null ? orderState != null : !other.orderState.equals(orderState)) {
            return false;
        }
        if (other.orderType == null ? orderType != null : !other.orderType.equals(orderType)) {
            return false;
        }
        if (other.flowLimitId == null ? flowLimitId != null : !other.flowLimitId.equals(flowLimitId)) {
            return false;
        }
        // Date.equals compares the millisecond value. Two dates a second apart on the same day are
        // unequal, so the order does not match.
        if (other.limitDate == null ? limitDate != null : !other.limitDate.equals(limitDate)) {
            return false;
        }
        if (other.alertDate == null ? alertDate != null : !other.alertDate.equals(alertDate)) {
            return false;
        }
        if (other.limitValue == null ? limitValue != null : !other.limitValue.equals(limitValue)) {
            return false;
        }
        if (other.alertValue == null ? alertValue != null : !other.alertValue.equals(alertValue)) {
            return false;
        }
        if (other.timeUnit == null ? timeUnit != null : !other.timeUnit.equals(timeUnit)) {
            return false;
        }
        if (other.acceptDate == null ? acceptDate != null : !other.acceptDate.equals(acceptDate)) {
            return false;
        }
        if (other.createDate == null ? createDate != null : !other.createDate.equals(createDate)) {
            return false;
        }
        if (other.state == null ? state != null : !other.state.equals(state)) {
            return false;
        }
        if (other.stateDate == null ? stateDate != null : !other.stateDate.equals(stateDate)) {
            return false;
        }
        if (other.comments == null ? comments != null : !other.comments.equals(comments)) {
            return false;
        }
        if (other.serviceId == null ? serviceId != null : !other.serviceId.equals(serviceId)) {
            return false;
        }
        if (other.executeSystem == null ? executeSystem != null : !other.executeSystem.equals(executeSystem)) {
            return false;
        }
        if (other.orderClass == null ? orderClass != null : !other.orderClass.equals(orderClass)) {
            return false;
        }
        // The same null-aware test, wrapped over two lines.
        if (other.processinstanceid == null ? processinstanceid != null : !other.processinstanceid
                .equals(processinstanceid)) {
            return false;
        }
        if (other.areaId == null ? areaId != null : !other.areaId.equals(areaId)) {
            return false;
        }
        // Reached only when all 21 comparisons match.
        return true;
    }

    /**
     * Combines the same 21 fields in the same order as equals, so equal objects always get equal
     * hashes. A field added to or removed from one method must be changed in the other to keep
     * that rule.
     */
    @Override
    public int hashCode() {
        // Starts from 17 and multiplies the running value by 37 before adding each field's hash,
        // so the order of fields affects the result.
        int result = 17;
        // Trace with every field null: the first step gives 37 * 17 + 0 = 629, and the second
        // gives 37 * 629 = 23273. Later steps exceed the int range and wrap around silently, which
        // is allowed for a hash code.
        result = 37 * result + (id == null ? 0 : id.hashCode());
        result = 37 * result + (orderCode == null ? 0 : orderCode.hashCode());
        result = 37 * result + (orderPriority == null ? 0 : orderPriority.hashCode());
        result = 37 * result + (orderState == null ? 0 : orderState.hashCode());
        result = 37 * result + (orderType == null ? 0 : orderType.hashCode());
        result = 37 * result + (flowLimitId == null ? 0 : flowLimitId.hashCode());
        // The setters store Date objects by reference. Mutating such a Date after handing it in
        // changes this hash while the object may already sit in a hashed collection.
        result = 37 * result + (limitDate == null ? 0 : limitDate.hashCode());
        result = 37 * result + (alertDate == null ? 0 : alertDate.hashCode());
        result = 37 * result + (limitValue == null ? 0 : limitValue.hashCode());
        result = 37 * result + (alertValue == null ? 0 : alertValue.hashCode());
        result = 37 * result + (timeUnit == null ? 0 : timeUnit.hashCode());
        result = 37 * result + (acceptDate == null ? 0 : acceptDate.hashCode());
        result = 37 * result + (createDate == null ? 0 : createDate.hashCode());
        result = 37 * result + (state == null ? 0 : state.hashCode());
        result = 37 * result + (stateDate == null ? 0 : stateDate.hashCode());
        result = 37 * result + (comments == null ? 0 : comments.hashCode());
        result = 37 * result + (serviceId == null ? 0 : serviceId.hashCode());
        result = 37 * result + (executeSystem == null ? 0 : executeSystem.hashCode());
        result = 37 * result + (orderClass == null ? 0 : orderClass.hashCode());
        result = 37 * result + (processinstanceid == null ? 0 : processinstanceid.hashCode());
        result = 37 * result + (areaId == null ? 0 : areaId.hashCode());
        return result;
    }

    /**
     * Lists the same 21 fields in the same order, separated by ", ", with no field names. Nulls
     * print as "null" and dates use Date.toString. For example, id 5 with every other field null
     * prints "5" followed by twenty ", null" parts.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Appending the empty string adds nothing. It puts the first value in place with no
        // leading separator, and the lines after it prefix ", ".
        sb.append("").append(this.id);
        sb.append(", ").append(this.orderCode);
        sb.append(", ").append(this.orderPriority);
        sb.append(", ").append(this.orderState);
        sb.append(", ").append(this.orderType);
        sb.append(", ").append(this.flowLimitId);
        sb.append(", ").append(this.limitDate);
        sb.append(", ").append(this.alertDate);
        sb.append(", ").append(this.limitValue);
        sb.append(", ").append(this.alertValue);
        sb.append(", ").append(this.timeUnit);
        sb.append(", ").append(this.acceptDate);
        sb.append(", ").append(this.createDate);
        sb.append(", ").append(this.state);
        sb.append(", ").append(this.stateDate);
        sb.append(", ").append(this.comments);
        sb.append(", ").append(this.serviceId);
        sb.append(", ").append(this.executeSystem);
        sb.append(", ").append(this.orderClass);
        sb.append(", ").append(this.processinstanceid);
        sb.append(", ").append(this.areaId);
        return sb.toString();
    }

    public String getServiceCode() {
        return this.serviceCode;
    }

    public String getCustGrade() {
        return this.custGrade;
    }

    public String getPartyName() {
        return this.partyName;
    }

    public String getCustManagerName() {
        return this.custManagerName;
    }

    public String getAcceptStaff() {
        return this.acceptStaff;
    }

    /**
     * @return Returns the finishDate.
     */
    public java.util.Date getFinishDate() {
        return finishDate;
    }

    /**
     * @return Returns the parentOrdId.
     */
    public java.lang.Long getParentOrdId() {
        return parentOrdId;
    }

    /**
     * @return Returns the workOrderId.
     */
    public Long getWorkOrderId() {
        return workOrderId;
    }

    /**
     * @return Returns the returnReasonName.
     */
    public java.lang.String getReturnReasonName() {
        return returnReasonName;
    }

    /**
     * @param serviceCode
     *            The serviceCode to set.
     */
    public void setServiceCode(java.lang.String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * @param custGrade
     *            The custGrade to set.
     */
    public void setCustGrade(java.lang.String custGrade) {
        this.custGrade = custGrade;
    }

    /**
     * @param partyName
     *            The partyName to set.
     */
    public void setPartyName(java.lang.String partyName) {
        this.partyName = partyName;
    }

    /**
     * @param custManagerName
     *            The custManagerName to set.
     */
    public void setCustManagerName(java.lang.String custManagerName) {
        this.custManagerName = custManagerName;
    }

    /**
     * @param acceptStaff
     *            The acceptStaff to set.
     */
    public void setAcceptStaff(java.lang.String acceptStaff) {
        this.acceptStaff = acceptStaff;
    }

    /**
     * @param finishDate
     *            The finishDate to set.
     */
    public void setFinishDate(java.util.Date finishDate) {
        this.finishDate = finishDate;
    }

    /**
     * @param parentOrdId
     *            The parentOrdId to set.
     */
    public void setParentOrdId(java.lang.Long parentOrdId) {
        this.parentOrdId = parentOrdId;
    }

    /**
     * @param workOrderId
     *            The workOrderId to set.
     */
    public void setWorkOrderId(java.lang.Long workOrderId) {
        this.workOrderId = workOrderId;
    }

    /**
     * @param returnReasonName
     *            The returnReasonName to set.
     */
    public void setReturnReasonName(java.lang.String returnReasonName) {
        this.returnReasonName = returnReasonName;
    }

    /**
     * @return Returns the activityId.
     */
    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * @return Returns the startMode.
     */
    public java.lang.String getStartMode() {
        return startMode;
    }

    /**
     * @return Returns the outSystemName.
     */
    public java.lang.String getOutSystemName() {
        return this.outSystemName;
    }

    /**
     * @return Returns the accNbr.
     */
    public java.lang.String getAccNbr() {
        return accNbr;
    }

    public void setStartMode(java.lang.String startMode) {
        this.startMode = startMode;
    }

    /**
     * @param alertValueString
     *            The alertValueString to set.
     */
    public void setAlertValueString(java.lang.String alertValueString) {
        // Sets the text directly and bypasses alertValue and timeUnitName. Whichever overload ran
        // last decides the stored value.
        this.alertValueString = alertValueString;
    }

    /**
     * @param limitValueString
     *            The limitValueString to set.
     */
    public void setLimitValueString(java.lang.String limitValueString) {
        // Same direct overload for limitValueString. A value set here is replaced if
        // setLimitValueString() runs later.
        this.limitValueString = limitValueString;
    }

    /**
     * @param outSystemName
     *            The outSystemName to set.
     */
    public void setOutSystemName(java.lang.String outSystemName) {
        this.outSystemName = outSystemName;
    }

    /**
     * @param accNbr
     *            The accNbr to set.
     */
    public void setAccNbr(java.lang.String accNbr) {
        this.accNbr = accNbr;
    }

    /**
     * @return Returns the bindNbr.
     */
    public java.lang.String getBindNbr() {
        return this.bindNbr;
    }

    /**
     * @param bindNbr
     *            The bindNbr to set.
     */
    public void setBindNbr(java.lang.String bindNbr) {
        this.bindNbr = bindNbr;
    }

    /**
     * @return Returns the chargeNbr.
     */
    public String getChargeNbr() {
        return this.chargeNbr;
    }

    /**
     * @return Returns the executeStaffName.
     */
    public String getExecuteStaffName() {
        return this.executeStaffName;
    }

    /**
     * @return Returns the resCode.
     */
    public String getResCode() {
        return this.resCode;
    }

    /**
     * @return Returns the exchName.
     */
    public String getExchName() {
        return this.exchName;
    }

    /**
     * @return Returns the addrName.
     */
    public String getAddrName() {
        return this.addrName;
    }

    /**
     * @return Returns the multiGroup, defaulting a blank value to "N".
     */
    public String getMultiGroup() {
        // This getter has a side effect. A null or whitespace-only value is replaced by "N" and
        // stored in the field, so later reads, toString output and serialized state all see "N".
        // For example, after setMultiGroup("  ") the first call returns "N", while after
        // setMultiGroup("Y") it returns "Y" unchanged. Because multiGroup is outside equals and
        // hashCode, this write never changes equality.
        if (this.multiGroup == null || this.multiGroup.trim().length() == 0)
            this.multiGroup = "N";
        return this.multiGroup;
    }

    /**
     * @return Returns the returnReasonRemarks.
     */
    public String getReturnReasonRemarks() {
        return this.returnReasonRemarks;
    }

    /**
     * @param chargeNbr
     *            The chargeNbr to set.
     */
    public void setChargeNbr(String chargeNbr) {
        this.chargeNbr = chargeNbr;
    }

    /**
     * @param executeStaffName
     *            The executeStaffName to set.
     */
    public void setExecuteStaffName(String executeStaffName) {
        this.executeStaffName = executeStaffName;
    }

    /**
     * @param resCode
     *            The resCode to set.
     */
    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    /**
     * @param exchName
     *            The exchName to set.
     */
    public void setExchName(String exchName) {
        this.exchName = exchName;
    }

    /**
     * @param addrName
     *            The addrName to set.
     */
    public void setAddrName(String addrName) {
        this.addrName = addrName;
    }

    /**
     * @param multiGroup
     *            The multiGroup to set.
     */
    public void setMultiGroup(String multiGroup) {
        // Stores the value with no trimming or defaulting. Normalization happens only when
        // getMultiGroup is read.
        this.multiGroup = multiGroup;
    }

    /**
     * @param returnReasonRemarks
     *            The returnReasonRemarks to set.
     */
    public void setReturnReasonRemarks(String returnReasonRemarks) {
        this.returnReasonRemarks = returnReasonRemarks;
    }

    /**
     * @return Returns the groupId.
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * groupId and groupName are set independently, and nothing checks that they describe the same
     * group.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * @return Returns the operFinishDate.
     */
    public java.util.Date getOperFinishDate() {
        return operFinishDate;
    }

    /**
     * Stores the caller's Date by reference. Any later change to that Date object shows up here.
     */
    public void setOperFinishDate(java.util.Date operFinishDate) {
        this.operFinishDate = operFinishDate;
    }

    /**
     * @return Returns the dispStaffId
     */
    public Long getDispStaffId() {
        return dispStaffId;
    }

    /**
     * @param dispStaffId the dispStaffId to set
     */
    public void setDispStaffId(Long dispStaffId) {
        this.dispStaffId = dispStaffId;
    }

    /**
     * @return Returns the dispOrgId
     */
    public Long getDispOrgId() {
        return dispOrgId;
    }

    /**
     * @return the custOrderCode
     */
    public String getCustOrderCode() {
        return custOrderCode;
    }

    /**
     * @return the orderFinishConfirmDto
     */
    public OrderFinishConfirmDto getOrderFinishConfirmDto() {
        return orderFinishConfirmDto;
    }

    /**
     * @param dispOrgId the dispOrgId to set
     */
    public void setDispOrgId(Long dispOrgId) {
        this.dispOrgId = dispOrgId;
    }

    /**
     * @param custOrderCode the custOrderCode to set
     */
    public void setCustOrderCode(String custOrderCode) {
        this.custOrderCode = custOrderCode;
    }

    /**
     * @param orderFinishConfirmDto the orderFinishConfirmDto to set
     */
    public void setOrderFinishConfirmDto(OrderFinishConfirmDto orderFinishConfirmDto) {
        this.orderFinishConfirmDto = orderFinishConfirmDto;
    }

    /**
     * Kept as a String, not a Long like the other identifiers here, so no numeric conversion
     * happens in this class.
     */
    public String getCrmProdInstId() {
        return crmProdInstId;
    }

    public OrderKeyInfoDto getOrderKeyInfoDto() {
        return orderKeyInfoDto;
    }

    public void setCrmProdInstId(String crmProdInstId) {
        this.crmProdInstId = crmProdInstId;
    }

    public void setOrderKeyInfoDto(OrderKeyInfoDto orderKeyInfoDto) {
        this.orderKeyInfoDto = orderKeyInfoDto;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * The raw state and its display label (envPrintStateLabel) are separate fields. Updating one
     * leaves the other as it was.
     */
    public String getEnvPrintState() {
        return envPrintState;
    }

    public void setEnvPrintState(String envPrintState) {
        this.envPrintState = envPrintState;
    }

    public String getEnvPrintStateLabel() {
        return envPrintStateLabel;
    }

    public void setEnvPrintStateLabel(String envPrintStateLabel) {
        this.envPrintStateLabel = envPrintStateLabel;
    }

    public String getTacheName() {
        return tacheName;
    }

    public void setTacheName(String tacheName) {
        this.tacheName = tacheName;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    public String getContactNbr() {
        return contactNbr;
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * Returns the string exactly as it was set, with no conversion to a date.
     */
    public String getLasteDate() {
        return lasteDate;
    }

    public void setContactNbr(String contactNbr) {
        this.contactNbr = contactNbr;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setLasteDate(String lasteDate) {
        this.lasteDate = lasteDate;
    }

    /**
     * The first two letters after "get" are capitals, so JavaBeans introspection gives this
     * property the name "ZAddrName", not "zAddrName". Tools that bind by property name must use
     * that spelling.
     */
    public String getZAddrName() {
        return zAddrName;
    }

    /**
     * The parameter addrName hides the field of the same name. The bare assignment writes only
     * zAddrName, and this.addrName keeps its value.
     */
    public void setZAddrName(String addrName) {
        zAddrName = addrName;
    }

    public String getZExchId() {
        return zExchId;
    }

    /**
     * The parameter exchId hides the exchId field in the same way. Only zExchId is written, and
     * this.exchId is left as it was.
     */
    public void setZExchId(String exchId) {
        zExchId = exchId;
    }

    public String getExchId() {
        return exchId;
    }

    public void setExchId(String exchId) {
        this.exchId = exchId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getZExchName() {
        return zExchName;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that mutates it changes this order's
     * withdrawal date.
     */
    public java.util.Date getWithDrawOrderDate() {
        return withDrawOrderDate;
    }

    public String getSoAreaName() {
        return soAreaName;
    }

    /**
     * The parameter exchName hides the exchName field. Only zExchName changes, and this.exchName
     * is left as it was.
     */
    public void setZExchName(String exchName) {
        zExchName = exchName;
    }

    public void setWithDrawOrderDate(java.util.Date withDrawOrderDate) {
        this.withDrawOrderDate = withDrawOrderDate;
    }

    public void setSoAreaName(String soAreaName) {
        this.soAreaName = soAreaName;
    }

    public Long getLatestReturnTacheId() {
        return latestReturnTacheId;
    }

    public void setLatestReturnTacheId(Long latestReturnTacheId) {
        this.latestReturnTacheId = latestReturnTacheId;
    }

    /**
     * The latestReturn fields are set one at a time. Nothing here checks that the time, tache id,
     * reason id and comment belong to the same return event.
     */
    public Date getLatestReturnTime() {
        return latestReturnTime;
    }

    public void setLatestReturnTime(Date latestReturnTime) {
        this.latestReturnTime = latestReturnTime;
    }

    public Long getLatestReturnReasonId() {
        return latestReturnReasonId;
    }

    public void setLatestReturnReasonId(Long latestReturnReasonId) {
        this.latestReturnReasonId = latestReturnReasonId;
    }

    public String getLatestReturnComment() {
        return latestReturnComment;
    }

    public void setLatestReturnComment(String latestReturnComment) {
        this.latestReturnComment = latestReturnComment;
    }

    public Date getAlterStartDate() {
        return alterStartDate;
    }

    public void setAlterStartDate(Date alterStartDate) {
        this.alterStartDate = alterStartDate;
    }

    public String getConstructState() {
        return constructState;
    }

    public void setConstructState(String constructState) {
        this.constructState = constructState;
    }

    /**
     * Returns the same raw map array that was stored. Callers get no copy and no typing, and must
     * check for null before reading entries.
     */
    public java.util.HashMap[] getSlaExtValues() {
        return slaExtValues;
    }

    /**
     * Stores the array and its maps by reference. Later edits to those maps by the caller are
     * visible through getSlaExtValues.
     */
    public void setSlaExtValues(java.util.HashMap[] slaExtValues) {
        this.slaExtValues = slaExtValues;
    }

}
