/*
 * Carries one printable record of network resource identifiers as plain String properties. The
 * record runs from bay and racks down through device, shelf, slot, card, port, module, connection
 * terminal, terminals and lines, then type and model values for each level and a child card. Every
 * value field has a matching Desc field, and each field has its own getter and setter, so a caller
 * fills a pair in two calls and a reader gets back exactly what was set. No method touches more
 * than one field, so calls may come in any order and nothing is derived or checked.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;

/**
 * The class declares no constructor, so the implicit no-argument one leaves every field null until
 * its setter runs. It overrides neither equals nor hashCode, so two instances holding identical
 * values are still unequal and hash by identity, unlike PrintCustDto and PrintDeviceDto.
 */
public class MachineResDto implements Serializable {
    //*****************局向************************
    private String rmeBay;        //局向
    /**
     * Each identifier field is paired with a Desc field holding its description text. Nothing ties
     * the two together, so code that replaces an identifier must also set its Desc, or the pair
     * will describe different things.
     */
    private String rmeBayDesc;    //局向描述
    //*****************机架************************
    private String rmeRack;        //机架(设备编码1-2)
    /**
     * rmeRackDesc has no suffix because it belongs to the primary rack; the auxiliary racks'
     * descriptions are rmeRackDesc2 and rmeRackDesc3.
     */
    private String rmeRackDesc;    //机架(设备编码1-2)
    /**
     * Fields with suffix 2 and 3 repeat the primary rack pair for the first and second auxiliary
     * racks. They are stored independently, so an auxiliary rack can be set while rmeRack is null,
     * and an unused auxiliary pair simply stays null.
     */
    private String rmeRack2;        //机架(设备编码1-2)-第一辅助机架
    private String rmeRackDesc2;    //机架(设备编码1-2)-第一辅助机架
    private String rmeRack3;        //机架(设备编码1-2)-第二辅助机架
    private String rmeRackDesc3;    //机架(设备编码1-2)-第二辅助机架
    /**
     * The exchange rack group follows the same primary, 2 and 3 layout as the plain rack group but
     * is a separate set of six fields. Setting rmeRack does not fill exchRmeRack, and the reverse
     * also holds.
     */
    private String exchRmeRack;        //选取交换机架(资源设备CODE/资源设备名称1-2)
    private String exchRmeRackDesc;    //选取交换机架(资源设备CODE/资源设备名称1-2)
    private String exchRmeRack2;        //选取交换机架(资源设备CODE/资源设备名称1-2)-第一辅助机架
    private String exchRmeRackDesc2;    //选取交换机架(资源设备CODE/资源设备名称1-2)-第一辅助机架
    private String exchRmeRack3;        //选取交换机架(资源设备CODE/资源设备名称1-2)-第二辅助机架
    private String exchRmeRackDesc3;    //选取交换机架(资源设备CODE/资源设备名称1-2)-第二辅助机架
    /**
     * User rack fields form a third parallel six-field group. Like the exchange and auxiliary
     * racks, its accessors are declared at the end of the class rather than beside the other rack
     * accessors.
     */
    private String userRmeRack;        //用户机架(设备编码1-2）
    private String userRmeRackDesc;    //用户机架(设备编码1-2）
    private String userRmeRack2;        //用户机架(设备编码1-2）-第一辅助机架
    private String userRmeRackDesc2;    //用户机架(设备编码1-2）-第一辅助机架
    private String userRmeRack3;        //用户机架(设备编码1-2）-第二辅助机架
    private String userRmeRackDesc3;    //用户机架(设备编码1-2）-第二辅助机架

    //*****************设备************************
    private String rmeEqp;        //设备(设备编码1-2)
    private String rmeEqpDesc;    //设备(设备编码1-2)
    /**
     * The connected-device pair is independent of rmeEqp, so a record can name a device without a
     * connected device, leaving these fields null.
     */
    private String rmeCnctEqp;    //设备连接设备(设备编码1-2)
    private String rmeCnctEqpDesc;//设备连接设备(设备编码1-2)

    //*****************机盒************************
    private String rmeShelf;        //机盒(规格/机盒名称1-2)
    private String rmeShelfDesc;    //机盒(规格/机盒名称1-2)
    /**
     * As with devices, the connected-shelf pair is filled separately from rmeShelf.
     */
    private String rmeCnctShelf;    //机盒连接机盒(规格/机盒名称1-2)
    private String rmeCnctShelfDesc;//机盒连接机盒(规格/机盒名称1-2)

    //*****************槽位************************
    private String rmeSlot;        //槽位(编码1-2)
    /**
     * Slot values are a single pair with no connected-slot counterpart, unlike device and shelf.
     */
    private String rmeSlotDesc;    //槽位(编码1-2)

    //******************单板***********************
    private String rmeCard;        //单板(编码/出局编码/位置1-2)
    private String rmeCardDesc;    //单板(编码/出局编码/位置1-2)
    /**
     * The transfer card pair sits beside rmeCard rather than replacing it, so one record can carry
     * both a card and a transfer card at once.
     */
    private String rmeTransferCard;        //单板(编码/输入编码/出局编码/位置1-2)
    private String rmeTransferCardDesc;    //单板(编码/输入编码/出局编码/位置1-2)

    //*****************端口************************
    private String rmePort;        //端口(编码/端口索引号1-2)
    private String rmePortDesc;    //端口(编码/端口索引号1-2)
    /**
     * Transfer port and power port pairs are likewise separate from rmePort. A reader must pick
     * the pair it needs, since none of them falls back to another when null.
     */
    private String rmeTransferPort;        //端口(端口索引号/输入端口编码/端口1-2)
    private String rmeTransferPortDesc;    //端口(端口索引号/输入端口编码/端口1-2)
    private String rmePowerPort;        //电源端口(端口索引号)
    private String rmePowerPortDesc;    //电源端口(端口索引号)

    //*****************模块************************
    private String rmeModule;        //模块(端口编码/模块索引号1-2)
    /**
     * Module values have no model pair in the type section below, only rmeModuleType and
     * rmeModuleTypeDesc.
     */
    private String rmeModuleDesc;    //模块(端口编码/模块索引号1-2)

    //*****************接续终端************************
    private String rmeCnctTerm;        //接续终端(设备编码/端口编码/接续占用端子数1-2)
    /**
     * Any count inside this string is kept as text; nothing here parses or totals it.
     */
    private String rmeCnctTermDesc;    //接续终端(设备编码/端口编码/接续占用端子数1-2)

    //*****************终端************************
    private String rmeElecTerm;        //电终端
    private String rmeElecTermDesc;    //电终端
    private String rmeRJ45Term;        //RJ45
    /**
     * The three terminal kinds share one type pair, rmeTermType and rmeTermTypeDesc, so there is
     * no separate type per terminal kind.
     */
    private String rmeRJ45TermDesc;    //RJ45
    private String rmeOpticTerm;       //光终端
    private String rmeOpticTermDesc;   //光终端
    //*****************电线************************
    private String rmeElecLine;        //电线
    /**
     * Electrical and optic line pairs have no type or model fields in this class.
     */
    private String rmeElecLineDesc;    //电线

    //*****************光线************************
    private String rmeOpticLine;        //光线
    private String rmeOpticLineDesc;    //光线

    //*********************专业类型********************
    private String rmeRackType;        //机架专业类型
    /**
     * Type and model fields are kept apart from the identifiers above. For example, filling
     * rmeRack leaves rmeRackType and rmeRackModel null until they are set themselves.
     */
    private String rmeRackTypeDesc;    //机架专业类型
    private String rmeRackModel;        //机架型号
    private String rmeRackModelDesc;    //机架型号

    /**
     * Each level's type and model come as two pairs, Type/TypeDesc and Model/ModelDesc, which are
     * set and read independently. For cards, a third pair holds the maximum speed.
     */
    private String rmeEqpType;        //设备专业类型
    private String rmeEqpTypeDesc;    //设备专业类型
    private String rmeEqpModel;        //设备型号
    private String rmeEqpModelDesc;    //设备型号

    private String rmeShelfType;        //机盒专业类型
    private String rmeShelfTypeDesc;    //机盒专业类型
    /**
     * rmeShelfModel and rmeShelfModelDesc each have two accessor pairs, one spelled Rmeshelf and
     * one RmeShelf, and both pairs read and write these same fields.
     */
    private String rmeShelfModel;        //机盒型号
    private String rmeShelfModelDesc;    //机盒型号

    private String rmeSlotType;        //槽位专业类型
    private String rmeSlotTypeDesc;    //槽位专业类型
    private String rmeSlotModel;        //槽位型号
    private String rmeSlotModelDesc;    //槽位型号


    private String rmeCardType;        //单板专业类型
    private String rmeCardTypeDesc;    //单板专业类型
    private String rmeCardModel;        //单板型号
    private String rmeCardModelDesc;    //单板型号
    /**
     * Maximum speed is held as text with no unit or number parsing, so its format is whatever the
     * caller put in.
     */
    private String rmeCardMaxspeed;        //单板最大速率
    private String rmeCardMaxspeedDesc;    //单板最大速率

    private String rmePortType;        //端口专业类型
    private String rmePortTypeDesc;    //端口专业类型
    /**
     * The setters for the port model pair come before its getters, which are declared near the end
     * of the class.
     */
    private String rmePortModel;        //端口型号
    private String rmePortModelDesc;    //端口型号

    private String rmeModuleType;        //模块专业类型
    private String rmeModuleTypeDesc;    //模块专业类型

    private String rmeTermType;        //终端专业类型
    private String rmeTermTypeDesc;    //终端专业类型
    /**************子卡********************************/
    private String rmeChildCard;        //子卡
    /**
     * The child card pair is placed after the type and model section and has no type or model
     * fields of its own.
     */
    private String rmeChildCardDesc;    //子卡

    /**
     * Getters return the stored reference unchanged, or null if the matching setter was never
     * called; none supplies a default or trims the text.
     */
    public String getRmeBay() {
        return rmeBay;
    }

    /**
     * Setters store the argument as given, including null or empty strings. They do no validation
     * and have no effect on any other field, including the matching Desc.
     */
    public void setRmeBay(String rmeBay) {
        this.rmeBay = rmeBay;
    }

    public String getRmeBayDesc() {
        return rmeBayDesc;
    }

    public void setRmeBayDesc(String rmeBayDesc) {
        this.rmeBayDesc = rmeBayDesc;
    }

    public String getRmeRack() {
        return rmeRack;
    }

    public void setRmeRack(String rmeRack) {
        this.rmeRack = rmeRack;
    }

    public String getRmeRackDesc() {
        return rmeRackDesc;
    }

    public void setRmeRackDesc(String rmeRackDesc) {
        this.rmeRackDesc = rmeRackDesc;
    }

    /**
     * Device accessors follow the bay and primary rack ones; the auxiliary, exchange and user rack
     * accessors are grouped at the end of the class.
     */
    public String getRmeEqp() {
        return rmeEqp;
    }

    public void setRmeEqp(String rmeEqp) {
        this.rmeEqp = rmeEqp;
    }

    public String getRmeEqpDesc() {
        return rmeEqpDesc;
    }

    public void setRmeEqpDesc(String rmeEqpDesc) {
        this.rmeEqpDesc = rmeEqpDesc;
    }

    public String getRmeCnctEqp() {
        return rmeCnctEqp;
    }

    public void setRmeCnctEqp(String rmeCnctEqp) {
        this.rmeCnctEqp = rmeCnctEqp;
    }

    public String getRmeCnctEqpDesc() {
        return rmeCnctEqpDesc;
    }

    public void setRmeCnctEqpDesc(String rmeCnctEqpDesc) {
        this.rmeCnctEqpDesc = rmeCnctEqpDesc;
    }


    public String getRmeShelf() {
        return rmeShelf;
    }

    public void setRmeShelf(String rmeShelf) {
        this.rmeShelf = rmeShelf;
    }

    public String getRmeShelfDesc() {
        return rmeShelfDesc;
    }

    public void setRmeShelfDesc(String rmeShelfDesc) {
        this.rmeShelfDesc = rmeShelfDesc;
    }

    public String getRmeCnctShelf() {
        return rmeCnctShelf;
    }

    public void setRmeCnctShelf(String rmeCnctShelf) {
        this.rmeCnctShelf = rmeCnctShelf;
    }

    public String getRmeCnctShelfDesc() {
        return rmeCnctShelfDesc;
    }

    public void setRmeCnctShelfDesc(String rmeCnctShelfDesc) {
        this.rmeCnctShelfDesc = rmeCnctShelfDesc;
    }

    public String getRmeSlot() {
        return rmeSlot;
    }

    public void setRmeSlot(String rmeSlot) {
        this.rmeSlot = rmeSlot;
    }

    public String getRmeSlotDesc() {
        return rmeSlotDesc;
    }

    public void setRmeSlotDesc(String rmeSlotDesc) {
        this.rmeSlotDesc = rmeSlotDesc;
    }


    public String getRmeCard() {
        return rmeCard;
    }

    public void setRmeCard(String rmeCard) {
        this.rmeCard = rmeCard;
    }

    public String getRmeCardDesc() {
        return rmeCardDesc;
    }

    public void setRmeCardDesc(String rmeCardDesc) {
        this.rmeCardDesc = rmeCardDesc;
    }

    public String getRmeTransferCard() {
        return rmeTransferCard;
    }

    public void setRmeTransferCard(String rmeTransferCard) {
        this.rmeTransferCard = rmeTransferCard;
    }

    public String getRmeTransferCardDesc() {
        return rmeTransferCardDesc;
    }

    public void setRmeTransferCardDesc(String rmeTransferCardDesc) {
        this.rmeTransferCardDesc = rmeTransferCardDesc;
    }

    /**
     * Port accessors, including those for the transfer and power ports, read and write only their
     * own field; none derives a port from its card or slot.
     */
    public String getRmePort() {
        return rmePort;
    }

    public void setRmePort(String rmePort) {
        this.rmePort = rmePort;
    }

    public String getRmePortDesc() {
        return rmePortDesc;
    }

    public void setRmePortDesc(String rmePortDesc) {
        this.rmePortDesc = rmePortDesc;
    }

    public String getRmeTransferPort() {
        return rmeTransferPort;
    }

    public void setRmeTransferPort(String rmeTransferPort) {
        this.rmeTransferPort = rmeTransferPort;
    }

    public String getRmeTransferPortDesc() {
        return rmeTransferPortDesc;
    }

    public void setRmeTransferPortDesc(String rmeTransferPortDesc) {
        this.rmeTransferPortDesc = rmeTransferPortDesc;
    }

    public String getRmePowerPort() {
        return rmePowerPort;
    }

    public void setRmePowerPort(String rmePowerPort) {
        this.rmePowerPort = rmePowerPort;
    }

    public String getRmePowerPortDesc() {
        return rmePowerPortDesc;
    }

    public void setRmePowerPortDesc(String rmePowerPortDesc) {
        this.rmePowerPortDesc = rmePowerPortDesc;
    }

    public String getRmeModule() {
        return rmeModule;
    }

    public void setRmeModule(String rmeModule) {
        this.rmeModule = rmeModule;
    }

    public String getRmeModuleDesc() {
        return rmeModuleDesc;
    }

    public void setRmeModuleDesc(String rmeModuleDesc) {
        this.rmeModuleDesc = rmeModuleDesc;
    }

    public String getRmeCnctTerm() {
        return rmeCnctTerm;
    }

    public void setRmeCnctTerm(String rmeCnctTerm) {
        this.rmeCnctTerm = rmeCnctTerm;
    }

    public String getRmeCnctTermDesc() {
        return rmeCnctTermDesc;
    }

    public void setRmeCnctTermDesc(String rmeCnctTermDesc) {
        this.rmeCnctTermDesc = rmeCnctTermDesc;
    }

    public String getRmeElecTerm() {
        return rmeElecTerm;
    }

    public void setRmeElecTerm(String rmeElecTerm) {
        this.rmeElecTerm = rmeElecTerm;
    }

    public String getRmeElecTermDesc() {
        return rmeElecTermDesc;
    }

    public void setRmeElecTermDesc(String rmeElecTermDesc) {
        this.rmeElecTermDesc = rmeElecTermDesc;
    }

    public String getRmeRJ45Term() {
        return rmeRJ45Term;
    }

    public void setRmeRJ45Term(String rmeRJ45Term) {
        this.rmeRJ45Term = rmeRJ45Term;
    }

    public String getRmeRJ45TermDesc() {
        return rmeRJ45TermDesc;
    }

    public void setRmeRJ45TermDesc(String rmeRJ45TermDesc) {
        this.rmeRJ45TermDesc = rmeRJ45TermDesc;
    }

    public String getRmeOpticTerm() {
        return rmeOpticTerm;
    }

    public void setRmeOpticTerm(String rmeOpticTerm) {
        this.rmeOpticTerm = rmeOpticTerm;
    }

    public String getRmeOpticTermDesc() {
        return rmeOpticTermDesc;
    }

    public void setRmeOpticTermDesc(String rmeOpticTermDesc) {
        this.rmeOpticTermDesc = rmeOpticTermDesc;
    }

    public String getRmeElecLine() {
        return rmeElecLine;
    }

    public void setRmeElecLine(String rmeElecLine) {
        this.rmeElecLine = rmeElecLine;
    }

    public String getRmeElecLineDesc() {
        return rmeElecLineDesc;
    }

    public void setRmeElecLineDesc(String rmeElecLineDesc) {
        this.rmeElecLineDesc = rmeElecLineDesc;
    }

    public String getRmeOpticLine() {
        return rmeOpticLine;
    }

    public void setRmeOpticLine(String rmeOpticLine) {
        this.rmeOpticLine = rmeOpticLine;
    }

    public String getRmeOpticLineDesc() {
        return rmeOpticLineDesc;
    }

    public void setRmeOpticLineDesc(String rmeOpticLineDesc) {
        this.rmeOpticLineDesc = rmeOpticLineDesc;
    }

    public String getRmeRackType() {
        return rmeRackType;
    }

    public void setRmeRackType(String rmeRackType) {
        this.rmeRackType = rmeRackType;
    }

    public String getRmeRackTypeDesc() {
        return rmeRackTypeDesc;
    }

    public void setRmeRackTypeDesc(String rmeRackTypeDesc) {
        this.rmeRackTypeDesc = rmeRackTypeDesc;
    }

    public String getRmeRackModel() {
        return rmeRackModel;
    }

    public void setRmeRackModel(String rmeRackModel) {
        this.rmeRackModel = rmeRackModel;
    }

    public String getRmeRackModelDesc() {
        return rmeRackModelDesc;
    }

    public void setRmeRackModelDesc(String rmeRackModelDesc) {
        this.rmeRackModelDesc = rmeRackModelDesc;
    }

    public String getRmeEqpType() {
        return rmeEqpType;
    }

    public void setRmeEqpType(String rmeEqpType) {
        this.rmeEqpType = rmeEqpType;
    }

    public String getRmeEqpTypeDesc() {
        return rmeEqpTypeDesc;
    }

    public void setRmeEqpTypeDesc(String rmeEqpTypeDesc) {
        this.rmeEqpTypeDesc = rmeEqpTypeDesc;
    }

    public String getRmeEqpModel() {
        return rmeEqpModel;
    }

    public void setRmeEqpModel(String rmeEqpModel) {
        this.rmeEqpModel = rmeEqpModel;
    }

    public String getRmeEqpModelDesc() {
        return rmeEqpModelDesc;
    }

    public void setRmeEqpModelDesc(String rmeEqpModelDesc) {
        this.rmeEqpModelDesc = rmeEqpModelDesc;
    }

    public String getRmeShelfType() {
        return rmeShelfType;
    }

    public void setRmeShelfType(String rmeShelfType) {
        this.rmeShelfType = rmeShelfType;
    }

    public String getRmeShelfTypeDesc() {
        return rmeShelfTypeDesc;
    }

    public void setRmeShelfTypeDesc(String rmeShelfTypeDesc) {
        this.rmeShelfTypeDesc = rmeShelfTypeDesc;
    }

    /**
     * Both this lower-case Rmeshelf getter and getRmeShelfModel return rmeShelfModel. JavaBeans
     * introspection therefore sees two properties, rmeshelfModel and rmeShelfModel, backed by one
     * field.
     */
    public String getRmeshelfModel() {
        return rmeShelfModel;
    }

    /**
     * Writes the same field as setRmeShelfModel, so whichever of the two runs last decides the
     * value.
     */
    public void setRmeshelfModel(String rmeShelfModel) {
        this.rmeShelfModel = rmeShelfModel;
    }

    public String getRmeshelfModelDesc() {
        return rmeShelfModelDesc;
    }

    /**
     * Shares rmeShelfModelDesc with setRmeShelfModelDesc, so the later call wins.
     */
    public void setRmeshelfModelDesc(String rmeShelfModelDesc) {
        this.rmeShelfModelDesc = rmeShelfModelDesc;
    }

    public String getRmeSlotType() {
        return rmeSlotType;
    }

    public void setRmeSlotType(String rmeSlotType) {
        this.rmeSlotType = rmeSlotType;
    }

    public String getRmeSlotTypeDesc() {
        return rmeSlotTypeDesc;
    }

    public void setRmeSlotTypeDesc(String rmeSlotTypeDesc) {
        this.rmeSlotTypeDesc = rmeSlotTypeDesc;
    }

    public String getRmeSlotModel() {
        return rmeSlotModel;
    }

    public void setRmeSlotModel(String rmeSlotModel) {
        this.rmeSlotModel = rmeSlotModel;
    }

    public String getRmeSlotModelDesc() {
        return rmeSlotModelDesc;
    }

    public void setRmeSlotModelDesc(String rmeSlotModelDesc) {
        this.rmeSlotModelDesc = rmeSlotModelDesc;
    }

    public String getRmeCardType() {
        return rmeCardType;
    }

    public void setRmeCardType(String rmeCardType) {
        this.rmeCardType = rmeCardType;
    }

    public String getRmeCardTypeDesc() {
        return rmeCardTypeDesc;
    }

    public void setRmeCardTypeDesc(String rmeCardTypeDesc) {
        this.rmeCardTypeDesc = rmeCardTypeDesc;
    }

    public String getRmeCardModel() {
        return rmeCardModel;
    }

    public void setRmeCardModel(String rmeCardModel) {
        this.rmeCardModel = rmeCardModel;
    }

    public String getRmeCardModelDesc() {
        return rmeCardModelDesc;
    }

    public void setRmeCardModelDesc(String rmeCardModelDesc) {
        this.rmeCardModelDesc = rmeCardModelDesc;
    }

    public String getRmeCardMaxspeed() {
        return rmeCardMaxspeed;
    }

    public void setRmeCardMaxspeed(String rmeCardMaxspeed) {
        this.rmeCardMaxspeed = rmeCardMaxspeed;
    }

    public String getRmeCardMaxspeedDesc() {
        return rmeCardMaxspeedDesc;
    }

    public void setRmeCardMaxspeedDesc(String rmeCardMaxspeedDesc) {
        this.rmeCardMaxspeedDesc = rmeCardMaxspeedDesc;
    }

    public String getRmePortType() {
        return rmePortType;
    }

    public void setRmePortType(String rmePortType) {
        this.rmePortType = rmePortType;
    }

    public String getRmePortTypeDesc() {
        return rmePortTypeDesc;
    }

    public void setRmePortTypeDesc(String rmePortTypeDesc) {
        this.rmePortTypeDesc = rmePortTypeDesc;
    }

    /**
     * Setter for rmePortModel; the matching getter is getRmePortModel near the end of the class.
     */
    public void setRmePortModel(String rmePortModel) {
        this.rmePortModel = rmePortModel;
    }

    public void setRmePortModelDesc(String rmePortModelDesc) {
        this.rmePortModelDesc = rmePortModelDesc;
    }

    public String getRmeModuleType() {
        return rmeModuleType;
    }

    public void setRmeModuleType(String rmeModuleType) {
        this.rmeModuleType = rmeModuleType;
    }

    public String getRmeModuleTypeDesc() {
        return rmeModuleTypeDesc;
    }

    public void setRmeModuleTypeDesc(String rmeModuleTypeDesc) {
        this.rmeModuleTypeDesc = rmeModuleTypeDesc;
    }

    public String getRmeTermType() {
        return rmeTermType;
    }

    public void setRmeTermType(String rmeTermType) {
        this.rmeTermType = rmeTermType;
    }

    public String getRmeTermTypeDesc() {
        return rmeTermTypeDesc;
    }

    public void setRmeTermTypeDesc(String rmeTermTypeDesc) {
        this.rmeTermTypeDesc = rmeTermTypeDesc;
    }

    public String getRmeChildCard() {
        return rmeChildCard;
    }

    public void setRmeChildCard(String rmeChildCard) {
        this.rmeChildCard = rmeChildCard;
    }

    public String getRmeChildCardDesc() {
        return rmeChildCardDesc;
    }

    public void setRmeChildCardDesc(String rmeChildCardDesc) {
        this.rmeChildCardDesc = rmeChildCardDesc;
    }

    /**
     * Getters for the port model pair, whose setters appear earlier beside the port type
     * accessors.
     */
    public String getRmePortModel() {
        return rmePortModel;
    }

    public String getRmePortModelDesc() {
        return rmePortModelDesc;
    }

    /**
     * Second accessor pair for rmeShelfModel, alongside the Rmeshelf spelling above; both reach
     * the same field.
     */
    public String getRmeShelfModel() {
        return rmeShelfModel;
    }

    public void setRmeShelfModel(String rmeShelfModel) {
        this.rmeShelfModel = rmeShelfModel;
    }

    /**
     * The setter is declared before its getter here, and both touch rmeShelfModelDesc, just like
     * the Rmeshelf pair.
     */
    public void setRmeShelfModelDesc(String rmeShelfModelDesc) {
        this.rmeShelfModelDesc = rmeShelfModelDesc;
    }

    public String getRmeShelfModelDesc() {
        return rmeShelfModelDesc;
    }

    /**
     * These user rack accessors cover only the primary pair; the accessors for user racks 2 and 3
     * follow with the exchange and auxiliary rack ones.
     */
    public String getUserRmeRack() {
        return userRmeRack;
    }

    public String getUserRmeRackDesc() {
        return userRmeRackDesc;
    }

    public void setUserRmeRack(String userRmeRack) {
        this.userRmeRack = userRmeRack;
    }

    public void setUserRmeRackDesc(String userRmeRackDesc) {
        this.userRmeRackDesc = userRmeRackDesc;
    }

    /**
     * From here to the end, the getters for the exchange rack pairs and all auxiliary rack pairs
     * come first. Their setters follow in the same order, starting at setExchRmeRack.
     */
    public String getExchRmeRack() {
        return exchRmeRack;
    }

    public String getExchRmeRackDesc() {
        return exchRmeRackDesc;
    }

    /**
     * The auxiliary getters return null for an unused auxiliary rack rather than falling back to
     * the primary rack's value.
     */
    public String getRmeRack2() {
        return rmeRack2;
    }

    public String getRmeRackDesc2() {
        return rmeRackDesc2;
    }

    public String getRmeRack3() {
        return rmeRack3;
    }

    public String getRmeRackDesc3() {
        return rmeRackDesc3;
    }

    public String getExchRmeRack2() {
        return exchRmeRack2;
    }

    public String getExchRmeRackDesc2() {
        return exchRmeRackDesc2;
    }

    public String getExchRmeRack3() {
        return exchRmeRack3;
    }

    public String getExchRmeRackDesc3() {
        return exchRmeRackDesc3;
    }

    public String getUserRmeRack2() {
        return userRmeRack2;
    }

    public String getUserRmeRackDesc2() {
        return userRmeRackDesc2;
    }

    public String getUserRmeRack3() {
        return userRmeRack3;
    }

    public String getUserRmeRackDesc3() {
        return userRmeRackDesc3;
    }

    public void setExchRmeRack(String exchRmeRack) {
        this.exchRmeRack = exchRmeRack;
    }

    public void setExchRmeRackDesc(String exchRmeRackDesc) {
        this.exchRmeRackDesc = exchRmeRackDesc;
    }

    /**
     * Setting an auxiliary rack does not touch the primary rmeRack or any other suffix, so the
     * three slots can be filled in any order.
     */
    public void setRmeRack2(String rmeRack2) {
        this.rmeRack2 = rmeRack2;
    }

    public void setRmeRackDesc2(String rmeRackDesc2) {
        this.rmeRackDesc2 = rmeRackDesc2;
    }

    public void setRmeRack3(String rmeRack3) {
        this.rmeRack3 = rmeRack3;
    }

    public void setRmeRackDesc3(String rmeRackDesc3) {
        this.rmeRackDesc3 = rmeRackDesc3;
    }

    public void setExchRmeRack2(String exchRmeRack2) {
        this.exchRmeRack2 = exchRmeRack2;
    }

    public void setExchRmeRackDesc2(String exchRmeRackDesc2) {
        this.exchRmeRackDesc2 = exchRmeRackDesc2;
    }

    public void setExchRmeRack3(String exchRmeRack3) {
        this.exchRmeRack3 = exchRmeRack3;
    }

    public void setExchRmeRackDesc3(String exchRmeRackDesc3) {
        this.exchRmeRackDesc3 = exchRmeRackDesc3;
    }

    public void setUserRmeRack2(String userRmeRack2) {
        this.userRmeRack2 = userRmeRack2;
    }

    public void setUserRmeRackDesc2(String userRmeRackDesc2) {
        this.userRmeRackDesc2 = userRmeRackDesc2;
    }

    public void setUserRmeRack3(String userRmeRack3) {
        this.userRmeRack3 = userRmeRack3;
    }

    public void setUserRmeRackDesc3(String userRmeRackDesc3) {
        this.userRmeRackDesc3 = userRmeRackDesc3;
    }
}
