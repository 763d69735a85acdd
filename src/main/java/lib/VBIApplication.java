/*
 * Holds an application's validated name and title together with a VBIVersion built from a version
 * string, and gives it value equality on those three fields. The fields are public and final, so
 * an instance does not change after its constructor succeeds.
 */
package lib;

public class VBIApplication
{
	public static final int NAME_MAXIMUM_LENGTH = 32;
	public static final int TITLE_MAXIMUM_LENGTH = 128;

  public final String is_name;
  public final String is_title;
  public final VBIVersion io_version;

  private VBIApplication()
  {
    super();

    is_name = null;
    is_title = null;
    io_version = null;
  }

  public VBIApplication(String as_name, String as_title, String as_version)
  {
    super();

    String ls_name, ls_title;
    // Both values are trimmed before any check, so " app " is stored as "app". The limits below
    // are written as literals equal to NAME_MAXIMUM_LENGTH and TITLE_MAXIMUM_LENGTH.
    if (as_name == null || (ls_name = as_name.trim()).length() <= 0 || as_title == null || (ls_title = as_title.trim()).length() <= 0) throw new IllegalArgumentException("Application name and title must be specifieds");
    if (ls_name.length() > 32 || ls_name.indexOf(' ') >= 0) throw new IllegalArgumentException("Application name must have maximum length 32 characteres and can't have spaces");
    if (ls_title.length() > 128 || ls_title.indexOf("  ") >= 0) throw new IllegalArgumentException("Application title must have maximum length 128 characters and can't have double spaces");

    is_name = ls_name;
    is_title = ls_title;

    io_version = new VBIVersion(as_version);
  }

  public boolean equals(Object ao_other)
  {
    if ((ao_other instanceof VBIApplication) && (this == ao_other || (this.is_name.equals(((VBIApplication)ao_other).is_name) && this.is_title.equals(((VBIApplication)ao_other).is_title) && this.io_version.equals(((VBIApplication)ao_other).io_version))))
      return true;
    return false;
  }

  public int hashCode()
  {
    // The hash is taken from the toString text, such as "app - My App [v]", where v is the
    // version's own text.
    return this.toString().hashCode();
  }

  public String toString()
  {
    return (new StringBuilder()).append(this.is_name).append(" - ").append(this.is_title).append(" ").append("[").append(this.io_version).append("]").toString();
  }

}
