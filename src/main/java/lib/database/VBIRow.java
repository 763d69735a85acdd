package lib.database;

import java.sql.ResultSet;

/* CLASS VBIRow
**
** Database row to be used with the Database Access component
*/
public class VBIRow
{
// VARIABLES - Class

   private final VeSDatabase.VeSDatabaseConnection			 io_connection;
   private VBIStatement							 io_statement		= null;		// VBI statement object
   private ResultSet							 io_resultset		= null;		// Row's data set

// METHODS

/* VBIRow - Constructor
**
** Create row for the specified connection and statement
**
** ao_connection	VBI Connection object
** ao_statement		VBI Statement object
**
** Exeptions		VeSDatabaseSqlException
*/
protected VBIRow(	VeSDatabase.VeSDatabaseConnection		ao_connection,
					VBIStatement			ao_statement)
	throws VeSDatabaseSqlException
{
io_connection = ao_connection;
io_statement = ao_statement;
}

/* Destructor
**
*/
@Override
protected final void finalize()
{
try	{ io_resultset.close(); } catch (Exception e) {}

try	{ io_statement.Close(); } catch (Exception e) {}

return;
}
}
