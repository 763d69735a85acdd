package dalbetor.structure;

import java.io.Serializable;
import java.util.Objects;

/**
 * Rules for one positive-confirmation question. Equality and hashing use in_codigo alone, so two
 * objects with different tables or groups but the same code are equal.
 */
public final class DalbeTorConfirmacaoPositiva implements Serializable
{
    /**
     * Tabela do TEF.
     */
    public Short in_tabela_indicada = null;

    /**
     * Grupo da mensagem, caso grupo nulo é genérico, e grupo não pode estar entre os setados.
     */
    public Short[] in_grupo = null;

    /**
     * Código da mensagem a ser dita, caso código nulo será aceito qualquer código da tabela.
     */
    public Short in_codigo = null;

    /**
     * Mensagem a ser dita caso código nulo ou não entre nos permitidos.
     */
    public String is_pergunta = null;

    /**
     * Hash da resposta qualquer valor em branco retorna null.
     */
    public byte[] ih_resposta = null;

    /**
     * Tamanho mínimo caso a resposta seja em branco.
     */
    public Short in_tamanho_minimo = null;

    /**
     * Tamanho máximo caso a resposta seja em branco.
     */
    public Short in_tamanho_maximo = null;

    /**
     * Se true no caso da resposta positiva exibe uma mensagem de confirmar, se qualquer outro valor exibe mensagem de
     * senha.
     */
    public boolean ib_mensagem_confirmar = false;

    //-----------------------------------------------------------------------------------------------------------------

    public DalbeTorConfirmacaoPositiva()
    {
        // Resolves to the seven-argument constructor, which in turn passes a null ih_resposta.
        this(null, null, null, null, null, null, false);
    }

    //-----------------------------------------------------------------------------------------------------------------

    public DalbeTorConfirmacaoPositiva(Short an_tabela_indicada,
                                       Short[] an_grupo,
                                       Short an_codigo,
                                       String as_pergunta,
                                       Short an_tamanho_minimo,
                                       Short an_tamanho_maximo,
                                       byte[] ah_resposta,
                                       boolean ab_mensagem_confirmar)
    {
        super();
        in_tabela_indicada = an_tabela_indicada;
        in_grupo = an_grupo;
        in_codigo = an_codigo;
        is_pergunta = as_pergunta;
        in_tamanho_minimo = an_tamanho_minimo;
        in_tamanho_maximo = an_tamanho_maximo;
        ih_resposta = ah_resposta;
        ib_mensagem_confirmar = ab_mensagem_confirmar;
    }

    //-----------------------------------------------------------------------------------------------------------------

    public DalbeTorConfirmacaoPositiva(Short an_tabela_indicada,
                                       Short[] an_grupo,
                                       Short an_codigo,
                                       String as_pergunta,
                                       Short an_tamanho_minimo,
                                       Short an_tamanho_maximo,
                                       boolean ab_mensagem_confirmar)
    {
        // ih_resposta is left null here.
        this(an_tabela_indicada,
             an_grupo,
             an_codigo,
             as_pergunta,
             an_tamanho_minimo,
             an_tamanho_maximo,
             null,
             ab_mensagem_confirmar);
    }

    //-----------------------------------------------------------------------------------------------------------------

    public DalbeTorConfirmacaoPositiva(DalbeTorValorLojaRedeConfiguracao.PromptGroup.Prompt ao_prompt)
    {
        // The table is left null, and the group array holds only the prompt's group. The prompt's
        // ib_mensagem_confirmar is unboxed, so it must not be null.
        this(null,
             new Short[] {ao_prompt.getGroupIdentificacao()},
             ao_prompt.in_mensagem_codigo,
             ao_prompt.is_mensagem,
             ao_prompt.in_digito_min,
             ao_prompt.in_digito_max,
             ao_prompt.ib_mensagem_confirmar.booleanValue());
    }

    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object ao_other) throws ClassCastException
    {
        // Identity is checked first. Otherwise the argument is cast, so an object of another type
        // throws ClassCastException. A null in_codigo is equal only to another null in_codigo.
        boolean lb_equals = super.equals(ao_other);

        if (!lb_equals)
        {
            DalbeTorConfirmacaoPositiva lo_other_info = (DalbeTorConfirmacaoPositiva)ao_other;
            lb_equals = Objects.equals(this.in_codigo, lo_other_info.in_codigo);
        }

        return lb_equals;
    }

    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public int hashCode()
    {
        // Consistent with equals, since both use only in_codigo. A null in_codigo hashes to zero.
        return Objects.hashCode(this.in_codigo);
    }
}
