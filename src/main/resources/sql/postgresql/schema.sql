-- The tables that the named statements in statements.properties run on.

-- Configuration values and system configuration properties
CREATE TABLE fme_config (
    config_key VARCHAR(255) PRIMARY KEY,
    config_value TEXT
);

-- Database locks, one row per lock key
CREATE TABLE fme_lock (
    lock_key VARCHAR(255) PRIMARY KEY,
    lock_value VARCHAR(255) NOT NULL,
    lock_uuid VARCHAR(255) NOT NULL,
    expiry BIGINT NOT NULL
);

-- Node health, one row per node name and process
CREATE TABLE fme_node_health (
    name VARCHAR(255) NOT NULL,
    process VARCHAR(64) NOT NULL,
    modified_date TIMESTAMP,
    expiry_date TIMESTAMP,
    timeout INTEGER NOT NULL,
    expiry BIGINT NOT NULL,
    PRIMARY KEY (name, process)
);

-- System broadcast messages
CREATE TABLE fme_broadcast_message (
    id UUID PRIMARY KEY,
    type INTEGER NOT NULL,
    is_enabled BOOLEAN NOT NULL,
    safe_id VARCHAR(255),
    title VARCHAR(255),
    severity INTEGER,
    message TEXT,
    last_update TIMESTAMP,
    last_update_user UUID
);

-- Job stats, each encoded with its own UUID
CREATE TABLE fme_job_stats (
    stat_type INTEGER PRIMARY KEY,
    stat_date TIMESTAMP,
    stat_value TEXT NOT NULL,
    stat_uuid VARCHAR(32) NOT NULL
);

-- Client session properties, each encoded with its own UUID
CREATE TABLE fme_client_session_props (
    prop_type INTEGER PRIMARY KEY,
    prop_date TIMESTAMP,
    prop_value TEXT NOT NULL,
    prop_uuid VARCHAR(32) NOT NULL
);

-- Engines registered with the core
CREATE TABLE fme_engines (
    name VARCHAR(255) PRIMARY KEY,
    hostname VARCHAR(255),
    engine_manager VARCHAR(255),
    type INTEGER NOT NULL,
    build_number INTEGER,
    platform VARCHAR(255),
    transaction_port INTEGER,
    max_transaction_result_success INTEGER,
    max_transaction_result_failure INTEGER,
    state INTEGER,
    updated_at TIMESTAMP,
    registration_props TEXT,
    host_physical_memory BIGINT,
    host_processor_count BIGINT
);
