package com.welvitor.iom.product.dto;

import java.io.Serializable;

/**
 * DependProdDto.java <br>
 * dto类
 */
public class DependProdDto implements Serializable {
	private Long id;
	private ProductDto productDto;//商品
	private String dependProdType;


	public Long getId() { return id; }
	public ProductDto getProductDto(){return productDto;}
	public void setId(Long id) { this.id = id; }
	public void setProductDto(ProductDto productDto){this.productDto = productDto;}

	/**
	 * Identity is the id alone, so productDto and dependProdType never affect equality.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (!(obj instanceof DependProdDto)) return false;
			DependProdDto castOther = (DependProdDto) obj;

			return (castOther.id==null? id==null : castOther.id.equals(id));
		}
	}
	/**
	 * Unlike the other DTOs this step assigns instead of adding, so the result is 629 +
	 * id.hashCode(). A null id adds 0.
	 */
	public int hashCode() {
		int hash = 17;
		hash = 37 * hash + (id == null ? 0 : id.hashCode());

		return hash;
	}
	/**
	 * Only the id is printed here.
	 */
	public String toString() {
		String ret = "";
		ret += "" + id;

		return ret;
	}

	/**
	 * @return Returns the dependProdType.
	 */
	public String getDependProdType() {
		return dependProdType;
	}
	/**
	 * @param dependProdType The dependProdType to set.
	 */
	public void setDependProdType(String dependProdType) {
		this.dependProdType = dependProdType;
	}
}
