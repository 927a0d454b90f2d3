/*
 * Holds a flat record of String values: a header block of equipment, port, direction and customer
 * fields, then five tiers (first through fifth) that share one sixteen-field layout of cable,
 * pair, up and down values, each with a matching Desc field. The class does no work of its own.
 * Every field starts null, each setter stores its argument unchecked, and each getter returns
 * whatever was last stored. A code field and its Desc partner are written separately, so nothing
 * keeps them in step. There is no constructor, equals, hashCode or toString, so instances come
 * from the implicit no-arg constructor and compare by identity.
 */
package com.welvitor.iom.order.dto;

/**
 * 
 * <pre>
 * Description: A長數據資料
 * </pre>
 */
public class MigrateASliceDto {

	/**
	 * 設備
	 */
	// 關聯DSLAM設備
	private String rmeDslamEqp;

	/**
	 * Held apart from rmeDslamEqp: setting either one leaves the other unchanged, so a caller that
	 * fills the code but not this field will later read null here.
	 */
	private String rmeDslamEqpDesc;

	// 關聯局端設備
	private String rmeExcEqp;

	/**
	 * Same split as the DSLAM pair above; rmeExcEqp and this field are written by separate setters
	 * and may disagree, or one may stay null.
	 */
	private String rmeExcEqpDesc;

	// 關聯戶架架號
	private String rmeCustPort;

	/**
	 * Pairs with rmeCustPort only by name; on a fresh instance both getters return null until each
	 * setter has been called.
	 */
	private String rmeCustPortDesc;

	// 用户
	private String accNbr;// 宽带号码

	/**
	 * Stored as a String like the other numbers in this block, so leading zeros or separators in
	 * the incoming text are kept exactly as given; nothing here checks format or length.
	 */
	private String phyNbr;

	/**
	 * No parsing happens on set or get; an empty string and null stay distinct, and the getter
	 * hands back the same reference the setter received.
	 */
	private String ipNbr;
	
	private String custName;// 客户名称
	
	private String custAddr;//客户地址
	
	/**
	 * linkMan and linkNbr are independent fields; nothing requires one when the other is set.
	 */
	private String linkMan;
	
	private String linkNbr;
	
	private String productName;
	
	/**
	 * The class enforces no link between boundNbr and accNbr; either can be set, changed or left
	 * null on its own.
	 */
	private String boundNbr;
	
	private String adslRmeDirection;//ADSL上联方向
	
	/**
	 * The adsl fields form a second direction/port set beside rmeDirection and rmePort; the two
	 * sets share no storage, so writing one never changes the other.
	 */
	private String adslRmeDirectionDesc;
	
	private String adslRmePort;
	
	private String adslRmePortDesc;

	private String rmeSwitchModule ;		//交换子架
	
	/**
	 * Handled like the other Desc fields: plain storage, read back unchanged by
	 * getRmeSwitchModuleDesc.
	 */
	private String rmeSwitchModuleDesc;	

	
	// 上联方向
	private String rmeDirection;

	private String rmeDirectionDesc;
	
	/**
	 * rmePort and rmePortDesc are written through setRmePort and setRmePortDesc respectively;
	 * neither setter touches the other field.
	 */
	private String rmePort;
	// 上联端口
	private String rmePortDesc;

	// 用户侧方向
	private String userRmeDirection;

	/**
	 * The userRme direction and port fields have the same shape as the rmeDirection/rmePort
	 * quartet but are stored separately, so copying between the two sets is up to the caller.
	 */
	private String userRmeDirectionDesc;

	// 用户侧端口
	private String userRmePort;

	// 用户侧端口
	private String userRmePortDesc;
	
	/**
	 * 一级上联
	 */
	private String firstCblCable;
	
	/**
	 * Each tier keeps two cable values, the plain one and a B one, each with a Desc partner,
	 * giving four cable fields per tier; if only firstCblCable is set, getFirstCblCableB still
	 * returns null.
	 */
	private String firstCblCableB;

	private String firstCblCableDesc;

	private String firstCblCableBDesc;
	
	/**
	 * Pairs follow the same plain/B and Desc layout as cables, so firstCblPair through
	 * firstCblPairBDesc are four more independent fields.
	 */
	private String firstCblPair;
	
	private String firstCblPairB;
	
	private String firstCblPairDesc;
	
	private String firstCblPairBDesc;
	
	/**
	 * Up and down values complete the tier: a name and a port for each side, each with a Desc
	 * partner, bringing the tier to sixteen fields.
	 */
	private String firstUpName;
	
	private String firstUpPort;
	
	private String firstUpNameDesc;
	
	private String firstUpPortDesc;
	
	private String firstDownName;
	
	private String firstDownPort;

	private String firstDownNameDesc;
	
	private String firstDownPortDesc;
	
	/**
	 * 二级上联
	 */
	private String secondCblCable;
	
	/**
	 * The second tier repeats the first tier's sixteen-field layout under a second prefix; nothing
	 * links a value in one tier to the same-named value in another, so setting firstCblCable
	 * leaves secondCblCable null.
	 */
	private String secondCblCableB;

	private String secondCblCableDesc;

	private String secondCblCableBDesc;
	
	private String secondCblPair;
	
	private String secondCblPairB;
	
	private String secondCblPairDesc;
	
	private String secondCblPairBDesc;
	
	private String secondUpName;
	
	private String secondUpPort;
	
	private String secondUpNameDesc;
	
	private String secondUpPortDesc;
	
	private String secondDownName;
	
	private String secondDownPort;
	
	private String secondDownNameDesc;
	
	private String secondDownPortDesc;
	
	
	/**
	 * 三级上联
	 */
	private String thirdCblCable;
	
	/**
	 * Third tier, same layout. The object keeps no count of filled tiers, so a reader can tell
	 * which tiers hold data only by checking their fields for null.
	 */
	private String thirdCblCableB;

	private String thirdCblCableDesc;

	private String thirdCblCableBDesc;
	
	private String thirdCblPair;
	
	private String thirdCblPairB;
	
	private String thirdCblPairDesc;
	
	private String thirdCblPairBDesc;
	
	private String thirdUpName;
	
	private String thirdUpPort;
	
	private String thirdUpNameDesc;
	
	private String thirdUpPortDesc;
	
	private String thirdDownName;
	
	private String thirdDownPort;
	
	private String thirdDownNameDesc;
	
	private String thirdDownPortDesc;
	
	/**
	 * 四级上联
	 */
	private String fourthCblCable;
	
	/**
	 * Fourth tier. Its accessors are spread through the setter and getter lists rather than
	 * grouped, so search by full name when adding or renaming a field here.
	 */
	private String fourthCblCableB;

	private String fourthCblCableDesc;

	private String fourthCblCableBDesc;
	
	private String fourthCblPair;
	
	private String fourthCblPairB;
	
	private String fourthCblPairDesc;
	
	private String fourthCblPairBDesc;
	
	private String fourthUpName;
	
	private String fourthUpPort;
	
	private String fourthUpNameDesc;
	
	private String fourthUpPortDesc;
	
	private String fourthDownName;
	
	private String fourthDownPort;
	
	private String fourthDownNameDesc;
	
	private String fourthDownPortDesc;
	
	/**
	 * 五级上联
	 */
	private String fifthCblCable;
	
	/**
	 * Fifth and last tier in the class. Adding a sixth would take sixteen new fields plus a setter
	 * and a getter for each, following the same naming pattern.
	 */
	private String fifthCblCableB;

	private String fifthCblCableDesc;

	private String fifthCblCableBDesc;
	
	private String fifthCblPair;
	
	private String fifthCblPairB;
	
	private String fifthCblPairDesc;
	
	private String fifthCblPairBDesc;
	
	private String fifthUpName;
	
	private String fifthUpPort;
	
	private String fifthUpNameDesc;
	
	private String fifthUpPortDesc;
	
	private String fifthDownName;
	
	private String fifthDownPort;
	
	private String fifthDownNameDesc;
	
	private String fifthDownPortDesc;
	
	
	/**
	 * Setters store the argument as given, with no trimming, null check or validation. Calling one
	 * twice keeps only the last value: setAccNbr("a") then setAccNbr(null) leaves getAccNbr
	 * returning null.
	 */
	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}

	/**
	 * The setters are not ordered like the fields, so a field's setter may sit far from its
	 * neighbours' setters; each one writes only its own field.
	 */
	public void setRmeDslamEqp(String rmeDslamEqp) {
		this.rmeDslamEqp = rmeDslamEqp;
	}

	public void setRmeExcEqp(String rmeExcEqp) {
		this.rmeExcEqp = rmeExcEqp;
	}

	public void setRmeExcEqpDesc(String rmeExcEqpDesc) {
		this.rmeExcEqpDesc = rmeExcEqpDesc;
	}

	public void setRmeDslamEqpDesc(String rmeDslamEqpDesc) {
		this.rmeDslamEqpDesc = rmeDslamEqpDesc;
	}

	public void setRmeCustPort(String rmeCustPort) {
		this.rmeCustPort = rmeCustPort;
	}

	public void setRmeCustPortDesc(String rmeCustPortDesc) {
		this.rmeCustPortDesc = rmeCustPortDesc;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setCustAddr(String custAddr) {
		this.custAddr = custAddr;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setLinkNbr(String linkNbr) {
		this.linkNbr = linkNbr;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setBoundNbr(String boundNbr) {
		this.boundNbr = boundNbr;
	}

	/**
	 * Tier setters are interleaved across all five tiers from here on; each writes only the one
	 * field its name matches.
	 */
	public void setFourthDownPort(String fourthDownPort) {
		this.fourthDownPort = fourthDownPort;
	}

	public void setThirdCblCable(String thirdCblCable) {
		this.thirdCblCable = thirdCblCable;
	}

	public void setFourthCblCable(String fourthCblCable) {
		this.fourthCblCable = fourthCblCable;
	}

	public void setFirstDownPort(String firstDownPort) {
		this.firstDownPort = firstDownPort;
	}

	public void setRmePortDesc(String rmePortDesc) {
		this.rmePortDesc = rmePortDesc;
	}

	public void setThirdUpName(String thirdUpName) {
		this.thirdUpName = thirdUpName;
	}

	public void setFirstDownNameDesc(String firstDownNameDesc) {
		this.firstDownNameDesc = firstDownNameDesc;
	}

	public void setRmeDirectionDesc(String rmeDirectionDesc) {
		this.rmeDirectionDesc = rmeDirectionDesc;
	}

	public void setThirdUpPort(String thirdUpPort) {
		this.thirdUpPort = thirdUpPort;
	}

	public void setSecondUpPortDesc(String secondUpPortDesc) {
		this.secondUpPortDesc = secondUpPortDesc;
	}

	public void setSecondCblCableDesc(String secondCblCableDesc) {
		this.secondCblCableDesc = secondCblCableDesc;
	}

	public void setFifthCblPair(String fifthCblPair) {
		this.fifthCblPair = fifthCblPair;
	}

	public void setThirdCblPairDesc(String thirdCblPairDesc) {
		this.thirdCblPairDesc = thirdCblPairDesc;
	}

	public void setFifthCblCableDesc(String fifthCblCableDesc) {
		this.fifthCblCableDesc = fifthCblCableDesc;
	}

	public void setSecondUpName(String secondUpName) {
		this.secondUpName = secondUpName;
	}

	public void setUserRmePort(String userRmePort) {
		this.userRmePort = userRmePort;
	}

	public void setUserRmePortDesc(String userRmePortDesc) {
		this.userRmePortDesc = userRmePortDesc;
	}

	public void setFirstDownName(String firstDownName) {
		this.firstDownName = firstDownName;
	}

	public void setUserRmeDirection(String userRmeDirection) {
		this.userRmeDirection = userRmeDirection;
	}

	/**
	 * No setter is synchronized and no field is volatile. If one thread fills an instance and
	 * another reads it, the Java memory model gives no visibility guarantee without a
	 * happens-before edge such as a shared lock or a volatile handoff.
	 */
	public void setRmePort(String rmePort) {
		this.rmePort = rmePort;
	}

	public void setFourthDownName(String fourthDownName) {
		this.fourthDownName = fourthDownName;
	}

	public void setAdslRmeDirectionDesc(String adslRmeDirectionDesc) {
		this.adslRmeDirectionDesc = adslRmeDirectionDesc;
	}

	public void setThirdUpPortDesc(String thirdUpPortDesc) {
		this.thirdUpPortDesc = thirdUpPortDesc;
	}

	public void setFourthUpNameDesc(String fourthUpNameDesc) {
		this.fourthUpNameDesc = fourthUpNameDesc;
	}

	public void setThirdDownName(String thirdDownName) {
		this.thirdDownName = thirdDownName;
	}

	public void setSecondUpPort(String secondUpPort) {
		this.secondUpPort = secondUpPort;
	}

	public void setAdslRmePort(String adslRmePort) {
		this.adslRmePort = adslRmePort;
	}

	public void setFourthUpPortDesc(String fourthUpPortDesc) {
		this.fourthUpPortDesc = fourthUpPortDesc;
	}

	public void setUserRmeDirectionDesc(String userRmeDirectionDesc) {
		this.userRmeDirectionDesc = userRmeDirectionDesc;
	}

	public void setRmeDirection(String rmeDirection) {
		this.rmeDirection = rmeDirection;
	}

	public void setFourthUpName(String fourthUpName) {
		this.fourthUpName = fourthUpName;
	}

	public void setSecondDownPort(String secondDownPort) {
		this.secondDownPort = secondDownPort;
	}

	public void setFourthUpPort(String fourthUpPort) {
		this.fourthUpPort = fourthUpPort;
	}

	public void setThirdDownNameDesc(String thirdDownNameDesc) {
		this.thirdDownNameDesc = thirdDownNameDesc;
	}

	public void setFifthUpPort(String fifthUpPort) {
		this.fifthUpPort = fifthUpPort;
	}

	public void setFifthUpPortDesc(String fifthUpPortDesc) {
		this.fifthUpPortDesc = fifthUpPortDesc;
	}

	public void setThirdCblPair(String thirdCblPair) {
		this.thirdCblPair = thirdCblPair;
	}

	public void setFirstDownPortDesc(String firstDownPortDesc) {
		this.firstDownPortDesc = firstDownPortDesc;
	}

	public void setFirstUpPortDesc(String firstUpPortDesc) {
		this.firstUpPortDesc = firstUpPortDesc;
	}

	public void setFourthCblPairDesc(String fourthCblPairDesc) {
		this.fourthCblPairDesc = fourthCblPairDesc;
	}

	public void setFirstCblCable(String firstCblCable) {
		this.firstCblCable = firstCblCable;
	}

	public void setFirstUpName(String firstUpName) {
		this.firstUpName = firstUpName;
	}

	public void setFifthCblCable(String fifthCblCable) {
		this.fifthCblCable = fifthCblCable;
	}

	public void setSecondCblPairDesc(String secondCblPairDesc) {
		this.secondCblPairDesc = secondCblPairDesc;
	}

	public void setFirstUpNameDesc(String firstUpNameDesc) {
		this.firstUpNameDesc = firstUpNameDesc;
	}

	public void setThirdDownPortDesc(String thirdDownPortDesc) {
		this.thirdDownPortDesc = thirdDownPortDesc;
	}

	public void setAdslRmePortDesc(String adslRmePortDesc) {
		this.adslRmePortDesc = adslRmePortDesc;
	}

	public void setFourthDownNameDesc(String fourthDownNameDesc) {
		this.fourthDownNameDesc = fourthDownNameDesc;
	}

	public void setFifthDownNameDesc(String fifthDownNameDesc) {
		this.fifthDownNameDesc = fifthDownNameDesc;
	}

	public void setFifthCblPairDesc(String fifthCblPairDesc) {
		this.fifthCblPairDesc = fifthCblPairDesc;
	}

	public void setFifthUpName(String fifthUpName) {
		this.fifthUpName = fifthUpName;
	}

	public void setThirdUpNameDesc(String thirdUpNameDesc) {
		this.thirdUpNameDesc = thirdUpNameDesc;
	}

	public void setSecondCblCable(String secondCblCable) {
		this.secondCblCable = secondCblCable;
	}

	public void setFirstCblPairDesc(String firstCblPairDesc) {
		this.firstCblPairDesc = firstCblPairDesc;
	}

	public void setSecondDownNameDesc(String secondDownNameDesc) {
		this.secondDownNameDesc = secondDownNameDesc;
	}

	public void setSecondCblPair(String secondCblPair) {
		this.secondCblPair = secondCblPair;
	}

	public void setSecondDownPortDesc(String secondDownPortDesc) {
		this.secondDownPortDesc = secondDownPortDesc;
	}

	public void setFourthDownPortDesc(String fourthDownPortDesc) {
		this.fourthDownPortDesc = fourthDownPortDesc;
	}

	public void setFifthUpNameDesc(String fifthUpNameDesc) {
		this.fifthUpNameDesc = fifthUpNameDesc;
	}

	public void setFifthDownName(String fifthDownName) {
		this.fifthDownName = fifthDownName;
	}

	public void setFirstCblCableDesc(String firstCblCableDesc) {
		this.firstCblCableDesc = firstCblCableDesc;
	}

	public void setFifthDownPort(String fifthDownPort) {
		this.fifthDownPort = fifthDownPort;
	}

	public void setFifthDownPortDesc(String fifthDownPortDesc) {
		this.fifthDownPortDesc = fifthDownPortDesc;
	}

	/**
	 * setAdslRmeDirection sits among the tier setters rather than beside setAdslRmePort; it still
	 * writes only its own field.
	 */
	public void setAdslRmeDirection(String adslRmeDirection) {
		this.adslRmeDirection = adslRmeDirection;
	}

	public void setThirdCblCableDesc(String thirdCblCableDesc) {
		this.thirdCblCableDesc = thirdCblCableDesc;
	}

	public void setFirstCblPair(String firstCblPair) {
		this.firstCblPair = firstCblPair;
	}

	public void setSecondUpNameDesc(String secondUpNameDesc) {
		this.secondUpNameDesc = secondUpNameDesc;
	}

	public void setSecondDownName(String secondDownName) {
		this.secondDownName = secondDownName;
	}

	public void setFourthCblCableDesc(String fourthCblCableDesc) {
		this.fourthCblCableDesc = fourthCblCableDesc;
	}

	public void setFirstUpPort(String firstUpPort) {
		this.firstUpPort = firstUpPort;
	}

	public void setFourthCblPair(String fourthCblPair) {
		this.fourthCblPair = fourthCblPair;
	}

	public void setThirdDownPort(String thirdDownPort) {
		this.thirdDownPort = thirdDownPort;
	}

	/**
	 * The phyNbr and ipNbr setters come late in the list rather than beside setAccNbr; their
	 * position has no effect on behaviour.
	 */
	public void setPhyNbr(String phyNbr) {
		this.phyNbr = phyNbr;
	}

	public void setIpNbr(String ipNbr) {
		this.ipNbr = ipNbr;
	}

	/**
	 * The B-side cable and pair setters for the tiers are gathered from here on, with the
	 * fourth-tier pair setters placed after the fifth tier's.
	 */
	public void setFirstCblCableB(String firstCblCableB) {
		this.firstCblCableB = firstCblCableB;
	}

	public void setFirstCblCableBDesc(String firstCblCableBDesc) {
		this.firstCblCableBDesc = firstCblCableBDesc;
	}

	public void setFirstCblPairB(String firstCblPairB) {
		this.firstCblPairB = firstCblPairB;
	}

	public void setFirstCblPairBDesc(String firstCblPairBDesc) {
		this.firstCblPairBDesc = firstCblPairBDesc;
	}

	public void setSecondCblCableB(String secondCblCableB) {
		this.secondCblCableB = secondCblCableB;
	}

	public void setSecondCblCableBDesc(String secondCblCableBDesc) {
		this.secondCblCableBDesc = secondCblCableBDesc;
	}

	public void setSecondCblPairB(String secondCblPairB) {
		this.secondCblPairB = secondCblPairB;
	}

	public void setSecondCblPairBDesc(String secondCblPairBDesc) {
		this.secondCblPairBDesc = secondCblPairBDesc;
	}

	public void setThirdCblCableB(String thirdCblCableB) {
		this.thirdCblCableB = thirdCblCableB;
	}

	public void setThirdCblCableBDesc(String thirdCblCableBDesc) {
		this.thirdCblCableBDesc = thirdCblCableBDesc;
	}

	public void setThirdCblPairB(String thirdCblPairB) {
		this.thirdCblPairB = thirdCblPairB;
	}

	public void setThirdCblPairBDesc(String thirdCblPairBDesc) {
		this.thirdCblPairBDesc = thirdCblPairBDesc;
	}

	public void setFourthCblCableB(String fourthCblCableB) {
		this.fourthCblCableB = fourthCblCableB;
	}

	public void setFourthCblCableBDesc(String fourthCblCableBDesc) {
		this.fourthCblCableBDesc = fourthCblCableBDesc;
	}

	public void setFifthCblCableB(String fifthCblCableB) {
		this.fifthCblCableB = fifthCblCableB;
	}

	public void setFifthCblCableBDesc(String fifthCblCableBDesc) {
		this.fifthCblCableBDesc = fifthCblCableBDesc;
	}

	public void setFifthCblPairB(String fifthCblPairB) {
		this.fifthCblPairB = fifthCblPairB;
	}

	public void setFifthCblPairBDesc(String fifthCblPairBDesc) {
		this.fifthCblPairBDesc = fifthCblPairBDesc;
	}

	public void setFourthCblPairB(String fourthCblPairB) {
		this.fourthCblPairB = fourthCblPairB;
	}

	public void setFourthCblPairBDesc(String fourthCblPairBDesc) {
		this.fourthCblPairBDesc = fourthCblPairBDesc;
	}

	/**
	 * setRmeSwitchModule does not fill rmeSwitchModuleDesc, so both setters must be called to hold
	 * both values.
	 */
	public void setRmeSwitchModule(String rmeSwitchModule) {
		this.rmeSwitchModule = rmeSwitchModule;
	}

	public void setRmeSwitchModuleDesc(String rmeSwitchModuleDesc) {
		this.rmeSwitchModuleDesc = rmeSwitchModuleDesc;
	}

	
	

	/**
	 * Getters return the stored reference directly. Where the matching setter was never called
	 * they return null, so callers that concatenate or compare the result must handle that case.
	 */
	public String getAccNbr() {
		return accNbr;
	}

	/**
	 * Returning the String itself is enough because String is immutable, so a caller cannot alter
	 * the stored value through the returned reference.
	 */
	public String getRmeDslamEqp() {
		return rmeDslamEqp;
	}

	public String getRmeExcEqp() {
		return rmeExcEqp;
	}

	public String getRmeExcEqpDesc() {
		return rmeExcEqpDesc;
	}

	/**
	 * Getters follow the same scattered order as the setters. getRmeDslamEqpDesc reads only
	 * rmeDslamEqpDesc and never falls back to rmeDslamEqp when that field is null.
	 */
	public String getRmeDslamEqpDesc() {
		return rmeDslamEqpDesc;
	}

	public String getRmeCustPort() {
		return rmeCustPort;
	}

	public String getRmeCustPortDesc() {
		return rmeCustPortDesc;
	}

	public String getCustName() {
		return custName;
	}

	public String getCustAddr() {
		return custAddr;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getLinkNbr() {
		return linkNbr;
	}

	public String getProductName() {
		return productName;
	}

	public String getBoundNbr() {
		return boundNbr;
	}

	public String getFourthDownPort() {
		return fourthDownPort;
	}

	public String getThirdCblCable() {
		return thirdCblCable;
	}

	public String getFourthCblCable() {
		return fourthCblCable;
	}

	public String getFirstDownPort() {
		return firstDownPort;
	}

	/**
	 * Returns rmePortDesc alone, not a value built from rmePort or rmeDirection; any combined text
	 * has to be stored by the caller.
	 */
	public String getRmePortDesc() {
		return rmePortDesc;
	}

	public String getThirdUpName() {
		return thirdUpName;
	}

	public String getFirstDownNameDesc() {
		return firstDownNameDesc;
	}

	public String getRmeDirectionDesc() {
		return rmeDirectionDesc;
	}

	public String getThirdUpPort() {
		return thirdUpPort;
	}

	public String getSecondUpPortDesc() {
		return secondUpPortDesc;
	}

	public String getSecondCblCableDesc() {
		return secondCblCableDesc;
	}

	public String getFifthCblPair() {
		return fifthCblPair;
	}

	public String getThirdCblPairDesc() {
		return thirdCblPairDesc;
	}

	public String getFifthCblCableDesc() {
		return fifthCblCableDesc;
	}

	public String getSecondUpName() {
		return secondUpName;
	}

	public String getUserRmePort() {
		return userRmePort;
	}

	public String getUserRmePortDesc() {
		return userRmePortDesc;
	}

	public String getFirstDownName() {
		return firstDownName;
	}

	public String getUserRmeDirection() {
		return userRmeDirection;
	}

	public String getRmePort() {
		return rmePort;
	}

	public String getFourthDownName() {
		return fourthDownName;
	}

	public String getAdslRmeDirectionDesc() {
		return adslRmeDirectionDesc;
	}

	public String getThirdUpPortDesc() {
		return thirdUpPortDesc;
	}

	public String getFourthUpNameDesc() {
		return fourthUpNameDesc;
	}

	public String getThirdDownName() {
		return thirdDownName;
	}

	public String getSecondUpPort() {
		return secondUpPort;
	}

	public String getAdslRmePort() {
		return adslRmePort;
	}

	public String getFourthUpPortDesc() {
		return fourthUpPortDesc;
	}

	public String getUserRmeDirectionDesc() {
		return userRmeDirectionDesc;
	}

	public String getRmeDirection() {
		return rmeDirection;
	}

	public String getFourthUpName() {
		return fourthUpName;
	}

	public String getSecondDownPort() {
		return secondDownPort;
	}

	public String getFourthUpPort() {
		return fourthUpPort;
	}

	public String getThirdDownNameDesc() {
		return thirdDownNameDesc;
	}

	public String getFifthUpPort() {
		return fifthUpPort;
	}

	public String getFifthUpPortDesc() {
		return fifthUpPortDesc;
	}

	public String getThirdCblPair() {
		return thirdCblPair;
	}

	public String getFirstDownPortDesc() {
		return firstDownPortDesc;
	}

	public String getFirstUpPortDesc() {
		return firstUpPortDesc;
	}

	public String getFourthCblPairDesc() {
		return fourthCblPairDesc;
	}

	/**
	 * Tier getters do no index or tier lookup: each name maps to one fixed field, so code that
	 * walks the tiers in a loop must call the five named getters itself.
	 */
	public String getFirstCblCable() {
		return firstCblCable;
	}

	public String getFirstUpName() {
		return firstUpName;
	}

	public String getFifthCblCable() {
		return fifthCblCable;
	}

	public String getSecondCblPairDesc() {
		return secondCblPairDesc;
	}

	public String getFirstUpNameDesc() {
		return firstUpNameDesc;
	}

	public String getThirdDownPortDesc() {
		return thirdDownPortDesc;
	}

	public String getAdslRmePortDesc() {
		return adslRmePortDesc;
	}

	public String getFourthDownNameDesc() {
		return fourthDownNameDesc;
	}

	public String getFifthDownNameDesc() {
		return fifthDownNameDesc;
	}

	public String getFifthCblPairDesc() {
		return fifthCblPairDesc;
	}

	public String getFifthUpName() {
		return fifthUpName;
	}

	public String getThirdUpNameDesc() {
		return thirdUpNameDesc;
	}

	public String getSecondCblCable() {
		return secondCblCable;
	}

	public String getFirstCblPairDesc() {
		return firstCblPairDesc;
	}

	public String getSecondDownNameDesc() {
		return secondDownNameDesc;
	}

	public String getSecondCblPair() {
		return secondCblPair;
	}

	public String getSecondDownPortDesc() {
		return secondDownPortDesc;
	}

	public String getFourthDownPortDesc() {
		return fourthDownPortDesc;
	}

	public String getFifthUpNameDesc() {
		return fifthUpNameDesc;
	}

	public String getFifthDownName() {
		return fifthDownName;
	}

	public String getFirstCblCableDesc() {
		return firstCblCableDesc;
	}

	public String getFifthDownPort() {
		return fifthDownPort;
	}

	public String getFifthDownPortDesc() {
		return fifthDownPortDesc;
	}

	public String getAdslRmeDirection() {
		return adslRmeDirection;
	}

	public String getThirdCblCableDesc() {
		return thirdCblCableDesc;
	}

	public String getFirstCblPair() {
		return firstCblPair;
	}

	public String getSecondUpNameDesc() {
		return secondUpNameDesc;
	}

	public String getSecondDownName() {
		return secondDownName;
	}

	public String getFourthCblCableDesc() {
		return fourthCblCableDesc;
	}

	public String getFirstUpPort() {
		return firstUpPort;
	}

	public String getFourthCblPair() {
		return fourthCblPair;
	}

	public String getThirdDownPort() {
		return thirdDownPort;
	}

	/**
	 * Like their setters, getPhyNbr and getIpNbr sit late in the list but behave like the other
	 * getters.
	 */
	public String getPhyNbr() {
		return phyNbr;
	}

	public String getIpNbr() {
		return ipNbr;
	}

	/**
	 * The B-side getters follow the B-side setters' order, including the fourth-tier pair getters
	 * placed after the fifth tier's.
	 */
	public String getFirstCblCableB() {
		return firstCblCableB;
	}

	public String getFirstCblCableBDesc() {
		return firstCblCableBDesc;
	}

	public String getFirstCblPairB() {
		return firstCblPairB;
	}

	public String getFirstCblPairBDesc() {
		return firstCblPairBDesc;
	}

	public String getSecondCblCableB() {
		return secondCblCableB;
	}

	public String getSecondCblCableBDesc() {
		return secondCblCableBDesc;
	}

	public String getSecondCblPairB() {
		return secondCblPairB;
	}

	public String getSecondCblPairBDesc() {
		return secondCblPairBDesc;
	}

	public String getThirdCblCableB() {
		return thirdCblCableB;
	}

	public String getThirdCblCableBDesc() {
		return thirdCblCableBDesc;
	}

	public String getThirdCblPairB() {
		return thirdCblPairB;
	}

	public String getThirdCblPairBDesc() {
		return thirdCblPairBDesc;
	}

	public String getFourthCblCableB() {
		return fourthCblCableB;
	}

	public String getFourthCblCableBDesc() {
		return fourthCblCableBDesc;
	}

	public String getFifthCblCableB() {
		return fifthCblCableB;
	}

	public String getFifthCblCableBDesc() {
		return fifthCblCableBDesc;
	}

	public String getFifthCblPairB() {
		return fifthCblPairB;
	}

	public String getFifthCblPairBDesc() {
		return fifthCblPairBDesc;
	}

	public String getFourthCblPairB() {
		return fourthCblPairB;
	}

	public String getFourthCblPairBDesc() {
		return fourthCblPairBDesc;
	}

	/**
	 * Returns null until setRmeSwitchModule has been called; nothing is derived from the other
	 * equipment fields.
	 */
	public String getRmeSwitchModule() {
		return rmeSwitchModule;
	}

	/**
	 * Reads only rmeSwitchModuleDesc, so it can be non-null while getRmeSwitchModule returns null,
	 * or the reverse.
	 */
	public String getRmeSwitchModuleDesc() {
		return rmeSwitchModuleDesc;
	}

	

	
}
