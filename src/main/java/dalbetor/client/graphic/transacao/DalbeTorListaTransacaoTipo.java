/*
 * Lists transaction types and stores the chosen one in the transaction's is_tipo after filtering
 * the datastore by it. The fixed value comes from the parameters' is_tipo. The class also holds a
 * static receipt template made of tagged lines, together with a column count.
 */
package dalbetor.client.graphic.transacao;

import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorListaTransacaoTipo extends DalbeTorListaBaseGenerica {
    public static final String IS_NAME_DEFAULT = "Transação :";

    public DalbeTorListaTransacaoTipo() {
        super(200, IS_NAME_DEFAULT);
    }

    @Override
    public void DadoGravar()
    throws DalbeTorProcessamentoException {
        // The datastore is filtered by the raw selected object before is_tipo is set; the
        // transaction stores only the object's text.
        this.io_transaction_manager.io_datastore.TransacaoTipoFiltrar(this.io_lt_list.getSelectedValue());
        this.DadoSet(this.io_lt_list.getSelectedValue().toString());
    }

    @Override
    protected void DadoSet(String as_dado) {
        this.io_transaction_manager.TransactionGet().is_tipo = as_dado;
    }

    @Override
    public void PreConsistenciaFazer()
    throws DalbeTorProcessamentoException {
        // Adds nothing to the base pre-check.
        super.PreConsistenciaFazer();
    }

    @Override
    protected Object FixedValueGet() {
        return ParametersGet().is_tipo;
    }

    /**
     * Encapsula as definições dos cupons fiscais.
     */
    private static final class VeSCupons {
        /**
         * Contém a quantidade de colunas em que deve ser formatada a string.
         */
        public static int sn_colunas = 38;
        /**
         * Cupom de via-cliente para consulta de cartão para a rede Visanet.
         */
        private static final String[] ss_Visanet_Cartao_Consulta_Extrato_1Via = {
            "<MENSAGEM>\r\n",
            "<ESTABELECIMENTO_CABECALHO>\r\n",
            "\r\n",
            "<EMISSOR_NOME>\r\n",
            "<REDE_NOME>\r\n",
            "<CARTAO_NUMERO_VALIDADE>\r\n",
            "<VIA-CLIENTE>\r\n",
            "<DATA_HORA_ATUAL>\r\n",
            "Extrato do Cartao\r\n",
            "\r\n",
            "  OP     DATA     TIPO         VALOR\r\n",
            "<NUMERO_OPERACAO> <DATA_OPERACAO> <TIPO_OPERACAO> <VALOR_OPERACAO>\r\n",
            "\r\n",
            "<MENSAGEM>" };
    }

    @Override
    public boolean isCollect() {
        boolean ib_collect = false;
        // True once the list holds at least one type.
        if (this.io_lt_list.getModel().getSize() >= 1) {
            ib_collect = true;
        }
        return ib_collect;
    }
}
