package dalbetor.client.interaction;

import java.util.ArrayList;

import lib.type.VeSInteger;

import dalbetor.client.graphic.DalbeTorClient;
import dalbetor.exception.DalbeTorException;
import dalbetor.structure.DalbeTorOSConsult;
import dalbetor.structure.DalbeTorTransacao;
import dalbetor.structure.DalbeTorTransactionConsult;

/**
 * Gerencia operações de envio de requisições ao Server por parte do Client. Permite
 * envio de transações por parte do client ao server.
 * 
 */
public final class DalbeTorClientToServer extends DalbeTorAbstractToServer {

    /**
     * Obtém endereço e porta do servidor e especifica o gerenciador de transações.
     * Estabelece conexão com o servidor.
     * Chama o método Start da classe DalbeTorAbstractToServer.
     * 
     * @param ao_transaction_manager
     *            se refere ao gerenciador utilizado no processo de transação.
     * @throws dalbetor.exception.DalbeTorException 
     */
    public static void Start(DalbeTorClientTransactionManager ao_transaction_manager)
            throws DalbeTorException {
        // Inicia instancia de conexão ao servidor
        DalbeTorAbstractToServer.Start(DalbeTorClient.DALBETOR_SERVER_ADDRESS[0],
                Integer.parseInt(DalbeTorClient.DALBETOR_SERVER_ADDRESS[1]), 10000L,
                ao_transaction_manager);
    }

    /**
     * Chama o método TransactionSendReceive da classe DalbeTorAbstractToServer.
     * 
     * @param ao_transaction
     *            se refere à transação enviada
     * @return the DalbeTorTransacao
     * @throws DalbeTorException
     *             the eS pague exception
     */
    public static DalbeTorTransacao TransactionSendReceive(DalbeTorTransacao ao_transaction)
            throws DalbeTorException {
        // This class holds no state of its own. Each call goes to the static method of the same
        // name in DalbeTorAbstractToServer.
        return DalbeTorAbstractToServer.TransactionSendReceive(ao_transaction);
    }

    /**
     * @param ao_transaction
     *            the transaction
     * @throws DalbeTorException
     *             the eS pague exception
     */
    public static void TransactionSend(DalbeTorTransacao ao_transaction)
            throws DalbeTorException {
        // Unlike TransactionSendReceive, no transaction is returned here. A result is obtained
        // separately through TransactionReceive.
        DalbeTorAbstractToServer.TransactionSend(ao_transaction);
    }

    /**
     * @param an_sequencial
     *            the sequential
     * @throws DalbeTorException
     *             the eS pague exception
     */
    public static DalbeTorTransacao TransactionReceive(VeSInteger an_sequencial)
            throws DalbeTorException {
        // an_sequencial is a VeSInteger here, whereas OSConsult takes a Long.
        return DalbeTorAbstractToServer.TransactionReceive(an_sequencial);
    }

    /**
     * Update.
     */
    public static void Update() {
        DalbeTorAbstractToServer.Update();
    }

    /**
     * Retorna se o servidor está ativo ou não.
     * 
     * @return <code>FALSE</code> se o servidor estiver inativo, e <code>TRUE</code> se 
     * ele estiver conectado.
     */
    public static Boolean isActive() {
        // The result is a Boolean object, so callers that unbox it rely on it being non-null.
        return DalbeTorAbstractToServer.isActive();
    }

    /**
     * Atualiza o status do servidor.
     * 
     * @throws DalbeTorException
     *             the DalbeTor exception
     */
    public static void StatusUpdate() throws DalbeTorException {
        DalbeTorAbstractToServer.StatusUpdate();
    }

    /**
     * Atualiza o status do servidor.
     * 
     * @throws DalbeTorException
     *             the DalbeTor exception
     */
    public static void StatusUpdate(Boolean ab_active) throws DalbeTorException {
        // ab_active is a Boolean object and is passed through as given, including null.
        DalbeTorAbstractToServer.StatusUpdate(ab_active);
    }

    /**
     * Envia as informações de usuário e senha do Funcionário e realiza processo
     * de autenticação.
     * 
     * @param as_user
     *            se refere ao usuário do Funcionário
     * @param as_password
     *            se refere a senha do Funcionário
     * @return true, se existir e senha forem corretas, e false, se não forem.
     * @throws dalbetor.exception.DalbeTorException 
     */
    public static boolean EmployeeAuthentication(String as_user, String as_password)
            throws DalbeTorException {
        // Realiza autenticação do funcionário
        return (DalbeTorAbstractToServer.EmployeeAuthentication(as_user, as_password));
    }

    /**
     * Envia o sequencial da Ordem de Serviço para consulta relacionada
     * a ordem de serviço.
     * 
     * @param an_sequencial
     *            se refere ao sequencial da Ordem de Serviço.
     * @return Entidade OSConsult.
     * @throws dalbetor.exception.DalbeTorException 
     */
    public static DalbeTorOSConsult OSConsult(Long an_sequencial) throws DalbeTorException {
        // The service order sequential is passed as a Long, unlike the VeSInteger used by
        // TransactionReceive.
        return DalbeTorAbstractToServer.OSConsult(an_sequencial);
    }

    /**
     * Consulta as transações.
     * 
     * @throws dalbetor.exception.DalbeTorException
     *             the eS pague exception
     */
    public static DalbeTorTransactionConsult TransactionConsult()
            throws DalbeTorException {
        // Shorthand for a consultation with no pending entry and no action, so both arguments are
        // null.
        return TransactionConsult(null, null);
    }

    /**
     *
     * @param ao_pending
     *            the pending
     * @param as_action
     *            the action
     * @throws DalbeTorException
     *             the eS pague exception
     */
    public static DalbeTorTransactionConsult TransactionConsult(
            DalbeTorTransactionConsult ao_pending, String as_action)
            throws DalbeTorException {
        return DalbeTorAbstractToServer.TransactionConsult(ao_pending, as_action);
    }

    /**
     *
     * @param ao_dados_transacao
     *            the objetos dados transacao
     * @throws DalbeTorException
     *             the eS pague exception
     */
    public static boolean TransactionPendingConsultUpdate(Object[] ao_dados_transacao)
            throws DalbeTorException {
        // The base result is wrapped with Boolean.valueOf and then unboxed again for the primitive
        // return type.
        return Boolean.valueOf(DalbeTorAbstractToServer.TransactionPendingConsultUpdate(
                ao_dados_transacao));
    }

    /**
     * Define uma nova senha para o usuário
     * 
     * @param ao_valor_usuario
     *            se refere a nova senha.
     * @throws dalbetor.exception.DalbeTorException 
     */
    public static ArrayList PasswordChange(ArrayList<String> ao_valor_usuario)
            throws DalbeTorException {
        // define uma nova senha para o funcionario
        return DalbeTorAbstractToServer.PasswordChange(ao_valor_usuario);
    }

    /**
     * Verifica se está conectado ao servidor ou não.
     * 
     * @return <code>TRUE</code> se estiver conectado, ao servidor 
     * e <code>FALSE</code> se não estiver conectado ao servidor.
     */
    public static boolean Connected() throws RuntimeException {
        // RuntimeException in the signature is unchecked, so callers are not forced to handle it.
        return DalbeTorAbstractToServer.Connected();
    }

    /**
     * Para a conexão com o servidor.
     */
    public static void Stop() {
        DalbeTorAbstractToServer.Stop();
    }
}
