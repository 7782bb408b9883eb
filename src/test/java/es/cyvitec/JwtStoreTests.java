/*
 * Reruns the token endpoint tests with JWT tokens on a separate H2 database, and checks what the
 * issued tokens carry and that the signing key endpoint answers.
 */
package es.cyvitec;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(properties = { "security.token.store=jwt", "spring.datasource.url=jdbc:h2:mem:jwt" })
class JwtStoreTests extends TokenEndpointsTests {

	@Test
	void tokenCarriesSubjectAndKeyIsServed() throws Exception {
		token("grant_type=password&username=admin&password=admin").andExpect(jsonPath("$.sub").value("admin"));
		// Authenticated as the client, the key endpoint must report an HMACSHA256 key.
		mvc.perform(get("/oauth/token_key").with(httpBasic("client", "secret"))).andExpect(jsonPath("$.alg").value("HMACSHA256"));
	}

	@Test
	void clientCredentialsTokenHasNoSubject() throws Exception {
		// Copies the secret hash and scope of client into a new client, machine, limited to
		// client_credentials, so secret authenticates it too; a token with no user behind it has
		// no sub.
		jdbc.update("insert into oauth_client_details (client_id, client_secret, scope, authorized_grant_types)"
			+ " select 'machine', client_secret, scope, 'client_credentials' from oauth_client_details where client_id = 'client'");
		mvc.perform(post("/oauth/token?grant_type=client_credentials").with(httpBasic("machine", "secret")))
			.andExpect(status().isOk()).andExpect(jsonPath("$.sub").doesNotExist());
	}

}
