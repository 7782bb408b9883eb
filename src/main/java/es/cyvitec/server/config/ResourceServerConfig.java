/*
 * Protects the API with bearer tokens. One filter chain covers every request except the listed
 * paths, such as the login pages and the authorization and approval endpoints, which are left to
 * other security setup. Tokens are validated by the injected token services, which resolve to the
 * @Primary DefaultTokenServices bean.
 */
package es.cyvitec.server.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configurers.ResourceServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.token.ResourceServerTokenServices;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.NegatedRequestMatcher;
import org.springframework.security.web.util.matcher.OrRequestMatcher;

@Configuration
@EnableResourceServer
public class ResourceServerConfig extends ResourceServerConfigurerAdapter {

	@Autowired
	private ResourceServerTokenServices tokenServices;

	@Override
	public void configure(ResourceServerSecurityConfigurer resources) throws Exception {
		resources.tokenServices(tokenServices);
	}

	@Override
	public void configure(HttpSecurity http) throws Exception {
		http
			.requestMatchers().requestMatchers(
				new NegatedRequestMatcher(new OrRequestMatcher(
					new AntPathRequestMatcher("/"),
					new AntPathRequestMatcher("/error"),
					new AntPathRequestMatcher("/index"),
					new AntPathRequestMatcher("/login"),
					new AntPathRequestMatcher("/denied"),
					new AntPathRequestMatcher("/oauth/authorize"),
					new AntPathRequestMatcher("/oauth/confirm_access")
				 ))
			)
			.and()
			.authorizeRequests()
				.antMatchers("/me/**").hasRole("USER")
					.and()
			.authorizeRequests()
				.antMatchers("/users/**").hasRole("ADMIN")
					.and()
			.authorizeRequests()
				.antMatchers("/clients/**").hasRole("ADMIN")
					.and()
			.authorizeRequests().anyRequest().authenticated();
	}

}
