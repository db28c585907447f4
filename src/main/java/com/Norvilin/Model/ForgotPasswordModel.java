/*
 * Holds the three string fields of a forgot-password answer, set by a parser through the setters
 * and read by the caller through the getters.
 */
package com.Norvilin.Model;

/**
 * The ForgotPassword service's answer: an ErrorCode with its ErrorMessage, or a Status.
 */
public class ForgotPasswordModel {

    /**
     * Fields start as "", so a getter returns "" rather than null for any part the answer lacked,
     * as ParserTest expects of Status on an error answer.
     */
    String ErrorCode = "";
    String ErrorMessage = "";
    String Status = "";

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
