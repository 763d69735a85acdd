package lib.graphic.menu;

/**
 * Classe para o menu do aplicativo do tipo MenuItem e utilizado para montar o
 * menu principal com espacamentos.
 * 
 */
public final class VeSMenuSeparator extends VeSMenuBase
{
	/**
	 * Construtor generico e unico da classe para inicialiar variaveis globais.
	 * 
	 * @param an_position -
	 *            Posicao [0] - Menu, Posicao [1] - Item do Menu, Posicao [2] -
	 *            SubMenu (Posicao [3] - Item do SubMenu (opcional)), Series
	 */
	public VeSMenuSeparator(int[] an_position)
	{
		// A separator has no label, icon or permissions, only its position.
		super(an_position, null);
	}
}
