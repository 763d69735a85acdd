/*
 * SQL-level database exception whose constructors forward unchanged to VeSDatabaseException; being
 * public, VBIStatement throws it directly for unsupported parameter types.
 */
package lib.database;

/* VeSDatabaseSqlException - Database SQL exception class */

public class VeSDatabaseSqlException extends VeSDatabaseException
{
public VeSDatabaseSqlException(	String		as_message)
{
super(as_message);
}

public VeSDatabaseSqlException(	String		as_message,
				Throwable	ao_th_cause)
{
super(as_message, ao_th_cause);
}

/**
 * Variant carrying an integer code alongside message and cause.
 */
public VeSDatabaseSqlException(	String		as_message,
				Throwable	ao_th_cause,
				int		an_code)
	throws IllegalArgumentException
{
super(as_message, ao_th_cause, an_code);
}
}
