/*
 * Maps a row of the users table and serves as the JSON body of /users; the username is the primary
 * key.
 */
package es.cyvitec.server.services.entities;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonProperty.Access;

@Entity
@Table(name = "users")
public class OAuthUser {

	@Id
	private String username;
	/**
	 * Write only: a posted password is read into the entity, but it is left out of every JSON
	 * response, as usersAreListedForAdminOnly checks.
	 */
	@JsonProperty(access = Access.WRITE_ONLY)
	private String password;
	// comma separated authorities, e.g. ROLE_ADMIN,ROLE_USER
	private String roles;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

}
