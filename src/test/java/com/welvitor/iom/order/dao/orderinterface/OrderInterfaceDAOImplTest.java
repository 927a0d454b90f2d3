/*
 * One test builds a customer that carries a grade name and comments, and has OrderInterfaceDAOImpl
 * insert the grade. It then reads PM_CUST_GRADE by the returned id and the name to check that the
 * comments were stored in the same row.
 */
package com.welvitor.iom.order.dao.orderinterface;

import static com.welvitor.iom.order.bl.FlowFixture.value;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.welvitor.iom.product.dto.CustDto;
import com.welvitor.iom.product.dto.CustGradeDto;

/**
 * The customer rows that OrderInterfaceDAOImpl writes: a grade stored with the values the customer
 * carries.
 */
public class OrderInterfaceDAOImplTest {

	@Test
	public void gradeOfACustomerIsStoredWithItsValues() throws Exception {
		CustGradeDto grade = new CustGradeDto();
		grade.setGradeName("Gold");
		grade.setComments("top customers");
		CustDto cust = new CustDto();
		cust.setCustGradeDto(grade);
		// The returned id is the key that the row is looked up by below.
		Long id = new OrderInterfaceDAOImpl().insertCustGrade(cust);
		assertEquals("top customers", value("SELECT COMMENTS FROM PM_CUST_GRADE WHERE ID = " + id + " AND GRADE_NAME = 'Gold'"));
	}
}
