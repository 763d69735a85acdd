/*
 * Holds a set of parameter settings as public fields, with a seed XML that lays out an editing
 * form for them. Each field name matches an element in SS_XML_SEMENTE. That element gives the
 * field a widget type, a label and sometimes options, grouped into Database, Server, Update Agent
 * and Mail Agent panes. Apart from passing XML to VeSXmlConfiguration, the class has no behaviour
 * of its own.
 */
package dalbetor.structure;

import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;
import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

public class DalbeTorValorParametroConfiguracao extends VeSXmlConfiguration
{
    /** XML semente do objeto. */
    public static final String SS_XML_SEMENTE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot><DalbeTorValorParametroConfiguracao><XMLPrincipalTabbedPane type=\"TABBEDPANE\" size=\"750;480\"><XMLDatabasePane type=\"PANE\" label=\"Database\"><is_report_dir_export type=\"DIR_SELECTION\" label=\"Report Export Directory\"></is_report_dir_export><is_legenda type=\"INFOTEXT\" position=\"8;10\" size=\"320;75\">O código da base de dados deverá ser um número entre 1 e 99999999. Se for utilizar o VBIReplicator, cada base de dados à ser replicada para o mesmo destino, deverá ter um código diferente.</is_legenda><in_database_codigo type=\"TEXTFIELD\" label=\"Código:\"></in_database_codigo><in_retencao type=\"FORMATTEDTEXT\" label=\"Retenção:\" position=\"228;90\" options=\";####;true\"></in_retencao></XMLDatabasePane><XMLServerPane type=\"PANE\" label=\"Server\"><is_report_dir_export type=\"DIR_SELECTION\" label=\"Report Export Directory\"></is_report_dir_export><XMLServerPane type=\"GROUP\" label=\"DalbeTorServer\"><ib_server_cluster_mode type=\"CHECKBOX\" label=\"Cluster Mode\"></ib_server_cluster_mode><ib_debug type=\"CHECKBOX\" label=\"Debug Mode\"></ib_debug></XMLServerPane></XMLServerPane><XMLUpdatePane type=\"PANE\" label=\"Update Agent\"><is_update_address type=\"TEXTFIELD\" label=\"Address:\"></is_update_address><in_update_port type=\"SPIN\" label=\"Port:\" options=\";1024;65535;1\"></in_update_port></XMLUpdatePane><XMLMailAgentPane type=\"PANE\" label=\"Mail Agent\"><ib_mail type=\"CHECKBOX\" label=\"Habilitado:\"></ib_mail><is_mail_password type=\"PASSWORD\" label=\"Password:\"></is_mail_password><is_mail_user type=\"TEXTFIELD\" label=\"User:\"></is_mail_user><is_mail_smtp type=\"TEXTFIELD\" label=\"SMTP Address:\"></is_mail_smtp><in_mail_smtp_port type=\"SPIN\" options=\";1;65535;1\"></in_mail_smtp_port><is_mail_address type=\"TEXTFIELD\" label=\"Mail Destination:\"></is_mail_address><io_mail_send_period type=\"VESPERIOD\" label=\"Period:\" options=\"true;true;true\"></io_mail_send_period><io_mail_last_send type=\"VESDATE\" label=\"Last Send:\"></io_mail_last_send></XMLMailAgentPane></XMLPrincipalTabbedPane></DalbeTorValorParametroConfiguracao></XMLRoot>" ;

    /**
     * Directory for exported reports; the seed declares an element of this name as DIR_SELECTION
     * in both the Database and the Server panes.
     */
    public String      is_report_dir_export    ;
    /**
     * The seed's legend asks for a number between 1 and 99999999, different for each database
     * replicated to the same destination; this class does not check it.
     */
    public VeSInteger  in_database_codigo      ;
    public VeSInteger  in_retencao             ;
    /**
     * Boxed Boolean, so an unset flag is null rather than false, and unboxing it directly would
     * throw NullPointerException; the same holds for every Boolean and Integer field here.
     */
    public Boolean     ib_server_cluster_mode  ;
    public Boolean     ib_debug                ;
    public String      is_update_address       ;
    /**
     * Its SPIN element in the seed carries the options 1024, 65535 and 1, while in_mail_smtp_port
     * carries 1, 65535 and 1.
     */
    public Integer     in_update_port          ;
    public Boolean     ib_mail                 ;
    /**
     * Kept as a plain String; the seed marks only its widget as PASSWORD.
     */
    public String      is_mail_password        ;
    public String      is_mail_user            ;
    public String      is_mail_smtp            ;
    public Integer     in_mail_smtp_port       ;
    public String      is_mail_address         ;
    /**
     * These two fields use the VeS types that match the seed's VESPERIOD and VESDATE widget types.
     */
    public VeSPeriod   io_mail_send_period     ;
    public VeSDate     io_mail_last_send       ;

    /** @throws lib.xml.VeSXmlException */
    public DalbeTorValorParametroConfiguracao() throws VeSXmlException
    {
    }

    /** @param as_xml
     * @throws lib.xml.VeSXmlException */
    public DalbeTorValorParametroConfiguracao( String as_xml ) throws VeSXmlException
    {
      // Passes the XML straight to the superclass constructor; any VeSXmlException raised there
      // reaches the caller.
      super( as_xml ) ;
    }
}
