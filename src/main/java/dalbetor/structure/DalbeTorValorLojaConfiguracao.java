package dalbetor.structure;

import java.io.Serializable;

import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

/**
 * Fields are named after the elements in SS_XML_SEMENTE: io_configuracao and its is_tabela_versao
 * both appear there.
 */
public class DalbeTorValorLojaConfiguracao extends VeSXmlConfiguration implements Cloneable
{
    /**
     * No constructor here assigns this field, so it stays null until set elsewhere. Configuracao
     * is an inner class, so an instance needs an enclosing DalbeTorValorLojaConfiguracao.
     */
    public Configuracao io_configuracao ;
    /** XML semente do objeto. */
    public static final String SS_XML_SEMENTE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot><DalbeTorValorLojaConfiguracao><XMLPrincipalTabbedPane type=\"TABBEDPANE\" size=\"740;485\" group=\"\"><io_configuracao type=\"PANE\" label=\"Configuração\"><XMLGeralTabbedPane type=\"TABBEDPANE\" size=\"735;452\" group=\"\"><XMLGeralPane type=\"PANE\" label=\"Geral\"><is_tabela_versao type=\"TEXTFIELD\" label=\"Tabela Versão:\" position=\"250;170\"></is_tabela_versao></XMLGeralPane></XMLGeralTabbedPane></io_configuracao></XMLPrincipalTabbedPane></DalbeTorValorLojaConfiguracao></XMLRoot>" ;

    /** @throws lib.xml.VeSXmlException */
    public DalbeTorValorLojaConfiguracao() throws VeSXmlException
    {
    }
 
    /** @param as_xml
     * @throws lib.xml.VeSXmlException */
    public DalbeTorValorLojaConfiguracao( String as_xml ) throws VeSXmlException
    {
      super( as_xml );
    }

    /** Objeto DalbeTorValorLojaConfiguracao$Configuracao. */
    public class Configuracao implements Serializable, Cloneable
    {
        public String is_tabela_versao ;
    }

    /** Clona o objeto.
     * @return Object
     */
    public Object clone()
    {
      // super.clone() copies field by field, so the copy shares the same io_configuracao instance
      // with this one.
      try
      {
        return super.clone() ;
      }
      catch( CloneNotSupportedException ex )
      {
        // InternalError is unchecked, which lets clone() declare no checked exception to its
        // callers.
        throw new InternalError( "Não foi possível clonar o objeto DalbeTorValorLojaConfiguracao." ) ;
      }
    }

    /** Imprime o objeto.
     * @return String
     */
    public String toString()
    {
        // Throws NullPointerException while io_configuracao is null.
        return "Versão : " + this.io_configuracao.is_tabela_versao ;
    }
}
