/*
 * Checks ProductInstManager on two tasks: creating an independent product instance, and reading an
 * instance's active numbers and access point. The first test verifies the write with a direct JDBC
 * join on a DAOUtils connection, closed in finally. The second seeds every table it reads through
 * ProductDb.exec.
 */
package com.welvitor.iom.product.bl;

import static org.junit.Assert.assertEquals;

import com.welvitor.iom.product.ProductDb;
import com.welvitor.iom.product.dto.IndepProdInstAccessDto;
import com.welvitor.iom.product.dto.IndepProdInstDto;
import com.welvitor.iom.product.dto.NbrDto;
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
		// addIndepProdInst returns the stored instance carrying its new id.
		Long id = new ProductInstManager().addIndepProdInst(dto).getId();

		Connection conn = DAOUtils.getConnection();
		try {
			// The join on P.ID = I.ID finds a row only if the general instance and the independent
			// instance were written under the same id. The state must equal
			// ProductDomain.PRODUCT_INST_STATE_INIT and the type "001".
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

	@Test
	public void activeNumberAndAccessLinesOfAnInstanceAreRead() throws Exception {
		ProductDb.exec("INSERT INTO PM_PROD_INST (ID, STATE) VALUES (500051, '10A')");
		// MERGE with KEY inserts the number type or updates it in place, so the row may already
		// exist without a duplicate-key error.
		ProductDb.exec("MERGE INTO PM_ACC_NBR_TYPE (ACC_NBR_TYPE, ACC_NBR_TYPE_NAME) KEY (ACC_NBR_TYPE) VALUES ('5', 'product test')");
		ProductDb.exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (500052, '5550001', '5')");
		ProductDb.exec("INSERT INTO PM_NBR (ID, ACC_NBR, ACC_NBR_TYPE) VALUES (500053, '5550002', '5')");
		ProductDb.exec("INSERT INTO PM_INDEP_PROD_INST_NBR (INDEP_PROD_INST_ID, NBR_ID, STATE) VALUES (500051, 500052, '10A')");
		// The second link has state 10X instead of 10A and must be left out, so exactly one
		// number, 5550001, comes back.
		ProductDb.exec("INSERT INTO PM_INDEP_PROD_INST_NBR (INDEP_PROD_INST_ID, NBR_ID, STATE) VALUES (500051, 500053, '10X')");
		ProductDb.exec("INSERT INTO UOS_AREA (AREA_ID, AREA_NAME, PATH_CODE) VALUES (500054, 'product test', '500054')");
		// The access point's area name is read through AREA_ID, which is why the area row is
		// seeded as well.
		ProductDb.exec("INSERT INTO PM_ACCESS (ID, AREA_ID, ADDR_NAME) VALUES (500055, 500054, 'A side')");
		ProductDb.exec("INSERT INTO PM_INDEP_PROD_INST_ACCESS (INDEP_PROD_INST_ID, ACCESS_ID, STATE) VALUES (500051, 500055, '10A')");

		ProductInstManager manager = new ProductInstManager();
		NbrDto[] numbers = manager.queryNbrByProdInst(500051);
		assertEquals(1, numbers.length);
		assertEquals("5550001", numbers[0].getAccNbr());
		// The result wraps the access seeded above. getAAccessDto must carry both its address and
		// the name of its area.
		IndepProdInstAccessDto access = manager.selectPmIndepProdInstAccessById(500051);
		assertEquals("A side", access.getAAccessDto().getAddrName());
		assertEquals("product test", access.getAAccessDto().getAreaName());
	}
}
