package lib.device;

/**
 * Pinpad device; its serial setup comes entirely from the XML handed to VeSDevice.
 */
public class VeSDevicePinpad extends VeSDevice
{
  /**
   * Capability flags are Boolean objects, so null means not yet known, which is distinct from
   * false.
   */
  public        Boolean         Visor                         = null  // Visor
  ,                             Teclado                       = null  // Teclado
  ,                             Teclado_Alfanumerico          = null  // Tipo de teclado alfanumérico
  ,                             Teclado_Cliente               = null  // Teclado no lado do cliente
  ,                             Teclado_Cliente_Alfanumerico  = null  // Tipo de teclado alfanumérico do cliente
  ,                             Leitor_Magnetico              = null  // Leitor magnético
  ,                             Leitor_Codigo_Barras          = null  // Leitor de código de barras
  ,                             Leitor_Ocr                    = null  // Leitor OCR
  ,                             Leitor_Circuito_Integrado     = null  // Leitor de circuito integrado
  ,                             Impressora                    = null  // Impressora
  ;
  /**
   * The display defaults to 2 lines by 16 columns; printer width, key index and timeout stay null
   * until assigned.
   */
  public        Integer         Visor_Linhas                  = new Integer(2)  // Número de linhas do visor
  ,                             Visor_Colunas                 = new Integer(16) // Número de colunas do visor
  ,                             Impressora_Colunas            = null            // Número de colunas da impressora
  ,                             Chave_Criptografica_Posicao   = null            // Índice de chave criptográfica do pinpad
  ,                             Timeout                       = null            // Tempo de timeout das comunicações com pinpad
  ;

/** Construtor
 * @param as_setup Parâmetros de configuração da PinPad, referenciando a mesma através de XML a ser passado a VeSComm;
 * @throws Exception Erro genérico
 */
public VeSDevicePinpad(String as_setup) throws Exception
  {
    // Chama construtor base.
    super(as_setup);
  }

  /**
 * Obtém dados de processamento do pinpad; ainda retorna sempre vazio.
 * @return Saída de processamento.
 */
public String Get()
  {
    return "";
  }

  /**
 * Configuração do pinpad; ainda sem efeito.
 * @param as_setup Entrada e / ou processamento a ser realizado.
 */
public void Set(String as_setup)
  {
  }











}
