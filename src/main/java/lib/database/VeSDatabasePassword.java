/*
 * Contract for turning a user name and password into their encrypted form.
 */
package lib.database;

public interface VeSDatabasePassword
{
public String PasswordEncrypt(	String				as_user,
				String				as_password);
}
