/*
 * Collects cable resource entries as string pairs: a value field and a companion field ending in
 * Desc, which the existing labels mark as its identifier. Cable section, pair and connect box
 * entries come in first, second and third tier variants, while the remaining items, such as
 * distribution frame, cross box, sensors, alarms, router ports and circuits, appear once each. The
 * class only stores and returns what callers set. Nothing keeps a value and its Desc field in
 * step, links the tiers or checks content, so a caller that fills one half of a pair must fill the
 * other itself.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;

/**
 * 电缆资源
 *
 */
public class CableResDto implements Serializable{
	/**
	 * Every field defaults to null, so a resource that is never set reads back as null from both
	 * of its getters, not as an empty string.
	 */
	private String cblCable;//电缆
	private String cblCableDesc;//电缆ID
	private String cblCableSect;//一级光交
	private String cblCableSectDesc;//一级光交ID
	
	/**
	 * Second and third tier fields mirror the first tier, each with its own Desc partner. The
	 * tiers are independent, so a third tier can be set while the second stays null.
	 */
	private String secondCblCableSect;//二级光交
	private String secondCblCableSectDesc;//二级光交ID
	
	private String thirdCblCableSect;//三级光交
	private String thirdCblCableSectDesc;//三级光交ID
	private String cblPair;//对（二级光分）
	private String cblPairDesc;//对二级光分ID
	
	private String secondCblPair;//三级光分端口
	private String secondCblPairDesc;//三级光分端口ID
	
	private String thirdCblPair;//三级光分端口
	private String thirdCblPairDesc;//三级光分端口ID
	
	/**
	 * The connect box entries follow the same first, second and third tier arrangement as the
	 * cable section entries, each tier with a separate value and Desc field.
	 */
	private String cblConnectBox;//接头盒（一级光分）
	private String cblConnectBoxDesc;//接头盒（一级光分）ID
	
	private String secondCblConnectBox;//接头盒（二级光分）
	private String secondCblConnectBoxDesc;//接头盒（二级光分）ID
	private String thirdCblConnectBox;//接头盒（三级光分）
	private String thirdCblConnectBoxDesc;//接头盒（三级光分）
	
	/**
	 * From here on, each resource appears once, with no tiered variant, but still as a value and
	 * Desc pair.
	 */
	private String cblJntBox;//网络设备接口
	private String cblJntBoxDesc;//网络设备接口ID
	private String cblCntRegion;//连接地域
	private String cblCntRegionDesc;//连接地域ID
	private String cblJntRegion;//接入交换机
	private String cblJntRegionDesc;//接入交换机ID
	private String cblLayoutRegion;//配线架
	private String cblLayoutRegionDesc;//配线架ID
	private String cblTieIn;//交接箱
	private String cblTieInDesc;//交接箱ID
	private String cblTelephone;//电话
	private String cblTelephoneDesc;//电话ID
	/**
	 * Inflator and alarm entries each have a loop counterpart held in separate fields, so setting
	 * the device does not fill its loop or the reverse.
	 */
	private String cblInflator;//充气器
	private String cblInflatorDesc;//充气器ID
	private String cblInflatorLoop;//充气环
	private String cblInflatorLoopDesc;//充气环ID
	private String cblSensor;//传感器
	private String cblSensorDesc;//传感器ID
	private String cblAlarm;//告警
	private String cblAlarmDesc;//告警ID
	private String cblAlarmLoop;//告警环
	private String cblAlarmLoopDesc;//告警环ID
	private String cblValue;//阀件
	private String cblValueDesc;//阀件ID
	private String cblConjunction;//jh 绞接点
	private String cblConjunctionDesc;//jh 绞接点ID
	
	/**
	 * These address-related pairs are plain strings like the rest; any address format they carry
	 * is neither parsed nor validated here.
	 */
	private String cblPairRouter;//地址 dz 对应路由器端口
	private String cblPairRouterDesc;//地址 dz 对应路由器端口ID
	
	private String cblPairLink;//地址 dzdd 对应电信线路
	private String cblPairLinkDesc;//地址 dzdd 对应电信线路ID
	
	private String cblRoad;//地址 dzdl 对应电路
	private String cblRoadDesc;//地址 dzdl 对应电路ID
	
	private String cblPairCnctRouter;//地址 dzhl 对应路由器虚连接
	private String cblPairCnctRouterDesc;//地址 dzhl 对应路由器虚连接ID
	
	/**
	 * These two pairs hold further properties as single strings, and the class does not split or
	 * interpret any structure inside them.
	 */
	private String pubSpecialityCbl;//电缆的其他属性
	private String pubSpecialityCblDesc;//电缆的其他属性ID
	
	private String pubObjectProperty;//属性
	private String pubObjectPropertyDesc;//属性ID
	
	/**
	 * Every accessor stores or returns the given reference unchanged, with no trimming, null check
	 * or copy. Because String is immutable, handing out the stored reference cannot let a caller
	 * alter this object's state.
	 */
	public String getCblCable() {
		return cblCable;
	}
	public void setCblCable(String cblCable) {
		this.cblCable = cblCable;
	}
	
	public String getCblCableDesc() {
		return cblCableDesc;
	}
	public void setCblCableDesc(String cblCableDesc) {
		this.cblCableDesc = cblCableDesc;
	}
	
	public String getCblCableSect() {
		return cblCableSect;
	}
	public void setCblCableSect(String cblCableSect) {
		this.cblCableSect = cblCableSect;
	}
	
	public String getCblCableSectDesc() {
		return cblCableSectDesc;
	}
	public void setCblCableSectDesc(String cblCableSectDesc) {
		this.cblCableSectDesc = cblCableSectDesc;
	}
	
	public String getCblPair() {
		return cblPair;
	}
	public void setCblPair(String cblPair) {
		this.cblPair = cblPair;
	}
	
	public String getCblPairDesc() {
		return cblPairDesc;
	}
	public void setCblPairDesc(String cblPairDesc) {
		this.cblPairDesc = cblPairDesc;
	}
	
	/**
	 * Each setter writes only its own field, so setting a value leaves the matching Desc field
	 * exactly as it was.
	 */
	public String getCblCntRegion() {
		return cblCntRegion;
	}
	public void setCblCntRegion(String cblCntRegion) {
		this.cblCntRegion = cblCntRegion;
	}
	
	public String getCblCntRegionDesc() {
		return cblCntRegionDesc;
	}
	public void setCblCntRegionDesc(String cblCntRegionDesc) {
		this.cblCntRegionDesc = cblCntRegionDesc;
	}
	
	public String getCblJntRegion() {
		return cblJntRegion;
	}
	public void setCblJntRegion(String cblJntRegion) {
		this.cblJntRegion = cblJntRegion;
	}
	
	public String getCblJntRegionDesc() {
		return cblJntRegionDesc;
	}
	public void setCblJntRegionDesc(String cblJntRegionDesc) {
		this.cblJntRegionDesc = cblJntRegionDesc;
	}
	
	public String getCblLayoutRegion() {
		return cblLayoutRegion;
	}
	public void setCblLayoutRegion(String cblLayoutRegion) {
		this.cblLayoutRegion = cblLayoutRegion;
	}
	
	public String getCblLayoutRegionDesc() {
		return cblLayoutRegionDesc;
	}
	public void setCblLayoutRegionDesc(String cblLayoutRegionDesc) {
		this.cblLayoutRegionDesc = cblLayoutRegionDesc;
	}
	
	public String getCblTieIn() {
		return cblTieIn;
	}
	public void setCblTieIn(String cblTieIn) {
		this.cblTieIn = cblTieIn;
	}
	
	public String getCblTieInDesc() {
		return cblTieInDesc;
	}
	public void setCblTieInDesc(String cblTieInDesc) {
		this.cblTieInDesc = cblTieInDesc;
	}
	
	public String getCblTelephone() {
		return cblTelephone;
	}
	public void setCblTelephone(String cblTelephone) {
		this.cblTelephone = cblTelephone;
	}
	
	public String getCblTelephoneDesc() {
		return cblTelephoneDesc;
	}
	public void setCblTelephoneDesc(String cblTelephoneDesc) {
		this.cblTelephoneDesc = cblTelephoneDesc;
	}
	
	/**
	 * Device accessors for inflators, sensors, alarms and valves repeat the same plain get and set
	 * pattern, with no link between a device and its loop field.
	 */
	public String getCblInflator() {
		return cblInflator;
	}
	public void setCblInflator(String cblInflator) {
		this.cblInflator = cblInflator;
	}
	
	public String getCblInflatorDesc() {
		return cblInflatorDesc;
	}
	public void setCblInflatorDesc(String cblInflatorDesc) {
		this.cblInflatorDesc = cblInflatorDesc;
	}
	
	public String getCblInflatorLoop() {
		return cblInflatorLoop;
	}
	public void setCblInflatorLoop(String cblInflatorLoop) {
		this.cblInflatorLoop = cblInflatorLoop;
	}
	
	public String getCblInflatorLoopDesc() {
		return cblInflatorLoopDesc;
	}
	public void setCblInflatorLoopDesc(String cblInflatorLoopDesc) {
		this.cblInflatorLoopDesc = cblInflatorLoopDesc;
	}
	
	public String getCblSensor() {
		return cblSensor;
	}
	public void setCblSensor(String cblSensor) {
		this.cblSensor = cblSensor;
	}
	
	public String getCblSensorDesc() {
		return cblSensorDesc;
	}
	public void setCblSensorDesc(String cblSensorDesc) {
		this.cblSensorDesc = cblSensorDesc;
	}
	
	public String getCblAlarm() {
		return cblAlarm;
	}
	public void setCblAlarm(String cblAlarm) {
		this.cblAlarm = cblAlarm;
	}
	
	public String getCblAlarmDesc() {
		return cblAlarmDesc;
	}
	public void setCblAlarmDesc(String cblAlarmDesc) {
		this.cblAlarmDesc = cblAlarmDesc;
	}
	
	public String getCblAlarmLoop() {
		return cblAlarmLoop;
	}
	public void setCblAlarmLoop(String cblAlarmLoop) {
		this.cblAlarmLoop = cblAlarmLoop;
	}
	
	public String getCblAlarmLoopDesc() {
		return cblAlarmLoopDesc;
	}
	public void setCblAlarmLoopDesc(String cblAlarmLoopDesc) {
		this.cblAlarmLoopDesc = cblAlarmLoopDesc;
	}
	
	public String getCblValue() {
		return cblValue;
	}
	public void setCblValue(String cblValue) {
		this.cblValue = cblValue;
	}
	
	public String getCblValueDesc() {
		return cblValueDesc;
	}
	public void setCblValueDesc(String cblValueDesc) {
		this.cblValueDesc = cblValueDesc;
	}
	/**
	 * Up to the router and circuit pairs, the accessors follow field declaration order. After that
	 * they are grouped differently from the field list, so find a member by its name, not by its
	 * position.
	 */
	public String getCblConjunction() {
		return cblConjunction;
	}
	public void setCblConjunction(String cblConjunction) {
		this.cblConjunction = cblConjunction;
	}
	
	public String getCblConjunctionDesc() {
		return cblConjunctionDesc;
	}
	public void setCblConjunctionDesc(String cblConjunctionDesc) {
		this.cblConjunctionDesc = cblConjunctionDesc;
	}

	
	public String getCblPairRouter() {
		return cblPairRouter;
	}
	public void setCblPairRouter(String cblPairRouter) {
		this.cblPairRouter = cblPairRouter;
	}
	public String getCblPairRouterDesc() {
		return cblPairRouterDesc;
	}
	public void setCblPairRouterDesc(String cblPairRouterDesc) {
		this.cblPairRouterDesc = cblPairRouterDesc;
	}
	
	public String getCblPairLink() {
		return cblPairLink;
	}
	public void setCblPairLink(String cblPairLink) {
		this.cblPairLink = cblPairLink;
	}
	public String getCblPairLinkDesc() {
		return cblPairLinkDesc;
	}
	public void setCblPairLinkDesc(String cblPairLinkDesc) {
		this.cblPairLinkDesc = cblPairLinkDesc;
	}
	
	public String getCblRoad() {
		return cblRoad;
	}
	public void setCblRoad(String cblRoad) {
		this.cblRoad = cblRoad;
	}
	
	public String getCblRoadDesc() {
		return cblRoadDesc;
	}
	public void setCblRoadDesc(String cblRoadDesc) {
		this.cblRoadDesc = cblRoadDesc;
	}
	
	/**
	 * The virtual connection pair is separate from the router port pair above, and setting one
	 * does not affect the other.
	 */
	public String getCblPairCnctRouter() {
		return cblPairCnctRouter;
	}
	public void setCblPairCnctRouter(String cblPairCnctRouter) {
		this.cblPairCnctRouter = cblPairCnctRouter;
	}
	
	public String getCblPairCnctRouterDesc() {
		return cblPairCnctRouterDesc;
	}
	public void setCblPairCnctRouterDesc(String cblPairCnctRouterDesc) {
		this.cblPairCnctRouterDesc = cblPairCnctRouterDesc;
	}
	/**
	 * Accessors for the two shared property pairs come before those for the connect box and joint
	 * box fields, although those fields are declared earlier.
	 */
	public String getPubSpecialityCbl() {
		return pubSpecialityCbl;
	}
	
	public void setPubSpecialityCbl(String pubSpecialityCbl) {
		this.pubSpecialityCbl = pubSpecialityCbl;
	}
	public String getPubSpecialityCblDesc() {
		return pubSpecialityCblDesc;
	}
	public void setPubSpecialityCblDesc(String pubSpecialityCblDesc) {
		this.pubSpecialityCblDesc = pubSpecialityCblDesc;
	}
	public String getPubObjectProperty() {
		return pubObjectProperty;
	}
	public void setPubObjectProperty(String pubObjectProperty) {
		this.pubObjectProperty = pubObjectProperty;
	}
	public String getPubObjectPropertyDesc() {
		return pubObjectPropertyDesc;
	}
	public void setPubObjectPropertyDesc(String pubObjectPropertyDesc) {
		this.pubObjectPropertyDesc = pubObjectPropertyDesc;
	}
	/**
	 * Connect box and joint box accessors sit here, out of field order, and a field's getter and
	 * setter may be apart or reversed, as with the joint box setters that come before their
	 * getters.
	 */
	public String getCblConnectBox() {
		return cblConnectBox;
	}
	public String getCblConnectBoxDesc() {
		return cblConnectBoxDesc;
	}
	public void setCblConnectBox(String cblConnectBox) {
		this.cblConnectBox = cblConnectBox;
	}
	public void setCblConnectBoxDesc(String cblConnectBoxDesc) {
		this.cblConnectBoxDesc = cblConnectBoxDesc;
	}
	public void setCblJntBox(String cblJntBox) {
		this.cblJntBox = cblJntBox;
	}
	public void setCblJntBoxDesc(String cblJntBoxDesc) {
		this.cblJntBoxDesc = cblJntBoxDesc;
	}
	public String getCblJntBoxDesc() {
		return cblJntBoxDesc;
	}
	public String getCblJntBox() {
		return cblJntBox;
	}
	/**
	 * Second and third tier accessors follow for the connect box, pair and cable section fields,
	 * with getters and setters interleaved in no fixed order.
	 */
	public String getSecondCblConnectBox() {
		return secondCblConnectBox;
	}
	public void setSecondCblConnectBox(String secondCblConnectBox) {
		this.secondCblConnectBox = secondCblConnectBox;
	}
	public void setSecondCblConnectBoxDesc(String secondCblConnectBoxDesc) {
		this.secondCblConnectBoxDesc = secondCblConnectBoxDesc;
	}
	public String getSecondCblConnectBoxDesc() {
		return secondCblConnectBoxDesc;
	}
	public String getSecondCblPair() {
		return secondCblPair;
	}
	public String getSecondCblPairDesc() {
		return secondCblPairDesc;
	}
	public void setSecondCblPair(String secondCblPair) {
		this.secondCblPair = secondCblPair;
	}
	public void setSecondCblPairDesc(String secondCblPairDesc) {
		this.secondCblPairDesc = secondCblPairDesc;
	}
	public String getThirdCblPair() {
		return thirdCblPair;
	}
	public String getThirdCblPairDesc() {
		return thirdCblPairDesc;
	}
	public void setThirdCblPair(String thirdCblPair) {
		this.thirdCblPair = thirdCblPair;
	}
	public void setThirdCblPairDesc(String thirdCblPairDesc) {
		this.thirdCblPairDesc = thirdCblPairDesc;
	}
	/**
	 * Third tier cable section accessors appear before the second tier ones. Their order in the
	 * class has no effect, because each touches only its named field.
	 */
	public String getThirdCblCableSect() {
		return thirdCblCableSect;
	}
	public String getThirdCblCableSectDesc() {
		return thirdCblCableSectDesc;
	}
	public void setThirdCblCableSect(String thirdCblCableSect) {
		this.thirdCblCableSect = thirdCblCableSect;
	}
	public void setThirdCblCableSectDesc(String thirdCblCableSectDesc) {
		this.thirdCblCableSectDesc = thirdCblCableSectDesc;
	}
	public String getSecondCblCableSect() {
		return secondCblCableSect;
	}
	public String getSecondCblCableSectDesc() {
		return secondCblCableSectDesc;
	}
	public String getThirdCblConnectBox() {
		return thirdCblConnectBox;
	}
	public String getThirdCblConnectBoxDesc() {
		return thirdCblConnectBoxDesc;
	}
	/**
	 * The second tier cable section setters complete that pair, whose getters appear a few members
	 * earlier.
	 */
	public void setSecondCblCableSect(String secondCblCableSect) {
		this.secondCblCableSect = secondCblCableSect;
	}
	public void setSecondCblCableSectDesc(String secondCblCableSectDesc) {
		this.secondCblCableSectDesc = secondCblCableSectDesc;
	}
	public void setThirdCblConnectBox(String thirdCblConnectBox) {
		this.thirdCblConnectBox = thirdCblConnectBox;
	}
	public void setThirdCblConnectBoxDesc(String thirdCblConnectBoxDesc) {
		// With this setter, every declared field has one getter and one setter. The class defines
		// no equals, hashCode or toString, so instances compare by reference and print in the
		// default Object form.
		this.thirdCblConnectBoxDesc = thirdCblConnectBoxDesc;
	}
}
