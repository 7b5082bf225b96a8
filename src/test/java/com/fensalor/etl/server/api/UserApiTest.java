/*
 * Checks user management on every transport and format. A user is added once (a second add gives
 * ERROR) and is listed after admin. The user's password is then changed, after which a client
 * using the new password is accepted and one using the old password is refused. Finally the user
 * is removed once and the list shows admin alone.
 */
package com.fensalor.etl.server.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.exception.AETLServerApiException;

import java.util.Arrays;

class UserApiTest extends StandInTestBase {

	@AllTransports
	void usersAreAddedChangedAndRemoved(AETLServerApiType type, DataTransferFormat format) throws Exception {
		IUserApi api = client(type, format).getUserApi();
		assertEquals("OK", api.addUser("ann lee", "first").getResult());
		assertEquals("ERROR", api.addUser("ann lee", "again").getResult());
		assertEquals(Arrays.asList("admin", "ann lee"), api.getAllUsers().getUsers());

		assertEquals("OK", api.changePassword("ann lee", "second").getResult());
		// A new client logged in as the user with the new password can list users, two in all.
		assertEquals(2, client(type, format, "ann lee", "second").getUserApi().getAllUsers().getUsers().size());
		IUserApi oldPassword = client(type, format, "ann lee", "first").getUserApi();
		assertThrows(AETLServerApiException.class, oldPassword::getAllUsers);

		assertEquals("OK", api.removeUser("ann lee").getResult());
		assertEquals("ERROR", api.removeUser("ann lee").getResult());
		assertEquals(Arrays.asList("admin"), api.getAllUsers().getUsers());
	}
}
