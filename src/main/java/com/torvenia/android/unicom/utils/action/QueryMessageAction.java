/*
 * Queries messages by date range, title and page. execute puts beginDate, endDate and title as
 * parameters, with null replaced by empty text, and pp defaulting to "1". It also writes the title
 * into bodyBytes as a length-prefixed string before dispatching. The response hooks log results,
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

public final class QueryMessageAction extends ImResponseTask
{
  private String logTag = "queryMessage >> ";
  PostRequest request = new PostRequest(this);
  public String beginDate;
  public String endDate;
  public String title;
  public String pageNumber;
  private ResultListener listener = null;

  public final void execute()
  {
    this.request.putParam("beginDate", this.beginDate == null ? "" : this.beginDate);
    this.request.putParam("endDate", this.endDate == null ? "" : this.endDate);
    this.request.putParam("title", this.title == null ? "" : this.title);
    this.request.putParam("pp", this.pageNumber == null ? "1" : this.pageNumber);
    // The null default above does not apply here: a null title makes writeUTF throw. The exception
    // is swallowed and bodyBytes is left unassigned, yet dispatch still runs.
    try
    {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      // For example, title "ab" gives bodyBytes 00 02 61 62.
      dataStream.writeUTF(this.title);
      this.request.bodyBytes = byteStream.toByteArray();
    }
    catch (Exception ignored)
    {
    }
    dispatch(this.request, "http://203.0.113.10:8888/vsensRetail/client/queryMessage.html?", 27);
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
