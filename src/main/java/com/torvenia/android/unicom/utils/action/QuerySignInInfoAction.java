/*
 * Requests sign-in records for a date range and page. execute puts beginDate and endDate (null
 * sent as empty text) and pp (default "1") on a plain ResponseEvent with no header or body bytes.
 * It then dispatches the request with an endpoint and an integer code. Responses and messages are
 * logged and forwarded to an optional listener; error codes are only logged.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

public final class QuerySignInInfoAction extends ImResponseTask
{
  private String logTag = "querySignInInfo >> ";
  ResponseEvent request = new ResponseEvent(this);
  public String beginDate;
  public String endDate;
  public String pageNumber;
  private ResultListener listener = null;

  public final void execute()
  {
    this.request.putParam("beginDate", this.beginDate == null ? "" : this.beginDate);
    this.request.putParam("endDate", this.endDate == null ? "" : this.endDate);
    // pageNumber is plain text and is sent unchecked, so any string assigned reaches the request
    // as it stands.
    this.request.putParam("pp", this.pageNumber == null ? "1" : this.pageNumber);
    dispatch(this.request, "http://203.0.113.10:8888/vsensRetail/client/querySignInInfo.html?", 33);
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
