/*
 * Sets up the OAuth2 authorization server. Client registrations come from the JDBC data source,
 * users are checked through the "userService" details service with BCrypt, and one property
 * chooses where tokens, approvals and authorization codes are kept. Because the class is a
 * @Configuration, calls between its bean methods such as tokenStore() or accessTokenConverter()
 * return the single Spring bean rather than a new object. So the store given to the endpoints is
 * the same one the primary DefaultTokenServices reads, and tokens issued here are validated
 * against it.
 */
package es.cyvitec.server.config;

import java.util.Arrays;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.approval.ApprovalStore;
import org.springframework.security.oauth2.provider.approval.InMemoryApprovalStore;
import org.springframework.security.oauth2.provider.approval.JdbcApprovalStore;
import org.springframework.security.oauth2.provider.code.AuthorizationCodeServices;
import org.springframework.security.oauth2.provider.code.InMemoryAuthorizationCodeServices;
import org.springframework.security.oauth2.provider.code.JdbcAuthorizationCodeServices;
import org.springframework.security.oauth2.provider.token.DefaultAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.DefaultUserAuthenticationConverter;
import org.springframework.security.oauth2.provider.token.TokenEnhancer;
import org.springframework.security.oauth2.provider.token.TokenEnhancerChain;
import org.springframework.security.oauth2.provider.token.TokenStore;
import org.springframework.security.oauth2.provider.token.store.InMemoryTokenStore;
import org.springframework.security.oauth2.provider.token.store.JdbcTokenStore;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;

@Configuration
@EnableAuthorizationServer
public class AuthorizationServerConfig extends AuthorizationServerConfigurerAdapter {

	@Autowired
	private AuthenticationManager authenticationManager;
	@Autowired
	private DataSourceConfig dataSourceConfig;
	
	@Resource(name = "userService")
	private UserDetailsService userDetailsService;	
	
	/**
	 * Empty when unset. Only "jdbc" and "jwt", in any letter case, change behaviour; every other
	 * value keeps tokens, approvals and codes in memory, and those are lost on restart.
	 */
	@Value("${security.token.store:}")
	private String tokenStoreType;
	
    /**
     * There is no default, so startup fails when this property is missing.
     */
    @Value("${security.token.jwt.signin.key}")
    private String jwtSigningKey;
    
    @Bean
    public BCryptPasswordEncoder encoder() {
        return new BCryptPasswordEncoder();
    }
		

	@Override
	public void configure(ClientDetailsServiceConfigurer configurer) throws Exception {
		// Client registrations are looked up in the database whatever token store type is chosen.
		configurer.jdbc(dataSourceConfig.dataSource());
	}

	@Autowired
    public void globalUserDetails(AuthenticationManagerBuilder auth) throws Exception {
        // Stored user passwords must be BCrypt hashes, because encoder() here is the same bean
        // that Spring exposes.
        auth.userDetailsService(userDetailsService).passwordEncoder(encoder());
	}

	@Override
	public void configure(AuthorizationServerSecurityConfigurer oauthServer) throws Exception {
		// The token-key endpoint is open to anyone, while the check-token endpoint requires an
		// authenticated caller.
		oauthServer.tokenKeyAccess("permitAll()").checkTokenAccess("isAuthenticated()");
	}

	@Bean
	@Primary
	public DefaultTokenServices tokenServices() {
        DefaultTokenServices tokenServices = new DefaultTokenServices();
        // This is the same store bean the endpoints use, so tokens issued there can be loaded and
        // checked here; refresh tokens are enabled.
        tokenServices.setTokenStore(tokenStore());
        tokenServices.setSupportRefreshToken(true);
        return tokenServices;
}
    
    @Bean
    public JwtAccessTokenConverter accessTokenConverter() {
        DefaultUserAuthenticationConverter userTokenConverter = new DefaultUserAuthenticationConverter();
        // With a user details service set, decoding a token reloads the user by name, so the
        // resulting authentication carries the user's current authorities rather than those
        // embedded in the token.
        userTokenConverter.setUserDetailsService(userDetailsService);
        DefaultAccessTokenConverter accessTokenConverter = new DefaultAccessTokenConverter();
        accessTokenConverter.setUserTokenConverter(userTokenConverter);
        // The subclass adds the "sub" entry before signing; a plain string key like this one is
        // used as a symmetric HMAC key.
        JwtAccessTokenConverter converter = new EnhancedJwtAccessTokenConverter();
        converter.setSigningKey(jwtSigningKey);
        converter.setAccessTokenConverter(accessTokenConverter);
        return converter;
    }
    
	@Bean
	public TokenStore tokenStore() {
        // Example: a value of "JWT" selects the JwtTokenStore, since comparison ignores case. That
        // store persists nothing and reads tokens back by decoding them with the converter.
        if(tokenStoreType != null){
            if ("jdbc".equalsIgnoreCase(tokenStoreType)) {
            	return new JdbcTokenStore(dataSourceConfig.dataSource());
            } else if("jwt".equalsIgnoreCase(tokenStoreType)) {
            	return new JwtTokenStore(accessTokenConverter());
            }
        }
    	
        // fall back to the in-memory store when the property is neither jdbc nor jwt
        return new InMemoryTokenStore();		
	}

    @Bean
    public ApprovalStore approvalStore() {
        // Approvals and authorization codes go to the database only in jdbc mode; jwt mode still
        // keeps them in memory.
        if ("jdbc".equalsIgnoreCase(tokenStoreType)) {
            return new JdbcApprovalStore(dataSourceConfig.dataSource());
        } else
            return new InMemoryApprovalStore();
	}
	
	@Bean
	public AuthorizationCodeServices authorizationCodeServices() {
        if ("jdbc".equalsIgnoreCase(tokenStoreType)) {
            return new JdbcAuthorizationCodeServices(dataSourceConfig.dataSource());
        } else
            return new InMemoryAuthorizationCodeServices();
	}
	
    @Bean
    public TokenEnhancer tokenEnhancer() {
        return new EnhancedJwtAccessTokenConverter();
    }
   
	@Override
    public void configure(AuthorizationServerEndpointsConfigurer endpoints) throws Exception {
        endpoints.approvalStore(approvalStore()).authorizationCodeServices(authorizationCodeServices());
        // In jwt mode the converter must be on the enhancer chain so that issued access tokens are
        // signed JWTs. In other modes no enhancer is set and the token services issue plain random
        // values.
        if("jwt".equalsIgnoreCase(tokenStoreType)) {
            TokenEnhancerChain tokenEnhancerChain = new TokenEnhancerChain();
            // The chain holds only the shared converter bean, which both adds the "sub" claim and
            // signs the token.
            tokenEnhancerChain.setTokenEnhancers(Arrays.<TokenEnhancer>asList(accessTokenConverter()));
            endpoints
                .tokenStore(tokenStore())
                .tokenEnhancer(tokenEnhancerChain)
                .authenticationManager(authenticationManager);
        }
        else {
            endpoints
            .tokenStore(tokenStore())
            .authenticationManager(authenticationManager);
        	
        }
    }
}
