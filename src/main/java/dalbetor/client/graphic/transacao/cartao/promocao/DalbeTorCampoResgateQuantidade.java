package dalbetor.client.graphic.transacao.cartao.promocao;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorCampoBaseNumericoGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.exception.DalbeTorProcessamentoException;
import dalbetor.structure.DalbeTorTransacao;

/**
 * Quantidade a resgatar do cupom escolhido, de 1 até o seu saldo; gravada em
 * io_promocao.io_resgate.in_resgate.
 */
public final class DalbeTorCampoResgateQuantidade extends DalbeTorCampoBaseNumericoGenerico
{
	public static final int IN_WIDTH_DEFAULT = 60;
	public static final int IN_MAX_COLUMNS_DEFAULT = 9;
	public static final String IS_NAME_DEFAULT = "Quantidade a Resgatar";

	public DalbeTorCampoResgateQuantidade()
	{
		super(IN_WIDTH_DEFAULT, IN_MAX_COLUMNS_DEFAULT, IS_NAME_DEFAULT);
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		ValorMinimoSet(new VeSInteger(1L));
		ValorMaximoSet(io_transaction_manager.TransactionGet().io_promocao.io_resgate.in_quantidade);

		// Sem janela de coleta, oculta o campo e coleta a quantidade pela automação
		if (!DalbeTorCampoBasico.PreConsistenciaFazer())
		{
			setVisible(false);
			DadoColetar(IS_NAME_DEFAULT, null, this);
			transferFocus();
		}
		super.PreConsistenciaFazer();
	}

	@Override
	protected VeSInteger FixedValueGet()
	{
		return null;
	}

	@Override
	protected void DadoSet(VeSInteger an_dado)
	{
		// Em um reset o resgate pode já ter sido desfeito pela lista.
		final DalbeTorTransacao.Promocao.Resgate lo_resgate = io_transaction_manager.TransactionGet().io_promocao.io_resgate;
		if (lo_resgate != null)
			lo_resgate.in_resgate = an_dado;
	}

	@Override
	public boolean isCollect()
	{
		return true;
	}
}
