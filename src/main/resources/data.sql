-- passwords: admin / admin, user / user; client secret: secret (BCrypt)
insert into users (username, password, roles) values
	('admin', '$2a$10$VkHlbz3B0n9Z42HpZUz4zeeOegf3iwDdM47sXOmNSXZGfizLPhGTK', 'ROLE_ADMIN,ROLE_USER'),
	('user', '$2a$10$phQMPVx2yNtLniTraIsK1uLSp1R8CbUGRNvYT2Wg3F.VJLAFQPage', 'ROLE_USER');

insert into oauth_client_details (client_id, client_secret, scope, authorized_grant_types, web_server_redirect_uri)
	values ('client', '$2a$10$R74CIVKR3lXYPbCw.q/5QOUQyayFYsfDVDZj552nArPAxIDc/LBoy', 'read',
		'password,authorization_code,refresh_token', 'http://localhost/callback');
