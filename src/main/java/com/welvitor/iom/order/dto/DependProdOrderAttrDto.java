/*
 * Describes one characteristic change on a dependent product order entry. It holds the owning
 * order id, a characteristic id, new and old values and names, an action type, and a linked
 * ProductCharacterDto. Values are set and read only through plain getters and setters, with no
 * checks. equals, hashCode and toString use six fields: dependProdOrderId, characterId,
 * characterValue, characteName, oldCharacterValue and oldCharacteName. actType and
 * productCharacterDto take no part in them, so two entries that differ only in those two fields
 * compare equal and hash alike.
 */
package com.welvitor.iom.order.dto;

import com.welvitor.iom.product.dto.ProductCharacterDto;

import java.io.Serializable;

/**
 * 实现DependProdOrderAttr序列化接口.
 */
public class DependProdOrderAttrDto implements Serializable
{
	private Long dependProdOrderId;
	private Long characterId;
	private String characterValue;
	private String characteName;
	private String oldCharacterValue;
	private String oldCharacteName;
	private String actType;
	/**
	 * Held by reference as set; this field is not compared, hashed or printed.
	 */
	private ProductCharacterDto productCharacterDto;

  /**
   * All fields start null, so fresh instances are equal to one another.
   */
  public DependProdOrderAttrDto()
  {

  }

  public Long getCharacterId()
  {
    return this.characterId;
  }

  public void setCharacterId(Long characterId)
  {
    this.characterId = characterId;
  }

  public String getCharacterValue()
  {
    return this.characterValue;
  }

  public void setCharacterValue(String characterValue)
  {
    this.characterValue = characterValue;
  }

  public String getCharacteName()
  {
    return this.characteName;
  }

  public void setCharacteName(String characteName)
  {
    this.characteName = characteName;
  }

  public String getActType() {
	return actType;
  }

  public void setActType(String actType) {
	this.actType = actType;
  }

  public String getOldCharacterValue()
  {
    return this.oldCharacterValue;
  }

  public void setOldCharacterValue(String oldCharacterValue)
  {
    this.oldCharacterValue = oldCharacterValue;
  }

  public String getOldCharacteName()
  {
    return this.oldCharacteName;
  }
  

  public ProductCharacterDto getProductCharacterDto() {
	return productCharacterDto;
}

public Long getDependProdOrderId() {
	return dependProdOrderId;
}

public void setOldCharacteName(String oldCharacteName)
  {
    this.oldCharacteName = oldCharacteName;
  }


  public void setProductCharacterDto(ProductCharacterDto productCharacterDto) {
	this.productCharacterDto = productCharacterDto;
}

public void setDependProdOrderId(Long dependProdOrderId) {
	this.dependProdOrderId = dependProdOrderId;
}

  /**
   * 判断当前类（DependProdOrderAttrDto的实例）是否等于参数对象（Object的实例）
   *
   * @return
   *            true : 当前类（DependProdOrderAttrDto的实例）等于参数对象（Object的实例） false
   *            ：当前类（DependProdOrderAttrDto的实例）不等于参数对象（Object的实例）
   */
  public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    // A null argument, or one of another class, gives false without reading any field.
    if (!(object instanceof DependProdOrderAttrDto)) return false;
    DependProdOrderAttrDto dto = (DependProdOrderAttrDto)object;

    // dependProdOrderId is checked first, then characterId, then the new and old value and name
    // pairs. Each check is null-safe, and the first mismatch returns false.
    if (!((dto.dependProdOrderId == null) ? this.dependProdOrderId == null : dto.dependProdOrderId
    .equals(this.dependProdOrderId)))
        return false;
    if (!((dto.characterId == null) ? this.characterId == null : dto.characterId
      .equals(this.characterId)))
      return false;
    if (!((dto.characterValue == null) ? this.characterValue == null : dto.characterValue
      .equals(this.characterValue)))
      return false;
    if (!((dto.characteName == null) ? this.characteName == null : dto.characteName
      .equals(this.characteName)))
      return false;
    if (!((dto.oldCharacterValue == null) ? this.oldCharacterValue == null
      : dto.oldCharacterValue.equals(this.oldCharacterValue)))
      return false;
    if (!((dto.oldCharacteName == null) ? this.oldCharacteName == null : dto.oldCharacteName
      .equals(this.oldCharacteName)))
      return false;

    return true;
  }
  /**
   * 取得当前类（DependProdOrderAttrDto的实例）的哈希码
   *
   */
  public int hashCode()
  {
    // Uses the same six fields as equals, in the same order. With all six null the result is
    // 17*37^6 = 1178847269, which still fits in an int; any further field would wrap the value
    // around, which int arithmetic allows without error.
    int hash = 17;
    hash = 37 * hash + (this.dependProdOrderId == null ? 0 : this.dependProdOrderId.hashCode());
    hash = 37 * hash + (this.characterId == null ? 0 : this.characterId.hashCode());
    hash = 37 * hash + (this.characterValue == null ? 0 : this.characterValue.hashCode());
    hash = 37 * hash + (this.characteName == null ? 0 : this.characteName.hashCode());
    hash = 37 * hash + (this.oldCharacterValue == null ? 0 : this.oldCharacterValue.hashCode());
    hash = 37 * hash + (this.oldCharacteName == null ? 0 : this.oldCharacteName.hashCode());

    return hash;
  }
  
  /**
   * 返回当前类（DependProdOrderAttrDto的实例）的字符串描述
   *
   */
  public String toString(){
    // Example: characterId 3 with all other fields null prints "null, 3, null, null, null, null".
    String out = "";
    out = out + dependProdOrderId;
    out = out + ", " + characterId;
    out = out + ", " + characterValue;
    out = out + ", " + characteName;
    out = out + ", " + oldCharacterValue;
    out = out + ", " + oldCharacteName;
    return out;
  }

}
