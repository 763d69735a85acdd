package dalbetor.client.graphic;

import javax.swing.JFormattedTextField;

/**
 * Componente da transação cujo conteúdo pode ser confirmado por redigitação: o componente de
 * confirmação é apresentado ao usuário e o que nele for digitado é comparado com {@link #getText()}.
 */
public interface DalbeTorComponentRetypeable extends DalbeTorTransacaoComponenteManipular
{
	/** Novo componente, vazio, para a redigitação do conteúdo deste. */
	JFormattedTextField ComponentToRetypeConfirmGet();

	String getText();

	/** Máscara de formatação do conteúdo (null quando não há). */
	String getMask();
}
