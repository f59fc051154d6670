/*
 * Serves admin REST CRUD endpoints for one entity type, backed by a BasicRepository. list turns
 * "filter" strings, a quick-search term and the admin's provider restriction into one JPA
 * Specification, then reads one page. get and delete look the entity up by id and throw
 * EntityNotFoundException when it is absent. save first swaps image fields that point to session
 * temp images for stored images, then either creates the entity or merges it onto the stored copy.
 * Subclasses hook in through the before/pre/after methods and publish change events through
 * publishEvent, which needs the injected setters to have run.
 */
package ru.elrinex.middleware.api.admin;

import static org.springframework.web.bind.annotation.RequestMethod.DELETE;
import static org.springframework.web.bind.annotation.RequestMethod.GET;
import static org.springframework.web.bind.annotation.RequestMethod.POST;
import static ru.elrinex.gxt.server.annotation.SerializationAs.SerializationMode.DETAILED;
import static ru.elrinex.gxt.server.annotation.SerializationAs.SerializationMode.LIST;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.gxt.shared.annotation.ImageEntityField;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.gxt.shared.dispatch.rest.exception.EntityNotFoundException;
import ru.elrinex.gxt.shared.dispatch.rest.response.ImageEntity;
import ru.elrinex.middleware.event.channel.UpdateCacheOnTarifChanged;
import ru.elrinex.middleware.event.device.NotifyByDate;
import ru.elrinex.middleware.model.AbstractSubscription;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.util.AnnotationUtils;
import ru.elrinex.middleware.util.ReflectionUtils;
import ru.elrinex.middleware.util.image.ImageInSessionUtils;
import ru.elrinex.spring.data.KeyOpValueCriteria;
import ru.elrinex.spring.data.KeyOpValueSpecification;
import ru.elrinex.spring.data.domain.OLPageRequest;
import ru.elrinex.spring.data.jpa.repository.BasicRepository;
import ru.elrinex.spring.data.web.SortParser;
import ru.elrinex.support.utils.TvipUtils;

public abstract class AbstractCrudController<T, ID extends Serializable, R extends BasicRepository<T, ID>>
		implements AbstractCrudResource<T, ID> {
	private static final Logger logger = LogManager.getLogger();

	/**
	 * Resolved once per instance by TvipUtils.getGenericClass from the runtime class and
	 * type-argument index 0; it drives the not-found errors, the quick-search fields and the
	 * provider-filter field scan.
	 */
	protected final Class<T> entityClass = TvipUtils.getGenericClass(getClass(), 0);

	protected R repository;
	/**
	 * Limits lists to the admin's provider by the entity's @FilterSpecific field.
	 */
	protected boolean enableProviderFilter = true;
	private ImageInSessionUtils imageInSessionUtils;
	private ImageRepository imageRepository;
	private ApplicationEventPublisher eventPublisher;
	private TransactionTemplate transactionTemplate;

	public AbstractCrudController(R repository) {
		this.repository = repository;
	}

	@Autowired
	public void setImageInSessionUtils(ImageInSessionUtils imageInSessionUtils) {
		this.imageInSessionUtils = imageInSessionUtils;
	}

	@Autowired
	public void setImageRepository(ImageRepository imageRepository) {
		this.imageRepository = imageRepository;
	}

	@Autowired
	public void setEventPublisher(ApplicationEventPublisher eventPublisher, TransactionTemplate transactionTemplate) {
		this.eventPublisher = eventPublisher;
		this.transactionTemplate = transactionTemplate;
	}

	@SerializationAs(LIST)
	@RequestMapping(value = "", method = GET)
	public PagingListResponse<T> list(@RequestParam(name = "offset", required = false) Long offset,
			@RequestParam(name = "limit", required = false) Integer limit,
			@RequestParam(name = "sort", required = false) List<String> sorters,
			@RequestParam(name = "filter", required = false) List<String> filters) {
		// Null offset, limit, sort or filter are all allowed; each falls back to a default further
		// down.
		return findInRepository(offset, limit, createSpecification(filters), SortParser.parse(sorters));
	}

	/**
	 * Filter criteria are joined with AND, the quick-search criterion expands to an OR over its
	 * fields, and the provider restriction is ANDed on last; the result is null when nothing
	 * applies, and that null is passed to the repository as is.
	 */
	protected Specification<T> createSpecification(List<String> filters) {
		Specification<T> result = null;
		if (filters != null) {
			// Criteria sharing a key with an earlier "in" criterion are merged first, so one key
			// yields one IN condition rather than several ANDed ones.
			List<KeyOpValueCriteria> criteriaList = createCriteriaForOperatorIn(filters);

			for (KeyOpValueCriteria criteria : criteriaList) {
				Specification<T> newSpec;
				// This reserved key is not an entity field: its value becomes a like pattern
				// checked against every quick-search field of the entity.
				if ("_quick_search_filter_".equals(criteria.getKey())) {
					newSpec = createQuickFilterSpecification(convertQuickFilterValue((String) criteria.getValue()));
				} else {
					newSpec = createSpecification(criteria.getKey(), criteria.getOperation(),
							(String) criteria.getValue());
				}
				result = result == null ? newSpec : Specification.where(result).and(newSpec);
			}
		}
		// Even when the flag is on, the provider spec can be null (no provider, or no matching
		// field), which leaves the result unchanged.
		Specification<T> providerFilterSpecification = enableProviderFilter ? createProviderFilterSpecification() : null;
		if (providerFilterSpecification != null) {
			result = result == null ?
					providerFilterSpecification :
					Specification.where(result).and(providerFilterSpecification);
		}
		return result;
	}

	/**
	 * Example: filters with key "status" and op "in" value "A", then key "status" value "B", give
	 * one criterion with value "A,B"; the second filter's own operator is dropped. A non-"in"
	 * criterion is never merged into, so it stays a separate entry.
	 */
	private List<KeyOpValueCriteria> createCriteriaForOperatorIn(List<String> filters) {

		// a filter whose key already has an "in" criteria is appended to that criteria's value
		List<KeyOpValueCriteria> criteriaList = new ArrayList<>();
		for (String filter : filters) {
			KeyOpValueCriteria newCriteria = new KeyOpValueCriteria(filter);
			KeyOpValueCriteria inOperatorCriteria = criteriaList.stream().filter(keyOpValueCriteria ->
					keyOpValueCriteria.getKey().equals(newCriteria.getKey()) && keyOpValueCriteria.getOperation()
							.equals("in")).findFirst().orElse(null);

			if (inOperatorCriteria != null) {
				Object newValue = inOperatorCriteria.getValue() + "," + newCriteria.getValue();
				inOperatorCriteria.setValue(newValue);
			} else {
				criteriaList.add(newCriteria);
			}
		}
		return criteriaList;
	}

	/**
	 * Wraps the term for a substring match: "abc" becomes "%abc%".
	 */
	protected String convertQuickFilterValue(String quickFilterValue) {
		return "%" + quickFilterValue + "%";
	}

	/**
	 * With no quick-search fields on the entity this returns null, so the quick search adds no
	 * condition at all.
	 */
	protected Specification<T> createQuickFilterSpecification(String quickFilterValue) {
		List<String> quickFilterSearchFields = AnnotationUtils.getQuickFilterSearchFields(entityClass);

		Specification<T> result = null;
		for (String quickFilterSearchField : quickFilterSearchFields) {
			Specification<T> newSpec = createSpecification(quickFilterSearchField, "like", quickFilterValue);
			result = result == null ? newSpec : Specification.where(result).or(newSpec);
		}
		return result;
	}

	/**
	 * The principal must be an Admin, otherwise the cast fails; an admin without a provider gets
	 * null and so sees all rows.
	 */
	protected Specification<T> createProviderFilterSpecification() {
		Admin admin = (Admin) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		Specification<T> specification = null;
		Provider provider = admin.getProvider();
		if (provider != null) {
			List<Field> fields = ReflectionUtils.getDeclaredFields(entityClass);
			String adminProviderId = String.valueOf(provider.getId());

			// Every declared field is checked against the admin's roles; when several qualify, the
			// last one's spec wins rather than being combined.
			for (Field field : fields) {
				String fieldName = AnnotationUtils.getFieldNameForFilterSpecific(field, admin.getRoles());
				if (fieldName != null) {
					specification = createSpecification(fieldName, "=", adminProviderId);
				}
			}
		}
		return specification;
	}

	protected Specification<T> createSpecification(String field, String operator, String value) {
		return (Specification<T>) new KeyOpValueSpecification(new KeyOpValueCriteria(field, operator, value));
	}

	/**
	 * Example: offset null and limit 0 become offset 0 and limit -1 in the OLPageRequest; the
	 * response echoes that offset and carries the page's total element count with its content.
	 */
	protected PagingListResponse<T> findInRepository(Long offset, Integer limit, Specification<T> sp, Sort sort) {

		if (offset == null) {
			offset = 0L;
		}
		if (limit == null || limit == 0) {
			limit = -1;
		}
		Page<T> pr = repository.findAll(sp, new OLPageRequest(offset, limit, sort));
		PagingListResponse<T> ret = new PagingListResponse<>();
		ret.setOffset(offset);
		ret.setTotalLength(pr.getTotalElements());
		ret.setData(pr.getContent());
		return ret;
	}

	@Override
	@SerializationAs(DETAILED)
	@RequestMapping(value = "/{id}", method = GET)
	public T get(@PathVariable("id") ID id) {
		T entity = repository.findOne(id);
		if (entity == null) {
			throw new EntityNotFoundException(entityClass, id);
		}
		return entity;
	}

	@SerializationAs(DETAILED)
	@RequestMapping(path = "", method = POST)
	public T save(@RequestBody T entity) {
		// The id is read before beforeSave runs, so it alone decides create or update even if a
		// hook changes the id.
		ID entityId = repository.getId(entity);
		beforeSave(entity);

		// Only fields declared on the runtime class are scanned, not inherited ones. A non-empty
		// session key is resolved: a found temp image is stored, removed from the session and set
		// on the field; a missing one clears the field to null. An empty key leaves the posted
		// value alone.
		for (Field field : entity.getClass().getDeclaredFields()) {
			if (field.getAnnotation(ImageEntityField.class) != null) {
				Object fieldValue = ReflectionUtils.invokeGetMethod(field, entity);
				if (fieldValue != null) {
					ImageEntity imageEntity = (ImageEntity) fieldValue;
					String imageSessionTmpKey = imageEntity.getSessionTmpKey();
					if (StringUtils.isNotEmpty(imageSessionTmpKey)) {
						Image tempImage = imageInSessionUtils.getTempImage(imageSessionTmpKey);
						if (tempImage != null) {
							Image savedImage = imageRepository.save(tempImage);
							imageInSessionUtils.clearTempImage(imageSessionTmpKey);
							ReflectionUtils.invokeSetMethod(field, entity, savedImage);
						} else {
							ReflectionUtils.invokeSetMethod(field, entity, (Image) null);
						}
					}
				}
			}
		}

		T savedEntity;
		// A null id means create; otherwise the stored copy must exist, preSave sees both
		// versions, and the posted values are merged onto the stored copy before saving.
		if (entityId == null) {
			savedEntity = repository.save(entity);
		} else {
			T existingEntity = repository.findOne(entityId);
			if (existingEntity == null) {
				throw new EntityNotFoundException(entityClass, entityId);
			}
			preSave(entity, existingEntity);
			T newEntity = ReflectionUtils.merge(existingEntity, entity);
			savedEntity = repository.save(newEntity);
		}
		afterSave(savedEntity);
		return savedEntity;
	}

	@RequestMapping(path = "/all", method = POST)
	public List<T> saveAll(@RequestBody List<T> entities) {
		List<T> ret = new ArrayList<>();
		for (T entity : entities) {
			ret.add(save(entity));
		}
		return ret;
	}

	@Override
	@RequestMapping(path = "/{id}", method = DELETE)
	public void delete(@PathVariable("id") ID id) {
		// The lookup makes a missing id fail with EntityNotFoundException before any hook or
		// deletion runs.
		T entity = repository.findOne(id);
		if (entity == null) {
			throw new EntityNotFoundException(entityClass, id);
		}
		beforeDelete(entity);
		repository.delete(id);
		afterDelete(entity);
	}

	/**
	 * Deletes entities by id
	 */
	@RequestMapping(path = "", method = DELETE)
	public void delete(@RequestBody List<ID> entityIds) {
		// All entities are loaded first, then the before hook sees the whole list, they are
		// deleted in one repository call, and afterDelete runs once per entity.
		List<T> entities = new ArrayList<>();
		for (ID entityId : entityIds) {
			entities.add(repository.findOne(entityId));
		}
		beforeDeleteAll(entities);
		repository.delete(entities);
		entities.forEach(this::afterDelete);
	}

	/**
	 * @param entities - entities carrying their new positions
	 * @return - the given entities
	 */
	@SuppressWarnings("unchecked")
	protected List<T> saveOrderedList(List<T> entities) {

		// Every stored entity is loaded, whether or not it appears in the posted list.
		List<T> persistEntities = repository.findAll();
		Map<ID, Integer> numberingIndex = new HashMap<>();
		Field field = AnnotationUtils.getPositionField(getClass(), entityClass);

		// All posted positions are checked before anything is written: example, positions 1, 2, 1
		// throw IllegalArgumentException on the third entity and nothing is saved.
		for (T entity : entities) {
			Integer newPosition = (Integer) ReflectionUtils.invokeGetMethod(field, entity);

			// assert that position value exists on client
			if (newPosition == null) {
				String errorMessage = "Null value as display number";
				logger.error(errorMessage);
				throw new IllegalArgumentException(errorMessage);
			}

			// assert that position vars is unique for each entity on client
			if (numberingIndex.containsValue(newPosition)) {
				logger.error("Duplicated display number {}", newPosition);
				throw new IllegalArgumentException("Duplicated display number: " + newPosition);
			}

			ID id = repository.getId(entity);
			numberingIndex.put(id, newPosition);
		}

		// a primitive position can't be cleared: it keeps its value where no new one is given
		boolean nullable = !field.getType().isPrimitive();
		// For a nullable position, all stored positions are cleared and saved first, then every
		// stored entity gets its posted position or null; example, stored ids 1, 2, 3 with posted
		// 3→1 and 1→2 leave id 2 with null.
		if (nullable) {
			for (T persistEntity : persistEntities) {
				ReflectionUtils.invokeSetMethod(field, persistEntity, (Object) null);
			}
			repository.save(persistEntities);
		}

		for (T persistEntity : persistEntities) {
			ID id = repository.getId(persistEntity);
			// With a primitive position only posted entities are touched, so in the example id 2
			// would keep its old number.
			if (nullable || numberingIndex.containsKey(id)) {
				ReflectionUtils.invokeSetMethod(field, persistEntity, numberingIndex.get(id));
			}
		}

		repository.save(persistEntities);
		logger.info("Ordering updated successfully.");
		return entities;
	}

	/**
	 * Runs only on updates, after the stored copy is found and before the merge, with the posted
	 * entity first and the stored one second.
	 */
	protected void preSave(T newEntity, T oldEntity) {
	}

	/**
	 * Called with the posted entity before it is created or updated.
	 */
	protected void beforeSave(T entity) {
	}

	/**
	 * Called with the stored entity after it is created or updated.
	 */
	protected void afterSave(T entity) {
	}

	protected void beforeDelete(T entity) {
	}

	/**
	 * By default just calls beforeDelete for each entity, so per-entity checks also apply to the
	 * bulk delete.
	 */
	protected void beforeDeleteAll(List<T> entities) {
		entities.forEach(this::beforeDelete);
	}

	/**
	 * Called with each deleted entity after the deletion.
	 */
	protected void afterDelete(T entity) {
	}

	/**
	 * Publishes the event of an entity change in a transaction (the running one, else its own), so the
	 * transactional listeners (caches, CAS, search) run once it commits.
	 */
	protected void publishEvent(Object event) {
		transactionTemplate.executeWithoutResult(status -> eventPublisher.publishEvent(event));
	}

	/**
	 * A subscription changed: the tariff caches of its owner are refreshed now and its devices reload the
	 * channel list when it starts or stops later.
	 */
	protected void publishSubscriptionChanged(AbstractSubscription subscription) {
		// The cache event is always sent; start and stop each add a NotifyByDate only when set and
		// strictly after now. Example: a past start with a stop tomorrow sends one NotifyByDate,
		// for the stop.
		publishEvent(new UpdateCacheOnTarifChanged(subscription));
		for (Date date : Arrays.asList(subscription.getStart(), subscription.getStop())) {
			if (date != null && date.after(new Date())) {
				publishEvent(new NotifyByDate(subscription, date));
			}
		}
	}
}
