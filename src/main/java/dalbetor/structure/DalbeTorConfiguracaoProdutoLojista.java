/*
 * Holds a two-level configuration of product groups on top of an XML document managed by
 * VeSXmlConfiguration. Each group carries a table code, a group code and a list of products, and
 * each product has a code, a unit, a description and four "pedir" flags. SS_XML_SEMENTE gives the
 * layout: a root element holding the list of groups, plus separate GrupoProdutoLojista and
 * ProdutoLojista elements used as templates. An indexed group or product constructor adds the
 * matching template under its parent's list element, named with the slot number. A product can
 * only be built once its group already sits in io_grupo_produto_lojista.
 */
package dalbetor.structure;

import java.io.Serializable;

import lib.VeSUtil;
import lib.xml.VeSXmlConfiguration;
import lib.xml.VeSXmlException;

/**
 * Public fields share their names with elements in the seed (io_grupo_produto_lojista,
 * in_tabela_codigo, in_produto_codigo and so on), and both constructors hand their work straight
 * to VeSXmlConfiguration.
 */
public class DalbeTorConfiguracaoProdutoLojista extends VeSXmlConfiguration
{
    private static final long serialVersionUID = 3173352280628147379L;

    /**
     * Each VESCOUNTERSCROLL element names its entry template in its options attribute:
     * GrupoProdutoLojista for the group list and ProdutoLojista for the product list. The type,
     * label, size, position and options values are never read by this class itself.
     */
    public static final String SS_XML_SEMENTE =
        "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>"
            + "<!--VBI XML File -->"
            + "<XMLRoot>"
            + "<DalbeTorConfiguracaoProdutoLojista>"
            + "<io_grupo_produto_lojista type=\"VESCOUNTERSCROLL\" position=\"5\" size=\"740;210\" options=\"GrupoProdutoLojista\"></io_grupo_produto_lojista>"
            + "</DalbeTorConfiguracaoProdutoLojista>"
            + "<GrupoProdutoLojista>"
            + "<in_tabela_codigo type=\"SPIN\" label=\"Código da Tabela\" options=\"8;0;15;1\" size=\"40\"></in_tabela_codigo>"
            + "<in_produto_grupo type=\"SPIN\" position=\"250;0\" label=\"Código do Grupo\" options=\"8;0;9999;1\" size=\"60\"></in_produto_grupo>"
            + "<it_produto_lojista type=\"VESCOUNTERSCROLL\" position=\"5\" size=\"740;210\" options=\"ProdutoLojista\"></it_produto_lojista>"
            + "</GrupoProdutoLojista>"
            + "<ProdutoLojista>"
            + "<in_produto_codigo type=\"SPIN\" label=\"Cód. do Produto\" size=\"60\" options=\"8;0;9999;1\"></in_produto_codigo>"
            + "<is_medida_unidade type=\"TEXTFIELD\" label=\"Uni. de Medida\" size=\"60\"></is_medida_unidade>"
            + "<XMLPedirGroup type=\"CHECKBOX_GROUP\" position=\"5\" label=\"Pedir\">"
            + "<ib_produto_quantidade_pedir label=\"Quantidade do Produto\"></ib_produto_quantidade_pedir>"
            + "<ib_produto_valor_pedir label=\"Valor do Produto\"></ib_produto_valor_pedir>"
            + "<ib_valor_unitario_pedir label=\"Valor Unitário\"></ib_valor_unitario_pedir>"
            + "<ib_valor_percentual_pedir label=\"Valor Percentual\"></ib_valor_percentual_pedir>"
            + "</XMLPedirGroup>"
            + "<is_produto_descricao type=\"TEXTAREA\" label=\"Descrição\" size=\"200;100\" options=\"2;10;30\" position=\"180;5\"></is_produto_descricao>"
            + "</ProdutoLojista>"
            + "</XMLRoot>";

    //-----------------------------------------------------------------------------------------------------------------

    public GrupoProdutoLojista[] io_grupo_produto_lojista;

    //-----------------------------------------------------------------------------------------------------------------

    public DalbeTorConfiguracaoProdutoLojista() throws VeSXmlException
    {
        // Leaves all setup to the base class. Nothing in this class assigns
        // io_grupo_produto_lojista, yet the indexed group constructor needs it to be non-null and
        // long enough for the slot it is given.
        super();
    }

    //-----------------------------------------------------------------------------------------------------------------

    public DalbeTorConfiguracaoProdutoLojista(String as_xml) throws VeSXmlException
    {
        // Passes the given XML text to the base constructor, which may throw VeSXmlException.
        super(as_xml);
    }

    //-----------------------------------------------------------------------------------------------------------------

    public class GrupoProdutoLojista implements Serializable
    {
        private static final long serialVersionUID = 6047003126054219251L;

        //-------------------------------------------------------------------------------------------------------------

        public Short in_tabela_codigo;
        public Short in_produto_grupo;
        /**
         * Indexed by product slot. ProdutoLojista(an_id) reads slot an_id, so this array must be
         * non-null and at least an_id + 1 long before any product of this group is built.
         */
        public ProdutoLojista[] it_produto_lojista;

        //-------------------------------------------------------------------------------------------------------------

        public GrupoProdutoLojista(Integer an_id)
        {
            super();
            // Refuses a slot that already holds a group. The array must be non-null and an_id must
            // lie within its length, or the access throws NullPointerException or
            // ArrayIndexOutOfBoundsException, and a null an_id fails on unboxing. The constructor
            // does not store itself in the slot, so the check only sees what other code placed
            // there. Example: an_id 2 adds the GrupoProdutoLojista template under
            // DalbeTorConfiguracaoProdutoLojista/io_grupo_produto_lojista, named
            // GrupoProdutoLojista2.
            if (DalbeTorConfiguracaoProdutoLojista.this.io_grupo_produto_lojista[an_id] == null)
                DalbeTorConfiguracaoProdutoLojista.
                    this.
                    XmlDocumentGet().
                    ElementGet("DalbeTorConfiguracaoProdutoLojista/io_grupo_produto_lojista").
                    ChildAdd(DalbeTorConfiguracaoProdutoLojista.this.XmlDocumentGet().ElementGet("GrupoProdutoLojista"),
                             "GrupoProdutoLojista" + an_id);
            else
                throw new RuntimeException("Posição " +
                                           an_id +
                                           " da estrutura de \"Grupos de Produtos do Lojista\" já ultilizada nesta " +
                                           "configuração.");
        }

        //-------------------------------------------------------------------------------------------------------------

        public class ProdutoLojista implements Serializable
        {
            private static final long serialVersionUID = 707988076556936337L;

            //---------------------------------------------------------------------------------------------------------

            public Short in_produto_codigo;
            public String is_medida_unidade;
            public Boolean ib_produto_quantidade_pedir;
            public Boolean ib_produto_valor_pedir;
            public Boolean ib_valor_unitario_pedir;
            public Boolean ib_valor_percentual_pedir;
            public String is_produto_descricao;

            //---------------------------------------------------------------------------------------------------------

            public ProdutoLojista(Integer an_id)
            {
                super();
                // Makes the same slot check, this time against the enclosing group's
                // it_produto_lojista. The parent path needs the group's own slot, taken as the
                // first value VeSUtil.IndexOf returns when searching io_grupo_produto_lojista for
                // the enclosing group. Example: if that value is 1 and an_id is 3, the
                // ProdutoLojista template is added under
                // .../GrupoProdutoLojista1/it_produto_lojista as ProdutoLojista3.
                if (GrupoProdutoLojista.this.it_produto_lojista[an_id] == null)
                    DalbeTorConfiguracaoProdutoLojista
                        .this
                        .XmlDocumentGet()
                        .ElementGet("DalbeTorConfiguracaoProdutoLojista/io_grupo_produto_lojista/GrupoProdutoLojista" +
                                    VeSUtil.IndexOf(io_grupo_produto_lojista, GrupoProdutoLojista.this)[0] +
                                    "/it_produto_lojista")
                        .ChildAdd(DalbeTorConfiguracaoProdutoLojista.this.XmlDocumentGet().ElementGet("ProdutoLojista"),
                                  "ProdutoLojista" + an_id);
                else
                    throw new RuntimeException("Posição " +
                                               an_id +
                                               " da estrutura de \"Produto do Lojista\" já ultilizada nesta " +
                                               "configuração.");
            }
        }
    }
}
