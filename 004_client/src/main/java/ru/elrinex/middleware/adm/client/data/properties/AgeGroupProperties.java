package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.AgeGroup;

public interface AgeGroupProperties extends ImprovedPropertyAccess<AgeGroup, Integer> {
    ValueProvider<AgeGroup, String> caption();

    @Editor.Path("caption")
    LabelProvider<AgeGroup> captionLabel();
}
