/*
 * One SQL string with optional bind arguments; when they are null, OthersDao runs the SQL without
 * binding.
 */
package com.autonavi.etaproject.data;

public class SqlStatement {
	public String sql = "";
	public Object[] bindArgs = null;

	public SqlStatement(String sqlScript) {
		sql = sqlScript;
		bindArgs = null;
	}

	public SqlStatement(String sqlScript, Object[] bArgs) {
		sql = sqlScript;
		bindArgs = bArgs;
	}

}
