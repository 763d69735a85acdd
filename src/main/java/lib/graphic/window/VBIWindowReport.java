/*
 * Base for report windows that run a BIRT report design and open the rendered file. The
 * constructor stores the report settings in a parameter map and adds a format combo box and a
 * process button. Pressing the button checks that the design file can be opened, then calls the
 * subclass hook PreProcess, which may add entries through ParameterPut, and then Process. Process
 * starts the BIRT platform, replaces the report engine and hands a VBIReportThread to a progress
 * window. That thread renders the report to a PDF or HTML file and opens it with the desktop, and
 * the engine is destroyed when the frame closes.
 */
package lib.graphic.window;

import image.VBIImage;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import lib.VBIFile;
import lib.database.VeSDatabase;
import lib.graphic.VeSButton;
import lib.graphic.VeSComboBox;
import lib.type.VeSDate;
import lib.type.VeSException;

import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IReportEngine;
import org.eclipse.birt.report.engine.api.IReportEngineFactory;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;
import org.eclipse.birt.report.engine.api.RenderOption;

public abstract class VBIWindowReport extends VeSWindowChild
{
  /**
   * Keys of the shared parameter map. The whole map is later passed to the report task, so these
   * names are also the parameter names the report receives.
   */
  public static final String PARAMETER_SYSTEM      = "System";
  public static final String PARAMETER_OPTION      = "Option";
  public static final String PARAMETER_FILE        = "File";
  public static final String PARAMETER_CONNECTION  = "Connection";
  public static final String PARAMETER_SELECT      = "Select";
  public static final String PARAMETER_WHERE       = "Where";
  public static final String PARAMETER_TITLE       = "Title";
  public static final String PARAMETER_SUBTITLE    = "Subtitle";
  
  /**
   * Items of the format combo box. The report thread compares the selected item against these to
   * choose the renderer and the file extension.
   */
  public static final String FORMAT_HTML           = "HTML";
  public static final String FORMAT_PDF            = "PDF";
  
  /**
   * Created anew on each Process call after the previous one is destroyed, and destroyed again
   * when the frame is closed. The report thread reads it to open the design and create its task.
   */
  private IReportEngine io_engine;
  /**
   * The position is computed from io_ct's size when this field is initialized, which happens after
   * the superclass constructor has returned. The box sits 210 pixels left of the right edge and 40
   * above the bottom.
   */
  private final VeSComboBox io_cbx_format = new VeSComboBox( this.io_ct.getWidth() - 210, this.io_ct.getHeight() - 40, 80, 25, new String[] { FORMAT_PDF, FORMAT_HTML } );
  
  /**
   * Holds the constructor arguments, anything PreProcess adds and the data source entries the
   * thread adds. A duplicate put replaces the earlier value.
   */
  private final HashMap<String, Object> io_hmp_report_parameter = new HashMap<String, Object>();

  /**
   * Thrown by PreProcess or when the design file cannot be found. The button action catches it and
   * shows it in a VeSWindowException.
   */
  public static class VBIReportException extends VeSException
  {
    public VBIReportException( String as_message ) { super( as_message ); }
    public VBIReportException( String as_message, Throwable ao_throwable ) { super( as_message, ao_throwable ); }    
  }
    
  public VBIWindowReport( String as_title, int in_width, int in_height, String as_report_system, String as_report_option, String as_report_file, VeSDatabase ao_report_connection, String as_report_select, String as_report_where, String as_report_title, String as_report_subtitle )
  {
    super( as_title, 0, 0, in_width, in_height, false, true, false, false );

    this.io_hmp_report_parameter.put( VBIWindowReport.PARAMETER_SYSTEM    , as_report_system   );
    this.io_hmp_report_parameter.put( VBIWindowReport.PARAMETER_OPTION    , as_report_option   );
    this.io_hmp_report_parameter.put( VBIWindowReport.PARAMETER_FILE      , as_report_file     );
    this.io_hmp_report_parameter.put( VBIWindowReport.PARAMETER_CONNECTION, ao_report_connection    );
    this.io_hmp_report_parameter.put( VBIWindowReport.PARAMETER_SELECT    , as_report_select   );
    this.io_hmp_report_parameter.put( VBIWindowReport.PARAMETER_WHERE     , as_report_where    );
    this.io_hmp_report_parameter.put( VBIWindowReport.PARAMETER_TITLE     , as_report_title    );
    this.io_hmp_report_parameter.put( VBIWindowReport.PARAMETER_SUBTITLE  , as_report_subtitle );
    
    // Releases the engine when the frame is closed and nulls the field, so a later Process finds
    // nothing to destroy.
    this.addInternalFrameListener( new InternalFrameAdapter() { public void internalFrameClosed( InternalFrameEvent e ) { if ( io_engine != null ) { io_engine.destroy(); io_engine = null; } } } );

    this.io_cbx_format.setSelectedItem( 0 );        
    this.io_ct.add( this.io_cbx_format );
    
    // The button first opens the design from the file system, falling back to a system class
    // loader resource with the same name, only to prove it exists; the stream is closed again at
    // once. If neither source has it, the FileNotFoundException message is rethrown. Any exception
    // from this check, PreProcess or Process is shown in a VeSWindowException instead of
    // propagating.
    VeSButton lo_btn_process = new VeSButton( this.io_ct.getWidth() - 115, this.io_ct.getHeight() - 40, 100, 25, "Processar", 'P', VBIImage.relatorio_16x16, new AbstractAction() { public void actionPerformed( ActionEvent e) { try { InputStream lo_ips_report_file = null; try { lo_ips_report_file = new FileInputStream( (String) io_hmp_report_parameter.get( PARAMETER_FILE ) ); } catch ( FileNotFoundException ex ) { if ( ( lo_ips_report_file = ClassLoader.getSystemResourceAsStream( (String) io_hmp_report_parameter.get( PARAMETER_FILE ) ) ) == null ) throw new VBIReportException( ex.getMessage() ); } finally { try { lo_ips_report_file.close(); } catch ( Exception ex ) {} } PreProcess(); Process(); } catch ( Exception ex ) { new VeSWindowException( ex ); } } } );
    this.io_ct.add( lo_btn_process );
    
    this.setSubmitButton( lo_btn_process );    
  }
  
  /**
   * Runs on each button press before the report is generated. Implementations can store their own
   * inputs with ParameterPut, or throw to stop the run.
   */
  protected abstract void PreProcess() throws VBIReportException;
  
  /**
   * Adds or replaces one entry. Because the map becomes the task's parameter values, the key is
   * the parameter name the report receives.
   */
  protected void ParameterPut( String as_parameter, Object ao_value )
  {
    this.io_hmp_report_parameter.put( as_parameter, ao_value );
  }
  
  private void Process()
  {
    VBIReportThread lo_processing_thread = null;
    
    try
    {
      // Engine home is the first entry of java.ext.dirs. When the property is unset, the default
      // is the optional package directory followed by the separator, so a value of the form A,
      // separator, B yields A. The value must contain the separator for indexOf to find it.
      String ls_java_ext_dirs = System.getProperty( "java.ext.dirs", lib.VeSMain.OPTIONAL_PACKAGE_DIRECTORY + VBIFile.PATH_SEPARATOR );
      
      EngineConfig lo_config = new EngineConfig();
      
      lo_config.setEngineHome( ls_java_ext_dirs.substring( 0, ls_java_ext_dirs.indexOf( VBIFile.PATH_SEPARATOR ) ) );     
      lo_config.setLogConfig( null, Level.OFF );
                  
      Platform.startup( lo_config );
            
      IReportEngineFactory factory = (IReportEngineFactory) Platform.createFactoryObject( IReportEngineFactory.EXTENSION_REPORT_ENGINE_FACTORY );      
      
      // Any engine left from a previous press is destroyed before it is replaced, so each run
      // works with a fresh engine.
      if ( this.io_engine != null ) this.io_engine.destroy();
      this.io_engine = factory.createReportEngine( lo_config );
      
      this.io_engine.changeLogLevel( Level.OFF );
      
      // The progress window runs the thread. The thread reference is kept so the catch below can
      // close a task the thread has already created.
      new VeSWindowProgress( "Geração de Relatório", "Gerando o relatório, aguarde ...", null, false ).ThreadExecute( lo_processing_thread = new VBIReportThread() );      
    }
    catch ( VeSWindowProgress.VeSWindowProgressException ex ) 
    { 
      // Each link is null-checked because the progress failure can come before the thread has
      // built its transfer or its task.
      if ( lo_processing_thread != null &&
           lo_processing_thread.io_transfer != null &&
           lo_processing_thread.io_transfer.io_task != null ) lo_processing_thread.io_transfer.io_task.close();
      new VeSWindowException( ex ) ; 
    }
    catch ( Exception ex ) { new VeSWindowException( ex );  }  
  }  
 
  /**
   * Does the rendering away from the caller. Its io_transfer exposes the running task to Process.
   */
  private final class VBIReportThread extends Thread
  { 
    VeSReportTaskTransfer io_transfer; 
    
    public VBIReportThread() { super( "VBIReportThread" ); }
    
    public void run()
    {
      String ls_report_file        = (String) io_hmp_report_parameter.get( PARAMETER_FILE );
      // The output name is the last segment after '/', with .rptdesign removed, then an underscore
      // and a 14-digit timestamp. For example, 'reports/sales.rptdesign' becomes 'sales_' plus the
      // timestamp, and '.pdf' or '.html' is appended later. The name has no directory part.
      String ls_report_file_output = ls_report_file.substring( ls_report_file.lastIndexOf( '/' ) + 1 ).replace( ".rptdesign", "" ) + "_" +
                                     new VeSDate().toString( "yyyyMMddHHmmss" );
      InputStream lo_ips_report_file = null;
      
      try
      {
        // The design is opened the same way as in the button check: file system first, then the
        // class loader resource.
        try { lo_ips_report_file = new FileInputStream( (String) io_hmp_report_parameter.get( PARAMETER_FILE ) ); } catch ( FileNotFoundException ex ) { lo_ips_report_file = ClassLoader.getSystemResourceAsStream( (String) io_hmp_report_parameter.get( PARAMETER_FILE ) ); }

        IReportRunnable design = io_engine.openReportDesign( lo_ips_report_file );
        
        final VeSDatabase lo_report_connection = (VeSDatabase) io_hmp_report_parameter.get( PARAMETER_CONNECTION );
        // When a connection is set, its driver, URL and user name are stored as Datasource_
        // parameters. Its password is first passed through PasswordEncrypt with the user name. A
        // design can then build its data source from these values.
        if ( lo_report_connection != null )
        {
          ParameterPut( "Datasource_Driver"  , lo_report_connection.ConnectionGet().is_driver   );
          ParameterPut( "Datasource_Url"     , lo_report_connection.ConnectionGet().is_url      );
          ParameterPut( "Datasource_Username", lo_report_connection.ConnectionGet().is_user     );
          ParameterPut( "Datasource_Password", lo_report_connection.ConnectionGet().io_password.PasswordEncrypt( lo_report_connection.ConnectionGet().is_user, lo_report_connection.ConnectionGet().is_password ) );
        }
          
        // The task is published through io_transfer before it runs, so Process and the finally
        // block below can close it.
        final VeSReportTaskTransfer lo_transfer = this.io_transfer = new VeSReportTaskTransfer();
        IRunAndRenderTask lo_task = lo_transfer.io_task = io_engine.createRunAndRenderTask( design );
        RenderOption lo_options = null;            
        
        // The renderer follows the combo box at run time. HTML gets the agent style engine
        // enabled, and PDF gets a plain PDF option.
        if ( FORMAT_HTML.equals( io_cbx_format.getSelectedItem() ) )
        {
          ls_report_file_output += ".html";
          lo_options = new HTMLRenderOption();
          lo_options.setOutputFormat( "html" );
          ( (HTMLRenderOption) lo_options ).setEnableAgentStyleEngine( true );            
        }
        else
          if ( FORMAT_PDF.equals( io_cbx_format.getSelectedItem() ) )
          {
            ls_report_file_output += ".pdf";
            lo_options = new PDFRenderOption(); 
            lo_options.setOutputFormat( "pdf" );
          }
        
        lo_options.setOutputFileName( ls_report_file_output );          
        lo_task.setRenderOption( lo_options );      
        
        // Every map entry, including the raw connection object, is offered to the task as a
        // parameter value.
        lo_task.setParameterValues( io_hmp_report_parameter );      

        lo_task.run();
         
        // Reached only when run returns without an exception, so a report that fails is never
        // opened.
        OpenOutPutFile( ls_report_file_output );
      }
      catch ( Exception ex ) { new VeSWindowException( ex ); }
      finally
      {
        // Any failure while closing the stream is ignored, so the task below is still closed.
        try { lo_ips_report_file.close(); } catch ( Exception ex ) {}
        if ( this.io_transfer != null && this.io_transfer.io_task != null ) this.io_transfer.io_task.close();
      }
    }
  }

  /**
   * Hands the output file name to the desktop according to os.name. On Mac OS this goes through
   * openURL of com.apple.eio.FileManager via reflection, and on Windows through rundll32 with
   * url.dll's FileProtocolHandler. Elsewhere it launches the first browser that which finds. Any
   * failure, including no browser found, is shown in a VeSWindowException.
   */
  private void OpenOutPutFile( String as_url )
  {
    String ls_os_name = System.getProperty( "os.name" );

    try
    {
      if ( ls_os_name.startsWith( "Mac OS" ) )
      {
        Class.forName( "com.apple.eio.FileManager" ).getDeclaredMethod( "openURL", new Class[] { String.class } ).invoke( null, new Object[] { as_url } );
      }
      else
        if ( ls_os_name.startsWith( "Windows" ) )
        {
          Runtime.getRuntime().exec( "rundll32 url.dll,FileProtocolHandler " + as_url );
        }
        else
        { //assume Unix or Linux
          String[] ls_type_browsers = { "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
          String ls_browser = null;
          
          // Browsers are tried in list order, and the loop stops at the first one for which which
          // exits with status 0. For example, with only opera and mozilla installed, opera is
          // used.
          for ( int ln = 0; ln < ls_type_browsers.length && ls_browser == null; ln ++ )
            if ( Runtime.getRuntime().exec( new String[] { "which", ls_type_browsers[ ln ] } ).waitFor() == 0 ) ls_browser = ls_type_browsers[ ln ];
          if ( ls_browser == null ) throw new Exception( "Browser not found" );
          else Runtime.getRuntime().exec( new String[] { ls_browser, as_url } );
        }
    }
    catch ( Exception ex ) { new VeSWindowException( ex ); }
  }

  /**
   * Mutable holder that lets the task created inside the thread be reached from the catch block in
   * Process and from the thread's finally.
   */
  private final class VeSReportTaskTransfer
  {
    public IRunAndRenderTask io_task;
  }
}
