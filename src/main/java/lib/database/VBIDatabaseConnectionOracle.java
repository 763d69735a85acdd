package lib.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.SQLException;

import oracle.jdbc.OracleDriver;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

public final class VBIDatabaseConnectionOracle
extends VBIDatabaseConnection
{
	//**********************************************************************************************
	//ESTÁTICA:
	//**********************************************************************************************
	protected static final String NAME = "Oracle";
	
	//**********************************************************************************************
	//CONSTRUTORES:
	//**********************************************************************************************
	protected VBIDatabaseConnectionOracle(final Boolean ab_autocommit, final Boolean ab_autoconnect,
		final VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException {
		this(
			null, null, null,
			ab_autocommit, ab_autoconnect, ao_password
		);
	}
	//-------------------------------------------------------------------------
	
	protected VBIDatabaseConnectionOracle(final String as_url, final String as_user, final String as_password, 
			final Boolean ab_autocommit, final Boolean ab_autoconnect, VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException{
		super(
			new VBIDatabaseDriver(
				NAME, 
				OracleDriver.class, 
				"jdbc:oracle:thin:@[HOST]:[PORT]:[INSTANCE]", 
				"localhost", 
				1521, 
				"XE"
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
	protected final BLOB BlobCreate(byte[] ah_to_write)
	throws VeSDatabaseSqlException
	{
		BLOB lo_blob = null;
		try {
			lo_blob = BLOB.createTemporary(io_dbc, true, BLOB.DURATION_SESSION);
			final OutputStream lo_out = lo_blob.setBinaryStream(1L);
			try {
				lo_out.write(ah_to_write);
				lo_out.flush();
			}
			finally {
				lo_out.close();
			}
		}
		catch (final SQLException ex) { SqlExceptionHandler(ex); }
		catch (final IOException ex) {
			try { lo_blob.freeTemporary(); } catch (final SQLException ex2) { ex.addSuppressed(ex2); }
			throw new VeSDatabaseSqlException(ex.getMessage(), ex);
		}
		return(lo_blob);
	}
	//-------------------------------------------------------------------------

	@Override
	protected final CLOB ClobCreate(char[] ah_to_write)
	throws VeSDatabaseSqlException
	{
		CLOB lo_clob = null;
		try {
			lo_clob = CLOB.createTemporary(io_dbc, true, CLOB.DURATION_SESSION);
			final Writer lo_out = lo_clob.setCharacterStream(1L);
			lo_out.write(ah_to_write);
			lo_out.flush();
			lo_out.close();
		}
		catch (final SQLException ex) { SqlExceptionHandler(ex); }
		catch (final IOException ex) { throw new VeSDatabaseSqlException(ex.getMessage(), ex); }
		return(lo_clob);
	}
	//-------------------------------------------------------------------------

	@Override
	protected final boolean ConnectionLost(final int an_error_code)
	{
		boolean lb_result = false;
		switch (an_error_code)
		{
			case   18:	// maximum number of sessions exceeded
			case   19:	// maximum number of session licenses exceeded
			case   28: // your session has been killed
			case   31: // your session has been marked for kill
			case  115: // connection refused; dispatcher connection table is full
			case 1012: // not logged on
			case 1014: // Oracle shutdown in progress
			case 1017: // invalid username/password
			case 1033: // ORACLE initialization or shutdown in progress
			case 1034: // Oracle not available
			case 1035: // ORACLE only available to users with RESTRICTED SESSION privilege
			case 1089: // immediate shutdown in progress
			case 1090: // shutdown in progress - connection is not permitted
			case 2390: // exceeded COMPOSITE_LIMIT
			case 2391: // exceeded simultaneous SESSIONS_PER_USER limit
			case 2392: // exceeded session limit on CPU usage
			case 2394: // exceeded session limit on IO usage
			case 2396: // exceeded maximum idle time
			case 2397: // exceeded PRIVATE_SGA limit
			case 2399: // exceeded maximum connect time
			case 3113: // end-of-file on communication channel
			case 3114: // not connected to ORACLE
			case 12570: // TNS:packet reader failure
			case 12571: // TNS:packet writer failure
			case 17002: // io exception
			case 17008: // closed connection
				lb_result = true; break;
		}
		return(lb_result);
	}
	//-------------------------------------------------------------------------

	@Override
	public final void PasswordChange(String as_user, String as_password_new, String as_password_old)
		throws VeSDatabaseSqlException {
		io_stm_update.Other(
			new StringBuilder()
				.append("alter")
				.append(" user")
				.append("\t\t")
				.append(as_user)
				.append("\tidentified by")
				.append("\t\"")
				.append(PasswordEncrypt(as_user, as_password_new).replace("\"", "\"\""))
				.append("\"")
				.append(as_password_old == null ? "" :
					new StringBuilder()
						.append("\treplace")
						.append("\t\t\"")
						.append(PasswordEncrypt(as_user, as_password_old).replace("\"", "\"\""))
						.append("\"")
						.toString()
				)
				.toString()
		);
	}
	//-------------------------------------------------------------------------

	@Override
	protected final boolean PasswordExpired(final int an_error_code)
	{
		boolean lb_result = false;
		switch (an_error_code)
		{
			case 28002: lb_result = true; break;
		}
		return(lb_result);
	}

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
