/*
 * Manages one JDBC connection per instance for a database family that a subclass describes through
 * a VBIDatabaseDriver. The driver object expands a short "host+port+instance" string into a full
 * URL, and the constructor registers the driver class with DriverManager. Connect opens the link,
 * creates the query, update and timestamp statements, shows connection warnings, and loads the
 * user's operation permissions once in graphic mode. Statements kept in io_stm_list are re-bound
 * to every new connection and closed on Disconnect. Failed SQL calls go through
 * SqlExceptionHandler, which can drop and reopen the connection before rethrowing.
 */
package lib.database;

import image.VBIImage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;

import lib.VeSMain;
import lib.graphic.VeSButton;
import lib.graphic.VeSLabel;
import lib.graphic.VeSPasswordField;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowMain;
import lib.graphic.window.VeSWindowResponse;
import lib.type.VeSDate;
import lib.type.VeSString;

public abstract class VBIDatabaseConnection {

	//**********************************************************************************************
	//ATRIBUTOS:
	//**********************************************************************************************
	private VBIDatabaseDriver io_driver;
	/**
	 * Full JDBC URL built by UrlFormat in the constructor; it does not change afterwards.
	 */
	private String is_url;
	private String is_user;
	/**
	 * Plain password as given; only the password dialog replaces it, and only after a successful
	 * change. ConnectNow encrypts it when io_password is set.
	 */
	private String is_password;
	
	/**
	 * Null constructor arguments become false for autocommit and true for autoconnect.
	 */
	private final boolean ib_autocommit;
	private final boolean ib_autoconnect;
	
	//**********************************************************************************************
	//DRIVE
	//**********************************************************************************************
	protected static final class VBIDatabaseDriver {

		//***********************************************************************
		//ESTÁTICA:
		//***********************************************************************
		protected static final String TAG_HOST     = "[HOST]";
		protected static final String TAG_PORT     = "[PORT]";
		/**
		 * Placeholders that UrlFormat replaces inside is_url_format.
		 */
		protected static final String TAG_INSTANCE = "[INSTANCE]";

		//***********************************************************************
		//ATRIBUTOS:
		//***********************************************************************
		private final String is_database;
		private final Class<?> io_cls_driver;
		private final String is_url_format;
		/**
		 * Defaults used for any part of the host, port and instance string the caller leaves out.
		 */
		private final String is_host_default;
		private final Integer in_port_default;
		private final String is_instance_default;

		//***********************************************************************
		//CONSTRUTOR:
		//***********************************************************************
		public VBIDatabaseDriver(final String as_database, final Class<?> ao_cls_driver,
			final String as_url_format, final String as_host_default, final Integer an_port_default, final String as_instance_default) {
			is_database = as_database;
			io_cls_driver = ao_cls_driver;
			is_url_format = as_url_format;
			is_host_default = as_host_default;
			in_port_default = an_port_default;
			is_instance_default = as_instance_default;
		}
		//----------------------------------------------------------------------------------------------

		//***********************************************************************
		//MÉTODOS:
		//***********************************************************************
		private final String UrlFormat(String as_url_hort_port_instance) {
			// A null string, or one containing ':', is treated as a complete URL and returned
			// unchanged. For example, "jdbc:x:y" stays as it is.
			if (as_url_hort_port_instance == null || as_url_hort_port_instance.indexOf(':') < 0) { //NÃO É URL COMPLETA
				String ls_host = is_host_default;
				Integer ln_port = in_port_default;
				String ls_instance = is_instance_default;

				if (as_url_hort_port_instance != null) {
					if ((as_url_hort_port_instance = VeSString.Trim(as_url_hort_port_instance)).length() > 0) {
						int ln;

						// A leading '+' keeps the default host. Otherwise the text before the
						// first '+' is the host, or the whole string when there is no '+'.
						if ((ln = as_url_hort_port_instance.indexOf('+')) != 0) { //TEM HOST ANTES DO PRIMEIRO '+'
							ls_host = ln < 0 ? as_url_hort_port_instance : as_url_hort_port_instance.substring(0, ln);
						}

						// Whatever follows the first '+' holds the port and, after a second '+',
						// the instance. For example, "db1++X" keeps the default port and sets the
						// instance to X.
						if (ln >= 0 && (as_url_hort_port_instance = as_url_hort_port_instance.substring(ln + 1)).length() > 0) {
							if ((ln = as_url_hort_port_instance.indexOf('+')) != 0) { //É PORTA, SE NÃO FOR INSTANCE
								// Integer.parseInt throws NumberFormatException on a non-numeric
								// port, and that exception leaves the constructor unwrapped.
								ln_port = Integer.parseInt(ln < 0 ? as_url_hort_port_instance : as_url_hort_port_instance.substring(0, ln));
							}

							if (ln >= 0 && (as_url_hort_port_instance = as_url_hort_port_instance.substring(ln + 1)).length() > 0) {
								ls_instance = as_url_hort_port_instance;
							}
						}
					}
				}
				// With the Oracle pattern "jdbc:oracle:thin:@[HOST]:[PORT]:[INSTANCE]", the input
				// "db1+1600+ORCL" becomes "jdbc:oracle:thin:@db1:1600:ORCL", and a null input
				// gives "jdbc:oracle:thin:@localhost:1521:XE".
				as_url_hort_port_instance = is_url_format
					.replace(TAG_HOST    , ls_host)
					.replace(TAG_PORT    , ln_port.toString())
					.replace(TAG_INSTANCE, ls_instance)
				;
			}
			return as_url_hort_port_instance;
		}
		//----------------------------------------------------------------------------------------------

		@Override
		public final boolean equals(final Object ao_driver) {
			if (this == ao_driver) {
				return(true); //SE SÃO O MESMO OBJETO ,TEM TODOS OS ATRIBUTOS IGUAIS :-)
			}
			else {
				// Name, driver class and URL pattern must match exactly. A null default on either
				// side counts as matching anything, so two drivers that differ only where one has
				// no default are equal.
				if (ao_driver instanceof VBIDatabaseDriver && is_database.equals(((VBIDatabaseDriver)ao_driver).is_database)
				 && io_cls_driver.equals(((VBIDatabaseDriver)ao_driver).io_cls_driver) && is_url_format.equals(((VBIDatabaseDriver)ao_driver).is_url_format)
				 && (is_host_default == null || ((VBIDatabaseDriver)ao_driver).is_host_default == null
				  || is_host_default.equals(((VBIDatabaseDriver)ao_driver).is_host_default)
				 )
				 && (in_port_default == null || ((VBIDatabaseDriver)ao_driver).in_port_default == null
				  || in_port_default.equals(((VBIDatabaseDriver)ao_driver).in_port_default)
				 )
				 && (is_instance_default == null || ((VBIDatabaseDriver)ao_driver).is_instance_default == null
				  || is_instance_default.equals(((VBIDatabaseDriver)ao_driver).is_instance_default)
				 )
				) {
					return(true);
				}
				else {
					return(false);
				}
			}
		}
		//----------------------------------------------------------------------------------------------

		@Override
		public final String toString() {
			return(
				new StringBuilder()
					.append("Database=")
					.append(is_database)
					.append(" Driver=")
					.append(io_cls_driver)
					.append(" URL=")
					.append(is_url_format)
					.append(" Host=")
					.append(is_host_default)
					.append(" Port=")
					.append(in_port_default)
					.append(" Instance=")
					.append(is_instance_default)
					.toString()
			);
		}
		//----------------------------------------------------------------------------------------------
	}
	
	//**********************************************************************************************
	//ATRIBUTOS:
	//**********************************************************************************************
	protected int in_counter = 0;
	/**
	 * Null whenever there is no live connection; Connected, ConnectNow and SqlExceptionHandler all
	 * test this field.
	 */
	protected Connection io_dbc;
	protected VBIStatement io_stm_query;
	protected VBIStatement io_stm_update;
	
	private VBIStatement io_stm_timestamp;
	
	/**
	 * Statements rebound by ConnectNow on every new connection and closed one by one in
	 * Disconnect.
	 */
	protected ArrayList<VBIStatement> io_stm_list = new ArrayList<VBIStatement>(); 
	
	/**
	 * Warnings from the latest ConnectNow, which Connect walks and displays.
	 */
	private SQLWarning io_warning;

	/**
	 * Optional encryptor. When null, passwords go to the database exactly as given.
	 */
	private final VeSDatabasePassword io_password;
	
	//**********************************************************************************************
	//CONSTRUTORES:
	//**********************************************************************************************
	protected VBIDatabaseConnection(final Boolean ab_autocommit, final Boolean ab_autoconnect, final VeSDatabasePassword ao_password)
		throws VeSDatabaseParameterException {
		this(
			null, 
			null, 
			null, 
			null, 
			ab_autocommit,
			ab_autoconnect,
			ao_password
		);
	}
	//----------------------------------------------------------------------------------------------
	
	protected VBIDatabaseConnection(final VBIDatabaseDriver ao_driver, final String as_url_host_port_instance, final String as_user, final String as_password, 
		final Boolean ab_autocommit, final Boolean ab_autoconnect, final VeSDatabasePassword ao_password)
		throws VeSDatabaseParameterException {
		try {
			// A fresh driver instance is registered on every construction. Any failure, including
			// a missing driver class, is wrapped with the database name.
			DriverManager.registerDriver((Driver)ao_driver.io_cls_driver.newInstance());
		}
		catch (Exception ex) {
			throw new VeSDatabaseParameterException(
				new StringBuilder()
					.append("Fault instantiating \"")
					.append(ao_driver.is_database)
					.append("\" database driver")
					.toString(),
				ex
			);
		}
		io_driver = ao_driver;
		is_url = io_driver.UrlFormat(as_url_host_port_instance);
		is_user = as_user;
		is_password = as_password;
		// A Boolean null must be handled here because unboxing null into the final boolean fields
		// would throw.
		ib_autocommit = ab_autocommit == null ? false : ab_autocommit;
		ib_autoconnect = ab_autoconnect == null ? true : ab_autoconnect;
		io_password = ao_password;
	}
	//----------------------------------------------------------------------------------------------

	//**********************************************************************************************
	//MÉTODOS:
	//**********************************************************************************************
	@Override
	protected final void finalize() {
		// Closes statements and the connection when the object is garbage-collected.
		Disconnect();
	}
	//----------------------------------------------------------------------------------------------

	protected final void Connect()
		throws VeSDatabaseParameterException, VeSDatabaseSqlException {
		// The connection must exist before the statements are built, because the timestamp
		// statement uses the subclass's SQL.
		ConnectNow();
		io_stm_query  = new VBIStatement(this, 'S');
		io_stm_update = new VBIStatement(this, 'O');
		io_stm_timestamp = new VBIStatement(this, TimestampSqlGet(), 'S');
		if (io_warning != null) {
			while (io_warning != null) {
				if (VeSMain.Graphic()) {
					VBIWindowMessage.WarningShow("ATENÇÃO: Contacte o Administrador", io_warning.getMessage());
					// This code is what PasswordExpired reports for Oracle. It opens the change
					// dialog only in graphic mode; otherwise each warning is just printed.
					if (io_warning.getErrorCode() == 28002) {
						PasswordChange();
					}
				}
				else {
					io_warning.printStackTrace();
				}
				io_warning = io_warning.getNextWarning();
			}
		}

		// Permissions are stored in a static field and loaded once per process. If loading fails,
		// the field stays null and the next Connect in graphic mode tries again.
		if (VeSMain.Graphic() && VeSWindowMain.is_permission == null) {
			ResultSet lo_rs = null;
			try {
				// Selects the operation types for this user, matched case-insensitively, under the
				// current application or under rows with no Sistema value. Single quotes are
				// doubled before the values are inserted into the text.
				lo_rs = io_stm_query.Select(
						  new StringBuilder()
					.append("select")
					.append("\t\t\tTipo_Operacao")
					.append("\tfrom")
					.append("\t\tENTIDADE_OPERACAO_V1") 
					.append("\twhere")
					.append("\t\t(Sistema")
					.append("\t\tis null") 
					.append("\t\t\t or")
					.append("\t\t\t Sistema")
					.append("\t\t=")
					.append("\t'" + String.valueOf(VeSWindowMain.ApplicationGet()).replace("'", "''") + "'")
					.append("\t\t\t)")
					.append("\t\t\tand")
					.append("\t\t\tupper(Entidade_Codigo)")
					.append("\tin")
					.append("\t('" + is_user.toUpperCase().replace("'", "''") + "')")
					.toString()
				);	
				ArrayList<String> lo_vt = new ArrayList<String>(); 
				while(lo_rs.next()){ lo_vt.add(lo_rs.getString(1)); }
				// An empty result still sets an empty array, so later connects do not query again.
				VeSWindowMain.is_permission	= lo_vt.toArray(new String[0]);
			}catch(Exception ex){ 
				//SEM PERMISSÕES CARREGADAS
			} finally {
				if (lo_rs != null) {
					try {lo_rs.close();} catch (SQLException ignored){} 
				}
			}
		}
	}
	//----------------------------------------------------------------------------------------------
	
	protected final synchronized void ConnectNow()
		throws VeSDatabaseSqlException {
		// Calling this while already connected does nothing. It is synchronized so that concurrent
		// reconnect attempts open only one connection.
		if (io_dbc == null) {
			Connection lo_cnn = null;
			try {
				// The password is encrypted per user before login when an encryptor is configured.
				lo_cnn = DriverManager.getConnection(is_url, is_user
					, io_password == null ? is_password : io_password.PasswordEncrypt(is_user, is_password) 
				);
				// The chain is kept for Connect to show and is also printed here.
				io_warning = lo_cnn.getWarnings();
				SQLWarning lo_warning = io_warning;
				while (lo_warning != null) {
					lo_warning.printStackTrace();
					lo_warning = lo_warning.getNextWarning();
				}
				
				try {
					lo_cnn.setAutoCommit(ib_autocommit);
				}
				catch (SQLException ex) {
					throw new VeSDatabaseSqlException(
						new StringBuilder()
						.append("Fail setting automatic commit to \"")
						.append(ib_autocommit)
						.append("\"")
						.toString(),
						ex
					);
				}
				// Each registered statement is set up on the new connection before io_dbc is
				// published, so statements survive a reconnect.
				for (VBIStatement lo_statement : io_stm_list) {
					lo_statement.Setup(lo_cnn);
				}			
				io_dbc = lo_cnn;
			}
			catch (SQLException ex) {
				throw new VeSDatabaseSqlException(
					new StringBuilder()
						.append("Fail connecting to database: ")
						.append(ex.getMessage())
						.toString(),
					ex
				);
			}
			finally {
				// io_dbc is still null if setAutoCommit or a statement Setup threw, so the
				// half-opened connection is closed here.
				if (lo_cnn != null && io_dbc == null) { //NÃO CONECTOU
					try {lo_cnn.close();} catch (SQLException ignored) {}
				}
			}
		}
	}
	
	public final boolean Connected(){
		// Returns true only while io_dbc is set. SqlExceptionHandler clears it on a
		// lost-connection code.
		return io_dbc != null ? true : false;
	}
	//----------------------------------------------------------------------------------------------

	protected final void Disconnect() {
		try {
			try {
				// The loop ends only when the list is empty, so it depends on Close shrinking
				// io_stm_list. An exception stops it and moves straight on to closing the
				// connection.
				while (io_stm_list.size() > 0) {
					io_stm_list.get(0).Close();
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			// When not connected this throws, and the outer catch prints the stack trace.
			io_dbc.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			// Runs in every case, so the object always reads as disconnected afterwards.
			io_dbc = null;
		}
	}
	//----------------------------------------------------------------------------------------------

	protected final void Commit()
		throws VeSDatabaseSqlException {
		try {
			// Any failure is turned into a VeSDatabaseSqlException by the handler, which may
			// reconnect first.
			io_dbc.commit();
		}
		catch (SQLException ex) {
			SqlExceptionHandler(ex);
		}
	}
	//----------------------------------------------------------------------------------------------

	protected final void Rollback() {
		try {
			io_dbc.rollback();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			try {
				// The handler is called for its reconnect side effect; the exception it always
				// throws is discarded, so Rollback never fails to its caller.
				SqlExceptionHandler(ex);
			}
			catch (VeSDatabaseSqlException ignored) {}
		}
	}
	//----------------------------------------------------------------------------------------------

	public final void PasswordChange()
		throws VeSDatabaseSqlException {
		PasswordChange lo_password_change = new PasswordChange();
		// Filled by the dialog on cancel, on window close or on a failed change, and read as soon
		// as the constructor returns.
		if (lo_password_change.io_exception != null) {
			throw lo_password_change.io_exception;
		}
	}
	//----------------------------------------------------------------------------------------------

	public abstract void PasswordChange(String as_user, String as_password_new, String as_password_old)
		throws VeSDatabaseSqlException;
	//----------------------------------------------------------------------------------------------

	private class PasswordChange extends VeSWindowResponse {
		private final VeSLabel io_lb_password = new VeSLabel(
			10, 10, 140, 20, 4, 0, null, "New password:"
		);
		private final VeSPasswordField io_tf_password = new VeSPasswordField(160, 10, 160, 25);
		private final VeSLabel io_lb_password_confirm = new VeSLabel(
			10, 40, 140, 20, 4, 0, null, "Confirm password:"
		);
		private final VeSPasswordField io_tf_password_confirm = new VeSPasswordField(160, 40, 160, 25);
		
		private VeSDatabaseSqlException io_exception = null;

		//******************************************************************
		private PasswordChange() {
			super("Changing Password ...", 340, 140);
			final ActionListener lo_al_processar = new ActionListener() {
				public void actionPerformed(final ActionEvent ae) {
					// The Enter key in either field and the Change button share this listener. An
					// empty field only receives focus.
					if (io_tf_password.getPassword().length == 0) {
						io_tf_password.requestFocusInWindow();
					}
					else
					if (io_tf_password_confirm.getPassword().length == 0) {
						io_tf_password_confirm.requestFocusInWindow();
					}
					else
					if (new String(io_tf_password.getPassword()).equals(new String(io_tf_password_confirm.getPassword()))) {
						try {
							// The stored plain password is sent as the old one, and is_password is
							// replaced only if the subclass statement does not throw.
							PasswordChange(is_user, new String(io_tf_password.getPassword()), is_password);
							is_password = new String(io_tf_password.getPassword());
							VBIWindowMessage.InformationShow("Changing Password ...", "Password changed sucessfull");
						}
						catch (VeSDatabaseSqlException ex) {
							io_exception = ex;
						}
						// The dialog closes on success or on failure, not on a mismatch.
						dispose();
					}
					else {
						VBIWindowMessage.ErrorShow("Changing Password ...", "Password confirmation not match");
						io_tf_password.setText("");
						io_tf_password.requestFocusInWindow();
						// On a mismatch both fields are cleared and the user can retry.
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
			io_ct.add(new VeSButton(80, 70, 110, 25, "Cancel", 'l', VBIImage.cancelar_22x22, new ActionListener() {
				public void actionPerformed(final ActionEvent ev) {
					MessageAndDispose();
				}
			}));
			io_ct.add(new VeSButton(210, 70, 110, 25, "Change", 'C', VBIImage.confirmar_22x22, lo_al_processar));
			// Inherited window listeners are removed so that closing the window counts as a
			// cancellation.
			for (int ln = 0; ln < getWindowListeners().length;) {
				removeWindowListener(getWindowListeners()[ln++]);
			}
			addWindowListener(new WindowAdapter() {
				public void windowClosing(final WindowEvent ev) {
					MessageAndDispose();
				}
			});
			setVisible(true);
		}
		//------------------------------------------------------------------

		//******************************************************************
		private void MessageAndDispose() {
			// Cancelling is reported to the caller as an exception.
			io_exception = new VeSDatabaseSqlException("Password change cancelled");
			dispose();
		}
		//------------------------------------------------------------------
	}

	protected final String PasswordEncrypt(String as_user, String as_password) {
		// Without an encryptor the password is returned as given.
		return(io_password == null ? as_password : io_password.PasswordEncrypt(as_user, as_password));
	}
	
	private VeSDate id_database_timestamp = null;
	private VeSDate id_local_timestamp = null;
	
	protected final VeSDate TimestampGet()
	throws VeSDatabaseSqlException
	{
		VeSDate ld_local_timestamp = new VeSDate();
		// The database time is fetched again only when the current local VeSDate differs from the
		// one stored with the cached value. Otherwise the earlier database timestamp is returned
		// unchanged.
		if (!ld_local_timestamp.equals(id_local_timestamp))
		{
			// io_stm_timestamp exists only after Connect, so this method must not run before it.
			ResultSet lo_rs = io_stm_timestamp.Select();
			try { lo_rs.next();
				id_database_timestamp = new VeSDate(lo_rs.getTimestamp(1));
				id_local_timestamp = ld_local_timestamp; } 
			catch (SQLException ex) { SqlExceptionHandler(ex); } 
			finally { try {lo_rs.close();} catch (Exception ignored) {} } } 
		// The result stays null if the very first fetch failed.
		return(id_database_timestamp); }

	protected abstract String TimestampSqlGet();
	
	
	// Error codes meaning the connection to the database was lost
	protected abstract boolean ConnectionLost(final int an_error_code);

	// Error codes meaning the password has expired
	protected abstract boolean PasswordExpired(final int an_error_code);
	
	//----------------------------------------------------------------------------------------------
	
	protected final void SqlExceptionHandler(SQLException ao_ex)
		throws VeSDatabaseSqlException {
		// Each chained SQLException adds a line "code - message\r\n". For example, one Oracle
		// exception with code 17002 and message "io exception" gives "17002 - io exception\r\n".
		String ls_error = "";
		// The exception chain is recorded only while connected. Without a connection the message
		// is just "Not connected".
		if (io_dbc != null) {
			if (ao_ex != null) {
				SQLException lo_ex = ao_ex;
				do {
					ls_error += new StringBuilder().append(lo_ex.getErrorCode())
						.append(" - ")
						.append(lo_ex.getMessage())
						.append("\r\n")
						.toString();
				} while ((lo_ex = lo_ex.getNextException()) != null);
				// A lost-connection code clears io_dbc so the block below tries to reconnect.
				if (ConnectionLost(ao_ex.getErrorCode())) {
					io_dbc = null;
				}
			}
		}
		else {
			ls_error = "Not connected\r\n";
		}
		// The reconnect result is appended. For example, "17002 - io exception\r\nReconnection
		// successfull" once the final "\r\n" is trimmed.
		if (io_dbc == null && ib_autoconnect) {
			try {
				ConnectNow();
				ls_error += "Reconnection successfull\r\n";
			}
			catch (VeSDatabaseSqlException ex) {
				ls_error += new StringBuilder()
					.append("Reconnection failed: ")
					.append(ex.getMessage())
					.append("\r\n")
					.toString()
				;
			}
		}
		// This method never returns normally. Error code 0 is reported as -1, and the last two
		// characters, the trailing "\r\n", are cut off.
		if (ao_ex != null) {
			throw new VeSDatabaseSqlException(
				ls_error.substring(0, ls_error.length() - 2), ao_ex, ao_ex.getErrorCode() == 0 ? -1 : ao_ex.getErrorCode()
			);
		}
		else {
			throw new VeSDatabaseSqlException(ls_error.substring(0, ls_error.length() - 2));
		}
	}

	protected Blob BlobCreate(byte[] ah_to_write) throws VeSDatabaseSqlException {
		// The base version ignores the array and returns null; the Oracle subclass overrides it to
		// build a temporary BLOB.
		Blob lo_blob = null;
		return(lo_blob);
	}

	protected Clob ClobCreate(char[] ah_to_write) throws VeSDatabaseSqlException {
		Clob lo_clob = null;
		return(lo_clob);
	}
	//----------------------------------------------------------------------------------------------

	@Override
	public final boolean equals(final Object ao_connection) {
		if (this == ao_connection) {
			return(true);
		}
		else {
			// Two connections are equal when their drivers are equal, whatever their URL, user or
			// state.
			if (ao_connection instanceof VBIDatabaseConnection
			 && io_driver.equals(((VBIDatabaseConnection)ao_connection).io_driver)
			) {
				return(true);
			}
			else {
				return(false);
			}
		}
	}
	//----------------------------------------------------------------------------------------------

	@Override
	public final String toString() {
		// Includes the URL and user but not the password.
		return(
			new StringBuilder()
				.append("Driver=")
				.append(io_driver)
				.append(" URL=")
				.append(is_url)
				.append(" User=")
				.append(is_user)
				.append(" AutoCommit=")
				.append(ib_autocommit)
				.append(" AutoConnect=")
				.append(ib_autoconnect)
				.toString()
		);
	}
	//----------------------------------------------------------------------------------------------
}
