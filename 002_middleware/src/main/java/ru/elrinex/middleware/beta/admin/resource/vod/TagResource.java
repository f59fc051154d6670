package ru.elrinex.middleware.beta.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.Tag;

@Path(TagResource.PATH)
public interface TagResource extends AbstractCrudResource<Tag> {
	String PATH = "/admin/beta/rest/tag";

	/**
	 * Resolves to "/admin/beta/rest/tag/all/ordered", a separate route from "/all", so the two
	 * saves have their own handlers.
	 */
	String SAVE_ORDERED = "/all/ordered";

	@POST
	@Path(SAVE_ORDERED)
	List<Tag> saveOrderedList(List<Tag> items);

	/**
	 * Listing at the base path; a missing offset or limit arrives as null.
	 */
	@GET
	@Path("")
	public PagingListResponse<Tag> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
																			@QueryParam("sort") List<String> formattedSort, @QueryParam("filter") List<String> formattedFilter);

	@POST
	@Path("/all")
	List<Tag> saveAll(List<Tag> items);
}// end class
