/*
 * Stand-in for the workflow engine, which is not in the tree: the default query filter.
 */
package com.zterc.uos.workflow.model;

import com.zterc.uos.workflow.wfmc.wapi.WMFilter;

public class DefaultFilter extends WMFilter {
}
