package com.cylanor.kjdk.app;

/**
 * In order to include exception details (such as XPATH information in the case
 * of XMLExceptions), this class stores such detail information in the nested
 * Throwable. Override the toString method so that the toString of the original
 * exception is included in the toString method of the parent.
 *
 */
public class KException extends Exception {
		private Throwable nestedException = null;
		  public static String EXCEPTION_SEPARATOR = "|";

		  /** Construct an empty exception. */
		  public KException() {}

		  public KException(String message) {
		    super(message);
		  }

		  /**
		   * This leaves the message null. toString then shows only the nested exception, followed
		   * by the class name.
		   */
		  public KException(Throwable nestedException) {
		    this.nestedException = nestedException;
		  }

		  public KException(String message, Throwable nestedException) {
		    super(message);

		    this.nestedException = nestedException;
		  }

		  @Override
		  public String toString() {
		    // The nested exception comes first, then the separator, then this exception. For
		    // example: "java.io.IOException: x|com.cylanor.kjdk.app.KException: y".
		    String message = super.toString();

		    if (null != nestedException) {
		      message = nestedException + EXCEPTION_SEPARATOR + message;

		    }

		    return message;
		  }

		  /**
		   * logging stub
		   */
		  private void log() {
		
		  }

		  public Throwable getNestedException() {
			  return nestedException;
		  }
}
