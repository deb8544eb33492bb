/*
 * Builds a widget tree from an XML layout. The document's first element must be an ll or rl
 * container; its child elements become widgets chosen by tag name, are set up from their
 * attributes, and nested containers recurse. While the tree is inflated, each bmp attribute
 * records its widget under the image url. Once the tree is complete, each url is served from the
 * bitmap cache or fetched once for all its widgets. Sizes follow the parent page, or the scene
 * when there is none, and parent must be set before parsing for include elements to load.
 */
package rennetec.inflater;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import rennetec.chart.Ether;
import rennetec.chart.core.GameEngine;
import rennetec.chart.core.item.ActionItem;
import rennetec.chart.core.item.BarItem;
import rennetec.chart.core.item.ButtonWidget;
import rennetec.chart.core.item.CheckBoxWidget;
import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.LayoutConstraints;
import rennetec.chart.core.item.LengthValue;
import rennetec.chart.core.item.LinearLayout2;
import rennetec.chart.core.item.Node2;
import rennetec.chart.core.item.PageView;
import rennetec.chart.core.item.Label;
import rennetec.chart.core.item.SceneLoader;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.TextNode;
import rennetec.ui.listener.TouchCallback;
import rennetec.chart.log.Logger;
import rennetec.network.CacheEntry;
import rennetec.network.CacheManager;
import rennetec.network.NetworkClient;

public class SpaceInflater {
	// image url -> widgets waiting for that image
	public HashMap pendingWidgets = new HashMap();
    /**
     * When this is false, loadCachedImage neither sets a cached bitmap nor requests one, so bmp
     * images stay empty.
     */
    public boolean cacheEnabled = true;

	/**
	 * The page the layout is inflated into. When it is null, sizes come from the scene and include
	 * elements are skipped.
	 */
	public PageView parent;

    /**
     * The class that create() instantiates; assigning a subclass here makes create() return that
     * subclass.
     */
    public static Class selfClass = SpaceInflater.class;
	/**
	 * Reflection needs an accessible no-argument constructor. On InstantiationException or
	 * IllegalAccessException the trace is printed and a plain SpaceInflater is returned.
	 */
	public static SpaceInflater create(){
		try {
			return (SpaceInflater) selfClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return new SpaceInflater();
	}

    /**
     * The list is created on first use, and a widget is listed once per url however often it is
     * added.
     */
    private void addPendingWidget(String bmp, SceneNode node) {
        List widgets = (List) pendingWidgets.get(bmp);
        if (widgets == null) {
            widgets = new ArrayList();
        }
        if (!widgets.contains(node)) {
            widgets.add(node);
        }
        pendingWidgets.put(bmp, widgets);
    }

    /**
     * Starts one network request whose reply goes to an ImageResponseHandler. The handler holds
     * the shared widget list, the attempt number and the cache entry, if any, to fall back on.
     */
    static void loadImage(String bmp, CacheEntry cacheKey, List widgets, int retryCount) {
        ImageResponseHandler response = new ImageResponseHandler();
        response.widgets = widgets;
        response.retryCount = retryCount;
        if (cacheKey != null){
            response.cacheKey = cacheKey;
        }
        NetworkClient.instance.requestResponse(bmp, response);
    }

	/**
	 * A ByteArrayInputStream reports its whole remaining length through available(), so it is
	 * copied in one read. Other streams are drained in 1024-byte chunks until read returns -1. An
	 * empty stream yields an empty array.
	 */
	public static byte[] readFully(InputStream in) throws IOException {
		if (!(in instanceof ByteArrayInputStream)) { 
			ByteArrayOutputStream out = new ByteArrayOutputStream();
		    byte[] buffer = new byte[1024];
		    int length = 0;
		    while ((length = in.read(buffer, 0, buffer.length)) != -1) {
		    out.write(buffer, 0, length);
		    }
		    return out.toByteArray();
		}
		int size = in.available();
		byte [] bytes = new byte[size];
		in.read(bytes, 0, size);
		return bytes;
	}

    // "valid" is given in seconds from now
    private long parseValidUntil(Node node) {
        Node validAttr = node.getAttributes().getNamedItem("valid");
        if (validAttr != null) {
            try {
                // For valid="3600" the result is the current time plus 3,600,000 ms. A missing or
                // non-numeric value gives 0.
                return (System.currentTimeMillis() + (Long.parseLong(validAttr.getNodeValue())*1000));
            } catch (NumberFormatException e) {}
        }
        return 0;
    }

	/**
	 * Maps one DOM node to a widget by tag name. Any other name returns null, including text and
	 * comment nodes such as whitespace between elements, and inflateChildren skips it.
	 */
	protected SceneNode createWidget(Node node) {
		SceneNode widget = null;
		if (node.getNodeName().equals("ll") || node.getNodeName().equals("rl")) {
			// Containers recurse, because createContainer inflates their children through this
			// method.
			widget = createContainer(node);
		} else if (node.getNodeName().equals("btn")) {
			widget = new ButtonWidget();
			applyAttributes(widget, node);
		} else if (node.getNodeName().equals("cb")) {
			widget = new CheckBoxWidget();
			applyAttributes(widget, node);
		} else if (node.getNodeName().equals("txt")) {
			widget = new Label();
			applyAttributes(widget, node);
		} else if (node.getNodeName().equals("mini")) {
            widget = new ActionItem();
            applyAttributes(widget, node);
        } else if (node.getNodeName().equals("lbtn")) {
            // lbtn returns straight after its extra attributes. subtext sets the secondary text,
            // any swap value turns swapping on, and seperate is parsed as a float that falls back
            // to .5.
            BarItem item = new BarItem();
            applyAttributes(item, node);
            NamedNodeMap attrs = node.getAttributes();

            Node sub = attrs.getNamedItem("subtext");
            if (sub != null) {
                String v = sub.getNodeValue();
                if (v != null) {
                    item.setSubtext(v);
                }
            }

            Node swap = attrs.getNamedItem("swap");
            if (swap != null) {
                if (swap.getNodeValue() != null) {
                    item.setSwap(true);
                }
            }

            Node sep = attrs.getNamedItem("seperate");
            if (sep != null) {
                String v = sep.getNodeValue();
                if (v != null) {
                    float f = .5f;
                    try {
                        f = Float.parseFloat(v);
                    } catch (NumberFormatException e1) {}
                    item.setSeparation(f);
                }
            }

            return item;
        } else if (parent != null && node.getNodeName().equals("include")) {
            Node href = node.getAttributes().getNamedItem("href");
            if (href != null) {
				SceneLoader loader = new SceneLoader(parent);

                Node scroll = node.getAttributes().getNamedItem("scroller");
                // Only scroller="1" enables the scroller.
                boolean useScroller = (scroll != null && scroll.getNodeValue().equals("1"));
                
				// The content is loaded before the include element's own attributes are applied.
				loader.load(href.getNodeValue(), useScroller);
				applyAttributes(loader, node);
                // This clears any touch action that applyAttributes attached from href, vintent or
                // share, so an include never reacts to them.
                loader.setTouchListener((TouchCallback) null);
                widget = loader;
			}
        } else if (node.getNodeName().equals("tf")) {
            widget = new TextNode();
            applyAttributes(widget, node);
		}
		return widget;
	}

	/**
	 * Parser, read or configuration errors are printed and give null.
	 */
	public ElementGroup parse(InputStream in){
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return parse(builder.parse(in));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like the stream variant, but for a layout held in a string.
	 */
	public ElementGroup parse(String layout) {
		DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
		StringReader in = new StringReader(layout);
		InputSource is = new InputSource(in);
		try {
			DocumentBuilder builder = fac.newDocumentBuilder();
			return parse(builder.parse(is));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Both other parse methods delegate here; it returns the root container or null.
	 */
	public ElementGroup parse(Document document) {
		// Waiting widgets from an earlier parse are dropped so their images are not requested
		// again for this tree.
		pendingWidgets.clear();

        Node rootNode = document.getFirstChild();
        if (rootNode != null) {
            // Only an ll or rl first child produces a tree; anything else makes root null.
            ElementGroup root = createContainer(rootNode);

            // Image loading starts only after the whole tree is built, so all widgets sharing a
            // url are served by one cache lookup or one request.
            Set set = pendingWidgets.keySet();
            Iterator it = set.iterator();
            while (it.hasNext()){
                String bmp = (String) it.next();
                loadCachedImage(bmp, (List) pendingWidgets.get(bmp));
            }

            if (root != null) {
                // The root's expiry comes from its own valid attribute. It is set after its
                // attributes have been applied.
                root.setTimestamp(parseValidUntil(rootNode));
            }
            return root;
        }
        return null;
	}

	/**
	 * Adds one widget per child node in document order. Null results are dropped, so unknown
	 * elements and everything inside them are ignored.
	 */
	protected ElementGroup inflateChildren(Node node, ElementGroup group){
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			SceneNode widget = createWidget(node.getChildNodes().item(i));
			if (widget != null) {
				group.addChild(widget);
			}
		}
		return group;
	}

    /**
     * The cached bitmap is used only when the url has an entry whose validUntil lies in the
     * future. A missing or expired entry, or a rejected 1px image, starts a network load with
     * attempt 0. The entry, even an expired one, is passed along as the handler's fallback.
     */
    public void loadCachedImage(String bmp, List widgets) {
        if (cacheEnabled) {
            CacheEntry cacheKey = CacheEntry.findByUrl(bmp);
            Bitmap img = null;
            if (cacheKey != null && cacheKey.validUntil > System.currentTimeMillis()) {
                img = CacheManager.instance.getBitmap(cacheKey);
                // a 1px bitmap counts as a broken cache entry
                if (img != null && img.getWidth() <= 1) {
                    img.recycle();
                    img = null;
                }
            }

            if (img != null) {
                if (parent != null) {
                    // The page retains the bitmap once, before every waiting widget shares it.
                    parent.retainBitmap(img);
                }
                for (Object obj : widgets) {
                    SceneNode pending = (SceneNode)obj;
                    pending.setBitmap(img);
                }
            } else {
                loadImage(bmp, cacheKey, widgets, 0);
            } 
        }
    }

	/**
	 * Sets up a widget from its element's attributes: tag, layout anchor, fill flags, label text
	 * styling, image, touch action, weight, colours, state and visibility. Sizes resolve against
	 * the page's bounds, or the scene's when there is no page.
	 */
	protected void applyAttributes(SceneNode widget, Node node) {
		NamedNodeMap attrs = node.getAttributes();

        float sw = (parent != null) ? parent.getLocalBounds().width() : Ether.instance.getScene().getW();
        float sh = (parent != null) ? parent.getLocalBounds().height() : Ether.instance.getScene().getH();

		Node idAttr = attrs.getNamedItem("id");
		if (idAttr != null) {
			widget.setTag(idAttr.getNodeValue());
		}

        // an anchor is only used when all four of l, t, r and b are given
        boolean constrained = true;
        LengthValue left = null;
        LengthValue top = null;
        LengthValue right = null;
        LengthValue bottom = null;
        // Because the checks are nested, t, r and b are each read only if the previous one exists.
        // A missing one leaves constrained false, and the element falls back to w and h.
        Node lAttr = attrs.getNamedItem("l");
        if (lAttr != null) {
            left = LayoutConstraints.parseDimension(lAttr.getNodeValue());
            lAttr = attrs.getNamedItem("t");
            if (lAttr != null) {
                top = LayoutConstraints.parseDimension(lAttr.getNodeValue());
                lAttr = attrs.getNamedItem("r");
                if (lAttr != null) {
                    right = LayoutConstraints.parseDimension(lAttr.getNodeValue());
                    lAttr = attrs.getNamedItem("b");
                    if (lAttr != null) {
                        bottom = LayoutConstraints.parseDimension(lAttr.getNodeValue());
                    } else {
                        constrained = false;
                    }
                } else {
                    constrained = false;
                }
            } else {
                constrained = false;
            }
        } else {
            constrained = false;
        }

        float w = (parent != null) ? parent.getLocalBounds().width() : Ether.instance.getScene().getW();
        float h = (parent != null) ? parent.getLocalBounds().height() : Ether.instance.getScene().getH();

        // With all four edges given, the anchor is set and resolved against w and h at once.
        if (constrained) {
            LayoutConstraints pattern = new LayoutConstraints();
            pattern.left = left;
            pattern.top = top;
            pattern.right = right;
            pattern.bottom = bottom;
            widget.setAnchor(pattern);
            widget.anchorTo(w, h);
        } else {
            String ws = null;
            String hs = null;
            Node wdAttr = attrs.getNamedItem("w");
            if (wdAttr != null) {
                ws = wdAttr.getNodeValue();
            }

            Node heAttr = attrs.getNamedItem("h");
            if (heAttr != null) {
                hs = heAttr.getNodeValue();
            }

            // With both w and h, the widget is anchored at "0s","0s" with the given size.
            if (ws != null && hs != null) {
                LayoutConstraints pattern = new LayoutConstraints();
                pattern.setConstraints("0s", "0s", ws, hs);
                widget.setAnchor(pattern);
                widget.anchorTo(w, h);
            } else {
                // Without both sizes, autosize="1" takes w with a "0.001h" height and turns on
                // clipping. autosize without w only logs an error and leaves the widget
                // unanchored.
                Node autoSize = attrs.getNamedItem("autosize");
                if (autoSize != null) {
                    if (autoSize.getNodeValue() != null) {
                        if (autoSize.getNodeValue().equals("1")) {
                            if (ws != null) {
                                LayoutConstraints pattern = new LayoutConstraints();
                                pattern.setConstraints("0s", "0s", ws, "0.001h");
                                widget.setAnchor(pattern);
                                widget.anchorTo(w, h);
                                widget.setClipped(true);
                            } else  {
                                Logger.instance.logError("SpaceInflater", "A widget with autosize is missing the width.");
                            }
                        }
                    }
                }
            }
        }

		Node mpx = attrs.getNamedItem("mpx");
		if (mpx != null) {
			// Only "1" turns filling on; any other value turns it off.
			widget.setFillWidth(mpx.getNodeValue().equals("1"));
		}
		Node mpy = attrs.getNamedItem("mpy");
		if (mpy != null) {
			widget.setFillHeight(mpy.getNodeValue().equals("1"));
		}

		if (widget instanceof Label) {
            Label label = (Label) widget;

            Node tsAttr = attrs.getNamedItem("ts");
            if (tsAttr != null) {
                // ts="auto" turns wrapping on. Any other value turns wrapping off and, if it
                // parses as a dimension, sets the resolved text size and keeps the rule string on
                // the label's anchor.
                if (tsAttr.getNodeValue().equals("auto")) {
                    label.setWrap(true);
                } else {
                    label.setWrap(false);
                    LengthValue sz = LayoutConstraints.parseDimension(tsAttr.getNodeValue());
                    if (sz != null) {
                        label.setTextSize(sz.resolve(sw, sh));
                        label.getOrCreateAnchor().setSizeRule(tsAttr.getNodeValue());
                    }
                }
            }

			Node multiline = attrs.getNamedItem("multiline");
			if (multiline != null) {
                // The attribute's presence is enough; the label is marked animated and registered
                // with the engine's director.
                label.setAnimated(true);
                GameEngine.instance.director.register(label);
			}
			Node textAttr = attrs.getNamedItem("text");
			if (textAttr != null) {
				label.setText(textAttr.getNodeValue());
			}

			Node coltxt = attrs.getNamedItem("coltxt");
			if (coltxt != null) {
				int col = 0x00000000;
				try {
					// The value is parsed as a long and then cast, so eight-digit ARGB values fit:
					// "ff336699" is 4281558681, which becomes the int -13408615 (0xff336699).
					// Unparseable text gives 0.
					col = (int)Long.parseLong(coltxt.getNodeValue(), 16);
				} catch (NumberFormatException e) {}
				label.setColor(col&0xffffffff);
			}

            Node alignAttr = attrs.getNamedItem("align");
            if (alignAttr != null) {
                // Only left, center and right are recognised, and other values leave the alignment
                // unchanged; valign uses the same three names.
                if (alignAttr.getNodeValue().equals("left")) {
                    label.setAlign(Paint.Align.LEFT);
                } else if (alignAttr.getNodeValue().equals("center")) {
                    label.setAlign(Paint.Align.CENTER);
                } else if (alignAttr.getNodeValue().equals("right")) {
                    label.setAlign(Paint.Align.RIGHT);
                }
            }

            Node valignAttr = attrs.getNamedItem("valign");
            if (valignAttr != null) {
                if (valignAttr.getNodeValue().equals("left")) {
                    label.setVerticalAlign(Paint.Align.LEFT);
                } else if (valignAttr.getNodeValue().equals("center")) {
                    label.setVerticalAlign(Paint.Align.CENTER);
                } else if (valignAttr.getNodeValue().equals("right")) {
                    label.setVerticalAlign(Paint.Align.RIGHT);
                }
            }

            Node password = attrs.getNamedItem("password");
            if (password != null) {
                label.setMasked(true);
            }

            // singleline applies only to a TextNode, which is the tf element.
            if (widget instanceof TextNode) {
                Node singleline = attrs.getNamedItem("singleline");
                if (singleline != null) {
                    TextNode.applyLineBreaks((TextNode) widget);
                }
            }

		}

		Node bmp = attrs.getNamedItem("bmp");
		if (bmp != null) {
			String v = bmp.getNodeValue();
			if (v != null) {
                // relative image paths are resolved against the loader's base url
                if (v.startsWith("http")) {
                    addPendingWidget(v, widget);
                } else {
                    addPendingWidget(NetworkClient.instance.getBaseUrl()+v, widget);
                }
			}

            Node bmpscale = attrs.getNamedItem("bmpscale");
            if (bmpscale != null) {
                float s = 1;
                try {
                    s = Float.parseFloat(bmpscale.getNodeValue());
                } catch (NumberFormatException e) {}
                widget.setAlpha(s);
            }

            // The expiry from valid travels with the widget and becomes the cache timestamp when
            // the image arrives.
            widget.setTimestamp(parseValidUntil(node));
		}		

		// href, vintent and share each replace the touch listener. When several are present, share
		// wins over vintent, and vintent wins over href.
		Node hrefAttr = attrs.getNamedItem("href");
		if (hrefAttr != null) {
			String href = hrefAttr.getNodeValue();
			if (href != null) {
				Node targetAttr = attrs.getNamedItem("target");
				String target = (targetAttr != null) ? targetAttr.getNodeValue() : null;

                Node formAttr = attrs.getNamedItem("form");
                String form = (formAttr != null) ? formAttr.getNodeValue() : null;

                FormSubmitAction action = new FormSubmitAction();
                // The link is resolved once, at inflate time, through NetworkClient.
                action.url = NetworkClient.instance.resolveUrl(href);
                action.target = target;
                action.form = form;
                widget.setTouchListener(action);
			}
		}

        Node ivntAttr = attrs.getNamedItem("vintent");
        if (ivntAttr != null) {
            String intent = ivntAttr.getNodeValue();
            if (intent != null) {
                ViewIntentAction ivnt = new ViewIntentAction();
                ivnt.url = intent;
                widget.setTouchListener(ivnt);
            }
        }

        // "share" holds title and text separated by "::"
        Node shareAttr = attrs.getNamedItem("share");
        if (shareAttr != null) {
            String v = shareAttr.getNodeValue();
            if (v != null) {
                String[] share = v.split("::");
                // Exactly two parts are needed. "a::b::c" gives three and "a::" gives one, because
                // split drops trailing empty strings, so neither attaches an action.
                if (share.length == 2) {
                    ShareAction action = new ShareAction();
                    action.title = share[0];
                    action.text = share[1];
                    widget.setTouchListener(action);
                }
            }
        }

		Node horizontalAttr = attrs.getNamedItem("horizontal");
		// Only "true" makes a linear layout horizontal, and other widgets ignore the attribute.
		if (horizontalAttr != null && widget instanceof LinearLayout2) {
			((LinearLayout2) widget).setHorizontal(horizontalAttr.getNodeValue().equals("true"));
		}

        Node weightAttr = attrs.getNamedItem("weight");
        if (weightAttr != null) {
            // An unparseable weight falls back to 1.
            float weight = 1f;
            try {
                weight = Float.parseFloat(weightAttr.getNodeValue());
            } catch (NumberFormatException e) {}
            widget.setWeight(weight);
        }

		Node colbg = attrs.getNamedItem("colbg");
		if (colbg != null) {
			int col = 0x00000000;
			try {
				// Parsed the same way as coltxt, so unparseable text yields 0.
				col = (int)Long.parseLong(colbg.getNodeValue(), 16);
			} catch (NumberFormatException e) {}
			widget.setBackgroundColor(col&0xffffffff);
		}

		Node colfg = attrs.getNamedItem("colfg");
		if (colfg != null) {
			int col = 0x00000000;
			try {
				col = (int)Long.parseLong(colfg.getNodeValue(), 16);
			} catch (NumberFormatException e) {}
			// A value of 0, including unparseable text, leaves the widget unchanged.
			if (col != 0x00000000) {
				widget.setBorderWidth(col);
			}
		}

        Node state = attrs.getNamedItem("state");
        if (state != null) {
            String stateStr = state.getNodeValue();
            // Only "disabled" is handled, and it sets state 0; other values leave the state as it
            // is.
            if (stateStr.equals("disabled")) {
                widget.setState(0);
            }
        }

        Node invisible = attrs.getNamedItem("invisible");
        // The attribute's presence alone hides the widget, whatever its value.
        if (invisible != null) {
            widget.setVisible(false);
        }
	}

	/**
	 * Creates an ll as LinearLayout2 or an rl as Node2, applies its attributes, then inflates its
	 * children; any other name gives null.
	 */
	protected ElementGroup createContainer(Node node) {
		ElementGroup widget = null;
        if (node.getNodeName().equals("ll")) {
            widget = new LinearLayout2();
            applyAttributes(widget, node);
        } else if (node.getNodeName().equals("rl")) {
            widget = new Node2();
            applyAttributes(widget, node);
        }
		if (widget != null) {
			widget = inflateChildren(node, widget);
		}
		return widget;
	}

}
