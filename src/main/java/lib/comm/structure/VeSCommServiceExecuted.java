package lib.comm.structure;

import java.io.Serializable;

import lib.VeSUtil;

/**
 * VeSCommServiceExecuted.java <br>
 * A estrutura desta classe encapsula o resultado da execução de um serviço em um determinado ponto de comunicação 
 * utilizado por ambos os lados da comunicação (clientes e servidor, receptores e escutadores...).
 * Consiste em uma tripla que define a transação desta comunicação (executa [VeSCommServiceExecuting], executado [VeSCommServiceExecuted] e sobre qual serviço [VeSCommService]).
 *
 */
public class VeSCommServiceExecuted implements Serializable {

	/**
	 * Changing this value makes results serialized by the other side fail to deserialize here.
	 */
	private static final long serialVersionUID = 7111302603727443249L;
	
	/** Endereços de destino do resultado do serviço executado
	 **/
	public final String[] is_address;
	/** Serviço executado
	 **/
	public final VeSCommService io_service;
	/** Objeto executado no serviço
	 **/
	public final Serializable io_executed;
	/** Exception se ocorrer e o objeto executado não possa ser recebido
	 **/
	public final Exception io_exception;	
	
	/** Cria uma instância padrão deste objeto
	 **/
	private VeSCommServiceExecuted() { this(null); }
	
	/**
	 * Cria um novo objeto cujo complemento de informações são baseadas no <code>VeSCommServiceExecuting</code>
	 * passado
	 *
	 * @param ao_service_executing Objeto {@link lib.comm.structure.VeSCommServiceExecuting} que contém as informações para 
	 * criação do objeto {@link lib.comm.structure.VeSCommServiceExecuted}
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada
	 */
	public VeSCommServiceExecuted(VeSCommServiceExecuting ao_service_executing) throws IllegalArgumentException {
		// The request's own object becomes the result. With no exception, it must therefore be
		// null on a service whose receive is not mandatory, or be exactly of io_class_receive.
		// Otherwise this throws.
		this(ao_service_executing.is_address, ao_service_executing.io_service, ao_service_executing.io_executing, null);
	}
	/**
	 * Cria um novo objeto cujo complemento de informações são baseadas no <code>VeSCommServiceExecuting</code>
	 * passado e uma <code>Exception</code> indicando que o objeto a ser recebido não pode ser retornado.
	 *
	 * @param ao_service_executing Objeto {@link lib.comm.structure.VeSCommServiceExecuting} que contém as informações para 
	 * criação do objeto {@link lib.comm.structure.VeSCommServiceExecuted}
	 * @param ao_exception <code>Exception</code> a ser retornada a quem enviou o serviço (origen)
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada
	 */
	public VeSCommServiceExecuted(VeSCommServiceExecuting ao_service_executing, Exception ao_exception) throws IllegalArgumentException {
		// When ao_exception is null, this behaves like the single-argument constructor, including
		// the result class check.
		this(ao_service_executing.is_address, ao_service_executing.io_service, ao_service_executing.io_executing, ao_exception);		
	}
	/**
	 * Cria um novo objeto cujo complemento de informações são baseadas no <code>VeSCommServiceExecuted</code>
	 * passado e uma <code>Exception</code> indicando que o objeto processado não pode atender à solicitação.
	 *
	 * @param ao_service_executed Objeto {@link lib.comm.structure.VeSCommServiceExecuted} que contém as informações para 
	 * criação do objeto {@link lib.comm.structure.VeSCommServiceExecuted}
	 * @param ao_exception <code>Exception</code> a ser retornada a quem enviou o serviço (origen)
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada
	 */
	public VeSCommServiceExecuted(VeSCommServiceExecuted ao_service_executed, Exception ao_exception) throws IllegalArgumentException {
		// The exception check runs after delegation because this(...) must come first. Address and
		// class errors are therefore reported before a missing exception.
		this(ao_service_executed.is_address, ao_service_executed.io_service, ao_service_executed.io_executed, ao_exception);
		if(ao_exception == null) throw new IllegalArgumentException("Exception must be specified");		
	}
	/**
	 * Cria um novo objeto cujo complemento de informações são baseadas no <code>VeSCommServiceExecuting</code>
	 * passado e um objeto.
	 *
	 * @param ao_service_executing Objeto {@link lib.comm.structure.VeSCommServiceExecuting} que contém as informações para 
	 * criação do objeto {@link lib.comm.structure.VeSCommServiceExecuted}
	 * @param ao_executed <code>Serializable</code> resultado da execução do serviço
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada
	 */	
	public VeSCommServiceExecuted(VeSCommServiceExecuting ao_service_executing, Serializable ao_executed) throws IllegalArgumentException {
		// The request's object is replaced by ao_executed. A null ao_executed on a service with
		// mandatory receive is refused by the main constructor before the check below.
		this(ao_service_executing.is_address, ao_service_executing.io_service, ao_executed, null);
		if(ao_executed == null) throw new IllegalArgumentException("Object with service executed must be specified");
	}	
	/**
	 * Cria um novo objeto cujo complemento de informações são baseadas nos dados especificados
	 *
	 * @param as_address Array dos endereços de destino do objeto resultado da execução do serviço solicitado
	 * @param ao_service Objeto {@link lib.comm.structure.VeSCommService} que contém as informações do serviço executado
	 * @param ao_executed <code>Serializable</code> resultado da execução do serviço. Pode ser nulo apenas se o
	 * campo <code>ib_object_receive_mandatory</code> de {@link lib.comm.structure.VeSCommService} não for verdadeiro
	 * @param ao_exception <code>Exception</code> a ser retornada a quem enviou o serviço (origen). Deve ser nulo se 
	 * o serviço executado retornar um objeto normalmente
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada
	 */
	public VeSCommServiceExecuted(String[] as_address, VeSCommService ao_service, Serializable ao_executed, Exception ao_exception) throws IllegalArgumentException {

		// Verifica se foi especificado o endereço de destino
		if(as_address == null || ((Object[])VeSUtil.ArrayNullRemove(as_address)).length <= 0)
			throw new IllegalArgumentException("O endereço de destino do resultado do serviço " +
											   "executado deve ser especificado");
			
		// Verifica se o objeto passado satisfaz os dados configurados para o serviço 
		if(ao_exception == null &&
		   (ao_executed != null || ao_service.ib_object_receive_mandatory) && 			
		   ((ao_executed == null) || ao_executed.getClass() != ao_service.io_class_receive))

			throw new IllegalArgumentException("Objeto retornado pelo serviço executado não " +
											   "condiz com o especificado no serviço");
		
		// Addresses must be non-null and keep at least one entry after VeSUtil.ArrayNullRemove.
		// Without an exception, a result that is present or mandatory must have exactly
		// io_class_receive as its class; subclasses are refused. With an exception, the result is
		// not checked. The array is stored as given, not copied.
		is_address = as_address; io_service = ao_service;
		io_executed = ao_executed; io_exception = ao_exception;
	}

	/**
	 * A null io_executed or io_exception prints as "null".
	 */
	public String toString() {
		return this.getClass().getName() + 
			   "\r\n  Service: " + io_service.is_service + 
			   "\r\n  Address: " + (is_address == null ? "" : VeSUtil.ArrayToString(is_address, ", ")) + 
			   "\r\n   Object: " + (io_executed == null ? io_executed : io_executed.toString()) +
			   "\r\nException: " + (io_exception == null ? io_exception : (io_exception.toString() + "(" + io_exception.getMessage() + ")"));
	}		
}
