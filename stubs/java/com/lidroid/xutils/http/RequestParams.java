// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the headers, query and body of a request.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the query string and writes the headers and body straight onto an HttpURLConnection,
 * holding the whole body, files included, in memory before sending it at a fixed length; xUtils 2
 * instead turns these parameters into an Apache HttpClient HttpEntity and has no withQuery or
 * writeTo(HttpURLConnection) method.
 */
public class RequestParams {

    private final List<NameValuePair> headers = new ArrayList<>();
    private final List<NameValuePair> bodyParams = new ArrayList<>();
    private final List<NameValuePair> queryParams = new ArrayList<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String key, File file) {
        fileParams.put(key, file);
    }

    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        bodyParams.addAll(nameValuePairs);
    }

    public void addQueryStringParameter(List<NameValuePair> nameValuePairs) {
        queryParams.addAll(nameValuePairs);
    }

    /** The url with the query string parameters appended, UTF-8 encoded. */
    public String withQuery(String url) throws IOException {
        StringBuilder query = new StringBuilder(url);
        for (NameValuePair param : queryParams) {
            query.append(query.indexOf("?") < 0 ? '?' : '&')
                    .append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /**
     * Sends the body (the entity, else multipart when a file was added, else a UTF-8 form) and the
     * headers; a Content-Type header given by the caller wins.
     */
    public void writeTo(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String contentType = null;
        if (bodyEntity != null) {
            bodyEntity.writeTo(body);
            if (bodyEntity.getContentType() != null) {
                contentType = bodyEntity.getContentType().getValue();
            }
        } else if (!fileParams.isEmpty()) {
            String boundary = "----xutils" + System.currentTimeMillis();
            contentType = "multipart/form-data; boundary=" + boundary;
            for (NameValuePair param : bodyParams) {
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getName()
                        + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                        + (param.getValue() == null ? "" : param.getValue()) + "\r\n");
            }
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    copy(in, body);
                } finally {
                    in.close();
                }
                write(body, "\r\n");
            }
            write(body, "--" + boundary + "--\r\n");
        } else if (!bodyParams.isEmpty()) {
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            StringBuilder form = new StringBuilder();
            for (NameValuePair param : bodyParams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            write(body, form.toString());
        }
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        for (NameValuePair header : headers) {
            conn.setRequestProperty(header.getName(), header.getValue());
        }
        if (body.size() > 0) {
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.size());
            OutputStream out = conn.getOutputStream();
            body.writeTo(out);
            out.close();
        }
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
