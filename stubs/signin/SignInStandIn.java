/*
 * Stand-in for the DoStuff and Foursquare sign-in services, which are not part of this project: a
 * small HTTP server on 127.0.0.1 for runs and tests on this machine. It knows the accounts it is
 * started with, each "username:password:id:name". A POST of the form fields username and password,
 * to any path, is answered with 200 and {"id": ..., "name": ...} when they match an account, and
 * with 401 otherwise.
 *
 * Start: java stubs/signin/SignInStandIn.java 8088 alice:secret:42:Alice
 */
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class SignInStandIn
{
	protected HttpServer mServer;
	protected Map<String, String[]> mAccounts = new HashMap<>();
	
	public SignInStandIn(int port, String... accounts) throws IOException
	{
		for (String account : accounts)
		{
			String[] fields = account.split(":", 4);
			mAccounts.put(fields[0], fields);
		}
		
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}
	
	public int getPort()
	{
		return mServer.getAddress().getPort();
	}
	
	public void stop()
	{
		mServer.stop(0);
	}
	
	protected void handle(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = new HashMap<>();
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("&");
		while (scanner.hasNext())
		{
			String[] pair = scanner.next().split("=", 2);
			form.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
		}
		
		String[] account = mAccounts.get(form.get("username"));
		if (account == null || !account[1].equals(form.get("password")))
		{
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
			return;
		}
		
		byte[] answer = ("{\"id\":" + quote(account[2]) + ",\"name\":" + quote(account[3]) + "}").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(answer);
		}
	}
	
	protected static String quote(String text)
	{
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
	
	public static void main(String[] args) throws IOException
	{
		SignInStandIn standIn = new SignInStandIn(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("Sign-in stand-in on http://127.0.0.1:" + standIn.getPort() + "/");
	}
}
