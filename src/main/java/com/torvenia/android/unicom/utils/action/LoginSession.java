/*
 * Builds and sends a login request. execute puts the update date, username and password on the
 * request as parameters. It also packs username and password into headerBytes as length-prefixed
 * strings, then dispatches with an endpoint and an integer code. The response hooks log results,
 * forward success and messages to an optional listener, and only log error codes.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.PostRequest;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LoginSession extends ImResponseTask
{
  private String logTag = "loginAction >> ";
  PostRequest request = new PostRequest(this);
  public String updateDate;
  public String username;
  public String password;
  private ResultListener listener = null;
  /**
   * When true, both the parameters and the header bytes gain a trailing "yes" marker; it starts
   * false.
   */
  private boolean mainRequest = false;

  public final void execute()
  {
    this.request.putParam("upDate", this.updateDate);
    this.request.putParam("username", this.username);
    this.request.putParam("password", this.password);
    if (this.mainRequest)
      this.request.putParam("isMainRequest", "yes");
    ByteArrayOutputStream  byteStream = new ByteArrayOutputStream();
    DataOutputStream dataStream = new DataOutputStream(byteStream);
    // username and password must be non-null. On null, writeUTF throws NullPointerException, which
    // this IOException catch does not handle, so execute fails before dispatch.
    try
    {
      // Whoever reads the header must follow this order: username, password, then the optional
      // marker; for example, username "ab" is written as 00 02 61 62.
      dataStream.writeUTF(this.username);
      dataStream.writeUTF(this.password);
      if (this.mainRequest)
        dataStream.writeUTF("yes");
      dataStream.flush();
      dataStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      }
    this.request.headerBytes = byteStream.toByteArray();
    dispatch(this.request, "http://203.0.113.10:8888/vsensRetail/client/login.html?", 10);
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
