/*
 * Sends queued HttpMessage objects over HttpURLConnection on three worker threads. send opens a
 * connection with the shared static cookie and the message's method and headers, lets the message
 * write its body, and reads the status code. On 200 it stores the new session cookie and lets the
 * message read the reply. A TimeoutTask posted after the status code arrives cancels the message
 * held in currentMessage if the body read runs past 30 seconds, and every path ends by removing
 * that timer and closing the streams and the connection.
 */
package com.torvenia.android.unicom.net.http;

import android.os.Handler;
import android.util.Log;

import com.torvenia.android.unicom.im.BaseCommunicator;
import com.torvenia.android.unicom.im.NetMessage;
import com.torvenia.android.unicom.utils.AppUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;

public final class HttpCommunicator extends BaseCommunicator
{
    private static String logPrefix = "HttpClient>>";
    
    /**
     * Written at the start of each send and read by TimeoutTask when it fires.
     */
    HttpMessage currentMessage = null;
    
    public HttpCommunicator()
    {
    	// three send threads
        super(3);
    }

    /**
     * Builds the connection for one message: input and output are enabled, the Cookie header is
     * set only when the static cookie is non-empty, then the message's method and each entry of
     * its headers table become request properties. Header names and values are cast to String, so
     * any other type throws ClassCastException, which send catches.
     */
    private static HttpURLConnection openConnection2(String u, HttpMessage msg) throws IOException
    {
        URL url = new URL(u);
        HttpURLConnection hc = (HttpURLConnection) url.openConnection();
        hc.setDoOutput(true);
        hc.setDoInput(true);
        if ((cookie != null) && (cookie.length() > 0)) {
            hc.setRequestProperty("Cookie",cookie);
        }
        // Logs only whether a cookie exists, not its value.
        AppUtils.log(logPrefix + "COOKIE = " + (cookie != null ? "<hidden>" : null));
        hc.setRequestMethod(msg.getMethod());
        
        Enumeration keys = msg.headers.keys();
        while (keys.hasMoreElements())
        {
            String name = (String) keys.nextElement();
            String value = (String) msg.headers.get(name);
            hc.setRequestProperty(name, value);
        }
        
        return hc;
    }

    protected final void send(NetMessage netmessage)
    {
       AppUtils.log("Send http message");

        boolean error = false;     
        HttpURLConnection connection = null;
        DataOutputStream httpOutputStream = null;
        DataInputStream httpInputStream = null;
        String str;
        Handler h = null;
        TimeoutTask tt = null;
        
        try
        {
            // A single field shared by all three send threads; TimeoutTask cancels whatever it
            // holds when it fires. This send reads and writes only its own local reference.
            HttpMessage currentMessage = this.currentMessage = (HttpMessage)netmessage;

            String s = logPrefix;
            str = (new StringBuilder(s)).append(netmessage.toString()).append("Start").toString();
            String s1 = currentMessage.getUrl();
            s = logPrefix;
            str = (new StringBuilder(s)).append(netmessage.toString()).append("Opening Connection").toString();
            connection = openConnection2(s1, currentMessage);

           AppUtils.log("get the http connection");
            s = logPrefix;
            str = (new StringBuilder(s)).append(netmessage.toString()).append("Opened Connection").toString();

            // Getting the output stream opens the connection and sends the request line and
            // headers, so a network failure here lands in the IOException handler.
            httpOutputStream = new DataOutputStream(connection.getOutputStream());
            AppUtils.log("get the http outputStream");
            
            currentMessage.writeTo(httpOutputStream);
            httpOutputStream.flush();
            s = logPrefix;
            str = (new StringBuilder(s)).append(netmessage.toString()).append("Send Data").toString();

            // Blocks until the server replies with a status code; the body has not been read yet.
            int responseCode = connection.getResponseCode();
            AppUtils.log("responseCode---->" + responseCode);

            // cancels the message if the response is not read within 30 s
            h=new Handler();
            // The 30 s timer starts only after the status code arrives, so it covers only the body
            // read. It is removed when this send finishes, whatever the status code or outcome.
            tt = new TimeoutTask(this);
            h.postDelayed(tt, 30*1000);
            
            if(responseCode == 200)
            {
            	Log.e("HttpClient", "send >>>>>>>><<<<<<");
            	// Keeps only the name=value part before the first ';', so 'sid=abc; Path=/'
            	// becomes 'sid=abc'. A header with no ';', or one that starts with ';', leaves the
            	// old cookie in place.
            	String cook=connection.getHeaderField("Set-Cookie");
            	if(cook!=null){
            		int indexOf = cook.indexOf(";");
            		if(indexOf>0){
            			cookie=cook.substring(0, indexOf);
            		}
            	}
           	 	
            	AppUtils.log(logPrefix + "getHeaderField(SET_COOKIE) = " + (cook != null ? "<hidden>" : null));
            	
                s = logPrefix;
                str = (new StringBuilder(s)).append(netmessage.toString()).append("Response OK").toString();
                httpInputStream = new DataInputStream(connection.getInputStream());
                AppUtils.log("get the http inputStream");
                // readFrom checks the message's cancelled flag after each byte, which is how the
                // timeout stops this read.
                currentMessage.readFrom(httpInputStream);
                AppUtils.log("http msg receive ");

                s = logPrefix;
                str = (new StringBuilder(s)).append(netmessage.toString()).append("Get Data").toString();
                
            	error=false;
            }else if(responseCode == 444)
            {
            	// These four status codes mark the send as failed, and the only effect is the
            	// error text built at the end. Any other status code besides 200 is logged and not
            	// treated as an error.
            	error=true;
            } else if(responseCode == 443)
            {
            	error=true;
            }else if(responseCode == 506)
            {
            	error=true;
            }else if(responseCode == 403)
            {
            	error=true;
            } else
            {
            	error=false;
                AppUtils.log((new StringBuilder(String.valueOf(logPrefix))).append(netmessage.toString()).append("responseCode = ").append(responseCode).toString());
            }
        } catch(IllegalArgumentException illegalargumentexception){
            // Every exception, including the IOException from a cancelled read, is caught here and
            // only recorded as text, so failures from the request do not reach the calling
            // SendThread.
            str = (new StringBuilder("IllegalArgumentException: ")).append(illegalargumentexception.getMessage()).toString();
            error = true;
            
       } catch(ClassCastException classcastexception){
           str = (new StringBuilder("ClassCastException: ")).append(classcastexception.getMessage()).toString();
           error = true;
           
	    } catch(IOException ioexception){
	        	str = (new StringBuilder("IOException: ")).append(ioexception.getMessage()).toString();
	        	error = true;

	        } catch(SecurityException securityexception){
	            	str = (new StringBuilder("SecurityException: ")).append(securityexception.getMessage()).toString();
	            	error = true;

	     } catch(Throwable throwable){
	         str = (new StringBuilder("Throwable: ")).append(throwable.getMessage()).toString();
	         error = true;
 }
 finally
 {
     // h is set only after the status code has been read, so earlier failures skip this step;
     // removing the callback stops a pending timer from cancelling the message later.
     if(h != null)
     {
         h.removeCallbacks(tt);
     }
     if(httpInputStream != null)
     {
         try{
             // close inputstream
             httpInputStream.close();
         }catch(IOException ex){
         }
     }
     if(httpOutputStream != null)
     {
         try{
             // close outputstream
             httpOutputStream.close();
         }catch(IOException ex){
         }
     }
     if(connection != null)
     {
         // close connection
         connection.disconnect();
     }
 }
 if(error)
     str = (new StringBuilder(String.valueOf(logPrefix))).append(netmessage.toString()).append("Error occurred").toString();
 str = logPrefix;
 str = (new StringBuilder(str)).append(netmessage.toString()).append("End").toString();
    }

}
