// Stand-in for the WebSphere application server's TransactionManagerFactory: not part of this
// library. It hands on to one Geronimo transaction manager.
package com.ibm.ws.Transaction;

import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;

import org.apache.geronimo.transaction.manager.TransactionManagerImpl;

public class TransactionManagerFactory {

    private static TransactionManager transactionManager;

    public static synchronized TransactionManager getTransactionManager() throws XAException {
        if (transactionManager == null) {
            transactionManager = new TransactionManagerImpl();
        }
        return transactionManager;
    }
}
