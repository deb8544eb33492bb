/*
 * One pooled HTTP client, with its 20-second timeout and its idle or busy state.
 */
package rennetec.network;

import org.apache.http.client.HttpClient;

class PooledConnection {
    HttpClient client;
    long timeoutMs;
    // 1 = idle, 2 = busy
    int state;
    
    PooledConnection() {
        this.timeoutMs = 20000L;
        this.state = 1;
    }
}
