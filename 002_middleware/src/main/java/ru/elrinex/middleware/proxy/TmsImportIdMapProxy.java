/*
 * Builds TmsImportIdMap objects with the same fluent pattern: each with-method sets one field on a
 * single held instance and returns the builder. build returns that instance only when
 * externalTmsId, tmsEntity and a non-empty externalTmsUniqueId are set, and returns null
 * otherwise.
 */
package ru.elrinex.middleware.proxy;

import ru.elrinex.middleware.model.TmsImportIdMap;

public class TmsImportIdMapProxy {
    
    public static Builder newBuilder() {
        return (new TmsImportIdMapProxy()).new Builder();
    }
    
    public class Builder {
        
        private TmsImportIdMap entity;
        
        private Builder() {
            entity = new TmsImportIdMap();
        }
        
        public Builder withId(Integer id) {
            entity.setId(id);
            return this;
        }

        public Builder withExternalTmsId(Long externalTmsId) {
            entity.setExternalTmsId(externalTmsId);
            return this;
        }

        public Builder withTmsId(Long tmsId) {
            entity.setTmsId(tmsId);
            return this;
        }

        public Builder withTmsEntity(String tmsEntity) {
            entity.setTmsEntity(tmsEntity);
            return this;
        }

        public Builder withExternalTmsUniqueId(String externalTmsUniqueId) {
            entity.setExternalTmsUniqueId(externalTmsUniqueId);
            return this;
        }

        /**
         * The parameter shadows the field of the same name, so this.entity is needed to reach the
         * map object; the argument becomes its entity object.
         */
        public Builder withEntityObject(Object entity) {
            this.entity.setEntityObject(entity);
            return this;
        }

        /**
         * id and tmsId are optional. The null test runs before isEmpty so a missing unique id
         * returns false instead of throwing; "" fails, but " " passes.
         */
        private boolean validate() {
            return entity.getExternalTmsId() != null
                    && entity.getTmsEntity() != null
                    && entity.getExternalTmsUniqueId() != null
                    && !entity.getExternalTmsUniqueId().isEmpty();
        }

        public TmsImportIdMap build() {
            if (validate()) {
                return entity;
            } else {
                return null;
            }
        }
    }
}
