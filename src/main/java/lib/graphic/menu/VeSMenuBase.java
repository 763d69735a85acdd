package lib.graphic.menu;

/**
 * Classe para o menu do aplicativo de controle de posicao e permissao
 * respectivamente das opcoes de menu principal e das opcoes de menu Actions.
 * 
 */
public abstract class VeSMenuBase
{
	/**
	 * Controle das posicoes a serem mantidas temporariamente caso exista
	 * permissao para manter-se o item ao menu.
	 */
	public final int[] in_position;

	/**
	 * Controle das permissoes a serem mantidas temporariamente caso exista
	 * permissao para manter-se o item ao menu.
	 */
	public final String[] is_permission;

	/** Indica se existe acesso ao item do menu acesso. */
	public boolean ib_accessible = true;

	/**
	 * Construtor generico e unico da classe para inicialiar variaveis globais.
	 * 
	 * @param an_position -
	 *            Posicao [0] - Menu, Posicao [1] - Item do Menu, Posicao [2] -
	 *            SubMenu (Posicao [3] - Item do SubMenu (opcional)), Series
	 * @param as_permission -
	 *            Permissoes para o uso do objeto no sistema
	 */
	public VeSMenuBase(int[] an_position, String[] as_permission)
	{
		// The arrays are kept by reference, so later changes by the caller show up here.
		in_position = an_position;
		// Null means no permissions were given, as in separators and the short constructors.
		is_permission = as_permission;
	}
}
