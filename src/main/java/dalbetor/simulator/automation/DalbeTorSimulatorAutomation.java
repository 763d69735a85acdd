/*
 * Builds the main window of the commercial automation simulator and its menu bar, where each
 * action entry opens a transaction window. The constructor sizes the window from the screen, then
 * inserts a nested menu whose action entries use listeners held by the inner MenuVerificar object.
 * On a click, the listener copies the event's action command into the static is_tranaction. It
 * then opens DalbeTorSimulatorWindowAutomationFile for "Iniciar" and
 * DalbeTorSimulatorWindowAutomation for anything else. DalbeTorSimulatorAutomationInteraction
 * reads is_tranaction back through TipoTransacaoGet to pick the transaction type.
 */
package dalbetor.simulator.automation;

import image.VBIImage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToolBar;

import lib.graphic.menu.VeSMenuAction;
import lib.graphic.menu.VeSMenuBase;
import lib.graphic.menu.VeSMenuItem;
import lib.graphic.menu.VeSMenuSeparator;
import lib.graphic.window.VeSWindowMain;

import dalbetor.common.DalbeTorUtil;
import dalbetor.common.DalbeTorVersao;

public
class DalbeTorSimulatorAutomation extends VeSWindowMain
{
  public static final String  TITLE = "Simulador de Automação Comercial";

  /**
   * Field initializers run after super(...) returns and before the rest of the constructor, so
   * these listeners already exist when MenuInsert references them. The field is still null while
   * the superclass constructor runs.
   */
  private MenuVerificar io_menu_action = new MenuVerificar();
  /**
   * Static state shared with DalbeTorSimulatorAutomationInteraction: each menu click overwrites
   * it, and TipoTransacaoGet reads it. It stays null until the first click, so any reader must run
   * after a menu action.
   */
  public  static String is_tranaction  = null;

  //===============================================================================================
  /**
   * Constructor of the DalbeTorSimulatorAutomation.
   */
  public
  DalbeTorSimulatorAutomation()
  {
    // Places the window at (100, 50) and sizes it from the screen; on a 1920x1080 screen the
    // window is 1520 by 890.
    super
    (
      100, 50, TOOLKIT.getScreenSize().width - 400, TOOLKIT.getScreenSize().height - 190, new DalbeTorVersao("SPagueSimulatorAutomation"),
      true, true, true, VBIImage.dalbetor_red_16x16, new JToolBar(JToolBar.HORIZONTAL)
    );

    // Entries are listed parent first, and each int array extends its parent's array by one index.
    // For example, {2, 3, 0} "Solicitar" sits under {2, 3} "Pré-autorização", which sits under {2}
    // "Cartão". The captions match the strings that Action and TipoTransacaoGet compare against,
    // such as "Iniciar" and "Vender".
    MenuInsert
    (
      new VeSMenuBase[]
      {
        new VeSMenuItem    (new int[] {       1 }, "Administração"            , 'd', null),
        new VeSMenuAction  (new int[] {    1, 0 }, "Cancelar"                 , 'C', null, io_menu_action.io_al_administration_cancel_request        ),
        new VeSMenuSeparator(new int[] {    1, 1 }),
        new VeSMenuAction  (new int[] {    1, 2 }, "Reimprimir"               , 'R', null, io_menu_action.io_al_administration_voucher_reprint       ),
        new VeSMenuAction  (new int[] {    1, 2 }, "Pendente"                 , 'P', null, io_menu_action.io_al_administration_pendente_request      ),
        new VeSMenuAction  (new int[] {    1, 3 }, "Extrato"                  , 'o', null, io_menu_action.io_al_administration_voucher_reprint       ),
        new VeSMenuItem    (new int[] {    1, 4 }, "Cartão"                   , 'a', null),
        new VeSMenuAction  (new int[] { 1, 4, 0 }, "Manutenção"               , 'M', null, io_menu_action.io_al_administration_card_maintenance      ),
        new VeSMenuItem    (new int[] {       2 }, "Cartão"                   , 'C', null),
        new VeSMenuAction  (new int[] {    2, 0 }, "Vender"                   , 'V', null, io_menu_action.io_al_card_sell_request                    ),
        new VeSMenuAction  (new int[] {    2, 1 }, "Sacar"                    , 'S', null, io_menu_action.io_al_card_cash_request                    ),
        new VeSMenuSeparator(new int[] {    2, 2 }),
        new VeSMenuItem    (new int[] {    2, 3 }, "Pré-autorização"          , 'P', null),
        new VeSMenuAction  (new int[] { 2, 3, 0 }, "Solicitar"                , 'S', null, io_menu_action.io_al_card_pre_authorize_request           ),
        new VeSMenuAction  (new int[] { 2, 3, 1 }, "Capturar"                 , 'C', null, io_menu_action.io_al_card_capture_pre_authorize_request   ),
        new VeSMenuItem    (new int[] {    2, 4 }, "Consultar"                , 'C', null),
        new VeSMenuAction  (new int[] { 2, 4, 0 }, "Financiado"               , 'F', null, io_menu_action.io_al_card_financed_consult_request        ),
        new VeSMenuAction  (new int[] { 2, 4, 1 }, "Endereço"                 , 'E', null, io_menu_action.io_al_card_address_consult_request         ),
        new VeSMenuItem    (new int[] {       3 }, "Cheque"                   , 'h', null),
        new VeSMenuAction  (new int[] {    3, 1 }, "Consultar"                , 'C', null, io_menu_action.io_al_cheque_consultar                     ),
        new VeSMenuItem    (new int[] {       4 }, "Conta"                    , 't', null),
        new VeSMenuAction  (new int[] {    4, 0 }, "Pagar"                    , 'g', null, io_menu_action.io_al_bill_pay_request                     ),
        new VeSMenuItem    (new int[] {       5 }, "Telefone"                 , 'f', null),
        new VeSMenuAction  (new int[] {    5, 0 }, "Recarregar"               , 'g', null, io_menu_action.io_al_phone_request                        ),
        new VeSMenuItem    (new int[] {       6 }, "Gerenciador Padrão"       , 't', null),
        new VeSMenuAction  (new int[] {    6, 0 }, "Iniciar"                  , 'i', null, io_menu_action.io_al_phone_request                        )
      }
    );
  }

  //===============================================================================================
  public
  final class MenuVerificar
  {
    /**
     * Each field is one listener instance built with a transaction-type constant; the
     * constructor's menu entries pick their listener from here by field name.
     */
    public final ActionListener io_al_administration_voucher_reprint              = new Action (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_REIMPRIMIR                    );
    public final ActionListener io_al_administration_pendente_request             = new Action (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_PENDENTE                      );
    public final ActionListener io_al_administration_extract_request              = new Action (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_EXTRATO                       );
    public final ActionListener io_al_card_sell_request                           = new Action (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_VENDER                                );
    public final ActionListener io_al_bill_pay_request                            = new Action (DalbeTorUtil.TRANSACAO_TIPO_CONTA_PAGAR                                  );
    public final ActionListener io_al_cheque_consultar                            = new Action (DalbeTorUtil.TRANSACAO_TIPO_CHEQUE_CONSULTAR                             );
    public final ActionListener io_al_phone_request                               = new Action (DalbeTorUtil.TRANSACAO_TIPO_TELEFONE_RECARREGAR                          );
    public final ActionListener io_al_card_pre_authorize_request                  = new Action (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_SOLICITAR              );
    public final ActionListener io_al_card_capture_pre_authorize_request          = new Action (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_PREAUTORIZACAO_CAPTURAR               );
    public final ActionListener io_al_card_extract_consult_request                = new Action (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_EXTRATO                     );
    public final ActionListener io_al_card_balance_consult_request                = new Action (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_SALDO                       );
    public final ActionListener io_al_card_financed_consult_request               = new Action (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_FINANCIADO                 );
    public final ActionListener io_al_card_address_consult_request                = new Action (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_CONSULTAR_ENDERECO                   );
    public final ActionListener io_al_administration_cancel_request               = new Action (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CANCELAR                      );
    public final ActionListener io_al_administration_consult_request              = new Action (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CONSULTAR                     );
    public final ActionListener io_al_card_cash_request                           = new Action (DalbeTorUtil.TRANSACAO_TIPO_CARTAO_SACAR                                 );
    public final ActionListener io_al_administration_card_maintenance             = new Action (DalbeTorUtil.TRANSACAO_TIPO_ADMINISTRACAO_CARTAO_MANUTENCAO              );

    /**
     * Every instance runs the same actionPerformed, so a click's outcome depends only on the
     * event's action command, not on which field supplied the listener or which constant its
     * constructor received.
     */
    private
    class Action
    implements ActionListener
    {
      private Action(String as_transaction_type) { }

      @Override
      public
      void actionPerformed
      (
        final ActionEvent ao_ae
      )
      {
        // Stored statically so that a window opened next can get the transaction through
        // TipoTransacaoGet. A later click overwrites it, so whatever reads it afterwards sees only
        // the latest choice.
        DalbeTorSimulatorAutomation.is_tranaction = ao_ae.getActionCommand ();
        // Case-insensitive match, so "Iniciar" or "INICIAR" opens
        // DalbeTorSimulatorWindowAutomationFile, while any other command, such as "Vender", opens
        // DalbeTorSimulatorWindowAutomation. A new window is created on every click.
        if (DalbeTorSimulatorAutomation.is_tranaction.equalsIgnoreCase ("Iniciar"))
          new DalbeTorSimulatorWindowAutomationFile ().setVisible (true);
        else
          new DalbeTorSimulatorWindowAutomation     ().setVisible (true);
      }
    }
  }
  //===============================================================================================
  /**
  * This method runs the application.
  * @param as_arguments System command-line arguments (input).
  */
  public static
  void main
  (
    final String[] as_arguments
  )
  {
    // All setup happens in the constructor; the created instance is not kept in a variable.
    new DalbeTorSimulatorAutomation ();
  }
}
