/*
 * Standalone probe that opens a TLS socket to one fixed page, writes a hand-built HTTP GET and
 * prints the raw response, headers included, to standard output.
 */
package jc.io.net.scanner.newsoverwatch.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

public class DirectPageQuery {

	public static void main(String[] args) throws UnknownHostException, IOException {
		final URL url = new URL("https://em8er.com/stories/");
		int port = url.getPort();
		// URL.getPort returns -1 when the URL names no port, so the HTTPS default 443 is used
		// instead.
		if (port<1) port = 443;
		final SSLSocketFactory ssf = (SSLSocketFactory) SSLSocketFactory.getDefault();
	    try (final Socket s = ssf.createSocket(url.getHost(), port)) {
	    	try (final OutputStream os = s.getOutputStream()) {
	    		try (final InputStream is = s.getInputStream()) {
	    			// Connection: close makes the server end the stream after its reply, which
	    			// lets the read loop below stop at -1.
	    			final String req = ""
	    					+ "GET "+url.getPath()+" HTTP/1.1\n"
	    					+ "Host: "+url.getHost()+"\n"
	    					+ "Connection: close\n"
	    					+ "\n";
		    		System.out.println("REQ SENT: "+req);
		    		os.write(req.getBytes());		    		
		    		int b;
		    		// Reads one byte at a time until the server closes the connection.
		    		while((b=is.read()) != -1){
		    			System.out.print((char)b);		    		
		    		}
	    		}
	    	}
	    }
	    System.out.println("LOL: "+url);
	}

}
