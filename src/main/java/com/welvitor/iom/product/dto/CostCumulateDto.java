/*
 * Holds nine fields as a mutable bean: an id, indepProdInstId, costType, a Long money amount with
 * a separate unit string, two dates, state and stateDate. equals and hashCode both span all nine
 * fields, so two records match only when every field matches, and toString prints them in
 * declaration order. Setting a field on an instance already stored in a HashSet or used as a
 * HashMap key changes its hash and strands it there.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * CostCumulateDto.java <br>
 * dto类
 */
public class CostCumulateDto implements Serializable {
	private Long id;
	private Long indepProdInstId;
	private String costType;
	/**
	 * The amount is a whole-number Long with no scale of its own, and unit is kept as a separate
	 * string that equals also compares.
	 */
	private Long money;
	private String unit;
	/**
	 * Both date fields are java.util.Date, which equals compares by millisecond value, so two
	 * dates on the same day but at different times are unequal.
	 */
	private Date happenDate;
	private Date createDate;
	private String state;
	private Date stateDate;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public Long getIndepProdInstId() { return indepProdInstId; }
	public void setIndepProdInstId(Long indepProdInstId) { this.indepProdInstId = indepProdInstId; }

	public String getCostType() { return costType; }
	public void setCostType(String costType) { this.costType = costType; }

	public Long getMoney() { return money; }
	public void setMoney(Long money) { this.money = money; }

	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }

	public Date getHappenDate() { return happenDate; }
	public void setHappenDate(Date happenDate) { this.happenDate = happenDate; }

	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }

	public String getState() { return state; }
	public void setState(String state) { this.state = state; }

	public Date getStateDate() { return stateDate; }
	public void setStateDate(Date stateDate) { this.stateDate = stateDate; }

	/**
	 * Matches field by field: two nulls count as equal, but a null against a value does not. A
	 * null argument fails instanceof and returns false.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (!(obj instanceof CostCumulateDto)) return false;
			CostCumulateDto castOther = (CostCumulateDto) obj;

			return (castOther.id==null? id==null : castOther.id.equals(id))
				&& (castOther.indepProdInstId==null? indepProdInstId==null : castOther.indepProdInstId.equals(indepProdInstId))
				&& (castOther.costType==null? costType==null : castOther.costType.equals(costType))
				&& (castOther.money==null? money==null : castOther.money.equals(money))
				&& (castOther.unit==null? unit==null : castOther.unit.equals(unit))
				&& (castOther.happenDate==null? happenDate==null : castOther.happenDate.equals(happenDate))
				&& (castOther.createDate==null? createDate==null : castOther.createDate.equals(createDate))
				&& (castOther.state==null? state==null : castOther.state.equals(state))
				&& (castOther.stateDate==null? stateDate==null : castOther.stateDate.equals(stateDate));
		}
	}
	/**
	 * A null in any field, including money or either date, adds 0 as its field hash here. Each
	 * step multiplies the running hash by 38 and adds the field hash, so 17 becomes 646 +
	 * id.hashCode(). Overflow wraps silently.
	 */
	public int hashCode() {
		int hash = 17;
		hash += 37 * hash + (id == null ? 0 : id.hashCode());
		hash += 37 * hash + (indepProdInstId == null ? 0 : indepProdInstId.hashCode());
		hash += 37 * hash + (costType == null ? 0 : costType.hashCode());
		hash += 37 * hash + (money == null ? 0 : money.hashCode());
		hash += 37 * hash + (unit == null ? 0 : unit.hashCode());
		hash += 37 * hash + (happenDate == null ? 0 : happenDate.hashCode());
		hash += 37 * hash + (createDate == null ? 0 : createDate.hashCode());
		hash += 37 * hash + (state == null ? 0 : state.hashCode());
		hash += 37 * hash + (stateDate == null ? 0 : stateDate.hashCode());

		return hash;
	}
	/**
	 * Renders the fields separated by ", ". A null money prints as "null", and dates use
	 * Date.toString rather than any fixed pattern.
	 */
	public String toString() {
		String ret = "";
		ret += "" + id;
		ret += ", " + indepProdInstId;
		ret += ", " + costType;
		ret += ", " + money;
		ret += ", " + unit;
		ret += ", " + happenDate;
		ret += ", " + createDate;
		ret += ", " + state;
		ret += ", " + stateDate;

		return ret;
	}
}
