/*
 * Subtype of VeSDatabaseException whose constructors pass the message and the optional cause
 * straight to the parent.
 */
package lib.database;

/* VeSDatabaseParameterException - Missing or invalid connection parameter */

public class VeSDatabaseParameterException extends VeSDatabaseException
{
public VeSDatabaseParameterException(	String		as_message)
{
super(as_message);
}

/**
 * Keeps the root failure.
 */
public VeSDatabaseParameterException(	String		as_message,
				Throwable	ao_th_cause)
{
super(as_message, ao_th_cause);
}
}
