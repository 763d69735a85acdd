package dalbetor.structure;

import java.io.Serializable;

/**
 * Pedido do serviço "Autenticar": usuário e senha de um usuário do tipo informado, no terminal
 * identificado por estabelecimento, loja e terminal. O servidor responde com um Boolean.
 */
public class DalbeTorAuthenticate implements Serializable {
  private static final long serialVersionUID = 8035687314366963104L;

  public final String is_estabelecimento, is_loja, is_terminal;
  public final String is_usuario, is_senha, is_usuario_tipo;

  public DalbeTorAuthenticate(
    String as_estabelecimento, String as_loja, String as_terminal,
    String as_usuario, String as_senha, String as_usuario_tipo
  ) {
    is_estabelecimento = as_estabelecimento;
    is_loja = as_loja;
    is_terminal = as_terminal;
    is_usuario = as_usuario;
    is_senha = as_senha;
    is_usuario_tipo = as_usuario_tipo;
  }
}
