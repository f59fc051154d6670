/*
 * Binds dwh.partitioning-start and dwh.partitioning-tablespace as plain strings. Nothing here
 * parses or checks the date format, and both stay null when unset.
 */
package ru.elrinex.middleware.configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Data warehouse: first month of the monthly partitions (yyyy-MM-dd) and their tablespace.
 */
@ConfigurationProperties(prefix = "dwh")
public class DwhProperties {
    private String partitioningStart;
    private String partitioningTablespace;

    public String getPartitioningStart() { return partitioningStart; }
    public void setPartitioningStart(String partitioningStart) { this.partitioningStart = partitioningStart; }
    public String getPartitioningTablespace() { return partitioningTablespace; }
    public void setPartitioningTablespace(String partitioningTablespace) { this.partitioningTablespace = partitioningTablespace; }
}
