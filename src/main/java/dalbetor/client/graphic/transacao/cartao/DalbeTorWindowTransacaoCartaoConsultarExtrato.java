/*
 * Builds the statement-query card window by handing a fixed title and component array to the card
 * base constructor, which adds the shared layout values; the manager and parameters pass through
 * unchanged.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoCPF;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoApto;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoBairro;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoBloco;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoCEP;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoComplemento;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoCompleto;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoNumero;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTaxaServicoValor;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoProduto;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Window titled "Consulta extrato". It supplies only the title and its own component list.
 * Compared with the default card list, it drops the network list, card via and titularidade,
 * value, payment and installment fields. It ends with DalbeTorBotaoCartaoExtratoConsultar instead
 * of DalbeTorBotaoCartaoProcessar.
 */
public final class DalbeTorWindowTransacaoCartaoConsultarExtrato extends DalbeTorWindowTransacaoCartaoProcessar
{
	/**
	 * Unlike the saldo window, this constructor makes no io_wn_processar assignment of its own
	 * after the super call.
	 */
	public DalbeTorWindowTransacaoCartaoConsultarExtrato
	(
		DalbeTorClientTransactionManager ao_transaction_manager,
		DalbeTorTransacao ao_parameters
	)
	{
		// Besides the fields the class comment names, this list also leaves out the boarding-fee,
		// entry, first-installment, post-dated, guarantee, withdrawal, private-label,
		// original-date, authorization and document fields, and the ticket, merchant-product and
		// generic-query buttons. It keeps the service-fee field and the additional-information
		// button.
		super
		(
			"Consulta extrato",
			new DalbeTorTransacaoComponenteManipular[]
			{
				new DalbeTorCampoCartaoNumero(),
				new DalbeTorListaTransacaoProduto(),
				new DalbeTorCampoCartaoValidade(),
				new DalbeTorCampoCartaoCodigoSeguranca(),
				new DalbeTorCampoTransacaoTaxaServicoValor(),
				new DalbeTorCampoTransacaoEnderecoCompleto(),
				new DalbeTorCampoTransacaoEnderecoNumero(),
				new DalbeTorCampoTransacaoEnderecoComplemento(),
				new DalbeTorCampoTransacaoEnderecoApto(),
				new DalbeTorCampoTransacaoEnderecoBloco(),
				new DalbeTorCampoTransacaoEnderecoCEP(),
				new DalbeTorCampoTransacaoEnderecoBairro(),
				new DalbeTorCampoTransacaoCPF(),
				new DalbeTorBotaoInformacoesAdicionaisColetar(),
				new DalbeTorBotaoCartaoExtratoConsultar()
			},
			ao_transaction_manager,
			ao_parameters
		);
	}
}
