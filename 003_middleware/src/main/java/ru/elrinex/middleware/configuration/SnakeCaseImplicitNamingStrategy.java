/*
 * Changes Hibernate's implicit naming for basic columns by passing the default implicit name
 * through Spring's physical naming conversion.
 */
package ru.elrinex.middleware.configuration;

import org.hibernate.boot.model.naming.Identifier;
import org.hibernate.boot.model.naming.ImplicitBasicColumnNameSource;
import org.springframework.boot.orm.jpa.hibernate.SpringImplicitNamingStrategy;
import org.springframework.boot.orm.jpa.hibernate.SpringPhysicalNamingStrategy;

/**
 * Gives unnamed columns their snake_case name already as logical name, so that
 * {@code @UniqueConstraint(columnNames = "unique_id")} finds the column of property uniqueId.
 * Physical names stay as SpringPhysicalNamingStrategy makes them.
 */
public class SnakeCaseImplicitNamingStrategy extends SpringImplicitNamingStrategy {

    private final SpringPhysicalNamingStrategy physical = new SpringPhysicalNamingStrategy();

    @Override
    public Identifier determineBasicColumnName(ImplicitBasicColumnNameSource source) {
        // Example: property uniqueId gets the implicit name uniqueId, which the physical strategy
        // turns into unique_id, using the database's JDBC environment for its identifier rules.
        return physical.toPhysicalColumnName(super.determineBasicColumnName(source),
                source.getBuildingContext().getMetadataCollector().getDatabase().getJdbcEnvironment());
    }
}
