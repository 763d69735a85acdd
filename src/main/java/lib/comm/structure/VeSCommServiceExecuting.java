package lib.comm.structure;

import java.io.Serializable;

import lib.VeSUtil;

/**
 * VeSCommServiceExecuting.java <br>
 * A estrutura desta classe encapsula a solicitação de execução de um serviço em um determinado ponto de comunicação 
 * utilizado por ambos os lados da comunicação (clientes e servidor, receptores e escutadores...).
 * Consiste em uma tripla que define a transação desta comunicação (executa [VeSCommServiceExecuting], executado [VeSCommServiceExecuted] e sobre qual serviço [VeSCommService]).
 *
 */
public class VeSCommServiceExecuting implements Serializable {

	/**
	 * Changing this value makes requests serialized by the other side fail to deserialize here.
	 */
	private static final long serialVersionUID = 2385852881737345599L;
	
	/** Endereços de destino do resultado do serviço
	 **/
	public final String[] is_address;
	/** Serviço a ser executado
	 **/
	public final VeSCommService io_service;
	/** Objeto a ser executado no serviço
	 **/
	public Serializable io_executing;

	/** Cria uma instância padrão deste objeto
	 **/
	private VeSCommServiceExecuting() { this((Object)null, (VeSCommService)null, (Serializable)null); }
	
	/**
	 * Cria um novo objeto para definição de uma solicitação de serviço a ser executada
	 *
	 * @param ao_service Objeto {@link lib.comm.structure.VeSCommService} que contém as informações do serviço a ser executado
	 * @param ao_executing <code>Serializable</code> objeto a ser utilizado para processamento do serviço solicitado
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada na definição dos atributos do mesmo
	 */
	public VeSCommServiceExecuting(VeSCommService ao_service, Serializable ao_executing) throws IllegalArgumentException {
		// The (Object) cast selects the private constructor. A plain null would be ambiguous
		// between the String and String[] overloads. The request then has no address and no
		// address check runs.
		this((Object)null, ao_service, ao_executing);
	}

	/**
	 * Cria um novo objeto para definição de uma solicitação de serviço a ser executada
	 *
	 * @param as_address String do endereço de destino do objeto resultado do processamento do objeto
	 * @param ao_service Objeto {@link lib.comm.structure.VeSCommService} que contém as informações do serviço a ser executado
	 * @param ao_executing <code>Serializable</code> objeto a ser utilizado para processamento do serviço solicitado
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada na definição dos atributos do mesmo
	 */
	public VeSCommServiceExecuting(String as_address, VeSCommService ao_service, Serializable ao_executing) throws IllegalArgumentException {
		// A null as_address becomes a one-element array holding null, so it reaches the null-entry
		// check of the array constructor.
		this(new String[] { as_address }, ao_service, ao_executing);
	}
	/**
	 * Cria um novo objeto para definição de uma solicitação de serviço a ser executada
	 *
	 * @param as_address Array dos endereços de destino do objeto resultado do processamento do objeto
	 * @param ao_service Objeto {@link lib.comm.structure.VeSCommService} que contém as informações do serviço a ser executado
	 * @param ao_executing <code>Serializable</code> objeto a ser utilizado para processamento do serviço solicitado
	 * @exception IllegalArgumentException Se alguma inconsistência for encontrada na definição dos atributos do mesmo
	 */
	public VeSCommServiceExecuting(String[] as_address, VeSCommService ao_service, Serializable ao_executing) throws IllegalArgumentException {
		// Service and object validation runs first, because this(...) must be the first statement.
		this((Object)as_address, ao_service, ao_executing);
		// Refuses a null array, and any array whose length changes after VeSUtil.ArrayNullRemove.
		if(as_address == null || as_address.length != ((Object[])VeSUtil.ArrayNullRemove(as_address)).length)
			throw new IllegalArgumentException("Destine address when specified can't be null");
	}
	/**
	 * Every public constructor ends here, with as_address either null or a String[].
	 */
	private VeSCommServiceExecuting(Object as_address, VeSCommService ao_service, Serializable ao_executing) throws IllegalArgumentException {
		// A null service always throws, so every constructed instance has io_service set.
		if(ao_service != null) {
			// Verifica se nenhum objeto foi especificado e se existe este requisito no serviço ou se foi
			// especificado um objeto que está de acordo com a configuração do serviço
			if((ao_executing == null && !ao_service.ib_object_send_mandatory) ||
			   (ao_executing != null && ao_executing.getClass() == ao_service.io_class_send)) {
				// Reached only when the object is null and the service's send is not mandatory, or
				// when the object's class is exactly io_class_send. Subclasses are refused.
				// io_executing is not final, and later assignments are not checked against
				// io_class_send.
				is_address = (String[])as_address; io_service = ao_service; io_executing = ao_executing;
			} else throw new IllegalArgumentException("Object to be used on service execution is not the same " +
													  "specified on service definition");
		} else throw new IllegalArgumentException("The service to be executed must be specified");
	}
	
	/**
	 * io_service is set for every constructed instance, so io_service.is_service is read without a
	 * null check.
	 */
	public String toString() {
		return this.getClass().getName() + 
			   "\r\nService: " + io_service.is_service +
			   "\r\nAddress: " + (is_address == null ? is_address : VeSUtil.ArrayToString(is_address, ", ")) +
			   "\r\n Object: " + (io_executing == null ? io_executing : io_executing);
	}
}
