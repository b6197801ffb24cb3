/*
 * Submits a product record. The constructor stores all ten fields, and execute sends eight of them
 * as parameters, each null replaced by empty text. It puts productDesc into headerBytes and
 * productImage into bodyBytes as writeUTF length-prefixed strings, then dispatches with an
 * endpoint and an integer code. The response hooks log results and forward success and messages to
 * an optional listener; error codes are only logged.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.PostRequest;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class SalesSubmitTask extends ImResponseTask
{
  private String logTag = "queryMessage >> ";
  PostRequest request = new PostRequest(this);
  public String retId;
  public String staId;
  public String modelId;
  public String brandId;
  public String price;
  public String stockNum;
  public String finalPrice;
  public String sales;
  public String productImage;
  public String productDesc;
  private ResultListener listener = null;

  /**
   * Argument order is not field order. brandId precedes modelId, finalPrice follows price, and
   * productDesc and productImage come before stockNum and sales. Because all of them are String, a
   * positional mix-up still compiles.
   */
  public SalesSubmitTask(String retId, String staId, String brandId, String modelId, String price, String finalPrice, String productDesc, String productImage, String stockNum, String sales)
  {
    this.retId = retId;
    this.staId = staId;
    this.brandId = brandId;
    this.modelId = modelId;
    this.price = price;
    this.finalPrice = finalPrice;
    this.productDesc = productDesc;
    this.productImage = productImage;
    this.stockNum = stockNum;
    this.sales = sales;
  }

  public final void execute()
  {
    this.request.putParam("retid", this.retId == null ? "" : this.retId);
    this.request.putParam("staid", this.staId == null ? "" : this.staId);
    this.request.putParam("brandid", this.brandId == null ? "" : this.brandId);
    this.request.putParam("modelid", this.modelId == null ? "" : this.modelId);
    this.request.putParam("price", this.price == null ? "" : this.price);
    this.request.putParam("finalPrice", this.finalPrice == null ? "" : this.finalPrice);
    this.request.putParam("stonum", this.stockNum == null ? "" : this.stockNum);
    this.request.putParam("sales", this.sales == null ? "" : this.sales);
    // productDesc and productImage must be non-null. writeUTF throws on null, the exception is
    // ignored, and the request goes out without that payload being assigned here.
    try
    {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeUTF(this.productDesc);
      this.request.headerBytes = byteStream.toByteArray();
    }
    catch (Exception ignored)
    {
    }
    // Each writeUTF payload is limited to 65535 encoded bytes; a longer productImage throws, the
    // exception is ignored, and bodyBytes is left unassigned.
    try
    {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeUTF(this.productImage);
      this.request.bodyBytes = byteStream.toByteArray();
    }
    catch (Exception ignored)
    {
    }
    dispatch(this.request, "http://203.0.113.10:8888/vsensRetail/client/submitComProduct.html?", 30);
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
