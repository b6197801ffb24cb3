/*
 * Holds a log text; upload hands it to a new UploadThread and returns at once, and encodeUtf8
 * produces the bytes that thread posts.
 */
package com.torvenia.android.unicom.utils.action;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class ErrorReportUploader
{
  public String logContent = "";

  public ErrorReportUploader(String logContent)
  {
    this.logContent = logContent;
  }

  public final void upload()
  {
    new UploadThread(this).start();
  }

  /**
   * Returns writeUTF's form, a two-byte length followed by modified UTF-8, so "abc" gives 5 bytes;
   * on any exception, such as text over 65535 encoded bytes, it returns null.
   */
  public static byte[] encodeUtf8(String text)
  {
    byte[] bytes = null;
    try
    {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);
      dataStream.writeUTF(text);
      dataStream.flush();
      dataStream.close();
      bytes = byteStream.toByteArray();
      byteStream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bytes;
  }
}
