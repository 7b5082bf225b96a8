package com.fensalor.etl.server.api.exception;

/**
 * A checked exception that can carry a server error code, message and id. These three fields stay
 * null unless one of the code/message constructors is used.
 */
public class AETLServerApiException extends Exception {

	private static final long serialVersionUID = 1762661254033987651L;
	
	private String errCode;
	private String errMsg;
	private String errId;
	
	
	/**
	 * Constructs a new exception with <code>null</code> as its detail message.
	 * The cause is not initialized, and may subsequently be initialized by a
	 * call to {@link #initCause}.
	 * 
	 */
	public AETLServerApiException() {
		
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 * <p>
	 * Note that the detail message associated with <code>cause</code> is not
	 * automatically incorporated into this exception's detail message.
	 * 
	 * @param message
	 *        the detail message (which is saved for later retrieval by the
	 *        {@link #getMessage()} method).
	 * @param cause
	 *        the cause (which is saved for later retrieval by the
	 *        {@link #getCause()} method). (A <tt>null</tt> value is permitted,
	 *        and indicates that the cause is nonexistent or unknown.)
	 */
	public AETLServerApiException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new exception with the specified detail message. The cause
	 * is not initialized, and may subsequently be initialized by a call to
	 * {@link #initCause}.
	 * 
	 * @param message
	 *        the detail message. The detail message is saved for later
	 *        retrieval by the {@link #getMessage()} method.
	 */
	public AETLServerApiException(String message) {
		super(message);
	}

	/**
	 * Constructs a new exception with the specified cause and a detail message
	 * of <tt>(cause==null ? null : cause.toString())</tt> (which typically
	 * contains the class and detail message of <tt>cause</tt>). This
	 * constructor is useful for exceptions that are little more than wrappers
	 * for other throwables.
	 * 
	 * @param cause
	 *        the cause (which is saved for later retrieval by the
	 *        {@link #getCause()} method). (A <tt>null</tt> value is permitted,
	 *        and indicates that the cause is nonexistent or unknown.)
	 */
	public AETLServerApiException(Throwable cause) {
		super(cause);
	}

	public AETLServerApiException(String errCode, String errMsg) {
		// The detail message joins code and message with a colon. For example, "E01" and "failed"
		// give "E01:failed", and a null part appears as "null".
		super(errCode + ":" + errMsg);
		
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
	
	/**
	 * Same as the two-argument form, but it also keeps the error id.
	 */
	public AETLServerApiException(String errCode, String errMsg, String errId) {
		super(errCode + ":" + errMsg);
		
		this.errCode = errCode;
		this.errMsg = errMsg;
		this.errId = errId;
	}
	
	
	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getErrId() {
		return errId;
	}

}
