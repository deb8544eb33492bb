/*
 * Abstract drawing strategy: a subclass draws the tree rooted at the given scene node onto a
 * canvas.
 */
package rennetec.scene.render;

import android.graphics.Canvas;

import rennetec.chart.core.item.SceneNode;

public abstract class Renderer {

    public abstract void draw(SceneNode root, Canvas canvas);

}
