/*
 * Wraps a named, shared database connection of one of three types (MySQL, Oracle or PostgreSQL)
 * and routes SQL to it. Each name is registered once in a static table holding a
 * VBIDatabaseConnectionInternal. That holder's connection and reference counter are shared with
 * every VBIDatabase made by the copy constructor, and finalize releases the name and disconnects
 * once the count drops below zero. Connect reads this instance's own parameters, optionally asks
 * for missing ones through a Swing dialog, and stores the opened connection in the shared holder.
 * After that, statement builders, direct SQL helpers, batches, commit and rollback all delegate to
 * that connection and its shared query and update statements.
 */
package lib.database;

import image.VBIImage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingConstants;

import lib.VeSMain;
import lib.graphic.VeSButton;
import lib.graphic.VeSLabel;
import lib.graphic.VeSPasswordField;
import lib.graphic.VeSTextField;
import lib.graphic.window.VeSWindowResponse;
import lib.type.VeSDate;

public class VBIDatabase
{
   /**
    * Connection parameters are held per instance, not in the shared holder, so a copy starts
    * without them. Connect needs the database, URL, user and password to be non-null and
    * non-empty.
    */
   private String  is_database                 ;
   private String  is_url_host_port_instance    ;
   private String  is_host                     ;
   private Integer is_port                     ;
   private String  is_instance                 ;
   private String  is_user                     ;
   private String  is_password                 ;
   
   private final VBIDatabaseConnectionInternal io_dbc_internal;
   
   /**
    * Per-name state shared by the instance that registered the name and all its copies: the
    * connect options fixed at construction, the live connection and the count of extra references.
    */
   private class VBIDatabaseConnectionInternal
   {
      private final String                   is_name           ;
      private final boolean                  ib_autocommit     ;
      private final boolean                  ib_autoconnect    ;
      private final boolean                  ib_prompt_enable  ;
      private final VeSDatabasePassword      io_password       ;
      
      /**
       * Starts at 0 for the registering instance; each copy adds one and each finalize subtracts
       * one. With one copy the value goes 1, then 0, then -1, and only the step to -1 releases the
       * name.
       */
      private int                            in_counter  = 0;
      /**
       * Null means not connected. Connect sets it only after the driver connection succeeds, and
       * Disconnect clears it.
       */
      private VBIDatabaseConnection          io_dbc      = null;
      
      private VBIDatabaseConnectionInternal(String as_name, boolean ab_autocommit, boolean ab_autoconnect, boolean ab_prompt_enable, VeSDatabasePassword ao_password)
      {
         this.is_name           = as_name           ;
         this.ib_autocommit     = ab_autocommit     ;
         this.ib_autoconnect    = ab_autoconnect    ;
         this.ib_prompt_enable  = ab_prompt_enable  ;
         this.io_password       = ao_password       ;
      }
   }
   
   /**
    * Registry keyed by connection name, with an initial capacity of 10; a name stays taken until
    * its last holder is finalized. Every access is synchronized on the table itself, and that lock
    * also guards in_counter.
    */
   private static final Hashtable<String, VBIDatabaseConnectionInternal> io_htb_connections = new Hashtable<String, VBIDatabaseConnectionInternal>(10);
   
   /**
    * Shares the given instance's connection holder instead of registering a new name. The
    * parameter fields are not carried over, so this object relies on the shared connection state.
    */
   public VBIDatabase(VBIDatabase ao_database)
   {
      this.io_dbc_internal = ao_database.io_dbc_internal;
      synchronized (io_htb_connections)
      {
         this.io_dbc_internal.in_counter++;
      }
   }
   
   /**
    * Uses the application name and no password object, through the two-argument constructor and
    * its defaults.
    */
   public VBIDatabase() throws VeSDatabaseParameterException
   {
      this(VeSMain.ApplicationNameGet(), null);
   }
   
   public VBIDatabase(boolean ab_autocommit, boolean ab_autoconnect, boolean ab_prompt_enable, VeSDatabasePassword ao_password) throws VeSDatabaseParameterException
   {
      this(VeSMain.ApplicationNameGet(), ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password);
   }
   
   /**
    * Defaults are autocommit off, autoconnect on and prompting disabled.
    */
   public VBIDatabase(String as_name, VeSDatabasePassword ao_password) throws VeSDatabaseParameterException
   {
      this(as_name, false, true, false, ao_password);
   }
   
   /**
    * The lookup and the put run in one synchronized block, so two threads cannot register the same
    * name. A duplicate name throws and leaves the existing entry untouched.
    */
   public VBIDatabase(String as_name, boolean ab_autocommit, boolean ab_autoconnect, boolean ab_prompt_enable, VeSDatabasePassword ao_password) throws VeSDatabaseParameterException
   {
      if (as_name == null)
      {
         throw new VeSDatabaseParameterException("Connection name must be specified");
      }
      else
      {
         synchronized(io_htb_connections)
         {
            if (io_htb_connections.get(as_name) != null)
            {
               throw new VeSDatabaseParameterException("Connection name \"" + as_name + "\" already used");
            }
            else
            {
               // The holder is created, assigned to the final field and registered in one
               // expression.
               io_htb_connections.put(as_name, this.io_dbc_internal = new VBIDatabaseConnectionInternal(as_name, ab_autocommit, ab_autoconnect, ab_prompt_enable, ao_password));
            }
         }
      }
   }
   
   /**
    * Runs when the garbage collector reclaims the object. Disconnect failures, including the Not
    * connected exception when nothing was open, are printed and not rethrown.
    */
   @Override
   protected final void finalize()
   {
      synchronized (io_htb_connections)
      {
         // The connection is shared by copies; it is released only when the last one goes
         if (--this.io_dbc_internal.in_counter < 0)
         {
            io_htb_connections.remove(this.io_dbc_internal.is_name);
            
            try
            {
               Disconnect();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
         }
      }
   }
   
   /**
    * Builds the driver-specific connection named by is_database, opens it and returns this for
    * chaining. A call made while the shared connection is open throws Already connected.
    */
   public final synchronized VBIDatabase Connect() throws VeSDatabaseParameterException, VeSDatabaseSqlException
   {
      if (Connected() == false)
      {
         ConnectPrompt lo_connect_prompt = null;
         // Prompts until the parameters are complete or the operator cancels
         do
         {
            // An empty string counts as missing, the same as null.
            if (   this.is_database                   == null
                || this.is_database.length()          == 0
                || this.is_url_host_port_instance     == null
                || this.is_url_host_port_instance.length() == 0
                || this.is_user                       == null
                || this.is_user.length()              == 0
                || this.is_password                   == null
                || this.is_password.length()          == 0
               )
            {
               // Prompting needs both a graphical session and ib_prompt_enable; without them,
               // missing parameters end the call with an exception.
               if (VeSMain.Graphic() == true && this.io_dbc_internal.ib_prompt_enable == true)
               {
                  // On Connect the dialog writes its fields back into this instance's parameters;
                  // on Cancel it records an exception. The loop condition below reads that
                  // exception.
                  lo_connect_prompt = new ConnectPrompt();
               }
               else
               {
                  throw new VeSDatabaseParameterException("Insufficient parameters to connect to database");
               }
            }
            else
            {
               VBIDatabaseConnection lo_dbc;
               
               // Matching ignores case, so "mysql" or "ORACLE" select the same classes.
               if ("MySQL".equalsIgnoreCase(this.is_database))
               {
                  lo_dbc = new VBIDatabaseConnectionMySQL(this.is_url_host_port_instance, this.is_user, this.is_password, this.io_dbc_internal.ib_autocommit, this.io_dbc_internal.ib_autoconnect, this.io_dbc_internal.io_password);
               }
               else if ("Oracle".equalsIgnoreCase(this.is_database))
               {
                  lo_dbc = new VBIDatabaseConnectionOracle(this.is_url_host_port_instance, this.is_user, this.is_password, this.io_dbc_internal.ib_autocommit, this.io_dbc_internal.ib_autoconnect, this.io_dbc_internal.io_password);
               }
               else if ("PostgreSQL".equalsIgnoreCase(this.is_database))
               {
            	   lo_dbc = new VBIDatabaseConnectionPostgreSQL(this.is_url_host_port_instance, this.is_user, this.is_password, this.io_dbc_internal.ib_autocommit, this.io_dbc_internal.ib_autoconnect, this.io_dbc_internal.io_password);
               }
               else
               {
                  throw new VeSDatabaseParameterException("Database specified (" + this.is_database + ") must be \"MySQL\" or \"PostgreSQL\" or \"Oracle\"");
               }
               // If opening fails, the exception leaves io_dbc null, so Connected stays false and
               // Connect can be retried.
               lo_dbc.Connect();
               this.io_dbc_internal.io_dbc = lo_dbc;
               return this;
            }
         }
         while (lo_connect_prompt.io_ex_connect == null);
         throw lo_connect_prompt.io_ex_connect;
      }
      else
      {
         throw new VeSDatabaseSqlException("Already connected");
      }
   }
   
   /**
    * Overwrites all four stored parameters, even with null or empty values, which then send
    * Connect to the prompt or to the exception.
    */
   public final VBIDatabase Connect(String as_database, String as_url_host_port_instance, String as_user, String as_password) throws VeSDatabaseParameterException, VeSDatabaseSqlException
   {
      this.is_database               = as_database;
      this.is_url_host_port_instance = as_url_host_port_instance ;
      this.is_user                   = as_user;
      this.is_password               = as_password;
      return this.Connect();
   }
   
   /**
    * Reads the shared holder, so copies of a connected instance also report true.
    */
   public final boolean Connected()
   {
      if (this.io_dbc_internal.io_dbc != null)
      {
         return true;
      }
      else
      {
         return false;
      }
   }
   
   /**
    * Returns without any action when no connection is open.
    */
   private final void ConnectedInternal() throws VeSDatabaseSqlException
   {
      if (Connected())
      {
         this.io_dbc_internal.io_dbc.SqlExceptionHandler(null);
      }
   }
   
   /**
    * Clears io_dbc in finally, so after this runs on a connected instance Connected is false even
    * if the driver disconnect failed. That failure is only printed.
    */
   public final void Disconnect() throws VeSDatabaseSqlException
   {
      if (Connected())
      {
         try
         {
            this.io_dbc_internal.io_dbc.Disconnect();
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
         finally
         {
            this.io_dbc_internal.io_dbc = null;
         }
      }
      else
      {
         throw new VeSDatabaseSqlException("Not connected");
      }
   }
   
   /**
    * Login dialog built and shown from its constructor. It talks to Connect only through the outer
    * instance's parameter fields and io_ex_connect.
    */
   private class ConnectPrompt extends VeSWindowResponse
   {
      private VeSLabel         io_lb_database    = new VeSLabel        ( 10, 40,65,20,SwingConstants.RIGHT,0,null,"Database :");
      private final VeSTextField      io_tf_database                    = new VeSTextField      ( 80, 40,240,25     );
      private VeSLabel         io_lb_url         = new VeSLabel        ( 10, 70,65,20,SwingConstants.RIGHT,0,null,"URL :");
      private final VeSTextField      io_tf_url                         = new VeSTextField      ( 80, 70,240,25     );
      private VeSLabel         io_lb_user        = new VeSLabel        ( 10,100,65,20,SwingConstants.RIGHT,0,null,"User :");
      private final VeSTextField      io_tf_user                        = new VeSTextField      ( 80,100,240,25     );
      private VeSLabel         io_lb_password    = new VeSLabel        ( 10,130,65,20,SwingConstants.RIGHT,0,null,"Password :");
      private final VeSPasswordField io_tf_password                     = new VeSPasswordField  ( 80,130,240,25     ); 
      private VeSDatabaseSqlException          io_ex_connect                     = null;
      public ConnectPrompt() throws VeSDatabaseSqlException
      {
         super("Connecting to Database " + VBIDatabase.this.io_dbc_internal.is_name + "...",340,240);
         io_ex_connect = null;
         io_tf_database.setText(VBIDatabase.this.is_database);
         io_ct.add(io_lb_database);
         io_ct.add(io_tf_database);
         // A field that already holds a value is shown read-only, so the operator fills in only
         // what is missing. The password field always starts empty and editable.
         io_tf_database.setEnabled(io_tf_database.getText().length() == 0);
         
         io_tf_url.setText(VBIDatabase.this.is_url_host_port_instance);
         io_ct.add(io_lb_url);
         io_ct.add(io_tf_url);
         io_tf_url.setEnabled(io_tf_url.getText().length() == 0);
         
         io_tf_user.setText(VBIDatabase.this.is_user);
         io_ct.add(io_lb_user);
         io_ct.add(io_tf_user);
         io_tf_user.setEnabled(io_tf_user.getText().length() == 0);
         
         io_ct.add(io_lb_password);
         io_ct.add(io_tf_password);
         
         // Shared by the Connect button and the Enter key in the user and password fields. It
         // leaves io_ex_connect null, so Connect's loop checks the new values.
         ActionListener lo_al_processar = new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
               VBIDatabase.this.is_database                 = io_tf_database.getText()          ;
               VBIDatabase.this.is_url_host_port_instance   = io_tf_url.getText()               ;
               VBIDatabase.this.is_user                     = io_tf_user.getText()              ;
               // getPassword returns a char array, which is turned into a String here for the
               // connection classes.
               VBIDatabase.this.is_password                 = new String(io_tf_password.getPassword()) ;
               dispose();
            }
         };
         io_tf_user.addActionListener(lo_al_processar);
         io_tf_password.addActionListener(lo_al_processar);
         
         
         io_ct.add(new VeSButton(210,165,110,30,"Connect",'C', VBIImage.confirmar_22x22,lo_al_processar));
         io_ct.add(new VeSButton(80,165,110,30,"Cancel",'l', VBIImage.cancelar_22x22,new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
               // A non-null exception ends Connect's loop, which then throws it.
               io_ex_connect = new VeSDatabaseSqlException("Connection cancelled by operator");
               dispose();
            }
         }));
         
         // On focus, puts the caret in the first empty field among URL and user, or else in the
         // password field. The database field is not considered.
         addWindowFocusListener(new WindowAdapter()
         {
            @Override
            public void windowGainedFocus(WindowEvent e)
            {
               if(io_tf_url.getText().length() == 0)
               {
                  io_tf_url.requestFocusInWindow();
               }
               else if(io_tf_user.getText().length() == 0)
               {
                  io_tf_user.requestFocusInWindow();
               }
               else
               {
                  io_tf_password.requestFocusInWindow();
               }
            }
         });
         // Shown only after all components and listeners are attached.
         setVisible(true);
      }
   }
   
   /**
    * Returns a two-element Vector: index 0 holds the column names and index 1 a Vector of rows,
    * each row a Vector of column values. The ResultSet is closed on every path.
    */
   @Deprecated
   public final Vector<Object> QueryToVector(ResultSet ao_rs) throws VeSDatabaseSqlException
   {
      Vector<Object> lo_vt = null;
      
      if (ao_rs != null)
      {
         try
         {
            ResultSetMetaData lo_md                = ao_rs.getMetaData()              ;
            int               ln_columns           = lo_md.getColumnCount()           ;
            Vector<Object>     lo_vt_columnsnames = new Vector<Object>(ln_columns);
            for (int ln_column = 1;ln_column <= ln_columns;ln_column++)
            {
               lo_vt_columnsnames.add(lo_md.getColumnName(ln_column));
            }
            // Starts with room for 100 rows and grows by 50 at a time; trimToSize drops the unused
            // capacity at the end.
            Vector<Object> lo_vt_rows = new Vector<Object>(100,50);
            while (ao_rs.next())
            {
               Vector<Object> lo_vt_row = new Vector<Object>(ln_columns);
               for (int ln_column = 1;ln_column <= ln_columns;ln_column++)
               {
                  // CLOB values are cut to at most 150 characters. A 400-character CLOB yields
                  // characters 1 to 150, a 20-character one yields all 20, and a null CLOB yields
                  // an empty string. getSubString positions start at 1.
                  if (ao_rs.getMetaData().getColumnType(ln_column) != Types.CLOB)
                  {
                     lo_vt_row.add(ao_rs.getString(ln_column));
                  }
                  else
                  {
                     lo_vt_row.add
                     (
                        ao_rs.getClob(ln_column)   == null ?
                        ""                          :
                        ao_rs.getClob(ln_column).length()  >= 150                ?
                        ao_rs.getClob(ln_column).getSubString(1,150)       : 
                        ao_rs.getClob(ln_column).getSubString(1,(int)ao_rs.getClob(ln_column).length())
                     );
                  }
               }
               lo_vt_rows.add(lo_vt_row);
            }
            lo_vt_rows.trimToSize();
            lo_vt = new Vector<Object>(2);
            lo_vt.add(lo_vt_columnsnames);
            lo_vt.add(lo_vt_rows);
         }
         catch (SQLException e)
         {
            // If the handler returns instead of throwing, lo_vt stays null, and null is returned
            // after the ResultSet is closed.
            io_dbc_internal.io_dbc.SqlExceptionHandler(e);
         }
         finally
         {
            Close(ao_rs);
         }
      }
      else
      {
         throw new VeSDatabaseSqlException ("Object \"ResultSet\" without information");
      }
      return lo_vt;
   }
   
   /**
    * The type letter passed to VBIStatement is 'S' for select, 'I' for insert, 'U' for update, 'D'
    * for delete or 'O' for other, as the public wrappers below use it.
    */
   private final VBIStatement Statement(String as_sql, char as_type) throws VeSDatabaseSqlException
   {
      VBIStatement lo_stt;
      ConnectedInternal();
      lo_stt = new VBIStatement(this.io_dbc_internal.io_dbc, as_sql, as_type);
      return lo_stt;
   }
   
   public final VBIStatement StatementSelect(String as_select) throws VeSDatabaseSqlException
   {
      return Statement(as_select,'S');
   }
   public final VBIStatement StatementInsert(String as_insert) throws VeSDatabaseSqlException
   {
      return Statement(as_insert,'I');
   }
   /**
    * Builds a parameterized insert naming every metadata column, with one ? per column in the same
    * order. Each entry ends with a comma and CRLF, three characters that the substring strips from
    * the last one: columns A and B give A, CRLF, B and ?, CRLF, ?. At least one column is needed,
    * because with none the substring end index is negative.
    */
   public final VBIStatement StatementInsert(String as_table, ResultSetMetaData ao_metadata) throws VeSDatabaseSqlException
   {
      String   ls_column    = ""
      ,        ls_value     = "";
      
      try
      {
         for (int ln = 0;ln < ao_metadata.getColumnCount();ln++)
         {
            ls_column   += ao_metadata.getColumnName(ln + 1)   + ",\r\n";
            ls_value    += "?,\r\n";
         }
      }
      catch (SQLException e)
      {
         io_dbc_internal.io_dbc.SqlExceptionHandler(e);
      }
      return Statement(
         "insert into\t\t" + as_table + "\r\n" +
         "\t\t(" +
         "\t\t\t" + ls_column.substring(0,ls_column.length() - 3) +
         "\t\t)" +
         "\tvalues\t(" +
         "\t\t\t" + ls_value.substring(0,ls_value.length() - 3) +
         "\t\t)"
         ,
         'I'
      );
   }
   public final VBIStatement StatementUpdate(String as_update) throws VeSDatabaseSqlException
   {
      return Statement(as_update,'U');
   }
   /**
    * Sets every metadata column to a ? placeholder and trims the trailing comma and CRLF as the
    * insert builder does. as_where is appended verbatim, so it must carry the where keyword
    * itself, and its placeholders come after the column ones. A null as_where adds no condition at
    * all.
    */
   public final VBIStatement StatementUpdate(String as_table, ResultSetMetaData ao_metadata, String as_where) throws VeSDatabaseSqlException
   {
      String   ls_column_value   = "";
      
      try
      {
         for (int ln = 0;ln < ao_metadata.getColumnCount();ln++)
         {
            ls_column_value   += ao_metadata.getColumnName(ln + 1)   + "\t=\t?,\r\n";
         }
      }
      catch (SQLException e)
      {
         io_dbc_internal.io_dbc.SqlExceptionHandler(e);
      }
      return Statement(
         "update \t\t" + as_table + "\r\n" +
         "\tset\t\t" + ls_column_value.substring(0,ls_column_value.length() - 3) + "\r\n" + 
         (as_where == null ? "" : as_where)
         ,
         'U'
      );
   }
   public final VBIStatement StatementDelete(String as_delete) throws VeSDatabaseSqlException
   {
      return Statement(as_delete,'D');
   }
   public final VBIStatement StatementOther(String as_sql) throws VeSDatabaseSqlException
   {
      return Statement(as_sql,'O');
   }
   /**
    * Before closing, a result from a plain Statement that is not the shared query statement has
    * its owning VBIStatement finalized. That VBIStatement is found by identity in the connection's
    * statement list, and only the first match is finalized. Errors are printed and passed to the
    * handler, whose exception is discarded, so Close throws no checked exception.
    */
   public final void Close(ResultSet ao_rs)
   {
      if (ao_rs != null)
      {
         try
         {
            if (    ao_rs.getStatement() instanceof PreparedStatement       == false
                 && ao_rs.getStatement()                                    != io_dbc_internal.io_dbc.io_stm_query.io_stm
               )
            {
               for (VBIStatement lo_stt : io_dbc_internal.io_dbc.io_stm_list)
               {
                  if (lo_stt.io_stm == ao_rs.getStatement())
                  {
                     try
                     {
                        lo_stt.finalize();
                     }
                     catch (Exception e)
                     {
                        e.printStackTrace();
                     }
                     break;
                  }
               }
            }
            ao_rs.close();
         }
         catch (SQLException e)
         {
            e.printStackTrace();
            try
            {
               io_dbc_internal.io_dbc.SqlExceptionHandler(e);
            }
            catch (VeSDatabaseSqlException e1){}
         }
      }
   }
   /**
    * Checks the connection through ConnectedInternal first; Rollback, TimestampGet and
    * PasswordChange call the connection directly.
    */
   public final VBIDatabase Commit() throws VeSDatabaseSqlException
   {
      ConnectedInternal();
      io_dbc_internal.io_dbc.Commit();
      return this;
   }
   public final VBIDatabase Rollback()
   {
      io_dbc_internal.io_dbc.Rollback();
      return this;
   }
   public final VeSDate TimestampGet() throws VeSDatabaseSqlException
   {
      return io_dbc_internal.io_dbc.TimestampGet();
   }
   public final void PasswordChange() throws VeSDatabaseSqlException
   {
      io_dbc_internal.io_dbc.PasswordChange();
   }
   /**
    * Runs on the connection's single shared query statement. Close leaves that statement open when
    * the result is closed.
    */
   public ResultSet SelectDynamic(String as_sql) throws VeSDatabaseSqlException  
   {
      return io_dbc_internal.io_dbc.io_stm_query.Select(as_sql);
   }
   
   
   /**
    * Unlike SelectDynamic, creates a new select VBIStatement on the current connection for each
    * call.
    */
   public ResultSet select(String as_sql) throws VeSDatabaseSqlException
   {
      return new VBIStatement(this.io_dbc_internal.io_dbc, 'S').Select(as_sql);
   }
   
   /**
    * Insert, Update, Delete, Other and the batch methods all go through the connection's one
    * shared update statement.
    */
   public final int Insert(String as_sql) throws VeSDatabaseSqlException
   {
      return io_dbc_internal.io_dbc.io_stm_update.Insert(as_sql);
   }
   public final int Update(String as_sql) throws VeSDatabaseSqlException
   {
      return io_dbc_internal.io_dbc.io_stm_update.Update(as_sql);
   }
   
   public int Delete(String as_sql) throws VeSDatabaseSqlException
   {
      return io_dbc_internal.io_dbc.io_stm_update.Delete(as_sql);
   }
   
   public final int Other(String as_sql) throws VeSDatabaseSqlException
   {
      return io_dbc_internal.io_dbc.io_stm_update.Other(as_sql);
   }
   /**
    * Queues SQL on the shared update statement, and BatchExecute runs everything queued there.
    * Additions made through any copy sharing this connection therefore end up in the same batch.
    */
   public final void BatchAdd(String as_sql) throws VeSDatabaseSqlException
   {
      io_dbc_internal.io_dbc.io_stm_update.BatchAdd(as_sql);
   }
   public final int[] BatchExecute() throws VeSDatabaseSqlException
   {
      return io_dbc_internal.io_dbc.io_stm_update.BatchExecute();
   }
   /**
    * Gives subclasses access to the connection's SQL exception handler.
    */
   protected final void SqlExceptionHandler(SQLException ao_ex) throws VeSDatabaseSqlException
   {
      io_dbc_internal.io_dbc.SqlExceptionHandler(ao_ex);
   }
}
