package COM.elrolix.fmeserver.database;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.encryption.FMEEncryptionKeyAccessorFile;
import COM.elrolix.fmeserver.encryption.FMEEncryptionUtils;
import COM.elrolix.fmeserver.encryption.IFMEEncryptionKeyAccessor;

import java.util.Properties;

import org.apache.commons.lang3.math.NumberUtils;

public class FMEServerDBParms {
    private final String type_;

    private final String driverName_;

    private final String connectUrl_;

    private final String username_;

    private final String password_;

    private final long connectExpiry_;

    private final long numStmtLimit_;

    private final String sqlStatementsResourcePath_;
    private final boolean hasUuidSupport_;
    private final boolean hasNumericBoolean_;

    public FMEServerDBParms(Properties configProperties) {
        type_ = configProperties.getProperty("DB_TYPE");
        driverName_ = configProperties.getProperty("DB_DRIVER");
        connectUrl_ = configProperties.getProperty("DB_JDBC_URL");
        username_ = configProperties.getProperty("DB_USERNAME");
        String password = configProperties.getProperty("DB_PASSWORD");
        try{
            IFMEEncryptionKeyAccessor keyAccessor = new FMEEncryptionKeyAccessorFile(configProperties);
            // Whenever decryption fails with FMEServerException, the raw configured value is used
            // as the password.
            password = FMEEncryptionUtils.AESdecryptData(password, keyAccessor);
        } catch (FMEServerException ex){
            // the password is used as configured when it cannot be decrypted
        }
        password_ = password;
        // A missing or non-numeric value becomes 0.
        connectExpiry_ = NumberUtils.toLong(configProperties.getProperty("DB_CONNECT_EXPIRY"), 0);
        numStmtLimit_ = NumberUtils.toLong(configProperties.getProperty("DB_NUM_STMT_LIMIT"), 0);
        sqlStatementsResourcePath_ = configProperties.getProperty("DB_SQLSTMTS_PATH");
        // database types with native UUID support
        hasUuidSupport_ = type_.equals("postgresql") || type_.equals("sqlserver");
        // Adjust boolean usage based on the type
        hasNumericBoolean_ = type_.equals("sqlserver") || type_.equals("oracle");
    }

    /**
     * Get the database type.
     *
     * @return  database type
     */
    public String getType() {
        return type_;
    }

    /**
     * Get the database driver class.
     *
     * @return  database driver class
     */
    public String getDriverName() {
        return driverName_;
    }

    /**
     * Get the database connection URL.
     *
     * @return  database connection URL
     */
    public String getConnectUrl() {
        return connectUrl_;
    }

    /**
     * Get the database username to connect with.
     *
     * @return  database username
     */
    public String getUsername() {
        return username_;
    }

    /**
     * Get the database password to connect with.
     *
     * @return  database password
     */
    public String getPassword() {
        return password_;
    }

    /**
     * Get the database connection expiry.
     *
     * @return  database connection expiry
     */
    public long getConnectExpiry() {
        return connectExpiry_;
    }

    /**
     * Get the database statement limit.
     *
     * @return  database statement limit
     */
    long getNumStmtLimit() {
        return numStmtLimit_;
    }

    /**
     * Get the path for the database SQL statements in the resources directory.
     *
     * @return  resources path for the database SQL statements
     */
    public String getSQLStatementsResourcePath() {
        return sqlStatementsResourcePath_;
    }

    /**
     * Gets whether the database has UUID support.
     *
     * @return  true if database has UUID support
     */
    public boolean hasUuidSupport() {
        return hasUuidSupport_;
    }

    /**
     * Gets whether the platform type uses numeric booleans e.g. 0 is false and 1 is true.
     *
     * @return  true if database has bit usage
     */
    public boolean hasNumericBoolean(){ return hasNumericBoolean_; }
}
