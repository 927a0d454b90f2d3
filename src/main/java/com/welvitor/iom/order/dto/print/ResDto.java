/*
 * Collects the resources tied to one printed order record into five holders: circuit, cable, data,
 * exchange and equipment. The caller passes each resource object to setResObjects, which runs it
 * through five dispatch methods in turn. Each method compares the object's type ID with values
 * looked up by fixed key in the caller's type map, then copies the type name and resource code
 * into the matching name/description pair of its holder. Cable sections, connect boxes, pairs and
 * racks can arrive more than once, so counters and filled-slot checks place them in first, second
 * or third positions by arrival order. The other string, array and access fields are plain values
 * that only their accessors read and write.
 */
package com.welvitor.iom.order.dto.print;

import com.welvitor.iom.product.dto.AccessDto;
import com.welvitor.iom.product.dto.DiresDto;
import com.welvitor.iom.product.dto.NbrDto;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The holders and counters belong to the instance and persist across calls. Where a repeated
 * resource lands therefore depends on how many of its kind this instance has already received.
 */
public class ResDto implements Serializable {
	/**
	 * Created with the instance, so the first setCableRes call can write into it without a null
	 * check. Later writes go to whatever object this field holds at the time.
	 */
	private CableResDto cableResDto = new CableResDto();
	/**
	 * Receives exchange-side resources from setChangeRes. Like the other holders it starts as a
	 * fresh object and is replaced only by setChangeResDto or by setResObjects' reassignment.
	 */
	private ChangeResDto changeResDto = new ChangeResDto();
	private DataResDto dataResDto = new DataResDto();
	/**
	 * Receives equipment resources. Its rack getters also serve as the "slot filled" test for
	 * multi-rack placement in setMachineRes.
	 */
	private MachineResDto machineResDto = new MachineResDto();
	/**
	 * Receives begin/end pairs keyed by resDect from setCircuitRes, plus the undirected
	 * transfer-circuit and route entries.
	 */
	private CircuitDto circuitDto = new CircuitDto();
    private String resLine;//模拟线路（机房相关配置数据）
    private String resLineTj;//模拟线路
    //交换局侧，用户侧，到端子盒地址
    private String exchDirection;
    private String exchDirection2;
    private String exchDirection3;

    /**
     * These three strings, like the plain exchange-side ones, are filled only through their
     * setters and are independent of the holders.
     */
    private String mainExchDirection;
    private String mainExchDirection2;
    private String mainExchDirection3;

    /**
     * Five separate user-side address slots, set one by one through accessors. Nothing here shifts
     * values between them or checks them for emptiness.
     */
    private String userDirection;
    private String userDirection2;
    private String userDirection3;
    private String userDirection4;
    private String userDirection5;
    
    /**
     * Written only by setChgId. No dispatch method reads or writes it.
     */
    private String chgId;
    private String chgPortId;

    /**
     * Standalone string set by setDslamPort. A resource of type RME_DSLAM_PORT goes into
     * dataResDto instead, so the two values are not linked.
     */
    private String dslamPort;

    //用户侧与交换局侧电缆所占端子盒端口、编码
    private String exchCblConnectBoxPort;
    private String userCblConnectBoxPort;
    //二次连接数
    private String secondExchCblConnectBoxPort;
    private String secondUserCblConnectBoxPort;
    //三次连接数
    private String thirdExchCblConnectBoxPort;
    private String thirdUserCblConnectBoxPort;
  //接头箱连接端口
    private String cblJntBoxPort;
    private String cblJntBoxAddr;

    //同类资源已出现的次数，用于区分第一、二、三次连接
    private int cblConnectBoxCount=0;
    /**
     * Rises by one on every cable pair record. Only values 0 to 2 select a slot, and values above
     * that are counted without storing.
     */
    private int cblPairCount=0;
    /**
     * Rises by one on every cable section record. A section fills the first, second or third slot
     * when the count before the increment is 0, 1 or 2.
     */
    private int cblCableSectCount=0;

    /**
     * Plain reference set and read through accessors. The dispatch methods never touch it.
     */
    private AccessDto accessDto;

    /**
     * Array reference kept as given. Its length and contents are not checked anywhere in this
     * class.
     */
    private NbrDto[] nbrDto;
    private DiresDto[] diresDtos;

	

    /**
     * Matches one resource against circuit-level type keys and fills at most one pair of fields in
     * circuitDto. Branches are tried in order and the first match wins. Directional types use
     * resDect, where "1" fills the begin pair and "2" fills the end pair. Any other resDect value
     * leaves circuitDto unchanged for that type. The return value is the same circuitDto field,
     * not a copy.
     */
    public CircuitDto setCircuitRes(ResObjectDto resObjectDto,HashMap resTypeMap){
		
		// resTypeId is the receiver of every equals call below. A key missing from the map yields
		// null, and String.equals(null) is false, so that branch is simply skipped. A map value
		// that is not a String likewise never matches.
		String resTypeId = resObjectDto.getResTypeId();	
		String resTypeName = resObjectDto.getResTypeName();	
		String resCode = resObjectDto.getResCode();
		// Read only by the directional branches. The transfer-circuit and route branches ignore
		// it.
		String resDect =resObjectDto.getResDect();

        //中继电路
        if (resTypeId.equals(resTypeMap.get("TRANSFER_CIRCUIT"))) {
            // A transfer circuit has a single slot with no direction. A later record of the same
            // type overwrites the earlier name and code.
            circuitDto.setTransferCircuit(resTypeName);
            circuitDto.setTransferCircuitDesc(resCode);
        }
        //系统
        else if (resTypeId.equals(resTypeMap.get("SYSTEM"))) {
            if (resDect.equals("1")) {
                // For example, a SYSTEM record with resDect "1" sets the begin system name and
                // code. A second SYSTEM record with resDect "2" then sets the end pair, leaving
                // the begin pair intact.
                circuitDto.setBeginSystem(resTypeName);
                circuitDto.setBeginSystemDesc(resCode);
            }else if (resDect.equals("2")) {
                circuitDto.setEndSystem(resTypeName);
                circuitDto.setEndSystemDesc(resCode);
            }
        }
        //机房
        else if (resTypeId.equals(resTypeMap.get("ROOM"))) {
            if (resDect.equals("1")) {
                // Rooms use the same begin/end rule. A repeated "1" record replaces the previous
                // begin room, because there is only one begin slot.
                circuitDto.setBeginRoom(resTypeName);
                circuitDto.setBeginRoomDesc(resCode);
            }else if (resDect.equals("2")) {
                circuitDto.setEndRoom(resTypeName);
                circuitDto.setEndRoomDesc(resCode);
            }
        }
        //网络
        else if (resTypeId.equals(resTypeMap.get("NET"))) {
            if (resDect.equals("1")) {
                // Networks follow the same resDect split into begin and end fields.
                circuitDto.setBeginNet(resTypeName);
                circuitDto.setBeginNetDesc(resCode);
            }else if (resDect.equals("2")) {
                circuitDto.setEndNet(resTypeName);
                circuitDto.setEndNetDesc(resCode);
            }
        }
        //传送网络
        else if (resTypeId.equals(resTypeMap.get("TRS_NET"))) {
            if (resDect.equals("1")) {
                // Transmission networks follow the same resDect split into begin and end fields.
                circuitDto.setBeginTrsNet(resTypeName);
                circuitDto.setBeginTrsNetDesc(resCode);
            }else if (resDect.equals("2")) {
                circuitDto.setEndTrsNet(resTypeName);
                circuitDto.setEndTrsNetDesc(resCode);
            }
        }
        // 传送网络
        else if (resTypeId.equals(resTypeMap.get("TRS_NET"))) {
            if (resDect.equals("1")) {
                circuitDto.setBeginTrsNet(resTypeName);
                circuitDto.setBeginTrsNetDesc(resCode);
            }else if (resDect.equals("2")) {
                circuitDto.setEndTrsNet(resTypeName);
                circuitDto.setEndTrsNetDesc(resCode);
            }
        }
        //传送网络设备端口
        else if (resTypeId.equals(resTypeMap.get("RME_TRANSFER_PORT"))) {
            if (resDect.equals("1")) {
                // RME_TRANSFER_PORT is also tested in setMachineRes. Through setResObjects, one
                // such record fills both a begin/end port here and the undirected transfer port in
                // machineResDto.
                circuitDto.setBeginPort(resTypeName);
                circuitDto.setBeginPortDesc(resCode);
            }else if (resDect.equals("2")) {
                circuitDto.setEndPort(resTypeName);
                circuitDto.setEndPortDesc(resCode);
            }
        }
        //电路路由信息
        else if (resTypeId.equals(resTypeMap.get("CIRCUIT_ROUTE"))) {
            // Route info has one undirected slot, so the last CIRCUIT_ROUTE record seen is the one
            // kept.
            circuitDto.setRouteInfo(resTypeName);
            circuitDto.setRouteInfoDesc(resCode);
        }
        // Returns the field itself. The caller's reassignment in setResObjects leaves the same
        // object in place.
        return this.circuitDto;
    }

    /**
     * Matches one resource against cable-plant type keys and writes into cableResDto. Most types
     * have a single slot that later records overwrite. Sections, connect boxes and pairs instead
     * use this instance's counters to choose among first, second and third slots. Counters advance
     * only inside their own branch, so an unrelated type never shifts them.
     */
    public CableResDto setCableRes(ResObjectDto resObjectDto,HashMap resTypeMap){
		String resTypeId = resObjectDto.getResTypeId();	
		String resTypeName = resObjectDto.getResTypeName();	
		String resCode = resObjectDto.getResCode();

        //告警
        if (resTypeId.equals(resTypeMap.get("CBL_ALARM"))) {
            // Single-slot types like this one simply overwrite on each matching record.
            cableResDto.setCblAlarm(resTypeName);
            cableResDto.setCblAlarmDesc(resCode);
        }
        //告警回路
        else if (resTypeId.equals(resTypeMap.get("CBL_ALARM_LOOP"))) {
            cableResDto.setCblAlarmLoop(resTypeName);
            cableResDto.setCblAlarmLoopDesc(resCode);
        }
        //电缆
        else if (resTypeId.equals(resTypeMap.get("CBL_CABLE"))) {
            cableResDto.setCblCable(resTypeName);
            cableResDto.setCblCableDesc(resCode);
        }
        //电缆段信息
        else  if (resTypeId.equals(resTypeMap.get("CBL_CABLE_SECT"))) {
            // For example, with four section records the first three fill the first, second and
            // third slots in that order. The fourth only raises the counter to 4.
            if(cblCableSectCount == 0){
                cableResDto.setCblCableSect(resTypeName);
                cableResDto.setCblCableSectDesc(resCode);
            }else if(cblCableSectCount == 1){
                cableResDto.setSecondCblCableSect(resTypeName);
                cableResDto.setSecondCblCableSectDesc(resCode);
            }else if(cblCableSectCount == 2){
                cableResDto.setThirdCblCableSect(resTypeName);
                cableResDto.setThirdCblCableSectDesc(resCode);
            }
            // The increment sits outside the if/else chain, so it also runs for records that fill
            // no slot. This keeps the count equal to the number of sections received.
            cblCableSectCount++;
        }
        //交接箱管理区
        else if (resTypeId.equals(resTypeMap.get("CBL_CNT_REGION"))) {
            cableResDto.setCblCntRegion(resTypeName);
            cableResDto.setCblCntRegionDesc(resCode);
        }
        //电缆接头
        else if (resTypeId.equals(resTypeMap.get("CBL_CONJUNCTION"))) {
            cableResDto.setCblConjunction(resTypeName);
            cableResDto.setCblConjunctionDesc(resCode);
        }
        //端子盒
        else if (resTypeId.equals(resTypeMap.get("CBL_CONNECT_BOX"))) {
            // Slots are chosen at counts 0, 2 and 4, not 0, 1 and 2. With five connect-box
            // records, records 1, 3 and 5 are stored and records 2 and 4 are counted but not kept.
            if(cblConnectBoxCount==0) {
                cableResDto.setCblConnectBox(resTypeName);
                cableResDto.setCblConnectBoxDesc(resCode);
            }else if(cblConnectBoxCount==2){
                cableResDto.setSecondCblConnectBox(resTypeName);
                    cableResDto.setSecondCblConnectBoxDesc(resCode);
            }else if(cblConnectBoxCount==4){
                cableResDto.setThirdCblConnectBox(resTypeName);
                cableResDto.setThirdCblConnectBoxDesc(resCode);
            }
            // Runs for every connect-box record, stored or not, so the even/odd spacing stays tied
            // to arrival order.
            cblConnectBoxCount++;
        }
        //充气设备
        else if (resTypeId.equals(resTypeMap.get("CBL_INFLATOR"))) {
            cableResDto.setCblInflator(resTypeName);
            cableResDto.setCblInflatorDesc(resCode);
        }
        //充气回路
        else if (resTypeId.equals(resTypeMap.get("CBL_INFLATOR_LOOP"))) {
            cableResDto.setCblInflatorLoop(resTypeName);
            cableResDto.setCblInflatorLoopDesc(resCode);
        }
        //接头箱
        else if (resTypeId.equals(resTypeMap.get("CBL_JNT_BOX"))) {
            cableResDto.setCblJntBox(resTypeName);
            cableResDto.setCblJntBoxDesc(resCode);
        }
        //电缆接头区
        else if (resTypeId.equals(resTypeMap.get("CBL_JNT_REGION"))) {
            cableResDto.setCblJntRegion(resTypeName);
            cableResDto.setCblJntRegionDesc(resCode);
        }
        //电缆线对信息
        else if (resTypeId.equals(resTypeMap.get("CBL_PAIR"))) {
            // Cable pairs fill the first slot at count 0, the second at count 1, and the third
            // at count 2. Pairs from count 3 on are counted but dropped. For example, five pairs
            // store pairs 1, 2 and 3.
            if(cblPairCount==0){
                cableResDto.setCblPair(resTypeName);
                cableResDto.setCblPairDesc(resCode);
            }else if(cblPairCount==1){
                cableResDto.setSecondCblPair(resTypeName);
                cableResDto.setSecondCblPairDesc(resCode);
            }else if(cblPairCount==2){
                cableResDto.setThirdCblPair(resTypeName);
                cableResDto.setThirdCblPairDesc(resCode);
            }
            // The counter increases on every pair so that the 0/1/2 positions stay tied to arrival
            // order.
            cblPairCount++;
        }
        //线对连接路由信息
        else if (resTypeId.equals(resTypeMap.get("CBL_PAIR_CNCT_ROUTER"))) {
            // Pair routing entries, like links and routers below, are single-slot and unaffected
            // by cblPairCount.
            cableResDto.setCblPairCnctRouter(resTypeName);
            cableResDto.setCblPairCnctRouterDesc(resCode);
        }
        //线对链路
        else if (resTypeId.equals(resTypeMap.get("CBL_PAIR_LINK"))) {
            cableResDto.setCblPairLink(resTypeName);
            cableResDto.setCblPairLinkDesc(resCode);
        }
        //线对路由信息
        else if (resTypeId.equals(resTypeMap.get("CBL_PAIR_ROUTER"))) {
            cableResDto.setCblPairRouter(resTypeName);
            cableResDto.setCblPairRouterDesc(resCode);
        }
        //道路
        else if (resTypeId.equals(resTypeMap.get("CBL_ROAD"))) {
            cableResDto.setCblRoad(resTypeName);
            cableResDto.setCblRoadDesc(resCode);
        }
        //传感器
        else if (resTypeId.equals(resTypeMap.get("CBL_SENSOR"))) {
            cableResDto.setCblSensor(resTypeName);
            cableResDto.setCblSensorDesc(resCode);
        }
        //通信终端（电话机）
        else if (resTypeId.equals(resTypeMap.get("CBL_TELEPHONE"))) {
            cableResDto.setCblTelephone(resTypeName);
            cableResDto.setCblTelephoneDesc(resCode);
        }
        //TIE IN
        else if (resTypeId.equals(resTypeMap.get("CBL_TIE_IN"))) {
            cableResDto.setCblTieIn(resTypeName);
            cableResDto.setCblTieInDesc(resCode);
        }
        //电缆阀门
        else if (resTypeId.equals(resTypeMap.get("CBL_VALVE"))) {
            cableResDto.setCblValue(resTypeName);
            cableResDto.setCblValueDesc(resCode);
        }
        //物主物业管理人
        else if (resTypeId.equals(resTypeMap.get("PUB_OBJECT_PROPERTY"))) {
            // Management entries for property and cable specialty each keep only the most recent
            // matching record.
            cableResDto.setPubObjectProperty(resTypeName);
            cableResDto.setPubObjectPropertyDesc(resCode);
        }
        //线缆专业管理人
        else if (resTypeId.equals(resTypeMap.get("PUB_SPECIALITY_CBL"))) {
            cableResDto.setPubSpecialityCbl(resTypeName);
            cableResDto.setPubSpecialityCblDesc(resCode);
        }
		// Returns the same cableResDto field that was just written. setResObjects assigns it back
		// to itself.
		return this.cableResDto;
	}
    
    /**
     * Matches one resource against data-network type keys and writes name and code into the single
     * matching pair of dataResDto. Nothing here uses resDect or a counter. A repeated type
     * therefore keeps only its last record, and a type with no matching key leaves dataResDto
     * unchanged.
     */
    public DataResDto setDataRes(ResObjectDto resObjectDto,HashMap resTypeMap){
		String resTypeId = resObjectDto.getResTypeId();	
		String resTypeName = resObjectDto.getResTypeName();
		String resCode = resObjectDto.getResCode();
        //数据通道
        if (resTypeId.equals(resTypeMap.get("DAT_CHANNEL"))) {
            // Each branch below writes a name and a code. The type name goes to the plain field
            // and the resource code to its Desc companion.
            dataResDto.setDatChannel(resTypeName);
            dataResDto.setDatChannelDesc(resCode);
        }
        //帧中继路径
        else if (resTypeId.equals(resTypeMap.get("DAT_FR_PATH"))) {
            dataResDto.setDatFRPath(resTypeName);
            dataResDto.setDatFRPathDesc(resCode);
        }
        //虚拟局域网
        else if (resTypeId.equals(resTypeMap.get("DAT_VLAN"))) {
            dataResDto.setDatVLAN(resTypeName);
            dataResDto.setDatVLANDesc(resCode);
        }
        //VLAN干线
        else if (resTypeId.equals(resTypeMap.get("DAT_VLAN_TRUNK"))) {
            dataResDto.setDatVLANTrunk(resTypeName);
            dataResDto.setDatVLANTrunkDesc(resCode);
        }
        //ADSL电路用户
        else if (resTypeId.equals(resTypeMap.get("PUB_ADSL_CIRCUIT_USER"))) {
            // The circuit-user and link-user types each map to their own pair, so records of
            // different user types do not overwrite each other.
            dataResDto.setPubADSLCircuitUser(resTypeName);
            dataResDto.setPubADSLCircuitUserDesc(resCode);
        }
        //ATM电路用户
        else if (resTypeId.equals(resTypeMap.get("PUB_ATM_CIRCUIT_USER"))) {
            dataResDto.setPubATMCircuitUser(resTypeName);
            dataResDto.setPubATMCircuitUserDesc(resCode);
        }
        //DDN电路用户
        else if (resTypeId.equals(resTypeMap.get("PUB_DDN_CIRCUIT_USER"))) {
            dataResDto.setPubDDNCircuitUser(resTypeName);
            dataResDto.setPubDDNCircuitUserDesc(resCode);
        }
        //DDN链路用户
        else if (resTypeId.equals(resTypeMap.get("PUB_DDN_LINK_USER"))) {
            dataResDto.setPubDDNLinkUser(resTypeName);
            dataResDto.setPubDDNLinkUserDesc(resCode);
        }
        //LAN电路用户
        else if (resTypeId.equals(resTypeMap.get("PUB_LAN_CIRCUIT_USER"))) {
            dataResDto.setPubLANCircuitUser(resTypeName);
            dataResDto.setPubLANCircuitUserDesc(resCode);
        }
        //逻辑电路
        else if (resTypeId.equals(resTypeMap.get("PUB_LOG_CIRCUIT"))) {
            dataResDto.setPubLogCircuit(resTypeName);
            dataResDto.setPubLogCircuitDesc(resCode);
        }
        //逻辑电路组
        else if (resTypeId.equals(resTypeMap.get("PUB_LOG_CIRCUIT_GROUP"))) {
            dataResDto.setPubLogCircuitGroup(resTypeName);
            dataResDto.setPubLogCircuitGroupDesc(resCode);
        }
        //逻辑电路用户
        else if (resTypeId.equals(resTypeMap.get("PUB_LOG_CIRCUIT_USER"))) {
            dataResDto.setPubLogCircuitUser(resTypeName);
            dataResDto.setPubLogCircuitUserDesc(resCode);
        }
        //逻辑节点
        else if (resTypeId.equals(resTypeMap.get("PUB_LOG_NODE"))) {
            dataResDto.setPubLogNode(resTypeName);
            dataResDto.setPubLogNodeDesc(resCode);
        }
        //数据网专业管理人
        else if (resTypeId.equals(resTypeMap.get("PUB_SPECIALITY_DAT"))) {
            dataResDto.setPubSpecialityDat(resTypeName);
            dataResDto.setPubSpecialityDatDesc(resCode);
        }
        //交换电路用户
        else if (resTypeId.equals(resTypeMap.get("PUB_SWITCH_CIRCUIT_USER"))) {
            dataResDto.setPubSwitchCircuitUser(resTypeName);
            dataResDto.setPubSwitchCircuitUserDesc(resCode);
        }
        //基带接口设备
        else if (resTypeId.equals(resTypeMap.get("RME_BASIC_EQP"))) {
            dataResDto.setRmeBasicEqp(resTypeName);
            dataResDto.setRmeBasicEqpDesc(resCode);
        }
        //基带接口
        else if (resTypeId.equals(resTypeMap.get("RME_BASIC_PORT"))) {
            dataResDto.setRmeBasicPort(resTypeName);
            dataResDto.setRmeBasicPortDesc(resCode);
        }
        //计算机设备
        else if (resTypeId.equals(resTypeMap.get("RME_COMPUTER_EQP"))) {
            dataResDto.setRmeComputerEqp(resTypeName);
            dataResDto.setRmeComputerEqpDesc(resCode);
        }
        //上下文设备
        else if (resTypeId.equals(resTypeMap.get("RME_CONTEXT_EQP"))) {
            dataResDto.setRmeContextEqp(resTypeName);
            dataResDto.setRmeContextEqpDesc(resCode);
        }
        //DSLAM端口
        else if (resTypeId.equals(resTypeMap.get("RME_DSLAM_PORT"))) {
            // DSLAM port resources land here, while DSLAM equipment (RME_DSLAM_EQP) lands in
            // changeResDto through setChangeRes.
            dataResDto.setRmeDslamPort(resTypeName);
            dataResDto.setRmeDslamPortDesc(resCode);
        }
        //高速网络设备
        else if (resTypeId.equals(resTypeMap.get("RME_HIGH_EQP"))) {
            dataResDto.setRmeHighEqp(resTypeName);
            dataResDto.setRmeHighEqpDesc(resCode);
        }
        //逻辑接口
        else if (resTypeId.equals(resTypeMap.get("RME_LOG_PORT"))) {
            dataResDto.setRmeLogPort(resTypeName);
            dataResDto.setRmeLogPortDesc(resCode);
        }
        //低速网络板卡
        else if (resTypeId.equals(resTypeMap.get("RME_LOW_CARD"))) {
            dataResDto.setRmeLowCard(resTypeName);
            dataResDto.setRmeLowCardDesc(resCode);
        }
        //低速网络设备
        else if (resTypeId.equals(resTypeMap.get("RME_LOW_EQP"))) {
            dataResDto.setRmeLowEqp(resTypeName);
            dataResDto.setRmeLowEqpDesc(resCode);
        }
        //低速接口
        else if (resTypeId.equals(resTypeMap.get("RME_LOW_PORT"))) {
            dataResDto.setRmeLowPort(resTypeName);
            dataResDto.setRmeLowPortDesc(resCode);
        }
        //路由器设备
        else if (resTypeId.equals(resTypeMap.get("RME_ROUTER_EQP"))) {
            dataResDto.setRmeRouterEqp(resTypeName);
            dataResDto.setRmeRouterEqpDesc(resCode);
        }
        //业务设备
        else if (resTypeId.equals(resTypeMap.get("RME_SERVICE_EQP"))) {
            dataResDto.setRmeServiceEqp(resTypeName);
            dataResDto.setRmeServiceEqpDesc(resCode);
        }
        //安全业务设备
        else if (resTypeId.equals(resTypeMap.get("RME_SSL_EQP"))) {
            dataResDto.setRmeSSLEqp(resTypeName);
            dataResDto.setRmeSSLEqpDesc(resCode);
        }
        //交换机设备
        else if (resTypeId.equals(resTypeMap.get("RME_SWITCH_EQP"))) {
            dataResDto.setRmeSwitchEqp(resTypeName);
            dataResDto.setRmeSwitchEqpDesc(resCode);
        }
        //交换机端口
        else if (resTypeId.equals(resTypeMap.get("RME_SWITCH_PORT"))) {
            dataResDto.setRmeSwitchPort(resTypeName);
            dataResDto.setRmeSwitchPortDesc(resCode);
        }
        //VPN设备
        else if (resTypeId.equals(resTypeMap.get("RME_VPN_EQP"))) {
            dataResDto.setRmeVPNEqp(resTypeName);
            dataResDto.setRmeVPNEqpDesc(resCode);
        }
        //IP地址
        else if (resTypeId.equals(resTypeMap.get("IP_ADDRESS"))) {
            // The IP address, mask and gateway each have one slot. A second address record
            // replaces the first.
            dataResDto.setIpAddress(resTypeName);
            dataResDto.setIpAddressDesc(resCode);
        }
        //IP mask
        else if (resTypeId.equals(resTypeMap.get("IP_MASK"))) {
            dataResDto.setIpMask(resTypeName);
            dataResDto.setIpMaskDesc(resCode);
        }
        //IP gateway
        else if (resTypeId.equals(resTypeMap.get("IP_GATEWAY"))) {
            dataResDto.setIpGateway(resTypeName);
            dataResDto.setIpGatewayDesc(resCode);
        }
        // Returns the same object held in the field, so the caller sees every earlier write too.
        return this.dataResDto;
    }
    
    /**
     * Matches one resource against exchange-related type keys and fills one pair in changeResDto.
     * Like setDataRes it has no direction or ordinal handling, so a repeated type keeps its last
     * record.
     */
    public ChangeResDto setChangeRes(ResObjectDto resObjectDto,HashMap resTypeMap){
  		String resTypeId = resObjectDto.getResTypeId();	
  		String resTypeName = resObjectDto.getResTypeName();	
  		String resCode = resObjectDto.getResCode();
  		resObjectDto.getResInstance();

          //交换性能数据
          if (resTypeId.equals(resTypeMap.get("EXC_INFO_DATA"))) {
              // The name goes into the plain field and the code into the Desc field, the same
              // split used by every branch in this method.
              changeResDto.setExcInfoData(resTypeName);
              changeResDto.setExcInfoDataDesc(resCode);
          }
          //交换操作数据
          else if (resTypeId.equals(resTypeMap.get("EXC_OPERATION_DATA"))) {
              changeResDto.setExcOperationData(resTypeName);
              changeResDto.setExcOperationDataDesc(resCode);
          }
          //信令编码
          else if (resTypeId.equals(resTypeMap.get("EXC_SIGNAL_CODE"))) {
              changeResDto.setExcSignalCode(resTypeName);
              changeResDto.setExcSignalCodeDesc(resCode);
          }
          //局站编码
          else if (resTypeId.equals(resTypeMap.get("EXC_STATION_CODE"))) {
              changeResDto.setExcStationCode(resTypeName);
              changeResDto.setExcStationCodeDesc(resCode);
          }
          //交换时隙
          else if (resTypeId.equals(resTypeMap.get("PUB_LOG_TS"))) {
              changeResDto.setPubLogTs(resTypeName);
              changeResDto.setPubLogTsDesc(resCode);
          }
          //电话呼叫中继电路
          else if (resTypeId.equals(resTypeMap.get("PUB_RELAY_CIRCUIT"))) {
              changeResDto.setPubRelayCircuit(resTypeName);
              changeResDto.setPubRelayCircuitDesc(resCode);
          }
          //中继端口
          else if (resTypeId.equals(resTypeMap.get("RME_RELAY_PORT"))) {
              changeResDto.setRmeRelayPort(resTypeName);
              changeResDto.setRmeRelayPortDesc(resCode);
          }
          //局站节点
          else if (resTypeId.equals(resTypeMap.get("PUB_STATION_NODE"))) {
              changeResDto.setPubStationNode(resTypeName);
              changeResDto.setPubStationNodeDesc(resCode);
          }
          //电路交换节点
          else if (resTypeId.equals(resTypeMap.get("PUB_SWITCH_NODE"))) {
              changeResDto.setPubSwitchNode(resTypeName);
              changeResDto.setPubSwitchNodeDesc(resCode);
          }
          //电话端口
          else if (resTypeId.equals(resTypeMap.get("RME_CUST_PORT"))) {
              changeResDto.setRmeCustPort(resTypeName);
              changeResDto.setRmeCustPortDesc(resCode);
          }
          //DSLAM 设备
          else if (resTypeId.equals(resTypeMap.get("RME_DSLAM_EQP"))) {
              // DSLAM equipment is grouped with exchange resources here, separate from the DSLAM
              // port kept in dataResDto.
              changeResDto.setRmeDslamEqp(resTypeName);
              changeResDto.setRmeDslamEqpDesc(resCode);
          }
          //交换设备
          else if (resTypeId.equals(resTypeMap.get("RME_EXC_EQP"))) {
              changeResDto.setRmeExcEqp(resTypeName);
              changeResDto.setRmeExcEqpDesc(resCode);
          }
          //信号点
          else if (resTypeId.equals(resTypeMap.get("RME_SIGNAL_PORT"))) {
              changeResDto.setRmeSignalPort(resTypeName);
              changeResDto.setRmeSignalPortDesc(resCode);
          }
          //交换区
          else if (resTypeId.equals(resTypeMap.get("SPC_REGION"))) {
              changeResDto.setSpcRegion(resTypeName);
              changeResDto.setSpcRegionDesc(resCode);
          }
          //PSKI
          else if (resTypeId.equals(resTypeMap.get("PSKI"))) {
              // PSKI and PSID are matched by their own map keys and stored as separate single-slot
              // pairs.
              changeResDto.setPski(resTypeName);
              changeResDto.setPskiDesc(resCode);
          }
          //PSID
          else if (resTypeId.equals(resTypeMap.get("PSID"))) {
              changeResDto.setPsid(resTypeName);
              changeResDto.setPsidDesc(resCode);
          }
  	// Returns the live changeResDto field.
  	return this.changeResDto;
      }
    
    /**
     * Matches one resource against equipment type keys and writes into machineResDto. Most types
     * are single-slot and overwrite. Racks are the exception: they are placed by resDect into
     * exchange-side, user-side or general groups of three. Within a group, the first slot whose
     * getter returns null receives the record.
     */
    public MachineResDto setMachineRes(ResObjectDto resObjectDto,HashMap resTypeMap){
  		String resTypeId = resObjectDto.getResTypeId();	
  		String resTypeName = resObjectDto.getResTypeName();
  		String resCode = resObjectDto.getResCode();
  		// Only the RME_RACK branch reads resDect. Every other equipment type ignores direction.
  		String resDect = resObjectDto.getResDect();

          //机架
          if (resTypeId.equals(resTypeMap.get("RME_BAY"))) {
              // RME_BAY and RME_RACK are separate keys with separate fields, so a bay record never
              // takes a rack slot.
              machineResDto.setRmeBay(resTypeName);
              machineResDto.setRmeBayDesc(resCode);
          }
          //标准板卡
          else if (resTypeId.equals(resTypeMap.get("RME_CARD"))) {
              machineResDto.setRmeCard(resTypeName);
              machineResDto.setRmeCardDesc(resCode);
          }
          //板卡最大速率
          else if (resTypeId.equals(resTypeMap.get("RME_CARD_MAXSPEED"))) {
              machineResDto.setRmeCardMaxspeed(resTypeName);
              machineResDto.setRmeCardMaxspeedDesc(resCode);
          }
          //板卡型号
          else if (resTypeId.equals(resTypeMap.get("RME_CARD_MODEL"))) {
              machineResDto.setRmeCardModel(resTypeName);
              machineResDto.setRmeCardModelDesc(resCode);
          }
          //板卡类型
          else if (resTypeId.equals(resTypeMap.get("RME_CARD_TYPE"))) {
              machineResDto.setRmeCardType(resTypeName);
              machineResDto.setRmeCardTypeDesc(resCode);
          }
          //子板卡
          else if (resTypeId.equals(resTypeMap.get("RME_CHILD_CARD"))) {
              machineResDto.setRmeChildCard(resTypeName);
              machineResDto.setRmeChildCardDesc(resCode);
          }
          //连接设备
          else if (resTypeId.equals(resTypeMap.get("RME_CNCT_EQP"))) {
              machineResDto.setRmeCnctEqp(resTypeName);
              machineResDto.setRmeCnctEqpDesc(resCode);
          }
          //连接设备机框
          else if (resTypeId.equals(resTypeMap.get("RME_CNCT_SHELF"))) {
              machineResDto.setRmeCnctShelf(resTypeName);
              machineResDto.setRmeCnctShelfDesc(resCode);
          }
          //连接设备终端
          else if (resTypeId.equals(resTypeMap.get("RME_CNCT_TERM"))) {
              machineResDto.setRmeCnctTerm(resTypeName);
              machineResDto.setRmeCnctTermDesc(resCode);
          }
          //电线路
          else if (resTypeId.equals(resTypeMap.get("RME_ELEC_LINE"))) {
              machineResDto.setRmeElecLine(resTypeName);
              machineResDto.setRmeElecLineDesc(resCode);
          }
          //电终端
          else if (resTypeId.equals(resTypeMap.get("RME_ELEC_TERM"))) {
              machineResDto.setRmeElecTerm(resTypeName);
              machineResDto.setRmeElecTermDesc(resCode);
          }
          //设备
          else if (resTypeId.equals(resTypeMap.get("RME_EQP"))) {
              machineResDto.setRmeEqp(resTypeName);
              machineResDto.setRmeEqpDesc(resCode);
          }
          //设备型号
          else if (resTypeId.equals(resTypeMap.get("RME_EQP_MODEL"))) {
              machineResDto.setRmeEqpModel(resTypeName);
              machineResDto.setRmeEqpModelDesc(resCode);
          }
          //设备类型
          else if (resTypeId.equals(resTypeMap.get("RME_EQP_TYPE"))) {
              machineResDto.setRmeEqpType(resTypeName);
              machineResDto.setRmeEqpTypeDesc(resCode);
          }
          //模块
          else if (resTypeId.equals(resTypeMap.get("RME_MODULE"))) {
              machineResDto.setRmeModule(resTypeName);
              machineResDto.setRmeModuleDesc(resCode);
          }
          //模块类型
          else if (resTypeId.equals(resTypeMap.get("RME_MODULE_TYPE"))) {
              machineResDto.setRmeModuleType(resTypeName);
              machineResDto.setRmeModuleTypeDesc(resCode);
          }
          //光路线
          else if (resTypeId.equals(resTypeMap.get("RME_OPTIC_LINE"))) {
              machineResDto.setRmeOpticLine(resTypeName);
              machineResDto.setRmeOpticLineDesc(resCode);
          }
          //光终端
          else if (resTypeId.equals(resTypeMap.get("RME_OPTIC_TERM"))) {
              machineResDto.setRmeOpticTerm(resTypeName);
              machineResDto.setRmeOpticTermDesc(resCode);
          }
          //端口
          else if (resTypeId.equals(resTypeMap.get("RME_PORT"))) {
              machineResDto.setRmePort(resTypeName);
              machineResDto.setRmePortDesc(resCode);
          }
          //端口型号
          else if (resTypeId.equals(resTypeMap.get("RME_PORT_MODEL"))) {
              machineResDto.setRmePortModel(resTypeName);
              machineResDto.setRmePortModelDesc(resCode);
          }
          //端口类型
          else if (resTypeId.equals(resTypeMap.get("RME_PORT_TYPE"))) {
              machineResDto.setRmePortType(resTypeName);
              machineResDto.setRmePortTypeDesc(resCode);
          }
          //电源端口
          else if (resTypeId.equals(resTypeMap.get("RME_POWER_PORT"))) {
              machineResDto.setRmePowerPort(resTypeName);
              machineResDto.setRmePowerPortDesc(resCode);
          }
          //机架
          else if (resTypeId.equals(resTypeMap.get("RME_RACK"))) {
              // The slot checks go in order 1, 2, 3. For example, on a fresh holder three "1"
              // racks fill exchange rack 1, 2 and 3 in turn. A fourth finds all three set, matches
              // no branch and is dropped.
              if (resDect.equals("1")) { // 交换侧
                  if (machineResDto.getExchRmeRack() == null) {
                      machineResDto.setExchRmeRack(resTypeName);
                      machineResDto.setExchRmeRackDesc(resCode);
                  }else if (machineResDto.getExchRmeRack() != null&&machineResDto.getExchRmeRack2()==null) {
                      // Reached when slot 1 is already filled and slot 2 is still null.
                      machineResDto.setExchRmeRack2(resTypeName);
                      machineResDto.setExchRmeRackDesc2(resCode);
                  } else if (machineResDto.getExchRmeRack2() != null&&machineResDto.getExchRmeRack3()==null) {
                      // Reached only when slot 2 is filled and slot 3 is null. With slot 3 also
                      // set, none of the branches apply.
                      machineResDto.setExchRmeRack3(resTypeName);
                      machineResDto.setExchRmeRackDesc3(resCode);
                  }
              } else if (resDect.equals("2")) { // 用户侧
                  // User-side racks ("2") fill their own three slots with the same first-null rule
                  // and never touch the exchange-side slots.
                  if (machineResDto.getUserRmeRack() == null) {
                      machineResDto.setUserRmeRack(resTypeName);
                      machineResDto.setUserRmeRackDesc(resCode);
                  }else if (machineResDto.getUserRmeRack() != null&&machineResDto.getUserRmeRack2()==null) {
                      machineResDto.setUserRmeRack2(resTypeName);
                      machineResDto.setUserRmeRackDesc2(resCode);
                  } else if (machineResDto.getUserRmeRack2() != null&&machineResDto.getUserRmeRack3()==null) {
                      machineResDto.setUserRmeRack3(resTypeName);
                      machineResDto.setUserRmeRackDesc3(resCode);
                  }                } else {
                  // Any resDect other than "1" or "2" lands in the general rack slots, again
                  // taking the first null slot of three.
                  if (machineResDto.getRmeRack() == null) {
                      machineResDto.setRmeRack(resTypeName);
                      machineResDto.setRmeRackDesc(resCode);
                  }else if (machineResDto.getRmeRack() != null&&machineResDto.getRmeRack2()==null) {
                      machineResDto.setRmeRack2(resTypeName);
                      machineResDto.setRmeRackDesc2(resCode);
                  } else if (machineResDto.getRmeRack2() != null&&machineResDto.getRmeRack3()==null) {
                      machineResDto.setRmeRack3(resTypeName);
                      machineResDto.setRmeRackDesc3(resCode);
                  }
              }
          }
          //机架型号
          else if (resTypeId.equals(resTypeMap.get("RME_RACK_MODEL"))) {
              // Rack model and rack type are single-slot and do not follow the three-slot
              // placement used for racks.
              machineResDto.setRmeRackModel(resTypeName);
              machineResDto.setRmeRackModelDesc(resCode);
          }
          //机架类型
          else if (resTypeId.equals(resTypeMap.get("RME_RACK_TYPE"))) {
              machineResDto.setRmeRackType(resTypeName);
              machineResDto.setRmeRackTypeDesc(resCode);
          }
          //转换用板卡
          else if (resTypeId.equals(resTypeMap.get("RME_TRANSFER_CARD"))) {
              machineResDto.setRmeTransferCard(resTypeName);
              machineResDto.setRmeTransferCardDesc(resCode);
          }
          //RJ45连接终端
          else if (resTypeId.equals(resTypeMap.get("RME_RJ45_TERM"))) {
              machineResDto.setRmeRJ45Term(resTypeName);
              machineResDto.setRmeRJ45TermDesc(resCode);
          }
          //机架的架子
          else if (resTypeId.equals(resTypeMap.get("RME_SHELF"))) {
              machineResDto.setRmeShelf(resTypeName);
              machineResDto.setRmeShelfDesc(resCode);
          }
          //机架架子型号
          else if (resTypeId.equals(resTypeMap.get("RME_SHELF_MODEL"))) {
              machineResDto.setRmeshelfModel(resTypeName);
              machineResDto.setRmeshelfModelDesc(resCode);
          }
          //机架架子类型
          else if (resTypeId.equals(resTypeMap.get("RME_SHELF_TYPE"))) {
              machineResDto.setRmeShelfType(resTypeName);
              machineResDto.setRmeShelfTypeDesc(resCode);
          }
          //槽道
          else if (resTypeId.equals(resTypeMap.get("RME_SLOT"))) {
              machineResDto.setRmeSlot(resTypeName);
              machineResDto.setRmeSlotDesc(resCode);
          }
          //槽道型号
          else if (resTypeId.equals(resTypeMap.get("RME_SLOT_MODEL"))) {
              machineResDto.setRmeSlotModel(resTypeName);
              machineResDto.setRmeSlotModelDesc(resCode);
          }
          //槽道类型
          else if (resTypeId.equals(resTypeMap.get("RME_SLOT_TYPE"))) {
              machineResDto.setRmeSlotType(resTypeName);
              machineResDto.setRmeSlotTypeDesc(resCode);
          }
          //终端类型
          else if (resTypeId.equals(resTypeMap.get("RME_TERM_TYPE"))) {
              machineResDto.setRmeTermType(resTypeName);
              machineResDto.setRmeTermTypeDesc(resCode);
          }
          //转换用端口
          else if (resTypeId.equals(resTypeMap.get("RME_TRANSFER_PORT"))) {
              // The undirected equipment view of a transfer port. The same record also fills a
              // directional port in circuitDto when run through setResObjects.
              machineResDto.setRmeTransferPort(resTypeName);
              machineResDto.setRmeTransferPortDesc(resCode);
          }
		// Returns the live machineResDto, including any rack slots filled by earlier calls.
		return this.machineResDto;
      }    
    
    /**
     * Runs one resource through all five dispatch methods in a fixed order. Each method tests the
     * type independently, so a type key found in two methods (such as RME_TRANSFER_PORT) fills
     * both holders. Only setCableRes advances counters. Call this once per resource, in the order
     * the resources should be numbered.
     */
    public void setResObjects(ResObjectDto resObjectDto,HashMap resTypeMap){
    	// Each dispatch method returns the field it wrote into, so these assignments leave the
    	// same holder objects in place.
    	circuitDto = setCircuitRes(resObjectDto,resTypeMap);
    	cableResDto = setCableRes(resObjectDto,resTypeMap);
    	dataResDto = setDataRes(resObjectDto,resTypeMap);
    	changeResDto = setChangeRes(resObjectDto,resTypeMap);
    	machineResDto = setMachineRes(resObjectDto,resTypeMap);

    }
    
	/**
	 * Returns the cableResDto.
	 * @return CableResDto
	 */
	public CableResDto getCableResDto() {
		// Returns the holder that setCableRes keeps writing into, so later calls on this instance
		// still change the object a caller already holds.
		return cableResDto;
	}

	/**
	 * Sets the cableResDto.
	 * @param cableResDto The cableResDto to set
	 */
	public void setCableResDto(CableResDto cableResDto) {
		// Swaps the target of later setCableRes calls. The section, connect-box and pair counters
		// stay in this instance, so numbering continues from their current values.
		this.cableResDto = cableResDto;
	}

	/**
	 * sets the cblJntBoxPort.
	 * @param cblJntBoxPort The cblJntBoxPort to set
	 */
	public void setCblJntBoxPort(String cblJntBoxPort) {
		// Plain assignment. The joint box port is not derived from any cable resource.
		this.cblJntBoxPort = cblJntBoxPort;
	}

	/**
	 * @return Returns the cblJntBoxPort.
	 */
	public String getCblJntBoxPort() {
		return cblJntBoxPort;
	}

	/**
	 * Sets the changeResDto.
	 * @param changeResDto The changeResDto to set
	 */
	public void setChangeResDto(ChangeResDto changeResDto) {
		// Later setChangeRes calls write into the object passed here. Fields it already holds are
		// kept until a matching type overwrites them.
		this.changeResDto = changeResDto;
	}

	/**
	 * Returns the changeResDto.
	 * @return ChangeResDto
	 */
	public ChangeResDto getChangeResDto() {
		// Returns the live exchange holder filled by setChangeRes.
		return changeResDto;
	}

	/**
	 * Sets the circuitDto.
	 * @param circuitDto The circuitDto to set
	 */
	public void setCircuitDto(CircuitDto circuitDto) {
		// Later setCircuitRes calls write begin/end pairs into this object instead of the previous
		// one.
		this.circuitDto = circuitDto;
	}

	/**
	 * Returns the circuitDto.
	 * @return CircuitDto
	 */
	public CircuitDto getCircuitDto() {
		// Returns the live holder, including every begin/end pair written so far.
		return circuitDto;
	}

	/**
	 * Sets the dataResDto.
	 * @param dataResDto The dataResDto to set
	 */
	public void setDataResDto(DataResDto dataResDto) {
		// Later setDataRes calls write into the object passed here. Values it already holds are
		// overwritten only where a matching type arrives.
		this.dataResDto = dataResDto;
	}

	/**
	 * Sets the exchCblConnectBoxPort.
	 * @param exchCblConnectBoxPort The exchCblConnectBoxPort to set
	 */
	public void setExchCblConnectBoxPort(String exchCblConnectBoxPort) {
		// Stored as given. setCableRes neither sets nor reads this port.
		this.exchCblConnectBoxPort = exchCblConnectBoxPort;
	}

	/**
	 * @param exchDirection 要设置的 exchDirection。
	 */
	public void setExchDirection(String exchDirection) {
		this.exchDirection = exchDirection;
	}

	/**
	 * Returns the dataResDto.
	 * @return DataResDto
	 */
	public DataResDto getDataResDto() {
		return dataResDto;
	}

	/**
	 * Returns the exchCblConnectBoxPort.
	 * @return String
	 */
	public String getExchCblConnectBoxPort() {
		// Returns whatever the setter stored, which is null until set.
		return exchCblConnectBoxPort;
	}

	/**
	 * @return Returns the exchDirection。
	 */
	public String getExchDirection() {
		return exchDirection;
	}

	/**
	 * Returns the machineResDto.
	 * @return MachineResDto
	 */
	public MachineResDto getMachineResDto() {
		// Returns the live equipment holder, including rack slots filled so far.
		return machineResDto;
	}

	/**
	 * Returns the resLine.
	 * @return String
	 */
	public String getResLine() {
		// Returns the value set through setResLine, untouched by the dispatch methods.
		return resLine;
	}

	/**
	 * @return Returns the resLineTj.
	 */
	public String getResLineTj() {
		return resLineTj;
	}

	/**
	 * @return Returns the userCblConnectBoxPort。
	 */
	public String getUserCblConnectBoxPort() {
		return userCblConnectBoxPort;
	}

	/**
	 * Returns the userDirection.
	 * @return String
	 */
	public String getUserDirection() {
		return userDirection;
	}

	/**
	 * @param userCblConnectBoxPort 要设置的 userCblConnectBoxPort。
	 */
	public void setUserCblConnectBoxPort(String userCblConnectBoxPort) {
		this.userCblConnectBoxPort = userCblConnectBoxPort;
	}

	/**
	 * @param userDirection 要设置的 userDirection。
	 */
	public void setUserDirection(String userDirection) {
		this.userDirection = userDirection;
	}

	/**
	 * @param resLine 要设置的 resLine。
	 */
	public void setResLine(String resLine) {
		this.resLine = resLine;
	}

	/**
	 * @param resLineTj 要设置的 resLineTj。
	 */
	public void setResLineTj(String resLineTj) {
		this.resLineTj = resLineTj;
	}

	/**
	 * Sets the machineResDto.
	 * @param machineResDto The machineResDto to set
	 */
	public void setMachineResDto(MachineResDto machineResDto) {
		// The rack slot checks read this object's getters. Rack placement therefore continues from
		// whatever rack values the new holder already has.
		this.machineResDto = machineResDto;
	}

	/**
	 * Returns the secondExchCblConnectBoxPort.
	 * @return String
	 */
	public String getSecondExchCblConnectBoxPort() {
		return secondExchCblConnectBoxPort;
	}

	/**
	 * Returns the secondUserCblConnectBoxPort.
	 * @return String
	 */
	public String getSecondUserCblConnectBoxPort() {
		return secondUserCblConnectBoxPort;
	}

	/**
	 * Set the secondExchCblConnectBoxPort.
	 * @param secondExchCblConnectBoxPort The secondExchCblConnectBoxPort to set
	 */
	public void setSecondExchCblConnectBoxPort(
		String secondExchCblConnectBoxPort) {
		// The second and third connect-box port strings are set independently of
		// cblConnectBoxCount.
		this.secondExchCblConnectBoxPort = secondExchCblConnectBoxPort;
	}

	/**
	 * Set the secondUserCblConnectBoxPort.
	 * @param secondUserCblConnectBoxPort The secondUserCblConnectBoxPort to set
	 */
	public void setSecondUserCblConnectBoxPort(
		String secondUserCblConnectBoxPort) {
		this.secondUserCblConnectBoxPort = secondUserCblConnectBoxPort;
	}

	/**
	 * Returns the accessDto.
	 * @return AccessDto
	 */
	public AccessDto getAccessDto() {
		// Returns the stored reference unchanged.
		return accessDto;
	}

	/**
	 * Sets the accessDto.
	 * @param accessDto The accessDto to set
	 */
	public void setAccessDto(AccessDto accessDto) {
		// Stored as given. No method in this class reads it.
		this.accessDto = accessDto;
	}

	/**
	 * Returns the nbrDto.
	 * @return NbrDto[]
	 */
	public NbrDto[] getNbrDto() {
		// Returns the same array reference passed to setNbrDto, so element changes made by a
		// caller show up here.
		return nbrDto;
	}

	/**
	 * Returns the chgPortId.
	 * @return String
	 */
	public String getChgPortId() {
		// Returns whatever setChgPortId stored.
		return chgPortId;
	}

	/**
	 * Returns the chgId.
	 * @return String
	 */
	public String getChgId() {
		return chgId;
	}

	/**
	 * Returns the diresDtos.
	 * @return DiresDto[]
	 */
	public DiresDto[] getDiresDtos() {
		// Returns the array reference stored by setDiresDtos without copying.
		return diresDtos;
	}

	/**
	 * Returns the userDirection2.
	 * @return String
	 */
	public String getUserDirection2() {
		// The numbered user-direction getters each return their own field, with no fallback to the
		// plain userDirection.
		return userDirection2;
	}

	/**
	 * Returns the userDirection3.
	 * @return String
	 */
	public String getUserDirection3() {
		return userDirection3;
	}

	/**
	 * Returns the userDirection4.
	 * @return String
	 */
	public String getUserDirection4() {
		return userDirection4;
	}

	/**
	 * Returns the userDirection5.
	 * @return String
	 */
	public String getUserDirection5() {
		return userDirection5;
	}

	/**
	 * @return Returns the thirdExchCblConnectBoxPort。
	 */
	public String getThirdExchCblConnectBoxPort() {
		// Returns the value set through the setter. No counter or dispatch logic fills it.
		return thirdExchCblConnectBoxPort;
	}

	/**
	 * @return Returns the thirdUserCblConnectBoxPort。
	 */
	public String getThirdUserCblConnectBoxPort() {
		return thirdUserCblConnectBoxPort;
	}

	/**
	 * @return Returns the exchDirection2。
	 */
	public String getExchDirection2() {
		return exchDirection2;
	}

	/**
	 * @return Returns the exchDirection3。
	 */
	public String getExchDirection3() {
		return exchDirection3;
	}

	/**
	 * @return Returns the mainExchDirection。
	 */
	public String getMainExchDirection() {
		// Returns the value set through setMainExchDirection, independent of the plain
		// exchDirection fields.
		return mainExchDirection;
	}

	/**
	 * @return Returns the mainExchDirection2。
	 */
	public String getMainExchDirection2() {
		return mainExchDirection2;
	}

	/**
	 * @return Returns the mainExchDirection3。
	 */
	public String getMainExchDirection3() {
		return mainExchDirection3;
	}

	/**
	 * @return Returns the cblJntBoxAddr。
	 */
	public String getCblJntBoxAddr() {
		// Returns the joint box address stored by its setter.
		return cblJntBoxAddr;
	}

	/**
	 * @return Returns the dslamPort.
	 */
	public String getDslamPort() {
		return dslamPort;
	}

	

	/**
	 * Sets the nbrDto.
	 * @param nbrDto The nbrDto to set
	 */
	public void setNbrDto(NbrDto[] nbrDto) {
		// Keeps the caller's array reference. Later changes to that array's elements are visible
		// through getNbrDto.
		this.nbrDto = nbrDto;
	}

	/**
	 * Sets the chgPortId.
	 * @param chgPortId The chgPortId to set
	 */
	public void setChgPortId(String chgPortId) {
		this.chgPortId = chgPortId;
	}

	/**
	 * Sets the chgId.
	 * @param chgId The chgId to set
	 */
	public void setChgId(String chgId) {
		this.chgId = chgId;
	}

	/**
	 * Sets the diresDtos.
	 * @param diresDtos The diresDtos to set
	 */
	public void setDiresDtos(DiresDto[] diresDtos) {
		// Keeps the caller's array reference as is, including null.
		this.diresDtos = diresDtos;
	}

	/**
	 * Sets the userDirection2.
	 * @param userDirection2 The userDirection2 to set
	 */
	public void setUserDirection2(String userDirection2) {
		this.userDirection2 = userDirection2;
	}

	/**
	 * Sets the userDirection3.
	 * @param userDirection3 The userDirection3 to set
	 */
	public void setUserDirection3(String userDirection3) {
		this.userDirection3 = userDirection3;
	}

	/**
	 * Sets the userDirection4.
	 * @param userDirection4 The userDirection4 to set
	 */
	public void setUserDirection4(String userDirection4) {
		this.userDirection4 = userDirection4;
	}

	/**
	 * Sets the userDirection5.
	 * @param userDirection5 The userDirection5 to set
	 */
	public void setUserDirection5(String userDirection5) {
		// Each numbered user direction is set separately. Setting one does not clear or shift the
		// others.
		this.userDirection5 = userDirection5;
	}

	/**
	 * @param thirdExchCblConnectBoxPort 要设置的 thirdExchCblConnectBoxPort。
	 */
	public void setThirdExchCblConnectBoxPort(String thirdExchCblConnectBoxPort) {
		this.thirdExchCblConnectBoxPort = thirdExchCblConnectBoxPort;
	}

	/**
	 * @param thirdUserCblConnectBoxPort 要设置的 thirdUserCblConnectBoxPort。
	 */
	public void setThirdUserCblConnectBoxPort(String thirdUserCblConnectBoxPort) {
		this.thirdUserCblConnectBoxPort = thirdUserCblConnectBoxPort;
	}

	/**
	 * @param exchDirection2 要设置的 exchDirection2。
	 */
	public void setExchDirection2(String exchDirection2) {
		this.exchDirection2 = exchDirection2;
	}

	/**
	 * @param exchDirection3 要设置的 exchDirection3。
	 */
	public void setExchDirection3(String exchDirection3) {
		this.exchDirection3 = exchDirection3;
	}

	/**
	 * @param mainExchDirection 要设置的 mainExchDirection。
	 */
	public void setMainExchDirection(String mainExchDirection) {
		this.mainExchDirection = mainExchDirection;
	}

	/**
	 * @param mainExchDirection2 要设置的 mainExchDirection2。
	 */
	public void setMainExchDirection2(String mainExchDirection2) {
		this.mainExchDirection2 = mainExchDirection2;
	}

	/**
	 * @param mainExchDirection3 要设置的 mainExchDirection3。
	 */
	public void setMainExchDirection3(String mainExchDirection3) {
		this.mainExchDirection3 = mainExchDirection3;
	}

	/**
	 * @param cblJntBoxAddr 要设置的 cblJntBoxAddr。
	 */
	public void setCblJntBoxAddr(String cblJntBoxAddr) {
		// Plain assignment with no link to the CBL_JNT_BOX entry in cableResDto.
		this.cblJntBoxAddr = cblJntBoxAddr;
	}

	/**
	 * @param dslamPort The dslamPort to set.
	 */
	public void setDslamPort(String dslamPort) {
		// Stored as given. It stays separate from the RME_DSLAM_PORT entry in dataResDto.
		this.dslamPort = dslamPort;
	}

}
