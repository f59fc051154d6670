/*
 * Serves the admin REST endpoint for provisioning schemes and adds image resizing to the inherited
 * CRUD save. The inherited save stores the entity first. The scheme's logo, banner and boot logo
 * are then converted to fixed sizes, and the scheme is saved again through the shared repository,
 * so the response carries the converted images.
 */
package ru.elrinex.middleware.api.admin.controller.provisioning;

import java.awt.Dimension;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.provisioning.ProvisioningSchemeResource;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.repository.provisioning.ProvisioningSchemeRepository;
import ru.elrinex.middleware.util.image.ImageAnalyzer;
import ru.elrinex.middleware.util.image.ImageInfo;
import ru.elrinex.middleware.util.image.ImageMode;
import ru.elrinex.middleware.util.image.ImageUtils;

@RestController
@RequestMapping(path = "/admin/rest/provisioning_scheme")
@JsonViewCrudInfo(detailedClass = ProvisioningScheme.FullView.class)
public class ProvisioningSchemeController
	extends AbstractCrudController<ProvisioningScheme, Integer, ProvisioningSchemeRepository>
	implements ProvisioningSchemeResource
{
	/**
	 * Upper bound for the logo. A logo is converted only when one of its sides is larger than
	 * this, so a 200x200 logo is kept as is, while a 400x250 one is resized and cropped to
	 * 300x300.
	 */
	private static final int LOGO_IMG_WIDTH = 300;
	private static final int LOGO_IMG_HEIGHT = 300;

	private static final int BOOTLOGO_IMG_WIDTH = 1280;
	private static final int BOOTLOGO_IMG_HEIGHT = 720;

	private static final int BANNER_IMG_WIDTH = 1920;
	private static final int BANNER_IMG_HEIGHT = 180;

	private ImageUtils imageUtils;
	private ImageAnalyzer imageAnalyzer;

	@Autowired
	public ProvisioningSchemeController(ProvisioningSchemeRepository repository, ImageUtils imageUtils, ImageAnalyzer imageAnalyzer) {
		super(repository);
		this.imageUtils = imageUtils;
		this.imageAnalyzer = imageAnalyzer;
	}

	@Override
	@SerializationAs(SerializationAs.SerializationMode.DETAILED)
	@RequestMapping(path = "", method = RequestMethod.POST)
	public ProvisioningScheme save(@RequestBody ProvisioningScheme entity) {
		// The images are read from the entity returned by the inherited save, not from the request
		// body.
		ProvisioningScheme provisioningScheme = super.save(entity);

		Image sourceLogo = provisioningScheme.getLogo();
		if (sourceLogo != null && sourceLogo.getImage() != null) {
			ImageInfo logoInfo = imageAnalyzer.process(sourceLogo.getImage());
			// The comparison is strictly greater-than, so a logo of exactly 300x300 passes through
			// unchanged.
			if (logoInfo.getHeight() > LOGO_IMG_HEIGHT || logoInfo.getWidth() > LOGO_IMG_WIDTH) {
				Image logo = imageUtils.convert(sourceLogo, new Dimension(LOGO_IMG_WIDTH, LOGO_IMG_HEIGHT), ImageMode.RESIZE_AND_CROP);
				provisioningScheme.setLogo(logo);
			}
		}

		Image sourceBanner = provisioningScheme.getBanner();
		// Unlike the logo, the banner and boot logo are converted whenever they carry image data,
		// whatever their current size; a banner that is already 1920x180 is still converted.
		if (sourceBanner != null && sourceBanner.getImage() != null) {
			Image banner = imageUtils.convert(sourceBanner, new Dimension(BANNER_IMG_WIDTH, BANNER_IMG_HEIGHT), ImageMode.RESIZE_AND_CROP);
			provisioningScheme.setBanner(banner);
		}

		Image sourceBootlogo = provisioningScheme.getBootlogo();
		if (sourceBootlogo != null && sourceBootlogo.getImage() != null) {
			Image bootlogo = imageUtils.convert(sourceBootlogo, new Dimension(BOOTLOGO_IMG_WIDTH, BOOTLOGO_IMG_HEIGHT), ImageMode.RESIZE_AND_CROP);
			provisioningScheme.setBootlogo(bootlogo);
		}

		// This second save stores the replaced images. When no image had data, the scheme is saved
		// again with no changes.
		return repository.save(provisioningScheme);
	}
}
