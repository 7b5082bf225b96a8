package com.fensalor.etl.server.api;

/**
 * Every API group extends this, so each group object accepts its own data transfer format.
 */
public interface IAETLServerApi {

	/**
	 * 设置服务器返回数据的整理格式
	 * @param format 数据传输格式
	 */
	void setDataTransferFormat(DataTransferFormat format);
	
}
