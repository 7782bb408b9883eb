/*
 * Spring Data CRUD access to users, keyed by the String username.
 */
package es.cyvitec.server.services.repositories;

import es.cyvitec.server.services.entities.OAuthUser;

import org.springframework.data.repository.CrudRepository;

public interface OAuthUserRepository extends CrudRepository<OAuthUser, String> {

}
