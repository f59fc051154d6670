/*
 * Contract picker on RemoteComboBox with Integer keys and the RightHolderContractResource
 * delegate, whose filter and sort fields both use the contractNumber path.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderContractProperties;
import ru.elrinex.middleware.api.admin.resource.RightHolderContractResource;
import ru.elrinex.middleware.model.RightHolderContract;

/**
 * Combo box of rights-holder contracts, loaded remotely and filtered and sorted by contract number.
 */
public class RightHolderContractComboBox extends RemoteComboBox<RightHolderContract, Integer, RightHolderContractResource> {

    @Inject
    public RightHolderContractComboBox(RightHolderContractProperties properties, ResourceDelegate<RightHolderContractResource> resourceDelegate) {
        // Entries are labeled by contractNumberLabel. Because filter and sort both use
        // contractNumber, a typed number narrows the list and the results are sorted by contract
        // number rather than by id.
        super(properties.key(), properties.contractNumberLabel(), resourceDelegate);
        setFilterField(properties.contractNumber().getPath());
        setSortField(properties.contractNumber().getPath());
    }
}
