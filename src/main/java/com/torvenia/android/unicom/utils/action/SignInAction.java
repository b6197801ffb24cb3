/*
 * Sends a sign-in. The constructor takes retId, lotLat, a JSON array of positions and extraInfo.
 * execute sets retId as the request's rid, puts lot_lat and pp, passes positions to setWifiInfo
 * and extraInfo to setVersion, then dispatches with an endpoint and an integer code. The response
 * hooks log results and forward them to an optional listener; error codes are only logged.
 */
package com.torvenia.android.unicom.utils.action;

import android.util.Log;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

import org.json.JSONArray;

public final class SignInAction extends ImResponseTask
{
  private String logTag = "PositionReportLoadAction >> ";
  ResponseEvent request = new ResponseEvent(this);
  public String lotLat;
  public String retId;
  /**
   * pageNumber is not set by the constructor, so it stays null unless assigned and pp is then sent
   * as "1".
   */
  public String pageNumber;
  public JSONArray positions;
  public String extraInfo;
  private ResultListener listener = null;

  public SignInAction(String retId, String lotLat, JSONArray positions, String extraInfo)
  {
    this.lotLat = lotLat;
    this.retId = retId;
    this.positions = positions;
    this.extraInfo = extraInfo;
  }

  public final void execute()
  {
    this.request.setRid(this.retId == null ? "" : this.retId);
    // Logs the raw field, so a null retId prints "retid1:null" even though the rid above was set
    // to empty text.
    Log.d("wl", "retid1:" + this.retId);
    this.request.putParam("lot_lat", this.lotLat == null ? "" : this.lotLat);
    this.request.putParam("pp", this.pageNumber == null ? "1" : this.pageNumber);
    this.request.setWifiInfo(this.positions);
    this.request.setVersion(this.extraInfo);
    dispatch(this.request, "http://203.0.113.10:8888/vsensRetail/client/signIn.html?", 25);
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
