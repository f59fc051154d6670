package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.RightHolder;
import ru.elrinex.middleware.model.RightHolderContract;

public interface RightHolderContractProperties extends ImprovedPropertyAccess<RightHolderContract, Integer> {
    ValueProvider<RightHolderContract, String> contractNumber();

    ValueProvider<RightHolderContract, RightHolder> rightholder();

    /**
     * Contract number with its right holder's name in brackets, as the channel grid shows it:
     * "A-12(Studio)".
     */
    default LabelProvider<RightHolderContract> contractNumberLabel() {
        return contract -> contract.getContractNumber()
                + (contract.getRightholder() != null ? "(" + contract.getRightholder().getRightholderName() + ")" : "");
    }
}
