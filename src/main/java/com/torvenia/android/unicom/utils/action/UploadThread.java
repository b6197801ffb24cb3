/*
 * Uploads a client error log over HTTP on a background thread and logs the server's reply. run
 * sends the uploader's logContent as UTF-8 bytes in a POST, or issues a GET when it is null. On a
 * 200 response it buffers the whole body and reads it as an int status and a UTF message.
 */
package com.torvenia.android.unicom.utils.action;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class UploadThread extends Thread
{
  /**
   * run reads logContent from this object when the thread executes, not when it is constructed.
   */
  final ErrorReportUploader uploader;

  public UploadThread(ErrorReportUploader uploader)
  {
    this.uploader = uploader;
  }

  @Override
  public final void run()
  {
    ByteArrayOutputStream buffer = null;
    InputStream input = null;
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection)new URL("http://203.0.113.10:8888/vsensRetail/client/clientErrorSubmit.html?").openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      // Connecting and reading each wait up to 20000 ms; a timeout throws and is caught by the
      // outer handler.
      connection.setConnectTimeout(20000);
      connection.setReadTimeout(20000);
      // A null log leaves no body to send, so output is switched back off and a bodyless GET is
      // used.
      if (this.uploader.logContent == null)
      {
        connection.setDoOutput(false);
        connection.setRequestMethod("GET");
      }
      else
      {
        byte[] body = ErrorReportUploader.encodeUtf8(this.uploader.logContent);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-type", "application/octest-stream");
        // The length is the encoded byte count, so a character taking two UTF-8 bytes counts as
        // two.
        connection.setRequestProperty("Content-Length", String.valueOf(body.length));
        OutputStream output = null;
        try
        {
          output = connection.getOutputStream();
          output.write(body);
          output.flush();
        }
        catch (Exception e)
        {
          Log.e("HttpTask postData error", e.getMessage());
        }
        finally
        {
          output.close();
        }
      }
      // Any other status skips reading and goes straight to cleanup.
      if (connection.getResponseCode() == 200)
      {
        input = connection.getInputStream();
        buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        while (true)
        {
          // The body is only parsed after read returns -1, since the int and message may span
          // several 1024-byte chunks.
          int read = input.read(chunk);
          if (read == -1)
          {
            // Response body: an int status followed by a UTF message
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(buffer.toByteArray()));
            // Status 1 is logged as success and any other value as an error. readInt needs four
            // bytes, so a shorter body throws and is caught below.
            switch (data.readInt())
            {
            case 1:
              Log.i("CommiteErrorLog_Http_Succ", data.readUTF());
              break;
            default:
              Log.i("CommiteErrorLog_Http_Error", data.readUTF());
              break;
            }
            input.close();
            buffer.close();
            input.close();
            Log.i("CommiteErrorLog", "客户端错误日志上传成功！");
            break;
          }
          buffer.write(chunk, 0, read);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // This runs on success and failure alike, and stream close errors are logged rather than
      // rethrown.
      if (connection != null)
        connection.disconnect();
      try
      {
        if (input != null)
          input.close();
        if (buffer != null)
          buffer.close();
      }
      catch (Exception e)
      {
        Log.e("HttpTask httpFinally", e.getMessage());
      }
    }
  }
}
