/*
 * Performs one blocking HTTP GET or POST against a host read from the "zennoro.sdk.host" system
 * property, with a default, plus "/v1" and the path given at construction. Parameters must be
 * added before the send. Each send records the HTTP status in mRespCode and the numeric "code"
 * response header in mResultCode, and maps network exceptions to codes from 1201 to 1204. The body
 * is read only when both values are 200; otherwise the send returns an empty string. Callers read
 * getRespCode and getResultCode after the send to tell these cases apart.
 */
package com.zennoro.sdk;

import android.util.Log;

import com.zennoro.sdk.util.StrPair;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

class SyncHttpReq {
    final SyncUserData owner;
    private boolean mIsHttps;
    /**
     * Stays 1000 until getResponseCode returns, so after a send, 1000 means no HTTP status was
     * received at all; callers then look at mResultCode for the reason.
     */
    private int mRespCode;
    /**
     * Becomes the "code" header value, 200 when that header is absent, or 1201–1204 when the
     * request throws.
     */
    private int mResultCode;
    private String mReqUri;
    private List<StrPair> mReqParaList;
    private int mVersion;

    public SyncHttpReq(SyncUserData ownerInputArg, String uriInputArg, int versionInputArg) {
        owner = ownerInputArg;
        mIsHttps = false;
        mRespCode = 1000;
        mResultCode = 1000;
        mReqUri = uriInputArg;
        mReqParaList = new ArrayList<>();
        mVersion = versionInputArg;
    }

    /**
     * Joins the parameters in insertion order as key=value pairs separated by &, with no URL
     * encoding; pageSize 30 and pageNum 1 give "pageSize=30&pageNum=1", and an empty list gives
     * "".
     */
    private String getParaString() {
        StringBuilder result = new StringBuilder();
        if (mReqParaList.size() > 0) {
            for (StrPair s : mReqParaList) {
                result.append(s.key).append("=").append(s.value).append("&");
            }
            // Removes the trailing & left by the loop; the size check matters because an empty
            // builder has no last character to delete.
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    public void addParameter(StrPair para) {
        mReqParaList.add(para);
    }

    public int getRespCode() {
        return mRespCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String sendGet() {
        HttpURLConnection urlConnection = null;
        final StringBuffer result = new StringBuffer();
        String eUrlPrefix = null;

        if (mVersion == 0) {
            eUrlPrefix = System.getProperty("zennoro.sdk.host", "api.telematics.example") + "/v1";
        } else if (mVersion == 1) {
            eUrlPrefix = System.getProperty("zennoro.sdk.host", "api.telematics.example") + "/v1";
        }

        try {
            URL url = null;

            String paraStr = getParaString();

            // The scheme follows setHttps, and "?" is added only when there are parameters, so a
            // request with no parameters gets a plain path.
            if (mIsHttps) {
                if (paraStr.length() > 0) {
                    url = new URL(String.format("https://%s%s?%s", eUrlPrefix, mReqUri, paraStr));
                } else {
                    url = new URL(String.format("https://%s%s", eUrlPrefix, mReqUri));
                }
            } else {
                if (paraStr.length() > 0) {
                    url = new URL(String.format("http://%s%s?%s", eUrlPrefix, mReqUri, paraStr));
                } else {
                    url = new URL(String.format("http://%s%s", eUrlPrefix, mReqUri));
                }
            }

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // 设置请求的超时时间
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);

            urlConnection.setUseCaches(false);
            // the query string carries the token, so only the path is logged
            Log.d(SyncUserData.TAG, "urlConnection:" + mReqUri);

            // This call actually sends the request and blocks for up to the 30-second timeouts, so
            // it is where the mapped exceptions usually come from.
            mRespCode = urlConnection.getResponseCode();

            String respCodeStr = urlConnection.getHeaderField("code");
            // A non-numeric header is only printed, which leaves mResultCode at its earlier value:
            // 1000 on a fresh request.
            if (respCodeStr != null) {
                try {
                    mResultCode = Integer.parseInt(respCodeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mResultCode = 200;
            }

            Log.d(SyncUserData.TAG, "mRespCode:" + mRespCode + " mResultCode:" + mResultCode);

            // Both must be 200, so an HTTP 200 that carries a code header of 1403 returns an empty
            // string.
            if (mRespCode == 200 && mResultCode == 200) {
                // 打开输入流
                InputStream is = urlConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                // 读取数据
                BufferedReader bfReader = new BufferedReader(inputStreamReader);
                String temp = null;
                // readLine strips line breaks, so a multi-line body comes back joined into one
                // line.
                while ((temp = bfReader.readLine()) != null) {
                    result.append(temp);
                }
                bfReader.close();
                inputStreamReader.close();
                is.close();
            }
        } catch (SocketTimeoutException e) {
            // The three IOException subclasses are caught before the general Exception, since Java
            // rejects a subclass catch placed after its superclass; other failures, such as a
            // malformed URL, become 1204.
            mResultCode = 1202;
            e.printStackTrace();
        } catch (ConnectException e) {
            mResultCode = 1201;
            e.printStackTrace();
        } catch (UnknownHostException e) {
            mResultCode = 1203;
            e.printStackTrace();
        } catch (Exception e) {
            mResultCode = 1204;
            e.printStackTrace();
        } finally {
            // Runs on success and on every caught exception, so the connection is released either
            // way.
            if (urlConnection != null) {
                //disconnect
                urlConnection.disconnect();
            }
        }
        return result.toString();
    }

    /**
     * Same flow as sendGet, except the parameters go in the request body as UTF-8 text instead of
     * the URL.
     */
    public String sendPost() {
        HttpURLConnection urlConnection = null;
        final StringBuffer result = new StringBuffer();
        String eUrlPrefix = null;

        if (mVersion == 0) {
            eUrlPrefix = System.getProperty("zennoro.sdk.host", "api.telematics.example") + "/v1";
        } else if (mVersion == 1) {
            eUrlPrefix = System.getProperty("zennoro.sdk.host", "api.telematics.example") + "/v1";
        }

        try {
            URL url = null;

            if (mIsHttps) {
                url = new URL(String.format("https://%s%s", eUrlPrefix, mReqUri));
            } else {
                url = new URL(String.format("http://%s%s", eUrlPrefix, mReqUri));
            }

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // 设置请求的超时时间
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setUseCaches(false);
            // setDoOutput must be true before getOutputStream, or the body cannot be written.
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            //发送请求参数
            String paraStr = getParaString();
            // getParaString never returns null, so every POST writes a body, which is empty when
            // there are no parameters.
            if (paraStr != null) {
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8");
                out.write(paraStr);
                out.flush();
                out.close();
            }

            // Parameters, including the token, travel in the body here, so this logs the URL
            // without them.
            Log.d(SyncUserData.TAG, "urlConnection:" + urlConnection.toString());

            mRespCode = urlConnection.getResponseCode();

            String respCodeStr = urlConnection.getHeaderField("code");
            if (respCodeStr != null) {
                try {
                    mResultCode = Integer.parseInt(respCodeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mResultCode = 200;
            }

            Log.d(SyncUserData.TAG, "mRespCode:" + mRespCode + " mResultCode:" + mResultCode);

            // 得到数据
            if (mRespCode == 200 && mResultCode == 200) {
                // 打开输入流
                InputStream is = urlConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(is);
                // 读取数据
                BufferedReader bfReader = new BufferedReader(inputStreamReader);
                String temp = null;
                while ((temp = bfReader.readLine()) != null) {
                    result.append(temp);
                }

                bfReader.close();
                inputStreamReader.close();
                is.close();
            }
        } catch (SocketTimeoutException e) {
            mResultCode = 1202;
            e.printStackTrace();
        } catch (ConnectException e) {
            mResultCode = 1201;
            e.printStackTrace();
        } catch (UnknownHostException e) {
            mResultCode = 1203;
            e.printStackTrace();
        } catch (Exception e) {
            mResultCode = 1204;
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                //disconnect
                urlConnection.disconnect();
            }
        }
        return result.toString();
    }

    /**
     * Read only when a send builds its URL, so it must be set before sendGet or sendPost.
     */
    public void setHttps(boolean isHttps) {
        mIsHttps = isHttps;
    }
}
