/*
 * Describes one terminal and its SAM modules as public fields bound to an XML document through
 * VeSXmlConfiguration. SS_XML_SEMENTE gives the tabbed form layout and the seed values. General
 * data, device capabilities, damaged parts and key indexes are plain fields. Each SAM module is a
 * SamConfiguration entry in io_sam_configuration, built from the SamConfiguration template that
 * sits at the root of the seed rather than inside the terminal element. The communication XML,
 * connection XML and client identifier are private strings with no element in the seed, reached
 * only through their get and set methods.
 */
package dalbetor.structure;

import java.io.Serializable;
import java.util.HashMap;

import lib.type.VeSDate;
import lib.type.VeSInteger;
import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

public class DalbeTorConfiguracaoTerminal extends VeSXmlConfiguration
{
    //-----------------------------------------------------------------------------------------------------------------

    public static final String SS_XML_SEMENTE =
        "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"
            + "<!--VBI XML File -->"
            + "<XMLRoot>"
            + "<DalbeTorConfiguracaoTerminal>"

            + "<XMLTabbedPaneTerminal type=\"TABBEDPANE\" size=\"685;290\">"

            + "<XMLPageGeral type=\"PANE\" label=\"Geral\">"

            + "<is_estabelecimento></is_estabelecimento>"
            + "<is_loja></is_loja>"
            + "<is_terminal></is_terminal>"
            + "<is_modelo></is_modelo>"
            + "<is_computador_nome></is_computador_nome>"
            + "<is_computador_endereco></is_computador_endereco>"
            + "<in_computador_porta></in_computador_porta>"

            + "<is_fabricante type=\"TEXTFIELD\" label=\"Fabricante:\" position=\"90;20\"></is_fabricante>"
            + "<is_localizacao type=\"TEXTFIELD\" label=\"Localização:\"></is_localizacao>"
            + "<in_timeout type=\"SPIN\" label=\"Timeout\" size=\"60\" options=\"8;0;99999;5\">60</in_timeout>"
            + "<ib_activate type=\"CHECKBOX\" label=\"Activate\">true</ib_activate>"
            + "<ib_always_on_top type=\"CHECKBOX\" label=\"Always on top\">false</ib_always_on_top>"
            + "</XMLPageGeral>"

            + "<XMLPageCapacities type=\"PANE\" label=\"Capacidades\">"

            + "<XMLGroupTeclado type=\"CHECKBOX_GROUP\" label=\"Teclado\" position=\"0;20\">"
            + "<ib_teclado label=\"Teclado\">true</ib_teclado>"
            + "<ib_teclado_cliente label=\"Teclado para o Cliente\">false</ib_teclado_cliente>"
            + "</XMLGroupTeclado>"

            + "<XMLVisorGroup type=\"GROUP\" label=\"Visor\" position=\"-1;0\" options=\"1\">"
            + "<ib_visor type=\"CHECKBOX\" label=\"Visor\">true</ib_visor>"
            + "<in_visor_colunas type=\"SPIN\" label=\"Colunas\" size=\"40\" options=\"8;1;31;1\">16</in_visor_colunas>"
            + "<in_visor_linhas type=\"SPIN\" label=\"Linhas\" size=\"40\" options=\"8;1;128;1\" position=\"140;0\">4"
            + "</in_visor_linhas>"
            + "</XMLVisorGroup>"

            + "<XMLGroupLeitores type=\"CHECKBOX_GROUP\" label=\"Leitores\" position=\"-1;0\" options=\"2\">"
            + "<ib_leitor_ocr label=\"Óptico (OCR)\">false</ib_leitor_ocr>"
            + "<ib_leitor_magnetico label=\"Tarja Magnética\">true</ib_leitor_magnetico>"
            + "<ib_leitor_codigo_barras label=\"Código de Barras\">false</ib_leitor_codigo_barras>"
            + "<ib_leitor_circuito_integrado label=\"Circuito Integrado (CHIP)\">true</ib_leitor_circuito_integrado>"
            + "</XMLGroupLeitores>"

            + "<XMLGroupImpressora type=\"GROUP\" label=\"Impressora\" position=\"1;90\">"
            + "<is_impressora type=\"TEXTFIELD\" label=\"Nome\"></is_impressora>"
            + "<ib_impressora_fiscal type=\"CHECKBOX\" label=\"Impressora Fiscal\">false</ib_impressora_fiscal>"
            + "<ib_pinpad_impressora type=\"CHECKBOX\" label=\"Impressora Própria\">false</ib_pinpad_impressora>"
            + "<ib_impressora_bobina_carbonada type=\"CHECKBOX\" label=\"Bobina Carbonada\"></ib_impressora_bobina_carbonada>"
            + "<in_impressora_colunas type=\"SPIN\" label=\"Colunas\" size=\"40\" options=\"8;1;999;1\">"
            + "</in_impressora_colunas>"
            + "</XMLGroupImpressora>"

            + "<XMLDanificadorGroup type=\"GROUP\" label=\"Danificados\" "
            + " position=\"-1;90\" "
            + " options=\"4\">"
            + "<ib_visor_quebrado type=\"CHECKBOX\" label=\"Visor\" position=\"0;29\">false</ib_visor_quebrado>"
            + "<ib_leitor_ocr_quebrado type=\"CHECKBOX\" label=\"Leitor Óptico (OCR)\" "
            + " position=\"0;49\">"
            + "false"
            + "</ib_leitor_ocr_quebrado>"
            + "<ib_leitor_circuito_integrado_quebrado type=\"CHECKBOX\" label=\"Leitor Circuito Integrado "
            + "(CHIP)\" "
            + " position=\"0;69\">"
            + "false"
            + "</ib_leitor_circuito_integrado_quebrado>"
            + "<ib_leitor_magnetico_quebrado type=\"CHECKBOX\" label=\"Leitor Tarja Magnética\" "
            + " position=\"0;89\">"
            + "false"
            + "</ib_leitor_magnetico_quebrado>"
            + "<ib_leitor_codigo_barras_quebrado type=\"CHECKBOX\" label=\"Leitor Código de Barras\" "
            + "position=\"200;29\">"
            + "false"
            + "</ib_leitor_codigo_barras_quebrado>"
            + "<ib_teclado_quebrado type=\"CHECKBOX\" label=\"Teclado\" "
            + "position=\"200;49\">"
            + "false"
            + "</ib_teclado_quebrado>"
            + "<ib_teclado_cliente_quebrado type=\"CHECKBOX\" label=\"Teclado para o Cliente\" "
            + "position=\"200;69\">"
            + "false"
            + "</ib_teclado_cliente_quebrado>"
            + "<ib_impressora_quebrado type=\"CHECKBOX\" label=\"Impressora\" "
            + "position=\"200;89\">"
            + "false"
            + "</ib_impressora_quebrado>"
            + "</XMLDanificadorGroup>"
            + "</XMLPageCapacities>"

            + "<XMLAdvanceGroup type=\"PANE\" label=\"Avançado\" >"

            + "<is_numero_serie type=\"TEXTFIELD\" label=\"Número de Série:\" position=\"170;20\" >"
            + "</is_numero_serie>"

            + "<is_firmware_versao type=\"TEXTFIELD\" label=\"Versão de Firmware:\"></is_firmware_versao>"

            + "<is_especificacao_versao "
            + "type=\"TEXTFIELD\" "
            + "label=\"Versão da Especificação:\"></is_especificacao_versao>"

            + "<in_des_index type=\"FORMATTEDTEXT\" label=\"Indice da DES:\" options=\";###\"></in_des_index>"
            + "<in_3des_index type=\"FORMATTEDTEXT\" label=\"Indice da 3DES:\" options=\";###\"></in_3des_index>"

            + "<in_dukpt_des_index "
            + "type=\"FORMATTEDTEXT\" "
            + "label=\"Indice da DUKPT DES:\" "
            + "options=\";###\">"
            + "</in_dukpt_des_index>"

            + "<in_dukpt_3des_index "
            + "type=\"FORMATTEDTEXT\" "
            + "label=\"Indice da DUKPT 3DES:\" "
            + "options=\";###\">"
            + "</in_dukpt_3des_index>"

            + "<in_sam_slots type=\"SPIN\" label=\"Slots:\" options=\"0;0;150;250\"></in_sam_slots>"
            + "</XMLAdvanceGroup>"

            + "<XMLRedesGroup type=\"PANE\" label=\"Redes\">"
            + "<io_sam_configuration type=\"VESCOUNTERSCROLL\" label=\"Redes\" size=\"680;220\" options=\"Rede\">"
            + "</io_sam_configuration>"
            + "</XMLRedesGroup>"

            + "</XMLTabbedPaneTerminal>"

            + "</DalbeTorConfiguracaoTerminal>"

            + "<SamConfiguration>"
            + "<is_rede type=\"TEXTFIELD\" label=\"Rede:\"></is_rede>"
            + "<XMLSAMGroup type=\"GROUP\" label=\"Módulo SAM\" position=\"5\" options=\"4\">"
            + "<in_sam_posicao type=\"COMBOBOX\" label=\"Posição\" items=\"Posição 1;Posição 2;Posição 3\" values=\"1;2;3\" position=\"125;\"></in_sam_posicao>"
            + "<is_sam_modelo type=\"TEXTFIELD\" label=\"Modelo\"></is_sam_modelo>"
            + "<is_sam_identificacao type=\"TEXTFIELD\" label=\"Identificação\"></is_sam_identificacao>"
            + "<is_sam_chave_versao type=\"TEXTFIELD\" label=\"Versão da chave\"></is_sam_chave_versao>"
            + "<is_sam_numero_serie type=\"TEXTFIELD\" label=\"Número de Série\" options=\"8;20;1\" position=\"370;20\"></is_sam_numero_serie>"
            + "<id_sam_fabricacao_data type=\"VESDATE\" label=\"Data de Fabricação\" options=\"8;dd/MM/yyyy\"></id_sam_fabricacao_data>"
            + "<id_sam_ativacao_data type=\"VESDATE\" label=\"Data de Ativação\" options=\"8;dd/MM/yyyy\"></id_sam_ativacao_data>"
            + "<id_personalizacao_data type=\"VESDATE\" label=\"Data de Personalização\" disabled=\"false\"></id_personalizacao_data>"
            + "<in_pinpad_get_info_return></in_pinpad_get_info_return>"
            + "<is_net_acquirer_version></is_net_acquirer_version>"
            + "</XMLSAMGroup>"
            + "</SamConfiguration>"
            + "</XMLRoot>";

    //-----------------------------------------------------------------------------------------------------------------

    public String is_estabelecimento;
    /**
     * is_estabelecimento, is_loja, is_terminal, is_modelo and the three computer fields match seed
     * elements that carry no type, label or other attributes, unlike the labelled fields around
     * them.
     */
    public String is_loja;
    public String is_terminal;
    public String is_computador_nome;
    public String is_computador_endereco;
    public VeSInteger in_computador_porta;
    /**
     * Has no element in the seed. It is read and written only through ComunicacaoIdentificacaoGet
     * and ComunicacaoIdentificacaoSet.
     */
    private String is_client_identifier;

    //-----------------------------------------------------------------------------------------------------------------

    public String is_modelo;
    public String is_localizacao;
    /**
     * The seed gives this element the text 60, while ib_activate starts as true and
     * ib_always_on_top as false.
     */
    public Integer in_timeout;
    public Boolean ib_activate;
    public Boolean ib_always_on_top;

    //-----------------------------------------------------------------------------------------------------------------

    public String is_fabricante;

    //-----------------------------------------------------------------------------------------------------------------

    public String is_numero_serie;
    public String is_firmware_versao;

    //-----------------------------------------------------------------------------------------------------------------

    public VeSInteger in_des_index;
    /**
     * All four key index fields are FORMATTEDTEXT elements in the seed with the same options, and
     * each is held as a VeSInteger.
     */
    public VeSInteger in_3des_index;
    public VeSInteger in_dukpt_des_index;
    public VeSInteger in_dukpt_3des_index;
    public String is_especificacao_versao;
    public String is_impressora;
    public Boolean ib_impressora_fiscal;
    /**
     * Its seed element has no text, unlike in_visor_colunas, which starts at 16, and
     * in_visor_linhas, which starts at 4.
     */
    public Integer in_impressora_colunas;
    public Boolean ib_impressora_quebrado;

    /**
     * Its seed element is also empty, while the other printer and damage checkboxes start as
     * false.
     */
    public Boolean ib_impressora_bobina_carbonada;

    //-----------------------------------------------------------------------------------------------------------------

    public Integer in_visor_colunas;
    public Integer in_visor_linhas;
    /**
     * Has no element anywhere in the seed, unlike most other public fields.
     */
    public VeSDate id_parametros_versao;
    public Boolean ib_leitor_circuito_integrado;
    public Boolean ib_leitor_ocr;
    public Boolean ib_leitor_magnetico;
    public Boolean ib_leitor_codigo_barras;
    public Boolean ib_leitor_ocr_quebrado;
    public Boolean ib_leitor_magnetico_quebrado;
    public Boolean ib_leitor_codigo_barras_quebrado;
    public Boolean ib_leitor_circuito_integrado_quebrado;

    /**
     * The seed places this checkbox in the printer group, labelled "Impressora Própria".
     */
    public Boolean ib_pinpad_impressora;
    public Boolean ib_teclado_quebrado;
    public Boolean ib_teclado_cliente_quebrado;

    //-----------------------------------------------------------------------------------------------------------------

    public Boolean ib_teclado_cliente;
    public Boolean ib_teclado;
    public Boolean ib_visor_quebrado;
    public Boolean ib_visor;

    //-----------------------------------------------------------------------------------------------------------------

    private String is_comunicacao;
    /**
     * Like is_comunicacao, this field is private, absent from the seed and set only through its
     * own setter. Despite the as_xml parameter names, nothing here checks that the text is XML.
     */
    private String is_conexao;

    //-----------------------------------------------------------------------------------------------------------------

    public Short in_sam_slots;
    /**
     * Filled slot by slot. SamConfiguration(an_id) checks slot an_id here and builds its XML path
     * down to XMLRedesGroup/io_sam_configuration.
     */
    public SamConfiguration[] io_sam_configuration;

    //-----------------------------------------------------------------------------------------------------------------

    public HashMap<String, VeSDate> io_hm_ultima_baixa_tecnica;

    //-----------------------------------------------------------------------------------------------------------------

    public void XmlComunicacaoSet(String as_xml)
    {
        // Stores the reference as given; a null is accepted and comes back unchanged from
        // XmlComunicacaoGet.
        is_comunicacao = as_xml;
    }

    public String ComunicacaoIdentificacaoGet()
    {
        // The field has no initializer, so this returns null until a value is set.
        return is_client_identifier;
    }

    public void ComunicacaoIdentificacaoSet(String as_xml)
    {
        // The parameter is named as_xml, but the value goes into the identifier field, not into
        // is_comunicacao.
        is_client_identifier = as_xml;
    }

    public String XmlComunicacaoGet()
    {
        return is_comunicacao;
    }

    public void XmlConexaoSet(String as_xml)
    {
        // Kept separate from is_comunicacao; each has its own get and set pair.
        is_conexao = as_xml;
    }

    public String XmlConexaoGet()
    {
        return is_conexao;
    }

    //-----------------------------------------------------------------------------------------------------------------

    public DalbeTorConfiguracaoTerminal() throws VeSXmlException
    {
        // Nothing here assigns io_sam_configuration, yet the indexed SamConfiguration constructor
        // needs it to be non-null and long enough for its slot.
        super();
    }

    //-----------------------------------------------------------------------------------------------------------------

    public DalbeTorConfiguracaoTerminal(String as_xml) throws VeSXmlException
    {
        // Passes the XML text to the base constructor, which may throw VeSXmlException.
        super(as_xml);
    }

    //-----------------------------------------------------------------------------------------------------------------

    public class SamConfiguration implements Serializable
    {
        /**
         * In the seed this is a COMBOBOX whose values are 1, 2 and 3, matching its three position
         * labels.
         */
        public Integer in_sam_posicao;
        public String is_sam_chave_versao;
        /**
         * All three dates are VESDATE elements. The fabrication and activation dates use the
         * options 8;dd/MM/yyyy, and the personalization date has no options.
         */
        public VeSDate id_sam_fabricacao_data;
        public VeSDate id_personalizacao_data;
        public VeSDate id_sam_ativacao_data;
        public String is_sam_identificacao;
        public String is_sam_modelo;
        public String is_sam_numero_serie;
        public String is_rede;
        /**
         * This field and is_net_acquirer_version sit inside the SAM template with no type
         * attribute, so they get no labelled widget in the seed.
         */
        public Integer in_pinpad_get_info_return;
        public String is_net_acquirer_version;

        //-------------------------------------------------------------------------------------------------------------

        public SamConfiguration()
        {
            // Creates an entry without touching the XML document, unlike
            // SamConfiguration(Integer).
            super();
        }

        //-------------------------------------------------------------------------------------------------------------

        public SamConfiguration(Integer an_id)
        {
            super();
            // Refuses a slot that is already in use. io_sam_configuration must be non-null and
            // an_id within its length, or the access throws, and a null an_id fails on unboxing.
            // The slot itself is not filled here. Example: an_id 0 adds the root-level
            // SamConfiguration template under .../XMLRedesGroup/io_sam_configuration as
            // SamConfiguration0.
            if (DalbeTorConfiguracaoTerminal.this.io_sam_configuration[an_id] == null)
                DalbeTorConfiguracaoTerminal.
                    this.
                    XmlDocumentGet().
                    ElementGet("DalbeTorConfiguracaoTerminal/XMLTabbedPaneTerminal/XMLRedesGroup/" +
                               "io_sam_configuration").
                    ChildAdd(DalbeTorConfiguracaoTerminal.this.XmlDocumentGet().ElementGet("SamConfiguration"),
                             "SamConfiguration" + an_id);
            else
                throw new RuntimeException("Posição " +
                                           an_id +
                                           " da estrutura de \"Configuração do Módulo SAM\" " +
                                           "já ultilizada nesta configuração.");
        }
    }
}
