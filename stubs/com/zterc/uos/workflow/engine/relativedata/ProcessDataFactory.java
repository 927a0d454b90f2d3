/*
 * Stand-in for the workflow engine, which is not in the tree: hands out empty relevant data.
 */
package com.zterc.uos.workflow.engine.relativedata;

public class ProcessDataFactory {

	public static ProcessData getProcessData() {
		return new ProcessData();
	}
}
