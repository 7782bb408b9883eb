/*
 * Holds the request helpers and the tests shared by every token store. JdbcStoreTests and
 * JwtStoreTests set their own properties, so Spring builds a separate context and database for
 * each and runs both tests there. Token requests authenticate the client with HTTP Basic, and
 * field fails the test unless the answer is 200, so every value read through it, as in bearer,
 * doubles as a check.
 */
package es.cyvitec;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

// the grants, the code flow, check_token and /userinfo, run once for each token store by the subclasses
@SpringBootTest
@AutoConfigureMockMvc
abstract class TokenEndpointsTests {

	/**
	 * The redirect_uri here must equal the one exchange sends, since the token endpoint matches
	 * the two for a code.
	 */
	static final String AUTHORIZE = "/oauth/authorize?response_type=code&client_id=client&redirect_uri=http://localhost/callback";

	@Autowired
	MockMvc mvc;
	@Autowired
	JdbcTemplate jdbc;

	ResultActions token(String params) throws Exception {
		// Grant parameters go in the query string, while the client credentials client and secret
		// go in Basic auth.
		return mvc.perform(post("/oauth/token?" + params).with(httpBasic("client", "secret")));
	}

	String field(ResultActions result, String path) throws Exception {
		// Asserts 200 before reading, so a failed grant stops the test here rather than at a later
		// missing value.
		return JsonPath.read(result.andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), path);
	}

	String bearer(String username, String password) throws Exception {
		return "Bearer " + field(token("grant_type=password&username=" + username + "&password=" + password), "$.access_token");
	}

	// authorize, log in through the form, approve: returns the code of the redirect
	String code() throws Exception {
		// One session carries the saved authorize request and the login across all four requests.
		MockHttpSession session = new MockHttpSession();
		// Sent as a browser would, accepting HTML, the unauthenticated request is expected to
		// redirect to the login page.
		mvc.perform(get(AUTHORIZE).session(session).accept(MediaType.TEXT_HTML)).andExpect(redirectedUrl("http://localhost/login"));
		mvc.perform(post("/login").param("username", "user").param("password", "user").with(csrf()).session(session))
			.andExpect(redirectedUrl("http://localhost" + AUTHORIZE));
		// Now signed in, authorize forwards to the approval page instead of issuing a code.
		mvc.perform(get(AUTHORIZE).session(session)).andExpect(forwardedUrl("/oauth/confirm_access"));
		String location = mvc.perform(post("/oauth/authorize").param("user_oauth_approval", "true").param("scope.read", "true")
			.with(csrf()).session(session)).andReturn().getResponse().getRedirectedUrl();
		return location.substring(location.indexOf("code=") + 5);
	}

	ResultActions exchange(String code) throws Exception {
		return token("grant_type=authorization_code&redirect_uri=http://localhost/callback&code=" + code);
	}

	@Test
	void passwordAndRefreshGrantsGiveTokensThatCheckAndServe() throws Exception {
		token("grant_type=password&username=admin&password=wrong").andExpect(status().isBadRequest())
			.andExpect(jsonPath("$.error").value("invalid_grant"));
		String refresh = field(token("grant_type=password&username=admin&password=admin"), "$.refresh_token");
		String access = field(token("grant_type=refresh_token&refresh_token=" + refresh), "$.access_token");
		mvc.perform(post("/oauth/check_token").param("token", access).with(httpBasic("client", "secret")))
			.andExpect(jsonPath("$.user_name").value("admin"));
		mvc.perform(get("/userinfo").header("Authorization", "Bearer " + access)).andExpect(jsonPath("$.name").value("admin"));
	}

	@Test
	void authorizationCodeFlow() throws Exception {
		exchange(code()).andExpect(jsonPath("$.access_token").exists());
	}

}
