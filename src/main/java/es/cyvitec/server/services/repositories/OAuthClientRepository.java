/*
 * Spring Data CRUD access to OAuthClient rows, keyed by the String client id.
 */
package es.cyvitec.server.services.repositories;

import es.cyvitec.server.services.entities.OAuthClient;

import org.springframework.data.repository.CrudRepository;

public interface OAuthClientRepository extends CrudRepository<OAuthClient, String> {

}
