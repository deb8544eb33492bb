/*
 * Wraps ShapeRenderer's drawing between a filled rectangle underneath and an outlined rectangle on
 * top, both covering the node's draw bounds. Each overlay casts the node to ToggleNode, so this
 * renderer only works on toggle nodes. While the toggle is checked it uses color slot 2; otherwise
 * it uses the node's state index.
 */
package rennetec.drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

import rennetec.chart.core.item.SceneNode;
import rennetec.chart.core.item.ToggleNode;

/**
 * Shape renderer that additionally fills and outlines the node's bounds,
 * using the third color slot while the toggle is on.
 */
public class SelectionOverlayRenderer extends ShapeRenderer {

    public SelectionOverlayRenderer() {
    }
   
    @Override
    public void draw(Canvas g, SceneNode node) {
        // The fill goes first so the inherited shape draws over it, and the stroke goes last so it
        // stays visible above.
        drawFillOverlay(g, node);
        super.draw(g, node);
        drawStrokeOverlay(g, node);
    }
    
    public void drawFillOverlay(Canvas g, SceneNode node) {
        ToggleNode shape = (ToggleNode) node;
        paint.setStyle(Paint.Style.FILL);
        int stateIndex = shape.isChecked() ? 2 : node.getState();
        paint.setColor(fillColors[stateIndex]);
        g.drawRect(node.getDrawBounds(), paint);
    }

    public void drawStrokeOverlay(Canvas g, SceneNode node) {
        ToggleNode shape = (ToggleNode) node;
        paint.setStyle(Paint.Style.STROKE);
        int stateIndex = shape.isChecked() ? 2 : node.getState();
        paint.setColor(strokeColors[stateIndex]);
        g.drawRect(node.getDrawBounds(), paint);
    }
}
