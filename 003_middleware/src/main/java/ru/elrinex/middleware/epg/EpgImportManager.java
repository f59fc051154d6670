/*
 * Empty transactional Spring service: it has only a no-argument constructor marked for autowiring,
 * and no fields or methods.
 */
package ru.elrinex.middleware.epg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class EpgImportManager {

    @Autowired
    public EpgImportManager() {
    }

}
