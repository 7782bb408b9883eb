/*
 * Exposes GET /clients, which returns every registered OAuth client from the service. The resource
 * server rules require ROLE_ADMIN for it, and the service method is also marked for that role.
 */
package es.cyvitec.server.rest;

import es.cyvitec.server.services.OAuthClientService;
import es.cyvitec.server.services.entities.OAuthClient;

import java.security.Principal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OAuthClientController {

	@Autowired
	OAuthClientService clientService;
	
	@GetMapping("/clients")
	public Iterable<OAuthClient> doGetClients(Principal user) {
		return clientService.findAll();
	}
	
}
