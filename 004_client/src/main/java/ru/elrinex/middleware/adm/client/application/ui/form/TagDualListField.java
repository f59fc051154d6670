/*
 * Dual-list field for VoD tags built on RemoteDualListField. It supplies Integer keys, the tag
 * name provider and the TagResource delegate, and leaves loading and moving tags between the lists
 * to the base class.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.middleware.adm.client.data.properties.vod.TagProperties;
import ru.elrinex.middleware.api.admin.resource.vod.TagResource;
import ru.elrinex.middleware.model.vod.Tag;

/**
 * Two-list picker of VoD tags.
 */
public class TagDualListField extends RemoteDualListField<Tag, Integer, TagResource> {

  @Inject
  public TagDualListField(TagProperties properties, ResourceDelegate<TagResource> resourceDelegate) {
    super(properties.key(), properties.name(), resourceDelegate);
  }
}
