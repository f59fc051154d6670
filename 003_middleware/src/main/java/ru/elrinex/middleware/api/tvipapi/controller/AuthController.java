/*
 * Device-facing endpoints for the auth status check, registration with login and password, token
 * activation and unregistration. auth runs a fixed chain of checks: provider, legacy token,
 * activation, authorised state, strict security, block, quick bind, then free channels. The first
 * check that applies picks both the response type and the AuthResult built by AuthResultFactory.
 * Device identity, deviceRepository and deviceManagementService are inherited from
 * AbstractTvipApiController. AuthService supplies the rate limit, credential checks and activation
 * state. auth reports an activation outcome to the device, and activateWithCredentials approves
 * the matching token once account credentials are given.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.api.tvipapi.AbstractTvipApiController;
import ru.elrinex.middleware.api.tvipapi.TvipApiBlockedResponse;
import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingActivationDto;
import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingCredentialsDto;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiProviderDisabledException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiTooManyRequestsException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiWrongSyntaxException;
import ru.elrinex.middleware.api.tvipapi.resource.AuthResource;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiActivationResult;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiFailedResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiSuccessResponse;
import ru.elrinex.middleware.api.tvipapi.result.AuthResult;
import ru.elrinex.middleware.api.tvipapi.result.DeviceAuthState;
import ru.elrinex.middleware.api.tvipapi.result.RegisterResult;
import ru.elrinex.middleware.api.tvipapi.result.UnregisterResult;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.services.auth.AuthResultFactory;
import ru.elrinex.middleware.services.auth.AuthService;
import ru.elrinex.middleware.util.cache.entity.ActivationDeviceInfo;
import ru.elrinex.spring.UrlUtils;

@RestController
public class AuthController extends AbstractTvipApiController implements AuthResource {

	private static Logger logger = LogManager.getLogger();

	private final AuthService authService;

	private final AuthResultFactory authResultFactory;

	@Autowired
	public AuthController(final AuthService authService, final AuthResultFactory authResultFactory) {
		this.authService = authService;
		this.authResultFactory = authResultFactory;
	}


    @Override
	@PreAuthorize("hasRole('ROLE_DEVICE_UNAUTHORIZED')")
	@RequestMapping(name = "auth", value = "/json/auth.json", method = RequestMethod.GET)
	public TvipApiResponse<AuthResult> auth() {

		// The request is taken from the thread-bound context rather than injected.
		HttpServletRequest httpServletRequest = getHttpServletRequest();
		final Device device = remoteDeviceService.getCurrentDevice();
		logger.debug("Auth requested by {}.", device);

		Provider deviceProvider = device.getProvider();
		// A device without a provider fails at once, with quick bind reported as false and no
		// activation result, before any token is examined.
		if (deviceProvider == null) {
			logger.error("Device {} has no provider defined", device);
			AuthResult result = authResultFactory.createFailedAuthorizedAuthResult(false, device, null);
			return new TvipApiFailedResponse<>("auth", result);
		}

		// A disabled provider ends the call with an exception rather than a response object.
		if (!deviceProvider.getEnabled()) {
			logger.error("Provider {} is disabled.", deviceProvider);
			throw new TvipApiProviderDisabledException("Provider " + deviceProvider.getId() + " is disabled.");
		}

		// A legacy token that the device accepts refreshes the auth key further down, whatever the
		// rest of the outcome.
		String remoteLegacyAuthToken = httpServletRequest.getHeader("legacy-auth-token");
		boolean legacyTokenProvided = device.checkLegacyToken(remoteLegacyAuthToken);

		// The state is read before activation is processed; a completed activation can later
		// override only the authorised flag.
		DeviceAuthState deviceAuthState = remoteDeviceService.getDeviceAuthState();
		logger.debug("Auth requested by {}. Authorisation state: {}", device, deviceAuthState);

		boolean isDeviceAuthorized = deviceAuthState.isDeviceAuthorized();
		boolean isFreeChannelsAllowed = deviceAuthState.isDeviceFreeChannelsAllowed();
		// Computed once and passed to every branch that builds a result.
		boolean quickBindProcedureAllowed = authService.quickBindProcedureAllowed(device);

		if (legacyTokenProvided) {
			authService.updateDeviceAuthKey(device);
		}

		String activationTokenFromDevice = httpServletRequest.getHeader("activation-token");

		String rootUrl = UrlUtils.getRootUrl(httpServletRequest);
		// Runs on every auth call. The header may be absent, in which case the token passed is
		// null.
		TvipApiActivationResult activationResult = authService.processActivation(device, rootUrl, activationTokenFromDevice);
		// A completed activation counts as authorised for this request, even though
		// deviceAuthState was read beforehand.
		if (activationResult.isCompleted()) {
			isDeviceAuthorized = true;
		}

		if (isDeviceAuthorized) {
			authService.updateDeviceAuthKey(device);
			AuthResult result = authResultFactory.createDeviceAuthorizedAuthResult(quickBindProcedureAllowed, device);
			return new TvipApiSuccessResponse<>("auth", result);
		}

		// This check comes before the block check, so an anonymous device under strict security
		// gets a plain failure rather than the 402 response.
		if (deviceProvider.isEnableStrictSecurity() && deviceAuthState.isDeviceAnonymous()) {
			AuthResult result = authResultFactory.createFailedAuthorizedAuthResult(quickBindProcedureAllowed, device, activationResult);
			return new TvipApiFailedResponse<>("auth", result);
		}

		if (remoteDeviceService.isDeviceBlocked()) {
			AuthResult result = authResultFactory.createFailedAuthorizedAuthResult(quickBindProcedureAllowed, device, activationResult);
			return new TvipApiBlockedResponse<>("auth", result);
		}

		// The first clause covers a device that has no auth key yet while quick bind is allowed.
		// The second leaves the decision to the device state.
		if ((quickBindProcedureAllowed && device.getAuthkey() == null) || deviceAuthState.isContentAllowedForQuickBind(device, quickBindProcedureAllowed)) {
			authService.updateDeviceAuthKey(device);
			AuthResult result = authResultFactory.createQuickBindDeviceAuthorizedAuthResult(device);
			return new TvipApiSuccessResponse<>("auth", result);
		}

		// The key is refreshed only when free channels are allowed. The free-channel result is
		// built either way, and this flag alone decides between success and failure.
		if (isFreeChannelsAllowed) {
			authService.updateDeviceAuthKey(device);
		}

		AuthResult result = authResultFactory.createFreeChannelsOnlyAuthorizedAuthResult(isFreeChannelsAllowed, quickBindProcedureAllowed, device,
				activationResult);

		if (isFreeChannelsAllowed) {
			return new TvipApiSuccessResponse<>("auth", result);
		}

		return new TvipApiFailedResponse<>("auth", result);
	}

	/**
	 * Has no request mapping of its own. It passes null, so it reaches the null check in
	 * registerWithCredentials and ends in TvipApiWrongSyntaxException.
	 */
	@PreAuthorize("hasRole('ROLE_DEVICE_UNAUTHORIZED')")
	public TvipApiBasicResponse<RegisterResult> registerWithoutCredentials() {
		logger.debug("RegisterWithoutCredentials requested.");
		return registerWithCredentials(null);
	}

	@Override
	@PreAuthorize("hasRole('ROLE_DEVICE_UNAUTHORIZED')")
	@RequestMapping(name = "register", value = "/json/register.json", method = {RequestMethod.GET, RequestMethod.POST})
	public TvipApiResponse<RegisterResult> registerWithCredentials(@RequestBody(required = false) IncomingCredentialsDto credentials) {
		final Device device = remoteDeviceService.getCurrentDevice();

		logger.debug("RegisterWithCredentials requested by {}.", device);

		if (credentials == null) {
			logger.error("Empty credentials from {}.", device);
			throw new TvipApiWrongSyntaxException("Authentication by MAC is not supported now");
		}

		final String uniqueId = device.getUniqueId();
		// The rate limit is keyed by the device unique id and checked before any credential check.
		// For example, a getTimeLeft of 30 produces "Too many requests, repeat again through 30
		// second".
		if (!authService.isRequestAllowed(uniqueId)) {
			logger.warn("Too many requests from {}.", device);
			long delayServiceTime = authService.getTimeLeft(uniqueId);
			throw new TvipApiTooManyRequestsException(String.format("Too many requests, repeat again through %d second", delayServiceTime), delayServiceTime);
		}

		RegisterResult registerResult = authService.registerWithCredentials(device, credentials.login, credentials.password);

		return new TvipApiSuccessResponse<>("register", registerResult);
	}

	/**
	 * Reached by activation token rather than by device role, and the incoming DTO is validated
	 * before the method body runs.
	 */
	@RequestMapping(name = "activation", value = "/json/activate.json", method = RequestMethod.POST)
	public TvipApiBasicResponse<String> activateWithCredentials(@Valid @RequestBody IncomingActivationDto activation) {
		// An unknown token yields a TvipApiResponse whose code is 404 and whose body is null.
		ActivationDeviceInfo activationDeviceInfo = authService.getActivation(activation.activationToken);
		if (activationDeviceInfo == null) {
			logger.error("Activation not found.");
			return new TvipApiResponse<>("activation", HttpStatus.NOT_FOUND.value(), null);
		}

		logger.debug("Device activation requested for {}.", activationDeviceInfo);

		// The device named by the cached activation may no longer exist, and that case gets the
		// same 404 result.
		Optional<Device> device = deviceRepository.findById(activationDeviceInfo.getDeviceId());
		if (!device.isPresent()) {
			logger.error("Device not found for activation {}.", activationDeviceInfo);
			return new TvipApiResponse<>("activation", HttpStatus.NOT_FOUND.value(), null);
		}

		logger.debug("Device ready for activation detected for {}.", device.get());
		// The account is resolved from the submitted login and password first, so the approval
		// receives that account together with the cached token expiry.
		Account account = authService.getAccountWithCredentials(device.get(), activation.login, activation.password);
		authService.approveActivation(device.get(), account, activation.activationToken, activationDeviceInfo.getTokenExpiredDate());
		logger.debug("Device {} activated.", device.get());

		return new TvipApiSuccessResponse<>("activation", null);
	}

	@Override
	@PreAuthorize("hasRole('ROLE_DEVICE_AUTHORIZED')")
	@RequestMapping(name = "unregister", value = "/json/unregister.json", method = {RequestMethod.GET, RequestMethod.POST})
	public TvipApiResponse<UnregisterResult> unRegister() {
		final Device device = remoteDeviceService.getCurrentDevice();
		logger.debug("UnRegister requested by {}.", device);

		// The credentials are cleared on the entity and then saved explicitly through the
		// repository.
		deviceManagementService.cleanDeviceCredentials(device);
		deviceRepository.save(device);

		return new TvipApiSuccessResponse<>("unregister", new UnregisterResult());
	}

	/**
	 * Relies on a request being bound to the current thread; currentRequestAttributes throws
	 * IllegalStateException when none is bound.
	 */
	protected HttpServletRequest getHttpServletRequest() {
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}
}
