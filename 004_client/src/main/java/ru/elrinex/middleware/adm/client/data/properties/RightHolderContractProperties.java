/*
 * Binds a rights-holder contract's number and its rights holder, and labels contracts in combo
 * boxes by contract number.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.RightHolder;
import ru.elrinex.middleware.model.RightHolderContract;

/**
 * Property access for rights-holder contracts keyed by Integer ids.
 */
public interface RightHolderContractProperties extends ImprovedPropertyAccess<RightHolderContract, Integer> {
    ValueProvider<RightHolderContract, String> contractNumber();

    /**
     * The path is rightholder in lower case, so the bean getter must be getRightholder.
     */
    ValueProvider<RightHolderContract, RightHolder> rightholder();

    @Editor.Path("contractNumber")
    LabelProvider<RightHolderContract> contractNumberLabel();
}
