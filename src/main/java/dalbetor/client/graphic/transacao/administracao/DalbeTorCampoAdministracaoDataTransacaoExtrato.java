package dalbetor.client.graphic.transacao.administracao;

import lib.type.VeSDate;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Statement date field in dd/MM/yy. It is always collected.
 */
public class DalbeTorCampoAdministracaoDataTransacaoExtrato extends DalbeTorCampoBaseDataGenerico
{
	public DalbeTorCampoAdministracaoDataTransacaoExtrato()
	{
		// inicializa com largura, formato e nome padrão
		super(WIDTH_DEFAULT, FORMATO_DEFAULT, NAME_DEFAULT);
	}

	public static final int WIDTH_DEFAULT = 69;
	public static final String FORMATO_DEFAULT = "dd/MM/yy";
	public static final String NAME_DEFAULT = "Data do extrato";

	@Override
	protected void DadoSet(VeSDate ad_dado)
	{
		// armazena o valor
		io_transaction_manager.TransactionGet().id_transacao_referencia = ad_dado;
	}

	@Override
	public void PreConsistenciaFazer() throws DalbeTorProcessamentoException
	{
		// recebe a situação de coleta para que todo o processamento se utilize
		// desse mesmo resultado
		boolean lb_coletar = isCollect();

		// verifica se a pré-consistência está ativa
		if (DalbeTorCampoBasico.PreConsistenciaFazer())
		{
			// exibe o campo somente se deve ser coletado
			setVisible(lb_coletar);
		}
		else
		{
			setVisible(false);
		}

		if (lb_coletar)
		{
			// coleta o dado quando o campo não é exibido e não há valor fixo informado
			if (!isVisible() && FixedValueGet() == null)
			{
				// solicita a data do extrato
				DadoColetar(NAME_DEFAULT, FORMATO_DEFAULT, this);
			}

			// Since isCollect always returns true, the base pre-consistency always runs.
			super.PreConsistenciaFazer();
		}
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		// No empty-mask check here, unlike the birth date.
		super.DadoConsistir();
	}

	@Override
	protected VeSDate FixedValueGet()
	{
		// retorna o valor caso exista
		return ParametersGet().id_transacao_referencia;
	}

	@Override
	public boolean isCollect()
	{
		// sempre coleta
		return true;
	}
}
