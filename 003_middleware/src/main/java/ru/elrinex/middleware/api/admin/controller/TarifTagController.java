/*
 * Exposes admin CRUD for TarifTag records ordered by their position property, and adds no
 * behaviour of its own beyond binding the ordered-save endpoint.
 */
package ru.elrinex.middleware.api.admin.controller;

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
import ru.elrinex.middleware.api.admin.resource.TarifTagResource;
import ru.elrinex.middleware.model.TarifTag;
import ru.elrinex.middleware.repository.TarifTagRepository;

@RestController
@RequestMapping(TarifTagResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
@Orderable(positionPropertyName = "position")
public class TarifTagController extends AbstractCrudController<TarifTag, Integer, TarifTagRepository>
        implements TarifTagResource {

    @Autowired
    public TarifTagController(TarifTagRepository repository) {
        super(repository);
    }

    /**
     * Redeclared only to map SAVE_ORDERED as a POST and to mark the result for list serialization.
     * The body delegates unchanged to the base implementation and, unlike the favourite-group
     * controller, runs no save hook per item, so reordering publishes nothing from here.
     */
    @Override
    @RequestMapping(path = TarifTagResource.SAVE_ORDERED, method = RequestMethod.POST)
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    public List<TarifTag> saveOrderedList(@RequestBody List<TarifTag> entities) {
        return super.saveOrderedList(entities);
    }
}
