/*
 * The draw pass walks the children in list order. It draws visible children whose draw bounds meet
 * the scene rectangle and only runs draw hooks for the others, then applies queued removals and
 * lays out again. Hit testing walks the list backwards and descends into nested groups,
 * remembering the innermost scroll-enabled Group. Anchor changes and moves reach every child, and
 * refresh and layout recurse through nested groups.
 */
package rennetec.chart.core.item;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import rennetec.chart.Ether;
import rennetec.chart.SceneView;
import rennetec.chart.core.Stage;

/**
 * Kontener drzewa: trzyma dzieci, przenosi je przy anchorTo, rysuje je, znajduje dzieci po nazwie
 * i robi hit testing od ostatniego (najwyzej rysowanego) dziecka.
 */
public abstract class ElementGroup extends SceneNode {

    /**
     * When false, every visible child is drawn whether or not its bounds meet the scene area.
     */
    protected boolean clipToBounds = true;

    /**
     * Insertion order is draw order: the last child is drawn on top and is hit first.
     */
    protected List children = new ArrayList();

    /**
     * Nodes queued by removeChild; null when nothing is queued.
     */
    private List pendingRemovals;

    @Override
    public void anchorTo(float anchorX, float anchorY) {
        super.anchorTo(anchorX, anchorY);
        // Children receive the same anchor values as this group.
        moveChildren(anchorX, anchorY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawChildren(canvas);
        // The translucent fill is drawn after the children, so in state 0 (disabled) it covers them.
        if (state == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xCC000000);
            canvas.drawRect(drawBounds, paint);
        }
    }

    public void addChild(SceneNode node) {
        // Null nodes and nodes already present are ignored by insertChild.
        insertChild(node, children.size());
    }

    public SceneNode hitTest(float x, float y) {
        return hitTest(null, x, y);
    }

    public void refreshLayout() {
        layoutChildren();
    }

    /**
     * Przewijalna grupa po drodze przejmuje trafienie zamiast liscia.
     */
    protected SceneNode hitTest(Group container, float x, float y) {
        for (int i = children.size() - 1; i >= 0; i--) {
            SceneNode child = (SceneNode) children.get(i);
            // Hidden children, children with state 0 or below, and children that don't contain the
            // point are passed over.
            if (!child.isVisible() || child.getState() <= 0 || !child.contains(x, y)) {
                continue;
            }
            if (child instanceof ElementGroup) {
                Group newContainer = container;
                // Only a scroll-enabled Group replaces the container; a Group with scrolling off
                // passes the outer container down unchanged.
                if (child instanceof Group && ((Group) child).isScrollEnabled()) {
                    newContainer = (Group) child;
                }
                // The nested result is returned even when it is null, so a hit group with no
                // matching child ends the search without trying siblings underneath.
                return ((ElementGroup) child).hitTest(newContainer, x, y);
            }
            // A leaf hit reports the enclosing scroll group in place of the leaf whenever one
            // exists.
            return container != null ? container : child;
        }
        // When no child is hit, the container is returned, which is null for a top-level
        // hitTest(x, y).
        return container;
    }

    public void insertChild(SceneNode node, int index) {
        if (node == null || children.contains(node)) {
            return;
        }
        // The parent is set before insertion and onChildAdded runs last, so a subclass hook sees
        // the node already in the list.
        node.setParent(this);
        children.add(index, node);
        onChildAdded(node);
    }

    /**
     * Usuniecie jest odroczone do konca drawChildren, zeby nie modyfikowac listy dzieci w trakcie iteracji.
     */
    public void removeChild(SceneNode node) {
        if (pendingRemovals == null) {
            pendingRemovals = new ArrayList();
        }
        // The same node can be queued twice; removeAll drops it either way.
        pendingRemovals.add(node);
    }

    public void moveChildren(float dx, float dy) {
        for (int i = 0; i < children.size(); i++) {
            ((SceneNode) children.get(i)).anchorTo(dx, dy);
        }
    }

    public void layoutChildren() {
        for (int i = 0; i < children.size(); i++) {
            SceneNode child = (SceneNode) children.get(i);
            // Nested groups lay out their own children before this child's draw bounds are
            // updated.
            if (child instanceof ElementGroup) {
                ((ElementGroup) child).layoutChildren();
            }
            child.updateDrawBounds();
        }
    }

    protected void drawChildren(Canvas canvas) {
        if (visible) {
            SceneView scene = Ether.instance.getScene();
            for (int i = 0; i < children.size(); i++) {
                SceneNode child = (SceneNode) children.get(i);
                if (child.visible) {
                    // The scene rectangle runs from the origin to the scaled scene size; children
                    // outside it are not drawn but still get their draw hooks run with a null
                    // canvas.
                    if (!clipToBounds ||
                            RectF.intersects(
                                    new RectF(0, 0, scene.scaledWidth, scene.scaledHeight),
                                    child.getDrawBounds())) {
                        child.draw(canvas);
                    } else {
                        child.runDrawHooks(null);
                    }
                } else {
                    child.runDrawHooks(null);
                }
            }
            // Removals happen only when this group is visible and drawing, so a hidden group keeps
            // its queued nodes until it next draws.
            if (pendingRemovals != null) {
                children.removeAll(pendingRemovals);
                pendingRemovals = null;
                refreshLayout();
            }
        }
    }

    /**
     * Depth-first pre-order: each child comes right before its own descendants.
     */
    public List getAllDescendants() {
        List all = new ArrayList();
        for (int i = 0; i < children.size(); i++) {
            SceneNode child = (SceneNode) children.get(i);
            all.add(child);
            if (child instanceof ElementGroup) {
                all.addAll(((ElementGroup) child).getAllDescendants());
            }
        }
        return all;
    }

    @Override
    public Stage findScene() {
        // The Stage is found by walking up the parents; a group with no parent yields null.
        return parent != null ? parent.findScene() : null;
    }

    @Override
    public void moveTo(float x, float y) {
        // Layout is skipped when the position doesn't change.
        if (x != localBounds.left || y != localBounds.top) {
            super.moveTo(x, y);
            layoutChildren();
        }
    }

    /**
     * Depth-first search by tag; the first match in pre-order wins, and null means no match.
     */
    public SceneNode findChild(String key) {
        for (int i = 0; i < children.size(); i++) {
            SceneNode child = (SceneNode) children.get(i);
            if (child.getTag() != null && child.getTag().equals(key)) {
                return child;
            }
            if (child instanceof ElementGroup) {
                SceneNode found = ((ElementGroup) child).findChild(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Hook for subclasses, called after a child is inserted; it does nothing here.
     */
    public void onChildAdded(SceneNode node) {
    }

    public List getChildren() {
        // The live list is returned, so changes made through it affect drawing and hit testing.
        return children;
    }

    public void clearChildren() {
        // Clears at once, unlike removeChild, and leaves queued removals and layout untouched.
        children.clear();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Each child is refreshed after this node's own refresh.
        for (int i = 0; i < this.children.size(); i++) {
            SceneNode child = (SceneNode) this.children.get(i);
            if (child instanceof ElementGroup) {
                ((ElementGroup) child).refresh();
            }
            child.refresh();
        }
    }

}
