/*
 * Gathers one work order and the data its queries attach into a single serializable bean:
 * identifiers, state and type values with their display names, time limit and alert figures, party
 * and dispatch details, print, group and audit fields, and nested order, customer, affix, archive,
 * export and support objects. Every accessor reads or writes only its own field, so no name, text
 * form or count is recomputed when the field it relates to changes. Many ids are Long wrappers and
 * every date is a Date reference, so absent data reads as null; some ids, such as orgId, partyId
 * and jobId, are strings instead.
 */
package com.welvitor.iom.workorder.dto;

import java.io.Serializable;
import java.util.Date;

import com.welvitor.iom.order.dto.OrderAffixDocDto;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.product.dto.CustDto;

/**
 * Carries one work order (a row of WO_WORK_ORDER) with the names, order, customer and
 * audit data that the queries join to it.
 */
public class WorkOrderDto implements Serializable {
    /**
     * null on a freshly built bean, since no constructor is declared and Java's default one sets
     * nothing; unboxing getId() into a long before it is filled throws NullPointerException.
     */
    private Long id;
    private Long baseOrderId;
    private String workOrderCode;
    /**
     * workOrderState and workOrderStateName are set by separate setters and nothing keeps them in
     * step, so changing the state leaves the old name in place until setWorkOrderStateName is also
     * called; the same holds for the other value-and-Name pairs below.
     */
    private String workOrderState;
    private String workOrderStateName;
    /**
     * Only a Long value is kept for relaWorkOrder, not a nested WorkOrderDto, so this bean carries
     * no data of the related work order beyond that number.
     */
    private Long relaWorkOrder;
    /**
     * isAutoWorkOrder, like isOvertime, isSupport, isProc, isInGroup, isPrecontactInst and
     * isPrecontract, is a String rather than a boolean: the getter returns null when unset and the
     * stored flag text otherwise, so tests must compare the exact text with equals.
     */
    private String isAutoWorkOrder;
    /**
     * operId is a Long while operDefId is a String, so the two cannot be swapped for each other
     * without conversion.
     */
    private Long operId;
    private String operDefId;
    /**
     * operTypeName and operFlag are free strings; the type name is not derived from operDefId.
     */
    private String operTypeName;
    private String operFlag;
    private String workOrderType;
    private String workOrderTypeName;
    /**
     * workOrderUse is a Long although workOrderType beside it is a String; each is set
     * independently of the other.
     */
    private Long workOrderUse;
    /**
     * timeUnit and timeUnitName are another pair set separately; nothing here applies the unit to
     * limitValue or any other figure.
     */
    private String timeUnit;
    private String timeUnitName;
    /**
     * tacheId and tacheDefineId are both Long, with tacheCode and tacheName as text; all four are
     * filled independently, so a tache name can sit beside a null id.
     */
    private Long tacheId;
    private Long tacheDefineId;
    private String tacheCode;
    private String tacheName;
    private String tacheParam2;
    /**
     * tacheLimitId, templateDefineId and templateLimitId are numeric references only; this bean
     * holds no nested limit or template object for them.
     */
    private Long tacheLimitId;
    private Long templateDefineId;
    private Long templateLimitId;
    /**
     * limitDate and alertDate hold Date references; nothing here checks that alertDate falls
     * before limitDate or recomputes either from limitValue and alertValue.
     */
    private Date limitDate;
    private Date alertDate;
    /**
     * Each Long figure has a separate text twin in limitValueStr and alertValueStr; for example
     * setLimitValue(48L) leaves limitValueStr holding its earlier text, or null, so a caller
     * changing one must set the other to keep them matching.
     */
    private Long limitValue;
    private Long alertValue;
    private String limitValueStr;
    private String alertValueStr;
    /**
     * leftTime, wholeTime and passTime are text, while leftLimitTime, leftHintTime and eomPassTime
     * are Long numbers; the two groups are independent and none of them is derived from the dates
     * held in this bean.
     */
    private String leftTime;
    private Long leftLimitTime;
    private Long leftHintTime;
    private String wholeTime;
    private String passTime;
    private Long eomPassTime;
    private String isOvertime;
    /**
     * createDate through orderLimitDate, like every Date field here, are stored and returned as
     * the same objects, so calling setTime on a returned Date changes this bean's value too.
     */
    private Date createDate;
    /**
     * stateDate is distinct from createDate, acceptDate and finishDate, and no setter here updates
     * it when a state field changes.
     */
    private Date stateDate;
    private Date acceptDate;
    private Date finishDate;
    private Date operFinishDate;
    private Date orderLimitDate;
    /**
     * The accessors are getWorkitemid and setWorkitemid, so the bean property is workitemid,
     * spelled with a lowercase i unlike workitemId in WoWorkOrderTimingDto; name-based mapping
     * between the two must account for that.
     */
    private Long workitemid;
    /**
     * partyId, partyName, partyType and partyTypeName are four independent strings; nothing checks
     * that the name or type name matches the id or type stored beside it.
     */
    private String partyId;
    private String partyName;
    private String partyType;
    private String partyTypeName;
    private String bDisPartyId;
    private String bDisPartyName;
    private String bDisPartyType;
    private String disPartyName;
    private Date disdate;
    /**
     * orgId is a String here, while LimitTemplateDto and dispOrgId below use Long, so moving an
     * org id between them needs a conversion.
     */
    private String orgId;
    private String orgName;
    private String orgPathName;
    /**
     * jobId is a String like partyId; staffName is separate text and is not derived from any staff
     * id field here.
     */
    private String jobId;
    private String staffName;
    /**
     * specialty holds a Long id, following the same naming as SpecialtyDto, and specialtyName its
     * text; they are set independently.
     */
    private Long specialty;
    private String specialtyName;
    private String mainWoFlag;
    /**
     * bespDate and eespDate are separate Date references with no ordering check between them.
     */
    private Date bespDate;
    private Date eespDate;
    /**
     * bespState and bespStateName are another value-and-name pair with no link between their
     * setters.
     */
    private String bespState;
    private String bespStateName;
    private String bokingManName;
    private String bokingManOrg;
    private Date showDate;
    /**
     * distillStaffId is a Long and distillPerson and distillPartyName are strings; none is filled
     * from another, and distillDate is a separate Date reference.
     */
    private Long distillStaffId;
    private String distillPerson;
    private String distillPartyName;
    private Date distillDate;
    private String isSupport;
    /**
     * dispStaffId and dispOrgId are Longs, while dispStaffName and dispTarget are strings;
     * dispOrgId is kept apart from orgId, which is a String.
     */
    private Long dispStaffId;
    private String dispStaffName;
    private Long dispOrgId;
    private String dispTarget;
    /**
     * returnReason, returnReasonId, returnReasonName and reasonName are four separate slots:
     * setting returnReasonId to 7, say, fills neither name field, and reasonName is not tied to
     * the return reason fields at all.
     */
    private String returnReason;
    private Long returnReasonId;
    private String returnReasonName;
    private String reasonName;
    /**
     * disState is a plain string, separate from workOrderState and state.
     */
    private String disState;
    /**
     * fileId is a Long and fileName a String, stored independently; unboxing a null fileId throws
     * NullPointerException.
     */
    private Long fileId;
    private String fileName;
    /**
     * printState, printStateName and printDate are set one by one, so setting printState does not
     * stamp printDate.
     */
    private String printState;
    private String printStateName;
    private Date printDate;
    private String direction;
    /**
     * areaId is a Long and areaName its text; as with the other pairs, setting the id does not
     * look up the name.
     */
    private Long areaId;
    private String areaName;
    /**
     * extState and exceptionState are distinct from workOrderState and from each other, and each
     * keeps its own unlinked Name field.
     */
    private String extState;
    private String extStateName;
    private String isProc;
    private String bindDesc;
    private String exceptionState;
    private String exceptionStateName;
    /**
     * accessType is a free string; no accepted values are listed in this class.
     */
    private String accessType;
    /**
     * checkBusinessId is a Long and checkFlag a String flag text; both start null.
     */
    private Long checkBusinessId;
    private String checkFlag;
    /**
     * groupOrderId is a String while baseOrderId is a Long, so the two order ids are not
     * comparable without conversion.
     */
    private String groupOrderId;
    private String groupOrderCode;
    private String prodGroupType;
    private String isInGroup;
    private String orderGroupId;
    private String orderGroupName;
    /**
     * orderClass and orderTitle are strings kept apart from the nested orderDto, so they can
     * differ from what orderDto holds.
     */
    private String orderClass;
    private String orderTitle;
    /**
     * isPrecontactInst and isPrecontract are distinct fields with close names;
     * isPrecontactInstDesc pairs only with isPrecontactInst and is not updated when either flag
     * changes.
     */
    private String isPrecontactInst;
    private String isPrecontactInstDesc;
    private String isPrecontract;
    /**
     * dateChangeFlag and dateChangeReason are independent strings; a reason can be stored with no
     * flag set, and the reverse.
     */
    private String dateChangeFlag;
    private String dateChangeReason;
    /**
     * state is separate from workOrderState, extState and exceptionState; each setter changes only
     * its own field, so code reading one must not expect another to follow.
     */
    private String state;
    /**
     * workContent, workResult and remarks are free text fields with no length limit enforced by
     * this class.
     */
    private String workContent;
    private String workResult;
    private String remarks;
    private String retInfoProp;
    /**
     * lockStaffId is a Long and lockPerson a String; clearing one with null leaves the other as it
     * was.
     */
    private Long lockStaffId;
    private String lockPerson;
    /**
     * targetActivityName here is its own field; it is not linked to any TargetActivityDto, whose
     * field of the same name is set separately.
     */
    private String targetActivityName;
    /**
     * custType and custTypeName are strings kept apart from custDto; replacing custDto does not
     * touch them.
     */
    private String custType;
    private String custTypeName;
    /**
     * affixId, affixClick, affixDocId and affixDocName are plain strings kept beside the nested
     * orderAffixDoc object; replacing orderAffixDoc leaves these strings unchanged, and the
     * reverse.
     */
    private String affixId;
    private String affixClick;
    private String affixDocId;
    private String affixDocName;
    /**
     * The latestAudit fields are flat values: a Long staff id and string state and comments, all
     * null when no audit data was set.
     */
    private Long latestAuditStaffId;
    private String latestAuditState;
    private String latestAuditComments;
    private Long latestWwolpId;
    /**
     * latestWwolpWorkOrderId and latestWwolpWorkOrderState are stored apart from id and
     * workOrderState, and nothing checks that they agree with them.
     */
    private Long latestWwolpWorkOrderId;
    private String latestWwolpWorkOrderState;
    private Date latestWwolpStartDate;
    private Date latestWwolpEndDate;
    private String latestWwolpTimeUnit;
    /**
     * latestWwolpReduceValue is a Long, so it needs a null check before any arithmetic on it.
     */
    private Long latestWwolpReduceValue;
    /**
     * orderDto, custDto, orderAffixDoc and the archive and export objects are held by reference:
     * getters hand back the same instances, so edits made through them change what this bean
     * holds, and each stays null until set.
     */
    private OrderDto orderDto;
    private CustDto custDto;
    private OrderAffixDocDto orderAffixDoc;
    private WorkOrderArchiveNoByteDto workOrderArchiveNoByteDto;
    private WorkOrderExportDto workOrderExportDto;
    /**
     * workOrderSupportDtos is the only array field; like the nested objects, it is stored by
     * reference.
     */
    private WorkOrderSupportDto[] workOrderSupportDtos;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBaseOrderId() {
        return baseOrderId;
    }

    public void setBaseOrderId(Long baseOrderId) {
        this.baseOrderId = baseOrderId;
    }

    public String getWorkOrderCode() {
        return workOrderCode;
    }

    public void setWorkOrderCode(String workOrderCode) {
        this.workOrderCode = workOrderCode;
    }

    public String getWorkOrderState() {
        return workOrderState;
    }

    public void setWorkOrderState(String workOrderState) {
        this.workOrderState = workOrderState;
    }

    public String getWorkOrderStateName() {
        return workOrderStateName;
    }

    public void setWorkOrderStateName(String workOrderStateName) {
        this.workOrderStateName = workOrderStateName;
    }

    public Long getRelaWorkOrder() {
        return relaWorkOrder;
    }

    public void setRelaWorkOrder(Long relaWorkOrder) {
        this.relaWorkOrder = relaWorkOrder;
    }

    public String getIsAutoWorkOrder() {
        return isAutoWorkOrder;
    }

    public void setIsAutoWorkOrder(String isAutoWorkOrder) {
        this.isAutoWorkOrder = isAutoWorkOrder;
    }

    public Long getOperId() {
        return operId;
    }

    public void setOperId(Long operId) {
        this.operId = operId;
    }

    public String getOperDefId() {
        return operDefId;
    }

    public void setOperDefId(String operDefId) {
        this.operDefId = operDefId;
    }

    public String getOperTypeName() {
        return operTypeName;
    }

    public void setOperTypeName(String operTypeName) {
        this.operTypeName = operTypeName;
    }

    public String getOperFlag() {
        return operFlag;
    }

    public void setOperFlag(String operFlag) {
        this.operFlag = operFlag;
    }

    public String getWorkOrderType() {
        return workOrderType;
    }

    public void setWorkOrderType(String workOrderType) {
        this.workOrderType = workOrderType;
    }

    public String getWorkOrderTypeName() {
        return workOrderTypeName;
    }

    public void setWorkOrderTypeName(String workOrderTypeName) {
        this.workOrderTypeName = workOrderTypeName;
    }

    public Long getWorkOrderUse() {
        return workOrderUse;
    }

    public void setWorkOrderUse(Long workOrderUse) {
        this.workOrderUse = workOrderUse;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getTimeUnitName() {
        return timeUnitName;
    }

    public void setTimeUnitName(String timeUnitName) {
        this.timeUnitName = timeUnitName;
    }

    public Long getTacheId() {
        return tacheId;
    }

    public void setTacheId(Long tacheId) {
        this.tacheId = tacheId;
    }

    public Long getTacheDefineId() {
        return tacheDefineId;
    }

    public void setTacheDefineId(Long tacheDefineId) {
        this.tacheDefineId = tacheDefineId;
    }

    public String getTacheCode() {
        return tacheCode;
    }

    public void setTacheCode(String tacheCode) {
        this.tacheCode = tacheCode;
    }

    public String getTacheName() {
        return tacheName;
    }

    public void setTacheName(String tacheName) {
        this.tacheName = tacheName;
    }

    public String getTacheParam2() {
        return tacheParam2;
    }

    public void setTacheParam2(String tacheParam2) {
        this.tacheParam2 = tacheParam2;
    }

    public Long getTacheLimitId() {
        return tacheLimitId;
    }

    public void setTacheLimitId(Long tacheLimitId) {
        this.tacheLimitId = tacheLimitId;
    }

    public Long getTemplateDefineId() {
        return templateDefineId;
    }

    public void setTemplateDefineId(Long templateDefineId) {
        this.templateDefineId = templateDefineId;
    }

    public Long getTemplateLimitId() {
        return templateLimitId;
    }

    public void setTemplateLimitId(Long templateLimitId) {
        this.templateLimitId = templateLimitId;
    }

    public Date getLimitDate() {
        return limitDate;
    }

    public void setLimitDate(Date limitDate) {
        this.limitDate = limitDate;
    }

    public Date getAlertDate() {
        return alertDate;
    }

    public void setAlertDate(Date alertDate) {
        this.alertDate = alertDate;
    }

    public Long getLimitValue() {
        return limitValue;
    }

    public void setLimitValue(Long limitValue) {
        this.limitValue = limitValue;
    }

    public Long getAlertValue() {
        return alertValue;
    }

    public void setAlertValue(Long alertValue) {
        this.alertValue = alertValue;
    }

    public String getLimitValueStr() {
        return limitValueStr;
    }

    public void setLimitValueStr(String limitValueStr) {
        this.limitValueStr = limitValueStr;
    }

    public String getAlertValueStr() {
        return alertValueStr;
    }

    public void setAlertValueStr(String alertValueStr) {
        this.alertValueStr = alertValueStr;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public Long getLeftLimitTime() {
        return leftLimitTime;
    }

    public void setLeftLimitTime(Long leftLimitTime) {
        this.leftLimitTime = leftLimitTime;
    }

    public Long getLeftHintTime() {
        return leftHintTime;
    }

    public void setLeftHintTime(Long leftHintTime) {
        this.leftHintTime = leftHintTime;
    }

    public String getWholeTime() {
        return wholeTime;
    }

    public void setWholeTime(String wholeTime) {
        this.wholeTime = wholeTime;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public Long getEomPassTime() {
        return eomPassTime;
    }

    public void setEomPassTime(Long eomPassTime) {
        this.eomPassTime = eomPassTime;
    }

    public String getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(String isOvertime) {
        this.isOvertime = isOvertime;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getStateDate() {
        return stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    public Date getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(Date acceptDate) {
        this.acceptDate = acceptDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public Date getOperFinishDate() {
        return operFinishDate;
    }

    public void setOperFinishDate(Date operFinishDate) {
        this.operFinishDate = operFinishDate;
    }

    public Date getOrderLimitDate() {
        return orderLimitDate;
    }

    public void setOrderLimitDate(Date orderLimitDate) {
        this.orderLimitDate = orderLimitDate;
    }

    public Long getWorkitemid() {
        return workitemid;
    }

    public void setWorkitemid(Long workitemid) {
        this.workitemid = workitemid;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyType() {
        return partyType;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }

    public String getPartyTypeName() {
        return partyTypeName;
    }

    public void setPartyTypeName(String partyTypeName) {
        this.partyTypeName = partyTypeName;
    }

    /**
     * Because the name after get starts with two capitals, JavaBeans naming turns getBDisPartyId
     * into the property BDisPartyId, not bDisPartyId; the same goes for BDisPartyName and
     * BDisPartyType, which matters to code that binds values by property name.
     */
    public String getBDisPartyId() {
        return bDisPartyId;
    }

    public void setBDisPartyId(String bDisPartyId) {
        this.bDisPartyId = bDisPartyId;
    }

    public String getBDisPartyName() {
        return bDisPartyName;
    }

    public void setBDisPartyName(String bDisPartyName) {
        this.bDisPartyName = bDisPartyName;
    }

    public String getBDisPartyType() {
        return bDisPartyType;
    }

    public void setBDisPartyType(String bDisPartyType) {
        this.bDisPartyType = bDisPartyType;
    }

    public String getDisPartyName() {
        return disPartyName;
    }

    public void setDisPartyName(String disPartyName) {
        this.disPartyName = disPartyName;
    }

    public Date getDisdate() {
        return disdate;
    }

    public void setDisdate(Date disdate) {
        this.disdate = disdate;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgPathName() {
        return orgPathName;
    }

    public void setOrgPathName(String orgPathName) {
        this.orgPathName = orgPathName;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public Long getSpecialty() {
        return specialty;
    }

    public void setSpecialty(Long specialty) {
        this.specialty = specialty;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public String getMainWoFlag() {
        return mainWoFlag;
    }

    public void setMainWoFlag(String mainWoFlag) {
        this.mainWoFlag = mainWoFlag;
    }

    public Date getBespDate() {
        return bespDate;
    }

    public void setBespDate(Date bespDate) {
        this.bespDate = bespDate;
    }

    public Date getEespDate() {
        return eespDate;
    }

    public void setEespDate(Date eespDate) {
        this.eespDate = eespDate;
    }

    public String getBespState() {
        return bespState;
    }

    public void setBespState(String bespState) {
        this.bespState = bespState;
    }

    public String getBespStateName() {
        return bespStateName;
    }

    public void setBespStateName(String bespStateName) {
        this.bespStateName = bespStateName;
    }

    public String getBokingManName() {
        return bokingManName;
    }

    public void setBokingManName(String bokingManName) {
        this.bokingManName = bokingManName;
    }

    public String getBokingManOrg() {
        return bokingManOrg;
    }

    public void setBokingManOrg(String bokingManOrg) {
        this.bokingManOrg = bokingManOrg;
    }

    public Date getShowDate() {
        return showDate;
    }

    public void setShowDate(Date showDate) {
        this.showDate = showDate;
    }

    public Long getDistillStaffId() {
        return distillStaffId;
    }

    public void setDistillStaffId(Long distillStaffId) {
        this.distillStaffId = distillStaffId;
    }

    public String getDistillPerson() {
        return distillPerson;
    }

    public void setDistillPerson(String distillPerson) {
        this.distillPerson = distillPerson;
    }

    public String getDistillPartyName() {
        return distillPartyName;
    }

    public void setDistillPartyName(String distillPartyName) {
        this.distillPartyName = distillPartyName;
    }

    public Date getDistillDate() {
        return distillDate;
    }

    public void setDistillDate(Date distillDate) {
        this.distillDate = distillDate;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public Long getDispStaffId() {
        return dispStaffId;
    }

    public void setDispStaffId(Long dispStaffId) {
        this.dispStaffId = dispStaffId;
    }

    public String getDispStaffName() {
        return dispStaffName;
    }

    public void setDispStaffName(String dispStaffName) {
        this.dispStaffName = dispStaffName;
    }

    public Long getDispOrgId() {
        return dispOrgId;
    }

    public void setDispOrgId(Long dispOrgId) {
        this.dispOrgId = dispOrgId;
    }

    public String getDispTarget() {
        return dispTarget;
    }

    public void setDispTarget(String dispTarget) {
        this.dispTarget = dispTarget;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public Long getReturnReasonId() {
        return returnReasonId;
    }

    public void setReturnReasonId(Long returnReasonId) {
        this.returnReasonId = returnReasonId;
    }

    public String getReturnReasonName() {
        return returnReasonName;
    }

    public void setReturnReasonName(String returnReasonName) {
        this.returnReasonName = returnReasonName;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getDisState() {
        return disState;
    }

    public void setDisState(String disState) {
        this.disState = disState;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPrintState() {
        return printState;
    }

    public void setPrintState(String printState) {
        this.printState = printState;
    }

    public String getPrintStateName() {
        return printStateName;
    }

    public void setPrintStateName(String printStateName) {
        this.printStateName = printStateName;
    }

    public Date getPrintDate() {
        return printDate;
    }

    public void setPrintDate(Date printDate) {
        this.printDate = printDate;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getExtState() {
        return extState;
    }

    public void setExtState(String extState) {
        this.extState = extState;
    }

    public String getExtStateName() {
        return extStateName;
    }

    public void setExtStateName(String extStateName) {
        this.extStateName = extStateName;
    }

    public String getIsProc() {
        return isProc;
    }

    public void setIsProc(String isProc) {
        this.isProc = isProc;
    }

    public String getBindDesc() {
        return bindDesc;
    }

    public void setBindDesc(String bindDesc) {
        this.bindDesc = bindDesc;
    }

    public String getExceptionState() {
        return exceptionState;
    }

    public void setExceptionState(String exceptionState) {
        this.exceptionState = exceptionState;
    }

    public String getExceptionStateName() {
        return exceptionStateName;
    }

    public void setExceptionStateName(String exceptionStateName) {
        this.exceptionStateName = exceptionStateName;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public Long getCheckBusinessId() {
        return checkBusinessId;
    }

    public void setCheckBusinessId(Long checkBusinessId) {
        this.checkBusinessId = checkBusinessId;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }

    public String getGroupOrderId() {
        return groupOrderId;
    }

    public void setGroupOrderId(String groupOrderId) {
        this.groupOrderId = groupOrderId;
    }

    public String getGroupOrderCode() {
        return groupOrderCode;
    }

    public void setGroupOrderCode(String groupOrderCode) {
        this.groupOrderCode = groupOrderCode;
    }

    public String getProdGroupType() {
        return prodGroupType;
    }

    public void setProdGroupType(String prodGroupType) {
        this.prodGroupType = prodGroupType;
    }

    public String getIsInGroup() {
        return isInGroup;
    }

    public void setIsInGroup(String isInGroup) {
        this.isInGroup = isInGroup;
    }

    public String getOrderGroupId() {
        return orderGroupId;
    }

    public void setOrderGroupId(String orderGroupId) {
        this.orderGroupId = orderGroupId;
    }

    public String getOrderGroupName() {
        return orderGroupName;
    }

    public void setOrderGroupName(String orderGroupName) {
        this.orderGroupName = orderGroupName;
    }

    public String getOrderClass() {
        return orderClass;
    }

    public void setOrderClass(String orderClass) {
        this.orderClass = orderClass;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getIsPrecontactInst() {
        return isPrecontactInst;
    }

    public void setIsPrecontactInst(String isPrecontactInst) {
        this.isPrecontactInst = isPrecontactInst;
    }

    public String getIsPrecontactInstDesc() {
        return isPrecontactInstDesc;
    }

    public void setIsPrecontactInstDesc(String isPrecontactInstDesc) {
        this.isPrecontactInstDesc = isPrecontactInstDesc;
    }

    public String getIsPrecontract() {
        return isPrecontract;
    }

    public void setIsPrecontract(String isPrecontract) {
        this.isPrecontract = isPrecontract;
    }

    public String getDateChangeFlag() {
        return dateChangeFlag;
    }

    public void setDateChangeFlag(String dateChangeFlag) {
        this.dateChangeFlag = dateChangeFlag;
    }

    public String getDateChangeReason() {
        return dateChangeReason;
    }

    public void setDateChangeReason(String dateChangeReason) {
        this.dateChangeReason = dateChangeReason;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getWorkResult() {
        return workResult;
    }

    public void setWorkResult(String workResult) {
        this.workResult = workResult;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRetInfoProp() {
        return retInfoProp;
    }

    public void setRetInfoProp(String retInfoProp) {
        this.retInfoProp = retInfoProp;
    }

    public Long getLockStaffId() {
        return lockStaffId;
    }

    public void setLockStaffId(Long lockStaffId) {
        this.lockStaffId = lockStaffId;
    }

    public String getLockPerson() {
        return lockPerson;
    }

    public void setLockPerson(String lockPerson) {
        this.lockPerson = lockPerson;
    }

    public String getTargetActivityName() {
        return targetActivityName;
    }

    public void setTargetActivityName(String targetActivityName) {
        this.targetActivityName = targetActivityName;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public String getCustTypeName() {
        return custTypeName;
    }

    public void setCustTypeName(String custTypeName) {
        this.custTypeName = custTypeName;
    }

    public String getAffixId() {
        return affixId;
    }

    public void setAffixId(String affixId) {
        this.affixId = affixId;
    }

    public String getAffixClick() {
        return affixClick;
    }

    public void setAffixClick(String affixClick) {
        this.affixClick = affixClick;
    }

    public String getAffixDocId() {
        return affixDocId;
    }

    public void setAffixDocId(String affixDocId) {
        this.affixDocId = affixDocId;
    }

    public String getAffixDocName() {
        return affixDocName;
    }

    public void setAffixDocName(String affixDocName) {
        this.affixDocName = affixDocName;
    }

    public Long getLatestAuditStaffId() {
        return latestAuditStaffId;
    }

    public void setLatestAuditStaffId(Long latestAuditStaffId) {
        this.latestAuditStaffId = latestAuditStaffId;
    }

    public String getLatestAuditState() {
        return latestAuditState;
    }

    public void setLatestAuditState(String latestAuditState) {
        this.latestAuditState = latestAuditState;
    }

    public String getLatestAuditComments() {
        return latestAuditComments;
    }

    public void setLatestAuditComments(String latestAuditComments) {
        this.latestAuditComments = latestAuditComments;
    }

    /**
     * The lowercase l after get still yields the bean property latestWwolpId under JavaBeans
     * naming, but code calling the method directly must spell it getlatestWwolpId;
     * setlatestWwolpId, getlatestWwolpTimeUnit and setlatestWwolpTimeUnit share this spelling.
     */
    public Long getlatestWwolpId() {
        return latestWwolpId;
    }

    public void setlatestWwolpId(Long latestWwolpId) {
        this.latestWwolpId = latestWwolpId;
    }

    public Long getLatestWwolpWorkOrderId() {
        return latestWwolpWorkOrderId;
    }

    public void setLatestWwolpWorkOrderId(Long latestWwolpWorkOrderId) {
        this.latestWwolpWorkOrderId = latestWwolpWorkOrderId;
    }

    public String getLatestWwolpWorkOrderState() {
        return latestWwolpWorkOrderState;
    }

    public void setLatestWwolpWorkOrderState(String latestWwolpWorkOrderState) {
        this.latestWwolpWorkOrderState = latestWwolpWorkOrderState;
    }

    public Date getLatestWwolpStartDate() {
        return latestWwolpStartDate;
    }

    public void setLatestWwolpStartDate(Date latestWwolpStartDate) {
        this.latestWwolpStartDate = latestWwolpStartDate;
    }

    public Date getLatestWwolpEndDate() {
        return latestWwolpEndDate;
    }

    public void setLatestWwolpEndDate(Date latestWwolpEndDate) {
        this.latestWwolpEndDate = latestWwolpEndDate;
    }

    public String getlatestWwolpTimeUnit() {
        return latestWwolpTimeUnit;
    }

    public void setlatestWwolpTimeUnit(String latestWwolpTimeUnit) {
        this.latestWwolpTimeUnit = latestWwolpTimeUnit;
    }

    public Long getLatestWwolpReduceValue() {
        return latestWwolpReduceValue;
    }

    public void setLatestWwolpReduceValue(Long latestWwolpReduceValue) {
        this.latestWwolpReduceValue = latestWwolpReduceValue;
    }

    /**
     * Returns the nested OrderDto itself, or null when none was set, so chaining a call on the
     * result needs a null check first.
     */
    public OrderDto getOrderDto() {
        return orderDto;
    }

    public void setOrderDto(OrderDto orderDto) {
        this.orderDto = orderDto;
    }

    public CustDto getCustDto() {
        return custDto;
    }

    public void setCustDto(CustDto custDto) {
        this.custDto = custDto;
    }

    public OrderAffixDocDto getOrderAffixDoc() {
        return orderAffixDoc;
    }

    public void setOrderAffixDoc(OrderAffixDocDto orderAffixDoc) {
        this.orderAffixDoc = orderAffixDoc;
    }

    public WorkOrderArchiveNoByteDto getWorkOrderArchiveNoByteDto() {
        return workOrderArchiveNoByteDto;
    }

    public void setWorkOrderArchiveNoByteDto(WorkOrderArchiveNoByteDto workOrderArchiveNoByteDto) {
        this.workOrderArchiveNoByteDto = workOrderArchiveNoByteDto;
    }

    public WorkOrderExportDto getWorkOrderExportDto() {
        return workOrderExportDto;
    }

    public void setWorkOrderExportDto(WorkOrderExportDto workOrderExportDto) {
        this.workOrderExportDto = workOrderExportDto;
    }

    /**
     * Returns the stored array itself; null means no support entries were set, which differs from
     * an empty array of length 0.
     */
    public WorkOrderSupportDto[] getWorkOrderSupportDtos() {
        return workOrderSupportDtos;
    }

    public void setWorkOrderSupportDtos(WorkOrderSupportDto[] workOrderSupportDtos) {
        this.workOrderSupportDtos = workOrderSupportDtos;
    }
}
