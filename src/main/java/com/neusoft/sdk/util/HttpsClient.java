/*
 * Sends one HTTP or HTTPS request to a fixed URL and reduces the outcome to a status string. For
 * https URLs, the constructor installs a TLS socket factory as the process-wide default for
 * HttpsURLConnection, which affects every later HTTPS connection in the process. requestHttp opens
 * the connection, sets the method and headers, and writes the UTF-8 body for a non-empty POST. It
 * then reads the response code and returns "ok" for 200, "error" for any other code, and "" if
 * reading the code fails. inputStream2String is a separate helper that requestHttp does not call.
 */
package com.neusoft.sdk.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTP/HTTPS方式送信処理クラス
 * 
 */
public class HttpsClient {

    /**
     * Fixed per instance, so each endpoint needs its own client.
     */
    private String mUrl;

    public final static String TAG = "Neusoft SDK";

    public HttpsClient(String url) {
        mUrl = url;
        if (url.startsWith("https://")) {
            contextInit();
        }
    }

    /**
     * SSLContextオブジェクト取得を初期化
     * 
     */
    public void contextInit() {
        SSLContext sc = null;
        
        try {
            // Null key and trust managers make init use the platform defaults; if getInstance
            // throws, sc stays null and the default factory is left unchanged.
            sc = SSLContext.getInstance("TLS");
            // システム既定の証明書検証を使用する
            sc.init(null, null, new SecureRandom());
            
        } catch (GeneralSecurityException gse) {
            
        }
        if (null != sc) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }  
    }

    /**
     * HTTPS送信機能
     * 
     * @param context
     * @param msgResult
     * @param method
     */
    public String requestHttp(Context context, final String msgResult, final String method) {
           
        String responseCode = "";
        HttpURLConnection connect = null;
        
        try {
            URL url = new URL(mUrl);
            connect = (HttpURLConnection) url.openConnection();
            // Allows up to 10 s between reads and 30 s to connect.
            connect.setReadTimeout(10000); /* ミリ秒 */
            connect.setConnectTimeout(30000); /* ミリ秒 */
            connect.setDoInput(true);
            connect.setUseCaches(false);
            // Content-Type設定必要
            connect.setRequestProperty("content-type", "text/html");
            // Any other method string matches no branch and keeps HttpURLConnection's default
            // method, GET.
            if (method.equals("GET")) {
                connect.setRequestMethod("GET");
            } else if (method.equals("PUT")) {
                connect.setRequestMethod("PUT");
            } else if (method.equals("POST")) {
                // setDoOutput(true) must come before getOutputStream, or the body cannot be
                // written.
                connect.setDoOutput(true);
                connect.setRequestMethod("POST");
                // Content-Type設定必要
                connect.setRequestProperty("content-type", "application/json");
            }

            // 接続開始
            connect.connect();
            

            // Only a non-empty POST writes a body; GET and PUT never send one.
            if (!msgResult.equals("")) {
                if (method.equals("POST")) {

                    // サーバー上に送信する文字列の取得
                    OutputStream outStream = connect.getOutputStream();
                    InputStream sbs = new ByteArrayInputStream(
                            msgResult.getBytes("UTF-8"));
                    BufferedInputStream bops = new BufferedInputStream(sbs);
                    
                    int BUFFER_SIZE = 1024;
                    byte[] buf = new byte[BUFFER_SIZE];
                    int size = -1;
                    
                    try {
                        // Copies the UTF-8 bytes to the connection in chunks of up to 1024 bytes;
                        // outStream is closed in the finally block before the response code is
                        // read.
                        while ((size = bops.read(buf)) != -1) {
                            outStream.write(buf, 0, size);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // 必ずリソース開放
                        try {
                            bops.close();
                            sbs.close();
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }         
        } catch (Exception e) {
            Log.e(TAG, "Exception error.", e);
        } 
        try {
            // getResponseCode blocks until the status line arrives; any code other than 200,
            // including other 2xx codes, maps to "error".
            int responseCode1 = connect.getResponseCode();
            if(responseCode1 == HttpURLConnection.HTTP_OK){
                responseCode = "ok";
            } else {
                responseCode = "error";
            }
            
            Utils.logger("i", "HttpsClient:connect.getResponseCode() = " + responseCode);
        } catch (IOException e) {
            Log.e(TAG, "Exception error.", e);
        } finally {
            if (connect != null) {
                connect.disconnect();
            }
        } 
        
        return responseCode;
    }

    /**
     * InputStreamを文字列に変換するため、
     * 
     * @param is
     * @return
     */
     public static String inputStream2String(InputStream is) throws IOException {
     // 1バイトずつ読み込んで文字列に追加する
         ByteArrayOutputStream baos = new  ByteArrayOutputStream();
         // Reads one byte at a time until read returns -1; toString then decodes the collected
         // bytes with the platform default charset.
         while(true){
             int i = is.read();
             if(i == -1){
                    break; 
             }
             baos.write(i);
         }
         return baos.toString();
     }
}
