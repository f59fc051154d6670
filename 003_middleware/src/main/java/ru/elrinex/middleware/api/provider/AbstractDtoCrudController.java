/*
 * Generic provider-API CRUD base that keeps JPA entities behind DTOs, converting between them with
 * the injected mapper. Each get, save, update and delete looks up the stored entity. It then
 * checks that the entity's provider matches the authenticated provider, runs the empty hook
 * methods that subclasses override, and maps the result back to a DTO. Listing builds a
 * Specification from request parameters: equality or "in" filters, an automatic provider filter
 * and a quick-search OR. Listing also fills the mapper's shared includeDto list, guarded by a lock
 * on that list.
 */
package ru.elrinex.middleware.api.provider;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.Valid;
import javax.validation.Validator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.api.provider.exception.ProviderApiIncorrectSyntaxException;
import ru.elrinex.middleware.api.provider.exception.ProviderApiNotFoundException;
import ru.elrinex.middleware.api.provider.exception.ProviderApiRequestForbiddenException;
import ru.elrinex.middleware.api.provider.exception.ProviderApiValidationException;
import ru.elrinex.middleware.api.provider.mapper.AbstractMapper;
import ru.elrinex.middleware.api.providerapi.dto.EntityDto;
import ru.elrinex.middleware.api.providerapi.resource.AbstractCrudResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.BaseRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;
import ru.elrinex.middleware.util.AnnotationUtils;
import ru.elrinex.middleware.util.ReflectionUtils;
import ru.elrinex.spring.UrlUtils;
import ru.elrinex.spring.data.KeyOpValueCriteria;
import ru.elrinex.spring.data.KeyOpValueSpecification;
import ru.elrinex.spring.data.domain.OLPageRequest;
import ru.elrinex.spring.data.web.SortParser;
import ru.elrinex.support.utils.StringUtils;
import ru.elrinex.support.utils.TvipUtils;

/**
 * Абстрализация работы с сущностью и сущностью DTO объекта
 */
public abstract class AbstractDtoCrudController<ENTITY, ID extends Serializable, DTO, MAPPER extends AbstractMapper<ENTITY, DTO>, R extends BaseRepository<ENTITY, ID>>
	implements AbstractCrudResource<DTO, ID>
{
	/**
	 * Page size used by findInRepository when the caller passes no limit.
	 */
	private final int DEFAULT_LIMIT_VALUE = 50;
	private final long DEFAULT_OFFSET_VALUE = 0;
	private final long DEFAULT_TOTAL_VALUE = 0;
	
	/**
	 * Resolved from the subclass's type arguments: index 0 is ENTITY and index 2 is DTO, so a
	 * subclass must bind concrete types for both.
	 */
	protected Class<ENTITY> entityClass = TvipUtils.getGenericClass(getClass(), 0);
	protected Class<DTO> dtoEntityClass = TvipUtils.getGenericClass(getClass(), 2);
	
	protected R repository;
	protected MAPPER mapper;

	/** DTO field names (sort and filter) whose entity field is not their camel case, e.g. "mac" to "macAddress". */
	protected Map<String, String> fieldNameReplacement = new HashMap<>();
	
	@Autowired
	private Validator validator;

	/**
	 * Used only by update, to merge incoming JSON onto a DTO built from the stored entity.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
	
	public AbstractDtoCrudController(MAPPER mapper, R repository) {
		this.mapper = mapper;
		this.repository = repository;
	}

	@ApiOperation("Get entity")
	@RequestMapping(path = "/{id:\\d+}", method = RequestMethod.GET)
	@Override
	public DTO get(@PathVariable ID id) {
		ENTITY entity = lookupEntity(id);
		checkProviderAllowedByEntity(entity);
		checkAuthorisationPermitsForEntity(entity);
		return mapper.to(entity);
	}
	
	@ApiOperation("Save entity")
	@RequestMapping(value = {"", "/"}, method = RequestMethod.POST)
	public DTO save(@Valid @RequestBody DTO entityDto) {
		// The DTO's "id" field decides between create and update: null creates a new entity, any
		// other value updates the stored one.
		Object id = ReflectionUtils.getFieldValue("id", dtoEntityClass, entityDto);
		if (id == null) {
			// Runs before the provider check, so a subclass can fill fields such as the provider
			// on a new DTO before it is checked.
			patchNewEntityDto(entityDto);
		}
		
		checkProviderAllowedByEntityDto(entityDto);
		checkAuthorisationPermitsForEntityDto(entityDto);
		
		if (id == null) {
			ENTITY entity = mapper.from(entityDto);
			beforeSave(entity);
			return mapper.to(repository.save(entity));
		} else {
			// validate is false because the @Valid body has already been validated by Spring
			// before this method runs.
			return updateEntity((ID) id, entityDto, false);
		}
	}

	@ApiOperation("LEGACY. You can use POST")
	@RequestMapping(path = "/{id:\\d+}", method = RequestMethod.PUT)
	public DTO update(@PathVariable ID id, @RequestBody JsonNode json) {
		// A missing body or an empty object "{}" changes nothing and the method returns null
		// without looking up the entity.
		if (json != null && !"{}".equals(json.toString())) {
			ENTITY existingEntity = lookupEntity(id);
			DTO existingEntityDto = mapper.to(existingEntity);
			// Merging onto the stored state means fields absent from the JSON keep their stored
			// values, which gives partial-update semantics.
			ObjectReader updater = OBJECT_MAPPER.readerForUpdating(existingEntityDto);
			try {
				existingEntityDto = updater.readValue(OBJECT_MAPPER.writeValueAsBytes(json));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

			checkProviderAllowedByEntityDto(existingEntityDto);
			// The checks run on the merged DTO, so a JSON body that sets a different provider is
			// rejected here.
			checkAuthorisationPermitsForEntityDto(existingEntityDto);

			Object entityId = ReflectionUtils.getFieldValue("id", dtoEntityClass, existingEntityDto);
			// Example: PUT on id 5 with body {"id":7} is refused, while {"id":5} or a body with no
			// id passes.
			if (entityId != null && !entityId.equals(id)) {
				throw new ProviderApiIncorrectSyntaxException("Changing of the ID is prohibited (from " + id + " to " + entityId + ")");
			}

			// validate is true because the merged DTO was never passed through @Valid.
			return updateEntity(id, existingEntityDto, true);
		} else {
			return null;
		}
	}

	@ApiOperation("Delete entity")
	@RequestMapping(path = "/{id:\\d+}", method = RequestMethod.DELETE)
	@Override
	public EntityDto<ID> delete(@PathVariable ID id) {
		ENTITY entity = lookupEntity(id);

		checkProviderAllowedByEntity(entity);
		checkAuthorisationPermitsForEntity(entity);
		beforeDelete(entity);
		
		repository.delete(entity);
		// The response carries only the deleted id.
		EntityDto<ID> entityDto = new EntityDto<>();
		entityDto.id = id;
		
		return entityDto;
	}
	
	private DTO updateEntity(ID entityId, DTO entityDto, boolean validate) {
		ENTITY existingEntity = lookupEntity(entityId);

		// Checking the stored entity's provider stops a caller from taking over an entity owned by
		// another provider, even when the DTO names the caller's own provider.
		checkProviderAllowedByEntity(existingEntity);
		checkAuthorisationPermitsForEntity(existingEntity);

		if (validate) {
			validate(entityDto);
		}

		// The hook sees the entity before the DTO values are copied onto it.
		beforeUpdate(existingEntity);
		mapper.updateFromDto(entityDto, existingEntity);
		existingEntity = repository.save(existingEntity);
		
		return mapper.to(existingEntity);
	}
	
	protected Specification<ENTITY> createSpecification(String field, String operator, String value) {
		return new KeyOpValueSpecification<ENTITY>(new KeyOpValueCriteria(field, operator, value));
	}
	
	private Specification<ENTITY> createSpecification(Map<String, Object> extraRequestParams,
			Provider provider)
	{
		Specification<ENTITY> result = null;
		
		for (Map.Entry<String, Object> entry : extraRequestParams.entrySet()) {
			// Paging, sorting, include, quick_search and tags.tarifs.id are reserved names and
			// never become field filters here; tags.tarifs.id is added separately below,
			// untranslated.
			if (!Arrays.asList("start", "limit", "sort", "tags.tarifs.id", "include", "quick_search").contains(entry.getKey())) {
				String requestParam = toEntityFieldName(entry.getKey());
				requestParam = TvipUtils.getEntityAnnotatedClass(requestParam, entityClass);
				// Example: {"mac": ["a","b"]} with mac mapped to macAddress yields macAddress in
				// "a,b", and {"status": 1} yields status = "1"; all filters are ANDed together.
				Specification<ENTITY> newSpec = entry.getValue() instanceof Collection
						? createSpecification(requestParam, "in", ((Collection<?>) entry.getValue()).stream()
								.map(String::valueOf).collect(Collectors.joining(",")))
						: createSpecification(requestParam, "=", String.valueOf(entry.getValue()));
				result = result == null ? newSpec : Specification.where(result).and(newSpec);
			}
		}

		if (extraRequestParams.containsKey("tags.tarifs.id")) {
			Specification<ENTITY> newSpec = createSpecification("tags.tarifs.id", "=", String.valueOf(extraRequestParams.get("tags.tarifs.id")));
			result = result == null ? newSpec : Specification.where(result).and(newSpec);
		}
		
		// Without an explicit provider parameter, the listing is restricted to the authenticated
		// provider. AnnotationUtils picks the field name by the provider's roles, and a null name
		// adds no restriction.
		if (!extraRequestParams.containsKey("provider") && provider != null) {
			Field field = ReflectionUtils.getField("provider", entityClass);
			if (field != null) { // entities without a provider field pass silently
				String fieldName = AnnotationUtils.getFieldNameForFilterSpecific(field, provider.getRoles());
				if (fieldName != null) {
					Specification<ENTITY> newSpec = createSpecification(fieldName, "=", String.valueOf(provider.getId()));
					result = result == null ? newSpec : Specification.where(result).and(newSpec);
				}
			}
		}

		if (extraRequestParams.containsKey("quick_search")) {
			String quickSearch = String.valueOf(extraRequestParams.get("quick_search"));
			Specification<ENTITY> newSpec = createQuickFilterSpecification(quickSearch);
			result = result == null ? newSpec : Specification.where(result).and(newSpec);
		}
		
		// The result is null when no filter applies, and that null is passed to findAll as it is.
		return result;
	}

	protected Specification<ENTITY> createQuickFilterSpecification(String quickFilterValue) {
		List<String> quickFilterSearchFields = AnnotationUtils.getQuickFilterSearchFields(entityClass);

		Specification<ENTITY> result = null;
		for (String quickFilterSearchField : quickFilterSearchFields) {
			// The value is wrapped as "%value%" and the fields are ORed, so any field containing
			// it matches; with no annotated fields the result is null.
			Specification<ENTITY> newSpec = createSpecification(quickFilterSearchField, "like", "%" + quickFilterValue + "%");
			result = result == null ? newSpec : Specification.where(result).or(newSpec);
		}
		
		return result;
	}
	
	protected ListResponse<DTO> findInRepository(Long offset, Integer limit, List<String> sort) {
		return findInRepository(new HashMap<>(), offset, limit, sort);
	}
	
	protected ListResponse<DTO> findInRepository(final Map<String, Object> extraParameters, Long offset, Integer limit, List<String> sort) {
		Provider provider = ProviderAuthenticationResolver.getProvider();
		// An explicit provider filter must equal the authenticated provider's id, so one provider
		// can't list another's entities.
		if (provider != null && extraParameters.containsKey("provider")) {
			Integer providerId = (Integer)extraParameters.get("provider");
			if (!providerId.equals(provider.getId())) {
				throw new ProviderApiRequestForbiddenException("Requested provider is not allowed for the found authentication.");
			}
		}
		
		// includeDto belongs to the shared mapper, so concurrent listings are serialized on it.
		// The list is cleared before use, so a list left behind by a call that threw is not
		// reused.
		synchronized (mapper.includeDto) {
			mapper.includeDto.clear();
			if (extraParameters.containsKey("include")) {
				@SuppressWarnings("unchecked")
				List<String> includeList = (List<String>)extraParameters.get("include");
				mapper.includeDto.addAll(includeList);
			}
			
			Specification<ENTITY> specification = createSpecification(extraParameters, provider);

			// Defaults are offset 0 and limit 50; the response echoes the values actually used.
			if (offset == null) {
				offset = DEFAULT_OFFSET_VALUE;
			}

			if (limit == null) {
				limit = DEFAULT_LIMIT_VALUE;
			}

			// Sort properties go through the same name translation as the filters, so "mac" sorts
			// by macAddress.
			Sort sorting = Sort.by(SortParser.parse(sort).stream()
					.map(order -> order.withProperty(toEntityFieldName(order.getProperty())))
					.collect(Collectors.toList()));
			Page<ENTITY> pageResult = repository.findAll(specification, new OLPageRequest(offset, limit, sorting));

			ListResponse<DTO> ret = new ListResponse<>();
			ret.setStart(offset);
			ret.setLimit(limit);
			ret.setTotal(pageResult.getTotalElements());
			ret.setData(mapper.to(pageResult.getContent()));
			
			// Cleared again after mapping, so later calls outside this block do not see this
			// request's include list.
			mapper.includeDto.clear();
			
			return ret;
		}
	}
	
	protected void checkAuthorisationPermitsForEntityDto(DTO entityDto) {
	}

	/** Called with the DTO of a new entity before it is checked and mapped. */
	protected void patchNewEntityDto(DTO entityDto) {
	}

	/** Called with a new entity before it is saved. */
	protected void beforeSave(ENTITY entity) {
	}

	/** Called with the stored entity before the DTO is mapped onto it. */
	protected void beforeUpdate(ENTITY existingEntity) {
	}

	protected void beforeDelete(ENTITY entity) {
	}

	/**
	 * The replacement map is checked before camel-casing, so a replacement value is camel-cased as
	 * well.
	 */
	private String toEntityFieldName(String name) {
		return StringUtils.toCamelCase(fieldNameReplacement.getOrDefault(name, name));
	}
	
	protected void checkAuthorisationPermitsForEntity(ENTITY entity) {
	}
	
	protected ENTITY lookupEntity(ID id) {
		ENTITY entity = repository.findOne(id);
		if (entity == null) {
			// Not-found is raised as the API's own exception instead of returning null to the
			// callers.
			throw new ProviderApiNotFoundException("Entity with not found, ID: " + id + " class: " + entityClass.getName());
		}
		
		return entity;
	}
	
	/**
	 * Null values are skipped, so absent optional parameters never turn into filters on the string
	 * "null".
	 */
	protected void putQueryParameter(String name, Object value, Map<String, Object> queryParameters) {
		if (value != null) {
			queryParameters.put(name, value);
		}		
	}
	
	protected void checkProviderAllowedByEntity(ENTITY entity) {
		Object entityProvider = ReflectionUtils.getFieldValue("provider", entityClass, entity);
		// Only a Provider object is checked; an entity with no provider field or an empty provider
		// passes.
		if (entityProvider != null && entityProvider instanceof Provider) {
			Provider provider = (Provider)entityProvider;
			checkProviderAllowed(provider.getId());
		}		
	}
	
	protected void checkProviderAllowedByEntityDto(DTO entityDto) {
		Object entityProviderId = ReflectionUtils.getFieldValue("provider", dtoEntityClass, entityDto);
		// The DTO is expected to hold the provider as an Integer id; any other type skips the
		// check.
		if (entityProviderId != null && entityProviderId instanceof Integer) {
			checkProviderAllowed((Integer)entityProviderId);
		}
	}
	
	/**
	 * Check provider allowed for currently authenticated user. If not - throw
	 * ProviderApiRequestForbiddenException.
	 */
	protected void checkProviderAllowed(Integer entityProviderId) {
		Provider provider = ProviderAuthenticationResolver.getProvider();
		// With no authenticated provider, nothing is restricted. Otherwise a null or different
		// entity provider id is forbidden.
		if (provider != null) {
			Integer providerId = provider.getId();
			if (!providerId.equals(entityProviderId)) {
				throw new ProviderApiRequestForbiddenException(
					"Provider parameter specified is not allowed because of authorization limitations.");
			}
		}
	}

	private void validate(DTO existingEntityDto) {
		Set<ConstraintViolation<DTO>> violations = validator.validate(existingEntityDto);
		if (!violations.isEmpty()) {
			// Keyed by property path, so when one property has several violations only the last
			// message reported is kept.
			Map<String, String> errors = new HashMap<>();
			for (ConstraintViolation<DTO> constraintViolation : violations) {
				errors.put(constraintViolation.getPropertyPath().toString(), constraintViolation.getMessage());
			}
			throw new ProviderApiValidationException(errors);
		}
	}
	
	protected String getRootUrl() {
		return UrlUtils.getRootUrl(getHttpServletRequest());
	}
	
	protected HttpServletRequest getHttpServletRequest() {
		// Reads the request bound to the current thread, so this works only while a request is
		// being handled.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}
}
