package dalbetor.client.graphic;

import java.awt.event.FocusListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;

import dalbetor.client.interaction.DalbeTorClientTransactionManager;
import dalbetor.exception.DalbeTorProcessamentoException;

/**
 * Componente (campo, lista, tabela ou botão) de uma janela de processamento de transação. A janela
 * percorre a sua lista de componentes: mostra cada um, faz a pré-consistência, salva o fluxo do
 * datastore e, no &lt;Enter&gt;, consiste e grava o dado; {@link DalbeTorNoFocusChangeSign} mantém
 * o foco no componente e retrocede o fluxo.
 * <p>
 * Os métodos Swing declarados no fim são os de {@link JComponent} que as janelas chamam através
 * desta interface; todo implementador é um JComponent.
 */
public interface DalbeTorTransacaoComponenteManipular
{
	/** Componentes que recebem a interação do usuário; o primeiro recebe o foco e as teclas. */
	JComponent[] ComponenteUsuarioInteracaoGet();

	boolean ComponenteUsuarioInteracaoSet(JComponent[] ao_componentes);

	/** Liga o componente ao gerenciador da transação; deve preceder os demais métodos. */
	void Configurar(DalbeTorClientTransactionManager ao_interface) throws IllegalArgumentException;

	/** Prepara o componente antes da coleta (valor fixo, visibilidade, coleta fora da janela). */
	void PreConsistenciaFazer() throws DalbeTorProcessamentoException;

	/** Consiste o dado informado. */
	void DadoConsistir() throws Exception, DalbeTorNoFocusChangeSign;

	/** Grava o dado consistido na transação. */
	void DadoGravar() throws DalbeTorProcessamentoException;

	/** Limpa o dado gravado e o componente. */
	void DadoReset();

	/** Guarda o estado atual do datastore, para {@link #FluxoRetroceder()}. */
	void FluxoSalvar();

	/** Volta o datastore ao estado guardado por {@link #FluxoSalvar()}. */
	void FluxoRetroceder();

	String HintGet();

	/** Indica se o dado deste componente deve ser coletado nesta transação. */
	boolean isCollect();

	boolean isEditable();

	void setEditable(boolean ab_editable);

	//================================================================
	// JComponent
	//================================================================

	String getName();

	int getWidth();

	int getHeight();

	boolean isVisible();

	void setVisible(boolean ab_visible);

	boolean isEnabled();

	void setFocusable(boolean ab_focusable);

	void requestFocus();

	ActionMap getActionMap();

	InputMap getInputMap(int an_condition);

	void addFocusListener(FocusListener ao_listener);
}
