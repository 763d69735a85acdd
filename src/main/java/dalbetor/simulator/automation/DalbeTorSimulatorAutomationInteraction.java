/*
 * Abstract base for the simulator's communication with the automation client, holding state and
 * helpers shared by its subclasses. Subclasses supply Send and ThreadReceive. The client object,
 * socket, receive thread and window are static and shared across instances, while each instance
 * keeps its own receive buffer and starting sequence number. TipoTransacaoGet turns the menu
 * choice in DalbeTorSimulatorAutomation.is_tranaction into a transaction-type constant,
 * MensagensApresentar shows status text in the window, and pending sequence numbers go into a
 * static ordered map.
 */
package dalbetor.simulator.automation;

import java.awt.Color;
import java.awt.Font;
import java.util.LinkedHashMap;

import javax.swing.SwingConstants;

import lib.comm.VeSCommSocket;
import lib.graphic.window.VBIWindowMessage;
import lib.type.VeSDate;
import lib.type.VeSDecimal;
import lib.type.VeSInteger;
import lib.type.VeSString;

import dalbetor.automation.DalbeTorClientToAutomation;
import dalbetor.common.DalbeTorUtil;

public
abstract class DalbeTorSimulatorAutomationInteraction
{
  /**
   * Static, so numbers recorded by any instance are visible to all; insertion order is kept, and
   * each number serves as both key and value.
   */
  public static LinkedHashMap<VeSInteger, VeSInteger>         io_hm_sequencial_pendente  = new LinkedHashMap<VeSInteger, VeSInteger> ();

  protected static DalbeTorClientToAutomation                 io_automation              = new DalbeTorClientToAutomation ("");
  protected static VeSCommSocket                              io_socket                  ;
  protected static Thread                                     io_th_receive              = null;
  protected        StringBuilder                              is_buffer_receive          = new StringBuilder ();

  /**
   * Must be assigned before MensagensApresentar is called, since that method dereferences it
   * directly.
   */
  protected static DalbeTorSimulatorWindowAutomation          io_window_automation       ;
  /**
   * Taken from the current time formatted with "hmmssSS" and read as a number, so a formatted text
   * of 9301512 gives 9301512; each instance computes its own start value.
   */
  protected        int                                        in_sequencial              = new VeSDecimal (new VeSDate ().toString ("hmmssSS")).intValue ();
  protected        String                                     is_servico_enviado         = null;
  protected static int                                        in_guarda_sequencial       = 0;

  public    abstract void   Send            ();
  public    abstract Thread ThreadReceive   ();

  /**
   * Uses exact, case-sensitive comparison, unlike the equalsIgnoreCase in Action. A caption with
   * no entry, such as "Iniciar", yields an empty string, and "Consultar" maps to the cheque query
   * type. A null is_tranaction throws a NullPointerException, so a menu click must come first.
   */
  protected static
  String TipoTransacaoGet()
  {
    return
    (
      VeSString.AcentoTirar
      (
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Vender"       ) ? DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER                      :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Sacar"        ) ? DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR                       :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Extrato"      ) ? DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO              :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Reimprimir"   ) ? DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR          :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Cancelar"     ) ? DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR             :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Solicitar"    ) ? DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR    :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Capturar"     ) ? DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR     :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Financiado"   ) ? DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO       :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Endereço"     ) ? DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO         :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Pagar"        ) ? DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR                        :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Recarregar"   ) ? DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR                :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Consultar"    ) ? DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR                   :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Pendente"     ) ? DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE             :
        DalbeTorSimulatorAutomation.is_tranaction.equals ("Manutenção"   ) ? DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO    :
                                                               ""
      )
    );
  }

  protected
  void MensagensApresentar
  (
    final String  as_mensagem    ,
    final Color   ac_foreground  ,
    final Color   ac_background
  )
  {
    io_window_automation.io_lb_mensagens.setHorizontalAlignment  (SwingConstants.CENTER);
    io_window_automation.io_lb_mensagens.setForeground           (ac_foreground        );
    io_window_automation.io_lb_mensagens.setFont                 (new Font ("Serif", Font.BOLD, 22));
    io_window_automation.io_pn_mensagens.setBackground           (ac_background         );
    // Text with a CRLF is flattened for the label, so "APROVADO\r\nVIA" shows as "APROVADO-VIA",
    // and the full multi-line text also appears in an information dialog. Single-line text only
    // updates the label.
    if (!as_mensagem.contains ("\r\n"))
    {
       io_window_automation.io_lb_mensagens.setText (as_mensagem);
       io_window_automation.io_pn_mensagens.add (io_window_automation.io_lb_mensagens);
       io_window_automation.io_pn_mensagens.revalidate ();
    }
    else
    {
       io_window_automation.io_lb_mensagens.setText (as_mensagem.replaceAll ("\r\n", "-"));
       io_window_automation.io_pn_mensagens.add (io_window_automation.io_lb_mensagens);
       io_window_automation.io_pn_mensagens.revalidate ();
       VBIWindowMessage.InformationShow (null, as_mensagem);
    }
  }

  protected
  void SequencialSet
  (
    final VeSInteger         an_sequencial
  )
  {
    // Under LinkedHashMap rules, putting a key that is already present keeps that key's original
    // position in the iteration order.
    io_hm_sequencial_pendente.put (an_sequencial, an_sequencial);
  }

  protected
  static LinkedHashMap<VeSInteger, VeSInteger> SequencialGet()
  {
    // Returns the live static map, not a copy, so changes made through it affect every instance.
    return io_hm_sequencial_pendente;
  }
}
