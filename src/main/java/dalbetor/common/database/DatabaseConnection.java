package dalbetor.common.database;

import lib.database.VeSDatabase;
import lib.database.VeSDatabaseException;
import lib.database.VeSDatabaseSqlException;

/**
 * Connection shared by the table accessors, so that they all work in one transaction. Without a
 * given connection it opens the application's default one (VeSDatabase(): parameter file
 * "<application name>.dat" with database, url, user and password) at the first use.
 */
public class DatabaseConnection
{
private VeSDatabase io_database = null;

public DatabaseConnection()
{
}

public DatabaseConnection(VeSDatabase ao_database)
{
io_database = ao_database;
}

protected synchronized VeSDatabase DatabaseGet()
	throws VeSDatabaseSqlException
{
if (io_database == null)
	try
		{
		io_database = new VeSDatabase();
		}
	catch (VeSDatabaseSqlException ex)
		{
		throw ex;
		}
	catch (VeSDatabaseException ex)
		{
		throw new VeSDatabaseSqlException(ex.getMessage(), ex);
		}
return io_database;
}

/** Undoes the open transaction; nothing to undo while the connection was never opened. */
public synchronized void Rollback()
{
if (io_database != null)
	io_database.Rollback();
}
}
