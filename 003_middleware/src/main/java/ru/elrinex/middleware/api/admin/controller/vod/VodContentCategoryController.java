/*
 * Exposes VodContentCategory records over REST through AbstractCrudController. It also maps the
 * inherited saveOrderedList to a POST at VodContentCategoryResource.SAVE_ORDERED, serialized as a
 * list. @Orderable marks "position" as the property that holds a category's place, so a reordered
 * list is saved in one request instead of one save per category.
 */
package ru.elrinex.middleware.api.admin.controller.vod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.Orderable;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentCategoryResource;
import ru.elrinex.middleware.model.vod.VodContentCategory;
import ru.elrinex.middleware.repository.vod.VodContentCategoryRepository;

@RestController
@RequestMapping(VodContentCategoryResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
@Orderable(positionPropertyName = "position")
public class VodContentCategoryController extends AbstractCrudController<VodContentCategory, Integer, VodContentCategoryRepository>
        implements VodContentCategoryResource {

    @Autowired
    public VodContentCategoryController(VodContentCategoryRepository repository) {
        super(repository);
    }

    /**
     * The override exists only to carry the mapping and serialization annotations; the body
     * delegates straight to the base class.
     */
    @Override
    @RequestMapping(path = VodContentCategoryResource.SAVE_ORDERED, method = RequestMethod.POST)
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    public List<VodContentCategory> saveOrderedList(@RequestBody List<VodContentCategory> entities) {
        // The categories are passed on in the order the request body lists them.
        return super.saveOrderedList(entities);
    }
}
