package lib.graphic.menu;

import javax.swing.Icon;

/**
 * Classe para o menu do aplicativo do tipo MenuItem e utilizado para montar o
 * menu principal.
 * 
 */
public final class VeSMenuItem extends VeSMenuBase
{
	/** Descricao do item que seria visualizado no menu principal. */
	public final String is_label;

	/** Caracter mnemonico a ser mantido no item do menu principal. */
	public final char is_mnemonic;

	/** Icone que seria visualizado no item mantido ao menu principal. */
	public final Icon io_ic_icon;

	/**
	 * Construtor generico da classe para inicialiar variaveis globais.
	 * 
	 * @param an_position -
	 *            Posicao [0] - Menu, Posicao [1] - Item do Menu, Posicao [2] -
	 *            SubMenu (Posicao [3] - Item do SubMenu (opcional)), Series
	 * @param as_label -
	 *            Nome do Menu
	 * @param as_mnemonic -
	 *            Tecla de atalho do Menu
	 * @param ao_ic_icon -
	 *            Imagem do Icone do Menu
	 */
	public VeSMenuItem(int[] an_position,
			String as_label, char as_mnemonic, Icon ao_ic_icon)
	{
		// Delegates with null permissions, so all construction goes through one path.
		this(an_position, as_label, as_mnemonic, ao_ic_icon, null);
	}

	/**
	 * Construtor generico da classe para inicialiar variaveis globais.
	 * 
	 * @param an_position -
	 *            Posicao [0] - Menu, Posicao [1] - Item do Menu, Posicao [2] -
	 *            SubMenu (Posicao [3] - Item do SubMenu (opcional)), Series
	 * @param as_label -
	 *            Nome do Menu
	 * @param as_mnemonic -
	 *            Tecla de atalho do Menu
	 * @param ao_ic_icon -
	 *            Imagem do Icone do Item
	 * @param as_permission -
	 *            Permissoes para o uso do objeto no sistema
	 */
	public VeSMenuItem(int[] an_position,
			String as_label, char as_mnemonic, Icon ao_ic_icon,
			String[] as_permission)
	{
		// The position array follows the layout in the javadoc: menu, item, submenu and an
		// optional submenu item.
		super(an_position, as_permission);
		is_label = as_label;
		is_mnemonic = as_mnemonic;
		io_ic_icon = ao_ic_icon;
	}
}
