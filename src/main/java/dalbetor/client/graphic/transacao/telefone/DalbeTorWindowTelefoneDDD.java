/*
 * Response window that asks the user to retype the DDD and records whether it matched. The
 * constructor keeps the expected DDD, builds a label and a centred text field, and wires the keys:
 * Enter with text that matches after trimming calls Confirm, a mismatch shows an error and leaves
 * the window open, and Escape asks whether to cancel. Every dispose goes through Cancel, so
 * WasConfirmed is true only after Confirm, which calls super.dispose() directly to bypass the
 * override; callers read it after InternalShow.
 */
package dalbetor.client.graphic.transacao.telefone;

import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingConstants;

import lib.graphic.VeSLabel;
import lib.graphic.VeSTextField;
import lib.graphic.window.VBIWindowMessage;
import lib.graphic.window.VeSWindowException;
import lib.graphic.window.VeSWindowResponse;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.common.type.DalbeTorMessageOld;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Desenha a janela de DDD.
 */
public class DalbeTorWindowTelefoneDDD
    extends VeSWindowResponse
{
    /**
     * Its trimmed text is compared with is_ddd when Enter is pressed.
     */
    private VeSTextField io_tf_ddd;

    private final static int LABEL1_H = 20;

    private final static int TEXTFIELD_H = 40;

    /**
     * Derived from the label height: 20 - 5 gives a 15-point bold font.
     */
    private final static Font FONTE_LABEL = new Font(null, Font.BOLD, LABEL1_H - 5);

    /**
     * Derived from the field height: 40 - 10 gives a 30-point bold font.
     */
    private final static Font FONTE_TEXTFIELD = new Font(null, Font.BOLD, TEXTFIELD_H - 10);

    private final DalbeTorClientTransactionManager io_transaction_manager;

    /**
     * Expected DDD; if it is null, equals never matches and the window can only end unconfirmed.
     */
    private String is_ddd;

    /**
     * False by default; only Confirm sets it true.
     */
    private boolean ib_confirm;

    public DalbeTorWindowTelefoneDDD(DalbeTorClientTransactionManager ao_transaction_manager, String as_ddd)
    {
        // herda de response
        super("Confirmação do DDD", 160, 120);

        // prepara a transacao
        io_transaction_manager = ao_transaction_manager;
        is_ddd = as_ddd;

        // tela

        // rotulo
        VeSLabel lo_lb_rotulo1 = new VeSLabel(
            10,
            5,
            130,
            30,
            "Confirme o DDD:");
        // configuracao tela
        lo_lb_rotulo1.setFont(FONTE_LABEL);
        lo_lb_rotulo1.setHorizontalAlignment(SwingConstants.CENTER);

        // textfield de ddd
        io_tf_ddd = new VeSTextField(
            30,
            40,
            80,
            TEXTFIELD_H,
            4,
            1,
            0);
        io_tf_ddd.setFont(FONTE_TEXTFIELD);
        io_tf_ddd.setHorizontalAlignment(SwingConstants.CENTER);
        // Selecting everything on focus lets a retyped DDD replace the earlier text instead of
        // being appended to it.
        io_tf_ddd.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent ao_event)
            {
                // seleciona tudo
                io_tf_ddd.selectAll();
            }
        });

        // inclui os componentes
        io_ct.add(lo_lb_rotulo1);
        io_ct.add(io_tf_ddd);

        // acoes
        io_tf_ddd.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent ao_evt)
            {
                String ls_ddd;

                // trata o enter
                switch (ao_evt.getKeyCode())
                {
                // The typed text is trimmed first, so a DDD entered with surrounding spaces still
                // matches.
                case KeyEvent.VK_ENTER:

                    // verifica o ddd
                    ls_ddd = io_tf_ddd.getText().trim();

                    // se for igual
                    if (ls_ddd.equals(is_ddd) == true)
                    {
                        // marca evento como consumido
                        ao_evt.consume();
                        // confirma a transacao
                        Confirm();
                    }
                    else
                        // nao confirmada
                    {
                        // On a mismatch the window stays open with the typed text, so the user can
                        // correct it and press Enter again.
                        new VeSWindowException(new DalbeTorProcessamentoException(
                            io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(
                                DalbeTorMessageOld.MessageGet(100),
                                false)));
                    }

                    break;

                case KeyEvent.VK_ESCAPE:

                    // exibe a pergunta de cancelamento
                    if (VBIWindowMessage.Show(
                        null,
                        io_transaction_manager.io_datastore.RedeMensagemEspecificaGet(DalbeTorMessageOld.MessageGet(14), false),
                        0,
                        VBIWindowMessage.YES_NO_OPTIONS,
                        VBIWindowMessage.NO_OPTION) == VBIWindowMessage.YES_OPTION)
                    {
                        // This dispose reaches the override, so Cancel runs and the result is
                        // recorded as not confirmed.
                        dispose();
                        // consome o evento
                        ao_evt.consume();
                    }
                    else
                    {
                        // nao fecha a janela
                        // nao consome o evento
                        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
                    }

                    break;

                default:

                    break;
                }
            }
        });
    }

    public void InternalShow()
    {
        setVisible(true);
    }

    private void Cancel()
    {
        ib_confirm = false;
        super.dispose();
    }

    private void Confirm()
    {
        ib_confirm = true;
        super.dispose();
    }

    /**
     * Any close, including one started from outside, records a cancellation; Cancel and Confirm
     * call super.dispose() so they do not recurse into this override.
     */
    @Override
    public void dispose()
    {
        Cancel();
    }

    /**
     * Only meaningful once the window has been disposed.
     */
    public boolean WasConfirmed()
    {
        return (ib_confirm);
    }

}
