package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IUserApi;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.Users;
import com.fensalor.etl.server.api.model.WebResult;

public class UserRestfulApi extends AbstractAETLServerApi implements IUserApi {

  public UserRestfulApi(SimpleHttpClient client) {
    super(client);
  }

  @Override
  public WebResult addUser(String username, String password) throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult changePassword(String username, String newPassword)
      throws AETLServerApiException {
    return null;
  }

  @Override
  public WebResult removeUser(String username) throws AETLServerApiException {
    return null;
  }

  @Override
  public Users getAllUsers() throws AETLServerApiException {
    return null;
  }
}
