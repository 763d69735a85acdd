/*
 * Subtype of VeSDatabaseException whose constructors hand their arguments straight to the parent.
 */
package lib.database;

/* VeSDatabaseFileParameterException - Parameter file missing or unreadable */

public class VeSDatabaseFileParameterException extends VeSDatabaseException
{
public VeSDatabaseFileParameterException(	String		as_message)
{
super(as_message);
}

/**
 * Chains the failure that caused it.
 */
public VeSDatabaseFileParameterException(	String		as_message,
				Throwable	ao_th_cause)
{
super(as_message, ao_th_cause);
}
}
