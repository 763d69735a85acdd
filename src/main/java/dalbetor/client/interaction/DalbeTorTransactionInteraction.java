/*
 * Defines the contract for sending and receiving DalbeTorTransacao objects; either direction can
 * fail with IOException.
 */
package dalbetor.client.interaction;

import java.io.IOException;

import dalbetor.structure.DalbeTorTransacao;

public interface DalbeTorTransactionInteraction {

    void Send(DalbeTorTransacao ao_transaction) throws IOException;

    DalbeTorTransacao Receive() throws IOException;

}
