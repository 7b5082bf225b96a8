package com.fensalor.etl.util;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 常用字符串操作的工具类
 * 
 */
public class StringUtil {
	
	/**
	 * 检查空字符串参数，如果为空则throw illegalArgumentException
	 * @param strArg
	 * 							需要检察的字符串参数
	 * @param errorMsg
	 * 							参数错误出现异常时，提示的信息
	 * @throws IllegalArgumentException 				
	 */
	public static void checkEmptyStringArg(String strArg, String errorMsg){
		// StringUtils.isEmpty treats both null and "" as empty, but not whitespace, so "  " passes
		// the check.
		if(StringUtils.isEmpty(strArg)){
			throw new IllegalArgumentException(errorMsg);
		}
	}
	
	
	/**
	 * 检查参数，如果为null 则 throw illegalArgumentException
	 * @param strArg
	 * @param errorMsg
	 * @throws IllegalArgumentException
	 */
	public static void checkNullObjectArg(Object strArg, String errorMsg){
		if(strArg == null){
			throw new IllegalArgumentException(errorMsg);
		}
	}
	
	
	/** 
	 * Map签名结果中的namedParams 即附加参数处理
	 * Map的key为_method_/_begin_  value为methodName/begin 处理为  &_method_=value(methodName)  &_begin_=value(begin)
	 * @param namedParams
	 * @return 处理后的string
	 */
	public static String getRequestParams(Map<String, String> namedParams){
		// A null map yields "". An empty map also yields "", because the loop appends nothing.
		if(namedParams == null) return "";
		StringBuffer nameParamsSb = new StringBuffer();
		for(Map.Entry<String, String> entry : namedParams.entrySet()){
			// Every pair gets a leading "&", including the first. Nothing is URL-encoded, and a
			// null key or value is appended as "null". Pair order follows the map's iteration
			// order. Example: {_method_=run} gives "&_method_=run".
			nameParamsSb.append("&");
			nameParamsSb.append(entry.getKey());
			nameParamsSb.append("=");
			nameParamsSb.append(entry.getValue());
		}
		return nameParamsSb.toString();
	}
	
	/**  
	 * Map签名结果中的namedParams 即附加参数处理
	 * Map的key为_method_/_begin_  value为methodName/begin 处理为  _method_=value(methodName)   _begin_=value(begin) 去除第一个&
	 * @param namedParams
	 * @return 处理后的string
	 */
	public static String getFormRequestParams(Map<String, String> namedParams){
		String param = getRequestParams(namedParams);
		// Drops only the first character, which is the leading "&": "&a=1&b=2" becomes "a=1&b=2".
		if(param.length() > 0){
			param = param.substring(1, param.length());
		}
		return param;
	}
	
}
