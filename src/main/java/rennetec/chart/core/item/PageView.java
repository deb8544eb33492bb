/*
 * Loads a page by url, from the page cache when a valid entry exists and otherwise over the
 * network, and shows the result either as the whole page or inside an element named by an anchor.
 * open chooses cache or network and records history; the network path comes back through
 * PageLoadHandler into loadFromSource. Both paths end in showPage, which swaps in an error page
 * for a null result and then calls setRoot. setRoot wraps the content in a fresh PullRefreshLayer
 * for pull-to-reload. While pendingLoad is set, onDraw paints the progress overlay, and retained
 * bitmaps are recycled when loadFromSource replaces the whole page.
 */
package rennetec.chart.core.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import rennetec.chart.BitmapCache;
import rennetec.chart.ScreenMetrics;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.TouchEvent;
import rennetec.inflater.SpaceInflater;
import rennetec.commons.StringIds;
import rennetec.network.CacheEntry;
import rennetec.network.CacheManager;
import rennetec.network.NetworkClient;

/**
 * Simple page view. Shows the contents of a resource.
 */
public class PageView extends ElementGroup {
	/**
	 * Address of the whole page being shown; anchored loads leave it unchanged, and back clears it
	 * so the next open does not push it onto history.
	 */
	protected String url;
	/**
	 * Set by open and cleared once a page is shown; while it is true onDraw draws pageLoader over
	 * the content.
	 */
	protected boolean pendingLoad= false;
	/**
	 * Set by open; PullRefreshLayer and ReloadHintView read it to decide whether the reload hint
	 * is laid out and drawn.
	 */
	protected boolean loading;
	protected long startTime, parseStart;
	protected boolean fromCache= false;
	protected CacheEntry entry= null;
	protected PullRefreshLayer pageLayer;
	protected ProgressOverlay pageLoader= new ProgressOverlay(this);
	/**
	 * Bitmaps handed to retainBitmap; releaseBitmaps recycles and forgets them.
	 */
	protected List bitmaps= new ArrayList();
	protected ElementGroup root;
	protected ReadyListener readyListener;
	protected boolean animated= true;
	protected boolean locked= false;
	protected boolean dragging= false;
	protected boolean fullscreenEnabled= false;

	protected SceneNode currentPage;
	protected long loadDuration;
	protected long parseDuration;

	/**
	 * Stack of earlier page urls: open pushes the current url and back pops from the end.
	 */
	protected List history= new ArrayList();

	/**
	 * Walks the parent of the specified node in search of a PageView. Returns null
	 * if no PageView can be found.
	 */
	public static PageView getPageOf(SceneNode node) {
		// Recurses upward, so the nearest PageView ancestor wins; a node with no parent yields
		// null.
		if (node == null || node.getParent() == null) return null;
		if (node.getParent() instanceof PageView) return (PageView)node.getParent();
		return getPageOf(node.getParent());
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// forward to the loader
		if (pendingLoad) {
			drawDrawable(canvas, pageLoader);
		}
	}

	/**
	 * Builds a page-sized group holding one bold red label: an error heading plus a line picked by
	 * reason, 1 for offline, 2 for no network and any other value for unknown.
	 */
	protected ElementGroup buildErrorPage(int reason) {
		Node2 result= new Node2();
		result.setBounds(new RectF(0, 0, localBounds.width(), localBounds.height()));
		Label path= new Label();
		result.addChild(path);
		path.setBounds(new RectF(result.getLocalBounds()));
		path.setTextSize(ScreenMetrics.toPixels(0.05f, 3));
		String str= GameEngine.instance.activity.getString(StringIds.error) + "\n";
		
		if (reason == 1) str+= GameEngine.instance.activity.getString(StringIds.error_offline);
		else if (reason == 2) str+= GameEngine.instance.activity.getString(StringIds.error_no_network);
		else str+= GameEngine.instance.activity.getString(StringIds.error_unknown);

		path.setText(str);
		path.setBold(true);
		GameEngine.instance.director.register(path);
		path.setColor(Color.RED);

		return result;
	}
	
	public void open(String url) {
		open(url, null, false);
	}
	
	/**
	 * Opens the specified page. If an anchor is given, the page is
	 * loaded into the element with that id.
	 */
	public void open(String url, String anchor) {
		open(url, anchor, false);
	}
	
	/**
	 * With refresh true the cache is skipped even when a valid entry exists; reload uses this.
	 */
	public void open(String url, String anchor, boolean refresh) {
		// History example: history [a], url b, open c pushes b giving [a, b]; had the last entry
		// already been b, it would not be pushed again.
		if (this.url != null) {
			// not the initial page load
			if (history.size() > 0) {
				String last= (String)history.get(history.size()-1);
				if (last != null && !last.equals(this.url)) history.add(this.url);
			}
			else history.add(this.url);
		}
		
		// only a load without anchor replaces the current url
		if (anchor == null) this.url= url;
		pendingLoad= true;
		loading= true;
		startTime= System.currentTimeMillis();
		CacheEntry tmp= CacheEntry.findByUrl(url);
		ElementGroup result= null;
		
		// A cached entry is used only when refresh is false and validUntil is 0 or still in the
		// future.
		if (!refresh && tmp != null && (tmp.validUntil == 0 || tmp.validUntil > System.currentTimeMillis())) {
			result= CacheManager.instance.loadPage(this, tmp);
			fromCache= true;
			entry= tmp;
			loadDuration= System.currentTimeMillis() - startTime;
		}
		else {
			entry= null;
			fromCache= false;
		}
		
		// Null here means a cache miss, an expired or skipped entry, or a cache load that produced
		// nothing, so the page is requested over the network.
		if (result == null) {
			PageLoadCallback callback= new PageLoadHandler(this);
			
			// set target element if possible
			if (anchor != null) {
				// The anchor is looked up in the current root; if it does not name an ElementGroup
				// the target stays null and the whole page is replaced.
				SceneNode targetItem= root.findChild(anchor);

				if (targetItem != null && targetItem instanceof ElementGroup) {
					callback.target= (ElementGroup)targetItem;
				}
			}
			
			NetworkClient.instance.requestText(url, callback);
		}
		else {
			// only if the anchor can be resolved
			ElementGroup targtGrp= null;
			
			if (anchor != null) {
				SceneNode targetItem= root.findChild(anchor);
				
				if (targetItem != null && targetItem instanceof ElementGroup) {
					targtGrp= (ElementGroup)targetItem;
				}
			}
			
			// Children are cleared because setRoot adds a new page layer; without this, layers
			// from earlier loads would pile up.
			children.clear();
			showPage(result, targtGrp);
			pendingLoad= false;
		}
	}
	
	/**
	 * Entry point for network results; loadDuration is measured from the startTime that open
	 * recorded.
	 */
	protected void loadFromSource(String url, ElementGroup target, String str, boolean addToCache) {
		ElementGroup result= null;
		loadDuration= (long)(System.currentTimeMillis()-startTime);
		children.clear();
		
		if (target == null) {
			// release bitmaps only when the whole page is replaced
			releaseBitmaps();
		}
		
		// With no source text the cache manager loads the url itself, so the page counts as coming
		// from cache.
		if (str == null) {
			// no source text, let the cache manager load the url
			result= CacheManager.instance.loadPage(this, url);
			fromCache= true;
		}
		else {
			// parse the source text
			this.parseStart= System.currentTimeMillis();
			SpaceInflater inflater= SpaceInflater.create();
			inflater.parent= this;
			result= inflater.parse(str);
			parseDuration= (long)(System.currentTimeMillis()-parseStart);
			
			// Stores both the text and the parsed tree so a later open can take the cache path.
			if (addToCache) {
				CacheManager.instance.putText(url, str, result);
			}
			
			fromCache= false;
		}
		
		showPage(result, target);
		pendingLoad= false;
	}
	
	/**
	 * currentPage is recorded first, then the content goes into either the anchored target or the
	 * page root, and the root is wrapped in a new PullRefreshLayer.
	 */
	protected void setRoot(SceneNode result, ElementGroup target) {
		currentPage= result;
		
		// The result becomes the target's only child; the target copies the result's anchor
		// constraints if it has any, or else takes a copy of its bounds.
		if (target != null) {
			target.clearChildren();
			target.addChild(result);
			
			if (result.getAnchor() != null) {
				target.getOrCreateAnchor().copyFrom(result.getAnchor());
			}
			else {
				RectF bounds= result.getLocalBounds();
				target.setBounds(new RectF(bounds));
			}
		}
		else {
			if (root != null) {
				root.clearChildren();
			}

			// Only direct LinearLayout2 children are refreshed here; deeper ones are left to the
			// general refreshLayout.
			if (result instanceof ElementGroup) {
				root= (ElementGroup)result;
				
				// prepare the nested linear layouts
				List<SceneNode> list= root.getChildren();
				
				for (SceneNode tmpNode : list) {
					if (tmpNode instanceof LinearLayout2) {
						((LinearLayout2)tmpNode).refresh();
						((LinearLayout2)tmpNode).refreshLayout();
					}
				}
			}
			else {
				// A result that is not a group is wrapped in a Node2 sized to the result's width
				// and height at the origin, or anchored like it.
				root= new Node2();
				
				if (result.getAnchor() != null) {
					root.getOrCreateAnchor().copyFrom(result.getAnchor());
				}
				else {
					root.setBounds(new RectF(0,0, result.getLocalBounds().width(), result.getLocalBounds().height()));
				}
				
				root.addChild(result);
			}
		}
		
		pageLayer= new PullRefreshLayer(this);
		children.add(pageLayer);
		pageLayer.setDragging(dragging);

		// The layer gets constraints with left and top at 0 and right and bottom at 1, and is then
		// fitted to this page's size through anchorTo.
		LayoutConstraints anchor= new LayoutConstraints();
		anchor.left= new LengthValue(0f, 1);
		anchor.top= new LengthValue(0f, 2);
		anchor.right= new LengthValue(1f, 1);
		anchor.bottom= new LengthValue(1f, 2);
		pageLayer.setAnchor(anchor);
		pageLayer.interactive= false;
		pageLayer.parent= this;
		pageLayer.setContent(root);
		// Parenting the root to the layer makes toLocal and draw bounds of the content pass
		// through the layer's offset.
		root.parent= pageLayer;
		pageLayer.anchorTo(localBounds.width(), localBounds.height());
		pendingLoad= false;
		pageLayer.anchorTo(localBounds.width(), localBounds.height());

		// When animated, the reload hint is added; otherwise pulling, dragging and interaction on
		// the layer are all switched off.
		if (animated) {
			pageLayer.showHint();
			pageLayer.hintView.anchorTo(localBounds.width(), localBounds.height());
		}
		else {
			pageLayer.interactive= false;
			pageLayer.draggable= false;
			pageLayer.pulling= false;
		}

		refreshLayout();
		
		if (!animated) pageLayer.setContentScale(-0.9999f);
		
		// Notified only after layout has run, so the listener sees the final bounds.
		if (readyListener != null) readyListener.onReady();
	}
	
	/**
	 * Error reason example: a stopped network client gives 1, no available network gives 2,
	 * anything else stays 3 and shows the unknown message.
	 */
	protected void showPage(ElementGroup result, ElementGroup target) {
		if (result == null) {
			int reason= 3;

			if (NetworkClient.instance.isStopped()) reason= 1;
			else if (!NetworkClient.isNetworkAvailable()) reason= 2;
			
			result= buildErrorPage(reason);
		}
		else if (!fullscreenEnabled) {
			// hide the fullscreen button unless fullscreen is enabled
			SceneNode tmpBtn= result.findChild("btn_fullscreen");
			if (tmpBtn != null) {
				if (tmpBtn.getParent() != null) tmpBtn.getParent().removeChild(tmpBtn);
				tmpBtn.setVisible(false);
				tmpBtn.setState(0);
			}
		}
		
		setRoot(result, target);
		refreshLayout();
	}
	
	public void retainBitmap(Bitmap bitmap) {
		bitmaps.add(bitmap);
		BitmapCache.track(bitmap);
	}
	
	/**
	 * While locked, press, release and drag events are not passed to the base handlers.
	 */
	@Override
	public void onPress(TouchEvent event) {
		if (!locked) super.onPress(event);
	}

	/**
	 * Pops entries from the end, skipping null ones, until a url is found; url is cleared first so
	 * open does not push the page being left.
	 */
	public void back() {
		if (history.size() > 0) {
			String last= null;
			
			while (last == null && history.size() > 0) {
				last= (String)history.get(history.size()-1);
				history.remove(history.size()-1);
			}
			
			if (last != null) {
				url= null;
				open(last);
			}
		}
	}
	
	@Override
	public void onRelease(TouchEvent event) {
		if (!locked) super.onRelease(event);
	}
	
	@Override
	public void onDrag(TouchEvent event) {
		if (!locked) super.onDrag(event);
	}

	/**
	 * If you're currently viewing a document (url != null),
	 * this method will cause the current url to be reloaded
	 * forced. The page cache will be ignored.
	 */
	public void reload() {
		if (url != null) open(url, null, true);
	}

	/**
	 * Each bitmap goes through BitmapCache.recycle and is then recycled directly before the list
	 * is emptied.
	 */
	public void releaseBitmaps() {
		for (int n= 0; n < bitmaps.size(); n++) {
			try {
				BitmapCache.recycle((Bitmap)bitmaps.get(n));
				((Bitmap)bitmaps.get(n)).recycle();
			}
			catch (IndexOutOfBoundsException ex) {}
		}

		bitmaps.clear();
	}
}
