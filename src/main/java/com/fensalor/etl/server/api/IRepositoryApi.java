package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.repository.ResourceNode;
import com.fensalor.etl.server.api.model.repository.ResourceType;

import java.util.List;

/**
 * Browses repository resources. Argument order differs between methods. getResource and
 * getResourceNodeTreePath take path before type and add a resource name. The two node-list methods
 * take type before path. Because path and name are both Strings, a swapped call still compiles.
 */
public interface IRepositoryApi extends IAETLServerApi {

	/**
	 * 获取某类型资源内容
	 * @param repoName 资源库名称
	 * @param type 资源类型
	 * @param path 资源相对全路径名称        
	 * @param name 资源名称
	 * @return 资源内容
	 * @throws AETLServerApiException
	 */
	String getResource(String repoName, String path, ResourceType type, String name) throws AETLServerApiException;
	
	/**
	 * 获取某类型资源内容
	 * @param repoName 资源库名称
	 * @param type 资源类型
	 * @param path 资源相对全路径名称        
	 * @return 资源内容
	 * @throws AETLServerApiException
	 */
	List<ResourceNode> getAllResourceNode(String repoName, ResourceType type, String path) throws AETLServerApiException;
	
	/**
	 * 在某一路径下获取某类型资源节点树
	 * @param repoName 资源库名称
	 * @param type 资源类型
	 * @param path 资源相对全路径名称        
	 * @return 资源内容
	 * @throws AETLServerApiException
	 */
	List<ResourceNode> getResourceNodeList(String repoName, ResourceType type, String path) throws AETLServerApiException;
	
	/**
	 * 获取某类型资源树节点在asm下的路径
	 * @param repoName 资源库名称
	 * @param type 资源类型
	 * @param path 资源相对全路径名称        
	 * @param name 资源名称
	 * @return 路径列表
	 * @throws AETLServerApiException
	 */
	List<ResourceNode> getResourceNodeTreePath(String repoName, String path, ResourceType type, String name) throws AETLServerApiException;
}
