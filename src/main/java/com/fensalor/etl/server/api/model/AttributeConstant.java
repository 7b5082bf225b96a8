package com.fensalor.etl.server.api.model;

/**
 * Keys for a connection's attribute map. Fields in an interface are implicitly public, static and
 * final, so the modifiers here add nothing. The string value is the key itself: renaming a
 * constant is harmless, but changing its value changes the key.
 */
public interface AttributeConstant {
	
	
	
	/**
	 * 端口号attr key
	 */
	public static final String ATTRIBUTE_PORT_NUMBER    = "PORT_NUMBER"; //$NON-NLS-1$
	
	/**
	 * 链接串 attr key
	 */
	public static final String ATTRIBUTE_SQL_CONNECT    = "SQL_CONNECT"; //$NON-NLS-1$

	/**
	 * Flag key for pooling as a whole. It does not start with ATTRIBUTE_POOLING_PARAMETER_PREFIX,
	 * so it is not one of the POOLING_ keys below.
	 */
	public static final String ATTRIBUTE_USE_POOLING =  "USE_POOLING"; //$NON-NLS-1$
	/**
	 * A different key from ATTRIBUTE_POOLING_MAXACTIVE, so both can be set at once with separate
	 * values.
	 */
	public static final String ATTRIBUTE_MAXIMUM_POOL_SIZE = "MAXIMUM_POOL_SIZE"; //$NON-NLS-1$
	 
	/**
	 * Likewise separate from ATTRIBUTE_POOLING_INITIALSIZE, whose value is POOLING_initialSize.
	 */
	public static final String ATTRIBUTE_INITIAL_POOL_SIZE = "INITIAL_POOL_SIZE"; //$NON-NLS-1$
	
	/** Extra options for the connection */
	public static final String ATTRIBUTE_PREFIX_EXTRA_OPTION = "EXTRA_OPTION_"; //$NON-NLS-1$
	
	/** True if the database is clustered */
	public static final String ATTRIBUTE_IS_CLUSTERED        = "IS_CLUSTERED"; //$NON-NLS-1$
	
	/** Prefix for the addition of clustering information */
	public static final String ATTRIBUTE_CLUSTER_PARTITION_PREFIX = "CLUSTER_PARTITION_"; //$NON-NLS-1$
	
	
	/** prefix for the database hostname */
	public static final String ATTRIBUTE_CLUSTER_HOSTNAME_PREFIX  = "CLUSTER_HOSTNAME_"; //$NON-NLS-1$
	
	/** prefix for the port number */
	public static final String ATTRIBUTE_CLUSTER_PORT_PREFIX      = "CLUSTER_PORT_"; //$NON-NLS-1$
	
	/** Prefix for the name of the database */
	public static final String ATTRIBUTE_CLUSTER_DBNAME_PREFIX    = "CLUSTER_DBNAME_"; //$NON-NLS-1$
	
	/** Prefix to the username in the cluster configuration. */
	public static final String ATTRIBUTE_CLUSTER_USERNAME_PREFIX  = "CLUSTER_USERNAME_"; //$NON-NLS-1$
	
	/** Prefix to the password in the cluster configuration. */
	public static final String ATTRIBUTE_CLUSTER_PASSWORD_PREFIX  = "CLUSTER_PASSWORD_"; //$NON-NLS-1$
	
	/** Prefix for the connection pool parameters */
	public static final String ATTRIBUTE_POOLING_PARAMETER_PREFIX = "POOLING_"; //$NON-NLS-1$
	
	/** Use result streaming */
	public static final String ATTRIBUTE_USE_RESULT_STREAMING     = "STREAM_RESULTS"; //$NON-NLS-1$
	
	/** Use double decimal separator forcing for calculations that involve a numeric transform. */
	public static final String ATTRIBUTE_MSSQL_DOUBLE_DECIMAL_SEPARATOR = "MSSQL_DOUBLE_DECIMAL_SEPARATOR"; //$NON-NLS-1$
	
	/** If you ask for a SQL describing the table / fields we add quotes by default */
	public static final String ATTRIBUTE_QUOTE_ALL_FIELDS = "QUOTE_ALL_FIELDS"; //$NON-NLS-1$
	
	/** Forces all identifiers to be lowercase in the generated SQL */
	public static final String ATTRIBUTE_FORCE_IDENTIFIERS_TO_LOWERCASE = "FORCE_IDENTIFIERS_TO_LOWERCASE"; //$NON-NLS-1$
	
	/** Forces all identifiers to be uppercase in the generated SQL */
	public static final String ATTRIBUTE_FORCE_IDENTIFIERS_TO_UPPERCASE = "FORCE_IDENTIFIERS_TO_UPPERCASE"; //$NON-NLS-1$
	
	/** Custom Preferred Schema Name */
	public static final String ATTRIBUTE_PREFERRED_SCHEMA_NAME = "PREFERRED_SCHEMA_NAME"; //$NON-NLS-1$ 
	
	/** Should this database connection support the boolean data type? */
	public static final String ATTRIBUTE_SUPPORTS_BOOLEAN_DATA_TYPE = "SUPPORTS_BOOLEAN_DATA_TYPE"; //$NON-NLS-1$
	
	/** Should this database connection support the Timestamp data type? */
	public static final String ATTRIBUTE_SUPPORTS_TIMESTAMP_DATA_TYPE = "SUPPORTS_TIMESTAMP_DATA_TYPE"; //$NON-NLS-1$
	
	/** Allow retaining of reserved word case when quoting identifiers */
	public static final String ATTRIBUTE_PRESERVE_RESERVED_WORD_CASE = "PRESERVE_RESERVED_WORD_CASE"; //$NON-NLS-1$
	
	/**
	 * Extra attributes for generating the batch id
	 */
	public static final String SEQUENCE_FOR_BATCH_ID = "SEQUENCE_FOR_BATCH_ID";
	/**
	 * Companion of SEQUENCE_FOR_BATCH_ID. As there, the value equals the constant name.
	 */
	public static final String AUTOINCREMENT_SQL_FOR_BATCH_ID = "AUTOINCREMENT_SQL_FOR_BATCH_ID";
	
	
	/**
	 * From here through ATTRIBUTE_POOLING_TIMEBETWEENEVICTIONRUNSMILLIS, each value is
	 * ATTRIBUTE_POOLING_PARAMETER_PREFIX followed by a pool property name in camel case, for
	 * example "POOLING_" + "maxIdle". Strings compare case-sensitively under equals, so the casing
	 * after the prefix must stay as it is.
	 */
	public static final String ATTRIBUTE_POOLING_DEFAULTAUTOCOMMIT="POOLING_defaultAutoCommit";
	
	public static final String ATTRIBUTE_POOLING_DEFAULTREADONLY="POOLING_defaultReadOnly";
	
	public static final String ATTRIBUTE_POOLING_DEFAULTTRANSACTIONISOLATION="POOLING_defaultTransactionIsolation";
	
	public static final String ATTRIBUTE_POOLING_DEFAULTCATALOG="POOLING_defaultCatalog";
	
	
	public static final String ATTRIBUTE_POOLING_INITIALSIZE="POOLING_initialSize";
	
	public static final String ATTRIBUTE_POOLING_MAXACTIVE="POOLING_maxActive";
	
	public static final String ATTRIBUTE_POOLING_MAXIDLE="POOLING_maxIdle";
	
	public static final String ATTRIBUTE_POOLING_MINIDLE="POOLING_minIdle";
	
	public static final String ATTRIBUTE_POOLING_MAXWAIT="POOLING_maxWait";
	
	public static final String ATTRIBUTE_POOLING_VALIDATIONQUERY="POOLING_validationQuery";
	
	public static final String ATTRIBUTE_POOLING_TESTONBORROW="POOLING_testOnBorrow";
	
	public static final String ATTRIBUTE_POOLING_TESTONRETURN="POOLING_testOnReturn";
	
	public static final String ATTRIBUTE_POOLING_TESTWHILEIDLE="POOLING_testWhileIdle";
	
	/**
	 * Millis in the key name marks the value as milliseconds.
	 */
	public static final String ATTRIBUTE_POOLING_TIMEBETWEENEVICTIONRUNSMILLIS="POOLING_timeBetweenEvictionRunsMillis";
	
	public static final String ATTRIBUTE_POOLING_POOLPREPAREDSTATEMENTS="poolPreparedStatements";
	
	public static final String   ATTRIBUTE_POOLING_MAXOPENPREPAREDSTATEMENTS="maxOpenPreparedStatements";
	
	public static final String   ATTRIBUTE_POOLING_REMOVEABANDONED="removeAbandoned";
	
	public static final String    ATTRIBUTE_POOLING_REMOVEABANDONEDTIMEOUT="removeAbandonedTimeout";
	
	public static final  String   ATTRIBUTE_POOLING_LOGABANDONED="logAbandoned";
	
	
	

}
