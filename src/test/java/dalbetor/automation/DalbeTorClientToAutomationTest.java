/*
 * Writes a DalbeTorClientToAutomation packet to its keyword text with toString, parses that text
 * back with the string constructor, and checks that a date, an integer and a message with accents
 * and quotes all return equal.
 */
package dalbetor.automation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import lib.type.VeSDate;
import lib.type.VeSInteger;

class DalbeTorClientToAutomationTest
{
  /** A packet to the point-of-sale program, dates included, reads back from its keyword text. */
  @Test
  void PacoteAtravessaOTextoDasPalavrasChave()
  {
    DalbeTorClientToAutomation lo_enviado = new DalbeTorClientToAutomation("");
    lo_enviado.transacao_data = new VeSDate("17/12/2026 10:20:30.400");
    lo_enviado.automacao_coleta_retorno = new VeSInteger(9L);
    // The accented letters and embedded double quotes must come back unchanged through the keyword
    // text.
    lo_enviado.automacao_coleta_mensagem = "Opera\u00e7\u00e3o \"cancelada\"";

    DalbeTorClientToAutomation lo_recebido = new DalbeTorClientToAutomation(lo_enviado.toString());

    assertEquals(lo_enviado.transacao_data, lo_recebido.transacao_data);
    // The date's text keeps its milliseconds, so the round trip must not cut them to whole
    // seconds.
    assertEquals("17/12/2026 10:20:30.400", lo_recebido.transacao_data.toString());
    assertEquals(lo_enviado.automacao_coleta_retorno, lo_recebido.automacao_coleta_retorno);
    assertEquals(lo_enviado.automacao_coleta_mensagem, lo_recebido.automacao_coleta_mensagem);
  }
}
