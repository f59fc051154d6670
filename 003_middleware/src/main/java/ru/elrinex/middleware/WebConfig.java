/*
 * Sets up the web layer: one Spring MVC customizer bean and a stack of ordered Spring Security
 * chains. The MVC part forwards bare single-page app paths to their index.html, places custom
 * message converters around the defaults, fixes the response media types, serves /provider assets
 * through a custom resolver and adds CORS mappings from CorsConfigurationProperties. Each nested
 * adapter claims a set of URL patterns and builds its own filter chain. Spring tries the chains in
 * @Order sequence, 20 first and 100 last, and the first chain whose matcher fits handles the
 * request alone. Paths given to web.ignoring() skip every chain, because all adapters add to one
 * shared WebSecurity.
 */
package ru.elrinex.middleware;

import java.util.List;

import javax.servlet.Filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ResourceProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.builders.WebSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.servlet.config.annotation.ContentNegotiationConfigurer;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.i18n.LocaleChangeInterceptor;
import org.springframework.web.servlet.resource.ResourceResolver;

import ru.elrinex.middleware.api.system.SystemApiMessageConverter;
import ru.elrinex.middleware.api.tvipapi.TvipApiLegacyMessageConverter;
import ru.elrinex.middleware.configuration.CorsConfigurationProperties;
import ru.elrinex.middleware.model.Role;
import ru.elrinex.middleware.security.AdminApiAuthenticationProvider;
import ru.elrinex.middleware.security.ExportApiAuthenticationProvider;
import ru.elrinex.middleware.security.ProviderApiAuthenticationProvider;
import ru.elrinex.middleware.security.SinglePageApplicationResourceResolver;
import ru.elrinex.middleware.security.entry_point.WebBasicAuthenticationEntryPoint;
import ru.elrinex.middleware.security.filter.DrmApiAuthFilter;
import ru.elrinex.middleware.security.filter.ProvisioningApiAuthFilter;
import ru.elrinex.middleware.security.filter.TvipApiDeviceAuthFilter;
import ru.elrinex.middleware.security.filter.XmlRpcDeviceApiAuthFilter;
import ru.elrinex.middleware.services.auth.DeviceAuthenticationService;
import ru.elrinex.middleware.services.cas.CasManagementService;

@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class WebConfig {

    private final ResourceProperties resourceProperties;
    /**
     * The allow-credentials flag decides whether the authenticated API paths get CORS mappings at
     * all, and the origin list feeds those mappings.
     */
    private final CorsConfigurationProperties corsConfigurationProperties;

    public WebConfig(ResourceProperties resourceProperties, CorsConfigurationProperties corsConfigurationProperties) {
        this.resourceProperties = resourceProperties;
        this.corsConfigurationProperties = corsConfigurationProperties;
    }

    @Bean
    public WebMvcConfigurer webMvcConfigurer() {
        return new WebMvcConfigurer() {

            @Override
            public void addInterceptors(InterceptorRegistry registry) {
                // Switches the current locale when a request carries the interceptor's parameter
                // ("locale" by default), through the LocaleResolver the context provides.
                registry.addInterceptor(new LocaleChangeInterceptor());
            }

            @Override
            public void addViewControllers(ViewControllerRegistry registry) {
                // Both forms of each app path forward on the server to that app's index.html, so
                // the browser keeps the URL it asked for while the entry page is served.
                registry.addViewController("/admin").setViewName("forward:/admin/index.html");
                registry.addViewController("/admin/").setViewName("forward:/admin/index.html");
                registry.addViewController("/portal").setViewName("forward:/portal/index.html");
                registry.addViewController("/portal/").setViewName("forward:/portal/index.html");
                registry.addViewController("/activate").setViewName("forward:/activate/index.html");
                registry.addViewController("/activate/").setViewName("forward:/activate/index.html");
                registry.addViewController("/novnc").setViewName("forward:/novnc/index.html");
                registry.addViewController("/novnc/").setViewName("forward:/novnc/index.html");
                registry.addViewController("/provider").setViewName("forward:/provider/index.html");
                registry.addViewController("/provider/").setViewName("forward:/provider/index.html");
            }

            @Override
            public void extendMessageConverters(final List<HttpMessageConverter<?>> converters) {
                // Appended after the default converters, so it is chosen only when no earlier
                // converter can handle the body's type and media type.
                converters.add(new TvipApiLegacyMessageConverter());
                // Inserted at index 0, ahead of every default converter, so it gets the first
                // chance at any type it supports, even types the JSON converter would also accept.
                converters.add(0, new SystemApiMessageConverter());
            }

            @Override
            public void configureContentNegotiation(ContentNegotiationConfigurer configurer) {
                // The Accept header is ignored and path extensions are off, so the requested media
                // types always come from the default list: UTF-8 JSON first, then plain text. A
                // handler whose output can be neither type fails negotiation with a not-acceptable
                // error.
                configurer.favorPathExtension(false)
                        .ignoreAcceptHeader(true)
                        .useRegisteredExtensionsOnly(true)
                        .defaultContentType(MediaType.APPLICATION_JSON_UTF8, MediaType.TEXT_PLAIN);
            }

            @Override
            public void addResourceHandlers(final ResourceHandlerRegistry registry) {
                // The resolver gets the /provider prefix and the classpath root.
                // resourceChain(true) puts a caching resolver in front of it, so a path resolved
                // once is served from the cache afterwards.
                final ResourceResolver resourceResolver = new SinglePageApplicationResourceResolver("/provider", new ClassPathResource("/"));

                registry.addResourceHandler("/provider/**")
                        .addResourceLocations(resourceProperties.getStaticLocations())
                        .resourceChain(true)
                        .addResolver(resourceResolver);
            }

            @Override
            public void addCorsMappings(final CorsRegistry registry) {
                // Every mapping below uses the same verbs. OPTIONS is listed so that preflight
                // requests match, and those preflights also bypass the security chains through the
                // global OPTIONS ignore rules.
                final String[] allowedMethods = new String[]{"HEAD", "OPTIONS", "GET", "POST", "PUT", "DELETE"};
                // The three authenticated API trees get CORS mappings only when credentials are
                // allowed; when the flag is false they get no mapping, so browsers refuse
                // cross-origin calls to them. For the same reason, the credentials value read in
                // the non-wildcard branch is always true.
                if (corsConfigurationProperties.getAllowCredentials()) {
                    applyCorsProperties(registry, "/admin/rest/**", allowedMethods);
                    applyCorsProperties(registry, "/admin/beta/rest/**", allowedMethods);
                    applyCorsProperties(registry, "/api/provider/**", allowedMethods);
                }
                applyCorsPropertiesAllOrigins(registry, "/tvipapi/**", allowedMethods);
            }

            private void applyCorsPropertiesAllOrigins(final CorsRegistry registry, final String pattern, final String[] allowedMethods) {
                applyCorsProperties(registry, pattern, allowedMethods, true);
            }

            private void applyCorsProperties(final CorsRegistry registry, final String pattern, final String[] allowedMethods) {
                applyCorsProperties(registry, pattern, allowedMethods, false);
            }

            // When allOrigins is true the mapping gets a wildcard origin and no credentials.
            // Otherwise the origins come from the properties list, copied into an array for the
            // varargs call.
            private void applyCorsProperties(final CorsRegistry registry, final String pattern, final String[] allowedMethods, final boolean allOrigins) {
                if (allOrigins) {
                    registry.addMapping(pattern)
                            .allowedMethods(allowedMethods)
                            .allowCredentials(false)
                            .allowedOrigins("*");
                } else {
                    final List<String> allowedOrigins = corsConfigurationProperties.getAllowedOrigins();
                    registry.addMapping(pattern)
                            .allowedMethods(allowedMethods)
                            .allowCredentials(corsConfigurationProperties.getAllowCredentials())
                            .allowedOrigins(allowedOrigins.toArray(new String[0]));
                }
            }
        };
    }

    @Configuration
    @Order(20)
    public static class ProviderApiWebSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final ProviderApiAuthenticationProvider providerApiAuthenticationProvider;
        private final WebBasicAuthenticationEntryPoint webBasicAuthenticationEntryPoint;

        @Autowired
        public ProviderApiWebSecurityConfigurationAdapter(final ProviderApiAuthenticationProvider providerApiAuthenticationProvider,
                                                          final WebBasicAuthenticationEntryPoint webBasicAuthenticationEntryPoint) {
            this.providerApiAuthenticationProvider = providerApiAuthenticationProvider;
            this.webBasicAuthenticationEntryPoint = webBasicAuthenticationEntryPoint;
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            // CSRF is off because these callers send Basic credentials on each request and hold no
            // session cookie. With CSRF on, every POST, PUT or DELETE without a CSRF token would
            // be rejected with 403.
            http.sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                    .and()
                        .requestMatchers()
                            .antMatchers("/api/provider/**")
                    .and()
                    .authenticationProvider(providerApiAuthenticationProvider)
                    .authorizeRequests()
                        .anyRequest().hasAuthority(Role.ROLE_PROVIDER_API.name())
                    .and()
                    .httpBasic()
                        .authenticationEntryPoint(webBasicAuthenticationEntryPoint)
                        .realmName("Provider API")
                    .and()
                    .csrf().disable();
        }

        @Override
        public void configure(final WebSecurity web) {
            // The rule goes into the shared WebSecurity, so every OPTIONS request in the
            // application skips all the security chains, not only this chain's paths.
            web.ignoring()
                    // CORS pre-flight HTTP OPTIONS
                    .antMatchers(HttpMethod.OPTIONS);
        }
    }

    /**
     * Order 30: XML-RPC provider calls, the system API and the Swagger page use the same provider
     * credentials and role as the chain above. They get Spring's default Basic challenge under the
     * realm "API".
     */
    @Configuration
    @Order(30)
    public static class BasicAuthenticateApiWebSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final ProviderApiAuthenticationProvider providerApiAuthenticationProvider;

        @Autowired
        public BasicAuthenticateApiWebSecurityConfigurationAdapter(final ProviderApiAuthenticationProvider providerApiAuthenticationProvider) {
            this.providerApiAuthenticationProvider = providerApiAuthenticationProvider;
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            http.requestMatchers()
                        .antMatchers("/providerrpc/**", "/api/system/**", "/swagger-ui.html")
                    .and()
                    .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                    .and()
                    .authenticationProvider(providerApiAuthenticationProvider)
                    .authorizeRequests()
                        .anyRequest().hasAuthority(Role.ROLE_PROVIDER_API.name())
                    .and()
                    .httpBasic().realmName("API")
                    .and()
                    .csrf().disable();
        }
    }

    /**
     * Order 40: the admin REST trees need ROLE_ADMIN. This chain sets up no login mechanism and
     * keeps the default session policy. A request therefore passes only when a security context
     * already exists, for instance one restored from the HTTP session; otherwise access is denied.
     */
    @Configuration
    @Order(40)
    public static class RestApiWebSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final AdminApiAuthenticationProvider adminApiAuthenticationProvider;

        @Autowired
        public RestApiWebSecurityConfigurationAdapter(final AdminApiAuthenticationProvider adminApiAuthenticationProvider) {
            this.adminApiAuthenticationProvider = adminApiAuthenticationProvider;
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {

            http.requestMatchers()
                        .antMatchers("/admin/rest/**", "/admin/beta/rest/**")
                    .and()
                        .authenticationProvider(adminApiAuthenticationProvider)
                        .authorizeRequests()
                    .anyRequest().hasAuthority(Role.ROLE_ADMIN.name())
                    .and()
                    // the client's forms (image uploads) read the reply in a frame of the same origin
                    .headers().frameOptions().sameOrigin()
                    .and()
                    .csrf().disable();
        }

        @Override
        public void configure(final WebSecurity web) {
            // The auth, login, logout and version endpoints must be reachable without admin
            // authority, so they bypass the chain entirely and run with no security filters at
            // all.
            web.ignoring()
                    // public auth and version endpoints
                    .antMatchers("/admin/rest/system/auth", "/admin/rest/system/login", "/admin/rest/system/logout", "/admin/rest/system/server_version");
            web.ignoring()
                    // CORS pre-flight HTTP OPTIONS
                    .antMatchers(HttpMethod.OPTIONS);
        }

    }

    @Configuration
    @Order(50)
    public static class DeviceApiWebSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final Filter beforeAuthFilter;

        @Autowired
        public DeviceApiWebSecurityConfigurationAdapter(final DeviceAuthenticationService deviceAuthenticationService) {
            // The filter is created here and not declared as a bean, so Spring Boot does not also
            // register it as a servlet filter for every request; it runs only inside this chain.
            this.beforeAuthFilter = new XmlRpcDeviceApiAuthFilter(deviceAuthenticationService);
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            // Adding the filter before UsernamePasswordAuthenticationFilter puts it early in the
            // chain, well ahead of the authorization step that enforces authenticated().
            http
                    .antMatcher("/devicerpc/**")
                    // no session create
                    .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                    .and()
                    .addFilterBefore(this.beforeAuthFilter, UsernamePasswordAuthenticationFilter.class)
                    .authorizeRequests().anyRequest().authenticated()
                    .and()
                    .csrf().disable();
        }
    }

    /**
     * Order 60: the TVIP API and /tms-websocket both depend on TvipApiDeviceAuthFilter, which is
     * built on the same DeviceAuthenticationService as the XML-RPC chain.
     */
    @Configuration
    @Order(60)
    public static class TvipApiWebSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final Filter beforeAuthFilter;

        @Autowired
        public TvipApiWebSecurityConfigurationAdapter(final DeviceAuthenticationService deviceAuthenticationService) {
            this.beforeAuthFilter = new TvipApiDeviceAuthFilter(deviceAuthenticationService);
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            http
                    .requestMatchers()
                        .antMatchers("/tvipapi/**", "/tms-websocket/**")
                    .and()
                    // no session create
                    .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                    .and()
                    .addFilterBefore(this.beforeAuthFilter, UsernamePasswordAuthenticationFilter.class)
                    .authorizeRequests().anyRequest().authenticated()
                    .and()
                    .csrf().disable();
        }

        @Override
        public void configure(final WebSecurity web) {
            // These paths skip all chains: the SockJS info probe, the websocket transport under
            // /tms-websocket (any two segments before it), /websockify and the activation call.
            // Other /tms-websocket paths still go through device authentication.
            web.ignoring()
                    .antMatchers("/tms-websocket/info", "/tms-websocket/*/*/websocket", "/websockify", "/tvipapi/json/activate.json");

            web.ignoring()
                    // CORS pre-flight HTTP OPTIONS
                    .antMatchers(HttpMethod.OPTIONS);
        }
    }

    /**
     * Order 70 covers only the single provisioning XML path. ProvisioningApiAuthFilter must
     * authenticate the request, or authenticated() refuses it.
     */
    @Configuration
    @Order(70)
    public static class ProvisioningSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final Filter beforeAuthFilter;

        @Autowired
        public ProvisioningSecurityConfigurationAdapter(final DeviceAuthenticationService deviceAuthenticationService) {
            this.beforeAuthFilter = new ProvisioningApiAuthFilter(deviceAuthenticationService);
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            http
                    .antMatcher("/prov/tvip_provision.xml")
                    .addFilterBefore(this.beforeAuthFilter, UsernamePasswordAuthenticationFilter.class)
                    .authorizeRequests().anyRequest().authenticated()
                    .and()
                    .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS);
        }
    }

    @Configuration
    @Order(80)
    public static class DrmApiWebSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final Filter beforeAuthFilter;

        public DrmApiWebSecurityConfigurationAdapter(final CasManagementService casManagementService) {
            this.beforeAuthFilter = new DrmApiAuthFilter(casManagementService);
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            http
                    .requestMatchers()
                        .antMatchers("/api/drm/**")
                    .and()
                    // no session create
                    .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                    .and()
                    .addFilterBefore(this.beforeAuthFilter, UsernamePasswordAuthenticationFilter.class)
                    .authorizeRequests().anyRequest().authenticated()
                    .and()
                    .csrf().disable();
        }

        @Override
        public void configure(final WebSecurity web) throws Exception {
            // The token endpoint bypasses security, so a client reaches it without passing
            // DrmApiAuthFilter first.
            web.ignoring()
                    .antMatchers("/api/drm/auth_token");
        }
    }

    /**
     * Order 90: the channel playlist and EPG exports use HTTP Basic against
     * ExportApiAuthenticationProvider and accept any authenticated user. {filenameExtension} is a
     * URI template variable in the ant pattern, so it matches any suffix within the segment, such
     * as /epg.xml or /epg.xml.gz.
     */
    @Configuration
    @Order(90)
    public static class ExportSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final ExportApiAuthenticationProvider exportApiAuthenticationProvider;

        public ExportSecurityConfigurationAdapter(final ExportApiAuthenticationProvider exportApiAuthenticationProvider) {
            this.exportApiAuthenticationProvider = exportApiAuthenticationProvider;
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            http
                    .requestMatchers()
                    .antMatchers("/channels.m3u", "/epg.{filenameExtension}")
                    .and()
                    .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                    .and()
                    .httpBasic()
                    .and()
                    .authenticationProvider(this.exportApiAuthenticationProvider)
                    .authorizeRequests().anyRequest().authenticated()
                    .and()
                    .csrf().disable();
        }
    }

    /**
     * Order 100, the last chain: the reexport, elastic cleanup and dwh compute paths need
     * ROLE_GLOBAL_ADMIN. It is still checked through providerApiAuthenticationProvider over HTTP
     * Basic, under the realm "SPECIAL".
     */
    @Configuration
    @Order(100)
    public static class SpecialBasicAuthenticateApiWebSecurityConfigurationAdapter extends WebSecurityConfigurerAdapter {

        private final ProviderApiAuthenticationProvider providerApiAuthenticationProvider;

        @Autowired
        public SpecialBasicAuthenticateApiWebSecurityConfigurationAdapter(final ProviderApiAuthenticationProvider providerApiAuthenticationProvider) {
            this.providerApiAuthenticationProvider = providerApiAuthenticationProvider;
        }

        @Override
        protected void configure(final HttpSecurity http) throws Exception {
            http
                    .requestMatchers()
                    .antMatchers("/reexport/query", "/reexport", "/elastic/cleanup", "/dwh/account/audit/compute/clean", "/dwh/account/audit/compute/compute", "/dwh/account/tariff/compute")
                    .and()
                    .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS)
                    .and()
                    .authenticationProvider(providerApiAuthenticationProvider)
                    .authorizeRequests()
                    .anyRequest().hasAuthority(Role.ROLE_GLOBAL_ADMIN.name())
                    .and()
                    .httpBasic().realmName("SPECIAL")
                    .and()
                    .csrf().disable();
        }
    }
}
