package dalbetor.client.graphic;

import dalbetor.structure.DalbeTorParametroComunicacao;

public abstract class DalbeTorCampoBasico
{

	/**
	 * Static, so one configuration is shared by every caller.
	 */
	public static DalbeTorParametroComunicacao
		io_parametro_comunicacao
	;



	/**
	 * Three outcomes: null when ParametrosReceber has not supplied parameters, otherwise whether
	 * the configured interface differs from 3.
	 */
	public static Boolean PreConsistenciaFazer
		(
		)
	{
		// Indica se a interface de comunicação configurada é diferente de 3; null sem parâmetros recebidos.
		return null != io_parametro_comunicacao
		?
			Boolean.valueOf
				(
					io_parametro_comunicacao
						.DalbeTorAutomationConfiguracao
							.in_interface.intValue() != 3
				)
		:
			null
		;
	}

	public static void ParametrosReceber
		(
			DalbeTorParametroComunicacao ao_parametro_cfg
		)
	{
		io_parametro_comunicacao = ao_parametro_cfg;
	}

}
