/*
 * Supplies an Oracle-specific SLA history query for one service order. querySoSlaBakDto builds a
 * single SQL text that unions rows from OM_SO_SLA with archived rows from OM_SO_SLA_BAK. Both
 * branches are joined to the same grade, priority and time-unit lookup tables. The text and the
 * order id are then passed to the inherited querySoSlaBakDtoEX_. Every other SubOrderQueryDAO
 * method is inherited unchanged from SubOrderQueryDAOImpl.
 */
package com.welvitor.iom.order.dao.suborderquery;

import com.welvitor.iom.order.dto.SoSlaDto;

import java.sql.SQLException;

/**
 * Only querySoSlaBakDto is overridden, so this class differs from its parent in that one query's
 * SQL alone. The factory picks it when the database-type suffix names it, which relies on the
 * implicit public no-argument constructor.
 */
public class SubOrderQueryDAOOracle extends SubOrderQueryDAOImpl{
	/**
	 * The outer select turns the marker SEQ 999 into the label '(非历史)' and leaves any other SEQ as
	 * it is, so a backup row whose own SEQ is 999 gets the same label. It also derives
	 * OPER_TYPE_NAME from OPER_TYPE, mapping '000' to 客户经理, '001' to 机构, '002' to 职位 and '003' to
	 * 工号, and passes any other code through unchanged. The SQL holds two placeholders, one per
	 * union branch, and both compare SERVICE_ORDER_ID, so the same order id has to fill each one.
	 */
	public SoSlaDto[] querySoSlaBakDto(Long orderId) throws SQLException {
		// The inner union tags each branch: OM_SO_SLA rows get SEQ 999, PX_INDEX 0 and an empty
		// COMMENTS literal, while OM_SO_SLA_BAK rows keep their own SEQ and COMMENTS and get
		// PX_INDEX 1. UNION pairs columns by position, so both branches must list the same columns
		// in the same order, and it drops rows repeated in full within a branch. The LEFT JOINs
		// keep an SLA row whose grade, priority or time-unit code has no lookup row, leaving that
		// name column null. The outer query names its columns, so its own column order may differ
		// from the branches.
		String SqlString = " SELECT                                                                                         "
				+ " 		SERVICE_ORDER_ID,                                                                      "
				+ " 		DECODE(SEQ,                                                                               "
				+ " 			999, '(非历史)',                                                                  "
				+ " 			SEQ) SEQ,                                                                           "
				+ " 		SERVICE_GRADE,                                                                         "
				+ " 		NETWORK_GRADE,                                                                         "
				+ " 		MAINTENANCE_GRADE,                                                                     "
				+ " 		BESP_DATE,                                                                             "
				+ " 		ACTIVE_LIMIT,                                                                          "
				+ " 		SLA_CONTENT,                                                                           "
				+ " 		ORDER_PRIORITY,                                                                        "
				+ " 		COMMENTS,                                                                              "
				+ " 		TIME_UNIT_NAME,                                                                        "
				+ " 		SERVICE_GRADE_NAME,                                                                    "
				+ " 		MAINTENANCE_GRADE_NAME,                                                                "
				+ " 		NETWORK_GRADE_NAME,                                                                    "
				+ " 		ORDER_PRIORITY_NAME ,                                                                  "
				+ " 		OPER_TYPE   ,                                                                          "
				+ " 		OPER_ID     ,                                                                          "
				+ " 		OPER_NAME   ,                                                                          "
				+ " 		SYSFLAG     ,                                                                          "
				+ " 		STAFF_ID    ,                                                                          "
				+ " 		STAFF_NAME  ,                                                                          "
				+ " 		CRE_DATE    ,                                                                          "
				+ " 		EESP_DATE   ,                                                                          "
				+ " 		BESP_CONSTRUCT_DATE   ,                                                                "
				+ " 		DECODE(OPER_TYPE,                                                                         "
				+ " 				'000','客户经理',                                                                       "
				+ " 				'001','机构',                                                                          "
				+ " 				'002','职位',                                                                          "
				+ " 				'003','工号',                                                                          "
				+ " 				OPER_TYPE) OPER_TYPE_NAME                                                    "
				+ " FROM                                                                                    "
				+ " (                                                                                       "
				+ " 	SELECT A.SERVICE_ORDER_ID,                                                                 "
				+ " 			999 SEQ,                                                                               "
				+ " 			A.SERVICE_GRADE,                                                                       "
				+ " 			A.NETWORK_GRADE,                                                                       "
				+ " 			A.MAINTENANCE_GRADE,                                                                   "
				+ " 			A.BESP_DATE,                                                                           "
				+ " 			A.ACTIVE_LIMIT,                                                                        "
				+ " 			A.SLA_CONTENT,                                                                         "
				+ " 			A.ORDER_PRIORITY,                                                                      "
				+ " 			'' COMMENTS,                                                                           "
				+ " 			F.TIME_UNIT_NAME,                                                                      "
				+ " 			B.SERVICE_GRADE_NAME,                                                                  "
				+ " 			C.MAINTENANCE_GRADE_NAME,                                                              "
				+ " 			D.NETWORK_GRADE_NAME,                                                                  "
				+ " 			E.ORDER_PRIORITY_NAME ,                                                                "
				+ " 			A.OPER_TYPE   ,                                                                        "
				+ " 			A.OPER_ID     ,                                                                        "
				+ " 			A.OPER_NAME   ,                                                                        "
				+ " 			A.SYSFLAG     ,                                                                        "
				+ " 			A.STAFF_ID    ,                                                                        "
				+ " 			A.STAFF_NAME  ,                                                                        "
				+ " 			A.CRE_DATE    ,                                                                        "
				+ " 			A.BESP_CONSTRUCT_DATE   ,                                                              "
				+ " 			A.EESP_DATE   ,                                                                        "
				+ " 			0 PX_INDEX                                                                        "
				+ " 	FROM OM_SO_SLA A                                                                           	"
				+ " 	LEFT JOIN PM_SERVICE_GRADE B ON A.SERVICE_GRADE = B.SERVICE_GRADE                      "
				+ " 	LEFT JOIN PM_MAINTENANCE_GRADE C ON A.MAINTENANCE_GRADE = C.MAINTENANCE_GRADE          "
				+ " 	LEFT JOIN PM_NETWORK_GRADE D ON A.NETWORK_GRADE = D.NETWORK_GRADE                      "
				+ " 	LEFT JOIN OM_ORDER_PRIORITY E ON A.ORDER_PRIORITY = E.ORDER_PRIORITY                   "
				+ " 	LEFT JOIN PB_TIME_UNIT F ON A.TIME_UNIT = F.TIME_UNIT                            "
				+ " 	WHERE A.SERVICE_ORDER_ID = ?                                                      "
				+ " 	union                                                                                     "
				+ " 	SELECT A.SERVICE_ORDER_ID,                                                                "
				+ " 			A.SEQ,                                                                                 "
				+ " 			A.SERVICE_GRADE,                                                                       "
				+ " 			A.NETWORK_GRADE,                                                                       "
				+ " 			A.MAINTENANCE_GRADE,                                                                   "
				+ " 			A.BESP_DATE,                                                                           "
				+ " 			A.ACTIVE_LIMIT,                                                                        "
				+ " 			A.SLA_CONTENT,                                                                         "
				+ " 			A.ORDER_PRIORITY,                                                                      "
				+ " 			A.COMMENTS,                                                                            "
				+ " 			F.TIME_UNIT_NAME,                                                                      "
				+ " 			B.SERVICE_GRADE_NAME,                                                                  "
				+ " 			C.MAINTENANCE_GRADE_NAME,                                                              "
				+ " 			D.NETWORK_GRADE_NAME,                                                                  "
				+ " 			E.ORDER_PRIORITY_NAME ,                                                                "
				+ " 			A.OPER_TYPE   ,                                                                        "
				+ " 			A.OPER_ID     ,                                                                        "
				+ " 			A.OPER_NAME   ,                                                                        "
				+ " 			A.SYSFLAG     ,                                                                        "
				+ " 			A.STAFF_ID    ,                                                                        "
				+ " 			A.STAFF_NAME  ,                                                                        "
				+ " 			A.CRE_DATE    ,                                                                        "
				+ " 			A.BESP_CONSTRUCT_DATE   ,                                                              "
				+ " 			A.EESP_DATE   ,                                                                        "
				+ " 			1 PX_INDEX                                                                        "
				+ " 	FROM OM_SO_SLA_BAK A                                                                        "
				+ " 	LEFT JOIN PM_SERVICE_GRADE B ON A.SERVICE_GRADE = B.SERVICE_GRADE                      "
				+ " 	LEFT JOIN PM_MAINTENANCE_GRADE C ON A.MAINTENANCE_GRADE = C.MAINTENANCE_GRADE          "
				+ " 	LEFT JOIN PM_NETWORK_GRADE D ON A.NETWORK_GRADE = D.NETWORK_GRADE                      "
				+ " 	LEFT JOIN OM_ORDER_PRIORITY E ON A.ORDER_PRIORITY = E.ORDER_PRIORITY                   "
				+ " 	LEFT JOIN PB_TIME_UNIT F ON A.TIME_UNIT = F.TIME_UNIT                            "
				+ " 	WHERE A.SERVICE_ORDER_ID = ?                                                         "
				+ " 	)                                                                                      "
				+ " 	ORDER BY PX_INDEX,SEQ DESC                                                           ";

		// Rows are sorted by PX_INDEX, so every OM_SO_SLA row comes before every backup row, and
		// then by SEQ descending. PX_INDEX is used only for this sort and is not returned. For
		// example, one current row plus backup rows with SEQ 1, 2 and 3 gives four rows in the
		// order current, 3, 2, 1. The text and the order id go to the inherited
		// querySoSlaBakDtoEX_, whose SoSlaDto array is returned as is.
		return  querySoSlaBakDtoEX_(SqlString, orderId);
	}

}
