package lib.device.pinpad;
import lib.device.VeSDevicePinpad;
import lib.graphic.window.VeSWindowProgress;
import lib.type.VeSInteger;
import lib.type.VeSMethod;

/**
 * Pinpad device that turns status codes from the pinpad library into VeSPinpadReturnCode entries,
 * and loads the network tables while it is being built.
 */
public class VeSPinpadCompartilhado extends VeSDevicePinpad
{
  private final VeSWindowProgress io_wn_progress;
  private final VeSInteger in_des_index;
  private final byte[][] ih_key_pan;

  //##############################################################
  public static class VeSPinpadCompartilhadoCallInvalidException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoCallInvalidException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoParameterInvalidException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoParameterInvalidException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoTimeoutException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoTimeoutException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoCanceledByClientException extends VeSPinpadCompartilhadoCanceledException
  {
    /**
     * This extends VeSPinpadCompartilhadoCanceledException rather than the common base, so a
     * handler for the canceled exception also catches a cancel by the client.
     */
    public VeSPinpadCompartilhadoCanceledByClientException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoAlreadyOpenException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoAlreadyOpenException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoNotOpenException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoNotOpenException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoExecutionErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoExecutionErrorException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoModelInvalidException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoModelInvalidException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoNoFunctionException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoNoFunctionException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoMandatoryErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoMandatoryErrorException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoWriteTableErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoWriteTableErrorException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoNoApplicationException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoNoApplicationException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoPortErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoPortErrorException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoCommunicationErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoCommunicationErrorException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoUnknowStatusException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoUnknowStatusException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoResponseErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoResponseErrorException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoCommunicationTimeoutException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoCommunicationTimeoutException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoInternalErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoInternalErrorException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoMagneticCardDataErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoMagneticCardDataErrorException(String as_message) { super(as_message); }
  }
  //##############################################################
  public static class VeSPinpadCompartilhadoPinErrorException extends VeSPinpadCompartilhadoException
  {
    public VeSPinpadCompartilhadoPinErrorException(String as_message) { super(as_message); }
  }
  //##############################################################

  // Return code table, indexed by the status returned by the pinpad library
  private final VeSPinpadReturnCode[] io_return_code = new VeSPinpadReturnCode[77];

  {
    // The array has 77 slots, 0x00 through 0x4C, and 0x4C is the highest code stored here. A code
    // above 0x4C needs a larger array, or this store throws ArrayIndexOutOfBoundsException. Slots
    // left out, such as 0x01–0x03, 0x09 and 0x17–0x1D, stay null. This block runs after
    // super(as_setup) returns and before the constructor body. Anything the superclass constructor
    // triggers that reads io_return_code sees null.
    io_return_code[0x00] = new VeSPinpadReturnCode(0,(byte)13,null,null,null);
    io_return_code[0x04] = new VeSPinpadReturnCode(0,(byte)1,null,null,null);
    io_return_code[0x05] = new VeSPinpadReturnCode(0,(byte)2,null,null,null);
    io_return_code[0x06] = new VeSPinpadReturnCode(0,(byte)3,null,null,null);
    io_return_code[0x07] = new VeSPinpadReturnCode(0,(byte)4,null,null,null);
    io_return_code[0x08] = new VeSPinpadReturnCode(0,(byte)8,null,null,null);

    // From here on each entry builds its exception object once, when the instance is created. Its
    // stack trace is filled in here, so if that same object is thrown, the trace points at this
    // initializer and not at the failing call.
    io_return_code[0x0A] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoCallInvalidException("ERRO PINPAD\r\n\r\nChamada inválida à função. Operações prévias são necessárias"));
    io_return_code[0x0B] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoParameterInvalidException("ERRO PINPAD\r\n\r\nParâmetro inválido passado à função"));
    io_return_code[0x0C] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoTimeoutException("ERRO PINPAD\r\n\r\nEsgotado o tempo máximo estipulado para a operação"));
    // This is the only error entry whose second argument is not -1 (it is 27), and its fourth
    // argument is null, unlike its neighbours.
    io_return_code[0x0D] = new VeSPinpadReturnCode(9,(byte)27,DisplayFormatar("Operação\r\nCancelada"),null,new VeSPinpadCompartilhadoCanceledByClientException("Operação cancelada pelo cliente"));
    io_return_code[0x0E] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoAlreadyOpenException("ERRO PINPAD\r\n\r\nPinpad já aberto"));
    io_return_code[0x0F] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoNotOpenException("ERRO PINPAD\r\n\r\nPinpad não foi aberto"));
    io_return_code[0x10] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoExecutionErrorException("ERRO PINPAD\r\n\r\nErro interno de execução - problema de implementação da biblioteca (software)"));
    io_return_code[0x11] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoModelInvalidException("ERRO PINPAD\r\n\r\nFunção não suportada pelo modelo de pinpad"));
    io_return_code[0x12] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoNoFunctionException("ERRO PINPAD\r\n\r\nFunção não disponível na biblioteca do pinpad"));
    io_return_code[0x13] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoMandatoryErrorException("ERRO PINPAD\r\n\r\nAusência de dado mandatório para processamento"));
    // This entry has 0x01 as its first argument and no message or exception, unlike the entries
    // around it that carry 9.
    io_return_code[0x14] = new VeSPinpadReturnCode(0x01,(byte)-1,null,null,null);
    io_return_code[0x15] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoWriteTableErrorException("ERRO PINPAD\r\n\r\nErro ao tentar gravar tabelas (falta de espaço, por exemplo)"));
    io_return_code[0x16] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoNoApplicationException("ERRO PINPAD\r\n\r\nAplicação da rede adquirente não existe no pinpad"));
    io_return_code[0x1E] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoPortErrorException("ERRO PINPAD\r\n\r\nErro de comunicação: porta serial do pinpad provavelmente ocupada"));
    io_return_code[0x1F] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoCommunicationErrorException("ERRO PINPAD\r\n\r\nErro de comunicação: pinpad provavelmente desconectado ou problemas com a interface serial"));
    io_return_code[0x20] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoUnknowStatusException("ERRO PINPAD\r\n\r\nStatus informado pelo pinpad não é conhecido"));
    io_return_code[0x21] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoResponseErrorException("ERRO PINPAD\r\n\r\nMensagem recebida do pinpad possui formato inválido"));
    io_return_code[0x22] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoCommunicationTimeoutException("ERRO PINPAD\r\n\r\nTempo esgotado ao esperar pela resposta do pinpad (no caso de comando blocantes)"));
    io_return_code[0x28] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoInternalErrorException("ERRO PINPAD\r\n\r\nErro interno do pinpad"));
    io_return_code[0x29] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("ERRO DE LEITURA\r\nTENTE NOVAMENTE"),"ERRO DE LEITURA TENTE NOVAMENTE",new VeSPinpadCompartilhadoMagneticCardDataErrorException("ERRO DE LEITURA TENTE NOVAMENTE\r\n\r\nErro de leitura do cartão magnético"));
    io_return_code[0x2A] = new VeSPinpadReturnCode(9,(byte)-1,null,"ERRO PINPAD",new VeSPinpadCompartilhadoPinErrorException("ERRO PINPAD\r\n\r\nErro na captura do PIN - Master Key pode não estar presente"));
    io_return_code[0x2B] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO REMOVIDO"),"CARTAO REMOVIDO",new VeSPinpadCompartilhadoNoCardException("CARTAO REMOVIDO\r\n\r\nNão há cartão inteligente presente no acoplador"));
    // Keep the double space. It makes "PINPAD OCUPADO" 16 characters long, the same width as "ERRO
    // DE LEITURA " and "PROBL. MOD. SAM " in other entries.
    io_return_code[0x2C] = new VeSPinpadReturnCode(9,(byte)-1,null,"PINPAD OCUPADO  TENTE NOVAMENTE",new VeSPinpadCompartilhadoPinBusyException("PINPAD OCUPADO TENTE NOVAMENTE\r\n\r\nPinpad não pode processar a captura de PIN temporariamente devido a questões de segurança (como quando é atingido o limite de capturas dentro de um intervalo de tempo)"));
    io_return_code[0x32] = new VeSPinpadReturnCode(9,(byte)-1,null,"PROBL. MOD. SAM LIGUE HELP DESK",new VeSPinpadCompartilhadoSamErrorException("PROBLEMA MODULO SAM - LIGUE HELP DESK\r\n\r\nErro genérico no módulo (SAM)"));
    io_return_code[0x33] = new VeSPinpadReturnCode(9,(byte)-1,null,"PROBL. MOD. SAM LIGUE HELP DESK",new VeSPinpadCompartilhadoNoSamException("PROBLEMA MODULO SAM - LIGUE HELP DESK\r\n\r\nSAM ausente, \"mudo\", ou com erro de comunicação"));
    io_return_code[0x34] = new VeSPinpadReturnCode(9,(byte)-1,null,"PROBL. MOD. SAM LIGUE HELP DESK",new VeSPinpadCompartilhadoSamInvalidException("PROBLEMA MODULO SAM - LIGUE HELP DESK\r\n\r\nSAM inválido, desconhecido ou com problemas"));
    // 0x3C, 0x4A, 0x4B and 0x4C all use VeSPinpadCompartilhadoCardDumbException. A handler that
    // catches by type cannot tell these codes apart and has to read the message.
    io_return_code[0x3C] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("RETIRE E\r\nPASSE O CARTÃO"),"CARTAO COM ERRO OU MAL INSERIDO",new VeSPinpadCompartilhadoCardDumbException("CARTAO COM ERRO OU MAL INSERIDO\r\nRETIRE E PASSE O CARTÃO\r\n\r\nCartão não responde (\"mudo\") ou chip não presente"));
    io_return_code[0x3D] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("RETIRE E\r\nPASSE O CARTÃO"),"CARTAO COM ERRO OU MAL INSERIDO",new VeSPinpadCompartilhadoCardErrorException("CARTAO COM ERRO OU MAL INSERIDO\r\nRETIRE E PASSE O CARTÃO\r\n\r\nErro de comunicação do pinpad com o cartão inteligente"));
    io_return_code[0x3E] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardInvalidException("CARTAO INVALIDO\r\n\r\nCartão do tipo inválido ou desconhecido, não pode ser tratado (não é EMV nem TIBC v1)"));
    io_return_code[0x3F] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nBLOQUEADO"),"CARTAO BLOQUEADO",new VeSPinpadCompartilhadoCardBlockedException("CARTAO BLOQUEADO\r\n\r\nCartão bloqueado por número excessivo de senhas incorretas (somente para Easy-Entry TIBC v1)."));   
    io_return_code[0x40] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardUnauthorizedException("CARTAO INVALIDO\r\n\r\nCartão TIBC v1 não autenticado pelo módulo SAM (somente para Easy-Entry TIBC v1)."));
    io_return_code[0x41] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nVENCIDO"),"CARTAO VENCIDO",new VeSPinpadCompartilhadoCardExpiredException("CARTAO VENCIDO\r\n\r\nCartão TIBC v1 expirado (somente para Easy-Entry TIBC v1)."));
    io_return_code[0x42] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardStructureErrorException("CARTAO INVALIDO\r\n\r\nCartão com erro de estrutura - arquivos estão faltando"));
    io_return_code[0x43] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDADO"),"CARTAO INVALIDADO",new VeSPinpadCompartilhadoCardInvalidatedException("CARTAO INVALIDADO\r\n\r\nCartão foi invalidado.\r\n Se o cartão for TIBC v1, quando seleção de arquivo ATR retornar status '6284'.\r\nSe o cartão for EMV, quando selecão de aplicação retornar status '6A81'."));
    io_return_code[0x44] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardProblemException("CARTAO INVALIDO\r\n\r\nCartão com problemas.\r\nEsse status é válido para muitas ocorrências no processamento de cartões\r\nTIBC v1 e EMV onde o cartão não se comporta conforme o esperado\r\ne a transação deve ser finalizada."));
    io_return_code[0x45] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardDataInvalidException("CARTAO INVALIDO\r\n\r\nO cartão, seja TIBC v1 ou EMV, comporta-se corretamente porém possui dados inválidos ou inconsistentes."));
    io_return_code[0x46] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("MODO INVALIDO\r\nPASSE O CARTAO"),"MODO INVALIDO, PASSE O CARTAO",new VeSPinpadCompartilhadoCardApplicationUnavailableException("MODO INVALIDO, PASSE O CARTAO\r\n\r\nCartão sem nenhuma aplicação disponível para as condições pedidas\r\n(ou cartão é reconhecido como TIBC v1 ou EMV mas não possui nenhuma aplicação\r\ncompatível com a requerida)."));
    io_return_code[0x47] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO NÃO\r\nACEITO"),"CARTAO NÃO ACEITO",new VeSPinpadCompartilhadoCardApplicationUnauthorizedException("CARTAO NÃO ACEITO\r\n\r\nSomente para cartão EMV.\r\nA aplicação selecionada não pode ser utilizada neste terminal\r\npois o Get Processing Options retornou status '6985'."));
    io_return_code[0x48] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("TRANSACAO NÃO\r\nAUT. PELO CARTÃO"),"SALDO INSUFICIENTE NO MOEDEIRO",new VeSPinpadCompartilhadoCardNoBalanceException("TRANSAÇÃO NÃO AUTORIZADA PELO CARTÃO\r\n\r\nSomente para aplicação de moedeiro.\r\nO saldo do moedeiro é insuficiente para a operação."));
    io_return_code[0x49] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("EXCEDE LIMITE\r\nPOR TRANSACAO"),"EXCEDE LIMITE POR TRANSACAO",new VeSPinpadCompartilhadoCardLimitExceededException("EXCEDE LIMITE POR TRANSACAO\r\n\r\nSomente para a aplicação de moedeiro.\r\nO limite máximo para a operação foi excedido."));
    io_return_code[0x4A] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nNAO EFETIVO"),"CARTAO NAO EFETIVO",new VeSPinpadCompartilhadoCardDumbException("CARTAO NAO EFETIVO\r\n\r\nCartão ainda não efetivo, data da ativação posterior à data atual."));
    io_return_code[0x4B] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO POSSUI\r\nMOEDA INVALIDA"),"CARTAO POSSUI MOEDA INVALIDA",new VeSPinpadCompartilhadoCardDumbException("CARTAO POSSUI MOEDA INVALIDA\r\n\r\nMoeda inválida."));
    io_return_code[0x4C] = new VeSPinpadReturnCode(9,(byte)-1,DisplayFormatar("CARTAO\r\nINVALIDO"),"CARTAO INVALIDO",new VeSPinpadCompartilhadoCardDumbException("CARTAO INVALIDO\r\n\r\nErro de alto nível de cartão EMV que é passível de fallback para tarja magnética."));
  }

  private boolean ib_ReturnCodeHandler_processing = false;

  // Method looked up by name, invoked through VeSMethod
  private final VeSMethod PP_GetCard_PP_Method = new VeSMethod(VeSPinpadCompartilhado.class,this,"PP_GetCard_PP_Internal",new Class[]{String.class,int.class,int.class,String[].class});

  public VeSPinpadCompartilhado(boolean ab_visible,String as_setup,long[] an_rede_versao,String[][] as_rede_parametro_aid,String[][] as_rede_chave_publica,String[][] as_rede_certificado_revogado,VeSInteger an_des_index,byte[][] ah_key_pan) throws Exception
  {
    // super must run first. The return-code table and the method binding above are filled in only
    // after it returns.
    super(as_setup);
    // The window is assigned before TabelasCarregar runs, so it is already set if that call
    // reaches it.
    io_wn_progress = new VeSWindowProgress("Processo de Comunicação com o PIN-Pad","Comunicando-se com o PIN-Pad, aguarde ...",false,ab_visible);
    // This runs before in_des_index and ih_key_pan are assigned. Both are still null while the
    // tables load, and any exception thrown here aborts construction.
    TabelasCarregar(an_rede_versao,as_rede_parametro_aid,as_rede_chave_publica,as_rede_certificado_revogado);
    // This keeps the caller's VeSInteger object itself, not a value read from it.
    in_des_index = an_des_index;
    // This stores the caller's array reference, not a copy. final fixes only the reference, so
    // later changes to the inner arrays made through either side are visible to both.
    ih_key_pan = ah_key_pan;
  }
}
