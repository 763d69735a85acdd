/*
 * Static helpers for transaction fields. They check that a value lies in a range and throw a
 * lower- or upper-bound exception if it does not, provide a fixed-value check that always throws,
 * bind ENTER and TAB to a "go next" action, show a retype-confirmation dialog, and move focus from
 * code. ActionKeysEnterAndTabSet stores the action in the component's ActionMap under
 * COMMAND_FOCUS_GO_NEXT, and transferFocus looks it up there, so a component must be wired before
 * transferFocus is called on it. The class is used only through its static members.
 */
package dalbetor.client.graphic;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;

import lib.graphic.window.VBIWindowMessage;
import lib.type.VeSDate;

import dalbetor.exception.DalbeTorLimiteInferiorException;
import dalbetor.exception.DalbeTorLimiteSuperiorAutomacaoException;
import dalbetor.exception.DalbeTorLimiteSuperiorException;
import dalbetor.exception.DalbeTorProcessamentoException;

public class DalbeTorTransactionFieldUtil {

    /**
     * 
     * Verifica se um valor está dentro de um determinado intervalo.
     * Um limite nulo não é verificado.
     *  
     * @param ao_origem
     * @param ao_limite_inferior
     * @param ao_limite_superior
     * @param as_mensagem_ambos_limites
     * @param as_mensagem_limite_inferior
     * @param as_mensagem_limite_superior
     * @throws DalbeTorLimiteSuperiorException
     * @throws DalbeTorLimiteInferiorException
     */
    public static void IntervaloVerificar(
        Comparable ao_origem,
        Comparable ao_limite_inferior,
        Comparable ao_limite_superior,
        String as_mensagem_ambos_limites,
        String as_mensagem_limite_inferior,
        String as_mensagem_limite_superior
    )
    throws
        DalbeTorLimiteSuperiorException,
        DalbeTorLimiteInferiorException
    {
        boolean lb_tem_minimo = (ao_limite_inferior!=null);
        boolean lb_tem_maximo = (ao_limite_superior!=null);
        // If both limits or neither are given, the both-limits message applies, and with neither
        // limit nothing is checked. If exactly one limit is given, that limit's own message is
        // used.
        if (lb_tem_minimo==lb_tem_maximo) {
            if (lb_tem_minimo) {
                // VeSDate values are compared through their yyyyMMdd text, so the time of day is
                // ignored: two values on the same day compare equal, and string order matches date
                // order.
                if (ao_origem instanceof VeSDate) {
                    // The upper bound is checked before the lower one, so when the minimum lies
                    // above the maximum, a value above the maximum reports the upper-bound
                    // exception first.
                    if (((VeSDate)ao_origem).toString("yyyyMMdd").compareTo(((VeSDate)ao_limite_superior).toString("yyyyMMdd"))>0)
                        throw new DalbeTorLimiteSuperiorException(as_mensagem_ambos_limites);
                    if (((VeSDate)ao_origem).toString("yyyyMMdd").compareTo(((VeSDate)ao_limite_inferior).toString("yyyyMMdd"))<0)
                        throw new DalbeTorLimiteInferiorException(as_mensagem_ambos_limites);
                }
                else {
                    // Other values use their own compareTo. For example, with limits 1..10, a
                    // value of 15 throws the upper-bound exception, 0 throws the lower-bound one,
                    // and 1 or 10 pass.
                    if (ao_origem.compareTo(ao_limite_superior)>0)
                        throw new DalbeTorLimiteSuperiorException(as_mensagem_ambos_limites);
                    if (ao_origem.compareTo(ao_limite_inferior)<0)
                        throw new DalbeTorLimiteInferiorException(as_mensagem_ambos_limites);
                }
            }
        }
        else {
            if (lb_tem_minimo) {
                // Only a minimum is set. The runtime type of ao_origem decides between the date
                // comparison and compareTo, and a value below the minimum throws with the
                // lower-bound message.
                if (((ao_origem instanceof VeSDate) && (((VeSDate)ao_origem).toString("yyyyMMdd").compareTo(((VeSDate)ao_limite_inferior).toString("yyyyMMdd"))<0))||
                    ((!(ao_origem instanceof VeSDate)) && (ao_origem.compareTo(ao_limite_inferior)<0)))
                    throw new DalbeTorLimiteInferiorException(as_mensagem_limite_inferior);
            }
            else {
                // Only a maximum is set. The same choice of comparison applies, and a value above
                // the maximum throws with the upper-bound message.
                if (((ao_origem instanceof VeSDate) && (((VeSDate)ao_origem).toString("yyyyMMdd").compareTo(((VeSDate)ao_limite_superior).toString("yyyyMMdd"))>0))||
                    ((!(ao_origem instanceof VeSDate)) && (ao_origem.compareTo(ao_limite_superior)>0)))
                    throw new DalbeTorLimiteSuperiorException(as_mensagem_limite_superior);
            }
        }
    }
    

    
    /**
     * Sempre lança DalbeTorLimiteSuperiorAutomacaoException com a mensagem informada.
     */
    public static void ValorFixoVerificar(
        String as_mensagem
    )
    throws
        DalbeTorLimiteSuperiorAutomacaoException
    {
        // No input is checked; every call ends in this exception, so code placed after a call
        // never runs.
        throw new DalbeTorLimiteSuperiorAutomacaoException(
            as_mensagem
        );
    }

    //  Avanço para o próximo campo quando o usuário aperta ENTER ou TAB

    public static final Object COMMAND_FOCUS_GO_NEXT = new Object(
    );

    /**
     * Key listener that runs the stored action for ENTER and TAB and ignores every other key. Its
     * constructor is private, so instances come only from ActionKeysEnterAndTabSet.
     */
    public static final class KeyToGoNextFieldListener extends KeyAdapter {

        public final Action io_action;

        private KeyToGoNextFieldListener (
            Action ao_action
        ) {
            super();
            this.io_action = ao_action;
        }

        /**
         * @param ao_evt 
         * @see java.awt.event.KeyListener#keyPressed
         */
        public void keyPressed(
            KeyEvent ao_evt
        ) {
            switch (ao_evt.getKeyCode()) {
                case KeyEvent.VK_ENTER   :
                case KeyEvent.VK_TAB     : {
                    // The action is called with a null event, so it must not depend on its
                    // ActionEvent argument.
                    this.io_action.actionPerformed(
                        null
                    );
                }
                break;
            }
        }

    }

    public static final void ActionKeysEnterAndTabSet(
        JComponent ao_componente,
        Action ao_action
    ) {
        // Both the key listener and the ActionMap entry are registered. Calling this twice on one
        // component adds a second listener, so ENTER would run the action twice, while the map
        // entry is simply replaced.
        ao_componente.addKeyListener(
            new KeyToGoNextFieldListener(
                ao_action
            )
        );
        ao_componente.getActionMap().put(
            COMMAND_FOCUS_GO_NEXT,
            ao_action
        );
    }

    public static final void ActionKeysEnterAndTabSet(
        DalbeTorTransacaoComponenteManipular ao_componente,
        Action ao_action
    ) {
		// The cast requires the implementation to be a JComponent; otherwise a ClassCastException
		// is thrown.
		ActionKeysEnterAndTabSet(
			(JComponent)ao_componente,
			ao_action
        );
    }

    public static final void RetypeRequest(
        DalbeTorComponentRetypeable ao_field
    )
    throws
        DalbeTorProcessamentoException
    {
        // Shows a dialog with OK and Cancel and the field's retype component. The returned object
        // is compared to the cancel option and, through toString, to the field text.
        Object lo_retype=VBIWindowMessage.Show("Confirme "+ao_field.getName(),"Confirmação de digitação",0,new Object[]{VBIWindowMessage.OK_OPTION,VBIWindowMessage.CANCEL_OPTION},ao_field.ComponentToRetypeConfirmGet());
        // Closing the dialog (null) and choosing Cancel both count as refusing to retype.
        if ((lo_retype==null)||(lo_retype==VBIWindowMessage.CANCEL_OPTION)) 
            throw new DalbeTorProcessamentoException(
                "Obrigatório redigitar '"+ao_field.getName()+"'."
            );
        // The strings must match exactly; any difference, including whitespace, fails with
        // "digitação não confere".
        if (!lo_retype.toString().equals(ao_field.getText()))
            throw new DalbeTorProcessamentoException(
                "'"+ao_field.getName()+"': digitação não confere."
            );        
    }

    /**
     * @param ao_componente 
     */
    public static final void transferFocus(
        DalbeTorTransacaoComponenteManipular ao_componente
    ) {
        // If ActionKeysEnterAndTabSet was never called for this component, get returns null and
        // this line throws NullPointerException.
        ao_componente.getActionMap().get(
            COMMAND_FOCUS_GO_NEXT
        ).actionPerformed(
            null
        );
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private DalbeTorTransactionFieldUtil (
    ) {
        // NOOP
    }

}
