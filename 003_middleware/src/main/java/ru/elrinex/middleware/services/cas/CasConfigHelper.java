/*
 * Builds a placeholder "nocas" configuration in which the CasType and the CasConfig share one id
 * and there are no options.
 */
package ru.elrinex.middleware.services.cas;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.CasConfigOption;
import ru.elrinex.middleware.model.CasType;

public class CasConfigHelper {

    /**
     * Default noCAS config
     * @return - config with id 0
     */
    public static CasConfig getDefaultCasConfig() {
        return getDefaultCasConfig(0);
    }

    /**
     * Default noCAS config with the given id
     * @param id - id of both the config and its CAS type
     * @return - noCAS config
     */
    public static CasConfig getDefaultCasConfig(final Integer id) {
        // A new empty list on every call, so adding options to one default config never changes
        // another.
        List<CasConfigOption> options = new ArrayList<>();
        CasType casType = new CasType();
        casType.setId(id);
        casType.setName("nocas");
        casType.setCaption("No CAS type");
        CasConfig casConfig = new CasConfig();
        casConfig.setId(id);
        casConfig.setName("No CAS configuration");
        casConfig.setCasType(casType);
        casConfig.setOptions(options);
        return casConfig;
    };

}
