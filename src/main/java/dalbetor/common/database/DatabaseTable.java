/*
 * Maps the rows of one table or view to instances of a row class by reflection, on the connection
 * held by DatabaseAccessor. Select runs "select * from <table> <where>", matches each result
 * column to a public field once from the metadata, then fills one new row per record, converting
 * by field type. Insert writes each row as its own parameterized statement with only its non-null
 * fields, and adds up the inserted counts.
 */
package dalbetor.common.database;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import lib.database.VBIStatement;
import lib.database.VeSDatabase;
import lib.database.VeSDatabaseSqlException;
import lib.database.VeSTable;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;

/**
 * Accessor of the table (or view) named as its row class: each column is the public field of the
 * same name, case ignored.
 */
public class DatabaseTable<T extends VeSTable> extends DatabaseAccessor
{
protected final Class<T> io_row;

protected final String is_table;

public DatabaseTable(DatabaseConnection ao_connection, Class<T> ao_row)
{
super(ao_connection);
io_row = ao_row;
// The table name in the SQL is the row class's simple name, so CONTA.class queries CONTA.
is_table = ao_row.getSimpleName();
}

/** Rows of the table that meet as_where (the clause with its "where"). */
public T[] Select(String as_where)
	throws VeSDatabaseSqlException
{
VeSDatabase lo_database = io_connection.DatabaseGet();
ArrayList<T> lo_rows = new ArrayList<T>();
ResultSet lo_rs = lo_database.select("select\t\t*\tfrom\t\t" + is_table + "\t" + as_where);
try
	{
	ResultSetMetaData lo_md = lo_rs.getMetaData();
	// Slot 0 stays unused so that indexes match the 1-based JDBC column numbers; a column with no
	// matching field stays null and is skipped.
	Field[] lo_field = new Field[lo_md.getColumnCount() + 1];
	for (Field lo_row_field : io_row.getFields())
		for (int ln = 1; ln < lo_field.length; ln++)
			if (lo_row_field.getName().equalsIgnoreCase(lo_md.getColumnLabel(ln)))
				lo_field[ln] = lo_row_field;

	while (lo_rs.next())
		{
		// Each row class needs an accessible no-argument constructor, or the reflective failure
		// becomes a VeSDatabaseSqlException.
		T lo_row = io_row.getDeclaredConstructor().newInstance();
		for (int ln = 1; ln < lo_field.length; ln++)
			if (lo_field[ln] != null)
				lo_field[ln].set(lo_row, ValueGet(lo_rs, ln, lo_field[ln].getType()));
		lo_rows.add(lo_row);
		}
	}
catch (SQLException ex)
	{
	// An SQL error code of 0 is passed on as -1.
	throw new VeSDatabaseSqlException(ex.getMessage(), ex, ex.getErrorCode() == 0 ? -1 : ex.getErrorCode());
	}
catch (ReflectiveOperationException ex)
	{
	throw new VeSDatabaseSqlException("Row class \"" + io_row.getName() + "\" not filled: " + ex, ex);
	}
finally
	{
	// The result set is closed on success and on every exception.
	lo_database.Close(lo_rs);
	}
@SuppressWarnings("unchecked")
T[] lo_return = (T[])Array.newInstance(io_row, lo_rows.size());
return lo_rows.toArray(lo_return);
}

private static Object ValueGet(ResultSet ao_rs, int an_column, Class<?> ao_type)
	throws SQLException, VeSDatabaseSqlException
{
if (ao_type == String.class)
	return ao_rs.getString(an_column);
if (ao_type == byte[].class)
	return ao_rs.getBytes(an_column);
if (ao_type == VeSDate.class)
	{
	java.sql.Timestamp ld_value = ao_rs.getTimestamp(an_column);
	return ld_value == null ? null : new VeSDate(ld_value);
	}
// Any other field type is read as BigDecimal first; SQL NULL gives a null field, and a type other
// than VeSInteger or VeSDecimal then fails.
java.math.BigDecimal ln_value = ao_rs.getBigDecimal(an_column);
if (ao_type == VeSInteger.class)
	return ln_value == null ? null : new VeSInteger(ln_value);
if (ao_type == VeSDecimal.class)
	return ln_value == null ? null : new VeSDecimal(ln_value, true, null);
throw new VeSDatabaseSqlException("Data type (" + ao_type + ") not handled by \"DatabaseTable\"");
}

/** Inserts each row with the fields it has filled; the others keep the column's default. */
public int Insert(T[] ao_rows)
	throws VeSDatabaseSqlException
{
int ln_rows = 0;
for (T lo_row : ao_rows)
	{
	String ls_column = "";
	String ls_value = "";
	ArrayList<Object> lo_value = new ArrayList<Object>();
	try
		{
		for (Field lo_field : io_row.getFields())
			{
			Object lo_field_value = lo_field.get(lo_row);
			// Null fields are left out of both lists; e.g. A=1, B=null, C=x gives "(A, C) values
			// (?, ?)" with values 1 and x.
			if (lo_field_value != null)
				{
				ls_column += (ls_column.length() == 0 ? "" : ",\t") + lo_field.getName();
				ls_value += (ls_value.length() == 0 ? "?" : ",\t?");
				lo_value.add(lo_field_value);
				}
			}
		}
	catch (IllegalAccessException ex)
		{
		throw new VeSDatabaseSqlException("Row class \"" + io_row.getName() + "\" not read: " + ex, ex);
		}
	VBIStatement lo_stt = io_connection.DatabaseGet().StatementInsert("insert\tinto\t\t" + is_table + "\t(" + ls_column + ")\tvalues\t(" + ls_value + ")");
	try
		{
		ln_rows += lo_stt.Insert(lo_value);
		}
	finally
		{
		// Each statement is closed before the next row, even when its insert throws.
		lo_stt.Close();
		}
	}
return ln_rows;
}
}
