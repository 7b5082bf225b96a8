package com.fensalor.etl.server.api.impl.restful;

import com.fensalor.etl.httpclient.SimpleHttpClient;
import com.fensalor.etl.server.api.IDataSourceApi;
import com.fensalor.etl.server.api.impl.AbstractAETLServerApi;
import com.fensalor.etl.server.api.model.ConncetionMeta;

public class DataSourceRestfulApi extends AbstractAETLServerApi implements IDataSourceApi {
  
  public DataSourceRestfulApi(SimpleHttpClient client){
    super(client);
  }

  @Override
  public ConncetionMeta getLogConncetionMeta() {
    return null;
  }

  @Override
  public ConncetionMeta getConncetionMeta(String connName, String relRepoPath) {
    return null;
  }
}
