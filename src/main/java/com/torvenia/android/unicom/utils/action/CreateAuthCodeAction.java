/*
 * Requests an authentication code. execute puts the public username field on the request and
 * dispatches it with an endpoint and an integer code. Results come back through the overridden
 * hooks, which log them. Success responses and messages are also forwarded to the listener when
 * one has been set; error codes are only logged.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

public final class CreateAuthCodeAction extends ImResponseTask
{
  private String logTag = "loginAction >> ";
  ResponseEvent request = new ResponseEvent(this);
  public String username;
  private ResultListener listener = null;

  public final void execute()
  {
    // username is sent as it stands, with no null-to-empty substitution, so it must be assigned
    // before execute.
    this.request.putParam("username", this.username);
    dispatch(this.request, "http://203.0.113.10:8888/vsensRetail/client/createAuthenticationCode.html?", 34);
  }

  @Override
  public final void onResponse(ResponseEvent response)
  {
    AppUtils.log(this.logTag, "actionSuccessfull");
    if (this.listener != null)
      this.listener.onResponse(response);
  }

  public final void setListener(ResultListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void showMessage(String message)
  {
    AppUtils.log(this.logTag, "errStr " + message);
    if (this.listener != null)
      this.listener.onMessage(message);
  }

  @Override
  public final void onError2(String code)
  {
    AppUtils.log(this.logTag, "resCode " + code);
  }
}
