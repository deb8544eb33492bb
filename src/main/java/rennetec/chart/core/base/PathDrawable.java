package rennetec.chart.core.base;

import rennetec.chart.core.item.Path2;

/**
 * Abstract Drawable classification. PathDrawable objects can be represented by a Path object.
 */
public abstract class PathDrawable extends BaseDrawable {

  /**
   * Updates this PathDrawable after its path's text changed.
   * 
   * @param path - passed in Path2 object.
   */
  public abstract void update(Path2 path);
}
