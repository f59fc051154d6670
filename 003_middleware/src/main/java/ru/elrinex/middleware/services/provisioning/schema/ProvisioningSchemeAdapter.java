/*
 * Maps a ProvisioningScheme onto the root "provision" XML element for JAXB. Every instance field
 * is marked transient, so JAXB writes only the annotated getters. Each element getter builds a
 * fresh element adapter from the scheme, plus the root URL for image elements, and returns it only
 * when its isValid check passes. Unset or invalid sections come back as null and are left out of
 * the output. The reload attribute falls back to 86400 when the scheme has none, and
 * secure_provision appears only after a caller has set it.
 */
package ru.elrinex.middleware.services.provisioning.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.elrinex.middleware.util.mapper.ImageCustomMapper;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.elements.AutoStandbyAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.BannerAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.BootLogoAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.LogoAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.OperatorAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.ProvisionServerAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.RestartAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.SyslogHostAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.TimeAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.Tr69ServerAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.TvStreamAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.UpdateServerAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.WebAppsAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.appearance.AppearanceAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.display.DisplayAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.features.FeaturesAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.security.SecurityAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.statistics.StatisticsServerAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.tvprotocol.TvProtocolsAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.update.UpdatesAdapter;
import ru.elrinex.middleware.services.provisioning.schema.elements.updatetype.UpdateTypesAdapter;

/**
 * The empty namespace keeps the root element name "provision" unqualified.
 */
@XmlRootElement(name = "provision", namespace = "")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProvisioningSchemeAdapter {

    private static final Logger logger = LogManager.getLogger();

    @XmlTransient
    private final ImageCustomMapper imageCustomMapper = new ImageCustomMapper();

    /**
     * Every element getter reads from this scheme on each call, so the output reflects the
     * scheme's state at the moment of marshalling rather than at construction.
     */
    @XmlTransient
    private final ProvisioningScheme provisioningScheme;

    /**
     * Passed only to the logo, bootlogo and banner adapters; the other element adapters get just
     * the scheme.
     */
    @XmlTransient
    private final String rootUrl;

    /**
     * Marked transient so that only the annotated getter binds it. It stays null unless
     * setSecureProvision is called, and then nothing is written for it.
     */
    @XmlTransient
    private SecureProvision secureProvision;

    /**
     * JAXB needs a no-arg constructor. This one supplies an empty scheme and an empty root URL so
     * the getters never dereference a null scheme.
     */
    public ProvisioningSchemeAdapter() {
        this(new ProvisioningScheme(), "");
    }

    public ProvisioningSchemeAdapter(ProvisioningScheme provisioningScheme, String rootUrl) {
        this.provisioningScheme = provisioningScheme;
        this.rootUrl = rootUrl;
    }

    /**
     * The getter always produces a value for this required attribute by unboxing with a default: a
     * null reload gives 86400, while a stored 3600 is written as 3600.
     */
    @XmlAttribute(name = "reload", required = true)
    public int getReload() {
        final Integer reload = provisioningScheme.getReload();
        return reload == null ? 86400 : reload;
    }

    /**
     * This getter sets the pattern the element getters below follow: build the adapter, return it
     * if isValid, otherwise return null so the update_server element is omitted.
     */
    @XmlElement(name = "update_server")
    public UpdateServerAdapter getUpdateServer() {
        final UpdateServerAdapter updateServerAdapter = new UpdateServerAdapter(provisioningScheme);
        // Validity is decided here rather than by the caller. Because a new adapter is built on
        // every call, reading the getter twice runs the check twice against the current scheme.
        if (updateServerAdapter.isValid()) {
            return updateServerAdapter;
        }
        return null;
    }

    @XmlElement(name = "tr69_server")
    public Tr69ServerAdapter getTtr69Server() {
        final Tr69ServerAdapter tr69ServerAdapter = new Tr69ServerAdapter(provisioningScheme);
        if (tr69ServerAdapter.isValid()) {
            return tr69ServerAdapter;
        }
        return null;
    }

    @XmlElement(name = "syslog_host")
    public SyslogHostAdapter getSyslogHost() {
        final SyslogHostAdapter syslogHostAdapter = new SyslogHostAdapter(provisioningScheme);
        if (syslogHostAdapter.isValid()) {
            return syslogHostAdapter;
        }
        return null;
    }

    @XmlElement(name = "statistics")
    public StatisticsServerAdapter getStatisticsServer() {
        final StatisticsServerAdapter statisticsServerAdapter = new StatisticsServerAdapter(provisioningScheme);
        if (statisticsServerAdapter.isValid()) {
            return statisticsServerAdapter;
        }
        return null;
    }

    @XmlElement(name = "provision_server")
    public ProvisionServerAdapter getProvisionServer() {
        final ProvisionServerAdapter provisionServerAdapter = new ProvisionServerAdapter(provisioningScheme);
        if (provisionServerAdapter.isValid()) {
            return provisionServerAdapter;
        }
        return null;
    }

    @XmlElement(name = "restart")
    public RestartAdapter getRestart() {
        final RestartAdapter restartAdapter = new RestartAdapter(provisioningScheme);
        if (restartAdapter.isValid()) {
            return restartAdapter;
        }
        return null;
    }

    @XmlElement(name = "update_types")
    public UpdateTypesAdapter getUpdateTypes() {
        final UpdateTypesAdapter updateTypesAdapter = new UpdateTypesAdapter(provisioningScheme);
        if (updateTypesAdapter.isValid()) {
            return updateTypesAdapter;
        }
        return null;
    }

    @XmlElement(name = "updates")
    public UpdatesAdapter getUpdates() {
        final UpdatesAdapter updatesAdapter = new UpdatesAdapter(provisioningScheme);
        if (updatesAdapter.isValid()) {
            return updatesAdapter;
        }
        return null;
    }

    /**
     * Unlike most elements, this one is flagged required, but the getter applies the same isValid
     * check and returns null when it fails.
     */
    @XmlElement(name = "operator", required = true)
    public OperatorAdapter getOperator() {
        final OperatorAdapter operatorAdapter = new OperatorAdapter(provisioningScheme);
        if (operatorAdapter.isValid()) {
            return operatorAdapter;
        }
        return null;
    }

    /**
     * Image elements receive rootUrl alongside the scheme; the same isValid gate decides whether
     * the logo element is written at all.
     */
    @XmlElement(name = "logo")
    public LogoAdapter getLogo() {
        final LogoAdapter logoAdapter = new LogoAdapter(provisioningScheme, rootUrl);
        if (logoAdapter.isValid()) {
            return logoAdapter;
        }
        return null;
    }

    /**
     * Same construction as logo, using the root URL for the boot logo element.
     */
    @XmlElement(name = "bootlogo")
    public BootLogoAdapter getBootLogo() {
        final BootLogoAdapter bootLogoAdapter = new BootLogoAdapter(provisioningScheme, rootUrl);
        if (bootLogoAdapter.isValid()) {
            return bootLogoAdapter;
        }
        return null;
    }

    /**
     * Same construction as logo, using the root URL for the banner element.
     */
    @XmlElement(name = "banner")
    public BannerAdapter getBanner() {
        final BannerAdapter bannerAdapter = new BannerAdapter(provisioningScheme, rootUrl);
        if (bannerAdapter.isValid()) {
            return bannerAdapter;
        }
        return null;
    }

    @XmlElement(name = "time")
    public TimeAdapter getTime() {
        final TimeAdapter timeAdapter = new TimeAdapter(provisioningScheme);
        if (timeAdapter.isValid()) {
            return timeAdapter;
        }
        return null;
    }

    @XmlElement(name = "features")
    public FeaturesAdapter getFeatures() {
        final FeaturesAdapter featuresAdapter = new FeaturesAdapter(provisioningScheme);
        if (featuresAdapter.isValid()) {
            return featuresAdapter;
        }
        return null;
    }

    @XmlElement(name = "webapps")
    public WebAppsAdapter getWebApps() {
        final WebAppsAdapter webAppsAdapter = new WebAppsAdapter(provisioningScheme);
        if (webAppsAdapter.isValid()) {
            return webAppsAdapter;
        }
        return null;
    }

    @XmlElement(name = "tv_stream")
    public TvStreamAdapter getTvStream() {
        final TvStreamAdapter tvStreamAdapter = new TvStreamAdapter(provisioningScheme);
        if (tvStreamAdapter.isValid()) {
            return tvStreamAdapter;
        }
        return null;
    }

    /**
     * Also flagged required, yet this still yields null when TvProtocolsAdapter reports itself
     * invalid.
     */
    @XmlElement(name = "tv_protocols", required = true)
    public TvProtocolsAdapter getTvProtocols() {
        final TvProtocolsAdapter tvProtocolsAdapter = new TvProtocolsAdapter(provisioningScheme);
        if (tvProtocolsAdapter.isValid()) {
            return tvProtocolsAdapter;
        }
        return null;
    }

    @XmlElement(name = "security")
    public SecurityAdapter getSecurity() {
        final SecurityAdapter securityAdapter = new SecurityAdapter(provisioningScheme);
        if (securityAdapter.isValid()) {
            return securityAdapter;
        }
        return null;
    }

    @XmlElement(name = "display")
    public DisplayAdapter getDisplay() {
        final DisplayAdapter displayAdapter = new DisplayAdapter(provisioningScheme);
        if (displayAdapter.isValid()) {
            return displayAdapter;
        }
        return null;
    }

    @XmlElement(name = "auto_standby")
    public AutoStandbyAdapter getAutoStandby() {
        final AutoStandbyAdapter autoStandbyAdapter = new AutoStandbyAdapter(provisioningScheme);
        if (autoStandbyAdapter.isValid()) {
            return autoStandbyAdapter;
        }
        return null;
    }

    @XmlElement(name = "appearance")
    public AppearanceAdapter getAppearance() {
        final AppearanceAdapter appearanceAdapter = new AppearanceAdapter(provisioningScheme);
        if (appearanceAdapter.isValid()) {
            return appearanceAdapter;
        }
        return null;
    }

    /**
     * Returns the caller-supplied value without any validity check; the default null means the
     * element is not produced.
     */
    @XmlElement(name = "secure_provision")
    public SecureProvision getSecureProvision() {
        return secureProvision;
    }

    /**
     * Takes effect only if called before marshalling; the provisioning service calls it only when
     * signatures are enabled in configuration.
     */
    public void setSecureProvision(SecureProvision secureProvision) {
        this.secureProvision = secureProvision;
    }
}
