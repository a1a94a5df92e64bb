/*
 * Stand-in for ksoap2-android's HttpTransportSE (see org.ksoap2.SoapEnvelope): posts the envelope
 * to the service URL (HTTP or HTTPS) with the SOAPAction header and reads the reply into it.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;
    /** ksoap2 keeps the raw request and reply when set; nothing here reads them. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequestData();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        // A SOAP Fault comes with HTTP 500, so the error stream is read too.
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        try {
            envelope.parse(in);
        } finally {
            in.close();
            connection.disconnect();
        }
        if (status >= 400 && !(envelope.bodyIn instanceof org.ksoap2.SoapFault)) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
    }
}
