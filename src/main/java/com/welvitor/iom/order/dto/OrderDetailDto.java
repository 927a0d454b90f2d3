/*
 * Bundles the pieces that describe one order into a single serializable holder, so they can be
 * fetched or passed together. Some parts are held singly and others as arrays, and each is set and
 * read independently through plain accessors. There are no cross-checks between the parts. The
 * class fills in nothing itself, so each field stays null until its setter is called.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

/**
 * Serializing an instance also serializes each non-null part it refers to, and Java throws
 * NotSerializableException if any of those parts' classes does not implement Serializable.
 */
public class OrderDetailDto implements Serializable{
    /**
     * The single-valued parts may each be null, and the class does not check that the order,
     * service order, group service order and customer order parts belong together.
     */
    private OrderDto orderDto;
    private ServiceOrderDto serviceOrderDto;
    private SoSlaDto soSlaDto;//用作时限
    private GroupServiceOrderDto groupServiceOrderDto;
    private CustOrderNoByteDto custOrderNoByteDto;
    /**
     * Array fields hold whatever array the setter was given, including null or an empty array. No
     * copy is made, so the caller and this object share one array and see each other's element
     * changes.
     */
    private IndepProdOrderAttrDto[] indepProdOrderAttrDtos;
    /**
     * The field, setter and getter use the name dependOrderProdDtos while the element type is
     * DependProdOrderDto. Code that binds by property name must use dependOrderProdDtos.
     */
    private DependProdOrderDto[] dependOrderProdDtos;
    private SoPartyDto soPartyDto;
    private SoAccNbrDto[] soAccNbrDtos;
    private SoDeviceDto[] soDeviceDtos;
    private SoAccessDto soAccessDto;
    private CustResAssignNoByteDto[] custResAssignNoByteDtos;
    private CustServceAssignNoByteDto[] custServceAssignNoByteDtos;
    private SoResAssignNoByteDto soResAssignNoByteDto;
    private OutOrderFlowDto[] outOrderFlowDtos;
    private OrderWarnDto[] orderWarnDtos;
    private OrderTrackDto[] orderTrackDtos;
    private OrderErrorDto[] orderErrorDtos;

    /**
     * Setters come first and getters after; each touches only its own field, so they may be called
     * in any order and for any subset of fields.
     */
    public void setOrderDto(OrderDto orderDto) {
        this.orderDto = orderDto;
    }

    public void setSoSlaDto(SoSlaDto soSlaDto) {
        this.soSlaDto = soSlaDto;
    }

    public void setGroupServiceOrderDto(GroupServiceOrderDto groupServiceOrderDto) {
        this.groupServiceOrderDto = groupServiceOrderDto;
    }

    public void setCustOrderNoByteDto(CustOrderNoByteDto custOrderNoByteDto) {
        this.custOrderNoByteDto = custOrderNoByteDto;
    }

    public void setIndepProdOrderAttrDtos(IndepProdOrderAttrDto[] indepProdOrderAttrDtos) {
        this.indepProdOrderAttrDtos = indepProdOrderAttrDtos;
    }

    public void setDependOrderProdDtos(DependProdOrderDto[] dependOrderProdDtos) {
        this.dependOrderProdDtos = dependOrderProdDtos;
    }

    public void setSoPartyDto(SoPartyDto soPartyDto) {
        this.soPartyDto = soPartyDto;
    }

    public void setSoAccessDto(SoAccessDto soAccessDto) {
        this.soAccessDto = soAccessDto;
    }

    public void setCustResAssignNoByteDtos(CustResAssignNoByteDto[] custResAssignNoByteDtos) {
        this.custResAssignNoByteDtos = custResAssignNoByteDtos;
    }

    public void setCustServceAssignNoByteDtos(CustServceAssignNoByteDto[] custServceAssignNoByteDtos) {
        this.custServceAssignNoByteDtos = custServceAssignNoByteDtos;
    }

    public void setSoResAssignNoByteDto(SoResAssignNoByteDto soResAssignNoByteDto) {
        this.soResAssignNoByteDto = soResAssignNoByteDto;
    }

    public void setOutOrderFlowDtos(OutOrderFlowDto[] outOrderFlowDtos) {
        this.outOrderFlowDtos = outOrderFlowDtos;
    }

    public void setOrderWarnDtos(OrderWarnDto[] orderWarnDtos) {
        this.orderWarnDtos = orderWarnDtos;
    }

    public void setOrderTrackDtos(OrderTrackDto[] orderTrackDtos) {
        this.orderTrackDtos = orderTrackDtos;
    }

    public void setOrderErrorDtos(OrderErrorDto[] orderErrorDtos) {
        this.orderErrorDtos = orderErrorDtos;
    }

    public void setSoAccNbrDtos(SoAccNbrDto[] soAccNbrDtos) {
        this.soAccNbrDtos = soAccNbrDtos;
    }

    public void setSoDeviceDtos(SoDeviceDto[] soDeviceDtos) {
        this.soDeviceDtos = soDeviceDtos;
    }

    public void setServiceOrderDto(ServiceOrderDto serviceOrderDto) {
        this.serviceOrderDto = serviceOrderDto;
    }

    public OrderDto getOrderDto() {
        return orderDto;
    }

    public SoSlaDto getSoSlaDto() {
        return soSlaDto;
    }

    public GroupServiceOrderDto getGroupServiceOrderDto() {
        return groupServiceOrderDto;
    }

    public CustOrderNoByteDto getCustOrderNoByteDto() {
        return custOrderNoByteDto;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object's contents too. A
     * null result means the setter was never called or was given null.
     */
    public IndepProdOrderAttrDto[] getIndepProdOrderAttrDtos() {
        return indepProdOrderAttrDtos;
    }

    public DependProdOrderDto[] getDependOrderProdDtos() {
        return dependOrderProdDtos;
    }

    public SoPartyDto getSoPartyDto() {
        return soPartyDto;
    }

    public SoAccessDto getSoAccessDto() {
        return soAccessDto;
    }

    public CustResAssignNoByteDto[] getCustResAssignNoByteDtos() {
        return custResAssignNoByteDtos;
    }

    public CustServceAssignNoByteDto[] getCustServceAssignNoByteDtos() {
        return custServceAssignNoByteDtos;
    }

    public SoResAssignNoByteDto getSoResAssignNoByteDto() {
        return soResAssignNoByteDto;
    }

    public OutOrderFlowDto[] getOutOrderFlowDtos() {
        return outOrderFlowDtos;
    }

    public OrderWarnDto[] getOrderWarnDtos() {
        return orderWarnDtos;
    }

    public OrderTrackDto[] getOrderTrackDtos() {
        return orderTrackDtos;
    }

    public OrderErrorDto[] getOrderErrorDtos() {
        return orderErrorDtos;
    }

    public SoAccNbrDto[] getSoAccNbrDtos() {
        return soAccNbrDtos;
    }

    public SoDeviceDto[] getSoDeviceDtos() {
        return soDeviceDtos;
    }

    public ServiceOrderDto getServiceOrderDto() {
        return serviceOrderDto;
    }

}
