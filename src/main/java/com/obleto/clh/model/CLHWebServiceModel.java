package com.obleto.clh.model;

import com.obleto.clh.webservices.utils.CLHWebUtils;

/**
 * Abstract Class define the generic behavior of all CLH data model classes.
 *
 */
public abstract class CLHWebServiceModel {
  /**
   * error marks a parsing failure only and is set independently of errorCode. errorCode stays 0
   * until it is set.
   */
  boolean error;
  int errorCode;
  String errorMessage;
  String reasonPhrase;

  /**
   * @param parsingError
   * used to set parsing error occurs or not while parsing.
   */
  public void setError(boolean parsingError) {
    error = parsingError;
  }

  /**
   * @param msg error message.
   */
  public void setErrorMessage(String msg) {
    errorMessage = msg;
  }

  /**
   * @return error Message.
   */
  public String getErrorMessage() {
    // A 500 with no message gets the default text, and that text is stored. Later calls then
    // return it even if the error code is changed afterwards.
    if (500 == errorCode && null == errorMessage) {
      errorMessage = CLHWebUtils.ERROR_500;
    }
    return errorMessage;
  }

  /**
   * @return error status
   */
  public boolean isError() {
    return error;
  }

  public void setErrorCode(int code) {
    errorCode = code;
  }

  /**
   * @return error code.
   */
  public int getErrorCode() {
    return errorCode;
  }

  public void setReasonPhrase(String phrase) {
    this.reasonPhrase = phrase;
  }

  /**
   * @return reason phrase.
   */
  public String getReasonPhrase() {
    return reasonPhrase;
  }

  /**
   * @param xmlString String XML
   * @throws Exception
   * where Exception is Serialization or Parsing Exception.
   */
  public abstract void parse(String xmlString) throws Exception;

  /**
   * clear all data from Model Object.
   */
  public abstract void clear();
}
