/*
 * Status report for one transformation, mapped by XStream from a transstatus element. It holds the
 * name, id, status text, error text, a log excerpt with its first and last line numbers, per-step
 * statuses, the run result and a paused flag. Only loggingStr has a setter; the other private
 * fields have none and can only be assigned through reflection, such as XStream unmarshalling. The
 * string constants list the status texts defined for this class, but statusDesc is free text and
 * nothing here ties it to them.
 */
package com.fensalor.etl.server.api.model.trans;

import com.fensalor.etl.server.api.model.Result;
import com.fensalor.etl.server.api.model.trans.step.StepStatus;
import com.fensalor.etl.xstream.converter.BooleanConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.List;

@XStreamAlias("transstatus")
public class TransStatus {

	/**
	 * Each constant is an exact, case-sensitive text, and PREPARING is the two-word phrase, not a
	 * single word.
	 */
	public static final String FINISHED       = "Finished";
	public static final String RUNNING        = "Running";
	public static final String PAUSED         = "Paused";
    public static final String PREPARING      = "Preparing executing";
    public static final String INITIALIZING   = "Initializing";
    public static final String WAITING        = "Waiting";
    public static final String STOPPED        = "Stopped";
   	public static final String HALTING       = "Halting";
	
	@XStreamAlias("transname")
	private String transName;           //String 任务名称
	
	/**
	 * The id is mapped from XML but has no getter and is left out of toString.
	 */
	@XStreamAlias("id")
	private String id;                  //String 任务ID
	
	@XStreamAlias("status_desc")
	private String statusDesc;            //String 任务状态, Running 等等
	
	@XStreamAlias("error_desc")
	private String errorDesc;           //String 任务错误描述
	
	@XStreamAlias("logging_string")
	private String loggingStr;          //String 任务日志
	
	/**
	 * Both line numbers stay 0 when their elements are absent, because ints default to zero.
	 */
	@XStreamAlias("first_log_line_nr")
	private int firstLoggingLineNr;     //int 第一行日志行号
	
	@XStreamAlias("last_log_line_nr")
	private int lastLoggingLineNr;      //int 最后一行日志行号
	
	@XStreamAlias("stepstatuslist")
	private List<StepStatus> stepStatusList; //List<StepStatus> 任务中步骤列表
	
	/**
	 * With no alias, the result maps to an element named result.
	 */
	private Result result;              //Result 任务运行结果
	
	@XStreamConverter(BooleanConverter.class)
	private boolean paused;             //任务是否暂停
	

	public TransStatus()
	{
	}


	/**
	 * @return Returns the transName.
	 */
	public String getTransName()
	{
		return transName;
	}

	/**
	 * @return statusDesc
	 */
	public String getStatusDesc()
	{
		return statusDesc;
	}

	/**
	 * @return Transformation error description
	 */
	public String getErrorDesc()
	{
		return errorDesc;
	}
	
	/**
	 * @return Returns the loggingString.
	 */
	public String getLoggingStr()
	{
		return loggingStr;
	}

    /**
     * @param loggingStr The loggingString to set.
     */
    public void setLoggingStr(String loggingStr)
    {
        this.loggingStr = loggingStr;
    }
	
	/**
	 * @return Returns the first log line number.
	 */
	public int getFirstLoggingLineNr()
	{
		return firstLoggingLineNr;
	}
	
	
	/**
	 * @return Returns the last log line number.
	 */
	public int getLastLoggingLineNr()
	{
		return lastLoggingLineNr;
	}
    
    
    /**
     * @return Returns the stepStatusList.
     */
    public List<StepStatus> getStepStatusList()
    {
        return stepStatusList;
    }


    public Result getResult()
    {
        return result;
    }


    public boolean isPaused()
    {
        return paused;
    }

	/**
	 * The string includes the whole log text and each step status through List.toString, so it can
	 * be long, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "TransStatus [transName=" + transName + ", statusDesc=" + statusDesc
				+ ", errorDesc=" + errorDesc + ", loggingStr=" + loggingStr
				+ ", firstLoggingLineNr=" + firstLoggingLineNr
				+ ", lastLoggingLineNr=" + lastLoggingLineNr
				+ ", stepStatusList=" + stepStatusList + ", result=" + result
				+ ", paused=" + paused + "]";
	}
}
