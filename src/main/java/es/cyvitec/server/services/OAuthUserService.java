/*
 * Backs Spring Security's user lookup with the users table and lets callers list and add users.
 * Passwords go in as plain text through create, which stores a BCrypt hash, and loadUserByUsername
 * returns that hash with the roles split on commas into authorities.
 */
package es.cyvitec.server.services;

import es.cyvitec.server.services.entities.OAuthUser;
import es.cyvitec.server.services.repositories.OAuthUserRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("userService")
public class OAuthUserService implements UserDetailsService {

	@Autowired
	private OAuthUserRepository userRepository;
	@Autowired
	private BCryptPasswordEncoder encoder;

	@Override
	@Transactional(readOnly = true)
	public User loadUserByUsername(String username) {
		// The username is the primary key; an unknown name ends the login with
		// UsernameNotFoundException.
		OAuthUser user = userRepository.findById(username).orElseThrow(() -> new UsernameNotFoundException(username));
		return new User(user.getUsername(), user.getPassword(), AuthorityUtils.commaSeparatedStringToAuthorityList(user.getRoles()));
	}

	@Transactional(readOnly = true)
	public Iterable<OAuthUser> findAll() {
		return userRepository.findAll();
	}

	@Transactional
	public OAuthUser create(OAuthUser user) {
		// Encodes whatever it is given, so the caller must pass the raw password, not one already
		// hashed.
		user.setPassword(encoder.encode(user.getPassword()));
		return userRepository.save(user);
	}

}
