package com.fensalor.etl.server.api;

import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.repository.ResourceNode;
import com.fensalor.etl.server.api.model.repository.ResourceType;

import java.util.List;

/**
 * Browses repository resources. Argument order differs between methods. getResource and
 * getResourceNodeTreePath take a resource name, its path, its type and a version. The two node-list
 * methods take a directory path, a type and a version. Because names, paths and versions are all
 * Strings, a swapped call still compiles.
 */
public interface IRepositoryApi extends IAETLServerApi {

	/**
	 * 获取某类型资源内容
	 * @param resName 资源名称
	 * @param resType 资源类型
	 * @param resPath 资源相对全路径名称        
	 * @param version 资源版本
	 * @return 资源内容
	 * @throws AETLServerApiException
	 */
	String getResource(String resName, String resPath, ResourceType resType, String version) throws AETLServerApiException;
	
	/**
	 * 获取某类型资源内容
	 * @param dirPath 目录相对全路径名称
	 * @param resType 资源类型
	 * @param version 资源版本        
	 * @return 资源内容
	 * @throws AETLServerApiException
	 */
	List<ResourceNode> getAllResourceNode(String dirPath, ResourceType resType, String version) throws AETLServerApiException;
	
	/**
	 * 在某一路径下获取某类型资源节点树
	 * @param dirPath 目录相对全路径名称
	 * @param resType 资源类型
	 * @param version 资源版本        
	 * @return 资源内容
	 * @throws AETLServerApiException
	 */
	List<ResourceNode> getResourceNodeList(String dirPath, ResourceType resType, String version) throws AETLServerApiException;
	
	/**
	 * 获取某类型资源树节点在asm下的路径
	 * @param resName 资源名称
	 * @param resType 资源类型
	 * @param resPath 资源相对全路径名称        
	 * @param version 资源版本
	 * @return 路径列表
	 * @throws AETLServerApiException
	 */
	List<ResourceNode> getResourceNodeTreePath(String resName, String resPath, ResourceType resType, String version) throws AETLServerApiException;
}
