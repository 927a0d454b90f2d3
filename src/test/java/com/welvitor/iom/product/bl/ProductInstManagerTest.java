package com.welvitor.iom.product.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.zterc.uos.helpers.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class ProductInstManagerTest {

	@Test
	public void independentInstanceSharesItsIdWithANewProductInstance() throws Exception {
		IndepProdInstDto dto = new IndepProdInstDto();
		dto.setIndepProdId(new Long(7601));
		Long id = new ProductInstManager().addIndepProdInst(dto).getId();

		Connection conn = DAOUtils.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT P.PROD_INST_STATE, P.PROD_TYPE, I.INDEP_PROD_ID"
					+ " FROM PM_PROD_INST P, PM_INDEP_PROD_INST I WHERE P.ID = I.ID AND P.ID = ?");
			ps.setLong(1, id.longValue());
			ResultSet rs = ps.executeQuery();
			rs.next();
			assertEquals(ProductDomain.PRODUCT_INST_STATE_INIT, rs.getString(1));
			assertEquals("001", rs.getString(2));
			assertEquals(7601, rs.getLong(3));
			ps.close();
		} finally {
			conn.close();
		}
	}
}
