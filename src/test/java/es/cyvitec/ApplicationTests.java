/*
 * Runs the inherited token endpoint tests with the default token store settings and adds checks
 * that /users and /clients answer only to admins. Tokens come from the password grant through
 * bearer, which fails the test on any answer other than 200.
 */
package es.cyvitec;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import es.cyvitec.server.services.OAuthClientService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;

// in-memory token store, and the /users and /clients resources
class ApplicationTests extends TokenEndpointsTests {

	@Autowired
	OAuthClientService clientService;

	@Test
	void usersAreListedForAdminOnly() throws Exception {
		mvc.perform(get("/users")).andExpect(status().isUnauthorized());
		mvc.perform(get("/users").header("Authorization", bearer("user", "user"))).andExpect(status().isForbidden());
		mvc.perform(get("/users").header("Authorization", bearer("admin", "admin")))
			.andExpect(jsonPath("$[0].username").value("admin")).andExpect(jsonPath("$[0].password").doesNotExist());
	}

	@Test
	void createdUserGetsToken() throws Exception {
		mvc.perform(post("/users").header("Authorization", bearer("admin", "admin")).contentType(MediaType.APPLICATION_JSON)
			.content("{\"username\":\"ana\",\"password\":\"pw\",\"roles\":\"ROLE_USER\"}")).andExpect(status().isOk());
		// The value is unused: bearer's own 200 check proves the new user can log in with the raw
		// password, so create stored a matching hash.
		bearer("ana", "pw");
	}

	@Test
	void clientsAreListedForAdminOnly() throws Exception {
		mvc.perform(get("/clients").header("Authorization", bearer("admin", "admin"))).andExpect(jsonPath("$[0].clientId").value("client"));
		mvc.perform(get("/clients").header("Authorization", bearer("user", "user"))).andExpect(status().isForbidden());
		// Called outside any request there is no authentication in the security context, and the
		// test expects the service's method security to refuse the call.
		assertThrows(AuthenticationCredentialsNotFoundException.class, clientService::findAll);
	}

}
