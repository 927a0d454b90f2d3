/*
 * Represents one dependent-product entry of a service order. It holds its id, the service order
 * id, the ids of the dependent product and of the event-with-product link, an action type, an
 * array of DependProdOrderAttrDto characteristic changes, and the linked EvtWithProdDto and
 * DependProdDto objects. All fields are set and read through plain accessors. equals, hashCode and
 * toString depend only on the four Long ids. The attribute array, the linked DTOs and actType
 * never affect comparison or hashing.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.DependProdDto;
import com.welvitor.iom.product.dto.EvtWithProdDto;

import java.io.Serializable;

/**
 * 实现DependProdOrder序列化接口.
 */
public class DependProdOrderDto implements Serializable
{
	private Long id;
	private Long serviceOrderId;
	private Long dependProdId;
	private Long evtWithProdId;
	private String actType;
	/**
	 * The array reference is stored and returned as it is, and stays null until set.
	 */
	private DependProdOrderAttrDto[] dependProdOrderAttrDtos;
	private EvtWithProdDto evtWithProdDto;
	private DependProdDto dependProdDto;
	
  public DependProdOrderDto()
  {

  }

  public Long getId()
  {
    return this.id;
  }

  public void setId(Long id)
  {
    this.id = id;
  }

  public String getActType() {
	return actType;
  }

  public void setActType(String actType) {
	this.actType = actType;
  }

  public Long getServiceOrderId()
  {
    return this.serviceOrderId;
  }

  public void setServiceOrderId(Long serviceOrderId)
  {
    this.serviceOrderId = serviceOrderId;
  }

  public Long getDependProdId()
  {
    return this.dependProdId;
  }

  public void setDependProdId(Long dependProdId)
  {
    this.dependProdId = dependProdId;
  }
  
  public Long getEvtWithProdId()
  {
    return this.evtWithProdId;
  }

   public DependProdOrderAttrDto[] getDependProdOrderAttrDtos() {
	return dependProdOrderAttrDtos;
   }
   
	

	public EvtWithProdDto getEvtWithProdDto() {
		return evtWithProdDto;
	}

	public DependProdDto getDependProdDto() {
		return dependProdDto;
	}

    public void setEvtWithProdId(Long evtWithProdId)
      {
    this.evtWithProdId = evtWithProdId;
  }

    public void setDependProdOrderAttrDtos(
	DependProdOrderAttrDto[] dependProdOrderAttrDtos) {
          this.dependProdOrderAttrDtos = dependProdOrderAttrDtos;
    }

	public void setEvtWithProdDto(
		EvtWithProdDto evtWithProdDto) {
	  this.evtWithProdDto = evtWithProdDto;
	}
	
    public void setDependProdDto(DependProdDto dependProdDto) {
  	  this.dependProdDto = dependProdDto;
    }


	/**
	 * Two entries are equal when id, serviceOrderId, dependProdId and evtWithProdId each match
	 * null-safely. An argument that is null or not a DependProdOrderDto gives false.
	 */
	public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    if (!(object instanceof DependProdOrderDto)) return false;
    DependProdOrderDto dto = (DependProdOrderDto)object;

    // Two nulls count as equal here, so two freshly constructed instances are equal.
    if (!((dto.id == null) ? this.id == null : dto.id.equals(this.id)))
      return false;
    if (!((dto.serviceOrderId == null) ? this.serviceOrderId == null : dto.serviceOrderId
      .equals(this.serviceOrderId)))
      return false;
    if (!((dto.dependProdId == null) ? this.dependProdId == null : dto.dependProdId
      .equals(this.dependProdId)))
      return false;
    if (!((dto.evtWithProdId == null) ? this.evtWithProdId == null : dto.evtWithProdId
    .equals(this.evtWithProdId)))
      return false;

    return true;
  }

  /**
   * 取得当前类（DependProdOrderDto的实例）的哈希码
   *
   */
  public int hashCode()
  {
    // Hashes the same four ids as equals, in the same order, with null as 0. With all four null
    // the result is 17*37^4 = 31860737.
    int hash = 17;
    hash = 37 * hash + (this.id == null ? 0 : this.id.hashCode());
    hash = 37 * hash + (this.serviceOrderId == null ? 0 : this.serviceOrderId.hashCode());
    hash = 37 * hash + (this.dependProdId == null ? 0 : this.dependProdId.hashCode());
    hash = 37 * hash + (this.evtWithProdId == null ? 0 : this.evtWithProdId.hashCode());

    return hash;
  }
  
  /**
   * 返回当前类（DependProdOrderDto的实例）的字符串描述
   *
   */
  public String toString(){
    // Prints the four ids only. Example: id 1 and serviceOrderId 2 give "1, 2, null, null".
    String out = "";
    out = out + id;
    out = out + ", " + serviceOrderId;
    out = out + ", " + dependProdId;
    out = out + ", " + evtWithProdId;
    return out;
  }

}
