/*
 * Maps client rows for reading only: it has getters and no setters, and JPA fills the fields
 * directly because @Id sits on a field.
 */
package es.cyvitec.server.services.entities;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// the table JdbcClientDetailsService reads; the secret is not mapped
@Entity
@Table(name = "oauth_client_details")
public class OAuthClient {

	/**
	 * The client id is the key OAuthClientRepository looks rows up by.
	 */
	@Id
	private String clientId;
	private String scope;
	private String authorizedGrantTypes;
	private String webServerRedirectUri;

	public String getClientId() {
		return clientId;
	}

	public String getScope() {
		return scope;
	}

	public String getAuthorizedGrantTypes() {
		return authorizedGrantTypes;
	}

	public String getWebServerRedirectUri() {
		return webServerRedirectUri;
	}

}
