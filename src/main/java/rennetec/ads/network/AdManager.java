/*
 * Fetches house-ad data over HTTP and turns XML responses into AdItems on each RennetecAd's banner
 * view. It also fetches the app configuration into the ad store and reports clicks. enqueueAd
 * allows one ad fetch at a time: extra ads wait in pendingAds, and each finished fetchAd starts
 * the oldest waiting one. All network work runs on threads it starts itself. Images inside ads
 * load on further threads, each of which refreshes the view when it finishes. One shared instance
 * comes from getInstance.
 */
package rennetec.ads.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import rennetec.ads.RennetecAds;

public class AdManager {
	/**
	 * Created lazily by getInstance, without synchronization.
	 */
	private static AdManager instance;
	/**
	 * The ad the running fetch fills in. enqueueAd sets it under the lock before starting the
	 * thread, and fetchAd clears it when done.
	 */
	private RennetecAd currentAd;
	/**
	 * The last ad that loaded successfully. Its token is sent with the next fetch as the i
	 * parameter.
	 */
	private static RennetecAd lastAd;
	/**
	 * Ads waiting for the running fetch to finish, oldest first. Access is guarded by this
	 * object's lock.
	 */
	protected List pendingAds = new ArrayList();
	/**
	 * Start time of the latest fetch in milliseconds. enqueueAd uses it to stop waiting on a fetch
	 * that has been running too long.
	 */
	private long lastFetchTime;
	private boolean loading;
	protected HttpClient httpClient;

	/**
	 * Sets a 3000 ms connect timeout and a 5000 ms read timeout. The pooling connection manager
	 * lets the one client serve the fetch, config and click threads at once.
	 */
	public AdManager() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);

		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
	}

	/**
	 * Returns null on any failure, so callers may store a null drawable.
	 */
	public static Drawable loadDrawable(String link) {
		Drawable d = null;
		try {
			InputStream is = new URL(link).openConnection().getInputStream();
			d = Drawable.createFromStream(is, "ad");
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}

		return instance;
	}

	/**
	 * Builds one AdItem from the child elements of an ad element, matching each child by name.
	 * Background (c) and icon (d) images start loading on their own threads, so the item can be
	 * shown before they arrive. Returns null when no link element (e) was present.
	 */
	private AdItem parseAdNode(Node adNode, RennetecAd ad) {
		AdItem item = new AdItem();

		for (int j = 0; j < adNode.getChildNodes().getLength(); j++) {
			Node adPart = adNode.getChildNodes().item(j);

			if (adPart.getNodeName().equals("e")) {
				item.setLinkUrl(adPart.getTextContent());
			} else if (adPart.getNodeName().equals("c")) {
				(new ImageLoadThread(adPart.getTextContent(), item, false,
						ad)).start();
			} else if (adPart.getNodeName().equals("i")) {
				item.setGradientStartColor(parseColor(adPart));
			} else if (adPart.getNodeName().equals("j")) {
				item.setGradientEndColor(parseColor(adPart));
			} else if (adPart.getNodeName().equals("k")) {
				// The value is in seconds and defaults to 15. For example, "20" becomes 20000 ms,
				// and unparseable text leaves 15000 ms.
				int duration = 15;

				try {
					duration = Integer.parseInt(adPart.getTextContent());
				} catch (NumberFormatException e) {
				}

				item.setDuration(duration * 1000);
			} else if (adPart.getNodeName().equals("d")) {
				(new ImageLoadThread(adPart.getTextContent(), item, true,
						ad)).start();
			} else if (adPart.getNodeName().equals("f")) {
				item.setTitle(adPart.getTextContent());

				// The b attribute, if present, sets the title's colour.
				NamedNodeMap attrs = adPart.getAttributes();
				for (int k = 0; k < attrs.getLength(); k++) {
					Node attr = attrs.item(k);
					if (attr.getNodeName().equals("b")) {
						item.setTextColor(parseColor(attr));
					}
				}
			} else if (adPart.getNodeName().equals("g")) {
				item.setDescription(adPart.getTextContent());

				NamedNodeMap attrs = adPart.getAttributes();
				for (int k = 0; k < attrs.getLength(); k++) {
					Node attr = attrs.item(k);
					if (attr.getNodeName().equals("b")) {
						item.setDescriptionColor(parseColor(attr));
					}
				}
			} else if (adPart.getNodeName().equals("h")) {
				item.setButtonText(adPart.getTextContent());
			} else if (adPart.getNodeName().equals("l")) {
				// The a attribute gives the transition length in milliseconds and defaults to 1000
				// when it is absent or not a number.
				int duration = 1000;

				NamedNodeMap attrs = adPart.getAttributes();
				for (int k = 0; k < attrs.getLength(); k++) {
					Node attr = attrs.item(k);
					if (attr.getNodeName().equals("a")) {
						try {
							duration = Integer.parseInt(attr.getNodeValue());
						} catch (NumberFormatException e) {
						}
					}
				}

				String transitionType = adPart.getTextContent();
				// tl, tr, tt and tb give slide directions 1, 2, 3 and 4. f gives a rotate
				// transition, F a fade and g a zoom; matching is case-sensitive. Any other text
				// leaves the item's transition untouched.
				if (transitionType != null) {
					if (transitionType.equals("tt")) {
						SlideTransition t = new SlideTransition(ad.view);
						t.direction = 3;
						t.duration = duration;

						item.transition = t;
					} else if (transitionType.equals("tb")) {
						SlideTransition t = new SlideTransition(ad.view);
						t.direction = 4;
						t.duration = duration;

						item.transition = t;
					} else if (transitionType.equals("tl")) {
						SlideTransition t = new SlideTransition(ad.view);
						t.direction = 1;
						t.duration = duration;

						item.transition = t;
					} else if (transitionType.equals("tr")) {
						SlideTransition t = new SlideTransition(ad.view);
						t.direction = 2;
						t.duration = duration;

						item.transition = t;
					} else if (transitionType.equals("f")) {
						RotateTransition t = new RotateTransition(
								ad.view);
						t.duration = duration;

						item.transition = t;
					} else if (transitionType.equals("F")) {
						FadeTransition t = new FadeTransition(ad.view);
						t.duration = duration;

						item.transition = t;
					} else if (transitionType.equals("g")) {
						ZoomTransition t = new ZoomTransition(ad.view);
						t.duration = duration;

						item.transition = t;
					}
				}
			}
		}

		// Items without a link are dropped, even though their image threads have already started.
		if (item.getLinkUrl() != null) {
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Treats the text as hex RGB and subtracts 0x1000000 to set the alpha to ff. For example,
	 * "ff0000" gives 16711680 - 16777216 = -65536, which is 0xFFFF0000. Unparseable text gives 0.
	 * For attribute nodes, getTextContent returns the attribute value.
	 */
	private int parseColor(Node colorNode) {
		String colorString = colorNode.getTextContent();

		int color = 0;
		try {
			// RGB value without alpha; make it opaque
			color = Integer.parseInt(colorString, 16) - 16777216;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return color;
	}

	/**
	 * Sends the default locale as language-country, for example "en-US". Returns null when the
	 * request throws, so callers must handle a null response.
	 */
	private HttpResponse executeRequest(String urlString) {
		HttpGet get = new HttpGet(urlString);
		get.addHeader("Accept-Language", Locale.getDefault().getLanguage()
				+ "-" + Locale.getDefault().getCountry());

		HttpResponse response = null;

		try {
			response = httpClient.execute(get);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Joins the response lines without separators and stores the result, the fetch time and the
	 * finishLoad call in the ad store. This happens only when a response with a body arrived. The
	 * callback runs in every case, including failures.
	 */
	void fetchConfig(Runnable callback) {
		String packageName = RennetecAds.instance.activity.getPackageName();

		String url = getBaseUrl() + "/ads?a=o&b=" + packageName + "&c="
				+ RennetecAds.instance.adStore.getUserId() + "&e="
				+ Build.VERSION.SDK_INT + "&g=1";

		try {
			HttpResponse response = executeRequest(url);
			if (response != null && response.getEntity() != null) {
				InputStreamReader reader = new InputStreamReader(response
						.getEntity().getContent());
				StringBuilder content = new StringBuilder();

				BufferedReader buffered = new BufferedReader(reader);
				String line = null;
				try {
					while ((line = buffered.readLine()) != null) {
						content.append(line);
					}
				} finally {
					buffered.close();
				}

				RennetecAds.instance.adStore.setResponse(content.toString());
				RennetecAds.instance.adStore.setLastFetch(System
						.currentTimeMillis());
				RennetecAds.instance.adStore.finishLoad();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (callback != null) {
			callback.run();
		}
	}

	/**
	 * Reports the click id together with the index of the item currently shown in the view. The
	 * reply is read and discarded, and errors are only printed.
	 */
	void reportClick(RennetecAd ad) {
		String url = getBaseUrl() + "/adclick?id=" + ad.clickId + "&p="
				+ ad.view.currentIndex;

		try {
			UrlTextReader.readText(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static String getBaseUrl() {
		return RennetecAds.releaseMode ? "http://starfield.example"
				: "http://devhost.example:8080/SpaceKitten2";
	}

	/**
	 * Runs on the thread started by enqueueAd and reads currentAd, which was set before that
	 * thread started.
	 */
	final void fetchAd() {
		RennetecAd ad = currentAd;
		int requestId = RequestIds.getRequestId();

		String packageName = RennetecAds.instance.activity.getPackageName();

		// The single-argument URLEncoder.encode uses the platform default charset. The h parameter
		// carries a fresh request id.
		String url = getBaseUrl() + "/ads?b=" + packageName + "&c="
				+ RennetecAds.instance.adStore.getUserId() + "&d="
				+ URLEncoder.encode(Build.MODEL) + "&e=" + Build.VERSION.SDK_INT
				+ "&g=1&h=" + requestId;

		if (lastAd != null) {
			url += "&i=" + lastAd.adToken;
		}

		if (ad.needsExtra) {
			url += "&j=1";
		}

		boolean success = true;
		try {
			HttpResponse response = executeRequest(url);

			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// Rejects documents that declare a DOCTYPE.
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// Parsers without this feature keep their defaults
				}
				// A null response from executeRequest throws here and is caught by the outer
				// handler, which counts it as a failure.
				Document document = factory
						.newDocumentBuilder()
						.parse(response.getEntity().getContent());

				// Old items are cleared only after parsing succeeds, so a malformed response keeps
				// the previous items.
				ad.view.clearItems();

				// On the root element, attribute c sets the click id, d sets the refresh seconds
				// (-1 when not a number) and e sets the ad token.
				Node rootNode = document.getFirstChild();
				NamedNodeMap attrs = rootNode.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					Node attr = attrs.item(i);
					if (attr.getNodeName().equals("c")) {
						ad.clickId = attr.getTextContent();
					} else if (attr.getNodeName().equals("d")) {
						int delay = -1;
						try {
							delay = Integer.parseInt(attr.getTextContent());
						} catch (NumberFormatException e) {
						}
						ad.refreshSeconds = delay;
					} else if (attr.getNodeName().equals("e")) {
						ad.adToken = attr.getTextContent();
					}
				}

				// Only child elements named b become items.
				for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
					Node adNode = rootNode.getChildNodes().item(i);
					if (adNode.getNodeName().equals("b")) {
						AdItem item = parseAdNode(adNode, ad);
						if (item != null) {
							ad.view.addItem(item);
						}
					}
				}
			} catch (SAXException e) {
				success = false;
				e.printStackTrace();
			} catch (IOException e) {
				success = false;
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				success = false;
				e.printStackTrace();
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		// Only a successful load becomes lastAd, so a failed fetch leaves the token that the next
		// request sends unchanged.
		if (success) {
			ad.onLoadSuccess();
			lastAd = ad;
		} else {
			ad.onLoadFailed();
		}

		// The view is refreshed after both success and failure.
		ad.view.refreshLayout();
		ad.view.postInvalidate();
		// The lock keeps enqueueAd from seeing a half-reset state. Because loading is already
		// false here, the re-entrant enqueueAd call starts a new fetch thread. Only one waiting ad
		// is taken per finished fetch.
		synchronized (this) {
			currentAd = null;
			loading = false;

			if (pendingAds.size() > 0) {
				RennetecAd next = (RennetecAd) pendingAds.get(0);
				pendingAds.remove(next);

				enqueueAd(next);
			}
		}
	}

	/**
	 * The stale threshold is one hour in release mode and five seconds otherwise. For example, a
	 * last fetch 3700000 ms ago in release mode triggers a config fetch. Otherwise the callback
	 * runs at once on the caller's thread.
	 */
	public void fetchIfStale(Runnable callback) {
		long staleThreshold = RennetecAds.releaseMode ? 3600000L : 5000L;

		if (System.currentTimeMillis() > RennetecAds.instance.adStore
				.getLastFetch() + staleThreshold) {
			startFetch(callback);
		} else {
			callback.run();
		}
	}

	/**
	 * Queues the ad and returns false while a fetch started less than 10000 ms ago is still marked
	 * loading. Otherwise it starts a fetch thread and returns true. For example, a call 12 s after
	 * a fetch that is still running starts a second fetch instead of waiting.
	 */
	public synchronized boolean enqueueAd(RennetecAd ad) {
		boolean ok = true;
		if (loading && System.currentTimeMillis() - lastFetchTime < 10000L) {
			pendingAds.add(ad);

			ok = false;
		} else {
			loading = true;
			lastFetchTime = System.currentTimeMillis();

			currentAd = ad;

			Thread t = new Thread(new AdFetchTask(this));
			t.start();
		}

		return ok;
	}

	public void startFetch(Runnable callback) {
		(new ConfigFetchThread(this, callback)).start();
	}

	public void startClick(RennetecAd ad) {
		(new AdClickThread(this, ad)).start();
	}

	/**
	 * True if any network reports CONNECTED. A missing connectivity service or network list gives
	 * false.
	 */
	public boolean isOnline() {
		boolean isOnline = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) RennetecAds.instance.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] networkInfos = connectivityManager
					.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						isOnline = true;
						break;
					}
				}
			}
		}

		return isOnline;
	}
}
