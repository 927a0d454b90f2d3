/*
 * Stand-in for the workflow engine, which is not in the tree: a query filter (a where-clause part and a sort part).
 */
package com.zterc.uos.workflow.wfmc.wapi;

import java.io.Serializable;

public class WMFilter implements Serializable {

	private String sqlExpression;

	private String sortExpression;

	public String getSQLExpression() {
		return sqlExpression;
	}

	public void setSQLExpression(String sqlExpression) {
		this.sqlExpression = sqlExpression;
	}

	public String getSortExpression() {
		return sortExpression;
	}

	public void setSortExpression(String sortExpression) {
		this.sortExpression = sortExpression;
	}
}
