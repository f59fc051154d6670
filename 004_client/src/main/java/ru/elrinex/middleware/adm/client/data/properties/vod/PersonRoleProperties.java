/*
 * Binds a person role's name and labels roles in combo boxes by that same name path.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.PersonRole;

public interface PersonRoleProperties extends ImprovedPropertyAccess<PersonRole, Integer> {
    ValueProvider<PersonRole, String> name();

    /**
     * The path names the string property, because nameLabel itself matches no property.
     */
    @Editor.Path("name")
    LabelProvider<PersonRole> nameLabel();
}
