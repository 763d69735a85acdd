package lib.database;

import java.sql.ResultSet;

/* VeSListOfValues - Query of lib.graphic.VeSListOfValues, on the application's default connection */

@SuppressWarnings("deprecation")
public class VeSListOfValues extends VeSDatabase
{
public VeSListOfValues()
	throws VeSDatabaseFileParameterException, VeSDatabaseParameterException, VeSDatabaseSqlException
{
super();
}

/* Each call runs on a statement of its own, so the result set stays open while the list is shown. */
public ResultSet Select(String as_sql)
	throws VeSDatabaseSqlException
{
return select(as_sql);
}
}
