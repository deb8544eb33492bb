/*
 * Runs GET requests on background threads over a fixed pool of six Apache HTTP clients.
 * requestText and requestResponse wrap a url and a callback in a task and enqueue it; processQueue
 * starts each waiting task on an idle connection, marks that connection busy, and stops at the
 * first task that finds no idle connection. Tasks stay in the queue while they run; when they
 * finish, they mark their connection idle, remove themselves and call processQueue again so that
 * waiting tasks start. Relative urls resolve against the base url given to init, which also sets
 * the shared instance the tasks use.
 */
package rennetec.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import rennetec.chart.core.GameEngine;
import rennetec.chart.log.Logger;

public class NetworkClient {
    protected int nextConnection;
    protected int poolSize;
    protected HttpContext httpContext;
    /**
     * While true, executeGet and fetchText throw NetworkException instead of sending anything.
     */
    protected boolean stopped;
    /**
     * Raw list of NetworkTask; running tasks stay in it, marked done, until they finish.
     */
    protected List queue;
    public static NetworkClient instance;
    protected List connections;
    protected String baseUrl;
    /**
     * Used as the Accept-Language header when non-null; otherwise the header is built from the
     * default locale.
     */
    protected String acceptLanguage;
    
    public NetworkClient() {
        this.nextConnection = 0;
        this.poolSize = 6;
        this.stopped = false;
        this.connections = new ArrayList();
        this.queue = new ArrayList();
        // All pooled clients share one parameter set, with the connections' 20 s timeout; each
        // request runs in its own context over the one shared HttpContext.
        final BasicHttpParams params = new BasicHttpParams();
        this.httpContext = new BasicHttpContext();
        for (int i = 0; i < this.poolSize; ++i) {
            final PooledConnection conn = new PooledConnection();
            HttpConnectionParams.setConnectionTimeout(params, (int) conn.timeoutMs);
            HttpConnectionParams.setSoTimeout(params, (int) conn.timeoutMs);
            conn.client = new DefaultHttpClient(params);
            this.connections.add(conn);
        }
    }
    
    /**
     * Any failure of the request becomes a NetworkException, with the connection's state set back
     * to idle (1) first.
     */
    HttpResponse executeGet(final String url, final PooledConnection conn) throws NetworkException {
        if (this.stopped) {
            throw new NetworkException();
        }
        final HttpGet get = new HttpGet(this.resolveUrl(url));
        if (this.acceptLanguage != null) {
            get.addHeader("Accept-Language", this.acceptLanguage);
        }
        else {
            // Joins the language and country of the default locale with a hyphen, such as "en-US".
            get.addHeader("Accept-Language", String.valueOf(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry());
        }
        try {
            return conn.client.execute(get, new BasicHttpContext(this.httpContext));
        }
        catch (Exception e) {
            conn.state = 1;
            throw new NetworkException();
        }
    }
    
    /**
     * Replaces the shared instance with a new client, building its six connections, and sets the
     * base url; tasks read NetworkClient.instance, so this must run before any request.
     */
    public static void init(final String baseUrl) {
        (NetworkClient.instance = new NetworkClient()).baseUrl = baseUrl;
    }
    
    private synchronized void enqueue(final NetworkTask task) {
        // A null task adds nothing to the queue but still triggers a queue pass.
        if (task != null) {
            this.queue.add(task);
        }
        this.processQueue();
    }
    
    final String fetchText(final String url, final PooledConnection conn) throws NetworkException {
        if (this.stopped) {
            throw new NetworkException();
        }
        try {
            final HttpResponse response = this.executeGet(url, conn);
            if (response != null) {
                // The body is decoded as UTF-8, whatever charset the response declares.
                final BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
                final StringBuilder sb = new StringBuilder();
                String line = null;
                boolean first = true;
                try {
                    while ((line = reader.readLine()) != null) {
                        // Lines are rejoined with a single newline, so a body of "a", CRLF, "b",
                        // LF comes back as "a", newline, "b": every line ending becomes a newline
                        // and the last one is dropped.
                        if (first) {
                            sb.append(line);
                        }
                        else {
                            sb.append("\n" + line);
                        }
                        first = false;
                    }
                }
                finally {
                    reader.close();
                }
                return sb.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new NetworkException();
        }
        // A null response also ends in NetworkException, so fetchText either returns text or
        // throws, and never returns null.
        throw new NetworkException();
    }
    
    public static boolean isNetworkAvailable() {
        // Reads the engine's activity, so GameEngine.instance must be set up; returns true as soon
        // as any network reports CONNECTED.
        final ConnectivityManager manager = (ConnectivityManager) GameEngine.instance.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            final NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; ++i) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the first connection in pool order whose state is 1 (idle), or null when every
     * connection is busy.
     */
    private PooledConnection findIdleConnection() {
        for (int i = 0; i < this.connections.size(); ++i) {
            final PooledConnection conn = (PooledConnection)this.connections.get(i);
            if (conn.state == 1) {
                return conn;
            }
        }
        return null;
    }
    
    public synchronized void processQueue() {
        // size only guards the loop, and the loop itself rereads the queue size on each pass.
        final int size = this.queue.size();
        try {
            if (size > 0) {
                for (int i = 0; i < this.queue.size(); ++i) {
                    final NetworkTask task = (NetworkTask)this.queue.get(i);
                    // Running tasks are marked done but stay queued, so they are skipped here.
                    if (task != null && !task.done) {
                        final PooledConnection connection = this.findIdleConnection();
                        if (connection == null) {
                            // With no idle connection, later tasks wait until a finishing task
                            // calls processQueue again.
                            break;
                        }
                        task.connection = connection;
                        if (!task.done) {
                            // done and the busy state are set before start, so a later pass skips
                            // this task.
                            task.done = true;
                            connection.state = 2;
                            try {
                                task.start();
                                Logger.instance.logVerbose("Communicator", "Starting new communicator: " + task.url);
                            }
                            catch (IllegalThreadStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        catch (IndexOutOfBoundsException e2) {
            // the queue shrank while iterating; start over
            this.processQueue();
        }
    }
    
    public void requestText(final String url, final TextCallback callback) {
        final TextTask task = new TextTask();
        task.url = url;
        task.callback = callback;
        this.enqueue(task);
    }
    
    public void requestResponse(final String url, final HttpCallback callback) {
        final ResponseTask task = new ResponseTask();
        task.url = url;
        task.callback = callback;
        this.enqueue(task);
    }
    
    public String resolveUrl(final String url) {
        String finalUrl = url;
        // Anything not starting with "http", which also covers "https", is prefixed with baseUrl;
        // for example, "/page" becomes baseUrl followed by "/page".
        if (!finalUrl.startsWith("http")) {
            finalUrl = String.valueOf(this.baseUrl) + finalUrl;
        }
        return finalUrl;
    }
    
    public String getBaseUrl() {
        return this.baseUrl;
    }
    
    public boolean isStopped() {
        return this.stopped;
    }
}
