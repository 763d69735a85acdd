/*
 * Offers the financing options from the datastore and stores the chosen one in the transaction's
 * is_financiado. The field is hidden outright when the datastore contains the CIELO acquirer.
 * Otherwise, unless the type and product allow it, an empty list shows an error and aborts the
 * processing window. isCollect simply means the list has at least one entry.
 */
package dalbetor.client.graphic.transacao;

import lib.graphic.window.VBIWindowMessage;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.common.DalbeTorUtil;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorListaTransacaoFinanciado
	extends DalbeTorListaBaseGenerica
{
	public static final String IS_NAME_DEFAULT = "Financiado pelo";

	public DalbeTorListaTransacaoFinanciado() { super(200, DalbeTorListaTransacaoFinanciado.IS_NAME_DEFAULT); }

	@Override protected Object FixedValueGet() { return this.ParametersGet().is_financiado; }

	@Override public void DadoGravar() throws DalbeTorProcessamentoException
	{
		Object lo_selecionado = this.io_lt_list.getSelectedValue();

		this.io_transaction_manager.io_datastore.TransacaoFinanciadorFiltrar(lo_selecionado);
		// Unlike the administrator list, a null selection clears is_financiado.
		this.DadoSet(lo_selecionado == null ? null : lo_selecionado.toString());
	}

	@Override protected void DadoSet(String as_dado) { this.io_transaction_manager.TransactionGet().is_financiado = as_dado; }

	@Override public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		if (this.io_transaction_manager.io_datastore.ContainsAcquirer(DalbeTorUtil.TRANSACAO_REDE_CIELO))
			this.setVisible(false);
		else {
			this.io_lt_list.setListData(this.io_transaction_manager.io_datastore.TransacaoFinanciadorDisponivelGet());
			if (DalbeTorCampoBasico.PreConsistenciaFazer())
			{
				// Because && binds tighter than ||, the list proceeds in three cases. The first is
				// type TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO with product
				// TRANSACAO_PRODUTO_TIPO_CONSULTA_AVS. The second is any other type whose product
				// is not TRANSACAO_PRODUTO_TIPO_CONSULTA_PARCELAS. The third is a non-empty list.
				// For example, any type with product TRANSACAO_PRODUTO_TIPO_CONSULTA_PARCELAS and
				// an empty list reaches the error branch.
				if
				(
					DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(this.io_transaction_manager.TransactionGet().is_tipo)
						&& DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CONSULTA_AVS.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto)
						|| !DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO.equals(this.io_transaction_manager.TransactionGet().is_tipo)
							&& !DalbeTorUtil.TRANSACAO_PRODUTO_TIPO_CONSULTA_PARCELAS.equals(this.io_transaction_manager.TransactionGet().is_transacao_produto)
						|| this.io_lt_list.getModel().getSize() != 0
				) super.PreConsistenciaFazer();
				else {
					VBIWindowMessage.ErrorShow(null, "Transação não habilitada para este cartão.");
					DalbeTorWindowProcessar.ComponentSendCommandToItsWindow
					(
						this.io_lt_list,
						DalbeTorWindowProcessar.COMMAND_ABORT_AND_CLOSE_WINDOW
					);
				}
			} else {
				this.setVisible(false);
				// When the base pre-check fails, the list stays hidden and is collected through
				// DadoColetar only if it has entries.
				if (isCollect()) this.DadoColetar(DalbeTorListaTransacaoFinanciado.IS_NAME_DEFAULT, null);
			}
		}
	}

	@Override public boolean isCollect()
	{
		boolean ib_collect = false;
		if (this.io_lt_list.getModel().getSize() >= 1) ib_collect = true;
		return(ib_collect);
	}
}
