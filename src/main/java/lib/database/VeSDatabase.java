/*
 * Opens, shares and releases named database connections, and wraps the JDBC calls made through
 * them. Each VeSDatabaseConnection is kept in a static registry under its name. The first
 * VeSDatabase that asks for a name builds, validates and by default connects it, and later
 * requests with matching parameters reuse it and raise its share counter; finalize lowers that
 * counter until the last holder disconnects. Parameters come from arguments, a properties stream
 * or a "<name>.dat" file, and when prompting is on, missing values are asked for in a dialog that
 * loops until a connection is made or the dialog is cancelled. SQL failures go through
 * SqlExceptionHandler, which builds one message, drops the physical connection on Oracle
 * connection-loss codes, may reconnect, and always throws.
 */
package lib.database;

import image.VBIImage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingConstants;

import lib.VeSMain;
import lib.graphic.VeSButton;
import lib.graphic.VeSLabel;
import lib.graphic.VeSPasswordField;
import lib.graphic.VeSTextField;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowMain;
import lib.graphic.window.VeSWindowResponse;
import lib.type.VeSDate;
import lib.type.VeSString;

import oracle.jdbc.OracleDriver;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

@Deprecated
public class VeSDatabase
{
	/**
	 * Describes one supported product: its display name, the JDBC driver class to register (null
	 * when none is provided) and a URL template whose host and port UrlFormat can replace.
	 */
	private static final class VeSDatabaseDriver
	{
		protected final String is_database;
		
		protected final Class<?> io_cl_driver;
		
		protected final String is_url;
		
		
		public VeSDatabaseDriver(String as_database, Class<?> ao_cl_driver, String as_url)
		{
			is_database = as_database;
			io_cl_driver = ao_cl_driver;
			is_url = as_url;
		} 
		
		private static final String UrlFormat(int an_database, String as_url)
		{
			String ls_url = as_url;
			if ((as_url == null)||(as_url.indexOf('@') < 0))
			{
				ls_url = DATABASE_DRIVER[an_database].is_url;
				if ((as_url != null)&&(as_url.length() > 0))
				{
					if (as_url.indexOf(':') < 0)
						ls_url = ls_url.replace("localhost", as_url);						
					else
						ls_url = ls_url.replace("localhost:1521", as_url);						
				}
			}
			return ls_url;
		}
	}

	
	/**
	 * Order matters: index 0 is the default product, and the VeSDatabaseConnection constructor
	 * finds an entry by exact, case-sensitive name. Only the Oracle entry carries a driver class,
	 * so selecting either of the others ends in the "Fault instantiating" exception when the
	 * driver is created.
	 */
	private static final VeSDatabaseDriver[] DATABASE_DRIVER = 
		{
			new VeSDatabaseDriver("Oracle", OracleDriver.class, "jdbc:oracle:thin:@localhost:1521:XE"), 
			new VeSDatabaseDriver("PostgreSQL", null, "PostgreSQL:@localhost:1521"), 
			new VeSDatabaseDriver("MySQL", null, "MySQL:@localhost:1521")
		};
	private static final String DATABASE_DRIVER_DEFAULT = DATABASE_DRIVER[0].is_database;
	
	
	/**
	 * Holds one named connection's parameters, its physical JDBC Connection and the statements
	 * bound to it. Being an inner class, its code reaches the enclosing VeSDatabase's
	 * io_connection and ConnectNow. Connecting uses the resolved fields (is_database, is_url,
	 * is_user, is_password), and the login dialog may change them, while the *_original fields
	 * keep the raw arguments, nulls included, for equals and toString.
	 */
	public final class VeSDatabaseConnection
	{
		public final String is_name;
		
		public final String is_database;

		public final String is_driver;
		
		public String is_url;
		
		public String is_user;
		
		public String is_password;
		
		/**
		 * Effective flags after defaults are applied; the matching *_original Booleans keep null
		 * to mean "not specified".
		 */
		private final boolean ib_autocommit;
		
		private final boolean ib_autoconnect;
		
		private final boolean ib_prompt_enable;
		
		/**
		 * Number of extra VeSDatabase holders sharing this connection. The creator counts as 0,
		 * each reuse adds one, and finalize treats a drop below 0 as the last release.
		 */
		private int in_counter = 0;	

		
		/**
		 * Null whenever there is no usable physical connection. Connected tests this field, and
		 * SqlExceptionHandler clears it on connection-loss errors so a reconnect can happen.
		 */
		protected Connection io_dbc;
		
		/**
		 * These three statements (shared query, shared update and the systimestamp query) are
		 * created by Connect and exist only after a successful connect.
		 */
		private VBIStatement io_stt_query;
		
		private VBIStatement io_stt_update;
		
		private VBIStatement io_stt_timestamp;
		
		
		/**
		 * Statements created on this connection. ConnectNow calls Setup on each of them for every
		 * new physical connection, and Disconnect closes them until the list is empty.
		 */
		protected ArrayList<VBIStatement> io_stm_list;
		

		
		private final String is_database_original;
		
		private final String is_url_original;
		
		private final String is_user_original;
		
		private final String is_password_original;
		
		private final Boolean ib_autocommit_original;
		
		private final Boolean ib_autoconnect_original;
		
		private final Boolean ib_prompt_enable_original;
		
		
		/**
		 * Warnings returned by the last successful getConnection; Connect walks them only after a
		 * login through the dialog.
		 */
		private SQLWarning io_warning;
		
		/**
		 * Optional encoder applied to the password just before it is sent, both when connecting
		 * and when changing the password; is_password itself keeps the value as typed.
		 */
		public final VeSDatabasePassword io_password;
		
		
		{
			io_stm_list = new ArrayList<VBIStatement>();
		}

		/**
		 * Creates a connection known only by name: database and URL fall back to the defaults, and
		 * user and password stay null, so Connect has to ask for them.
		 */
		private VeSDatabaseConnection(String as_name, Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password) 
		throws VeSDatabaseParameterException
		{
			this(as_name, null, null, null, null, ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password);
		}
		
		/**
		 * Resolves the product name (trimmed; null or blank means the first driver), registers its
		 * driver with DriverManager, derives the URL, and applies the defaults autocommit false,
		 * autoconnect true and prompting false. While scanning, the names of entries that have a
		 * driver class are collected for the error text. An unknown "DB2" scans the whole array
		 * and, after the trailing ", " is cut, yields: Databases allowed are "Oracle" and "DB2"
		 * aren't implemented.
		 */
		private VeSDatabaseConnection(String as_name, String as_database, String as_url, String as_user, String as_password, 
										Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password) 
		throws VeSDatabaseParameterException
		{
			String ls_database = "";
			String ls_databases = "";
			if ((as_database == null)||((ls_database = VeSString.Trim(as_database)).length() == 0))
				ls_database = DATABASE_DRIVER_DEFAULT;
			
			int ln_database = 0;
			while ((ln_database < DATABASE_DRIVER.length)&&(!ls_database.equals(DATABASE_DRIVER[ln_database].is_database)))
				if (DATABASE_DRIVER[ln_database++].io_cl_driver != null)
					ls_databases += DATABASE_DRIVER[ln_database - 1].is_database + ", ";
			if (ln_database < DATABASE_DRIVER.length)
			{
				try
				{
					// The driver is registered on every construction, including when
					// VeSDatabaseInternal later drops this object because the name is already
					// registered.
					DriverManager.registerDriver((Driver)(DATABASE_DRIVER[ln_database].io_cl_driver.newInstance()));
				}
				catch (Exception ex)
				{
					throw new VeSDatabaseParameterException("Fault instantiating \"" + DATABASE_DRIVER[ln_database].is_database + "\" database driver", ex);
				}
				is_database = ls_database;
				is_driver = DATABASE_DRIVER[ln_database].io_cl_driver.getName();
				is_url = VeSDatabaseDriver.UrlFormat(ln_database, as_url);
				is_user = as_user;
				is_password = as_password;
			}
			else
				throw new VeSDatabaseParameterException("Databases allowed are \"" + ls_databases.substring(0, ls_databases.length() - 2) + "\" and \"" + as_database + "\" aren't implemented" , null);
						
			is_name = as_name;
			ib_autocommit = ab_autocommit == null ? false : ab_autocommit;
			ib_autoconnect = ab_autoconnect == null ? true : ab_autoconnect;
			ib_prompt_enable = ab_prompt_enable == null ? false : ab_prompt_enable;
			
			// Stored untrimmed and possibly null; a null here later matches any value in equals.
			is_database_original = as_database;
			is_url_original = as_url;
			is_user_original = as_user;
			is_password_original = as_password;
			ib_autocommit_original = ab_autocommit;
			ib_autoconnect_original = ab_autoconnect;
			ib_prompt_enable_original = ab_prompt_enable;
			
			io_password = ao_password;
		}

		/**
		 * Two connections match when their names are equal and each of the seven original
		 * parameters is either null on one side or equal on both, so a null acts as "not
		 * specified". For example, a connection given user "a" matches one with a null user but
		 * not one with user "b". VeSDatabaseInternal uses this to decide whether a request may
		 * share a registered connection.
		 */
		@Override
		public final boolean equals(Object ao_connection)
		{
			if ((this != ao_connection)&&((!(ao_connection instanceof VeSDatabaseConnection))||
										  (!(is_name.equals(((VeSDatabaseConnection)ao_connection).is_name)))||
										  ((is_database_original != null)&&(((VeSDatabaseConnection)ao_connection).is_database_original != null)&&(!(is_database_original.equals(((VeSDatabaseConnection)ao_connection).is_database_original))))||
											((is_url_original != null)&&(((VeSDatabaseConnection)ao_connection).is_url_original != null)&&(!(is_url_original.equals(((VeSDatabaseConnection)ao_connection).is_url_original))))||
											((is_user_original != null)&&(((VeSDatabaseConnection)ao_connection).is_user_original != null)&&(!(is_user_original.equals(((VeSDatabaseConnection)ao_connection).is_user_original))))||
											((is_password_original != null)&&(((VeSDatabaseConnection)ao_connection).is_password_original != null)&&(!(is_password_original.equals(((VeSDatabaseConnection)ao_connection).is_password_original))))||
											((ib_autocommit_original != null)&&(((VeSDatabaseConnection)ao_connection).ib_autocommit_original != null)&&(!(ib_autocommit_original.equals(((VeSDatabaseConnection)ao_connection).ib_autocommit_original))))||
											((ib_autoconnect_original != null)&&(((VeSDatabaseConnection)ao_connection).ib_autoconnect_original != null)&&(!(ib_autoconnect_original.equals(((VeSDatabaseConnection)ao_connection).ib_autoconnect_original))))||
											((ib_prompt_enable_original != null)&&(((VeSDatabaseConnection)ao_connection).ib_prompt_enable_original != null)&&(!(ib_prompt_enable_original.equals(((VeSDatabaseConnection)ao_connection).ib_prompt_enable_original))))))
				return false;
			return true;
		}
		
		@Override
		public final String toString()
		{
			// The password is left out of the text.
			return "Name=" + is_name + " Database=" + is_database_original + " URL=" + is_url_original + " User=" + is_user_original + 
					" AutoCommit=" + ib_autocommit_original + " AutoConnect=" + ib_autoconnect_original + " PromptEnable=" + ib_prompt_enable_original;
		}
		
		
		
		/**
		 * Database time from the last query and the local VeSDate taken just before it;
		 * TimestampGet uses this pair as a cache.
		 */
		private VeSDate id_database_timestamp = null;

		private VeSDate id_local_timestamp = null;

		/**
		 * Runs the systimestamp query only when a freshly created local VeSDate is not equal, by
		 * VeSDate.equals, to the one stored at the last query; calls that compare equal return the
		 * cached value. The local time is stored only after a successful read, so a failed read is
		 * tried again on the next call.
		 */
		private final synchronized VeSDate TimestampGet()
		throws VeSDatabaseSqlException
		{
			VeSDate ld_local_timestamp = new VeSDate();
			if (!ld_local_timestamp.equals(id_local_timestamp))
			{
				ResultSet lo_rs = io_stt_timestamp.Select();
				try
				{
					lo_rs.next();
					id_database_timestamp = new VeSDate(lo_rs.getTimestamp(1));
					id_local_timestamp = ld_local_timestamp;
				}
				catch (SQLException ex)
				{
					// SqlExceptionHandler always throws, and the finally block still closes the
					// result set before the exception leaves.
					io_connection.SqlExceptionHandler(ex);
				}
				finally
				{
					Close(lo_rs);
				}
			}
			return id_database_timestamp;
		}
		
		/**
		 * Copies the bytes into a new temporary Oracle BLOB, writing from position 1.
		 * SqlExceptionHandler always throws, so a normal return never gives back the null initial
		 * value.
		 */
		protected final BLOB BlobCreate(byte[] ah_to_write)
		throws VeSDatabaseSqlException
		{
			BLOB lo_blob = null;
			try
			{
				lo_blob = BLOB.createTemporary(io_dbc, true, 10);
				OutputStream lo_out = lo_blob.setBinaryStream(1L);
				lo_out.write(ah_to_write);
				lo_out.flush();
				lo_out.close();
			}
			catch (SQLException ex)
			{
				SqlExceptionHandler(ex);
			}
			catch (IOException ex)
			{
				throw new VeSDatabaseSqlException(ex.getMessage(), ex);
			}
			return lo_blob;
		}

		/**
		 * Character counterpart of BlobCreate: writes the chars into a temporary CLOB from
		 * position 1, with the same exception handling.
		 */
		protected final CLOB ClobCreate(char[] ah_to_write)
		throws VeSDatabaseSqlException
		{
			CLOB lo_clob = null;
			try
			{
				lo_clob = CLOB.createTemporary(io_dbc, true, 10);
				Writer lo_out = lo_clob.setCharacterStream(1L);
				lo_out.write(ah_to_write);
				lo_out.flush();
				lo_out.close();
			}
			catch (SQLException ex)
			{
				SqlExceptionHandler(ex);
			}
			catch (IOException ex)
			{
				throw new VeSDatabaseSqlException(ex.getMessage(), ex);
			}
			return lo_clob;
		}
		
		/**
		 * Turns any SQL failure into a VeSDatabaseSqlException and never returns normally, because
		 * every path ends in a throw. The message lists each chained exception as "code - message"
		 * on its own line: a 3113 chained to a 17002 gives two lines, but only the top-level 3113
		 * is checked below. A null argument stands for "not connected". The handler uses the
		 * enclosing VeSDatabase's io_connection, which is null while that VeSDatabase's
		 * constructor runs, and that case gives the plain "Not connected" exception.
		 */
		protected final void SqlExceptionHandler(SQLException ao_ex)
		throws VeSDatabaseSqlException
		{
			String ls_error = "";
			if (io_connection != null)
			{
				if (ao_ex != null)
				{
					SQLException lo_ex = ao_ex;
					do
					{
						ls_error += lo_ex.getErrorCode() + " - " + lo_ex.getMessage() + "\r\n";
					} while ((lo_ex = lo_ex.getNextException()) != null);
					
					if (io_connection.is_database.equals("Oracle"))
					{
						// Every listed code falls through to clearing io_dbc without closing it,
						// so the reconnect below and later Connected checks see the connection as
						// lost; any other code keeps the connection.
						switch (ao_ex.getErrorCode())
						{
							case 18 :				// maximum number of sessions exceeded
							case 19 :				// maximum number of session licenses exceeded
							case 28 :				// your session has been killed
							case 31 :				// your session has been marked for kill
							case 115 :
							case 1012 : 			// not logged on
							case 1014 : 			// ORACLE shutdown in progress
							case 1017 : 			// invalid username/password; login denied
							case 1033 : 			// ORACLE initialization or shutdown in progress
							case 1034 : 			// ORACLE not available
							case 1035 : 			// ORACLE only available to users with RESTRICTED SESSION privilege
							case 1089 : 			// immediate shutdown in progress - no operations are permitted
							case 1090 :				// shutdown in progress - connection is not permitted
							case 2390 :
							case 2391 :
							case 2392 :
							case 2394 :
							case 2396 :
							case 2397 :
							case 2399 :
							case 3113 : 			// end of file on communication channel
							case 3114 : 			// not connected to ORACLE
							case 12570 : 			// TNS:packet reader EOF
							case 12571 : 			// TNS:packet writer failure
							case 17002 : 			// IO error
							case 17008 : 			// closed connection
								io_connection.io_dbc = null;
							default :
								break;
						}
					}
				}
				else
					ls_error = "Not connected\r\n";
				
				// With autoconnect on, a lost connection is reopened at once and the outcome is
				// appended to the message. The caught exception is still thrown, so the failed
				// operation is not repeated and callers must retry it themselves.
				if ((io_connection.io_dbc == null)&&(io_connection.ib_autoconnect))
					try
					{
						ConnectNow(io_connection);
						ls_error += "Reconnection successfull\r\n";
					}
					catch (VeSDatabaseSqlException ex)
					{
						ls_error += "Reconnection failed: " + ex.getMessage() + "\r\n";
					}
				if (ao_ex != null)
					throw new VeSDatabaseSqlException(ls_error.substring(0, ls_error.length() - 2), ao_ex, ao_ex.getErrorCode() != 0 ? ao_ex.getErrorCode() : -1);
				throw new VeSDatabaseSqlException(ls_error.substring(0, ls_error.length() - 2));
			}
			throw new VeSDatabaseSqlException("Not connected", ao_ex);
		}
	}

	
	/**
	 * Registry of live connections by name, shared by all VeSDatabase instances. It is also the
	 * lock that guards in_counter and registration.
	 */
	private static final Hashtable<String, VeSDatabaseConnection> io_ht_connections = new Hashtable<String, VeSDatabaseConnection>(10);
	
	
	/**
	 * The shared connection this holder uses; several VeSDatabase objects may hold the same one.
	 */
	protected final VeSDatabaseConnection io_connection;
	
	/**
	 * The connection that the login and password-change dialogs read and update; Connect sets it
	 * just before the login dialog opens.
	 */
	private VeSDatabaseConnection io_connection_prompt;
	
	/**
	 * Makes finalize count this holder's release only once, whether it is reached from Disconnect
	 * or from garbage collection.
	 */
	private boolean ib_released = false;
	

	
	/**
	 * Shares the other holder's connection: the one registered under the same name if it is still
	 * present, otherwise the other holder's object even after its removal from the registry.
	 * Either way the share counter rises by one.
	 */
	public VeSDatabase(VeSDatabase ao_database)
	{
		synchronized (io_ht_connections)
		{
			VeSDatabaseConnection lo_connection = io_ht_connections.get(ao_database.io_connection.is_name);
			io_connection = lo_connection != null ? lo_connection : ao_database.io_connection;
			io_connection.in_counter++;
		}

	}

	/**
	 * Uses the application name both as the connection name and as the base name of the parameter
	 * file.
	 */
	public VeSDatabase()
	throws VeSDatabaseFileParameterException, VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		this(VeSWindowMain.ApplicationNameGet(), null, null, null, null);
	}

	public VeSDatabase(Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password)
	throws VeSDatabaseFileParameterException, VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		this(VeSWindowMain.ApplicationNameGet(), ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password);
	}
	
	public VeSDatabase(String as_name, VeSDatabasePassword ao_password)
	throws VeSDatabaseFileParameterException, VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		this(as_name, null, null, null, ao_password);
	}
	
	/**
	 * Loads parameters from the file named after the connection. If that raises
	 * VeSDatabaseFileParameterException and prompting is not explicitly false, a name-only
	 * connection with prompting forced on is used instead, so the dialog asks for user and
	 * password. Here a null prompt flag counts as true, unlike the false default of the connection
	 * constructor.
	 */
	public VeSDatabase(String as_name, Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password)
    throws VeSDatabaseFileParameterException, VeSDatabaseParameterException, VeSDatabaseSqlException
    {
		VeSDatabaseConnection lo_db = null;
		try
		{
			lo_db = VeSDatabaseInternal(as_name, as_name, ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password);
		}
		catch (VeSDatabaseFileParameterException ex)
		{
			if ((ab_prompt_enable == null)||(ab_prompt_enable))
				lo_db = new VeSDatabaseConnection(as_name, ab_autocommit, ab_autoconnect, ab_prompt_enable == null ? Boolean.TRUE : ab_prompt_enable, ao_password);
			else
				throw ex;
		}
		io_connection = VeSDatabaseInternal(lo_db);
    }
	
	public VeSDatabase(String as_name, String as_filename, VeSDatabasePassword ao_password)
	throws VeSDatabaseFileParameterException, VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		this(as_name, as_filename, (Boolean)null, (Boolean)null, (Boolean)null, ao_password);
	}
	
	public VeSDatabase(String as_name, String as_filename, Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password)
	throws VeSDatabaseFileParameterException, VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		io_connection = VeSDatabaseInternal(as_name, as_filename, ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password);
	}
	
	public VeSDatabase(String as_name, InputStream ao_parameter, VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		this(as_name, ao_parameter, null, null, null, ao_password);
	}
	
	public VeSDatabase(String as_name, InputStream ao_parameter, Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		io_connection = VeSDatabaseInternal(as_name, ao_parameter, ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password);
	}
	
	public VeSDatabase(String as_name, String as_user, String as_password, VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		this(as_name, null, null, as_user, as_password, null, null, null, ao_password);
	}

	public VeSDatabase(String as_name, String as_database, String as_url, String as_user, String as_password, VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		this(as_name, as_database, as_url, as_user, as_password, null, null, null, ao_password);
	}

	public VeSDatabase(String as_name, String as_database, String as_url, String as_user, String as_password, 
						Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		io_connection = VeSDatabaseInternal(new VeSDatabaseConnection(as_name, as_database, as_url, as_user, as_password, ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password));
	}	
	
	/**
	 * Opens "<as_filename>.dat" with every '&' replaced by 'e' (so "R&D" reads "ReD.dat"),
	 * relative to the working directory, and hands it to the stream overload. The stream is closed
	 * afterwards whatever happens, and close errors are ignored. An empty name is checked before
	 * an empty file name.
	 */
	private final VeSDatabaseConnection VeSDatabaseInternal(String as_name, String as_filename, Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password)
	throws VeSDatabaseFileParameterException, VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		if ((as_name != null)&&(as_name.length() > 0))
			if ((as_filename != null)&&(as_filename.length() > 0))
			{
				String ls_filename = as_filename.replace('&', 'e') + ".dat";
				InputStream lo_is = null;
				try
				{
					lo_is = new FileInputStream(ls_filename);
				}
				catch (FileNotFoundException ex)
				{
					throw new VeSDatabaseFileParameterException("Unable to open parameter file \"" + ls_filename + "\"", ex);
				}
				try
				{
					return VeSDatabaseInternal(as_name, lo_is, ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password);
				}
				finally
				{
					try
					{
						lo_is.close();
					}
					catch (IOException ex)
					{
					}
				}
			}
			else
				throw new VeSDatabaseFileParameterException("Filename must be specified");
		throw new VeSDatabaseParameterException("Connection name must be specified");
	}
	
	/**
	 * Reads java.util.Properties with the keys database, url, user and password. Absent database
	 * or url keys fall back to the defaults, while absent user or password keys stay null. The
	 * stream is not closed here.
	 */
	private final VeSDatabaseConnection VeSDatabaseInternal(String as_name, InputStream ao_parameter, Boolean ab_autocommit, Boolean ab_autoconnect, Boolean ab_prompt_enable, VeSDatabasePassword ao_password)
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		Properties lo_pp = new Properties();
		try
		{
			lo_pp.load(ao_parameter);
		}
		catch (IOException ex)
		{
			throw new VeSDatabaseParameterException("Unable to read parameter input stream", ex);
		}
		return VeSDatabaseInternal(new VeSDatabaseConnection(as_name, lo_pp.getProperty("database"), lo_pp.getProperty("url"), lo_pp.getProperty("user"), lo_pp.getProperty("password"), ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password));
	}
	
	/**
	 * Registers or reuses a connection under the registry lock. Unless prompting is on, a new name
	 * must have all four original parameters non-empty; the raw values are checked, so a file
	 * lacking the database or url key is refused even though defaults exist. An existing name must
	 * match by equals and then gains one share, and the passed object is dropped.
	 */
	private final VeSDatabaseConnection VeSDatabaseInternal(VeSDatabaseConnection ao_connection)
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		VeSDatabaseConnection lo_connection = null;
		synchronized (io_ht_connections)
		{
			if ((lo_connection = io_ht_connections.get(ao_connection.is_name)) == null)
			{
				if ((!ao_connection.ib_prompt_enable)&&
				    ((ao_connection.is_database_original == null)||(ao_connection.is_database_original.length() <= 0)||
				     (ao_connection.is_url_original == null)||(ao_connection.is_url_original.length() <= 0)||
				     (ao_connection.is_user_original == null)||(ao_connection.is_user_original.length() <= 0)||
				     (ao_connection.is_password_original == null)||(ao_connection.is_password_original.length() <= 0)))
					throw new VeSDatabaseParameterException("Insufficient parameters to connect to database");
				
				// Connecting, login dialog included, runs while the registry lock is held, so
				// other threads creating or releasing holders wait until it ends.
				if (ao_connection.ib_autoconnect)
					Connect(ao_connection);
	
				// The connection is put in the registry only after the automatic connect
				// succeeded, so a failure leaves no entry behind.
				io_ht_connections.put(ao_connection.is_name, ao_connection);
				lo_connection = ao_connection;
			}
			else
			{
				if (!lo_connection.equals(ao_connection))
					throw new VeSDatabaseParameterException("Shared database connection \"" + ao_connection.is_name + "\" with unmatched parameters");
				lo_connection.in_counter++;
			}
		}
		return lo_connection;
	}
	
	
	/**
	 * Releases this holder's share once. The release whose decrement takes the counter below 0
	 * removes the name and disconnects. With two holders the counter is 1: the first release
	 * leaves 0, and the second gives -1 and closes the connection.
	 */
	@Override
	protected final void finalize()
	{
		boolean lb_last;
		synchronized (io_ht_connections)
		{
			if (ib_released)
				return;
			ib_released = true;
			lb_last = (--io_connection.in_counter) < 0;
			if (lb_last)
				io_ht_connections.remove(io_connection.is_name);
		}
		// When reached from Disconnect, io_dbc is already null, so the nested Disconnect throws
		// "Not connected", which the first catch ignores.
		if (lb_last)
			try
			{
				Disconnect();
			}
			catch (VeSDatabaseSqlException ex)
			{
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
	}
	
	
	/**
	 * Returns this so calls can be chained, and refuses a second connect while io_dbc is set.
	 */
	public final VeSDatabase Connect()
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		if (!Connected())
			Connect(io_connection);
		else
			throw new VeSDatabaseSqlException("Already connected");
		return this;
	}
	
	/**
	 * Connects as soon as all four resolved parameters are non-empty. Otherwise, with prompting
	 * on, it shows the login dialog and loops to check the fields again. The loop ends when a
	 * connection succeeds, when prompting is off, or when the dialog is cancelled, in which case
	 * the dialog's exception is thrown. A failed attempt after the dialog propagates from
	 * ConnectNow instead of prompting again.
	 */
	private final void Connect(VeSDatabaseConnection ao_connection)
	throws VeSDatabaseParameterException, VeSDatabaseSqlException
	{
		ConnectPrompt lo_connect_prompt = null;
		do
		{
			if (((ao_connection.is_database != null)&&(ao_connection.is_database.length() != 0))&&
				((ao_connection.is_url != null)&&(ao_connection.is_url.length() != 0))&&
				((ao_connection.is_user != null)&&(ao_connection.is_user.length() != 0))&&
				((ao_connection.is_password != null)&&(ao_connection.is_password.length() != 0)))
			{
				ConnectNow(ao_connection);
				// The three shared statements are created once the physical connection exists and
				// before the warnings are handled, because the password change below runs its
				// statement through io_stt_update.
				ao_connection.io_stt_query = new VBIStatement(ao_connection, 'S');
				ao_connection.io_stt_update = new VBIStatement(ao_connection, 'O');
				ao_connection.io_stt_timestamp = new VBIStatement(ao_connection, "select\t\t\tsystimestamp\tfrom\t\tdual", 'S');

				// Warnings are shown only after a dialog login, when io_connection_prompt is set,
				// which the password change depends on. Warning code 28002 opens the password
				// change dialog.
				if ((lo_connect_prompt != null)&&(ao_connection.io_warning != null))
					while (ao_connection.io_warning != null)
					{
						VBIWindowMessage.WarningShow("ATENÇÃO: Contacte o Administrador", ao_connection.io_warning.getMessage());
						if (ao_connection.io_warning.getErrorCode() == 28002)
							PasswordChange();
						ao_connection.io_warning = ao_connection.io_warning.getNextWarning();
					}
				// In graphic mode, and only while VeSWindowMain.is_permission is null, this loads
				// the operation types granted to the user, either for this application or with no
				// application. Any failure is ignored and leaves the field null, so the next
				// connect tries again. The user name is upper-cased and its single quotes are
				// doubled to form the SQL literal.
				if ((VeSMain.Graphic())&&(VeSWindowMain.is_permission == null))
				{
					ResultSet lo_rs = null;
					try
					{
						lo_rs = select(
									"select\t\t\tTipo_Operacao\t" +
									"from\t\tENTIDADE_OPERACAO_V1\t" +
									"where\t\t(Sistema\t\tis null\t\t\t" +
										" or\t\t\t Sistema\t\t=\t'" + VeSWindowMain.ApplicationGet() + "'" +
									"\t\t\t)" +
									"\t\t\tand" +
									"\t\t\tupper(Entidade_Codigo)\tin\t('" + ao_connection.is_user.toUpperCase().replace("'", "''") + "')"
								);					
						ArrayList<String> lo_vt = new ArrayList<String>();
						while (lo_rs.next())
							lo_vt.add(lo_rs.getString(1));
						VeSWindowMain.is_permission = lo_vt.toArray(new String[]{});
					}
					catch (Exception ex)
					{
					}
					finally
					{
						Close(lo_rs);
					}
				}
				return;
			}
			if (!ao_connection.ib_prompt_enable)
				throw new VeSDatabaseParameterException("Insufficient parameters to connect to database");
			io_connection_prompt = ao_connection;
			lo_connect_prompt = new ConnectPrompt();
		} while (lo_connect_prompt.io_ex_connect == null);
		if (lo_connect_prompt.io_ex_connect != null)
			throw lo_connect_prompt.io_ex_connect;
	}
	
	/**
	 * Opens a physical connection unless the enclosing holder already has one; the method is
	 * synchronized on this VeSDatabase, and io_password encodes the password when present. Each
	 * warning's stack trace is printed, autocommit is applied and every registered statement is
	 * re-bound by Setup. io_dbc is assigned last, so it stays null if any step fails, and the
	 * finally block then closes the newly opened connection.
	 */
	private final synchronized void ConnectNow(VeSDatabaseConnection ao_connection)
	throws VeSDatabaseSqlException
	{
		// The outer io_connection is null during the creating VeSDatabase's constructor, which
		// lets the open go ahead; when called from SqlExceptionHandler the check passes because
		// io_dbc was just cleared.
		if ((io_connection == null)||(io_connection.io_dbc == null))
		{
			Connection lo_cn = null;
			ao_connection.io_dbc = null;
			try
			{
				lo_cn = DriverManager.getConnection(ao_connection.is_url, ao_connection.is_user, ao_connection.io_password == null ? ao_connection.is_password : ao_connection.io_password.PasswordEncrypt(ao_connection.is_user, ao_connection.is_password));
				ao_connection.io_warning = lo_cn.getWarnings();
				for (SQLWarning lo_warning = ao_connection.io_warning; lo_warning != null; lo_warning = lo_warning.getNextWarning())
					lo_warning.printStackTrace();
				
				try
				{
					lo_cn.setAutoCommit(ao_connection.ib_autocommit);
				}
				catch (SQLException ex)
				{
					throw new VeSDatabaseSqlException("Fail setting automatic commit to \"" + ao_connection.ib_autocommit + "\"", ex);
				}
				for (VBIStatement lo_statement: ao_connection.io_stm_list)
					lo_statement.Setup(lo_cn);
				ao_connection.io_dbc = lo_cn;
			}
			catch (SQLException ex)
			{
				throw new VeSDatabaseSqlException("Fail connecting to database", ex);
			}
			finally
			{
				if (lo_cn != null)
				{
					if (ao_connection.io_dbc == null)
						try
						{
							lo_cn.close();
						}
						catch (SQLException ex)
						{
						}
				}
			}
		}
	}

	/**
	 * Reports only whether a Connection object is held: a closed or broken connection still counts
	 * until SqlExceptionHandler or Disconnect clears io_dbc.
	 */
	public final boolean Connected()
	{
		if (io_connection.io_dbc != null)
			return true;
		return false;
	}
	
	/**
	 * SqlExceptionHandler(null) always throws, after a reconnect attempt when autoconnect is on,
	 * so callers stop here when no connection is held.
	 */
	private final void ConnectedInternal()
	throws VeSDatabaseSqlException
	{
		if (!Connected())
			io_connection.SqlExceptionHandler(null);
	}
	
	public final VeSDatabaseConnection ConnectionGet()
	{
		return io_connection;
	}
	
	/**
	 * Closes all statements and the physical connection of the shared connection object, so every
	 * holder of it sees it disconnected, and then releases this holder's share through finalize.
	 * It throws "Not connected" when io_dbc is null.
	 */
	public final void Disconnect()
	throws VeSDatabaseSqlException
	{
		synchronized (io_connection)
		{
			if (Connected())
			{
				try
				{
					// The loop relies on each Close removing its statement from io_stm_list. An
					// exception from any Close abandons the remaining ones and is only printed.
					while (io_connection.io_stm_list.size() > 0)
						io_connection.io_stm_list.get(0).Close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				try
				{
					if (!io_connection.io_dbc.isClosed())
						io_connection.io_dbc.close();
				}
				catch (SQLException ex)
				{
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				io_connection.io_dbc = null;
				finalize();
			}
			else 
				throw new VeSDatabaseSqlException("Not connected");
		}
	}

	/**
	 * Reads the whole result set into a two-element Vector: element 0 holds the column names, and
	 * element 1 holds one Vector of strings per row. CLOB columns are cut to their first 150
	 * characters (a 400-character CLOB gives characters 1 to 150, a 20-character one all 20), and
	 * a null CLOB becomes "". The result set is closed in every case, and a null one throws.
	 */
	@Deprecated
	public final Vector<Object> QueryToVector(ResultSet ao_rs)
	throws VeSDatabaseSqlException
	{
		Vector<Object> lo_vt = null;
		
		if (ao_rs != null)
		{
			try
			{
				ResultSetMetaData lo_md = ao_rs.getMetaData();
				int ln_columns = lo_md.getColumnCount();
				Vector<Object> lo_vt_columnsnames = new Vector<Object>(ln_columns);
				for (int ln_column = 1; ln_column <= ln_columns; ln_column++)
					lo_vt_columnsnames.add(lo_md.getColumnName(ln_column));
				
				Vector<Object> lo_vt_rows = new Vector<Object>(100, 50);
				while (ao_rs.next())
				{
					Vector<Object> lo_vt_row = new Vector<Object>(ln_columns);
					for (int ln_column = 1; ln_column <= ln_columns; ln_column++)
					{
						// The column type is read from the metadata for each cell; JDBC CLOB
						// substrings start at position 1.
						if (ao_rs.getMetaData().getColumnType(ln_column) != Types.CLOB)
							lo_vt_row.add(ao_rs.getString(ln_column));
						else
							lo_vt_row.add(ao_rs.getClob(ln_column) == null ? "" : ( ao_rs.getClob(ln_column).length() >= 150 ? ao_rs.getClob(ln_column).getSubString(1, 150) : ao_rs.getClob(ln_column).getSubString(1, (int)ao_rs.getClob(ln_column).length()) ));
					}
					lo_vt_rows.add(lo_vt_row);
				}
				lo_vt_rows.trimToSize();
				
				lo_vt = new Vector<Object>(2);
				lo_vt.add(lo_vt_columnsnames);
				lo_vt.add(lo_vt_rows);
			}
			catch (SQLException ex)
			{
				io_connection.SqlExceptionHandler(ex);
			}
			finally
			{
				Close(ao_rs);
			}
		}
		else
			throw new VeSDatabaseSqlException("Object \"ResultSet\" without information");
		
		return lo_vt;
	}
	
	/**
	 * Checks the connection first, which may trigger a reconnect and throws when none is held,
	 * then wraps the SQL in a new VBIStatement with the given type code; the public Statement*
	 * methods pass 'S', 'I', 'U', 'D' or 'O'.
	 */
	private final VBIStatement Statement(String as_sql, char as_type)
	throws VeSDatabaseSqlException
	{
		ConnectedInternal();
		return new VBIStatement(io_connection, as_sql, as_type);
	}

	public final VBIStatement StatementSelect(String as_select)
	throws VeSDatabaseSqlException
	{
		return Statement(as_select, 'S');
	}
	
	public final VBIStatement StatementInsert(String as_insert)
	throws VeSDatabaseSqlException
	{
		return Statement(as_insert, 'I');
	}
	
	/**
	 * Builds an INSERT listing every metadata column in order with one '?' per column: columns A
	 * and B give "A,\r\nB" and "?,\r\n?". The substring calls cut the last ",\r\n", three
	 * characters, so metadata with zero columns makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public final VBIStatement StatementInsert(String as_table, ResultSetMetaData ao_metadata)
	throws VeSDatabaseSqlException
	{
		String ls_column = "";
		String ls_value = "";

		try
		{
			for (int ln = 0; ln < ao_metadata.getColumnCount(); ln++)
			{
				ls_column += ao_metadata.getColumnName(ln + 1) + ",\r\n";
				ls_value += "?,\r\n";
			}
		}
		catch (SQLException ex)
		{
			io_connection.SqlExceptionHandler(ex);
		}
		
		return Statement(
							"insert into\t\t" + as_table + "\r\n" +
							"\t\t(" +
							"\t\t\t" + ls_column.substring(0, ls_column.length() - 3) +
							"\t\t)" + 
							"\tvalues\t(" +
							"\t\t\t" + ls_value.substring(0, ls_value.length() - 3) + 
							"\t\t)", 
						'I'
					);
	}
	
	public final VBIStatement StatementUpdate(String as_update)
	throws VeSDatabaseSqlException
	{
		return Statement(as_update, 'U');
	}
	
	/**
	 * Builds "update <table> set COL\t=\t?" for each metadata column, with the trailing ",\r\n"
	 * removed, and appends as_where verbatim, so as_where must carry its own where keyword. Its
	 * placeholders are numbered after those of the set list, and a null as_where adds nothing.
	 * Zero columns fail the same way as in StatementInsert.
	 */
	public final VBIStatement StatementUpdate(String as_table, ResultSetMetaData ao_metadata, String as_where)
	throws VeSDatabaseSqlException
	{
		String ls_column_value = "";

		try
		{
			for (int ln = 0; ln < ao_metadata.getColumnCount(); ln++)
				ls_column_value +=	ao_metadata.getColumnName(ln + 1) + "\t=\t?,\r\n";
			
		}
		catch (SQLException ex)
		{
			io_connection.SqlExceptionHandler(ex);
		}

		return Statement(
							"update \t\t" + as_table + "\r\n" +
							"\tset\t\t" + ls_column_value.substring(0, ls_column_value.length() - 3) + "\r\n" +
							(as_where == null ? "" : as_where), 
						'U'
					);
	}

	public final VBIStatement StatementDelete(String as_delete)
	throws VeSDatabaseSqlException
	{
		return Statement(as_delete, 'D');
	}
	
	public final VBIStatement StatementOther(String as_sql)
	throws VeSDatabaseSqlException
	{
		return Statement(as_sql, 'O');
	}

	/**
	 * Closes a result set. When the result set came from a plain statement other than the shared
	 * query statement, it also finalizes the registered VBIStatement that produced it, as with the
	 * one-off statements made by select. A SQLException is printed and passed to
	 * SqlExceptionHandler, whose exception is dropped, but the handler may still clear or reopen
	 * the connection.
	 */
	public final void Close(ResultSet ao_rs)
	{
		if (ao_rs != null)
			try
			{
				if (!(ao_rs.getStatement() instanceof PreparedStatement)&&
					(ao_rs.getStatement() != io_connection.io_stt_query.io_stm))
					for (VBIStatement lo_stt: io_connection.io_stm_list)
						if (lo_stt.io_stm == ao_rs.getStatement())
						{
							try
							{
								lo_stt.finalize();
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
							break;
						}
				ao_rs.close();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
				try
				{
					io_connection.SqlExceptionHandler(ex);
				}
				catch (VeSDatabaseSqlException exx)
				{
				}
			}
	}
	
	/**
	 * Checks the connection before committing and returns this for chaining.
	 */
	public final VeSDatabase Commit()
	throws VeSDatabaseSqlException
	{
		ConnectedInternal();
		try
		{
			io_connection.io_dbc.commit();
		}
		catch (SQLException ex)
		{
			io_connection.SqlExceptionHandler(ex);
		}
		return this;
	}
	
	/**
	 * Unlike Commit, this does not check the connection first. It reports failures only by
	 * printing them and passing them to the handler, whose exception is dropped.
	 */
	public final VeSDatabase Rollback()
	{
		try
		{
			io_connection.io_dbc.rollback();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			try
			{
				io_connection.SqlExceptionHandler(ex);
			}
			catch (VeSDatabaseSqlException exx)
			{
			}
		}

		return this;
	}

	public final VeSDate TimestampGet()
	throws VeSDatabaseSqlException
	{
		return io_connection.TimestampGet();
	}
	
	/**
	 * Runs through the shared query statement kept by the connection, so every holder uses the
	 * same VBIStatement. select instead makes a new VBIStatement on each call, which Close can
	 * finalize when its result set is closed.
	 */
	public ResultSet SelectDynamic(String as_sql)
	throws VeSDatabaseSqlException
	{
		return io_connection.io_stt_query.Select(as_sql);
	}
	
	public ResultSet select(String as_sql)
	throws VeSDatabaseSqlException
	{
		return new VBIStatement(io_connection, 'S').Select(as_sql);
	}
	
	/**
	 * Insert, Update, Delete, Other, BatchAdd and BatchExecute all use the one update statement of
	 * the shared connection, so every holder's batch calls act on the same VBIStatement object.
	 */
	public final int Insert(String as_sql)
	throws VeSDatabaseSqlException
	{
		return io_connection.io_stt_update.Insert(as_sql);
	}
	
	public final int Update(String as_sql)
	throws VeSDatabaseSqlException
	{
		return io_connection.io_stt_update.Update(as_sql);
	}

	public int Delete(String as_sql)
	throws VeSDatabaseSqlException
	{
		return io_connection.io_stt_update.Delete(as_sql);
	}
	
	public final int Other(String as_sql)
	throws VeSDatabaseSqlException
	{
		return io_connection.io_stt_update.Other(as_sql);
	}
	
	public final void BatchAdd(String as_sql)
	throws VeSDatabaseSqlException
	{
		io_connection.io_stt_update.BatchAdd(as_sql);
	}
	
	public final int[] BatchExecute()
	throws VeSDatabaseSqlException
	{
		return io_connection.io_stt_update.BatchExecute();
	}
	
	protected final void SqlExceptionHandler(SQLException ao_ex)
	throws VeSDatabaseSqlException
	{
		io_connection.SqlExceptionHandler(ao_ex);
	}

	/**
	 * Returns the resolved product name, not the raw argument; a null database argument gives
	 * "Oracle".
	 */
	public final String DatabaseGet()
	throws VeSDatabaseSqlException
	{
		return io_connection.is_database;
	}
	
	/**
	 * Returns the URL after UrlFormat and after any edit made in the login dialog.
	 */
	public final String UrlGet()
	throws VeSDatabaseSqlException
	{
		return io_connection.is_url;
	}
	
	
	/**
	 * Login dialog for io_connection_prompt. Fields that already have a value are shown disabled,
	 * so only missing values can be typed, and the password is always typed. Confirming writes
	 * URL, user and password back into that connection and closes the dialog; cancelling records
	 * io_ex_connect, which ends Connect's loop.
	 */
	private class ConnectPrompt extends VeSWindowResponse
	{
		private VeSLabel io_lb_name = new VeSLabel(10, 10, 65, 20, SwingConstants.RIGHT, 0, null, "Name :"); 
		
		private final VeSTextField io_tf_name = new VeSTextField(80, 10, 240, 25);

		private VeSLabel io_lb_database = new VeSLabel(10, 40, 65, 20, SwingConstants.RIGHT, 0, null, "Database :"); 
		
		private final VeSTextField io_tf_database = new VeSTextField(80, 40, 240, 25);

		private VeSLabel io_lb_url = new VeSLabel(10, 70, 65, 20, SwingConstants.RIGHT, 0, null, "URL :"); 
		
		private final VeSTextField io_tf_url = new VeSTextField(80, 70, 240, 25);

		private VeSLabel io_lb_user = new VeSLabel(10, 100, 65, 20, SwingConstants.RIGHT, 0, null, "User :"); 
		
		private final VeSTextField io_tf_user = new VeSTextField(80, 100, 240, 25);

		private VeSLabel io_lb_password = new VeSLabel(10, 130, 65, 20, SwingConstants.RIGHT, 0, null, "Password :"); 
		
		private final VeSPasswordField io_tf_password = new VeSPasswordField(80, 130, 240, 25);

		
		private VeSDatabaseSqlException io_ex_connect = null;
		
		
		public ConnectPrompt()
		throws VeSDatabaseSqlException
		{
			super("Connecting to database ...", 340, 240);
			io_ex_connect = null;
			
			io_tf_name.setText(io_connection_prompt.is_name);
			io_ct.add(io_lb_name);
			io_ct.add(io_tf_name);
            io_tf_name.setEnabled(io_tf_name.getText().length() == 0);

            io_tf_database.setText(io_connection_prompt.is_database);
			io_ct.add(io_lb_database);
			io_ct.add(io_tf_database);
            // is_database is never empty after construction, so the database field always ends up
            // disabled.
            io_tf_database.setEnabled(io_tf_database.getText().length() == 0);
			
			io_tf_url.setText(io_connection_prompt.is_url);
			io_ct.add(io_lb_url);
			io_ct.add(io_tf_url);
			io_tf_url.setEnabled(io_tf_url.getText().length() == 0);
			
			io_tf_user.setText(io_connection_prompt.is_user);
			io_ct.add(io_lb_user);
			io_ct.add(io_tf_user);
			io_tf_user.setEnabled(io_tf_user.getText().length() == 0);
			
			io_ct.add(io_lb_password);
			io_ct.add(io_tf_password);
			
			// Shared by Enter in the user or password field and by the Connect button. The name
			// and database fields are not copied back, so edits to them have no effect. Leaving
			// io_ex_connect null makes Connect check the parameters again.
			ActionListener lo_al_processar = new ActionListener()
											{
												public void actionPerformed(ActionEvent ae)
												{
													io_connection_prompt.is_url = io_tf_url.getText();
													io_connection_prompt.is_user = io_tf_user.getText();
													io_connection_prompt.is_password = new String(io_tf_password.getPassword());
													
													dispose();
												}
											};
			io_tf_user.addActionListener(lo_al_processar);
			io_tf_password.addActionListener(lo_al_processar);
			
			io_ct.add(new VeSButton(210, 165, 110, 30, "Connect", 'C', VBIImage.confirmar_22x22, lo_al_processar));
			
			io_ct.add(new VeSButton(80, 165, 110, 30, "Cancel", 'l', VBIImage.cancelar_22x22,
										new ActionListener()
										{
											public void actionPerformed(ActionEvent ae)
											{
												io_ex_connect = new VeSDatabaseSqlException("Connection cancelled by operator");
												dispose(); 
											}
										}
							)
			);
			
			addWindowFocusListener(new WindowAdapter()
			{
				@Override
				public void windowGainedFocus(WindowEvent e)
				{
					// Puts the cursor on the first empty field, URL before user, and otherwise on
					// the password.
					if (io_tf_url.getText().length() == 0)
						io_tf_url.requestFocusInWindow();
					else if (io_tf_user.getText().length() == 0)
						io_tf_user.requestFocusInWindow();
					else
						io_tf_password.requestFocusInWindow();
				}
			});
			
			setVisible(true);
		}
	}

	/**
	 * Shows the password change dialog and rethrows whatever exception it recorded, cancellation
	 * included.
	 */
	public final void PasswordChange()
	throws VeSDatabaseSqlException
	{
		PasswordChange lo_password_change = new PasswordChange();
		if (lo_password_change.io_exception != null)
			throw lo_password_change.io_exception;
	}
	
	/**
	 * Uses the dialog's connection when one is set, otherwise this holder's own. When io_password
	 * is present, both passwords are encoded. They are then wrapped in double quotes with embedded
	 * quotes doubled (a"b becomes "a""b") and sent as "alter user ... identified by ... replace
	 * ..." through the shared update statement. A null old password leaves out the replace clause.
	 */
	public final void PasswordChange(String as_user, String as_password_new, String as_password_old)
	throws VeSDatabaseSqlException
	{
		VeSDatabaseConnection lo_connection = io_connection_prompt != null ? io_connection_prompt : io_connection;
		if (lo_connection.io_password != null)
		{
			as_password_new = lo_connection.io_password.PasswordEncrypt(as_user, as_password_new);
			if (as_password_old != null)
				as_password_old = lo_connection.io_password.PasswordEncrypt(as_user, as_password_old);
		}
			
		lo_connection.io_stt_update.Other(
				"alter user\t\t" + as_user + "\tidentified by\t\"" + as_password_new.replace("\"", "\"\"") + "\"" + 
				(as_password_old == null ? "" : "\treplace\t\t\"" + as_password_old.replace("\"", "\"\"") + "\"")
		);
		
	}

	/**
	 * Dialog that asks for a new password twice. It records in io_exception either the failure of
	 * the change or the cancellation, for PasswordChange() to rethrow.
	 */
	private class PasswordChange extends VeSWindowResponse
	{
		private final VeSLabel io_lb_password = new VeSLabel(10, 10, 140, 20, SwingConstants.RIGHT, 0, null, "New password:");

		private final VeSPasswordField io_tf_password = new VeSPasswordField(160, 10, 160, 25);
		
		private final VeSLabel io_lb_password_confirm = new VeSLabel(10, 40, 140, 20, SwingConstants.RIGHT, 0, null, "Confirm password:");

		private final VeSPasswordField io_tf_password_confirm = new VeSPasswordField(160, 40, 160, 25);
		
		
		private VeSDatabaseSqlException io_exception = null;
		
		
		private PasswordChange()
		{
			super("Changing Password ...", 340, 140);
			
			// Shared by Enter in either field and the Change button. An empty field gets focus
			// first; matching entries run the change with the stored password as the old one;
			// mismatches clear both fields and start again.
			ActionListener lo_al_processar = new ActionListener()
											{
												public void actionPerformed(ActionEvent ae)
												{
													if (io_tf_password.getPassword().length == 0)
														io_tf_password.requestFocusInWindow();
													else if (io_tf_password_confirm.getPassword().length == 0)
														io_tf_password_confirm.requestFocusInWindow();
													else if (new String(io_tf_password.getPassword()).equals(new String(io_tf_password_confirm.getPassword())))
													{
														try
														{
															PasswordChange(io_connection_prompt.is_user, new String(io_tf_password.getPassword()), io_connection_prompt.is_password);
															// The new password is stored as typed, because
															// ConnectNow and PasswordChange encode it themselves
															// when it is sent.
															io_connection_prompt.is_password = new String(io_tf_password.getPassword());
															VBIWindowMessage.InformationShow("Changing Password ...", "Password changed sucessfull");
														}
														catch (VeSDatabaseSqlException ex)
														{
															io_exception = ex;
														}
														dispose();
													}
													else
													{
														VBIWindowMessage.ErrorShow("Changing Password ...", "Password confirmation not match");
														io_tf_password.setText("");
														io_tf_password.requestFocusInWindow();
														io_tf_password_confirm.setText("");
													}
												}
											};
			io_tf_password.addActionListener(lo_al_processar);
			io_ct.add(io_lb_password);
			io_ct.add(io_tf_password);
			
			io_tf_password_confirm.addActionListener(lo_al_processar);
			io_ct.add(io_lb_password_confirm);
			io_ct.add(io_tf_password_confirm);
			
			
			io_ct.add(new VeSButton(80, 70, 110, 25, "Cancel", 'l', VBIImage.cancelar_22x22, 
									new ActionListener()
									{
										public void actionPerformed(ActionEvent ev)
										{
											MessageAndDispose(); 
										}
									}
									)
			);
			
			io_ct.add(new VeSButton(210, 70, 110, 25, "Change", 'C', VBIImage.confirmar_22x22, lo_al_processar));

			// Removes the listeners installed so far, so closing the window has only the
			// cancelling behaviour added below.
			for (WindowListener lo_listener: getWindowListeners())
				removeWindowListener(lo_listener);
			addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent ev)
				{
					MessageAndDispose(); 
				}
			});
			
			setVisible(true);
		}
		
		/**
		 * Both Cancel and closing the window end here, so PasswordChange() then throws "Password
		 * change cancelled".
		 */
		private void MessageAndDispose()
		{
			io_exception = new VeSDatabaseSqlException("Password change cancelled");
			dispose(); 
		}
	}	
}
