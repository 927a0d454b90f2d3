/*
 * Static SQL helpers on top of DAOUtils: they fetch and cache the configured database type and
 * append a workflow filter's condition and sort order to a base query. The two preparedQuerySQL
 * overloads run the same steps for DefaultFilter and WMFilter; both call whereClauseStart to find
 * where the query's own condition begins, so it can be parenthesized before the filter's condition
 * is joined with AND.
 */
package com.welvitor.iom.common;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.helpers.DAOUtils;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.workflow.model.DefaultFilter;
import com.zterc.uos.workflow.wfmc.wapi.WMFilter;

public class IOMDAOUtils extends DAOUtils {

    private static final String ALIAS_TAG = "A";
    private static final String PRE_TAG = ALIAS_TAG + ".";

    private static final String COMPART_TAG = ",";

    private static final String PARAM_DB_TYPE = "com.zterc.uos.dbtype";
    public static final String DB_TYPE_ORACLE = "oracle";
    public static final String DB_TYPE_SQLSERVER = "sqlserver";
    public static final String DB_TYPE_DB2 = "db2";
    public static final String DB_TYPE_INFORMIX = "informix";

    public static final String PAGI_PROC = "P_PAGINATE";
    
    /**
     * Cached result of getDbType; left null when the parameter is missing, so the lookup is
     * repeated on the next call.
     */
    private static String DB_TYPE = null;
    

    private IOMDAOUtils() {
    }
    
    public static String getDbType() throws UOSException {
        if ( DB_TYPE == null ) { 
    	    ParameterManager pm = new ParameterManager();
    	    ParameterDTO dbTypeDTO = pm.findParameter(PARAM_DB_TYPE);
    	    if(null != dbTypeDTO){
    	        DB_TYPE = dbTypeDTO.getValue();
    	    }
        }
        return DB_TYPE;
    }    

    /**
     * Appends the filter's condition and sort to baseSQL. With "SELECT * FROM T" and condition
     * "X=1" this gives "SELECT * FROM T WHERE X=1"; when baseSQL already contains " WHERE " it
     * gives "... AND (X=1)", with its own condition in parentheses ("... WHERE (A=1 OR B=2) AND
     * (X=1)").
     */
    public static String preparedQuerySQL(String baseSQL,
                                          DefaultFilter filter) {
        StringBuffer sqlBuf = new StringBuffer(baseSQL);

        if (filter != null) {
            String sqlExpression = filter.getSQLExpression();

            if (sqlExpression != null && !sqlExpression.equals("")) {
                // The test runs on an upper-cased copy, so where and Where also count, but only
                // with a space on each side of the word.
                if ((baseSQL.toUpperCase().indexOf(" WHERE ")) < 0) {
                    sqlBuf.append(" WHERE ");
                    sqlBuf.append(sqlExpression);
                } else {
                    int where = whereClauseStart(baseSQL);
                    if (where >= 0) {
                        // Parentheses keep an OR in the existing condition from binding across the
                        // new AND: without them A=1 OR B=2 AND X=1 would read as A=1 OR (B=2 AND
                        // X=1). The closing one is appended at the current end of the buffer.
                        sqlBuf.insert(where, "(").append(")");
                    }
                    sqlBuf.append(" AND (");
                    sqlBuf.append(sqlExpression);
                    sqlBuf.append(")");
                }
            }

            String sortExpression = filter.getSortExpression();

            if (sortExpression != null && !sortExpression.equals("")) {
                sqlBuf.append(" ORDER BY ");
                sqlBuf.append(sortExpression);
            }
        }

        return sqlBuf.toString();
    }
    
    /**
     * Same steps as the DefaultFilter overload, for a WMFilter.
     */
    public static String preparedQuerySQL(String baseSQL,
			WMFilter filter) {
		StringBuffer sqlBuf = new StringBuffer(baseSQL);

		if (filter != null) {
			String sqlExpression = filter.getSQLExpression();

			if (sqlExpression != null && !sqlExpression.equals("")) {
				if ((baseSQL.toUpperCase().indexOf(" WHERE ")) < 0) {
					sqlBuf.append(" WHERE ");
					sqlBuf.append(sqlExpression);
				} else {
					int where = whereClauseStart(baseSQL);
					if (where >= 0) {
						sqlBuf.insert(where, "(").append(")");
					}
					sqlBuf.append(" AND (");
					sqlBuf.append(sqlExpression);
					sqlBuf.append(")");
				}
			}

			String sortExpression = filter.getSortExpression();

			if (sortExpression != null && !sortExpression.equals("")) {
				sqlBuf.append(" ORDER BY ");
				sqlBuf.append(sortExpression);
			}
		}

		return sqlBuf.toString();
	}    
        
    /**
     * Where the condition of baseSQL's own WHERE starts (just after " WHERE ", in any case), or -1:
     * the last " WHERE " whose rest closes as many parentheses as it opens, so one inside a
     * sub-select is passed over.
     */
    private static int whereClauseStart(String baseSQL) {
        // Scans backward from the last position a WHERE could start, so the first balanced match
        // is the last one in the text. For SELECT * FROM T WHERE A IN (SELECT B FROM U WHERE C=1),
        // the inner match's rest holds one ) and no (, so it is skipped; the outer rest holds one
        // of each and is returned.
        for (int i = baseSQL.length() - " WHERE ".length(); i >= 0; i--) {
            if (baseSQL.regionMatches(true, i, " WHERE ", 0, " WHERE ".length())
                    && baseSQL.substring(i).replace("(", "").length() == baseSQL.substring(i).replace(")", "").length()) {
                return i + " WHERE ".length();
            }
        }
        return -1;
    }

    public static String paginationQuerySQL(int pageIndex, int pageSize,
                                            int startRowNum, String baseSQL) {
        StringBuffer querySQL = new StringBuffer();

        return querySQL.toString();
    }

    public static void main(String[] args) {
        String sql = "SELECT * FROM WORKITEMVIEW   ORDER BY PROCESSSTARTEDDATE_ DESC";
        System.out.println(preparedCalculateSQL(sql));
    }
}
