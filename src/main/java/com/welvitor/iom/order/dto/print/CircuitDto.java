/*
 * Carries the circuit resources of one resource sheet as twelve string pairs of a value and its
 * Desc. Five pairs describe the begin end, five matching pairs the far end, and the last two hold
 * the route and the transfer circuit. Each accessor stores or returns its field unchanged, and all
 * fields start null under the implicit no-argument constructor.
 */
package com.welvitor.iom.order.dto.print;

import java.io.Serializable;

/**
 * The circuit resources of one resource sheet: both ends, the transfer circuit and its route.
 */
public class CircuitDto implements Serializable
{
    /**
     * The begin fields mirror the end fields stem for stem (Net, Port, Room, System, TrsNet), each
     * followed by its Desc. Nothing checks that both ends are filled or that they differ.
     */
    private String beginNet;
    private String beginNetDesc;
    private String beginPort;
    private String beginPortDesc;
    private String beginRoom;
    private String beginRoomDesc;
    private String beginSystem;
    private String beginSystemDesc;
    private String beginTrsNet;
    private String beginTrsNetDesc;
    /**
     * endNet starts the second end. Begin and end values that are swapped are stored without
     * complaint, since no field is compared with another.
     */
    private String endNet;
    private String endNetDesc;
    private String endPort;
    private String endPortDesc;
    private String endRoom;
    private String endRoomDesc;
    private String endSystem;
    private String endSystemDesc;
    private String endTrsNet;
    private String endTrsNetDesc;
    /**
     * routeInfo holds the route as one String. Nothing here splits or parses it, so any separators
     * and ordering inside it are kept exactly as given.
     */
    private String routeInfo;
    private String routeInfoDesc;
    /**
     * transferCircuit and its Desc stand apart from both ends, and setting them changes no begin
     * or end field.
     */
    private String transferCircuit;
    /**
     * All twenty-four fields are non-transient Strings, so default Java serialization writes each
     * of them, nulls included.
     */
    private String transferCircuitDesc;

    /**
     * Returns null until setBeginNet is called, and every getter here behaves the same for an
     * unset field.
     */
    public String getBeginNet()
    {
        return beginNet;
    }

    /**
     * Stores the reference as passed. Strings are immutable, so the stored value changes only
     * through this setter.
     */
    public void setBeginNet(String beginNet)
    {
        this.beginNet = beginNet;
    }

    public String getBeginNetDesc()
    {
        return beginNetDesc;
    }

    public void setBeginNetDesc(String beginNetDesc)
    {
        this.beginNetDesc = beginNetDesc;
    }

    public String getBeginPort()
    {
        return beginPort;
    }

    public void setBeginPort(String beginPort)
    {
        this.beginPort = beginPort;
    }

    public String getBeginPortDesc()
    {
        return beginPortDesc;
    }

    public void setBeginPortDesc(String beginPortDesc)
    {
        this.beginPortDesc = beginPortDesc;
    }

    public String getBeginRoom()
    {
        return beginRoom;
    }

    public void setBeginRoom(String beginRoom)
    {
        this.beginRoom = beginRoom;
    }

    public String getBeginRoomDesc()
    {
        return beginRoomDesc;
    }

    public void setBeginRoomDesc(String beginRoomDesc)
    {
        this.beginRoomDesc = beginRoomDesc;
    }

    public String getBeginSystem()
    {
        return beginSystem;
    }

    public void setBeginSystem(String beginSystem)
    {
        this.beginSystem = beginSystem;
    }

    public String getBeginSystemDesc()
    {
        return beginSystemDesc;
    }

    public void setBeginSystemDesc(String beginSystemDesc)
    {
        this.beginSystemDesc = beginSystemDesc;
    }

    public String getBeginTrsNet()
    {
        return beginTrsNet;
    }

    public void setBeginTrsNet(String beginTrsNet)
    {
        this.beginTrsNet = beginTrsNet;
    }

    public String getBeginTrsNetDesc()
    {
        return beginTrsNetDesc;
    }

    public void setBeginTrsNetDesc(String beginTrsNetDesc)
    {
        this.beginTrsNetDesc = beginTrsNetDesc;
    }

    /**
     * getEndNet reads only endNet and never falls back to beginNet when endNet is null.
     */
    public String getEndNet()
    {
        return endNet;
    }

    public void setEndNet(String endNet)
    {
        this.endNet = endNet;
    }

    public String getEndNetDesc()
    {
        return endNetDesc;
    }

    public void setEndNetDesc(String endNetDesc)
    {
        this.endNetDesc = endNetDesc;
    }

    public String getEndPort()
    {
        return endPort;
    }

    public void setEndPort(String endPort)
    {
        this.endPort = endPort;
    }

    public String getEndPortDesc()
    {
        return endPortDesc;
    }

    public void setEndPortDesc(String endPortDesc)
    {
        this.endPortDesc = endPortDesc;
    }

    public String getEndRoom()
    {
        return endRoom;
    }

    public void setEndRoom(String endRoom)
    {
        this.endRoom = endRoom;
    }

    public String getEndRoomDesc()
    {
        return endRoomDesc;
    }

    public void setEndRoomDesc(String endRoomDesc)
    {
        this.endRoomDesc = endRoomDesc;
    }

    public String getEndSystem()
    {
        return endSystem;
    }

    public void setEndSystem(String endSystem)
    {
        this.endSystem = endSystem;
    }

    public String getEndSystemDesc()
    {
        return endSystemDesc;
    }

    public void setEndSystemDesc(String endSystemDesc)
    {
        this.endSystemDesc = endSystemDesc;
    }

    public String getEndTrsNet()
    {
        return endTrsNet;
    }

    public void setEndTrsNet(String endTrsNet)
    {
        this.endTrsNet = endTrsNet;
    }

    public String getEndTrsNetDesc()
    {
        return endTrsNetDesc;
    }

    public void setEndTrsNetDesc(String endTrsNetDesc)
    {
        this.endTrsNetDesc = endTrsNetDesc;
    }

    /**
     * Returns the route text unchanged, including any leading or trailing spaces it was set with.
     */
    public String getRouteInfo()
    {
        return routeInfo;
    }

    public void setRouteInfo(String routeInfo)
    {
        this.routeInfo = routeInfo;
    }

    public String getRouteInfoDesc()
    {
        return routeInfoDesc;
    }

    public void setRouteInfoDesc(String routeInfoDesc)
    {
        this.routeInfoDesc = routeInfoDesc;
    }

    public String getTransferCircuit()
    {
        return transferCircuit;
    }

    /**
     * Setting transferCircuit leaves transferCircuitDesc as it was, so call both setters when both
     * are needed.
     */
    public void setTransferCircuit(String transferCircuit)
    {
        this.transferCircuit = transferCircuit;
    }

    public String getTransferCircuitDesc()
    {
        return transferCircuitDesc;
    }

    public void setTransferCircuitDesc(String transferCircuitDesc)
    {
        this.transferCircuitDesc = transferCircuitDesc;
    }

}
