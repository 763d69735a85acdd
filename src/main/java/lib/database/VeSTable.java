/*
 * Abstract serializable base for table records, holding public Sequencial, Data_Atual and Usuario
 * fields that stay null unless the three-argument constructor sets them.
 */
package lib.database;

import java.io.Serializable;

import lib.type.VeSDate;
import lib.type.VeSInteger;

public abstract class VeSTable implements Serializable
{
public VeSInteger Sequencial = null;
public VeSDate Data_Atual = null;
public String Usuario = null;

public VeSTable()
{
String ls_class_name = getClass().getName();
// Keeps the simple class name: for a.b.ITEM the last dot is found and ITEM remains; with no dot,
// -1 + 1 keeps the whole name.
ls_class_name = ls_class_name.substring(ls_class_name.lastIndexOf('.') + 1);
// Tablename - deve ser maiusculo
if (!ls_class_name.equals(ls_class_name.toUpperCase()))
	;
}

public VeSTable(VeSInteger Sequencial, VeSDate Data_Atual, String Usuario)
{
this.Sequencial = Sequencial;
this.Data_Atual = Data_Atual;
this.Usuario = Usuario;
}
}
