/*
 * Holds process-wide information for an application: JVM properties, standard streams, host name
 * and addresses, and the running application's name, title, version and code location. Host data
 * is read once by the static initializer through VeSUtil, and any lookup that fails leaves its
 * constant null. The first VeSMain constructed registers itself as the instance returned by
 * VeSMainGet and fills the application statics, which stay null until then. Later constructions
 * set their own Application and the graphic settings but leave the statics alone. HostVerify and
 * the address getters compare against the host data ignoring case.
 */
package lib;

import java.awt.Toolkit;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class VeSMain 
{
//========================================================================================================================================//
//= Constantes                                                                                                                           =//
//========================================================================================================================================//
  public static int VBIROUTER_CONSOLE_LOCK = 60704,
                    VBIROUTER_SERVER_LOCK  = 60705,
                    V$PAGUE_CONSOLE_LOCK   = 60706,
                    V$PAGUE_CLIENT_LOCK    = 60106,
                    V$PAGUE_SERVER_LOCK    = 60306;

//========================================================================================================================================//
//= Atributos do Sistema                                                                                                                 =//
//========================================================================================================================================//
  private static VeSMain                io_instance = null;

//========================================================================================================================================//
//= Metodos do Sistema                                                                                                                   =//
//========================================================================================================================================//
  public  static final VeSMain VeSMainGet() { return io_instance; }
  
//========================================================================================================================================//
//= Atributos da JAVA VM                                                                                                                 =//
//========================================================================================================================================//
  public static final String       JAVA_VERSION                = System.getProperty("java.specification.version");

  /**
   * Stream references captured at class initialization; a later System.setIn, setOut or setErr
   * does not change them.
   */
  public static final InputStream  IN                          = System.in;
  public static final PrintStream  OUT                         = System.out;
  public static final PrintStream  ERR                         = System.err;

  /**
   * Every constructor call overwrites this, not only the first.
   */
  private static      boolean      GRAPHIC                     = false;

  /**
   * Stands in for java.ext.dirs, which Java 9+ no longer sets: the "lib" directory beside the
   * program's jar or classes directory, so the key stores sit in its ../zi.
   */
  private static final String      OPTIONAL_PACKAGE_DIRECTORY_DEFAULT = new java.io.File(java.net.URI.create(VeSMain.class.getProtectionDomain().getCodeSource().getLocation().toString())).getParent() + java.io.File.separator + "lib";

  /**
   * Only the first directory of java.ext.dirs (or of its default above) is kept. The list is
   * split on VBIFile.PATH_SEPARATOR.
   */
  public static final String       OPTIONAL_PACKAGE_DIRECTORY = System.getProperty("java.ext.dirs", OPTIONAL_PACKAGE_DIRECTORY_DEFAULT).indexOf(VBIFile.PATH_SEPARATOR)>= 0?System.getProperty("java.ext.dirs", OPTIONAL_PACKAGE_DIRECTORY_DEFAULT).substring(0,System.getProperty("java.ext.dirs", OPTIONAL_PACKAGE_DIRECTORY_DEFAULT).indexOf(VBIFile.PATH_SEPARATOR)):System.getProperty("java.ext.dirs", OPTIONAL_PACKAGE_DIRECTORY_DEFAULT);

//========================================================================================================================================//
//= Atributos da palicaçao                                                                                                               =//
//========================================================================================================================================//
  public  final VBIApplication     Application;
    
  /**
   * These stay null until the first instance is constructed. APPLICATION, its name, title and
   * version are set only while APPLICATION is still null, and the two path values are set by the
   * first instance.
   */
  private static String            APPLICATION                 = null,
                                   APPLICATION_NAME            = null,
                                   APPLICATION_TITLE           = null,
                                   APPLICATION_PATH            = null,
                                   APPLICATION_PATH_CLASS      = null;
  private static VBIVersion        APPLICATION_VERSION         = null;

//========================================================================================================================================//
//= Atributos do Host                                                                                                                    =//
//========================================================================================================================================//
  public  static final String      HOST_NAME;
  /**
   * Set once by the static initializer; each array is null when its lookup threw.
   */
  public  static final String[]    HOST_HARDWARE_ADDRESS;
  public  static final String[]    HOST_SOFTWARE_ADDRESS;
  public  static final int         HOST_IP_PORT                = 60606;
  
//========================================================================================================================================//
//= Metodos do Host                                                                                                                      =//
//========================================================================================================================================//
  public static final boolean HostVerify(String as_host_name, String as_host_address)
  {
    boolean lb_result;
    
    // True only when the name matches HOST_NAME ignoring case and the address matches any hardware
    // address or, failing that, any software address, also ignoring case.
    lb_result = false;
    if(HOST_NAME.equalsIgnoreCase(as_host_name))
    {
      for(int ln_index = 0; ln_index < HOST_HARDWARE_ADDRESS.length; ln_index++)
      {
        // The assignment keeps the match result, so the loop stops at the first hit and the
        // software list is then skipped.
        if(lb_result = HOST_HARDWARE_ADDRESS[ln_index].equalsIgnoreCase(as_host_address))
          break;
      }
      
      if(lb_result == false)
      {
        for(int ln_index = 0; ln_index < HOST_SOFTWARE_ADDRESS.length; ln_index++)
        {
          if(lb_result = HOST_SOFTWARE_ADDRESS[ln_index].equalsIgnoreCase(as_host_address))
            break;
        }
      }
    }
    
    return lb_result;
  }

  public static final String HostHardwareAddressGet(String as_host_mac_address_exclude)
  {
    String ls_host_hardware_address;
    
    // Returns the first hardware address that differs, ignoring case, from the excluded one; with
    // a null exclusion that is the first entry, and null when no entry qualifies. With entries aa
    // and bb and exclusion AA, the result is bb.
    ls_host_hardware_address = null;
    for(int ln_index = 0; ln_index < HOST_HARDWARE_ADDRESS.length; ln_index++)
    {
      // The ternary turns the excluded entry into null, so the loop moves on to the next one.
      if((ls_host_hardware_address = as_host_mac_address_exclude != null && HOST_HARDWARE_ADDRESS[ln_index].equalsIgnoreCase(as_host_mac_address_exclude)?null:HOST_HARDWARE_ADDRESS[ln_index]) != null)
        break;
    }
    
    return ls_host_hardware_address;
  }
  
  public static final String HostSoftwareAddressGet(String as_host_software_address_exclude)
  {
    String ls_host_software_address;
    
    // Same search as HostHardwareAddressGet, over the software addresses.
    ls_host_software_address = null;
    for(int ln_index = 0; ln_index < HOST_SOFTWARE_ADDRESS.length; ln_index++)
    {
      if((ls_host_software_address = as_host_software_address_exclude != null && HOST_SOFTWARE_ADDRESS[ln_index].equalsIgnoreCase(as_host_software_address_exclude)?null:HOST_SOFTWARE_ADDRESS[ln_index]) != null)
        break;
    }
    
    return ls_host_software_address;
  }
 
//========================================================================================================================================//
//= Instanciação estatica da classe                                                                                                      =//
//========================================================================================================================================//
  static
  {
    // Each lookup runs in its own try, so one failure does not block the others; the host name is
    // lowercased when found.
    String[] ls_host_hardware_address,ls_host_software_address;
    String   ls_host_name;
    
    try
    {
      ls_host_name = VeSUtil.HostNameGet().toLowerCase();
    }
    catch(UnknownHostException ex)
    {
      ls_host_name = null;
      
      ex.printStackTrace();
    }
    
    try
    {
      ls_host_hardware_address = VeSUtil.HostHardwareAddressGet();
    }
    catch(SocketException ex)
    {
      ls_host_hardware_address = null;
      
      ex.printStackTrace();
    }
    
    try
    {
      ls_host_software_address = VeSUtil.HostSoftwareAddressGet();
    }
    catch(SocketException ex)
    {
      ls_host_software_address = null;
      
      ex.printStackTrace();
    }
    
    // The final statics are assigned only here, after all three lookups.
    HOST_NAME             = ls_host_name;
    HOST_HARDWARE_ADDRESS = ls_host_hardware_address;
    HOST_SOFTWARE_ADDRESS = ls_host_software_address;
  }
  
//========================================================================================================================================//
//= Construtores dinamicos da classe                                                                                                     =//
//========================================================================================================================================//
  private VeSMain()
  {
    // Leaves Application null and skips the graphic settings and registration.
    Application = null;
  }

  public VeSMain(VBIApplication ao_application)
  {
    // The delegating constructors default to non-graphic mode and no Java version check.
    this(ao_application,false,null);
  }
  
  public VeSMain(VBIApplication ao_application, String as_java_version)
  {
    this(ao_application,false,as_java_version);
  }
  
  public VeSMain(VBIApplication ao_application, boolean ab_graphic)
  {
    this(ao_application,ab_graphic,null);
  }
  
  public VeSMain(VBIApplication ao_application, boolean ab_graphic, String as_java_version)
  {
    Application = ao_application;
    
    GRAPHIC     = ab_graphic;
    
    // Graphic mode turns on look-and-feel window decorations for frames and dialogs created
    // afterward, and dynamic layout while containers are resized.
    if(GRAPHIC)
    {
      JFrame.setDefaultLookAndFeelDecorated(true);
      JDialog.setDefaultLookAndFeelDecorated(true);
      
      Toolkit.getDefaultToolkit().setDynamicLayout(true);
    }

    // Only the first instance becomes the shared one, and only it runs the version check and fills
    // the application statics.
    if(io_instance == null)
    {
      io_instance = this;
      
      if(APPLICATION == null)
      {
        // A non-null version must equal java.specification.version exactly, so passing 1.8 on a
        // runtime reporting 11 throws.
        if(as_java_version != null && as_java_version.equals(JAVA_VERSION) == false)
          throw new IllegalArgumentException("JAVA version ("+JAVA_VERSION+") don't match with specified by application to be executed ("+as_java_version+")");

        // Joins the name and the string form of the version as name - version.
        APPLICATION       = Application.is_name+" - "+Application.io_version;
        APPLICATION_NAME  = Application.is_name;
        APPLICATION_TITLE = Application.is_title;
        APPLICATION_VERSION = Application.io_version;
      }

      // The location comes from the runtime subclass, so it is where that class was loaded from;
      // the class variant appends the class name in parentheses.
      APPLICATION_PATH       = getClass().getProtectionDomain().getCodeSource().getLocation().toString();
      APPLICATION_PATH_CLASS = APPLICATION_PATH+"("+getClass().getName()+")";
    }
  }

 
//========================================================================================================================================//
//= Metodos dinamicos da classe                                                                                                          =//
//========================================================================================================================================//
  @Override
  protected void finalize()
  {
    // Asks the runtime to finalize pending objects when this instance is itself finalized.
    System.runFinalization();
  }

  public final static boolean    Graphic()             { return GRAPHIC; }
  
  /**
   * These getters return null until the first instance has been constructed.
   */
  public final static String     ApplicationGet()      { return APPLICATION;             }
  public final static String     ApplicationNameGet()  { return APPLICATION_NAME;        }
  public final static VBIVersion ApplicationVersionGet(){ return APPLICATION_VERSION;     }
  public final static String     ApplicationTitleGet() { return APPLICATION_TITLE;       }
  public final static String     ApplicationPathGet()  { return APPLICATION_PATH;        }
  public final static String     ApplicationPathClassGet()  { return APPLICATION_PATH_CLASS; }

  @Override
  public String toString()
  {
    // Gives name - version - title once the statics are set, and "null - null" before that.
    return ApplicationGet()+" - "+ApplicationTitleGet();
  }
}
