/*
 * Sends a problem report. The constructor fills the four fields. execute sends retId and typeId as
 * parameters, with null becoming empty text, and packs problemContent into headerBytes and
 * description into bodyBytes as writeUTF length-prefixed strings before dispatch. The response
 * hooks log results and forward them to an optional listener; error codes are only logged.
 */
package com.torvenia.android.unicom.utils.action;

import com.torvenia.android.unicom.im.client.PostRequest;
import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.utils.AppUtils;
import com.torvenia.android.unicom.utils.task.ImResponseTask;
import com.torvenia.android.unicom.utils.task.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class ProductQueryTask extends ImResponseTask
{
  private String logTag = "publishProblem >> ";
  PostRequest request = new PostRequest(this);
  public String retId;
  public String problemContent;
  public String typeId;
  public String description;
  private ResultListener listener = null;

  /**
   * Argument order differs from field order: description comes before problemContent, and since
   * both are String, swapping them still compiles.
   */
  public ProductQueryTask(String retId, String typeId, String description, String problemContent)
  {
    this.retId = retId;
    this.typeId = typeId;
    this.problemContent = problemContent;
    this.description = description;
  }

  public final void execute()
  {
    this.request.putParam("retid", this.retId == null ? "" : this.retId);
    this.request.putParam("typeid", this.typeId == null ? "" : this.typeId);
    // A null problemContent makes writeUTF throw. The exception is swallowed, headerBytes is not
    // assigned here, and the request is still dispatched.
    try
    {
      // No flush is needed before toByteArray, because DataOutputStream writes straight through to
      // the byte stream.
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeUTF(this.problemContent);
      this.request.headerBytes = byteStream.toByteArray();
    }
    catch (Exception ignored)
    {
    }
    // The body follows the same pattern; for example, description "hi" is stored as 00 02 68 69.
    try
    {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeUTF(this.description);
      this.request.bodyBytes = byteStream.toByteArray();
    }
    catch (Exception ignored)
    {
    }
    dispatch(this.request, "http://203.0.113.10:8888/vsensRetail/client/publishProblem.html?", 31);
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
