// Stand-in for the maker's GXT library (shared with the GWT client): marks an entity field holding an ImageEntity.
package ru.elrinex.gxt.shared.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ImageEntityField {
}
