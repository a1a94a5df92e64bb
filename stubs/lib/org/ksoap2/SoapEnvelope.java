/*
 * Stand-in for ksoap2-android, which no registry reachable here serves: the SOAP 1.1 envelope that
 * HttpTransportSE sends and fills (see README.md, stubs/).
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    /** The reply: the response object, or a SoapFault. */
    public Object bodyIn;
    /** The request object. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
