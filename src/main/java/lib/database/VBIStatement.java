package lib.database;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/* CLASS VBIStatement
**
** Database access engine statement to be used with the Database Access component
*/
public final class VBIStatement
{
// VARIABLES - Connection and statement

   private final VeSDatabase.VeSDatabaseConnection			 io_cnn;			// VBI Connection object
   private final String						 is_sql;			// Statement SQL
   private final char						 is_type;			// Statement type

   protected Statement						 io_stm		= null;		// JDBC statement object
   private PreparedStatement					 io_pst		= null;		// JDBC prepared statement object
   private HashMap<Integer, Object>				 io_hmp		= new HashMap<Integer, Object>();

// VARIABLES - Statement (io_type) type

   protected static final char					 SELECT		= 'S';
   protected static final char					 INSERT		= 'I';
   protected static final char					 UPDATE		= 'U';
   protected static final char					 DELETE		= 'D';
   protected static final char					 OTHER		= 'O';

// METHODS

/* VBIStatement - Constructor
**
** Create JDBC statement
**
** ao_cnn		Database connection
** as_type		Statement type
**
** Exeptions		VeSDatabaseSqlException
*/
protected VBIStatement(	VeSDatabase.VeSDatabaseConnection			ao_cnn,
							char					as_type)
	throws VeSDatabaseSqlException
{
this(ao_cnn, null, as_type);
}

/* VBIStatement - Constructor
**
** Create JDBC statement
**
** ao_cnn		Database connection
** as_sql		Statement SQL
** as_type			Statement type
**
** Exeptions		VeSDatabaseSqlException
*/
protected VBIStatement(	VeSDatabase.VeSDatabaseConnection			ao_cnn,
							String				as_sql,
							char				as_type)
	throws	VeSDatabaseSqlException
{
io_cnn = ao_cnn;
is_sql = as_sql;
is_type = as_type;
Setup(io_cnn.io_dbc);
io_cnn.io_stm_list.add(this);
}
	
/* VBIStatement - Constructor
**
** Create JDBC statement
**
** ao_cnn		VBI connection
** as_type		Statement type
**
** Exeptions		VeSDatabaseSqlException
*/
protected VBIStatement(	VBIDatabaseConnection			ao_cnn,
							char					as_type)
	throws VeSDatabaseSqlException
{
this(ao_cnn, null, as_type);
}

/* VBIStatement - Constructor
**
** Create JDBC statement
**
** ao_cnn		VBI connection
** as_sql		Statement SQL
** as_type		Statement type
**
** Exeptions		VeSDatabaseSqlException
*/
protected VBIStatement(	VBIDatabaseConnection			ao_cnn,
							String				as_sql,
							char				as_type)
	throws	VeSDatabaseSqlException
{
io_cnn = null;
is_sql = as_sql;
is_type = as_type;
Setup(io_cnn.io_dbc);
io_cnn.io_stm_list.add(this);
}
	
/* Destructor
**
*/
@Override
protected final void finalize()
{
try	{ Close(); } catch (Exception e) {}

return;
}
	
/* Setup
**
** Create statement for specified connection
**
** ao_cn		Connection
**
** Exeptions		VeSDatabaseSqlException
*/
protected final void Setup(	Connection			ao_cn)
	throws VeSDatabaseSqlException
{
try
	{
	if (io_stm != null)
		try
			{
			ResultSetClose();
			io_stm.close();
			}
		catch (Exception ex)
			{
			ex.printStackTrace();
			}
		finally
			{
			io_pst = null;
			io_stm = null;
			}
	if (is_sql == null)
		io_stm = ao_cn.createStatement(	ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);
	else
		{
		Validate(is_sql);
		io_stm = io_pst = ao_cn.prepareStatement(is_sql);
		Set(io_hmp);
		}
	}
catch (SQLException ex)
	{
	io_cnn.SqlExceptionHandler(ex);
	}
return;
}
	
/* Close
**
** Close statement
**
** Exeptions		VeSDatabaseSqlException
*/
public final void Close()
	throws VeSDatabaseSqlException
{
try
	{
	io_cnn.io_stm_list.remove(this);
	ResultSetClose();
	if (io_stm != null)
		io_stm.close();
	}
catch (SQLException ex)
	{
	io_cnn.SqlExceptionHandler(ex);
	}
finally
	{
	io_pst = null;
	io_stm = null;
	}
return;
}

/* ResultSetClose
**
** Close the current ResultSet
*/
private final void ResultSetClose()
{
try	{ io_stm.getResultSet().close(); }
catch (Exception ex)
	{}
return;
}

/* Select
**
** Execute a select operation
**
** Return		Result set
**
** Exeptions		VeSDatabaseSqlException
*/
public final ResultSet Select()
	throws VeSDatabaseSqlException
{
ResultSet	lo_rs;

SelectValidate();
lo_rs = null;
try	{ lo_rs = io_pst.executeQuery(); }
catch (SQLException ex)
	{ io_cnn.SqlExceptionHandler(ex); }
return (lo_rs);
}

/* Select
**
** Execute an SQL select operation
**
** as_sql		SQL
** Return		Result set
**
** Exeptions		VeSDatabaseSqlException
*/
protected final ResultSet Select(	String				as_sql)
	throws VeSDatabaseSqlException
{
ResultSet			 lo_rst;

SelectValidate();
Validate(as_sql);
lo_rst = null;
try	{ lo_rst = io_stm.executeQuery(as_sql); }
catch (SQLException ex)
	{ io_cnn.SqlExceptionHandler(ex); }
return (lo_rst);
}

/* Select
**
** Execute an SQL select operation
**
** ao_value		Value array
** Return		Result set
**
** Exeptions		VeSDatabaseSqlException
*/
public final ResultSet Select(	Object[]			ao_value)
	throws VeSDatabaseSqlException
{
Set(ao_value);
return (Select());
}

/* Select
**
** Execute an SQL select operation
**
** ao_value		Value List
** Return		Result set
**
** Exeptions		VeSDatabaseSqlException
*/
public final ResultSet Select(	List<Object>			ao_value)
	throws VeSDatabaseSqlException
{
Set(ao_value);
return (Select());
}

/* Select
**
** Execute an SQL select operation
**
** ao_value		Value array
** ab_clear		Clear before set
** Return		Result set
**
** Exeptions		VeSDatabaseSqlException
*/
public final ResultSet Select(	Object[]			ao_value,
						boolean				ab_clear)
	throws VeSDatabaseSqlException
{
Set(ao_value, ab_clear);
return (Select());
}

/* Select
**
** Execute an SQL select operation
**
** ao_value		Value List
** ab_clear		Clear before set
** Return		Result set
**
** Exeptions		VeSDatabaseSqlException
*/
public final ResultSet Select(	List<Object>			ao_value,
						boolean				ab_clear)
	throws VeSDatabaseSqlException
{
Set(ao_value, ab_clear);
return (Select());
}

/* SelectValidate
**
** Validate statement to execute select
**
** Exeptions		VeSDatabaseSqlException
*/
private final void SelectValidate()
	throws VeSDatabaseSqlException
{
if (is_type != SELECT)
	throw (new VeSDatabaseSqlStatementTypeException("Select command invalid for statement type ("
									+ is_type + ")"));
ResultSetClose();
return;
}

/* Insert
**
** Execute an insert operation
**
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Insert()
	throws VeSDatabaseSqlException
{
return (Execute(INSERT));
}

/* Insert
**
** Execute an SQL insert operation
**
** as_sql		SQL
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
protected final int Insert(	String				as_sql)
	throws VeSDatabaseSqlException
{
return (Execute(as_sql, INSERT));
}

/* Insert
**
** Execute an SQL insert operation
**
** ao_value		Value array
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Insert(	Object[]			ao_value)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, INSERT));
}

/* Insert
**
** Execute an SQL insert operation
**
** ao_value		Value List
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Insert(	List<Object>			ao_value)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, INSERT));
}

/* Insert
**
** Execute an SQL insert operation
**
** ao_value		Value array
** ab_clear		Clear before set
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Insert(	Object[]			ao_value,
					boolean				ab_clear)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, ab_clear, INSERT));
}

/* Insert
**
** Execute an SQL insert operation
**
** ao_value		Value List
** ab_clear		Clear before set
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Insert(	List<Object>			ao_value,
					boolean				ab_clear)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, ab_clear, INSERT));
}

/* Update
**
** Execute an update operation
**
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Update()
	throws VeSDatabaseSqlException
{
return (Execute(UPDATE));
}

/* Update
**
** Execute an SQL update operation
**
** as_sql		SQL
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
protected final int Update(	String				as_sql)
	throws VeSDatabaseSqlException
{
return (Execute(as_sql, UPDATE));
}

/* Update
**
** Execute an SQL update operation
**
** ao_value		Value array
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Update(	Object[]			ao_value)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, UPDATE));
}

/* Update
**
** Execute an SQL update operation
**
** ao_value		Value List
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Update(	List<Object>			ao_value)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, UPDATE));
}

/* Update
**
** Execute an SQL update operation
**
** ao_value		Value array
** ab_clear		Clear before set
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Update(	Object[]			ao_value,
					boolean				ab_clear)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, ab_clear, UPDATE));
}

/* Update
**
** Execute an SQL update operation
**
** ao_value		Value List
** ab_clear		Clear before set
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Update(	List<Object>			ao_value,
						boolean				ab_clear)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, ab_clear, UPDATE));
}

/* Delete
**
** Execute an delete operation
**
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Delete()
	throws VeSDatabaseSqlException
{
return (Execute(DELETE));
}

/* Delete
**
** Execute an SQL delete operation
**
** as_sql		SQL
** Return		Number of rows affected
** Exeptions		VeSDatabaseSqlException
*/
protected final int Delete(	String				as_sql)
	throws VeSDatabaseSqlException
{
return (Execute(as_sql, DELETE));
}

/* Execute
**
** Execute an SQL delete operation
**
** ao_value		Value array
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Execute(	Object[]			ao_value)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, DELETE));
}

/* Delete
**
** Execute an SQL delete operation
**
** ao_value		Value List
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Delete(	List<Object>			ao_value)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, DELETE));
}

/* Delete
**
** Execute an SQL delete operation
**
** ao_value		Value array
** ab_clear		Clear before set
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Delete(	Object[]			ao_value,
					boolean				ab_clear)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, ab_clear, DELETE));
}

/* Delete
**
** Execute an SQL delete operation
**
** ao_value		Value List
** ab_clear		Clear before set
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Delete(	List<Object>			ao_value,
					boolean				ab_clear)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, ab_clear, DELETE));
}

/* Other
**
** Execute an operation
**
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Other()
	throws VeSDatabaseSqlException
{
return (Execute(OTHER));
}

/* Other
**
** Execute an SQL operation
**
** as_sql		SQL
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
protected final int Other(	String				as_sql)
	throws VeSDatabaseSqlException
{
return (Execute(as_sql, OTHER));
}

/* Other
**
** Execute an SQL operation
**
** ao_value		Value array
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Other(	Object[]			ao_value)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, OTHER));
}

/* Other
**
** Execute an SQL operation
**
** ao_value		Value List
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Other(	List<Object>			ao_value)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, OTHER));
}

/* Other
**
** Execute an SQL operation
**
** ao_value		Value array
** ab_clear		Clear before set
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Other(	Object[]			ao_value,
					boolean				ab_clear)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, ab_clear, OTHER));
}

/* Other
**
** Execute an SQL operation
**
** ao_value		Value List
** ab_clear		Clear before set
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int Other(	List<Object>			ao_value,
					boolean				ab_clear)
	throws VeSDatabaseSqlException
{
return (Execute(ao_value, ab_clear, OTHER));
}

/* Execute
**
** Execute an update operation
**
** as_type		Operation type
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
private final int Execute(	char				as_type)
	throws VeSDatabaseSqlException
{
int			ln_rows;

ExecuteValidate(as_type);
ln_rows = 0;
try	{ ln_rows = io_pst.executeUpdate(); }
catch (SQLException ex)
	{ io_cnn.SqlExceptionHandler(ex); }
return (ln_rows);
}

/* Execute
**
** Execute an SQL operation
**
** as_sql		SQL
** as_type		Operation type
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
private final int Execute(	String				as_sql,
					char				as_type)
	throws VeSDatabaseSqlException
{
int			ln_return;

ExecuteValidate(as_type);
Validate(as_sql);
ln_return = -3;

try	{ ln_return = io_stm.executeUpdate(as_sql); }
catch (SQLException ex)
	{ io_cnn.SqlExceptionHandler(ex); }
return (ln_return);
}

/* Execute
**
** Execute an operation
**
** ao_value		Value array
** as_type		Operation type
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
private final int Execute(	Object[]			ao_value,
					char				as_type)
	throws VeSDatabaseSqlException
{
Set(ao_value);
return (Execute(as_type));
}

/* Execute
**
** Execute an operation
**
** ao_value		Value List
** as_type		Operation type
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
private final int Execute(	List<Object>			ao_value,
					char				as_type)
	throws VeSDatabaseSqlException
{
Set(ao_value);
return (Execute(as_type));
}

/* Execute
**
** Execute an operation
**
** ao_value		Value array
** ab_clear		Clear before set
** as_type		Operation type
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
private final int Execute(	Object[]			ao_value,
					boolean				ab_clear,
					char				as_type)
	throws VeSDatabaseSqlException
{
Set(ao_value, ab_clear);
return (Execute(as_type));
}

/* Execute
**
** Execute an operation
**
** ao_value		Value List
** ab_clear		Clear before set
** as_type		Operation type
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
private final int Execute(	List<Object>			ao_value,
					boolean				ab_clear,
					char				as_type)
	throws VeSDatabaseSqlException
{
Set(ao_value, ab_clear);
return (Execute(as_type));
}

/* ExecuteValidate
**
** Validate statement to execute update
**
** as_type		Operation type
**
** Exeptions		VeSDatabaseSqlException
*/
private final void ExecuteValidate(	char				as_type)
	throws VeSDatabaseSqlException
{
if ((is_type != as_type)
&& ((is_type != OTHER) || (as_type == SELECT)))
	throw (new VeSDatabaseSqlStatementTypeException(	"Command ("
								+ as_type
								+ ") invalid for statement type ("
								+ is_type + ")"));
return;
}

/* BatchAdd
**
** Add an to batch operation
**
** as_sql		SQL
**
** Exeptions		VeSDatabaseSqlException
*/
protected final void BatchAdd(	String				as_sql)
	throws VeSDatabaseSqlException
{
BatchValidate();
Validate(as_sql);
try	{ io_stm.addBatch(as_sql); }
catch (SQLException ex)
	{ io_cnn.SqlExceptionHandler(ex); }
return;
}

/* BatchAdd
**
** Add an to batch operation
**
** ao_value		Value array
** ab_clear		Clear before set
**
** Exeptions		VeSDatabaseSqlException
*/
public final void BatchAdd(	Object[]			ao_value,
							boolean				ab_clear)
	throws VeSDatabaseSqlException
{
BatchValidate();
try
	{
	Set(ao_value, ab_clear);
	io_pst.addBatch();
	}
catch (SQLException ex)
	{ io_cnn.SqlExceptionHandler(ex); }
return;
}

/* BatchExecute
**
** Execute the batch operations
**
** Return		Number of rows affected
**
** Exeptions		VeSDatabaseSqlException
*/
public final int[] BatchExecute()
	throws VeSDatabaseSqlException
{
int[]	ln_row_count;

BatchValidate();
ln_row_count = new int[1];
try	{ ln_row_count = io_stm.executeBatch(); }
catch (SQLException ex)
	{ io_cnn.SqlExceptionHandler(ex); }
return (ln_row_count);
}

/* BatchValidate
**
** Validate statement to add to batch
**
** Exeptions		VeSDatabaseSqlException
*/
private final void BatchValidate()
	throws VeSDatabaseSqlException
{
if (is_type == SELECT)
	throw (new VeSDatabaseSqlStatementTypeException("Select invalid for batch statement"));
return;
}

/* Clear
**
** Clear parameters but does not clear the cached statement object
**
** Exeptions		VeSDatabaseSqlException
*/
public final void Clear()
	throws VeSDatabaseSqlException
{
try	{ io_pst.clearParameters(); }
catch (SQLException ex)
	{ io_cnn.SqlExceptionHandler(ex); }
return;
}

/* Set
**
** Set parameter values starting with parameter 1
**
** Parameters		List of parameter values
**
** Exeptions		VeSDatabaseSqlException
*/
public final void Set(	Object[]			ao_value)
	throws VeSDatabaseSqlException
{
int	ln_parameter;

for (ln_parameter = ao_value.length;
     ln_parameter > 0; ln_parameter--)
	Set(ln_parameter, ao_value[ln_parameter - 1]);
return;
}

/* Set
**
** Set parameter values starting with parameter 1
**
** Parameters		List of parameter values
**
** Exeptions		VeSDatabaseSqlException
*/
public final void Set(	Object[]			ao_value,
				boolean				ab_clear)
	throws VeSDatabaseSqlException
{
if (ab_clear)
	Clear();
Set(ao_value);
return;
}

/* Set
**
** Set parameter values starting with parameter 1
**
** Parameters		List of parameter values
**
** Exeptions		VeSDatabaseSqlException
*/
public final void Set(	List<Object>			ao_value)
	throws VeSDatabaseSqlException
{
int	ln_parameter;

ln_parameter = 0;
for (Object lo_value : ao_value)
	{
	ln_parameter++;
	Set(ln_parameter, lo_value);
	}
return;
}

/* Set
**
** Set parameter values starting with parameter 1
**
** Parameters		List of parameter values
**
** Exeptions		VeSDatabaseSqlException
*/
public final void Set(	List<Object>			ao_value,
				boolean				ab_clear)
	throws VeSDatabaseSqlException
{
if (ab_clear)
	Clear();
Set(ao_value);
return;
}

/* Set
**
** Set parameter values
**
** ao_value		Parameter list
**
** Exeptions		VeSDatabaseSqlException
*/
public final void Set(	Map<Integer, Object>		ao_value)
	throws VeSDatabaseSqlException
{
int				ln_parameter;
Iterator<Integer>	lo_parameter;

lo_parameter = ao_value.keySet().iterator();
while (lo_parameter.hasNext())
	{
	ln_parameter = lo_parameter.next();
	Set(ln_parameter, ao_value.get(ln_parameter));
	}
return;
}

/* Set
**
** Set parameter value
**
** an_parameter		Parameter
** ao_value		Parameter value
**
** Exeptions		VeSDatabaseSqlException
*/
public final void Set(	int				an_parameter,
				Object				ao_value)
	throws VeSDatabaseSqlException
{
try
	{
	if (ao_value == null)
		io_pst.setNull(an_parameter, Types.NULL);
	else if (ao_value instanceof String)
		io_pst.setString(an_parameter, (String)ao_value);
	else if (ao_value instanceof Character)
		io_pst.setString(an_parameter, ((Character)ao_value).toString());
	else if (ao_value instanceof VeSInteger)
		io_pst.setBigDecimal(an_parameter, new BigDecimal((VeSInteger)ao_value));
	else if (ao_value instanceof VeSDecimal)
		io_pst.setBigDecimal(an_parameter, (VeSDecimal)ao_value);
	else if (ao_value instanceof VeSDate)
		io_pst.setTimestamp(an_parameter, new Timestamp(((VeSDate)ao_value).getTime()));
	else if (ao_value instanceof Timestamp)
		io_pst.setTimestamp(an_parameter, (Timestamp)ao_value);
	// java.sql.Time is a java.util.Date too and has its own branch below
	else if (ao_value instanceof Date && !(ao_value instanceof Time))
		io_pst.setDate(an_parameter, new java.sql.Date(((Date)ao_value).getTime()));
	else if (ao_value instanceof java.sql.Date)
		io_pst.setDate(an_parameter, (java.sql.Date)ao_value);
	else if (ao_value instanceof Time)
		io_pst.setTime(an_parameter, (Time)ao_value);
	else if (ao_value instanceof Boolean)
		io_pst.setString(an_parameter, ((Boolean)ao_value).booleanValue() ? "S" : "N");
	else if (ao_value instanceof Byte)
		io_pst.setInt(an_parameter, ((Byte)ao_value).byteValue());
	else if (ao_value instanceof byte[])
		io_pst.setBlob(an_parameter, io_cnn.BlobCreate((byte[])ao_value));
	else if (ao_value instanceof char[])
		io_pst.setClob(an_parameter, io_cnn.ClobCreate((char[])ao_value));
	else if (ao_value instanceof Integer)
		io_pst.setInt(an_parameter, (Integer)ao_value);
	else if (ao_value instanceof Long)
		io_pst.setLong(an_parameter, (Long)ao_value);
	else if (ao_value instanceof Double)
		io_pst.setDouble(an_parameter, (Double)ao_value);
	else if (ao_value instanceof Float)
		io_pst.setFloat(an_parameter, (Float)ao_value);
	else if (ao_value instanceof Blob)
		io_pst.setBlob(	an_parameter,
				io_cnn.BlobCreate(
						((Blob)ao_value).getBytes(1L, (int)((Blob)ao_value).length())));
	else if (ao_value instanceof Clob)
		io_pst.setClob(	an_parameter,
				io_cnn.ClobCreate(
						((Clob)ao_value).getSubString(1L, (int) ((Clob)ao_value).length()).toCharArray()));
	else if (ao_value instanceof Ref)
		io_pst.setRef(an_parameter, (Ref)ao_value);
	else
		throw (new VeSDatabaseSqlException("Data type ("
								+ ao_value.getClass()
								+ ") not handled by \"VBIStatement\" set method"));
	io_hmp.put(an_parameter, ao_value);
	}
catch (SQLException ex)
	{
	io_cnn.SqlExceptionHandler(ex);
	}
return;
}

/* Validate
**
** Validate an operation command
**
** as_sql		Operation command
**
** Exeptions		VeSDatabaseSqlException
*/
private final void Validate(	String				as_sql)
	throws VeSDatabaseSqlException
{
switch	(is_type)
	{
case SELECT:
	if (!as_sql.trim().toLowerCase().startsWith("select"))
		throw (new VeSDatabaseSqlException("Select command invalid"));
	break;
case INSERT:
	if (!as_sql.trim().toLowerCase().startsWith("insert"))
		throw (new VeSDatabaseSqlException("Insert command invalid"));
	break;
case UPDATE:
	if (!as_sql.trim().toLowerCase().startsWith("update"))
		throw (new VeSDatabaseSqlException("Update command invalid"));
	break;
case DELETE:
	if (!as_sql.trim().toLowerCase().startsWith("delete"))
		throw (new VeSDatabaseSqlException("Delete command invalid"));
	break;
case OTHER:
	if (as_sql.trim().toLowerCase().indexOf("select") == 0)
		throw (new VeSDatabaseSqlStatementTypeException(	"Select command invalid for statement type (" 
									+ is_type
									+ ")"));
	break;
default:
	}
return;
}
}
