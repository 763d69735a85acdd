package dalbetor.client.graphic.transacao.administracao;

import lib.type.VeSDate;

import dalbetor.client.graphic.DalbeTorCampoBaseDataGenerico;
import dalbetor.client.graphic.DalbeTorCampoBasico;
import dalbetor.client.graphic.DalbeTorNoFocusChangeSign;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Birth date field in dd/MM/yy. It can be typed in the screen or requested through a prompt when
 * hidden.
 */
public class DalbeTorCampoAdministracaoDataNascimento extends DalbeTorCampoBaseDataGenerico
{
	public DalbeTorCampoAdministracaoDataNascimento()
	{
		// inicializa com largura, formato e nome padrão
		super(WIDTH_DEFAULT, FORMATO_DEFAULT, NAME_DEFAULT);
	}

	/**
	 * Static constants are used in the super call, so they are set before the constructor runs.
	 */
	public static final int WIDTH_DEFAULT = 69;
	public static final String FORMATO_DEFAULT = "dd/MM/yy";
	public static final String NAME_DEFAULT = "Data de Nascimento";

	@Override
	protected void DadoSet(VeSDate ad_dado)
	{
		io_transaction_manager.TransactionGet().id_data_nascimento = ad_dado;
	}

	@Override
	public void DadoGravar() throws DalbeTorProcessamentoException
	{
		// The datastore filter runs only after the base has recorded the date.
		super.DadoGravar();

		// filtra o processamento de dados para busca dos dados
		io_transaction_manager.io_datastore.AdministracaoDataNascimentoFiltrar();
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
			// A hidden field still being collected is prompted for, unless a fixed value exists.
			// Focus then moves on.
			if (!isVisible())
			{
				// coleta o dado quando não há valor fixo informado
				if (FixedValueGet() == null)
				{
					// solicita a data de nascimento
					DadoColetar(NAME_DEFAULT, FORMATO_DEFAULT, this);

					// transfere o foco
					transferFocus();
				}
			}
		}
	}

	@Override
	public void DadoConsistir() throws DalbeTorProcessamentoException, DalbeTorNoFocusChangeSign
	{
		// verifica se coletou
		if (getText().equals("  /  /  "))
		{
			throw new DalbeTorNoFocusChangeSign();
		}

		super.DadoConsistir();
	}

	@Override
	protected VeSDate FixedValueGet()
	{
		// retorna o valor caso exista
		return ParametersGet().id_data_nascimento;
	}

	@Override
	public boolean isCollect()
	{
		// retorna se deve coletar
		return io_transaction_manager.io_datastore.AdministracaoDataNascimentoColetaVerificar();
	}
}
