package com.cylanor.kjdk.net;

import java.net.InetAddress;
import java.security.cert.X509Certificate;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier that accepts a host when it resolves to the same
 * inet address as the host named by the certificate of the SSL session.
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

            // The peer host of the session is the name that was dialled: the host the server's
            // certificate names is compared instead.
            String theCertHost = null;
            X509Certificate cert = (X509Certificate) thePeerHost.getPeerCertificates()[0];
            for (Rdn rdn : new LdapName(cert.getSubjectX500Principal().getName()).getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN")) {
                    theCertHost = rdn.getValue().toString();
                }
            }
            if (theCertHost == null) {
                return false;
            }
            InetAddress thePeerInet = InetAddress.getByName(theCertHost);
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
