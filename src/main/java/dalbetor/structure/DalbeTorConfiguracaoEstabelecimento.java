/*
 * Keeps an establishment's settings as public fields of a VeSXmlConfiguration. SS_XML_SEMENTE lays
 * out the form in one tabbed pane, with two grouped sections for transaction limits and account
 * update. Update copies identity, address, expiry and limit values from a VALOR_ESTABELECIMENTO_V8
 * and returns this same object. The PDF byte arrays sit in a private field reached only through
 * LoadPdfGet and LoadPdfSet, and clone goes through the superclass.
 */
package dalbetor.structure;

import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

import modulo.valor.VALOR_ESTABELECIMENTO_V8;

public class DalbeTorConfiguracaoEstabelecimento extends VeSXmlConfiguration
    implements Cloneable {

  /**
   * is_layout_pdf and ib_Conciliacao appear as tags without attributes, so they describe no
   * visible form field. The transaction and account tags are nested inside GROUP elements, not
   * placed directly under the tabbed pane.
   */
  public static final String SS_XML_SEMENTE = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><!--VBI XML File --><XMLRoot><DalbeTorConfiguracaoEstabelecimento><XMLPrincipalTabbedPane type=\"TABBEDPANE\" size=\"750;480\"><is_Estabelecimento type=\"TEXTFIELD\" label=\"Nome:\"></is_Estabelecimento><id_Sistema_Expiracao_Data type=\"VESDATE\" options=\"10;dd/mm/yyyy\" label=\"Expiração:\"></id_Sistema_Expiracao_Data><is_seguranca type=\"TEXTFIELD\" label=\"Segurança:\"></is_seguranca><is_Cnpj_Cpf type=\"TEXTFIELD\" label=\"CNPJ/CPF:\"></is_Cnpj_Cpf><is_layout_pdf></is_layout_pdf><ib_Conciliacao></ib_Conciliacao><XMLTransacaoPane type=\"GROUP\" label=\"Quantidade de Transações\"><in_Transacao_Maximo_Mes type=\"TEXTFIELD\" label=\"Por mês:\"></in_Transacao_Maximo_Mes><in_Transacao_Maximo_Simultaneo type=\"TEXTFIELD\" label=\"Simultâneas:\"></in_Transacao_Maximo_Simultaneo></XMLTransacaoPane><XMLContaPane type=\"GROUP\" label=\"Conta\"><in_Conta_Hora_Atualizar type=\"TEXTFIELD\" label=\"Hora:\"></in_Conta_Hora_Atualizar><id_Conta_Atualizar_Data type=\"VESDATE\" label=\"Atualizado:\"></id_Conta_Atualizar_Data></XMLContaPane></XMLPrincipalTabbedPane></DalbeTorConfiguracaoEstabelecimento></XMLRoot>";

  public String is_Estabelecimento;
  public String is_Nome;
  public VeSDate id_Sistema_Expiracao_Data;
  public VeSInteger in_Transacao_Maximo_Mes;
  public VeSInteger in_Transacao_Maximo_Simultaneo;
  public VeSInteger in_Conta_Hora_Atualizar;
  public VeSDate id_Conta_Atualizar_Data;
  public String is_layout_pdf;
  public String is_seguranca;
  /**
   * Has no tag in the template and is private, so the accessor pair below is the only way in or
   * out.
   */
  private byte[][] ih_load_pdf;

  /**
   * As a Boolean object it starts null, so unboxing it in a condition before it is set throws
   * NullPointerException.
   */
  public Boolean ib_Conciliacao; // Pode Conciliar ou Não?

  // Sem tag no XML, exceto is_Cnpj_Cpf.
  public String is_Bairro;
  public String is_Cidade;
  public String is_Endereco;
  public String is_Estado;
  public String is_Pais;
  public String is_Cnpj_Cpf;

  public DalbeTorConfiguracaoEstabelecimento() throws VeSXmlException {
    super();
  }

  public DalbeTorConfiguracaoEstabelecimento(String as_xml)
      throws VeSXmlException {
    super(as_xml);
  }

  /**
   * Returns the stored array itself, so changes the caller makes to it affect this object.
   */
  public byte[][] LoadPdfGet() {
    return this.ih_load_pdf;
  }

  /**
   * Keeps the caller's array by reference, without copying it, and null is accepted.
   */
  public void LoadPdfSet(byte ah_load_pdf[][]) {
    this.ih_load_pdf = ah_load_pdf;
  }

  /**
   * Overwrites eleven fields from the argument and returns this, so calls can be chained. The
   * account fields, is_layout_pdf, is_seguranca, ib_Conciliacao and the PDF bytes keep their
   * earlier values. A null argument throws NullPointerException at the first read, before any
   * field has changed.
   */
  public DalbeTorConfiguracaoEstabelecimento Update(
      VALOR_ESTABELECIMENTO_V8 ao_cfg_estabelecimento) {
    this.is_Estabelecimento = ao_cfg_estabelecimento.Estabelecimento;
    this.is_Nome = ao_cfg_estabelecimento.Nome;
    this.is_Bairro = ao_cfg_estabelecimento.Bairro;
    this.is_Cidade = ao_cfg_estabelecimento.Cidade;
    this.is_Endereco = ao_cfg_estabelecimento.Endereco;
    this.is_Estado = ao_cfg_estabelecimento.Estado;
    this.is_Pais = ao_cfg_estabelecimento.Pais;
    this.is_Cnpj_Cpf = ao_cfg_estabelecimento.Cnpj_Cpf;

    this.id_Sistema_Expiracao_Data = ao_cfg_estabelecimento.Sistema_Expiracao_Data;
    this.in_Transacao_Maximo_Mes = ao_cfg_estabelecimento.Transacao_Maximo_Mes;
    this.in_Transacao_Maximo_Simultaneo = ao_cfg_estabelecimento.Transacao_Maximo_Simultaneo;

    return this;
  }

  /**
   * The catch turns the checked CloneNotSupportedException into an unchecked InternalError, so
   * callers need no try block.
   */
  @Override
  public Object clone() {

    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new InternalError(
          "Não foi possível clonar o objeto DalbeTorConfiguracaoEstabelecimento.");
    }

  }

}
