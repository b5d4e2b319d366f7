/*
 * Downloads one image over HTTP on a worker thread for BitmapLoader and hands the decoded bitmap
 * to the loader's callback. The URL is read from the shared loader once at the start, while the
 * callback and handler are read only when the result is delivered. Each exit calls the callback,
 * passing null for a bad URL, a non-200 status, an interrupt or an error. Every branch except the
 * rethrowing Throwable branch then lowers refCount, which is how load tells whether a download is
 * still counted.
 */
package com.obnolia.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class BitmapLoadRunnable implements Runnable
{
    private BitmapLoader loader;

    BitmapLoadRunnable(BitmapLoader loader)
    {
        this.loader = loader;
    }

    public final void run()
    {
        String url = loader.url;
        try {
            // This only validates the URL; any exception here reports null and ends the run before
            // a request is made.
            new URL(url).toURI();
        }
        catch (Exception malformedurlexception)
        {
            malformedurlexception.printStackTrace();
            Log.e("URL", "error");
            if(loader.callback != null)
                loader.callback.onBitmap(null, loader.callbackHandler);
            loader.refCount.decrementAndGet();
            return;
        }
        HttpClient httpclient = null;
        InputStream in = null;
        // The 500 ms pause before the request gives BitmapLoader.load a window to interrupt this
        // thread cheaply; an interrupt during either sleep lands in the InterruptedException
        // branch and reports null.
        try {
            //下载图片
            Thread.sleep(500L);
            BasicHttpParams httpparams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpparams, 10000);
            HttpConnectionParams.setSoTimeout(httpparams, 20000);
            httpclient = new DefaultHttpClient(httpparams);
            HttpResponse httpresponse = httpclient.execute(new HttpGet(url));
            Thread.sleep(5L);
            int buffsize;
            if(httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                in = httpresponse.getEntity().getContent();
                long contentLength = httpresponse.getEntity().getContentLength();
                // A missing (negative) or larger-than-int length becomes -1, which switches to
                // stream decoding instead of a preallocated buffer.
                buffsize = (contentLength < 0 || contentLength > Integer.MAX_VALUE) ? -1 : (int)contentLength;
            } else
            {
                // On a non-200 status `in` stays null, so neither decode branch runs and the
                // callback receives null.
                buffsize = -1;
                in = null;
            }
            Bitmap bitmap = null;
            if(-1 != buffsize)
            {
                // Copies 512-byte reads into a buffer of exactly the announced size. For example,
                // a length of 1300 takes reads of 512, 512 and 276, and the next read returning -1
                // ends the loop. A read that would overflow the buffer is truncated and stops the
                // loop.
                byte data[] = new byte[buffsize];
                byte buff[] = new byte[512];
                int total = 0;
                do
                {
                    if(Thread.currentThread().isInterrupted())
                        break;
                    int readSize = in.read(buff);
                    if(readSize > 0)
                    {
                        int copySize = Math.min(readSize, data.length - total);
                        System.arraycopy(buff, 0, data, total, copySize);
                        total += copySize;
                        if(copySize < readSize)
                            break;
                    } else
                    if(readSize <= 0)
                        break;
                } while(true);
                // The whole array is decoded even if an interrupt or an early end left its tail
                // unfilled; BitmapFactory returns null for data it cannot decode.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } else if(in != null)
                bitmap = BitmapFactory.decodeStream(in);
            if(in != null)
                try {
                    in.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            httpclient.getConnectionManager().shutdown();
            // The callback runs on this worker thread; the handler is only passed through, so
            // posting to the UI thread is left to the callback.
            if(loader.callback != null)
                loader.callback.onBitmap(bitmap, loader.callbackHandler);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            Log.e("conn error", e.toString());
            if(in != null)
                try {
                    in.close();
                }
                catch(IOException e1)
                {
                    e1.printStackTrace();
                }
            if(httpclient != null)
                httpclient.getConnectionManager().shutdown();
            // After reporting, control falls through to the refCount decrement after the try.
            if(loader.callback != null)
                loader.callback.onBitmap(null, loader.callbackHandler);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();

            if(in != null)
                try {
                    in.close();
                }
                catch(IOException ioe)
                {
                    ioe.printStackTrace();
                }
            if(httpclient != null)
                httpclient.getConnectionManager().shutdown();
            if(loader.callback != null)
                loader.callback.onBitmap(null, loader.callbackHandler);
        }
        catch(Throwable t)
        {
            if(in != null)
                try {
                    in.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            if(httpclient != null)
                httpclient.getConnectionManager().shutdown();
            if(loader.callback != null)
                loader.callback.onBitmap(null, loader.callbackHandler);
            // The rethrow skips the decrement after the try, so refCount keeps this run counted.
            throw t;
        }
        loader.refCount.decrementAndGet();
    }
}
