/*
 * Holds one reconciliation setting as public fields of a VeSXmlConfiguration. SS_XML_SEMENTE is an
 * XML template whose element names repeat the field names, each element carrying the type, label
 * and placement for a form inside one tabbed pane. The two constructors hand over directly to the
 * superclass, one with no input and one with an XML string, and either may throw VeSXmlException.
 */
package dalbetor.structure;

import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSPeriod;
import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

public class DalbeTorConciliacaoConfiguracao extends VeSXmlConfiguration
    implements Cloneable {

  /**
   * is_estabelecimento, is_loja and is_rede have no attributes, so they describe no visible form
   * field. The text fields step down by 30 from position 0;10 to 0;220, and the right-hand column
   * at 250 steps by 50 (10, 60, 110). in_parcela comes before is_produto in the XML but sits
   * lowest on the form at 220.
   */
  public static final String SS_XML_SEMENTE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot><DalbeTorConciliacaoConfiguracao><XMLPrincipalTabbedPane type=\"TABBEDPANE\" size=\"410;250\"><XMLGeralPane type=\"PANE\" label=\"Conciliação\"><is_estabelecimento></is_estabelecimento><is_loja></is_loja><is_rede></is_rede><in_banco type=\"TEXTFIELD\" label=\"Banco: \" position=\"0;10\" size=\"143\"></in_banco><is_tipo_cartao type=\"TEXTFIELD\" label=\"Tipo do cartão: \" position=\"0;40\"></is_tipo_cartao><is_administrador type=\"TEXTFIELD\" label=\"Administrador: \" position=\"0;70\"></is_administrador><is_pagamento type=\"TEXTFIELD\" label=\"Pagamento: \" position=\"0;100\"></is_pagamento><is_financiado type=\"TEXTFIELD\" label=\"Financiado: \" position=\"0;130\"></is_financiado><in_parcela type=\"TEXTFIELD\" label=\"Máximo de parcelas: \" position=\"0;220\"></in_parcela><is_produto type=\"TEXTFIELD\" label=\"Produto: \" position=\"0;160\"></is_produto><is_concessionaria type=\"TEXTFIELD\" label=\"Concessionária: \" position=\"0;190\" size=\"90\"></is_concessionaria><io_taxa_percentual type=\"VESDECIMAL\" label=\"Taxa\" options=\"2;true\" position=\"250;10\"></io_taxa_percentual><io_periodo_primeiro type=\"VESPERIOD\" label=\"Primeiro período\" options=\"true;true;true\" position=\"250;60\"></io_periodo_primeiro><io_periodo_demais type=\"VESPERIOD\" label=\"Demais períodos\" options=\"true;true;true\" position=\"250;110\"></io_periodo_demais></XMLGeralPane></XMLPrincipalTabbedPane></DalbeTorConciliacaoConfiguracao></XMLRoot>";

  public String is_estabelecimento;
  public String is_loja;
  public String is_rede;
  /**
   * in_banco and in_parcela use VeSInteger rather than int, so they may be null as well as
   * numeric.
   */
  public VeSInteger in_banco;
  public String is_tipo_cartao;
  public String is_administrador;
  public String is_pagamento;
  public String is_financiado;
  public VeSInteger in_parcela;
  public String is_produto;
  public String is_concessionaria;
  /**
   * The template marks io_taxa_percentual as VESDECIMAL and the two periods as VESPERIOD, which
   * matches these field types.
   */
  public VeSDecimal io_taxa_percentual;
  public 
  VeSPeriod io_periodo_primeiro;
  public 
  VeSPeriod io_periodo_demais;

  public DalbeTorConciliacaoConfiguracao() throws VeSXmlException {
    super();
  }

  public DalbeTorConciliacaoConfiguracao(String as_xml) throws VeSXmlException {
    super(as_xml);
  }

}
