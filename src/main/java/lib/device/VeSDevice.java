package lib.device;

import lib.comm.VeSComm;
import lib.comm.VeSCommSerial;
import lib.comm.structure.VeSCommConnectScript;
import lib.comm.structure.VeSCommSerialConfiguration;

/**
 * Base for devices reached over one VeSComm. The only usable constructor takes the XML setup, so
 * every subclass must pass it to super. The comm built from it is always a VeSCommSerial.
 * Subclasses reach the device only through the protected final Connect, Send and Receive methods,
 * which they cannot override.
 */
public abstract class VeSDevice
{
  /**
   * Descriptive fields, public and null until someone assigns them; nothing in this class reads
   * them.
   */
  public                String                  is_fabricante  = null;        // Nome do fabricante
  public                String                  is_tipo        = null;        // Nome do tipo
  public                String                  is_modelo      = null;        // Nome do modelo
        /**
         * Set once in the constructor and never replaced, so every method below, toString
         * included, goes through the same serial comm.
         */
        private         VeSComm                 io_comm        = null;        // Comm para comunicação com dispositivo
        /**
         * Holds element 0 of the array returned by io_comm.Connect and is 0 before the first
         * Connect. Receive and SendWithClearReceived pass it to the comm; Send and Disconnect do
         * not. Disconnect leaves it untouched, so it keeps the last code, and only another Connect
         * refreshes it.
         */
        private         int                     in_connection  = 0;           // Código da última conexão efetivada pelo io_comm









                                                                              /** Construtor colocado em modo privado pra evitar criação de uma classe sem parâmetros */
                                                                              private VeSDevice            ( )
                                                                                {
                                                                                }
                                                                              /**
                                                                               * Construtor
                                                                               * @param as_setup      Parâmetro XML contendo configuração do dispositivo.
                                                                               * @throws Exception    Erro genérico.
                                                                               */
                                                                              public VeSDevice             (                                  String as_setup                             ) throws Exception
                                                                                {
                                                                                  // Criação da VeSComm padrão do VeSDevice, sempre serial.
                                                                                  this.io_comm   = new VeSCommSerial            (new VeSCommSerialConfiguration    (as_setup));
                                                                                }
                                                                              /**
                                                                               * Método que conecta o dispositivo.
                                                                               * @param ao_connect_step            Sequência de conexão.
                                                                               * @throws VeSComm.VeSCommException  Erro de comunicação no momento de conectar.
                                                                               */
                                                                              protected final void         Connect            (VeSCommConnectScript ao_connect_step       ) throws VeSComm.VeSCommException
                                                                                {
                                                                                  // Procede conexão usando io_comm
                                                                                  in_connection  = this.io_comm.Connect    (ao_connect_step                                    )[0] ;
                                                                                }
                                                                              /**
                                                                               * Método que desconecta o dispositivo
                                                                               * @throws VeSComm.VeSCommNotConnectedException Erro de comunicação no momento de desconectar
                                                                               */
                                                                              protected final void         Disconnect                (                                            ) throws VeSComm.VeSCommNotConnectedException
                                                                                {
                                                                                  // Procede desconexão de todas conexões de io_comm
                                                                                  this.io_comm.DisconnectAll                         (                                                   );
                                                                                }











                                                                              /**
                                                                               * Método que verifica se há conexão
                                                                               * @return Se está conectado ou não
                                                                               */
        public final boolean                 Connected                 (                                            )
                                                                                {
                                                                                  // Reports the comm's own state; in_connection plays
                                                                                  // no part here.
                                                                                  return this.io_comm.Connected                      (                                                   );
                                                                                }












                                                                              /**
                                                                               * Método que recebe bytes do dispositivo.
                                                                               * @return Dados recebidos do dispositivo.
                                                                               * @throws VeSComm.VeSCommNotConnectedException Erro de comunicação no momento de receber
                                                                               */
        protected final byte[]               Receive                   (                                            ) throws VeSComm.VeSCommNotConnectedException
                                                                                {
                                                                                  // Recepciona dados utilizando io_comm e retorna os mesmos
                                                                                  return this.io_comm.Receive                        (new Integer    (        in_connection             )  );
                                                                                }
                                                                              /**
                                                                               * Método que recebe bytes do dispositivo.
                                                                               * @param an_timeout Tempo máximo de recepção dos dados.
                                                                               * @return Dados recebidos do dispositivo.
                                                                               * @throws VeSComm.VeSCommNotConnectedException Erro de comunicação no momento de receber
                                                                               */
        protected final byte[]               Receive                   (                                     long an_timeout     ) throws VeSComm.VeSCommNotConnectedException
                                                                                {
                                                                                  // Recepciona dados utilizando io_comm e retorna os mesmos
                                                                                  return this.io_comm.Receive                        (new Integer    (        in_connection             )
                                                                                                                                     ,new Long       (        an_timeout                )   );
                                                                                }








        /**
         * Unlike SendWithClearReceived, this passes only the buffer, with no connection code.
         */
        protected final void                 Send                       (byte[] ah_buffer                          ) throws VeSComm.VeSCommNotConnectedException
                                                                                {
                                                                                  // Envia dados através do io_comm
                                                                                  this.io_comm.Send                                  (        ah_buffer                                   );
                                                                                }
        /**
         * Passes the stored connection code so data already received on that connection is cleared
         * before this buffer goes out.
         */
        protected final void                 SendWithClearReceived      (byte[] ah_buffer                          ) throws VeSComm.VeSCommNotConnectedException
                                                                                {
                                                                                  // Envia dados através do io_comm com limpeza dos dados recebidos
                                                                                  this.io_comm.SendWithClearReceived                 (new Integer    (        in_connection             )
                                                                                                                                     ,        ah_buffer                                 );
                                                                                }











                                                                              /** {@inheritDoc} */
        @Override public String              toString                  (                                            )
                                                                                {
                                                                                  // Obtém string do io_comm instanciado
                                                                                  return this.io_comm.toString                       (                                                   );
                                                                                }
}
