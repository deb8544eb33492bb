/*
 * Opens a url in the page that holds the touched node. If a form group is named, it first appends
 * that group's tagged text fields to the url as an encoded query string. SpaceInflater creates one
 * for each element with an href attribute and fills in url, target and form.
 */
package rennetec.inflater;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import rennetec.chart.core.TouchEvent;
import rennetec.chart.core.item.ElementGroup;
import rennetec.chart.core.item.PageView;
import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.TextNode;
import rennetec.ui.listener.TouchCallback;

public class FormSubmitAction extends TouchCallback {
    public String url;
    public String target;
    public String form;

    @Override
    public void handleTouch(final SceneNode parent, TouchEvent event) {
        String uri = url;
        // With no enclosing page nothing opens. If the form is missing or is not a group, the bare
        // url opens.
        final PageView pv = PageView.getPageOf(parent);
        if (pv != null) {
            if (form != null) {
                // append the tagged text fields of the form as query parameters
                SceneNode e = pv.findChild(form);
                if (e != null && e instanceof ElementGroup) {
                    List children = ((ElementGroup)e).getChildren();

                    // This picks the first separator: if the url already has "?", every field is
                    // joined with "&". Only direct TextNode children that carry a tag are sent, so
                    // a field tagged "q" holding "a b" adds "q=a+b".
                    boolean vars = url.contains("?");
                    String query = "";
                    for (int i = 0; i < children.size(); i++) {
                        SceneNode child = (SceneNode) children.get(i);
                        if (child.getTag() != null && child instanceof TextNode) {
                            try {
                                query+=(vars? "&" : "?");
                                vars = true;
                                query+=URLEncoder.encode(child.getTag(), "UTF-8")+"=";
                                String t = URLEncoder.encode(((TextNode) child).getText(), "UTF-8");

                                // Encoded NUL characters are dropped from the value.
                                t = t.replaceAll("\\%00", "");

                                query+= t;
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    uri+=query;
                }
            }
            pv.open(uri, target);
        }
    }
}
