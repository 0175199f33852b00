/*
 * Reports an operation's outcome: success, or failure with an integer code.
 */
package com.zennoro.sdk;

public interface CallbackListener { 
  public void onSuccess();
  public void onFailure(int errorCode); 
}
