/*
 * Callers choose only the position and the listener; a null listener leaves the button without
 * one, because the parent constructor skips it.
 */
package lib.graphic.button;

import image.VBIImage;

import java.awt.event.ActionListener;

import lib.graphic.VeSButton;

/**
 * 100 by 30 "Cadastrar" button with the save icon.
 */
public class VeSButtonCadastrar extends VeSButton {
	private static final long	serialVersionUID	= 7329471850062349716L;

	public VeSButtonCadastrar(int an_x, int an_y, ActionListener ao_evento) {
		super(an_x, an_y, 100, 30, "Cadastrar", VBIImage.salvar_22x22, ao_evento);
	}
}
