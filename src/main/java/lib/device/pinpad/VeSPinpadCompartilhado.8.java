package lib.device.pinpad;

import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import lib.VeSUtil;
import lib.comm.VeSComm;
import lib.device.VeSDevicePinpad;
import lib.graphic.window.VeSWindowProgress;
import lib.security.VBISecurity;
import lib.security.VBISecurityException;
import lib.type.VeSDate;
import lib.type.VeSMethod;
import lib.type.VeSNumber;
import lib.type.VeSString;

/**
 * PINPAD compartilhado: troca comandos delimitados por SYN/ETX e validados por CRC16.
 */
public class VeSPinpadCompartilhado extends VeSDevicePinpad {
	

	/**
	 * Vers&atilde;o da especifica&ccedil;&atilde;o do PINPAD, verificada por {@link #PP_DefineWKPan()}
	 */
	public String is_pinpad_especificacao_versao;
	
	
	/**
	 * Tecla informada pelo &uacute;ltimo c&oacute;digo de retorno do PINPAD
	 */
	public byte in_key_pressed = (byte)-1;

	
	public String is_cartao_numero;
	
	public int in_cartao_tarja_leitura_situacao;
	
	public int in_cartao_chip_leitura_situacao;

	public byte in_transacao_resposta_goonchip;

	public byte in_transacao_resposta_finishchip;

	private int in_rede_versao_atual;
	
	private long[] in_rede_versao;
	
	private boolean ib_block_transaction;
	
	private final VeSWindowProgress io_wn_progress;
	
	private final byte[][] ih_key_pan;
	
	private boolean ib_comunicacao_segura		= false;

	public static class VeSPinpadCompartilhadoException extends Exception {

		public VeSPinpadCompartilhadoException(String as_message) {
			this(as_message, null);
		}

		public VeSPinpadCompartilhadoException(Throwable ao_cause) {
			this(null, ao_cause);
		}

		public VeSPinpadCompartilhadoException(String as_message, Throwable ao_cause) {
			super(as_message, ao_cause);
		}
	}

	/**
	 * Falha na comunica&ccedil;&atilde;o com o PINPAD.
	 */
	public static class VeSPinpadCompartilhadoCommunicationErrorException extends VeSPinpadCompartilhadoException {
		
		public VeSPinpadCompartilhadoCommunicationErrorException(String as_message) {
			super(as_message);
		}
	}
	
	private boolean ib_operator_message = true;
	
	
	/**
	 * O PINPAD n&atilde;o respondeu ao envio de dados dentro do tempo de espera.
	 */
	public static class VeSPinpadCompartilhadoCommunicationTimeoutException extends VeSPinpadCompartilhadoException {

		public VeSPinpadCompartilhadoCommunicationTimeoutException(String as_message) {
			super(as_message);
		}
	}
	private byte[]						ih_send_buffer;
	private byte[]						ih_receive_buffer;

	private ByteBuffer			io_receive_buffer								= ByteBuffer.allocate(1024);
	
	private int								in_return_code;
	
	
	public static class VeSPinpadCompartilhadoUnknowErrorCodeException extends VeSPinpadCompartilhadoException {

		public VeSPinpadCompartilhadoUnknowErrorCodeException(String as_message) {
			super(as_message);
		}
	}
	
	private static final class VeSPinpadReturnCode {

		public final int in_action;

		public final byte in_key_pressed;

		public final String is_pinpad_message;

		public final String is_operator_message;
		
		public final VeSPinpadCompartilhadoException io_exception;
		
		public VeSPinpadReturnCode(int an_action, byte an_key_pressed, String as_pinpad_message, String as_operator_message, VeSPinpadCompartilhadoException ao_exception) {
			
			in_action = an_action;
			in_key_pressed = an_key_pressed;
			is_pinpad_message = as_pinpad_message;
			is_operator_message = as_operator_message;
			io_exception = ao_exception;
		}
	}
	
	private VeSPinpadReturnCode					io_rc						= null;
	
	private final VeSPinpadReturnCode[]		io_return_code;
	
	private boolean							ib_ReturnCodeHandler_processing;
	
	private final VeSMethod					PP_GetCard_PP_Method;

	private void PP_DefineWKPan() throws VeSPinpadCompartilhadoException
	{
		ib_comunicacao_segura = false;	
		ih_key_pan[1] = null;
		
		if("1.06".compareTo(is_pinpad_especificacao_versao) <= 0)
		{
			String ls_send_buffer;
			KeyPair lo_keys;
			
			try {
				lo_keys = VBISecurity.RSAKeyPairGenerator();
				ls_send_buffer = (new StringBuilder("2")).append(VeSUtil.ByteToHexa(((RSAPublicKey)(lo_keys.getPublic())).getModulus().toByteArray()).substring(2, 258)).append(VeSUtil.ByteToHexa(((RSAPublicKey)(lo_keys.getPublic())).getPublicExponent().toByteArray())).toString();	
				SendReceive((new StringBuilder("DWK")).append(VeSNumber.format(ls_send_buffer.length(), "000")).append(ls_send_buffer).toString().getBytes());	
	
				if(ih_receive_buffer.length == 256)
				{
					String Certi = new String(VBISecurity.RSADecrypt(lo_keys,VeSUtil.HexaToByte(ih_receive_buffer)));
					if(Certi.charAt(0)=='T' && Certi.charAt(1)=='1' && Certi.charAt(Certi.length()-1)=='X')
					{
						ih_key_pan[1] = VeSUtil.HexaToByte(Certi.substring(11, 43)+Certi.substring(11, 27));
						ib_comunicacao_segura = true;
					}
					else{
						throw new VeSPinpadCompartilhadoException("Certificado corrompido...");
					}
				}
			}catch (VeSPinpadCompartilhadoException e) {
				throw new VeSPinpadCompartilhadoException("Problemas durante o processamento do PP_defineWKPAN.",e);
			}catch (NoSuchAlgorithmException e) {
				throw new VeSPinpadCompartilhadoException("Problemas durante o processamento do PP_defineWKPAN..",e);
			}catch (VBISecurityException e) {
				throw new VeSPinpadCompartilhadoException("Problemas durante o processamento do PP_defineWKPAN..",e);
			} catch (IllegalArgumentException e) {
				throw new VeSPinpadCompartilhadoException("Problemas durante o processamento do PP_defineWKPAN..",e);
			} 
		}
	}
	
/**
 * Cifra o n&uacute;mero do cart&atilde;o com a chave de PAN (Triple DES).
 * 
 * @param ah_cartao_numero n&uacute;mero do cart&atilde;o, convertido para hexadecimal antes da cifragem.
 * 
 * @return bytes do resultado em hexadecimal.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
public byte[] PanEncrypt(byte[] ah_cartao_numero) throws VeSPinpadCompartilhadoException{
		return PanEncrypt(VeSUtil.ByteToHexa(ah_cartao_numero)).getBytes();
	}

/**
 * Cifra o n&uacute;mero do cart&atilde;o com a chave de PAN (Triple DES).
 * 
 * @param as_cartao_numero n&uacute;mero do cart&atilde;o em hexadecimal, completado com 'F' at&eacute; 16 caracteres.
 * 
 * @return resultado em hexadecimal.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
public String PanEncrypt(String as_cartao_numero) throws VeSPinpadCompartilhadoException 
{
	String ls_cartao_numero = as_cartao_numero.length() == 16 ? as_cartao_numero : VeSString.Align(as_cartao_numero, 16, 1, "F");
	try {
			ls_cartao_numero = VeSUtil.ByteToHexa(VBISecurity.TripleDESDecrypt(ih_key_pan[1], VeSUtil.HexaToByte(ls_cartao_numero)));
		}
	catch (Exception ex) {
		throw new VeSPinpadCompartilhadoException(ex);
		}
	return ls_cartao_numero;
}
/**
 * Reverte um n&uacute;mero de cart&atilde;o cifrado com a chave de PAN.
 * 
 * @param as_cartao_numero_decriptar n&uacute;mero cifrado em hexadecimal; os &uacute;ltimos 16 caracteres s&atilde;o decifrados.
 * 
 * @return n&uacute;mero decifrado, sem o preenchimento 'F' e com 'E' trocado por espa&ccedil;o; o pr&oacute;prio argumento quando n&atilde;o &eacute; hexadecimal ou tem menos de 16 caracteres.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
private String PanDecrypt(String as_cartao_numero_decriptar) throws VeSPinpadCompartilhadoException {
	
		String ls_cartao_numero_decriptado = null;
	
	if(as_cartao_numero_decriptar.length() >= 16 && VeSUtil.HexaConsistir(as_cartao_numero_decriptar)) {
	
		try {
			//somente os ultimos 16 caracteres estao cifrados
			ls_cartao_numero_decriptado = VeSUtil.ByteToHexa(VBISecurity.TripleDESDecrypt(
	
			ih_key_pan[1], VeSUtil.HexaToByte(as_cartao_numero_decriptar.substring(as_cartao_numero_decriptar.length() - 16)))).replace("F","").replace("E"," ");
	
			ls_cartao_numero_decriptado = as_cartao_numero_decriptar.substring(0, as_cartao_numero_decriptar.length() - 16) + ls_cartao_numero_decriptado;
		
		} catch(Exception ex) {
			throw new VeSPinpadCompartilhadoException(ex);
		}
	} else {
	
	ls_cartao_numero_decriptado = as_cartao_numero_decriptar;
	}
	return ls_cartao_numero_decriptado;
}

/**
 * Decifra os &uacute;ltimos 16 caracteres hexadecimais com a chave de PAN.
 * 
 * @param as_to_decrypt dados a serem decifrados em hexadecimal.
 * 
 * @return dados com o trecho final decifrado, em hexadecimal; o pr&oacute;prio argumento quando nulo ou com menos de 16 caracteres.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
private String DataDecrypt(String as_to_decrypt) throws VeSPinpadCompartilhadoException {
	
		String ls_decrypted = as_to_decrypt;
	
	if(as_to_decrypt != null && as_to_decrypt.length() >= 16) {
	
		try {
			ls_decrypted = VeSUtil.ByteToHexa(DataDecrypt(VeSUtil.HexaToByte(as_to_decrypt.substring(as_to_decrypt.length() - 16))));
	
			ls_decrypted = as_to_decrypt.substring(0, as_to_decrypt.length() - 16) + ls_decrypted;
	
		} catch(Exception ex) {
		throw new VeSPinpadCompartilhadoException(ex);
		}
	}
	return ls_decrypted;
}
/**
 * Decifra dados com a chave de PAN (Triple DES).
 * 
 * @param ah_to_decrypt dados a serem decifrados.
 * 
 * @return dados decifrados.
 * 
 * @throws VeSPinpadCompartilhadoException
 */
public byte[] DataDecrypt(byte[] ah_to_decrypt) throws VeSPinpadCompartilhadoException {
	
	byte[] lh_decrypted = (byte[]) null;
	try {
		lh_decrypted = VBISecurity.TripleDESDecrypt(ih_key_pan[1],ah_to_decrypt);
		return lh_decrypted;
	}catch (Exception ex) {
		throw new VeSPinpadCompartilhadoException(ex);
	}
}
	
				public void PP_GetCard_PP(String as_operator_message, int an_application_type, int an_acquirer,
					String[] as_acquirer_aplication_index)
						throws VeSPinpadCompartilhadoException, Exception
				{
					
				PP_MethodExecute(PP_GetCard_PP_Method,
				new Object[] { as_operator_message, new Integer(an_application_type), an_acquirer,
					as_acquirer_aplication_index },
					true);
				
				}


				private final void PP_GetCard_PP_Internal(String as_operator_message, int an_application_type,
					int an_acquirer, String[] as_acquirer_aplication_index) throws VeSPinpadCompartilhadoException {
					switch (an_application_type) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 99:
							break;
						default:
							throw new VeSPinpadCompartilhadoException(
								"Tipo de aplica\u00e7\u00e3o passada como argumento a PP_GetCard ("
								+ an_application_type
								+ ") inv\u00e1lida");
					}
			
					switch (an_acquirer) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 4:
							break;
						default:
							throw new VeSPinpadCompartilhadoException(
								"Rede recebida como argumento a PP_GetCard ("
								+ an_acquirer
								+ ") inv\u00e1lida");
					}
			
					{
						String ls_send_buffer;
						
						is_cartao_numero = null;
						in_cartao_tarja_leitura_situacao = 0;
						in_cartao_chip_leitura_situacao = 0;
						in_transacao_resposta_finishchip = (byte)-1;
						in_transacao_resposta_goonchip = (byte)-1;
						
						ls_send_buffer = VeSNumber.format(an_acquirer, "00")
							+ (as_acquirer_aplication_index == null
								? VeSNumber.format(an_application_type, "00")
									: "00")
								+ "000000000000"
								+ new VeSDate().toString("yyMMddHHmmss")
								+ (in_rede_versao_atual == -1
									? "0000000000"
							: VeSNumber.format(in_rede_versao[in_rede_versao_atual], "0000000000"))
							+ (VeSNumber.format(as_acquirer_aplication_index == null ? 0 : as_acquirer_aplication_index.length, "00")
								+ (as_acquirer_aplication_index == null
									? ""
							: VeSUtil.ArrayToString(as_acquirer_aplication_index)));
				
						io_wn_progress.ProgressMessageSet(
						as_operator_message != null
						? as_operator_message
							: "Aguardando a inser\u00e7\u00e3o ou passagem do cart\u00e3o");
						
						SendReceive_PP(("GCR" + VeSNumber.format(ls_send_buffer.length(), "000") + ls_send_buffer).getBytes());
						while (!Thread.currentThread().isInterrupted()) {
							// o PINPAD pediu a carga das tabelas
							if (io_rc != null && io_rc.in_action == 1) {
								PP_TableLoad();
					
								SendReceive_PP("GCR".getBytes());
								continue;
							}
				
							if (io_rc != null) {
								break;
							}
				
							SendReceive_PP(null);
						}
				
						if (io_rc != null) {
							if (io_rc.io_exception != null) {
								throw io_rc.io_exception;
							}
				
							io_wn_progress.ProgressMessageSet("Cart\u00e3o lido com sucesso");
				
							PP_GetCard_BufferDesformatar();
							
							PP_Display("Processando ...                ");
						}
					}
				}
				
				private final void SendReceive_PP(byte[] ah_send_buffer) throws VeSPinpadCompartilhadoException {
					io_rc = null;
			
					boolean lb_send_crc_ok = true;
			
					try {
						int ln_1;
						byte[] lh_crc = new byte[2];
				
						if (ah_send_buffer != null) {
							lb_send_crc_ok = false;
				
							if (ah_send_buffer.length < 3) {
								throw new VeSPinpadCompartilhadoCommunicationErrorException(
									"Tamanho dos dados a serem enviados para o PINPAD ("
									+ ah_send_buffer.length
									+ ") deve ter no m\u00ednimo o tamanho de um comando ("
									+ 3
									+ ")");
				
							}
				
							ih_send_buffer = new byte[ah_send_buffer.length + 1/*SYN*/+ 1/*ETX*/ + lh_crc.length/*CRC*/];
							System.arraycopy(ah_send_buffer, 0, ih_send_buffer, 1, ah_send_buffer.length);
							ih_send_buffer[0] = 0x16/*SYN*/;
							ih_send_buffer[ih_send_buffer.length - 1 - lh_crc.length] = 0x17/*ETX*/;
				
							lh_crc = VBISecurity.CRC16Compute(ih_send_buffer, 1, ih_send_buffer.length - 2);
							ih_send_buffer[ih_send_buffer.length - 2] = lh_crc[0];
							ih_send_buffer[ih_send_buffer.length - 1] = lh_crc[1];
						}
				
						int ln_retry = 0;
						byte[] lh_receive_buffer = (byte[])null;
						while (io_rc == null) {
							long ln_timeout;
							
							if (!lb_send_crc_ok && lh_receive_buffer == null) {
								io_receive_buffer.clear();
								
								SendWithClearReceived(ih_send_buffer);
							
								ln_timeout = 5000;
							} else {
								ln_timeout = io_receive_buffer.position() > 2 ? 1000 : 5000;
							}
				
							lh_receive_buffer = Receive(ln_timeout);
				
							if (lh_receive_buffer == null && io_receive_buffer.position() == 0) {
								if (!lb_send_crc_ok) {
									throw new VeSPinpadCompartilhadoCommunicationTimeoutException(
									"N\u00e3o foi poss\u00edvel comunicar-se com o PINPAD pois o mesmo deve estar " + "desligado ou desconectado ou configurado errado");
								} else if (ib_block_transaction) {
									return;
								}
							} else {

								if (!lb_send_crc_ok) {
									if (lb_send_crc_ok = lh_receive_buffer[0] == 0x06/*ACK*/) {
										 ln_retry = 0;
									
										 if (lh_receive_buffer.length > 0) {// guarda o que veio depois do ACK
											io_receive_buffer.put(lh_receive_buffer, 1, lh_receive_buffer.length - 1);
										}
									}
									else {
										if (ln_retry >= 3) {
											throw new VeSPinpadCompartilhadoCommunicationErrorException(
												"Excedeu o limite de tentativas (3) de transmitir dados" + " para o PINPAD");
										}
				
										ln_retry++;
										io_receive_buffer.clear();
										lh_receive_buffer = (byte[])null;
									}
								}
								else {
									if (lh_receive_buffer != null) {
										io_receive_buffer.put(lh_receive_buffer);
									}
								}

								if (lb_send_crc_ok) {
								if (io_receive_buffer.position() > 0) {
									if (io_receive_buffer.get(0) == 0x16/*SYN*/) {
										// localiza o ETX
										for (ln_1 = 1; ln_1 < io_receive_buffer.position() && io_receive_buffer.get(ln_1) != 0x17/*ETX*/; ln_1++);
				
										// so processa quando o quadro chegou completo, com o CRC
										if (ln_1 + lh_crc.length < io_receive_buffer.position()) {
											lh_receive_buffer = new byte[ln_1 + lh_crc.length + 1/*ETX*/];
											((ByteBuffer)(io_receive_buffer.flip())).get(lh_receive_buffer).compact();

											lh_crc = VBISecurity.CRC16Compute(lh_receive_buffer, 1, lh_receive_buffer.length - lh_crc.length);

											if ((lh_crc[0] == lh_receive_buffer[lh_receive_buffer.length - 2]) && (lh_crc[1] == lh_receive_buffer[lh_receive_buffer.length - 1])) {
												ih_receive_buffer = new byte[lh_receive_buffer.length - 1/*SYN*/- 1/*ETX*/- lh_crc.length];
												System.arraycopy(lh_receive_buffer, 1, ih_receive_buffer, 0, ih_receive_buffer.length);
												
												if ((new String(ih_send_buffer, 1, 3)).equals(new String(ih_receive_buffer, 0, 3))) {
													ReturnCodeHandler_PP();
												} else if((new String(ih_receive_buffer, 0, 6)).equals("NTM000")) {
												
													if (VeSNumber.isNumber(new String(ih_receive_buffer, 6, 3))) {
														io_wn_progress.ProgressMessageSet(new String(ih_receive_buffer, 9, Integer.parseInt(new String(ih_receive_buffer, 6, 3))));
														ih_receive_buffer = null;
													} else {
														throw new VeSPinpadCompartilhadoCommunicationErrorException("Tamanho da mensagem de notifica\u00e7\u00e3o recebida do PINPAD ("+ new String(ih_receive_buffer, 6, 3)
														+ ") inv\u00e1lida");
													}
										
												} else {
													throw new VeSPinpadCompartilhadoCommunicationErrorException(
														"Resposta recebida do PINPAD ("
														+ new String(ih_receive_buffer, 0, 3)
														+ ") n\u00e3o corresponde ao comando enviado ("
														+ new String(ih_send_buffer, 1, 3)
														+ ")");
												}
											} else {
												if (ln_retry < 3) {
													ln_retry++;
													Send(new byte[] { 0x15 });//NAK
												}
												else {
													throw new VeSPinpadCompartilhadoCommunicationErrorException(
														"Excedeu o limite de tentativas (3) de receber dados" + " do PINPAD");
												}
											}
										}
									}
								else {
									throw new VeSPinpadCompartilhadoCommunicationErrorException(
										"Informa\u00e7\u00e3o recebida do PINPAD ("
										+ Integer.toHexString(lh_receive_buffer[0])
										+ ") n\u00e3o corresponde \u00e0 esperada (SYN)");
										}
									}
								else {
									if (!ib_block_transaction) {
										if(lh_receive_buffer == null) {
											throw new VeSPinpadCompartilhadoCommunicationErrorException(
												"Excedido o tempo de espera (5000 milisegundos) por uma resposta do PINPAD");
											}
										}
									}
								}
							}	
												
									 
						}
				} catch (VeSComm.VeSCommNotConnectedException e) {
						throw new VeSPinpadCompartilhadoException("N\u00e3o conectado");
					}
				}

				private final void ReturnCodeHandler_PP() throws VeSPinpadCompartilhadoException {
					if (!ib_ReturnCodeHandler_processing) {
						ib_ReturnCodeHandler_processing = true;
			
						try {
							in_return_code = Integer.parseInt(new String(ih_receive_buffer, 3, 3));
				
							if (in_return_code < 0 || in_return_code >= io_return_code.length || io_return_code[in_return_code] == null) {
								io_rc = new VeSPinpadReturnCode(
									9,
									(byte)-1,
									null, 
									null,
									new VeSPinpadCompartilhadoUnknowErrorCodeException("C\u00f3digo de retorno ("
										+ in_return_code + ") inv\u00e1lido ou desconhecido."));
				
							} else {
								io_rc = io_return_code[in_return_code];
							}

							in_key_pressed = io_rc.in_key_pressed;
				
							if (io_rc.is_pinpad_message != null) {
								VeSPinpadReturnCode lo_rc = io_rc;
					
								io_rc = lo_rc;
					
						}
				
							if (io_rc.is_operator_message != null && ib_operator_message) {
								io_wn_progress.ProgressMessageSet(io_rc.io_exception != null ? io_rc.io_exception.getMessage() : io_rc.is_operator_message);
							}
				
							switch (io_rc.in_action) {
								case 0:
									if (ih_receive_buffer.length > 6) {
										int ln_1;
										String ls_1;
					
										ls_1 = new String(ih_receive_buffer, 6, 3);
					
										if (VeSNumber.isNumber(ls_1)
											&& (ln_1 = Integer.parseInt(ls_1)) <= ih_receive_buffer.length - 3/*comando*/- 3/*retorno*/- 3/*tamanho*/) {
											byte[] lh_1 = new byte[ln_1];
					
											System.arraycopy(ih_receive_buffer, 9, lh_1, 0, ln_1);
					
											ih_receive_buffer = lh_1;
										}
									}
									break;
								case 9:
									throw (VeSPinpadCompartilhadoException)io_rc.io_exception
										.fillInStackTrace();
							}
						}
						finally {
							ib_ReturnCodeHandler_processing = false;
						}
					}
				}

}
