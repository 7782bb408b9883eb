/*
 * Gives read-only access to stored OAuth client registrations. findAll runs in a read-only
 * transaction and is marked @Secured for ROLE_ADMIN, so when method security is enabled, callers
 * without that role are refused before the repository is queried.
 */
package es.cyvitec.server.services;

import es.cyvitec.server.services.entities.OAuthClient;
import es.cyvitec.server.services.repositories.OAuthClientRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OAuthClientService {

	@Autowired
	private OAuthClientRepository clientRepository;
	
	@Transactional(readOnly = true)
	@Secured("ROLE_ADMIN")
	public Iterable<OAuthClient> findAll() {
		return clientRepository.findAll();
	}
	
}
