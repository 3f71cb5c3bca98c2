/*
 * Marks JSON parsing failures with exception type 4: two constructors pass 4 to the superclass,
 * and the cause-taking one sets mExceptionType to 4 itself.
 */
package com.elmedex.app.dto.error;

public class JSONParserException extends MessagingException {
    public static final long serialVersionUID = -1;

    public JSONParserException(String detailMessage) {
        super(4, detailMessage);
    }

    public JSONParserException() {
        super(4, "Json\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
    }

    public JSONParserException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.mExceptionType = 4;
    }
}
