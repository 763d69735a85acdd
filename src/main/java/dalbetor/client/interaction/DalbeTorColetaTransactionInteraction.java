package dalbetor.client.interaction;

/**
 * Interação que coleta dados da transação junto a outra aplicação: getException trata o
 * cancelamento de uma coleta recebido dessa aplicação.
 */
public interface DalbeTorColetaTransactionInteraction {

    void getException();

}
