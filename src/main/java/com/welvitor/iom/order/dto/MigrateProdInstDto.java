/*
 * Holds one record's values as plain mutable state: four Long identifiers, a few String flags and
 * labels, and a long run of String fields that come in old/new pairs. Each method is a one-line
 * getter or setter that reads or writes exactly one field, with no checks, conversions or
 * cross-field logic. No call order is required, and any field never set stays null. The paired
 * fields repeat one shape for First through Fifth, each with cable, pair, their B variants and
 * up/down name and port values, so a change to one segment usually needs the same change in the
 * other four. Instances are Serializable and follow JavaBeans naming, so reflection-based copying
 * and serialization see properties named after the fields.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one that leaves every
 * field null; bean tools that create instances by reflection depend on it. No serialVersionUID is
 * declared, so the serialization runtime derives one from the class structure, and adding,
 * removing or retyping a field changes it for streams written earlier. equals and hashCode are
 * inherited from Object, so two instances holding identical values are still unequal. There is no
 * synchronization, so an instance written by one thread and read by another needs outside
 * coordination.
 */
public class MigrateProdInstDto implements Serializable {

	/** 网络产品名称 */
	private String prodName;

	/** 是否含ADSL资源 */
	private String isHaveADSL;

	/** 改造批次 */
	private String migrateBatchName;

	/** 改造项目批次id  */
	private Long migrateProjBatchId;

	/** 独立产品实例Id  */
	private Long indepProdInstId;

	/** 原始的资源分配Id  */
	private Long oldResAssignId;

	/** 新的资源分配Id  */
	private Long newResAssignId;

	/** 是否发送 */
	private String isSend;

	/** 产品属性 */
	private String prodInstAttr;

	/** 客户姓名 */
	private String custName;

	/** 新的语音H Prot */
	private String newSoundHProt;

	/** 原语音H Prot */
	private String oldSoundHProt;

	/** 新的数据H Port */
	private String newDataHPort;

	/** 原数据H Port */
	private String oldDataHPort;

	/** 原电话号码 */
	private String oldAccNbr;

	/** 新电话号码 */
	private String newAccNbr;

	/** 1.原槽号 - 1080接入设备端口描述 */
	private String oldPhyNbr;

	/** 1.新槽号 - 业务目的地址 */
	private String newPhyNbr;

	/** 2.原端口号 - 1080接入设备端口描述 */
	private String oldIpNbr;

	/** 2.新端口号 - 业务目的地址 */
	private String newIpNbr;

	/** 3.原交换模块 - 1080接入设备端口描述 */
	private String oldRmeSwitchModuleDesc;

	/** 3.新交换模块 - 业务目的地址 */
	private String newRmeSwitchModuleDesc;

	/** 4.原DSLAM设备名称 - 1080接入设备端口描述 */
	private String oldRmeDslamEqpDesc;

	/** 4.新DSLAM设备名称 - 业务目的地址 */
	private String newRmeDslamEqpDesc;

	/** 5.原DSLAM设备用户端端口 - 1080接入设备端口描述 */
	private String oldRmeCustPortDesc;

	/** 5.新DSLAM设备用户端端口 - 业务目的地址 */
	private String newRmeCustPortDesc;

	/** 6.原DSLAM上联方向 - 1080接入设备端口描述 */
	private String oldRmeDirectionDesc;

	/** 6.新DSLAM上联方向 - 业务目的地址 */
	private String newRmeDirectionDesc;

	/** 7.原DSLAM上联端口 - 1080接入设备端口描述 */
	private String oldRmePortDesc;

	/** 7.新DSLAM上联端口 - 业务目的地址 */
	private String newRmePortDesc;

	/** 8.原用户端上联方向 - 1080接入设备端口描述 */
	private String oldUserRmeDirectionDesc;

	/** 8.新用户端上联方向 - 业务目的地址 */
	private String newUserRmeDirectionDesc;

	/** 9.原用户端上联端口 - 1080接入设备端口描述 */
	private String oldUserRmePortDesc;

	/** 9.新用户端上联端口 - 业务目的地址 */
	private String newUserRmePortDesc;

	/** 原第一段电缆1 - 1080接入设备端口描述 */
	private String oldFirstCblCableDesc;

	/** 原第一段电缆1 - 接入业务描述B */
	private String oldFirstCblCableBDesc;

	/** 新第一段电缆1 - 业务目的地址 */
	private String newFirstCblCableDesc;

	/** 新第一段电缆1 - 接入业务描述B */
	private String newFirstCblCableBDesc;

	/** 原第一段电缆2 - 1080接入设备端口描述 */
	private String oldFirstCblPairDesc;

	/** 原第一段电缆2 - 接入业务描述B */
	private String oldFirstCblPairBDesc;

	/** 新第一段电缆2 - 业务目的地址 */
	private String newFirstCblPairDesc;

	/** 新第一段电缆2 - 接入业务描述B */
	private String newFirstCblPairBDesc;

	/** 原第一分光器起始端名称 - 1080接入设备端口描述 */
	private String oldFirstUpNameDesc;

	/** 新第一分光器起始端名称 - 业务目的地址 */
	private String newFirstUpNameDesc;

	/** 原第一分光器起始端端子 - 1080接入设备端口描述 */
	private String oldFirstUpPortDesc;

	/** 新第一分光器起始端端子 - 业务目的地址 */
	private String newFirstUpPortDesc;

	/** 原第一分光器终端名称 - 1080接入设备端口描述 */
	private String oldFirstDownNameDesc;

	/** 新第一分光器终端名称 - 业务目的地址 */
	private String newFirstDownNameDesc;

	/** 原第一分光器终端端子 - 1080接入设备端口描述 */
	private String oldFirstDownPortDesc;

	/** 新第一分光器终端端子 - 业务目的地址 */
	private String newFirstDownPortDesc;

	/** 原第二段电缆1 - 1080接入设备端口描述 */
	private String oldSecondCblCableDesc;

	/** 原第二段电缆1 - 接入业务描述B */
	private String oldSecondCblCableBDesc;

	/** 新第二段电缆1 - 业务目的地址 */
	private String newSecondCblCableDesc;

	/** 新第二段电缆1 - 接入业务描述B */
	private String newSecondCblCableBDesc;

	/** 原第二段电缆2 - 1080接入设备端口描述 */
	private String oldSecondCblPairDesc;

	/** 原第二段电缆2 - 接入业务描述B */
	private String oldSecondCblPairBDesc;

	/** 新第二段电缆2 - 业务目的地址 */
	private String newSecondCblPairDesc;

	/** 新第二段电缆2 - 接入业务描述B */
	private String newSecondCblPairBDesc;

	/** 原第二分光器起始端名称 - 1080接入设备端口描述 */
	private String oldSecondUpNameDesc;

	/** 新第二分光器起始端名称 - 业务目的地址 */
	private String newSecondUpNameDesc;

	/** 原第二分光器起始端端子 - 1080接入设备端口描述 */
	private String oldSecondUpPortDesc;

	/** 新第二分光器起始端端子 - 业务目的地址 */
	private String newSecondUpPortDesc;

	/** 原第二分光器终端名称 - 1080接入设备端口描述 */
	private String oldSecondDownNameDesc;

	/** 新第二分光器终端名称 - 业务目的地址 */
	private String newSecondDownNameDesc;

	/** 原第二分光器终端端子 - 1080接入设备端口描述 */
	private String oldSecondDownPortDesc;

	/** 新第二分光器终端端子 - 业务目的地址 */
	private String newSecondDownPortDesc;

	/** 原第三段电缆1 - 1080接入设备端口描述 */
	private String oldThirdCblCableDesc;

	/** 原第三段电缆1 - 接入业务描述B */
	private String oldThirdCblCableBDesc;

	/** 新第三段电缆1 - 业务目的地址 */
	private String newThirdCblCableDesc;

	/** 新第三段电缆1 - 接入业务描述B */
	private String newThirdCblCableBDesc;

	/** 原第三段电缆2 - 1080接入设备端口描述 */
	private String oldThirdCblPairDesc;

	/** 原第三段电缆2 - 接入业务描述B */
	private String oldThirdCblPairBDesc;

	/** 新第三段电缆2 - 业务目的地址 */
	private String newThirdCblPairDesc;

	/** 新第三段电缆2 - 接入业务描述B */
	private String newThirdCblPairBDesc;

	/** 原第三分光器起始端名称 - 1080接入设备端口描述 */
	private String oldThirdUpNameDesc;

	/** 新第三分光器起始端名称 - 业务目的地址 */
	private String newThirdUpNameDesc;

	/** 原第三分光器起始端端子 - 1080接入设备端口描述 */
	private String oldThirdUpPortDesc;

	/** 新第三分光器起始端端子 - 业务目的地址 */
	private String newThirdUpPortDesc;

	/** 原第三分光器终端名称 - 1080接入设备端口描述 */
	private String oldThirdDownNameDesc;

	/** 新第三分光器终端名称 - 业务目的地址 */
	private String newThirdDownNameDesc;

	/** 原第三分光器终端端子 - 1080接入设备端口描述 */
	private String oldThirdDownPortDesc;

	/** 新第三分光器终端端子 - 业务目的地址 */
	private String newThirdDownPortDesc;

	/** 原第四段电缆1 - 1080接入设备端口描述 */
	private String oldFourthCblCableDesc;

	/** 原第四段电缆1 - 接入业务描述B */
	private String oldFourthCblCableBDesc;

	/** 新第四段电缆1 - 业务目的地址 */
	private String newFourthCblCableDesc;

	/** 新第四段电缆1 - 接入业务描述B */
	private String newFourthCblCableBDesc;

	/** 原第四段电缆2 - 1080接入设备端口描述 */
	private String oldFourthCblPairDesc;

	/** 原第四段电缆2 - 接入业务描述B */
	private String oldFourthCblPairBDesc;

	/** 新第四段电缆2 - 业务目的地址 */
	private String newFourthCblPairDesc;

	/** 新第四段电缆2 - 接入业务描述B */
	private String newFourthCblPairBDesc;

	/** 原第四分光器起始端名称 - 1080接入设备端口描述 */
	private String oldFourthUpNameDesc;

	/** 新第四分光器起始端名称 - 业务目的地址 */
	private String newFourthUpNameDesc;

	/** 原第四分光器起始端端子 - 1080接入设备端口描述 */
	private String oldFourthUpPortDesc;

	/** 新第四分光器起始端端子 - 业务目的地址 */
	private String newFourthUpPortDesc;

	/** 原第四分光器终端名称 - 1080接入设备端口描述 */
	private String oldFourthDownNameDesc;

	/** 新第四分光器终端名称 - 业务目的地址 */
	private String newFourthDownNameDesc;

	/** 原第四分光器终端端子 - 1080接入设备端口描述 */
	private String oldFourthDownPortDesc;

	/** 新第四分光器终端端子 - 业务目的地址 */
	private String newFourthDownPortDesc;

	/** 原第五段电缆1 - 1080接入设备端口描述 */
	private String oldFifthCblCableDesc;

	/** 原第五段电缆1 - 接入业务描述B */
	private String oldFifthCblCableBDesc;

	/** 新第五段电缆1 - 业务目的地址 */
	private String newFifthCblCableDesc;

	/** 新第五段电缆1 - 接入业务描述B */
	private String newFifthCblCableBDesc;

	/** 原第五段电缆2 - 1080接入设备端口描述 */
	private String oldFifthCblPairDesc;

	/** 原第五段电缆2 - 接入业务描述B */
	private String oldFifthCblPairBDesc;

	/** 新第五段电缆2 - 业务目的地址 */
	private String newFifthCblPairDesc;

	/** 新第五段电缆2 - 接入业务描述B */
	private String newFifthCblPairBDesc;

	/** 原第五分光器起始端名称 - 1080接入设备端口描述 */
	private String oldFifthUpNameDesc;

	/** 新第五分光器起始端名称 - 业务目的地址 */
	private String newFifthUpNameDesc;

	/** 原第五分光器起始端端子 - 1080接入设备端口描述 */
	private String oldFifthUpPortDesc;

	/** 新第五分光器起始端端子 - 业务目的地址 */
	private String newFifthUpPortDesc;

	/** 原第五分光器终端名称 - 1080接入设备端口描述 */
	private String oldFifthDownNameDesc;

	/** 新第五分光器终端名称 - 业务目的地址 */
	private String newFifthDownNameDesc;

	/** 原第五分光器终端端子 - 1080接入设备端口描述 */
	private String oldFifthDownPortDesc;

	/** 新第五分光器终端端子 - 业务目的地址 */
	private String newFifthDownPortDesc;

	/**
	 * Stores the reference exactly as passed, so null or an empty string is kept as is and
	 * replaces any earlier value. This String field has no link to the Long batch id set below;
	 * setting one never updates the other.
	 */
	public void setMigrateBatchName(String migrateBatchName) {
		this.migrateBatchName = migrateBatchName;
	}

	/**
	 * Returns null until the setter has been called, because the default constructor sets nothing.
	 */
	public String getMigrateBatchName() {
		return migrateBatchName;
	}

	/**
	 * The flag is held as a String, not a boolean, so the class accepts any text and enforces no
	 * fixed set of values. Callers should compare it by content with equals, since == on strings
	 * compares references.
	 */
	public void setIsSend(String isSend) {
		this.isSend = isSend;
	}

	/**
	 * Under JavaBeans rules this getter maps to the property "isSend": strip "get" to get
	 * "IsSend", then lower the first letter because the second is lowercase. The type is String,
	 * so introspection looks for this get-prefixed reader rather than an is-prefixed one.
	 */
	public String getIsSend() {
		return isSend;
	}

	/**
	 * Takes a Long wrapper, so null is accepted and can stand for "not set". A caller that passes
	 * a primitive long is autoboxed.
	 */
	public void setIndepProdInstId(Long indepProdInstId) {
		this.indepProdInstId = indepProdInstId;
	}

	/**
	 * Assigning the result to a primitive long unboxes it and throws NullPointerException when the
	 * setter was never called or was given null.
	 */
	public Long getIndepProdInstId() {
		return indepProdInstId;
	}

	/**
	 * Stored independently of the batch name above; nothing keeps the id and the name consistent
	 * with each other.
	 */
	public void setMigrateProjBatchId(Long migrateProjBatchId) {
		this.migrateProjBatchId = migrateProjBatchId;
	}

	/**
	 * Same unboxing rule as the other Long getters: null is returned until set, and unboxing that
	 * null to long throws.
	 */
	public Long getMigrateProjBatchId() {
		return migrateProjBatchId;
	}

	/**
	 * The old and new assignment ids are separate fields. Nothing requires both to be set or
	 * requires them to differ.
	 */
	public void setOldResAssignId(Long oldResAssignId) {
		this.oldResAssignId = oldResAssignId;
	}

	/**
	 * Compare two of these ids with equals, not ==. Long.valueOf caches only -128 through 127, so
	 * two boxed values of 1000 created separately compare false under == even though equals
	 * returns true.
	 */
	public Long getOldResAssignId() {
		return oldResAssignId;
	}

	/**
	 * Writing the new id leaves the old one untouched, so a record can carry both at once.
	 */
	public void setNewResAssignId(Long newResAssignId) {
		this.newResAssignId = newResAssignId;
	}

	/**
	 * Returns null when unset; the same == versus equals rule holds as for the old id.
	 */
	public Long getNewResAssignId() {
		return newResAssignId;
	}

	/**
	 * Kept as a String rather than a number, so a value such as "0123" keeps its leading zero,
	 * which a numeric type would reduce to 123.
	 */
	public void setOldAccNbr(String oldAccNbr) {
		this.oldAccNbr = oldAccNbr;
	}

	public String getOldAccNbr() {
		return oldAccNbr;
	}

	/**
	 * Independent of the old number; the class never copies or compares the two.
	 */
	public void setNewAccNbr(String newAccNbr) {
		this.newAccNbr = newAccNbr;
	}

	public String getNewAccNbr() {
		return newAccNbr;
	}

	/**
	 * From here the Rme accessors come in old/new pairs. Each pair writes two separate fields, so
	 * setting the new value never changes the old one, and a caller that wants both sides must set
	 * each.
	 */
	public void setOldRmeDslamEqpDesc(String oldRmeDslamEqpDesc) {
		this.oldRmeDslamEqpDesc = oldRmeDslamEqpDesc;
	}

	public String getOldRmeDslamEqpDesc() {
		return oldRmeDslamEqpDesc;
	}

	/**
	 * Plain store with no trimming or validation; surrounding whitespace is kept exactly as
	 * passed.
	 */
	public void setNewRmeDslamEqpDesc(String newRmeDslamEqpDesc) {
		this.newRmeDslamEqpDesc = newRmeDslamEqpDesc;
	}

	public String getNewRmeDslamEqpDesc() {
		return newRmeDslamEqpDesc;
	}

	/**
	 * Same old/new pattern as the DSLAM equipment pair above, for the customer-side port text.
	 */
	public void setOldRmeCustPortDesc(String oldRmeCustPortDesc) {
		this.oldRmeCustPortDesc = oldRmeCustPortDesc;
	}

	public String getOldRmeCustPortDesc() {
		return oldRmeCustPortDesc;
	}

	public void setNewRmeCustPortDesc(String newRmeCustPortDesc) {
		this.newRmeCustPortDesc = newRmeCustPortDesc;
	}

	public String getNewRmeCustPortDesc() {
		return newRmeCustPortDesc;
	}

	/**
	 * Direction and port values are separate fields from the equipment and customer port values; a
	 * caller that fills one group does not fill the others.
	 */
	public void setOldRmeDirectionDesc(String oldRmeDirectionDesc) {
		this.oldRmeDirectionDesc = oldRmeDirectionDesc;
	}

	public String getOldRmeDirectionDesc() {
		return oldRmeDirectionDesc;
	}

	public void setNewRmeDirectionDesc(String newRmeDirectionDesc) {
		this.newRmeDirectionDesc = newRmeDirectionDesc;
	}

	public String getNewRmeDirectionDesc() {
		return newRmeDirectionDesc;
	}

	/**
	 * Rme port text, old side; the new side is held in its own field by the setter that follows.
	 */
	public void setOldRmePortDesc(String oldRmePortDesc) {
		this.oldRmePortDesc = oldRmePortDesc;
	}

	public String getOldRmePortDesc() {
		return oldRmePortDesc;
	}

	public void setNewRmePortDesc(String newRmePortDesc) {
		this.newRmePortDesc = newRmePortDesc;
	}

	public String getNewRmePortDesc() {
		return newRmePortDesc;
	}

	/**
	 * The User-prefixed direction and port fields are distinct from the plain Rme direction and
	 * port fields above. getOldUserRmeDirectionDesc and getOldRmeDirectionDesc read two different
	 * fields and can hold different values.
	 */
	public void setOldUserRmeDirectionDesc(String oldUserRmeDirectionDesc) {
		this.oldUserRmeDirectionDesc = oldUserRmeDirectionDesc;
	}

	public String getOldUserRmeDirectionDesc() {
		return oldUserRmeDirectionDesc;
	}

	public void setNewUserRmeDirectionDesc(String newUserRmeDirectionDesc) {
		this.newUserRmeDirectionDesc = newUserRmeDirectionDesc;
	}

	public String getNewUserRmeDirectionDesc() {
		return newUserRmeDirectionDesc;
	}

	/**
	 * User port text, old side, paired with the new-side setter two methods below.
	 */
	public void setOldUserRmePortDesc(String oldUserRmePortDesc) {
		this.oldUserRmePortDesc = oldUserRmePortDesc;
	}

	public String getOldUserRmePortDesc() {
		return oldUserRmePortDesc;
	}

	public void setNewUserRmePortDesc(String newUserRmePortDesc) {
		this.newUserRmePortDesc = newUserRmePortDesc;
	}

	public String getNewUserRmePortDesc() {
		return newUserRmePortDesc;
	}

	/**
	 * Start of the five repeated segments. For each segment the base cable and pair text is set
	 * here, while the matching B variants have their own accessors further down, so a segment's
	 * full state spans two separate blocks of methods.
	 */
	public void setOldFirstCblCableDesc(String oldFirstCblCableDesc) {
		this.oldFirstCblCableDesc = oldFirstCblCableDesc;
	}

	public String getOldFirstCblCableDesc() {
		return oldFirstCblCableDesc;
	}

	public void setNewFirstCblCableDesc(String newFirstCblCableDesc) {
		this.newFirstCblCableDesc = newFirstCblCableDesc;
	}

	public String getNewFirstCblCableDesc() {
		return newFirstCblCableDesc;
	}

	/**
	 * Pair text for the first segment is stored apart from the cable text; setting one leaves the
	 * other null if never set.
	 */
	public void setOldFirstCblPairDesc(String oldFirstCblPairDesc) {
		this.oldFirstCblPairDesc = oldFirstCblPairDesc;
	}

	public String getOldFirstCblPairDesc() {
		return oldFirstCblPairDesc;
	}

	public void setNewFirstCblPairDesc(String newFirstCblPairDesc) {
		this.newFirstCblPairDesc = newFirstCblPairDesc;
	}

	public String getNewFirstCblPairDesc() {
		return newFirstCblPairDesc;
	}

	/**
	 * Each segment also carries four splitter values, up name, up port, down name and down port,
	 * each with old and new fields. That is eight string fields per segment, none derived from
	 * another.
	 */
	public void setOldFirstUpNameDesc(String oldFirstUpNameDesc) {
		this.oldFirstUpNameDesc = oldFirstUpNameDesc;
	}

	public String getOldFirstUpNameDesc() {
		return oldFirstUpNameDesc;
	}

	public void setNewFirstUpNameDesc(String newFirstUpNameDesc) {
		this.newFirstUpNameDesc = newFirstUpNameDesc;
	}

	public String getNewFirstUpNameDesc() {
		return newFirstUpNameDesc;
	}

	public void setOldFirstUpPortDesc(String oldFirstUpPortDesc) {
		this.oldFirstUpPortDesc = oldFirstUpPortDesc;
	}

	public String getOldFirstUpPortDesc() {
		return oldFirstUpPortDesc;
	}

	public void setNewFirstUpPortDesc(String newFirstUpPortDesc) {
		this.newFirstUpPortDesc = newFirstUpPortDesc;
	}

	public String getNewFirstUpPortDesc() {
		return newFirstUpPortDesc;
	}

	/**
	 * Down-side values mirror the up side: the same field shape and the same plain store with no
	 * checks.
	 */
	public void setOldFirstDownNameDesc(String oldFirstDownNameDesc) {
		this.oldFirstDownNameDesc = oldFirstDownNameDesc;
	}

	public String getOldFirstDownNameDesc() {
		return oldFirstDownNameDesc;
	}

	public void setNewFirstDownNameDesc(String newFirstDownNameDesc) {
		this.newFirstDownNameDesc = newFirstDownNameDesc;
	}

	public String getNewFirstDownNameDesc() {
		return newFirstDownNameDesc;
	}

	public void setOldFirstDownPortDesc(String oldFirstDownPortDesc) {
		this.oldFirstDownPortDesc = oldFirstDownPortDesc;
	}

	public String getOldFirstDownPortDesc() {
		return oldFirstDownPortDesc;
	}

	public void setNewFirstDownPortDesc(String newFirstDownPortDesc) {
		this.newFirstDownPortDesc = newFirstDownPortDesc;
	}

	public String getNewFirstDownPortDesc() {
		return newFirstDownPortDesc;
	}

	/**
	 * Second segment: the same accessor shape as the first, writing its own fields. Code that
	 * walks segments must name each one explicitly, since there is no indexed access.
	 */
	public void setOldSecondCblCableDesc(String oldSecondCblCableDesc) {
		this.oldSecondCblCableDesc = oldSecondCblCableDesc;
	}

	public String getOldSecondCblCableDesc() {
		return oldSecondCblCableDesc;
	}

	public void setNewSecondCblCableDesc(String newSecondCblCableDesc) {
		this.newSecondCblCableDesc = newSecondCblCableDesc;
	}

	public String getNewSecondCblCableDesc() {
		return newSecondCblCableDesc;
	}

	public void setOldSecondCblPairDesc(String oldSecondCblPairDesc) {
		this.oldSecondCblPairDesc = oldSecondCblPairDesc;
	}

	public String getOldSecondCblPairDesc() {
		return oldSecondCblPairDesc;
	}

	public void setNewSecondCblPairDesc(String newSecondCblPairDesc) {
		this.newSecondCblPairDesc = newSecondCblPairDesc;
	}

	public String getNewSecondCblPairDesc() {
		return newSecondCblPairDesc;
	}

	/**
	 * Second segment splitter values; same rule as the first, no link between up and down fields.
	 */
	public void setOldSecondUpNameDesc(String oldSecondUpNameDesc) {
		this.oldSecondUpNameDesc = oldSecondUpNameDesc;
	}

	public String getOldSecondUpNameDesc() {
		return oldSecondUpNameDesc;
	}

	public void setNewSecondUpNameDesc(String newSecondUpNameDesc) {
		this.newSecondUpNameDesc = newSecondUpNameDesc;
	}

	public String getNewSecondUpNameDesc() {
		return newSecondUpNameDesc;
	}

	public void setOldSecondUpPortDesc(String oldSecondUpPortDesc) {
		this.oldSecondUpPortDesc = oldSecondUpPortDesc;
	}

	public String getOldSecondUpPortDesc() {
		return oldSecondUpPortDesc;
	}

	public void setNewSecondUpPortDesc(String newSecondUpPortDesc) {
		this.newSecondUpPortDesc = newSecondUpPortDesc;
	}

	public String getNewSecondUpPortDesc() {
		return newSecondUpPortDesc;
	}

	public void setOldSecondDownNameDesc(String oldSecondDownNameDesc) {
		this.oldSecondDownNameDesc = oldSecondDownNameDesc;
	}

	public String getOldSecondDownNameDesc() {
		return oldSecondDownNameDesc;
	}

	public void setNewSecondDownNameDesc(String newSecondDownNameDesc) {
		this.newSecondDownNameDesc = newSecondDownNameDesc;
	}

	public String getNewSecondDownNameDesc() {
		return newSecondDownNameDesc;
	}

	public void setOldSecondDownPortDesc(String oldSecondDownPortDesc) {
		this.oldSecondDownPortDesc = oldSecondDownPortDesc;
	}

	public String getOldSecondDownPortDesc() {
		return oldSecondDownPortDesc;
	}

	public void setNewSecondDownPortDesc(String newSecondDownPortDesc) {
		this.newSecondDownPortDesc = newSecondDownPortDesc;
	}

	public String getNewSecondDownPortDesc() {
		return newSecondDownPortDesc;
	}

	/**
	 * Third segment: the same shape again. Renaming a field here breaks reflection-based mapping
	 * keyed on the old property name.
	 */
	public void setOldThirdCblCableDesc(String oldThirdCblCableDesc) {
		this.oldThirdCblCableDesc = oldThirdCblCableDesc;
	}

	public String getOldThirdCblCableDesc() {
		return oldThirdCblCableDesc;
	}

	public void setNewThirdCblCableDesc(String newThirdCblCableDesc) {
		this.newThirdCblCableDesc = newThirdCblCableDesc;
	}

	public String getNewThirdCblCableDesc() {
		return newThirdCblCableDesc;
	}

	public void setOldThirdCblPairDesc(String oldThirdCblPairDesc) {
		this.oldThirdCblPairDesc = oldThirdCblPairDesc;
	}

	public String getOldThirdCblPairDesc() {
		return oldThirdCblPairDesc;
	}

	public void setNewThirdCblPairDesc(String newThirdCblPairDesc) {
		this.newThirdCblPairDesc = newThirdCblPairDesc;
	}

	public String getNewThirdCblPairDesc() {
		return newThirdCblPairDesc;
	}

	/**
	 * Third segment splitter values, each stored exactly as passed.
	 */
	public void setOldThirdUpNameDesc(String oldThirdUpNameDesc) {
		this.oldThirdUpNameDesc = oldThirdUpNameDesc;
	}

	public String getOldThirdUpNameDesc() {
		return oldThirdUpNameDesc;
	}

	public void setNewThirdUpNameDesc(String newThirdUpNameDesc) {
		this.newThirdUpNameDesc = newThirdUpNameDesc;
	}

	public String getNewThirdUpNameDesc() {
		return newThirdUpNameDesc;
	}

	public void setOldThirdUpPortDesc(String oldThirdUpPortDesc) {
		this.oldThirdUpPortDesc = oldThirdUpPortDesc;
	}

	public String getOldThirdUpPortDesc() {
		return oldThirdUpPortDesc;
	}

	public void setNewThirdUpPortDesc(String newThirdUpPortDesc) {
		this.newThirdUpPortDesc = newThirdUpPortDesc;
	}

	public String getNewThirdUpPortDesc() {
		return newThirdUpPortDesc;
	}

	public void setOldThirdDownNameDesc(String oldThirdDownNameDesc) {
		this.oldThirdDownNameDesc = oldThirdDownNameDesc;
	}

	public String getOldThirdDownNameDesc() {
		return oldThirdDownNameDesc;
	}

	public void setNewThirdDownNameDesc(String newThirdDownNameDesc) {
		this.newThirdDownNameDesc = newThirdDownNameDesc;
	}

	public String getNewThirdDownNameDesc() {
		return newThirdDownNameDesc;
	}

	public void setOldThirdDownPortDesc(String oldThirdDownPortDesc) {
		this.oldThirdDownPortDesc = oldThirdDownPortDesc;
	}

	public String getOldThirdDownPortDesc() {
		return oldThirdDownPortDesc;
	}

	public void setNewThirdDownPortDesc(String newThirdDownPortDesc) {
		this.newThirdDownPortDesc = newThirdDownPortDesc;
	}

	public String getNewThirdDownPortDesc() {
		return newThirdDownPortDesc;
	}

	/**
	 * Fourth segment: the same shape. Nothing marks a segment as present or absent, so an unused
	 * segment is simply all nulls.
	 */
	public void setOldFourthCblCableDesc(String oldFourthCblCableDesc) {
		this.oldFourthCblCableDesc = oldFourthCblCableDesc;
	}

	public String getOldFourthCblCableDesc() {
		return oldFourthCblCableDesc;
	}

	public void setNewFourthCblCableDesc(String newFourthCblCableDesc) {
		this.newFourthCblCableDesc = newFourthCblCableDesc;
	}

	public String getNewFourthCblCableDesc() {
		return newFourthCblCableDesc;
	}

	public void setOldFourthCblPairDesc(String oldFourthCblPairDesc) {
		this.oldFourthCblPairDesc = oldFourthCblPairDesc;
	}

	public String getOldFourthCblPairDesc() {
		return oldFourthCblPairDesc;
	}

	public void setNewFourthCblPairDesc(String newFourthCblPairDesc) {
		this.newFourthCblPairDesc = newFourthCblPairDesc;
	}

	public String getNewFourthCblPairDesc() {
		return newFourthCblPairDesc;
	}

	/**
	 * Fourth segment splitter values; null until a caller sets them.
	 */
	public void setOldFourthUpNameDesc(String oldFourthUpNameDesc) {
		this.oldFourthUpNameDesc = oldFourthUpNameDesc;
	}

	public String getOldFourthUpNameDesc() {
		return oldFourthUpNameDesc;
	}

	public void setNewFourthUpNameDesc(String newFourthUpNameDesc) {
		this.newFourthUpNameDesc = newFourthUpNameDesc;
	}

	public String getNewFourthUpNameDesc() {
		return newFourthUpNameDesc;
	}

	public void setOldFourthUpPortDesc(String oldFourthUpPortDesc) {
		this.oldFourthUpPortDesc = oldFourthUpPortDesc;
	}

	public String getOldFourthUpPortDesc() {
		return oldFourthUpPortDesc;
	}

	public void setNewFourthUpPortDesc(String newFourthUpPortDesc) {
		this.newFourthUpPortDesc = newFourthUpPortDesc;
	}

	public String getNewFourthUpPortDesc() {
		return newFourthUpPortDesc;
	}

	public void setOldFourthDownNameDesc(String oldFourthDownNameDesc) {
		this.oldFourthDownNameDesc = oldFourthDownNameDesc;
	}

	public String getOldFourthDownNameDesc() {
		return oldFourthDownNameDesc;
	}

	public void setNewFourthDownNameDesc(String newFourthDownNameDesc) {
		this.newFourthDownNameDesc = newFourthDownNameDesc;
	}

	public String getNewFourthDownNameDesc() {
		return newFourthDownNameDesc;
	}

	public void setOldFourthDownPortDesc(String oldFourthDownPortDesc) {
		this.oldFourthDownPortDesc = oldFourthDownPortDesc;
	}

	public String getOldFourthDownPortDesc() {
		return oldFourthDownPortDesc;
	}

	public void setNewFourthDownPortDesc(String newFourthDownPortDesc) {
		this.newFourthDownPortDesc = newFourthDownPortDesc;
	}

	public String getNewFourthDownPortDesc() {
		return newFourthDownPortDesc;
	}

	/**
	 * Fifth and last segment. There is no sixth set of fields, so data for further segments has
	 * nowhere to go in this class.
	 */
	public void setOldFifthCblCableDesc(String oldFifthCblCableDesc) {
		this.oldFifthCblCableDesc = oldFifthCblCableDesc;
	}

	public String getOldFifthCblCableDesc() {
		return oldFifthCblCableDesc;
	}

	public void setNewFifthCblCableDesc(String newFifthCblCableDesc) {
		this.newFifthCblCableDesc = newFifthCblCableDesc;
	}

	public String getNewFifthCblCableDesc() {
		return newFifthCblCableDesc;
	}

	public void setOldFifthCblPairDesc(String oldFifthCblPairDesc) {
		this.oldFifthCblPairDesc = oldFifthCblPairDesc;
	}

	public String getOldFifthCblPairDesc() {
		return oldFifthCblPairDesc;
	}

	public void setNewFifthCblPairDesc(String newFifthCblPairDesc) {
		this.newFifthCblPairDesc = newFifthCblPairDesc;
	}

	public String getNewFifthCblPairDesc() {
		return newFifthCblPairDesc;
	}

	/**
	 * Fifth segment splitter values, following the same eight-field pattern as the earlier
	 * segments.
	 */
	public void setOldFifthUpNameDesc(String oldFifthUpNameDesc) {
		this.oldFifthUpNameDesc = oldFifthUpNameDesc;
	}

	public String getOldFifthUpNameDesc() {
		return oldFifthUpNameDesc;
	}

	public void setNewFifthUpNameDesc(String newFifthUpNameDesc) {
		this.newFifthUpNameDesc = newFifthUpNameDesc;
	}

	public String getNewFifthUpNameDesc() {
		return newFifthUpNameDesc;
	}

	public void setOldFifthUpPortDesc(String oldFifthUpPortDesc) {
		this.oldFifthUpPortDesc = oldFifthUpPortDesc;
	}

	public String getOldFifthUpPortDesc() {
		return oldFifthUpPortDesc;
	}

	public void setNewFifthUpPortDesc(String newFifthUpPortDesc) {
		this.newFifthUpPortDesc = newFifthUpPortDesc;
	}

	public String getNewFifthUpPortDesc() {
		return newFifthUpPortDesc;
	}

	public void setOldFifthDownNameDesc(String oldFifthDownNameDesc) {
		this.oldFifthDownNameDesc = oldFifthDownNameDesc;
	}

	public String getOldFifthDownNameDesc() {
		return oldFifthDownNameDesc;
	}

	public void setNewFifthDownNameDesc(String newFifthDownNameDesc) {
		this.newFifthDownNameDesc = newFifthDownNameDesc;
	}

	public String getNewFifthDownNameDesc() {
		return newFifthDownNameDesc;
	}

	public void setOldFifthDownPortDesc(String oldFifthDownPortDesc) {
		this.oldFifthDownPortDesc = oldFifthDownPortDesc;
	}

	public String getOldFifthDownPortDesc() {
		return oldFifthDownPortDesc;
	}

	public void setNewFifthDownPortDesc(String newFifthDownPortDesc) {
		this.newFifthDownPortDesc = newFifthDownPortDesc;
	}

	public String getNewFifthDownPortDesc() {
		return newFifthDownPortDesc;
	}

	/**
	 * The Phy and Ip setters are grouped here, ahead of their getters. Declaration order has no
	 * effect on behavior or on which properties bean tools discover.
	 */
	public void setOldPhyNbr(String oldPhyNbr) {
		this.oldPhyNbr = oldPhyNbr;
	}

	public void setNewPhyNbr(String newPhyNbr) {
		this.newPhyNbr = newPhyNbr;
	}

	public void setOldIpNbr(String oldIpNbr) {
		this.oldIpNbr = oldIpNbr;
	}

	public void setNewIpNbr(String newIpNbr) {
		this.newIpNbr = newIpNbr;
	}

	/**
	 * Returns the value stored by setOldPhyNbr, or null if it was never called.
	 */
	public String getOldPhyNbr() {
		return oldPhyNbr;
	}

	public String getNewPhyNbr() {
		return newPhyNbr;
	}

	/**
	 * The Ip values are Strings, so the class does no format checking or parsing of whatever text
	 * they hold.
	 */
	public String getOldIpNbr() {
		return oldIpNbr;
	}

	public String getNewIpNbr() {
		return newIpNbr;
	}

	/**
	 * Plain store of the product name. Null is accepted and replaces any earlier value.
	 */
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getProdName() {
		return prodName;
	}

	/**
	 * Like isSend, this flag is a String. The class imposes no allowed values, so callers decide
	 * what the text means and should compare it with equals.
	 */
	public void setIsHaveADSL(String isHaveADSL) {
		this.isHaveADSL = isHaveADSL;
	}

	/**
	 * JavaBeans introspection turns this getter into the property "isHaveADSL": strip "get" to get
	 * "IsHaveADSL", then lower the first letter because the second letter is lowercase. The name
	 * matches the field, so name-based mappers line up.
	 */
	public String getIsHaveADSL() {
		return isHaveADSL;
	}

	/**
	 * The voice pair uses the names newSoundHProt and oldSoundHProt, while the data pair below
	 * uses newDataHPort and oldDataHPort. Any mapping keyed on property names must spell each one
	 * exactly as it appears here.
	 */
	public void setNewSoundHProt(String newSoundHProt) {
		this.newSoundHProt = newSoundHProt;
	}

	public String getNewSoundHProt() {
		return newSoundHProt;
	}

	/**
	 * Old voice value; stored separately from the new one and never derived from it.
	 */
	public void setOldSoundHProt(String oldSoundHProt) {
		this.oldSoundHProt = oldSoundHProt;
	}

	public String getOldSoundHProt() {
		return oldSoundHProt;
	}

	/**
	 * Data-side pair, independent of the voice-side pair; setting one leaves the other untouched.
	 */
	public void setNewDataHPort(String newDataHPort) {
		this.newDataHPort = newDataHPort;
	}

	public String getNewDataHPort() {
		return newDataHPort;
	}

	/**
	 * Old data value; returns null from its getter until this setter runs.
	 */
	public void setOldDataHPort(String oldDataHPort) {
		this.oldDataHPort = oldDataHPort;
	}

	public String getOldDataHPort() {
		return oldDataHPort;
	}

	/**
	 * The B-variant setters for all five segments are grouped here, apart from the base cable and
	 * pair accessors. Adding or removing a segment means editing this block, the getter block
	 * below and the base accessors above.
	 */
	public void setOldFirstCblCableBDesc(String oldFirstCblCableBDesc) {
		this.oldFirstCblCableBDesc = oldFirstCblCableBDesc;
	}

	public void setNewFirstCblCableBDesc(String newFirstCblCableBDesc) {
		this.newFirstCblCableBDesc = newFirstCblCableBDesc;
	}

	public void setOldFirstCblPairBDesc(String oldFirstCblPairBDesc) {
		this.oldFirstCblPairBDesc = oldFirstCblPairBDesc;
	}

	public void setNewFirstCblPairBDesc(String newFirstCblPairBDesc) {
		this.newFirstCblPairBDesc = newFirstCblPairBDesc;
	}

	/**
	 * Second segment B variants, stored as plain strings with no link to the base cable or pair
	 * text.
	 */
	public void setOldSecondCblCableBDesc(String oldSecondCblCableBDesc) {
		this.oldSecondCblCableBDesc = oldSecondCblCableBDesc;
	}

	public void setNewSecondCblCableBDesc(String newSecondCblCableBDesc) {
		this.newSecondCblCableBDesc = newSecondCblCableBDesc;
	}

	public void setOldSecondCblPairBDesc(String oldSecondCblPairBDesc) {
		this.oldSecondCblPairBDesc = oldSecondCblPairBDesc;
	}

	public void setNewSecondCblPairBDesc(String newSecondCblPairBDesc) {
		this.newSecondCblPairBDesc = newSecondCblPairBDesc;
	}

	public void setOldThirdCblCableBDesc(String oldThirdCblCableBDesc) {
		this.oldThirdCblCableBDesc = oldThirdCblCableBDesc;
	}

	public void setNewThirdCblCableBDesc(String newThirdCblCableBDesc) {
		this.newThirdCblCableBDesc = newThirdCblCableBDesc;
	}

	public void setOldThirdCblPairBDesc(String oldThirdCblPairBDesc) {
		this.oldThirdCblPairBDesc = oldThirdCblPairBDesc;
	}

	public void setNewThirdCblPairBDesc(String newThirdCblPairBDesc) {
		this.newThirdCblPairBDesc = newThirdCblPairBDesc;
	}

	/**
	 * Fourth segment B variants. Setting the B text leaves the base cable and pair fields
	 * unchanged.
	 */
	public void setOldFourthCblCableBDesc(String oldFourthCblCableBDesc) {
		this.oldFourthCblCableBDesc = oldFourthCblCableBDesc;
	}

	public void setNewFourthCblCableBDesc(String newFourthCblCableBDesc) {
		this.newFourthCblCableBDesc = newFourthCblCableBDesc;
	}

	public void setOldFourthCblPairBDesc(String oldFourthCblPairBDesc) {
		this.oldFourthCblPairBDesc = oldFourthCblPairBDesc;
	}

	public void setNewFourthCblPairBDesc(String newFourthCblPairBDesc) {
		this.newFourthCblPairBDesc = newFourthCblPairBDesc;
	}

	public void setOldFifthCblCableBDesc(String oldFifthCblCableBDesc) {
		this.oldFifthCblCableBDesc = oldFifthCblCableBDesc;
	}

	public void setNewFifthCblCableBDesc(String newFifthCblCableBDesc) {
		this.newFifthCblCableBDesc = newFifthCblCableBDesc;
	}

	/**
	 * Last two B setters, for the fifth segment's pair text, old and new.
	 */
	public void setOldFifthCblPairBDesc(String oldFifthCblPairBDesc) {
		this.oldFifthCblPairBDesc = oldFifthCblPairBDesc;
	}

	public void setNewFifthCblPairBDesc(String newFifthCblPairBDesc) {
		this.newFifthCblPairBDesc = newFifthCblPairBDesc;
	}

	/**
	 * B-variant getters in the same order as the setters. Each returns its own field, or null when
	 * unset.
	 */
	public String getOldFirstCblCableBDesc() {
		return oldFirstCblCableBDesc;
	}

	public String getNewFirstCblCableBDesc() {
		return newFirstCblCableBDesc;
	}

	public String getOldFirstCblPairBDesc() {
		return oldFirstCblPairBDesc;
	}

	public String getNewFirstCblPairBDesc() {
		return newFirstCblPairBDesc;
	}

	public String getOldSecondCblCableBDesc() {
		return oldSecondCblCableBDesc;
	}

	public String getNewSecondCblCableBDesc() {
		return newSecondCblCableBDesc;
	}

	public String getOldSecondCblPairBDesc() {
		return oldSecondCblPairBDesc;
	}

	public String getNewSecondCblPairBDesc() {
		return newSecondCblPairBDesc;
	}

	/**
	 * Third segment B getters; the values are independent of the base cable getters for the same
	 * segment.
	 */
	public String getOldThirdCblCableBDesc() {
		return oldThirdCblCableBDesc;
	}

	public String getNewThirdCblCableBDesc() {
		return newThirdCblCableBDesc;
	}

	public String getOldThirdCblPairBDesc() {
		return oldThirdCblPairBDesc;
	}

	public String getNewThirdCblPairBDesc() {
		return newThirdCblPairBDesc;
	}

	public String getOldFourthCblCableBDesc() {
		return oldFourthCblCableBDesc;
	}

	public String getNewFourthCblCableBDesc() {
		return newFourthCblCableBDesc;
	}

	public String getOldFourthCblPairBDesc() {
		return oldFourthCblPairBDesc;
	}

	public String getNewFourthCblPairBDesc() {
		return newFourthCblPairBDesc;
	}

	/**
	 * Fifth segment B getters close the segment data.
	 */
	public String getOldFifthCblCableBDesc() {
		return oldFifthCblCableBDesc;
	}

	public String getNewFifthCblCableBDesc() {
		return newFifthCblCableBDesc;
	}

	public String getOldFifthCblPairBDesc() {
		return oldFifthCblPairBDesc;
	}

	public String getNewFifthCblPairBDesc() {
		return newFifthCblPairBDesc;
	}

	/**
	 * Switch module text is stored as passed; old and new are separate fields, as in every other
	 * pair.
	 */
	public void setOldRmeSwitchModuleDesc(String oldRmeSwitchModuleDesc) {
		this.oldRmeSwitchModuleDesc = oldRmeSwitchModuleDesc;
	}

	public void setNewRmeSwitchModuleDesc(String newRmeSwitchModuleDesc) {
		this.newRmeSwitchModuleDesc = newRmeSwitchModuleDesc;
	}

	/**
	 * Returns null until setOldRmeSwitchModuleDesc has been called.
	 */
	public String getOldRmeSwitchModuleDesc() {
		return oldRmeSwitchModuleDesc;
	}

	public String getNewRmeSwitchModuleDesc() {
		return newRmeSwitchModuleDesc;
	}

	/**
	 * The attribute value is held as a single String; the class does not parse or split it, so any
	 * structure inside it is left to callers.
	 */
	public void setProdInstAttr(String prodInstAttr) {
		this.prodInstAttr = prodInstAttr;
	}

	/**
	 * Plain store of the customer name; empty strings and null are kept unchanged.
	 */
	public void setCustName(String custName) {
		this.custName = custName;
	}

	/**
	 * Returns the attribute string exactly as stored, or null if unset.
	 */
	public String getProdInstAttr() {
		return prodInstAttr;
	}

	/**
	 * Last accessor. Like every getter here, it returns the stored reference with no defaulting,
	 * so callers must handle null.
	 */
	public String getCustName() {
		return custName;
	}
}
