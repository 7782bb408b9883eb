/*
 * Reruns the token endpoint tests with the JDBC token store on its own H2 database and checks the
 * rows the code flow writes.
 */
package es.cyvitec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(properties = { "security.token.store=jdbc", "spring.datasource.url=jdbc:h2:mem:jdbc" })
class JdbcStoreTests extends TokenEndpointsTests {

	// The override needs its own @Test to run; only this test signs in as user in this class, so
	// each count is one.
	@Test
	@Override
	void authorizationCodeFlow() throws Exception {
		String code = code();
		assertEquals(1, jdbc.queryForObject("select count(*) from oauth_code where code = ?", Integer.class, code));
		assertEquals(1, jdbc.queryForObject("select count(*) from oauth_approvals where userId = 'user'", Integer.class));
		exchange(code).andExpect(status().isOk());
		assertEquals(1, jdbc.queryForObject("select count(*) from oauth_access_token where user_name = 'user'", Integer.class));
	}

}
