/*
 * Callers supply only the position and the listener, which VeSButton adds only when it is not
 * null.
 */
package lib.graphic.button;

import image.VBIImage;

import java.awt.event.ActionListener;

import lib.graphic.VeSButton;

/**
 * 100 by 30 "Imprimir" button with the printer icon.
 */
public class VeSButtonImprimir extends VeSButton {
	private static final long	serialVersionUID	= -6406305683297716135L;

	public VeSButtonImprimir(int an_x, int an_y, ActionListener ao_evento) {
		super(an_x, an_y, 100, 30, "Imprimir", VBIImage.imprimir_22x22, ao_evento);
	}
}
