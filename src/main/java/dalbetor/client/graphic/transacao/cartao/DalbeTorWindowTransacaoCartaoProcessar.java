/*
 * Adds the card layer between the card windows and DalbeTorWindowTransacaoProcessar: a default
 * component list, card setup in Inicializar and pinpad closing in InternalDispose. Inicializar
 * makes sure card data exists on both the manager's current transaction and the window parameters.
 * When pre-consistency is off, it registers the window as io_wn_processar before delegating.
 * InternalDispose closes the pinpad only when pre-consistency is on, and still runs the inherited
 * disposal if closing fails.
 */
package dalbetor.client.graphic.transacao.cartao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorTransacaoComponenteManipular;
import dalbetor.client.graphic.transacao.DalbeTorBotaoJanelaTicketAbrir;
import dalbetor.client.graphic.transacao.DalbeTorCampoDataTransacaoOriginal;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoAutorizacao;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoCPF;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDocumentoFiscal;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoDocumentoNumero;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoApto;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoBairro;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoBloco;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoCEP;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoComplemento;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoCompleto;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoEnderecoNumero;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoParcelas;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoPredatadoData;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoPrimeiraParcelaData;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoPrimeiraParcelaValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoSaqueValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTaxaEmbarqueValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoTaxaServicoValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoValor;
import dalbetor.client.graphic.transacao.DalbeTorCampoTransacaoValorEntrada;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoFinanciado;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoGarantia;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoPagamento;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoPrimeiraParcela;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoProduto;
import dalbetor.client.graphic.transacao.DalbeTorListaTransacaoRede;
import dalbetor.client.graphic.transacao.DalbeTorWindowTransacaoProcessar;
import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Base for the card transaction windows. Every constructor ends in the first one, so all card
 * windows pass the same fixed layout arguments to DalbeTorWindowTransacaoProcessar.
 */
public class DalbeTorWindowTransacaoCartaoProcessar extends DalbeTorWindowTransacaoProcessar
{
	/**
	 * This is the only constructor that reaches super; subclasses pass their own title and
	 * components here.
	 */
	public DalbeTorWindowTransacaoCartaoProcessar
	(
		String as_title,
		DalbeTorTransacaoComponenteManipular[] ao_component,
		DalbeTorClientTransactionManager ao_transaction_manager,
		DalbeTorTransacao ao_parameters
	)
	{
		// 600, 50, 180 and 10 are fixed here, so every card window shares them; only the title,
		// components, manager and parameters vary.
		super(as_title, 600, 50, 180, 10, ao_transaction_manager, ao_parameters, ao_component);
	}

	/**
	 * Convenience form with no parameters object; it passes null on to the three-argument form.
	 */
	public DalbeTorWindowTransacaoCartaoProcessar
	(
		String as_title,
		DalbeTorClientTransactionManager ao_transaction_manager
	)
	{
		this(as_title, ao_transaction_manager, null);
	}

	/**
	 * Used when no component list is given: it supplies the full default card list, ending with
	 * DalbeTorBotaoCartaoProcessar.
	 */
	public DalbeTorWindowTransacaoCartaoProcessar
	(
		String as_title,
		DalbeTorClientTransactionManager ao_transaction_manager,
		DalbeTorTransacao ao_parameters
	)
	{
		// Fields come first, grouped as network and card data, address and CPF, value, payment and
		// installments, private-label, original-transaction and document data. The ticket,
		// additional-information, merchant-product, generic-query and process buttons follow.
		this
		(
			as_title,
			new DalbeTorTransacaoComponenteManipular[]
			{
				new DalbeTorListaTransacaoRede(),
				new DalbeTorCampoCartaoNumero(),
				new DalbeTorListaTransacaoProduto(),
				new DalbeTorCampoTransacaoCartaoVia(),
				new DalbeTorCampoTransacaoCartaoTitularidade(),
				new DalbeTorCampoCartaoValidade(),
				new DalbeTorCampoCartaoCodigoSeguranca(),
				new DalbeTorCampoTransacaoEnderecoCompleto(),
				new DalbeTorCampoTransacaoEnderecoNumero(),
				new DalbeTorCampoTransacaoEnderecoComplemento(),
				new DalbeTorCampoTransacaoEnderecoApto(),
				new DalbeTorCampoTransacaoEnderecoBloco(),
				new DalbeTorCampoTransacaoEnderecoCEP(),
				new DalbeTorCampoTransacaoEnderecoBairro(),
				new DalbeTorCampoTransacaoCPF(),
				new DalbeTorCampoTransacaoValor(),
				new DalbeTorListaTransacaoPagamento(),
				new DalbeTorListaTransacaoFinanciado(),
				new DalbeTorCampoTransacaoParcelas(),
				new DalbeTorCampoTransacaoTaxaEmbarqueValor(),
				new DalbeTorCampoTransacaoTaxaServicoValor(),
				new DalbeTorCampoTransacaoValorEntrada(),
				new DalbeTorCampoTransacaoPrimeiraParcelaValor(),
				new DalbeTorCampoTransacaoPrimeiraParcelaData(),
				new DalbeTorListaTransacaoPrimeiraParcela(),
				new DalbeTorCampoTransacaoPredatadoData(),
				new DalbeTorListaTransacaoGarantia(),
				new DalbeTorCampoTransacaoSaqueValor(),
				new DalbeTorCampoTransacaoPrivateLabelPlano(),
				new DalbeTorCampoTransacaoPrivateLabelCiclos(),
				new DalbeTorCampoTransacaoPrivateLabelNumeroItem(),
				new DalbeTorCampoDataTransacaoOriginal(),
				new DalbeTorCampoTransacaoAutorizacao(),
				new DalbeTorCampoTransacaoDocumentoNumero(),
				new DalbeTorCampoTransacaoDocumentoFiscal(),
				new DalbeTorBotaoJanelaTicketAbrir(),
				new DalbeTorBotaoInformacoesAdicionaisColetar(),
				new DalbeTorBotaoProdutoLojistaColetar(),
				new DalbeTorBotaoCartaoConsultaGenerica(),
				new DalbeTorBotaoCartaoProcessar()
			},
			ao_transaction_manager,
			ao_parameters
		);
	}

	protected void Inicializar(DalbeTorTransacaoComponenteManipular[] ao_lista_componentes) throws IllegalStateException
	{
		DalbeTorTransacao lo_transaction = super.io_transaction_manager.TransactionGet();
		
		// The manager may have no current transaction, and then only the parameters get a card
		// object. Existing card objects are left as they are, so earlier card data survives a
		// second initialization.
		if (lo_transaction != null && lo_transaction.TransacaoCartaoGet() == null) lo_transaction.TransacaoCartaoInstanciar();
		if (super.io_parameters.TransacaoCartaoGet() == null) super.io_parameters.TransacaoCartaoInstanciar();

		// Registration happens only when pre-consistency is off; InternalDispose uses the opposite
		// condition for the pinpad.
		if (!DalbeTorCampoBasico.PreConsistenciaFazer())
		{
			super.io_transaction_manager.io_wn_processar = this;
		}

		// Called last, after the card objects exist and the registration is done.
		super.Inicializar(ao_lista_componentes);
	}

	protected void InternalDispose() throws IllegalStateException
	{
		//PINPAD//
		if (super.io_transaction_manager.io_dv_pinpad != null)
		{
			try
			{
				// PreConsistenciaFazer is evaluated inside the try, so an exception from it is
				// also only printed.
				if (DalbeTorCampoBasico.PreConsistenciaFazer())
				{
					super.io_transaction_manager.io_dv_pinpad.PP_Close();
				}
			}
			catch (Exception ao_ex)
			{
				// A failing PP_Close is printed and swallowed, so window disposal still continues.
				ao_ex.printStackTrace();
			}
		}

		super.InternalDispose();
	}
}
