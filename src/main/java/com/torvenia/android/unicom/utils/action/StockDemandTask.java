/*
 * Submits a product shortage. The constructor stores retId, brandId, modelId, stockNum and
 * demands. execute puts them as retid, brandid, modelid, stonum and demands, with each null sent
 * as empty text, plus pp defaulting to "1". It places these on a plain ResponseEvent and
 * dispatches it with an endpoint and an integer code. The response hooks log results and forward
 * them to an optional listener; error codes are only logged.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

public final class StockDemandTask extends ImResponseTask
{
  private String logTag = "queryMessage >> ";
  ResponseEvent request = new ResponseEvent(this);
  public String retId;
  public String modelId;
  public String brandId;
  public String stockNum;
  /**
   * pageNumber is not a constructor argument; unless assigned before execute, it stays null and pp
   * goes out as "1".
   */
  public String pageNumber;
  public String demands;
  private ResultListener listener = null;

  /**
   * brandId comes before modelId here, unlike the field order; since all are String, a swap still
   * compiles.
   */
  public StockDemandTask(String retId, String brandId, String modelId, String stockNum, String demands)
  {
    this.retId = retId;
    this.brandId = brandId;
    this.modelId = modelId;
    this.stockNum = stockNum;
    this.demands = demands;
  }

  public final void execute()
  {
    this.request.putParam("retid", this.retId == null ? "" : this.retId);
    this.request.putParam("brandid", this.brandId == null ? "" : this.brandId);
    this.request.putParam("modelid", this.modelId == null ? "" : this.modelId);
    this.request.putParam("stonum", this.stockNum == null ? "" : this.stockNum);
    this.request.putParam("demands", this.demands == null ? "" : this.demands);
    this.request.putParam("pp", this.pageNumber == null ? "1" : this.pageNumber);
    dispatch(this.request, "http://203.0.113.10:8888/vsensRetail/client/submitProductLack.html?", 29);
  }

  @Override
  public final void onResponse(ResponseEvent response)
  {
    com.torvenia.android.unicom.utils.AppUtils.log(this.logTag, "actionSuccessfull");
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
    com.torvenia.android.unicom.utils.AppUtils.log(this.logTag, "errStr " + message);
    if (this.listener != null)
      this.listener.onMessage(message);
  }

  @Override
  public final void onError2(String code)
  {
    com.torvenia.android.unicom.utils.AppUtils.log(this.logTag, "resCode " + code);
  }
}
