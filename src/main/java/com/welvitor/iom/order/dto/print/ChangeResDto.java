/*
 * Carries the switch resources of one resource sheet as sixteen pairs of strings, each a value
 * field followed by a field of the same name ending in Desc. Every member is a plain accessor that
 * stores or returns its field unchanged, so an instance holds exactly what its filler set. No
 * constructor is declared, so the implicit no-argument one leaves all fields null until set.
 * equals and hashCode are inherited, so two instances with the same strings are still unequal.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;

/**
 * The switch resources of one resource sheet: each resource and its description.
 */
public class ChangeResDto implements Serializable
{
    /**
     * Fields are declared in ASCII order of name, each value field directly followed by its Desc
     * field, and the getters and setters below follow the same order.
     */
    private String excInfoData;
    private String excInfoDataDesc;
    private String excOperationData;
    private String excOperationDataDesc;
    /**
     * excSignalCode and excStationCode are plain Strings with no format check, so any text, an
     * empty string or null is kept as given.
     */
    private String excSignalCode;
    private String excSignalCodeDesc;
    private String excStationCode;
    private String excStationCodeDesc;
    /**
     * psid and pski are separate fields, each with its own Desc. Nothing checks that a Desc is set
     * whenever its value is, or the reverse.
     */
    private String psid;
    private String psidDesc;
    private String pski;
    private String pskiDesc;
    private String pubLogTs;
    private String pubLogTsDesc;
    private String pubRelayCircuit;
    private String pubRelayCircuitDesc;
    /**
     * pubStationNode and pubSwitchNode are independent, so setting one leaves the other and both
     * Desc fields unchanged.
     */
    private String pubStationNode;
    private String pubStationNodeDesc;
    private String pubSwitchNode;
    private String pubSwitchNodeDesc;
    private String rmeCustPort;
    private String rmeCustPortDesc;
    private String rmeDslamEqp;
    private String rmeDslamEqpDesc;
    /**
     * rmeExcEqp shares the exc stem with the fields above only in name, and no value here is
     * derived from another field.
     */
    private String rmeExcEqp;
    private String rmeExcEqpDesc;
    private String rmeRelayPort;
    private String rmeRelayPortDesc;
    private String rmeSignalPort;
    private String rmeSignalPortDesc;
    private String spcRegion;
    /**
     * spcRegionDesc is the last field. All thirty-two fields are non-transient, so default Java
     * serialization writes each one, nulls included.
     */
    private String spcRegionDesc;

    /**
     * Returns null until setExcInfoData is called, as every getter here does for an unset field,
     * so code that prints the sheet must handle null.
     */
    public String getExcInfoData()
    {
        return excInfoData;
    }

    /**
     * Stores the reference as passed. Strings are immutable, so the stored value changes only when
     * this setter is called again.
     */
    public void setExcInfoData(String excInfoData)
    {
        this.excInfoData = excInfoData;
    }

    /**
     * A Desc getter reads only its own field, so getExcInfoDataDesc can return text while
     * getExcInfoData returns null.
     */
    public String getExcInfoDataDesc()
    {
        return excInfoDataDesc;
    }

    public void setExcInfoDataDesc(String excInfoDataDesc)
    {
        this.excInfoDataDesc = excInfoDataDesc;
    }

    public String getExcOperationData()
    {
        return excOperationData;
    }

    public void setExcOperationData(String excOperationData)
    {
        this.excOperationData = excOperationData;
    }

    public String getExcOperationDataDesc()
    {
        return excOperationDataDesc;
    }

    public void setExcOperationDataDesc(String excOperationDataDesc)
    {
        this.excOperationDataDesc = excOperationDataDesc;
    }

    public String getExcSignalCode()
    {
        return excSignalCode;
    }

    public void setExcSignalCode(String excSignalCode)
    {
        this.excSignalCode = excSignalCode;
    }

    public String getExcSignalCodeDesc()
    {
        return excSignalCodeDesc;
    }

    public void setExcSignalCodeDesc(String excSignalCodeDesc)
    {
        this.excSignalCodeDesc = excSignalCodeDesc;
    }

    public String getExcStationCode()
    {
        return excStationCode;
    }

    public void setExcStationCode(String excStationCode)
    {
        this.excStationCode = excStationCode;
    }

    public String getExcStationCodeDesc()
    {
        return excStationCodeDesc;
    }

    public void setExcStationCodeDesc(String excStationCodeDesc)
    {
        this.excStationCodeDesc = excStationCodeDesc;
    }

    public String getPsid()
    {
        return psid;
    }

    /**
     * Calling setPsid with null clears any value set before, and nothing guards against
     * overwriting.
     */
    public void setPsid(String psid)
    {
        this.psid = psid;
    }

    public String getPsidDesc()
    {
        return psidDesc;
    }

    public void setPsidDesc(String psidDesc)
    {
        this.psidDesc = psidDesc;
    }

    public String getPski()
    {
        return pski;
    }

    public void setPski(String pski)
    {
        this.pski = pski;
    }

    public String getPskiDesc()
    {
        return pskiDesc;
    }

    public void setPskiDesc(String pskiDesc)
    {
        this.pskiDesc = pskiDesc;
    }

    public String getPubLogTs()
    {
        return pubLogTs;
    }

    public void setPubLogTs(String pubLogTs)
    {
        this.pubLogTs = pubLogTs;
    }

    public String getPubLogTsDesc()
    {
        return pubLogTsDesc;
    }

    public void setPubLogTsDesc(String pubLogTsDesc)
    {
        this.pubLogTsDesc = pubLogTsDesc;
    }

    public String getPubRelayCircuit()
    {
        return pubRelayCircuit;
    }

    public void setPubRelayCircuit(String pubRelayCircuit)
    {
        this.pubRelayCircuit = pubRelayCircuit;
    }

    public String getPubRelayCircuitDesc()
    {
        return pubRelayCircuitDesc;
    }

    public void setPubRelayCircuitDesc(String pubRelayCircuitDesc)
    {
        this.pubRelayCircuitDesc = pubRelayCircuitDesc;
    }

    public String getPubStationNode()
    {
        return pubStationNode;
    }

    public void setPubStationNode(String pubStationNode)
    {
        this.pubStationNode = pubStationNode;
    }

    public String getPubStationNodeDesc()
    {
        return pubStationNodeDesc;
    }

    public void setPubStationNodeDesc(String pubStationNodeDesc)
    {
        this.pubStationNodeDesc = pubStationNodeDesc;
    }

    public String getPubSwitchNode()
    {
        return pubSwitchNode;
    }

    public void setPubSwitchNode(String pubSwitchNode)
    {
        this.pubSwitchNode = pubSwitchNode;
    }

    public String getPubSwitchNodeDesc()
    {
        return pubSwitchNodeDesc;
    }

    public void setPubSwitchNodeDesc(String pubSwitchNodeDesc)
    {
        this.pubSwitchNodeDesc = pubSwitchNodeDesc;
    }

    public String getRmeCustPort()
    {
        return rmeCustPort;
    }

    /**
     * Setting rmeCustPort does not touch rmeCustPortDesc, so a caller that needs both must call
     * both setters.
     */
    public void setRmeCustPort(String rmeCustPort)
    {
        this.rmeCustPort = rmeCustPort;
    }

    public String getRmeCustPortDesc()
    {
        return rmeCustPortDesc;
    }

    public void setRmeCustPortDesc(String rmeCustPortDesc)
    {
        this.rmeCustPortDesc = rmeCustPortDesc;
    }

    public String getRmeDslamEqp()
    {
        return rmeDslamEqp;
    }

    public void setRmeDslamEqp(String rmeDslamEqp)
    {
        this.rmeDslamEqp = rmeDslamEqp;
    }

    public String getRmeDslamEqpDesc()
    {
        return rmeDslamEqpDesc;
    }

    public void setRmeDslamEqpDesc(String rmeDslamEqpDesc)
    {
        this.rmeDslamEqpDesc = rmeDslamEqpDesc;
    }

    public String getRmeExcEqp()
    {
        return rmeExcEqp;
    }

    public void setRmeExcEqp(String rmeExcEqp)
    {
        this.rmeExcEqp = rmeExcEqp;
    }

    public String getRmeExcEqpDesc()
    {
        return rmeExcEqpDesc;
    }

    public void setRmeExcEqpDesc(String rmeExcEqpDesc)
    {
        this.rmeExcEqpDesc = rmeExcEqpDesc;
    }

    public String getRmeRelayPort()
    {
        return rmeRelayPort;
    }

    public void setRmeRelayPort(String rmeRelayPort)
    {
        this.rmeRelayPort = rmeRelayPort;
    }

    public String getRmeRelayPortDesc()
    {
        return rmeRelayPortDesc;
    }

    public void setRmeRelayPortDesc(String rmeRelayPortDesc)
    {
        this.rmeRelayPortDesc = rmeRelayPortDesc;
    }

    public String getRmeSignalPort()
    {
        return rmeSignalPort;
    }

    public void setRmeSignalPort(String rmeSignalPort)
    {
        this.rmeSignalPort = rmeSignalPort;
    }

    public String getRmeSignalPortDesc()
    {
        return rmeSignalPortDesc;
    }

    public void setRmeSignalPortDesc(String rmeSignalPortDesc)
    {
        this.rmeSignalPortDesc = rmeSignalPortDesc;
    }

    public String getSpcRegion()
    {
        return spcRegion;
    }

    public void setSpcRegion(String spcRegion)
    {
        this.spcRegion = spcRegion;
    }

    public String getSpcRegionDesc()
    {
        return spcRegionDesc;
    }

    /**
     * Like every setter here, this returns void, so calls cannot be chained.
     */
    public void setSpcRegionDesc(String spcRegionDesc)
    {
        this.spcRegionDesc = spcRegionDesc;
    }

}
