/*
 * Holds network settings as public String and Boolean fields, with a seed XML whose elements share
 * the field names. Each element gives its field a widget, a label, a position and a size. Computer
 * name and address sit together in a Computador group in that layout.
 */
package dalbetor.structure;

import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

public class DalbeTorValorRedeConfiguracao extends VeSXmlConfiguration
{
    /** XML semente do objeto. */
    public static final String SS_XML_SEMENTE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot><DalbeTorValorRedeConfiguracao><ib_desfaz_apos_sonda_habilitar type=\"CHECKBOX\" label=\"Desfaz após sonda\" position=\"10;15\" options=\";true\"></ib_desfaz_apos_sonda_habilitar><is_versao type=\"TEXTFIELD\" label=\"Versão:\" position=\"13;65\" size=\"105\"></is_versao><is_bits_codigo type=\"TEXTFIELD\" label=\"Bits Código:\" position=\"250;65\" size=\"80\"></is_bits_codigo><is_comunicacao_formato type=\"TEXTFIELD\" label=\"Formato:\" position=\"410;65\" size=\"80\"></is_comunicacao_formato><in_prioridade type=\"TEXTFIELD\" label=\"Prioridade:\" position=\"580;65\" size=\"40\" ></in_prioridade><XMLComputadorGroup type=\"GROUP\" label=\"Computador\" position=\"10;110\"><is_computador_nome type=\"TEXTFIELD\" label=\"Nome:\" position=\"5;25\"></is_computador_nome><is_computador_endereco type=\"TEXTFIELD\" label=\"Endereço:\" position=\"47;60\"></is_computador_endereco></XMLComputadorGroup></DalbeTorValorRedeConfiguracao></XMLRoot>" ;

    public String  is_versao                        ;
    /**
     * Declared as String despite its prefix, so any text given is kept as is, with no numeric
     * parsing here.
     */
    public String  in_prioridade                    ;
    public String  is_computador_nome               ;
    public String  is_computador_endereco           ;
    public String  is_bits_codigo                   ;
    public String  is_comunicacao_formato           ;
    /**
     * Boxed, so it stays null until assigned; the seed's CHECKBOX for it carries the option string
     * ";true".
     */
    public Boolean ib_desfaz_apos_sonda_habilitar   ;

    /** @throws lib.xml.VeSXmlException */
    public DalbeTorValorRedeConfiguracao() throws VeSXmlException
    {
    }

    /** @param as_xml
     * @throws lib.xml.VeSXmlException */
    public DalbeTorValorRedeConfiguracao( String as_xml ) throws VeSXmlException
    {
      // The XML goes to the superclass constructor unchanged, and its exception propagates.
      super( as_xml ) ;
    }
}
