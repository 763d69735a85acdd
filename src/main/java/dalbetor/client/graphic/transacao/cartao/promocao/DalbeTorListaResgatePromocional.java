package dalbetor.client.graphic.transacao.cartao.promocao;

import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorListaBaseGenerica;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Lista dos e-cupons (pelo nome) devolvidos pela consulta do cartão; o cupom escolhido passa a ser
 * o resgate da transação (io_promocao.io_resgate), com o seu saldo como quantidade.
 */
public final class DalbeTorListaResgatePromocional extends DalbeTorListaBaseGenerica
{
	public static final String NAME_DEFAULT = "Promoção";

	public DalbeTorListaResgatePromocional()
	{
		super(NAME_DEFAULT);
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		final DalbeTorTransacao.Promocao.e_cupons[] lo_ecupons = io_transaction_manager.TransactionGet().io_promocao.io_ecupons;
		final String[] ls_nomes = new String[lo_ecupons.length];

		for (int ln_index = 0; ln_index < lo_ecupons.length; ln_index++)
			ls_nomes[ln_index] = lo_ecupons[ln_index].is_nome;

		io_lt_list.setListData(ls_nomes);

		// Sem janela de coleta, oculta a lista e coleta o cupom pela automação
		if (DalbeTorCampoBasico.PreConsistenciaFazer())
			super.PreConsistenciaFazer();
		else if (isCollect())
		{
			setVisible(false);
			DadoColetar(NAME_DEFAULT, null);
		}
	}

	@Override
	protected Object FixedValueGet()
	{
		return null;
	}

	/**
	 * O resgate é o primeiro cupom com o nome escolhido; null desfaz o resgate.
	 */
	@Override
	protected void DadoSet(String as_dado)
	{
		final DalbeTorTransacao.Promocao lo_promocao = io_transaction_manager.TransactionGet().io_promocao;

		lo_promocao.io_resgate = null;
		if (as_dado != null)
			for (int ln_index = 0; ln_index < lo_promocao.io_ecupons.length; ln_index++)
			{
				final DalbeTorTransacao.Promocao.e_cupons lo_cupom = lo_promocao.io_ecupons[ln_index];
				if (as_dado.equals(lo_cupom.is_nome))
				{
					lo_promocao.io_resgate = lo_promocao.new Resgate(lo_cupom.is_tipo, lo_cupom.is_codigo, lo_cupom.is_nome, lo_cupom.in_saldo_quantidade, lo_cupom.in_resgate);
					break;
				}
			}
	}

	@Override
	public boolean isCollect()
	{
		// Só tem sentido após o carregamento da lista em PreConsistenciaFazer.
		return io_lt_list.getModel().getSize() >= 1;
	}
}
