/*
 * Adapts the shared connection logic to MySQL through a driver description with the MySQL name,
 * the URL pattern "MySQL:@[HOST]:[PORT]:[INSTANCE]" and the defaults localhost, 1521 and VBI. It
 * also supplies the error-code tests, password-change statement and timestamp query that the base
 * class calls.
 */
package lib.database;

public final class VBIDatabaseConnectionMySQL extends VBIDatabaseConnection {

	//**********************************************************************************************
	//ESTÁTICA:
	//**********************************************************************************************
	protected static final String NAME = "MySQL"; 

	//**********************************************************************************************
	//CONSTRUTORES:
	//**********************************************************************************************
	protected VBIDatabaseConnectionMySQL(Boolean ab_autocommit, Boolean ab_autoconnect, VeSDatabasePassword ao_password)
		throws VeSDatabaseParameterException {
		// All three connection arguments are null, so UrlFormat uses the defaults for host, port
		// and instance.
		this(
			null, null, null, 
			ab_autocommit, ab_autoconnect, ao_password
		);
	}
	//-------------------------------------------------------------------------
	
	protected VBIDatabaseConnectionMySQL(String as_url, String as_user, String as_password, 
			Boolean ab_autocommit, Boolean ab_autoconnect, VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException{
		// Passes null as the driver class into the base constructor, which registers that class
		// with DriverManager.
		super(
			new VBIDatabaseDriver(
				NAME, 
				null, 
				"MySQL:@[HOST]:[PORT]:[INSTANCE]", 
				"localhost", 
				1521, 
				"VBI"
			), 
			as_url, as_user, as_password, 
			ab_autocommit, ab_autoconnect, ao_password
		);
	}
	//-------------------------------------------------------------------------

	//**********************************************************************************************
	//MÉTODOS:
	//**********************************************************************************************
	@Override
	protected final boolean ConnectionLost(int an_error_code) {
		boolean lb_result = false;
		switch (an_error_code)
		{
			// Only error 99999 counts as a lost connection and makes SqlExceptionHandler clear the
			// connection and retry.
			case 99999: lb_result = true; break;
		}
		return(lb_result);
	}
	//-------------------------------------------------------------------------

	@Override
	public final void PasswordChange(String as_user, String as_password_new, String as_password_old)
		throws VeSDatabaseSqlException {
		// Runs on io_stm_update, which exists only after Connect. The user name is inserted
		// unquoted, the new password goes through PasswordEncrypt with single quotes doubled, and
		// the old password is not used.
		io_stm_update.Other(
			new StringBuilder()
				.append("alter")
				.append("\tuser")
				.append("\t\t")
				.append(as_user)
				.append("\twith encrypted password")
				.append("\t'")
				.append(PasswordEncrypt(as_user, as_password_new).replace("'", "''"))
				.append("'")
				.toString()
		);
	}
	//-------------------------------------------------------------------------

	@Override
	protected final boolean PasswordExpired(int an_error_code)
	{
		boolean lb_result = false;
		switch (an_error_code)
		{
			// Only error 99997 counts as an expired password.
			case 99997: lb_result = true; break;
		}
		return(lb_result);
	}

	/**
	 * Supplies the SQL text for the timestamp statement that Connect prepares and TimestampGet
	 * reads from column 1.
	 */
	@Override
	protected final String TimestampSqlGet()
	{
		return(
			new StringBuilder()
				.append("select")
				.append("\t\t\tsystimestamp")
				.append("\tfrom")
				.append("\t\tdual")
				.toString()
		);
	}
}
