package es.cyvitec;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(properties = { "security.token.store=jwt", "spring.datasource.url=jdbc:h2:mem:jwt" })
class JwtStoreTests extends TokenJobsTests {

	@Test
	void tokenCarriesSubjectAndKeyIsServed() throws Exception {
		token("grant_type=password&username=admin&password=admin").andExpect(jsonPath("$.sub").value("admin"));
		mvc.perform(get("/oauth/token_key").with(httpBasic("client", "secret"))).andExpect(jsonPath("$.alg").value("HMACSHA256"));
	}

}
