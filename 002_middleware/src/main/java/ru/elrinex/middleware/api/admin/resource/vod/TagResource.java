package ru.elrinex.middleware.api.admin.resource.vod;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.Tag;

@Path(TagResource.PATH)
public interface TagResource extends AbstractCrudResource<Tag, Integer> {
	String PATH = "/admin/rest/tag";

	/**
	 * Resolves to "/admin/rest/tag/all/ordered", a separate route from "/all", so the two
	 * saves have their own handlers.
	 */
	String SAVE_ORDERED = "/all/ordered";

	@POST
	@Path(SAVE_ORDERED)
	List<Tag> saveOrderedList(List<Tag> items);
}
