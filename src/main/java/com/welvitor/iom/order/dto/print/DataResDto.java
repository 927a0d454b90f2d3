/*
 * Carries the data resources of one resource sheet as thirty-four string pairs, each a value field
 * followed by a field of the same name ending in Desc. The pairs are grouped by the prefixes dat,
 * ip, pub and rme and declared in ASCII order of name, and every accessor simply stores or returns
 * its field. An instance is made with the implicit no-argument constructor, filled through
 * whichever setters apply, and read back through the getters, while unset fields stay null. equals
 * and hashCode are inherited, so instances compare by identity.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;

/**
 * The data resources of one resource sheet: each resource and its description.
 */
public class DataResDto implements Serializable
{
    /**
     * datChannel opens the dat group of four pairs. Like every field here it is a String, so null,
     * empty text and any characters are accepted unchanged.
     */
    private String datChannel;
    private String datChannelDesc;
    /**
     * datFRPath keeps its capital run. JavaBeans introspection still maps getDatFRPath to the
     * property datFRPath, because only the first letter is lowercased when the second letter is
     * lowercase.
     */
    private String datFRPath;
    private String datFRPathDesc;
    /**
     * datVLAN and datVLANTrunk are separate fields, so setting the trunk value leaves datVLAN as
     * it was. No numeric range is checked, so "100" and "abc" are both stored.
     */
    private String datVLAN;
    private String datVLANDesc;
    private String datVLANTrunk;
    private String datVLANTrunkDesc;
    private String ipAddress;
    private String ipAddressDesc;
    private String ipGateway;
    private String ipGatewayDesc;
    private String ipMask;
    private String ipMaskDesc;
    /**
     * The pub group holds eleven pairs, from pubADSLCircuitUser to pubSwitchCircuitUser. Each pair
     * is independent, so filling one circuit user leaves the others null.
     */
    private String pubADSLCircuitUser;
    private String pubADSLCircuitUserDesc;
    private String pubATMCircuitUser;
    private String pubATMCircuitUserDesc;
    private String pubDDNCircuitUser;
    private String pubDDNCircuitUserDesc;
    private String pubDDNLinkUser;
    private String pubDDNLinkUserDesc;
    private String pubLANCircuitUser;
    private String pubLANCircuitUserDesc;
    /**
     * pubLogCircuit, pubLogCircuitGroup and pubLogCircuitUser share a prefix but are three
     * unrelated fields, and none is derived from another.
     */
    private String pubLogCircuit;
    private String pubLogCircuitDesc;
    private String pubLogCircuitGroup;
    private String pubLogCircuitGroupDesc;
    private String pubLogCircuitUser;
    private String pubLogCircuitUserDesc;
    private String pubLogNode;
    private String pubLogNodeDesc;
    private String pubSpecialityDat;
    private String pubSpecialityDatDesc;
    private String pubSwitchCircuitUser;
    private String pubSwitchCircuitUserDesc;
    /**
     * The rme group holds sixteen pairs, from rmeBasicEqp to rmeVPNEqp. Equipment and port fields
     * with the same stem, such as rmeBasicEqp and rmeBasicPort, are not linked, so a port can be
     * set without its equipment.
     */
    private String rmeBasicEqp;
    private String rmeBasicEqpDesc;
    private String rmeBasicPort;
    private String rmeBasicPortDesc;
    private String rmeComputerEqp;
    private String rmeComputerEqpDesc;
    private String rmeContextEqp;
    private String rmeContextEqpDesc;
    /**
     * rmeDslamPort has no tie to rmeDslamEqp in ChangeResDto. The two print holders share no
     * fields and no base class, so each must be filled on its own.
     */
    private String rmeDslamPort;
    private String rmeDslamPortDesc;
    private String rmeHighEqp;
    private String rmeHighEqpDesc;
    private String rmeLogPort;
    private String rmeLogPortDesc;
    /**
     * rmeLowCard, rmeLowEqp and rmeLowPort are three separate values, and nothing checks any
     * relation among them.
     */
    private String rmeLowCard;
    private String rmeLowCardDesc;
    private String rmeLowEqp;
    private String rmeLowEqpDesc;
    private String rmeLowPort;
    private String rmeLowPortDesc;
    private String rmeRouterEqp;
    private String rmeRouterEqpDesc;
    /**
     * rmeSSLEqp sorts before rmeServiceEqp because uppercase letters come before lowercase ones in
     * ASCII, and the declarations follow that order.
     */
    private String rmeSSLEqp;
    private String rmeSSLEqpDesc;
    private String rmeServiceEqp;
    private String rmeServiceEqpDesc;
    private String rmeSwitchEqp;
    private String rmeSwitchEqpDesc;
    private String rmeSwitchPort;
    private String rmeSwitchPortDesc;
    /**
     * All sixty-eight fields are non-transient, so default Java serialization writes each of them,
     * null or not.
     */
    private String rmeVPNEqp;
    /**
     * rmeVPNEqpDesc is the last field. A new pair should be placed by the same ASCII order and
     * given a getter and setter of the same form, so the bean convention exposes it.
     */
    private String rmeVPNEqpDesc;

    /**
     * Returns null until setDatChannel has been called, as every getter here does, so callers
     * building the sheet text must handle null.
     */
    public String getDatChannel()
    {
        return datChannel;
    }

    /**
     * Stores the reference as passed. Strings are immutable, so the value can change afterwards
     * only through this setter.
     */
    public void setDatChannel(String datChannel)
    {
        this.datChannel = datChannel;
    }

    /**
     * Desc getters are independent of their base getters: getDatChannelDesc may return text while
     * getDatChannel returns null, or the reverse.
     */
    public String getDatChannelDesc()
    {
        return datChannelDesc;
    }

    public void setDatChannelDesc(String datChannelDesc)
    {
        this.datChannelDesc = datChannelDesc;
    }

    public String getDatFRPath()
    {
        return datFRPath;
    }

    public void setDatFRPath(String datFRPath)
    {
        this.datFRPath = datFRPath;
    }

    public String getDatFRPathDesc()
    {
        return datFRPathDesc;
    }

    public void setDatFRPathDesc(String datFRPathDesc)
    {
        this.datFRPathDesc = datFRPathDesc;
    }

    public String getDatVLAN()
    {
        return datVLAN;
    }

    public void setDatVLAN(String datVLAN)
    {
        this.datVLAN = datVLAN;
    }

    public String getDatVLANDesc()
    {
        return datVLANDesc;
    }

    public void setDatVLANDesc(String datVLANDesc)
    {
        this.datVLANDesc = datVLANDesc;
    }

    public String getDatVLANTrunk()
    {
        return datVLANTrunk;
    }

    public void setDatVLANTrunk(String datVLANTrunk)
    {
        this.datVLANTrunk = datVLANTrunk;
    }

    public String getDatVLANTrunkDesc()
    {
        return datVLANTrunkDesc;
    }

    public void setDatVLANTrunkDesc(String datVLANTrunkDesc)
    {
        this.datVLANTrunkDesc = datVLANTrunkDesc;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    /**
     * Accepts any String, and passing null clears a value set before.
     */
    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getIpAddressDesc()
    {
        return ipAddressDesc;
    }

    public void setIpAddressDesc(String ipAddressDesc)
    {
        this.ipAddressDesc = ipAddressDesc;
    }

    public String getIpGateway()
    {
        return ipGateway;
    }

    public void setIpGateway(String ipGateway)
    {
        this.ipGateway = ipGateway;
    }

    public String getIpGatewayDesc()
    {
        return ipGatewayDesc;
    }

    public void setIpGatewayDesc(String ipGatewayDesc)
    {
        this.ipGatewayDesc = ipGatewayDesc;
    }

    public String getIpMask()
    {
        return ipMask;
    }

    public void setIpMask(String ipMask)
    {
        this.ipMask = ipMask;
    }

    public String getIpMaskDesc()
    {
        return ipMaskDesc;
    }

    public void setIpMaskDesc(String ipMaskDesc)
    {
        this.ipMaskDesc = ipMaskDesc;
    }

    /**
     * getPubADSLCircuitUser maps to the bean property pubADSLCircuitUser because the second
     * letter, u, is lowercase, and the ADSL run inside the name is kept.
     */
    public String getPubADSLCircuitUser()
    {
        return pubADSLCircuitUser;
    }

    public void setPubADSLCircuitUser(String pubADSLCircuitUser)
    {
        this.pubADSLCircuitUser = pubADSLCircuitUser;
    }

    public String getPubADSLCircuitUserDesc()
    {
        return pubADSLCircuitUserDesc;
    }

    public void setPubADSLCircuitUserDesc(String pubADSLCircuitUserDesc)
    {
        this.pubADSLCircuitUserDesc = pubADSLCircuitUserDesc;
    }

    public String getPubATMCircuitUser()
    {
        return pubATMCircuitUser;
    }

    public void setPubATMCircuitUser(String pubATMCircuitUser)
    {
        this.pubATMCircuitUser = pubATMCircuitUser;
    }

    public String getPubATMCircuitUserDesc()
    {
        return pubATMCircuitUserDesc;
    }

    public void setPubATMCircuitUserDesc(String pubATMCircuitUserDesc)
    {
        this.pubATMCircuitUserDesc = pubATMCircuitUserDesc;
    }

    public String getPubDDNCircuitUser()
    {
        return pubDDNCircuitUser;
    }

    public void setPubDDNCircuitUser(String pubDDNCircuitUser)
    {
        this.pubDDNCircuitUser = pubDDNCircuitUser;
    }

    public String getPubDDNCircuitUserDesc()
    {
        return pubDDNCircuitUserDesc;
    }

    public void setPubDDNCircuitUserDesc(String pubDDNCircuitUserDesc)
    {
        this.pubDDNCircuitUserDesc = pubDDNCircuitUserDesc;
    }

    public String getPubDDNLinkUser()
    {
        return pubDDNLinkUser;
    }

    public void setPubDDNLinkUser(String pubDDNLinkUser)
    {
        this.pubDDNLinkUser = pubDDNLinkUser;
    }

    public String getPubDDNLinkUserDesc()
    {
        return pubDDNLinkUserDesc;
    }

    public void setPubDDNLinkUserDesc(String pubDDNLinkUserDesc)
    {
        this.pubDDNLinkUserDesc = pubDDNLinkUserDesc;
    }

    public String getPubLANCircuitUser()
    {
        return pubLANCircuitUser;
    }

    public void setPubLANCircuitUser(String pubLANCircuitUser)
    {
        this.pubLANCircuitUser = pubLANCircuitUser;
    }

    public String getPubLANCircuitUserDesc()
    {
        return pubLANCircuitUserDesc;
    }

    public void setPubLANCircuitUserDesc(String pubLANCircuitUserDesc)
    {
        this.pubLANCircuitUserDesc = pubLANCircuitUserDesc;
    }

    /**
     * Reading pubLogCircuit does not consult pubLogCircuitGroup or pubLogCircuitUser.
     */
    public String getPubLogCircuit()
    {
        return pubLogCircuit;
    }

    public void setPubLogCircuit(String pubLogCircuit)
    {
        this.pubLogCircuit = pubLogCircuit;
    }

    public String getPubLogCircuitDesc()
    {
        return pubLogCircuitDesc;
    }

    public void setPubLogCircuitDesc(String pubLogCircuitDesc)
    {
        this.pubLogCircuitDesc = pubLogCircuitDesc;
    }

    public String getPubLogCircuitGroup()
    {
        return pubLogCircuitGroup;
    }

    public void setPubLogCircuitGroup(String pubLogCircuitGroup)
    {
        this.pubLogCircuitGroup = pubLogCircuitGroup;
    }

    public String getPubLogCircuitGroupDesc()
    {
        return pubLogCircuitGroupDesc;
    }

    public void setPubLogCircuitGroupDesc(String pubLogCircuitGroupDesc)
    {
        this.pubLogCircuitGroupDesc = pubLogCircuitGroupDesc;
    }

    public String getPubLogCircuitUser()
    {
        return pubLogCircuitUser;
    }

    public void setPubLogCircuitUser(String pubLogCircuitUser)
    {
        this.pubLogCircuitUser = pubLogCircuitUser;
    }

    public String getPubLogCircuitUserDesc()
    {
        return pubLogCircuitUserDesc;
    }

    public void setPubLogCircuitUserDesc(String pubLogCircuitUserDesc)
    {
        this.pubLogCircuitUserDesc = pubLogCircuitUserDesc;
    }

    public String getPubLogNode()
    {
        return pubLogNode;
    }

    public void setPubLogNode(String pubLogNode)
    {
        this.pubLogNode = pubLogNode;
    }

    public String getPubLogNodeDesc()
    {
        return pubLogNodeDesc;
    }

    public void setPubLogNodeDesc(String pubLogNodeDesc)
    {
        this.pubLogNodeDesc = pubLogNodeDesc;
    }

    public String getPubSpecialityDat()
    {
        return pubSpecialityDat;
    }

    public void setPubSpecialityDat(String pubSpecialityDat)
    {
        this.pubSpecialityDat = pubSpecialityDat;
    }

    public String getPubSpecialityDatDesc()
    {
        return pubSpecialityDatDesc;
    }

    public void setPubSpecialityDatDesc(String pubSpecialityDatDesc)
    {
        this.pubSpecialityDatDesc = pubSpecialityDatDesc;
    }

    public String getPubSwitchCircuitUser()
    {
        return pubSwitchCircuitUser;
    }

    public void setPubSwitchCircuitUser(String pubSwitchCircuitUser)
    {
        this.pubSwitchCircuitUser = pubSwitchCircuitUser;
    }

    public String getPubSwitchCircuitUserDesc()
    {
        return pubSwitchCircuitUserDesc;
    }

    public void setPubSwitchCircuitUserDesc(String pubSwitchCircuitUserDesc)
    {
        this.pubSwitchCircuitUserDesc = pubSwitchCircuitUserDesc;
    }

    /**
     * Like all rme getters, this returns the field as set, without any lookup beyond the field
     * itself.
     */
    public String getRmeBasicEqp()
    {
        return rmeBasicEqp;
    }

    public void setRmeBasicEqp(String rmeBasicEqp)
    {
        this.rmeBasicEqp = rmeBasicEqp;
    }

    public String getRmeBasicEqpDesc()
    {
        return rmeBasicEqpDesc;
    }

    public void setRmeBasicEqpDesc(String rmeBasicEqpDesc)
    {
        this.rmeBasicEqpDesc = rmeBasicEqpDesc;
    }

    public String getRmeBasicPort()
    {
        return rmeBasicPort;
    }

    public void setRmeBasicPort(String rmeBasicPort)
    {
        this.rmeBasicPort = rmeBasicPort;
    }

    public String getRmeBasicPortDesc()
    {
        return rmeBasicPortDesc;
    }

    public void setRmeBasicPortDesc(String rmeBasicPortDesc)
    {
        this.rmeBasicPortDesc = rmeBasicPortDesc;
    }

    public String getRmeComputerEqp()
    {
        return rmeComputerEqp;
    }

    public void setRmeComputerEqp(String rmeComputerEqp)
    {
        this.rmeComputerEqp = rmeComputerEqp;
    }

    public String getRmeComputerEqpDesc()
    {
        return rmeComputerEqpDesc;
    }

    public void setRmeComputerEqpDesc(String rmeComputerEqpDesc)
    {
        this.rmeComputerEqpDesc = rmeComputerEqpDesc;
    }

    public String getRmeContextEqp()
    {
        return rmeContextEqp;
    }

    public void setRmeContextEqp(String rmeContextEqp)
    {
        this.rmeContextEqp = rmeContextEqp;
    }

    public String getRmeContextEqpDesc()
    {
        return rmeContextEqpDesc;
    }

    public void setRmeContextEqpDesc(String rmeContextEqpDesc)
    {
        this.rmeContextEqpDesc = rmeContextEqpDesc;
    }

    public String getRmeDslamPort()
    {
        return rmeDslamPort;
    }

    public void setRmeDslamPort(String rmeDslamPort)
    {
        this.rmeDslamPort = rmeDslamPort;
    }

    public String getRmeDslamPortDesc()
    {
        return rmeDslamPortDesc;
    }

    public void setRmeDslamPortDesc(String rmeDslamPortDesc)
    {
        this.rmeDslamPortDesc = rmeDslamPortDesc;
    }

    public String getRmeHighEqp()
    {
        return rmeHighEqp;
    }

    public void setRmeHighEqp(String rmeHighEqp)
    {
        this.rmeHighEqp = rmeHighEqp;
    }

    public String getRmeHighEqpDesc()
    {
        return rmeHighEqpDesc;
    }

    public void setRmeHighEqpDesc(String rmeHighEqpDesc)
    {
        this.rmeHighEqpDesc = rmeHighEqpDesc;
    }

    public String getRmeLogPort()
    {
        return rmeLogPort;
    }

    public void setRmeLogPort(String rmeLogPort)
    {
        this.rmeLogPort = rmeLogPort;
    }

    public String getRmeLogPortDesc()
    {
        return rmeLogPortDesc;
    }

    public void setRmeLogPortDesc(String rmeLogPortDesc)
    {
        this.rmeLogPortDesc = rmeLogPortDesc;
    }

    public String getRmeLowCard()
    {
        return rmeLowCard;
    }

    public void setRmeLowCard(String rmeLowCard)
    {
        this.rmeLowCard = rmeLowCard;
    }

    public String getRmeLowCardDesc()
    {
        return rmeLowCardDesc;
    }

    public void setRmeLowCardDesc(String rmeLowCardDesc)
    {
        this.rmeLowCardDesc = rmeLowCardDesc;
    }

    public String getRmeLowEqp()
    {
        return rmeLowEqp;
    }

    public void setRmeLowEqp(String rmeLowEqp)
    {
        this.rmeLowEqp = rmeLowEqp;
    }

    public String getRmeLowEqpDesc()
    {
        return rmeLowEqpDesc;
    }

    public void setRmeLowEqpDesc(String rmeLowEqpDesc)
    {
        this.rmeLowEqpDesc = rmeLowEqpDesc;
    }

    public String getRmeLowPort()
    {
        return rmeLowPort;
    }

    public void setRmeLowPort(String rmeLowPort)
    {
        this.rmeLowPort = rmeLowPort;
    }

    public String getRmeLowPortDesc()
    {
        return rmeLowPortDesc;
    }

    public void setRmeLowPortDesc(String rmeLowPortDesc)
    {
        this.rmeLowPortDesc = rmeLowPortDesc;
    }

    public String getRmeRouterEqp()
    {
        return rmeRouterEqp;
    }

    public void setRmeRouterEqp(String rmeRouterEqp)
    {
        this.rmeRouterEqp = rmeRouterEqp;
    }

    public String getRmeRouterEqpDesc()
    {
        return rmeRouterEqpDesc;
    }

    public void setRmeRouterEqpDesc(String rmeRouterEqpDesc)
    {
        this.rmeRouterEqpDesc = rmeRouterEqpDesc;
    }

    /**
     * getRmeSSLEqp maps to the property rmeSSLEqp under the bean naming rule, which matches the
     * field name.
     */
    public String getRmeSSLEqp()
    {
        return rmeSSLEqp;
    }

    public void setRmeSSLEqp(String rmeSSLEqp)
    {
        this.rmeSSLEqp = rmeSSLEqp;
    }

    public String getRmeSSLEqpDesc()
    {
        return rmeSSLEqpDesc;
    }

    public void setRmeSSLEqpDesc(String rmeSSLEqpDesc)
    {
        this.rmeSSLEqpDesc = rmeSSLEqpDesc;
    }

    public String getRmeServiceEqp()
    {
        return rmeServiceEqp;
    }

    public void setRmeServiceEqp(String rmeServiceEqp)
    {
        this.rmeServiceEqp = rmeServiceEqp;
    }

    public String getRmeServiceEqpDesc()
    {
        return rmeServiceEqpDesc;
    }

    public void setRmeServiceEqpDesc(String rmeServiceEqpDesc)
    {
        this.rmeServiceEqpDesc = rmeServiceEqpDesc;
    }

    public String getRmeSwitchEqp()
    {
        return rmeSwitchEqp;
    }

    public void setRmeSwitchEqp(String rmeSwitchEqp)
    {
        this.rmeSwitchEqp = rmeSwitchEqp;
    }

    public String getRmeSwitchEqpDesc()
    {
        return rmeSwitchEqpDesc;
    }

    public void setRmeSwitchEqpDesc(String rmeSwitchEqpDesc)
    {
        this.rmeSwitchEqpDesc = rmeSwitchEqpDesc;
    }

    public String getRmeSwitchPort()
    {
        return rmeSwitchPort;
    }

    public void setRmeSwitchPort(String rmeSwitchPort)
    {
        this.rmeSwitchPort = rmeSwitchPort;
    }

    public String getRmeSwitchPortDesc()
    {
        return rmeSwitchPortDesc;
    }

    public void setRmeSwitchPortDesc(String rmeSwitchPortDesc)
    {
        this.rmeSwitchPortDesc = rmeSwitchPortDesc;
    }

    public String getRmeVPNEqp()
    {
        return rmeVPNEqp;
    }

    /**
     * Setting rmeVPNEqp leaves rmeVPNEqpDesc untouched, so callers that need both must call both
     * setters.
     */
    public void setRmeVPNEqp(String rmeVPNEqp)
    {
        this.rmeVPNEqp = rmeVPNEqp;
    }

    public String getRmeVPNEqpDesc()
    {
        return rmeVPNEqpDesc;
    }

    public void setRmeVPNEqpDesc(String rmeVPNEqpDesc)
    {
        this.rmeVPNEqpDesc = rmeVPNEqpDesc;
    }

}
