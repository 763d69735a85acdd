package lib.database;

/* VeSDatabaseSqlStatementTypeException - Command not allowed for the statement type */

public class VeSDatabaseSqlStatementTypeException extends VeSDatabaseSqlException
{
public VeSDatabaseSqlStatementTypeException(	String		as_message)
{
super(as_message);
}
}
