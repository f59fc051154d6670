/*
 * Exposes admin accounts as a REST CRUD resource and limits what a non-global admin may write
 * before the inherited save runs. The calling admin is read from the security context. Only an
 * active admin signed in with an AdminAuthenticationToken reaches the save; any other caller gets
 * an IllegalArgumentException. saveWithPassword reuses that same checked save. When a password is
 * supplied, it then stores the password's hex MD5 digest and saves the entity a second time.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.dto.AdminDto;
import ru.elrinex.middleware.api.admin.resource.AdminResource;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.repository.AdminRepository;
import ru.elrinex.middleware.security.token.AdminAuthenticationToken;

@RestController
@RequestMapping("/admin/rest/admin")
@JsonViewCrudInfo(detailedClass = Admin.FullView.class)
public class AdminController extends AbstractCrudController<Admin, Integer, AdminRepository>
        implements AdminResource {

    @Autowired
    public AdminController(AdminRepository repository) {
        super(repository);
    }

    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(path = "", method = RequestMethod.POST)
    public Admin save(@RequestBody Admin entity) {

        // The principal of an AdminAuthenticationToken is cast to Admin below, so any other kind
        // of authentication, or none at all, falls through to the exception at the end.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

        if (authentication instanceof AdminAuthenticationToken) {

            Admin admin = (Admin) authentication.getPrincipal();

            if (admin.isActive()) {

                // A non-global admin can neither create a global admin nor edit one. It also can't
                // move an existing admin to another provider, because the provider sent in the
                // request is replaced by the stored one.
                if (!admin.isGlobal()) {
                    if (entity.isGlobal()) {
                        entity.setGlobal(false);
                    }

                    Integer entityId = entity.getId();

                    // A null id means a new admin, so there is no stored record to compare
                    // against.
                    if (entityId != null) {
                        Admin existingEntity = repository.findOne(entityId);
                        if (existingEntity.isGlobal()) {
                            throw new IllegalArgumentException("Not allowed for");
                        }

                        if (!admin.isGlobal()) {
                            if (!existingEntity.getProvider().equals(entity.getProvider())) {
                                entity.setProvider(existingEntity.getProvider());
                            }
                        }
                    }
                }

                // A global admin skips every check above, and the entity is saved as sent.
                return super.save(entity);
            }
        }
        throw new IllegalArgumentException("Not allowed for");
    }

    @RequestMapping(path = "/password", method = RequestMethod.POST)
    public Admin saveWithPassword(@RequestBody AdminDto passwordDto) {
        Admin entity = save(passwordDto.getAdmin());
        if (entity == null) {
            return null;
        }

        String newPassword = passwordDto.getPassword();
        // A null, empty or shorter-than-four password leaves the stored hash as it was and raises
        // no error: "abc" is ignored, while "abcd" is hashed and saved.
        if (newPassword != null && !newPassword.isEmpty() && newPassword.length() >= 4) {
            entity.setMd5pw(DigestUtils.md5Hex(passwordDto.getPassword()));
            entity = repository.save(entity);
        }

        return entity;
    }
}
