package lib.database;

import org.postgresql.Driver;

public final class VBIDatabaseConnectionPostgreSQL extends VBIDatabaseConnection
{
// NAME

   protected static final String		NAME			= "PostgreSQL";

// METHODS

/* VBIDatabaseConnectionPostgreSQL - Constructor
**
** ab_autocommit	Autocommit new connections
** ab_autoconnect	Automatically connect when needed
** ao_password		Class that encrypts the password
*/
protected VBIDatabaseConnectionPostgreSQL(	Boolean				ab_autocommit,
						Boolean				ab_autoconnect,
						VeSDatabasePassword		ao_password)
					throws	VeSDatabaseParameterException
{
this(null, null, null, ab_autocommit, ab_autoconnect, ao_password);
}

/* VBIDatabaseConnectionPostgreSQL - Constructor
**
** as_url		Connection URL
** as_user		Connection login
** as_password		Connection password
** ab_autocommit	Autocommit new connections
** ab_autoconnect	Automatically connect when needed
** ao_password		Class that encrypts the password
*/
protected VBIDatabaseConnectionPostgreSQL(	String				as_url,
						String				as_user,
						String				as_password,
						Boolean				ab_autocommit,
						Boolean				ab_autoconnect,
						VeSDatabasePassword		ao_password)
					throws	VeSDatabaseParameterException
{
super(	new VBIDatabaseDriver(	NAME, Driver.class,
				"jdbc:postgresql://[HOST]:[PORT]/[INSTANCE]",
				"localhost", 5432, "VBI"),
	as_url, as_user, as_password,
	ab_autocommit, ab_autoconnect, ao_password);
}

/* ConnectionLost
**
** Check for lost connection errors
**
** an_error_code	Connection error to check
** Return		Whether the connection was lost
*/
@Override
protected final boolean ConnectionLost(	int		an_error_code)
{
boolean	lb_result;

lb_result = false;
switch (an_error_code)
	{
case 9999:
	lb_result = true;
	break;
default:
	}
return (lb_result);
}

/* PasswordChange
**
** Change the user's password with the database
**
** as_user		User name
** as_password_new	New password
** as_password_old	Old password
*/
@Override
public final void PasswordChange(	String				as_user,
					String				as_password_new,
					String				as_password_old)
					throws	VeSDatabaseSqlException
{
io_stm_update.Other(	"alter"
					+ "\t" + "user"
					+ "\t\t" + as_user
					+ "\t" + "with encrypted password"
					+ "\t" + "'" + PasswordEncrypt(	as_user,
										as_password_new)
					+ "'");
return;
}

/* PasswordExpired
**
** Check for expired password errors
**
** an_error_code	Connection error to check
** Return		Whether the password is expired
*/
@Override
protected final boolean PasswordExpired(int an_error_code)
{
if (an_error_code == 99998)
	return (true);
else
	return (false);
}

/* TimestampSqlGet
**
** Get PostgreSQL SQL command to return current date/time
**
** Return		SQL to get current date/time
*/
@Override
protected final String TimestampSqlGet()
{
return ("select" + "\t\t\t" + "localtimestamp");
}
}
