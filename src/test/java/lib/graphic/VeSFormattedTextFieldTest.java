package lib.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import lib.graphic.field.VeSFieldDate;

class VeSFormattedTextFieldTest {

	/** Types the characters one by one at the caret, as the keyboard does. */
	private static void Digitar(VeSFormattedTextField ao_campo, String as_texto) {
		for (char lc : as_texto.toCharArray())
			ao_campo.replaceSelection(String.valueOf(lc));
	}

	@Test
	void maskPlacesTypedCharactersAndTextTrimKeepsLiterals() {
		VeSFormattedTextField lo_campo = new VeSFormattedTextField(0, 0, 100, 25, "#####-###");
		assertEquals("     -   ", lo_campo.getText());

		// A letter does not fit '#' and is dropped; the caret skips the literal after 5 digits.
		Digitar(lo_campo, "12x345");
		assertEquals("12345-   ", lo_campo.getText());
		assertEquals("12345-", lo_campo.getTextTrim());

		Digitar(lo_campo, "678");
		assertEquals("12345-678", lo_campo.getTextTrim());

		// A full "MM/yy" keeps its slash (callers require 5 characters); only the blanks at the
		// ends go, so an unfilled position inside stays.
		VeSFormattedTextField lo_data = new VeSFormattedTextField(0, 0, 100, 25, "##/##");
		lo_data.setText("05/27");
		assertEquals("05/27", lo_data.getTextTrim());
		lo_data.setText("0");
		assertEquals("0 /  ", lo_data.getText());
		assertEquals("0 /", lo_data.getTextTrim());
	}

	@Test
	void setMaskFormatterReplacesTheMask() {
		VeSFormattedTextField lo_campo = new VeSFormattedTextField(0, 0, 100, 25, "##/##");
		lo_campo.setMaskFormatter("UUU###");
		assertEquals("UUU###", lo_campo.getMask());
		assertEquals("", lo_campo.getTextTrim());

		Digitar(lo_campo, "1ab2c345");
		assertEquals("ABC345", lo_campo.getText());
	}

	@Test
	void dateFieldKeepsOneDateWhenItsValueIsSetAgainOnLeaving() throws Exception {
		VeSFieldDate lo_campo = new VeSFieldDate(0, 0, 100, 25, "dd/MM/yy");
		Digitar(lo_campo, "161226");
		// Leaving the field commits the text and sets the value again (setText of the whole text).
		lo_campo.commitEdit();
		lo_campo.setValue(lo_campo.getValue());
		assertEquals("16/12/26", lo_campo.getText());
		assertEquals("16/12/26", lo_campo.getDate().toString("dd/MM/yy"));
	}
}
