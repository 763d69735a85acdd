package lib.graphic.menu;

import javax.swing.Icon;

/**
 * Classe para o menu do aplicativo do tipo MenuItem e utilizado para montar o
 * menu "Action".
 * 
 */
public final class VeSMenuAction extends VeSMenuBase
{
	/** Descricao do item que seria visualizado no menu principal. */
	public final String is_label;

	/** Caracter mnemonico a ser mantido no item do menu principal. */
	public final char is_mnemonic;

	/** Icone que seria visualizado no item mantido ao menu principal. */
	public final Icon io_ic_icon;

	/** Objeto utilizado para chamar instancia apos a execucao de uma opcao. */
	public final Object io_object;

	/**
	 * Construtor generico da classe para inicialiar variaveis globais.
	 * 
	 * @param an_position -
	 *            Posicao [0] - Menu, Posicao [1] - Item do Menu, Posicao [2] -
	 *            SubMenu (Posicao [3] - Item do SubMenu (opcional)), Series
	 * @param as_label -
	 *            Nome do Item
	 * @param as_mnemonic -
	 *            Tecla de atalho do Item
	 * @param ao_ic_icon -
	 *            Imagem do Icone do Item
	 * @param ao_object -
	 *            Objeto associado ao Item
	 */
	public VeSMenuAction(int[] an_position,
			String as_label, char as_mnemonic, Icon ao_ic_icon,
			Object ao_object)
	{
		// Without permissions, the base class receives null for them.
		this(an_position, as_label, as_mnemonic, ao_ic_icon, ao_object, null);
	}

	/**
	 * Construtor generico da classe para inicialiar variaveis globais.
	 * 
	 * @param an_position -
	 *            Posicao [0] - Menu, Posicao [1] - Item do Menu, Posicao [2] -
	 *            SubMenu (Posicao [3] - Item do SubMenu (opcional)), Series
	 * @param as_label -
	 *            Nome do Item
	 * @param as_mnemonic -
	 *            Tecla de atalho do Item
	 * @param ao_ic_icon -
	 *            Imagem do Icone do Item
	 * @param ao_object -
	 *            Objeto associado ao Item
	 * @param as_permission -
	 *            Permissoes para o uso do objeto no sistema
	 */
	public VeSMenuAction(int[] an_position,
			String as_label, char as_mnemonic, Icon ao_ic_icon,
			Object ao_object, String[] as_permission)
	{
		// The position and permissions are kept in the base class; the action fields below are
		// immutable.
		super(an_position, as_permission);
		is_label = as_label;
		is_mnemonic = as_mnemonic;
		io_ic_icon = ao_ic_icon;
		// The object is stored as given and is not used by this class.
		io_object = ao_object;
	}
}
