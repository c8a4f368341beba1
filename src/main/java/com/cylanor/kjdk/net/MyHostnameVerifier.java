package com.cylanor.kjdk.net;

import java.net.InetAddress;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that accepts a host when it resolves to the same
 * inet address as the peer host of the SSL session.
 */
class MyHostnameVerifier implements HostnameVerifier {

    public MyHostnameVerifier() {

    }

    /**
     * Checks whether the expected host and the session's peer host are the same
     * by comparing their inet address equivalents.
     * @param theRealHost String representation of the expected host passed in by the user.
     * @param thePeerHost SSL session of the server side of the handshake.
     * @return boolean indicating if the hostnames match.
     */

    public boolean verify(String theRealHost, SSLSession thePeerHost) {

        try {

            InetAddress thePeerInet = InetAddress.getByName(thePeerHost.getPeerHost());
            InetAddress theRealInet = InetAddress.getByName(theRealHost);

            System.out.println( "Real host: " + theRealHost + "\nSession peer host: " +
                                thePeerHost + "\nReal inet: " + theRealInet.toString() +
                                "\nPeer inet: " + thePeerInet.toString() );

            if (theRealInet.equals(thePeerInet)) {

                System.out.println("Real host matches peer host");
                return true;

            }

            else {

                System.out.println("Real host does not match peer host");
                return false;

            }

        } // try

        catch (Exception e)  {

            System.err.println("In MyHostnameVerify().verify");
            e.printStackTrace();
            return false;
        }

    } // verify

    public static void setHostnameVerifier() {

        HostnameVerifier theVerifier =
            new MyHostnameVerifier();

        HttpsURLConnection.setDefaultHostnameVerifier(theVerifier);

    } // setHostnameVerifier

} // class
