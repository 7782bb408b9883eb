/*
 * Before a token is encoded as a JWT, this puts the authenticated user's name into a "sub" entry
 * of the token's additional information, which the parent writes as a claim. It then hands over to
 * the parent to sign. The principal must be a Spring Security User and the token a
 * DefaultOAuth2AccessToken, or the casts throw.
 */
package es.cyvitec.server.config;

import java.util.HashMap;
import java.util.Map;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;

public class EnhancedJwtAccessTokenConverter extends JwtAccessTokenConverter {

    @Override
    public OAuth2AccessToken enhance(OAuth2AccessToken accessToken, OAuth2Authentication authentication) {
        Authentication authToken = authentication.getUserAuthentication();
        // a client-credentials token has no user authentication, and so no subject
        User user = authToken == null ? null : (User) authToken.getPrincipal();

        Map<String, Object> additionalInfo = new HashMap<>();
        if (user != null)
            additionalInfo.put("sub", user.getUsername());
        ((DefaultOAuth2AccessToken) accessToken).setAdditionalInformation(additionalInfo);
        return super.enhance(accessToken, authentication);
    }
}
