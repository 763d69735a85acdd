/*
 * Callers choose only the position and the action; the parent constructor applies bounds, text and
 * icon, and skips a null listener.
 */
package lib.graphic.button;

import image.VBIImage;

import java.awt.event.ActionListener;

import lib.graphic.VeSButton;

/**
 * 100 by 30 "Fechar" button with the exit icon.
 */
public class VeSButtonFechar extends VeSButton {
	private static final long	serialVersionUID	= 2480392925190434437L;

	public VeSButtonFechar(int an_x, int an_y, ActionListener ao_evento) {
		super(an_x, an_y, 100, 30, "Fechar", VBIImage.sair_16x16, ao_evento);
	}
}
