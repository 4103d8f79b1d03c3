/*
 * Gives database manager classes a common way to run work inside one transaction. Each execute
 * checks a connection out of the pool, binds it to the db_ access object, runs the callback and
 * commits. On an SQLException, FMEServerException or RuntimeException it rolls back and rethrows,
 * and an SQLException ends up wrapped in FMEServerException. The binding is cleared before the
 * connection is closed, and calls that share the same db_ are serialized by locking on it.
 */
package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.Configuration;
import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.utility.MessageLogger;
import COM.elrolix.utility.i18n.IFMEResourceBundle;

import java.sql.SQLException;
import java.util.function.Consumer;

public class ManagerBase {
    protected final IFMEResourceBundle resBundle_;
    protected final MessageLogger msgLogger_;
    protected final FMEServerDBAccess db_;
    protected final FMEServerDBConnectionPool dbPool_;
    protected final Configuration configuration_;

    // protected constructor so that only classes deriving from ManagerBase can use this
    protected ManagerBase(FMEServerDBConnectionPool pool, MessageLogger messageLogger, IFMEResourceBundle resourceBundle) {
        // Each manager built this way gets its own access object, and so its own lock; the
        // four-argument form lets managers share one.
        this(pool, messageLogger, resourceBundle, new FMEServerDBAccess());
    }

    protected ManagerBase(FMEServerDBConnectionPool pool, MessageLogger messageLogger, IFMEResourceBundle resourceBundle, FMEServerDBAccess dbAccess) {
        msgLogger_ = messageLogger;
        resBundle_ = resourceBundle;
        dbPool_ = pool;
        configuration_ = Configuration.configuration();
        db_ = dbAccess;
    }

    /**
     * The log flag only suppresses the error message; the rollback happens either way.
     */
    private void handleSQLException(SQLException e, boolean log) {
        if (log)
            msgLogger_.error("SQLException: " + e.getLocalizedMessage());
        db_.rollbackTransaction(e);
    }

    private void handleFMEServerException() {
        db_.rollbackTransaction();
    }

    protected <T> T execute(Transaction<T> transaction) throws FMEServerException {
        return execute(e -> { }, transaction, true);
    }

    protected <T> T execute(Consumer<Exception> errorHandler, Transaction<T> transaction) throws FMEServerException {
        return execute(errorHandler, transaction, true);
    }

    /**
     * Same as execute, but an SQLException is rolled back without writing an error message.
     */
    protected <T> T executeWithNoLogging(Transaction<T> transaction) throws FMEServerException {
        return execute(e -> { }, transaction, false);
    }

    private <T> T execute(Consumer<Exception> errorHandler, Transaction<T> transaction, boolean log) throws FMEServerException {
        // db_ holds the current connection, so transactions are serialized on it
        synchronized (db_) {
            // Try-with-resources closes the connection after the inner finally has cleared it from
            // db_. The outer catch also wraps any SQLException thrown while checking out or
            // closing the connection.
            try (FMEServerDBConnection connection = dbPool_.checkOut()) {
                try {
                    db_.setConnection(connection);
                    T returnValue = transaction.execute();
                    db_.commitTransaction();
                    return returnValue;
                } catch (SQLException e) {
                    handleSQLException(e, log);
                    // The handler runs after the rollback and before the rethrow, so it gets the
                    // original exception once the transaction is already undone.
                    errorHandler.accept(e);
                    // Caught again by the outer catch, which wraps it in FMEServerException.
                    throw e;
                } catch (FMEServerException | RuntimeException e) {
                    handleFMEServerException();
                    errorHandler.accept(e);
                    throw e;
                } finally {
                    db_.resetConnection();
                }
            } catch (SQLException e) {
                throw new FMEServerException(e);
            }
        }
    }

    /**
     * Same flow as the returning form, but with no error handler and logging always on.
     */
    protected void execute(TransactionWithoutReturn transaction) throws FMEServerException {
        // db_ holds the current connection, so transactions are serialized on it
        synchronized (db_) {
            try (FMEServerDBConnection connection = dbPool_.checkOut()) {
                try {
                    db_.setConnection(connection);
                    transaction.execute();
                    db_.commitTransaction();
                } catch (SQLException e) {
                    handleSQLException(e, true);
                    throw e;
                } catch (FMEServerException | RuntimeException e) {
                    handleFMEServerException();
                    throw e;
                } finally {
                    db_.resetConnection();
                }
            } catch (SQLException e) {
                throw new FMEServerException(e);
            }
        }
    }

    @FunctionalInterface
    public interface Transaction<T> {
        T execute() throws SQLException, FMEServerException;
    }

    @FunctionalInterface
    public interface TransactionWithoutReturn {
        void execute() throws SQLException, FMEServerException;
    }
}
