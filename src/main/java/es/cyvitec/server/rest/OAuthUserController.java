/*
 * REST endpoints for the caller's own identity and for user accounts. GET /users lists all users,
 * and POST /users passes a JSON body to the service for creation. Both /users routes need
 * ROLE_ADMIN under the resource server rules.
 */
package es.cyvitec.server.rest;

import es.cyvitec.server.services.OAuthUserService;
import es.cyvitec.server.services.entities.OAuthUser;

import java.security.Principal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OAuthUserController {

	@Autowired
	OAuthUserService userService;
	
	@GetMapping("/userinfo")
	public Principal doGetAccount(Principal user) {
		// This needs only a valid token; the response is the authenticated principal the token
		// resolves to, serialised as JSON.
		return user;
	}
	
	@GetMapping("/users")
	public Iterable<OAuthUser> doGetUsers(Principal user) {
		return userService.findAll();
	}
	
	@PostMapping("/users")
	public OAuthUser doCreateUser(@RequestBody OAuthUser user) {
		return userService.create(user);
	}
	
}
