/*
 * Text field for the cheque postal code (CEP), with a nine-position mask and a minimum of 8
 * columns. Collection depends on the network: the FCDLSC network follows its own CEP configuration
 * flag, and every other network collects unless the product is the financial cheque query. Unlike
 * the bank and branch fields, PreConsistenciaFazer has no error handler, so exceptions reach the
 * caller.
 */
package dalbetor.client.graphic.transacao.cheque;

import dalbetor.client.graphic.DalbeTorCampoBaseTextoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.common.DalbeTorUtil;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Classe contém o CEP do Cheque.
 */
public class DalbeTorCampoChequeCEP extends DalbeTorCampoBaseTextoGenerico {

    public static final int	WIDTH_DEFAULT         = 77; // Qtd. características * Qtd. pixels de impressão de um caractere no VDU
    public static final int MINIMUM_COLUMNS_DEFAULT   = 8;  // Qtd. mínima de características da máscara
    public static final String MASK_DEFAULT = "AAAAAAAAA";
    public static final String	NAME_DEFAULT      = "CEP";

    public DalbeTorCampoChequeCEP() {
        super(WIDTH_DEFAULT, MINIMUM_COLUMNS_DEFAULT , MASK_DEFAULT , NAME_DEFAULT);
    }

    @Override
    protected void DadoSet(String as_dado) {
        // Blank input is stored as null, but non-blank input is kept untrimmed, surrounding spaces
        // included.
        io_transaction_manager.TransactionGet().TransacaoChequeGet().is_cheque_cep = (as_dado != null && as_dado.trim().length() != 0 ? as_dado : null);
    }

    @Override
    public void DadoConsistir() throws DalbeTorLimiteInferiorException, DalbeTorProcessamentoException {

        // Blank text fails first. Otherwise, if MinimoColunasGet returns the 8 given to the
        // constructor, a 7-character entry such as "1234567" raises the lower-limit exception
        // built from message 6 with the field name and "8".
        if (getTextTrim().isEmpty())
            throw new DalbeTorProcessamentoException("Campo endereço ou CEP devem estar preenchidos.");
        else if (getTextTrim().length() < MinimoColunasGet())
            throw new DalbeTorLimiteInferiorException(DalbeTorMessageOld.MessageGet(6)
                    .toString(new Object[]{getName(), Integer.toString(MinimoColunasGet())}));
    }

    @Override
    public void PreConsistenciaFazer() throws DalbeTorProcessamentoException {

            // Because nothing is caught, a failure in isCollect or DadoColetar propagates out of
            // this method instead of closing the window.
            boolean lb_coletar = isCollect();

            if (DalbeTorCampoBasico.PreConsistenciaFazer())
                // Coletar o dado somente se o campo for visível
                setVisible(lb_coletar);
            else
                // Desabilitar o campo quando necessário
                setVisible(false);

            if (lb_coletar) {

                // DadoColetar runs only when the field must be collected but stays hidden and the
                // parameters hold no CEP.
                if (! isVisible() && FixedValueGet() == null) {

                    DadoColetar(NAME_DEFAULT, null);
                    transferFocus();
                }

                super.PreConsistenciaFazer();
            }

    }

    @Override
    protected String FixedValueGet() {
        // A null parameter CEP means the value is not fixed and must be entered or collected.
        return ParametersGet().TransacaoChequeGet().is_cheque_cep;
    }

    @Override
    public boolean isCollect() {
        // Example: on the FCDLSC network the result is TransacaoCEPColetaVerificar(); on another
        // network with the financial cheque query product the result is false, and with any other
        // product it is true.
        return (DalbeTorUtil.TRANSACAO_REDE_FCDLSC.equals(io_transaction_manager.io_datastore.RedeNomeCapturar()) ?
                io_transaction_manager.io_datastore.TransacaoCEPColetaVerificar() : (! DalbeTorUtil.tRANSACAO_PRODUTO_TIPO_CHEQUE_FINANCEIRO_CONSULTAR.equals(io_transaction_manager.TransactionGet().is_transacao_produto)));
    }
    
}
