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
		assertEquals("OK", api.addUser("ann", "first").getResult());
		assertEquals("ERROR", api.addUser("ann", "again").getResult());
		assertEquals(Arrays.asList("admin", "ann"), api.getAllUsers().getUsers());

		assertEquals("OK", api.changePassword("ann", "second").getResult());
		assertEquals(2, client(type, format, "ann", "second").getUserApi().getAllUsers().getUsers().size());
		IUserApi oldPassword = client(type, format, "ann", "first").getUserApi();
		assertThrows(AETLServerApiException.class, oldPassword::getAllUsers);

		assertEquals("OK", api.removeUser("ann").getResult());
		assertEquals("ERROR", api.removeUser("ann").getResult());
		assertEquals(Arrays.asList("admin"), api.getAllUsers().getUsers());
	}
}
