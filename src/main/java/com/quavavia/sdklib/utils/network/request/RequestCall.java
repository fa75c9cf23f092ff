/*
 * Runs one HTTP request on an AsyncTask with HttpURLConnection and reports the outcome to a
 * Callback. execute calls onBefore on the caller's thread, resets the shared Call to success with
 * status 200, and starts Task. doInBackground opens the connection and dispatches on the request's
 * method and type to the GET, form POST or multipart POST path. Each path returns a Response only
 * for status 200; otherwise it records the status in the Call and returns null. onPostExecute then
 * calls onAfter and either onResponse with the parsed result or onError with the Call.
 */
package com.quavavia.sdklib.utils.network.request;

import android.os.AsyncTask;

import com.quavavia.sdklib.common.Constant.Constants;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.network.builder.PostHttpBuilder;
import com.quavavia.sdklib.utils.network.callback.Callback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestCall {


    private final String TAG = "RequestCall";
    private HttpRequest mHttpRequest;
    private Request request;
    private Call call;
    /**
     * Defaults are 2 * 60 * 1000 = 120000 ms, two minutes. doInBackground applies the read and
     * connect values after a cast to int.
     */
    private long readTimeOut = 2 * 60 * 1000;
    private long writeTimeOut = 2 * 60 * 1000;
    private long connTimeOut = 2 * 60 * 1000;

    public RequestCall(HttpRequest httpRequest, Request request) {
        mHttpRequest = httpRequest;
        this.request = request;
    }


    /**
     * Returns this so timeouts can be chained ahead of execute.
     */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }


    /**
     * A null callback is replaced by Callback.CALLBACK_DEFAULT. Task is an AsyncTask, so execute
     * should be called from the main thread, and onPostExecute delivers the later callbacks there.
     */
    public void execute(Callback callback) {
        if (callback == null) {
            callback = Callback.CALLBACK_DEFAULT;
        }

        callback.onBefore(request);

        // This must run before the task starts, because the request paths and onPostExecute write
        // into this Call. Replacing it here keeps a reused RequestCall from carrying an earlier
        // failure code into the next run.
        call = realCall();
        new Task(callback).execute();
    }

    /**
     * Parameters already travel in the URL built by doInBackground, so no body is written. Returns
     * a filled Response for 200 and null for any other status.
     */
    private Response doHttpGet(HttpURLConnection connection) throws IOException {
        String header = null;
        byte[] bytes = null;
        Response response = new Response();
        ResponseBody responseBody = new ResponseBody();
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("Charsert", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Must come before getResponseCode. Once the connection is open, getRequestProperties
        // throws IllegalStateException.
        header = getRequestHeader(connection);
        int code = connection.getResponseCode();
        responseBody.setResponseCode(code);
        response.setBody(responseBody);
        // Only 200 counts as success, so other 2xx codes such as 204 take the failure branch.
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream is = connection.getInputStream();
            bytes = getBytesByInputStream(is);
            String serviceResponseHeader = getResponseHeader(connection);
            response.setRequestHeader(header);
            response.body().setResponseHeader(serviceResponseHeader);
            response.body().setBody(getStringByBytes(bytes));
        } else {
            // The status is kept in the Call even though the Response is dropped. onPostExecute
            // logs it and passes this Call to onError.
            call.setHttpCode(code);
            response = null;
        }
        return response;
    }

    /**
     * Copies the whole stream into memory through an 8 KB buffer (1024 * 8 = 8192 bytes) and
     * returns the bytes. Both streams are closed in finally, and errors from closing are only
     * printed.
     */
    private byte[] getBytesByInputStream(InputStream is) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[1024 * 8];
        try {
            int length = 0;
            // Reads until end of stream. An IOException reaches the caller, so a body cut short is
            // reported as a failure.
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }
            bos.flush();
            return baos.toByteArray();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the parameters as an application/x-www-form-urlencoded body, for example a=1&b=x+y,
     * and records that same string as the Response's request body. When the params map is null,
     * nothing is written and the body is empty.
     */
    private Response doHttpPost(HttpURLConnection connection) throws IOException {
        Response response = new Response();
        ResponseBody responseBody = new ResponseBody();
        String params = null;
        byte[] bytes = null;
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("Charsert", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Read before getOutputStream, because getOutputStream connects and the request properties
        // can no longer be read after that.
        String header = getRequestHeader(connection);
        OutputStream os = connection.getOutputStream();
        params = getPostRequestParam();
        if (params != null) {
            os.write(params.getBytes("UTF-8"));
            os.flush();
        }
        // The body must be complete and closed before getResponseCode sends the request and waits
        // for the status.
        os.close();
        int code = connection.getResponseCode();
        responseBody.setResponseCode(code);
        response.setBody(responseBody);
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream is = connection.getInputStream();
            bytes = getBytesByInputStream(is);
            String serviceResponseHeader = getResponseHeader(connection);
            response.setRequestHeader(header);
            response.setRequestBody(params);
            response.body().setResponseHeader(serviceResponseHeader);
            response.body().setBody(getStringByBytes(bytes));
        } else {
            call.setHttpCode(code);
            response = null;
        }
        return response;
    }

    /**
     * Sends a multipart/form-data body with the fixed boundary *****. It writes one part per file,
     * then one part per parameter, then the closing --*****--. Each part is --*****, its
     * Content-Disposition line, a blank line, the content and CRLF. A file that can't be opened
     * throws an IOException, which doInBackground turns into a null response.
     */
    private Response doHttpPostFile(HttpURLConnection connection) throws IOException {
        Response response = new Response();
        ResponseBody responseBody = new ResponseBody();
        byte[] bytes = null;
        String params = null;
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("Charsert", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
        String header = getRequestHeader(connection);
        OutputStream os = connection.getOutputStream();
        DataOutputStream ds = new DataOutputStream(os);

        List<PostHttpBuilder.FileInput> fileInputs = request.files();
        if (fileInputs != null) {
            int size = fileInputs.size();
            for (int i = 0; i < size; i++) {
                PostHttpBuilder.FileInput fileInput = fileInputs.get(i);
                String filePath = fileInput.file.getAbsolutePath();
                String fileName = fileInput.filename;
                ds.writeBytes(twoHyphens + boundary + end);
                // Part names follow list order, so the third file is sent with name file2. The
                // filename is placed between quotes exactly as given.
                String contentDisposition = "Content-Disposition: form-data; name=\"file" + i + "\"; filename=\"" + fileName + "\"" + end;
                // This header line is encoded as UTF-8 bytes. Boundaries and CRLFs go through
                // writeBytes, which writes the low byte of each char; those strings are ASCII.
                ds.write(contentDisposition.getBytes("UTF-8"));
                LLLog.e(TAG, "http request file " + contentDisposition);
                ds.writeBytes(end);

                // try-with-resources closes each file after its bytes are copied in 1 KB chunks,
                // even if a write fails.
                try (FileInputStream fStream = new FileInputStream(filePath)) {
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    while ((length = fStream.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                }
                ds.writeBytes(end);
            }
        }
        // Form parameters go in as form-data parts of their own, before the closing boundary.
        params = getPostRequestParam();
        if (mHttpRequest.params != null) {
            for (Map.Entry<String, String> param : mHttpRequest.params.entrySet()) {
                ds.writeBytes(twoHyphens + boundary + end);
                ds.write(("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + end + end).getBytes("UTF-8"));
                // A null value becomes an empty part rather than the text null.
                ds.write((param.getValue() == null ? "" : param.getValue()).getBytes("UTF-8"));
                ds.writeBytes(end);
            }
        }
        // Closing boundary. With no files and no parameters, this is the only multipart content
        // written.
        ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
        ds.flush();

        // Closing ends the multipart body before getResponseCode sends the request.
        os.close();
        ds.close();

        int code = connection.getResponseCode();
        responseBody.setResponseCode(code);
        response.setBody(responseBody);
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream is = connection.getInputStream();
            bytes = getBytesByInputStream(is);
            String serviceResponseHeader = getResponseHeader(connection);
            response.setRequestHeader(header);
            response.setRequestBody(params);
            response.body().setResponseHeader(serviceResponseHeader);
            response.body().setBody(getStringByBytes(bytes));
        } else {
            call.setHttpCode(code);
            response = null;
        }
        return response;
    }

    private void doGetImage(HttpURLConnection connection) {
    }

    /**
     * Prefixes the encoded parameters with ?, so {a=1, b=x y} gives ?a=1&b=x+y. A null map yields
     * null and nothing is appended to the URL; an empty map yields a lone ?.
     */
    private String getGetRequestParam() {
        String result = null;
        String param = getPostRequestParam();
        if (param != null) {
            StringBuffer buffer = new StringBuffer("?");
            buffer.append(param);
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Joins the entries in the map's iteration order as key=value. Values are encoded with
     * URLEncoder as UTF-8, so a space becomes + and null becomes empty; keys are left as they are.
     * index counts entries so that no & follows the last one: with two entries, index reaches 2 ==
     * size on the second. An empty map gives an empty string and a null map gives null.
     */
    private String getPostRequestParam() {
        Map<String, String> params = mHttpRequest.params;
        String result = null;
        if (params != null) {
            StringBuffer buffer = new StringBuffer();
            int index = 0;
            int size = params.size();
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String value = entry.getValue();
                String key = entry.getKey();
                index++;
                try {
                    buffer.append(key).append("=").append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
                    buffer.append(index == size ? "" : "&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            result = buffer.toString();
        }
        return result;
    }

    /**
     * Builds one key:value line per request property name, and the result is recorded in the
     * Response.
     */
    private String getRequestHeader(HttpURLConnection connection) {
        Set<String> keys = connection.getRequestProperties().keySet();
        Iterator<String> iterator = keys.iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = connection.getRequestProperty(key);
            builder.append(key).append(":").append(value).append("\n");
        }
        return builder.toString();
    }

    /**
     * Walks headers by index until the first missing field, one "key:value" line each, so a
     * repeated name gets a line for each of its fields. A field without a key is appended as
     * "null".
     */
    private String getResponseHeader(HttpURLConnection connection) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; connection.getHeaderField(i) != null; i++) {
            String key = connection.getHeaderFieldKey(i);
            String value = connection.getHeaderField(i);
            builder.append(key).append(":").append(value).append("\n");
        }
        return builder.toString();
    }

    /**
     * Decodes the bytes as UTF-8. Null input or an encoding error both give an empty string.
     */
    private String getStringByBytes(byte[] bytes) {
        String result = "";
        if (bytes == null) {
            result = "";
        } else {
            try {
                result = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Every run begins as success with HTTP 200. After an IOException, onError receives code
     * ERR_FAIL with httpCode still 200, because only the non-200 branches overwrite httpCode.
     */
    private Call realCall() {
        return new Call(Constants.RespCode.SUCCESS, HttpURLConnection.HTTP_OK);
    }

    /**
     * Failure path used by onPostExecute: it calls onAfter first, then onError with the Call that
     * the caller has already set to ERR_FAIL.
     */
    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback) {
        if (callback == null) return;
        callback.onAfter();
        callback.onError(call, e);
    }

    public HttpRequest getHttpRequest() {
        return mHttpRequest;
    }

    /**
     * doInBackground runs on a worker thread and does no callback work. Its Response, or null for
     * any failure, goes to onPostExecute on the main thread, where onAfter, onResponse and onError
     * are called.
     */
    private class Task extends AsyncTask<Void, Long, Response> {
        private final Callback callback;

        public Task(Callback callback) {
            this.callback = callback;
        }

        @Override
        protected Response doInBackground(Void... params) {
            HttpURLConnection connection = null;
            Response response = null;
            try {
                LLLog.e(TAG, "http request call " + request.requestType() + " " + request.httpMethod() + " " + mHttpRequest.url);
                URL url = null;
                String method = request.httpMethod();
                if (Request.GET.equals(method)) {
                    String param = getGetRequestParam();
                    url = new URL(new StringBuffer().append(mHttpRequest.url)
                            .append(param == null ? "" : param).toString());
                } else {
                    url = new URL(mHttpRequest.url);
                }
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout((int) connTimeOut);
                connection.setReadTimeout((int) readTimeOut);
                // A method name HttpURLConnection doesn't accept throws ProtocolException, which
                // is an IOException and ends in the catch below.
                connection.setRequestMethod(method);
                // Only GET and POST are handled; any other accepted method, such as PUT, leaves
                // response null and is reported as a failure. Under POST, TYPE_POST_FILE selects
                // multipart, and TYPE_POST or any other type sends a form body.
                switch (method) {
                    case Request.GET: {
                        response = doHttpGet(connection);
                        break;
                    }
                    case Request.POST: {
                        if (Request.TYPE_POST_FILE == request.requestType()) {
                            response = doHttpPostFile(connection);
                        } else {
                            response = doHttpPost(connection);
                        }
                        break;
                    }
                }
                if (response != null) {
                    response.setUrl(url.toString());
                }
                LLLog.e(TAG, "http url:" + url.toString());
            } catch (IOException e) {
                e.printStackTrace();
                LLLog.e(TAG, "http request exception " + e);
                response = null;
            } finally {
                // Runs on success and failure alike. The body has already been read fully into
                // memory, so the connection is released before onPostExecute runs.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(Response response) {
            LLLog.e("RequestCall->response call http code:" + call.getHttpCode());
            // null covers every failure from doInBackground: a non-200 status, an IOException or
            // an unhandled method.
            if (response == null) {
                LLLog.e("RequestCall->response class response null");
                call.setCode(Constants.RespCode.ERR_FAIL);
                callback.onAfter();
                callback.onError(call, new RuntimeException("request fail"));
            } else {
                try {
                    LLLog.e("RequestCall->response class:" + response.toString());
                    if (response.body().getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // parseNetworkResponse runs here on the main thread, before onAfter, and
                        // its result goes to onResponse unchanged.
                        Object result = callback.parseNetworkResponse(response);
                        callback.onAfter();
                        callback.onResponse(result);
                    } else {
                        call.setCode(Constants.RespCode.ERR_FAIL);
                        sendFailResultCallback(call, new RuntimeException("request server response code error"), callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    call.setCode(Constants.RespCode.ERR_FAIL);
                    sendFailResultCallback(call, e, callback);
                }
            }
        }
    }
}
