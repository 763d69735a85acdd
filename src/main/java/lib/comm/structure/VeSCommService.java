package lib.comm.structure;

import java.io.Serializable;

/**
 * VeSCommService.java <br>
 * A estrutura desta classe define um serviço a ser executado em um determinado ponto de comunicação 
 * utilizado por ambos os lados da comunicação (clientes e servidor, receptores e escutadores...).
 * Consiste em uma tripla que define a transação desta comunicação (executa [VeSCommServiceExecuting], executado [VeSCommServiceExecuted] e sobre qual serviço [VeSCommService]).
 * 
 */
public final class VeSCommService implements Serializable {

	/**
	 * Changing this value makes instances serialized by the other side of the communication fail
	 * to deserialize here.
	 */
	private static final long serialVersionUID = 7336827925630156978L;
	/**
	 * The public constructor accepts only names that start with "[" + this signature + "/" and
	 * whose first "]" is the last character. For example "[V&SCommService/x]" is accepted, while
	 * "[V&SCommService]" is refused because no "/" follows the signature.
	 */
	private static final String SERVICE_SIGNATURE = "V&SCommService";

	/** Serviço a ser executado
	 **/
	public final String is_service;

	/** Indica se este serviço deve ser executado somente uma vez caso seja configurado para executar em mais de um 
	 **/
	public final boolean ib_unique; 
	
	/** Indica se deve ou não existir um objeto a ser recebido como resultado do serviço executado.
	 **/
	public final boolean ib_object_receive_mandatory;
	/** Indica a classe do objeto a ser recebido como resultado do serviço executado.
	 **/
	public final Class io_class_receive;
	
	/** Indica se deve ou não existir um objeto para ser usado no processamento do serviço.
	 **/
	public final boolean ib_object_send_mandatory;
	/** Indica a classe do objeto passado
	 **/
	public final Class io_class_send;
	
	/** Cria uma instância padrão deste objeto com os campos não preenchidos
	 **/
	private VeSCommService() { 
		// Every final field must be assigned here. This instance skips the name check, so
		// is_service is null.
		is_service = null; ib_unique = false;
		ib_object_receive_mandatory = false; io_class_receive = null; 
		ib_object_send_mandatory = false; io_class_send = null;
	}

	/**
	 * Cria uma instância deste objeto com os argumentos passados onde o nome do serviço deve ser gerado utilizando o
	 * método <code>ServiceNameCreate(String[])</code>.
	 *
	 * @param as_service Nome do serviço que deve ser executado
	 * @param ab_unique Define se este serviço deve ser executado somente um caso sejá configurado executar em mais de um
	 * @param ab_object_receive_mandatory Define se este serviço quando executado deve por obrigação receber um objeto resultado
	 * @param ao_class_receive Define a classe do objeto resultado esperada do serviço executado
	 * @param ab_object_send_mandatory Define se este serviço deve carregar um objeto para ser utilizado na execução
	 * @param ao_class_send Define o objeto esperado para utilização do serviço
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada nos dados enviados
	 */	
	public VeSCommService(String as_service, boolean ab_unique, 
						  boolean ab_object_receive_mandatory, Class ao_class_receive, 
						  boolean ab_object_send_mandatory, Class ao_class_send) throws IllegalArgumentException {
		
		// Verifica se o nome do serviço é compatível com o gerado pelo método de cerição
		if(as_service.indexOf("[" + SERVICE_SIGNATURE + "/") != 0 || 
		   as_service.indexOf("]") != (as_service.length() - 1))
			throw new IllegalArgumentException("O nome do serviço deve ser gerado pelo método " + 
											   "VeSCommService.ServiceNameCreate()");
		
		// Verifica a integridade da classe retorno junto com a obrigatoriedade do objeto  
		if(ab_object_receive_mandatory && ao_class_receive == null ||
		   ab_object_send_mandatory && ao_class_send == null)

			throw new IllegalArgumentException("Quando o objeto a ser recebido ou enviado for obrigatório " +
											   "a respectiva classe deve ser especificada");
		
		// Fields are assigned only after both checks pass. A null as_service throws
		// NullPointerException from indexOf, not IllegalArgumentException.
		is_service = as_service; ib_unique = ab_unique;
		ib_object_receive_mandatory = ab_object_receive_mandatory; io_class_receive = ao_class_receive;
		ib_object_send_mandatory = ab_object_send_mandatory; io_class_send = ao_class_send;
		
	}

	/**
	 * Método de composição do nome do serviço que será criado.
	 *
	 * @param as_service Array com as informações para criação do nome do serviço
	 * @return Nome do serviço formado
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada nos dados enviados
	 */
	static final public String ServiceNameCreate(final String[] as_service) throws IllegalArgumentException {
		
		// Parts are trimmed and joined with "/". For example {"a", " b "} gives
		// "[V&SCommService/a/b]".
		String ls_service_name = "[" + SERVICE_SIGNATURE;
		
		// A null or empty array is refused, so a name always has at least one part after the
		// signature.
		if(as_service == null || as_service.length <= 0)
			throw new IllegalArgumentException("As informações para criação do código do serviço " + 
											   "devem ser especificadas");

		for(int ln_1 = 0; ln_1 < as_service.length; ln_1++) {
			// The index in the message is zero-based. Blank parts are refused as well as null
			// ones.
			if(as_service[ln_1] == null || as_service[ln_1].trim().length() <= 0)
				throw new IllegalArgumentException("Informação para criação do código do serviço da ocorrência " +
												  (ln_1) + " inválida");
			// A part that contains "]" produces a name the constructor refuses, since the first
			// "]" must be the last character.
			ls_service_name += "/" + as_service[ln_1].trim();
		}
		ls_service_name += "]";
		
		return ls_service_name;
	}
	
	/**
	 * Only the service name is compared. The unique flag, the mandatory flags and the classes do
	 * not affect equality.
	 */
	public boolean equals(Object ao_object) {
		if(ao_object instanceof VeSCommService) {
			if(is_service.equals(((VeSCommService)ao_object).is_service)) return true;
			else return false;
		} else return false;
	}
	
	/**
	 * Consistent with equals: only the service name is used.
	 */
	public int hashCode() {
		return is_service == null ? 0 : is_service.hashCode();
	}
	
	/**
	 * "Executing" shows the class sent with the request. "Executed" shows the class expected back.
	 */
	public String toString() {
		return this.getClass().getName() + 
			   "\r\n  Service: " + is_service +
			   "\r\nExecuting: " + String.valueOf(io_class_send) + "(mandatory=" + ib_object_send_mandatory + ")" +
			   "\r\n Executed: " + String.valueOf(io_class_receive) + "(mandatory=" + ib_object_receive_mandatory + ")";
	}	
}
