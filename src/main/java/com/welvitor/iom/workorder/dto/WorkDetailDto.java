package com.welvitor.iom.workorder.dto;

import com.welvitor.iom.order.dto.OrderDetailDto;

import java.io.Serializable;

/**
 * Bundles one work order with its related records: pause limits, warnings, details, automatic
 * orders, archive, external flows and orders, phases and the order detail. Since it is
 * Serializable, writing it fails with NotSerializableException if any non-null member's type is
 * not serializable.
 */
public class WorkDetailDto implements Serializable
{
    private WorkOrderDto workOrderDto;

    /**
     * Array members start null and are never replaced by empty arrays, so callers must check for
     * null before reading a length. Arrays are stored and returned by reference, so changing an
     * element through a getter's result changes this object.
     */
    private WorkOrderLimitPauseDto[] workOrderLimitPauseDtos;

    private WorkOrderWarnDto[] workOrderWarnDtos;

    private WorkOrderDetailDto[] workOrderDetailDtos;

    private AutoWorkOrderDto[] autoWorkOrderDtos;
    
    private WorkOrderArchiveNoByteDto workOrderArchiveNoByteDto;
    
    private ExternalOrderFlowDto[] externalOrderFlowDtos;
    
    private ExternalOrderNoByteDto[] externalOrderNoByteDtos;

    private PhaseWorkOrderDto[] phaseWorkOrderDtos;

    /**
     * orderDetailDto is the only member whose type comes from the com.welvitor.iom.order.dto
     * package; the others are in this package.
     */
    private OrderDetailDto orderDetailDto;

    /**
     * workOrderDto
     * @param workOrderDto WorkOrderDto
     */
    public void setWorkOrderDto(WorkOrderDto workOrderDto)
    {
        // Setters store the given reference as is, with no null, length or copy step.
        this.workOrderDto = workOrderDto;
    }


    /**
     * workOrderLimitPauseDtos
     * @param workOrderLimitPauseDtos WorkOrderLimitPauseDto[]
     */
    public void setWorkOrderLimitPauseDtos(
            WorkOrderLimitPauseDto[] workOrderLimitPauseDtos)
    {
        this.workOrderLimitPauseDtos = workOrderLimitPauseDtos;
    }


    /**
     * workOrderWarnDtos
     * @param workOrderWarnDtos WorkOrderWarnDto[]
     */
    public void setWorkOrderWarnDtos(WorkOrderWarnDto[] workOrderWarnDtos)
    {
        this.workOrderWarnDtos = workOrderWarnDtos;
    }


    /**
     * workOrderDetailDtos
     * @param workOrderDetailDtos WorkOrderDetailDto[]
     */
    public void setWorkOrderDetailDtos(WorkOrderDetailDto[] workOrderDetailDtos)
    {
        this.workOrderDetailDtos = workOrderDetailDtos;
    }


    /**
     * autoWorkOrderDtos
     * @param autoWorkOrderDtos AutoWorkOrderDto[]
     */
    public void setAutoWorkOrderDtos(AutoWorkOrderDto[] autoWorkOrderDtos)
    {
        this.autoWorkOrderDtos = autoWorkOrderDtos;
    }

    /**
     * workOrderArchiveNoByteDto
     * @param workOrderArchiveNoByteDto WorkOrderArchiveNoByteDto
     */
    public void setWorkOrderArchiveNoByteDto(
    		WorkOrderArchiveNoByteDto workOrderArchiveNoByteDto)
    {
        this.workOrderArchiveNoByteDto = workOrderArchiveNoByteDto;
    }


    /**
     * externalOrderFlowDtos
     * @param externalOrderFlowDtos ExternalOrderFlowDto[]
     */
    public void setExternalOrderFlowDtos(ExternalOrderFlowDto[] externalOrderFlowDtos)
    {
        this.externalOrderFlowDtos = externalOrderFlowDtos;
    }
    
    /**
     * externalOrderNoByteDtos
     * @param externalOrderNoByteDtos ExternalOrderNoByteDto[]
     */
    public void setExternalOrderNoByteDtos(ExternalOrderNoByteDto[] externalOrderNoByteDtos)
    {
        this.externalOrderNoByteDtos = externalOrderNoByteDtos;
    }

    /**
     * phaseWorkOrderDtos
     * @param phaseWorkOrderDtos PhaseWorkOrderDto[]
     */
    public void setPhaseWorkOrderDtos(PhaseWorkOrderDto[] phaseWorkOrderDtos)
    {
        this.phaseWorkOrderDtos = phaseWorkOrderDtos;
    }

    /**
     * orderDetailDto
     * @param orderDetailDto OrderDetailDto
     */
    public void setOrderDetailDto(OrderDetailDto orderDetailDto)
    {
        this.orderDetailDto = orderDetailDto;
    }

    /**
     * gets WorkOrderDto.
     * @return WorkOrderDto
     */
    public WorkOrderDto getWorkOrderDto()
    {
        return this.workOrderDto;
    }

    /**
     * gets WorkOrderLimitPauseDto[].
     * @return WorkOrderLimitPauseDto[]
     */
    public WorkOrderLimitPauseDto[] getWorkOrderLimitPauseDtos()
    {
        return this.workOrderLimitPauseDtos;
    }

    /**
     * gets WorkOrderWarnDto[].
     * @return WorkOrderWarnDto[]
     */
    public WorkOrderWarnDto[] getWorkOrderWarnDtos()
    {
        return this.workOrderWarnDtos;
    }

    /**
     * gets WorkOrderDetailDtos[].
     * @return WorkOrderDetailDtos[]
     */
    public WorkOrderDetailDto[] getWorkOrderDetailDtos()
    {
        return this.workOrderDetailDtos;
    }

    /**
     * gets AutoWorkOrderDto[].
     * @return AutoWorkOrderDto[]
     */
    public AutoWorkOrderDto[] getAutoWorkOrderDtos()
    {
        return this.autoWorkOrderDtos;
    }

    /**
     * gets WorkOrderArchiveNoByteDto
     * @return WorkOrderArchiveNoByteDto
     */
    public WorkOrderArchiveNoByteDto getWorkOrderArchiveNoByteDto()
    {
        return this.workOrderArchiveNoByteDto;
    }
    
    /**
     * gets ExternalOrderFlowDto[]
     * @return ExternalOrderFlowDto[]
     */
    public ExternalOrderFlowDto[] getExternalOrderFlowDtos()
    {
        return this.externalOrderFlowDtos;
    }
    
    /**
     * gets ExternalOrderNoByteDto[]
     * @return ExternalOrderNoByteDto[]
     */
    public ExternalOrderNoByteDto[] getExternalOrderNoByteDtos()
    {
        return this.externalOrderNoByteDtos;
    }

    /**
     * gets PhaseWorkOrderDtos[].
     * @return PhaseWorkOrderDtos[]
     */
    public PhaseWorkOrderDto[] getPhaseWorkOrderDtos()
    {
        return this.phaseWorkOrderDtos;
    }

    /**
     * gets OrderDetailDto.
     * @return OrderDetailDto
     */
    public OrderDetailDto getOrderDetailDto()
    {
        return this.orderDetailDto;
    }
}
