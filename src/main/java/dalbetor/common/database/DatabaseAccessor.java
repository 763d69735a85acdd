package dalbetor.common.database;

import java.sql.ResultSet;

import lib.database.VeSDatabaseSqlException;

/**
 * Base of the table accessors: runs SQL on their shared connection.
 */
public class DatabaseAccessor
{
protected final DatabaseConnection io_connection;

public DatabaseAccessor(DatabaseConnection ao_connection)
{
io_connection = ao_connection;
}

/** Runs a query; the result set is given back with Close. */
public ResultSet select(String as_sql)
	throws VeSDatabaseSqlException
{
return io_connection.DatabaseGet().select(as_sql);
}

public void Close(ResultSet ao_rs)
	throws VeSDatabaseSqlException
{
io_connection.DatabaseGet().Close(ao_rs);
}

public int Insert(String as_sql)
	throws VeSDatabaseSqlException
{
return io_connection.DatabaseGet().Insert(as_sql);
}

public void Commit()
	throws VeSDatabaseSqlException
{
io_connection.DatabaseGet().Commit();
}
}
