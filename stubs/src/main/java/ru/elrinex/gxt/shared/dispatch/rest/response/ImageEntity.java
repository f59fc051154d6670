// Stand-in for the maker's GXT library (shared with the GWT client): an image value of an entity field.
package ru.elrinex.gxt.shared.dispatch.rest.response;

public interface ImageEntity {

    Integer getId();

    /** Key of an image uploaded into the session and not yet saved; null for a stored image. */
    String getSessionTmpKey();
}
